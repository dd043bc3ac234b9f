/*
 * Builds a paged panel of extra message actions (image, video, capture, video chat, location,
 * file, favorite, vote, lottery). The layout is inflated at construction, but pages exist only
 * after setMode: initData fills the shared items list according to talkType, then showButtons
 * makes one grid page per 8 items, binds the pages to the ViewPager and shows the circle indicator
 * only when there is more than one page. Each grid cell looks up its item in items by page offset
 * and wires that item's click listener. Each listener forwards to the Callback given through
 * setCallback; because it reads mCallback only at click time, setCallback and setMode may be
 * called in either order.
 */
package com.zallevan.virsical.view.message.input;

import android.content.Context;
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
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;
import com.zallevan.virsical.R;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息扩展功能面板
 */
public class MessageExternalView extends RelativeLayout {

    /**
     * Two rows by four columns gives 8 buttons per page; both constants drive the page count and
     * the item offsets.
     */
    private static final int ROWS_COUNT = 2;
    private static final int COLUMNS_COUNT = 4;
    /**
     * Shared by every grid adapter, which read it at bind time; initData replaces the list rather
     * than changing it.
     */
    List<ExternalItem> items = new ArrayList<ExternalItem>();
    private List<View> pageViews = new ArrayList<View>();
    private LayoutInflater inflater;
    //回调监听
    private Callback mCallback;

    public MessageExternalView(Context context) {
        super(context);
        init();
    }

