package com.zallevan.virsical.caas.service;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.logoff.LogOff;
import com.zallevan.virsical.caas.dto.BaseCaasResult;
import com.zallevan.virsical.server.NetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.JSONUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * NetworkHelper for the call service: the reply is parsed into the type the listener declares
 * (RequestListener&lt;CallStatusResult&gt; ...); result 0 is success, 9 a forced logout, any other
 * value reaches onError as the error code.
 */
public class CaasObjectNetworkHelper extends NetworkHelper {

    public CaasObjectNetworkHelper(RequestListener requestListener) {
        setRequestListener(requestListener);
    }

    private Class<?> getResultType() {
        if (requestListener != null) {
            for (Type type : requestListener.getClass().getGenericInterfaces()) {
                if (type instanceof ParameterizedType
                        && ((ParameterizedType) type).getRawType() == RequestListener.class) {
                    Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                    if (arg instanceof Class && BaseCaasResult.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<?>) arg;
                    }
                }
            }
        }
        return BaseCaasResult.class;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void disposeResponse(String response) {
        BaseCaasResult result = (BaseCaasResult) JSONUtils.fromJson(response, getResultType());
        if (result == null) {
            notifyErrorHappened("", R.string.server_return_data_json);
            return;
        }
        if (result.getResult() == 0) {
            if (requestListener != null) {
                requestListener.success(result);
            }
        } else if (result.getResult() == 9) {
            LogOff.byKickoff(result.getMsg());
        } else {
            notifyErrorHappened(String.valueOf(result.getResult()), result.getMsg());
        }
    }
}
