/*
 * Grid adapter for the meeting panel that shows one cell per callee followed by two action cells.
 * getView chooses the cell by position. Positions below the list size show a callee's number,
 * name, contact photo and call-state icon or text. The position equal to the size is the "add"
 * cell, and the one after it is the "add number" cell. isUserFinish and isAllFinish read the same
 * callee list to report whether calls have ended. The list is held by reference, so later changes
 * to it show after notifyDataSetChanged.
 */
package com.zallevan.virsical.caas.phonemeeting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.caas.dto.CaasCalleeInfo;
import com.zallevan.virsical.caas.service.CaasConferenceStatus;
import com.zallevan.virsical.caas.service.CalleeStatus;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.util.List;

/**
 * Cell views are reused through ViewHolder, and each bind resets the visibility that the other
 * cell kinds change.
 */
public class MeetingPanelGridAdapter extends BaseAdapter {

    private Context mContext;

    private List<CaasCalleeInfo> mCallees;

    private OnCallerRemove mOnCallerRemove;

    private OnAddNumber mOnAddNumber;

    private OnReCall mOnReCall;

    public MeetingPanelGridAdapter(Context context, List<CaasCalleeInfo> callees) {
        this.mContext = context;
        this.mCallees = callees;
    }

    public interface OnCallerRemove {
        void onRemove(int index);
    }

    public interface OnAddNumber {
        void onAddNumber(String number);
    }

    public interface OnReCall {
        void onRecall(int index);
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Two action cells always follow the callees. For example, 3 callees give a count of 5:
     * positions 0–2 are callees, 3 is the add cell and 4 is the add-number cell.
     */
    @Override
    public int getCount() {
        // 添加按钮
        return getDataCount() + 2;
    }

    /**
     * A null list counts as zero callees here.
     */
    protected int getDataCount() {
        return mCallees != null ? mCallees.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // The two action positions have no data and return null. With 3 callees, positions 3 and 4
        // give null.
        if (position < mCallees.size()) {
            return mCallees.get(position);
        } else {
            return null;
        }

    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A view is inflated only when there is none to recycle. The holder is stored in the tag
        // so a reused view skips the findViewById calls.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.call_panel_grid_item, parent, false);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.numberTv = (TextView) convertView.findViewById(R.id.number_tv);
            holder.statusTv = (TextView) convertView.findViewById(R.id.status_tv);
            holder.photoIv = (ImageView) convertView.findViewById(R.id.caller_iv);
            holder.statusIv = (ImageView) convertView.findViewById(R.id.status_iv);
            holder.animIv = (ImageView) convertView.findViewById(R.id.speak_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The speaking animation is hidden on every bind, whatever the cell kind.
        holder.animIv.setVisibility(View.GONE);
        // The last position, size + 1, is the add-number cell. Both action cells hide the status
        // icon and number.
        if (position == (mCallees.size() + 1)) {
            // 添加电话号码
            holder.nameTv.setText(R.string.call_panel_add_new_number_title);
            holder.statusTv.setText("");
            PicassoUtil.displayDrawable(holder.photoIv, R.drawable.message_btn_add2);
            holder.statusIv.setVisibility(View.GONE);
            holder.numberTv.setVisibility(View.GONE);
        } else if (position == mCallees.size()) {
            // 添加按钮
            holder.nameTv.setText(R.string.call_panel_add_new_title);
            holder.statusTv.setText("");
            PicassoUtil.displayDrawable(holder.photoIv, R.drawable.message_btn_add2);
            holder.statusIv.setVisibility(View.GONE);
            holder.numberTv.setVisibility(View.GONE);
        } else {
            // A recycled view may come from an action cell that hid these views, so they are shown
            // again before a callee is bound.
            holder.statusIv.setVisibility(View.VISIBLE);
            holder.numberTv.setVisibility(View.VISIBLE);
            CaasCalleeInfo info = mCallees.get(position);
            if (info != null) {
                holder.numberTv.setText(info.getNum());
                holder.nameTv.setText(info.getName());
                // The photo comes from the cached contact matching the callee's user id. The
                // nophoto drawable is used when no contact is found.
                ContactsUser contactsUser = ContactsCacheManager.getInstance().getContactById(info.getUserid());
                if (contactsUser != null) {
                    PicassoUtil.displayPhoto(holder.photoIv, contactsUser);
                } else {
                    holder.photoIv.setImageResource(R.drawable.nophoto);
                }
                // While in the call, the status text is hidden and an icon shows only when the
                // callee is muted. Any other status shows the finished icon plus the status's own
                // text.
                if (info.getStatus() == CalleeStatus.IN) {
                    // 通话中
                    if (info.getCalleeConferenceStatus() == CaasConferenceStatus.MUTE) {
                        // 被禁言
                        holder.statusIv.setVisibility(View.VISIBLE);
                        holder.statusIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ico_mute_one));
                    } else {
                        // 没被禁言
                        holder.statusIv.setVisibility(View.GONE);
                    }
                    holder.statusTv.setVisibility(View.GONE);
                } else {
                    // 结束通话
                    holder.statusIv.setVisibility(View.VISIBLE);
                    holder.statusIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ico_call_finish));
                    holder.statusTv.setVisibility(View.VISIBLE);
                    holder.statusTv.setText(info.getStatus().getStatusStr());
                }
            }
        }

        return convertView;
    }

    /**
     * A blank id counts as finished. Otherwise the result is true as soon as any entry with that
     * id is finished. If no entry matches, or none of the matches is finished, the result is
     * false.
     */
    public boolean isUserFinish(String userid) {
        if (StringUtil.isBlank(userid)) {
            return true;
        }
        Util.print("检查用户状态" + userid);
        for (CaasCalleeInfo info : mCallees) {
            if (info != null && userid.equals(info.getUserid())) {
                if (isFinish(info)) {
                    Util.print("用户" + userid + "已结束，状态为：" + info.getStatus().toString());
                    return true;
                }
            }
        }
        Util.print("用户" + userid + "未结束");
        return false;
    }

    /**
     * Returns true for an empty list, and null entries count as finished. A single unfinished
     * callee makes it false.
     */
    public boolean isAllFinish() {
        for (CaasCalleeInfo info : mCallees) {
            if (!isFinish(info)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null entry counts as finished. Otherwise the callee's status decides.
     */
    private boolean isFinish(CaasCalleeInfo info) {
        if (info == null) {
            return true;
        }
        return info.getStatus().isFinish();
    }

    /**
     * Holds the six child views of one cell so rebinding reuses them.
     */
    protected class ViewHolder {
        public TextView nameTv;
        public TextView statusTv;
        public TextView numberTv;
        public ImageView statusIv;
        public ImageView photoIv;
        public ImageView animIv;
    }
}
