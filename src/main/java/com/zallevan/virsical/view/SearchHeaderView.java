/*
 * A RelativeLayout search header that inflates its own layout, focuses the text field, shows the
 * keyboard and reports input through an optional SearchCallBack. Text changes drive live results:
 * non-blank text calls search and shows the clear button, while blank text calls clearResult and
 * hides it. The keyboard's search action sends the text to searchServer instead. The clear button
 * empties the field, and cancel hides the keyboard, empties the field and then calls stopSearch.
 * The callback can be set at any time after construction, and each call is skipped while it is
 * null.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

public class SearchHeaderView extends RelativeLayout {
	private Context mContext;
	private EditText searchEdit;

	public EditText getSearchEdit() {
		return searchEdit;
	}

	private ImageView clearBt;
	private TextView cancelBt;
	
	public static interface SearchCallBack {
		public void search(String str);
		public void clearResult();
		public void searchServer(String str);
		public void stopSearch();
	}
	private SearchCallBack mSearchCallBack;
	
	public void setSearchCallBack(SearchCallBack searchCallBack) {
		mSearchCallBack = searchCallBack;
	}
	
	public SearchHeaderView(Context context) {
		super(context);
		init(context);
	}

	public SearchHeaderView(Context context, AttributeSet attr) {
		super(context, attr);
		mContext = context;
		init(context);
	}

	public SearchHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent and then added, so the layout attributes on its
		// XML root are not applied as layout params.
		View parentView = inflater.inflate(R.layout.search_header_view, null);
		addView(parentView);
		
        searchEdit = (EditText) parentView.findViewById(R.id.search_et);
        // clearBt and cancelBt are looked up through this view rather than parentView; that works
        // only because parentView was added above.
        clearBt = (ImageView) findViewById(R.id.clear_bt);
        cancelBt = (TextView) findViewById(R.id.cancel_bt);
        cancelBt.setOnClickListener(onCancelClick);
        clearBt.setOnClickListener(onClearClick);
        searchEdit.addTextChangedListener(searchTextWatcher);
     	searchEdit.setOnEditorActionListener(new OnEditorActionListener() {
    		
    		@Override
    		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    			// The search action is consumed and routed to searchServer, not search, so the
    			// server lookup runs only on an explicit submit.
    			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
    				Util.hideKeyboard(mContext);
    				if (mSearchCallBack != null) {
    					mSearchCallBack.searchServer(searchEdit.getText().toString());
    				}
    				return true;
    			}
    			return false;
    		}
    	});
     	// Focus and the keyboard are requested through BaseApplication.doInMain rather than
     	// directly inside init.
     	BaseApplication.doInMain(new Runnable() {
			
			@Override
			public void run() {
		     	searchEdit.requestFocus();
		     	Util.showKeyboard(searchEdit, context);
			}
		});
	}

	private OnClickListener onCancelClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Util.hideKeyboard(searchEdit, getContext());
			
			// Emptying the text here runs the text watcher first, so the callback receives
			// clearResult before stopSearch.
			BaseApplication.doInMain(new Runnable() {
				public void run() {
					searchEdit.setText("");
			        if (mSearchCallBack != null) {
						mSearchCallBack.stopSearch();
					}
				}
			});
		}
	};

	private OnClickListener onClearClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Setting empty text lets the watcher call clearResult and hide this button.
			searchEdit.setText("");
		}
	};

	/**
	 * onTextChanged and afterTextChanged run the same branch, so one edit reaches search or
	 * clearResult twice, once from each method.
	 */
	private TextWatcher searchTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s == null || StringUtil.isBlank(s.toString())) {
				if (mSearchCallBack != null) {
					mSearchCallBack.clearResult();
				}
				hideClearButton();
			} else {
				if (mSearchCallBack != null) {
					mSearchCallBack.search(s.toString());
				}
				showClearButton();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s == null || StringUtil.isBlank(s.toString())) {
				if (mSearchCallBack != null) {
					mSearchCallBack.clearResult();
				}
				hideClearButton();
			} else {
				if (mSearchCallBack != null) {
					mSearchCallBack.search(s.toString());
				}
				showClearButton();
			}

		}
	};
	
	private void showClearButton() {
		clearBt.setVisibility(View.VISIBLE);
	}
	
	private void hideClearButton() {
		// GONE rather than INVISIBLE, so the button gives up its space in the layout.
		clearBt.setVisibility(View.GONE);
	}
}
