/*
 * Lists public accounts in two sections, followed and not followed, fetched from the server and
 * falling back to the locally saved list. After the views are bound, initToolBar sets up the
 * toolbar, adds a clickable search header that opens a search fragment, and calls service. service
 * shows a blocking spinner and posts the token, the language and a name filter. A successful reply
 * is split into sections by getAccountAll, saved locally and shown through initListView; an error
 * or exception shows the local copy instead. Opening an account sets the update flag, so onResume
 * reloads the list when the user comes back.
 */
package com.zallevan.virsical.activity.pubacount;

import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.pubacount.adapter.PublicAccountAdapter;
import com.zallevan.virsical.activity.pubacount.pubmodel.PublicAccount;
import com.zallevan.virsical.activity.pubacount.pubmodel.PublicAccountResult;
import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.ActivityManagerUtil;
import com.zallevan.virsical.util.ObjectJsonMapper;
import com.zallevan.virsical.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * @decrition 公众号
 */
@EActivity(R.layout.activity_public_account)
public class PublicAccountActivity extends BaseActivityWithPattern {
    @ViewById(R.id.public_account_listview)
    ListView listView;

    @ViewById(R.id.search_rl)
    RelativeLayout search_rl;

    /**
     * Set only when a row opens another screen, and cleared at the start of each request, so
     * onResume refetches once per return from that screen rather than on every resume.
     */
    boolean update = false;
    /**
     * Rows shown by the adapter, in this order: followed title row, followed accounts, unfollowed
     * title row, unfollowed accounts. getAccountAll refills it in place.
     */
    private List<PublicAccount> data = new ArrayList<>();
    private List<PublicAccount> accounts = new ArrayList<>();// 本地获取的公众号列表
    private PublicAccountAdapter adapter;
    private ProgressDialog progressDialog;


    /**
     * 初始化公共
     */
    @AfterViews
    void initToolBar() {
        ActivityManagerUtil.getInstance().pushActivity(this);
        toolbar_title_tv.setText(getString(R.string.public_account_search_title));
        toolbar_right_ivbtn.setVisibility(View.GONE);
        toolbar_right_btn.setVisibility(View.GONE);
        toolbar_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addSearchView();
        service("");

    }

