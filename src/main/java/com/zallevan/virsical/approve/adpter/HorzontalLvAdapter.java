package com.zallevan.virsical.approve.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.protocol.result.ReivewerInfo;
import com.zallevan.virsical.util.PicassoUtil;

import java.util.List;

public class HorzontalLvAdapter extends BaseAdapter {

    private List<ReivewerInfo> mList;
    private Context mContext;

    public HorzontalLvAdapter(List<ReivewerInfo> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_flow_chart_reviewer_row, parent, false);
            holder = new ViewHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReivewerInfo info = mList.get(position);
        PicassoUtil.displayPhoto(holder.photo, info.getUserPic());
        holder.name.setText(info.getUserName());
        return convertView;
    }

    class ViewHolder {
        ImageView photo;
        TextView name;
    }
}
