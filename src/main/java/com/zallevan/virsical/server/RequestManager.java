/*
 * Holds the single Volley request queue shared by the network helpers. The queue is created lazily
 * with the application context and a MultiPartStack, and every request added gets the same retry
 * policy.
 */
package com.zallevan.virsical.server;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zallevan.virsical.base.BaseApplication;

/**
 * 功能描述:Volley中网络请求的管理类
 */
public enum RequestManager {
	
	INSTANCE;

	private static RequestQueue requestQueue;

	/**
	 * Double-checked locking: the outer null check avoids taking the lock once the queue exists.
	 */
	public static RequestQueue getQueue(Context context) {
		if (requestQueue == null) {
			synchronized (RequestManager.class) {
				if (requestQueue == null) {
					requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new MultiPartStack());
				}
			}
		}
		return requestQueue;
	}

	public void addRequest(Request<?> request, Object tag) {
		if (tag != null) {
			request.setTag(tag);
		}
		// Each request gets a 10 second timeout and zero retries.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		if (requestQueue == null) {
			getQueue(BaseApplication.getContext());
		}
		requestQueue.add(request);
	}

	public void cancelAll(Object tag) {
		// Until the first request is added there is no queue, so there is nothing to cancel.
		if (requestQueue != null) {
			requestQueue.cancelAll(tag);
		}
	}
}
