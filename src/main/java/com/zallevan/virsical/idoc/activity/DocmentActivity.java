/*
 * Shows one DocmentFragment in a container under a toolbar whose right button can switch the
 * fragment's selection mode on and off. When the views are ready, it first attaches the fragment
 * (or reuses one already present) and then asks for storage read and write permissions through
 * VPermissionDialog. If any permission is refused, it only logs and warns the user. The public
 * methods give callers control of the right button and the title. The constants name document
 * types and a comma-separated list of picture extensions that other screens match against.
 */
package com.zallevan.virsical.idoc.activity;

import android.Manifest;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.idoc.fragment.DocmentFragment;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.VPermissionDialog;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_docment)
public class DocmentActivity extends BaseActivityWithPattern {

    /**
     * Assigned in addAllFragment, which runs first in initViews.
     */
    private FragmentManager fragmentManager;
    /**
     * Either the fragment found under the tag "doc" or a new one. The right-button listener calls
     * into it, so it must be set before the button can be tapped.
     */
    public DocmentFragment docmentFragment;

    @Override
    protected boolean showToolBar() {
        return true;
    }

    @AfterViews
    void initViews() {
        // The fragment is attached before the permission request, so the container is filled
        // whatever the user answers.
        addAllFragment();
        VPermissionDialog.withActivity(this)
                .withMessage(R.string.permission_reqeust_storage_for_doc)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new VPermissionDialog.Builder.DialogPermissionsListener() {

                    @Override
                    public void onUserRefused() {
                        Util.print("用户已取消获取权限");
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        // A warning appears only when at least one of the two permissions is
                        // denied. Granting both leads to nothing more here.
                        if (!multiplePermissionsReport.areAllPermissionsGranted()) {
                            Util.print("缺少权限，用户未允许");
                            ToastUtils.sendWarningVToast(R.string.storage_permission_denied);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissionRequests, PermissionToken permissionToken) {

                        // No custom rationale is shown; the request simply goes on.
                        permissionToken.continuePermissionRequest();
                    }
                }).getPermission();
    }

    /**
     * 初始化所有Fragment
     */
    private void addAllFragment() {
        fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the FragmentManager restores the fragment under its
        // tag. Reusing it here avoids adding a second copy to the container.
        docmentFragment = (DocmentFragment) fragmentManager.findFragmentByTag("doc");
        if (docmentFragment != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        //添加所有Fragment
        docmentFragment = new DocmentFragment();
        // This tag must match the one looked up above.
        fragmentTransaction.add(R.id.ly_docment, docmentFragment, "doc");
        //显示
        fragmentTransaction.show(docmentFragment);
        fragmentTransaction.commit();
    }

    public void hideRihtBtn() {
        hideToolbarRightBtn();
    }

    public void showRihtBtnChoose() {

        // The toggle state is held only in the button's label. If the label reads idoc_choose,
        // tapping switches it to cancel and turns selection on; otherwise the label goes back and
        // selection is turned off.
        showToolbarRightBtn(R.string.idoc_choose, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getToolbar().rightBt.getText().equals(getString(R.string.idoc_choose))) {
                    getToolbar().setRightBtText(getString(R.string.cancel));
                    docmentFragment.isChoose(true);
                } else {
                    getToolbar().setRightBtText(getString(R.string.idoc_choose));
                    docmentFragment.isChoose(false);
                }
            }
        });
    }

    /**
     * These values are compared with DocInfo's type and docType. An entry whose type is CATEGORY
     * opens a document list instead of a file.
     */
    public static final String CATEGORY = "category";
    public static final String EXCEL = "EXCEL";
    public static final String PPT = "PPT";
    public static final String PDF = "PDF";
    public static final String WORD = "WORD";
    public static final String M4V = "M4V";
    /**
     * One string, not an array; callers split it on "," and compare against each extension.
     */
    public static final String PIC = "JPG,PNG,BMP,GIF,JPEG,TIFF,PSD,SWF,SVG";

    /**
     * This overloads Activity.setTitle(CharSequence) rather than overriding it. A call with a
     * String argument picks this version and writes to the toolbar title.
     */
    public void setTitle(String idocCateName) {
        setToolbarTitle(idocCateName);
    }
}
