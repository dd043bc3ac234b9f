/*
 * Background service that starts one scheduled thread when it is created and stops it when it is
 * destroyed. It offers no binding, since onBind returns null.
 */
package com.zallevan.virsical.message;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DataUpdateService extends Service {

  public static final String MESSAGE_UPDATE_COMPLATE = "messageupdatecomplate";
  /**
   * 定时器
   */
  private ScheduledExecutorService scheduledExecutor;

  /**
   * 创建service时执行一次
   */
  @Override
  public void onCreate() {
    super.onCreate();
    // A single thread, so scheduled runs never overlap. The task first runs 5 minutes after
    // creation and then every 5 minutes.
    scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
    scheduledExecutor.scheduleAtFixedRate(new Runnable() {
      @Override
      public void run() {
      }
    }, 5, 5, TimeUnit.MINUTES);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  /**
   * 杀死服务时执行
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    // shutdown lets a run in progress finish but starts no further runs.
    scheduledExecutor.shutdown();
  }

  @Override
  public boolean onUnbind(Intent intent) {
    return super.onUnbind(intent);
  }

}
