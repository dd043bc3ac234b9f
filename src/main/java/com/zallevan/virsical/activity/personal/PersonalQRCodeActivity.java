/*
 * Shows the current user's QR code card with name, department, sex icon and photo, and holds the
 * screen at full brightness while open. On start it posts a create request carrying the user's id
 * and name. The reply's QR text is drawn as a bitmap, and a timer set to the reply's validity time
 * shows the refresh control when it expires. Tapping refresh posts a flush request carrying the
 * last QR text, or falls back to a create when no text is held. Network and timer callbacks hop to
 * the main thread before touching views, and onDestroy restores brightness and cancels the timer.
 */
package com.zallevan.virsical.activity.personal;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.base.BaseSessionActivity;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.model.PersonalQRCodeResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.QRCodeUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@EActivity(R.layout.activity_personal_qrcode)
public class PersonalQRCodeActivity extends BaseSessionActivity {
    @ViewById(R.id.name_tv)
    protected TextView nameTv;
    @ViewById(R.id.qrCodeIv)
    protected ImageView qrCodeIv;
    @ViewById(R.id.sexIv)
    protected ImageView sexIv;
    @ViewById(R.id.photo_iv)
    protected ImageView photoIv;
    @ViewById(R.id.dept_tv)
    protected TextView deptTv;
    @ViewById(R.id.progressBar)
    protected ProgressBar progressBar;
    @ViewById(R.id.refreshLy)
    protected RelativeLayout refreshLy;
    @ViewById(R.id.finishLy)
    protected RelativeLayout finishLy;
    /**
     * Holds the pending expiry: startInvalidTimer cancels any previous one before scheduling, and
     * onDestroy cancels it.
     */
    private Timer timer;
    /**
     * Text of the QR code currently shown. showQRCode sets it and a failed flush clears it, which
     * makes the next refresh send a create instead of a flush.
     */
    private String lastQRStr;

    @AfterViews
    protected void init() {
        // With no cached contact for the current user there is nothing to show, so the activity
        // closes before any request is sent or brightness is changed.
        ContactsUser cu = ContactsCacheManager.getInstance().getContactById(PrefName.getCurrUserId());
        if (cu == null) {
            finish();
            return;
        }
        initUserInfo(cu);
        loadData();
        brightnessMax();
    }

    @Click(R.id.refreshLy)
    protected void refreshQRCode() {
        reLoadData();
    }

    @Override
    protected int showToolBarWithTitleRes() {
        return R.string.main_msg_qr_code;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the brightness override set in init.
        brightnessRestore();
        if (timer != null) {
            timer.cancel();
        }
    }

