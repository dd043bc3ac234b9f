package com.zallevan.virsical.activity.message.collection.ui.detail;

import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.MessageViewLocationActivity;
import com.zallevan.virsical.model.SelectLocation;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * A favourite place; tapping it shows the place on the map.
 */
@EActivity(R.layout.activity_collection_location)
public class CollectionLocationActivity extends CollectionDetailBaseActivity {

    @ViewById(R.id.address_tv)
    protected TextView addressTv;

    @AfterViews
    protected void init() {
        initBaseView(R.string.collection_detail_title_location);
        addressTv.setText(collectionVO.getLocationAddress());
    }

    @Click(R.id.location_layout)
    protected void showLocation() {
        MessageViewLocationActivity.start(this, new SelectLocation(collectionVO.getLocationLat(),
                collectionVO.getLocationLng(), collectionVO.getLocationAddress()));
    }
}
