/*
 * Lists contacts that match a search word, covering both person contacts and group chats. search
 * runs ArrayFilter's filtering and publishing directly on the calling thread, stores the sorted
 * matches in searchResultDatas and reports the match count to the listener. getView then takes a
 * group branch or a person branch for each row, using the single row layout the caller supplies.
 */
package com.zallevan.virsical.contacts.adapter.main;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.MessageActivity;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.contacts.ContactsSearch;
import com.zallevan.virsical.contacts.adapter.ContactsBaseAdapter;
import com.zallevan.virsical.contacts.bean.SearchContacts;
import com.zallevan.virsical.contacts.online.OnlineStatus;
import com.zallevan.virsical.contacts.online.UserOnlineStatusCache;
import com.zallevan.virsical.model.GroupContactUser;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.CircleImageView;
import com.zallevan.virsical.view.ContactsStatusIv;

import java.util.Collections;
import java.util.List;

/**
 * 联系人搜索结果列表
 */
public class MainSearchContactsAdapter extends ContactsBaseAdapter implements Filterable {

    protected Context context;
    protected List<ContactsUser> searchAbleDatas;
    protected List<SearchContacts> searchResultDatas;
    private ArrayFilter filter;
    private OnSearchResult mOnSearchResult;

    public void setOnSearchResult(OnSearchResult mOnSearchResult) {
        this.mOnSearchResult = mOnSearchResult;
    }

    /**
     * Called after each publish with the number of matches, including zero.
     */
    public interface OnSearchResult {
        void onSearch(int count);
    }

    /**
     * allContacts is kept by reference and searched in full on every call. getView uses the
     * layout's photo, name, status, admin icon and checkbox views without null checks, while the
     * number view is checked for null.
     */
    public MainSearchContactsAdapter(Context context, List<ContactsUser> allContacts, int rowLayoutId) {
        super((BaseContactsActivity) context);
        searchAbleDatas = allContacts;
        this.context = context;
        this.rowLayoutId = rowLayoutId;
    }

    protected int rowLayoutId;

