/*
 * Shows the signed-in user's personal page with name, photo and app version, plus rows that open
 * the about, settings, profile, feedback, app list and collection screens, and a recommend row
 * that opens a bottom sheet of invite channels. One click listener serves both the page rows and
 * the buttons inside the two invite dialogs, dispatching on view id. Invite buttons fetch share
 * text from the server through sendRequestToServer, whose success callback switches on the same id
 * to send that text by mail, SMS, clipboard or an external app and then closes the dialog holding
 * the button. onCreateViewLazy binds views before initData and setListener touch them, and
 * pcLoginView is refreshed on resume and destroyed with the view. Returning from the profile
 * screen with RESULT_OK reloads the photo.
 */
package com.zallevan.virsical.activity.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.BaseFragment;
import com.zallevan.virsical.activity.appstore.AppListActivity_;
import com.zallevan.virsical.activity.message.collection.ui.CollectionActivity;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.MailUtil;
import com.zallevan.virsical.util.PhoneUtil;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.CircleImageView;
import com.zallevan.virsical.view.PcLoginView;

import org.json.JSONObject;

public class PersonalFragment extends BaseFragment {

    //@formatter:off
    private RelativeLayout mPersonal_layout, mApp_layout, about_rl, mSetting_ly, feedback_ly, mTo_friend_rl;
    //@formatter:on
    private TextView mPersonal_name_value, mVersion_vaule_tv;// 用户名//版本
    private CircleImageView mPersonal_photo_iv;// 头像
    /**
     * Request code (10) that onActivityResult matches to recognise the return from the profile
     * screen, so that it can reload the photo.
     */
    private static final int REQUEST_CODE_OPEN_PERSONAL_SETTING = 0xa;
    public static String SUPPORT_USER_ID = "supportuser";
    private static String URL = "http://server.example:8080/xszn/";
    /**
     * Invite-friends sheet built by dialogInvited; it stays null until that method runs and is
     * replaced each time it does.
     */
    private Dialog dialog;// 自定义Dialog对象
    /**
     * Recommend sheet, rebuilt on every click of the recommend row; closed by its cancel button or
     * by the success callback once the share text has been handed off.
     */
    private Dialog recommendDialog;// 推荐Dialog
    private RelativeLayout collectionLayout; // 收藏

