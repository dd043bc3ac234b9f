/*
 * Integer result codes for authorization replies; 0 is also the value AuthorNoUiActivity puts in
 * its success broadcast.
 */
package com.zallevan.virsical.activity.author;

/**
 * 错误信息
 */
public class ErrorCode {
    public static final int SUCCESSFUL = 0;//操作成功
    public static final int USER_CANCEL = 1;//用户自身取消
    public static final int USER_REFUSE = 2;//用户拒绝授权
    public static final int SERVER_ERROR = 101;//服务器错误
    public static final int NETWORK_ERROR = 102;//网络异常
    public static final int OTHER_ERROR = 500;//其他错误状态
    public static final int REGIST_ERROR = 200;//注册错误

}
