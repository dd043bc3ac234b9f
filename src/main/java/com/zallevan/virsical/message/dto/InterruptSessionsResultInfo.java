package com.zallevan.virsical.message.dto;

/**
 * One muted session in InterruptSessionsResult.
 */
public class InterruptSessionsResultInfo {
}