    private void brightnessMax() {
        setBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL);
    }

    private void brightnessRestore() {
        setBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }

    /**
     * Writes a per-window override: BRIGHTNESS_OVERRIDE_FULL forces maximum brightness while this
     * window is shown, and BRIGHTNESS_OVERRIDE_NONE hands control back to the system setting.
     */
    private void setBrightness(float brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightness;
        getWindow().setAttributes(lp);
    }

    /**
     * Posts a create request with the last domain as a parameter and a SendLoadData body. A reply
     * without resObj, or an error, shows a toast and the refresh control; unlike reLoadData, it
     * leaves lastQRStr untouched.
     */
    private void loadData() {
        ObjectNetworkHelper onh = new ObjectNetworkHelper(new RequestListener<PersonalQRCodeResult>() {

            @Override
            public void success(@NonNull final PersonalQRCodeResult result) {
                BaseApplication.doInMain(new Runnable() {
                    @Override
                    public void run() {
                        // Both callbacks go through doInMain before touching views.
                        if (result.getResObj() != null) {
                            showQRCode(result.getResObj().getQrCodeDetail());
                            startInvalidTimer(result.getResObj().getValidityTime());
                            showRefreshed();
                        } else {
                            ToastUtils.sendErrorVToast(R.string.server_return_null_data);
                            showToRefresh();
                        }
                    }
                });
            }

            @Override
            public void onError(String enumDetail, final String errorData) {
                BaseApplication.doInMain(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.sendErrorVToast(errorData);
                        showToRefresh();
                    }
                });
            }
        });
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("domain", PrefName.getLastDomain()));
        // The final argument this is passed through to the network helper along with the request.
        onh.sendPostJsonRequest(ServerUrlType.PUBLIC.getUrl() + "/helper/thirdQrCode/createQrCode", params, new SendLoadData(PrefName.getCurrUserId(), PrefName.getCurrUserName()), this);
    }

    private void reLoadData() {
        // A blank value means no code has been shown yet or the last flush failed; a flush needs
        // an existing code, so a fresh create is sent instead.
        if (StringUtil.isBlank(lastQRStr)) {
            loadData();
            return;
        }

        ObjectNetworkHelper onh = new ObjectNetworkHelper(new RequestListener<PersonalQRCodeResult>() {

            @Override
            public void success(@NonNull final PersonalQRCodeResult result) {
                BaseApplication.doInMain(new Runnable() {
                    @Override
                    public void run() {
                        if (result.getResObj() != null) {
                            showQRCode(result.getResObj().getQrCodeDetail());
                            startInvalidTimer(result.getResObj().getValidityTime());
                            showRefreshed();
                        } else {
                            ToastUtils.sendErrorVToast(R.string.server_return_null_data);
                            // Clearing it makes the next refresh create a new code instead of
                            // flushing one the server did not renew.
                            lastQRStr = null;
                            showToRefresh();
                        }
                    }
                });
            }

            @Override
            public void onError(String enumDetail, final String errorData) {
                BaseApplication.doInMain(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.sendErrorVToast(errorData);
                        lastQRStr = null;
                        showToRefresh();
                    }
                });
            }
        });
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("domain", PrefName.getLastDomain()));
        onh.sendPostJsonRequest(ServerUrlType.PUBLIC.getUrl() + "/helper/thirdQrCode/flushQrCode", params, new SendReLoadData(lastQRStr), this);
    }

    /**
     * The text is stored first so that a later refresh can flush it. Rendering runs in post()
     * because the ImageView's measured height, which sizes the bitmap, is known only after layout.
     * The progress bar is hidden only when encoding succeeds; a WriterException leaves the
     * previous image and the spinner.
     */
    private void showQRCode(final String text) {
        lastQRStr = text;
        qrCodeIv.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap qrCode = QRCodeUtil.createQRCode(text, qrCodeIv.getMeasuredHeight());
                    qrCodeIv.setImageBitmap(qrCode);
                    progressBar.setVisibility(View.GONE);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initUserInfo(@NonNull ContactsUser cu) {
        nameTv.setText(cu.getName());
        deptTv.setText(ContactsCacheManager.getInstance().getFullDeptName(cu));
        // Any contact for whom isMale is false gets the woman icon.
        sexIv.setImageResource(cu.isMale() ? R.drawable.icon_man : R.drawable.icon_woman);
        PicassoUtil.displayPhoto(photoIv, cu);
    }

    private void showToRefresh() {
        refreshLy.setVisibility(View.VISIBLE);
        finishLy.setVisibility(View.INVISIBLE);
    }

    private void showRefreshed() {
        refreshLy.setVisibility(View.INVISIBLE);
        finishLy.setVisibility(View.VISIBLE);
    }

    /**
     * validTime is passed straight to Timer.schedule as a delay in milliseconds; a value of 60000,
     * for example, shows the refresh control one minute after the reply. The TimerTask runs on the
     * Timer's own thread, hence the doInMain hop.
     */
    private void startInvalidTimer(long validTime) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                BaseApplication.doInMain(new Runnable() {
                    @Override
                    public void run() {
                        showInvalid();
                    }
                });
            }
        }, validTime);
    }

    /**
     * Expiry only brings back the refresh control; the old QR image stays on screen.
     */
    private void showInvalid() {
        showToRefresh();
    }

    /**
     * Request body for the create call. Only userId and userName are set, userType defaults to
     * "staff", and the remaining fields stay null.
     */
    private static class SendLoadData {
        private String userId;
        private String userName;
        private String userType = "staff";
        private String valiTime;
        private String failureTime;
        private String effectTime;
        private String orgData;

        public SendLoadData(String userId, String userName) {
            this.userId = userId;
            this.userName = userName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getValiTime() {
            return valiTime;
        }

        public void setValiTime(String valiTime) {
            this.valiTime = valiTime;
        }

        public String getFailureTime() {
            return failureTime;
        }

        public void setFailureTime(String failureTime) {
            this.failureTime = failureTime;
        }

        public String getEffectTime() {
            return effectTime;
        }

        public void setEffectTime(String effectTime) {
            this.effectTime = effectTime;
        }

        public String getOrgData() {
            return orgData;
        }

        public void setOrgData(String orgData) {
            this.orgData = orgData;
        }
    }

    /**
     * Request body for the flush call, carrying the code text taken from lastQRStr.
     */
    private static class SendReLoadData {
        private String qrCode;

        public SendReLoadData(String qrCode) {
            this.qrCode = qrCode;
        }

        public String getQrCode() {
            return qrCode;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }
    }
}
