/*
 * Reads every row of the device contacts Data table and turns the rows into two lists of
 * LocalContactUser. Rows are grouped by raw contact id, and raw contacts marked deleted are
 * skipped. Each group goes into a LocalContactsGroup that later yields one entry per distinct
 * number, and into a single merged user that gathers the mobile, home and work numbers. Name rows
 * also settle each entry's photo, drawing a cached circular placeholder image when the contact has
 * none. The private helpers merge numbers, mails and company into the merged user and pick its
 * avatar.
 */
package com.zallevan.virsical.contacts;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.RawContacts;
import android.util.SparseArray;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.model.LocalContactUser;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.ImageTool;
import com.zallevan.virsical.util.PinyinUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取本地通讯录管理类
 * 
 */
public class LocalContactsHelper {

	private Context context;
	private List<ContactsContract.Contacts> list;
	private JSONObject jsonObject;
	private JSONObject contactData; 

	
	/**
	 * Returns key 0 for the per-number entries and key 1 for one merged user per raw contact, or
	 * null when the query gives no cursor or no rows, so callers must handle null rather than an
	 * empty map.
	 */
	public Map<Integer, List<LocalContactUser>> getContactInfo() throws Exception {
		long time = System.currentTimeMillis();
		Map<Integer, List<LocalContactUser>> result = new HashMap<>();
		SparseArray<LocalContactsGroup> localGroup = new SparseArray<>();
		SparseArray<LocalContactUser> localSingle = new SparseArray<>();
		
		Util.print("--------开始获取手机本地通讯录--------");
		list = new ArrayList<>();
		// Sorting by raw_contact_id keeps a contact's rows together, though the grouping relies on
		// the id-keyed sparse arrays, not on this order.
		Cursor cursor = BaseApplication.getContext().getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, null, null, "raw_contact_id");
		// Ids of raw contacts flagged deleted; their remaining data rows are skipped below.
		List<Integer> deleteIds = getDeleteIds();
		if (cursor == null) {
			return null;
		}
		if (cursor.getCount() == 0) {
			cursor.close();
			return null;
		}
		cursor.moveToFirst();
		int contactsId;
		String mimeType;
        
