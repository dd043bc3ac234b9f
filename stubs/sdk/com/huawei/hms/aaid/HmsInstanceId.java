// Stand-in for Huawei HMS's HmsInstanceId: no HMS Core exists here; asking for a push token gives a new one, as HMS
// Core does for an app install.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

public class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        return UUID.randomUUID().toString();
    }
}
