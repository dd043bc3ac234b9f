/*
 * Serializable meeting record as carried in protocol results, with two nested serializable value
 * types for invitees and attached documents. Most members are plain getters and setters that store
 * values unchecked. Several int fields carry small codes whose values are given by the constant
 * groups declared beside them. The two non-trivial methods convert between the nested Inviter
 * entries and ContactsUser objects: getInviterContacts reads this instance's inviterList, while
 * the static convertContactToInviter builds a fresh Inviter list from contacts. Times are kept
 * twice, as strings and as longs, and the class never keeps the two forms in step.
 */
package com.zallevan.virsical.protocol.result;

import com.zallevan.virsical.ContactsUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 会议数据结构
 * 
 */
public class Meeting implements Serializable {
	/**
	 * Fixed stream version for Java serialization; changing it makes previously serialized Meeting
	 * objects fail to deserialize with an InvalidClassException.
	 */
	private static final long	serialVersionUID		= 1L;

	/**
	 * Values for the isNeedConfirm field, matching the 1/0 coding noted on that field.
	 */
	public static final int CONFIRM_NO = 0, CONFIRM_YES = 1;

	/**
	 * A plain no/yes pair with 0 meaning no; unlike the CYCLE_TYPE_* codes below, where the "no"
	 * value is 2.
	 */
	public static final int CYCLE_NO = 0, CYCLE_YES = 1;


	/**
	 * 会议id
	 */
	private int					id;
	/**
	 * 主办人
	 */
	private String				holdId;
	private String				holdName;
	/**
	 * 创建人
	 */
	private String				creatorId;
	private String				creatorName;

	/**
	 * 会议室id
	 */
	private String				meetingRoomId;
	private String				memberNames;
	private String 				roomManagerName;

	private String 				contact;
	private String				tip1;
	private String				tip2;

	/**
	 * Holds one of the TYPE_* codes; since int fields start at 0, a Meeting that never has this
	 * set reads as TYPE_ACTIVE.
	 */
	private int meetingType;
	public static final int	TYPE_ACTIVE	= 0;
	/**
	 * The TYPE_* group skips 1, so a value of 1 matches neither constant.
	 */
	public static final int	TYPE_HISTORY	= 2;

	private String				acanoUrl;

	/**
	 * 会议室名称
	 */
	private String				meetingRoomName;
	private String				meetingName;
	private String				startTime;
	private String				endTime;
	// 0:审批中；1:进行中；2:结束；3:不可用；4:不活跃；5:复核中；6:复核失败
	private int					status;
	/**
	 * An unset status is 0 and so equals STATUS_APPROVED; setStatus accepts any int, including
	 * values outside 0 to 9.
	 */
	public static final int	STATUS_APPROVED	= 0;
	public static final int	STATUS_IN_PROGRESS	= 1;
	public static final int	STATUS_CLOSED	= 2;
	public static final int	STATUS_CANCEL	= 3;
	public static final int	STATUS_ABSENT	= 4;
	public static final int	STATUS_IN_REVIEW	= 5;
	public static final int	STATUS_FAILED	= 6;
	public static final int	STATUS_7	= 7;
	public static final int	STATUS_8	= 8;
	public static final int	STATUS_9	= 9;

	private String				members;
	private String				roomDevices;
	private String				roomDeivceId;

	/**
	 * Structured invitee entries, read by getInviterContacts; there is no default list, so this
	 * stays null until setInviterList is called.
	 */
	private List<Inviter>		inviterList;

	/**
	 * Numeric begin and stop times kept alongside the string startTime and endTime; setting either
	 * form leaves the other unchanged.
	 */
	private long				beginTime;
	private long				stopTime;

	/**
	 * Must be non-null for getInviterContacts to return anything, even when inviterList has
	 * entries; its contents are not read in this class.
	 */
	private String				inviters;
	// 1 is needConfirm 0 is not needConfirm
	private int					isNeedConfirm;
	private int					remindType;

	private String				responseInfo;
	private String				roomManager;

	private String				remark;
	private String				hostUrl;
	private String				memberUrl;

	private String				cycleMeetingId;
	private int					cycleType;
	public static final int	CYCLE_TYPE_WEEK	= 0;
	public static final int	CYCLE_TYPE_MONTH	= 1;
	/**
	 * CYCLE_TYPE_NO is 2, not 0, so a cycleType left at its default of 0 reads as CYCLE_TYPE_WEEK.
	 */
	public static final int	CYCLE_TYPE_NO	= 2;
	/**
	 * cycleWeek and cycleDayForMonth are kept as strings; nothing here parses them or checks that
	 * they fit the chosen cycleType.
	 */
	private String				cycleWeek;
	private String				cycleDayForMonth;

	private String				cycleStartDate;
	private String				cycleEndDate;

