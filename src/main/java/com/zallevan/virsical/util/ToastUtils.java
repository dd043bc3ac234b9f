package com.zallevan.virsical.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.view.VToast;

/**
 * Icon toasts (VToast) for the three outcomes; errors stay on screen longer. Safe to call from any
 * thread.
 */
public class ToastUtils {

    public static void sendErrorVToast(String msg) {
        show(msg, R.drawable.ic_toast_error, Toast.LENGTH_LONG);
    }

    public static void sendErrorVToast(int resId) {
        sendErrorVToast(BaseApplication.getContext().getString(resId));
    }

    public static void sendSuccessVToast(String msg) {
        show(msg, R.drawable.ic_toast_success, Toast.LENGTH_SHORT);
    }

    public static void sendSuccessVToast(int resId) {
        sendSuccessVToast(BaseApplication.getContext().getString(resId));
    }

    public static void sendWarningVToast(String msg) {
        show(msg, R.drawable.ic_toast_warning, Toast.LENGTH_SHORT);
    }

    public static void sendWarningVToast(int resId) {
        sendWarningVToast(BaseApplication.getContext().getString(resId));
    }

    private static void show(final String msg, final int iconId, final int duration) {
        if (StringUtil.isBlank(msg)) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                VToast toast = new VToast(BaseApplication.getContext()).makeText(msg, iconId);
                toast.setDuration(duration);
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
