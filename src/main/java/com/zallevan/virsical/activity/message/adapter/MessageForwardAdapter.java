package com.zallevan.virsical.activity.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.MessageForwardActivity.ShareTarget;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Forward targets with one checkbox a row; at most MAX_SELECT can be checked.
 */
public class MessageForwardAdapter extends BaseAdapter {
    private static final int MAX_SELECT = 10;
    private final Context context;
    private List<ShareTarget> targets = new ArrayList<>();

    public MessageForwardAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list, so rows the caller adds later show after notifyDataSetChanged.
     */
    public void setMessageData(List<ShareTarget> targets) {
        this.targets = targets == null ? new ArrayList<ShareTarget>() : targets;
    }

    public void onCheck(int position) {
        if (position < 0 || position >= targets.size()) {
            return;
        }
        ShareTarget target = targets.get(position);
        if (!target.isSelect() && getSelectedCount() >= MAX_SELECT) {
            ToastUtils.sendWarningVToast(context.getString(R.string.forward_max_count_des, MAX_SELECT));
            return;
        }
        target.setSelect(!target.isSelect());
        notifyDataSetChanged();
    }

    public List<ShareTarget> getSelect() {
        List<ShareTarget> selected = new ArrayList<>();
        for (ShareTarget target : targets) {
            if (target.isSelect()) {
                selected.add(target);
            }
        }
        return selected;
    }

    public int getSelectedCount() {
        return getSelect().size();
    }

    @Override
    public int getCount() {
        return targets.size();
    }

    @Override
    public ShareTarget getItem(int position) {
        return targets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_group_select_row, parent, false);
            holder = new ViewHolder();
            holder.iconIv = (ImageView) convertView.findViewById(R.id.group_row_image);
            holder.nameTv = (TextView) convertView.findViewById(R.id.group_row_name);
            holder.infoTv = (TextView) convertView.findViewById(R.id.group_row_count);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShareTarget target = targets.get(position);
        holder.nameTv.setText(target.getName());
        holder.infoTv.setVisibility(View.GONE);
        holder.checkBox.setChecked(target.isSelect());
        if (target.getMessageSessionVO() != null) {
            int def = target.getMessageSessionVO().getMessageSession().getMsgType() != null
                    && target.getMessageSessionVO().getMessageSession().getMsgType() == 61
                    ? R.drawable.con_ico_group : R.drawable.nophoto;
            PicassoUtil.displayPhoto(holder.iconIv, target.getMessageSessionVO().getMessageSession().getSessionIcon(), def, def);
        } else if (target.getContactsUser() != null) {
            PicassoUtil.displayPhoto(holder.iconIv, target.getContactsUser());
        } else if (target.getGroupInfo() != null) {
            PicassoUtil.displayGroupIcon(holder.iconIv, target.getGroupInfo());
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView iconIv;
        TextView nameTv;
        TextView infoTv;
        CheckBox checkBox;
    }
}
