/*
 * Collects the relative server paths the client requests, along with two result-code strings, as
 * static String fields of one class with no methods. Most paths under "/vclient" are built by
 * joining the private prefix SESSION_PRE_URL to a suffix, so LOGIN becomes
 * "/vclient/login/mobileLogin". Every other path is a literal under a root such as "/helper",
 * "/smart", "/out", "/storage", "/rest" or "/caas". The class keeps no state except the fields
 * declared without final, which any code can reassign at run time. Several pairs of fields carry
 * the same text.
 */
package com.zallevan.virsical.constants;

/**
 * Holds only static fields, read as AppSession.NAME. A final field set from a constant expression
 * is a compile-time constant, so its text is copied into each class that uses it. Code compiled
 * against an older value keeps that value until it is recompiled. The fields without final are not
 * constants: they are read when the code runs, and a reassignment is seen by every later reader.
 */
public class AppSession {
    /**
     * The prefix is a constant, so each SESSION_PRE_URL + "..." field is itself a constant
     * expression. Changing the prefix moves all of those paths together. Fields that spell
     * "/vclient" out as a literal, such as SAVE_USER_FEEDBACK, GET_NEW_VERSION and BIND_DEVICE,
     * keep their old text.
     */
    private static final String SESSION_PRE_URL = "/vclient";
    /**
     * The result codes are Strings, not numbers. Compare a code with equals, e.g.
     * RESULT_CODE_OK.equals(code), because a code taken from a response may be a different String
     * instance even when its text is "0".
     */
    public static final String RESULT_CODE_OK = "0";
    /**
     * These are the only two codes defined here, so a response code whose text is neither "0" nor
     * "1" matches neither constant.
     */
    public static final String RESULT_CODE_ERROR = "1";

    /**
     * The prefix and suffix are joined, giving "/vclient/login/mobileLogin". The Chinese trailing
     * notes on these lines give each endpoint's purpose.
     */
    public static final String LOGIN = SESSION_PRE_URL + "/login/mobileLogin";// 登录
    /**
     * Both PC-session paths sit under "/vclient/login", beside LOGIN, so they resolve to
     * "/vclient/login/pcAuthByMobile" and "/vclient/login/pcLogoutByMobile".
     */
    public static final String AUTH_PC_BY_MOBILE = SESSION_PRE_URL + "/login/pcAuthByMobile";// 移动端授权PC端
    public static final String AUTH_LOGOUT_PC = SESSION_PRE_URL + "/login/pcLogoutByMobile";// 移动端Pc端登出
    public static final String GET_CONTACTS_ONLINE_STATUS = SESSION_PRE_URL + "/contacts/getUserOnlineInfo";// 联系人信息
    /**
     * Resolves to "/vclient/group/getGroupInfoById". USER_ROOM_GET_GROUPID and USER_ROOM_QUERY_MSG
     * end in the same suffix under "/helper/group", so these are different paths.
     */
    public static final String GET_GROUP_INFO = SESSION_PRE_URL + "/group/getGroupInfoById";// 群组信息
    public static final String GET_GROUP_SHARE_FILES = SESSION_PRE_URL + "/group/getGroupShared";// 群共享文件
    public static final String GET_PERSONAL_QR_CODE = SESSION_PRE_URL + "/client/createNameCard";// 生成个人二维码
    public static final String GET_MY_GROUPS = SESSION_PRE_URL + "/group/getMyGroups";// 获取我的群
    public static final String GET_SESSION_INTERRUPT_STATUS = SESSION_PRE_URL + "/msg/getInterrupt";// 获取会话免打扰状态
    /**
     * Turning the interrupt setting on and off uses two separate paths,
     * "/vclient/msg/setInterrupt" and "/vclient/msg/cancelInterrupt", rather than one path with a
     * flag. GET_SESSION_INTERRUPT_STATUS reads the current state.
     */
    public static final String SET_INTERRUPT_ON = SESSION_PRE_URL + "/msg/setInterrupt";// 设置会话免打扰
    public static final String SET_INTERRUPT_OFF = SESSION_PRE_URL + "/msg/cancelInterrupt";// 取消会话免打扰
    /**
     * No prefix is applied, so this stays "/out/trial/validateRemoteCode". It lies in the same
     * "/out/trial" family as SEND_VERIFY_CODE and REGIST_USER further down.
     */
    public static final String VERIFY_CODE = "/out/trial/validateRemoteCode";// 校验验证码
    /**
     * The two device-token paths are "/vclient/login/logout" and "/vclient/devToken/save". Logout
     * sits under the login family, not beside the save path.
     */
    public static final String LOGOUT_DEV_TOKEN = SESSION_PRE_URL + "/login/logout";// 注销设备的token
    public static final String REPORT_DEVICE_TOKEN = SESSION_PRE_URL + "/devToken/save";// 上报设备的token
    public static final String ATTEMP_RESET_PD = SESSION_PRE_URL + "/password/verificationPasswordReset";// 判断密码是否已过最多验证次数
    /**
     * Reading and writing the mute state use sibling paths "/vclient/msg/muteget" and
     * "/vclient/msg/muteset".
     */
    public static final String GET_MUTE_BY_PC_STATUS = SESSION_PRE_URL + "/msg/muteget";// 获取消息静音状态
    public static final String SET_MUTE_BY_PC_STATUS = SESSION_PRE_URL + "/msg/muteset";// 设置消息静音状态

    /**
     * The token path is literal "/oauth/token" with no prefix. The user path on the next line is
     * prefixed, giving "/vclient/oauth/me", so the two do not share a root.
     */
    public static final String GET_AUTHOR_TOKEN = "/oauth/token";
    public static final String GET_AUTHOR_USER = SESSION_PRE_URL + "/oauth/me";

