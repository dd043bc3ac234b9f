/*
 * Lets the user fill five face-photo slots, numbered 0 to 4, and save them to the server. On
 * start, loadImages fetches the stored face record into mFaceId and faceUris and shows it. Tapping
 * an empty slot asks for camera and storage permissions and takes a photo, and tapping a filled
 * slot shows it with a re-add option. Each new picture goes through onSelectImage, then cutFace
 * crops it to a face, then onCutFaceFile uploads it and records its URL under the slot in
 * lastClickIndex. Save sends all five values in one request, and only after at least one upload
 * has succeeded.
 */
package com.zallevan.virsical.activity.personal;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.View;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.ImagePagerActivity;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.base.BaseSessionActivity;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.message.ImageManager;
import com.zallevan.virsical.mydownload.FileUpLoad;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.protocol.result.LoadFaceDataResult;
import com.zallevan.virsical.protocol.send.UploadFaceImage;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.ImageTool;
import com.zallevan.virsical.util.ImageUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.AddFaceView;
import com.zallevan.virsical.view.VPermissionDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.message.BasicNameValuePair;

@EActivity(R.layout.activity_personal_face)
public class PersonalFaceDataActivity extends BaseSessionActivity {

    /**
     * Gives the base activity the string resource used as the toolbar title.
     */
    @Override
    protected int showToolBarWithTitleRes() {
        return R.string.personal_face;
    }

    @ViewById(R.id.addFace1)
    protected AddFaceView addFaceView1;
    @ViewById(R.id.addFace2)
    protected AddFaceView addFaceView2;
    @ViewById(R.id.addFace3)
    protected AddFaceView addFaceView3;
    @ViewById(R.id.addFace4)
    protected AddFaceView addFaceView4;
    @ViewById(R.id.addFace5)
    protected AddFaceView addFaceView5;
    /**
     * Position i in this list is also key i in faceUris and title i from add_face_type_array, so
     * all three must stay in the same order.
     */
    List<AddFaceView> addFaceViewList = new ArrayList<>();
    /**
     * Maps slot index to image value: a loaded or uploaded server value, or a local file path
     * while its upload is running. A missing or blank entry means the slot is empty, so a click
     * takes a new photo.
     */
    SparseArray<String> faceUris = new SparseArray<>();

    private LoadFaceDataResult.ResObj photoInfoRow;// 信息表格，表示一个获取人脸的信息
    /**
     * Face record id read by loadImages; it stays null if loading failed and is sent unchanged by
     * submitImageIds.
     */
    private String mFaceId = null;

    /**
     * The toolbar is set up first and the slots before loadImages, because the load callback calls
     * notifyPhotos, which needs addFaceViewList filled.
     */
    @AfterViews
    protected void init() {
        initToolbar();

        initAddViews();
        loadImages();
    }

    private void initAddViews() {
        // The array needs at least five entries, or stringArray[i] throws for the later slots.
        String[] stringArray = getResources().getStringArray(R.array.add_face_type_array);
        addFaceViewList.add(addFaceView1);
        addFaceViewList.add(addFaceView2);
        addFaceViewList.add(addFaceView3);
        addFaceViewList.add(addFaceView4);
        addFaceViewList.add(addFaceView5);
        for (int i = 0; i < addFaceViewList.size(); i++) {
            addFaceViewList.get(i).setTitle(stringArray[i]);
            // Each listener keeps its own slot index, so a click knows which slot it belongs to.
            addFaceViewList.get(i).setOnClickListener(new AddFaceClickListener(i));
        }
    }

    private class AddFaceClickListener implements View.OnClickListener {

        private int index;

