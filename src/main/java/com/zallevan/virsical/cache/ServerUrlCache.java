/*
 * Fetches the server's service-address list and stores each entry in shared preferences under its
 * sid, where ServerUrlType reads it back by key. updateServerUrl attaches a parsing listener to a
 * fresh helper, then sends a GET to the configured base URL. Each outcome is reported through the
 * optional callback.
 */
package com.zallevan.virsical.cache;

import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.protocol.result.ServerUrl;
import com.zallevan.virsical.protocol.result.ServerUrlResult;
import com.zallevan.virsical.server.NetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.RequestManager;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.ObjectJsonMapper;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.Util;

import java.util.List;

import org.json.JSONObject;

public class ServerUrlCache {

    /**
     * Holder idiom: the JVM creates INSTANCE when getInstance first touches this class, which
     * gives lazy, thread-safe creation without locking.
     */
    private static class ServerUrlCacheHolder {
        private static ServerUrlCache INSTANCE = new ServerUrlCache();
    }

    public static ServerUrlCache getInstance() {
        return ServerUrlCacheHolder.INSTANCE;
    }

    private ServerUrlCache() {
    }

    public void updateServerUrl(final OnUpdateFinish callback) {
        RequestManager.getQueue(BaseApplication.getContext());
        ReverseRegisterNetworkHelper networkHelper = new ReverseRegisterNetworkHelper();
        // The listener is attached before the request is sent so that the reply is handled.
        setListener(networkHelper, callback);
        networkHelper.sendGETRequest(PrefName.getServerUrl() + "/out/interface/getAllServiceAddressList", null, this);
    }

    private void setListener(NetworkHelper networkHelper, final OnUpdateFinish updateFinish) {
        networkHelper.setRequestListener(new RequestListener<JSONObject>() {

            @Override
            public void success(JSONObject object) {
                try {
                    ServerUrlResult result = ObjectJsonMapper.getObjectBy(object.toString(),
                            ServerUrlResult.class);
                    // A null or empty data list stores nothing but still reports success. A parse
                    // failure, including a null result, is caught and reported through onFailed.
                    if (result.getData() != null && !result.getData().isEmpty()) {
                        cacheUrls(result.getData());
                    }
                    if (updateFinish != null) {
                        updateFinish.onFinish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (updateFinish != null) {
                        updateFinish.onFailed(e.getMessage());
                    }
                }

            }

            @Override
            public void onError(String error, String message) {
                if (updateFinish != null) {
                    updateFinish.onFailed(message);
                }
                Util.sendToast(BaseApplication.getContext(), message);

            }
        });

    }

    /**
     * Each sid becomes a preference key that holds its value. A repeated sid overwrites the
     * earlier value, and keys absent from the reply keep what they held before.
     */
    private void cacheUrls(List<ServerUrl> urls) {
        for (ServerUrl url : urls) {
            PreferencesUtils.putString(BaseApplication.getContext(), url.getSid(), url.getValue());
        }
    }

    public interface OnUpdateFinish {
        void onFinish();

        void onFailed(String msg);
    }

}