    public static final String UPDATE_APP_BANNERS = SESSION_PRE_URL + "/appMgr/getWorkZoneLoopPics";// 获取自定义头图
    /**
     * GET_GROUP_APPS and GET_APP_GROUPS sit under "/helper/appMgr". Their neighbours sit under
     * "/vclient/appMgr", and only those neighbours move if SESSION_PRE_URL changes.
     */
    public static final String GET_GROUP_APPS = "/helper/appMgr/getAppBriefsByType";// 获取分组下的应用
    public static final String GET_APP_INFO = SESSION_PRE_URL + "/appMgr/getAppDetail";
    public static final String GET_APP_GROUPS = "/helper/appMgr/getAppTypes";// 获取应用分组
    public static final String GET_ALL_APPS = SESSION_PRE_URL + "/appMgr/getAppBriefs";// 获取应用摘要列表
    public static final String GET_APP_COMMENTS = SESSION_PRE_URL + "/appMgr/getAppComments";// 获取应用的评论列表
    public static final String CREATE_APP_COMMENT = SESSION_PRE_URL + "/appMgr/saveAppComment";// 更新或创建AppComment对象
    public static final String ADD_APPS_COUNT = SESSION_PRE_URL + "/appMgr/addAppDownloadTimes";// 新增应用下载次数
    /**
     * Resolves to "/vclient/app/checkback". GET_NEW_VERSION further down is a separate literal
     * path, "/vclient/version/last".
     */
    public static final String CHECK_APP_INFO = SESSION_PRE_URL + "/app/checkback";// 客户端升级检测

    /**
     * Each meeting-room list has a plain variant and a "ForMap" variant. All and idle rooms give
     * four distinct paths under "/vclient/meeting".
     */
    public static final String GET_ALL_MEETING = SESSION_PRE_URL + "/meeting/getAllMeetingRooms";//会议室列表
    public static final String GET_ALL_MEETING_MAP = SESSION_PRE_URL + "/meeting/getAllMeetingRoomsForMap";//会议室列表地图
    public static final String GET_IDLE_MEETING = SESSION_PRE_URL + "/meeting/getIdleMeetingRooms";//获取空闲会议室
    public static final String GET_IDLE_MEETING_MAP = SESSION_PRE_URL + "/meeting/getIdleMeetingRoomsForMap";//获取空闲会议室列表地图
    /**
     * Booking, cancelling, auditing and updating an appointment each have their own path, all
     * ending in "MeetingAppointment" under "/vclient/meeting".
     */
    public static final String BOOKING_MEETING = SESSION_PRE_URL + "/meeting/saveMeetingAppointment";//保存会议预约
    public static final String CANCEl_MEETINGT = SESSION_PRE_URL + "/meeting/cancelMeetingAppointment";
    public static final String REVIEW_MEETING = SESSION_PRE_URL + "/meeting/auditMeetingAppointment";
    public static final String CHANGE_MEETING = SESSION_PRE_URL + "/meeting/updateMeetingAppointment";
    public static final String DEL_MEETING = SESSION_PRE_URL + "/meeting/deleteMeeting";//删除会议
    public static final String GET_MY_MEETING = SESSION_PRE_URL + "/meeting/getMeetings";//我的会议
    public static final String GET_MEETING_FC_USER = SESSION_PRE_URL + "/meeting/queryMyFcUser";//参会人
    public static final String GET_MEETINGBYID = SESSION_PRE_URL + "/meeting/getMeetingDetailByMeetingId";//会议详情
    public static final String GET_IDLE_TIME = SESSION_PRE_URL + "/meeting/getIdleTime";//会议空闲列表
    /**
     * Guest login and logout live under "/vclient/guest", not "/vclient/meeting".
     */
    public static final String LOAD_MEETING_GUEST_INFO = SESSION_PRE_URL + "/guest/login";//来宾登录
    public static final String LOG_OFF_MEETING_GUEST = SESSION_PRE_URL + "/guest/out";//来宾注销
    public static final String RECEIPT_MEETING = SESSION_PRE_URL + "/meeting/responseMeetingInviter";//响应邀约

    //会议
    public static final String M4_GET_MEETING_ROOMS = "/smart/virsical/findRooms";//会议室列表
    /**
     * The fields whose names start with M4_ form a separate family under "/smart/virsical". None
     * of them uses SESSION_PRE_URL, so a prefix change leaves them alone.
     */
    public static final String M4_GET_MEETING_USED_TIME = "/smart/virsical/findRoomUsedTimes";//会议室已占用时间
    public static final String M4_QUERY_MEETINGS = "/smart/virsical/findAllMeetings";//会议列表
    public static final String M4_GET_MEETING_DETAIL = "/smart/virsical/findMeetingDetail";//会议详情
    public static final String M4_SYN_MEETING = "/smart/virsical/synMeeting";//同步会议
    public static final String M4_CANCEL_MEETING = "/smart/virsical/cancelMeeting";//取消会议
    public static final String M4_AUDIT_MEETING = "/smart/virsical/auditMeeting";//审核会议
    public static final String M4_SEND_RECEIPT_MEETING = "/smart/virsical/receiptMeeting";//会议回执
    public static final String M4_GET_FC_USERS = "/smart/virsical/findFcUser";//查询参会人
    public static final String M4_ADD_FC_USERS = "/smart/virsical/saveExtUser";//添加外部参会人

