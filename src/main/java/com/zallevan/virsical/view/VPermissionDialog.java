/*
 * Shows an explanatory dialog before asking for runtime permissions through the Dexter library. A
 * caller starts from withActivity, sets the message, the permission names and a
 * DialogPermissionsListener, then calls getPermission. If every permission is already granted, the
 * request runs at once without showing the dialog. Otherwise the dialog is shown with back and
 * outside cancel turned off; its confirm button starts the request and its cancel button reports a
 * refusal. Outcomes reach the caller only through the listener's callbacks.
 */
package com.zallevan.virsical.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.zallevan.virsical.R;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.util.List;

/**
 * App内部权限申请弹窗
 */
public class VPermissionDialog extends Dialog {

    public VPermissionDialog(@NonNull Context context) {
        super(context);
    }

    public VPermissionDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public VPermissionDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The only way to get a Builder, since its constructor is private; it takes an Activity
     * because the Dexter request is made from one.
     */
    public static Builder withActivity(Activity activity) {
        return new Builder(activity);
    }


    public static class Builder {
        protected RelativeLayout layout = null;
        protected Button postBtn;
        protected Button negativeBtn;
        /**
         * Null is allowed; every callback checks it before use.
         */
        private DialogPermissionsListener dialogPermissionsListener;
        protected TextView desTv;
        protected View.OnClickListener postBtnListener;
        protected View.OnClickListener nativeBtnListener;
        protected VPermissionDialog dialog;
        protected Activity activity;
        /**
         * Stays null until withPermissions is called; null or empty counts as all granted.
         */
        private String[] permissions = null;

        private Builder(Activity mContext) {
            this.activity = mContext;
            dialog = new VPermissionDialog(mContext);
            init();
        }

        /**
         * Same setup as the input dialogs but without a text field; both buttons dismiss the
         * dialog before calling their listener.
         */
        protected void init() {
            RelativeLayout layout = createContentView();
            // Requested before setContentView, as Android requires for window features.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            dialog.getWindow().setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tras_parent_sharp));

            postBtn = (Button) dialog.findViewById(R.id.confirm);
            negativeBtn = (Button) dialog.findViewById(R.id.cancel);

            desTv = (TextView) dialog.findViewById(R.id.des_tv);
            postBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (postBtnListener != null) {
                        postBtnListener.onClick(view);
                    }
                }
            });
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();

                    if (nativeBtnListener != null) {
                        nativeBtnListener.onClick(view);
                    }
                }
            });

            // getPermission turns these defaults off before the dialog is shown.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

        }

        public Builder setTitle(String title) {
            ((TextView) layout.findViewById(R.id.title_tv)).setText(title);
            return this;
        }

        public Builder setTitle(int titleId) {
            setTitle(activity.getString(titleId));
            return this;
        }

        public Builder withMessage(String message) {
            if (StringUtil.isNotBlank(message)) {
                desTv.setText(message);
                desTv.setVisibility(View.VISIBLE);
            }
            return this;
        }

        public Builder withMessage(@StringRes int messageId) {
            withMessage(activity.getString(messageId));
            return this;
        }

        /**
         * Logs the requested names and keeps the array itself; a later call replaces it.
         */
        public Builder withPermissions(String... permissions) {
            Util.print("申请权限：" + StringUtil.toString(permissions));
            this.permissions = permissions;
            return this;
        }

        public Builder withListener(DialogPermissionsListener listener) {
            this.dialogPermissionsListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            postBtn.setText(text);
            postBtnListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            negativeBtn.setText(text);
            nativeBtnListener = listener;
            return this;
        }

        public Builder setPositiveButton(@StringRes int textId, View.OnClickListener listener) {
            postBtn.setText(textId);
            postBtnListener = listener;
            return this;
        }

        public Builder setNegativeButton(@StringRes int textId, View.OnClickListener listener) {
            negativeBtn.setText(textId);
            nativeBtnListener = listener;
            return this;
        }


        /**
         * Overwrites any title, button texts and button handlers set earlier, so setPositiveButton
         * or setNegativeButton calls made before this do not change the click behavior.
         */
        public boolean getPermission() {
            setTitle(R.string.permission_request_title);
            setPositiveButton(R.string.button_ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // attempt to request permission
                    attemptRequestPermission();
                }
            });
            setNegativeButton(R.string.btn_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.print("用户已取消获取权限");
                    if (dialogPermissionsListener != null) {
                        dialogPermissionsListener.onUserRefused();
                    }
                }
            });
            // The result is a snapshot taken before any request: true means nothing was missing,
            // not that a request succeeded. For example, with one of two permissions denied, this
            // returns false and the dialog appears.
            boolean allPermission = checkAllPermission();
            if (allPermission) {
                Util.print("权限已具备，不需要申请");
                // Even with everything granted, the Dexter check still runs, so the listener still
                // receives a report through onPermissionsChecked.
                attemptRequestPermission();
            } else {
                Util.print("权限未具备，需要申请");
                // Back and outside-touch cancel are turned off so the user must answer with one of
                // the buttons, which ensures that either onUserRefused fires or the request
                // starts.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
            return allPermission;
        }

        /**
         * Hands the permission list to Dexter and forwards both of its callbacks to the caller's
         * listener. check starts the request and the results arrive later through those callbacks,
         * so nothing is returned here.
         */
        private void attemptRequestPermission() {
            Dexter.withActivity(activity).withPermissions(permissions).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                    // With no listener set, results are dropped.
                    if (dialogPermissionsListener != null) {
                        dialogPermissionsListener.onPermissionsChecked(multiplePermissionsReport);
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                    if (dialogPermissionsListener != null) {
                        dialogPermissionsListener.onPermissionRationaleShouldBeShown(list, permissionToken);
                    }
                }
            }).check();
        }

        /**
         * Stops at the first permission not granted; for CAMERA and RECORD_AUDIO with only CAMERA
         * granted, the loop returns false on the second entry.
         */
        private boolean checkAllPermission() {
            if (permissions == null) {
                return true;
            }
            if (permissions.length == 0) {
                return true;
            }
            for (String permission : permissions) {
                int checkSelfPermission = ContextCompat.checkSelfPermission(activity, permission);
                if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Uses the general alert layout, which supplies the title, description and two button ids
         * looked up in init.
         */
        protected RelativeLayout createContentView() {
            layout = (RelativeLayout) ((LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.v_alert_dialog, null);
            return layout;
        }

        /**
         * The first two methods mirror Dexter's MultiplePermissionsListener and receive its calls
         * unchanged; onUserRefused is called when the user presses cancel on the explanatory
         * dialog.
         */
        public interface DialogPermissionsListener {
            void onPermissionsChecked(MultiplePermissionsReport report);

            void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissionRequests
                    , PermissionToken token);

            void onUserRefused();
        }
    }

}
