/*
 * Shared constants for the approval screens: integer codes for taking or picking pictures, picking
 * files, location and adding an apply, string keys for intent extras, message type tags,
 * department and group flag strings, and a few size and time values. All are compile-time
 * constants except IMAGE_COMPRESS_RATE, a plain static int that any caller can reassign at run
 * time.
 */
package com.zallevan.virsical.approve.util;

public class CodeConfig {

    /** 消息模块返回关键字 */
    public static int IMAGE_COMPRESS_RATE = 70;
    public static final int IMAGE_MAX_SIZE = 9;
    /**
     * NEW_PICTURE_REQUEST, SELECT_PICTURE_REQUEST, SELECT_PICTURE_REQUEST_NEW, MESSAGE_LOCATION,
     * ADD_APPLY_REQUEST_CODE and SELECT_FILE_REQUEST hold 1 to 6 with no repeats; TYPE_PERSONAL
     * and HELPER_CODE reuse the value 1.
     */
    public static final int NEW_PICTURE_REQUEST = 1;// 拍照模式
    public static final int SELECT_PICTURE_REQUEST = 2;// 相册模式
    public static final int SELECT_PICTURE_REQUEST_NEW = 3;// 相册模式
    public static final int MESSAGE_LOCATION = 4;
    public static final int PHOTO_SIZE = 640;
    public static final String EXT_SELECT_IMAGE_PATH_LIST = "ext.select.image.paths";

    /** 消息详细信息关键字 */
    public static final String EXT_SELECT_CONTACTS_LIST = "ext_select_contacts_list";
    public static final String FLAG = "flag";
    public static final String DATABASE_NAME = "CJOA";

    public static final int ADD_APPLY_REQUEST_CODE = 5;

    /**
     * Multiplied out as a long: 5 * 60 * 1000 = 300000.
     */
    public static final long TIME_SLITE = 5 * 60 * 1000;

    public static final String MSG_TYPE_LOG = "log";
    public static final String MSG_TYPE_APPROVE = "approve";
    public static final String MSG_TYPE_NOTICE = "notice";
    public static final String MSG_TYPE_RC = "rc";

    public static final String TYPE_1 = "type_1";
    public static final String TYPE_9 = "type_9";

    // 部门群组标志
    public static final String HAVE_DEPT = "have";
    public static final String HAVE_NO_DEPT = "no_have";
    public static final String DEPT_ALL = "all";
    // 有群组
    public static final String HAVE_GROUP = "have_group";
    // 没群组
    public static final String HAVE_NO_GROUP = "have_no_group";
    public static final String HAVE_NO_DEPT_SHARE = "no_have_share";
    public static final int COST_DETAIL_TYPE = 7;
    public static final int SELECT_FILE_REQUEST = 6;
    public static final int TYPE_DEPT = 0;
    public static final int TYPE_PERSONAL = 1;
    public static final int HELPER_CODE = 1;
}
