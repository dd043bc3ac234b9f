/*
 * Lets the user write a text reply, attach images and files, and upload everything as one
 * multipart request to the endpoint chosen by the "flag" extra. The dialog from dialog() fills the
 * inherited images list from the image selector (request 3) or the camera (onSelectImage), and the
 * inherited datas list from the file browser (request 6). Each change redraws the matching grid,
 * and tapping an image offers to delete it. The toolbar confirm button calls rightBtn, which picks
 * sendMessage, sendLog or sendApprove. All three report to requesrListener, which closes the
 * screen with RESULT_OK on success.
 */
package com.zallevan.virsical.approve.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.approve.adpter.MsgFileAdapter;
import com.zallevan.virsical.approve.adpter.MsgImaeAdapter;
import com.zallevan.virsical.approve.file.FileBrowserActivity_;
import com.zallevan.virsical.approve.util.EditTextUtil;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.AppSession;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.multi_image_selector.MultiImageSelectorActivity;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_msg_comment)
public class DynamicMsgCommentActivity extends ApproveBaseActivty {

    @ViewById(R.id.new_message_image_gv)
    NoScrollGridView imageGridView;
    @ViewById(R.id.new_message_file_gv)
    NoScrollGridView fileGridView;
    @ViewById(R.id.new_message_value_tv)
    TextView tv;
    @ViewById
    EditText new_message_value_et;
    /**
     * Id of the item being answered; each endpoint gets it under its own key: messageId, msgId, id
     * or requestId.
     */
    String msgId = "";
    /**
     * "0" only lasts until initViews, which overwrites it with the "replayId" extra.
     */
    String replayId = "0";
    @ViewById(R.id.new_message_tv_ly)
    RelativeLayout tvLayout;
    private Dialog dialog;
    private Dialog msgDialog;
    ArrayList<String> mSelectPath;
    /**
     * Holds the "flag" extra. Blank, "log", "approve" and "notice" each pick an endpoint in
     * rightBtn; any other value makes confirm do nothing.
     */
    private String MsgType = "";
    MsgFileAdapter fileAdapter;

    @AfterViews
    void initViews() {
        // Empties the shared file list before the extras are read, so getSize and the upload start
        // with no files for this reply.
        datas.clear();
        msgId = getIntent().getStringExtra("msgId");
        replayId = getIntent().getStringExtra("replayId");
        MsgType = getIntent().getStringExtra("flag");
        initToolBar();
        initAdapter();
    }

