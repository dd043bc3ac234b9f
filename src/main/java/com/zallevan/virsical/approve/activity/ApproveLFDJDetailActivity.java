/*
 * Shows one approval request: it loads the request's detail from the workflow server, fills the
 * header, form rows, images, attachments and reply list, and shows only the action buttons that
 * the returned permission allows. Each action (agree, dahui, cuiban, audit, zhuanfa) goes through
 * agreeHttp, which posts a typed commit and then reloads the detail through initData. Delete asks
 * for confirmation, posts a delete and closes the screen. Screens opened for a result trigger a
 * reload when they return RESULT_OK. The shared fields lfdjDetail, requestState and comments are
 * replaced on every successful load.
 */
package com.zallevan.virsical.approve.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.ImagePagerActivity;
import com.zallevan.virsical.approve.adpter.ApproveDetailAdapter;
import com.zallevan.virsical.approve.adpter.FileListAdapter;
import com.zallevan.virsical.approve.adpter.MsgImaeAdapter;
import com.zallevan.virsical.approve.bean.FileAttachment;
import com.zallevan.virsical.approve.bean.Permission;
import com.zallevan.virsical.approve.util.DeleteDialog;
import com.zallevan.virsical.approve.util.FeedDialog;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.AppSession;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.activity.SelectContactsActivity_;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.protocol.result.FlowDetails;
import com.zallevan.virsical.protocol.result.LFDJDetail;
import com.zallevan.virsical.protocol.result.LFDJDetailResult;
import com.zallevan.virsical.protocol.result.ReplyComment;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.AppNoScrollerListView;
import com.zallevan.virsical.view.NoScrollGridView;
import com.zallevan.virsical.view.NoScrollListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_lfdj_detail)
public class ApproveLFDJDetailActivity extends ApproveBaseActivty {
    @ViewById
    LinearLayout lin_more, lin_cost_detail_add, lin_agree, lin_flod, lin_audit, lin_feed, lin_func, lin_edit, lin_dahui, lin_delete;
    @ViewById
    TextView view_agree, view_audit, tv_no_feed, tv_all_feed, view_edit, view_dahui, view_flod, view_feed, view_delete, view_bottom;
    @ViewById
    ScrollView sv_approve_detail;
    @ViewById
    AppNoScrollerListView lv_feed;
    @ViewById(R.id.iv_activity_approve_detail_ico)
    ImageView iv_img;
    @ViewById
    TextView tv_name, tv_content, tv_approver, tv_request_state, tv_come;
    @ViewById(R.id.gv_approve_detail_img)
    NoScrollGridView gridView;
    @ViewById(R.id.lv_approve_detail_accessory)
    NoScrollListView listView;
    @ViewById
    LinearLayout lin_flow_detail;

    /**
     * Last loaded detail, assigned only in initData's success callback. The click handlers that
     * read it (edit, flow chart, more, delete) depend on a load having finished first.
     */
    private LFDJDetail lfdjDetail;
    /**
     * Form field rows of the current detail. The list is replaced on each load and drawn into
     * lin_flow_detail.
     */
    private List<FlowDetails> flowDetailses = new ArrayList<FlowDetails>();
    /**
     * URLs for the image grid. The same list instance is handed to the adapter and to
     * ImagePagerActivity, so grid positions and pager indices line up.
     */
    ArrayList<String> images = new ArrayList<String>();
    private MsgImaeAdapter imaeAdapter;
    /**
     * Copied from the loaded detail. setText maps it to a colour and label, and it is passed on to
     * the flow chart and the more dialog.
     */
    private int requestState;
    /**
     * Replies on the request, replaced on each load. lv_feed's click listener indexes this list by
     * row position, so it must match what the ApproveDetailAdapter was built from.
     */
    private List<ReplyComment> comments = new ArrayList<ReplyComment>();
    /**
     * id is the request id used for loading, commenting and committing. come is an optional extra;
     * when it equals "all", a successful action or delete sets RESULT_OK for the caller.
     */
    private String id, come;
    private String content;
    /**
     * Users picked in the contact selector (request code 6). They are read by agreeHttp("zhuanfa")
     * to build the forward list.
     */
    List<ContactsUser> selectContacts;
    /**
     * Attachments parsed by cutFileName. The attachment list's click listener indexes this list,
     * which is the same list the file adapter shows.
     */
    private List<FileAttachment> attachments;
    /**
     * Users already forwarded to. The list grows with each zhuanfa commit and is passed back to
     * the selector as the already-selected set.
     */
    private List<ContactsUser> contacts;

