/*
 * Builds and submits one approval request from a server-defined form, either new or editing an
 * existing request. After view injection, the intent extras choose the path: a blank "come" gives
 * a new-request title and loads the approver text, and a non-blank "requestId" loads an existing
 * request instead of the empty form definition. Tapping a field row opens an editor by field type.
 * Each editor writes its result back into the shared `customs` objects. The confirm button
 * validates those objects and passes them, with the inherited image and attachment lists, to a
 * multipart save request. The inherited lists `images`, `imagesNew`, `datas`, `attachmentsOld`,
 * `attachmentsNew` and `attachmentsAll` are shared by the picker, delete-dialog and upload code
 * and must stay in display order.
 */
package com.zallevan.virsical.approve.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.approve.adpter.ApproveCustomAdapter;
import com.zallevan.virsical.approve.adpter.ApproveCustomNewFileAdapter;
import com.zallevan.virsical.approve.adpter.ApproveCustomSelectedAdapter;
import com.zallevan.virsical.approve.adpter.FileListAdapter;
import com.zallevan.virsical.approve.adpter.MsgImaeAdapter;
import com.zallevan.virsical.approve.bean.FileAttachment;
import com.zallevan.virsical.approve.file.FileBrowserActivity_;
import com.zallevan.virsical.approve.util.DeleteDialog;
import com.zallevan.virsical.approve.util.EditTextUtil;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.AppSession;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.multi_image_selector.MultiImageSelectorActivity;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.protocol.result.Custom;
import com.zallevan.virsical.protocol.result.CustomResult;
import com.zallevan.virsical.protocol.result.CustomSelected;
import com.zallevan.virsical.protocol.result.LFDJEdit;
import com.zallevan.virsical.protocol.result.LFDJEditResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.DateTimePickerDialog;
import com.zallevan.virsical.view.NoScrollGridView;
import com.zallevan.virsical.view.NoScrollListView;

import java.io.File;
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
 * AndroidAnnotations generates the subclass ApproveCustomActivity_ from this class, so navigation
 * targets use the underscore names and the annotated methods run inside that generated subclass.
 */
@EActivity(R.layout.activity_approval_custom)
public class ApproveCustomActivity extends ApproveBaseActivty {
    /**
     * Recreated each time a select-type field's dialog opens, so it only ever holds that field's
     * options.
     */
    ApproveCustomSelectedAdapter approveAdapter;
    /**
     * When non-null and non-empty, sent to the image picker as its "default_list" preselection.
     */
    ArrayList<String> mSelectPath;
    /**
     * Created in initData before any form request is sent, because the success callbacks hand it
     * the loaded fields.
     */
    ApproveCustomAdapter customAdapter;
    /**
     * Workflow id from the "mid" extra, sent with the form, approver, flow-chart and save
     * requests; the "" default is replaced in initViews even if the extra is absent.
     */
    private String keyId = "";
    private String name = "";

    /**
     * Replaced wholesale by each form load, then mutated in place by the editors; rightBtnClick
     * reads whatever values these objects hold at tap time.
     */
    List<Custom> customs = new ArrayList<>();
    /**
     * Only the value "message" matters: after a successful save it opens the approval list before
     * this screen finishes.
     */
    private String from;
    /**
     * Non-blank means edit mode: edit title, no approver lookup, and requestId plus deleteUrl are
     * sent on save.
     */
    private String come;
    /**
     * Non-blank makes initData load the stored request through getEditMsg instead of the empty
     * form.
     */
    private String requestId;
    public File tempFile;
    /**
     * Comma-terminated list of removed server file names, sent only in edit mode. It is the base
     * class's builder, which dialogcallback fills.
     */
    private StringBuilder deleteUrl = super.deleteUrl;

