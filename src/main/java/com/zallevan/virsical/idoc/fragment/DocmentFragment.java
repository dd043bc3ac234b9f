/*
 * Hosts three child fragments (document list, update list and downloads) in one container and
 * switches between them from a radio group by showing one and hiding the others. The children are
 * created once, or reused by tag when the child fragment manager already holds all three. They are
 * kept in public fields so DocUpdateFragment can reach this fragment through the activity. The
 * bottom bar's download and mail buttons, and isChoose, are forwarded to whichever of the list or
 * update tabs is checked. The download tab has no choose mode and hides the activity's right
 * button.
 */
package com.zallevan.virsical.idoc.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.zallevan.virsical.R;
import com.zallevan.virsical.idoc.activity.DocmentActivity;

public class DocmentFragment extends Fragment {

    private FragmentManager fragmentManager;
    public DocUpdateFragment docUpdateFragment;
    public DocListFragment docListFragment;
    public DocDownLoadFragment docDownLoadFragment;

    private View view;
    /**
     * Tab bar. It is made INVISIBLE while the bottom action bar is shown in choose mode.
     */
    RadioGroup radioGroup;

    RelativeLayout lv_file;

    private RadioButton rb_list;

    private RadioButton rb_update;

    /**
     * Bottom bar holding the download and mail actions, visible only in choose mode.
     */
    private LinearLayout ly_bottom;

    private LinearLayout ly_download;

    private LinearLayout ly_mail;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_docment, container, false);
        initViews();
        return view;
    }

    private void initViews() {

        radioGroup = (RadioGroup) view.findViewById(R.id.rg);
        lv_file = (RelativeLayout) view.findViewById(R.id.ly_file);
        rb_list = (RadioButton) view.findViewById(R.id.rb_list);
        rb_update = (RadioButton) view.findViewById(R.id.rb_update);

        ly_bottom = (LinearLayout) view.findViewById(R.id.ly_bottom);
        ly_download = (LinearLayout) view.findViewById(R.id.ly_download);
        ly_mail = (LinearLayout) view.findViewById(R.id.ly_mail);

        ly_mail.setOnClickListener(onClickListener);
        ly_download.setOnClickListener(onClickListener);

        // The fragments are added before the checked-change listener is attached, so
        // rb_list.setChecked(true) inside addAllFragment does not trigger the listener.
        addAllFragment();

        radioGroup.setOnCheckedChangeListener(listener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Routes each action to the checked tab. With the download tab checked, neither action
            // runs.
            switch (v.getId()) {
                case R.id.ly_download:
                    if(rb_update.isChecked()){
                        docUpdateFragment.downLoadCheckFile();
                    }else if(rb_list.isChecked()) {
                        docListFragment.downLoadCheckFile();
                    }
                    break;
                case R.id.ly_mail:
                    if(rb_update.isChecked()){
                        docUpdateFragment.mailFile();
                    }else if(rb_list.isChecked()){
                        docListFragment.mailFile();
                    }
                    break;
            }
        }
    };

    private void addAllFragment() {
        fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        docListFragment = (DocListFragment) fragmentManager.findFragmentByTag("list");
        docUpdateFragment = (DocUpdateFragment) fragmentManager.findFragmentByTag("update");
        docDownLoadFragment = (DocDownLoadFragment) fragmentManager.findFragmentByTag("download");
        // All three children are recreated and added unless all three tags are found.
        if (docListFragment == null || docUpdateFragment == null || docDownLoadFragment == null) {
            docListFragment = new DocListFragment();
            docUpdateFragment = new DocUpdateFragment();
            docDownLoadFragment = new DocDownLoadFragment();
            transaction.add(R.id.ly_file, docListFragment, "list");
            transaction.add(R.id.ly_file, docUpdateFragment, "update");
            transaction.add(R.id.ly_file, docDownLoadFragment, "download");
        }
        // The list tab is always the one shown first.
        transaction.show(docListFragment);
        transaction.hide(docUpdateFragment);
        transaction.hide(docDownLoadFragment);
        // commit only schedules the transaction; the show and hide take effect later on the main
        // thread.
        transaction.commit();
        rb_list.setChecked(true);
        ((DocmentActivity)getActivity()).showRihtBtnChoose();
        ((DocmentActivity)getActivity()).setTitle(getString(R.string.idoc_file_list));
    }

    RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(final RadioGroup group, @IdRes final int checkedId) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            switch (checkedId) {
                case R.id.rb_list:
                    transaction.show(docListFragment);
                    transaction.hide(docUpdateFragment);
                    transaction.hide(docDownLoadFragment);
                    transaction.commit();
                    ((DocmentActivity)getActivity()).showRihtBtnChoose();
                    ((DocmentActivity)getActivity()).setTitle(getString(R.string.idoc_file_list));
                    // Switching to the list or update tab leaves choose mode, forwarding false to
                    // the newly checked tab.
                    isChoose(false);
                    break;
                case R.id.rb_update:
                    transaction.show(docUpdateFragment);
                    transaction.hide(docListFragment);
                    transaction.hide(docDownLoadFragment);
                    transaction.commit();
                    ((DocmentActivity)getActivity()).showRihtBtnChoose();
                    ((DocmentActivity)getActivity()).setTitle(getString(R.string.idoc_file_update));
                    isChoose(false);
                    break;
                // The download tab hides the activity's right button and does not touch choose
                // mode.
                case R.id.rb_download:
                    transaction.show(docDownLoadFragment);
                    transaction.hide(docUpdateFragment);
                    transaction.hide(docListFragment);
                    transaction.commit();
                    ((DocmentActivity)getActivity()).hideRihtBtn();
                    ((DocmentActivity)getActivity()).setTitle(getString(R.string.idoc_file_download));
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Forwards to the tab whose radio button is checked, then swaps the visibility of the bottom
     * bar and the tab bar. INVISIBLE keeps each view's layout space, so the content below does not
     * shift.
     */
    public void isChoose(final boolean isChoose) {
        if(rb_list.isChecked()) {
            docListFragment.isChoose(isChoose);
        }else if(rb_update.isChecked()){
            docUpdateFragment.isChoose(isChoose);
        }
        if (isChoose) {
            ly_bottom.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.INVISIBLE);
        } else {
            ly_bottom.setVisibility(View.INVISIBLE);
            radioGroup.setVisibility(View.VISIBLE);
        }
    }
}
