/*
 * Contract for reacting to one decoded cloud message of a given type.
 */
package com.zallevan.virsical.mina.portal2appmsghandler;

import org.json.JSONObject;

public interface IMsgCloudTypeHandler {

    void handle(JSONObject jsonObject);

}