    @ViewById(R.id.approval_custom_value_et)
    EditText contentet;
    @ViewById(R.id.approval_custom_value_tv)
    TextView tv;
    @ViewById(R.id.approval_process_type)
    TextView tv_flow;
    /**
     * Rows are indexed by position into attachmentsAll, which lists server files first and new
     * local files after them.
     */
    @ViewById(R.id.approval_custom_file)
    NoScrollListView gv_ass;
    @ViewById(R.id.approval_custom_file_ly)
    RelativeLayout relat_file;
    @ViewById
    RelativeLayout approval_custom_file_ly;
    /**
     * Cells are indexed by position into images, which can hold server URLs in edit mode and local
     * paths.
     */
    @ViewById(R.id.approval_custom_image)
    NoScrollGridView gv_img;
    private List<ContactsUser> contacts;
    /**
     * Shared by both popup builders; their listeners read this field when clicked, so they dismiss
     * whichever popup was created last.
     */
    private Dialog dialog;
    @ViewById
    NoScrollListView approval_custom_download;
    /**
     * Template-download section, shown only when the form response carries a fileModelFile value.
     */
    @ViewById
    LinearLayout relat_lv_download;
    @ViewById(R.id.approval_custom_listview)
    NoScrollListView listView;
    @ViewById
    TextView tv_flow_explain;
    /**
     * Explanation section, shown only when the form response has a non-blank msg; always hidden in
     * edit mode.
     */
    @ViewById
    LinearLayout relat_flow_explain;

    /**
     * Opts in to the toolbar that initToolBar then configures.
     */
    @Override
    protected boolean showToolBar() {
        return true;
    }

