/*
 * Shows one approval request in detail and lets the user act on it. init reads the request id from
 * the launching intent and async asks the server for the detail; initData's callback stores the
 * result in costApplyDetail, requestId and requestState, then fills the header, images,
 * attachments, cost rows and comments and picks the action buttons through judgePermission. Every
 * action handler reads costApplyDetail, so these actions only work once a load has succeeded.
 * Agree, send-back, urge, audit and forward all go through agreeHttp; a success there, or a
 * RESULT_OK from a screen started with request code 1, 5 or 7, starts a fresh async load.
 */
package com.zallevan.virsical.approve.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.AppSession;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.activity.SelectContactsActivity_;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.protocol.result.CostApplyDetail;
import com.zallevan.virsical.protocol.result.CostApplyDetailResult;
import com.zallevan.virsical.protocol.result.CostReplyDetail;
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

/**
 * 审批通用的详情界面
 */
@EActivity(R.layout.activity_approve_detail)
public class ApproveLeaveDetailActivity extends ApproveBaseActivty {
    /**
     * 附件list
     */
    @ViewById(R.id.lv_approve_detail_accessory)
    NoScrollListView listView;
    /**
     * 图片展示
     */
    @ViewById(R.id.gv_approve_detail_img)
    NoScrollGridView gridView;
    /**
     * 用于区分标识界面
     */
    private String come;
    /**
     * 请求id
     */
    private String requestId;

    /**
     * 返回详情实体
     */
    private CostApplyDetail costApplyDetail;

    /**
     * 时长/金额图标
     */
    @ViewById
    ImageView iv_type;
    /**
     * 类型图标
     */
    @ViewById
    ImageView iv_type_for;
    /**
     * 请假天数/金额
     */
    @ViewById
    TextView tv_type;
    /**
     * 类型
     */
    @ViewById
    TextView tv_type_for;
    /**
     * 部门
     */
    @ViewById
    TextView tv_dept;
    /**
     * Department row: initData hides it for the "QJ" prefix and shows it for "FYSQ" and "BX".
     */
    @ViewById
    RelativeLayout relat_dept;
    /**
     * 费用布局
     */
    @ViewById
    RelativeLayout relat_feiyong;
    /**
     * 填写内容
     */
    @ViewById
    TextView tv_content;
    /**
     * 时间
     */
    @ViewById
    TextView tv_time;
    /**
     * 审批人
     */
    @ViewById
    TextView tv_approver;
    /**
     * 发起时间
     */
    @ViewById
    TextView tv_come;
    /**
     * 姓名
     */
    @ViewById
    TextView tv_name;
    /**
     * 打回的理由
     */
    private String content;
    /**
     * Each view_* text view below is shown or hidden together with its matching lin_* layout by
     * allGone and judgePermission.
     */
    @ViewById
    TextView view_agree;
    @ViewById
    TextView view_dahui;
    @ViewById
    TextView view_audit;
    @ViewById
    TextView view_edit;
    @ViewById
    TextView view_flod;
    @ViewById
    TextView view_feed;
    @ViewById
    TextView view_delete;
    /**
     * 同意
     */
    @ViewById
    LinearLayout lin_agree;
    /**
     * 打回
     */
    @ViewById
    LinearLayout lin_dahui;
    /**
     * 审核
     */
    @ViewById
    LinearLayout lin_audit;
    /**
     * 编辑
     */
    @ViewById
    LinearLayout lin_edit;
    /**
     * 流程图
     */
    @ViewById
    LinearLayout lin_flod;

