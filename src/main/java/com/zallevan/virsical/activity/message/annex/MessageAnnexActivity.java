/*
 * Lists the files shared in one group under four tabs: all, documents, photos and other. start
 * launches the binding subclass with the group id. Once views are bound, initToolBar gets the
 * fragment manager, reads the id, shows the all tab and requests the shared-file list. Tab
 * fragments are created on first selection, cached by list index, and given the data held at that
 * moment in their arguments. A successful reply is pushed into every cached fragment.
 */
package com.zallevan.virsical.activity.message.annex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.annex.dto.ShareFileResObj;
import com.zallevan.virsical.activity.message.annex.dto.ShareFileResult;
import com.zallevan.virsical.activity.message.annex.fragment.FileListFragment_;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.message.BasicNameValuePair;

@EActivity(R.layout.activity_message_annex)
public class MessageAnnexActivity extends BaseActivity {
    public static final String EXT_GROUP_ID = "ext_group_id";
    public static final String EXT_FILE_LIST = "ext_file_list";
    public static final String EXT_LIST_INDEX = "ext_list_index";

    /**
     * These indices key listFragments and are passed to each tab fragment as EXT_LIST_INDEX.
     */
    public static final int LIST_INDEX_ALL = 0;
    public static final int LIST_INDEX_DOC = 1;
    public static final int LIST_INDEX_IMG = 2;
    public static final int LIST_INDEX_OTHER = 100;

    /**
     * Replaced by the intent extra in initToolBar, which becomes null if the extra is missing.
     */
    private String groupId = "";

    @ViewById(R.id.main_rg)
    RadioGroup mainRg;

    @ViewById(R.id.rb_all)
    RadioButton rbAll;

    @ViewById(R.id.rb_doc)
    RadioButton rbDoc;

    @ViewById(R.id.rb_other)
    RadioButton rbOther;

    @ViewById(R.id.rb_photo)
    RadioButton rbPhoto;

    private FragmentManager fragmentManager;
    /**
     * One fragment per tab index, kept after a tab is switched away, so returning to a tab reuses
     * the same instance.
     */
    private SparseArray<FileListFragment_> listFragments = new SparseArray<>();
    /**
     * Null until the request succeeds; tabs created before that receive null in their arguments.
     */
    private ShareFileResObj fileListData;

    public static void start(Activity activity, String groupId) {
        activity.startActivity(new Intent(activity, MessageAnnexActivity_.class).putExtra(EXT_GROUP_ID, groupId));
    }

    @AfterViews
    void initToolBar() {
        fragmentManager = getSupportFragmentManager();
        groupId =getIntent().getStringExtra(EXT_GROUP_ID);
        initViews();
        getData();
    }

    /**
     * Sends a GET with the group id; the reply arrives through the listener below.
     */
    private void getData(){
        ObjectNetworkHelper networkHelper = new ObjectNetworkHelper(new RequestListener<ShareFileResult>() {
            @Override
            public void success(@NonNull ShareFileResult res) {
                // The new data goes to the tabs already created; tabs created later get it through
                // getFragment's arguments.
                fileListData = res.getResObj();
                setDataToFragments();
            }

            // Errors are shown to the user, and tabs keep whatever data they already had.
            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtils.sendErrorVToast(errorMessage);
            }
        });
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("groupId",groupId));
        networkHelper.sendGETRequest(PrefName.getServerUrl() + "/vclient/group/getGroupShared", params, this);
    }

    /**
     * Only cached fragments are updated, which is why getFragment also copies fileListData into
     * new fragments.
     */
    private void setDataToFragments(){
        for (int i = 0; i < listFragments.size(); i++) {
            FileListFragment_ fileListFragment_ = listFragments.valueAt(i);
            fileListFragment_.setFileListData(fileListData);
        }
    }

    private void initViews() {
        mainRg.setOnCheckedChangeListener(changeListener);
        setToolbarTitle(R.string.room_user_attach_title);
        jumpFragment(LIST_INDEX_ALL);
    }

    /**
     * replace detaches the current tab's fragment from the container, while the cache keeps it for
     * reuse.
     */
    private void jumpFragment(int index) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        FileListFragment_ fragment = getFragment(index);
        fragmentTransaction.replace(R.id.file_frame, fragment);
        fragmentTransaction.commit();
    }

    /**
     * The arguments snapshot fileListData at creation; later updates reach the fragment only
     * through setDataToFragments.
     */
    private FileListFragment_ getFragment(int index) {
        FileListFragment_ fragment = listFragments.get(index);
        if (fragment == null) {//新建
            fragment = new FileListFragment_();
            Bundle args = new Bundle();
            args.putInt(EXT_LIST_INDEX, index);
            args.putSerializable(EXT_FILE_LIST, fileListData);
            fragment.setArguments(args);
            listFragments.put(index, fragment);
        }
        return fragment;
    }


    RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // An unknown checked id falls back to the all tab.
            int index = LIST_INDEX_ALL;
            switch (checkedId) {
                case R.id.rb_all:
                    // Each case puts the indicator under the chosen button only and clears it from
                    // the other three.
                    setRb(true, false, false, false);
                    index = LIST_INDEX_ALL;
                    break;
                case R.id.rb_doc:
                    setRb(false, true, false, false);
                    index = LIST_INDEX_DOC;
                    break;
                case R.id.rb_photo:
                    setRb(false, false, true, false);
                    index = LIST_INDEX_IMG;
                    break;
                case R.id.rb_other:
                    setRb(false, false, false, true);
                    index = LIST_INDEX_OTHER;
                    break;
            }
            jumpFragment(index);
        }
    };

    private void setRb(boolean all, boolean doc, boolean photo, boolean other) {
        selector(all, rbAll);
        selector(doc, rbDoc);
        selector(photo, rbPhoto);
        selector(other, rbOther);
    }

    private void selector(boolean select, RadioButton button) {
        if (select) {
            Drawable drawable = getResources().getDrawable(R.drawable.bnt_file);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first; unbounded, it would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            button.setCompoundDrawables(null, null, null, drawable);
        } else {
            button.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

}