    //音视频通话
    public static final String CAAS_GET_AGORA_APP_ID = "getDictionaryByName";
    /**
     * Call-control paths sit under "/caas/action", and the status query under "/caas/search". The
     * dictionary-name constant just above is "getDictionaryByName", the only value in the class
     * without a leading slash.
     */
    public static final String CAAS_START_CALL = "/caas/action/startCall";// 发起通话
    public static final String CAAS_ADD_CALL = "/caas/action/addCall";// 添加通话成员
    public static final String CAAS_ON_ADD_SUCCESS = "/caas/action/successAddCall";// 添加成员成功
    public static final String CAAS_REMOVE_CALL = "/caas/action/removeCall";// 移除通话成员
    public static final String CAAS_ON_REMOVE_SUCCESS = "/caas/action/successRemoveCall";// 移除成员成功
    public static final String CAAS_MEETING_MUTE_ONE = "/caas/action/muteCall";// 静音成员
    public static final String CAAS_MEETING_REJECT = "/caas/action/rejectCall";// 拒绝通话
    public static final String CAAS_STOP_MEETING = "/caas/action/stopCall";// 结束通话
    /**
     * The heartbeat has its own path, "/caas/action/heartBeat", distinct from the status query on
     * the next line.
     */
    public static final String CAAS_SEND_HEARTBEAT = "/caas/action/heartBeat";// 通话心跳
    public static final String CAAS_GET_MEETING_STATUS = "/caas/search/callState";// 查询通话状态

    /**
     * From here the fields are mostly literal "/helper" paths, which do not depend on
     * SESSION_PRE_URL.
     */
    public static final String INIT_DATA = "/helper/password/initPara";// 获取密码初始化参数
    /**
     * SEND_FILE_MSG is declared without final, so it is not inlined into callers and any
     * assignment to it changes the path for every later reader.
     */
    public static String SEND_FILE_MSG = "/helper/annex/sendAnnex";// 发送文件消息
    public static final String GET_ALL_COLLECT = "/helper/mycollection/getlist";// 获取收藏列表
    public static final String GET_COLLECT = "/helper/mycollection/getsingle";// 获取单个收藏的详情
    public static final String ADD_COLLECT = "/helper/mycollection/add";// 添加收藏
    public static final String ADD_COLLECT_PUBLIC = "/helper/mycollection/addForPubAccount";// 添加公共账号收藏
    public static final String DELETE_COLLECT = "/helper/mycollection/del";// 删除收藏
    public static final String FILE_LIST = "/helper/annex/getAnnexs";// 文件列表
    public static final String FILE_FORWARD = "/helper/annex/forwardAnnex";// 文件转发
    public static final String FILE_SHARE = "/helper/annex/getGroupShared";// 用户共享文件
    public static final String UPDATE_CALENDER_STATE = "/helper/calendarInfo/changeStateList";// 批量更新日历状态
    /**
     * DELTE_CALENDAR and DELETE_CALENDAR hold the same text, "/helper/calendarInfo/del". Editing
     * one does not change the other.
     */
    public static final String DELTE_CALENDAR = "/helper/calendarInfo/del";// 删除日历信息
    public static final String DELETE_CALENDAR = "/helper/calendarInfo/del";// 删除日历信息
    public static final String EDIT_CALENDAR = "/helper/calendarInfo/modify";// 修改日历信息
    public static final String ADD_CALENDER = "/helper/calendarInfo/add";// 添加日程信息
    public static final String QUERY_CALENDAR = "/helper/calendarInfo/search";// 查询日历信息
    public static final String GET_SHARE_USER = "/helper/calendarInfo/getPopShare";// 查询日历分享人
    public static final String DELETE_SHARE_USER = "/helper/calendarInfo/delPopShare";// 删除日历分享人
    public static final String ADD_CALENDAR_QUICK = "/helper/calendarInfo/quickAdd";// 快捷添加日历
    public static final String GET_SHARE_ALL = "/helper/calendarInfo/getAllShareCreater";// 获取所有分享人及人员信息
    public static final String DELETE_FILTER_USER = "/helper/calendarInfo/addFilterUser";// 设置被屏蔽日历的人员
    /**
     * Both feedback paths write "/vclient" out literally instead of using SESSION_PRE_URL, so they
     * do not follow a change to the prefix.
     */
    public static final String SAVE_USER_FEEDBACK = "/vclient/feedback/saveFeedback";// 保存用户反馈
    public static final String GET_FEEDBACK_TYPES = "/vclient/feedback/getTypeList";// 获取用户反馈类型
    public static final String GET_ONLINE_USER = "/helper/online/getOnlineUser";// 获取在线用户
    /**
     * The personal sign-in paths share the root "/smart/personal". ATTENDANCE_SIGN
     * ("/smart/personal/sign") and SIGN_DAY_INFO and SIGN_MONTH ("/smart/personal/attendance/...")
     * extend the same root further down.
     */
    public static final String GET_SIGN_SCHEDULE = "/smart/personal/findSignTime";// 获取可签到的时间
    public static final String SIGN_DO_POINT = "/smart/personal/dopoint";// 智能签到
    public static final String SIGN_IN = "/smart/personal/signIn";// 签到
    public static final String SIGN_OUT = "/smart/personal/signOut";// 签退
    public static final String SIGN_APPEAL = "/smart/personal/appeal";// 智能签到-申诉
    public static final String SIGN_STATUS = "/smart/personal/status";// 考勤状态
    public static final String SIGN_IN_AFTER = "/smart/personal/afreshSignIn";// 重新签到
    /**
     * Built from the prefix, so it resolves to "/vclient/group/unreadList". It is unlike the
     * "/helper" fields around it.
     */
    public static final String QUERY_MESSAGE_UN_READ_LIST = SESSION_PRE_URL + "/group/unreadList";// 获取消息未读列表

    public static final String GET_URL_INFO = SESSION_PRE_URL + "/assist/parsePage";// 获取url摘要

    public static final String EDIT_TODO_INFO = "/helper/todo/update";// 修改待办信息
    public static final String GET_TODO_INFO = "/helper/todo/getTodoInfo";// 获取待办信息详情
    public static final String ADD_TODO = "/helper/todo/add";// 添加待办信息
    public static final String SEARCH_TODO = "/helper/todo/getTodoList";// 搜索待办信息
    public static final String UPADTE_TODO_STATUS = "/helper/todo/changeState";// 更新待办状态
    public static final String DELETE_TODO = "/helper/todo/delTodo";// 删除待办信息