    /**
     * Runs once the views are bound: it resolves the request id, attaches the adapters, starts the
     * first load and wires the three list click handlers.
     */
    @AfterViews
    void init() {
        contacts = new ArrayList<ContactsUser>();
        // With no extras the screen was opened from a URI, and the id comes from its requestId
        // query parameter. Otherwise the caller supplied an "id" string extra.
        if (getIntent().getExtras() == null) {

            id = getIntent().getData().getQueryParameter("requestId");

        } else {
            id = getIntent().getStringExtra("id");

        }
        // May be null. Later checks use "all".equals(come) or isNotBlank, which both tolerate
        // null.
        come = getIntent().getStringExtra("come");
        imaeAdapter = new MsgImaeAdapter(this);
        fileAdapter = new FileListAdapter(this);
        listView.setAdapter(fileAdapter);
        gridView.setAdapter(imaeAdapter);
        initData();
        // Keeps the reply list from taking focus, so it cannot pull the ScrollView away from the
        // top after content loads.
        lv_feed.setFocusable(false);
        // Tapping a reply opens a dialog offering to reply to it or copy its text.
        lv_feed.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                boolean showFeed = false;
                // showFeed is true only when the reply's pid equals this request's id. It is
                // passed to FeedDialog as its first argument.
                if (ApproveLFDJDetailActivity.this.id.equals(comments
                        .get(position).getPid())) {
                    showFeed = true;
                }

                // The callbacks capture position and look up comments at the moment they run, so
                // they see whatever list the last load assigned.
                FeedDialog.INSTANCE.dialog(showFeed,
                        ApproveLFDJDetailActivity.this,
                        new FeedDialog.Dialogcallback() {

                            @SuppressWarnings("deprecation")
                            @Override
                            public void feed() {
                                Bundle bundle = new Bundle();
                                // msgId is the request and replayId is the tapped reply. The
                                // comment screen returns with request code 1, which reloads the
                                // detail.
                                bundle.putString("msgId",
                                        ApproveLFDJDetailActivity.this.id + "");
                                bundle.putString("replayId",
                                        comments.get(position).getId() + "");
                                bundle.putString("flag", "approve");
                                JumpToActivityforResult(DynamicMsgCommentActivity_.class,
                                        bundle, 1);
                            }

                            @SuppressWarnings("deprecation")
                            @Override
                            public void copy() {
                                ClipboardManager cmbl = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                // Copies only when the reply text is not blank, so an empty remark
                                // leaves the clipboard unchanged.
                                if (StringUtil.isNotBlank(comments.get(
                                        position).getRemark())) {
                                    cmbl.setText(comments.get(
                                            position).getRemark());
                                }

                            }
                        });
            }
        });

        // Opens the pager over every image, starting at the tapped one. Position 2 in a
        // three-image grid opens the third URL.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(ApproveLFDJDetailActivity.this,
                        ImagePagerActivity.class);
                intent.putExtra("image_urls", images);
                intent.putExtra("image_index", position);
                startActivity(intent);

            }
        });
        // Hands the tapped attachment's URL to any app that handles ACTION_VIEW for that URI.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onItemClick(AdapterView<?> parent, View convertView,
                                    final int position, long id) {


                Uri uri = Uri.parse(attachments.get(position).getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });
    }

    /**
     * The more menu gathers edit, cuiban, delete, fold and zhuanfa. Each callback reproduces the
     * matching single-button handler or starts its own flow.
     */
    @Click(R.id.lin_more)
    void moreClick() {
        // judgePermission, the only code here that shows lin_more, runs after lfdjDetail is
        // assigned, so getPermission reads a loaded detail.
        FeedDialog.INSTANCE.dialogMore(lfdjDetail.getPermission(), this, requestState,
                new FeedDialog.MoreCallback() {
                    @Override
                    public void edit() {
                        Bundle bundle = new Bundle();

                        bundle.putString("come", "detail");
                        bundle.putString("requestId",
                                lfdjDetail.getRequestId());
                        bundle.putString("mid",
                                lfdjDetail.getWorkflowId());
                        // Request code 4 reloads the detail when the edit screen returns
                        // RESULT_OK.
                        JumpToActivityforResult(ApproveCustomActivity_.class, bundle, 4);
                    }

                    @Override
                    public void cuiban() {
                        agreeHttp("cuiban");

                    }

                    @Override
                    public void delete() {
                        // Type 1 and a null object are passed to the shared confirm dialog; only
                        // its callback matters here, and it calls the activity's delete().
                        DeleteDialog.INSTANCE.dialog(1, ApproveLFDJDetailActivity.this, null,
                                new DeleteDialog.Dialogcallback() {

                                    @Override
                                    public void dialogdo(Object vacation, int position) {
                                        ApproveLFDJDetailActivity.this.delete();
                                    }

                                });

                    }

                    @Override
                    public void fold() {
                        Bundle bundle = new Bundle();
                        bundle.putInt("requestState", requestState);
                        bundle.putString("requestId",
                                lfdjDetail.getRequestId());
                        bundle.putString("mid",
                                lfdjDetail.getWorkflowId());
                        // Opens the flow chart without waiting for a result, so returning from it
                        // does not reload.
                        JumpToActivity(FlowChartActivity_.class, bundle);

                    }

                    // Opens the contact picker with the users already forwarded to. The answer
                    // comes back under request code 6, and onActivityResult then commits zhuanfa.
                    @Override
                    public void zhuanfa() {
                        Intent intent = new Intent();
                        intent.setClass(ApproveLFDJDetailActivity.this, SelectContactsActivity_.class);

                        // ArrayList is Serializable, so the cast lets the list travel as an intent
                        // extra.
                        intent.putExtra("had.select.contacts",
                                (Serializable) contacts);
                        intent.setAction("action_select_no_local");
                        ApproveLFDJDetailActivity.this.startActivityForResult(
                                intent, 6);

                    }
                });

    }

    /**
     * Same flow chart launch as the more menu's fold option, reachable as a standalone button.
     */
    @Click(R.id.lin_flod)
    void flodClick() {
        Bundle bundle = new Bundle();
        bundle.putInt("requestState", requestState);
        bundle.putString("requestId", lfdjDetail.getRequestId());
        bundle.putString("mid", lfdjDetail.getWorkflowId());
        JumpToActivity(FlowChartActivity_.class, bundle);
    }

    /**
     * Commits type 5. The button is shown only under permission 5 when isAntiAudit is true.
     */
    @Click(R.id.lin_audit)
    void auditClick() {
        agreeHttp("audit");
    }

    /**
     * Opens an input dialog first. The entered text is stored in content before agreeHttp("dahui")
     * reads it as the reason.
     */
    @Click(R.id.lin_dahui)
    void dahuiClick() {
        FeedDialog.INSTANCE.dialogDaHui(this, new FeedDialog.DahuiCallback() {
            @Override
            public void sure(String comments) {
                // The parameter named comments shadows the field; only content is written here.
                content = comments;
                agreeHttp("dahui");

            }
        });
    }

    /**
     * Commits type 1 with an empty fromData.
     */
    @Click(R.id.lin_agree)
    void agreeClick() {
        agreeHttp("agree");
    }

    /**
     * Same edit launch as the more menu, using request code 4 so a saved edit reloads the detail.
     */
    @Click(R.id.lin_edit)
    void editClick() {
        Bundle bundle = new Bundle();

        bundle.putString("come", "detail");
        bundle.putString("requestId",
                lfdjDetail.getRequestId());
        bundle.putString("mid",
                lfdjDetail.getWorkflowId());
        this.JumpToActivityforResult(ApproveCustomActivity_.class, bundle, 4);

    }

    /**
     * Builds one commit to the workflow server. The type string picks the numeric action: agree 1,
     * dahui 2, cuiban 3, zhuanfa 4, audit 5. It also picks the JSON fromData payload, shaped
     * {"main":{...}}. Any other string sends only workflowId, requestId and token. On result 0 it
     * reloads and shows a toast for the action; otherwise it shows the server's message.
     */
    private void agreeHttp(final String type) {
        RequestListener fileListener = new RequestListener<BaseResult>() {
            @Override
            public void success(BaseResult result) {
                // The try covers the reload and toasts, so an exception there is printed instead
                // of crashing the callback.
                try {
                    if (result.getResult() == 0) {
                        if ("all".equals(come)) {
                            setResult(RESULT_OK);
                        }
                        // initData shows its own progress bar before this hides the commit's, so
                        // the loading indicator stays until the reload ends.
                        initData();
                        hideProgBar();
                        if (type.equals("agree")) {
                            Util.sendToast(getString(R.string.agree));
                        } else if (type.equals("cuiban")) {
                            Util.sendToast(getString(R.string.cuiban_success));
                        } else if (type.equals("dahui")) {
                            Util.sendToast(getString(R.string.been_back));
                        } else if (type.equals("audit")) {
                            Util.sendToast(getString(R.string.audit_success));
                        } else if (type.equals("zhuanfa")) {
                            Util.sendToast(getString(R.string.zhuanfa_success));
                        }
                    } else {
                        Util.sendToast(result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs for any server result, including non-zero, so a caller opened with come
                // "all" gets RESULT_OK after every answered commit.
                if ("all".equals(come)) {
                    setResult(RESULT_OK);
                }

            }

            // A network error only hides the progress bar; the screen keeps its current data.
            @Override
            public void onError(String errorCode, String errorMessage) {
                hideProgBar();
            }
        };
        // keyValues is the form body. main and fromData are nested into a JSON string for the
        // actions that carry a reason.
        Map<String, String> keyValues = new HashMap<String, String>();
        Map<String, String> main = new HashMap<String, String>();
        Map<String, Map> fromData = new HashMap<String, Map>();
        // agree and audit send an empty fromData string rather than omitting the key.
        if (type.equals("agree")) {
            keyValues.put("type", "1");
            keyValues.put("fromData", "");
        } else if (type.equals("cuiban")) {
            // cuiban uses a fixed reason text and sets isSendMsg to "1".
            main.put("reason", "请尽快办理");
            main.put("isSendMsg", "1");
            fromData.put("main", main);
            keyValues.put("fromData", JSONUtils.toJsonString(fromData));
            keyValues.put("type", "3");
        } else if (type.equals("dahui")) {
            main.put("reason", content);
            fromData.put("main", main);
            keyValues.put("fromData", JSONUtils.toJsonString(fromData));
            keyValues.put("type", "2");
        } else if (type.equals("audit")) {
            keyValues.put("type", "5");
            keyValues.put("fromData", "");
        } else if (type.equals("zhuanfa")) {
            // selectContacts is non-empty here because onActivityResult calls this only after
            // checking isEmpty. Each user is also added to contacts before the request is sent.
            StringBuilder userIds = new StringBuilder("");
            for (ContactsUser user : selectContacts) {
                contacts.add(user);
                userIds.append(user.getUserId()).append(",");
            }
            main.put("reason", "");
            main.put("isOwn", "1");
            // Drops the trailing comma. Users u1 and u2 build "u1,u2," and the substring yields
            // "u1,u2".
            main.put("forwardPerson", userIds.substring(0, userIds.length() - 1));
            fromData.put("main", main);
            keyValues.put("fromData", JSONUtils.toJsonString(fromData));
            keyValues.put("type", "4");
        }
        // These keys are set for every type, so the commit always names the workflow, the request
        // and the session token.
        keyValues.put("workflowId", lfdjDetail.getWorkflowId());
        keyValues.put("requestId", id);
        keyValues.put("token", PrefName.getToken());

        this.showProgBar(getString(R.string.public_account_loading_title));

        ObjectNetworkHelper mNetworkHelper = new ObjectNetworkHelper(fileListener);
        // The commit goes through the upload-request path with the three file arguments null, so
        // only the key-value fields are sent.
        mNetworkHelper.addOAUploadFileRequest(ServerUrlType.WKF.getUrl() + AppSession.COMMIT_FLOW, null,
                null, null, keyValues, this);
    }

    /**
     * Opens the comment screen for the request itself, with no replayId. Request code 1 reloads on
     * return.
     */
    @Click(R.id.lin_feed)
    void feedClick() {
        Bundle bundle = new Bundle();
        bundle.putString("msgId", id + "");
        bundle.putString("flag", "approve");
        this.JumpToActivityforResult(DynamicMsgCommentActivity_.class, bundle, 1);
    }

    /**
     * Same confirmation and delete as the more menu's delete option.
     */
    @Click(R.id.lin_delete)
    void deleteClick() {
        DeleteDialog.INSTANCE.dialog(1, this, null,
                new DeleteDialog.Dialogcallback() {

                    @Override
                    public void dialogdo(Object vacation, int position) {
                        delete();
                    }

                });

    }

    /**
     * Colours and labels the state text for states 0, 2 and 3. Any other value leaves the text and
     * colour from the previous load or the layout.
     */
    private void setText() {
        switch (requestState) {
            case 0:
                tv_request_state.setTextColor(getResources().getColor(
                        R.color.common_color_blue));
                tv_request_state.setText(R.string.approving);
                break;
            case 2:
                tv_request_state.setTextColor(getResources().getColor(
                        R.color.meeting_detail_fcuser));
                tv_request_state.setText(R.string.approved);
                break;
            case 3:
                tv_request_state.setTextColor(getResources().getColor(
                        R.color.meeting_status_colse));
                tv_request_state.setText(R.string.been_back);
                break;
        }
    }

    /**
     * Posts token, requestId and appFlag "0", then rebuilds the whole screen from the result. It
     * is called on start, after every successful commit and on RESULT_OK for request codes 1, 2, 4
     * and 5. The progress bar shown here is hidden at the end of either callback.
     */
    private void initData() {
        showProgBar(getString(R.string.public_account_loading_title));
        RequestListener listener = new RequestListener<LFDJDetailResult>() {
            @Override
            public void success(LFDJDetailResult result) {
                lfdjDetail = result.getResObj();
                // flowDetailses is replaced wholesale, so rows from a previous load are kept only
                // when the new list is empty.
                flowDetailses = lfdjDetail.getFlowDetails();
                setToolbarTitle(lfdjDetail.getWorkflowName());
                PicassoUtil.displayPhotoClearCache(iv_img, lfdjDetail.getCreateUserPic());
                // Each row is freshly inflated and shows "name:" with its value. The container is
                // cleared first, so repeated loads do not duplicate rows.
                if (!flowDetailses.isEmpty()) {
                    lin_flow_detail.removeAllViews();
                    for (int i = 0; i < flowDetailses.size(); i++) {
                        View mView = LayoutInflater.from(ApproveLFDJDetailActivity.this).inflate(R.layout.activity_lfdj_detail_add, null);
                        TextView tv_key = (TextView) mView.findViewById(R.id.tv_key);
                        TextView tv_value = (TextView) mView.findViewById(R.id.tv_value);
                        // Field types 4 and 3 hold a number as a string, which Long.parseLong
                        // converts before TimeUtil formats it. Any other type is shown as the raw
                        // text.
                        if (flowDetailses.get(i).getFormFieldType() == 4) {
                            tv_value.setText(TimeUtil.getShiJian(Long.parseLong(flowDetailses.get(i).getFormDefaultValue())));
                        } else if (flowDetailses.get(i).getFormFieldType() == 3) {
                            tv_value.setText(TimeUtil.getTimeZh(Long.parseLong(flowDetailses.get(i).getFormDefaultValue())));
                        } else {
                            tv_value.setText(flowDetailses.get(i).getFormDefaultValue());
                        }
                        tv_key.setText(flowDetailses.get(i).getFormFieldName() + ":");
                        lin_flow_detail.addView(mView);
                    }
                }
                // Assigned before setText, which reads the field rather than taking a parameter.
                requestState = lfdjDetail.getRequestState();
                setText();
                // Reassigns the list the reply click listener indexes, just before a new adapter
                // over it is set below.
                comments = lfdjDetail.getComment();
                tv_name.setText(lfdjDetail.getCreateUser());
                tv_come.setText(
                        TimeUtil.getDateTimeZh(lfdjDetail.getCreateTime())
                                + getString(R.string.approve_initiate));
                tv_content.setText(lfdjDetail.getContent());

                tv_approver.setText(lfdjDetail.getOperators());
                // picUrl holds one URL or several joined by commas. "a.jpg,b.jpg" becomes two grid
                // entries, while a value with no comma is added whole.
                if (!StringUtil.isBlank(lfdjDetail.getPicUrl())) {
                    images.clear();
                    if (lfdjDetail.getPicUrl().contains(",")) {
                        String[] s = lfdjDetail.getPicUrl().split(",");
                        for (int i = 0; i < s.length; i++) {
                            images.add(s[i]);
                        }
                    } else {
                        images.add(lfdjDetail.getPicUrl());
                    }
                    // A blank picUrl gives the adapter a new empty list, so images from the
                    // previous load disappear. The images field itself is cleared only when picUrl
                    // is not blank.
                    imaeAdapter.setObjects(images);
                    imaeAdapter.notifyDataSetChanged();
                } else {
                    ArrayList<String> list = new ArrayList<String>();
                    imaeAdapter.setObjects(list);
                    imaeAdapter.notifyDataSetChanged();
                }
                // docUrl is a JSON object parsed by cutFileName. A blank value shows an empty
                // attachment list.
                if (!StringUtil.isBlank(lfdjDetail.getDocUrl())) {
                    fileAdapter.setObjects(cutFileName(lfdjDetail.getDocUrl()));
                    fileAdapter.notifyDataSetChanged();
                } else {
                    ArrayList<FileAttachment> files = new ArrayList<FileAttachment>();
                    fileAdapter.setObjects(files);
                    fileAdapter.notifyDataSetChanged();
                }

                // Button visibility is recomputed on every load, since permissions can change
                // after an action such as agree.
                judgePermission(lfdjDetail.getPermission());
                // With no replies only the "no feed" label shows. Otherwise the label reads as the
                // reply-all text followed by the count, e.g. "(3)" for three replies.
                if (comments.isEmpty()) {
                    tv_all_feed.setVisibility(View.GONE);
                    tv_no_feed.setVisibility(View.VISIBLE);
                } else {
                    tv_no_feed.setVisibility(View.GONE);
                    tv_all_feed.setVisibility(View.VISIBLE);
                    if (comments.size() > 0) {
                        tv_all_feed.setText(getString(
                                R.string.approve_reply_all) + "("
                                + comments.size() + ")");
                    } else {
                        tv_all_feed.setText(getString(R.string.approve_reply_all));
                    }
                    ApproveDetailAdapter adapter = new ApproveDetailAdapter(
                            ApproveLFDJDetailActivity.this, comments,
                            lv_feed);
                    lv_feed.setAdapter(adapter);

                }
                // Posted so the scroll runs after the layout pass triggered by the new content;
                // scrolling now would act on the old layout.
                sv_approve_detail.post(new Runnable() {
                    public void run() {
                        sv_approve_detail.scrollTo(0, 0);
                    }
                });
                hideProgBar();
            }

            // On a failed load the action bar and bottom view are hidden, so no action can run
            // against a missing detail.
            @Override
            public void onError(String errorCode, String errorMessage) {
                lin_func.setVisibility(View.GONE);
                view_bottom.setVisibility(View.GONE);
                System.out.println(errorMessage);
                hideProgBar();
            }
        };
        // The same token and requestId pair identifies the request in the commit and delete calls.
        Map<String, String> keyValues = new HashMap<String, String>();
        keyValues.put("token", PrefName.getToken());
        keyValues.put("requestId", id);
        keyValues.put("appFlag", "0");

        new ObjectNetworkHelper(listener).sendPostRequest(
                ServerUrlType.WKF.getUrl() + AppSession.GET_APPROVE_DETAIL, keyValues,
                this);
    }

    // Turns a JSON object of file name -> URL into attachment entries
    private List<FileAttachment> cutFileName(String content) {
        // Each key becomes a display name and each value a URL. {"report.pdf": <its URL>} yields
        // one attachment whose name is "report.pdf". The field attachments is replaced, so list
        // clicks resolve against this parse.
        Map map = JSONUtils.fromJson(content, Map.class);
        attachments = new ArrayList<FileAttachment>();
        FileAttachment fileAttachment;
        // Entries come out in the iteration order of the Map that JSONUtils returns, which is the
        // order the adapter shows.
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            fileAttachment = new FileAttachment();
            Map.Entry entry = (Map.Entry) iter.next();
            fileAttachment.setDocName(entry.getKey().toString());
            fileAttachment.setUrl(entry.getValue().toString());
            attachments.add(fileAttachment);
        }
        return attachments;
    }


    /**
     * Maps the permission code to the visible buttons. allGone first hides every button but
     * lin_func, then each case turns some back on. Codes outside 0 to 5 leave all those buttons
     * hidden. isEdit, isDelete and isAntiAudit add buttons only in the cases that check them.
     */
    private void judgePermission(Permission permission) {
        allGone();
        // Case 1 shows feed, more and, when isEdit, edit. isDelete shows delete; otherwise flow
        // chart shows in its place.
        switch (permission.getPermission()) {
            case 1:
                lin_func.setVisibility(View.VISIBLE);
                lin_feed.setVisibility(View.VISIBLE);
                view_feed.setVisibility(View.VISIBLE);
                if (permission.isEdit()) {
                    lin_edit.setVisibility(View.VISIBLE);
                    view_edit.setVisibility(View.VISIBLE);
                }
                lin_more.setVisibility(View.VISIBLE);
                if (permission.isDelete()) {
                    lin_delete.setVisibility(View.VISIBLE);
                    view_delete.setVisibility(View.VISIBLE);
                } else {
                    view_flod.setVisibility(View.VISIBLE);
                    lin_flod.setVisibility(View.VISIBLE);
                }
                break;
            // Case 0 never shows lin_func, so it keeps the visibility the layout or an earlier
            // load gave it.
            case 0:
                if (permission.isDelete()) {
                    lin_delete.setVisibility(View.VISIBLE);
                    view_delete.setVisibility(View.VISIBLE);
                }
                if (permission.isEdit()) {
                    lin_edit.setVisibility(View.VISIBLE);
                    view_edit.setVisibility(View.VISIBLE);
                }
                break;

            // Cases 2 and 3 are identical: feed and flow chart, plus delete when isDelete.
            case 2:
                lin_func.setVisibility(View.VISIBLE);
                lin_feed.setVisibility(View.VISIBLE);

                view_flod.setVisibility(View.VISIBLE);
                lin_flod.setVisibility(View.VISIBLE);
                if (permission.isDelete()) {
                    lin_delete.setVisibility(View.VISIBLE);
                    view_delete.setVisibility(View.VISIBLE);
                }
                break;

            case 3:
                lin_func.setVisibility(View.VISIBLE);
                lin_feed.setVisibility(View.VISIBLE);

                view_flod.setVisibility(View.VISIBLE);
                lin_flod.setVisibility(View.VISIBLE);
                if (permission.isDelete()) {
                    lin_delete.setVisibility(View.VISIBLE);
                    view_delete.setVisibility(View.VISIBLE);
                }
                break;

            // Case 4 is the only one showing agree and dahui, together with feed and more.
            case 4:
                lin_func.setVisibility(View.VISIBLE);
                lin_agree.setVisibility(View.VISIBLE);
                view_agree.setVisibility(View.VISIBLE);
                lin_dahui.setVisibility(View.VISIBLE);
                view_dahui.setVisibility(View.VISIBLE);
                view_feed.setVisibility(View.VISIBLE);
                lin_feed.setVisibility(View.VISIBLE);

                lin_more.setVisibility(View.VISIBLE);
                break;

            // Case 5 adds audit when isAntiAudit, next to feed, flow chart and an optional delete.
            case 5:
                lin_func.setVisibility(View.VISIBLE);
                lin_feed.setVisibility(View.VISIBLE);

                view_flod.setVisibility(View.VISIBLE);
                lin_flod.setVisibility(View.VISIBLE);

                if (permission.isAntiAudit()) {
                    lin_audit.setVisibility(View.VISIBLE);
                    view_audit.setVisibility(View.VISIBLE);
                }
                if (permission.isDelete()) {
                    lin_delete.setVisibility(View.VISIBLE);
                    view_delete.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Resets every toggled button and its paired view to GONE so no button carries over from the
     * previous permission. lin_func is not reset here.
     */
    private void allGone() {
        lin_agree.setVisibility(View.GONE);
        view_agree.setVisibility(View.GONE);
        lin_dahui.setVisibility(View.GONE);
        view_dahui.setVisibility(View.GONE);
        lin_flod.setVisibility(View.GONE);
        view_flod.setVisibility(View.GONE);
        lin_audit.setVisibility(View.GONE);
        view_audit.setVisibility(View.GONE);
        lin_edit.setVisibility(View.GONE);
        view_edit.setVisibility(View.GONE);
        lin_feed.setVisibility(View.GONE);
        view_feed.setVisibility(View.GONE);
        lin_more.setVisibility(View.GONE);
        lin_delete.setVisibility(View.GONE);
        view_delete.setVisibility(View.GONE);
    }


    /**
     * Only RESULT_OK is handled. Codes 1, 2, 4 and 5 reload the detail, and code 6 carries the
     * picked contacts for a forward.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    initData();
                    break;
                case 2:

                    initData();
                    break;
                case 4:

                    initData();
                    break;
                case 5:
                    initData();
                    break;
                // The selector's intent may be null or hold no users. In either case no zhuanfa
                // commit is sent.
                case 6:
                    if (data != null) {
                        selectContacts = BaseContactsActivity.Selected.loadSelected(data);
                        if (!selectContacts.isEmpty()) {
                            agreeHttp("zhuanfa");
                        }
                    }
                    break;
            }
        }

    }

    /**
     * Posts only requestId, taken from the loaded detail, to the delete endpoint. On success it
     * shows a toast, sets RESULT_OK when come is "all", and closes the screen. On error it shows
     * the server's message and stays open.
     */
    private void delete() {
        RequestListener fileListener = new RequestListener<BaseResult>() {
            @Override
            public void success(BaseResult result) {
                Util.sendToast(ApproveLFDJDetailActivity.this, getString(
                        R.string.delete_success));
                if (StringUtil.isNotBlank(come)) {
                    if (come.equals("all")) {
                        setResult(RESULT_OK);
                    }
                }
                // finish only schedules the close, so hideProgBar after it still runs on a live
                // activity.
                finish();

                hideProgBar();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                Util.sendToast(ApproveLFDJDetailActivity.this, errorMessage);
                hideProgBar();
            }
        };
        this.showProgBar(getString(R.string.public_account_loading_title));
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("requestId", lfdjDetail.getRequestId());
        ObjectNetworkHelper helper = new ObjectNetworkHelper(fileListener);
        helper.sendPostRequest(ServerUrlType.WKF.getUrl() + AppSession.DELETE_APPROVE_URL, map, this);
    }

    /**
     * Returning true asks ApproveBaseActivty to show the toolbar, whose title initData sets to the
     * workflow name.
     */
    @Override
    protected boolean showToolBar() {
        return true;
    }

}
