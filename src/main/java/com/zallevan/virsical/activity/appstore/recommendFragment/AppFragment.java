/*
 * Shows a grid of apps passed in through the fragment arguments and opens a detail screen for the
 * one tapped. onCreateView reads the list and hands it to AppRecommendAdapter for display. The
 * click listener looks up the tapped position in that same list before starting the detail
 * activity.
 */
package com.zallevan.virsical.activity.appstore.recommendFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.appstore.AppDetailActivity_;
import com.zallevan.virsical.model.App;

import java.util.ArrayList;

/**
 * 应用商店详情中的某张 fragment
 */
public class AppFragment extends Fragment {

	private View view;

	private AppRecommendAdapter adapter;

	private GridView app_gridview;

	private ArrayList<App> list = new ArrayList<App>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragment_recommend_layout, null);
		// The arguments must carry an ArrayList of App under "extApp"; if the fragment was created
		// without arguments, getArguments() returns null and this line throws.
		list = (ArrayList<App>) getArguments().getSerializable("extApp");
		adapter = new AppRecommendAdapter(list, getActivity());
		app_gridview = (GridView) view.findViewById(R.id.app_gridview);
		app_gridview.setAdapter(adapter);
		app_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter holds this same list object, so grid position n is list element n.
				App app = list.get(position);
				if(null == app){
					return;
				}
				startInfoActivity(app);
			}
		});

		return view;
	}

	/**
	 * 跳转到详情页
	 * 
	 * @param app
	 */
    protected void startInfoActivity(App app) {
		Intent intent = new Intent(getActivity(), AppDetailActivity_.class);
		Bundle bndl = new Bundle();
		// The App goes to the detail screen as a Serializable extra under the key "appInfo".
		bndl.putSerializable("appInfo", app);
		intent.putExtras(bndl);
		startActivity(intent);
	}

}
