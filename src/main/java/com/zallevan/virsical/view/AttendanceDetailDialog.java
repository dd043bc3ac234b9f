/*
 * Shows a full-width dialog anchored to the bottom of the screen that lists six day counts from a
 * SignStatus. The Builder creates the dialog up front, and setData stores the status. show then
 * inflates the layout, fills it in, removes the title bar, sets the content, applies window
 * styling through create, and displays the dialog. Calling create on its own styles the window but
 * adds no content.
 */
package com.zallevan.virsical.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.mysign.mode.SignStatus;

import java.text.DecimalFormat;

/**
 * dialog
 * 
 */
public class AttendanceDetailDialog extends Dialog {

	protected AttendanceDetailDialog(Context context) {
		super(context);
	}

	protected AttendanceDetailDialog(Context context, int theme) {
		super(context, theme);
	}

	protected AttendanceDetailDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public static class Builder {

		private Context mContext;
		private RelativeLayout layout = null;
		private AttendanceDetailDialog dialog;
		private SignStatus mSignStatus;

		public Builder(Context context) {
			this.mContext = context;
			dialog = new AttendanceDetailDialog(context);
		}

		public Builder setData(SignStatus signStatus){
			mSignStatus = signStatus;
			return this;
		}

		public Builder show() {
			layout = createContentView();
			setValue();
			// Android requires window features to be requested before content is set, so this must
			// precede setContentView.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(layout);
			// create returns the same dialog held in the field, so this local variable only
			// shadows that field.
			AttendanceDetailDialog dialog = create();
			dialog.show();
			return this;
		}

		private void setValue() {
			TextView title1 = (TextView) layout.findViewById(R.id.title1);
			TextView title2 = (TextView) layout.findViewById(R.id.title2);

			// The two headers are bolded even when no status has been set.
			title1.getPaint().setFakeBoldText(true);
			title2.getPaint().setFakeBoldText(true);

			// With no status, the value fields keep whatever text the layout defines.
			if(mSignStatus == null){
				return;
			}

			TextView valueTv1 = (TextView) layout.findViewById(R.id.valueTv1);
			TextView valueTv2 = (TextView) layout.findViewById(R.id.valueTv2);
			TextView valueTv3 = (TextView) layout.findViewById(R.id.valueTv3);
			TextView valueTv4 = (TextView) layout.findViewById(R.id.valueTv4);
			TextView valueTv5 = (TextView) layout.findViewById(R.id.valueTv5);
			TextView valueTv6 = (TextView) layout.findViewById(R.id.valueTv6);

			// The pattern shows at most one decimal and drops a trailing zero, so 3.0 prints "3"
			// and 2.56 prints "2.6".
			DecimalFormat mDecimalFormat = new DecimalFormat("0.#");

			valueTv1.setText(mDecimalFormat.format(mSignStatus.getAtteDays()));
			valueTv2.setText(mDecimalFormat.format(mSignStatus.getLateDays()));
			valueTv3.setText(mDecimalFormat.format(mSignStatus.getAbsenteeismDays()));
			valueTv4.setText(mDecimalFormat.format(mSignStatus.getUnpaidLeaveDays()));
			valueTv5.setText(mDecimalFormat.format(mSignStatus.getSickLeaveDays()));
			valueTv6.setText(mDecimalFormat.format(mSignStatus.getRemainAnnualDays()));
		}

		public AttendanceDetailDialog create() {
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			// Full width combined with bottom gravity places the dialog as a sheet along the
			// bottom edge.
			lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			dialog.getWindow().setAttributes(lp);
			dialog.getWindow().setWindowAnimations(R.style.blue_dialog_anim_style);
			// A transparent window background lets the layout's own background and shape show
			// through.
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			return dialog;
		}

		private RelativeLayout createContentView() {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (RelativeLayout) inflater.inflate(R.layout.attendance_detail_dialog_layout, null);
			return layout;
		}

	}

}