    /**
     * 反馈
     */
    @ViewById
    LinearLayout lin_feed;
    /**
     * 删除
     */
    @ViewById
    LinearLayout lin_delete;
    /**
     * 更多
     */
    @ViewById
    LinearLayout lin_more;
    /**
     * Bar holding the action buttons. Most permission cases show it and a failed detail load hides
     * it; allGone leaves it alone.
     */
    @ViewById
    LinearLayout lin_func;
    /**
     * Bottom view that the detail request's onError hides together with lin_func.
     */
    @ViewById
    TextView view_bottom;
    /**
     * 评论listview
     */
    @ViewById
    AppNoScrollerListView lv_feed;
    /**
     * 用于每次刷新数据，将显示最新的
     */
    @ViewById
    ScrollView sv_approve_detail;
    /**
     * 全部回复
     */
    @ViewById
    TextView tv_all_feed;
    /**
     * 暂无回复
     */
    @ViewById
    TextView tv_no_feed;
    /**
     * 请求状态
     */
    @ViewById
    TextView tv_request_state;
    /**
     * 请求状态
     */
    private int requestState;
    /**
     * 联系人
     */
    private List<ContactsUser> contacts;
    /**
     * 头像
     */
    @ViewById(R.id.iv_activity_approve_detail_ico)
    ImageView iv_img;
    /**
     * Image URLs split from the detail's picUrl. The same list object is handed to imaeAdapter and
     * sent to ImagePagerActivity, so a grid position indexes into it directly.
     */
    ArrayList<String> images = new ArrayList<>();
    /**
     * 评论数据源
     */
    private List<ReplyComment> comments = new ArrayList<>();
    /**
     * 系统信息的ID
     */
    private long msgId;
    /**
     * Holds one inflated row per cost detail item for the "FYSQ" and "BX" prefixes; it is emptied
     * before each refill.
     */
    @ViewById
    LinearLayout lin_cost_detail_add;
    /**
     * 传递过来的审批请求ID
     */
    private String id;
    /**
     * Image and attachment adapters are created once in init and get new data on every load.
     */
    private MsgImaeAdapter imaeAdapter;
    private FileListAdapter fileAdapter;
    /**
     * Contacts returned by the picker started with request code 6. agreeHttp("zhuanfa") reads this
     * list and must get at least one entry.
     */
    private List<ContactsUser> selectContacts;

