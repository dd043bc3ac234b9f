/*
 * Shows the current user's profile screen: name, mobile, IP phone, email and photo, with entries
 * that open a QR-code or face web app, enlarge the photo, open collections, or replace the photo.
 * initToolBar runs once the views are bound; it fills the toolbar and fields and routes three
 * views to the onClick switch. Replacing the photo is a chain of callbacks. A chosen image goes to
 * onSelectImage and is uploaded by FileUpLoad. The returned URL is then sent to the server's
 * changePhoto endpoint, and on success refreshPhoto stores it and redraws the photo. A progress
 * bar is shown at the start of the chain and hidden on each success, error or cancel path.
 */
package com.zallevan.virsical.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.activity.message.collection.ui.CollectionActivity;
import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.appstore.AppManager;
import com.zallevan.virsical.activity.message.ImagePagerActivity;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.base.BlankActivity_;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.model.App;
import com.zallevan.virsical.mydownload.FileUpLoad;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.ActivityManagerUtil;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.webapp.WebAppActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@EActivity(R.layout.activity_personal_info)
public class PersonalActivity extends BaseActivityWithPattern implements View.OnClickListener {

  private static final int PHOTO_SIZE = 640;
  private static final String FACE_APP_UID = "MYFACE";
  public static final String QR_APP_UID = "MYQRC";
  @ViewById
      TextView personal_mobile_value;
  @ViewById
      TextView personal_ipphone_value;
  @ViewById
      TextView personal_mail_value;
  @ViewById
      RelativeLayout personal_collect_rl;
  @ViewById
      ImageView personal_photo;
  @ViewById
      RelativeLayout personal_top_layout;

  @Click(R.id.my_qr_code_ly)
  protected void onClickQr() {
    // The web app launches only when AppManager knows this id and its install URL is non-blank;
    // otherwise a blank placeholder screen opens.
    App qrApp = AppManager.getInstance().getAppById(QR_APP_UID);
    if (qrApp != null && StringUtil.isNotBlank(qrApp.getInstallUrl())) {
      WebAppActivity.launchApp(this, qrApp.getInstallUrl(), qrApp.getName());
    } else {
      startActivity(new Intent(this, BlankActivity_.class));
    }
  }

  /**
   * Same fallback rule as onClickQr, applied to the app registered under FACE_APP_UID.
   */
  @Click(R.id.face_ly)
  protected void onClickFace() {
    App faceApp = AppManager.getInstance().getAppById(FACE_APP_UID);
    if (faceApp != null && StringUtil.isNotBlank(faceApp.getInstallUrl())) {
      WebAppActivity.launchApp(this, faceApp.getInstallUrl(), faceApp.getName());
    } else {
      startActivity(new Intent(this, BlankActivity_.class));
    }
  }

  @AfterViews void initToolBar() {
    ActivityManagerUtil.getInstance().pushActivity(this);
    ContactsUser user = ContactsCacheManager.getInstance().getContactById(PrefName.getCurrUserId());
    // Falls back to the stored current user name when the contacts cache has no entry for the
    // current user id.
    toolbar_title_tv.setText(user != null ? user.getName() : PrefName.getCurrUserName());
    toolbar_right_ivbtn.setVisibility(View.GONE);
    toolbar_right_btn.setVisibility(View.GONE);
    // The back button only closes the screen. setResult is called only after a successful photo
    // change, so that is the only case in which a caller sees RESULT_OK.
    toolbar_left_btn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    initUserInfo();
    setClickListener();
    Log.i("", PrefName.getServerUrl());
  }

  private void setClickListener() {
    personal_photo.setOnClickListener(this);
    personal_top_layout.setOnClickListener(this);
    personal_collect_rl.setOnClickListener(this);
  }

  private void initUserInfo() {
    // These profile fields are read from preferences, not from the contacts cache used for the
    // title.
    personal_mobile_value.setText(PreferencesUtils.getString(this, "usermoblie"));
    personal_ipphone_value.setText(PreferencesUtils.getString(this, "useripphone"));
    personal_mail_value.setText(PreferencesUtils.getString(this, "useremail"));

    initUserPhoto(PrefName.getCurrUserPhoto());
  }

