package com.dh.bluelock.util;

/**
 * 门锁广播和串口服务的 UUID
 */
public final class BlueLockUuids {
    public static final String PRIMARY_FILTER_UUID = "0000ffe0-0000-1000-8000-00805f9b34fb";
    public static final String SECONDARY_FILTER_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    /** 串口特征（写入命令、接收通知） */
    public static final String DATA_CHAR_UUID = "0000ffe1-0000-1000-8000-00805f9b34fb";
    public static final String CLIENT_CONFIG_UUID = "00002902-0000-1000-8000-00805f9b34fb";

    private BlueLockUuids() {
    }
}
