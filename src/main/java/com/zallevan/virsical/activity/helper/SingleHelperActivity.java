/*
 * Shows one full-screen help image and closes without animation when the image is tapped. The
 * caller picks the image with the EXT_INT_IMAGE_ID extra, which holds a drawable resource id
 * rather than a page index; when the extra is absent, help1 is used.
 */
package com.zallevan.virsical.activity.helper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zallevan.virsical.R;

public class SingleHelperActivity extends Activity {
	public static final String EXT_INT_IMAGE_ID = "helperImageId";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_helper);
		
		findViewById(R.id.helper_iv).setBackgroundResource(
				getIntent().getIntExtra(EXT_INT_IMAGE_ID, R.drawable.help1));
		
		findViewById(R.id.helper_iv).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, 0);
			}
		});
	}

}
