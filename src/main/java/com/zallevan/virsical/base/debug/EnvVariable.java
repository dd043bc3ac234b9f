package com.zallevan.virsical.base.debug;

/**
 * 环境变量
 */
public class EnvVariable {
}
