/*
 * Shared base for collection screens, handling the long-press menu, opening the per-type detail
 * screen, forwarding and deletion. The intent action set by the caller decides what forwarding
 * does: ACTION_TO_SEND_IN_MESSAGE returns the chosen item to the caller and finishes, while
 * ACTION_TO_VIEW opens MessageForwardActivity with a message built from the item. Detail screens
 * are started with the same action and report back through onActivityResult, either a deleted
 * item, passed to the subclass's onDeleteSuccess, or an item to send, returned to this screen's
 * caller.
 */
package com.zallevan.virsical.activity.message.collection.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.MessageForwardActivity;
import com.zallevan.virsical.activity.message.collection.CollectionModel;
import com.zallevan.virsical.activity.message.collection.bean.CollectionVO;
import com.zallevan.virsical.activity.message.collection.ui.detail.CollectionAnnexActivity_;
import com.zallevan.virsical.activity.message.collection.ui.detail.CollectionArticleActivity_;
import com.zallevan.virsical.activity.message.collection.ui.detail.CollectionLocationActivity_;
import com.zallevan.virsical.activity.message.collection.ui.detail.CollectionPicActivity_;
import com.zallevan.virsical.activity.message.collection.ui.detail.CollectionTextActivity_;
import com.zallevan.virsical.activity.message.collection.ui.detail.CollectionVideoActivity_;
import com.zallevan.virsical.activity.message.collection.ui.detail.CollectionWavActivity_;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.message.MessageDataManager;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.mina.MinaSendMsgCallbackCacheMgr;
import com.zallevan.virsical.mina.utils.MinaUtils;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.view.VAlertDialog;
import com.zallevan.virsical.view.VSelectDialog;

public abstract class CollectionBaseActivity extends BaseActivityWithPattern {
	protected static final String ACTION_TO_VIEW = "action_to_view";
	protected static final String ACTION_TO_SEND_IN_MESSAGE = "action_to_send_in_message";

	/**
	 * Extra keys for passing items; detail screens return their results under these same keys.
	 */
	public static final String EXT_SELECT_COLLECTION_VO = "ext_select_collection_message";
	public static final String EXT_COLLECTION_VO_TO_SHOW = "ext_collection_vo_to_show";
	/**
	 * One request code covers every detail screen; the extras in the result, not the code, tell
	 * deletion from selection.
	 */
	private static final int REQUEST_CODE_DELETE_IN_DETAIL = 10001;

	/**
	 * Item that sendMessageToGroup and sendMessageToUser wrap into a message; both do nothing
	 * while it is null.
	 */
	private CollectionVO collectionVOToSend;

