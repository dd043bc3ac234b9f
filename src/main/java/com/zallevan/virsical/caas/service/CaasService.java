/*
 * Builds and sends call-control requests for Agora voice/video calls and phone conference calls to
 * the server URL of ServerUrlType.CASS, one GET request per operation. The public Agora and
 * meeting methods fill in number types, caller identity and fixed defaults, then delegate to
 * private helpers. Each helper collects the parameters as name/value pairs, appends a tokenSn and
 * passes them to a newly created CaasObjectNetworkHelper. Results come back through the
 * OnGotStatus or OnServerResult callbacks, either of which may be null. Whenever the current
 * user's id, name or token is needed, temporary values from ExternalUserService win over the
 * stored preferences, and a static flag records whether a call is in progress.
 */
package com.zallevan.virsical.caas.service;

import android.support.annotation.NonNull;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.caas.dto.BaseCaasResult;
import com.zallevan.virsical.caas.dto.CaasMeetingInfoObj;
import com.zallevan.virsical.caas.dto.CallStatusResult;
import com.zallevan.virsical.caas.external.ExternalUserService;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Every member is static, so the class holds no instance state and each operation is a standalone
 * static call.
 */
public class CaasService {

    /**
     * These values are sent as the decimal string of the callType parameter: the Agora start and
     * stop methods pick 101 or 102 themselves, while startCallMeeting takes its type from its
     * caller.
     */
    public static final int CALL_TYPE_AGORA_VOICE = 101;
    public static final int CALL_TYPE_AGORA_VIDEO = 102;
    public static final int CALL_TYPE_TWILIO = 201;
    public static final int CALL_TYPE_CAAS = 301;
    /**
     * Sent as number-type parameters: "PSTN" marks phone conference parties, and "ANDROID" marks
     * the Agora side, including the caller number type in startAgora.
     */
    public static final String PHONE_MEETING_NUM_TYPE = "PSTN";
    public static final String AGORA_NUM_TYPE = "ANDROID";
    /**
     * Process-wide in-call flag, written only by setBusy and setFree and read by isMeeting; none
     * of the request methods here read or change it.
     */
    private static boolean isCallingStatus = false;

    /**
     * Base address for every request; each method appends its own /caas/... path to it.
     */
    private static String getServerUrl() {
        return ServerUrlType.CASS.getUrl();
    }

    /**
     * A temporary token of -1 means none is set, so the stored token id is used instead; a
     * temporary value such as 42 is sent as "42". Concatenating with "" turns either choice into
     * the string sent as tokenSn.
     */
    private static String getTokenSn() {
        int tempId = ExternalUserService.getTempTokenSn();
        return "" + (tempId == -1 ? PrefName.getTokenId() : tempId);
    }

    /**
     * A non-null temporary user id from ExternalUserService takes precedence over the id stored in
     * preferences.
     */
    private static String getUserId() {
        String tempUserId = ExternalUserService.getTempUserId();
        if (tempUserId == null) {
            tempUserId = PrefName.getCurrUserId();
        }
        return tempUserId;
    }

    /**
     * Follows the same rule as getUserId: a non-null temporary name wins over the stored current
     * user name.
     */
    private static String getUserName() {
        String tempUserName = ExternalUserService.getTempUserName();
        if (tempUserName == null) {
            tempUserName = PrefName.getCurrUserName();
        }
        return tempUserName;
    }

    // 声网语音会议

    /**
     * 开始声网语音会议
     *
     * @param callName        会议名称
     * @param callerNum       主叫号码
     * @param calleds         被叫列表
     * @param channelId       声网的房间频道ID
     * @param onGotStatusBack 结果回调
     */
    public static void startAgoraVoice(String callName, String callerNum, List<CaasCalled> calleds,
                                       String channelId, final OnGotStatus onGotStatusBack) {
        // Voice and video differ only in the callType passed to startAgora: 101 here and 102 in
        // startAgoraVideo.
        startAgora(callName, callerNum, calleds, CALL_TYPE_AGORA_VOICE, channelId,
                onGotStatusBack);
    }

