/*
 * Screen that lists a public account's past articles, loading further pages from the server as the
 * user pulls up. After the views are bound, initToolBar reads the "account" extra, sets up the
 * toolbar and list, and requests the first page. sendAccountMsgList shows a non-cancelable spinner
 * and posts the request. On success the parsed items pass through PubAccountDataUpdate into datas,
 * which service() hands to the adapter. onLoadMore asks for older items, using the last shown
 * message id as maxId. A response with no items switches load-more off for good.
 */
package com.zallevan.virsical.activity.pubacount;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.pubacount.adapter.PublicAccountMessageAdapter;
import com.zallevan.virsical.activity.pubacount.pubmodel.PublicAccount;
import com.zallevan.virsical.activity.pubacount.pubmodel.PublicAccountmsgResult;
import com.zallevan.virsical.activity.pubacount.pubmodel.PublicMessageData;
import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.ActivityManagerUtil;
import com.zallevan.virsical.util.ObjectJsonMapper;
import com.zallevan.virsical.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_public_account_history)
public class PublicAccountHistoryActivity extends BaseActivityWithPattern implements
        XListView.IXListViewListener {
    //参数
    private PublicAccount account = null;
    /**
     * Shows the items in datas. It is created in initListView with the same account and put into
     * public-account mode.
     */
    private PublicAccountMessageAdapter adapter;
    @ViewById(R.id.public_account_message_listview)
    XListView listView;
    /**
     * Set true before every load-more request and false once a response carries no items.
     * service() turns off pull-to-load when it is false.
     */
    private boolean isRefresh = true;
    private ProgressDialog progressDialog;
    /**
     * The items currently shown. It is replaced with each converted page and then reworked by
     * service() before being handed to the adapter.
     */
    private List<PublicMessageData> datas = new ArrayList<PublicMessageData>();

    @AfterViews
    void initToolBar() {
        // Registers this screen with the app-wide activity stack kept by ActivityManagerUtil.
        ActivityManagerUtil.getInstance().pushActivity(this);
        account = (PublicAccount) getIntent().getSerializableExtra("account");
        toolbar_title_tv.setText(account.getName());//标题
        toolbar_right_ivbtn.setVisibility(View.GONE);
        toolbar_right_ivbtn.setImageResource(R.drawable.message_people);
        toolbar_right_btn.setVisibility(View.GONE);
        toolbar_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the account detail screen, passing the same PublicAccount under the same "account"
        // key.
        toolbar_right_ivbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("account", account);
                JumpToActivity(PublicAccountDetailActivity_.class, bundle);
            }
        });
        initListView();
        if (account != null) {
            // First page: sinceId and maxId are empty and method is 1, the same method value that
            // onLoadMore uses.
            sendAccountMsgList(account.getAccount(), "", "", 1);
        }
    }

    private void service() {
        // The adapter receives whatever PubAccountDataUpdate returns, not the list passed in, so
        // datas is reassigned before setData.
        datas = PubAccountDataUpdate.getInstance().getAccountMsg(datas);
        adapter.setData(datas);
        adapter.notifyDataSetChanged();
        if (!isRefresh) {
            listView.setPullLoadEnable(false);
        }
    }

    private void initListView() {
        listView.setPullLoadEnable(true);
        adapter = new PublicAccountMessageAdapter(this, listView, account);
        adapter.setPa(true);
        // Only pull-up loading is enabled, which is why onRefresh below is empty.
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {

    }

    private void sendAccountMsgList(String account, String sinceId, String maxId, int method) {
        RequestListener listener = new RequestListener<JSONObject>() {
            @Override
            public void onError(String code, String error) {
                // On failure the dialog is dismissed and the list spinners are stopped. Load-more
                // stays enabled, so pulling up again retries with the same maxId.
                progressDialog.dismiss();
                onLoad();
            }

            @Override
            public void success(JSONObject response) {
                progressDialog.dismiss();
                PublicAccountmsgResult result = ObjectJsonMapper.getObjectBy(response.toString(), PublicAccountmsgResult.class);
                // A missing result, a missing resObj or data list, or an empty list all count as
                // "no more items" and stop further loading.
                if (null == result || null == result.getResObj() || null == result.getResObj().getDatas() || result.getResObj().getDatas().size() < 1) {
                    isRefresh = false;
                    listView.setPullLoadEnable(false);
                } else {
                    datas = PubAccountDataUpdate.getInstance().getAccountMsgData(result.getResObj().getDatas());
                    service();
                    onLoad();
                }
            }
        };
        // A new blocking dialog is created for every request. Because it cannot be cancelled, the
        // user waits until the listener dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog
                .setMessage(getString(R.string.public_account_loading_title));
        progressDialog.setCancelable(false);
        progressDialog.show();
        ReverseRegisterNetworkHelper helper = new ReverseRegisterNetworkHelper();
        helper.setRequestListener(listener);
        Map<String, String> map = new HashMap<>();
        map.put("token", PrefName.getToken());
        map.put("lang", LanguageSetting.getCurrLangStr());
        map.put("pubAccount", account);
        map.put("maxId", maxId);
        map.put("sinceId", sinceId);
        // All form values are strings, so the int method is sent as its decimal text, for example
        // 1 becomes "1".
        map.put("method", method + "");
        helper.sendPostRequest(ServerUrlType.PUBLIC.getUrl() + "/helper/pubaccount/getNewArticleListV2", map, this);
    }

    @Override
    public void onLoadMore() {
        isRefresh = true;
        // Pages backwards. maxId is the id of the last item in datas and sinceId stays empty.
        sendAccountMsgList(account.getAccount(), "", PubAccountDataUpdate.getInstance().getLastMsgId(datas), 1);
    }

    /**
     * Called after every finished request so both list spinners stop. The refresh-time label is
     * set to a fixed text.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }
}
