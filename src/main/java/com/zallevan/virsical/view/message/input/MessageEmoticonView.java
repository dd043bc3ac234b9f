/*
 * Builds the emoticon panel for message input. On construction it inflates the panel layout,
 * creates five pages of grids and binds them to a ViewPager with a circle indicator. Each page's
 * grid adapter lays out 21 cells: 20 entries from SmileyParser.DEFAULT_SMILEY_RES_IDS starting at
 * pageIndex*20, then a delete button in the last cell. A click on a smiley cell passes its index
 * in that table, and a click on the delete cell passes a delete event, to the Callback given
 * through setCallback; with no callback set, clicks are only logged.
 */
package com.zallevan.virsical.view.message.input;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.viewpagerindicator.CirclePageIndicator;
import com.zallevan.virsical.R;
import com.zallevan.virsical.util.SmileyParser;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板
 */
public class MessageEmoticonView extends RelativeLayout {

    /**
     * Number of pages built and reported by the pager adapter; at 20 smileys per page the panel
     * covers table indices 0 to 99.
     */
    private static final int EMOTICON_PAGE_COUNT = 5;
    /**
     * One prebuilt page view per index, filled in order by initViews; the pager adapter hands out
     * these same views rather than creating new ones.
     */
    private List<View> pageViews = new ArrayList<>(EMOTICON_PAGE_COUNT);
    private LayoutInflater inflater;
    /**
     * Stays null until setCallback; both click handlers check for null before forwarding.
     */
    private Callback mCallback = null;

    public MessageEmoticonView(Context context) {
        super(context);
        init();
    }


    public MessageEmoticonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageEmoticonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 设置回调
     */
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }


    private void init() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false so the layout gets this view's layout params, then
        // attached explicitly.
        addView(inflater.inflate(R.layout.view_message_emoticon, this, false));
        initViews();
    }


    private void initViews() {
        ViewPager pager = (ViewPager) findViewById(R.id.vPager);
        EmoticonPagerAdapter adapter = new EmoticonPagerAdapter();
        pager.setAdapter(adapter);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        // Page i holds the grid for smiley indices i*20 to i*20+19, so list order must match pager
        // position.
        for (int i = 0; i < EMOTICON_PAGE_COUNT; i++) {
            pageViews.add(initGridView(i, pager));
        }
    }

    private View initGridView(int pageIndex, ViewGroup viewPager) {
        // The pager is passed only for layout params; the view is attached later by
        // instantiateItem.
        View view = inflater.inflate(R.layout.msg_smiley_grid, viewPager, false);
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        EmoticonGridViewAdapter mSmileypadAdapter = new EmoticonGridViewAdapter(getContext(),
                pageIndex);
        gridView.setAdapter(mSmileypadAdapter);
        // Clicks are handled by listeners set on each cell's ImageView in getView, not by the
        // grid's item click.
        gridView.setOnItemClickListener(null);
        // A fully transparent selector hides the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(0x00000000));
        return view;
    }

    class EmoticonPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return EMOTICON_PAGE_COUNT;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // The page key returned by instantiateItem is the view itself, so identity is the
            // match.
            return view.equals(obj);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same stored view is re-added every time the page is instantiated; destroyItem
            // only detaches it from the container, leaving it in pageViews.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    public class EmoticonGridViewAdapter extends BaseAdapter {

        public static final String TAG = "GridViewAdapter";
        private Context context;
        private List<Integer> mList;
        private int mPageIndex;

        public EmoticonGridViewAdapter(Context context, int pageIndex) {
            this.context = context;
            mPageIndex = pageIndex;
            mList = new ArrayList<Integer>();
            // First table index for this page, e.g. pageIndex 2 gives step 40, so cells 0 to 19
            // map to indices 40 to 59.
            int step = pageIndex * 20;
            for (int i = 0; i < 21; i++) {
                int aoffset = step + i;
                if (i == 20) {
                    mList.add(R.drawable.del_btn_press);
                } else if (aoffset < SmileyParser.DEFAULT_SMILEY_RES_IDS.length) {
                    mList.add(SmileyParser.DEFAULT_SMILEY_RES_IDS[aoffset]);
                } else {
                    // -1 marks a slot past the end of the table; getView shows no image for it and
                    // makes it unclickable.
                    mList.add(-1);
                }
            }
        }

        public int getCount() {
            return mList.size();
        }

        public Object getItem(int position) {
            return mList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.msg_smiley_item, parent, false);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
            int res = mList.get(position);
            // Stays null for -1 slots, so setImageDrawable below clears any image left on a
            // recycled cell.
            Drawable img = null;
            if (res != -1) {
                imageView.setClickable(true);
                img = context.getResources().getDrawable(mList.get(position));
                // Cell 20 always holds the delete drawable, so it never takes the -1 branch.
                if (position == 20) {
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickDelete();
                        }
                    });
                } else {
                    // Same index used to fill mList, e.g. page 1, position 3 gives code 23,
                    // pointing back into DEFAULT_SMILEY_RES_IDS.
                    final int code = mPageIndex * 20 + position;
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickEmoticon(code);
                        }
                    });
                }
            } else {
                imageView.setClickable(false);
            }
            imageView.setImageDrawable(img);
            return convertView;
        }

    }

    interface Callback {
        /**
         * 输入表情
         *
         * @param code 表情编码
         */
        void onInputEmoticon(int code);

        /**
         * 点击删除
         */
        void onClickDelete();
    }

    /**
     * 点击表情
     */
    private void onClickEmoticon(int code) {
        // Reads the field once so the null check and the call use the same reference.
        Callback callback = this.mCallback;
        if (callback != null) {
            callback.onInputEmoticon(code);
        }
        Util.print("输入字符位置：" + code);
    }

    /**
     * 点击删除
     */
    private void onClickDelete() {
        Callback callback = this.mCallback;
        if (callback != null) {
            callback.onClickDelete();
        }
        Util.print("点击删除按钮");
    }
}