	/**
	 * Attached documents; like optionDevices below, this has no default and may be null.
	 */
	private List<Attachment>	docList;

	private String				roomOptionDevices;

	private List<Devices>		optionDevices;

	private int					rates;
	private int					offerValue;
	private int checkVideo;
	/**
	 * Builds a fresh list of ContactsUser objects, one per inviterList entry in the same order,
	 * copying name, mobile and email and setting adType to 0. The result is never null: it is an
	 * empty list when inviters is null or inviterList is null or empty. Each contact gets a new
	 * random UUID as its user id, so two calls over the same two inviters yield four distinct ids;
	 * these ids cannot match contacts across calls.
	 */
	public	List<ContactsUser> getInviterContacts() {
		List<ContactsUser> users = new ArrayList<ContactsUser>();
		if (inviters == null || null == inviterList || inviterList.size() == 0) {
			return users;
		}
		for (Inviter inviter : inviterList) {
			ContactsUser user = new ContactsUser();
			// The id is generated rather than taken from the Inviter, whose own int id is not
			// copied.
			user.setUserId(UUID.randomUUID().toString());
			user.setUserName(inviter.getUserName());
			user.setMobile(inviter.getMobilePhone());
			user.setMail(inviter.getEmail());
			user.setAdType(0);
			users.add(user);
		}
		return users;
	}

	/**
	 * Static conversion from contacts to Inviter entries, one per contact in input order; a null
	 * or empty argument gives an empty list, never null. Only email, mobile phone and user name
	 * are filled, taken from getMail, getMobile and getName; id, ownerId and type keep their
	 * defaults of 0, null and 0.
	 */
	public static List<Inviter> convertContactToInviter(List<ContactsUser> contactsUsers) {
		List<Inviter> inviter = new ArrayList<Inviter>();
		if (null != contactsUsers && contactsUsers.size() != 0) {
			for (ContactsUser contact : contactsUsers) {
				Inviter invit = new Inviter();
				invit.setEmail(contact.getMail());
				invit.setMobilePhone(contact.getMobile());
				invit.setUserName(contact.getName());
				inviter.add(invit);
			}
		}
		return inviter;
	}

	public String getMemberNames() {
		return memberNames;
	}

	public String getHoldName() {
		return holdName;
	}