    /**
     * 开始声网视频会议
     *
     * @param callName        会议名称
     * @param callerNum       主叫号码
     * @param calleds         被叫列表
     * @param channelId       声网的房间频道ID
     * @param onGotStatusBack 结果回调
     */
    public static void startAgoraVideo(String callName, String callerNum, List<CaasCalled> calleds,
                                       String channelId, final OnGotStatus onGotStatusBack) {
        startAgora(callName, callerNum, calleds, CALL_TYPE_AGORA_VIDEO, channelId,
                onGotStatusBack);
    }

    /**
     * 增加被叫（需要被叫成功加入的）
     * @param userId userId
     * @param name name
     * @param sessionId sessionId
     * @param onGotStatusBack onGotStatusBack
     */
    public static void addAgora(String userId, String name, String sessionId,
                                  final OnGotStatus onGotStatusBack) {
        // Agora parties are added by user id alone: the number and number type go out as empty
        // strings, and addCall sends userId as the name when name is blank.
        addCall(userId, name,"", "", sessionId,
                onGotStatusBack);
    }

    /**
     * 主叫或被叫接听电话
     * @param sessionId sessionId
     * @param onGotStatusBack onGotStatusBack
     */
    public static void enterAgora(String sessionId,
                                                    final OnGotStatus onGotStatusBack) {
        // Joins as the current user through the same addCall endpoint as addAgora, but enterCall
        // also sends initiativeJoin=true.
        enterCall(getUserId(),
                getUserName(), "", "", sessionId,
                onGotStatusBack);
    }

    /**
     * 被叫成功应答增加调用，通知业务服务
     *
     * @param num       发起增加的用户的号码
     * @param sessionId 电话会话ID
     * @param onGotStatusBack onGotStatusBack
     */
    public static void onAgoraAddSuccess(String num,
                                          String sessionId, final OnGotStatus onGotStatusBack) {
        // onAddSuccess reports the current user's id and name, together with the given number, to
        // successAddCall.
        onAddSuccess(num, sessionId, onGotStatusBack);
    }

    /**
     * 删除通话方
     * @param userId userId
     * @param num 要删除人的号码
     * @param numType 要删除人的号码类型
     * @param sessionId  电话会话ID
     * @param onGotStatusBack onGotStatusBack
     */
    public static void removeAgora(String userId, String num, String numType,
                                     String sessionId, final OnGotStatus onGotStatusBack) {
        // Here numType is passed through as given, while removeFromCallMeeting always sends PSTN.
        removeCall(userId, num, numType, sessionId,
                onGotStatusBack);
    }

    /**
     * 被叫成功应答移除调用，通知业务服务
     *
     * @param sessionId 电话会话ID
     * @param num     对方用户的号码
     * @param onGotStatusBack onGotStatusBack
     */
    public static void onAgoraRemoveSuccess(String num, String sessionId,
                                             final OnGotStatus onGotStatusBack) {
        // onRemoveSuccess sends the same parameter set as onAddSuccess, but to successRemoveCall.
        onRemoveSuccess(num, sessionId,
                onGotStatusBack);
    }

    /**
     * 发送心跳包
     *
     * @param num                用户号码
     * @param sessionId            电话会话ID
     * @param onServerResultBack onServerResultBack
     */
    public static void sendAgoraHeartbeat(String num, String sessionId,
                                             final OnServerResult onServerResultBack) {
        // Identity comes from the current user, and sendHeartBeat fixes the number type to
        // ANDROID; the callback reports only success or failure and carries no status object.
        sendHeartBeat(getUserId(), getUserName(), num,
                sessionId, onServerResultBack);
    }

