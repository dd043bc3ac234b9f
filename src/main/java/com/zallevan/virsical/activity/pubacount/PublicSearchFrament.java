/*
 * Shows a searchable list of locally stored public accounts in a ListView, with a search bar at
 * the top. When the view is created, it loads the local accounts and splits them by focus value
 * into a followed section and an unfollowed section. Each section starts with a title row, and the
 * combined rows are kept in allData. Typing a keyword filters allData by name into data, which the
 * adapter shares by reference. Tapping an account row opens a message screen or a detail screen,
 * depending on the account's focus.
 */
package com.zallevan.virsical.activity.pubacount;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.pubacount.adapter.PublicAccountAdapter;
import com.zallevan.virsical.activity.pubacount.pubmodel.PublicAccount;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.view.SearchBarBase;

import java.util.ArrayList;
import java.util.List;

public class PublicSearchFrament extends Fragment{
    /**
     * Rows currently shown. The adapter is given this same list object, so clearing or refilling
     * it changes what the list displays once the adapter is notified.
     */
    private List<PublicAccount> data = new ArrayList<>();
    /**
     * Full row set of section title rows plus accounts. getAccountAll rebuilds it, and the search
     * only reads it.
     */
    private List<PublicAccount> allData = new ArrayList<>();
    private List<PublicAccount> accounts = new ArrayList<>();
    private PublicAccountAdapter adapter;
    private ListView exListView;
    private View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	rootView = inflater.inflate(R.layout.fragment_public_search_list, null);
 
    	// Fills allData before the search bar and list are wired up in initView.
    	getAccountLocal();
        initView();
        
        return rootView;
    }
    
    
   

    private void getAccountLocal() {
    	
    	accounts = PubAccountDataUpdate.getInstance().getAllLocal();
    	getAccountAll(accounts);
    }
    /**
     * Rebuilds allData as: followed title, followed accounts, unfollowed title, unfollowed
     * accounts. Example: accounts A, B, C, D with focus 0, 1, 2, 0 give [follow title, A, D,
     * unfollow title, B, C]. An account with any other focus value is left out.
     */
    private void getAccountAll(List<PublicAccount> lists) {
    	allData.clear();
        List<PublicAccount> accountsFolw = new ArrayList<>();
        List<PublicAccount> accountsUnFolw = new ArrayList<>();
		if (lists.size() > 0) {
			for (PublicAccount userChat : lists) {
				// Marks each account as a content row, so the adapter's getItemViewType picks the
				// account layout for it.
				userChat.setFollow(PublicAccountAdapter.VALUE_TEXT_CONTENT);
				int type = userChat.getFocus();
				switch (type) {
				case 0:
					accountsFolw.add(userChat);
					break;
				case 1:
					accountsUnFolw.add(userChat);
					break;
				case 2:
					accountsUnFolw.add(userChat);
					break;
				default:
					break;
				}
			}
		}
        // The followed title gets type -20 when that section is empty. The adapter shows the
        // title's second text view only for -20, so an empty followed section still shows that
        // extra line.
        allData.add(getFollowType(getString(R.string.public_acount_follow), accountsFolw.size() > 0 ? 0 : -20));
        allData.addAll(accountsFolw);
        allData.add(getFollowType(getString(R.string.public_acount_unfollow), 0));
        allData.addAll(accountsUnFolw);
    }

    /**
     * Builds a placeholder entry that the adapter renders as a section title. Its follow is
     * VALUE_TEXT_TITLE, its name is the title text, and its type carries either the -20 marker or
     * 0. Its blank account makes the click handler ignore it.
     */
    private PublicAccount getFollowType(String nameStr, int type) {
        PublicAccount publicAccount = new PublicAccount();
        publicAccount.setFocus(0);
        publicAccount.setAccount("");
        publicAccount.setFollow(PublicAccountAdapter.VALUE_TEXT_TITLE);
        publicAccount.setIcon("");
        publicAccount.setId(0);
        publicAccount.setIcon("");
        publicAccount.setName(nameStr);
        publicAccount.setIntro("");
        publicAccount.setType(type);
        return publicAccount;
    }

    private void initView() {
        exListView = (ListView) rootView.findViewById(R.id.group_search_elv);

        // The adapter starts on data, which stays empty until a search fills it, so at first the
        // list shows only the search bar.
        adapter = new PublicAccountAdapter(getActivity(), exListView, data);
        View view = new SearchBarBase().create(getActivity(), searchBarCallBack);  
        // The search bar is added as a header view, so it takes list position 0 and each data row
        // sits at its list position minus one.
        exListView.addHeaderView(view);
        exListView.setAdapter(adapter);
        exListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the search bar, and title rows have a blank account, so both are
                // skipped here.
                if (position > 0 && StringUtil.isNotBlank(data.get(position - 1).getAccount())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("account", data.get(position - 1));
                    bundle.putString(PublicAccountMessageActivity.EXT_ACCOUNT_ID, data.get(position - 1).getAccount());
                    bundle.putString(PublicAccountMessageActivity.EXT_ACCOUNT_NAME, data.get(position - 1).getName());
                    Intent intent = new Intent();
                    // Focus 0, the followed section, opens the message screen; focus 1 or 2 opens
                    // the detail screen.
                    if (data.get(position - 1).getFocus() == 0) {
                        intent.setClass(getActivity(), PublicAccountMessageActivity_.class);
                    } else {
                        intent.setClass(getActivity(), PublicAccountDetailActivity_.class);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * Callbacks from the search bar. All of them act on data and the adapter; none of them touch
     * allData.
     */
    private SearchBarBase.SearchBarCallBack searchBarCallBack = new SearchBarBase.SearchBarCallBack() {
        @Override
        public void stopSearch() {
            adapter.setData(data); // 加载原来的数据
            adapter.notifyDataSetChanged();
        }

        @Override
        public void search(String keyword) {
            startSearchPublic(keyword);
        }

        @Override
        public void clearResult() {
            // Empties the shared list in place. This also empties the adapter's list, since both
            // hold the same object.
            data.clear();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void searchLoad(String keyword) {
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Rebuilds data from allData by case-sensitive substring match on the name. Title rows also
     * match when the keyword is part of a section title. An empty keyword matches every named row,
     * because any string contains the empty string.
     */
    private void startSearchPublic(String keyword) {
    	data.clear();
        for (PublicAccount sitebase : allData) {
        	
            // Entries without a name are skipped rather than matched.
            if (sitebase.getName() != null) {
                if (sitebase.getName().contains(keyword)) {
                    data.add(sitebase);
                }
            }
        }
        // Hands the same list back to the adapter, then notifies it so the ListView redraws.
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }
}
