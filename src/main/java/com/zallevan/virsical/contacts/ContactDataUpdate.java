/*
 * Keeps the local contact database in step with the server and offers lookups over it.
 * updateContacts asks the server whether an update is needed, and the reply chooses between
 * downloading a full zip, applying an incremental patch, or doing nothing; the caller's
 * ContactsUpdated hears which. The full path downloads the zip and unpacks it on a new thread. It
 * then rebuilds the department and user tables from semicolon-separated text files, whose header
 * line maps columns to DTO fields through the two enums, and stores the new timestamp as the
 * contacts version. Control-message handling, the admin query and part-time identity lookups work
 * over the same DAO session and cache.
 */
package com.zallevan.virsical.contacts;

import android.support.annotation.NonNull;

import com.zallevan.virsical.ContactsDept;
import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.ContactsUserDao;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.bean.CheckContactsResult;
import com.zallevan.virsical.contacts.bean.ContactsIncreData;
import com.zallevan.virsical.contacts.bean.DeptDto;
import com.zallevan.virsical.contacts.bean.UserDto;
import com.zallevan.virsical.contacts.online.OnlineStatusMsgDto;
import com.zallevan.virsical.contacts.online.UserOnlineStatusCache;
import com.zallevan.virsical.database.DaoManager;
import com.zallevan.virsical.mydownload.FileDownLoad;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.PinyinUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.util.ZipUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactDataUpdate {

    /**
     * Users whose userState equals this value are removed when a patch arrives and skipped when
     * the full user file is loaded.
     */
    private static final int CONTACTS_USER_DELETE_STATUS = 1;


    /**
     * 个人通讯录类型
     */
    public static final String CONTACTS_TYPE_PERSONAL = "1";


    /**
     * Result callback for updateContacts: successFull, successPatch or successNone report which
     * mode the server chose, and failed carries an error text that may be empty.
     */
    public interface ContactsUpdated {
        void successPatch();

        void successFull();

        void successNone();

        void failed(String error);
    }

    /**
     * Holder idiom: the JVM creates INSTANCE lazily and only once, the first time getInstance
     * touches this nested class.
     */
    private static class ContactDataUpdateHolder {
        private static final ContactDataUpdate INSTANCE = new ContactDataUpdate();
    }

    private ContactDataUpdate() {
    }

    public static ContactDataUpdate getInstance() {
        return ContactDataUpdateHolder.INSTANCE;
    }

    /**
     * 
     * <p>Title: updateContacts<／p> 
     * <p>Description: 更新通讯录<／p> 
     *
     * @param contactsUpdated 
     */
    public void updateContacts(final ContactsUpdated contactsUpdated) {
        // The check listener routes by the server's mode: full downloads a zip, patch applies
        // increData right here on the callback, and any other mode counts as nothing to do.
        ObjectNetworkHelper<CheckContactsResult> checkNetworkHelper = new ObjectNetworkHelper<>(
                new RequestListener<CheckContactsResult>() {
                    @Override
                    public void success(@NonNull CheckContactsResult checkContactsResult) {
                        CheckContactsResult.CheckContactsObj obj = checkContactsResult.getResObj();
                        if (obj.getMode() == CheckContactsResult.MODE_FULL) {
                            downloadContactsZip(contactsUpdated, obj.getUrl(), obj.getTimeStamp());
                        } else if (obj.getMode() == CheckContactsResult.MODE_PATCH) {
                            // insertNewContacts catches its own exceptions, so successPatch is
                            // reported however the database write turned out.
                            insertNewContacts(obj.getIncreData(), obj.getTimeStamp());
                            if (contactsUpdated != null) {
                                contactsUpdated.successPatch();
                            }
                        } else {
                            if (contactsUpdated != null) {
                                contactsUpdated.successNone();
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String result) {
                        notifyFailed(contactsUpdated, result);
                    }
                }
        );
        List<BasicNameValuePair> params = new ArrayList<>();
        // An empty timeStamp is sent while both contact tables are empty, so a stored version is
        // not reused for an empty database; otherwise the saved version is appended as text.
        String contactsVersion = "";
        if (getContactsCount() != 0) {
            contactsVersion += PrefName.getContactsVersion();
        }
        params.add(new BasicNameValuePair("timeStamp", contactsVersion));
        checkNetworkHelper.sendGETRequest(PrefName.getServerUrl()
                + "/vclient/contacts/checkUpdate", params, this);
    }

    /**
     * 
     * <p>Title: getContactsCount<／p> 
     * <p>Description: 统计当前通讯录数量<／p> 
     */
    private long getContactsCount() {
        // Sum of department and user rows; the caller only compares it with zero to decide whether
        // to send the stored version.
        return DaoManager.getDaoSession().getContactsDeptDao().count()
                + DaoManager.getDaoSession().getContactsUserDao().count();
    }

    /**
     * 
     * <p>Title: insertNewContacts<／p> 
     * <p>Description: 将ContactsIncreData增量更新到数据库中<／p> 
     * <p>@param increData
     * <p>@param timeStamp 
     */
    private void insertNewContacts(ContactsIncreData increData, final long timeStamp) {

        try {
            // Save and update entries are handled alike: a department whose deptState is 1 goes to
            // the delete list, and every other one goes to the upsert list.
            List<ContactsDept> allDepts = new ArrayList<>();
            List<ContactsDept> deleteAllDepts = new ArrayList<>();
            if (increData.getDept() != null) {
                if (increData.getDept().getSave() != null) {
                    for (DeptDto dept : increData.getDept().getSave()) {
                        if (dept.getDeptState() == 1) {
                            deleteAllDepts.add(dept.createContactsDept());
                        } else {
                            allDepts.add(dept.createContactsDept());
                        }
                    }
                }
                if (increData.getDept().getUpdate() != null) {
                    for (DeptDto dept : increData.getDept().getUpdate()) {
                        if (dept.getDeptState() == 1) {
                            deleteAllDepts.add(dept.createContactsDept());
                        } else {
                            allDepts.add(dept.createContactsDept());
                        }
                    }
                }
            }
            // Upserts run before deletes, each in its own transaction, so an entry that lands in
            // both lists ends up deleted.
            DaoManager.getDaoSession().getContactsDeptDao().insertOrReplaceInTx(allDepts);
            DaoManager.getDaoSession().getContactsDeptDao().deleteInTx(deleteAllDepts);

            List<ContactsUser> allUsers = new ArrayList<>();
            List<ContactsUser> deleteAllUsers = new ArrayList<>();
            if (increData.getUser() != null) {
                if (increData.getUser().getSave() != null) {
                    for (UserDto user : increData.getUser().getSave()) {
                        if (user.getUserState() == CONTACTS_USER_DELETE_STATUS) {
                            deleteAllUsers.add(user.createContactsUser());
                        } else {
                            allUsers.add(user.createContactsUser());
                        }
                    }
                }
                if (increData.getUser().getUpdate() != null) {
                    for (UserDto user : increData.getUser().getUpdate()) {
                        if (user.getUserState() == CONTACTS_USER_DELETE_STATUS) {
                            deleteAllUsers.add(user.createContactsUser());
                        } else {
                            allUsers.add(user.createContactsUser());
                        }
                    }
                }
            }
            DaoManager.getDaoSession().getContactsUserDao().insertOrReplaceInTx(allUsers);
            DaoManager.getDaoSession().getContactsUserDao().deleteInTx(deleteAllUsers);

            // The version advances only when every write above finished without an exception;
            // otherwise the old version stays and the catch only prints the trace.
            PrefName.saveContactVersion(timeStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 
     * <p>Title: downloadContactsZip<／p> 
     * <p>Description: 下载通讯录到本地<／p> 
     *
     * @param contactsUpdated
     * @param zipUrl
     * @param timeStamp 
     */
    private void downloadContactsZip(final ContactsUpdated contactsUpdated, String zipUrl, final long timeStamp) {
        Util.print(getClass(), "开始下载通讯录zip文件", 2);
        String localCachePath = FileUtil.getCacheFilePath();
        final String filePath = localCachePath + File.separator + "contacts";
        // A current-time query parameter is appended so each download requests a distinct URL.
        zipUrl += "?" + System.currentTimeMillis();     // 保证每次都是最新的
        // The listener is registered for this URL before downloadFile starts the transfer; of its
        // callbacks only finish, error and cancel act.
        FileDownLoad.requestUpdateProgress(zipUrl,
                new FileDownLoad.OnDownloadUpdateListener() {
                    @Override
                    public void progressUpdate(String url, int percentNow) {

                    }

                    @Override
                    public void downloadFinish(String url, File f) {
                        // A finish without an existing file is reported as a failure with an empty
                        // message; a real file is handed to unzipContactsFile, which does its work
                        // off this callback's thread.
                        if (f != null && f.exists()) {
                            unzipContactsFile(contactsUpdated, f, timeStamp);
                        } else {
                            Util.print(getClass(), "下载完成，但文件不存在", 4);
                            notifyFailed(contactsUpdated, "");
                        }
                    }

                    @Override
                    public void downloadFinishError(String url, String error) {
                        Util.print(getClass(), "下载失败：" + error, 4);
                        if (contactsUpdated != null) {
                            contactsUpdated.failed(error);
                        }
                    }

                    @Override
                    public void downloadStart(String url) {

                    }

                    @Override
                    public void downloadAdded(String url) {

                    }

                    @Override
                    public void downloadCancel(String url) {
                        if (contactsUpdated != null) {
                            contactsUpdated.failed("");
                        }
                    }
                });

        FileDownLoad.downloadFile(zipUrl, "contacts.zip", filePath, true, false, true);

    }

    /**
     * 
     * <p>Title: unzipContactsFile<／p> 
     * <p>Description:解压并解析文件
     *  <p>@param contactsUpdated
     *  <p>@param zipFile
     *  <p>@param timeStamp 
     */
    private void unzipContactsFile(final ContactsUpdated contactsUpdated, final File zipFile, final long timeStamp) {
        // Unpacking and database writes run on a new thread; results are posted back to the main
        // thread with BaseApplication.doInMain.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Extraction goes into a directory named file beside the downloaded zip;
                    // deleteDir is called on it before unzipping and again after parsing.
                    File f = new File(zipFile.getParent()
                            + File.separator + "file");
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    FileUtil.deleteDir(f);
                    ZipUtils.unzipContactsFile(zipFile, f.getPath());
                    // Each extracted file is routed by name: a name containing department fills
                    // the department table, one containing user fills the user table, and others
                    // are ignored. Each save parses its whole file before replacing its table.
                    for (File file : f.listFiles()) {
                        if (file.getName().contains("department")) {
                            saveDepartments(file);
                        } else if (file.getName().contains("user")) {
                            saveUser(file);
                        }
                    }
                    // successFull is posted before the version is saved and the files are removed;
                    // an exception in those later steps still reaches the catch and posts failed.
                    if (contactsUpdated != null) {
                        BaseApplication.doInMain(new Runnable() {
                            @Override
                            public void run() {
                                contactsUpdated.successFull();
                            }
                        });
                    }

                    PrefName.saveContactVersion(timeStamp);
                    zipFile.delete();
                    FileUtil.deleteDir(f);
                } catch (Exception e) {
                    // Any exception ends here, including an unparsable number in the user file,
                    // and is reported on the main thread as failed with an empty message.
                    Util.print(getClass(), "解压通讯录文件出现异常：" + e.getMessage(), 4);
                    e.printStackTrace();
                    BaseApplication.doInMain(new Runnable() {
                        @Override
                        public void run() {
                            notifyFailed(contactsUpdated, "");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 
     * <p>Title: saveUser<／p> 
     * <p>Description: 从user.txt文件中获取用户数据并将其存入数据库<／p> 
     *
     * @param userFile
     * @throws IOException 
     */
    private void saveUser(File userFile) throws IOException {
        // The reader is closed in finally; the first line is the header and each later non-blank
        // line becomes one UserDto.
        FileInputStream inputStream = new FileInputStream(userFile);
        InputStreamReader reader = new InputStreamReader(inputStream, "utf8");
        BufferedReader bufferedReader = new BufferedReader(reader);
        try {
        String line = bufferedReader.readLine();

        // Example: the header userId;userName;userState sets userId.index 0, userName.index 1 and
        // userState.index 2. Indices live on the enum constants, so a column missing from this
        // header keeps whatever index an earlier call gave it.
        UserFields.initFields(line);

        String[] tmp;
        List<ContactsUser> users = new ArrayList<>();
        while ((line = bufferedReader.readLine()) != null) {
            if (StringUtil.isBlank(line)) {
                // 跳过通讯录数据中的空行
                continue;
            }
            // A limit of -1 keeps trailing empty fields, so "u1;;" gives three entries and
            // trailing columns still line up with the header.
            tmp = line.split(";", -1);
            UserDto userDto = new UserDto();
            // Each declared field of UserDto is matched to the UserFields constant of the same
            // name; a field without such a constant is skipped.
            Field[] fields = userDto.getClass().getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                fields[i].setAccessible(true);
                UserFields userFields;
                try {
                    userFields = UserFields.valueOf(fields[i].getName());
                } catch (IllegalArgumentException e) {
                    // DtoBean中存在通讯录文件中未声明的字段，此字段无法校正
                    continue;
                }

                try {
                    // Index -1 means the header lacked this column, and an index past the row's
                    // end means the row is short; both cases only print and leave the field at its
                    // default.
                    if (userFields.index == -1) {
                        Util.print("发现通讯录文件中不存在的字段：" + fields[i].getName());
                    } else if (userFields.index >= tmp.length) {
                        Util.print("通讯录文件中数据缺失");
                    } else if (fields[i].getType() == String.class) {
                        fields[i].set(userDto, formatContent(tmp[userFields.index]));
                    } else {
                        // Any non-String field is parsed as an int; a NumberFormatException is not
                        // caught here, so it aborts the whole file through unzipContactsFile's
                        // catch.
                        fields[i].set(userDto, Integer.parseInt(tmp[userFields.index]));
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            // Rows in the deleted state are dropped; kept users get adType 0, plus a pinyin length
            // and pinyin initials derived from userName.
            if (userDto.getUserState() != CONTACTS_USER_DELETE_STATUS) {
                ContactsUser user = userDto.createContactsUser();
                user.setAdType(0);
                user.setNamePinyinLen(PinyinUtil.getPinyLen(user.getUserName()));
                user.setNamePinyinShort(PinyinUtil.getSimplePinyin(user.getUserName()));
                users.add(user);
            }

        }

        // The table is cleared and refilled with the parsed users, so the file stands as the
        // complete user list.
        DaoManager.getDaoSession().getContactsUserDao().deleteAll();
        DaoManager.getDaoSession().getContactsUserDao().insertInTx(users);
        } finally {
            bufferedReader.close();
        }
    }

    /**
     * 
     * <p>Title: saveDepartments<／p> 
     * <p>Description: 从department.txt中获取部门信息并将其存储到数据库中<／p> 
     *
     * @param deptFile
     * @throws IOException 
     */
    private void saveDepartments(File deptFile) throws IOException {
        // Same header mapping as saveUser: blank lines are skipped, and a column missing from a
        // short row is only printed.
        FileInputStream inputStream = new FileInputStream(deptFile);
        InputStreamReader reader = new InputStreamReader(inputStream, "utf8");
        BufferedReader bufferedReader = new BufferedReader(reader);
        try {
        String line = bufferedReader.readLine();
        // 表头
        DepartmentFields.initFields(line);

        String[] tmp;
        List<ContactsDept> depts = new ArrayList<>();
        // 循环部门数据
        while ((line = bufferedReader.readLine()) != null) {
            if (StringUtil.isBlank(line)) {
                // 跳过通讯录数据中的空行
                continue;
            }
            tmp = line.split(";", -1);
            DeptDto deptDto = new DeptDto();
            Field[] fields = deptDto.getClass().getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                fields[i].setAccessible(true);
                DepartmentFields deptFields;
                try {
                    deptFields = DepartmentFields.valueOf(fields[i].getName());
                } catch (IllegalArgumentException e) {
                    // DtoBean中存在通讯录文件中未声明的字段，此字段无法校正
                    continue;
                }
                try {
                    if (deptFields.index == -1) {
                        Util.print("发现通讯录文件中不存在的字段：" + fields[i].getName());
                    } else if (deptFields.index >= tmp.length) {
                        Util.print("通讯录文件中数据缺失");
                    } else if (fields[i].getType() == String.class) {
                        fields[i].set(deptDto, formatContent(tmp[deptFields.index]));
                    } else {
                        // Unlike saveUser, a bad number here is caught and printed, which leaves
                        // that field at its default and keeps the row.
                        fields[i].set(deptDto, Integer.parseInt(tmp[deptFields.index]));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            // Every parsed row is kept, because no state filter is applied to departments from the
            // full file.
            depts.add(deptDto.createContactsDept());

        }
        // Same whole-table replacement as for users: the parsed list becomes the entire department
        // table.
        DaoManager.getDaoSession().getContactsDeptDao().deleteAll();
        DaoManager.getDaoSession().getContactsDeptDao().insertInTx(depts);
        } finally {
            bufferedReader.close();
        }
    }

    /**
     * 
     * <p>Title: notifyFailed<／p> 
     * <p>Description: 通知失败结果<／p> 
     *
     * @param contactsUpdated
     * @param result 
     */
    private void notifyFailed(ContactsUpdated contactsUpdated, String result) {
        if (contactsUpdated != null) {
            contactsUpdated.failed(result);
        }
    }

    /**
     * 
     * <p>Title: formatContent<／p> 
     * <p>Description:用于还原转义字符 <／p> 
     *
     * @param content
     * @return 
     */
    private String formatContent(String content) {
        // Undoes the file's escaping: null becomes empty, %3B becomes ; and %25 becomes %. The
        // order matters. "100%253B" has no %3B at first, so the first step leaves it alone and the
        // second turns it into "100%3B". An escaped literal %3B therefore survives instead of
        // becoming a semicolon.
        if (content == null) {
            return "";
        }
        return content.replace("%3B", ";").replace("%25", "%");    // 特殊字符处理
    }

    /**
     * 
     * <p>Title: gotCtrlMsg<／p> 
     * <p>Description: 接收到控制消息<／p> 
     *
     * @param msgData 
     */
    public void gotCtrlMsg(String msgData) {
        // A message that is not JSON, or that lacks type, leaves type null; it then falls to the
        // else branch and triggers an enterprise refresh.
        String type = null;
        try {
            type = new JSONObject(msgData).getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only USERSTATEUPDATE carries online status for the status cache; every other type
        // refreshes the enterprise contacts from the server.
        if ("USERSTATEUPDATE".equals(type)) {
            OnlineStatusMsgDto statusMsgDto = JSONUtils.fromJson(msgData, OnlineStatusMsgDto.class);
            UserOnlineStatusCache.getInstance().onReceiveStatusMsg(statusMsgDto);
        } else {
            ContactsCacheManager.getInstance().updateEnterpriseFromServer();
        }
    }

    /**
     * Removes in place every entry whose userId equals the current user's id; a null list is
     * ignored.
     */
    public static void removeMe(List<ContactsUser> list) {
        if (list == null) {
            return;
        }
        Iterator<ContactsUser> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (PrefName.getCurrUserId().equals(iterator.next().getUserId())) {
                iterator.remove();
            }
        }

    }

    /**
     * Users with adminEntFlag 1, ordered ascending by userId.
     */
    public List<ContactsUser> loadAllAdmins() {
        QueryBuilder<ContactsUser> queryBuilder = DaoManager.getDaoSession()
                .getContactsUserDao().queryBuilder();
        queryBuilder.where(ContactsUserDao.Properties.AdminEntFlag.eq(1));
        queryBuilder.orderAsc(ContactsUserDao.Properties.UserId);
        return queryBuilder.list();
    }

    /**
     * 
     * <p>Title: checkMultipleJob<／p> 
     * <p>Description: 查询具有兼职角色的用户及其兼职身份<／p> 
     * <p>@param user
     * <p>@return 
     */
    public static ContactsUser checkMultipleJob(ContactsUser user) {
        // Returns the main identity for a part-time user. The input comes back unchanged when it
        // is null, when it is not isAd, when extraJob is "0", or when the main id is absent from
        // the cache.
        if (user == null) {
            return null;
        }
        if (!user.isAd()) {
            return user;
        }
        if ("0".equals(user.getExtraJob())) {
            return user;
        }
        String userId = multipleJobUserId(user.getUserId());
        ContactsUser contactsUser = ContactsCacheManager.getInstance().getContactById(userId);
        if (contactsUser == null) {
            return user;
        } else {
            return contactsUser;
        }
    }

    /**
     * 
     * <p>Title: multipleJobUserId<／p> 
     * <p>Description:获取兼职身份用户对应的主身份ID <／p> 
     * <p>@param userId
     * <p>@return 
     */
    public static String multipleJobUserId(String userId) {
        // Strips a brace suffix, so "u100{2}" gives "u100". Nothing changes unless both braces are
        // present, or when { is the first character; for example "{2}u100" stays whole.
        if (userId == null) {
            return null;
        }
        if (userId.contains("{") && userId.contains("}")) {
            int index = userId.indexOf("{");
            if (index != 0) {
                userId = userId.substring(0, userId.indexOf("{"));
            }
        }
        return userId;
    }

    /**
     * 部门字段
     */
    private enum DepartmentFields {
        deptId,
        name,
        nameEn,
        nodeCode,
        pId,
        ord;

        /**
         * Column position taken from the latest header, and -1 until initFields sees this name. A
         * constant's name must match both a header title and a DeptDto field name for that column
         * to be copied.
         */
        private int index = -1;

        /**
         * Header titles that name no constant are ignored, and a null header leaves every index as
         * it was.
         */
        public static void initFields(String line) {
            if (line == null) {
                return;
            }
            String[] titles = line.split(";", -1);
            for (int i = 0; i < titles.length; i++) {
                try {
                    valueOf(titles[i]).index = i;
                } catch (IllegalArgumentException e) {
                }
            }
        }
    }

    /**
     * 用户字段
     */
    private enum UserFields {
        contactId,
        userId,
        deptId,
        userState,
        ord,
        extraJob,
        userName,
        nameEn,
        firstName,
        lastName,
        namePinyin,
        namePinyinShort,
        namePinyinLen,
        gender,
        avatar,
        mobile,
        homePhone,
        telephoneNum,
        mail,
        mail1,
        position,
        positionEn,
        description,
        adminEntFlag,
        adminDeptFlag,
        hideMobileFlag;

        /**
         * Same meaning as the department index: -1 until a user header names this constant, and
         * kept across later calls.
         */
        private int index = -1;

        /**
         * Same header parsing as DepartmentFields.initFields, applied to the user columns.
         */
        public static void initFields(String line) {
            if (line == null) {
                return;
            }
            String[] titles = line.split(";", -1);
            for (int i = 0; i < titles.length; i++) {
                try {
                    valueOf(titles[i]).index = i;
                } catch (IllegalArgumentException e) {
                }
            }
        }
    }
}