    /**
     * 获取声网状态
     * @param sessionId sessionId
     * @param onGotStatusBack onGotStatusBack
     */
    public static void getAgoraStatus(String sessionId,
                                              final OnGotStatus onGotStatusBack) {
        // Sends the same callState query as getMeetingInfo.
        getCallState(sessionId,
                onGotStatusBack);
    }

    // 私有
    private static void startAgora(String callName, String callerNum,
                                    List<CaasCalled> calleds, int callType, String channelId,
                                    final OnGotStatus onGotStatusBack) {
        // Agora calls send the given callerNum with number type ANDROID, displayNbrMode 1 and the
        // channel id. startCall sends nothing and invokes no callback when calleds is null or
        // empty.
        startCall(getUserId(),
                getUserName(), callerNum, AGORA_NUM_TYPE, calleds,
                callType, callName, 1, channelId,
                onGotStatusBack);
    }

    /**
     * 结束声网视频
     * @param sessionId  电话会话ID
     * @param onServerResultBack onServerResultBack
     */
    public static void stopAgoraVideo(String sessionId, final OnServerResult onServerResultBack) {
        // stopCall sends only the session id, the call type and the token; the type is 102 here
        // and 101 in stopAgoraVoice.
        stopCall(sessionId,
               CALL_TYPE_AGORA_VIDEO, onServerResultBack);
    }

    /**
     * 结束声网语音
     * @param sessionId  电话会话ID
     * @param onServerResultBack onServerResultBack
     */
    public static void stopAgoraVoice(String sessionId, final OnServerResult onServerResultBack) {
        stopCall(sessionId,
                CALL_TYPE_AGORA_VOICE, onServerResultBack);
    }

    /**
     * 设置静音
     * @param mute 是否静音 true：是 false:否
     * @param userId 用户ID
     * @param userName 用户姓名
     * @param num 用户号码
     * @param numType 用户接入号码类型例如为手机号码、座机号码等
     * @param sessionId sessionId
     * @param onGotStatusBack onGotStatusBack
     */
    public static void setAgoraMute(boolean mute, String userId, String userName, String num, String numType,
                                              String sessionId, final OnGotStatus onGotStatusBack) {
        // numType is passed through unchanged, while setMuteInCallMeeting always sends PSTN.
        setMute(mute, userId, userName, num, numType,
                sessionId, onGotStatusBack);
    }

    /**
     * 拒绝电话
     * @param sessionId sessionId
     * @param onServerResultBack onServerResultBack
     */
    public static void rejectAgora(String sessionId,  final OnServerResult onServerResultBack) {
        // Rejection builds its own request rather than using a shared helper; it reports only
        // success or failure, and the msg parameter is always sent empty.
        CaasObjectNetworkHelper networkHelper = new CaasObjectNetworkHelper(
                new RequestListener<BaseCaasResult>() {
                    @Override
                    public void success(@NonNull BaseCaasResult object) {
                        if (onServerResultBack != null) {
                            onServerResultBack.onSuccess();
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (onServerResultBack != null) {
                            onServerResultBack.onFailed(code, message);
                        }
                    }
                });

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("userid", getUserId()));
        nameValuePairs.add(new BasicNameValuePair("userName", getUserName()));
        nameValuePairs.add(new BasicNameValuePair("numType", AGORA_NUM_TYPE));
        nameValuePairs.add(new BasicNameValuePair("sessionid", sessionId));
        nameValuePairs.add(new BasicNameValuePair("msg", ""));
        nameValuePairs.add(new BasicNameValuePair("tokenSn", getTokenSn()));

        // The current user's id, name and token identify who rejects the call in the session.
        networkHelper.sendGETRequest(getServerUrl() + "/caas/action/rejectCall",
                nameValuePairs, nameValuePairs);
    }

