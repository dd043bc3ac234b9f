/*
 * Runs the expense-request form: it collects a reason, amount, expense type, start and end times,
 * department, cost detail lines, photos and file attachments, and submits them as one workflow
 * request. On startup, initViews reads the intent extras, sets up the adapters and default values,
 * then initToolBar loads the expense types, the approvers, and a saved draft when a requestId is
 * present. The department, file, image and cost-detail pickers return through onActivityResult
 * under request codes 5, 6, 3 and 7. The toolbar button validates the form, checks the detail
 * total against the amount, serializes main plus details to JSON and uploads it with the newly
 * picked files. The inherited lists images, imagesNew, datas and attachmentsOld/New/All carry file
 * state between these steps.
 */
package com.zallevan.virsical.approve.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.ContactsDept;
import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.approve.adpter.ApproveAdapter;
import com.zallevan.virsical.approve.adpter.FileListAdapter;
import com.zallevan.virsical.approve.adpter.MsgImaeAdapter;
import com.zallevan.virsical.approve.bean.ApproveSelected;
import com.zallevan.virsical.approve.bean.FileAttachment;
import com.zallevan.virsical.approve.file.FileBrowserActivity_;
import com.zallevan.virsical.approve.util.DeleteDialog;
import com.zallevan.virsical.approve.util.EditTextUtil;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.AppSession;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.contacts.activity.SelectOneEntDeptActivity_;
import com.zallevan.virsical.multi_image_selector.MultiImageSelectorActivity;
import com.zallevan.virsical.protocol.result.ApproveSelectedResult;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.protocol.result.CostApplyEdit;
import com.zallevan.virsical.protocol.result.CostApplyEditMain;
import com.zallevan.virsical.protocol.result.CostApplyEditResult;
import com.zallevan.virsical.protocol.result.CostApplyMain;
import com.zallevan.virsical.protocol.result.CostApplyResult;
import com.zallevan.virsical.protocol.result.CostReplyDetail;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.DateTimePickerDialog;
import com.zallevan.virsical.view.NoScrollGridView;
import com.zallevan.virsical.view.NoScrollListView;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 费用申请
 */
@EActivity(R.layout.activity_approval_cost_apply)
public class CostApplyActivity extends ApproveBaseActivty {

    @ViewById(R.id.approval_leave_rb)
    RadioButton rb;
    @ViewById(R.id.approval_leave_start)
    TextView starttv;
    @ViewById(R.id.approval_leave_end)
    TextView endtv;
    @ViewById(R.id.approval_leave_type)
    TextView typetv;
    @ViewById(R.id.approval_leave_dept)
    TextView depttv;
    @ViewById(R.id.approval_leave_start_ly)
    RelativeLayout startly;
    @ViewById(R.id.approval_leave_end_ly)
    RelativeLayout endly;
    @ViewById(R.id.approval_leave_type_ly)
    RelativeLayout typely;
    @ViewById(R.id.approval_leave_day_ly)
    RelativeLayout dayly;
    /**
     * Amount field. initViews applies the price format to it, rightBtn rejects it when blank or
     * zero, and save reads it again so that a sum confirmed in the mismatch dialog is what gets
     * sent.
     */
    @ViewById(R.id.approval_leave_day)
    EditText et;
    @ViewById(R.id.gv_activity_approval_leave_img)
    NoScrollGridView gv_img;
    @ViewById(R.id.gv_activity_approval_leave_ass)
    NoScrollListView gv_ass;
    @ViewById(R.id.approval_leave_file_ly)
    RelativeLayout relat_file;
    /**
     * Shows how many cost detail lines exist. It is updated in rightBtn, in the request-code-7
     * result and when a draft loads.
     */
    @ViewById(R.id.approval_leave_cost_detail)
    TextView tv_cost_detail_size;

    /**
     * Passed with contentet to EditTextUtil.setEditTextSize in initData.
     */
    @ViewById(R.id.approval_leave_value_tv)
    TextView tv;

    /**
     * Approver text: the msg of a successful flow-chart request on a new form, or the last ">"
     * segment of a draft's operators.
     */
    @ViewById(R.id.approval_process_type)
    TextView tv_flow;
    //申请理由
    @ViewById(R.id.approval_leave_value_et)
    EditText contentet;

    /**
     * Shared by the expense-type dialog and the attachment chooser. Each open replaces it, and the
     * click listeners dismiss whichever dialog it holds at that moment.
     */
    private Dialog dialog;
    /**
     * Sent as default_list to the image selector, but only when it is non-null and non-empty.
     */
    ArrayList<String> mSelectPath;
    ApproveAdapter approveAdapter;