    @Override
    public int getCount() {
        // Zero before the first search has published results.
        return null != searchResultDatas ? searchResultDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        SearchViewHolder holder;
        if (v == null) {
            v = ((Activity) context).getLayoutInflater().inflate(rowLayoutId, parent, false);
            holder = new SearchViewHolder();
            holder.ivIcon = (CircleImageView) v.findViewById(R.id.contact_list_personal_photo_iv);
            holder.tvName = (TextView) v.findViewById(R.id.contact_list_personal_name_tv);
            holder.statusIv = (ContactsStatusIv) v.findViewById(R.id.status_iv);
            holder.adminIv = (ImageView) v.findViewById(R.id.contact_list_personal_admin_iv);
            holder.tvNumber = (TextView) v.findViewById(R.id.contact_list_personal_number_tv);
            holder.layoutName = (RelativeLayout) v.findViewById(R.id.name_layout);
            holder.checkBox = (CheckBox) v.findViewById(R.id.contact_list_personal_cb);
            v.setTag(holder);
        } else {
            holder = (SearchViewHolder) v.getTag();
        }

        SearchContacts searchContacts = searchResultDatas.get(position);
        if (searchContacts != null) {
            ContactsUser contact = searchContacts.getContact();
            // Group chats and persons share one view type, so each branch sets the admin icon and
            // checkbox visibility it needs, because a recycled row may come from the other branch.
            if (contact instanceof GroupContactUser) {
                final GroupInfo groupInfo = ((GroupContactUser) contact).getGroupInfo();
                holder.statusIv.setVisibility(View.GONE);
                PicassoUtil.displayPhoto(holder.ivIcon, groupInfo.getIcon());
                holder.adminIv.setVisibility(View.GONE);
                holder.tvName.setText(searchContacts.getSpannableName());
                if (null != holder.tvNumber) {
                    // Shows the member count followed by a localized suffix string.
                    holder.tvNumber.setText(groupInfo.getMemberCount() + context.getString(R.string.ren));
                }
                holder.checkBox.setVisibility(View.GONE);
                v.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the group's conversation using its id and session id; the
                        // remaining arguments are fixed values.
                        MessageActivity.start((Activity) context, groupInfo.getId(), groupInfo.getSessionId(), "", true,
                                0);
                    }
                });
            } else {
                // Online status comes from the shared cache and drives both the status icon and
                // the photo display.
                OnlineStatus onlineStatus = UserOnlineStatusCache.getInstance().getStatus(contact.getUserId());
                holder.statusIv.setUserStatus(onlineStatus);
                PicassoUtil.displayPhoto(holder.ivIcon, contact, onlineStatus);
                // A missing admin flag counts as not admin; only the value 1 shows the admin icon.
                boolean anAdmin = null != contact.getAdminDeptFlag() && 1 == (contact).getAdminDeptFlag();
                holder.adminIv.setVisibility(anAdmin ? View.VISIBLE : View.GONE);
                holder.tvName.setText(searchContacts.getSpannableName());
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setButtonDrawable(getCheckBoxDrawable());
                holder.checkBox.setChecked(((BaseContactsActivity) context).isSelect(searchContacts.getContact()));
                // Click handling for selection and for the photo is delegated to the base adapter.
                initSelectClickView(contact, v, holder.ivIcon, holder.checkBox);
                if (null != holder.tvNumber) {
                    if (contact.isAd()) {
                        // 显示部门
                        holder.tvNumber.setText(ContactsCacheManager.getInstance().getDeptNameById(contact.getDeptId()));
                    } else {
                        // 显示手机号
                        holder.tvNumber.setText(searchContacts.getContact().getMobile());
                    }
                }
            }
        }
        return v;
    }

    public class SearchViewHolder {
        public CircleImageView ivIcon;
        public TextView tvName;
        public ImageView adminIv;
        public ContactsStatusIv statusIv;
        public TextView tvNumber;
        public RelativeLayout layoutName;
        public CheckBox checkBox;
        public RadioButton checkRb;
    }

    /**
     * Created lazily and reused, so search and callers of getFilter share one instance.
     */
    public ArrayFilter getFilter() {
        if (filter == null) {
            filter = new ArrayFilter();
        }
        return filter;
    }

    public int search(String searchWord) {
        // Returns the number of matches found.
        return getFilter().search(searchWord);
    }

    private class ArrayFilter extends Filter {
        private final int filterColor = BaseApplication.getContext().getResources().getColor(R.color.common_color_blue);

        public int search(String searchWord) {
            // Calls performFiltering and publishResults itself instead of Filter.filter, so
            // filtering and the adapter update run synchronously on the calling thread; the
            // constraint passed to publishResults is not read there.
            FilterResults results = MainSearchContactsAdapter.this.getFilter().performFiltering(searchWord);
            publishResults("", results);
            return results.count;
        }

        @Override
        protected FilterResults performFiltering(CharSequence filterString) {
            Util.print("search number is: " + filterString);
            // Matching runs over the full contact list each time, so results never narrow from a
            // previous search.
            List<SearchContacts> matches = ContactsSearch.searchContactses(searchAbleDatas, filterString.toString());
            FilterResults results = new FilterResults();
            // The list is sorted in place by the natural ordering of SearchContacts, and count is
            // taken from that same list.
            results.values = sortSearched(matches);
            results.count = matches.size();
            return results;
        }

        private List<SearchContacts> sortSearched(List<SearchContacts> searchedStrs) {
            if (searchedStrs == null) {
                return null;
            }
            Collections.sort(searchedStrs);
            return searchedStrs;
        }

        @Override
        protected void publishResults(final CharSequence constraint, FilterResults results) {
            // performFiltering stores a List of SearchContacts in values, which this cast depends
            // on.
            searchResultDatas = (List<SearchContacts>) results.values;
            // With matches the rows are refreshed; with none, notifyDataSetInvalidated tells the
            // list its data is no longer valid.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
            if (mOnSearchResult != null) {
                mOnSearchResult.onSearch(results.count);
            }
        }
    }
}