  private void initUserPhoto(String photoUrl) {
    PicassoUtil.displayPhotoClearCache(personal_photo, photoUrl);
  }

  /**
   * 上传个人相片
   *
   * @param file 文件
   */
  private void uploadPersPhoto(File file) {
    // The progress bar stays visible across both the upload and the server call, and each terminal
    // callback below is responsible for hiding it.
    showProgBar(getString(R.string.save_progress_photo), true);
    FileUpLoad.uploadPersonPhoto(file, new FileUpLoad.OnUploadUpdateListener() {
      @Override
      public void uploadFinish(final String fileUrl) {
        // Upload success leaves the progress bar up; the callbacks in updatePhoto2Server hide it.
        updatePhoto2Server(fileUrl);
      }

      @Override
      public void uploadFinishError(String errorInfo) {
        hideProgBar();
        ToastUtils.sendErrorVToast(errorInfo);
      }

      @Override
      public void uploadCancel() {
        hideProgBar();
      }

      @Override
      public void progressUpdate(String vmsg, int progress) {
      }

    });
  }

  /**
   * @param fileUrl 上传相片到服务器
   */
  private void updatePhoto2Server(final String fileUrl) {
    ObjectNetworkHelper objectNetworkHelper =
        new ObjectNetworkHelper(new RequestListener<BaseResult>() {
          @Override
          public void success(@NonNull BaseResult result) {
            hideProgBar();
            refreshPhoto(fileUrl);
          }

          @Override
          public void onError(String errorTitle, String errorMessage) {
            hideProgBar();
            ToastUtils.sendErrorVToast(errorMessage);
          }
        });
    // The server must accept the new avatar URL before any local preference or view changes. On
    // error, the old photo stays in place and only a toast is shown.
    List<NameValuePair> params = new ArrayList<>();
    params.add(new BasicNameValuePair("avatar", fileUrl));
    objectNetworkHelper.sendGETRequest(
        PrefName.getServerUrl() + "/vclient/client/changePhoto", params, this);
  }

  /**
   * 刷新头像
   *
   * @param url 相片地址
   */
  private void refreshPhoto(final String url) {
    try {
      // A blank URL changes nothing: there is no toast, no cache update and no RESULT_OK. Any
      // exception from the steps inside is printed and swallowed, so the activity stays open.
      if (StringUtil.isNotBlank(url)) {
        hideProgBar();
        ToastUtils.sendSuccessVToast(getString(R.string.upload_photo_success));

        updatePhotoCache(url);
        // Lets a caller that started this screen for a result learn that the photo changed.
        setResult(RESULT_OK);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected void updatePhotoCache(String url) {
    PreferencesUtils.putString(this, "userphotoweb", url);
    PreferencesUtils.setPubString("lastuserphotoweb", url);
    initUserPhoto(PrefName.getCurrUserPhoto());
  }

  /**
   * 弹出大图
   */
  public static void showBigPhoto(Activity activity, String url) {
    if (StringUtil.isBlank(url)) {
      return;
    }

    // Every ".jpg" becomes ".big.jpg", and the current time in milliseconds is appended as a
    // query, so each call yields a distinct URL. For example, "img/u1.jpg" becomes
    // "img/u1.big.jpg?<millis>". A URL without ".jpg" only gains the query.
    String bigUrl = url.replace(".jpg", ".big.jpg") + "?" + Calendar.getInstance().getTimeInMillis();

    Util.print("显示大图：" + bigUrl);

    ImagePagerActivity.showOnePic(activity, url, bigUrl);
  }

  @Override public void onClick(View v) {
    // Dispatches the three views wired in setClickListener. Tapping the header row starts photo
    // replacement, while tapping the photo itself only shows it enlarged.
    switch (v.getId()) {
      case R.id.personal_photo:
        showBigPhoto(this, PrefName.getCurrUserPhoto());
        break;
      case R.id.personal_top_layout:
        selectOneImageDialog();
        break;
      case R.id.personal_collect_rl:
        CollectionActivity.view(this);
        break;
      default:
        break;
    }
  }

  @Override
  protected void onSelectImage(File file) {
    uploadPersPhoto(file);
  }
}
