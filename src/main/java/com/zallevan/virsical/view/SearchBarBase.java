/*
 * Builds a search bar view and wires it to a SearchBarCallBack. create inflates the bar, focuses
 * the text field and raises the keyboard after a delay, then attaches the text, editor and cancel
 * listeners. The keyboard's search action passes the text to search, and clearing the field to
 * blank triggers clearResult. The cancel button hides the keyboard and pops the activity's
 * fragment back stack. create must run first, because it sets the activity, callback and edit
 * field that every listener reads.
 */
package com.zallevan.virsical.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.zallevan.virsical.R;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.util.Timer;
import java.util.TimerTask;

public class SearchBarBase {
	private Activity mContext;
	private EditText searchEdit;
	
	public static interface SearchBarCallBack {
		public void search(String str);
		public void clearResult();
		public void searchLoad(String str);
		public void stopSearch();
	}
	/**
	 * Null is allowed; both call sites check it before invoking.
	 */
	private SearchBarCallBack mSearchBarCallBack;
	
	public View create(Activity context, SearchBarCallBack searchBarCallBack) {
		mContext = context;
		mSearchBarCallBack = searchBarCallBack;
		
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View parentView = inflater.inflate(R.layout.search_header_group, null);
        
        searchEdit = (EditText) parentView.findViewById(R.id.search_et);
        searchEdit.requestFocus();
        // Show the soft keyboard once the view has had time to attach
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
			public void run() {
				// Cancelling inside the task ends the Timer's thread after this single run; the
				// task itself runs on that Timer thread, not on the UI thread.
				timer.cancel();
				InputMethodManager inputManager = (InputMethodManager)searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
				inputManager.showSoftInput(searchEdit, 1);
			}
		}, 500);
        searchEdit.addTextChangedListener(searchTextWatcher);
     	searchEdit.setOnEditorActionListener(new OnEditorActionListener() {
    		
    		@Override
    		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    			// Only the search action is consumed by returning true; any other action returns
    			// false, so the EditText's default handling still runs.
    			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
    				Util.hideKeyboard(searchEdit, mContext);
    				if (mSearchBarCallBack != null) {
    					mSearchBarCallBack.search(searchEdit.getText().toString());
    				}
    				return true;
    			}
    			return false;
    		}
    	});
        parentView.findViewById(R.id.cancel_bt).setOnClickListener(stopSearch);
        return parentView;
	}
	
	/**
	 * Field initializers run at construction, before create, so this watcher and stopSearch
	 * already exist when create attaches them.
	 */
	private TextWatcher searchTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only the blank case is handled here, so typing never starts a search; a search
			// happens only through the keyboard's search action.
			if (s == null || StringUtil.isBlank(s.toString())) {
				if (mSearchBarCallBack != null) {
					mSearchBarCallBack.clearResult();
				}
			} 
		}
	};
	
	private OnClickListener stopSearch = new OnClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onClick(View arg0) {
			Util.hideKeyboard(searchEdit, mContext);
			// Pops the top entry of the activity's framework FragmentManager back stack; with an
			// empty back stack nothing is popped.
			mContext.getFragmentManager().popBackStack();
		}
	};
}