	/**
	 * 长按弹出选项窗
	 * @param collectionVO
	 */
	protected void popupOption(final CollectionVO collectionVO){
		if(collectionVO==null) return;
		String[] items = new String[]{
				getString(R.string.btn_delete),
				getString(R.string.collection_forword_alert)
		};
		new VSelectDialog.Builder(this).setItems(
				items, null, new VSelectDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index into items: 0 asks to delete, 1 forwards.
						switch (which){
							case 0:
								alertToDelete(collectionVO);
								break;
							case 1:
								sendMessage(collectionVO);
								break;
						}
					}
				}).show();
	}

	/**
	 * 转发
	 * @param collectionVO
	 */
	protected void sendMessage(CollectionVO collectionVO) {
		// Any action other than the two constants makes forwarding do nothing.
		if (ACTION_TO_SEND_IN_MESSAGE.equals(getIntent().getAction())) {
			returnSelectCollectionMessage(collectionVO);
		} else if (ACTION_TO_VIEW.equals(getIntent().getAction())){
			MessageForwardActivity.forwardMessage(this, buildMsg(collectionVO));
		}
	}

	/**
	 * 将收藏信息包装成消息对象
	 * @param collectionVO
	 * @return
	 */
	private MessageVO buildMsg(CollectionVO collectionVO) {
		MessageVO msgVO = collectionVO.createMsgVO();
		msgVO.getMessage().setMsgType(10);
		// Each built message gets a new mark id from MinaUtils, so forwarding the same item twice
		// yields messages with different mark ids.
		msgVO.getMessage().setMarkId(MinaUtils.generateUUID());
		return msgVO;
	}

	/**
	 * 返回选中的收藏信息
	 * @param collectionVO
	 */
	private void returnSelectCollectionMessage(CollectionVO collectionVO) {
		// The item goes back as a Serializable extra; finish hands the result to whichever screen
		// started this one.
		setResult(RESULT_OK, new Intent().putExtra(EXT_SELECT_COLLECTION_VO,
				collectionVO));
		finish();
	}

	/**
	 * 警告用户删除收藏
	 * @param collectionVO
	 */
	protected void alertToDelete(final CollectionVO collectionVO) {
		// Nothing is deleted until the positive button is pressed; success notifies the subclass,
		// failure shows the model's message as an error toast.
		new VAlertDialog.Builder(this).setTitle(R.string.collection_delete_alert)
				.setPositiveButton(R.string.btn_delete, new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				CollectionModel.getInstance().deleteCollection(
						collectionVO, new CollectionModel.OnDeleteListener() {

							@Override
							public void onSuccess(CollectionVO collectionVO) {
								onDeleteSuccess(collectionVO);
							}

							@Override
							public void onFailed(String message) {
								ToastUtils.sendErrorVToast(message);
							}
						});
			}
		}).show();
	}

	/**
	 * 展示额查看
	 * @param collectionVO
	 */
	protected void viewCollection(CollectionVO collectionVO) {
		if (collectionVO == null) {
			return;
		}
		Class<?> activityClass = null;
		// All text-like types, including the encrypted one, open the text screen; articles and
		// links share the article screen. Types with no case leave activityClass null and open
		// nothing.
		switch (collectionVO.getContentType()) {
			case TEXT_PLAIN:
			case ACTION:
			case APPLINK:
			case TEXT_CYBER_AES:
				activityClass = CollectionTextActivity_.class;
				break;
			case PIC:
				activityClass = CollectionPicActivity_.class;
				break;
			case VIDEO:
				activityClass = CollectionVideoActivity_.class;
				break;
			case ARTICLE:
			case ANCHOR:
				activityClass = CollectionArticleActivity_.class;
				break;
			case ANNEX:
				activityClass = CollectionAnnexActivity_.class;
				break;
			case WAV:
				activityClass = CollectionWavActivity_.class;
				break;
			case LOCATION:
				activityClass = CollectionLocationActivity_.class;
				break;
			default:
				break;
		}
		if (activityClass == null) return;
		// Passing the caller's action on lets the detail screen apply the same send-or-view rule.
		startActivityForResult(new Intent(this, activityClass)
				.putExtra(EXT_COLLECTION_VO_TO_SHOW, collectionVO)
				.setAction(getIntent().getAction()), REQUEST_CODE_DELETE_IN_DETAIL);
	}

	protected abstract void onDeleteSuccess(CollectionVO collectionVO);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled or failed detail screen changes nothing here.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode){
			case REQUEST_CODE_DELETE_IN_DETAIL:
				if(intent==null) return;
				// Deletion is reported with EXT_COLLECTION_VO_TO_SHOW and selection with
				// EXT_SELECT_COLLECTION_VO; if both extras are present, the deletion branch is
				// taken.
				if(intent.hasExtra(CollectionBaseActivity.EXT_COLLECTION_VO_TO_SHOW)){
					onDeleteSuccess((CollectionVO) intent.getSerializableExtra(CollectionBaseActivity.EXT_COLLECTION_VO_TO_SHOW));
				}else if(intent.hasExtra(CollectionBaseActivity.EXT_SELECT_COLLECTION_VO)){
					// A selection made in the detail screen is passed on to this screen's caller,
					// which also finishes this screen.
					returnSelectCollectionMessage((CollectionVO) intent.getSerializableExtra(CollectionBaseActivity.EXT_SELECT_COLLECTION_VO));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 发送消息到群组
	 * @param groupInfo
	 */
	private void sendMessageToGroup(GroupInfo groupInfo) {
		// Both the stored item and the group are required; otherwise nothing is sent.
		if (collectionVOToSend != null && groupInfo != null) {
			MessageVO msgVO = collectionVOToSend.createMsgVO();
			msgVO.getMessage().setMsgType(61);
			msgVO.getMessage().setMarkId(MinaUtils.generateUUID());
			msgVO.getMessage().setTarget(groupInfo.getId());
			// 发送消息
			sendMsg(msgVO);
		}
	}

	/**
	 * Wraps collectionVOToSend as a message of type 10 aimed at the user's id and sends it; a null
	 * item or user sends nothing.
	 */
	private void sendMessageToUser(ContactsUser user) {
		// 组装消息
		if (collectionVOToSend != null && user != null) {
			// 消息组装
			MessageVO messageVO = collectionVOToSend.createMsgVO();
			messageVO.getMessage().setMsgType(10);
			messageVO.getMessage().setMarkId(MinaUtils.generateUUID());
			// 设置消息发送目标
			messageVO.getMessage().setTarget(user.getUserId());
			sendMsg(messageVO);
		}
	}

	/**
	 * 发送消息
	 * @param messageVO
	 */
	private void sendMsg(MessageVO messageVO) {
		// The progress bar is hidden in both callbacks, so every send ends it whether it succeeds
		// or fails.
		showProgBar(R.string.send_progress);
		MessageDataManager.INSTANCE.sendMessage(messageVO, new MinaSendMsgCallbackCacheMgr.MinaSendMsgCallBack() {

			@Override
			public void onSuccess(Object responseObj) {
				hideProgBar();
				ToastUtils.sendSuccessVToast(R.string.message_send_success);
			}

			@Override
			public void onError(String errorMsg) {
				hideProgBar();
				ToastUtils.sendErrorVToast(errorMsg);
			}
		});
	}
}
