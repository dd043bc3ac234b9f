/*
 * Searches the member list passed from the select screen and returns the tapped member's name as a
 * RESULT_OK result under EXT_SELECT_NAME. init() reads the list, builds the list view and adapter,
 * then the toolbar, in that order. Typed text runs a synchronous filter in the adapter that
 * matches with ContactsSearch, sorts the hits and replaces the adapter data. searchUsers then
 * shows either the list or the no-result layout based on the hit count.
 */
package com.zallevan.virsical.activity.message;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.contacts.ContactsSearch;
import com.zallevan.virsical.contacts.bean.SearchContacts;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.SearchToolbar;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 搜索用户
 */
@EActivity(R.layout.activity_message_select_user_search)
public class MessageSelectUserSearchActivity extends BaseActivityWithPattern {

    @ViewById(R.id.search_toolbar)
    protected SearchToolbar searchToolbar;

    @ViewById(R.id.relat_no_search)
    protected RelativeLayout noDataLayout;

    @ViewById(R.id.listview)
    protected ListView listView;

    private SelectUserAdapter selectUserAdapter;
    private List<ContactsUser> mMembers;

    @AfterViews
    protected void init() {
        // Same key the select screen writes; the value can be null, which searchUsers treats as no
        // result.
        mMembers = (List<ContactsUser>) getIntent().getSerializableExtra(MessageSelectUserActivity.EXT_MEMBERS);
        initList();
        initToolbar();
    }

    private void initToolbar() {
        searchToolbar.setHint(getString(R.string.search_hint_at_message));
        searchToolbar.setOnSearch(new SearchToolbar.OnSearch() {
            @Override
            public void onSearchStr(CharSequence s) {
                // The list is made visible before searching, and searchUsers hides it again when
                // nothing matches.
                listView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);

                searchUsers(s.toString());
            }

            @Override
            public void onSearchClear() {
                noDataLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }

            @Override
            public void onReturnClick() {
                finish();
            }
        });
    }

    /**
     * The list visibility set in onSearchStr stands when there are hits, so only the empty cases
     * need handling here.
     */
    private void searchUsers(String s) {
        // A null or empty member list, or a query with no matches, shows the no-result layout here.
        if (mMembers == null || mMembers.isEmpty()) {
            showNoResult();
        } else if (selectUserAdapter.search(s) == 0) {
            showNoResult();
        }
    }

    private void showNoResult() {
        noDataLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    private void initList() {
        selectUserAdapter = new SelectUserAdapter(this);
        listView.setAdapter(selectUserAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows shift positions, so they are subtracted before indexing the results.
                // Any exception, such as a tap before the first search, is swallowed and the tap
                // does nothing.
                try {
                    position -= listView.getHeaderViewsCount();
                    selectUser(((SearchContacts) selectUserAdapter.getItem(position)).getContact().getName());
                } catch (Exception e) {
                }
            }
        });
    }

    private void selectUser(String name) {
        Intent intent = new Intent();
        intent.putExtra(MessageSelectUserActivity.EXT_SELECT_NAME, name);
        setResult(RESULT_OK, intent);
        finish();
    }

    private class SelectUserAdapter extends BaseAdapter implements Filterable {

        /**
         * Null until the first search, which makes getCount() return 0.
         */
        private List<SearchContacts> searchResultDatas;
        private ArrayFilter filter;
        private Context context;

        public SelectUserAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            if (searchResultDatas == null) {
                return 0;
            } else {
                return searchResultDatas.size();
            }
        }

        @Override
        public Object getItem(int position) {
            // Indexes the result list directly, so it throws if no search has run yet.
            return searchResultDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View rView;
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater layoutInflater = (LayoutInflater) MessageSelectUserSearchActivity.this.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                rView = layoutInflater
                        .inflate(R.layout.activity_message_user_room_row, null);
                viewHolder.imageView = (ImageView) rView.findViewById(R.id.message_user_room_row_image);
                viewHolder.textView = (TextView) rView.findViewById(R.id.message_user_room_row_text);
                rView.setTag(viewHolder);
            } else {
                rView = convertView;
                viewHolder = (ViewHolder) rView.getTag();
            }
            viewHolder.textView.setText(searchResultDatas.get(position).getContact().getName());
            PicassoUtil.displayPhoto(viewHolder.imageView, searchResultDatas.get(position).getContact());
            return rView;
        }

        @Override
        public ArrayFilter getFilter() {
            if (filter == null) {
                filter = new ArrayFilter();
            }
            return filter;
        }

        public int search(String s) {
            return getFilter().search(s);
        }

        private class ArrayFilter extends Filter {

            private final int filterColor;

            {
                filterColor = BaseApplication.getContext().getResources().getColor(R.color.common_color_blue);
            }

            // 同步过滤并立即刷新列表,返回结果数量
            public int search(String s) {
                // Calls performFiltering directly on the calling thread instead of
                // Filter.filter(), which would run it in the background. The constraint passed to
                // publishResults is not read there.
                FilterResults results = getFilter().performFiltering(s);
                publishResults("", results);

                return results.count;
            }

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                Util.print("search number is: " + prefix);
                // prefix.toString() requires a non-null query; searchUsers always passes one.
                List<SearchContacts> searches = ContactsSearch.searchContactses(mMembers, prefix.toString());
                FilterResults filterResults = new FilterResults();
                // sortSearched sorts in place and returns the same list, so count matches the
                // values.
                filterResults.values = sortSearched(searches);
                filterResults.count = searches.size();
                return filterResults;
            }

            private List<SearchContacts> sortSearched(List<SearchContacts> searches) {
                if (searches == null) {
                    return null;
                }
                // Earlier search index sorts first. Ties go to the name with fewer unmatched
                // characters: at equal index, length 3 with 2 matched (1 left) comes before length
                // 5 with 2 matched (3 left).
                Collections.sort(searches, new Comparator<SearchContacts>() {
                    @Override
                    public int compare(SearchContacts lhs, SearchContacts rhs) {
                        if (lhs.getSearchIndex() == rhs.getSearchIndex()) {
                            return (lhs.getStrLength() - lhs.getMatchLength())
                                    - (rhs.getStrLength() - rhs.getMatchLength());
                        } else {
                            return lhs.getSearchIndex() - rhs.getSearchIndex();
                        }
                    }
                });
                return searches;
            }

            //搜索出结果 调动
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Results are replaced even when empty, so stale rows are dropped. Zero hits
                // invalidate the data set instead of just marking it changed.
                searchResultDatas = (List<SearchContacts>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }

        private class ViewHolder {
            private ImageView imageView;
            private TextView textView;
        }
    }

}
