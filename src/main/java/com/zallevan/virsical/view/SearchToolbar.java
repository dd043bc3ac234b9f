/*
 * A RelativeLayout toolbar with a search field, a clear button and a back button, reporting to two
 * optional listeners. Each text change is trimmed: non-empty text goes to OnSearch.onSearchStr and
 * shows the clear button, and empty text goes to onSearchClear and hides it. The keyboard's search
 * action sends the untrimmed text to OnEditTextReturnSearch.onSearchStr. The back button calls
 * onReturnClick on both listeners, OnSearch first. setKey, deleteKey and the clear button all
 * change the text, so they reach OnSearch through the same watcher.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.zallevan.virsical.R;
import com.zallevan.virsical.util.StringUtil;

public class SearchToolbar extends RelativeLayout {
    private EditText inputEt;
    private RelativeLayout clearBt;
    /**
     * Receives keyboard search submissions and back clicks; it may be null.
     */
    private OnEditTextReturnSearch onEditTextReturnSearch;
    /**
     * Receives live trimmed text, clears and back clicks; it may be null.
     */
    private OnSearch mOnSearch;

    public SearchToolbar(Context context) {
        super(context);
        init();
    }

    public SearchToolbar(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public SearchToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * setContentView must run first, because initViews finds its views in the inflated layout,
     * which is searchable only after it has been added.
     */
    private void init() {
        setContentView();
        initViews();
    }

    public interface OnEditTextReturnSearch {
        void onSearchStr(CharSequence s);

        void onReturnClick();
    }

    public interface OnSearch {
        void onSearchStr(CharSequence s);

        void onSearchClear();

        void onReturnClick();
    }

    public void initViews() {
        clearBt = (RelativeLayout) findViewById(R.id.relat_delete_more);
        clearBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Emptying the field makes the watcher send onSearchClear and hide this button.
                inputEt.setText("");
            }
        });

        inputEt = (EditText) findViewById(R.id.et_search_more);
        inputEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // All text handling happens after the edit is applied, in
                // onTextChangesOnSomeTextViews.
                onTextChangesOnSomeTextViews(s);
            }

        });

        findViewById(R.id.toolbar_lef).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnSearch) {
                    mOnSearch.onReturnClick();
                }
                if (null != onEditTextReturnSearch) {
                    onEditTextReturnSearch.onReturnClick();
                }
            }
        });

        inputEt.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId,
                                          final KeyEvent event) {
                // Only OnEditTextReturnSearch sees submissions, with the text untrimmed; OnSearch
                // gets no call here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (null != onEditTextReturnSearch) {
                        onEditTextReturnSearch.onSearchStr(inputEt.getText().toString());
                    }
                }
                // Returns false even for the search action, so the EditText's default handling of
                // the action still runs afterwards.
                return false;
            }
        });
    }

    private void setContentView() {
        // Inflated with this view as parent so the root's layout params are built, but not
        // attached, so the addView below adds it exactly once.
        RelativeLayout parentView = (RelativeLayout) ((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.search_toolbar, this, false);
        addView(parentView);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    private void onTextChangesOnSomeTextViews(final CharSequence s) {
        // Whitespace-only text counts as empty: "  ab " sends onSearchStr("ab") and shows the
        // clear button, while "   " sends onSearchClear and hides it.
        if (s.toString().trim().length() > 0) {
            if (null != mOnSearch) {
                mOnSearch.onSearchStr(s.toString().trim());
            }
            clearBt.setVisibility(View.VISIBLE);
        } else {
            if (null != mOnSearch) {
                mOnSearch.onSearchClear();
            }
            clearBt.setVisibility(View.GONE);
        }
    }

    public void setOnEditTextReturnSearch(
            final OnEditTextReturnSearch onEditTextReturnSearch) {
        this.onEditTextReturnSearch = onEditTextReturnSearch;
    }

    public void setOnSearch(
            final OnSearch onSearch) {
        this.mOnSearch = onSearch;
    }

    public void setKey(String key) {
        // A blank key is ignored and the current text stays as it is; otherwise the trimmed key is
        // set, which fires the watcher and onSearchStr.
        if (StringUtil.isNotBlank(key)) {
            inputEt.setText(key.trim());
            // Selects the whole new text, so the next typed character replaces it.
            inputEt.setSelection(0, inputEt.getText().length());
        }
    }

    public void deleteKey() {
        // Triggers the watcher's empty branch, so OnSearch receives onSearchClear.
        inputEt.setText("");
    }

    /**
     * Returns the field's current text, untrimmed.
     */
    public CharSequence getKey() {
        return inputEt.getText();
    }

    public EditText getInputEt() {
        return inputEt;
    }

    public void setHint(String hint) {
        inputEt.setHint(hint);
    }
}
