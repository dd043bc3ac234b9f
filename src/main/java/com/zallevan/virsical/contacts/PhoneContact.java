/*
 * Reads the device's raw contacts and their data rows through the Android contacts provider, and
 * writes contacts by inserting raw-contact and data rows. On the read side, getPersonalContact
 * lists raw contacts not flagged deleted, getContactDataById fetches each one's MIMETYPE/DATA1
 * pairs, and the getFirst/getAll helpers filter those pairs by MIME type. On the write side, a raw
 * contact row is either created, or an existing one has all its data rows deleted; then each field
 * is inserted as its own Data row keyed by the raw contact id. A Virsical contact is found again
 * by the prefix of its note text, which is how insertOrUpdateVirsicalContact chooses between
 * rewriting and creating it. All provider access uses the application context from
 * BaseApplication.
 */
package com.zallevan.virsical.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.model.PersonalContactData;
import com.zallevan.virsical.model.PersonalContactData.PhoneData;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.List;

public class PhoneContact {
	/**
	 * These strings are the MIMETYPE values the contacts provider stores for organization, phone
	 * and email rows. That lets them be compared directly with Data.MIMETYPE values read back into
	 * PhoneData.
	 */
	public static final String ORGANIZATION_MIME_TYPE = "vnd.android.cursor.item/organization";
	public static final String PHONE_MIME_TYPE = "vnd.android.cursor.item/phone_v2";
	public static final String MAIL_MIME_TYPE = "vnd.android.cursor.item/email_v2";
	
	@SuppressLint("InlinedApi")
	public static List<PersonalContactData> getPersonalContact(){
		
		try {
			List<PersonalContactData> contacts = new ArrayList<PersonalContactData>();
			Cursor contactsCursor = BaseApplication.getContext().getContentResolver().query(
					RawContacts.CONTENT_URI, null, 
					"deleted"+"= 0", null, "sort_key asc");
			if (contactsCursor == null) {
				return null;
			}
			if (contactsCursor.getCount()==0) {
				contactsCursor.close();
				return null;
			}
			// getCount was checked above, so moveToFirst lands on a row and the do/while reads
			// every row exactly once.
			contactsCursor.moveToFirst();
			do {
				PersonalContactData pContactData = createPersonalContactFromCursor(contactsCursor);
				contacts.add(pContactData);
			} while (contactsCursor.moveToNext());
			contactsCursor.close();
			return contacts;
		} catch (SecurityException e) {
			Util.print("无权限获取本地通讯录");
		}
		return null;
	}
	
	/**
	 * Reads only the current row and does not move the cursor, so both the list loop and the
	 * single-row URI lookup can use it. The id stored is the raw contact _ID, which every later
	 * Data query uses as RAW_CONTACT_ID.
	 */
	private static PersonalContactData createPersonalContactFromCursor(Cursor contactsCursor) {
		// 读取通讯录的姓名
		PersonalContactData person = new PersonalContactData();
		person.set_id(contactsCursor.getString(contactsCursor
				.getColumnIndex(RawContacts._ID)));
		person.setDisplay_name_alt(contactsCursor.getString(contactsCursor
				.getColumnIndex(RawContacts.DISPLAY_NAME_ALTERNATIVE)));
		person.setSort_key(contactsCursor.getString(contactsCursor
				.getColumnIndex(RawContacts.SORT_KEY_PRIMARY)));
		person.setType(0);
		return person;
	}
	
	/**
	 * Runs one extra Data query per contact, so the cost grows with the number of raw contacts.
	 * Returns null whenever getPersonalContact does.
	 */
	public static List<PersonalContactData> getPersonalContactWithNumber() {
		List<PersonalContactData> contacts = getPersonalContact();
		if (contacts == null) return null;
		for (PersonalContactData contact : contacts) {
			addDataToContact(contact);
		}
		return contacts;
	}
	
	private static void addDataToContact(PersonalContactData contact){
		List<PhoneData> phoneDatas = new ArrayList<PhoneData>();
		
		// The empty list created above is replaced here, and it becomes null when the contact has
		// no data rows.
		phoneDatas = getContactDataById(contact.get_id());
		contact.setPhones(phoneDatas);
		List<PhoneData> mobileDatas = getAllPhoneDatas(phoneDatas);
		if (mobileDatas != null&&mobileDatas.size()>0) {
			contact.setmPhone(mobileDatas.get(0).getData1());
		}
	}
	