    //日程
    public static final String ADD_SCHEDULE = "/helper/schedule/add";// 添加日程
    /**
     * The schedule fields share "/helper/schedule". They are separate from the
     * "/helper/calendarInfo" calendar fields above.
     */
    public static final String UPDATE_SCHEDULE = "/helper/schedule/update";// 修改日程
    public static final String DELETE_SCHEDULE = "/helper/schedule/delete";// 删除日程
    public static final String SEARCH_SCHEDULE = "/helper/schedule/getScheduleInfo";// 查询日程
    public static final String DETAIL_SCHEDULE = "/helper/schedule/getScheduleDetail";// 日程详情
    public static final String RESPONSE_SHARE_SCHEDULE = "/helper/schedule/responseShare";// 响应日程分享

    /**
     * The attendance fields share "/smart/attendance". The "New" entries on the lines below are
     * separate paths, e.g. "findAttendanceListByAppNew" next to "findAttendanceListByApp".
     */
    public static final String DO_POINT_SERVER_URL = "/smart/attendance/doPoint";// 关闭定位状态
    public static final String SELECT_POINT_SERVER_URL = "/smart/attendance/findAttendanceListByApp";// 待签到人员信息
    public static final String SELECT_SERVER_URL = "/smart/attendance/findAttendanceListForUserByApp";// 查询打卡信息
    public static final String DETAIL_SERVER_URL = "/smart/attendance/getDetailAttendanceForUserByApp";// 查询打卡详细信息
    /**
     * TEAM_DATA_NEW and SELECT_SERVER_URL carry the same trailing note, but their paths differ.
     */
    public static final String TEAM_DATA_NEW = "/smart/attendance/findAttendanceListByAppNew";// 查询打卡信息
    public static final String COMMEN_SELECT_NEW = "/smart/attendance/getHistoryCC";// 查询历史抄送人
    public static final String SUBMIT_IDEA_NEW = "/smart/attendance/ratifyAttendanceByIdForApp";// 提交考勤审核
    public static final String PERSONAL_DATA_NEW = "/smart/attendance/getDetailAttendanceForUserByAppNew";// 获取PersonData

    /**
     * Reading and saving face data use two paths under "/helper/face".
     */
    public static final String GET_FACE_DATA = "/helper/face/searchAppointFace";// 获取人脸数据
    public static final String POST_FACE_DATA = "/helper/face/saveOrUpdateFaceClient";// 提交人脸数据

    /**
     * These paths have three different roots: "/helper/login", "/reg" and "/check". No single root
     * covers them.
     */
    public static final String DET_MDM_URL = "/helper/login/getParam";// 获取mdm初始化参数
    public static final String MDM_REGTER = "/reg/waferRegisterAndroid";// mdm注册
    /**
     * READ_MSG_TARGET is declared without final, so code can reassign it at run time.
     */
    public static String READ_MSG_TARGET = "/helper/msg/batchRead";// 批量已读消息
    public static final String MDM_ISBINDING = "/check/dev_check";// 获取mdm状态

    /**
     * GROUP_ALL and USER_ROOM_GET_MYGROUP hold the same text, "/helper/group/getMyGroups".
     * GET_MY_GROUPS is the prefixed "/vclient/group/getMyGroups".
     */
    public static final String GROUP_ALL = "/helper/group/getMyGroups";// 获取所有群
    public static final String GROUP_AUDIT = "/helper/group/getAuditGroupInfo";// 获取已审核的
    public static final String GROUP_UNAUDIT = "/helper/group/getUnAuditGroupInfo";// 未审核
    /**
     * The audited list, the unaudited list and the unaudited count are three separate
     * "/helper/group" paths.
     */
    public static final String GROUP_UNREAD_CONUT = "/helper/group/getUnAuditGroupInfoSize";// 未审核数量

    /**
     * USER_ROOM_ADD and the USER_ROOM_ fields after it, up to USER_ROOM_DEL_MSG, are declared
     * without final, so they are read at run time and can be reassigned. USER_ROOM_ADD's
     * "/helper/group/addGroup" differs from CREATE_GROUPS, which is "/vclient/group/addGroup".
     */
    public static String USER_ROOM_ADD = "/helper/group/addGroup"; // 群组合添加接口

    /**
     * This field and USER_ROOM_QUERY_MSG hold identical text.
     */
    public static String USER_ROOM_GET_GROUPID = "/helper/group/getGroupInfoById"; // 获取群组信息

    public static String USER_ROOM_SEND_MSG = "/helper/group/sendMsg"; // 用户群发消息

    public static String USER_ROOM_QUERY_MSG = "/helper/group/getGroupInfoById"; // 查询用户群信息

    public static String USER_ROOM_GET_MYGROUP = "/helper/group/getMyGroups";
    // 删除消息会话
    public static String USER_ROOM_DEL_MSG = "/helper/msg/delMsgSession";
    // 修改群名称
    public static final String USER_ROOM_UPDATE_GROUP_NAME = SESSION_PRE_URL + "/group/updateGroupName";
    // 群主/管理员将已通过的群成员踢出群组
    public static final String USER_ROOM_KICK_GROUP = SESSION_PRE_URL + "/group/kick";
    // 新建群组
    public static final String CREATE_GROUPS = SESSION_PRE_URL + "/group/addGroup";
    // 添加群成员
    public static final String USER_ROOM_ADD_USER = SESSION_PRE_URL + "/group/invite";
    // 退出群聊
    public static final String USER_ROOM_QUIT_GROUP = SESSION_PRE_URL + "/group/quit";
    // 解散群聊
    public static final String USER_ROOM_DISSOLVE_GROUP = SESSION_PRE_URL + "/group/dissolve";
    // 设置群管理员
    public static final String GROUP_ADD_ADMIN = SESSION_PRE_URL + "/group/updateGroupAdmin";

