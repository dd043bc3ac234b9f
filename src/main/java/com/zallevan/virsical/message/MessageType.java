/*
 * Defines integer codes for group system events and for message categories, plus the separator
 * used in session names. It also offers static predicates that test whether a message type code
 * belongs to one family. The predicates keep no state and compare the argument only against the
 * MESSAGE_TYPE_ constants. The group system event codes 0 to 10 reuse numbers that also appear
 * among message types, such as 0 and 1, so a value only has meaning once you know which of the two
 * code spaces it came from.
 */
package com.zallevan.virsical.message;

/**
 * Codes are not declared in numeric order: calendar codes 90 to 92 come before the public account
 * codes 81 to 85, and the unknown and extension codes are 9999 and 2000, so check the whole list
 * for clashes before adding a value.
 */
public class MessageType {
	// session名称分割字符串
	public static final String Session_split = "#";

	// 群系统消息类型
	// 创建群
	public static final int GROUP_SYSTEM_MSG_CREATE = 0;
	// 邀请入群
	public static final int GROUP_SYSTEM_MSG_INVITE = 1;
	// 退出群
	public static final int GROUP_SYSTEM_MSG_QUIT = 2;
	// 踢出群
	public static final int GROUP_SYSTEM_MSG_KICK = 3;
	// 解散群
	public static final int GROUP_SYSTEM_MSG_DISSOLVE = 4;
	// 加入群
	public static final int GROUP_SYSTEM_MSG_JOIN = 5;
	// 申请入群
	public static final int GROUP_SYSTEM_MSG_APPLYJOIN = 6;
	// 入群申请未通过
	public static final int GROUP_SYSTEM_MSG_JOIN_NOTPASS = 7;
	// 设置管理员
	public static final int GROUP_SYSTEM_MSG_UPDATE_ADMIN = 8;
	// 取消管理员
	public static final int GROUP_SYSTEM_MSG_DEL_ADMIN = 9;
	// 修改群名称
	public static final int GROUP_SYSTEM_MSG_UPDATE_NAME = 10;

	// 所有消息类型
	// 系统
	public static final int MESSAGE_TYPE_SYSTEM = 0; 
	// 普通文本消息
	public static final int MESSAGE_TYPE_PLAIN_TEXT = 1; 
	// 个人消息
	public static final int MESSAGE_TYPE_PRIVATE = 10; // 个人消息
	// 任务消息
	public static final int MESSAGE_TYPE_TASK = 12; // 任务消息


	// 邮件消息
	public static final int MESSAGE_TYPE_MAIL = 21;
	// 未接电话
	public static final int MESSAGE_TYPE_MISSCALL = 22;
	// 来电转移
	public static final int MESSAGE_TYPE_CFW = 23;
	// 企业圈Feed消息
	public static final int MESSAGE_TYPE_ENTINFO = 31;

	// wifi签到提醒
	public static final int MESSAGE_TYPE_WIFI_ALERT = 41;

	// 会议成功消息
	public static final int MESSAGE_TYPE_MEETING_SUCCESS = 42;
	// 会议邀请
	public static final int MESSAGE_TYPE_MEETING_INVITATION = 43;
	// 会议拒绝
	public static final int MESSAGE_TYPE_MEETING_DENIED = 44;
	// 会议审核
	public static final int MESSAGE_TYPE_MEETING_AUDIT = 45;
	// 会议取消
	public static final int MESSAGE_TYPE_MEETING_CANCEL = 46;
	// 会议确认
	public static final int MESSAGE_TYPE_MEETING_RESPONSE = 47;

	//工作空间结果消息
	public static final int MESSAGE_TYPE_SPACE_RESULT = 51;
	//工作空间结果关闭消息
	public static final int MESSAGE_TYPE_SPACE_CLOSE = 52;

	// 任务添加
	public static final int MESSAGE_TYPE_TASK_ADD = 71;
	// 任务取消
	public static final int MESSAGE_TYPE_TASK_CANCEL = 72;
	// 任务回执
	public static final int MESSAGE_TYPE_TASK_RECEIPT = 73;
	// 签到任务
	public static final int MESSAGE_TYPE_TASK_SIGN = 74;
	// 签到任务审核
	public static final int MESSAGE_TYPE_TASK_SIGN_AUDIT = 75;

	//日程提醒
	public static final int MESSAGE_TYPE_CALENDAR_ADD = 90;
	// 日程修改
	public static final int MESSAGE_TYPE_CALENDAR_UPDATE = 91;
	// 日程取消
	public static final int MESSAGE_TYPE_CALENDAR_CANCEL = 92;