    /**
     * Tied to the fragment's view: its tip is updated in onResumeLazy and it is destroyed in
     * onDestroyViewLazy.
     */
    private PcLoginView pcLoginView; // PC端 登录请求通知

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be set before bindViews looks up ids, and bindViews must run before
        // initData and setListener use the fields it fills.
        setContentView(R.layout.activity_personal);
        bindViews();
        initData();
        setListener();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Runs each time the fragment resumes, so the PC login tip reflects the current state
        // rather than the state at creation.
        pcLoginView.updatePcLoginTip();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        pcLoginView.destroy();
    }

    /**
     * set Listener
     */
    private void setListener() {
        mPersonal_layout.setOnClickListener(listener);
        mApp_layout.setOnClickListener(listener);
        feedback_ly.setOnClickListener(listener);
        mSetting_ly.setOnClickListener(listener);
        mTo_friend_rl.setOnClickListener(listener);
        about_rl.setOnClickListener(listener);
        collectionLayout.setOnClickListener(listener);
    }

    /**
     * Dialog buttons are wired to this same listener, so ids from both dialogs appear here next to
     * the page rows. Cancel ids close their dialog at once; invite ids leave it open until the
     * server reply arrives, and the response callback closes it.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.about_rl:// 关于虚思考
                    getActivity().startActivity(
                            new Intent(getActivity(), PersonalAboutActivity_.class));
                    break;
                case R.id.setting_ly:// 设置
                    getActivity().startActivity(
                            new Intent(getActivity(), PersonalSettingActivity_.class));
                    break;
                case R.id.personal_layout://个人资料
                    // Started from the fragment rather than its activity, so this fragment's
                    // onActivityResult receives the result under
                    // REQUEST_CODE_OPEN_PERSONAL_SETTING.
                    startActivityForResult(new Intent(getActivity(), PersonalActivity_.class),
                            REQUEST_CODE_OPEN_PERSONAL_SETTING);
                    break;
                case R.id.feedback_ly:// 意见反馈
                    intent = new Intent(getActivity(), FeedbackHelperActivity_.class);
                    getActivity().startActivity(intent);
                    break;
                case R.id.my_app_rl: //我的应用
                    startActivity(new Intent(getActivity(), AppListActivity_.class));
                    break;
                case R.id.to_friend_rl: // 推荐虚思考 对话框
                    dialogRecommend();
                    break;
                case R.id.share_to_cancel: // 邀请好友 取消
                    dialog.dismiss();
                    break;
                case R.id.to_cancel:// 推荐 取消
                    recommendDialog.dismiss();
                    break;
                case R.id.weChat_rl:// 微信邀请
                    // The recommend and invite variants of each channel request the same endpoint;
                    // the id passed along decides later how the text is sent and which dialog is
                    // closed. Only the two copy-link buttons use the recommendLink endpoint.
                    sendRequestToServer("/vclient/share/recommend", v.getId());
                    break;
                case R.id.share_weChat_rl:// 邀请好友 微信邀请
                    sendRequestToServer("/vclient/share/recommend", v.getId());
                    break;
                case R.id.email_rl://邮箱邀请
                    sendRequestToServer("/vclient/share/recommend", v.getId());
                    break;
                case R.id.share_email_rl:// 邀请好友 邮箱邀请
                    sendRequestToServer("/vclient/share/recommend", v.getId());
                    break;
                case R.id.phone_rl:// 推荐 短信邀请
                    sendRequestToServer("/vclient/share/recommend", v.getId());
                    break;
                case R.id.share_phone_rl:// 邀请好友 短信邀请
                    sendRequestToServer("/vclient/share/recommend", v.getId());
                    break;
                case R.id.connection_rl:// 推荐 复制链接邀请
                    sendRequestToServer("/vclient/share/recommendLink", v.getId());
                    break;
                case R.id.copy_connection_rl:// 邀请好友 复制链接邀请
                    sendRequestToServer("/vclient/share/recommendLink", v.getId());
                    break;
                case R.id.collection_rl:// 收藏
                    CollectionActivity.view(getActivity());
                    break;
            }
        }
    };

    /**
     * Sends a GET to the stored server URL with the given path appended, parses the JSON reply as
     * BaseResult and treats its msg as the text to share. The id picks the channel: phone_rl, for
     * example, opens an SMS with an empty recipient and msg as the body, then closes
     * recommendDialog. On error the server's error text is toasted and no dialog is closed.
     */
    private void sendRequestToServer(String connection, final int id) {
        RequestListener responseListener = new RequestListener<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                BaseResult baseResult = JSONUtils.fromJson(response.toString(), BaseResult.class);
                String s = baseResult.getMsg();
                ClipboardManager clip = null;
                switch (id) {
                    case R.id.weChat_rl:// 推荐 微信邀请
                        PhoneUtil.sendToWebChat(getActivity(), s);
                        recommendDialog.dismiss();
                        break;
                    case R.id.email_rl: // 推荐 邮箱邀请
                        MailUtil.sendMail(getActivity(), s);
                        recommendDialog.dismiss();
                        break;
                    case R.id.phone_rl:// 推荐 短信邀请
                        PhoneUtil.sendSms(getActivity(), "", s);
                        recommendDialog.dismiss();
                        break;
                    case R.id.connection_rl:// 推荐 复制链接邀请
                        // Writes msg to the clipboard and reads it back: a non-blank clip shows
                        // the success toast, a null or blank one the failure toast. The recommend
                        // dialog is closed in both cases.
                        clip = (ClipboardManager) getActivity().getSystemService(
                                Context.CLIPBOARD_SERVICE);
                        clip.setText(s);
                        recommendDialog.dismiss();
                        if (clip.getText() != null && clip.getText().toString().trim().length() > 0) {
                            Util.sendToast(R.string.person_copy_success);
                        } else {
                            Util.sendToast(R.string.person_copy_failed);
                        }
                        break;
                    case R.id.copy_connection_rl: //  复制链接邀请
                        // Copies through Util and checks the read-back; the invite dialog closes
                        // only when that is non-null, so after a failed copy it stays open.
                        Util.copy(s, getActivity());
                        if (Util.getCopy(getActivity()) != null) {
                            Util.sendToast(getActivity(), getString(R.string.copy_doc_url_success));
                            dialog.dismiss();
                        } else {
                            Util.sendToast(getActivity(), getString(R.string.copy_doc_url_failed));
                        }
                        break;
                    case R.id.share_weChat_rl: // 邀请好友 微信邀请
                        try {
                            Intent intent = new Intent();
                            // Sends a plain-text SEND intent to a fixed activity of an external
                            // app. If starting it throws, for example because that app is absent,
                            // the exception is swallowed and the dialog stays open.
                            ComponentName comp = new ComponentName("com.tencent.mm",
                                    "com.tencent.mm.ui.tools.ShareImgUI");
                            intent.setComponent(comp);
                            intent.setAction("android.intent.action.SEND");
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, s);
                            startActivity(intent);
                            dialog.dismiss();
                        } catch (Exception e) {
                            return;
                        }
                        break;
                    case R.id.share_email_rl: // 邀请好友 邮箱邀请
                        MailUtil.sendMail(getActivity(), s);
                        dialog.dismiss();
                        break;
                    case R.id.share_phone_rl:// 邀请好友 短信邀请
                        PhoneUtil.sendSms(getActivity(), "", s);
                        dialog.dismiss();
                        break;
                }
            }

            @Override
            public void onError(String errCode, String errorData) {
                Util.sendToast(getActivity(), errorData);
            }
        };
        ReverseRegisterNetworkHelper urLnetworkHelper = new ReverseRegisterNetworkHelper();
        urLnetworkHelper.setRequestListener(responseListener);
        urLnetworkHelper.sendGETRequest(PrefName.getServerUrl() + connection, null, this);
    }

    /**
     * 初始化布局 View
     */
    private void bindViews() {
        mPersonal_layout = (RelativeLayout) findViewById(R.id.personal_layout);
        mApp_layout = (RelativeLayout) findViewById(R.id.my_app_rl);

        mPersonal_photo_iv = (CircleImageView) findViewById(R.id.personal_photo_iv);
        mPersonal_name_value = (TextView) findViewById(R.id.personal_name_value);

        mSetting_ly = (RelativeLayout) findViewById(R.id.setting_ly);
        feedback_ly = (RelativeLayout) findViewById(R.id.feedback_ly);
        mTo_friend_rl = (RelativeLayout) findViewById(R.id.to_friend_rl);

        about_rl = (RelativeLayout) findViewById(R.id.about_rl);
        mVersion_vaule_tv = (TextView) findViewById(R.id.version_vaule_tv);
        collectionLayout = (RelativeLayout) findViewById(R.id.collection_rl);
        pcLoginView = (PcLoginView) findViewById(R.id.pcLoginView);
    }

    private void initData() {
        // Prefers the name of the cached contact for the current user and falls back to the name
        // stored in preferences when the cache has no such contact.
        ContactsUser contactsUser = ContactsCacheManager.getInstance().getContactById(PrefName.getCurrUserId());
        mPersonal_name_value.setText(contactsUser != null ? contactsUser.getName() : PrefName.getCurrUserName());
        PicassoUtil.displayPhotoClearCache(mPersonal_photo_iv, PrefName.getCurrUserPhoto());
        // The version text comes from Util.getVersion for the hosting activity.
        mVersion_vaule_tv.setText(Util.getVersion(getActivity()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for the profile request reloads the photo from the stored photo URL;
        // cancelled results and other request codes change nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE_OPEN_PERSONAL_SETTING:
                        Util.print("当前用户头像已改变，更新");
                        PicassoUtil.displayPhoto(mPersonal_photo_iv, PrefName.getCurrUserPhoto());
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 自定义推荐虚思考 Dialog对话框
     */
    private void dialogRecommend() {
        // A new Dialog is built on every call and replaces the previous reference, so dismiss
        // calls always act on the most recently opened sheet.
        recommendDialog = new Dialog(getActivity(), R.style.dialog);
        recommendDialog.setContentView(R.layout.activity_recommend_dialog);
        //利用window设置dialog的属性
        Window dialogWindow = recommendDialog.getWindow();
        //获取WindowManager.LayoutParams对象
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Anchored to the bottom edge, full width, as tall as its content and slightly transparent
        // at alpha 0.95; x and y of 0 leave it flush with that edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.x = 0;
        lp.y = 0;
        lp.alpha = 0.95f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        // Wiring these buttons to the shared listener routes their clicks into
        // sendRequestToServer, or into a dismiss for to_cancel.
        recommendDialog.findViewById(R.id.weChat_rl).setOnClickListener(listener);
        recommendDialog.findViewById(R.id.email_rl).setOnClickListener(listener);
        recommendDialog.findViewById(R.id.phone_rl).setOnClickListener(listener);
        recommendDialog.findViewById(R.id.connection_rl).setOnClickListener(listener);
        recommendDialog.findViewById(R.id.to_cancel).setOnClickListener(listener);
        recommendDialog.show();
    }

    /**
     * 自定义邀请好友 Dialog对话框
     */
    private void dialogInvited() {
        // Same bottom-sheet setup as dialogRecommend, but with the invite layout, the share_* ids
        // and a raised position.
        dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(R.layout.activity_share_friends_dialog);
        //利用window设置dialog的属性
        Window dialogWindow = dialog.getWindow();
        //获取WindowManager.LayoutParams对象
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        int dimensionPixelSize = getResources().getDimensionPixelOffset(R.dimen.title_height_share);
        lp.x = 0;
        // With bottom gravity, y is an offset up from the bottom edge, so the sheet sits
        // title_height_share pixels above it instead of resting on the edge.
        lp.y = dimensionPixelSize;
        lp.alpha = 0.95f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        dialog.findViewById(R.id.share_weChat_rl).setOnClickListener(listener);
        dialog.findViewById(R.id.share_email_rl).setOnClickListener(listener);
        dialog.findViewById(R.id.share_phone_rl).setOnClickListener(listener);
        dialog.findViewById(R.id.copy_connection_rl).setOnClickListener(listener);
        dialog.findViewById(R.id.share_to_cancel).setOnClickListener(listener);
        dialog.show();
    }
}