    @TargetApi(21)
    private void initToolBar() {
        showToolbarRightBtn(R.string.confirm, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rightBtn();
            }
        });
        EditTextUtil.setEditTextSize(tv, new_message_value_et);
    }

    @Click(R.id.new_message_file_ly)
    void initFile() {
        dialog();
    }

    /**
     * Sends nothing and shows a hint toast when the text is blank. A blank flag and "notice" both
     * go through sendMessage, which then tells them apart by key and URL.
     */
    void rightBtn() {
        if (!StringUtil.isBlank(new_message_value_et.getText().toString())) {
            if (StringUtil.isBlank(MsgType)) {
                sendMessage();
            } else if (MsgType.equals("log")) {
                sendLog();
            } else if (MsgType.equals("approve")) {
                sendApprove();
            } else if (MsgType.equals("notice")) {
                sendMessage();
            }
        } else {
            Util.sendToast(R.string.voice_notice_content_hint);
        }
    }

    /**
     * Posts an approval reply with the text, the replayId and an empty ccPersons field, plus
     * images under "picUpload" and files under "docUpload".
     */
    private void sendApprove() {
        showProgBar(getString(R.string.public_account_loading_title));
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", new_message_value_et.getText().toString());
        // replayId is always sent here, as an empty string when blank, while the other senders
        // leave it out.
        if (StringUtil.isNotBlank(replayId)) {
            params.put("replayId", replayId);
        } else {
            params.put("replayId", "");
        }
        params.put("requestId", msgId);
        params.put("ccPersons", "");
        // Stays null when no image is attached, so the helper gets null for the image part rather
        // than an empty map.
        Map<String, List<File>> pics = null;
        if (!images.isEmpty()) {
            pics = new HashMap<String, List<File>>();
            List<File> pics_list = new ArrayList<File>();
            for (String file : images) {
                pics_list.add(new File(file));
            }
            pics.put("picUpload", pics_list);
        }
        Map<String, List<File>> filePart = null;
        if (!datas.isEmpty()) {
            filePart = new HashMap<String, List<File>>();
            List<File> docUploadList = new ArrayList<>();
            for (com.zallevan.virsical.approve.file.model.File data : datas) {
                docUploadList.add(new File(data.getFilePath()));
            }
            filePart.put("docUpload", docUploadList);
        }
        ObjectNetworkHelper helper = new ObjectNetworkHelper(requesrListener);
        helper.addOAUploadFileRequest(ServerUrlType.WKF.getUrl() + AppSession.REPLY_APPROVE, null, pics, filePart, params, this);
    }

    /**
     * Log comments use different keys: the reply target goes as "commentId" and the log id as
     * "id".
     */
    private void sendLog() {
        showProgBar(getString(R.string.public_account_loading_title));
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", new_message_value_et.getText().toString());
        if (StringUtil.isNotBlank(replayId)) {
            params.put("commentId", replayId);
        }
        params.put("id", msgId);
        Map<String, List<File>> picUploadParts = null;
        if (!images.isEmpty()) {
            picUploadParts = new HashMap<String, List<File>>();
            List<File> picUpload = new ArrayList<File>();
            for (String file : images) {
                picUpload.add(new File(file));
            }
            picUploadParts.put("picUpload", picUpload);
        }
        Map<String, List<File>> docUploadParts = null;
        if (!datas.isEmpty()) {
            docUploadParts = new HashMap<String, List<File>>();
            List<File> docUploadList = new ArrayList<>();
            for (com.zallevan.virsical.approve.file.model.File data : datas) {
                docUploadList.add(new File(data.getFilePath()));
            }
            // Files go under "fileUpload" for logs, while the other two senders use "docUpload".
            docUploadParts.put("fileUpload", docUploadList);
        }
        ObjectNetworkHelper helper = new ObjectNetworkHelper(requesrListener);
        helper.addOAUploadFileRequest(ServerUrlType.WKF.getUrl() + AppSession.FEED_URL, null, picUploadParts, docUploadParts, params, this);
    }

    /**
     * Only the image grid gets a click listener, so tapping an attached file does nothing.
     */
    private void initAdapter() {
        imaeAdapter = new MsgImaeAdapter(this);
        imageGridView.setAdapter(imaeAdapter);

        fileAdapter = new MsgFileAdapter(this);
        fileGridView.setAdapter(fileAdapter);

        imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Tag 1 tells delDialog to remove the tapped path from images.
                delDialog(images.get(position), 1);
            }
        });
    }

    /**
     * Hands the adapter a copy of datas, so later changes to datas appear only after the next call
     * here.
     */
    private void reFileGridView() {
        ArrayList files = new ArrayList<>(datas);
        fileAdapter.setObjects(files);
        fileAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code and is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    // Request 3 is the image selector started from dialog(). Its chosen paths
                    // arrive as "select_result".
                    ArrayList<String> select  = data.getStringArrayListExtra("select_result");
                    // Paths are appended, so picking the same image twice adds it twice.
                    images.addAll(select);
                    reGridView();
                    break;

                // Request 6 is the file browser. No extras are read here; the grid is rebuilt from
                // datas as it stands.
                case 6:
                    reFileGridView();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onSelectImage(File file) {
        super.onSelectImage(file);
        String filePath = file.getPath();
        Util.print("filePath:  " + filePath);
        images.add(filePath);
        reGridView();
    }

    /**
     * Shows a centred confirmation dialog; pressing its delete row acts according to tag and then
     * dismisses.
     */
    private void delDialog(String path, final int tag) {

        msgDialog = new Dialog(this, R.style.dialog);
        msgDialog.setContentView(R.layout.activity_msg_dialog);
        Window window = msgDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        Display d = getWindowManager().getDefaultDisplay();
        // Centred, pushed down by the title bar height, 95% opaque and as wide as the display.
        lp.x = 0;
        lp.y = (int) getResources().getDimension(R.dimen.title_height);
        lp.alpha = 0.95f;
        lp.width = d.getWidth();
        RelativeLayout del = (RelativeLayout) msgDialog
                .findViewById(R.id.msg_dialog_del);
        del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only tag 1 removes anything; any other tag just closes the dialog.
                if (tag == 1) {
                    // Removes every entry equal to path, not just the first. For example, [a, b,
                    // a] with path a leaves [b].
                    Iterator<String> iterator = images.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().equals(path)) {
                            iterator.remove();
                        }
                    }
                    reGridView();
                }
                msgDialog.dismiss();
            }
        });
        msgDialog.show();

    }

    /**
     * Shows the attachment chooser with three rows: camera, image selector and file browser.
     */
    private void dialog(){
        dialog = new Dialog(this,R.style.dialog);
        dialog.setContentView(R.layout.activity_file_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        Display d = getWindowManager().getDefaultDisplay();
        lp.x = 0;
        lp.y = (int) getResources().getDimension(R.dimen.title_height);
        lp.alpha = 0.95f;
        lp.width = d.getWidth();
        RelativeLayout photo = (RelativeLayout) dialog.findViewById(R.id.file_dialog_photo);
        RelativeLayout image = (RelativeLayout) dialog.findViewById(R.id.file_dialog_image);
        RelativeLayout file = (RelativeLayout) dialog.findViewById(R.id.file_dialog_file);
        file.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The file row checks only the image count, and it passes that count to the
                // browser as "size".
                if (images.size() == 9) {
                    Util.sendToast(getString(R.string.files_on_line));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("size", images.size());
                        JumpToActivityforResult(FileBrowserActivity_.class,
                                bundle, 6);
                    dialog.dismiss();
                }
            }
        });

        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The selector may return at most the free slots. For example, 3 images and 2
                // files give a max_select_count of 4.
                int size = getSize();
                if (size > 0) {
                    Intent intent = new Intent(DynamicMsgCommentActivity.this, MultiImageSelectorActivity.class);
                    intent.putExtra("show_camera", false);
                    intent.putExtra("max_select_count", size);

                    intent.putExtra("select_count_mode", 1);
                    // Earlier selections are preset only when the list exists and is non-empty.
                    if (mSelectPath != null && mSelectPath.size() > 0) {
                        intent.putExtra("default_list", mSelectPath);
                    }
                    DynamicMsgCommentActivity.this.startActivityForResult(intent, 3);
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
                // The camera is offered only while getSize leaves at least one slot.
                int size = getSize();
                if (size > 0) {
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

    // Remaining attachment slots out of 9, shared by images and files
    private int getSize(){
        // Starts from 9 and subtracts both counts. For example, 5 images and 2 files leave 2.
        int size = 9;
        if (!images.isEmpty()){
            size = size - images.size();
        }
        if (!datas.isEmpty()){
            size = size - datas.size();
        }
         return size;
    }
    /**
     * Posts to ADD_DYNAMIC_MSG_COMMENT when the flag is blank and to REPLAY when it is "notice".
     * Images go under "picUpload" and files under "docUpload".
     */
    private void sendMessage() {
        showProgBar(getString(R.string.public_account_loading_title));
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", new_message_value_et.getText().toString());
        if (StringUtil.isNotBlank(replayId)) {
            params.put("replayId", replayId);
        }
        // The id key follows the endpoint: messageId for dynamic comments, msgId for replies.
        if (StringUtil.isBlank(MsgType)) {
            params.put("messageId", msgId);
        } else {
            params.put("msgId", msgId);
        }

        Map<String, List<File>> picUploadParts = null;
        if (!images.isEmpty()) {
            picUploadParts = new HashMap<String, List<File>>();
            List<File> picUpload = new ArrayList<File>();
            for (String file : images) {
                picUpload.add(new File(file));
            }
            picUploadParts.put("picUpload", picUpload);
        }
        Map<String, List<File>> docUploadParts = null;
        if (!datas.isEmpty()) {
            docUploadParts = new HashMap<String, List<File>>();
            List<File> docUploadList = new ArrayList<>();
            for (com.zallevan.virsical.approve.file.model.File data : datas) {
                docUploadList.add(new File(data.getFilePath()));
            }
            docUploadParts.put("docUpload", docUploadList);
        }

        String target = ServerUrlType.WKF.getUrl();

        if (StringUtil.isBlank(MsgType)) {
            target += AppSession.ADD_DYNAMIC_MSG_COMMENT;
        } else {
            target += AppSession.REPLAY;
        }

        // This sender alone puts the token in the URL query.
        target += "?token=" + PrefName.getToken();

        ObjectNetworkHelper helper = new ObjectNetworkHelper(requesrListener);
        helper.addOAUploadFileRequest(target, null, picUploadParts,
                docUploadParts, params, this);
    }

    /**
     * Shared by all three senders, so the screen reacts the same way whichever endpoint was used.
     */
    RequestListener requesrListener = new RequestListener<BaseResult>() {

        @Override
        public void success(BaseResult result) {
            hideProgBar();

            String success = getString(R.string.call_back_success);

            Util.sendToast(DynamicMsgCommentActivity.this, success);

            // RESULT_OK tells the screen that started this one that the reply was posted.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onError(String errorCode, String msg) {
            // On failure the screen stays open with its text and attachments, so the user can
            // press confirm again.
            hideProgBar();
            Util.sendToast(DynamicMsgCommentActivity.this, msg);
        }
    };

    /**
     * Turns on the base toolbar that initToolBar adds its confirm button to.
     */
    @Override
    protected boolean showToolBar() {
        return true;
    }

}