    private static final int DECIMAL_DIGITS = 1;// 金额的小数点

    /**
     * A non-blank come means an existing draft is being edited: the title becomes Edit, no
     * approvers are fetched, the draft's expense type is kept, and save sends requestId and
     * deleteUrl. A from value of "message" makes a successful save also open ApproveActivity.
     */
    private String come, from;
    private List<ContactsUser> contacts;
    private static String key = "402882082e9d4d64012e9e3d8c2e000d";
    /**
     * Static and overwritten from the "mid" extra in initViews. It is sent as selectPid,
     * workFlowId, workflowId and mid, so every request for this form depends on it.
     */
    private static String keyId = "";//流程key
    /**
     * Department id without its "001" prefix: save prepends the prefix and getEditMsg strips it.
     */
    private String deptNo;
    /**
     * Decimal string holding the sum of the detail amounts. It is reset to "0" before each
     * summation, and the confirm buttons copy it into the amount field.
     */
    private String sum = "0";

    /**
     * Draft id taken from the intent. When non-blank, the draft details are fetched and the id is
     * passed to the flow chart.
     */
    private String requestId;//草稿请求id
    /**
     * Replaced as a whole by CostDetailActivity results (code 7) and by draft loading. save sends
     * it as the detail part of the JSON.
     */
    List<CostReplyDetail> costDetails = new ArrayList<CostReplyDetail>();
    /**
     * Expense types from updateMessage. Unless a draft is being edited, the first one becomes the
     * default, and the type dialog lists these.
     */
    List<ApproveSelected> selecteds = new ArrayList<ApproveSelected>();
    /**
     * Created by initData through defultData and filled in by rightBtn and save just before
     * submission.
     */
    CostApplyMain data = null;
    private String token = "";
    /**
     * Holds the same StringBuilder object as the superclass field, so appends made through either
     * name are seen here. saveMessage drops its final character, for example a trailing separator.
     */
    private StringBuilder deleteUrl = super.deleteUrl;

    @AfterViews
    void initViews() {
        // Starts from an empty list of picked files, so getSize and reFileGridView count only
        // picks made on this form.
        datas.clear();
        //获取数据
        come = getIntent().getStringExtra("come");
        from = getIntent().getStringExtra("from");
        contacts = new ArrayList<ContactsUser>();
        // 选取图片
        imaeAdapter = new MsgImaeAdapter(this);
        gv_img.setAdapter(imaeAdapter);
        // 选取文件
        fileAdapter = new FileListAdapter(this);
        gv_ass.setAdapter(fileAdapter);
        //流程的key  根据不同的key不同的流程
        keyId = this.getIntent().getStringExtra("mid");
        requestId = getIntent().getStringExtra("requestId");
        // 标题工具栏初始化
        initToolBar();
        // 配置界面数据
        initData();
        //利用EditTextUtil设置金额格式
        EditTextUtil.setPricePoint(et, this);

        //默认部门  默认初始化时部门为登陆人活动的部门
        ContactsUser contactById = ContactsCacheManager.getInstance().getContactById(
                PrefName.getCurrUserId());
        // A user with no department id defaults to the whole-company label, using the id of the
        // department looked up with an empty id.
        if (StringUtil.isBlank(contactById.getDeptId())) {
            depttv.setText(R.string.approve_whole_company);
            deptNo = ContactsCacheManager.getInstance().getDeptById("").getDeptId();

        } else {
            // Otherwise the user's own department supplies both the label and deptNo, which save
            // and rightBtn need.
            ContactsDept deptById = ContactsCacheManager
                    .getInstance()
                    .getDeptById(contactById.getDeptId());
            depttv.setText(deptById.getName());
            deptNo = deptById.getDeptId();


        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initToolBar() {
        // The token is read first because every request started below sends it.
        token = PrefName.getToken();
        //显示toolbar右边按钮
        showToolbarRightBtn(R.string.btn_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightBtn();
            }
        });
        // Only a new form fetches the approver line. When editing, getEditMsg fills it from the
        // draft's operators.
        if (StringUtil.isBlank(come)) {
            getFlowUsers();
            setToolbarTitle(R.string.cost_apply);
        } else {
            setToolbarTitle(R.string.edit);
        }

        clickDelFuJian();

        // Loads the expense types on the main thread, whether the form is new or a draft.
        BaseApplication.doInMain(new Runnable() {
            @Override
            public void run() {
                updateMessage();
            }
        });
        //如果有草稿id  就去草稿详情
        if (!StringUtil.isBlank(requestId)) {
            getEditMsg();
        }
    }

