package com.dh.bluelock.service;

import android.os.Binder;

/**
 * 同进程绑定时直接返回服务对象
 */
public class LocalBinder extends Binder {
    private final BluetoothBoardService service;

    LocalBinder(BluetoothBoardService service) {
        this.service = service;
    }

    public BluetoothBoardService getService() {
        return service;
    }
}