	/**
	 * Returns one PhoneData per Data row of the raw contact, keeping the provider's row order.
	 * Returns null, not an empty list, when the cursor is null or there are no rows.
	 */
	public static List<PhoneData> getContactDataById(String contactId){
		List<PhoneData> phoneDatas = new ArrayList<PhoneData>();
		Cursor phoneCursor = BaseApplication.getContext().getContentResolver().query(
						Data.CONTENT_URI, new String[]{Data.MIMETYPE, Data.DATA1}, 
						Data.RAW_CONTACT_ID+"=?", new String[]{String.valueOf(contactId)}, null);
		if (phoneCursor==null) {
			return null;
		}
		if (phoneCursor.getCount()==0) {
			phoneCursor.close();
			return null;
		}
		phoneCursor.moveToFirst();
		do {
			PhoneData phoneData = (new PersonalContactData()).new PhoneData();
			phoneData.setMimetype(phoneCursor.getString(phoneCursor
					.getColumnIndex(Data.MIMETYPE)));//读取手机类别
			phoneData.setData1(phoneCursor.getString(phoneCursor
					.getColumnIndex(Data.DATA1)));//读取data1
			phoneDatas.add(phoneData);
		} while (phoneCursor.moveToNext());
		phoneCursor.close();
		return phoneDatas;
	}
	
	/**
	 * Matches getContactDataById except that it requests every column (null projection). Only
	 * MIMETYPE and DATA1 are copied into each PhoneData, so the result is the same.
	 */
	public static List<PhoneData> getContactDataByIdAllColumns(String contactId){
		List<PhoneData> phoneDatas = new ArrayList<PhoneData>();
		Cursor phoneCursor = BaseApplication.getContext().getContentResolver().query(
						Data.CONTENT_URI, null, 
						Data.RAW_CONTACT_ID+"=?", new String[]{String.valueOf(contactId)}, null);
		if (phoneCursor==null) {
			return null;
		}
		if (phoneCursor.getCount()==0) {
			phoneCursor.close();
			return null;
		}
		phoneCursor.moveToFirst();
		do {
			PhoneData phoneData = (new PersonalContactData()).new PhoneData();
			phoneData.setMimetype(phoneCursor.getString(phoneCursor
					.getColumnIndex(Data.MIMETYPE)));//读取手机类别
			phoneData.setData1(phoneCursor.getString(phoneCursor
					.getColumnIndex(Data.DATA1)));//读取data1
			phoneDatas.add(phoneData);
		} while (phoneCursor.moveToNext());
		phoneCursor.close();
		return phoneDatas;
	}
	
	/**
	 * A linear scan that returns the DATA1 of the first row whose MIME type equals the phone
	 * constant. It returns null for a null list or when no row matches. getFirstMail and
	 * getFirstOrganization below follow the same pattern with their own constants.
	 */
	public static String getFirstPhone(List<PhoneData> phoneDatas){
		if (phoneDatas==null) {
			return null;
		}
		for (PhoneData phoneData : phoneDatas) {
			if (PHONE_MIME_TYPE.equals(phoneData.getMimetype())) {
				return phoneData.getData1();
			}
		}
		return null;
	}
	
	public static String getFirstMail(List<PhoneData> mailDatas){
		if (mailDatas==null) {
			return null;
		}
		for (PhoneData phoneData : mailDatas) {
			if (MAIL_MIME_TYPE.equals(phoneData.getMimetype())) {
				return phoneData.getData1();
			}
		}
		return null;
	}
	
	public static String getFirstOrganization(List<PhoneData> phoneDatas){
		if (phoneDatas==null) {
			return null;
		}
		for (PhoneData phoneData : phoneDatas) {
			if (ORGANIZATION_MIME_TYPE.equals(phoneData.getMimetype())) {
				return phoneData.getData1();
			}
		}
		return null;
	}
	
