/*
 * Grid screen for picking one of nine preset message backgrounds. It opens with the cell of the
 * preset in use checked and moves the check to each tapped cell. The toolbar "use" button is shown
 * only while the checked cell differs from the one in use. Pressing it saves the index through
 * SettingMsgActivity and closes the screen.
 */
package com.zallevan.virsical.activity.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 设置消息模块背景
 *
 */
@EActivity(R.layout.activity_setting_msgbg)
public class SettingMsgBgActivity extends BaseActivityWithPattern {

    @ViewById(R.id.msgbg_gridview)
    protected GridView gridView;
    private MyAdAdapter adAdapter;

    /**
     * selectIndex is the checked cell and usingIndex the saved preset. usingIndex is -1 while a
     * file background is active, which leaves every cell unchecked and makes any tap show the
     * button.
     */
    private int selectIndex;
    private int usingIndex = -1;

    @AfterViews
    void init() {
        toolbar_title_tv.setText(getString(R.string.personal_msg_bg_title));
        toolbar_right_btn.setText(R.string.btn_use);
        toolbar_right_btn.setVisibility(View.GONE);
        usingIndex = SettingMsgActivity.getCurrentSelectIndex();
        selectIndex = usingIndex;
        adAdapter = new MyAdAdapter(this);
        gridView.setAdapter(adAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectIndex = position;
                // For example, with preset 2 in use, tapping 5 shows the button and tapping 2
                // again hides it.
                toolbar_right_btn.setVisibility(selectIndex == usingIndex ? View.GONE : View.VISIBLE);
                // Redraws every cell so the checkbox leaves the old cell and appears on the new
                // one.
                adAdapter.notifyDataSetChanged();
            }
        });

    }

    private class MyAdAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdAdapter(Context context) {
            this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Nine cells, indexes 0 to 8, the same range that showMsgBg clamps to.
         */
        public int getCount() {
            return 9;
        }

        /**
         * Clicks use only the position, so no item object or id is needed.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated without a parent. The holder is cached in the view's tag so recycled
                // views skip the id lookups.
                convertView = mInflater.inflate(R.layout.activity_setting_msgbg_item, null);
                holder.iv = (ImageView) convertView.findViewById(R.id.msg_bg_item_iv);

                holder.cb = (CheckBox) convertView.findViewById(R.id.msg_bg_item_checkbox);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.iv.setImageResource(SettingMsgActivity.loadThumbBgResId(position));
            if (selectIndex == position) {
                holder.cb.setVisibility(View.VISIBLE);
            } else {
                holder.cb.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView iv;
            CheckBox cb;
        }

    }

    @Click(R.id.toolbar_left_btn)
    void backLeft() {
        finish();
    }

    @Click(R.id.toolbar_right_btn)
    void submitRight() {
        // Besides storing the index, this switches the active background from a file to a preset.
        SettingMsgActivity.saveBgResIndex(selectIndex);
        finish();
        ToastUtils.sendSuccessVToast(R.string.change_bg_success);
    }

}
