/*
 * Hosts the approval screen: a three-page ViewPager of pending, started and all fragments is kept
 * in step with a RadioGroup of tabs and with a sliding underline image one third of the screen
 * wide. Once views are bound, init checks the pending tab, adds a toolbar button that opens a sort
 * dialog, builds the pages and sizes the underline. Picking a sort entry starts a form activity
 * for a result, and any RESULT_OK return switches to the started tab. Swiping moves the underline
 * by the scroll offset, selecting a page checks its radio button, and checking a radio button
 * moves the pager.
 */
package com.zallevan.virsical.approve.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zallevan.virsical.R;
import com.zallevan.virsical.approve.adpter.ApproveAdapter;
import com.zallevan.virsical.approve.adpter.FragmentAdapter;
import com.zallevan.virsical.approve.adpter.SortAdapter;
import com.zallevan.virsical.approve.bean.ApproveSort;
import com.zallevan.virsical.approve.fragment.ApproveAllFragment;
import com.zallevan.virsical.approve.fragment.ApprovePendingFragment;
import com.zallevan.virsical.approve.fragment.ApproveStartFragment;
import com.zallevan.virsical.approve.util.SortDialog;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_approve)
public class ApproveActivity extends ApproveBaseActivty {

    @ViewById
    ViewPager id_page_vp;

    @ViewById(R.id.rg_activity_approve)
    RadioGroup radioGroup
            ;

    @ViewById(R.id.iv_tab_line_approve)
    ImageView mTabLineIv;

    @ViewById
    RadioButton rb_approve_pending;

    /**
     * Fragments in pager order. Indexes 0, 1 and 2 match the radio ids rb_approve_pending,
     * rb_approve_start and rb_approve_all, which are handled in initData.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private ApprovePendingFragment pendingFragment;
    private ApproveStartFragment startFragment;
    private ApproveAllFragment allFragment;

    private FragmentAdapter mFragmentAdapter;
    private ApproveAdapter approveAdapter;
    /**
     * Page last reported by onPageSelected. It starts at 0, and onPageScrolled offsets the
     * underline from this page.
     */
    private int currentIndex;

    private Dialog dialog;

    List<ApproveSort> sorts = new ArrayList<ApproveSort>();
    /**
     * Screen width in pixels, set by initTabLineWidth. One third of it is the width of one tab.
     */
    private int screenWidth;