    //点击图片或附件弹出删除框
    private void clickDelFuJian() {
        // Tapping an image opens the shared delete dialog with kind 0; tapping an attachment below
        // uses kind 1. dialogcallback handles the result.
        gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeleteDialog.INSTANCE.dialog(0, CostApplyActivity.this, images.get(position), dialogcallback);
            }
        });
        gv_ass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeleteDialog.INSTANCE.dialog(1, CostApplyActivity.this, attachmentsAll.get(position), dialogcallback);
            }
        });
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    //展示流程图
    @Click(R.id.approval_btn)
    void flowChart() {
        // The flow chart gets the workflow key and, when editing, the draft id.
        Bundle bundle = new Bundle();
        bundle.putString("mid", keyId);
        if (StringUtil.isNotBlank(requestId)) {
            bundle.putString("requestId", requestId);
        }
        JumpToActivity(FlowChartActivity_.class, bundle);
    }

    //费用明细
    @Click(R.id.approval_leave_cost_detail_ly)
    void costDetailClick() {
        Bundle bundle = new Bundle();
        // Sends the current details and expects the edited list back as extra "list" under request
        // code 7.
        bundle.putSerializable("list", (Serializable) costDetails);
        JumpToActivityforResult(CostDetailActivity_.class, bundle, 7);
    }

    //选择费用类型
    @Click(R.id.approval_leave_type_ly)
    void selectType() {
        dialog();
    }

    //选择开始时间
    @Click(R.id.approval_leave_start_ly)
    void startTimetv() {
        // The start field's tag must already hold a Long (set by initData or a draft), because
        // setTime casts it.
        setTime(starttv);
    }

    //选择部门
    @Click(R.id.approval_leave_dept_ly)
    void deptlyClick() {
        Bundle bundle = new Bundle();
        // Department picker. The chosen ContactsDept comes back under request code 5 as extra
        // "con".
        bundle.putString("flag", "have_group");
        JumpToActivityforResult(SelectOneEntDeptActivity_.class,
                bundle, 5);
    }

    //选择结束时间
    @Click(R.id.approval_leave_end_ly)
    void endTimetv() {
        setTime(endtv);
    }


    //选择金额
    @Click(R.id.approval_leave_day_ly)
    void setDayNumber() {
        //弹出金额输入框
        Util.showKeyboard(et, this);
    }


    //选择附件
    @Click(R.id.approval_leave_file_ly)
    void accessoryClick() {
        dialogChoose();

    }

    //提交保存表单
    private void rightBtn() {

        // Checks run in this order: reason, nonzero amount, chosen type, time order, department.
        // The first failure shows an error and returns without saving.
        if (StringUtil.isBlank(contentet.getText().toString())) {
            contentet.setError(getString(R.string.input_content));
            return;
        }
        // Any zero form, such as "0" or "0.00", parses to 0 and is rejected.
        if (StringUtil.isBlank(et.getText().toString()) || Double.parseDouble(et.getText().toString()) == 0) {
            Util.sendToast(this, getString(R.string.enter_valid_value));
            return;
        }
        // The type tag is set only by the default type, a dialog choice or a draft, so without one
        // of these the form cannot be submitted.
        if (null == typetv.getTag()) {
            Util.sendToast(this, getString(R.string.enter_valid_value));
            return;
        }
        data.setMark(contentet.getText().toString());
        //时间数据
        data.setEndTime(Long.parseLong(endtv.getTag().toString()));
        data.setStartTime(Long.parseLong(starttv.getTag().toString()));
        //时间对比   开始时间不能大于结束时间
        if (data.getEndTime() < data.getStartTime()) {
            Util.sendToast(this, getString(R.string.endtime_greater_starttime));
            return;
        }
        //部门undifine时
        if (StringUtil.isBlank(deptNo)) {
            Util.sendToast(this, getString(R.string.expense_department_cannot_empty));
            return;
        }

        // Recomputes the total from scratch each time. For details "12.5" and "7.5", sum becomes
        // "20.0", and bigCompare against an amount of "20" returns 0, so the form saves without
        // asking.
        sum = "0";
        String moneyText = et.getText().toString().trim();
        if (null != costDetails && !costDetails.isEmpty() && costDetails.size() > 0) {
            tv_cost_detail_size.setText("" + costDetails.size());
            for (int i = 0; i < costDetails.size(); i++) {
                sum = bigAdd(sum, costDetails.get(i).getMoney());
            }
            //比较大小
            int compare = bigCompare(sum, moneyText);
            // 明细金额和总金额是否相等

            if (compare != 0) {
                // On a mismatch, confirming replaces the amount with the detail total and then
                // saves; cancel leaves the form unsaved.
                new AlertDialog.Builder(CostApplyActivity.this).setMessage(getString(R.string.money_not_consistent))
                        .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                et.setText(sum);
                                save();
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), null).create()
                        .show();
            } else {
                save();
            }
        } else {
            save();
        }
    }

    private void save() {
        // The draft state is always 0; ccFixPersons, attach and request_base go as empty strings,
        // while the files travel as multipart parts in saveMessage.
        data.setMoney(et.getText().toString().trim());
        data.setState(0);
        data.setExpense_type(typetv.getTag().toString());
        //添加部门形式为001+部门号
        data.setDepartment("001" + deptNo);
        data.setDeptName(depttv.getText().toString().trim());
        data.setCcFixPersons("");
        data.setAttach("");
        data.setRequest_base("");


        // Main and detail are wrapped in one object and serialized; the JSON is sent as the
        // fromData field.
        CostApplyResult result = new CostApplyResult();
        result.setMain(data);
        result.setDetail(costDetails);
        String json = JSONUtils.toJsonString(result);
        saveMessage(json);
    }


    //设置时间选择器
    private void setTime(final TextView view) {
        // Seeds the picker from the view's Long tag and writes the chosen time back into both the
        // text (date and weekday) and the tag, which is what rightBtn reads.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis((Long) view.getTag());
        new DateTimePickerDialog(this, calendar, true,
                new DateTimePickerDialog.ValueSetCallback() {
                    @Override
                    public void setValue(Calendar calendar) {
                        view.setText(TimeUtil.getDateWeek(calendar.getTimeInMillis()));
                        view.setTag(calendar.getTimeInMillis());
                    }
                }).show();
    }


    //设置日期选择器
    private void setDateTime(final TextView view) {
        // Same as setTime but built with the other DateTimePickerDialog constructor and shown with
        // TimeUtil.getDateWeekTime formatting.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis((Long) view.getTag());
        new DateTimePickerDialog(this, calendar,
                new DateTimePickerDialog.ValueSetCallback() {
                    @Override
                    public void setValue(Calendar calendar) {
                        view.setText(TimeUtil.getDateWeekTime(calendar.getTimeInMillis()));
                        view.setTag(calendar.getTimeInMillis());
                    }
                }).show();
    }


    private void initData() {
        // data is null on first entry, so the defaults are created before the time fields read
        // from it.
        if (null == data) {
            defultData();
        }
        // 开始时间
        starttv.setText(TimeUtil.getDateWeek(data.getStartTime()));
        starttv.setTag(data.getStartTime());
        // 结束时间
        endtv.setText(TimeUtil.getDateWeek(data.getEndTime()));
        endtv.setTag(data.getEndTime());
        //文字自适应大小
        EditTextUtil.setEditTextSize(tv, contentet);

    }

    //默认显示时间
    private void defultData() {
        // A fresh main record with only the default start and end times filled in.
        data = new CostApplyMain();
        // 开始时间
        data.setStartTime(getDefaultStartTime().getTimeInMillis());
        // 结束时间
        data.setEndTime(getDefaultEndTime().getTimeInMillis());
    }


    //默认开始时间
    private Calendar getDefaultStartTime() {
        Calendar result = Calendar.getInstance();
        return result;
    }


    //默认结束时间
    private Calendar getDefaultEndTime() {
        // The end defaults to one hour after the current time and the start to now, so the
        // defaults pass the time-order check in rightBtn.
        Calendar result = Calendar.getInstance();
        result.add(Calendar.HOUR_OF_DAY, 1);
        return result;
    }

    //获取费用类型
    private void updateMessage() {
        RequestListener<ApproveSelectedResult> listener = new RequestListener<ApproveSelectedResult>() {
            @Override
            public void success(ApproveSelectedResult result) {
                hideProgBar();
                selecteds = result.getResObjs();
                // Only a new form takes the first type as its default. If the list is empty, the
                // type stays unset until the user chooses one.
                if (StringUtil.isBlank(come) && !selecteds.isEmpty()) {
                    typetv.setText(selecteds.get(0).getName());
                    typetv.setTag(selecteds.get(0).getId());//类型的id
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                hideProgBar();
                Util.sendToast(CostApplyActivity.this, errorMsg);
            }
        };
        showProgBar(getString(R.string.public_account_loading_title));
        Map<String, String> requestData = new HashMap<String, String>();
        // Types are fetched as sub-selections of the workflow key.
        requestData.put("token", token);
        requestData.put("selectPid", keyId);
        new ObjectNetworkHelper(listener).sendPostRequest(ServerUrlType.WKF.getUrl()
                + AppSession.GET_WORKFLOW_SELECTSUBS, requestData, this);

    }


    //获取流程图中的审批人
    private void getFlowUsers() {
        RequestListener<BaseResult> listener = new RequestListener<BaseResult>() {
            @Override
            public void success(BaseResult result) {
                hideProgBar();
                //成功收到返回结果
                try {
                    // The approver text is shown only when the result code is 0. A failure only
                    // hides the progress bar.
                    if (0 == result.getResult()) {
                        tv_flow.setText(result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String errorCode, String errorMsg) {

                hideProgBar();
            }
        };
        showProgBar(getString(R.string.public_account_loading_title));
        Map<String, String> requestData = new HashMap<String, String>();
        requestData.put("token", token);//token
        requestData.put("workFlowId", keyId);
        requestData.put("type", "1");
        new ObjectNetworkHelper(listener).
                sendPostRequest(ServerUrlType.WKF.getUrl()
                        + AppSession.GET_FLOW_CHART, requestData, this);
    }


    //保存申请单
    private void saveMessage(String json) {
        RequestListener<BaseResult> listener = new RequestListener<BaseResult>() {
            @Override
            public void success(BaseResult result) {
                hideProgBar();
                // After a successful save, a form opened from a message also opens the approval
                // list. setResult(-1) equals RESULT_OK.
                if (StringUtil.isNotBlank(from) && from.equals("message")) {
                    JumpToActivity(ApproveActivity_.class);
                }
                setResult(-1);
                finish();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                hideProgBar();
                Util.sendToast(CostApplyActivity.this, errorMsg);
            }
        };
        showProgBar(getString(R.string.public_account_loading_title), false);
        Map<String, String> requestData = new HashMap<String, String>();
        requestData.put("type", "0");
        requestData.put("workflowId", keyId);//wfId
        requestData.put("fromData", json);//json
        // The draft id and the pending deletions are sent only when editing.
        if(!StringUtil.isBlank(come)){
            requestData.put("requestId", requestId);//草稿id
            if (StringUtil.isNotBlank(deleteUrl.toString())) {
                requestData.put("deleteUrl", deleteUrl.substring(0, deleteUrl.length() - 1));
            }
        }

        // A map stays null when nothing new was picked. Only imagesNew and attachmentsNew are
        // uploaded; images and attachments loaded from a draft are not sent again.
        Map<String, List<File>> picFiles = null;
        Map<String, List<File>> docFiles = null;

        if (!imagesNew.isEmpty()) {
            picFiles = new HashMap<String, List<File>>();
            List<File> listPic = new ArrayList<File>();
            for (String filePath : imagesNew) {
                listPic.add(new File(filePath));
            }
            // New images go under the part name picUpload, and new documents under docUpload.
            picFiles.put("picUpload", listPic);
        }

        if (!attachmentsNew.isEmpty()) {
            docFiles = new HashMap<String, List<File>>();
            List<File> list = new ArrayList<File>();
            for (FileAttachment filePath : attachmentsNew) {
                list.add(new File(filePath.getUrl()));
            }
            docFiles.put("docUpload", list);
        }
        new ObjectNetworkHelper(listener).addOAUploadFileRequest(
                ServerUrlType.WKF.getUrl() + AppSession.SAVE_WORKFLOW, null,
                picFiles, docFiles, requestData, this);
    }


    /**
     * 选择费用类型
     */
    private void dialog() {

        // A bottom-anchored, full-width, slightly transparent list of expense types. The adapter
        // is built from selecteds at the moment of opening, so it is empty if the types have not
        // loaded yet.
        dialog = new Dialog(this, R.style.dialog);

        dialog.setContentView(R.layout.activity_approval_leave_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        window.setGravity(Gravity.BOTTOM);
        Display display = getWindowManager().getDefaultDisplay();

        params.x = 0;
        params.y = (int) getResources().getDimension(R.dimen.title_height);
        params.alpha = 0.95f; // 设置本身透明度
        params.width = display.getWidth();
        ListView listView = (ListView) dialog.findViewById(R.id.approval_leave_dialog_listview);
        approveAdapter = new ApproveAdapter(CostApplyActivity.this, selecteds);
        listView.setAdapter(approveAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                dialog.dismiss();
                // The dialog is dismissed first, then the chosen name and id are written into
                // typetv's text and tag.
                typetv.setText(selecteds.get(position).getName());
                typetv.setTag(selecteds.get(position).getId());//类型的id
            }
        });

        dialog.show();

    }

    /**
     * 选择文件类型
     */
    private void dialogChoose() {

        // Centered chooser with three options: camera, gallery and file browser.
        dialog = new Dialog(this, R.style.dialog);

        dialog.setContentView(R.layout.activity_file_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        window.setGravity(Gravity.CENTER);
        Display display = getWindowManager().getDefaultDisplay();

        params.x = 0;
        params.y = (int) getResources().getDimension(R.dimen.title_height);
        params.alpha = 0.95f; // 设置本身透明度
        params.width = display.getWidth();

        RelativeLayout photo = (RelativeLayout) dialog.findViewById(R.id.file_dialog_photo);
        RelativeLayout image = (RelativeLayout) dialog.findViewById(R.id.file_dialog_image);
        RelativeLayout file = (RelativeLayout) dialog.findViewById(R.id.file_dialog_file);

        file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file option is refused once nine images exist. Otherwise it passes the
                // current image count as "size" and expects the result under request code 6.
                if (images.size() == 9) {
                    Util.sendToast(getString(R.string.files_on_line));
                } else {
                    Bundle b = new Bundle();
                    b.putInt("size", images.size());
                    JumpToActivityforResult(FileBrowserActivity_.class, b, 6);
                }
                dialog.dismiss();

            }
        });

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 图片选择
                if (getSize() > 0) {
                    Intent intent = new Intent(CostApplyActivity.this, MultiImageSelectorActivity.class);
                    // 是否显示拍摄图片
                    intent.putExtra("show_camera", false);
                    // 最大可选择图片数量
                    intent.putExtra("max_select_count", getSize());
                    // 选择模式
                    intent.putExtra("select_count_mode", 1);
                    // 默认选择
                    if (mSelectPath != null && mSelectPath.size() > 0) {
                        intent.putExtra("default_list", mSelectPath);
                    }
                    startActivityForResult(intent, 3);
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    Util.sendToast(getString(R.string.files_on_line));
                }
            }
        });

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera also needs a free slot. Its photo arrives through onSelectImage.
                if (getSize() > 0) {
                    startCamera();
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    Util.sendToast(getString(R.string.files_on_line));
                }
            }
        });
        dialog.show();

    }

    private int getSize() {
        // Images and picked files share nine slots. With 4 images and 3 files the result is 9 − 4
        // − 3 = 2. The result can drop below zero, and callers treat any value of 0 or less as
        // full.
        int size = 9;
        if (!images.isEmpty()) {
            size = 9 - images.size();
        }
        if (!datas.isEmpty()) {
            size = size - datas.size();
        }
        return size;
    }



    //刷新上传的文件
    private void reFileGridView() {
        // Rebuilds attachmentsNew from datas each time instead of appending, so the list always
        // mirrors the current picks. attachmentsAll lists draft files first, then new ones.
        attachmentsNew.clear();
        attachmentsAll.clear();
        ArrayList<com.zallevan.virsical.approve.file.model.File> dataNew =
                new ArrayList<com.zallevan.virsical.approve.file.model.File>(datas);
        for (com.zallevan.virsical.approve.file.model.File file : dataNew) {
            FileAttachment fa = new FileAttachment();
            fa.setDocName(file.getName());
            fa.setUrl(file.getFilePath());
            attachmentsNew.add(fa);
        }
        attachmentsAll.addAll(attachmentsOld);
        attachmentsAll.addAll(attachmentsNew);
        fileAdapter.setObjects(attachmentsAll);
        fileAdapter.notifyDataSetChanged();
    }


    //选择拍照的图片
    @Override
    protected void onSelectImage(File file) {
        // A camera photo goes into both images (shown) and imagesNew (uploaded).
        super.onSelectImage(file);
        String filePath = file.getPath();
        Util.print("filePath:  " + filePath);
        images.add(filePath);
        // 新加入
        imagesNew.add(filePath);
        reGridView();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancel, are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //接受选择的图片
                case 3:
                    // Drops paths already in imagesNew so the same picture is not added twice. For
                    // example, with imagesNew [a] and a result of [a, b], only b is added.
                    ArrayList<String> filePaths = data.getStringArrayListExtra("select_result");
                    Iterator<String> it = filePaths.iterator();
                    while (it.hasNext()) {
                        String filePath = it.next();
                        //只有不存在才可以继续添加否则移除集合
                        if (selected(filePath)) {
                            it.remove();
                        }
                    }

                    if (null != filePaths && !filePaths.isEmpty()) {
                        imagesNew.addAll(filePaths);
                        images.addAll(filePaths);
                    }
                    reGridView();
                    break;
                case 5://选择部门
                    ContactsDept contacts = (ContactsDept) data.getExtras().getSerializable("con");
                    // The enterprise address-book root is shown as the all-company label. deptNo
                    // is updated either way.
                    if (contacts.getName().equals(getString(R.string.enterprise_address_book))) {
                        depttv.setText(R.string.all_company);
                    } else {
                        depttv.setText(contacts.getDisplayName());
                    }
                    deptNo = contacts.getDeptId();
                    break;
                case 6:
                    // Rebuilds the attachment list from the picked files in datas.
                    reFileGridView();
                    break;
                case 7:
                    // Same reconciliation as rightBtn, but confirming only copies the total into
                    // the amount and does not save. An empty list shows 0 details.
                    sum = "0";
                    costDetails = (List<CostReplyDetail>) data.getSerializableExtra("list");
                    String moneyText = et.getText().toString().trim();
                    if (!costDetails.isEmpty() && costDetails.size() > 0) {
                        tv_cost_detail_size.setText("" + costDetails.size());
                        for (int i = 0; i < costDetails.size(); i++) {
                            sum = bigAdd(sum, costDetails.get(i).getMoney());
                        }
                        //比较大小
                        int compare = bigCompare(sum, moneyText);
                        // 明细金额和总金额是否相等

                        if (compare != 0) {
                            new AlertDialog.Builder(CostApplyActivity.this).setMessage(getString(R.string.money_not_consistent))
                                    .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            et.setText(sum);
                                        }
                                    })
                                    .setNegativeButton(getString(R.string.cancel), null).create()
                                    .show();

                        }
                    } else {
                        tv_cost_detail_size.setText("0");
                    }
                    break;
            }
        }
    }

    /**
     * Compares the path only with pictures picked in this session, not with images loaded from a
     * draft.
     */
    private boolean selected(String path) {
        if (imagesNew != null && !imagesNew.isEmpty()) {
            for (String image : imagesNew) {
                if (image.equals(path)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 功能: 大数相加
     *
     * @param number1
     * @param number2
     * @return
     */
    private String bigAdd(String number1, String number2) {
        // Adds exactly in decimal, for example "0" + "12.50" gives "12.50". A string that is not a
        // decimal number makes BigDecimal throw NumberFormatException.
        BigDecimal result = new BigDecimal(number1);
        return result.add(new BigDecimal(number2)).toString();
    }

    /**
     * 功能: 大数比较
     *
     * @param number1
     * @param number2
     * @return 0 : 两个数相等；1：前面的数大；-1：前面的数小
     */
    private int bigCompare(String number1, String number2) {
        // compareTo ignores scale, so "20.0" against "20" returns 0 and the values count as
        // consistent.
        int index = new BigDecimal(number1).compareTo(
                new BigDecimal(number2));
        return index;
    }

    //草稿详情获取
    private void getEditMsg() {
        RequestListener<CostApplyEditResult> listener = new RequestListener<CostApplyEditResult>() {
            @Override
            public void success(CostApplyEditResult result) {
                // Fills the whole form from the draft. It replaces costDetails, the approver text,
                // amount, department, type, times, images and attachments.
                CostApplyEdit costApplyEdit = result.getResObj();
                CostApplyEditMain costApplyMainEdit = costApplyEdit.getMain();
                costDetails = costApplyEdit.getDetail();
                String operators = costApplyEdit.getOperators();
                // For an operators value like "A>B>C", only "C" is shown.
                if (operators.contains(">")) {
                    String[] split = operators.split(">");
                    tv_flow.setText(split[split.length - 1]);
                } else {
                    tv_flow.setText(operators);
                }


                contentet.setText(costApplyMainEdit.getMark());
                //金额
                et.setText(costApplyMainEdit.getMoney());
                //部门信息
                depttv.setText(costApplyMainEdit.getDeptName());
                depttv.setTag(costApplyMainEdit.getDepartment());
                if (null != costApplyMainEdit.getDepartment()) {
                    String department = String.valueOf(costApplyMainEdit.getDepartment());
                    // A saved department such as "00125" gives deptNo "25", matching what save
                    // adds back.
                    deptNo = department.startsWith("001") ? department.substring(3) : department;
                }
                //费用类型
                typetv.setText(costApplyMainEdit.getBudgetTypeName());
                // The draft's budget type id becomes the tag that rightBtn requires.
                typetv.setTag(costApplyMainEdit.getBudgetTypeId());
                if (!costDetails.isEmpty()) {
                    tv_cost_detail_size.setText("" + costDetails.size());
                } else {
                    tv_cost_detail_size.setText("0");
                }

                starttv.setText(TimeUtil.getDateWeek(costApplyMainEdit.getStartTime()));
                // The tags take the draft's times, which rightBtn later converts through toString
                // and parseLong.
                starttv.setTag(costApplyMainEdit.getStartTime());
                endtv.setText(TimeUtil.getDateWeek(costApplyMainEdit.getEndTime()));
                endtv.setTag(costApplyMainEdit.getEndTime());
                //添加图片地址
                if (StringUtil.isNotBlank(costApplyMainEdit.getPicUrl())) {
                    // Draft images replace the image list, split on commas. They are not added to
                    // imagesNew, so they are shown but not re-uploaded.
                    images.clear();
                    String picUrl = costApplyMainEdit.getPicUrl();
                    //添加图片到图片那里
                    if (picUrl.contains(",")) {
                        String[] split = picUrl.split(",");
                        for (int i = 0; i < split.length; i++) {
                            images.add(split[i]);
                        }
                    } else {
                        images.add(picUrl);
                    }
                    imaeAdapter.setObjects(images);
                    imaeAdapter.notifyDataSetChanged();

                }
                if (!StringUtil.isBlank(costApplyMainEdit.getDocUrl())) {
                    String docUrl = costApplyMainEdit.getDocUrl();
                    // Draft documents are parsed into attachmentsOld and then appended to
                    // attachmentsAll for display.
                    cutFileName(docUrl);
                    attachmentsAll.addAll(attachmentsOld);
                    fileAdapter.setObjects(attachmentsAll);
                    fileAdapter.notifyDataSetChanged();
                }

                hideProgBar();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

                hideProgBar();
                Util.sendToast(CostApplyActivity.this, errorMsg);
            }
        };
        showProgBar(getString(R.string.public_account_loading_title));
        Map<String, String> requestData = new HashMap<String, String>();
        requestData.put("token", token);//token
        requestData.put("requestId", requestId);//草稿id
        new ObjectNetworkHelper(listener).
                sendPostRequest(ServerUrlType.WKF.getUrl()
                        + AppSession.GET_EDIT_MSG, requestData, this);
    }

    //解析文件名和地址
    private List<FileAttachment> cutFileName(String docUrl) {
        // The docUrl is a JSON object that maps each document name to its URL; each entry becomes
        // one FileAttachment. Entries are appended to attachmentsOld without clearing it, and that
        // list is returned.
        Map<?, ?> map = JSONUtils.fromJson(docUrl, Map.class);
        Iterator<? extends Map.Entry<?, ?>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            FileAttachment fileAttachment = new FileAttachment();
            Map.Entry<?, ?> next = iterator.next();
            String docName = next.getKey().toString();
            String url = next.getValue().toString();
            fileAttachment.setDocName(docName);
            fileAttachment.setUrl(url);
            attachmentsOld.add(fileAttachment);
        }

        return attachmentsOld;
    }

    //删除dialog
    private void delDialog(final String path, final int tag) {
        // Delete dialog with the same styling as the other dialogs.
        final Dialog msgDialog = new Dialog(this, R.style.dialog);
        msgDialog.setContentView(R.layout.activity_msg_dialog);
        Window window = msgDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        Display display = getWindowManager().getDefaultDisplay();
        params.x = 0;
        params.y = (int) getResources().getDimension(R.dimen.title_height);
        params.alpha = 0.95f; // 设置本身透明度
        params.width = display.getWidth();

        RelativeLayout delDialog = (RelativeLayout) msgDialog.findViewById(R.id.msg_dialog_del);
        delDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only tag 1 removes images, deleting every entry equal to path and refreshing the
                // grid. Any other tag just closes the dialog.
                if (tag == 1) {
                    Iterator<String> it = images.iterator();
                    while (it.hasNext()) {
                        String image = it.next();
                        if (image.equals(path)) {
                            it.remove();
                        }
                    }
                    reGridView();
                }
                msgDialog.dismiss();
            }
        });

        msgDialog.show();
    }
}
