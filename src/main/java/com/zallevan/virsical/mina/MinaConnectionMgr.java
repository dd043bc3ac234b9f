/*
 * Single entry point for the Mina connection. init starts a MinaConnectThread, and the later
 * events (network change, connect error, login, logoff, outgoing message, connection check) are
 * each posted to that thread's reconnect handler. Methods that check the thread for null drop
 * their event until init has run. stop halts resending in SendMsgManager and interrupts the
 * thread, and the next init then builds a new one.
 */
package com.zallevan.virsical.mina;

import com.zallevan.virsical.mina.dto.BaseMsgDTO;
import com.zallevan.virsical.mina.processor.send.SendMsgManager;
import com.zallevan.virsical.util.Util;

public enum MinaConnectionMgr{
    //使用枚举实现单例模式
   INSTANCE;
   //当前网络状态
   private volatile boolean networkConnected;
   private MinaConnectThread minaConnectThread = null;

   MinaConnectionMgr(){
      Util.print("初始化MinaConnectionMgr");
   }

   public void changeNetworkState(boolean networkConnected) {
      this.networkConnected = networkConnected;
      Util.print("网络状态变化："+ networkConnected);
      try {
         // Only a change to connected starts a reconnect and resends pending messages. Going
         // offline just records the state.
         if (this.networkConnected) {
            minaConnectThread.getReconnectHandler().postReconnect();
            SendMsgManager.INSTANCE.startReSend();
         }
		} catch (Exception e) {
         e.printStackTrace();
		}
   }
   
   public void init(){
      Util.print("开始执行init()方法");
      // A live, uninterrupted thread is kept as it is, so repeated init calls don't start extra
      // reconnect threads.
      if(minaConnectThread != null && minaConnectThread.isAlive() && !minaConnectThread.isInterrupted()){
         return;
      }
      Util.print("创建新的reConnectThread");
      minaConnectThread = new MinaConnectThread(this,"mina重连线程");

      try{
         if(!minaConnectThread.isAlive() || minaConnectThread.isInterrupted()){
            minaConnectThread.start();
         }
      }catch (Exception e) {
         Util.print("mina重连线程启动未执行："+e.getMessage());
      }
   }
   
   public void stop(){
      SendMsgManager.INSTANCE.stop();
      if(minaConnectThread != null){
         minaConnectThread.interrupt();
      }
   }
  
   public void onConnectError(){
      minaConnectThread.getReconnectHandler().setConnectError();
   }
   
   public void onLogoff(){
      if(minaConnectThread != null) {
         minaConnectThread.getReconnectHandler().postOnLogOff();
      }
   }
   
   public void onLogin(){
      if(minaConnectThread != null) {
         minaConnectThread.getReconnectHandler().postOnLogin();
      }
   }

   public void writeToSession(final BaseMsgDTO baseMsgDTO){
      if(minaConnectThread != null) {
         minaConnectThread.getReconnectHandler().postWriteSession(baseMsgDTO);
      }
   }

   public void checkMina(){
      if(minaConnectThread != null){
         minaConnectThread.getReconnectHandler().postReconnect();
      }
   }
}
