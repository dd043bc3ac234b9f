/*
 * Displays one help page. It reads its 1-based index and an optional show-button flag from its
 * arguments, then finds the drawable named "help" plus the index by name. On the flagged page it
 * reveals a button that finishes the hosting activity without a transition animation.
 */
package com.zallevan.virsical.activity.helper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.zallevan.virsical.R;

public class HelperFragment extends Fragment {
	public static final String ARG_INT_HELPER_INDEX = "index";
	public static final String ARG_BOOL_SHOW_BUTTON = "showButton";
	private static final String BG_DRAWABLE_NAME = "help";

	View rootView;

	public HelperFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_helper, container, false);

		// Arguments must be set before the view is created. A missing index reads as 0, and a
		// missing flag reads as false.
		int index = getArguments().getInt(ARG_INT_HELPER_INDEX);
		boolean showButton = getArguments().getBoolean(ARG_BOOL_SHOW_BUTTON);

		// The drawable is found by name: index 2 resolves "help2". getIdentifier returns 0 when no
		// drawable has that name, and getDrawable then throws Resources.NotFoundException.
		int resId = getActivity()
				.getResources()
				.getIdentifier(BG_DRAWABLE_NAME + index, "drawable",
						getActivity().getPackageName());
		if (index == 4) {
			((ImageView) rootView.findViewById(R.id.helper_fragment_iv))
					.setImageDrawable(getResources().getDrawable(resId));
		} else {
			((ImageView) rootView.findViewById(R.id.helper_fragment_iv))
					.setImageDrawable(getResources().getDrawable(resId));
		}

		if (showButton) {
			Button btn = (Button) rootView
					.findViewById(R.id.helper_fragment_end_bt);
			// Made visible only on the page whose arguments carry the flag.
			btn.setVisibility(View.VISIBLE);
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().finish();
					// Must follow finish; passing 0, 0 removes the closing animation.
					getActivity().overridePendingTransition(0, 0);
				}
			});
		}
		return rootView;
	}
}