    /**
     * Loading the session list uses the prefixed "/vclient/msg/getMsgSessions". Loading one
     * session's messages uses the literal "/helper/msg/getSessionMsgs", so the two have different
     * roots.
     */
    public static final String LOAD_MESSAGE_SESSION = SESSION_PRE_URL + "/msg/getMsgSessions";

    public static final String LOAD_SESSION_MESSAGE = "/helper/msg/getSessionMsgs";

    /**
     * The chunked upload path sits under "/storage/file", together with GET_UPLOAD_FILE_INFO
     * ("getChunkedFile") and UPLOAD_GROUP_PHOTO.
     */
    public static final String UPLOAD_FILE = "/storage/file/saveChunkedFile";// 上传附件
    /**
     * The annotation makes the compiler warn wherever the next field is used. The field's value
     * still resolves normally.
     */
    @Deprecated
    public static final String UPLOAD_MESSAGE_FILE = "/storage/file/savefile";// 上传消息文件
    /**
     * The join request and the admin approval are separate "/helper/group" paths.
     */
    public static final String Group_ADMIN_JOIN = "/helper/group/auditjoinGroup";// 同意入群
    public static final String GROUP_JOIN = "/helper/group/joinGroup";// 加入群组

    /**
     * SELECT_IF_MANAGER ("ifManager"), SIGN_CHECK_ADMIN ("isManager") and IF_MANAGER_NEW
     * ("ifManagerNew") are three different paths under "/smart/userDept".
     */
    public static final String SELECT_IF_MANAGER = "/smart/userDept/ifManager";// 判断是否是管理者
    public static final String SIGN_MANAGER_DETAIL = "/smart/manager/detail";

    public static final String SIGN_CHECK_ADMIN = "/smart/userDept/isManager";// 是否是部门负责人

    public static final String GROUP_QUERY_OPEN = "/helper/group/searchGroup";//查询公开群
    /**
     * The "/vclient" root is spelled out here rather than taken from SESSION_PRE_URL.
     */
    public static final String GET_NEW_VERSION = "/vclient/version/last";//获取最新版本

    /**
     * Both reply paths are declared without final. They also have different roots,
     * "/helper/entAnnounce" and "/dynamicMessage".
     */
    public static String REPLAY = "/helper/entAnnounce/addComment";//回复公告
    public static String ADD_DYNAMIC_MSG_COMMENT = "/dynamicMessage/addReplayComment";//回复动态

    /**
     * All workflow and request fields from here through REPLY_APPROVE are declared without final.
     */
    public static String ALL_SORT = "/workflowInfo/findWorkflowLists";//获取审批流程列表
    /**
     * COMMIT_FLOW and SAVE_WORKFLOW hold the same text, "/requestBase/submitRequestBase", so
     * submitting and saving hit one path.
     */
    public static String COMMIT_FLOW = "/requestBase/submitRequestBase";// 提交审批
    public static String SAVE_WORKFLOW = "/requestBase/submitRequestBase";// 保存审批
    public static String GET_FLOW_CHART = "/requestBase/getFlowChartData";// 获取流程图
    /**
     * GET_FormSelectSub and GET_WORKFLOW_SELECTSUBS both hold "/workflowInfo/findSelectSubs".
     */
    public static String GET_FormSelectSub = "/workflowInfo/findSelectSubs";// 获取表单选择项
    public static String GET_CUSTOM = "/workflowInfo/getFreeFormFields";//自定义流程审批

    //审批
    public static String GET_TO_NUM = "/requestBase/getTodoitemNum";//获取待办总数量
    /**
     * The approval queries share the root "/requestBase". GET_APPROVE_DETAIL and GET_EDIT_MSG
     * differ only in "getRquestDisplayData" versus "getRquestFormData".
     */
    public static String GET_APPROVE_ALL = "/requestBase/getMyAllRequestBase";//获取我的审批记录
    public static String GET_APPROVE_PENDING = "/requestBase/getTodoitemLists";//获取待办事项列表
    public static String GET_APPROVE_START = "/requestBase/getMyCreateRequest";//获取我申请的审批
    public static String GET_APPROVE_DETAIL = "/requestBase/getRquestDisplayData";//获取审批详情
    public static String GET_EDIT_MSG = "/requestBase/getRquestFormData";//获取审批表单数据
    public static String GET_WORKFLOW_SELECTSUBS = "/workflowInfo/findSelectSubs";//获取待签内容
    public static String REPLY_APPROVE = "/requestBase/replayRquestBase";//回复审批

    //企业
    public static String GET_COMPANY = "/oa/companyInfo/getCompanyInfo";//企业信息
    /**
     * FEED_URL is not final. Its root "/taskreport" appears nowhere else in the class.
     */
    public static String FEED_URL = "/taskreport/taskhelper/journal/replayComment";//回复日志评论
    /**
     * The document fields use the root "/rest", split into "categoryService" and
     * "documentService".
     */
    public static final String DOC_LIST_URL = "/rest/categoryService/userCategory";//文档列表
    public static final String DOC_UN_DOWNLOAD_URL = "/rest/documentService/undownLoadIds";//未下载id
    public static final String IDOC_SEARCH_URL = "/rest/documentService/searchDoc";//搜索文档
    /**
     * The token path sits directly under "/smart", not under any of its sub-roots.
     */
    public static final String SIGN_GET_TOKEN_URL = "/smart/loginForWebAPP";
    public static final String SIGN_DAY_INFO = "/smart/personal/attendance/day";
    public static final String SIGN_MONTH = "/smart/personal/attendance/month";
    /**
     * DELETE_APPROVE_URL is declared without final, unlike the document fields around it.
     */
    public static String DELETE_APPROVE_URL = "/requestBase/deleteRquestBase";
    public static final String IDOC_SEND_MAIL_URL = "/rest/documentService/sendMail";//文档发送邮件
    public static final String IDOC_ZIP_URL = "/rest/categoryService/docZip";//zip
    public static final String IDOC_UPDATE_CLICK = "/rest/documentService/click";//文档点击

