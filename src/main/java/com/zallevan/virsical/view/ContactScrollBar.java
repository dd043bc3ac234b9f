/*
 * Draws a vertical index strip with one label per section title and turns a finger's Y position on
 * it into a section index. A touch-down reports onStart and pops up the floating letter dialog.
 * Each move reports onScrolling and updates the dialog's letter. Lifting or cancelling reports
 * onEnd and dismisses the dialog. Until init is given a non-empty list, every index is -1 and no
 * letter appears.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.bean.TitledContactList;
import com.zallevan.virsical.util.StringUtil;

import java.util.List;

public class ContactScrollBar<T extends ContactsUser> extends LinearLayout {
    ContactScrollBarDialog letterDialog;
    private OnScrolling mOnScrolling;
    private Context mContext;
    private List<TitledContactList<T>> mTitleList;

    public ContactScrollBar(Context context) {
        super(context);
        mContext = context;
    }

    public ContactScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ContactScrollBar(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * The listener is stored before the null check. A null list therefore still replaces the
     * callback but returns before removeAllViews, so labels from an earlier call stay on screen
     * while lookups return -1.
     */
    public void init(List<TitledContactList<T>> list, OnScrolling onScrolling) {
        mOnScrolling = onScrolling;
        mTitleList = list;
        if (mTitleList == null) {
            return;
        }
        removeAllViews();
        int length = mTitleList.size();
        for (int i = 0; i < length; i++) {
            TextView textView = new TextView(mContext);
            textView.setText(mTitleList.get(i).getTitle());
            // The tag is the label's position in the list, the same index that getIndexByY
            // computes from Y.
            textView.setTag(i);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(
                    R.color.text_color_dark_gary80));
            // Zero height with weight 1 splits the strip evenly, so each title owns a band of
            // getHeight() / size pixels, as getIndexByY assumes.
            LayoutParams layoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
            addView(textView, layoutParams);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float y = event.getY();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                scrollStart(y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the bottom edge is clamped here. A drag above the top passes a negative y
                // through to getIndexByY.
                scrollTo(y > getHeight() ? getHeight() : y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollEnd(y);
                break;
            default:
                break;
        }
        // Every gesture is consumed, including those on the child TextViews. Only ACTION_UP and
        // ACTION_CANCEL end a scroll; other actions fall through to default.
        return true;
    }

    protected void scrollEnd(float y) {
        if (mOnScrolling != null) {
            mOnScrolling.onEnd();
        }
        hideLetter();
    }

    protected void scrollTo(float y) {
        int index = getIndexByY(y);
        if (mOnScrolling != null) {
            mOnScrolling.onScrolling(index);
        }
        notifyLetter(getLetterByIndex(index));
    }

    protected void scrollStart(float y) {
        int index = getIndexByY(y);
        if (mOnScrolling != null) {
            mOnScrolling.onStart(index);
        }
        showLetter(getLetterByIndex(index));
    }

    private int getIndexByY(float y) {
        if (mTitleList == null || mTitleList.size() == 0) {
            return -1;
        } else {
            // when y==getheight , array index Out of bounds
            if (y == getHeight()) {
                return mTitleList.size() - 1;
            }
            // Scales y by proportion and truncates toward zero. With 26 titles and a 520-pixel
            // height, y = 130 gives 6.5, so index 6. y = -30 gives -1, but y = -10 gives 0.
            return (int) (mTitleList.size() * y / getHeight());
        }
    }

    private String getLetterByIndex(int index) {
        // Testing index < 0 first means the -1 returned for a null list never reaches
        // mTitleList.size(). A null result counts as blank and is ignored by both showLetter and
        // notifyLetter.
        if (index < 0 || index >= mTitleList.size()) {
            return null;
        }
        return mTitleList.get(index).getTitle();

    }

    private void showLetter(String letter) {
        if (StringUtil.isNotBlank(letter)) {
            if (letterDialog == null) {
                letterDialog = new ContactScrollBarDialog(mContext);

            }
            letterDialog.setLetter(letter);
            letterDialog.show();
        }
    }

    /**
     * Dismisses the dialog but keeps it, so the next touch-down reuses it.
     */
    private void hideLetter() {
        if (letterDialog != null) {
            letterDialog.dismiss();
        }
    }

    private void notifyLetter(String letter) {
        // Never creates or shows the dialog. If the touch-down produced no letter, the dialog
        // stays hidden for the whole drag.
        if (letterDialog != null && StringUtil.isNotBlank(letter)) {
            letterDialog.setLetter(letter);
        }
    }

    public interface OnScrolling {
        void onStart(int tag);

        void onScrolling(int tag);

        void onEnd();
    }

}