    // 3方电话会议
    /**
     * 开始3方电话会议
     *
     * @param callName        会议名称
     * @param calleds         被叫列表
     * @param callType        呼叫类型
     * @param onGotStatusBack 结果回调
     */
    public static void startCallMeeting(String callName, List<CaasCalled> calleds,
                                        int callType, final OnGotStatus onGotStatusBack) {
        // The caller number for a phone meeting is the current user's mobile from the contacts
        // cache. If the user is not in the cache, the method returns without sending a request or
        // calling onGotStatusBack.
        ContactsUser contactsUser = ContactsCacheManager.getInstance().getContactById(getUserId());
        if (null == contactsUser) {
            return;
        }
        // A blank mobile shows a warning toast and returns, again without any callback, so callers
        // get no onFailed for this case.
        if (StringUtil.isBlank(contactsUser.getMobile())) {
            ToastUtils.sendWarningVToast(R.string.current_user_no_mobile);
            return;
        }

        // Phone meetings send an empty channel id and displayNbrMode 1, with PSTN as the caller
        // number type.
        startCall(getUserId(),
                getUserName(), contactsUser.getMobile(), PHONE_MEETING_NUM_TYPE, calleds,
                callType, callName, 1, "",
                onGotStatusBack);
    }

    /**
     * 获取会议状态
     *
     * @param sessionId       电话会话ID
     * @param onGotStatusBack 结果回调
     */
    public static void getMeetingInfo(String sessionId,
                                      final OnGotStatus onGotStatusBack) {
        // Uses the same callState endpoint as getAgoraStatus.
        getCallState(sessionId,
                onGotStatusBack);
    }

    /**
     * 增加通话方
     * @param userId userId
     * @param name 要增加人的姓名
     * @param num 要增加人的号码
     * @param sessionId  电话会话ID
     * @param onGotStatusBack onGotStatusBack
     */
    public static void addToCallMeeting(String userId, String name, String num,
                                        String sessionId, final OnGotStatus onGotStatusBack) {
        // The number is sent with type PSTN after addCall strips spaces, parentheses and hyphens
        // from it.
        addCall(userId, name, num, PHONE_MEETING_NUM_TYPE, sessionId,
                onGotStatusBack);
    }

    /**
     * 删除通话方
     * @param userId 对方用户ID
     * @param num 对方用户的号码
     * @param sessionId  电话会话ID
     * @param onGotStatusBack onGotStatusBack
     */
    public static void removeFromCallMeeting(String userId, String num, String sessionId,
                                             final OnGotStatus onGotStatusBack) {
        // The number type is always PSTN here, whatever kind of party is removed.
        removeCall(userId, num, PHONE_MEETING_NUM_TYPE,
                sessionId, onGotStatusBack);
    }

    /**
     * 会议中设置静音
     * @param mute 是否静音 true：是 false:否
     * @param userId 用户ID
     * @param name 用户姓名
     * @param num 用户号码
     * @param sessionId  电话会话ID
     * @param onGotStatusBack onGotStatusBack
     */
    public static void setMuteInCallMeeting(boolean mute, String userId, String name,
                                            String num, String sessionId, final OnGotStatus onGotStatusBack) {
        // The number type is always PSTN, unlike setAgoraMute, which lets the caller choose it.
        setMute(mute, userId, name, num, PHONE_MEETING_NUM_TYPE, sessionId, onGotStatusBack);
    }


    /**
     * Callback for requests answered with a CallStatusResult; onSuccess receives that result's
     * getResObj() value, not the wrapper.
     */
    public interface OnGotStatus {
        void onSuccess(CaasMeetingInfoObj callStatusResult);

        void onFailed(String code, String message);
    }

    /**
     * Callback for requests answered with a BaseCaasResult, where success carries no data.
     */
    public interface OnServerResult {
        void onSuccess();

        void onFailed(String code, String message);
    }