    /**
     * 增加搜索
     */
    private void addSearchView() {
        // Inflated with the list as parent but not attached, so its layout params fit the list;
        // addHeaderView then makes it row 0.
        View convertView = getLayoutInflater().inflate(R.layout.search_header_bt, listView, false);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.search_rl, new PublicSearchFrament());
                // The back stack entry lets the back key remove the search fragment before it
                // finishes the activity.
                fragmentTransaction.addToBackStack("search");
                fragmentTransaction.commit();
            }
        });
        listView.addHeaderView(
                convertView//把标题View 添加到ListView中
        );
    }

    /**
     * 服务器获取
     */
    private void service(final String filter) {
        // Cleared before the request so that a resume following this load does not trigger another
        // one.
        update = false;
        RequestListener myListener = new RequestListener<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                progressDialog.dismiss();
                PublicAccountResult accountResult = ObjectJsonMapper.getObjectBy(response.toString(), PublicAccountResult.class);
                try {
                    // If parsing, saving or rebuilding throws, the list is built from the locally
                    // saved accounts instead.
                    getAccountAll(accountResult.getData().getResObjs());
                    // Runs after getAccountAll, so the saved accounts carry the follow value 1
                    // that it set.
                    PubAccountDataUpdate.getInstance().savePubAccounts(accountResult.getData().getResObjs(), true);
                    initListView();
                } catch (Exception e) {
                    getAccountLocal();
                }
            }

            @Override
            public void onError(String code, String message) {
                progressDialog.dismiss();
                getAccountLocal();
            }
        };
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.public_account_loading_title));
        // Not cancelable, so the list cannot be used until success or onError dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        ReverseRegisterNetworkHelper reqNetWorkHelper = new ReverseRegisterNetworkHelper();
        reqNetWorkHelper.setRequestListener(myListener);
        // 执行向服务器发送请求
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", PrefName.getToken());
        map.put("lang", LanguageSetting.getCurrLangStr());
        // The initial load and the reload on resume both pass an empty filter.
        map.put("name", filter);
        reqNetWorkHelper.sendPostRequest(ServerUrlType.PUBLIC.getUrl() + "/helper/pubaccount/getpubacoount", map, this);
    }

    /**
     * 初始化主要的ListView
     */
    private void initListView() {
        // A new adapter is built on each load, over the same data list.
        adapter = new PublicAccountAdapter(this, listView, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one for the search header: position 1, the first row below it, maps to
                // data index 0, which is the followed title row.
                int pos = position - 1;
                // Title rows have an empty account, so taps on them do nothing.
                if (StringUtil.isNotBlank(data.get(pos).getAccount())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("account", data.get(pos));
                    bundle.putString(PublicAccountMessageActivity.EXT_ACCOUNT_ID, data.get(pos).getAccount());
                    bundle.putString(PublicAccountMessageActivity.EXT_ACCOUNT_NAME, data.get(pos).getName());
                    update = true;
                    // Focus 0 marks a followed account, which opens its messages; any other focus
                    // opens its details.
                    if (data.get(pos).getFocus() == 0) {
                        JumpToActivity(PublicAccountMessageActivity_.class, bundle);
                    } else {
                        JumpToActivity(PublicAccountDetailActivity_.class, bundle);
                    }
                }
            }
        });
    }

    /**
     * 获取所有数据
     *
     * @param list
     */
    private void getAccountAll(List<PublicAccount> list) {
        // Sorts accounts by focus: 0 goes to the followed section, 1 and 2 go to the unfollowed
        // one, and any other value is dropped. Example: focuses [0, 2, 5] give a title row, one
        // followed account, a title row and one unfollowed account.
        data.clear();
        List<PublicAccount> follow = new ArrayList<PublicAccount>();
        List<PublicAccount> unfollow = new ArrayList<PublicAccount>();
        if (list.size() > 0) {
            for (PublicAccount subs : list) {
                subs.setFollow(1);
                switch (subs.getFocus()) {
                    case 1:
                        unfollow.add(subs);
                        break;
                    case 0:
                        follow.add(subs);
                        break;
                    case 2:
                        unfollow.add(subs);
                        break;
                    default:
                        break;
                }
            }
        }
        // The followed title row gets type -20 when that section is empty and 0 otherwise; the
        // unfollowed title row always gets 0.
        data.add(getFollowType(getString(R.string.public_acount_follow), follow.size() <= 0 ? -20 : 0));
        data.addAll(follow);
        data.add(getFollowType(getString(R.string.public_acount_unfollow), 0));
        data.addAll(unfollow);
    }

    /**
     * Builds a section title row in which only the name and type vary; the account is empty, so
     * the row is not clickable.
     */
    private PublicAccount getFollowType(String name, int follor) {
        PublicAccount s = new PublicAccount();
        s.setFocus(0);
        s.setAccount("");
        s.setFollow(0);
        s.setIcon("");
        s.setId(0);
        s.setIcon("");
        s.setName(name);
        s.setIntro("");
        s.setType(follor);
        return s;
    }

    /**
     * 通过关键词查询
     *
     * @param keyword
     */
    private void researchKeyWord(String keyword) {
        // Searches the locally saved accounts by name and rebuilds the list from the matches,
        // without a server call.
        accounts = PubAccountDataUpdate.getInstance().getPubAccountByName(keyword);
        getAccountAll(accounts);
        initListView();

    }

    /**
     * 获取本地数据
     */
    private void getAccountLocal() {

        // Used when the request fails or when its reply cannot be handled.
        accounts = PubAccountDataUpdate.getInstance().getAllLocal();
        getAccountAll(accounts);
        initListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (update) {
            service("");
        }
    }
}