        public AddFaceClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Recorded before capture so the later crop and upload callbacks know which slot to
            // fill. The upload keeps the slot that was current when it started.
            lastClickIndex = index;
            String image = faceUris.get(index);
            AddFaceView addFaceView = addFaceViewList.get(index);
            // A null or blank value starts a capture, and any other value is shown full size
            // first.
            if (StringUtil.isBlank(image)) {
                capturePhoto();
            } else {
                showDetail(image);
            }
        }
    }

    /**
     * Opens a single-picture viewer with a re-add action. If that viewer returns RESULT_OK,
     * onActivityResult starts a new capture for the same lastClickIndex.
     */
    private void showDetail(String id) {
        ImagePagerActivity.showOnePic(this,
                null,
                id,
                getString(R.string.add_face_re_add),
                REQUEST_CODE_CHANGE_IMAGE);
    }

    private static final int REQUEST_CODE_CHANGE_IMAGE = 1021;
    /**
     * Other request codes are left to the super implementation, and only a confirmed re-add from
     * the viewer starts a capture here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHANGE_IMAGE) {
            capturePhoto();
        }
    }

    /**
     * 拍照
     */
    private void capturePhoto() {
        // Camera and both storage permissions are requested together, and the camera starts only
        // when all three are granted.
        VPermissionDialog
                .withActivity(this)
                .withMessage(R.string.permission_reqeust_camera)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new VPermissionDialog.Builder.DialogPermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            startCamera();
                        } else {
                            Util.print("缺少权限，用户未允许");
                            List<PermissionDeniedResponse> list = report.getDeniedPermissionResponses();
                            // The loop stops at the first permanently denied camera or storage
                            // permission and shows one warning. Denials that are not permanent
                            // show nothing, so the user can tap again and be asked again.
                            for (PermissionDeniedResponse permissionDeniedResponse : list) {
                                if (Manifest.permission.CAMERA.equals(permissionDeniedResponse.getPermissionName())) {
                                    if (permissionDeniedResponse.isPermanentlyDenied()) {
                                        // permission is denied permanently, warn the user
                                        ToastUtils.sendWarningVToast(R.string.camera_permission_denied);
                                        return;
                                    }
                                } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissionDeniedResponse.getPermissionName()) ||
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissionDeniedResponse.getPermissionName())) {
                                    if (permissionDeniedResponse.isPermanentlyDenied()) {
                                        // permission is denied permanently, warn the user
                                        ToastUtils.sendWarningVToast(R.string.storage_permission_denied);
                                        return;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // Continuing the token lets the system permission prompt appear without a
                        // rationale screen first.
                        permissionToken.continuePermissionRequest();
                    }

                    @Override
                    public void onUserRefused() {
                        Util.print("用户已取消获取权限");
                    }
                })
                .getPermission();
    }

    @Override
    protected void onSelectImage(File file) {
        getToolbar().setRightTextBtEnable(false);
        showProgBar(R.string.progress_saving);
        cutFace(file);
    }

    /**
     * 图片裁剪
     */
    private void cutFace(File imageFile) {
        // 图片裁剪
        Util.print("开始裁剪图片");
        // With no file there is nothing to crop, so the UI is restored at once.
        if (imageFile == null) {
            getToolbar().setRightTextBtEnable(true);
            hideProgBar();
            return;
        }
        // Toolbar changes inside this callback are posted through BaseApplication.doInMain.
        ImageManager.startThumbnail(imageFile, false, new ImageManager.ThumbnailListener() {
            @Override
            public void onFinish(ImageManager.ThumbnailPhoto thumbnailPhoto) {
                if (thumbnailPhoto == null || thumbnailPhoto.thumbPictureFile == null) {
                    BaseApplication.doInMain(new Runnable() {
                        @Override
                        public void run() {
                            getToolbar().setRightTextBtEnable(true);
                        }
                    });
                    hideProgBar();
                    return;
                }
                Util.print("图片缩放完成");
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 stores 2 bytes per pixel instead of the default 4, which halves the
                // memory of the decoded photo.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                // 裁剪图片
                final Bitmap mBitmap = ImageTool.resizeByMaxSize(ImageUtil.cutFaceBitmap(
                        BitmapFactory.decodeFile(thumbnailPhoto.thumbPictureFile.getAbsolutePath(), options)),
                        MAX_FACE_SIZE);
                // A null bitmap here is treated as no face found: the user is warned and the slot
                // keeps its old value, so a retake is possible.
                if (mBitmap == null) {
                    // 裁切失败，提示用户重拍
                    BaseApplication.doInMain(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.sendWarningVToast(R.string.not_found_face);
                            getToolbar().setRightTextBtEnable(true);
                        }
                    });
                    hideProgBar();
                    return;
                }
                // 裁切成功，保存到文件
                File file = FileUtil.getTempPhotoFile();
                FileUtil.saveBitmapToFile(file, mBitmap);
                onCutFaceFile(file, mBitmap);
            }
        });
    }

    /**
     * Size limit passed to ImageTool.resizeByMaxSize for the cropped face bitmap.
     */
    private static final int MAX_FACE_SIZE = 400;
    private void onCutFaceFile(File file, @NonNull Bitmap bitmap) {
        if (file == null) {
            return;
        }
        // The local path is stored and shown at once. It is replaced by the server URL only on
        // successful upload. After an error the previous value is restored. After a cancel the
        // local path stays, but hasChange is not set.
        final int index = lastClickIndex;
        // Kept so that an upload error can put back the slot's earlier value, or empty it again if
        // there was none.
        final String previous = faceUris.get(index);
        // SparseArray.append replaces the value when the key already exists, so this overwrites a
        // loaded URL with the local path.
        faceUris.append(index, file.getPath());
        final AddFaceView addFaceView = addFaceViewList.get(index);
        addFaceView.setImage(file.getPath());

        FileUpLoad.uploadPersonFaceData(file, new FileUpLoad.OnUploadUpdateListener() {
            @Override
            public void uploadFinish(String url) {
                // This uses the index captured when the upload started.
                faceUris.append(index, url);
                // Only a successful upload sets hasChange, which is what lets Save submit.
                getToolbar().setRightTextBtEnable(true);
                hideProgBar();
                hasChange = true;
            }

            @Override
            public void uploadFinishError(String msg) {
                // A null previous value means the slot was empty before, so its key is removed and
                // setImage(null) shows it as empty again.
                if (previous == null) {
                    faceUris.remove(index);
                } else {
                    faceUris.append(index, previous);
                }
                addFaceView.setImage(previous);
                getToolbar().setRightTextBtEnable(true);
                hideProgBar();
            }

            @Override
            public void progressUpdate(String mask, int percent) {
            }

            @Override
            public void uploadCancel() {
                getToolbar().setRightTextBtEnable(true);
                hideProgBar();
            }
        });
    }


    /**
     * Stays false until an upload succeeds and is never reset, so later Save taps still submit.
     */
    private boolean hasChange = false;
    /**
     * Slot of the last tapped view. It is read when a crop finishes, and 0 is used if nothing has
     * been tapped.
     */
    private int lastClickIndex = 0;
    private void initToolbar() {
        getToolbar().showRightTextBt(true);
        // Without a successful upload, Save only shows a warning and sends nothing.
        showToolbarRightBtn(R.string.btn_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasChange) {
                    ToastUtils.sendWarningVToast(R.string.face_data_not_change);
                    return;
                }
                submitImageIds();
            }
        });
    }

    /**
     * 提交添加的人脸信息
     */
    private void submitImageIds() {
        showProgBar();
        // deptId is sent as a request parameter only when the current user is found in the
        // contacts cache; otherwise the request goes without it.
        List<BasicNameValuePair> param = new ArrayList<>();
        ContactsUser user = ContactsCacheManager.getInstance().getContactById(PrefName.getCurrUserId());
        if (user != null) {
            param.add(new BasicNameValuePair("deptId", user.getDeptId()));
        }

        UploadFaceImage faceData = new UploadFaceImage();
        faceData.setFaceId(mFaceId);
        faceData.setUserId(PrefName.getCurrUserId());
        faceData.setUserName(PrefName.getCurrUserName());
        // Fixed slot-to-field mapping: 0 straight, 1 side, 2 left, 3 right, 4 up. The same mapping
        // is used in loadImages, and an empty slot sends null for its field.
        faceData.setStraightFace(faceUris.get(0));
        faceData.setSideFace(faceUris.get(1));
        faceData.setLeftFace(faceUris.get(2));
        faceData.setRightFace(faceUris.get(3));
        faceData.setUpFace(faceUris.get(4));

        new ObjectNetworkHelper(new RequestListener<BaseResult>() {
            @Override
            public void success(@NonNull BaseResult result) {
                ToastUtils.sendSuccessVToast(R.string.upload_face_success);
                hideProgBar();
                // The screen closes only after the server confirms the save. On error it stays
                // open with the slots unchanged, so the user can try again.
                finish();
            }

            @Override
            public void onError(String code, String msg) {
                hideProgBar();
                ToastUtils.sendErrorVToast(msg);
            }
        }).sendPostJsonRequest(ServerUrlType.PUBLIC.getUrl() + "/helper/face/saveOrUpdateFaceClient",
                param, faceData, this);
    }

    /**
     * 加载人脸信息
     */
    private void loadImages() {
        showProgBar();
        new ObjectNetworkHelper(new RequestListener<LoadFaceDataResult>() {
            @Override
            public void success(@NonNull LoadFaceDataResult result) {
                hideProgBar();
                // Any exception while reading the result, for example a NullPointerException when
                // getResObj returns null, is printed, and the slots keep what they had.
                try {
                    LoadFaceDataResult.ResObj resObj = result.getResObj();
                    mFaceId = resObj.getFaceId();
                    // Loaded values fill the slots with the same index-to-field mapping that
                    // submitImageIds uses when saving.
                    faceUris.append(0, resObj.getStraightFace());
                    faceUris.append(1, resObj.getSideFace());
                    faceUris.append(2, resObj.getLeftFace());
                    faceUris.append(3, resObj.getRightFace());
                    faceUris.append(4, resObj.getUpFace());
                    notifyPhotos();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String code, String msg) {
                ToastUtils.sendErrorVToast(msg);
                hideProgBar();
            }
        }).sendGETRequest(ServerUrlType.PUBLIC.getUrl() + "/helper/face/searchAppointFace", null, this);
    }

    /**
     * 刷新显示所有照片
     */
    private void notifyPhotos() {
        Util.print("开始刷新显示所有已添加的照片");
        for (int i = 0; i < addFaceViewList.size(); i++) {
            // A slot with no entry gets setImage(null).
            addFaceViewList.get(i).setImage(faceUris.get(i));
        }
    }
}