    // 方法封装
    private static void startCall(String userId, final String userName,
                                  String callerNum, String callerNumType, List<CaasCalled> calleds,
                                  int callType, String callName, int displayNbrMode, String channelId,
                                  final OnGotStatus onGotStatusBack) {
        // Each call builds its own helper and listener. The listener forwards success and error
        // only when the callback is non-null, so passing null is allowed and simply drops the
        // result.
        CaasObjectNetworkHelper networkHelper = new CaasObjectNetworkHelper(
                new RequestListener<CallStatusResult>() {

                    @Override
                    public void success(@NonNull CallStatusResult object) {
                        if (onGotStatusBack != null) {
                            onGotStatusBack.onSuccess(object.getResObj());
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (onGotStatusBack != null) {
                            onGotStatusBack.onFailed(code, message);
                        }
                    }
                });

        // Caller fields are added first; callerNum is normalized by coordinateNumber, and a null
        // callerNum stays null.
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("caller", userId));
        nameValuePairs.add(new BasicNameValuePair("callerName", userName));
        nameValuePairs.add(new BasicNameValuePair("callerNumType", callerNumType));
        nameValuePairs.add(new BasicNameValuePair("callerNum", coordinateNumber(callerNum)));

        // With no callees the method returns after building only the caller fields, so no request
        // is sent and neither callback fires.
        if (calleds == null || calleds.isEmpty()) {
            return;
        }

        // Each non-null callee adds four pairs whose keys repeat per callee, so the request
        // carries parallel lists matched by position. Skipping a null entry whole keeps the lists
        // aligned. For callees A and B the order is calleds, calledNames, calledNumTypes and
        // calledNums for A, then the same four for B.
        for (CaasCalled called : calleds) {
            if (called == null) {
                continue;
            }

            nameValuePairs.add(new BasicNameValuePair("calleds", called.getCalled()));
            // A blank display name falls back to the callee's called id, so calledNames always has
            // one entry per callee.
            if (StringUtil.isBlank(called.getCalledName())) {
                nameValuePairs.add(new BasicNameValuePair("calledNames", called.getCalled()));
            } else {
                nameValuePairs.add(new BasicNameValuePair("calledNames", called.getCalledName()));
            }
            nameValuePairs.add(new BasicNameValuePair("calledNumTypes", called.getCalledNumType()));
            nameValuePairs.add(new BasicNameValuePair("calledNums", coordinateNumber(called.getCalledNum())));
        }

        // The call settings follow the callee groups. Here userid and userName come from getUserId
        // and getUserName again, separate from the userId and userName parameters already sent as
        // caller and callerName.
        nameValuePairs.add(new BasicNameValuePair("callType", "" + callType));
        nameValuePairs.add(new BasicNameValuePair("callName", callName));
        nameValuePairs.add(new BasicNameValuePair("displayNbrMode", "" + displayNbrMode));
        nameValuePairs.add(new BasicNameValuePair("userid", getUserId()));
        nameValuePairs.add(new BasicNameValuePair("userName", getUserName()));
        // Domain is the last domain stored in preferences; channelid is empty for phone meetings.
        nameValuePairs.add(new BasicNameValuePair("domain", PrefName.getLastDomain()));
        nameValuePairs.add(new BasicNameValuePair("channelid", channelId));
        nameValuePairs.add(new BasicNameValuePair("tokenSn", getTokenSn()));

        networkHelper.sendGETRequest(getServerUrl() + "/caas/action/startCall",
                nameValuePairs, nameValuePairs);
    }