	/**
	 * Unlike the getFirst helpers, this builds a new list. The list is empty when nothing matches
	 * and null only when the input is null, which is why addDataToContact checks both.
	 */
	public static List<PhoneData> getAllPhoneDatas(List<PhoneData> phoneDatas){
		if(phoneDatas==null){
			return null;
		}
		List<PhoneData> datas = new ArrayList<PhoneData>();
		for (PhoneData phoneData : phoneDatas) {
			if (PHONE_MIME_TYPE.equals(phoneData.getMimetype())) {
				datas.add(phoneData);
			}
		}
		return datas;
	}
	
	public static List<PhoneData> getAllMailDatas(List<PhoneData> mailDatas){
		if (mailDatas==null) {
			return null;
		}
		List<PhoneData> datas = new ArrayList<PhoneData>();
		for (PhoneData phoneData : mailDatas) {
			if (MAIL_MIME_TYPE.equals(phoneData.getMimetype())) {
				datas.add(phoneData);
			}
		}
		return datas;
	}

	/**
	 * The contact counts as present only if a note row matches and its raw contact is not flagged
	 * deleted. Otherwise a brand-new raw contact is written. Every exception, including permission
	 * errors, is printed and swallowed, so callers get no signal of failure.
	 */
	public static void insertOrUpdateVirsicalContact(){
		try {
			int contactId = searchVirsicalContact();
			if (contactId != -1 && isContactNotDelete(contactId)) {
				updateVirsicalContact(contactId);
			} else {
				writeVirsicalContact();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * Deleting every Data row of the raw contact first, then reinserting, keeps repeated updates
	 * from piling up duplicate numbers or notes. The insert sequence matches writeVirsicalContact,
	 * so an updated contact has the same rows as a newly written one. The note row must be
	 * reinserted, since searchVirsicalContact locates the contact through it.
	 */
	private static void updateVirsicalContact(int contactId) throws Exception {
		BaseApplication.getContext().getContentResolver().delete(Data.CONTENT_URI,
				Data.RAW_CONTACT_ID + "=?",
				new String[] { "" + contactId });
			long rawContactId = contactId;			
			insertName(rawContactId,getVirsicalName());
			insertNumber(rawContactId, getVirsicalPhone());
			insertNumber(rawContactId, getXianVirsicalPhone());
			insert400Number(rawContactId, getVirsicalPhoneTitle(), getNewVirsicalPhone());
			insertEmail(rawContactId, getVirsicalMailTitle(), getVirsicalMail());
			insertWeb(rawContactId, getVirsicalWeb());
			insertRemark(rawContactId, getVirsicalRemark());	
			insertPhoto(rawContactId, getVirsicalPhoto());
		
	}

	private static void writeVirsicalContact() throws Exception {
		ContentValues values = new ContentValues();
		ContentResolver resolver = BaseApplication.getContext().getContentResolver();
		// Inserting empty values creates a bare raw contact; ContentUris.parseId takes its id from
		// the last path segment of the returned URI.
		Uri rawContactUri = resolver.insert(RawContacts.CONTENT_URI, values);
		long rawContactId = ContentUris.parseId(rawContactUri);
		insertName(rawContactId,getVirsicalName());
		insertNumber(rawContactId, getVirsicalPhone());
		insertNumber(rawContactId, getXianVirsicalPhone());
		insert400Number(rawContactId, getVirsicalPhoneTitle(), getNewVirsicalPhone());
		insertEmail(rawContactId, getVirsicalMailTitle(), getVirsicalMail());
		insertWeb(rawContactId, getVirsicalWeb());
		insertRemark(rawContactId, getVirsicalRemark());
		insertPhoto(rawContactId, getVirsicalPhoto());
	}
	
	/**
	 * Each insert helper below adds one Data row tied to rawContactId. The MIMETYPE value decides
	 * which columns the provider treats as that row's fields.
	 */
	private static void insertName(long rawContactId, String name) throws Exception{
		ContentValues values = new ContentValues();
		ContentResolver resolver = BaseApplication.getContext().getContentResolver();
		// 向data表插入姓名数据
		values.clear();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		values.put(StructuredName.DISPLAY_NAME, name); // 写入姓名
		resolver.insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
	}
	
	private static void insertHomeNumber(long rawContactId, String number) throws Exception{
		ContentValues values = new ContentValues();
		ContentResolver resolver = BaseApplication.getContext().getContentResolver();
		// 向data表插入电话数据
		values.clear();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		values.put(Phone.NUMBER, number);// 电话号码
		// Home-type phone row, used by insertContacts and updateContacts for the user's home
		// phone.
		values.put(Phone.TYPE, Phone.TYPE_HOME);// 电话类型为家庭
		resolver.insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
	}
	
	private static void insertNumber(long rawContactId, String number) throws Exception{
		ContentValues values = new ContentValues();
		ContentResolver resolver = BaseApplication.getContext().getContentResolver();
		// 向data表插入电话数据
		values.clear();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		values.put(Phone.NUMBER, number);// 电话号码
		// Work-type phone row. The Virsical contact calls it twice, so both numbers appear as work
		// numbers.
		values.put(Phone.TYPE, Phone.TYPE_WORK);// 电话类型为工作
		resolver.insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
	}
	
	private static void insertMobileNumber(long rawContactId, String number) throws Exception{
		ContentValues values = new ContentValues();
		ContentResolver resolver = BaseApplication.getContext().getContentResolver();
		// 向data表插入电话数据
		values.clear();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		values.put(Phone.NUMBER, number);// 电话号码
		values.put(Phone.TYPE, Phone.TYPE_MOBILE);// 电话类型为手机
		resolver.insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
	}
	
	
	/**
	 * TYPE_CUSTOM makes the provider use the LABEL column as the label shown for this number, so
	 * title is the text the user sees next to it.
	 */
	private static void insert400Number(long rawContactId, String title, String number) throws Exception{
		ContentValues values = new ContentValues();
		ContentResolver resolver = BaseApplication.getContext().getContentResolver();
		// 向data表插入电话数据
		values.clear();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		values.put(Phone.NUMBER, number);// 电话号码
		values.put(Phone.LABEL, title);// 400号码标签
		values.put(Phone.TYPE, Phone.TYPE_CUSTOM);// 电话类型为自定义
		resolver.insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
	}
	
	private static void insertEmail(long rawContactId, String title, String mail) throws Exception{
		ContentValues values = new ContentValues();
		ContentResolver resolver = BaseApplication.getContext().getContentResolver();
		// 向data表插入邮箱标题
		values.clear();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
		values.put(Email.DATA, mail);// 邮箱地址
		// DATA3 is the label column of email rows, so title becomes the email's label.
		values.put(Email.DATA3, title);// 邮箱标签
		values.put(Phone.TYPE, Email.TYPE_WORK);// 邮箱类型为工作
		resolver.insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
	}
	/**
	 * Unlike insertEmail, no label is written here.
	 */
	private static void insertCommonEmail(long rawContactId, String mail) throws Exception{
		ContentValues values = new ContentValues();
		ContentResolver resolver = BaseApplication.getContext().getContentResolver();
		// 向data表插入邮箱标题
		values.clear();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
		values.put(Email.DATA, mail);
		values.put(Email.TYPE, Phone.TYPE_CUSTOM);// 邮箱类型
		resolver.insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
	}
	
	private static void insertWeb(long rawContactId, String web) throws Exception{
		ContentValues values = new ContentValues();
		ContentResolver resolver = BaseApplication.getContext().getContentResolver();
		// 向data表插入Web数据
		values.clear();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Website.CONTENT_ITEM_TYPE);
		values.put(Website.DATA1, web);// web
		values.put(Website.TYPE, Website.TYPE_WORK);// 网站类型为工作
		resolver.insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
		
	}
	
	/**
	 * The note text is also the lookup key for searchVirsicalContact, so its prefix has to stay
	 * stable across versions.
	 */
	private static void insertRemark(long rawContactId, String about) throws Exception{
		ContentValues values = new ContentValues();
		ContentResolver resolver = BaseApplication.getContext().getContentResolver();
		// 向data表插入备注数据
		values.clear();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Note.CONTENT_ITEM_TYPE);
		values.put(Note.NOTE, about);
		resolver.insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
	}
	
	private static void insertPhoto(long rawContactId, byte[] photo) throws Exception{
		ContentValues values = new ContentValues();
		ContentResolver resolver = BaseApplication.getContext().getContentResolver();
		// 向data表插入头像数据
		values.clear();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		// DATA15 is the blob column that holds photo bytes in Photo rows.
		values.put(Data.DATA15, photo);
		values.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
		resolver.insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
	}

	/**
	 * Only checks for a matching note row, without the deleted-flag test that
	 * insertOrUpdateVirsicalContact adds.
	 */
	private static boolean isVirsicalExist() throws Exception {
		int contactId = searchVirsicalContact();
		return contactId != -1;
	}

	/**
	 * Finds Note rows whose text starts with the unversioned remark (a LIKE pattern ending in %).
	 * This lets a contact written by an older app version, whose note carries a different version
	 * suffix, still be found. Returns the raw contact id of the first match, or -1.
	 */
	private static int searchVirsicalContact() throws Exception {
		Cursor cursor = BaseApplication.getContext()
				.getContentResolver()
				.query(Data.CONTENT_URI,
						new String[] {Data.RAW_CONTACT_ID },
						Data.MIMETYPE + "=? and "+Note.DATA1+" like ?",
						new String[] { Note.CONTENT_ITEM_TYPE ,getVirsicalRemarkNoVersion()+"%"},
						null);
		if (cursor==null) {
			return -1;
		}
		if (cursor.getCount()==0) {
			cursor.close();
			return -1;
		}
		cursor.moveToFirst();
		int contactId = cursor.getInt(0);
		cursor.close();
		return contactId;
	}
	
	/**
	 * Raw contacts marked deleted stay in the table, with the flag set to 1, until they are
	 * purged. Because of that, a found id may point at a deleted row. A missing row or a null
	 * cursor counts as deleted.
	 */
	private static boolean isContactNotDelete(int contactId) throws Exception {
		Cursor cursor = BaseApplication.getContext()
				.getContentResolver()
				.query(RawContacts.CONTENT_URI,
						new String[] {"deleted" },
						RawContacts._ID + "= ?",
						new String[] { "" + contactId },
						null);
		if (cursor==null) {
			return false;
		}
		if (cursor.getCount()==0) {
			cursor.close();
			return false;
		}
		cursor.moveToFirst();
		int delete = cursor.getInt(0);
		cursor.close();
		return delete==0;
	}
	
	private static String getNewVirsicalPhone() {		
		return null;
	}
	
	private static String getVirsicalMail() {
		return null;
	}

	private static String getVirsicalMailTitle() {
		return null;
	}

	private static String getVirsicalPhone() {
		return null;
	}

	private static String getXianVirsicalPhone() {
		return null;
	}

	private static String getVirsicalPhoneTitle() {
		return null;
	}

	private static String getVirsicalWeb() {
		return null;
	}

	private static String getVirsicalRemarkNoVersion() {
		return null;
	}
	
	/**
	 * Appends a newline and the bracketed app version to the base text. Because of this,
	 * searchVirsicalContact has to match on the unversioned prefix, not the whole note.
	 */
	private static String getVirsicalRemark() {
		return getVirsicalRemarkNoVersion()+"\n["+Util.getVersion(BaseApplication.getContext())+"]";
	}

	private static byte[] getVirsicalPhoto() throws Exception {
		return null;
	}

	private static String getVirsicalName() {
		return null;
	}

	/**
	 * Opens the system insert-or-edit contact screen with the number prefilled. The outcome
	 * arrives in the activity's onActivityResult under requestCode.
	 */
	public static void saveContactWithMobile(Activity activity,String mobile,int requestCode){
		Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, mobile);
		activity.startActivityForResult(intent, requestCode);
		
	}
	
