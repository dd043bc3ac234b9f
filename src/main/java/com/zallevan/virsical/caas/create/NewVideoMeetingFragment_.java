/*
 * Concrete form of NewVideoMeetingFragment that inflates its layout, binds the inherited form
 * views, wires four click targets and then runs init(). onCreate installs a per-instance notifier
 * around init_ so the fragment registers as its listener. onViewCreated fires that notifier, which
 * calls onViewChanged to look views up in the stored content view. onDestroyView drops the content
 * view and every bound field. Instances are made through builder(), which attaches the collected
 * argument bundle.
 */
package com.zallevan.virsical.caas.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.AttendGridViewInnerScroll;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewVideoMeetingFragment_
    extends NewVideoMeetingFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView; all lookups depend on it, and it is null before creation
     * and after onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration during init_ goes to this fragment's notifier, and the earlier notifier is
        // restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so binding at those times
        // yields null fields.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes priority. The layout is inflated only when that is
        // null, with attachToRoot false because the fragment manager adds the returned view
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_new_video_meeting, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and the fields means later lookups return null instead of reaching
        // views that are no longer shown.
        contentView_ = null;
        scrollView = null;
        titleEt = null;
        typeValueTv = null;
        attendGv = null;
        numberLy = null;
        numberGv = null;
        numberEt = null;
        startBt = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs after onCreateView has stored contentView_, so the lookups triggered
        // here can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NewVideoMeetingFragment_.FragmentBuilder_ builder() {
        return new NewVideoMeetingFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scroll_view));
        titleEt = ((EditText) hasViews.internalFindViewById(R.id.meeting_title_value));
        typeValueTv = ((TextView) hasViews.internalFindViewById(R.id.type_value_tv));
        attendGv = ((AttendGridViewInnerScroll) hasViews.internalFindViewById(R.id.attend_gv));
        numberLy = ((LinearLayout) hasViews.internalFindViewById(R.id.number_ly));
        numberGv = ((AttendGridViewInnerScroll) hasViews.internalFindViewById(R.id.number_gv));
        numberEt = ((EditText) hasViews.internalFindViewById(R.id.input_number_et));
        startBt = ((Button) hasViews.internalFindViewById(R.id.start_bt));
        {
            // These three views are kept only as locals because they serve solely as click
            // targets.
            View view_type_rl = hasViews.internalFindViewById(R.id.type_rl);
            View view_add_action_icon = hasViews.internalFindViewById(R.id.add_action_icon);
            View view_add_number_action_icon = hasViews.internalFindViewById(R.id.add_number_action_icon);
            if (view_type_rl!= null) {
                view_type_rl.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NewVideoMeetingFragment_.this.selectType();
                    }

                }
                );
            }
            if (startBt != null) {
                startBt.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NewVideoMeetingFragment_.this.startMeetingClick();
                    }

                }
                );
            }
            if (view_add_action_icon!= null) {
                view_add_action_icon.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NewVideoMeetingFragment_.this.addAttend();
                    }

                }
                );
            }
            if (view_add_number_action_icon!= null) {
                view_add_number_action_icon.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        NewVideoMeetingFragment_.this.addNumber();
                    }

                }
                );
            }
        }
        // init() is called last so it sees every field bound and every click listener attached.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<NewVideoMeetingFragment_.FragmentBuilder_, NewVideoMeetingFragment>
    {


        @Override
        public NewVideoMeetingFragment build() {
            // This always builds the concrete subclass, so the view binding above takes effect,
            // while the declared return type stays the base fragment.
            NewVideoMeetingFragment_ fragment_ = new NewVideoMeetingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
