package com.zallevan.virsical.activity.mysign.mode;

import java.io.Serializable;

/**
 * 打卡详情消息数据
 */
public class MsgDataObj implements Serializable {
}
