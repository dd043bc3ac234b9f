/*
 * Shows a single letter in a floating dialog that does not dim the screen behind it, serving as
 * the bubble for a side index scroller. The letter can be set before or after show: setLetter
 * stores it, and show inflates a fresh content view each time and pushes the stored letter into
 * it.
 */
package com.zallevan.virsical.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zallevan.virsical.R;

public class ContactScrollBarDialog extends AlertDialog {

    private Activity mActivity;

    private CharSequence mTitle = null;

    private TextView letterView;

    private View mContentView;

    public ContactScrollBarDialog(Context context) {
        super(context, R.style.messagedialog);
        // The context is cast to Activity here, so any other kind of context throws
        // ClassCastException at construction.
        mActivity = (Activity) context;
    }

    public ContactScrollBarDialog(Context context, int theme) {
        super(context, theme);
        mActivity = (Activity) context;
    }

    public ContactScrollBarDialog(Context context, boolean cancelable,
                                  DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mActivity = (Activity) context;
    }

    public void setLetter(CharSequence letter) {
        this.mTitle = letter;
        refreshLetter();
    }

    private void refreshLetter() {
        // Skips the write while no view has been inflated yet, or when the text already matches.
        if (letterView != null && !letterView.getText().equals(mTitle)) {
            letterView.setText(mTitle);
        }
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // A dim amount of zero leaves the screen behind the bubble at full brightness.
        layoutParams.dimAmount = 0;

        mContentView = mActivity.getLayoutInflater().inflate(
                R.layout.layout_contact_scoll_bar_alert,
                (ViewGroup) getWindow().getDecorView(), false);

        letterView = (TextView) mContentView.findViewById(R.id.letter_tv);

        getWindow().setAttributes(layoutParams);
        refreshLetter();
        setContentView(mContentView);
    }
}