    @AfterViews
    void init() {
        // Starts empty and gains each forwarded contact, so the next forward opens the picker with
        // them preselected.
        contacts = new ArrayList<>();
        // A launch through a URI carries no extras, so the id comes from the URI's "requestId"
        // query parameter; any other launch passes it as the "id" extra.
        if (getIntent().getExtras() == null) {
            id = getIntent().getData().getQueryParameter("requestId");
        } else {
            id = getIntent().getStringExtra("id");
        }
        // When "come" is "all", a successful action or delete sets RESULT_OK for the caller.
        come = getIntent().getStringExtra("come");
        imaeAdapter = new MsgImaeAdapter(this);
        fileAdapter = new FileListAdapter(this);
        listView.setAdapter(fileAdapter);
        gridView.setAdapter(imaeAdapter);
        // Loading starts here only after the adapters are attached, so the success callback can
        // fill them right away.
        async();
        lv_feed.setFocusable(false);
        lv_feed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Marks whether the tapped comment's pid equals this request's id. FeedDialog
                // receives the flag together with reply and copy callbacks.
                boolean tag = id.equals(comments.get(position).getPid());
                FeedDialog.INSTANCE.dialog(tag, ApproveLeaveDetailActivity.this, new FeedDialog.Dialogcallback() {
                    @Override
                    public void feed() {
                        Bundle bundle = new Bundle();
                        // The "msgId" key carries the request id from the intent, not the msgId
                        // field. Request code 1 makes onActivityResult reload the detail.
                        bundle.putString("msgId", "" + id);
                        bundle.putString("replayId", "" + comments.get(position).getId());
                        bundle.putString("flag", "approve"); // approve、message
                        JumpToActivityforResult(DynamicMsgCommentActivity_.class, bundle, 1);
                    }

                    @Override
                    public void copy() {
                        // Copies the comment text only when it is non-blank, so a blank remark
                        // leaves the clipboard unchanged.
                        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        if (StringUtil.isNotBlank(comments.get(position).getRemark())) {
                            cmb.setText(comments.get(position).getRemark());
                        }
                    }
                });
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ApproveLeaveDetailActivity.this,
                        ImagePagerActivity.class);
                // Sends the whole image list with the tapped index, so the pager opens on the same
                // picture.
                intent.putExtra("image_urls", images);
                intent.putExtra("image_index", position);
                startActivity(intent);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // attachments is the same list cutFileName gave to fileAdapter, so a row position
                // maps to the matching URL. The URL is opened with ACTION_VIEW.
                Uri uri = Uri.parse(attachments.get(position).getUrl());
                //打开默认浏览器
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    /**
     * 异步执行获取数据
     */
    private void async() {
        // initData only sends the request, so this method returns before any data arrives;
        // initData's success and error callbacks hide the bar.
        showProgBar(getString(R.string.public_account_loading_title));
        BaseApplication.doInMain(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });
    }

    /**
     * 更多 打开设置界面
     */
    @Click(R.id.lin_more)
    void moreClick() {
        // Passes the loaded permission and requestState to the "more" dialog, which calls back the
        // action the user picks.
        FeedDialog.INSTANCE.dialogMore(costApplyDetail.getPermission(),
                ApproveLeaveDetailActivity.this, requestState, new FeedDialog.MoreCallback() {
                    @Override
                    public void edit() {
                        // Picks the edit screen from the request prefix. Request code 7 makes
                        // onActivityResult reload after an edit is saved.
                        Class<?> mclass = null;
                        if (costApplyDetail.getPrefix().equals("QJ")) {
                            mclass = ApproveLeaveActivity_.class;
                        } else if (costApplyDetail.getPrefix().equals("FYSQ")) {
                            mclass = CostApplyActivity_.class;
                        } else if (costApplyDetail.getPrefix().equals("BX")) {
                            mclass = ApproveReimbursementActivity_.class;
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("come", "detail");
                        bundle.putString("requestId", costApplyDetail.getRequestId());
                        bundle.putString("mid", costApplyDetail.getWorkflowId());
                        JumpToActivityforResult(mclass, bundle, 7);
                    }

                    @Override
                    public void cuiban() {
                        // Urging goes through the same commit request as agree, with type "3" and
                        // a fixed reason.
                        agreeHttp("cuiban");
                    }

                    @Override
                    public void zhuanfa() {
                        Intent intent = new Intent();
                        intent.setClass(ApproveLeaveDetailActivity.this, SelectContactsActivity_.class);
                        // Contacts already forwarded go in as preselected. The picker's result,
                        // under request code 6, fires the forward request.
                        intent.putExtra("had.select.contacts", (Serializable) contacts);
                        intent.setAction("action_select_no_local");
                        startActivityForResult(intent, 6);
                    }

                    @Override
                    public void delete() {
                        DeleteDialog.INSTANCE.dialog(1, ApproveLeaveDetailActivity.this, null, new DeleteDialog.Dialogcallback() {
                            @Override
                            public void dialogdo(Object o, int what) {
                                // Qualified because a plain delete() inside this MoreCallback
                                // would resolve to the callback's own delete method instead of the
                                // activity's request.
                                ApproveLeaveDetailActivity.this.delete();
                            }
                        });
                    }

                    @Override
                    public void fold() {
                        Bundle bundle = new Bundle();
                        // Same bundle as flodClick: the flow chart screen gets the state together
                        // with the request and workflow ids.
                        bundle.putInt("requestState", requestState);
                        bundle.putString("requestId", costApplyDetail.getRequestId());
                        bundle.putString("mid", costApplyDetail.getWorkflowId());
                        JumpToActivity(FlowChartActivity_.class, bundle);
                    }
                });
    }

    /**
     * 审核
     */
    @Click(R.id.lin_audit)
    void auditClick() {
        agreeHttp("audit");
    }

    /**
     * 打回
     */
    @Click(R.id.lin_dahui)
    void dahuiClick() {
        // The typed reason is stored in content before agreeHttp runs, because the "dahui" branch
        // reads that field.
        FeedDialog.INSTANCE.dialogDaHui(ApproveLeaveDetailActivity.this, new FeedDialog.DahuiCallback() {
            @Override
            public void sure(String str) {
                content = str;
                agreeHttp("dahui");
            }
        });
    }

    /**
     * 同意
     */
    @Click(R.id.lin_agree)
    void agreeClick() {
        agreeHttp("agree");
    }

    /**
     * Same prefix-to-screen mapping and request code 7 as the edit action in moreClick.
     */
    @Click(R.id.lin_edit)
    void editClick() {
        Class<?> mclass = null;
        if (costApplyDetail.getPrefix().equals("QJ")) {
            mclass = ApproveLeaveActivity_.class;
        } else if (costApplyDetail.getPrefix().equals("FYSQ")) {
            mclass = CostApplyActivity_.class;
        } else if (costApplyDetail.getPrefix().equals("BX")) {
            mclass = ApproveReimbursementActivity_.class;
        }
        Bundle bundle = new Bundle();
        bundle.putString("come", "detail");
        bundle.putString("requestId", costApplyDetail.getRequestId());
        bundle.putString("mid", costApplyDetail.getWorkflowId());
        JumpToActivityforResult(mclass, bundle, 7);
    }

    /**
     * 同意 http请求
     *
     * @param tag 标签
     */
    private void agreeHttp(final String tag) {
        // Shared result handler for every tag. A result code of 0 counts as success; any other
        // code shows the server's msg.
        RequestListener requestListener = new RequestListener<BaseResult>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                Util.sendToast(ApproveLeaveDetailActivity.this, errorMessage);
                hideProgBar();
            }

            @Override
            public void success(BaseResult result) {
                try {
                    if (result.getResult() == 0) {
                        // Only when opened with come "all" does this screen report RESULT_OK back
                        // to its caller.
                        if ("all".equals(come)) {
                            setResult(RESULT_OK);
                        }
                        // Reloads the detail so the state label and buttons match the new server
                        // state.
                        async();
                        hideProgBar();
                        if (tag.equals("agree")) {
                            Util.sendToast(R.string.agree);
                        } else if (tag.equals("cuiban")) {
                            Util.sendToast(R.string.cuiban_success);
                        } else if (tag.equals("dahui")) {
                            Util.sendToast(R.string.been_back);
                        } else if (tag.equals("audit")) {
                            Util.sendToast(R.string.audit_success);
                        } else if (tag.equals("zhuanfa")) {
                            Util.sendToast(R.string.zhuanfa_success);
                        }
                    } else {
                        Util.sendToast(result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // map holds the form fields. For tags that need a reason, main is wrapped in mapData and
        // sent as the "fromData" JSON, e.g. dahui gives fromData {"main":{"reason":content}} with
        // type "2".
        Map<String, String> map = new HashMap<>();
        Map<String, Object> main = new HashMap<>();
        Map<String, Object> mapData = new HashMap<>();
        // Agree and audit send an empty fromData, with types "1" and "5".
        if (tag.equals("agree")) {
            map.put("type", "1");
            map.put("fromData", "");
        } else if (tag.equals("cuiban")) {
            main.put("reason", "请尽快办理");
            main.put("isSendMsg", "1");
            mapData.put("main", main);
            map.put("fromData", JSONUtils.toJsonString(mapData));
            map.put("type", "3");
        } else if (tag.equals("dahui")) {
            main.put("reason", content);
            mapData.put("main", main);
            map.put("fromData", JSONUtils.toJsonString(mapData));
            map.put("type", "2");
        } else if (tag.equals("audit")) {
            map.put("type", "5");
            map.put("fromData", "");
        } else if (tag.equals("zhuanfa")) {
            // Prefixes every user id with a comma and then drops the first character, e.g. users 7
            // and 9 give ",7,9" and then "7,9". This relies on selectContacts having at least one
            // entry, which onActivityResult checks.
            StringBuilder stringBuilderFor = new StringBuilder();
            for (ContactsUser contacts : selectContacts) {
                // Adds each forwarded contact to the activity's list, not the loop variable of the
                // same name, so later pickers start with them selected.
                ApproveLeaveDetailActivity.this.contacts.add(contacts);
                stringBuilderFor.append("," + contacts.getUserId());
            }
            main.put("reason", "");
            main.put("isOwn", "0");
            main.put("forwardPerson", stringBuilderFor.substring(1));
            mapData.put("main", main);
            map.put("fromData", JSONUtils.toJsonString(mapData));
            map.put("type", "4");
        }
        // workflowId comes from the loaded detail while requestId uses the id from the intent.
        map.put("workflowId", costApplyDetail.getWorkflowId());
        map.put("requestId", id);
        map.put("token", PrefName.getToken());
        ObjectNetworkHelper helper = new ObjectNetworkHelper(requestListener);
        showProgBar(getString(R.string.public_account_loading_title));
        // Sent through the upload helper with no files, just the form map, to the COMMIT_FLOW
        // endpoint.
        helper.addOAUploadFileRequest(ServerUrlType.WKF.getUrl() + AppSession.COMMIT_FLOW, null, null, null, map, this);
    }

    /**
     * 反馈
     */
    @Click(R.id.lin_feed)
    void feedClick() {
        // Opens the comment screen for this request with no reply target. Request code 1 reloads
        // the comments when it returns RESULT_OK.
        Bundle bundle = new Bundle();
        bundle.putString("msgId", "" + id);
        bundle.putString("flag", "approve"); // approve、message
        JumpToActivityforResult(DynamicMsgCommentActivity_.class, bundle, 1);
    }

    /**
     * 查看流程图
     */
    @Click(R.id.lin_flod)
    void flodClick() {
        // Uses requestState and ids from the last successful load.
        Bundle bundle = new Bundle();
        bundle.putInt("requestState", requestState);
        bundle.putString("requestId", costApplyDetail.getRequestId());
        bundle.putString("mid", costApplyDetail.getWorkflowId());
        JumpToActivity(FlowChartActivity_.class, bundle);
    }

    /**
     * 删除
     */
    @Click(R.id.lin_delete)
    void deleteClick() {
        // The request goes out only after the confirm dialog calls back.
        DeleteDialog.INSTANCE.dialog(1, ApproveLeaveDetailActivity.this, null, new DeleteDialog.Dialogcallback() {
            @Override
            public void dialogdo(Object o, int what) {
                delete();
            }
        });
    }

    /**
     * 根据请求状态显示：0 审批中、2 已通过、3 已打回
     */
    private void setText() {
        // Any other state value leaves the label's text and colour as they were.
        switch (requestState) {
            case 0:
                tv_request_state.setTextColor(getResources().getColor(R.color.common_color_blue));
                tv_request_state.setText(R.string.approving);
                break;
            case 2:
                tv_request_state.setTextColor(getResources().getColor(R.color.meeting_detail_fcuser));
                tv_request_state.setText(R.string.approved);
                break;
            case 3:
                tv_request_state.setTextColor(getResources().getColor(R.color.meeting_status_colse));
                tv_request_state.setText(R.string.been_back);
                break;
            default:
                break;
        }
    }

    /**
     * initData 请求数据
     */
    private void initData() {
        // The success handler overwrites all per-load state. It must run before any action
        // handler, since each of them reads costApplyDetail.
        RequestListener requestListener = new RequestListener<CostApplyDetailResult>() {
            @Override
            public void success(@NonNull CostApplyDetailResult result) {
                // 获取实体对象
                costApplyDetail = result.getResObj();
                setToolbarTitle(R.string.approve_details_title);
                // requestId from the response is what delete() sends, while agreeHttp and the
                // reply screens use the intent's id.
                msgId = costApplyDetail.getMsgId();
                requestId = costApplyDetail.getRequestId();
                requestState = costApplyDetail.getRequestState();
                PicassoUtil.displayPhotoClearCache(iv_img, costApplyDetail.getCreateUserPic());
                // setText reads requestState, so it must come after the assignment above.
                setText();
                // 获取评论集合
                comments = costApplyDetail.getComment();
                // picUrl is a comma-separated list of image URLs, e.g. "a.jpg,b.jpg" becomes two
                // entries. A value without a comma becomes a single entry.
                if (!StringUtil.isBlank(costApplyDetail.getPicUrl())) {
                    // images is cleared first so a reload replaces the old pictures instead of
                    // appending to them.
                    images.clear();
                    if (costApplyDetail.getPicUrl().contains(",")) {
                        String[] strings = costApplyDetail.getPicUrl().split(",");
                        for (int i = 0; i < strings.length; i++) {
                            images.add(strings[i]);
                        }
                    } else {
                        images.add(costApplyDetail.getPicUrl());
                    }
                    imaeAdapter.setObjects(images);
                    imaeAdapter.notifyDataSetChanged();
                } else {
                    // With no pictures the adapter gets a new empty list, so the grid empties.
                    ArrayList<String> list = new ArrayList<>();
                    imaeAdapter.setObjects(list);
                    imaeAdapter.notifyDataSetChanged();
                }
                if (StringUtil.isNotBlank(costApplyDetail.getDocUrl())) {
                    // docUrl holds a JSON object of file name to URL; cutFileName also stores the
                    // list used by the attachment click handler.
                    fileAdapter.setObjects(cutFileName(costApplyDetail.getDocUrl()));
                    fileAdapter.notifyDataSetChanged();
                } else {
                    List<FileAttachment> list = new ArrayList<>();
                    fileAdapter.setObjects(list);
                    fileAdapter.notifyDataSetChanged();
                }
                // Rebuilds the buttons on every load, so the buttons follow the new permission
                // after any action.
                judgePermission(costApplyDetail.getPermission());
                tv_name.setText(costApplyDetail.getCreateUser());
                // A request created on the current day shows the "today" text plus the time; any
                // other day shows the full date and time, with the "initiate" text after either.
                tv_come.setText(TimeUtil.isSameDate(System.currentTimeMillis(), costApplyDetail.getCreateTime()) ?
                        getString(R.string.approve_today) + TimeUtil.getShiJian(costApplyDetail.getCreateTime()) + getString(R.string.approve_initiate) :
                        TimeUtil.getDateTimeZh(costApplyDetail.getCreateTime()) + getString(R.string.approve_initiate)
                );
                tv_approver.setText(costApplyDetail.getOperators());
                tv_content.setText(costApplyDetail.getContent());
                if (costApplyDetail.getPrefix().equals("QJ")) {
                    // For "QJ" the first row shows the number of days and the second the leave
                    // type.
                    tv_type.setText(costApplyDetail.getLeaveDays() + getString(R.string.day_tian));
                    tv_type_for.setText(costApplyDetail.getLeaveType());
                    relat_dept.setVisibility(View.GONE);
                    iv_type.setImageResource(R.mipmap.icon_time);
                    iv_type_for.setImageResource(R.mipmap.icon_leixing);
                    // getAllDay() == 1 shows dates only; any other value shows date and time for
                    // both ends.
                    if (costApplyDetail.getAllDay() == 1) {
                        tv_time.setText(TimeUtil.getDateStr(costApplyDetail.getStartTime()) + "->" + TimeUtil.getDateStr(costApplyDetail.getEndTime()));
                    } else {
                        tv_time.setText(TimeUtil.getDateTime(costApplyDetail.getStartTime()) + "->" + TimeUtil.getDateTime(costApplyDetail.getEndTime()));
                    }
                } else if (costApplyDetail.getPrefix().equals("FYSQ") || costApplyDetail.getPrefix().equals("BX")) {
                    List<CostReplyDetail> costDetailList = costApplyDetail.getDetail();
                    // Old rows are removed first so a reload does not duplicate cost items.
                    lin_cost_detail_add.removeAllViews();
                    if (!costDetailList.isEmpty()) {
                        for (int i = 0; i < costDetailList.size(); i++) {
                            View inflate = LayoutInflater.from(ApproveLeaveDetailActivity.this).inflate(R.layout.activity_approval_cost_detail_detail_add, null);
                            TextView tv_use_to = (TextView) inflate.findViewById(R.id.tv_use_to);
                            TextView tv_money = (TextView) inflate.findViewById(R.id.tv_money);
                            // This local tv_time shadows the tv_time field inside the loop. The
                            // field is set for the whole request after the loop.
                            TextView tv_time = (TextView) inflate.findViewById(R.id.tv_time);
                            TextView tv_remark = (TextView) inflate.findViewById(R.id.tv_remark);
                            tv_use_to.setText(getString(R.string.use_to) + "：" + costDetailList.get(i).getUseFor());
                            tv_money.setText(getString(R.string.money) + "：￥" + costDetailList.get(i).getMoney());
                            tv_time.setText(getString(R.string.approve_leave_time) + "："
                                    + TimeUtil.getDateStr(costDetailList.get(i).getStartTime()) + "->" + TimeUtil.getDateStr(costDetailList.get(i).getEndTime()));
                            tv_remark.setText(getString(R.string.remark) + "：" + costDetailList.get(i).getMark());
                            lin_cost_detail_add.addView(inflate);
                        }
                    }
                    // For these prefixes the first row shows the total fee with a currency sign in
                    // a fixed hex colour, and the department row becomes visible.
                    tv_type.setText("￥" + costApplyDetail.getFee());
                    tv_type.setTextColor(Color.parseColor("#ffa950"));
                    tv_type_for.setText(costApplyDetail.getType());
                    relat_dept.setVisibility(View.VISIBLE);
                    relat_feiyong.setVisibility(View.VISIBLE);
                    tv_dept.setText(costApplyDetail.getExpenseDepartment());
                    iv_type.setImageResource(R.mipmap.icon_qian);
                    iv_type_for.setImageResource(R.mipmap.icon_chailv);
                    tv_time.setText(TimeUtil.getDateStr(costApplyDetail.getStartTime()) + "->" + TimeUtil.getDateStr(costApplyDetail.getEndTime()));
                }

                // An empty comment list shows the no-reply text. Otherwise the header shows the
                // count, e.g. three comments give the header text plus "(3)".
                if (comments.isEmpty()) {
                    tv_all_feed.setVisibility(View.GONE);
                    tv_no_feed.setVisibility(View.VISIBLE);
                } else {
                    tv_no_feed.setVisibility(View.GONE);
                    tv_all_feed.setVisibility(View.VISIBLE);
                    String n = getString(R.string.file_type_all) + getString(R.string.msg_back);
                    if (comments.size() > 0) {
                        tv_all_feed.setText(n + "(" + comments.size() + ")");
                    } else {
                        tv_all_feed.setText(n);
                    }
                    // A new adapter is built on each load from the latest comment list.
                    ApproveDetailAdapter aapter = new ApproveDetailAdapter(ApproveLeaveDetailActivity.this, comments, lv_feed);
                    lv_feed.setAdapter(aapter);

                }
                // Queued on the scroll view so it runs after the content set above, bringing the
                // view back to the top on each reload.
                sv_approve_detail.post(new Runnable() {
                    public void run() {
                        sv_approve_detail.scrollTo(0, 0);
                    }
                });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgBar();
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // On a failed load the action bar and bottom view are hidden, so no action can run
                // against an unset costApplyDetail.
                lin_func.setVisibility(View.GONE);
                view_bottom.setVisibility(View.GONE);
                System.out.println(errorMessage);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgBar();
                    }
                });
            }
        };
        // The detail request sends the token, the intent's id and an "appFlag" of "0".
        Map<String, String> map = new HashMap<>();
        map.put("token", PrefName.getToken());
        map.put("requestId", id);
        map.put("appFlag", "0");
        ObjectNetworkHelper helper = new ObjectNetworkHelper(requestListener);
        helper.sendPostRequest(ServerUrlType.WKF.getUrl() + AppSession.GET_APPROVE_DETAIL, map, this);
    }

    /**
     * Set by cutFileName on each load that has attachments; the attachment click handler reads it
     * by row position.
     */
    private List<FileAttachment> attachments;

    /**
     * cutFileName 截取文件名字
     *
     * @param docUrl 文件url
     * @return List<FileAttachment>
     */
    private List<FileAttachment> cutFileName(String docUrl) {
        // Each JSON key becomes the file's display name and its value the URL. Rows follow the
        // parsed map's iteration order.
        Map<?, ?> map = JSONUtils.fromJson(docUrl, Map.class);
        attachments = new ArrayList<>();
        Iterator<? extends Map.Entry<?, ?>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            FileAttachment fileAttachment = new FileAttachment();
            Map.Entry<?, ?> entry = iterator
                    .next();
            fileAttachment.setDocName(entry.getKey().toString());
            fileAttachment.setUrl(entry.getValue().toString());
            attachments.add(fileAttachment);
        }
        return attachments;
    }

    /**
     * 审批权限
     *
     * @param per 权限
     */
    private void judgePermission(Permission per) {
        // Hides every action first so buttons from an earlier load don't stay visible. Any
        // permission value outside 0 to 5 leaves all of them hidden.
        allGone();
        switch (per.getPermission()) {
            // Case 0 shows only delete and edit, per their flags, and does not touch lin_func,
            // which keeps its earlier visibility.
            case 0:
                // 删除权限
                if (per.isDelete()) {
                    lin_delete.setVisibility(View.VISIBLE);
                    view_delete.setVisibility(View.VISIBLE);
                }
                // 编辑权限
                if (per.isEdit()) {
                    lin_edit.setVisibility(View.VISIBLE);
                    view_edit.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                // 更多 反馈
                lin_func.setVisibility(View.VISIBLE);
                lin_feed.setVisibility(View.VISIBLE);
                view_feed.setVisibility(View.VISIBLE);
                // 是否拥有编辑权限
                if (per.isEdit()) {
                    lin_edit.setVisibility(View.VISIBLE);
                    view_edit.setVisibility(View.VISIBLE);
                }
                lin_more.setVisibility(View.VISIBLE);
                // 有删除权限显示删除，否则显示流程图
                if (per.isDelete()) {
                    lin_delete.setVisibility(View.VISIBLE);
                    view_delete.setVisibility(View.VISIBLE);
                } else {
                    view_flod.setVisibility(View.VISIBLE);
                    lin_flod.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                // 反馈 流程图
                lin_func.setVisibility(View.VISIBLE);
                lin_feed.setVisibility(View.VISIBLE);
                view_flod.setVisibility(View.VISIBLE);
                lin_flod.setVisibility(View.VISIBLE);
                if (per.isDelete()) {
                    lin_delete.setVisibility(View.VISIBLE);
                    view_delete.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                // 反馈 流程图
                lin_func.setVisibility(View.VISIBLE);
                lin_feed.setVisibility(View.VISIBLE);
                view_flod.setVisibility(View.VISIBLE);
                lin_flod.setVisibility(View.VISIBLE);
                if (per.isDelete()) {
                    lin_delete.setVisibility(View.VISIBLE);
                    view_delete.setVisibility(View.VISIBLE);
                }
                break;
            // Case 4 is the only case that shows agree and send-back. Urge, forward, edit, delete
            // and flow chart are reached through the "more" dialog.
            case 4:
                // 同意 打回 反馈 更多
                lin_func.setVisibility(View.VISIBLE);
                lin_agree.setVisibility(View.VISIBLE);
                view_agree.setVisibility(View.VISIBLE);
                lin_dahui.setVisibility(View.VISIBLE);
                view_dahui.setVisibility(View.VISIBLE);
                view_feed.setVisibility(View.VISIBLE);
                lin_feed.setVisibility(View.VISIBLE);
                lin_more.setVisibility(View.VISIBLE);
                break;
            case 5:
                // 反馈 流程图
                lin_func.setVisibility(View.VISIBLE);
                lin_feed.setVisibility(View.VISIBLE);
                view_flod.setVisibility(View.VISIBLE);
                lin_flod.setVisibility(View.VISIBLE);
                // 反审核权限
                if (per.isAntiAudit()) {
                    lin_audit.setVisibility(View.VISIBLE);
                    view_audit.setVisibility(View.VISIBLE);
                }
                if (per.isDelete()) {
                    lin_delete.setVisibility(View.VISIBLE);
                    view_delete.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 默认 隐藏
     */
    private void allGone() {
        // Resets fifteen views. lin_func and view_bottom are not among them, so only
        // judgePermission and the load error handler change those.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts. Request codes 1, 5 and 7 reload the detail; code 6 returns the
        // picked contacts.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    async();
                    break;
                case 5:
                    async();
                    break;
                case 6:
                    // An empty pick sends nothing, which keeps agreeHttp's comma trimming from
                    // running on an empty string.
                    if (data != null) {
                        selectContacts = BaseContactsActivity.Selected.loadSelected(data);
                        if (!selectContacts.isEmpty()) {
                            agreeHttp("zhuanfa");
                        }
                    }
                    break;
                case 7:
                    async();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * delete删除请求
     */
    private void delete() {
        // Any success response closes this screen after the toast. When come is "all" it first
        // sets RESULT_OK so the caller can refresh.
        RequestListener requestListener = new RequestListener<BaseResult>() {
            @Override
            public void success(@NonNull BaseResult result) {
                if ("all".equals(come)) {
                    setResult(RESULT_OK);
                }
                Util.sendToast(ApproveLeaveDetailActivity.this, getString(R.string.delete_success));
                finish();
                hideProgBar();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                Util.sendToast(ApproveLeaveDetailActivity.this, errorMessage);
                hideProgBar();
            }
        };
        showProgBar(getString(R.string.public_account_loading_title));
        Map<String, String> map = new HashMap<>();
        map.put("token", PrefName.getToken());
        // Uses requestId from the last successful load, not the id from the intent.
        map.put("requestId", requestId);
        ObjectNetworkHelper helper = new ObjectNetworkHelper(requestListener);
        helper.sendPostRequest(ServerUrlType.WKF.getUrl() + AppSession.DELETE_APPROVE_URL, map, this);
    }

    /**
     * Returns true so the toolbar is shown; initData sets its title after each load.
     */
    @Override
    protected boolean showToolBar() {
        return true;
    }
}
