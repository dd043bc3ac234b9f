/*
 * Shows a ranking chart of up to six bars. init inflates the layout, collects the six items in
 * order, gives each a fixed gradient pair and then calls setValues with an empty list, so the view
 * starts showing the no-data text. setValues hides every bar and drops entries whose score is not
 * positive. It sorts the rest, scales each shown bar against the first entry's score, and labels
 * each bar with the cached contact's name or, failing that, the user name carried in the data.
 */
package com.zallevan.virsical.view.lottery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.message.lottery.dto.TopScoreUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 抽奖统计
 */

public class LotteryChartView extends RelativeLayout {

    private TextView noDataTv;

    private List<LotteryChartItem> items;

    /**
     * Index i of startColors and endColors gives the gradient for the i-th item in items.
     */
    private static int[] startColors = new int[]{
            0xffDE2129,
            0xffE03D4C,
            0xff9BA7C4,
            0xff91ABCA,
            0xff2DA2D7,
            0xff21A6EE};
    private static int[] endColors   = new int[]{
            0xffE58595,
            0xffFAABB7,
            0xffE48595,
            0xffB499B7,
            0xff90ABCA,
            0xff8DABC8};

    @SuppressWarnings("unused")
    public LotteryChartView(Context context) {
        super(context);
        init();
    }

    @SuppressWarnings("unused")
    public LotteryChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressWarnings("unused")
    public LotteryChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressWarnings("ConstantConditions")
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_lottery_chart, this, true);
        noDataTv = (TextView) findViewById(R.id.noValueTv);
        LotteryChartItem item1 = (LotteryChartItem) findViewById(R.id.item1);
        LotteryChartItem item2 = (LotteryChartItem) findViewById(R.id.item2);
        LotteryChartItem item3 = (LotteryChartItem) findViewById(R.id.item3);
        LotteryChartItem item4 = (LotteryChartItem) findViewById(R.id.item4);
        LotteryChartItem item5 = (LotteryChartItem) findViewById(R.id.item5);
        LotteryChartItem item6 = (LotteryChartItem) findViewById(R.id.item6);
        items = new ArrayList<>();
        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);
        items.add(item5);
        items.add(item6);

        // Colours are set before any value, since each bar fills its rectangles from the gradient
        // bitmap that setColor builds.
        item1.setColor(startColors[0], endColors[0]);
        item2.setColor(startColors[1], endColors[1]);
        item3.setColor(startColors[2], endColors[2]);
        item4.setColor(startColors[3], endColors[3]);
        item5.setColor(startColors[4], endColors[4]);
        item6.setColor(startColors[5], endColors[5]);

        // An empty list takes the no-data path, so the view starts with all bars hidden and
        // noDataTv visible.
        setValues(new ArrayList<TopScoreUserInfo>());
    }

    /**
     * 设置数据
     *
     * @param datas datas
     */
    public void setValues(List<TopScoreUserInfo> datas) {
        // 初始化
        hideAll();

        // 确认数据有效性
        if (datas != null) {
            // Removes entries from the caller's list in place, so that list must support
            // Iterator.remove and will come back without its zero or negative scores.
            for (Iterator<TopScoreUserInfo> it = datas.iterator(); it.hasNext(); ) {
                if (it.next().getTotalScore() <= 0) {
                    it.remove();
                }
            }
        }

        // 数据有效性确认
        if (datas == null || datas.isEmpty()) {
            // Both a null list and a list whose scores are all non-positive end here, with every
            // bar still hidden by hideAll.
            noDataTv.setVisibility(View.VISIBLE);
            return;
        }
        noDataTv.setVisibility(View.GONE);

        // 排序
        Collections.sort(datas);
        // 最高分
        int max = datas.get(0).getTotalScore();
        // Only the first six entries are shown. With fewer entries, the remaining items stay
        // hidden from hideAll.
        for (int i = 0; i < items.size(); i ++) {
            if (i < datas.size()) {
                LotteryChartItem item = items.get(i);
                TopScoreUserInfo user = datas.get(i);
                item.setVisibility(View.VISIBLE);
                // The first entry after sorting is the scale, so TopScoreUserInfo's natural order
                // must put the highest score first for every bar to fit within 27 rectangles.
                item.setValue(max, datas.get(i).getTotalScore());
                // The contact cache name wins. getUserName is only the fallback when no contact
                // matches the user id.
                ContactsUser contact = ContactsCacheManager.getInstance().getContactById(user.getUserId());
                item.setName(contact != null ? contact.getName() : user.getUserName());
            }
        }
    }

    /**
     * Resets every bar before new data is applied, so bars from an earlier, longer list don't stay
     * visible.
     */
    private void hideAll() {
        for (int i = 0; i < items.size(); i ++) {
            items.get(i).setVisibility(View.GONE);
        }
    }
}