		while (!cursor.isAfterLast()) {
			try {
				// The same id keys both sparse arrays, so every row of one contact updates the
				// same group and the same merged user.
				contactsId = (cursor.getInt(cursor.getColumnIndex("raw_contact_id")));
				if (!deleteIds.contains(contactsId)) {
                LocalContactUser user = localSingle.get(contactsId);
                if (user == null) {
                    user = new LocalContactUser();
                    user.setAdType(1);
                    localSingle.put(contactsId, user);

                }
                user.setLocalContactsId(contactsId);
                LocalContactsGroup localContactsGroup = localGroup.get(contactsId);
                if (localContactsGroup == null) {
                    localContactsGroup = new LocalContactsGroup();
                    localGroup.put(contactsId, localContactsGroup);
                }
                localContactsGroup.setId(contactsId);
                
				// Each row carries one kind of data, chosen by mimetype; rows of other kinds only
				// create the entries without filling them.
				mimeType = cursor.getString(cursor.getColumnIndex("mimetype"));
				/** 姓名 */
				if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
					// For a name row, data1 holds the display name and the photo columns come from
					// the same row; a contact without a name row keeps a null name and never gets
					// an avatar set.
					String name = cursor.getString(cursor.getColumnIndex("data1"));
                    String photoThumbUri = cursor.getString(cursor.getColumnIndex("photo_thumb_uri"));
					String photo = cursor.getString(cursor.getColumnIndex("photo_uri"));
                    localContactsGroup.setUserName(name);
                    user.setUserName(name);
                    localContactsGroup.setPhotoThumbUri(photoThumbUri);
                    user.setPhotoThumbUri(photoThumbUri);
                    localContactsGroup.setPhotoUri(photo);
                    user.setPhotoUri(photo);
                    // Runs after both photo fields are set, because it fills one from the other or
                    // generates a placeholder when both are blank.
                    setContactsPhoto(localContactsGroup);
					setContactsPhoto(user);
					String namePinyin = PinyinUtil.getPingYin(name);
                    localContactsGroup.setNamePinyin(namePinyin);
                    user.setNamePinyin(namePinyin);
					String namePinyinShort = PinyinUtil.getSimplePinyin(name);
                    localContactsGroup.setNamePinyinShort(namePinyinShort);
                    user.setNamePinyinShort(namePinyinShort);
				}

				/** 电话 */
				if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
					int type = cursor.getInt(cursor.getColumnIndex("data2"));
					String num = cursor.getString(cursor.getColumnIndex("data1"));
					if (StringUtil.isNotBlank(num)) {

					    // The group keeps every phone type, formatted by StringUtil, while the
					    // merged user takes only mobile, home and work numbers stripped by
					    // formatNumber, so the two lists can hold differently formatted strings.
					    localContactsGroup.addNum(StringUtil.formatPhoneNumber(num));
					    if (type == Phone.TYPE_MOBILE) {
					        addContactsWithMerge(user, num);
					    }
						if (type == Phone.TYPE_HOME	) {
                            addContactsWithMerge(user, num);
                        }
						if (type == Phone.TYPE_WORK) {
                            addContactsWithMerge(user, num);
                        }
					}
				}

				if (Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
					String company = cursor.getString(cursor.getColumnIndex("data1"));
					if (StringUtil.isNotBlank(company)) {
					    // A later organization row overwrites the company in both places, so the
					    // last one read wins.
					    localContactsGroup.setCompany(company);
						addCompanyToContactsMerge(user, company);
					}
				}
				
				if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
					int emailType = cursor.getInt(cursor.getColumnIndex("data2"));
					String email = null;
					// Only custom, home, work and mobile mail types are taken and other types are
					// ignored; the group keeps all of them, the merged user only the first.
					if (emailType == Email.TYPE_CUSTOM) {
						email = cursor.getString(cursor.getColumnIndex("data1"));
						if (StringUtil.isNotBlank(email)) {
						    localContactsGroup.addMail(email);
							addMailToContactsMerge(user, email);
						}
					} else if (emailType == Email.TYPE_HOME) {
						email = cursor.getString(cursor.getColumnIndex("data1"));
						if (StringUtil.isNotBlank(email)) {
						    localContactsGroup.addMail(email);
							addMailToContactsMerge(user, email);
						}
					} else if (emailType == Email.TYPE_WORK) {
						email = cursor.getString(cursor.getColumnIndex("data1"));
						if (StringUtil.isNotBlank(email)) {
						    localContactsGroup.addMail(email);
							addMailToContactsMerge(user, email);
						}
					} else if (emailType == Email.TYPE_MOBILE) {
						email = cursor.getString(cursor.getColumnIndex("data1"));
						if (StringUtil.isNotBlank(email)) {
						    localContactsGroup.addMail(email);
							addMailToContactsMerge(user, email);
						}
					}
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			cursor.moveToNext();
		}
		cursor.close();
		List<LocalContactUser> contacts = new ArrayList<>();
        // SparseArray.valueAt walks keys in ascending order, so both lists come out ordered by raw
        // contact id.
        for (int i = 0; i < localGroup.size(); i++) {
            LocalContactsGroup group = localGroup.valueAt(i);
            // Contacts with no phone number contribute nothing here but still appear once in the
            // merged list.
            List<LocalContactUser> groupUsers = group.getList();
            contacts.addAll(groupUsers);
        }
        List<LocalContactUser> singleUsers = new ArrayList<>();
        for (int i = 0; i < localSingle.size(); i++) {
            LocalContactUser single = localSingle.valueAt(i);
            singleUsers.add(single);
        }
        Util.print("loadTodo local contacts using:" + (System.currentTimeMillis() - time));
		result.put(0, contacts);
		result.put(1, singleUsers);
		return result;
	}
	
	/**
	 * 创建头像
	 * 
	 * @param name
	 */
	private String createPhotoThumbNail(String name) {
		String localPhotoDirStr = FileUtil.getCacheFilePath() + File.separator + "localPhoto";
		if (StringUtil.isBlank(name)) {
			name = "noname"; // 无用户名时让其为noname
		}
		// The file name is the URI-encoded name, so contacts sharing a name reuse one cached image
		// and blank names all share noname.jpg; an existing file is never redrawn.
		File photoFile = new File(localPhotoDirStr, Uri.encode(name) + ".jpg");
		if (!photoFile.exists()) {
			String showNameStr = getPhotoShowText(name);
			int color = getColor(name);
			// Draws a circle of the contact_list_photo_size dimension in the chosen color with the
			// short text, and saves it before its file URI is returned.
			Bitmap bitmap = ImageTool.drawCiycleByText(
					BaseApplication.getContext().getResources().getDimensionPixelSize(R.dimen.contact_list_photo_size), color, showNameStr);
			FileUtil.saveBitmap(bitmap, photoFile);
		}
		return Uri.fromFile(photoFile).toString();
	}


	/**
	 * 根据用户名获取背景颜色
	 * 
	 * @param name
	 * @return
	 */
	private int getColor(String name) {
		int[] colors = { -631155, -6190977, -8863634, -10720320, -10577930, -10040116, -27587 };
		// The hash remainder by seven lies between -6 and 6, and abs turns it into an index from 0
		// to 6; e.g. a hash of -15 gives -1, so index 1. The same name always gets the same color.
		return colors[Math.abs(StringUtil.null2blank(name).hashCode() % colors.length)];
	}

	private String getPhotoShowText(String name) {
		if (StringUtil.isBlank(name)) {
			return "";
		}

		// One-character names are shown whole; longer ones take the first two characters when
		// checkStringContent returns 0, the last two when it returns 1 or 2, and nothing
		// otherwise.
		if (name.length() == 1) {
			return name;
		}

		int type = StringUtil.checkStringContent(name);
		String text = "";
		if (type == 0) {
			text = name.substring(0, 2);
		} else if (type == 1 || type == 2) {
			text = name.substring(name.length() - 2, name.length());
		} else {
			text = "";
		}
		return text;
	}

	private List<Integer> getDeleteIds() {
		List<Integer> ids = new ArrayList<>();
		// Queries only the _ID column of raw contacts whose deleted column is 1; a null cursor
		// gives an empty list, so no rows are skipped.
		Cursor cursor = BaseApplication .getContext().getContentResolver()
				.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID }, "deleted=?",
						new String[] { "1" }, null);
		if (cursor == null) {
			return ids;
		}
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ids.add(cursor.getInt(0));
				cursor.moveToNext();
			}
		}
		cursor.close();
		return ids;
	}
	
	private void addMailToContacts(List<LocalContactUser> contacts, LocalContactUser user, int contactsId, String mail) {
		if (user == null) {
			return;
		}
		if (StringUtil.isNotBlank(user.getMail())) {
			user.setMail(mail);
		}
		for (LocalContactUser localContactsUser : contacts) {
			if (localContactsUser.getLocalContactsId() == contactsId && StringUtil.isNotBlank(user.getMail())) {
				localContactsUser.setMail(mail);
			}
		}
	}
	
	/**
	 * 合并添加email
	 * 
	 * @param user
	 * @param email
	 */
	private void addMailToContactsMerge(LocalContactUser user, String email) {
		if (user == null) {
			return;
		}
		// Keeps the first non-blank mail a merged user receives; later ones are dropped.
		if (StringUtil.isBlank(user.getMail())) {
			user.setMail(email);
		}
	}
	
	/**
	 * 合并添加公司
	 * 
	 * @param user
	 * @param company
	 */
	private void addCompanyToContactsMerge(LocalContactUser user, String company) {
		if (user == null) {
			return;
		}
		// Unlike the mail, the company is overwritten on every call.
		user.setCompany(company);
	}

	private void updateContactsName(List<LocalContactUser> contacts, int contactsId, String name, String photo, String photoThumb) {
		for (LocalContactUser user : contacts) {
			if (user.getLocalContactsId() == contactsId) {
				user.setUserName(name);
				user.setAvatar(photo);
				user.setPhotoThumbUri(photoThumb);
				user.setNamePinyinShort(PinyinUtil.getPingYin(name));
				user.setNamePinyinShort(PinyinUtil.getSimplePinyin(name));
			}
		}
	}

	private void addContactsWithMerge(LocalContactUser user, String num) {
		if (user == null) {
			return;
		}
		// formatNumber removes whitespace, asterisks, commas and hyphens, e.g. 138-0000 1111
		// becomes 13800001111.
		String strippedNumber = formatNumber(num); // 去除无用字符
		List<String> numbers = user.getNumbers();
		if (numbers == null) {
			numbers = new ArrayList<>();
		}
		// Numbers are appended without a duplicate check, so a number stored twice appears twice
		// in both the list and the joined string.
		numbers.add(strippedNumber);
		user.setNumbers(numbers);
		// The first number added becomes the mobile; later ones only extend the list and the
		// joined string.
		if (StringUtil.isBlank(user.getMobile())) {
			user.setMobile(strippedNumber);
		}
		// 设置手机通讯录联系人可选的手机号，逗号(，)分隔，第一个为默认选中号码
		String numStr = user.getAllNumberStr();
		if (StringUtil.isBlank(numStr)) {
			user.setAllNumberStr(strippedNumber);
		} else {
			// Example: adding 111 then 222 gives allNumberStr 111,222, with 111 as the default
			// choice.
			user.setAllNumberStr(numStr + "," + strippedNumber);
		}
	}

	private void addContacts(List<LocalContactUser> list, LocalContactUser user, int id, String num) {
		try {
			// Each number gets its own cloned entry with contactId built as id_number, e.g. 7 and
			// 555 give 7_555; a clone failure is logged and nothing is added.
			LocalContactUser item = (LocalContactUser) user.clone();
			item.setContactId(id + "_" + num);
			item.setMobile(num);
			item.setSelectNumberType(1);
			list.add(item);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

	private void setContactsPhoto(LocalContactUser contacts) {
		String name = contacts.getName();
		// A blank name falls back to the mobile for the placeholder.
		if (StringUtil.isBlank(name)) {
			name = contacts.getMobile();
		}

		String photoThumbUri = contacts.getPhotoThumbUri();
		String photoUri = contacts.getPhotoUri();

		// Four cases: with only a thumbnail, it is copied to the photo; with only a photo, it is
		// copied to the thumbnail; with neither, a placeholder is drawn; with both, both are kept
		// and the full photo becomes the avatar.
		if (StringUtil.isNotBlank(photoThumbUri) && StringUtil.isBlank(photoUri)) {
			contacts.setPhotoUri(photoThumbUri);
			contacts.setAvatar(photoThumbUri);
		} else if (StringUtil.isNotBlank(photoUri) && StringUtil.isBlank(photoThumbUri)) {
			contacts.setPhotoThumbUri(photoUri);
			contacts.setAvatar(photoUri);
		} else if (StringUtil.isBlank(photoThumbUri) && StringUtil.isBlank(photoUri)) {
			photoThumbUri = createPhotoThumbNail(name);

			// 设置为头像
			contacts.setPhotoThumbUri(photoThumbUri);
			contacts.setPhotoUri(photoThumbUri);
			contacts.setAvatar(photoThumbUri);
		} else {
			contacts.setAvatar(photoUri);
		}
	}
	private void setContactsPhoto(LocalContactsGroup contacts) {
        String name = contacts.getUserName();
        if (StringUtil.isBlank(name)) {
            // Unlike the user version, a blank group name falls back to the raw contact id, so the
            // cached placeholder file is named after the id.
            name =  "" + contacts.getId();
        }

        String photoThumbUri = contacts.getPhotoThumbUri();
        String photoUri = contacts.getPhotoUri();

        if (StringUtil.isNotBlank(photoThumbUri) && StringUtil.isBlank(photoUri)) {
            contacts.setPhotoUri(photoThumbUri);
            contacts.setAvatar(photoThumbUri);
        } else if (StringUtil.isNotBlank(photoUri) && StringUtil.isBlank(photoThumbUri)) {
            contacts.setPhotoThumbUri(photoUri);
            contacts.setAvatar(photoUri);
        } else if (StringUtil.isBlank(photoThumbUri) && StringUtil.isBlank(photoUri)) {
            photoThumbUri = createPhotoThumbNail(name);

            // 设置为头像
            contacts.setPhotoThumbUri(photoThumbUri);
            contacts.setPhotoUri(photoThumbUri);
            contacts.setAvatar(photoThumbUri);
        } else {
            contacts.setAvatar(photoUri);
        }
    }
	
	private String formatNumber(String phoneNumber) {
		if (phoneNumber == null) {
			return "";
		} else {
			return phoneNumber.replaceAll("[\\s*,-]", "");
		}
	}
}
