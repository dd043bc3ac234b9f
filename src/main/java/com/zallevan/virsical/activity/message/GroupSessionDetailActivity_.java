/*
 * Wires the group session detail screen to its layout through the AndroidAnnotations view-change
 * mechanism. onCreate installs this activity's own notifier while the superclass onCreate runs,
 * then inflates the layout. Each setContentView call fires that notifier, which calls back into
 * onViewChanged. onViewChanged binds the superclass view fields, attaches the click handlers and
 * finally calls init(). The nested builder starts the screen from a Context or from a support
 * Fragment, optionally for a result.
 */
package com.zallevan.virsical.activity.message;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.SessionDetailMembersGridView;
import com.zallevan.virsical.view.SlideSwitch;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The superclass owns the view fields and click handler methods. This subclass only fills the
 * fields and routes clicks to those methods.
 */
public final class GroupSessionDetailActivity_ extends GroupSessionDetailActivity implements HasViews, OnViewChangedListener {
    
    /**
     * Per-instance notifier. Only listeners registered while it is the current notifier, as in
     * init_, are told when the content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one, keeping the old one so it can be put
        // back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that this activity is registered as a listener on its own
        // notifier, not on whichever notifier was current before.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier. Registrations made elsewhere after this point do not land
        // on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers notifyViewChanged and so onViewChanged. Fields are
        // therefore still null during super.onCreate and only usable after this line.
        setContentView(R.layout.activity_group_session_detail);
    }

    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A view whose type differs from the caller's target fails with
        // ClassCastException at the caller's assignment, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on the notifier made current in onCreate, which at this moment is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change re-runs onViewChanged. A second setContentView call rebinds all
        // fields, attaches fresh listeners and calls init() again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for callers holding a Context. The returned builder carries extras and starts
     * the activity.
     */
    public static GroupSessionDetailActivity_.IntentBuilder_ intent(Context context) {
        return new GroupSessionDetailActivity_.IntentBuilder_(context);
    }

    /**
     * Variant for a support Fragment, so a result can be delivered back to that fragment.
     */
    public static GroupSessionDetailActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new GroupSessionDetailActivity_.IntentBuilder_(supportFragment);
    }

    public void onViewChanged(HasViews hasViews) {
        // Looks up each view by id on the given HasViews, which here is this activity via
        // internalFindViewById. Ids missing from the layout leave the field null.
        toolbar_left_btn = ((TextView) hasViews.internalFindViewById(R.id.toolbar_left_btn));
        toolbar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title_tv));
        toolbar_search_btn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_search_btn));
        toolbar_right_ivbtn = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_right_ivbtn));
        toolbar_right_btn = ((Button) hasViews.internalFindViewById(R.id.toolbar_right_btn));
        sessionDetailMembersGridView = ((SessionDetailMembersGridView) hasViews.internalFindViewById(R.id.groupMembers_gv));
        topSwitch = ((SlideSwitch) hasViews.internalFindViewById(R.id.top_switch));
        muteSwitch = ((SlideSwitch) hasViews.internalFindViewById(R.id.mute_switch));
        historyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.history_layout));
        clearLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.room_user_empty_layout));
        reportLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.room_user_report_layout));
        groupNameTv = ((TextView) hasViews.internalFindViewById(R.id.room_user_name_value));
        adminTv = ((TextView) hasViews.internalFindViewById(R.id.room_user_manage_value));
        changePhotoLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.room_user_group_img));
        photoIv = ((ImageView) hasViews.internalFindViewById(R.id.image_change));
        exitLy = ((RelativeLayout) hasViews.internalFindViewById(R.id.room_user_exit_button));
        exitTv = ((TextView) hasViews.internalFindViewById(R.id.room_user_exit_tv));
        allMemberLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.all_members_layout));
        allMembersCount = ((TextView) hasViews.internalFindViewById(R.id.all_members_count));
        // These four views only need click handlers, so they are kept as locals rather than stored
        // in fields.
        View view_room_user_name_layout = hasViews.internalFindViewById(R.id.room_user_name_layout);
        View view_room_user_manage_layout = hasViews.internalFindViewById(R.id.room_user_manage_layout);
        View view_room_user_attachment_layout = hasViews.internalFindViewById(R.id.room_user_attachment_layout);
        View view_notice_layout = hasViews.internalFindViewById(R.id.notice_layout);
        // Each listener is attached only if its view was found. A layout lacking an id simply
        // disables that action instead of throwing.
        if (toolbar_title_tv!= null) {
            toolbar_title_tv.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    titleClick();
                }

            }
            );
        }
        if (topSwitch!= null) {
            topSwitch.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    clickMsgTop();
                }

            }
            );
        }
        if (muteSwitch!= null) {
            muteSwitch.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    clickMsgMute();
                }

            }
            );
        }
        if (clearLayout!= null) {
            clearLayout.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    clickClearMsg();
                }

            }
            );
        }
        if (historyLayout!= null) {
            historyLayout.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    clickHistory();
                }

            }
            );
        }
        if (reportLayout!= null) {
            reportLayout.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    clickReport();
                }

            }
            );
        }
        if (allMemberLayout!= null) {
            allMemberLayout.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    clickAllMembers();
                }

            }
            );
        }
        if (view_room_user_name_layout!= null) {
            view_room_user_name_layout.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    clickChangeName();
                }

            }
            );
        }
        if (changePhotoLayout!= null) {
            changePhotoLayout.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    clickChangePhoto();
                }

            }
            );
        }
        if (view_room_user_manage_layout!= null) {
            view_room_user_manage_layout.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    clickChangeAdmin();
                }

            }
            );
        }
        if (view_room_user_attachment_layout!= null) {
            view_room_user_attachment_layout.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    jumpAnnex();
                }

            }
            );
        }
        if (view_notice_layout!= null) {
            view_notice_layout.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    clickNotice();
                }

            }
            );
        }
        if (exitLy!= null) {
            exitLy.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    deleteOrExit();
                }

            }
            );
        }
        // Called last, so init() can rely on every field above already being assigned and every
        // click handler attached.
        init();
    }

    /**
     * Extends the library builder, which holds context, intent and lastOptions. Only the
     * result-starting logic is specialised here.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<GroupSessionDetailActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GroupSessionDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder's context. The fragment is
            // remembered so results return to it.
            super(fragment.getActivity(), GroupSessionDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result is delivered to the fragment's onActivityResult rather
            // than the host activity's.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // An Activity context can receive results. lastOptions is passed along as the
                    // options bundle.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so requestCode is dropped
                    // and the activity is started plainly.
                    context.startActivity(intent);
                }
            }
            // Returned so callers can chain follow-up steps, such as transition animations, on the
            // same context.
            return new PostActivityStarter(context);
        }

    }

}