    /**
     * Public, unlike the other helpers; callType is sent in decimal, so stopAgoraVoice sends
     * callType=101.
     */
    public static void stopCall(String sessionId, int callType,
                                 final OnServerResult onServerResultBack) {
        CaasObjectNetworkHelper networkHelper = new CaasObjectNetworkHelper(
                new RequestListener<BaseCaasResult>() {
                    @Override
                    public void success(@NonNull BaseCaasResult object) {
                        if (onServerResultBack != null) {
                            onServerResultBack.onSuccess();
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (onServerResultBack != null) {
                            onServerResultBack.onFailed(code, message);
                        }
                    }
                });

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sessionid", sessionId));
        nameValuePairs.add(new BasicNameValuePair("callType", "" + callType));
        nameValuePairs.add(new BasicNameValuePair("tokenSn", getTokenSn()));


        networkHelper.sendGETRequest(getServerUrl() + "/caas/action/stopCall",
                nameValuePairs, nameValuePairs);
    }

    /**
     * Adds one party to an existing session and reports the session status from the response
     * through onGotStatusBack.
     */
    private static void addCall(String userId, final String userName,
                                String num, String numType, String sessionId,
                                final OnGotStatus onGotStatusBack) {
        CaasObjectNetworkHelper networkHelper = new CaasObjectNetworkHelper(
                new RequestListener<CallStatusResult>() {
                    @Override
                    public void success(@NonNull CallStatusResult object) {
                        if (onGotStatusBack != null) {
                            onGotStatusBack.onSuccess(object.getResObj());
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (onGotStatusBack != null) {
                            onGotStatusBack.onFailed(code, message);
                        }
                    }
                });

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("userid", userId));
        // A blank userName falls back to userId, so addAgora("u1", "", "", s, cb) sends name=u1
        // with empty num and numType.
        String name = StringUtil.isBlank(userName)? userId : userName;
        nameValuePairs.add(new BasicNameValuePair("name", name));
        nameValuePairs.add(new BasicNameValuePair("num", coordinateNumber(num)));
        nameValuePairs.add(new BasicNameValuePair("numType", numType));
        nameValuePairs.add(new BasicNameValuePair("sessionid", sessionId));
        nameValuePairs.add(new BasicNameValuePair("tokenSn", getTokenSn()));

        networkHelper.sendGETRequest(getServerUrl() + "/caas/action/addCall",
                nameValuePairs, nameValuePairs);
    }

    /**
     * Builds the same request as addCall plus initiativeJoin=true, posted to the same addCall
     * endpoint.
     */
    private static void enterCall(String userId, final String userName,
                                String num, String numType, String sessionId,
                                final OnGotStatus onGotStatusBack) {
        CaasObjectNetworkHelper networkHelper = new CaasObjectNetworkHelper(
                new RequestListener<CallStatusResult>() {
                    @Override
                    public void success(@NonNull CallStatusResult object) {
                        if (onGotStatusBack != null) {
                            onGotStatusBack.onSuccess(object.getResObj());
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (onGotStatusBack != null) {
                            onGotStatusBack.onFailed(code, message);
                        }
                    }
                });

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("userid", userId));
        // The name falls back to the user id here too, with the same blank rule as addCall.
        String name = StringUtil.isBlank(userName)? userId : userName;
        nameValuePairs.add(new BasicNameValuePair("name", name));
        nameValuePairs.add(new BasicNameValuePair("num", coordinateNumber(num)));
        nameValuePairs.add(new BasicNameValuePair("numType", numType));
        nameValuePairs.add(new BasicNameValuePair("sessionid", sessionId));
        nameValuePairs.add(new BasicNameValuePair("initiativeJoin", "true"));
        nameValuePairs.add(new BasicNameValuePair("tokenSn", getTokenSn()));

        networkHelper.sendGETRequest(getServerUrl() + "/caas/action/addCall",
                nameValuePairs, nameValuePairs);
    }

    /**
     * Tells the server that an add succeeded. The user id and name always belong to the current
     * user and the number type is ANDROID; only the number and session come from the arguments.
     */
    private static void onAddSuccess(String num,
                                     String sessionId, final OnGotStatus onGotStatusBack) {
        CaasObjectNetworkHelper networkHelper = new CaasObjectNetworkHelper(
                new RequestListener<CallStatusResult>() {
                    @Override
                    public void success(@NonNull CallStatusResult object) {
                        if (onGotStatusBack != null) {
                            onGotStatusBack.onSuccess(object.getResObj());
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (onGotStatusBack != null) {
                            onGotStatusBack.onFailed(code, message);
                        }
                    }
                });

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("userid", getUserId()));
        nameValuePairs.add(new BasicNameValuePair("numType", AGORA_NUM_TYPE));
        nameValuePairs.add(new BasicNameValuePair("name", getUserName()));
        nameValuePairs.add(new BasicNameValuePair("num", coordinateNumber(num)));
        nameValuePairs.add(new BasicNameValuePair("sessionid", sessionId));
        nameValuePairs.add(new BasicNameValuePair("tokenSn", getTokenSn()));

        networkHelper.sendGETRequest(getServerUrl() + "/caas/action/successAddCall",
                nameValuePairs, nameValuePairs);
    }

    /**
     * Unlike addCall, no name is sent; the party is identified by user id, normalized number and
     * number type.
     */
    private static void removeCall(String userId, String num,
                                   String numType, String sessionId,
                                               final OnGotStatus onGotStatusBack) {
        CaasObjectNetworkHelper networkHelper = new CaasObjectNetworkHelper(
                new RequestListener<CallStatusResult>() {
                    @Override
                    public void success(@NonNull CallStatusResult object) {
                        if (onGotStatusBack != null) {
                            onGotStatusBack.onSuccess(object.getResObj());
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (onGotStatusBack != null) {
                            onGotStatusBack.onFailed(code, message);
                        }
                    }
                });

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("userid", userId));
        nameValuePairs.add(new BasicNameValuePair("num", coordinateNumber(num)));
        nameValuePairs.add(new BasicNameValuePair("numType", numType));
        nameValuePairs.add(new BasicNameValuePair("sessionid", sessionId));
        nameValuePairs.add(new BasicNameValuePair("tokenSn", getTokenSn()));


        networkHelper.sendGETRequest(getServerUrl() + "/caas/action/removeCall",
                nameValuePairs, nameValuePairs);
    }

    /**
     * Mirrors onAddSuccess field for field, posted to successRemoveCall instead.
     */
    private static void onRemoveSuccess(String num,
                                        String sessionId, final OnGotStatus onGotStatusBack) {
        CaasObjectNetworkHelper networkHelper = new CaasObjectNetworkHelper(
                new RequestListener<CallStatusResult>() {
                    @Override
                    public void success(@NonNull CallStatusResult object) {
                        if (onGotStatusBack != null) {
                            onGotStatusBack.onSuccess(object.getResObj());
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (onGotStatusBack != null) {
                            onGotStatusBack.onFailed(code, message);
                        }
                    }
                });

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("userid", getUserId()));
        nameValuePairs.add(new BasicNameValuePair("numType", AGORA_NUM_TYPE));
        nameValuePairs.add(new BasicNameValuePair("name", getUserName()));
        nameValuePairs.add(new BasicNameValuePair("num", coordinateNumber(num)));
        nameValuePairs.add(new BasicNameValuePair("sessionid", sessionId));
        nameValuePairs.add(new BasicNameValuePair("tokenSn", getTokenSn()));

        networkHelper.sendGETRequest(getServerUrl() + "/caas/action/successRemoveCall",
                nameValuePairs, nameValuePairs);
    }

    /**
     * Needs only the session id and token; getAgoraStatus and getMeetingInfo both end here.
     */
    private static void getCallState(String sessionId,
                                     final OnGotStatus onGotStatusBack) {
        CaasObjectNetworkHelper networkHelper = new CaasObjectNetworkHelper(
                new RequestListener<CallStatusResult>() {
                    @Override
                    public void success(@NonNull CallStatusResult object) {
                        if (onGotStatusBack != null) {
                            onGotStatusBack.onSuccess(object.getResObj());
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (onGotStatusBack != null) {
                            onGotStatusBack.onFailed(code, message);
                        }
                    }
                });

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sessionid", sessionId));
        nameValuePairs.add(new BasicNameValuePair("tokenSn", getTokenSn()));

        networkHelper.sendGETRequest(getServerUrl() + "/caas/search/callState",
                nameValuePairs, nameValuePairs);
    }

    /**
     * The name is sent as given, with no fallback to the user id when blank, unlike addCall.
     */
    private static void sendHeartBeat(String userId, final String userName,
                                      String num, String sessionId,
                                      final OnServerResult onServerResultBack) {
        CaasObjectNetworkHelper networkHelper = new CaasObjectNetworkHelper(
                new RequestListener<BaseCaasResult>() {
                    @Override
                    public void success(@NonNull BaseCaasResult object) {
                        if (onServerResultBack != null) {
                            onServerResultBack.onSuccess();
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (onServerResultBack != null) {
                            onServerResultBack.onFailed(code, message);
                        }
                    }
                });

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("userid", userId));
        nameValuePairs.add(new BasicNameValuePair("numType", AGORA_NUM_TYPE));
        nameValuePairs.add(new BasicNameValuePair("name", userName));
        nameValuePairs.add(new BasicNameValuePair("num", coordinateNumber(num)));
        nameValuePairs.add(new BasicNameValuePair("sessionid", sessionId));
        nameValuePairs.add(new BasicNameValuePair("tokenSn", getTokenSn()));

        networkHelper.sendGETRequest(getServerUrl() + "/caas/action/heartBeat",
                nameValuePairs, nameValuePairs);
    }

    /**
     * Mute state travels as the text of the boolean, so mute=true sends muteType=true and false
     * sends muteType=false.
     */
    private static void setMute(boolean mute, String userId, String name, String num, String numType,
                                String sessionId, final OnGotStatus onGotStatusBack) {
        CaasObjectNetworkHelper networkHelper = new CaasObjectNetworkHelper(
                new RequestListener<CallStatusResult>() {
                    @Override
                    public void success(@NonNull CallStatusResult object) {
                        if (onGotStatusBack != null) {
                            onGotStatusBack.onSuccess(object.getResObj());
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (onGotStatusBack != null) {
                            onGotStatusBack.onFailed(code, message);
                        }
                    }
                });

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("userid", userId));
        nameValuePairs.add(new BasicNameValuePair("numType", numType));
        nameValuePairs.add(new BasicNameValuePair("name", name));
        nameValuePairs.add(new BasicNameValuePair("num", coordinateNumber(num)));
        nameValuePairs.add(new BasicNameValuePair("sessionid", sessionId));
        nameValuePairs.add(new BasicNameValuePair("muteType", "" + mute));
        nameValuePairs.add(new BasicNameValuePair("tokenSn", getTokenSn()));

        networkHelper.sendGETRequest(getServerUrl() + "/caas/action/muteCall",
                nameValuePairs, nameValuePairs);
    }
    /**
     * Prints the normalized form of a sample number: "123-123(123)99 99" becomes "1231231239999".
     */
    public static void main(String[] args) {
        String s = coordinateNumber("123-123(123)99 99");
        System.out.print(s);
    }

    // 去掉号码中的空格、括号和连字符
    private static String coordinateNumber(String num) {
        // A null number is passed through as null rather than replaced, so the pair is added with
        // a null value.
        if (num == null) {
            return null;
        }

        // Inside the character class the trailing hyphen is literal. Only space, "(", ")" and "-"
        // are removed, so "+86 (10) 1234-5678" becomes "+861012345678", and a "+" is kept.
        return num.replaceAll("[ ()-]", "");
    }

    /**
     * The flag starts false and changes only through setBusy and setFree, so callers must pair
     * them; a missed setFree leaves isMeeting reporting true.
     */
    public static void setBusy() {
        isCallingStatus = true;
    }

    public static void setFree() {
        isCallingStatus = false;
    }

    /**
     * Reports only the local flag, not any session state held by the server.
     */
    public static boolean isMeeting() {
        return isCallingStatus;
    }
}
