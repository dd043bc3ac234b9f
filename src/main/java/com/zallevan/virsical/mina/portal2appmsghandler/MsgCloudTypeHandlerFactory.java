/*
 * Maps the numeric cloud-message type to its handler; each handler is built once in the static
 * block and that same instance serves every lookup.
 */
package com.zallevan.virsical.mina.portal2appmsghandler;

import com.zallevan.virsical.mina.portal2appmsghandler.impl.DeviceMsgHandlerImpl;
import com.zallevan.virsical.mina.portal2appmsghandler.impl.NormalMsgHandlerImpl;
import com.zallevan.virsical.mina.portal2appmsghandler.impl.PassthrouhMsgHandlerImpl;

import java.util.HashMap;
import java.util.Map;

public final class MsgCloudTypeHandlerFactory {

    public static final int MESSAGE_CLOUD_TYPE_NORMAL = 0;
    public static final int MESSAGE_CLOUD_TYPE_PASSTHROUH = 1;
    public static final int MESSAGE_CLOUD_TYPE_DEVICE = 2;

    private static Map<Integer, IMsgCloudTypeHandler> handlerMap = new HashMap<>();

    static {
        handlerMap.put(MESSAGE_CLOUD_TYPE_NORMAL, new NormalMsgHandlerImpl());
        handlerMap.put(MESSAGE_CLOUD_TYPE_PASSTHROUH, new PassthrouhMsgHandlerImpl());
        handlerMap.put(MESSAGE_CLOUD_TYPE_DEVICE, new DeviceMsgHandlerImpl());
    }

    /**
     * Returns null for any type other than 0, 1 or 2, including a null argument, so callers must
     * check before calling handle.
     */
    public static IMsgCloudTypeHandler getHandler(Integer cloudType) {
        return handlerMap.get(cloudType);
    }

}
