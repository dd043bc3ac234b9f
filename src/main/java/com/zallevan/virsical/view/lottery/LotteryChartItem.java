/*
 * A compound bar-chart row that inflates view_lottery_item into itself, then sends a name to its
 * text view and colour and value calls to its LotteryChartValueView. Every constructor runs init,
 * so the child views exist before any setter is used. setColor has to come before setValue,
 * because the value view fills its bars from the gradient bitmap that setColor builds.
 */
package com.zallevan.virsical.view.lottery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;

/**
 * 抽奖统计item
 */

public class LotteryChartItem extends RelativeLayout {
    /**
     * 名字
     */
    private TextView        nameTv;
    /**
     * 值
     */
    private LotteryChartValueView valueView;

    @SuppressWarnings("unused")
    public LotteryChartItem(Context context) {
        super(context);
        init();
    }

    @SuppressWarnings("unused")
    public LotteryChartItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressWarnings("unused")
    public LotteryChartItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become children of this RelativeLayout and
        // the findViewById calls below can reach them.
        inflater.inflate(R.layout.view_lottery_item, this, true);
        nameTv = (TextView) findViewById(R.id.nameTv);
        valueView = (LotteryChartValueView) findViewById(R.id.valueView);
    }

    /**
     * 设置名字
     *
     * @param name name
     */
    public void setName(String name) {
        nameTv.setText(name);
    }

    /**
     * 设置value渐变色
     *
     * @param start color start
     * @param end   color end
     */
    public void setColor(int start, int end) {
        // Builds the gradient bitmap that a later setValue call paints into the bars.
        valueView.setColor(start, end);
    }

    /**
     * 设置值
     *
     * @param max   最大值
     * @param value 当前值
     */
    public void setValue(int max, int value) {
        // The value view scales value against max to choose how many rectangles to fill.
        valueView.setValue(max, value);
    }
}
