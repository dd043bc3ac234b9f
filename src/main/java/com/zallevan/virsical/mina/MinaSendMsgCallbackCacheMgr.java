/*
 * Matches send confirmations to their callers. A sender registers a callback under the message's
 * markId. When a confirmation or a local failure for that markId arrives, the callback is removed
 * from the cache and run on the main thread. Because removal happens before posting, each
 * registered callback fires at most once. triggerCallback returns false when no callback is
 * registered, so the caller can tell unmatched confirmations apart.
 */
package com.zallevan.virsical.mina;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.base.logoff.LogOff;
import com.zallevan.virsical.message.MessageDataManager;
import com.zallevan.virsical.mina.dto.ConfirmMsgDTO;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 回送消息回调函数缓存管理
 * 发消息时缓存，收到消息回送到时从缓存取回回调函数并执行
 */
public enum MinaSendMsgCallbackCacheMgr {
   //枚举实现单例
   INSTANCE;
   
   private Handler mHandler = new Handler(Looper.getMainLooper());
   /**
    * Synchronized so that registration and lookup can happen on different threads. Registering the
    * same markId twice replaces the earlier callback.
    */
   private Map<String, MinaSendMsgCallBack> callbackCache = Collections.synchronizedMap(new HashMap<String, MinaSendMsgCallBack>());

    /**
     * @param markId  消息标识
     * @param callBack 回调函数
     */
   public void addCallBack(String markId, MinaSendMsgCallBack callBack){
      // Null or empty markIds and null callbacks are ignored, so such sends never get a callback.
      if(markId == null || markId.equals("")){
         return;
      }
      if(callBack == null){
         return;
      }
      
      callbackCache.put(markId, callBack);
   }
   
   public boolean triggerCallback(@NonNull final ConfirmMsgDTO confirmMsgDTO){
      final MinaSendMsgCallBack callBack = callbackCache.get(confirmMsgDTO.getMarkId());
      
      if(callBack == null){
         return false;
      }else{
         callbackCache.remove(confirmMsgDTO.getMarkId());
      }
      mHandler.post(new Runnable() {
         @Override
         public void run() {
            switch (confirmMsgDTO.getState()) {
               case SUCCESS:
                  callBack.onSuccess(confirmMsgDTO.getAttachMent());
                  break;
               // Besides marking the message failed and reporting the reason, INVALID logs the
               // user off with the token-invalid text.
               case INVALID:
                  MessageDataManager.INSTANCE.onSendMsgFailed(confirmMsgDTO.getMarkId());
                  callBack.onError(confirmMsgDTO.getReason());
                  LogOff.byKickoff(BaseApplication.getContext().getString(R.string.token_invalid));
                  break;
               // FAIL and any other state mark the stored message as failed and pass the reason to
               // onError.
               default:
                  MessageDataManager.INSTANCE.onSendMsgFailed(confirmMsgDTO.getMarkId());
                  callBack.onError(confirmMsgDTO.getReason());
                  break;
            }
         }
      });
      return true;
   }
   
   public void triggerFailed(String markId, final String message){
      final MinaSendMsgCallBack callBack = callbackCache.get(markId);
      if(callBack == null){
         return;
      }else{
         callbackCache.remove(markId);
      }
      
      mHandler.post(new Runnable() {
         @Override
         public void run() {
            callBack.onError(message);
         }
      });
   }
   
	public interface MinaSendMsgCallBack {
		public abstract void onSuccess(Object attachMent);

		public abstract void onError(String message);
	}
}
