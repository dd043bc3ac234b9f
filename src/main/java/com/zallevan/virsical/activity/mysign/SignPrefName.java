/*
 * Holds the relative request paths of the attendance server as string constants. Each path begins
 * with a slash and is meant to be appended to a server base URL, the way SignMainFragment appends
 * its status path to the attendance URL.
 */
package com.zallevan.virsical.activity.mysign;

public class SignPrefName {

	public static final String COMMEN_SELECT_NEW = "/smart/attendance/getHistoryCC";
	public static final String EXAMINE_FIND_BY_APPROVER = "/smart/approval/findApprovalListByApprover";//根据审批人查询审批列表
	public static final String EXAMINE_FIND_BY_CREATORID = "/smart/approval/findApprovalListByCreatorId";//根据考勤操作人查询审批列表
	public static final String EXAMINE_FIND_DETAIL = "/smart/approval/findApproval";//查询审批详情
	public static final String EXAMINE_RATIFY = "/smart/approval/ratifyApproval";//审核
	public static final String EXAMINE_SAVE_OR_UPDATE = "/smart/approval/saveOrUpdateApproval";//创建修改审批
	
	 public static final String SIGN_GET_TOKEN_URL = "/smart/loginForWebAPP";//登录换取token
	 public static final  String SELECT_SERVER_URL = "/smart/attendance/findAttendanceListForUserByApp";//获取个人，团队考勤列表
	 public static final  String TEAM_DATA_NEW = "/smart/attendance/findAttendanceListByAppNew";//获取团队考勤数据
	 public static final  String SELECT_IF_MANAGER = "/smart/userDept/ifManager";//判断登录者是否是一个管理者
	 /**
	  * Two separate paths answer the manager question; a caller chooses one by constant, and the
	  * server decides any difference between them.
	  */
	 public static final  String IF_MANAGER_NEW = "/smart/userDept/ifManagerNew";//判断登录者是否是一个管理者
	 public static final  String PERSONAL_DATA_NEW = "/smart/attendance/getDetailAttendanceForUserByAppNew";//查询个人签到数据
	 public static final  String SUBMIT_IDEA_NEW = "/smart/attendance/ratifyAttendanceByIdForApp";//提交意见
	 public static final  String SELECT_POINT_SERVER_URL = "/smart/attendance/findAttendanceListByApp";//获取团体考勤数据
	 public static final  String DETAIL_SERVER_URL = "/smart/attendance/getDetailAttendanceForUserByApp";//查询签到信息
	 public static final  String DO_POINT_SERVER_URL = "/smart/attendance/doPoint";//考勤打卡
}
