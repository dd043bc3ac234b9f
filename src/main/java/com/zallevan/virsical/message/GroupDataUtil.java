/*
 * Converts between the network GroupInfo model and the stored Group entity, in both directions and
 * for lists. Members are kept in the entity as a JSON string, written with JSONUtils.toJsonString
 * and read back with fromJsonArray. A conversion error is printed and leaves that field unset.
 */
package com.zallevan.virsical.message;

import com.zallevan.virsical.Group;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.protocol.result.Member;
import com.zallevan.virsical.util.JSONUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论组相互转换
 * 
 */
public class GroupDataUtil {

  public static Group getGroup(GroupInfo groupInfo) {
    Group group = new Group();
    if (groupInfo != null) {
      group.setName(groupInfo.getName());
      group.setNamePinyin(groupInfo.getNamePinyin());
      group.setNamePinyinLength(groupInfo.getNamePinyinLength());
      // The id becomes a string by concatenation, so an id of 42 becomes "42".
      group.setGroupId(groupInfo.getId() + "");
      group.setIcon(groupInfo.getIcon());
      group.setCreateTime(groupInfo.getCreateTime());
      group.setMemberCount(groupInfo.getMemberCount());
      try {
        group.setMembers(JSONUtils.toJsonString(groupInfo.getMembers()));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return group;
  }

  public static GroupInfo getGroupInfo(Group group) {
    GroupInfo groupInfo = new GroupInfo();
    // A null group gives null, whereas getGroup returns an empty Group for null input.
    if (group == null) {
      return null;
    } else {
      groupInfo.setName(group.getName());
      groupInfo.setNamePinyin(group.getNamePinyin());
      groupInfo.setNamePinyinLength(group.getNamePinyinLength());
      groupInfo.setId(group.getGroupId() + "");
      groupInfo.setIcon(group.getIcon());
      groupInfo.setCreateTime(group.getCreateTime());
      Integer groupCount = group.getMemberCount();
      // A missing member count becomes 0.
      groupInfo.setMemberCount(groupCount == null ? 0 : groupCount);
      try {
        groupInfo.setMembers(JSONUtils.fromJsonArray(group.getMembers(), Member.class));
      } catch (Exception e) {
        e.printStackTrace();
      }
      return groupInfo;
    }
  }

  public static List<Group> getMyGroups(List<GroupInfo> groupFromServer) {
    List<Group> groups = new ArrayList<>();
    if (groupFromServer != null) {
      for (GroupInfo groupInfo : groupFromServer) {
        // A null GroupInfo in the list still adds an empty Group.
        groups.add(getGroup(groupInfo));
      }
    }
    return groups;
  }

  public static List<GroupInfo> getGroupInfos(List<Group> groups) {
    List<GroupInfo> list = new ArrayList<>();
    if (groups != null) {
      for (Group group : groups) {
        GroupInfo groupInfo = getGroupInfo(group);
        // Null results are skipped, so the list may be shorter than groups.
        if (groupInfo != null) {
          list.add(groupInfo);
        }
      }
    }
    return list;
  }

}
