/*
 * Hosts the main attendance fragment and adapts the toolbar to it. The toolbar gets a calendar
 * button that forwards to the fragment and a title set to the current user's name. The fragment
 * reports back through a SignFragmentCallback, which can add a team-attendance button or hide both
 * right-side buttons.
 */
package com.zallevan.virsical.activity.mysign;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactsCacheManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * SignMainActivity.java
 * 我的考勤主界面Activity
 */
@EActivity(R.layout.activity_my_sign)
public class SignMainActivity extends BaseActivityWithPattern {

    private SignMainFragment signFragment;

    @AfterViews
    void init() {
        // BaseApplication.startInit runs first, before any toolbar or fragment setup.
        BaseApplication.startInit();
        initToolBar();
        showFragment();
    }

    private void initToolBar() {
        showToolbarRightImage2Btn(R.drawable.mysign_ico_cal, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // signFragment is only assigned in showFragment, which runs right after this
                // method. A click can only come later, once the field is set.
                signFragment.startSignCal();
            }
        });

        ContactsUser currentUser = ContactsCacheManager.getInstance().getContactById(PrefName.getCurrUserId());
        // The name in the contacts cache is preferred. The stored user name is the fallback when
        // the cache has no entry for the current id.
        setToolbarTitle(currentUser != null ? currentUser.getName() : PrefName.getCurrUserName());
    }

    private void showFragment() {
        RelativeLayout	container = (RelativeLayout)findViewById(R.id.container);
        container.removeAllViews();
        // A fragment already in the container, for instance one restored after recreation, is
        // reused rather than stacked with a second copy.
        Fragment existing = this.getSupportFragmentManager().findFragmentById(R.id.container);
        signFragment = existing instanceof SignMainFragment ? (SignMainFragment) existing : new SignMainFragment();
        // The callback is attached on every call, whether the fragment is new or reused.
        signFragment.setCallback(new SignFragmentCallback() {
            public void showAdminBtn(boolean bShow) {
                // Only true has an effect. False does not hide a button shown earlier.
                if (bShow) {
                    showToolbarRightImageBtn(R.drawable.tip_all_iv,
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    Intent intent = new Intent(SignMainActivity.this, TeamKaoActivitySignNew.class);
                                    startActivity(intent);
                                }
                            });
                }
            }

            @Override
            public void hideToolButtons() {
                hideToolbarRightImage2Btn();
                hideToolbarRightImageBtn();
            }
        });

        // Only a newly created fragment needs adding. A reused one is already attached to the
        // container.
        if (signFragment != existing) {
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            ft.add(R.id.container, signFragment);
            ft.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }
}
