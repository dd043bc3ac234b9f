/*
 * Feeds an ExpandableListView with group search results: each GroupSearch in groupSearches is one
 * header row showing its name, and each Group in its getDatas() list is one child row beneath it.
 * setGroupSearches replaces the whole list, so a caller sets it and then calls
 * notifyDataSetChanged for the list view to query counts and views again. getGroupCount and
 * getChildrenCount size the tree from that list, and getGroupView and getChildView read the
 * entries at the positions the list view asks for. Child rows show an icon and the group name,
 * with the member count added in parentheses when member JSON is present.
 */
package com.zallevan.virsical.activity.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.Group;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.CurrUserUtil;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.model.GroupSearch;
import com.zallevan.virsical.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupSearchAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * A null header entry gives zero children and an empty header row, but the getDatas() list of
     * every non-null entry must itself be non-null, because getChildrenCount calls isEmpty() on
     * it.
     */
    private List<GroupSearch> groupSearches = new ArrayList<>();

    private LayoutInflater inflater;

    public GroupSearchAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public List<GroupSearch> getGroupSearches() {
        return groupSearches;
    }

    /**
     * Stores the caller's list reference as it is; getGroupCount treats a null list as zero
     * groups.
     */
    public void setGroupSearches(List<GroupSearch> groupSearches) {
        this.groupSearches = groupSearches;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled: a new row is inflated and its subviews are looked up once, then the
        // holder is kept in the view's tag so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent, the layout_ attributes on the row's XML root are not applied
            // against the list.
            convertView = inflater
                    .inflate(R.layout.activity_group_row, null);
            holder.userImage = (ImageView) convertView
                    .findViewById(R.id.group_row_image);
            holder.nametv = (TextView) convertView
                    .findViewById(R.id.group_row_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception thrown while binding is printed, and the row is returned with whatever its
        // views already held; for a recycled row, that is the content of the item it last showed.
        try {
            List<Group> groups = groupSearches.get(groupPosition).getDatas();
            // A group with a non-blank id is bound as a normal row; a blank id takes the other
            // branch.
            if (StringUtil.isNotBlank(groups.get(childPosition).getGroupId())) {
                holder.userImage.setVisibility(View.VISIBLE);

                ImageView userImage = holder.userImage;
                String imgUrl = groups.get(childPosition).getIcon();
                CurrUserUtil.getInstance().setUserPhoto(imgUrl, userImage,
                        R.drawable.nophoto);

                // The plain name is set first, so a row with no member JSON still shows it; the
                // title with the count replaces it further down when members are present.
                holder.nametv.setText(groups.get(childPosition).getName());

                String memberInfo = groups.get(childPosition).getMembers();
                if (StringUtil.isNotBlank(memberInfo)) {
                    StringBuffer users = new StringBuffer();
                    // count is the full JSON array length, taken before the loop, so it includes
                    // the current user's own entry: five member objects, one of them the current
                    // user, give "Name(5)". If the string is not valid JSON, the constructor
                    // throws, count stays 0 and the title becomes "Name(0)".
                    int count = 0;
                    try {
                        JSONArray array = new JSONArray(memberInfo);
                        count = array.length();
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject object = array.getJSONObject(j);
                            // getString throws JSONException when an object lacks "userId" or
                            // "userName"; that ends the loop at that entry, and count keeps the
                            // value it already had.
                            if (!object.getString("userId").equals(PrefName.getCurrUserId())) {
                                // j is the array index, so only entries at positions 0 to 2 are
                                // considered, whether or not one of them was skipped as the
                                // current user.
                                if (j < 3) {
                                    if (StringUtil.isNotBlank(object.getString("userName"))) {
                                        users.append(",");
                                        users.append(object.getString("userName"));
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    holder.nametv.setText(groups.get(childPosition).getName() + "(" + count + ")");
                }
            } else {
                holder.layout
                        .setBackgroundColor(mContext.getResources().getColor(
                                R.color.message_input_color));
                holder.userImage.setVisibility(View.GONE);
                holder.title.setText(groups.get(childPosition).getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 for a null header entry or an empty list, otherwise the size of that entry's
        // list.
        GroupSearch list = groupSearches.get(groupPosition);
        if (null != list && !list.getDatas().isEmpty()) {
            return list.getDatas().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return (null == groupSearches) ? 0 : groupSearches.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        TextView tv;
        // The header layout's root must be a TextView, because the row itself is cast and used as
        // the label.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_search_type_row, null);
        }
        GroupSearch mGroupType = groupSearches.get(groupPosition);
        // For a null entry or a null name, the row is returned without new text, so a recycled
        // header keeps the label it showed before.
        if (mGroupType == null) {
            return convertView;
        }
        String name = mGroupType.getName();
        if (name == null) {
            return convertView;
        }
        tv = (TextView) convertView;
        tv.setText(name);
        // Clears any click listener left on a recycled header view.
        tv.setOnClickListener(null);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Every group and child id is 0, so ids cannot be stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver click events for child rows.
        return true;
    }

    /**
     * Caches a row's subviews for reuse; only userImage and nametv are looked up when a row is
     * inflated.
     */
    private class ViewHolder {
        public ImageView userImage;
        public RelativeLayout layout;
        public TextView nametv, title, tv;
    }

}
