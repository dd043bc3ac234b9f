/*
 * Describes a chat group: id, name, icon, creation time, members, member count, session id and
 * pinyin name data. Beyond the accessors, it resolves members to ContactsUser objects through the
 * contacts cache, checks whether a given or the current user is an admin, joins admin names and
 * orders groups newest first. All of these read the members list as currently set. memberCount is
 * stored separately and is not derived from members.
 */
package com.zallevan.virsical.protocol.result;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 群组信息
 */
public class GroupInfo implements Serializable, Comparable<GroupInfo> {

      /**群组id*/
      private String id;

      /**群名称*/
      private String name;

      /** 群头像url */
      private String icon;

      /** 群创建时间 */
      private long createTime;


      /** 群成员 */
      private List<Member> members;
      /**群成员数*/
      private int memberCount;
      /**
       * 群会话id
       */
      private String sessionId;
      /**
       * 群名称pinyin
       */
      private String namePinyin;
      /**
       * 群名称pinyin长度
       */
      private String namePinyinLength;

      public String getSessionId() {
            return sessionId;
      }

      public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
      }

      public int getMemberCount() {
            return memberCount;
      }

      public void setMemberCount(int memberCount) {
            this.memberCount = memberCount;
      }

      public String getId() {
            return id;
      }

      public void setId(String id) {
            this.id = id;
      }

      public String getName() {
            return name;
      }

      public void setName(String name) {
            this.name = name;
      }

      public String getIcon() {
            return icon;
      }

      public void setIcon(String icon) {
            this.icon = icon;
      }

      public long getCreateTime() {
            return createTime;
      }

      public void setCreateTime(long createTime) {
            this.createTime = createTime;
      }

      public List<Member> getMembers() {
            return members;
      }

      public void setMembers(List<Member> members) {
            this.members = members;
      }

      public String getNamePinyin() {
            return namePinyin;
      }

      public void setNamePinyin(String namePinyin) {
            this.namePinyin = namePinyin;
      }

      /**
       * @return namePinyinLength
       */
      public String getNamePinyinLength() {
        return namePinyinLength;
      }

      /**
       * @param namePinyinLength
       */
      public void setNamePinyinLength(String namePinyinLength) {
        this.namePinyinLength = namePinyinLength;
      }

      /**
       * Builds a new list on each call by looking up each member's userId in the
       * ContactsCacheManager singleton. Members with no cached contact are skipped, so the result
       * can be shorter than members. A null members list gives an empty list.
       */
      public List<ContactsUser> getMemberUsers() {
            List<ContactsUser> list = new ArrayList<ContactsUser>();

            if (members != null) {
                  for (Member m : members) {
                        ContactsUser c = ContactsCacheManager.getInstance().getContactById(
                              m.getUserId());
                        if (c != null) {
                              list.add(c);
                        }
                  }
            }

            return list;
      }

      /**
       * Returns true only if some member flagged admin has a userId equal to the argument after
       * StringUtil.null2blank. A null members list gives false.
       */
      public boolean isAdmin(String userId) {
            if (members == null) {
                  return false;
            }

            for (Member member : members) {
                  if (member.isAdmin()) {
                        if (StringUtil.null2blank(userId).equals(member.getUserId())) {
                              return true;
                        }
                  }
            }

            return false;
      }

      /**
       * Runs the same check for the user id that PrefName.getCurrUserId reports.
       */
      public boolean currentIsAdmin() {
            return isAdmin(PrefName.getCurrUserId());
      }

      /**
       * 获取管理员姓名
       */
      public String getAdminNames() {
    	  // Each admin name is prefixed with a comma, and the first character is cut off
    	  // afterwards. For admins A and B the buffer holds ",A,B" and the result is "A,B". With
    	  // no admins, or with members null or empty, the initial blank value is returned.
    	  String adminNames = "";
          if (members != null && !members.isEmpty()) {
                StringBuffer s = new StringBuffer();
                for (Member m : members) {
                      if (m.isAdmin()) {
                            s.append(",").append(m.getUserName());
                      }
                }
                if(StringUtil.isNotBlank(s.toString())){
                	adminNames = s.substring(1);
                }	
          }
          return adminNames;
      }

      /**
       * 按照创建时间倒序排列，创建时间晚的在前
       */
      @Override
      public int compareTo(GroupInfo another) {
          // Compares the values rather than subtracting them, which avoids long-to-int overflow.
          // For this at 200 and another at 100 the result is -1, so the later group sorts first.
          long mCrtTm = this.createTime;
          long aCrtTm = another.createTime;

          return mCrtTm < aCrtTm ? 1 : (mCrtTm == aCrtTm ? 0 : -1);
      }

}
