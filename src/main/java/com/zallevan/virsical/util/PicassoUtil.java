package com.zallevan.virsical.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.contacts.ContactDataUpdate;
import com.zallevan.virsical.contacts.online.OnlineStatus;
import com.zallevan.virsical.protocol.result.GroupInfo;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Picasso Use Util
 */
public class PicassoUtil {

    private static Picasso mPicasso;
    private static final long CACHE_MAX_SIZE = 200 * 1024 * 1024;
    private static okhttp3.Cache mCache = null;
    private static final int DISPLAY_IMAGE_SIZE = 300;

    /**
     * get the Picasso
     *
     * @return the Picasso instance
     */
    public static synchronized Picasso Picasso() {
        if (mPicasso == null) {
            OkHttp3Downloader okHttp3Downloader = new OkHttp3Downloader(getUnsafeOkHttpClient());
            Picasso picasso = new Picasso.Builder(BaseApplication.getContext()).downloader(okHttp3Downloader).build();
            Picasso.setSingletonInstance(picasso);
            mPicasso = picasso;
            mPicasso.setLoggingEnabled(false);
        }
        return mPicasso;
    }

    public static okhttp3.OkHttpClient getUnsafeOkHttpClient() {
        try {
            final TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final X509TrustManager defaultTrustManager =
                    (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            final X509TrustManager trustManager =
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(
                                X509Certificate[] chain, String authType) throws CertificateException {
                        }

                        @Override
                        public void checkServerTrusted(
                                X509Certificate[] chain, String authType) throws CertificateException {
                            defaultTrustManager.checkServerTrusted(chain, authType);
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[0];
                        }
                    };
            final TrustManager[] trustManagers = new TrustManager[]{trustManager};

            // Install the trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new java.security.SecureRandom());

            // Create an ssl socket factory with our trust manager
            final javax.net.ssl.SSLSocketFactory sslSocketFactory =
                    sslContext.getSocketFactory();
            //picasso cache dir
            File picCacheFolder = new File(FileUtil.getCacheFilePath() + File.separator + "picasso");
            mCache = new okhttp3.Cache(picCacheFolder, CACHE_MAX_SIZE);
            return new okhttp3.OkHttpClient.Builder()
                    .sslSocketFactory(sslSocketFactory, trustManager)
                    .hostnameVerifier(
                            new HostnameVerifier() {
                                @Override
                                public boolean verify(String hostname, SSLSession session) {
                                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                                }
                            })
                    .cache(mCache)
                    .build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Display a photo
     *
     * @param iv      the ImageView which will display the icon
     * @param contact the contacts user of the photo
     */
    public static void displayPhoto(ImageView iv, ContactsUser contact, OnlineStatus onlineStatus) {
        ContactsUser user = ContactDataUpdate.checkMultipleJob(contact);
        String avatarUrl = "";
        if (user != null) {
            avatarUrl = user.getAvatar();
        }
        if (StringUtil.isBlank(avatarUrl)) {
            iv.setImageResource(R.drawable.nophoto);
        } else {
            boolean isOffline = onlineStatus == OnlineStatus.OFFLINE;
            displayPhoto(iv, avatarUrl, R.drawable.nophoto, R.drawable.nophoto, isOffline);
        }
    }

    public static void displayPhoto(ImageView iv, ContactsUser contact) {
        ContactsUser user = ContactDataUpdate.checkMultipleJob(contact);
        String avatarUrl = "";
        if (user != null) {
            avatarUrl = user.getAvatar();
        }
        displayPhoto(iv, avatarUrl);
    }

    public static void displayPhotoClearCache(ImageView iv, ContactsUser contact) {
        ContactsUser user = ContactDataUpdate.checkMultipleJob(contact);
        String avatarUrl = "";
        if (user != null) {
            avatarUrl = user.getAvatar();
        }
        displayPhotoClearCache(iv, avatarUrl);
    }

    public static void displayPhotoClearCache(final ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        Drawable nophoto = BaseApplication.getContext().getResources().getDrawable(R.drawable.nophoto);
        if (StringUtil.isBlank(url)) {
            imageView.setImageDrawable(nophoto);
            Util.printVerbose("无头像url，显示默认头像");
            return;
        }
        final String dUrl = checkUrl(url);
        final Transformation trans = new Transformation() {
            @Override
            public Bitmap transform(final Bitmap source) {
                Bitmap bitmap = ImageTool.getRoundedBitmap(source);
                if (bitmap != null) {
                    source.recycle();
                    return bitmap;
                } else {
                    return source;
                }
            }

            @Override
            public String key() {
                return dUrl;
            }
        };
        Picasso().load(dUrl).placeholder(nophoto).error(nophoto)
                .transform(trans)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                PicassoUtil.refreshImageWithoutCache(imageView, dUrl,
                                        imageView.getDrawable(), nophoto, trans);
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                PicassoUtil.refreshImageWithoutCache(imageView, dUrl,
                                        null, nophoto, trans);
                            }
                        });
                    }
                });
    }

    /**
     * Display a photo
     *
     * @param iv  the ImageView which will display the icon
     * @param url the portrait address
     */
    public static void displayPhoto(ImageView iv, String url) {
        displayPhoto(iv, url, R.drawable.nophoto, R.drawable.nophoto);
    }

    /**
     * Display a photo
     *
     * @param iv      the ImageView which will display the icon
     * @param url     the portrait address
     * @param noColor if in gray
     */
    public static void displayPhoto(ImageView iv, String url, boolean noColor) {
        displayPhoto(iv, url, R.drawable.nophoto, R.drawable.nophoto, noColor);
    }

    /**
     * Display a photo
     *
     * @param iv          the ImageWiew which will display the icon
     * @param url         the portrait address
     * @param placeHolder the cover icon which is not replaced
     * @param overtHolder the cover icon removed when failed
     * @param noColor     if in gray
     */
    public static void displayPhoto(ImageView iv, String url, @DrawableRes int placeHolder, @DrawableRes int overtHolder, boolean noColor) {
        if (iv == null) {
            return;
        }
        if (StringUtil.isBlank(url)) {
            iv.setImageDrawable(BaseApplication.getContext().getResources().getDrawable(overtHolder));
            Util.printVerbose("无头像url，显示默认头像");
            return;
        }

        if (url.contains("?")) {
            url += "&noColor=" + noColor;
        } else {
            url += "?noColor=" + noColor;
        }
        final String dUrl = checkUrl(url);
        Util.printVerbose("显示头像：" + dUrl);
        //载入头像
        Drawable ph = null;
        if (dUrl.equals(iv.getTag())) {//设置tag，避免重复载入出现闪烁
            ph = iv.getDrawable();
        }
        if (ph == null) {
            ph = BaseApplication.getContext().getResources().getDrawable(placeHolder);
        }
        iv.setTag(dUrl);
        Picasso().load(dUrl).placeholder(ph).
                error(BaseApplication.getContext().getResources().getDrawable(overtHolder)).
                transform(new Transformation() {
                    @Override
                    public Bitmap transform(final Bitmap source) {
                        Bitmap bitmap;
                        if (noColor) {
                            bitmap = ImageTool.getRoundedBitmap(ImageTool.toGrayscale(source));
                        } else {
                            bitmap = ImageTool.getRoundedBitmap(source);
                        }
                        if (bitmap != null) {
                            source.recycle();
                            return bitmap;
                        } else {
                            return source;
                        }
                    }

                    @Override
                    public String key() {
                        return dUrl;
                    }
                }).into(iv);
    }

    /**
     * Display a photo
     *
     * @param iv          the ImageWiew which will display the icon
     * @param url         the portrait address
     * @param placeHolder the cover icon which is not replaced
     * @param overtHolder the cover icon removed when failed
     */
    public static void displayPhoto(ImageView iv, String url, @DrawableRes int placeHolder, @DrawableRes int overtHolder) {
        displayPhoto(iv, url, placeHolder, overtHolder, false);
    }

    /**
     * display the group icon
     *
     * @param iv        the ImageWiew which will display the icon
     * @param groupInfo Group Information
     */
    public static void displayGroupIcon(ImageView iv, GroupInfo groupInfo) {
        if (iv == null) {
            return;
        }
        if (groupInfo == null || StringUtil.isBlank(groupInfo.getIcon())) {
            iv.setImageDrawable(BaseApplication.getContext().getResources().getDrawable(R.drawable.group_nophoto));
            Util.printVerbose("无头像url，显示默认头像");
            return;
        }
        final String url = checkUrl(groupInfo.getIcon());
        Util.printVerbose("显示头像：" + url);
        Picasso().load(url)
                .placeholder(BaseApplication.getContext().getResources().getDrawable(R.drawable.group_nophoto))
                .error(BaseApplication.getContext().getResources().getDrawable(R.drawable.group_nophoto))
                .resize(DISPLAY_IMAGE_SIZE, DISPLAY_IMAGE_SIZE).centerCrop()
                .transform(new Transformation() {
                    @Override
                    public Bitmap transform(final Bitmap source) {
                        Bitmap bitmap = ImageTool.getRoundedBitmap(source);
                        if (bitmap != null) {
                            source.recycle();
                            return bitmap;
                        } else {
                            return source;
                        }
                    }

                    @Override
                    public String key() {
                        return url;
                    }
                }).into(iv);
    }

    /**
     * check the address for Picasso
     *
     * @param url the address
     * @return url
     */
    private static String checkUrl(String url) {
        if (StringUtil.isBlank(url)) {
            return "http://unknow";
        } else if (!url.startsWith("http://") && !url.startsWith("https://") && !url.contains("://")) {
            url = "file://" + url;
        }
        return url;
    }

    /**
     * Display a image thumbnail
     *
     * @param iv  the ImageView which will display the icon
     * @param url the image address
     */
    public static void displayImage(ImageView iv, String url) {
        displayImage(iv, checkUrl(url), BaseApplication.getContext().getResources().getDrawable(R.drawable.msg_pic_default)
                , BaseApplication.getContext().getResources().getDrawable(R.drawable.msg_pic_failed));
    }

    /**
     * Display a image thumbnail
     *
     * @param iv          the ImageWiew which will display the icon
     * @param url         the image address
     * @param placeHolder the cover icon which is not replaced
     * @param overtHolder the cover icon removed when failed
     */
    public static void displayImage(ImageView iv, String url, @DrawableRes int placeHolder, @DrawableRes int overtHolder) {
        displayImage(iv, url, BaseApplication.getContext().getResources().getDrawable(placeHolder), BaseApplication.getContext().getResources().getDrawable(overtHolder));
    }

    /**
     * Display a image thumbnail
     *
     * @param iv           the ImageWiew which will display the icon
     * @param url          the image address
     * @param placeHolderD the cover icon which is not replaced
     * @param overtHolderD the cover icon removed when failed
     */
    public static void displayImage(ImageView iv, String url, Drawable placeHolderD, Drawable overtHolderD) {
        if (iv == null) {
            return;
        }
        if (StringUtil.isBlank(url)) {
            iv.setImageDrawable(overtHolderD);
            Util.printVerbose("无图片url，显示默认头像");
            return;
        }
        final String dUrl = checkUrl(url);
        //载入图片
        Drawable ph = null;
        if (dUrl.equals(iv.getTag()) && iv.getDrawable() != null) {//设置tag，避免重复载入出现闪烁
            ph = iv.getDrawable();
        }
        if (ph == null) {
            ph = placeHolderD;
        }
        iv.setTag(dUrl);
        Util.printVerbose("显示图片：" + dUrl);
        Picasso().load(dUrl).error(overtHolderD).placeholder(ph).resize(DISPLAY_IMAGE_SIZE, DISPLAY_IMAGE_SIZE).centerCrop().into(iv);
    }

    /**
     * Display a image thumbnail
     *
     * @param iv  the ImageView which will display the icon
     * @param url the image address
     */
    public static void displayImageOriginalSize(ImageView iv, String url) {
        displayImageOriginalSize(iv, checkUrl(url), BaseApplication.getContext().getResources().getDrawable(R.drawable.msg_pic_default)
                , BaseApplication.getContext().getResources().getDrawable(R.drawable.msg_pic_failed));
    }

    /**
     * Display a image thumbnail
     *
     * @param iv          the ImageWiew which will display the icon
     * @param url         the image address
     * @param placeHolder the cover icon which is not replaced
     * @param overtHolder the cover icon removed when failed
     */
    public static void displayImageOriginalSize(ImageView iv, String url, @DrawableRes int placeHolder, @DrawableRes int overtHolder) {
        displayImageOriginalSize(iv, url, BaseApplication.getContext().getResources().getDrawable(placeHolder), BaseApplication.getContext().getResources().getDrawable(overtHolder));
    }

    /**
     * Display a image thumbnail
     *
     * @param iv           the ImageWiew which will display the icon
     * @param url          the image address
     * @param placeHolderD the cover icon which is not replaced
     * @param overtHolderD the cover icon removed when failed
     */
    public static void displayImageOriginalSize(ImageView iv, String url, Drawable placeHolderD, Drawable overtHolderD) {
        if (iv == null) {
            return;
        }
        if (StringUtil.isBlank(url)) {
            iv.setImageDrawable(BaseApplication.getContext().getResources().getDrawable(R.drawable.msg_pic_default));
            Util.printVerbose("无图片url，显示默认头像");
            return;
        }
        final String dUrl = checkUrl(url);
        //载入图片
        Drawable ph = null;
        if (dUrl.equals(iv.getTag()) && iv.getDrawable() != null) {//设置tag，避免重复载入出现闪烁
            ph = iv.getDrawable();
        }
        if (ph == null) {
            ph = placeHolderD;
        }
        iv.setTag(dUrl);
        Util.printVerbose("显示图片：" + dUrl);
        Picasso().load(dUrl).error(overtHolderD).placeholder(ph).into(iv);
    }

    /**
     * Display a image thumbnail
     *
     * @param iv           the ImageWiew which will display the icon
     * @param drawableRes  the resId to image
     */
    public static void displayDrawable(ImageView iv, @DrawableRes int drawableRes) {
        if (iv == null) {
            return;
        }
        Picasso().load(drawableRes).into(iv);
    }

    /**
     * Display a image thumbnail and clear the cache
     *
     * @param imageView    the ImageView which will display the icon
     * @param url          the portrait address
     * @param placeholderD the cover icon which is not replaced
     * @param failedD      the cover icon removed when failed
     */
    public static void displayImageClearCache(final ImageView imageView, String url,
                                              Drawable placeholderD,
                                              final Drawable failedD) {
        if (imageView == null) {
            return;
        }
        if (StringUtil.isBlank(url)) {
            imageView.setImageDrawable(failedD);
            Util.printVerbose("无url，显示默认图片");
            return;
        }
        final String dUrl = checkUrl(url);
        Picasso().load(dUrl).placeholder(placeholderD).error(failedD).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        PicassoUtil.refreshImageWithoutCache(imageView, dUrl,
                                imageView.getDrawable(), failedD, null);
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        PicassoUtil.refreshImageWithoutCache(imageView, dUrl,
                                null, failedD, null);
                    }
                });
            }
        });
    }

    /**
     * update the cache
     *
     * @param iv             the ImageWiew which will display the icon
     * @param url            the portrait address
     * @param placeHolderD   the cover icon which is not replaced
     * @param overtHolderD   the cover icon removed when failed
     * @param transformation transformation
     */
    private static void refreshImageWithoutCache(ImageView iv, String url, Drawable placeHolderD,
                                                 Drawable overtHolderD, Transformation transformation) {
        if (iv == null) {
            return;
        }
        if (StringUtil.isBlank(url)) {
            iv.setImageDrawable(overtHolderD);
            Util.printVerbose("无图片url，显示默认头像");
            return;
        }
        final String dUrl = checkUrl(url);
        //载入图片

        Picasso().invalidate(dUrl);
        Util.printVerbose("显示图片：" + dUrl);
        RequestCreator rc = Picasso().load(dUrl).networkPolicy(NetworkPolicy.NO_CACHE)
                .error(overtHolderD);

        rc.placeholder(placeHolderD);
        if (transformation != null) {
            rc.transform(transformation);
        }
        rc.into(iv);
    }

    /**
     * clear the memory cache
     */
    public static void clearMemCache() {
        if (mCache != null) {
            try {
                mCache.evictAll();//清空缓存
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * load a bitmap
     *
     * @param photoUrl    the photo url
     * @param onGetBitmap the listener
     */
    public static void loadBitmap(final String photoUrl, final OnGetBitmap onGetBitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = Picasso().load(photoUrl).get();
                    if (onGetBitmap != null) {
                        BaseApplication.doInMain(new Runnable() {
                            @Override
                            public void run() {
                                onGetBitmap.onGet(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (onGetBitmap != null) {
                        BaseApplication.doInMain(new Runnable() {
                            @Override
                            public void run() {
                                onGetBitmap.onFail();
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * the Bitmap Listener
     */
    public interface OnGetBitmap {
        void onGet(Bitmap bitmap);

        void onFail();
    }
}