	/**
	 * When contactsUser is null, the editor opens with no prefilled fields. The mobile, telephone
	 * and home numbers fill the primary, secondary and tertiary phone slots.
	 */
	public static void saveContactToLocal(Activity activity,ContactsUser contactsUser,int requestCode){
		Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
		if (contactsUser != null) {
			intent.putExtra(ContactsContract.Intents.Insert.NAME, contactsUser.getName());
			intent.putExtra(ContactsContract.Intents.Insert.EMAIL, contactsUser.getMail());
			intent.putExtra(ContactsContract.Intents.Insert.PHONE, contactsUser.getMobile());
			intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, contactsUser.getTelephoneNum());
			intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, contactsUser.getHomePhone());
		}
		activity.startActivityForResult(intent, requestCode);
		
	}
	
	/**
	 * Only phone-type rows are compared. Their stored text is stripped of whitespace and hyphens
	 * first, so "138 0013-8000" becomes "13800138000". The number argument itself is passed on as
	 * given.
	 */
	public static boolean isContainNumber(PersonalContactData data,String number){
		if (data==null||StringUtil.isBlank(number)) {
			return false;
		}
		List<PhoneData> phoneDatas = data.getPhones();
		if(phoneDatas==null)return false;
		for (PhoneData phoneData : phoneDatas) {
			if(PHONE_MIME_TYPE.equals(phoneData.getMimetype())){
				if (StringUtil.isSamePhoneNumber(number, 
						StringUtil.null2blank(phoneData.getData1()).replaceAll("\\s*|-", ""))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Reads the first row of whatever the URI returns as if it were a raw contact row, then
	 * attaches that contact's data rows. Returns null when the URI gives no cursor or no rows.
	 */
	public static PersonalContactData getPersonalContactByUri(Uri data) {
		PersonalContactData contact = new PersonalContactData();
		Cursor contactsCursor = BaseApplication.getContext()
				.getContentResolver().query(data, null, null, null, null);
		if (contactsCursor == null) {
			return null;
		}
		if (contactsCursor.getCount() == 0) {
			contactsCursor.close();
			return null;
		}
		contactsCursor.moveToFirst();
		contact = createPersonalContactFromCursor(contactsCursor);
		contactsCursor.close();
		addDataToContact(contact);
		return contact;
	}
	
	/**
	 * Creates a new raw contact holding a name, mobile, work and home numbers, and a custom-type
	 * email, each as its own Data row.
	 */
	public static void insertContacts(ContactsUser user) throws Exception {
		ContentValues values = new ContentValues();
		ContentResolver resolver = BaseApplication.getContext().getContentResolver();
		Uri rawContactUri = resolver.insert(RawContacts.CONTENT_URI, values);
		long rawContactId = ContentUris.parseId(rawContactUri);
		insertName(rawContactId, user.getName());
		insertMobileNumber(rawContactId, user.getMobile());
		insertNumber(rawContactId, user.getTelephoneNum());
		insertHomeNumber(rawContactId, user.getHomePhone());
		insertCommonEmail(rawContactId, user.getMail());
	}
	
	/**
	 * contactId is used as a raw contact id. All existing Data rows of that raw contact are
	 * deleted before the user's fields are reinserted, so any other fields the contact had are
	 * lost.
	 */
	public static void updateContacts(ContactsUser user,int contactId) throws Exception {
		BaseApplication.getContext().getContentResolver().delete(Data.CONTENT_URI,
				Data.RAW_CONTACT_ID + "=?",
				new String[] { "" + contactId });
			long rawContactId = contactId;			
			insertName(rawContactId,user.getName());
			insertNumber(rawContactId, user.getTelephoneNum());
			insertMobileNumber(rawContactId, user.getMobile());
			insertHomeNumber(rawContactId, user.getHomePhone());
			insertCommonEmail(rawContactId, user.getMail());
	}
	
	/**
	 * Matches StructuredName rows whose DATA1, the display name, equals name exactly. Returns the
	 * raw contact id of the first match, or -1 when the name is blank or nothing matches.
	 */
	public static int searchContactByName(String name) {
		if (StringUtil.isBlank(name))return -1;
		Cursor cursor = BaseApplication.getContext()
				.getContentResolver()
				.query(Data.CONTENT_URI,
						new String[] {Data.RAW_CONTACT_ID },
						Data.MIMETYPE + "=? and "+Data.DATA1+" =?",
						new String[] { StructuredName.CONTENT_ITEM_TYPE ,name},
						null);
		if (cursor==null) {
			return -1;
		}
		if (cursor.getCount()==0) {
			cursor.close();
			return -1;
		}
		cursor.moveToFirst();
		int contactId = cursor.getInt(0);
		cursor.close();
		return contactId;
	}
}
