/*
 * Shows an app's comments in a pull-to-refresh list. The list starts with the comments carried in
 * the App argument and is then replaced or extended by pages fetched from the server. onCreateView
 * reads the argument, wires the list and adapter to the shared mComments list, and starts a
 * refresh. Pulling down reloads the first page and pulling up appends the next one, with the
 * offset field tracking the position. Tapping the comment area opens the comment-creation screen,
 * and an OK result from it triggers another refresh.
 */
package com.zallevan.virsical.activity.appstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseFragment;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.model.App;
import com.zallevan.virsical.model.AppComment;
import com.zallevan.virsical.model.AppCommentsResult;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.ObjectJsonMapper;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppCommentFragment extends BaseFragment {

    private View rootView;
    /**
     * Page size, sent as "length" in every request, and also the step by which offset advances
     * after each successful load.
     */
    private static final int LIST_LENGHT = 20;
    public static final String EXT_APP = "extApp";
    private App mApp;
    /**
     * The adapter holds this same list object, so refresh and load-more change it in place rather
     * than replacing it. If the field were reassigned after initList, the adapter would keep
     * showing the old list.
     */
    private List<AppComment> mComments = new ArrayList<AppComment>();
    private PullToRefreshListView listView;
    private CommentAdapter adapter;
    private TextView noDataTv;
    private RelativeLayout comment_ly;
    /**
     * The offset of the next page to request. refreshList resets it to 0, and each successful
     * response adds LIST_LENGHT. For example, a refresh followed by two load-mores requests
     * offsets 0, 20 and 40.
     */
    private int offset = 0;
    public static final int REQUEST_CODE_ADD_COMMENT = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters here. initParm must fill mComments before initList hands it to the
        // adapter, and refreshList needs the listView and adapter that initList creates.
        rootView = inflater.inflate(R.layout.fragment_app_comment, container, false);
        initParm();
        initList();
        refreshList();
        return rootView;
    }

    private void initParm() {
        // The arguments must carry the App under EXT_APP. If the App is null, mComments stays the
        // initially created empty list. Otherwise the list that getComments returns becomes the
        // adapter's list and is changed by later loads.
        mApp = (App) getArguments().getSerializable(EXT_APP);
        if (mApp != null) {
            mComments = mApp.getComments();
            if (mComments == null) {
                mComments = new ArrayList<AppComment>();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result reloads the list, so a cancelled comment screen leaves the list as it
        // was.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQUEST_CODE_ADD_COMMENT) {
            refreshList();
        }
    }

    private View.OnClickListener onCreateComment = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // REQUEST_CODE_ADD_COMMENT links the returned result to onActivityResult above.
            Intent intent = new Intent(getActivity(), CreateCommentActivity_.class);
            intent.putExtra(AppDetailActivity.EXT_APP_INFO, mApp);
            startActivityForResult(intent, REQUEST_CODE_ADD_COMMENT);
        }
    };

    private void initList() {
        noDataTv = (TextView) rootView.findViewById(R.id.no_data_tv);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.comment_lv);
        // The initial visibility reflects only the comments carried in the App, before any server
        // reply arrives.
        if (mComments == null || mComments.size() == 0) {
            noDataTv.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noDataTv.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        comment_ly = (RelativeLayout) rootView.findViewById(R.id.comment_ly);
        comment_ly.setOnClickListener(onCreateComment);
        adapter = new CommentAdapter(mComments);
        listView.setAdapter(adapter);
        // BOTH enables the two gestures handled below: pull-down calls refreshList and pull-up
        // calls loadMoreList.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreList();
            }
        });
    }

    public void refreshList() {
        RequestListener requestListener = new RequestListener<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {
                // The request went out with offset 0, so after success offset is 20 and the next
                // pull-up asks for the second page.
                offset += LIST_LENGHT;
                listView.onRefreshComplete();
                AppCommentsResult result = ObjectJsonMapper.getObjectBy(jsonObject.toString(), AppCommentsResult.class);
                List<AppComment> newComments = result.getResObjs();
                // Clearing and then adding keeps the same list object the adapter holds, so
                // notifyDataSetChanged shows the new page.
                mComments.clear();
                mComments.addAll(newComments);
                // An empty first page hides the list and shows the no-data text instead.
                if (mComments == null || mComments.size() == 0) {
                    noDataTv.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    noDataTv.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String code, String msg) {
                listView.onRefreshComplete();
                Util.sendToast(getActivity(), msg);
            }
        };
        ReverseRegisterNetworkHelper netWork = new ReverseRegisterNetworkHelper();
        netWork.setRequestListener(requestListener);
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("appId", mApp.getUid());
        parms.put("appFormat", "android");
        parms.put("length", "" + LIST_LENGHT);
        // Reset just before the parameters are built, so a refresh always asks for the first page
        // no matter how far load-more had gone.
        offset = 0;
        parms.put("offsetId", offset + "");
        netWork.sendPostRequest(PrefName.getServerUrl() + "/vclient/appMgr/getAppComments", parms, this);
    }

    private void loadMoreList() {
        RequestListener requestListener = new RequestListener<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {
                // offset advances only on success. After a failed load-more, the next pull-up
                // requests the same page again.
                offset += LIST_LENGHT;
                listView.onRefreshComplete();
                AppCommentsResult result = ObjectJsonMapper.getObjectBy(jsonObject.toString(), AppCommentsResult.class);
                List<AppComment> newComments = result.getResObjs();
                // New rows are appended without clearing, so the earlier pages stay in the list.
                mComments.addAll(newComments);
                if (mComments == null || mComments.size() == 0) {
                    noDataTv.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    noDataTv.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String code, String msg) {
                listView.onRefreshComplete();
                Util.sendToast(getActivity(), msg);
            }
        };
        ReverseRegisterNetworkHelper netWork = new ReverseRegisterNetworkHelper();
        netWork.setRequestListener(requestListener);
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("appId", mApp.getUid());
        parms.put("appFormat", "android");
        parms.put("length", "" + LIST_LENGHT);
        // Unlike refreshList, offset is not reset here, so this request continues from where the
        // last successful load ended.
        parms.put("offsetId", offset + "");
        netWork.sendPostRequest(PrefName.getServerUrl() + "/vclient/appMgr/getAppComments", parms, this);
    }

    private class CommentAdapter extends BaseAdapter {
        /**
         * Set to the fragment's list by the constructor, so changes to mComments appear after
         * notifyDataSetChanged.
         */
        private List<AppComment> comments = new ArrayList<AppComment>();

        public CommentAdapter(List<AppComment> comments) {
            this.comments = comments;
        }

        @Override
        public int getCount() {
            return comments != null ? comments.size() : 0;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // View-holder pattern: a new row is inflated and caches its two TextViews in its tag,
            // while a recycled row reuses the cached ones.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.app_comment_list_row, parent, false);
                holder = new ViewHolder();
                holder.contentView = (TextView) convertView.findViewById(R.id.content);
                holder.infoView = (TextView) convertView.findViewById(R.id.info);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.contentView.setText(comments.get(position).getContents());
            // The comment's userName is used as the id for the contacts-cache lookup.
            String userId = comments.get(position).getUserName();
            ContactsUser contactsUser = null;
            contactsUser = ContactsCacheManager.getInstance().getContactById(userId);
            String info = "";
            // When the user is not in the contacts cache, info stays empty and the row shows no
            // author name.
            if (contactsUser == null) {
            } else {
                info = contactsUser.getName();
            }
            holder.infoView.setText(info);
            return convertView;
        }

        private class ViewHolder {
            public TextView contentView;
            public TextView infoView;
        }
    }
}