	public void setHoldName(String holdName) {
		this.holdName = holdName;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public void setMemberNames(String memberNames) {
		this.memberNames = memberNames;
	}

	public String getRoomManagerName() {
		return roomManagerName;
	}

	public void setRoomManagerName(String roomManagerName) {
		this.roomManagerName = roomManagerName;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getTip1() {
		return tip1;
	}

	public void setTip1(String tip1) {
		this.tip1 = tip1;
	}

	public String getTip2() {
		return tip2;
	}

	public void setTip2(String tip2) {
		this.tip2 = tip2;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMeetingRoomId() {
		return meetingRoomId;
	}

	public void setMeetingRoomId(String meetingRoomId) {
		this.meetingRoomId = meetingRoomId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMeetingName() {
		return meetingName;
	}

	public void setMeetingName(String meetingName) {
		this.meetingName = meetingName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getMeetingRoomName() {
		return meetingRoomName;
	}

	public void setMeetingRoomName(String meetingRoomName) {
		this.meetingRoomName = meetingRoomName;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	public String getHoldId() {
		return holdId;
	}

	public void setHoldId(String holdId) {
		this.holdId = holdId;
	}

	public String getMembers() {
		return members;
	}

	public void setMembers(String members) {
		this.members = members;
	}

	public String getRoomDevices() {
		return roomDevices;
	}

	public void setRoomDevices(String roomDevices) {
		this.roomDevices = roomDevices;
	}

	public String getRoomDeivceId() {
		return roomDeivceId;
	}

	public void setRoomDeivceId(String roomDeivceId) {
		this.roomDeivceId = roomDeivceId;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public long getStopTime() {
		return stopTime;
	}

	public void setStopTime(long stopTime) {
		this.stopTime = stopTime;
	}

	public String getInviters() {
		return inviters;
	}

	public void setInviters(String inviters) {
		this.inviters = inviters;
	}

	public int getIsNeedConfirm() {
		return isNeedConfirm;
	}

	public void setIsNeedConfirm(int isNeedConfirm) {
		this.isNeedConfirm = isNeedConfirm;
	}

	public int getRemindType() {
		return remindType;
	}

	public void setRemindType(int remindType) {
		this.remindType = remindType;
	}

	public String getResponseInfo() {
		return responseInfo;
	}

	public void setResponseInfo(String responseInfo) {
		this.responseInfo = responseInfo;
	}

	public String getRoomManager() {
		return roomManager;
	}

	public void setRoomManager(String roomManager) {
		this.roomManager = roomManager;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getHostUrl() {
		return hostUrl;
	}

	public void setHostUrl(String hostUrl) {
		this.hostUrl = hostUrl;
	}

	public String getMemberUrl() {
		return memberUrl;
	}

	public void setMemberUrl(String memberUrl) {
		this.memberUrl = memberUrl;
	}

	public String getCycleMeetingId() {
		return cycleMeetingId;
	}

	public void setCycleMeetingId(String cycleMeetingId) {
		this.cycleMeetingId = cycleMeetingId;
	}

	public int getCycleType() {
		return cycleType;
	}

	public void setCycleType(int cycleType) {
		this.cycleType = cycleType;
	}

	public String getCycleWeek() {
		return cycleWeek;
	}

	public void setCycleWeek(String cycleWeek) {
		this.cycleWeek = cycleWeek;
	}

	public String getCycleDayForMonth() {
		return cycleDayForMonth;
	}

	public void setCycleDayForMonth(String cycleDayForMonth) {
		this.cycleDayForMonth = cycleDayForMonth;
	}

	public String getCycleStartDate() {
		return cycleStartDate;
	}

	public void setCycleStartDate(String cycleStartDate) {
		this.cycleStartDate = cycleStartDate;
	}

	public String getCycleEndDate() {
		return cycleEndDate;
	}

	public void setCycleEndDate(String cycleEndDate) {
		this.cycleEndDate = cycleEndDate;
	}

	public List<Attachment> getDocList() {
		return docList;
	}

	public void setDocList(List<Attachment> docList) {
		this.docList = docList;
	}

	public String getRoomOptionDevices() {
		return roomOptionDevices;
	}

	public void setRoomOptionDevices(String roomOptionDevices) {
		this.roomOptionDevices = roomOptionDevices;
	}

	public List<Devices> getOptionDevices() {
		return optionDevices;
	}

	public void setOptionDevices(List<Devices> optionDevices) {
		this.optionDevices = optionDevices;
	}

	public List<Inviter> getInviterList() {
		return inviterList;
	}

	public void setInviterList(List<Inviter> inviterList) {
		this.inviterList = inviterList;
	}

	public int getRates() {
		return rates;
	}

	public void setRates(int rates) {
		this.rates = rates;
	}

	public int getOfferValue() {
		return offerValue;
	}

	public void setOfferValue(int offerValue) {
		this.offerValue = offerValue;
	}

	public int getCheckVideo() {
		return checkVideo;
	}

	public void setCheckVideo(int checkVideo) {
		this.checkVideo = checkVideo;
	}

	public int getMeetingType() {
		return meetingType;
	}

	public void setMeetingType(int meetingType) {
		this.meetingType = meetingType;
	}

	public String getAcanoUrl() {
		return acanoUrl;
	}

	public void setAcanoUrl(String acanoUrl) {
		this.acanoUrl = acanoUrl;
	}

	/**
	 * Serializable invitee entry with its own stream version; the converters in Meeting fill only
	 * userName, mobilePhone and email.
	 */
	public static class Inviter implements Serializable {

		private static final long	serialVersionUID		= 2906062576893142987L;

		private String userName;
		private String mobilePhone;
		private String email;
		/**
		 * Set only through setters; neither conversion method in Meeting reads or writes id,
		 * ownerId or type.
		 */
		private int id;
		private String ownerId;
		private int type;

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getMobilePhone() {
			return mobilePhone;
		}

		public void setMobilePhone(String mobilePhone) {
			this.mobilePhone = mobilePhone;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getOwnerId() {
			return ownerId;
		}

		public void setOwnerId(String ownerId) {
			this.ownerId = ownerId;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

	}

	/**
	 * Serializable metadata for one attached document, as listed in Meeting.docList.
	 */
	public static class Attachment implements Serializable {

		private static final long	serialVersionUID		= -1929652445440377758L;

		private int					docId;
		private String				docName;
		private String				docUrl;
		private String				docType;

		/**
		 * Held as a long, so sizes beyond the int range fit; docId by contrast is an int.
		 */
		private long				docSize;

		public int getDocId() {
			return docId;
		}

		public void setDocId(int docId) {
			this.docId = docId;
		}

		public String getDocName() {
			return docName;
		}

		public void setDocName(String docName) {
			this.docName = docName;
		}

		public String getDocUrl() {
			return docUrl;
		}

		public void setDocUrl(String docUrl) {
			this.docUrl = docUrl;
		}

		public String getDocType() {
			return docType;
		}

		public void setDocType(String docType) {
			this.docType = docType;
		}

		public long getDocSize() {
			return docSize;
		}

		public void setDocSize(long docSize) {
			this.docSize = docSize;
		}
	}
}