    //工位
    public static final String GET_WORKSPACE_HISTORY = "/helper/workStation/getWS";// 用户工位历史记录
    /**
     * The workstation fields share "/helper/workStation". SET_WORKSPACE_ID is the exception, using
     * "/helper/seat/order".
     */
    public static final String GET_MY_WORKSPACE = "/helper/workStation/getWSByUser";// 获取我的工位
    public static final String BOOKING_WORKSAPCE = "/helper/workStation/loginWS";// 预定工位
    public static final String SET_WORKSPACE_ID = "/helper/seat/order";// 设置工位id
    public static final String LOGOUT_WORKSPACE = "/helper/workStation/logoutWS";// 释放工位

    //iot
    public static final String GET_SERVER_URLS = "/out/interface/getAllServiceAddressList";//获取所有服务器地址
    /**
     * These paths mix the roots "/register", "/helper/wse" and "/helper/sms".
     */
    public static final String GET_GUEST = "/register/getGuestUser";// 获取游客身份认证token
    public static final String GET_CONTROL_DEVICE = "/helper/wse/controlDevice";
    public static final String GET_ENERGY_CONSUME = "/helper/wse/getEnergyConsume";
    public static final String GET_ALL_SMS = "/helper/sms/typelist";// 查询短信模板列表
    public static final String SEND_SMS = "/helper/sms/paging";// 保存短信

    //设备管理
    public static final String GET_DEVICE_INFO = "/helper/wse/getDeviceInfo";
    /**
     * The device state, tops and history paths share "/helper/wse" with the control and energy
     * paths above.
     */
    public static final String GET_DEVICE_STATE = "/helper/wse/getDeviceState";
    public static final String GET_DEVICE_TOPS = "/helper/wse/getTops";
    public static final String GET_DEVICE_STATE_HISTORY = "/helper/wse/getDeviceStateHistory";

    //通讯录
    public static final String CAL_CONTACT = "/out/interface/getMutiUserInfo";//查询多个人员id返回联系方式

    //企业注册
    public static final String GET_PASSWORD_POLICY = "/out/interface/getPasswordRule";//密码制定规则
    /**
     * Registration and code sending use "/out/trial". The password rule and encryption paths use
     * "/out/interface".
     */
    public static final String REGIST_USER = "/out/trial/register";//用户注册
    public static final String GET_ACCIDENT = "/out/interface/enct";//加密
    public static final String SEND_VERIFY_CODE = "/out/trial/generateRemoteCode";//向手机、邮箱发送验证码
    public static final String GET_REGISTED_ENT_NAMES = "/out/trial/getEntNames";//获取已注册企业名称

    //考勤
    public static final String ATTENDANCE_SIGN = "/smart/personal/sign";//打卡

    //设备绑定
    public static final String GET_VOICE_MSG_TEXT = "/vclient/msg/voiceToText";//语音消息转文字
    /**
     * The device-binding paths spell out "/vclient/device" literally, so they ignore
     * SESSION_PRE_URL.
     */
    public static final String BIND_DEVICE = "/vclient/device/bind";//设备绑定webscoket
    public static final String BIND_DEVICE_SEND_CODE = "/vclient/device/bindSendSms";//获设备绑定验证码
    public static final String GET_DEVICE_BIND_STATUS = "/vclient/device/checkBindState";//获取设备绑定状态
    public static final String REPORT_DEVICE = "/vclient/device/report";//设备上报

    /**
     * The file-info lookup and the chunked upload differ only in "getChunkedFile" versus
     * "saveChunkedFile".
     */
    public static final String GET_UPLOAD_FILE_INFO = "/storage/file/getChunkedFile";// 文件秒传取文件信息，判断是否要分片上传
    public static final String UPLOAD_GROUP_PHOTO = "/storage/file/updateheadimg";// 上传群头像
    public static final String GROUP_UPDATE_STATE = "/helper/group/updateGroupStat";// 修改群状态
    /**
     * Changing the group icon uses the literal "/vclient/group/updateGroupIcon". Uploading the
     * group photo uses "/storage/file/updateheadimg".
     */
    public static final String GROUP_UPDATE_PHOTOT = "/vclient/group/updateGroupIcon";// 修改群头像
    public static final String RECOMMEDA_APP_FRAGMENT = "/helper/appMgr/getRecommendedApp";// 获取推荐应用
    /**
     * Keyword, date and message-id searches are three separate literal "/vclient/msg" paths.
     */
    public static final String QUERY_HISTORY_BY_KEY = "/vclient/msg/keySearch";// 消息搜索-关键词
    public static final String QUERY_HISTORY_BY_DATE = "/vclient/msg/dateSearch";// 消息搜索-日期
    public static final String QUERY_HISTORY_BY_MESSAGE_ID = "/vclient/msg/hisSearch";// 消息搜索-消息id
    /**
     * Message collections live under "/vclient/msg". They are separate from the
     * "/helper/mycollection" fields earlier in the class.
     */
    public static final String ADD_COLLECTION = "/vclient/msg/addCollection";// 消息添加到我的收藏
    public static final String DELETE_COLLECTION = "/vclient/msg/delCollection";// 消息从我的收藏中删除
    public static final String GET_ALL_COLLECTIONS = "/vclient/msg/listCollection";// 获取我的收藏
    /**
     * Inviting uses "/helper/share" while recommending uses "/vclient/share". Each has a plain
     * path and a "Link" path.
     */
    public static final String INVITED = "/helper/share/Invited";// 邀请
    public static final String INVITED_LINK_COPY = "/helper/share/InvitedLink";// 邀请复制链接
    public static final String RECOMMEND = "/vclient/share/recommend";// 推荐
    public static final String RECOMMEND_LINK_COPY = "/vclient/share/recommendLink";// 推荐复制链接
    public static final String REPORT = "/vclient/msg/addImpeach";// 标记违规
    /**
     * The lottery fields are built from the prefix, so GROUP_LOTTERY_DETAIL is
     * "/vclient/groupLottery/getGroupLottery4Other".
     */
    public static final String GROUP_LOTTERY_DETAIL = SESSION_PRE_URL + "/groupLottery/getGroupLottery4Other";// 查询抽奖详情
    public static final String GROUP_LOTTERY_START = SESSION_PRE_URL + "/groupLottery/openGroupLottery";// 开始群抽签
    public static final String GROUP_LOTTERY_CREATE = SESSION_PRE_URL + "/groupLottery/createGroupLottery";// 新建
    public static final String GROUP_LOTTERY_JOIN = SESSION_PRE_URL + "/groupLottery/joinGroupLottery";// 加入
    public static final String GROUP_LOTTERY_REVOKE = SESSION_PRE_URL + "/groupLottery/revokeGroupLottery";// 撤销抽签
    /**
     * The creator's detail view has its own path, ending "4Creator" rather than "4Other".
     */
    public static final String GROUP_LOTTERY_DETAIL_HOST = SESSION_PRE_URL + "/groupLottery/getGroupLottery4Creator";// 查询抽签详情（创建者）

