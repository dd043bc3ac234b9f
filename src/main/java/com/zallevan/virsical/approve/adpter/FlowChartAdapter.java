/*
 * Draws an approval flow chart as a vertical list with one row per ReivewerInfoData node. Each row
 * shows a connector line image and a HorizontalListView of that node's reviewers, backed by a
 * HorzontalLvAdapter. The horizontal list's width is picked from dimension resources by how many
 * reviewers the node has.
 */
package com.zallevan.virsical.approve.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zallevan.virsical.R;
import com.zallevan.virsical.protocol.result.ReivewerInfoData;
import com.zallevan.virsical.view.HorizontalListView;

import java.util.List;

/**
 * 流程图列表适配器
 */
public class FlowChartAdapter extends BaseAdapter {

    private List<ReivewerInfoData> mList;
    private Context mContext;

    public FlowChartAdapter(List<ReivewerInfoData> list, Context context) {
        this.mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never called for it.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder holder;
        if (converView == null) {
            converView = LayoutInflater.from(mContext).inflate(R.layout.activity_flow_chart_list_row, null);
            holder = new ViewHolder();
            holder.iv_line = (ImageView) converView.findViewById(R.id.iv_line);
            holder.lv = (HorizontalListView) converView.findViewById(R.id.h_lv);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        // w1 is the fixed height of the horizontal list; w2, picked below, is its width.
        int w1 = mContext.getResources().getDimensionPixelSize(R.dimen.flow_chart_width);
        int size = mList.get(position).getReivewerInfo().size();
        int w2 = 0;
        // 0 or 1 reviewers use flow_chart_one, 2 use flow_chart_two, and 3 or more use
        // flow_chart_three; e.g. 5 reviewers give the flow_chart_three width.
        switch (size) {
            case 0:
            case 1:
                w2 = mContext.getResources().getDimensionPixelSize(R.dimen.flow_chart_one);
                break;
            case 2:
                w2 = mContext.getResources().getDimensionPixelSize(R.dimen.flow_chart_two);
                break;
            default:
                w2 = mContext.getResources().getDimensionPixelSize(R.dimen.flow_chart_three);
                break;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w2, w1);
        holder.lv.setLayoutParams(layoutParams);
        HorzontalLvAdapter mAdapter;
        // A node name of "0" selects one line icon and any other value selects the other; both
        // branches build the same reviewer adapter.
        if (mList.get(position).getNodeName().equals("0")) {
            holder.iv_line.setImageResource(R.mipmap.icon_huise_h);
            mAdapter = new HorzontalLvAdapter(mList.get(position).getReivewerInfo(), mContext);
        } else {
            holder.iv_line.setImageResource(R.mipmap.icon_lvse_h);
            mAdapter = new HorzontalLvAdapter(mList.get(position).getReivewerInfo(), mContext);
        }
        // A new inner adapter is made on every bind, so a recycled row never keeps the previous
        // node's reviewers.
        holder.lv.setAdapter(mAdapter);
        return converView;
    }

    class ViewHolder {
        ImageView iv_line;
        HorizontalListView lv;
    }

}