    @AfterViews
    void init() {
        // This is checked before initData registers the radio listener, so it does not move the
        // pager, which starts on page 0 anyway.
        rb_approve_pending.setChecked(true);
        setToolbarTitle(R.string.approve);

        showToolbarRightImageBtn(R.drawable.home_btn_add02, new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The progress bar stays up until SortDialog reports back through getData.
                showProgBar(getString(R.string.public_account_loading_title));

                SortDialog.getSort(ApproveActivity.this, "approve", new SortDialog.Dialogcallback() {
                    @Override
                    public void onItemC(SortAdapter adapter, int i) {
                        // The chosen sort entry is routed by its prefix in jumpApprove.
                        jumpApprove(adapter, i);
                    }

                    @Override
                    public void getData() {
                        hideProgBar();
                    }
                });
            }
        }

        );

        initData();
        initTabLineWidth();

    }

    /**
     * Opens the form for the chosen sort entry and waits for a result. Each target gets
     * "from"="appstore" and "mid" set to the entry id, and the prefix picks the activity and
     * request code: BX opens ApproveReimbursementActivity_ with 6, QJ opens ApproveLeaveActivity_
     * with 1, and FYSQ opens CostApplyActivity_ with 5. A prefix other than BX, QJ, HK and FYSQ
     * opens ApproveCustomActivity_ with 4 and adds the entry description as "name".
     */
    private void jumpApprove(SortAdapter adapter, int i) {


        ApproveSort approveSort = adapter.getItem(i);
        Bundle bundle = new Bundle();
        bundle.putString("from", "appstore");
        bundle.putString("mid", approveSort.getId());
        if (approveSort.getPrefix().equals("BX")) {
            JumpToActivityforResult(ApproveReimbursementActivity_.class, bundle, 6);
        } else if (approveSort.getPrefix().equals("QJ")) {
            JumpToActivityforResult(ApproveLeaveActivity_.class, bundle, 1);
        } else if (approveSort.getPrefix().equals("HK")) {

        } else if (approveSort.getPrefix().equals("FYSQ")) {
            JumpToActivityforResult(CostApplyActivity_.class, bundle, 5);
        } else {
            bundle.putString("name", approveSort.getDesCription());
            JumpToActivityforResult(ApproveCustomActivity_.class, bundle, 4);
        }


    }

    private void initData() {
        pendingFragment = new ApprovePendingFragment();
        startFragment = new ApproveStartFragment();
        allFragment = new ApproveAllFragment();

        mFragmentList.add(pendingFragment);
        mFragmentList.add(startFragment);
        mFragmentList.add(allFragment);
        // FragmentAdapter gets this same list, so pager positions follow the add order above.
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        id_page_vp.setAdapter(mFragmentAdapter);
        id_page_vp.setCurrentItem(0);
        id_page_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // The underline's left margin is recomputed on every scroll frame from
                // currentIndex, from position (the page left of the scroll) and from
                // positionOffset in [0,1). With screenWidth 1080 (a 360 px third), page 0 at
                // offset 0.5 gives 0.5*360 + 0 = 180. From page 1, dragging back with position 0
                // and offset 0.25 gives -(0.75)*360 + 360 = 90. Any pair other than the four below
                // leaves the margin unchanged.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                Log.e("offset:", positionOffset + "");

                /**
                 * 利用currentIndex(当前所在页面)和position(要滑动到的页面)和positionOffset（偏移百分比）的值来
                 *
                 * 设置动画的起始位置offset
                 */
                if (currentIndex == 0 && position == 0) {

                    // The page term uses integer division (1081 / 3 = 360) while the offset term
                    // divides as a double (360.33), so the two thirds can differ by under a pixel.
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
                } else if (currentIndex == 1 && position == 0) {

                    lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 3)
                            + currentIndex * (screenWidth / 3));
                } else if (currentIndex == 1 && position == 1) {

                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
                } else if (currentIndex == 2 && position == 1) {

                    lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 3)
                            + currentIndex * (screenWidth / 3));
                }

                mTabLineIv.setLayoutParams(lp);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

                switch (position) {
                    case 0:
                        // Checking the radio button fires onCheckedChanged below, which asks the
                        // pager for the page it already shows.
                        radioGroup.check(R.id.rb_approve_pending);

                        break;
                    case 1:
                        radioGroup.check(R.id.rb_approve_start);

                        break;
                    case 2:
                        radioGroup.check(R.id.rb_approve_all);
                        break;

                }
                // This is updated after the radio check, so later scroll frames use the new page
                // as their base.
                currentIndex = position;
            }

        });

        // Tab taps drive the pager, and the resulting onPageSelected then updates currentIndex.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_approve_pending:
                        id_page_vp.setCurrentItem(0);
                        break;
                    case R.id.rb_approve_start:
                        id_page_vp.setCurrentItem(1);
                        break;
                    case R.id.rb_approve_all:
                        id_page_vp.setCurrentItem(2);
                        break;

                }
            }
        });

    }

    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // Each tab takes an equal third of the screen, so a 1080 px screen gives a 360 px
        // underline.
        lp.width = screenWidth / 3;
        mTabLineIv.setLayoutParams(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts: a form that finishes with RESULT_OK switches to the started
        // tab, and through the radio listener to pager page 1.
        if (resultCode == RESULT_OK) {
            radioGroup.check(R.id.rb_approve_start);
        }


    }

    @Override
    protected boolean showToolBar() {
        return true;
    }
}