    //群公告
    public static final String GROUP_NOTICE_CREATE = SESSION_PRE_URL + "/groupNotice/saveNotice";// 新建群公告
    /**
     * The group notice fields are prefixed, so they resolve under "/vclient/groupNotice".
     */
    public static final String GROUP_NOTICE_MODIFY = SESSION_PRE_URL + "/groupNotice/updateNotice";// 修改群公告
    public static final String GROUP_NOTICE_DELETE = SESSION_PRE_URL + "/groupNotice/deleteNotice";// 删除群公告
    public static final String GROUP_NOTICE_DETAIL = SESSION_PRE_URL + "/groupNotice/getNoticeById";// 群公告详情
    public static final String GROUP_NOTICE_LIST = SESSION_PRE_URL + "/groupNotice/getNoticeList";// 群公告列表

    /**
     * Resolves to "/vclient/appMgr/getBottomMenu", in the same family as the other prefixed appMgr
     * paths.
     */
    public static final String GET_MAIN_TABS = SESSION_PRE_URL + "/appMgr/getBottomMenu";//获取底部tab菜单
    /**
     * 通讯录及分组部分数据
     */
    public static final String CONTACT_ALL_DEPT = "/helper/contacts/getCacheFileBigDataMain";// 获取公司下所有部门信息（大数据集）
    /**
     * CONTACT_DEPT and CONTACT_BY_DEPT hold the same text.
     */
    public static final String CONTACT_DEPT = "/helper/contacts/getCacheFileBigDataDept";// 获取部门通讯录
    public static final String CONTACT_BY_DEPT = "/helper/contacts/getCacheFileBigDataDept";// 获取部门通讯录
    public static final String CONTACT_MY_COMPANY = "/helper/contacts/getCacheFileMyCompany";// 公司联系人
    public static final String CONTACT_SEARCH = "/helper/contacts/searchUserInfo";// 搜索通讯录
    public static final String CONTACT_DETAIL = "/helper/contacts/getUserInfo";// 获取用户信息
    public static final String GET_COMMEN_USER = "/helper/contacts/getContactsCommonly";// 获取常用联系人
    public static final String ADD_COMMEN_USER = "/helper/contacts/saveContactsCommonly";// 添加常用联系人
    public static final String DEL_COMMEN_USER = "/helper/contacts/deleteContactsCommonly";// 删除常用联系人
    /**
     * Deleting one message uses "/helper/msg/delMsgById". It is separate from the session deletion
     * path in USER_ROOM_DEL_MSG.
     */
    public static final String DEL_MSG_ID = "/helper/msg/delMsgById";// 删除单条消息

    /**
     * Creating and refreshing the code are separate "/helper/thirdQrCode" paths.
     * GET_PERSONAL_QR_CODE is the prefixed "/vclient/client/createNameCard".
     */
    public static final String GET_PERSONAL_QR_CODE_SPS = "/helper/thirdQrCode/createQrCode";// 生成个人二维码
    public static final String GET_REFRESH_PERSONAL_QR_CODE_SPS = "/helper/thirdQrCode/flushQrCode";// 刷新个人二维码

    /**
     * From here the contact fields are prefixed and resolve under "/vclient/contacts",
     * "/vclient/password" or "/vclient/client".
     */
    public static final String CHECK_CONTACTS = SESSION_PRE_URL + "/contacts/checkUpdate";//检查联系人
    public static final String CHANGE_PASSWORD = SESSION_PRE_URL + "/password/updatePwd";//改密码
    /**
     * CHANGE_PERSONAL_PHOTO and POST_NEW_PHOTO both resolve to "/vclient/client/changePhoto".
     */
    public static final String CHANGE_PERSONAL_PHOTO = SESSION_PRE_URL + "/client/changePhoto";//改头像
    public static final String POST_NEW_PHOTO = SESSION_PRE_URL + "/client/changePhoto";//上传新头像
    public static final String CREATE_CUSTOM_CONTACTS_GROUP = SESSION_PRE_URL + "/contacts/savePersonalGroup";//创建自定义分组
    public static final String DELETE_CUSTOM_CONTACTS_GROUP = SESSION_PRE_URL + "/contacts/deletePersonalGroup";//删除自定义分组
    public static final String ORDER_CUSTOM_CONTACTS_GROUP = SESSION_PRE_URL + "/contacts/updatePersonalGroupOrder";//修改自定义分组排序
    public static final String MODIFY_CUSTOM_CONTACTS_GROUP = SESSION_PRE_URL + "/contacts/updatePersonalGroup";//修改自定义分组
    public static final String GET_CUSTOM_CONTACTS_GROUPS = SESSION_PRE_URL + "/contacts/getPersonalGroupsAndUsers";//获取自定义分组
    public static final String GET_CUSTOM_CONTACTS_USERS_IN_GROUP = SESSION_PRE_URL + "/contacts/getPersonalUsersByGroup";//获取分组下的自定义联系人
    public static final String CREATE_CUSTOM_CONTACTS_USER = SESSION_PRE_URL + "/contacts/savePersonalUser";//创建自定义联系人
    /**
     * Single and batch creation of a contact are separate paths, "savePersonalUser" and
     * "savePersonalUserBatch".
     */
    public static final String CREATE_CUSTOM_CONTACTS_USER_BATCH = SESSION_PRE_URL + "/contacts/savePersonalUserBatch";//批量创建自定义联系人
    public static final String DELETE_CUSTOM_CONTACTS_USER = SESSION_PRE_URL + "/contacts/deletePersonalUser";//删除自定义联系人
    public static final String MODIFY_CUSTOM_CONTACTS_USER = SESSION_PRE_URL + "/contacts/updatePersonalUser";//修改自定义联系人