	//公众号订阅消息
	public static final int MESSAGE_TYPE_PUB_ACCOUNT_ORDER = 81;
	//公众号服务消息
	public static final int MESSAGE_TYPE_PUB_ACCOUNT_SERVICE = 82;
	//公众号审核消息
	public static final int MESSAGE_TYPE_PUB_ACCOUNT_AUDIT = 85;

	//RTX消息
	public static final int MESSAGE_TYPE_RTX = 100;
	//用户审核
	public static final int MESSAGE_TYPE_USER_AUDIT = 101;

	//消息群组(群组创建消息)
	public static final int MESSAGE_TYPE_GROUP = 61;
	//申请入群消息
	public static final int MESSAGE_TYPE_GROUP_APPLY = 62;
	//未通过申请消息
	public static final int MESSAGE_TYPE_GROUP_NOT_AUDIT = 63;

	//申请消息
	public static final int MESSAGE_TYPE_WHOMEHOME_APPLY = 661;
	//未通过申请消息
	public static final int MESSAGE_TYPE_WHOMEHOME_NOT_AUDIT = 662;
	//通过申请消息
	public static final int MESSAGE_TYPE_WHOMEHOME_PASS_AUDIT = 663;
	//无法判别消息类型
	public static final int MESSAGE_TYPE_UN_KNOW = 9999; // 无法识别类型的消息
	//扩展消息
	public static final int MESSAGE_TYPE_EXTEND = 2000; // 扩展消息

	/**
	 * 
	 * 函数名称 : isGroupMsgType
	 * 功能描述 : 判断是否群消息
	 */
	public static boolean isGroupMsgType(int msgType) {
		// Only the message group codes 61, 62 and 63 count here; the GROUP_SYSTEM_MSG_ event codes
		// are not checked, so passing GROUP_SYSTEM_MSG_JOIN (5) returns false.
		if (msgType == MESSAGE_TYPE_GROUP 
				|| msgType == MESSAGE_TYPE_GROUP_APPLY 
				|| msgType == MESSAGE_TYPE_GROUP_NOT_AUDIT){
			return true;
		} 
		return false;
	}

	/**
	 * 
	 * 函数名称 : isMeetingMsgType
	 * 功能描述 : 判断是否会议消息
	 */
	public static boolean isMeetingMsgType(int msgType) {
		// Each of the six meeting codes 42 to 47 is named separately rather than tested as a
		// range, so a new meeting code must be added here; the neighbouring WiFi alert code 41
		// returns false.
		if (msgType == MESSAGE_TYPE_MEETING_SUCCESS || msgType == MESSAGE_TYPE_MEETING_AUDIT || msgType == MESSAGE_TYPE_MEETING_CANCEL || msgType == MESSAGE_TYPE_MEETING_DENIED || msgType == MESSAGE_TYPE_MEETING_INVITATION || msgType == MESSAGE_TYPE_MEETING_RESPONSE){
			return true;
		} 
		return false;
	}
	/**
	 * 
	 * 函数名称 : isTaskMsgType
	 * 功能描述 : 验证是否是任务的消息
	 */
	public static boolean isTaskMsgType(int msgType) {
		// Covers the task action codes 71 to 75 only; the plain MESSAGE_TYPE_TASK code 12 is not
		// included, so isTaskMsgType(12) is false.
		return msgType == MESSAGE_TYPE_TASK_ADD || msgType == MESSAGE_TYPE_TASK_CANCEL || msgType == MESSAGE_TYPE_TASK_RECEIPT || msgType == MESSAGE_TYPE_TASK_SIGN || msgType == MESSAGE_TYPE_TASK_SIGN_AUDIT ;
	}
	/**
	 * 
	 * 函数名称 : isWorSpaceMsgType
	 * 功能描述 : 验证否为工作空间结果消息
	 */
	public static boolean isWorSpaceMsgType(int msgType) {
		return msgType == MESSAGE_TYPE_SPACE_RESULT || msgType == MESSAGE_TYPE_SPACE_CLOSE;
	}
	
	public static boolean isWmMsgType(int msgType) {
		// True only for the application codes 661, 662 and 663.
		return msgType == MESSAGE_TYPE_WHOMEHOME_APPLY 
				|| msgType == MESSAGE_TYPE_WHOMEHOME_NOT_AUDIT
				|| msgType == MESSAGE_TYPE_WHOMEHOME_PASS_AUDIT;
	}
	
	public static boolean isCalMsgType(int msgType) {
		// True only for the calendar codes 90, 91 and 92.
		return msgType == MESSAGE_TYPE_CALENDAR_ADD 
				|| msgType == MESSAGE_TYPE_CALENDAR_UPDATE
				|| msgType == MESSAGE_TYPE_CALENDAR_CANCEL;
	}
}
