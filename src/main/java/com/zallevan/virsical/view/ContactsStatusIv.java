/*
 * Shows a small device or busy icon for a contact's online status, and hides itself when there is
 * no status to show.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.online.OnlineStatus;

public class ContactsStatusIv extends ImageView {

    public ContactsStatusIv(Context context) {
        super(context);
    }

    public ContactsStatusIv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactsStatusIv(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setUserStatus(OnlineStatus status) {
        // INVISIBLE rather than GONE keeps the icon's space, so neighbouring views do not shift
        // when the status changes.
        if (status == null) {
            setVisibility(View.INVISIBLE);
        } else {
            // Each visible case sets visibility as well as the image, so an icon hidden by an
            // earlier null or OFFLINE status reappears.
            switch (status) {
                case PC:
                    setVisibility(View.VISIBLE);
                    setImageResource(R.drawable.icon_computer);
                    break;
                case MOBILE:
                    setVisibility(View.VISIBLE);
                    setImageResource(R.drawable.icon_iphone);
                    break;
                case IN_MEETING:
                    setVisibility(View.VISIBLE);
                    setImageResource(R.drawable.icon_busy);
                    break;
                case OFFLINE:
                    setVisibility(View.INVISIBLE);
                    break;
                // Any other status leaves the visibility and image from the previous call in
                // place.
                default:
                    break;
            }
        }
    }
}
