/*
 * Compound view that inflates view_add_face into itself and shows a caption and an image; both
 * setters post their change to the view's message queue.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.util.PicassoUtil;

public class AddFaceView extends RelativeLayout {

    private ImageView imageView;
    private TextView textView;

    public AddFaceView(Context context) {
        super(context);
        init();
    }

    public AddFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddFaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Attaching the inflated layout to this RelativeLayout lets findViewById find both children;
     * every constructor calls this.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_add_face, this, true);
        imageView = (ImageView) findViewById(R.id.imageView);
        textView = (TextView) findViewById(R.id.textView);
    }

    /**
     * The text is applied when the posted Runnable runs on the UI thread, not before this method
     * returns.
     */
    public void setTitle(final String title) {
        this.post(new Runnable() {
            @Override
            public void run() {
                textView.setText(title);
            }
        });
    }

    public void setImage(final String path) {
        this.post(new Runnable() {
            @Override
            public void run() {
                // Loads path through PicassoUtil, passing the add-button drawable for both
                // drawable arguments.
                PicassoUtil.displayImage(imageView, path, getResources().getDrawable(R.drawable.attendance_btn_add), getResources().getDrawable(R.drawable.attendance_btn_add));
            }
        });
    }
}
