/*
 * A vertical letter index for a member list. setMembers adds one equal-weight label for each new
 * uppercased pinyin value and records in pinyinIndex the list position of the first member
 * carrying it. Every touch on the bar is consumed and mapped from its y position to one of those
 * labels. The matching member position goes to the OnScrolling callback, and the letter appears in
 * a ContactScrollBarDialog while the finger is down. Nothing is reported until setMembers has
 * found at least one letter.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.protocol.result.Member;
import com.zallevan.virsical.util.StringUtil;

import java.util.List;

public class GroupMembersScrollBar extends LinearLayout {

    private List<Member> mMembers;
    private ContactScrollBarDialog letterDialog;
    private OnScrolling mOnScrolling;
    private Context mContext;

    /**
     * Keys are member list positions and values are letters. keyAt returns keys in ascending
     * order, so slot n of the bar maps to the n-th letter found.
     */
    private SparseArray<String> pinyinIndex = new SparseArray<String>();

    public interface OnScrolling {
        void onScrolling(int pinyinAt);

        void onEnd();
    }

    public void init(OnScrolling onScrolling) {
        mOnScrolling = onScrolling;
    }

    private class PinyinTitle {
        int index;
        String pinyin;

        public PinyinTitle(int index, String pinyin) {
            this.index = index;
            this.pinyin = pinyin;
        }
    }

    public GroupMembersScrollBar(Context context) {
        super(context);
        mContext = context;
    }

    public GroupMembersScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public GroupMembersScrollBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * A null list returns before removeAllViews, so the previous labels stay. A letter that
     * reappears after other letters is not added again, so touching it jumps to its first
     * occurrence.
     */
    public void setMembers(List<Member> members) {
        this.mMembers = members;
        if (mMembers == null) {
            return;
        }
        removeAllViews();
        pinyinIndex.clear();
        String pinyin;
        for (int i = 0; i < mMembers.size(); i++) {
            pinyin = String.valueOf(Character.toUpperCase(mMembers.get(i).getPinyin()));
            if (!isHadAdd(pinyin)) {
                pinyinIndex.append(i, pinyin);

                TextView pinyinTV = new TextView(mContext);
                pinyinTV.setText(pinyin);
                pinyinTV.setTag(i);
                pinyinTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                pinyinTV.setGravity(Gravity.CENTER);
                pinyinTV.setTextColor(getResources().getColor(R.color.text_color_dark_gary80));
                // Height 0 with weight 1 gives each label an equal share of the bar.
                addView(pinyinTV, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
        }
    }

    /**
     * A linear scan over the letters found so far, so setMembers compares each member against
     * every letter already added.
     */
    private boolean isHadAdd(String cur) {
        for (int i = 0; i < pinyinIndex.size(); i++) {
            if (StringUtil.null2blank(cur).equals(pinyinIndex.valueAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrollStart(y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the bottom edge is clamped here; getIndexByY clamps the slot anyway.
                y = y > getHeight() ? getHeight() : y;
                scrollTo(y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollEnd(y);
                break;
        }
        // Returning true consumes every touch, so the labels themselves never receive events.
        return true;
    }

    protected void scrollEnd(float y) {
        if (mOnScrolling != null) {
            mOnScrolling.onEnd();
        }
        hideLetter();
    }

    /**
     * Only updates the letter of a dialog that is already open; it never opens one.
     */
    protected void scrollTo(float y) {
        if (this.pinyinIndex.size() == 0) {
            return;
        }
        int pinyinIndex = getIndexByY(y);
        if (mOnScrolling != null) {
            mOnScrolling.onScrolling(pinyinIndex);
        }
        notifyLetter(getLetterByIndex(pinyinIndex));
    }

    protected void scrollStart(float y) {
        if (this.pinyinIndex.size() == 0) {
            return;
        }
        int pinyinIndex = getIndexByY(y);
        if (mOnScrolling != null) {
            mOnScrolling.onScrolling(pinyinIndex);
        }
        showLetter(getLetterByIndex(pinyinIndex));
    }

    /**
     * Example: 5 letters on a 500-pixel bar with y at 230 gives slot 2 and returns the member
     * position of the third letter. The clamp keeps a y above the top or past the bottom inside
     * the valid slots.
     */
    private int getIndexByY(float y) {
        int index = (int) (pinyinIndex.size() * y / getHeight());
        return pinyinIndex.keyAt(Math.max(0, Math.min(index, pinyinIndex.size() - 1)));
    }

    /**
     * index is a member position, that is, a key of pinyinIndex, so this looks the letter up by
     * key.
     */
    private String getLetterByIndex(int index) {
        return pinyinIndex.get(index);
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
     * Runs on every up or cancel, even when no dialog was shown.
     */
    private void hideLetter() {
        if (letterDialog != null) {
            letterDialog.dismiss();
        }
    }

    private void notifyLetter(String letter) {
        if (letterDialog != null && StringUtil.isNotBlank(letter)) {
            letterDialog.setLetter(letter);
        }
    }
}
