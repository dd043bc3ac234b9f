/*
 * Keeps one shared Agora RtcEngine for the app and the app id it is built with. updateAgoraAppId
 * posts a dictionary lookup to the CASS server and stores the returned "resObj" string in
 * preferences. getAgoraAppId reads that value, or VENDOR_KEY if nothing is stored. init creates
 * the engine with whatever id is stored at that moment. An engine that already exists keeps its
 * id, so an id stored later only applies if no engine has been made yet. setEngineHandlerActivity
 * makes sure the engine and its MessageHandler exist, then points the handler at the given
 * activity.
 */
package com.zallevan.virsical.caas.agora.model;

import android.support.annotation.NonNull;

import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.caas.agora.BaseEngineHandlerActivity;
import com.zallevan.virsical.caas.agora.MessageHandler;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.PreferencesUtils;

import io.agora.rtc.RtcEngine;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RtcEngineManager {
    /**
     * Default app id returned by getAgoraAppId until a server value has been stored under
     * PREF_AGORA_APP_ID.
     */
    public static final String VENDOR_KEY = "YOUR_AGORA_APP_ID";
    private static final String PREF_AGORA_APP_ID = "pref_agora_app_id";
    private static RtcEngineManager mRtcEngineManager;
    private MessageHandler messageHandler;
    private RtcEngine rtcEngine;
    private boolean isInChannel;
    private int channelTime;
    private String callId;

    public static RtcEngineManager getInstance() {
        // Lazily created on first call with no locking, so the instance is expected to be fetched
        // from one thread.
        if (mRtcEngineManager == null) {
            mRtcEngineManager = new RtcEngineManager();
        }
        return mRtcEngineManager;
    }

    private RtcEngineManager() {
    }

    /**
     * Fire-and-forget: the result lands in preferences asynchronously, and nothing here waits for
     * it or touches an engine already created.
     */
    public static void updateAgoraAppId() {
        ReverseRegisterNetworkHelper networkHelper = new ReverseRegisterNetworkHelper();
        networkHelper.setRequestListener(new RequestListener<JSONObject>() {
            @Override
            public void success(@NonNull JSONObject result) {
                try {
                    String resObject = result.getString("resObj");
                    PreferencesUtils.putString(BaseApplication.getContext(), PREF_AGORA_APP_ID, resObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error, String message) {

            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("name", "agoraappid");
        params.put("domain", PrefName.getLastDomain());
        // The request goes to the CASS base URL plus "/getDictionaryByName", asking for the entry
        // named "agoraappid" under the last used domain.
        networkHelper.sendPostRequest(ServerUrlType.CASS.getUrl() + "/getDictionaryByName", params, params);
    }

    public static String getAgoraAppId() {
        return PreferencesUtils.getString(BaseApplication.getContext(), PREF_AGORA_APP_ID, VENDOR_KEY);
    }

    /**
     * Creation failures are printed and swallowed, so callers must still be ready for getRtcEngine
     * to return null afterwards.
     */
    public void init() {
        try {
            initAgora();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The rtcEngine null check makes this run until an engine exists; later calls keep the existing engine.
     */
    private void initAgora() throws Exception {
        if (rtcEngine == null) {
            // The handler is made before RtcEngine.create, so it exists even if create throws and
            // init swallows the error.
            if (messageHandler == null) {
                messageHandler = new MessageHandler();
            }
            rtcEngine = RtcEngine.create(BaseApplication.getContext(), getAgoraAppId(), messageHandler);
            // The log name comes from the current millis cut to an int and made positive, e.g. a
            // cut value of -123456789 gives "<cache path>/123456789.txt".
            rtcEngine.setLogFile(FileUtil.getCacheFilePath() + "/" + Integer.toString(Math.abs((int) System.currentTimeMillis())) + ".txt");
        }
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    public void setEngineHandlerActivity(BaseEngineHandlerActivity engineHandlerActivity) {
        // init runs first so that messageHandler is non-null before setActivity is called on it.
        init();
        messageHandler.setActivity(engineHandlerActivity);
    }
}