    public MessageExternalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageExternalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * 初始化Item列表数据
     *
     * @param talkType 聊道类型
     */
    private void initData(int talkType) {
        // A fresh list per call, so calling setMode again does not append to earlier buttons.
        items = new ArrayList<>();
        // 图片
        items.add(new ExternalItem(R.drawable.message_btn_image, R.string.message_send_opt_picture, new OnClickListener() {

            @Override
            public void onClick(View v) {
                // mCallback is read when clicked, not when the item is built, so a later
                // setCallback still takes effect.
                if (mCallback != null) {
                    mCallback.image();
                }
            }
        }));
        // talkType 10 leaves out video, video chat and file, giving 4 items (image, capture,
        // location, favorite) on one page; other types get 7.
        if (talkType != 10) {
            // 视频
            items.add(new ExternalItem(R.drawable.icon_video, R.string.message_send_opt_capture_video, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.video();
                    }
                }
            }));
        }
        //拍摄
        items.add(new ExternalItem(R.drawable.message_btn_camera, R.string.message_send_opt_camera, new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.capture();
                }
            }
        }));
        if (talkType != 10) {
            // 视频会话
            items.add(new ExternalItem(R.drawable.message_btn_video, R.string.message_send_opt_video, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.videoChat();
                    }
                }
            }));
        }
        // 地点
        items.add(new ExternalItem(R.drawable.message_btn_position, R.string.message_send_opt_place, new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.location();
                }
            }
        }));
        if (talkType != 10) {
            //文件
            items.add(new ExternalItem(R.drawable.message_btn_file, R.string.message_send_opt_file, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.file();
                    }
                }
            }));
        }
        // 收藏
        items.add(new ExternalItem(R.drawable.message_btn_collect, R.string.message_send_opt_collect, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.favorite();
                }
            }
        }));

        // Only talkType 1 adds vote and lottery, giving 9 items: page 0 holds image through vote
        // and page 1 holds lottery alone.
        if (talkType == 1) {
            // 投票
            items.add(new ExternalItem(R.drawable.but_toupiaowenjuan, R.string.message_vote_title, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.vote();
                    }
                }
            }));
            // 抽奖
            items.add(new ExternalItem(R.drawable.but_choujiang, R.string.message_lottery_title, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.lottery();
                    }
                }
            }));
        }
    }


    /**
     * 设置回调
     */
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * 设置消息类型
     */
    public void setMode(int talkType) {
        // initData must run first, since showButtons sizes and fills the pages from items.
        initData(talkType);
        showButtons();
    }


    private void init() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No pages or adapter are set here; the panel stays empty until setMode is called.
        addView(inflater.inflate(R.layout.view_message_external, this, false));

    }

    private int getCount() {
        int count = 0;
        if (items != null) {
            // Ceiling division by 8: 9 items give 8/8+1 = 2 pages, 8 give 7/8+1 = 1, and an empty
            // list gives -1/8+1 = 1, since integer division truncates toward zero.
            count = (items.size() - 1) / (ROWS_COUNT * COLUMNS_COUNT) + 1;
        }
        Util.printVerbose("消息扩展页面数量为：" + count);
        return count;
    }

    /**
     * 显示按钮
     */
    private void showButtons() {
        ViewPager pager = (ViewPager) findViewById(R.id.vPager);
        initViewList(pager);
        // A new adapter is set on every setMode, so the pager rebuilds from the refreshed
        // pageViews.
        ExternalPagerAdapter adapter = new ExternalPagerAdapter();
        pager.setAdapter(adapter);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // With a single page the indicator is hidden but still takes layout space, since INVISIBLE
        // is used instead of GONE.
        if (adapter.getCount() > 1) {
            indicator.setVisibility(VISIBLE);
            indicator.setViewPager(pager);
        } else {
            indicator.setVisibility(INVISIBLE);
        }
    }

    /**
     * 初始化页面列表
     */
    private void initViewList(ViewPager viewPager) {
        int size = getCount();
        // Clears pages from an earlier setMode before rebuilding.
        pageViews.clear();
        for (int position = 0; position < size; position++) {
            View view = inflater.inflate(R.layout.msg_external_grid, viewPager, false);
            GridView gridView = (GridView) view.findViewById(R.id.gridview);
            // position here is the page index, which the grid adapter turns into an offset into
            // items.
            ExternalGridViewAdapter adapter = new ExternalGridViewAdapter(getContext(), position);
            gridView.setAdapter(adapter);
            pageViews.add(view);
        }
    }

    class ExternalPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Matches getCount() from the outer class, because initViewList built exactly that
            // many pages.
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view.equals(obj);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    public class ExternalGridViewAdapter extends BaseAdapter {

        private Context context;
        private int pagePosition;

        public ExternalGridViewAdapter(Context context, int position) {
            this.context = context;
            this.pagePosition = position;
        }

        public int getCount() {
            // Every page shows a full grid of 8 cells; cells past the end of items are rendered
            // blank.
            return COLUMNS_COUNT * ROWS_COUNT;
        }

        public Object getItem(int position) {
            // Page-local cell to list index, e.g. page 1, cell 0 gives 8; out of range returns
            // null.
            int itemOffset = pagePosition * COLUMNS_COUNT * ROWS_COUNT + position;
            return itemOffset < items.size() ? items.get(itemOffset) : null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.msg_external_item, parent, false);
                holder = new ViewHolder();
                // The holder caches the three child views so a recycled cell skips findViewById.
                convertView.setTag(holder);

                holder.icon = (ImageView) convertView.findViewById(R.id.button);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            int itemOffset = pagePosition * COLUMNS_COUNT * ROWS_COUNT + position;
            // Offsets beyond items fall into the else branch, which resets icon, title and
            // listener so a recycled cell shows nothing and ignores clicks.
            if (itemOffset < items.size()) {
                ExternalItem item = items.get(itemOffset);
                Drawable img = getContext().getResources().getDrawable(item.drawableId);
                holder.icon.setImageDrawable(img);
                holder.title.setText(item.titleStrId);
                // The listener goes on the whole cell layout, not only the icon.
                holder.layout.setOnClickListener(item.clickListener);
            } else {
                holder.icon.setImageDrawable(null);
                holder.title.setText("");
                holder.layout.setOnClickListener(null);
            }

            return convertView;
        }

        private class ViewHolder {
            private ImageView icon;
            private TextView title;
            private RelativeLayout layout;
        }
    }

    /**
     * Immutable pairing of icon, title string and action, built only in initData.
     */
    private class ExternalItem {
        private int drawableId;
        private int titleStrId;
        private OnClickListener clickListener;

        public ExternalItem(int drawableId, int titleStrId, OnClickListener clickListener) {
            this.drawableId = drawableId;
            this.titleStrId = titleStrId;
            this.clickListener = clickListener;
        }
    }


    /**
     * 回调接口
     */
    interface Callback {

        /**
         * 图片
         */
        void image();

        /**
         * 视频
         */
        void video();

        /**
         * 抽奖
         */
        void lottery();


        /**
         * 拍摄
         */
        void capture();

        /**
         * 位置
         */
        void location();

        /**
         * 视频会话
         */
        void videoChat();

        /**
         * 语音通话
         */
        void voiceChat();

        /**
         * 投票
         */
        void vote();

        /**
         * 语音全体公告
         */
        void voiceNotice();

        /**
         * 文件
         */
        void file();

        /**
         * 智能电话
         */
        void smartPhone();

        /**
         * 会议
         */
        void meeting();

        /**
         * 收藏
         */
        void favorite();
    }
}
