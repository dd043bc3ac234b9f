/*
 * Fetches discussion groups from the server, stores them locally through GroupDataDAO, and hands
 * GroupInfo objects back through callback interfaces. Server data gets its pinyin name fields
 * filled in before GroupDataUtil turns it into Group entities, so stored groups carry that pinyin
 * data. Reads from local storage convert the other way, from Group to GroupInfo, and are sorted by
 * GroupInfo's natural order. Results come back in each listener's success or onError, which
 * forward them to the caller's callback when one is given.
 */
package com.zallevan.virsical.message;

import com.zallevan.virsical.Group;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.model.GroupContactUser;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.protocol.result.GroupResult;
import com.zallevan.virsical.protocol.result.GroupsResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.ObjectJsonMapper;
import com.zallevan.virsical.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 讨论组数据处理类
 * 
 */
public enum GroupDataUpdate {

  INSTANCE;

  /**
   * Callback for a full group-list refresh. onFailed receives the server's error message.
   */
  public interface OnGroupListUpdateByServerComplate {

    void onCompate(List<GroupInfo> groups);

    void onFailed(String msg);

  }

  /**
   * Callback for a single-group refresh. onGroupInvalid is called when the server's answer holds
   * no group object.
   */
  public interface OnGroupUpdateByServerComplate {

    void onCompate(GroupInfo info);

    void onFailed(String msg);

    void onGroupInvalid();

  }

  public GroupInfo getGroupById(String groupId) {
    // Returns null when no local row has this id.
    return GroupDataUtil.getGroupInfo(GroupDataDAO.INSTANCE.getGroupById(groupId));
  }

  public void updateGroupListByServer(final OnGroupListUpdateByServerComplate callback) {
    RequestListener listener = new RequestListener<GroupsResult>() {

      @Override
      public void success(GroupsResult result) {
        List<GroupInfo> groupFromServer = result.getResObjs();
        // A null list is treated as empty, and saveGroups then deletes every local group.
        if( groupFromServer == null){
            groupFromServer = new ArrayList<GroupInfo>();
        }
        // 更新数据
        GroupDataDAO.INSTANCE.saveGroups(getGroupsToSave(groupFromServer));
        // Sorted only after saving. The callback receives the same GroupInfo objects, which now
        // carry the pinyin fields set by getGroupsToSave.
        Collections.sort(groupFromServer);
        if (callback != null) {
          callback.onCompate(groupFromServer);
        }
      }

      @Override
      public void onError(String errorCode, String errorMsg) {
        if (callback != null) {
          callback.onFailed(errorMsg);
        }
      }
    };
    new ObjectNetworkHelper(listener).sendGETRequest(PrefName.getServerUrl()
        + "/vclient/group/getMyGroups", null, this);
  }

  public static List<Group> getGroupsToSave(List<GroupInfo> groupFromServer) {
    List<Group> groups = new ArrayList<>();
    if (groupFromServer != null) {
      for (GroupInfo groupInfo : groupFromServer) {
        // Sets the pinyin fields on the passed GroupInfo objects themselves, so callers see them
        // too.
        groupInfo.setNamePinyin(PinyinUtil.getPingYin(groupInfo.getName()));
        groupInfo.setNamePinyinLength(PinyinUtil.getPinyLen(groupInfo.getName()));
        groups.add(GroupDataUtil.getGroup(groupInfo));
      }
    }
    return groups;
  }

  public void updateGroupByServer(String groupId, final OnGroupUpdateByServerComplate callback) {
    RequestListener listener = new RequestListener<JSONObject>() {

      @Override
      public void success(JSONObject object) {
          // Parses the raw JSON into GroupResult. A null resObj is reported through onGroupInvalid
          // and leaves local storage untouched.
          GroupInfo info = ObjectJsonMapper.getObjectBy(object.toString(), GroupResult.class).getResObj();
        if (info == null) {
          if (callback != null) {
            callback.onGroupInvalid();
          }
        } else {
          info.setNamePinyin(PinyinUtil.getPingYin(info.getName()));
          info.setNamePinyinLength(PinyinUtil.getPinyLen(info.getName()));
          Group group = GroupDataUtil.getGroup(info);
          // Inserts the group, or replaces the row with the same entity key.
          GroupDataDAO.INSTANCE.updateOrInsertGroup(group);
          if (callback != null) {
            callback.onCompate(info);
          }
        }
      }

      @Override
      public void onError(String errorCode, String errorMsg) {
        if (callback != null) {
          callback.onFailed(errorMsg);
        }
      }
    };
    ReverseRegisterNetworkHelper helper = new ReverseRegisterNetworkHelper();
    List nameValuePairs = new ArrayList<>();
    nameValuePairs.add(new BasicNameValuePair("groupId", groupId));
    helper.setRequestListener(listener);
    helper.sendGETRequest(PrefName.getServerUrl() + "/vclient/group/getGroupInfoById",
        nameValuePairs, this);
  }

    public List<GroupInfo> loadAll() {
        List<GroupInfo>  lis = GroupDataUtil.getGroupInfos(GroupDataDAO.INSTANCE.loadAll());
        // Sorted by GroupInfo's natural order. getGroupInfos always returns a list, possibly an
        // empty one.
        Collections.sort(lis);
        return lis;
        }

    public List<GroupContactUser> getAllGroupContacts(){
        List<GroupInfo> groupInfos = loadAll();
        if(groupInfos == null){
            return null;
        }
        List<GroupContactUser> groupContacts = new ArrayList<>();
        GroupContactUser contact;
        for (GroupInfo groupInfo : groupInfos) {
            // Builds one wrapper per group, in the sorted order from loadAll.
            contact = new GroupContactUser();
            contact.setGroupInfo(groupInfo);
            groupContacts.add(contact);
        }
        return groupContacts;
    }
}
