package com.zallevan.virsical.caas.dto;

import com.zallevan.virsical.protocol.result.BaseResult;

/**
 * Envelope of every call-service reply: result 0 = ok, any other value is the error code
 * (e.g. 406) handed to onError with msg.
 */
public class BaseCaasResult extends BaseResult {
}
