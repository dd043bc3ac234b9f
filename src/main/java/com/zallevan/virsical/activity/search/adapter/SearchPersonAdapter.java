/*
 * Lists contact search results in which each SearchContacts wraps either a group or a person, and
 * draws both with one shared row layout. getView recycles rows through a tagged ViewHolder and
 * then branches on the contact's runtime type. buildGroupView hides the message and call controls
 * and shows the member count. buildPersonalView shows those controls, sets a message button that
 * opens a chat and a call button that opens the dialer. Because either kind of row can be recycled
 * into the other, each builder sets the visibility and click state that the other one changes.
 */
package com.zallevan.virsical.activity.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.MessageActivity;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactDataUpdate;
import com.zallevan.virsical.contacts.bean.SearchContacts;
import com.zallevan.virsical.model.GroupContactUser;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.util.List;

/**
 * 查找联系人Adapter
 */
public class SearchPersonAdapter extends BaseAdapter {

    private Activity mContext;
    private List<SearchContacts> mList;

    public SearchPersonAdapter(Activity context, List<SearchContacts> list) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero rows.
        if (mList != null && !mList.isEmpty()) {
            return mList.size();
        } else {
            return 0;
        }

    }

    @Override
    public SearchContacts getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // New rows are inflated without a parent view; recycled rows get their holder back
            // from the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_search_list_person_row, null);
            holder.img = (ImageView) convertView.findViewById(R.id.iv_search_activity_list_person_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_search_activity_list_person_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_search_activity_list_person_phone);
            holder.relat_mes = (RelativeLayout) convertView.findViewById(R.id.relat_search_activity_list_mes);
            holder.relat_call = (RelativeLayout) convertView.findViewById(R.id.relat_search_activity_list_call);
            holder.iv_call = (ImageView) convertView.findViewById(R.id.iv_call);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A GroupContactUser gets the group row; any other ContactsUser gets the person row.
        final ContactsUser person = mList.get(position).getContact();
        if (person instanceof GroupContactUser) {
            return buildGroupView(convertView, holder, mList.get(position), (GroupContactUser) person);
        } else {
            return buildPersonalView(convertView, holder, mList.get(position), person);
        }
    }

    /**
     * The group row shows the group icon, the highlighted name and a subtitle of member count plus
     * the localized person word. For example, a count of 12 shows "12 " followed by that string.
     */
    private View buildGroupView(View convertView, ViewHolder holder, SearchContacts sc, GroupContactUser contact) {
        GroupInfo info = ((GroupContactUser) contact).getGroupInfo();
        // Hiding the call icon and message button, clearing the call listener and making the call
        // area unclickable stop a row recycled from a person from dialing or opening a chat.
        holder.iv_call.setVisibility(View.GONE);
        holder.relat_mes.setVisibility(View.GONE);
        holder.relat_call.setOnClickListener(null);
        holder.relat_call.setClickable(false);
        // 头像
        PicassoUtil.displayPhoto(holder.img, info.getIcon());
        // 名字
        holder.tv_name.setText(sc.getSpannableName());
        // 成员数
        holder.tv_phone.setText(info.getMemberCount() + " " + mContext.getString(R.string.person));
        return convertView;
    }

    private View buildPersonalView(View convertView, ViewHolder holder, SearchContacts sc, final ContactsUser contact) {
        // These are turned back on because the recycled row may have been a group row with them
        // hidden.
        holder.iv_call.setVisibility(View.VISIBLE);
        holder.relat_mes.setVisibility(View.VISIBLE);
        // 头像
        PicassoUtil.displayPhoto(holder.img, contact);
        // 名字
        holder.tv_name.setText(sc.getSpannableName());
        // 电话
        if (StringUtil.isNotBlank(contact.getMobile())) {
            // A non-blank mobile is shown through the search_number_prefix format with the normal
            // call icon. Otherwise the text is cleared and the unavailable icon is used, so no
            // number is left over from a recycled row.
            holder.tv_phone.setText(mContext.getString(R.string.search_number_prefix, contact.getMobile()));
            holder.iv_call.setBackgroundResource(R.drawable.search_btn_call);
        } else {
            holder.tv_phone.setText("");
            holder.iv_call.setBackgroundResource(R.drawable.search_btn_call_unavailable);
        }
        // 发消息 点击事件
        holder.relat_mes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 如果存在兼职 则取最新的；
                ContactsUser checkContact = ContactDataUpdate.checkMultipleJob(contact);
                // The comparison uses the contact returned by checkMultipleJob. If it is the
                // current user, a toast is shown instead of opening a chat.
                if (checkContact.getUserId().equals(PrefName.getCurrUserId())) {
                    Util.sendToast(R.string.not_send_msg_yourself);
                } else {
                    MessageActivity.start(mContext, checkContact);
                }
            }
        });
        // 打电话
        holder.relat_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The call area stays clickable even without a mobile, so this check is what makes
                // a tap do nothing; the unavailable icon only changes the look.
                if (StringUtil.isBlank(contact.getMobile())) {
                    return;
                }
                // 根据输入拨打电话
                Intent phone = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the "tel:" number filled in but does not place
                // the call, so the CALL_PHONE permission is not needed.
                phone.setData(Uri.parse("tel:" + contact.getMobile()));
                mContext.startActivity(phone);
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        /**
         * 头像
         */
        public ImageView img;

        /**
         * 名字
         */
        public TextView tv_name;

        /**
         * 电话
         */
        public TextView tv_phone;

        /**
         * 消息按钮
         */
        public RelativeLayout relat_mes;

        /**
         * 电话按钮
         */
        public RelativeLayout relat_call;

        /**
         * Call icon whose background switches between the available and unavailable drawables;
         * group rows hide it.
         */
        public ImageView iv_call;
    }
}
