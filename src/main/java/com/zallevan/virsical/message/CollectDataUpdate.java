/*
 * Keeps the local table of collected messages in step with CollectPro model objects, and sends
 * new-collection requests to the server. Storage calls go through the greenDAO MsgCollectDao and
 * the raw database handed out by DaoManager, so DaoManager must be set up before any of them run.
 * createCollectProTo and createCollectPro copy the same fifteen fields in each direction, so a
 * field added to one must also be added to the other to survive a save and reload. The single
 * shared instance holds the request listener that every newCollect call reuses.
 */
package com.zallevan.virsical.message;

import android.database.sqlite.SQLiteDatabase;

import com.zallevan.virsical.MsgCollect;
import com.zallevan.virsical.MsgCollectDao;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.database.DaoManager;
import com.zallevan.virsical.model.CollectPro;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.Util;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 收藏数据存储
 */
public class CollectDataUpdate {

	/**
	 * Shared by every newCollect call. It only shows a localized toast and writes nothing locally,
	 * so a successful request does not change the local table.
	 */
	RequestListener collecrResult = new RequestListener<JSONObject>() {
		@Override
		public void success(JSONObject object) {
			Util.sendToast(BaseApplication.getContext(), BaseApplication.getContext().
					getString(R.string.message_collect_alert));
		}

		@Override
		public void onError(String errorCode, String message) {
			Util.sendToast(BaseApplication.getContext(),
					BaseApplication.getContext().getString(R.string.message_collect_fail));
		}
	};

	/**
	 * 单例持有类
	 */
	private static class CollectDataUpdateHolder {
		/**
		 * The JVM creates this instance when the holder class is first loaded, which happens on
		 * the first getInstance call. Class initialization makes that creation happen once, even
		 * with concurrent callers.
		 */
		private static final CollectDataUpdate INSTANCE = new CollectDataUpdate();
	}

	/**
	 * Private so that the holder's instance is the only one.
	 */
	private CollectDataUpdate() {
	}

	public static CollectDataUpdate getInstance() {
		return CollectDataUpdateHolder.INSTANCE;
	}

	/**
	 * Looked up on each call, so whatever session DaoManager currently holds is used.
	 */
	private MsgCollectDao getMsgCollectDao() {
		return DaoManager.getDaoSession().getMsgCollectDao();
	}

	private SQLiteDatabase getDb() {
		return DaoManager.getDatabase();
	}

	/**
	 * 存储一条消息
	 */
	public void save(CollectPro data) {
		List<MsgCollect> list = new ArrayList<>();
		list.add(createCollectProTo(data));
		getMsgCollectDao().insertInTx(list);
	}

	public void saveCollects(List<CollectPro> data) {
		List<MsgCollect> list = new ArrayList<>();
		for (CollectPro collectPro : data) {
			list.add(createCollectProTo(collectPro));
		}
		// Replaces the whole table: rows not in data are gone afterwards, and an empty list leaves
		// the table empty. The delete is a separate call from the transactional insert.
		getMsgCollectDao().deleteAll();
		getMsgCollectDao().insertInTx(list);
	}

	public void deleteById(int cid) {
		// Matches on C_ID, which holds the value copied from CollectPro.getId and not the entity's
		// own row key. A cid with no row deletes nothing.
		getDb().execSQL("delete from MSG_COLLECT where C_ID = ?", new Object[]{cid});
	}

	/**
	 * 获取所欲的消息
	 */
	public List<CollectPro> queryDateAll() {
		List<CollectPro> list = new ArrayList<>();
		QueryBuilder<MsgCollect> qb = getMsgCollectDao().queryBuilder();
		// Returns an empty list, never null, when the table has no rows.
		if (!qb.list().isEmpty()) {
			for (MsgCollect data : qb.list()) {
				list.add(createCollectPro(data));
			}
		}
		return list;
	}

	/**
	 * 根据type查询数据
	 */
	public List<CollectPro> queryDataByType(int type) {
		QueryBuilder<MsgCollect> qb = getMsgCollectDao().queryBuilder();
		// Keeps only rows whose Type column equals type. The result is an empty list when none
		// match.
		qb.where(MsgCollectDao.Properties.Type.eq(type));
		List<CollectPro> list = new ArrayList<>();
		if (qb.list() != null) {
			for (MsgCollect data : qb.list()) {
				list.add(createCollectPro(data));
			}
		}
		return list;
	}

	/**
	 * Copies field by field into a new entity. This method leaves the entity's own row key unset.
	 */
	public MsgCollect createCollectProTo(CollectPro data) {
		MsgCollect collectTo = new MsgCollect();
		collectTo.setCId(data.getId());
		collectTo.setAccount(data.getAccount());
		collectTo.setContent(data.getContent());
		collectTo.setContentType(data.getContentType());
		collectTo.setMsgType(data.getMsgType());
		collectTo.setPicPre(data.getPicPre());
		collectTo.setSender(data.getSender());
		collectTo.setSenderName(data.getSenderName());
		collectTo.setSenderPic(data.getSenderPic());
		collectTo.setSummary(data.getSummary());
		collectTo.setTime(data.getTime());
		collectTo.setTitle(data.getTitle());
		collectTo.setWavDuration(data.getWavDuration());
		collectTo.setType(data.getType());
		collectTo.setMsgId(data.getMsgId());
		return collectTo;
	}

	public CollectPro createCollectPro(MsgCollect collectTo) {
		CollectPro data = new CollectPro();
		// getCId goes back into setId, so ids round-trip through createCollectProTo unchanged.
		data.setId(collectTo.getCId());
		data.setAccount(collectTo.getAccount());
		data.setContent(collectTo.getContent());
		data.setContentType(collectTo.getContentType());
		data.setMsgType(collectTo.getMsgType());
		data.setPicPre(collectTo.getPicPre());
		data.setSender(collectTo.getSender());
		data.setSenderName(collectTo.getSenderName());
		data.setSenderPic(collectTo.getSenderPic());
		data.setSummary(collectTo.getSummary());
		data.setTime(collectTo.getTime());
		data.setTitle(collectTo.getTitle());
		data.setWavDuration(collectTo.getWavDuration());
		data.setType(collectTo.getType());
		data.setMsgId(collectTo.getMsgId());
		return data;
	}

	/**
	 * 新建收藏
	 */
	public void newCollect(String msgId, int msgType, int resource) {
		// Posts the token, the current language, the message id, the message type and the resource
		// as form fields. A fresh helper is built for each call.
		ReverseRegisterNetworkHelper helper = new ReverseRegisterNetworkHelper();
		HashMap<String, String> map = new HashMap<>();
		map.put("token", PrefName.getToken());
		map.put("lang", LanguageSetting.getCurrLangStr());
		map.put("msgId", msgId);
		map.put("msgType", String.valueOf(msgType));
		map.put("resource", String.valueOf(resource));
		// Type 81 goes to the PUBLIC server URL plus addForPubAccount. Any other type, for example
		// 1, goes to the user's configured server URL plus /helper/mycollection/add.
		helper.setRequestListener(collecrResult);
		// 消息类型81收藏到公众号服务器
		helper.sendPostRequest(msgType == 81 ? ServerUrlType.PUBLIC.getUrl()
						+ "/helper/mycollection/addForPubAccount" : PrefName.getServerUrl()
						+ "/helper/mycollection/add",
				map, this);
	}

}
