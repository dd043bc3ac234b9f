/*
 * Keeps public-account data in local storage by delegating each save, query, update and delete to
 * PublicAccountDto.INSTANCE, exposed through one lazily created instance. It also prepares
 * messages for display. getAccountMsgData turns PublicAccountMsg beans into PublicMessageData that
 * still wrap their bean. getAccountMsg then inserts time header entries at gaps over five minutes
 * and remaps each type by whether the current user sent it. Two helpers pick a first or last
 * message id, with a sentinel for empty input.
 */
package com.zallevan.virsical.activity.pubacount;

import com.zallevan.virsical.activity.pubacount.pubmodel.PublicAccount;
import com.zallevan.virsical.activity.pubacount.pubmodel.PublicAccountMsg;
import com.zallevan.virsical.activity.pubacount.pubmodel.PublicMessageData;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class PubAccountDataUpdate {

	private PubAccountDataUpdate() {
	}

	/**
	 * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
	 * ensures it is created once.
	 */
	private static class PubAccountDataUpdateHolder {
		private static final PubAccountDataUpdate INSTANCE = new PubAccountDataUpdate();
	}

	public static PubAccountDataUpdate getInstance() {
		return PubAccountDataUpdateHolder.INSTANCE;
	}

	public void savePubAccounts(final List<PublicAccount> list,
			final boolean clearAll) {
		try {
			// With clearAll, every stored account is deleted before the insert. Exceptions from
			// either step are only printed, so callers see no failure.
			if (clearAll) {
				PublicAccountDto.INSTANCE.deletAll();
			}
			PublicAccountDto.INSTANCE.insertList(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public List<PublicAccount> getAllLocal(){
		return PublicAccountDto.INSTANCE.queryAll();
	}

	/**
	 * 按name查找
	 * 
	 * @param name
	 */
	public List<PublicAccount> getPubAccountByName(String name) {
		return PublicAccountDto.INSTANCE.getPubAccountByKey(name);
	}

	/**
	 * 根据account查找
	 * 
	 * @param account
	 */
	public List<PublicAccount> getPubAccountByAccount(String account) {
		return PublicAccountDto.INSTANCE.getPubAccountByAccount(account);
	}

	/**
	 * 根据id查找
	 * 
	 * @param id
	 */
	public PublicAccount getAccountById(int id) {
		return PublicAccountDto.INSTANCE.getPubAccountById(id);
	}

	/**
	 * 更新focus
	 * 
	 * @param id
	 * @param focus
	 */
	public void updateFocus(int id, int focus) {
		// The DTO takes the new value first and the id second, the reverse of this method's
		// parameters. updateReceiveState below follows the same order.
		PublicAccountDto.INSTANCE.updateFocus(focus, id);
	}

	/**
	 * 删除
	 * 
	 * @param account
	 */
	public void deleteByAccountMsg(String account) {
		PublicAccountDto.INSTANCE.deleteByAccount(account);
	}

	/**
	 * 更新接收状态
	 * 
	 * @param id
	 * @param state
	 */
	public void updateReceiveState(int id, int state) {
		PublicAccountDto.INSTANCE.updateReceiveState(state, id);
	}

	/**
	 * 将公众号消息转换为消息数据
	 *
	 * @param list
	 *            公众号消息
	 * @return List<PublicMessageData>
	 */
	public List<PublicMessageData> getAccountMsgData(final List<PublicAccountMsg> list) {

		final List<PublicMessageData> messageList = new ArrayList<>();
		for (final PublicAccountMsg bean : list) {
			final PublicMessageData msgData = new PublicMessageData();
			msgData.setId(String.valueOf(bean.getId()));
			msgData.setSendtime(bean.getSendTime());
			// Token and sendStatus come from the current session and TimeUtil.getToDay(), not from
			// the bean. The bean itself is kept so that getAccountMsg can read its sender.
			msgData.setToken(PrefName.getToken());
			msgData.setSendStatus(String.valueOf(TimeUtil.getToDay()));
			msgData.setType(bean.getType());
			msgData.setContent(bean.getTitle());
			msgData.setPublicAccountMsg(bean);
			messageList.add(msgData);
		}

		return messageList;

	}

    /**
     * 生成展示用的消息列表，间隔超过5分钟时插入时间条目
     *
     * @param list
     *            消息数据
     * @return List<PublicMessageData>
     */
    public List<PublicMessageData> getAccountMsg(final List<PublicMessageData> list) {

        final List<PublicMessageData> messageList = new ArrayList<>();
        long lastTime = 0;
        final String me = PrefName.getCurrUserId();

        for (final PublicMessageData bean : list) {
            PublicMessageData timemsg = new PublicMessageData();
            // lastTime of zero means no header has been added yet, so the first message always
            // gets one.
            if (lastTime == 0) {
                lastTime = bean.getSendtime();
                timemsg.setType(0);
                timemsg.setContent(TimeUtil.getDateMDHM(bean.getSendtime()));
                messageList.add(timemsg);
            } else{
                // The gap is measured from the last header, not the last message, and must exceed
                // 300000 ms. Take messages at T, T+4min and T+6min: headers come before T and
                // before T+6min, though the latter is only two minutes after its predecessor.
                if(bean.getSendtime() - lastTime > 300000L){
                    lastTime = bean.getSendtime();
                    timemsg.setType(0);
                    timemsg.setContent(TimeUtil.getDateMDHM(bean.getSendtime()));
                    messageList.add(timemsg);
                }
            }

            PublicMessageData msgData = new PublicMessageData();
            msgData.setId(bean.getId());
            msgData.setName(bean.getName());
            msgData.setFrom(bean.getFrom());
            msgData.setTo(bean.getTo());
            // isSelf compares the current user id with the sender of the wrapped PublicAccountMsg.
            // Each input therefore needs that object set, as getAccountMsgData does, and a null
            // current user id throws here.
            msgData.setType(getAccountMsgType(bean.getType(), me.equals(bean.getPublicAccountMsg().getSenderId())));
            msgData.setExt(bean.getExt());
            msgData.setContent(bean.getContent());
            msgData.setIcon(bean.getIcon());
            msgData.setSendStatus(bean.getSendStatus());
            msgData.setSendtime(bean.getSendtime());
            msgData.setToken(bean.getToken());
            msgData.setPublicAccountMsg(bean.getPublicAccountMsg());
            messageList.add(msgData);
        }

        return messageList;

    }

    /**
     * 获取第一个有效的消息id
     *
     * @param list
     *            消息数据
     * @return String
     */
    public String getFirstValidMsgId(final List<PublicMessageData> list) {
        if (null == list || list.size() == 0) {
            // 空
            return "2147483647";
        } else {
            // Returns the first id that StringUtil.isNotBlank accepts. If none passes, it falls
            // back to the same sentinel as for empty input.
            for (PublicMessageData data : list) {
                if (StringUtil.isNotBlank(data.getId())) {
                    return data.getId();
                }
            }
            return "2147483647";
        }

    }

    /**
     * 获取最后一条消息的id
     *
     * @param list
     *            消息数据
     * @return String
     */
    public String getLastMsgId(final List<PublicMessageData> list) {
        if (null == list || list.size() == 0) {
            // 空
            return "2147483647";
        } else {
            // Unlike getFirstValidMsgId, returns the last entry's id with no blank check.
            return list.get(list.size() - 1).getId();
        }

    }

    /**
     * 根据type和self来转换为msg的type
     *
     * @param type
     *            GenericType
     * @param isSelf
     *            是否为自己
     * @return MessageType
     */
    public int getAccountMsgType(final int type, final boolean isSelf) {
        // Types 0 to 3 map to a value for others or for self: 0 gives 4 or 8, 1 gives 1 or 5, 2
        // gives 3 or 7, 3 gives 2 or 6. Any other type gives 1 whatever isSelf is, so type 2 sent
        // by the current user yields 7.
        int ret = 1;
        switch (type) {
            case 0:
                ret = isSelf ? 8 : 4;
                break;
            case 1:
                ret = isSelf ? 5 : 1;
                break;
            case 2:
                ret = isSelf ? 7 : 3;
                break;
            case 3:
                ret = isSelf ? 6 : 2;
                break;
            default:
                break;
        }
        return ret;
    }
    
    
}
