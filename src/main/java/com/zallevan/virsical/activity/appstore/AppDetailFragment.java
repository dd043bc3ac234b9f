/*
 * Shows one app's screenshots in a swipeable pager with a circle indicator, along with the app's
 * intro text. onCreateView inflates the layout, reads the App from the arguments under EXT_APP
 * and, when it is present, fills the pager and then the text. Touches on the surrounding container
 * are forwarded to the pager, and the container is redrawn while pages scroll. Each page loads its
 * screenshot URL with Picasso, and a transformation resizes the pager to a 9:16 box based on the
 * container's height. setAppInfo fills both parts again for another app.
 */
package com.zallevan.virsical.activity.appstore;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Transformation;
import com.viewpagerindicator.CirclePageIndicator;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.base.BaseFragment;
import com.zallevan.virsical.model.App;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用详情页面
 */
public class AppDetailFragment extends BaseFragment {

    /**
     * Both container and viewPagerContainer are looked up from R.id.container, so they refer to
     * the same view.
     */
    private LinearLayout container;
    private ViewPager viewPager;
    /**
     * Argument key under which callers store the serialized App.
     */
    public static final String EXT_APP = "extApp";
    private LinearLayout viewPagerContainer;
    /**
     * Set in onCreateView; initSnap and initContent search it for views, so they work only after
     * onCreateView has run.
     */
    private View rootView;

    @Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_app_detail, container, false);
        // When no App is stored under EXT_APP, the pager and intro text stay empty.
        App app = (App)getArguments().getSerializable(EXT_APP);
        if (app != null) {
            initSnap(app);
            initContent(app);
        }

		return rootView;
	}

    private void initSnap(App app) {
        // 横幅
        container = (LinearLayout) rootView.findViewById(R.id.container);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        viewPagerContainer = (LinearLayout) rootView.findViewById(R.id.container);

        // Keeps up to three pages on each side of the current one alive instead of destroying them
        // through destroyItem.
        viewPager.setOffscreenPageLimit(3);
        // Uses the pixel size of a dimension resource as the gap between pages.
        viewPager.setPageMargin(getResources()
                .getDimensionPixelSize(R.dimen.text_size_26));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // the purpose of this touch listener is just to let touch events be
        // handed down the chain to the viewPager
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns the pager's result, so the container consumes the event only when the
                // pager does.
                return viewPager.dispatchTouchEvent(event);
            }
        });
        // A new adapter is created on each call, built from this app's snapshot list.
        viewPager.setAdapter(new MyPagerAdapter(app));
        final CirclePageIndicator indicator = (CirclePageIndicator) rootView
                .findViewById(R.id.indicator);
        // The indicator reads its page count and position from the pager, so it is attached after
        // the adapter.
        indicator.setViewPager(viewPager);
    }

    private void initContent(App app) {
        final TextView contentTV = (TextView) rootView
                .findViewById(R.id.content_tv);
        contentTV.setText(app.getIntro());
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            return;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
            // Redraws the container on every scroll step so it repaints while pages move.
            if (viewPagerContainer != null) {
                viewPagerContainer.invalidate();
            }
        }

        @Override
        public void onPageSelected(int position) {
            return;
        }

    }

    /**
     * Relies on rootView, so it only works after onCreateView; the listeners and adapter are set
     * up again.
     */
    public void setAppInfo(App app) {
        initContent(app);
        initSnap(app);
    }

    class MyPagerAdapter extends PagerAdapter {

        /**
         * The constructor replaces this list, possibly with null, which getCount treats as no
         * pages.
         */
        private List<String> snaps = new ArrayList<String>();

        public MyPagerAdapter(App app) {
            this.snaps = app.getSnapShots();
        }

        @Override
        public int getCount() {
            // A null snapshot list gives zero pages rather than a NullPointerException.
            if(snaps == null)
                return 0;
            return snaps.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, because instantiateItem returns itemView.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container,
                final int position) {
            // The stored snapshot string is turned into a full photo URL before loading.
            final String url = StringUtil.configPhotoUrl(snaps.get(position));
            final View itemView = getActivity().getLayoutInflater()
                    .inflate(R.layout.app_detail_snap, container, false);
            final ImageView picImageView = (ImageView) itemView
                    .findViewById(R.id.image);
            initPic(picImageView, url, itemView);

            // The pager expects instantiateItem to add the page to the container itself;
            // destroyItem removes it again.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                Object object) {
            container.removeView((View) object);
        }

        /**
         * Picasso runs transformations on a worker thread, so the layout change is posted to the
         * main thread through doInMain.
         */
        private void setImageViewSize(final View itemView, final Bitmap bmp, final int containerHeight) {
            // A null bitmap leaves the pager size unchanged.
            if(bmp == null) {
                return;
            }
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    (int)(containerHeight * 0.5625F), containerHeight);
            BaseApplication.doInMain(new Runnable() {
                @Override
                public void run() {
                    viewPager.setLayoutParams(lp);
                }
            });
        }

        private void initPic(final ImageView imageView, final String url, final View itemView) {
            // First displays the URL through PicassoUtil, then loads it again below with a resize
            // and a transformation into the same view.
            PicassoUtil.displayImage(imageView, url);

            PicassoUtil.Picasso().load(url).centerCrop()
                    .resize(getResources().getDimensionPixelSize(R.dimen.app_snap_width),
                            getResources().getDimensionPixelSize(R.dimen.app_snap_height))
                    .transform(new Transformation() {
                        @Override
                        public Bitmap transform(Bitmap bmp) {
                            // Reads the container's measured height at the moment the bitmap is
                            // decoded.
                            setImageViewSize(itemView, bmp, container.getMeasuredHeight());
                            return bmp;
                        }

                        @Override
                        public String key() {
                            // Picasso includes this key when caching transformed results, so the
                            // cached result is tied to the URL.
                            return url;
                        }
                    }).into(imageView);
        }

    }
}
