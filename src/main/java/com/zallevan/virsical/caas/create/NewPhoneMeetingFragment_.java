/*
 * Binds the fragment's views and click handlers, then runs init. onCreate installs its own
 * notifier while registering itself as a listener. onCreateView inflates
 * fragment_new_phone_meeting when the parent returns no view. onViewCreated then triggers
 * onViewChanged, which looks up each view field, wires the add icon, start button and type row to
 * their handlers, and calls init last. onDestroyView clears the view references, and
 * FragmentBuilder_ creates instances with arguments attached.
 */
package com.zallevan.virsical.caas.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.AttendGridViewInnerScroll;
import com.zallevan.virsical.view.NoScrollListView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewPhoneMeetingFragment_
    extends NewPhoneMeetingFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * This instance's notifier. onCreate makes it the current one only while init_ and
     * super.onCreate run, then puts the previous one back, so the registration lands here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created or after it is destroyed, and onViewChanged
        // checks for that null before wiring the handlers.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_new_phone_meeting, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view and every bound field so the fragment keeps no reference to the destroyed
        // view hierarchy; onViewChanged sets them again next time.
        contentView_ = null;
        scrollView = null;
        typeValueTv = null;
        countTv = null;
        attendGv = null;
        numberEt = null;
        listView = null;
        startBt = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scroll_view));
        typeValueTv = ((TextView) hasViews.internalFindViewById(R.id.type_value_tv));
        countTv = ((TextView) hasViews.internalFindViewById(R.id.count_tv));
        attendGv = ((AttendGridViewInnerScroll) hasViews.internalFindViewById(R.id.attend_gv));
        numberEt = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.input_number_et));
        listView = ((NoScrollListView) hasViews.internalFindViewById(R.id.contacts_lv));
        startBt = ((Button) hasViews.internalFindViewById(R.id.start_bt));
        View view_add_action_icon = hasViews.internalFindViewById(R.id.add_action_icon);
        View view_type_rl = hasViews.internalFindViewById(R.id.type_rl);
        {
            // Each click handler is wired only when its view exists in the layout.
            if (view_add_action_icon!= null) {
                view_add_action_icon.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        selectContacts();
                    }

                }
                );
            }
        }
        {
            if (startBt!= null) {
                startBt.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        startBt();
                    }

                }
                );
            }
        }
        {
            if (view_type_rl!= null) {
                view_type_rl.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        selectType();
                    }

                }
                );
            }
        }
        // Called last so that all the view fields above are set before init uses them.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, NewPhoneMeetingFragment>
    {


        @Override
        public NewPhoneMeetingFragment build() {
            // Creates the subclass so that view binding and init take place, and attaches the
            // collected arguments.
            NewPhoneMeetingFragment_ fragment_ = new NewPhoneMeetingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