    @AfterViews
    void initViews() {
        // Clears the picked local files, which also count toward the nine-item limit in getSize.
        datas.clear();
        come = getIntent().getStringExtra("come");
        from = getIntent().getStringExtra("from");
        requestId = getIntent().getStringExtra("requestId");
        contacts = new ArrayList<>();
        imaeAdapter = new MsgImaeAdapter(this);
        gv_img.setAdapter(imaeAdapter);
        fileAdapter = new FileListAdapter(this);
        gv_ass.setAdapter(fileAdapter);

        keyId = getIntent().getStringExtra("mid");
        name = getIntent().getStringExtra("name");
        initToolBar();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initToolBar() {
        // The confirm button runs validation and, if that passes, the save.
        showToolbarRightBtn(R.string.confirm, new OnClickListener() {
            @Override
            public void onClick(View view) {
                rightBtnClick();
            }
        });
        // A new request (blank come) takes its title from the "name" extra, or a default when that
        // is blank, and fetches the approver text; in edit mode, getEditMsg fills tv_flow later.
        if (StringUtil.isBlank(come)) {
            setToolbarTitle(StringUtil.isBlank(name) ? getString(R.string.user_defined) : name);
            getFlowUsers();
        } else {
            setToolbarTitle(R.string.edit);
        }
        clickDelFuJian();
        initData();
    }


    // 点击图片或附件弹出删除对话框
    private void clickDelFuJian() {
        // Type 0 marks an image and type 1 an attachment; positions index images and
        // attachmentsAll directly, so those lists must match the adapters' order.
        gv_img.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeleteDialog.INSTANCE.dialog(0, ApproveCustomActivity.this, images.get(position), dialogcallback);
            }
        });
        gv_ass.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeleteDialog.INSTANCE.dialog(1, ApproveCustomActivity.this, attachmentsAll.get(position), dialogcallback);
            }
        });
    }

    /**
     * The request id is added only when present, so a new form sends just the workflow id.
     */
    @Click(R.id.tv_flow_ch)
    void flowChart() {
        Bundle bundle = new Bundle();
        bundle.putString("mid", keyId);
        if (StringUtil.isNotBlank(requestId)) {
            bundle.putString("requestId", requestId);
        }
        JumpToActivity(FlowChartActivity_.class, bundle);
    }

    /**
     * Opens the chooser offering file browser, gallery or camera.
     */
    @Click(R.id.submit_files)
    void selectType() {
        dialogChoose();
    }


    /**
     * Validates before any network call and stops at the first failing field with a toast naming
     * it; the comment text is always required.
     */
    private void rightBtnClick() {
        if (StringUtil.isBlank(contentet.getText().toString())) {
            Util.sendToast(this, getString(R.string.input_content));
            return;
        }

        if (!customs.isEmpty()) {
            for (Custom c : customs) {
                // A required field (formFieldempty 1) fails when blank, when it still holds the
                // placeholder string, or when it is an untouched amount; for example, "0.00" is
                // rejected.
                if (c.getFormFieldempty() == 1) {
                    if (StringUtil.isBlank(c.getFormDefaultValue())) {
                        Util.sendToast(this, c.getFormFieldName() + getString(R.string.approve_is_not_null));
                        return;
                    }
                    if (c.getFormDefaultValue().equals("0.0") || c.getFormDefaultValue().equals("0.00") ||
                            c.getFormDefaultValue().equals(getString(R.string.approve_words))) {
                        Util.sendToast(this, c.getFormFieldName() + getString(R.string.approve_is_not_null));
                        return;
                    }
                }
                // A select field (type 5) needs a chosen subId whether or not it is marked
                // required, because its submitted value is that id.
                if (c.getFormFieldType() == 5 && StringUtil.isBlank(c.getSubId())) {
                    Util.sendToast(this, c.getFormFieldName() + getString(R.string.approve_is_not_null));
                    return;
                }

            }
        }
        // Each field goes under its formFieldKey. Type 5 sends the subId, not the shown name. An
        // optional text field still showing the placeholder sends "". Every other value is sent as
        // stored, so time fields send millisecond strings.
        HashMap<String, String> params = new HashMap<>();
        params.put("comments", contentet.getText().toString());
        if (!customs.isEmpty()) {
            for (Custom c : customs) {
                int type = c.getFormFieldType();
                String def = c.getFormDefaultValue();
                int empty = c.getFormFieldempty();
                boolean isDef = def.equals(getString(R.string.approve_words));
                if (type == 5) {
                    params.put(c.getFormFieldKey(), c.getSubId());
                } else {
                    if (type == 1 && isDef && empty == 0) {
                        params.put(c.getFormFieldKey(), "");
                    } else {
                        params.put(c.getFormFieldKey(), c.getFormDefaultValue());
                    }
                }
            }
        }
        // Always sent empty.
        params.put("ccFixPersons", "");
        saveMessage(params);
    }

    /**
     * Chooses the stored-request load when requestId is set, otherwise the empty-form load.
     */
    private void initData() {
        customAdapter = new ApproveCustomAdapter(this);
        listView.setAdapter(customAdapter);
        EditTextUtil.setEditTextSize(tv, contentet);
        if (StringUtil.isNotBlank(requestId)) {
            getEditMsg();
        } else {
            updateMessage();
        }
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions index customs, so the adapter must list fields in the same order.
                int type = customs.get(position).getFormFieldType();
                Bundle bundle = new Bundle();
                switch (type) {
                    // Types 1 and 2 open the text editor activity with request code 5;
                    // onActivityResult copies its value back by formField.
                    case 1:
                        bundle.putSerializable("custom", customs.get(position));
                        bundle.putString("come", come);
                        JumpToActivityforResult(ApproveCustomextActivity_.class, bundle, 5);
                        break;
                    case 2:
                        bundle.putSerializable("custom", customs.get(position));
                        bundle.putString("come", come);
                        JumpToActivityforResult(ApproveCustomextActivity_.class, bundle, 5);
                        break;
                    // Types 3 and 4 use in-place pickers, type 5 a popup of its options; any other
                    // type ignores the tap.
                    case 3:
                        setTime(customs.get(position));
                        break;
                    case 4:
                        setDateTime(customs.get(position));
                        break;
                    case 5:
                        dialog(customs.get(position), customs.get(position).getFormSelectSub());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 设置正确的时间
     */
    private void setTime(final Custom custom) {
        // Requires formDefaultValue to be a millisecond timestamp string, otherwise parseLong
        // throws; both load paths seed types 3 and 4 with the current time for this.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(custom.getFormDefaultValue()));

        // The callback writes the picked instant back as milliseconds into the same Custom held in
        // customs, so it is what rightBtnClick submits, and then redraws the rows.
        DateTimePickerDialog dt = new DateTimePickerDialog(this, calendar, true, new DateTimePickerDialog.ValueSetCallback() {

            @Override
            public void setValue(Calendar calendar) {
                custom.setFormDefaultValue(calendar.getTimeInMillis() + "");
                customAdapter.notifyDataSetChanged();
            }
        });
        dt.show();
    }

    /**
     * Same flow as setTime for type-4 fields, using the picker's other constructor.
     */
    private void setDateTime(final Custom custom) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(custom.getFormDefaultValue()));
        DateTimePickerDialog dt = new DateTimePickerDialog(this, calendar, "shijian", new DateTimePickerDialog.ValueSetCallback() {
            @Override
            public void setValue(Calendar calendar) {
                custom.setFormDefaultValue(calendar.getTimeInMillis() + "");
                customAdapter.notifyDataSetChanged();
            }
        });
        dt.show();
    }

    private Calendar getDefaultTime() {
        return Calendar.getInstance();
    }

    /**
     * Loads the form definition for keyId and resets every field to its starting value.
     */
    private void updateMessage() {
        RequestListener<CustomResult> listener = new RequestListener<CustomResult>() {
            @Override
            public void success(CustomResult result) {
                hideProgBar();
                if (StringUtil.isBlank(result.getMsg())) {
                    relat_flow_explain.setVisibility(View.GONE);
                } else {
                    relat_flow_explain.setVisibility(View.VISIBLE);
                    tv_flow_explain.setText(result.getMsg());
                }
                if (StringUtil.isBlank(result.getFileModelFile())) {
                    relat_lv_download.setVisibility(View.GONE);
                } else {
                    relat_lv_download.setVisibility(View.VISIBLE);
                    // fileModelFile is a JSON object of file name to URL, parsed by cutFileName
                    // into rows for the download list.
                    List<FileAttachment> files = cutFileName(result.getFileModelFile());
                    ApproveCustomNewFileAdapter adapter = new ApproveCustomNewFileAdapter(ApproveCustomActivity.this);
                    approval_custom_download.setAdapter(adapter);
                    adapter.setmList(files);
                    adapter.notifyDataSetChanged();
                }
                // Clearing empties the previous list object before the field is pointed at the
                // server's new list.
                customs.clear();
                customs = result.getResObjs();
                for (Custom c : customs) {
                    // Time fields start at the current time so setTime and setDateTime can parse
                    // them. Text fields (type 1) start as the placeholder, which rightBtnClick
                    // treats as empty.
                    if (c.getFormFieldType() == 3 || c.getFormFieldType() == 4) {
                        c.setFormDefaultValue(getDefaultTime().getTimeInMillis() + "");
                    }
                    if (c.getFormFieldType() == 1) {
                        c.setFormDefaultValue(getString(R.string.approve_words));
                    }
                }
                customAdapter.setCustoms(customs);
                customAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                hideProgBar();
                Util.sendToast(ApproveCustomActivity.this, errorMsg);
            }
        };
        showProgBar(getString(R.string.public_account_loading_title));
        HashMap<String, String> params = new HashMap<>();
        params.put("token", PrefName.getToken());
        params.put("workflowId", keyId);
        new ObjectNetworkHelper(listener)
                .sendPostRequest(ServerUrlType.WKF.getUrl()
                        + AppSession.GET_CUSTOM, params, ApproveCustomActivity.this);
    }

    /**
     * Fetches approver text for a new request; only result code 0 updates tv_flow, other codes
     * leave it unchanged.
     */
    private void getFlowUsers() {
        RequestListener<BaseResult> listener = new RequestListener<BaseResult>() {
            @Override
            public void success(BaseResult result) {
                hideProgBar();
                try {
                    if (result.getResult() == 0) {
                        tv_flow.setText(result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                hideProgBar();
                Util.sendToast(errorMsg);
            }
        };
        showProgBar(getString(R.string.public_account_loading_title));
        HashMap<String, String> params = new HashMap<>();
        params.put("token", PrefName.getToken());
        // Spelled workFlowId here, unlike workflowId in the form and save requests.
        params.put("workFlowId", keyId);
        params.put("type", "1");
        new ObjectNetworkHelper(listener)
                .sendPostRequest(ServerUrlType.WKF.getUrl()
                        + AppSession.GET_FLOW_CHART, params, ApproveCustomActivity.this);
    }

    /**
     * Sends one multipart save: the form fields as JSON, plus only the images and attachments
     * added in this session.
     */
    private void saveMessage(HashMap<String, String> params) {
        RequestListener<BaseResult> listener = new RequestListener<BaseResult>() {
            @Override
            public void success(BaseResult result) {
                hideProgBar();
                // When opened from a message, the approval list is launched first; either way the
                // caller gets RESULT_OK and this screen finishes.
                if (StringUtil.isNotBlank(from) && from.equals("message")) {
                    JumpToActivity(ApproveActivity_.class);
                }
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                hideProgBar();
                Util.sendToast(ApproveCustomActivity.this, errorMsg);
            }
        };
        showProgBar(getString(R.string.public_account_loading_title), false);
        Map<String, String> map = new HashMap<>();
        map.put("type", "0");
        map.put("workflowId", keyId);
        // Edit mode adds the request id and the removed server files. Dropping the last character
        // strips the trailing comma: "a.jpg,b.pdf," becomes "a.jpg,b.pdf". The blank check keeps
        // substring off an empty builder, where length-1 would be -1.
        if (!StringUtil.isBlank(come)) {
            map.put("requestId", requestId);
            if (StringUtil.isNotBlank(deleteUrl.toString())) {
                map.put("deleteUrl", deleteUrl.substring(0, deleteUrl.length() - 1));
            }
        }
        // Left null when nothing new was picked; only imagesNew is uploaded, so server images
        // already listed in images are not sent again.
        Map<String, List<File>> file = null;
        if (!imagesNew.isEmpty()) {
            file = new HashMap<>();
            List<File> fs = new ArrayList<>();
            for (String s : imagesNew) {
                fs.add(new File(s));
            }
            file.put("picUpload", fs);
        }
        // Attachments from attachmentsNew are uploaded by their local path under "docUpload";
        // server files in attachmentsOld are not resent.
        Map<String, List<File>> doc = null;
        if (!attachmentsNew.isEmpty()) {
            doc = new HashMap<>();
            List<File> fs = new ArrayList<>();
            for (FileAttachment s : attachmentsNew) {
                fs.add(new File(s.getUrl()));
            }
            doc.put("docUpload", fs);
        }
        // The field map is nested under "main" and JSON-encoded into the "fromData" part.
        Map<String, HashMap<String, String>> maps = new HashMap<>();
        maps.put("main", params);
        map.put("fromData", JSONUtils.toJsonString(maps));
        new ObjectNetworkHelper(listener)
                .addOAUploadFileRequest(ServerUrlType.WKF.getUrl() + AppSession.SAVE_WORKFLOW, null, file,
                        doc, map, ApproveCustomActivity.this);
    }

    /**
     * Bottom popup listing one select field's options; picking one stores its subName as the shown
     * value and its subId for submission, then closes the popup.
     */
    private void dialog(final Custom custom, final List<CustomSelected> selecteds) {
        dialog = new Dialog(ApproveCustomActivity.this, R.style.dialog);
        dialog.setContentView(R.layout.activity_approval_leave_dialog);
        Window window = dialog.getWindow();
        // The popup is placed a title-bar height from the bottom edge, slightly transparent and as
        // wide as the display.
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        Display d = getWindowManager().getDefaultDisplay();
        wl.x = 0;// 如果是负值，则说明左边移动还可以更加的靠左
        wl.y = (int) getResources().getDimension(R.dimen.title_height);// 上边
        wl.alpha = 0.95f;
        wl.width = d.getWidth(); // 宽度固定
        ListView listView = (ListView) dialog.findViewById(R.id.approval_leave_dialog_listview);
        approveAdapter = new ApproveCustomSelectedAdapter(ApproveCustomActivity.this, selecteds);
        listView.setAdapter(approveAdapter);
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position,
                                    long id) {
                dialog.dismiss();
                custom.setFormDefaultValue(selecteds.get(position).getSubName());
                custom.setSubId(selecteds.get(position).getSubId());
                customAdapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    /**
     * 选择 类别
     */
    private void dialogChoose() {
        // Central chooser: files go to the browser (request 6), gallery picks return as request 3,
        // and the camera result arrives through onSelectImage.
        dialog = new Dialog(ApproveCustomActivity.this, R.style.dialog);
        dialog.setContentView(R.layout.activity_file_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        Display d = getWindowManager().getDefaultDisplay();
        wl.x = 0;// 如果是负值，则说明左边移动还可以更加的靠左
        wl.y = (int) getResources().getDimension(R.dimen.title_height);
        wl.alpha = 0.95f;
        wl.width = d.getWidth(); // 宽度固定
        RelativeLayout rl_photo = (RelativeLayout) dialog
                .findViewById(R.id.file_dialog_photo);
        RelativeLayout rl_image = (RelativeLayout) dialog
                .findViewById(R.id.file_dialog_image);
        RelativeLayout rl_file = (RelativeLayout) dialog
                .findViewById(R.id.file_dialog_file);
        rl_file.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This entry blocks only when nine images exist and passes the current image count
                // as "size" to the browser.
                if (images.size() == 9) {
                    Util.sendToast(getString(R.string.files_on_line));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("size", images.size());
                    JumpToActivityforResult(FileBrowserActivity_.class, bundle, 6);
                }
                dialog.dismiss();
            }
        });
        // 从手机图库选取
        rl_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gallery and camera share the combined limit from getSize; zero or less means
                // full.
                if (getSize() <= 0) {
                    dialog.dismiss();
                    Util.sendToast(getString(R.string.files_on_line));
                    return;
                }
                // The picker hides its camera, allows at most getSize() images and uses mode 1.
                Intent intent = new Intent(ApproveCustomActivity.this, MultiImageSelectorActivity.class);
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
            }
        });

        // 拍照
        rl_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getSize() <= 0) {
                    dialog.dismiss();
                    Util.sendToast(getString(R.string.files_on_line));
                    return;
                }
                startCamera();
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Images and picked files share nine slots. With 3 images and 2 files, 9-3-2 = 4; with 9
     * images and 1 file it gives -1, which callers treat as full. In edit mode, images also counts
     * server images.
     */
    private int getSize() {
        int isize = 9;
        if (!images.isEmpty()) {
            isize = 9 - images.size();
        }
        if (!datas.isEmpty()) {
            isize = isize - datas.size();
        }
        return isize;
    }

    /**
     * 刷新附件布局
     */
    private void reFileGridView() {
        // Rebuilds the new attachments from every file in datas, then lists server files first, so
        // gv_ass positions map onto attachmentsAll.
        attachmentsNew.clear();
        attachmentsAll.clear();
        List<com.zallevan.virsical.approve.file.model.File> tems = new ArrayList<>(datas);
        for (com.zallevan.virsical.approve.file.model.File f : tems) {
            FileAttachment at = new FileAttachment();
            at.setDocName(f.getName());
            at.setUrl(f.getFilePath());
            attachmentsNew.add(at);
        }
        attachmentsAll.addAll(attachmentsOld);
        attachmentsAll.addAll(attachmentsNew);
        fileAdapter.setObjects(attachmentsAll);
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * A camera shot goes into both images (shown) and imagesNew (uploaded).
     */
    @Override
    protected void onSelectImage(File file) {
        super.onSelectImage(file);
        String filePath = file.getPath();
        Util.print("filePath:  " + filePath);
        images.add(filePath);
        imagesNew.add(filePath);
        reGridView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so data is read only on RESULT_OK.
        if (resultCode == RESULT_OK) {
            //添加图片返回
            switch (requestCode) {
                //图库添加返回
                case 3:
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    //去掉重复选择的图片
                    if (list != null) {
                        // Drops paths already in imagesNew, so re-picking does not add them twice.
                        // With imagesNew [a,b] and result [b,c], only c is added. Server images
                        // are not checked.
                        for (Iterator<String> it = list.iterator(); it.hasNext(); ) {
                            String path = it.next();
                            boolean isExist = selected(path);
                            if (isExist) {
                                it.remove();
                            }
                        }
                    }
                    if (list != null && !list.isEmpty()) {
                        imagesNew.addAll(list);
                        images.addAll(list);
                    }
                    reGridView();
                    break;
                case 5:
                    // The returned Custom is a different object from the one in customs, so its
                    // value is copied onto the entry with the same formField.
                    Custom c = (Custom) data.getSerializableExtra("custom");
                    for (Custom custom : customs) {
                        if (custom.getFormField().equals(c.getFormField())) {
                            custom.setFormDefaultValue(c.getFormDefaultValue());
                        }
                    }
                    customAdapter.notifyDataSetChanged();
                    break;
                // Rebuilds the attachment rows from datas.
                case 6:
                    //添加附件返回
                    reFileGridView();
                    break;
            }
        }
    }

    /**
     * Linear search of imagesNew only; a null or empty list gives false.
     */
    private boolean selected(String path) {
        if (imagesNew == null || imagesNew.isEmpty()) {
            return false;
        }
        for (String image : imagesNew) {
            if (image.equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads a stored request into the form: fields, comment text, server images and server
     * attachments.
     */
    private void getEditMsg() {
        RequestListener<LFDJEditResult> listener = new RequestListener<LFDJEditResult>() {
            @Override
            public void success(LFDJEditResult result) {
                LFDJEdit lfdjEdit = result.getResObj();
                relat_lv_download.setVisibility(View.GONE);
                relat_flow_explain.setVisibility(View.GONE);
                // The operator chain is split on ">" and only the last part is shown, so "A>B>C"
                // shows "C".
                if (lfdjEdit.getOperators().contains(">")) {
                    String s[] = lfdjEdit.getOperators().split(">");
                    tv_flow.setText(s[s.length - 1]);
                } else {
                    tv_flow.setText(lfdjEdit.getOperators());
                }
                customs = lfdjEdit.getMain();
                // Time fields are reset to the current time, so the saved times are overwritten.
                // Text fields are not given the placeholder here.
                for (Custom custom : customs) {
                    if (custom.getFormFieldType() == 3 || custom.getFormFieldType() == 4) {
                        custom.setFormDefaultValue(getDefaultTime().getTimeInMillis() + "");
                    }
                }
                customAdapter.setCustoms(customs);
                customAdapter.notifyDataSetChanged();
                contentet.setText(lfdjEdit.getContent());
                // Comma-separated image URLs go into images only, not imagesNew, so they are shown
                // but not uploaded again. "x.jpg,y.jpg" gives two entries.
                if (StringUtil.isNotBlank(lfdjEdit.getPicUrl())) {
                    images.clear();
                    if (lfdjEdit.getPicUrl().contains(",")) {
                        String arrs[] = lfdjEdit.getPicUrl().split(",");
                        for (int i = 0; i < arrs.length; i++) {
                            images.add(arrs[i]);
                        }
                    } else {
                        images.add(lfdjEdit.getPicUrl());
                    }
                    imaeAdapter.setObjects(images);
                    imaeAdapter.notifyDataSetChanged();
                }
                if (!StringUtil.isBlank(lfdjEdit.getDocUrl())) {
                    // Server files become attachmentsOld and lead attachmentsAll, ahead of any
                    // files added later by reFileGridView.
                    attachmentsOld = cutFileName(lfdjEdit.getDocUrl());
                    attachmentsAll.addAll(attachmentsOld);
                    fileAdapter.setObjects(attachmentsAll);
                    fileAdapter.notifyDataSetChanged();
                }
                hideProgBar();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                hideProgBar();
                Util.sendToast(ApproveCustomActivity.this, errorMsg);
            }
        };
        showProgBar(getString(R.string.public_account_loading_title));
        HashMap<String, String> params = new HashMap<>();
        params.put("token", PrefName.getToken());
        params.put("requestId", requestId);
        new ObjectNetworkHelper(listener)
                .sendPostRequest(ServerUrlType.WKF.getUrl()
                        + AppSession.GET_EDIT_MSG, params, ApproveCustomActivity.this);
    }

    /**
     * Parses a JSON object of file name to URL; each entry becomes one attachment, with the key as
     * docName and the value's string form as url. For example, {"a.doc":"/f/a.doc"} gives name
     * "a.doc", url "/f/a.doc". Order follows the map the JSON library returns.
     */
    private List<FileAttachment> cutFileName(String fileName) {
        List<FileAttachment> attachments = new ArrayList<>();
        @SuppressWarnings("unchecked")
        Map<String, Object> map = JSONUtils.fromJson(fileName, Map.class);
        for (Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator(); it.hasNext(); ) {
            FileAttachment attachment = new FileAttachment();
            Map.Entry<String, Object> entry = it.next();
            attachment.setDocName(entry.getKey().toString());
            attachment.setUrl(entry.getValue().toString());
            attachments.add(attachment);
        }
        return attachments;
    }

    /**
     * Returns the text after the last '/': "/f/a.doc" gives "a.doc". A URL with no slash is
     * returned whole, since -1 + 1 is 0.
     */
    @Override
    public String getLastSlashStr(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }
}