    public static final String IF_MANAGER_NEW = "/smart/userDept/ifManagerNew";//是否有权限审批
    /**
     * The team paths share "/smart/management/team". SIGN_COPY uses "/smart/management/receive".
     */
    public static final String SIGN_CONFIRM_OUTSIDE = "/smart/management/team/sure";//确认无效
    public static final String SIGN_COPY = "/smart/management/receive/signs";//抄送我的
    public static final String SIGN_DEPT = "/smart/management/team/signs";//团队打卡
    public static final String SIGN_OUTSIDE = "/smart/management/team/dopoints";//可疑点

    /**
     * The track query sits directly under "/smart/management".
     */
    public static final String QUERY_TRACK_RECORD = "/smart/management/track";

    /**
     * The "/vclient" root is written literally here too.
     */
    public static final String SAVE_DOWNLOAD_RECORD = "/vclient/downloadRecord/saveDownloadRecord";// 保存下载记录

    /**
     * The approval fields under "/smart/approval" are separate from the "/requestBase" workflow
     * fields above.
     */
    public static final String EXAMINE_SAVE_OR_UPDATE = "/smart/approval/saveOrUpdateApproval";//提交审核
    public static final String EXAMINE_FIND_BY_APPROVER = "/smart/approval/findApprovalListByApprover";//查找审批人审批列表
    public static final String EXAMINE_FIND_BY_CREATORID = "/smart/approval/findApprovalListByCreatorId";//查询创建人审批列表
    public static final String EXAMINE_FIND_DETAIL = "/smart/approval/findApproval";//查询审批
    public static final String EXAMINE_RATIFY = "/smart/approval/ratifyApproval";//审核

    //公众号
    public static final String GET_PUB_MENUS = "/helper/pubaccount/getMenu";//公众号菜单
    /**
     * The public-account fields, here and below, all sit under "/helper/pubaccount".
     */
    public static final String SEND_PUB_MSG = "/helper/pubaccount/replayMessage";//回复公众号




    /**
     * 公共账号
     */
    //获取我的公共账号详情
    public static final String GET_PUBLIC_ACCOUNT_DETAIL = "/helper/pubaccount/myordermes";
    // 获取公共账号详情
    public static final String GET_PUBLIC_ACCOUNT = "/helper/pubaccount/getpubaccountdetail";
    // 获取公共账号内容列表
    public static final String GET_PUBLIC_ACCOUNT_LIST = "/helper/pubaccount/getNewArticleListV2";
    //修改公共账号接收状态
    public static final String UPDATE_PUBLIC_RECEIVE = "/helper/pubaccount/updatereceivestate";
    // 关注公共账号详情
    public static final String GET_PUBLIC_ACCOUNT_FEATURES = "/helper/pubaccount/userapplypubaccount";
    // 取消关注公共账号详情
    public static final String GET_PUBLIC_ACCOUNT_UNFEATURES = "/helper/pubaccount/usercancelpubaccount";
    // 获取我的公共账号详情，可分页
    public static final String GET_PUBLIC_ACCOUNT_ALL = "/helper/pubaccount/getpubacoount";

    /**
     * 邮箱
     */
    // 获取未读邮件数量
    public static final String EMAIL_SIZE = "/helper/email/getNewMailInfos";
    // 获取邮箱地址，以及SessionId
    public static final String GET_MAIL_SID = "/helper/email/getUid";

    /**
     * 自动注册
     * */
    public static final String REGIST_URL = "/portalManager/initReg";
    /**
     * The captcha image and temporary token paths share "/out/trial" with the other registration
     * paths.
     */
    public static final String REGIST_VERIFY_CODE_IMAGE = "/out/trial/getKaptchaImage";
    public static final String GET_TEMP_TOKEN = "/out/trial/getTempToken";

    /**
     * Marking all system messages read uses its own "/helper/msg" path, distinct from
     * READ_MSG_TARGET's batch path.
     */
    public static final String SYS_MSG_READ = "/helper/msg/readAllSysMsg";

    //投票
    public static final String VOTE_NEW = "/questionMobile/mobile/index";
    /**
     * The vote list and vote detail share the root "/questionMobile/mobile".
     */
    public static final String VOTE_VIEW_DETAIL = "/questionMobile/mobile/detail";

    //密码找回
    public static final String RESET_PD = SESSION_PRE_URL + "/password/resetBySms";// 通过手机重置密码
    /**
     * The reset fields are prefixed and resolve under "/vclient/password". SMS and mail delivery
     * use separate paths.
     */
    public static final String RESET_SEND_CODE = SESSION_PRE_URL + "/password/sendResetInfoBySms";// 发送重置密码短信
    public static final String RESET_BY_MAIL = SESSION_PRE_URL + "/password/sendResetInfoByMail";// 发送重置密码邮件

    //考勤设备
    public static final String GET_IBEACON_DEVICES = "/smart/personal/conf/officeposition";//获取我的考勤设备

}
