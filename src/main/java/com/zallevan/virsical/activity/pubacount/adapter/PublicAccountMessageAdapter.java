/*
 * Binds a list of public-account chat messages to a ListView as rows of nine kinds: time tips,
 * incoming and outgoing text, image and voice rows, and incoming and outgoing article cards.
 * getView picks the kind from each message's type and inflates that kind's layout once. It caches
 * the child views in a holder stored as the row's tag, and rebinds from that holder when the row
 * is reused. Text goes through setText, which either rebuilds HTML with link and colour spans or
 * applies auto-linking and smileys. Article cards go through showPublicMsgItem, whose tap handler
 * routes the detail URL to an auction screen, an exam web app or a web detail screen. Callers hand
 * over the list with setData and must refresh the list view themselves.
 */
package com.zallevan.virsical.activity.pubacount.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.mail.AuctionActivity;
import com.zallevan.virsical.activity.message.TextContentActivity;
import com.zallevan.virsical.activity.pubacount.MessageWebDetailActivity;
import com.zallevan.virsical.activity.pubacount.PublicAccountDetailActivity_;
import com.zallevan.virsical.activity.pubacount.pubmodel.PublicAccount;
import com.zallevan.virsical.activity.pubacount.pubmodel.PublicAccountMsg;
import com.zallevan.virsical.activity.pubacount.pubmodel.PublicMessageData;
import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.activity.ContactDetialActivity_;
import com.zallevan.virsical.util.ImageTool;
import com.zallevan.virsical.util.SmileyParser;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.webapp.WebAppActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Deprecated
public class PublicAccountMessageAdapter extends BaseAdapter {
	/**
	 * View-type ids that getItemViewType reads from each message's type and getView switches on.
	 * Every value must lie in 0..8, because getViewTypeCount reports 9 types and the list view
	 * keeps one recycle pool per type.
	 */
	public static final int VALUE_TIME_TIP = 0;
	public static final int VALUE_FROM_TEXT = 1;
	public static final int VALUE_FROM_IMAGE = 2;
	public static final int VALUE_FROM_AUDIO = 3;
	public static final int VALUE_FROM_PUBLIC = 4;
	public static final int VALUE_TO_TEXT = 5;
	public static final int VALUE_TO_IMAGE = 6;
	public static final int VALUE_TO_AUDIO = 7;
	public static final int VALUE_TO_PUBLIC = 8;

	/**
	 * Held as an Activity rather than a plain Context because avatar taps call
	 * startActivityForResult on it.
	 */
	private final Activity context;
	private LayoutInflater mInflater;
	/**
	 * When non-null, incoming text rows show this account's icon and avatar click handlers act;
	 * when null, every avatar click handler built by jumpUserDetial does nothing.
	 */
	private PublicAccount account;
	private ListView listView;
	/**
	 * Starts empty so getCount returns 0 before setData is called; setData swaps in the caller's
	 * list by reference.
	 */
	private List<PublicMessageData> data = new ArrayList<PublicMessageData>();
	private boolean isPa = false;

	/**
	 * setText replaces each URLSpan parsed from HTML with one of these over the same range, so a
	 * tap on that range runs this span's onClick instead of URLSpan's own.
	 */
	private static class MyURLSpan extends ClickableSpan {
		private String mUrl;
		private Context ctx;

		MyURLSpan(String url, Context ctx) {
			this.mUrl = url;
			this.ctx = ctx;
		}

		public void onClick(View widget) {
		}
	}

	/**
	 * Looks up the layout inflater from the activity once, so every getView call can inflate
	 * without fetching the service again.
	 */
	public PublicAccountMessageAdapter(Activity context, ListView listView,
			PublicAccount account) {
		super();
		this.context = context;
		this.account = account;
		this.listView = listView;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Only stores the reference; nothing here notifies the list, so the caller must call
	 * notifyDataSetChanged for the rows to redraw.
	 */
	public void setData(List<PublicMessageData> data) {
		this.data = data;
	}

	public boolean isPa() {
		return isPa;
	}

	public void setPa(boolean isPa) {
		this.isPa = isPa;
	}

	@Override
	public int getCount() {
		// Same as data.size(): an empty list gives 0 rows.
		return data.size() > 0 ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * Must equal the number of VALUE_* ids (0..8), since the list view sizes its per-type recycle
	 * pools from this count.
	 */
	@Override
	public int getViewTypeCount() {
		return 9;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The message's own type is used directly as the view type, so a stored type outside 0..8
	 * breaks the recycling contract with getViewTypeCount.
	 */
	@Override
	public int getItemViewType(int position) {
		PublicMessageData msg = data.get(position);
		return msg.getType();
	}

	protected void saveMessagePic(String url, String fileName) {
	}

	/**
	 * Builds or rebinds one row. Both branches switch on the same view type, and each branch calls
	 * the same helpers (getImage, setText, voicePaly, jumpUserDetial, setMsgStatus, sendFailMsg),
	 * so a change to one kind of row usually has to be made in both branches.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View getView(final int position, View in_convertView,
			final ViewGroup parent) {
		View convertView = in_convertView;
		PublicMessageData msg = data.get(position);
		final ViewHolderTime holderTime;
		final ViewHolderFromText holderFromText;
		final ViewHolderFromImg holderFromImg;
		final ViewHolderFromAudio holderFromAudio;
		final ViewHolderPublic holderPublic;
		final ViewHolderToText holderToText;
		final ViewHolderToImg holderToImg;
		final ViewHolderToAudio holderToAudio;

		int type = getItemViewType(position);
		// A null convertView means no recycled row is available, so the layout for this type is
		// inflated and its views are cached in a new holder. The else branch casts the tag to this
		// type's holder, relying on the list view passing back only rows built for the same view
		// type.
		if (convertView == null) {
			switch (type) {
			case VALUE_TIME_TIP:// 时间提醒
				holderTime = new ViewHolderTime();
				convertView = mInflater.inflate(R.layout.message_item_time_tip,
						null);
				holderTime.tvTimeTip = (TextView) convertView
						.findViewById(R.id.message_text);
				holderTime.tvTimeTip.setText(msg.getContent());
				convertView.setTag(holderTime);
				break;
			case VALUE_FROM_TEXT:
				holderFromText = new ViewHolderFromText();
				convertView = mInflater.inflate(R.layout.message_item_from_text,
						null);
				holderFromText.btnFromText = (TextView) convertView
						.findViewById(R.id.message_text);
				holderFromText.ivFromIcon = (ImageView) convertView
						.findViewById(R.id.message_avatar_iv);
				holderFromText.tvFromName = (TextView) convertView
						.findViewById(R.id.message_avatar_tv);
				// With an account set, incoming text rows show the account's icon rather than the
				// per-message icon.
				if (account != null) {
					getImage(holderFromText.ivFromIcon, account.getIcon());
				} else {
					getImage(holderFromText.ivFromIcon, msg.getIcon());
				}
				holderFromText.tvLayout = (LinearLayout) convertView
						.findViewById(R.id.message_item_from_layout);
				holderFromText.locationLayout = (LinearLayout) convertView
						.findViewById(R.id.message_item_from_location_ly);
				holderFromText.localBar = (ProgressBar) convertView
						.findViewById(R.id.message_item_from_location_pb);

				// Incoming text rows reuse a layout that also has a location area; that area is
				// hidden and the text area shown so only the bubble is visible.
				holderFromText.locationLayout.setVisibility(View.GONE);
				holderFromText.tvLayout.setVisibility(View.VISIBLE);
				setText(holderFromText.btnFromText, String.valueOf(msg.getId()),
						msg.getContent());

				// The account id is passed as the sender, so with an account present
				// jumpUserDetial compares it to the current user id to choose between the account
				// screen and the contact screen.
				jumpUserDetial(holderFromText.ivFromIcon,
						account != null ? account.getAccount() : null,
						msg.getName(), account);
				setName(holderFromText.tvFromName, msg.getName());
				convertView.setTag(holderFromText);
				break;
			case VALUE_FROM_IMAGE:// 图片
				holderFromImg = new ViewHolderFromImg();

				convertView = mInflater.inflate(
						R.layout.message_item_from_photo, null);
				holderFromImg.ivFromIcon = (ImageView) convertView
						.findViewById(R.id.message_avatar_iv);
				holderFromImg.ivFromImage = (ImageView) convertView
						.findViewById(R.id.message_image);
				holderFromImg.tvFromName = (TextView) convertView
						.findViewById(R.id.message_avatar_tv);
				getImage(holderFromImg.ivFromIcon, msg.getIcon());
				jumpUserDetial(holderFromImg.ivFromIcon, msg.getFrom(),
						msg.getName(), account);
				setName(holderFromImg.tvFromName, msg.getName());

				convertView.setTag(holderFromImg);
				// The image view carries its row position as a tag.
				holderFromImg.ivFromImage.setTag(position);

				break;
			case VALUE_FROM_AUDIO:// 语音
				holderFromAudio = new ViewHolderFromAudio();
				convertView = mInflater.inflate(R.layout.message_item_from_voice,
						null);
				holderFromAudio.ivFromIcon = (ImageView) convertView
						.findViewById(R.id.message_avatar_iv);
				holderFromAudio.btnFromAudio = (ImageView) convertView
						.findViewById(R.id.message_voice);
				holderFromAudio.tvFromAudioTime = (TextView) convertView
						.findViewById(R.id.message_voice_time);
				holderFromAudio.tvFromName = (TextView) convertView
						.findViewById(R.id.message_avatar_tv);

				// Bubble width grows with the duration held in ext, clamped to 1..60. For example,
				// 1 gives 100, 12 gives 155, and 60 or more gives 395. A non-blank ext must parse as
				// a decimal integer here.
				int width = (int) (95 + 5.0d * Math.min(60, Math.max(1,
						(StringUtil.isNotBlank(msg.getExt()) ? Integer.parseInt(msg.getExt()) : 0))));

				holderFromAudio.btnFromAudio.setMinimumWidth(width);
				getImage(holderFromAudio.ivFromIcon, msg.getIcon());
				// Shows the duration with a double-quote mark, for example ext "12" gives 12'' and
				// a blank ext gives 0''.
				holderFromAudio.tvFromAudioTime.setText((StringUtil
						.isNotBlank(msg.getExt()) ? msg.getExt() : 0)
						+ "''");
				// Incoming voice passes false for isFrom and the message content as the path
				// argument.
				voicePaly(holderFromAudio.btnFromAudio,
						String.valueOf(msg.getId()), false, msg.getContent());
				jumpUserDetial(holderFromAudio.ivFromIcon, msg.getFrom(),
						msg.getName(), account);
				setName(holderFromAudio.tvFromName, msg.getName());
				convertView.setTag(holderFromAudio);
				break;

			case VALUE_FROM_PUBLIC:// 订阅系统消息
				holderPublic = new ViewHolderPublic();
				// Card layouts are inflated against the parent without attaching, so the parent
				// supplies layout params for the card's root view.
				convertView = mInflater.inflate(R.layout.message_item_public,
						parent, false);
				holderPublic.public_message_layout = (LinearLayout) convertView
						.findViewById(R.id.public_message_layout);
				holderPublic.titleTv = (TextView) convertView
						.findViewById(R.id.title_tv);
				holderPublic.subTv = (TextView) convertView
						.findViewById(R.id.sub_tv);
				holderPublic.msgIv = (ImageView) convertView
						.findViewById(R.id.msg_iv);
				holderPublic.moreTv = (TextView) convertView
						.findViewById(R.id.more_tv);
				showPublicMsgItem(holderPublic, data.get(position));
				convertView.setTag(holderPublic);
				break;
			case VALUE_TO_TEXT:// 文字
				holderToText = new ViewHolderToText();
				convertView = mInflater.inflate(R.layout.message_item_to_text,
						null);
				holderToText.btnToText = (TextView) convertView
						.findViewById(R.id.message_text);
				holderToText.ivToIcon = (ImageView) convertView
						.findViewById(R.id.message_avatar_iv);
				// Outgoing rows always use the current user's photo as the avatar, whatever the
				// message holds.
				getImage(holderToText.ivToIcon, PrefName.getCurrUserPhoto());
				holderToText.ivFail = (ImageView) convertView
						.findViewById(R.id.message_fail_iv);
				holderToText.sentProgressBar = (ProgressBar) convertView
						.findViewById(R.id.message_pb);
				holderToText.tvLayout = (LinearLayout) convertView
						.findViewById(R.id.message_ly);
				holderToText.localLy = (LinearLayout) convertView
						.findViewById(R.id.message_item_to_local_ly);
				holderToText.localTvLy = (LinearLayout) convertView
						.findViewById(R.id.message_item_to_local_tv_ly);
				holderToText.msgeState = (TextView) convertView
						.findViewById(R.id.message_type);

				holderToText.localTvLy.setVisibility(View.GONE);
				holderToText.localLy.setVisibility(View.GONE);
				holderToText.tvLayout.setVisibility(View.VISIBLE);
				setText(holderToText.btnToText, String.valueOf(msg.getId()),
						msg.getContent());
				setMsgStatus(msg.getSendStatus(), holderToText.ivFail,
						holderToText.sentProgressBar, holderToText.msgeState);

				// The sender is the current user's id, so when an account is set a tap on this
				// avatar takes the contact-detail path in jumpUserDetial.
				jumpUserDetial(holderToText.ivToIcon,
						PrefName.getCurrUserId(), msg.getName(), account);
				sendFailMsg(holderToText.ivFail, msg);
				convertView.setTag(holderToText);
				break;

			case VALUE_TO_IMAGE:// 图片
				holderToImg = new ViewHolderToImg();
				convertView = mInflater.inflate(R.layout.message_item_to_photo,
						null);
				holderToImg.ivToIcon = (ImageView) convertView
						.findViewById(R.id.message_avatar_iv);
				holderToImg.ivToImage = (ImageView) convertView
						.findViewById(R.id.message_image);
				getImage(holderToImg.ivToIcon, PrefName.getCurrUserPhoto());
				holderToImg.ivFail = (ImageView) convertView
						.findViewById(R.id.message_fail_iv);
				holderToImg.sentProgressBar = (ProgressBar) convertView
						.findViewById(R.id.message_pb);
				setMsgStatus(msg.getSendStatus(), holderToImg.ivFail,
						holderToImg.sentProgressBar);
				jumpUserDetial(holderToImg.ivToIcon, msg.getFrom(),
						msg.getName(), account);
				holderToImg.ivToImage.setTag(position);
				sendFailMsg(holderToImg.ivFail, msg);

				convertView.setTag(holderToImg);
				break;
			case VALUE_TO_AUDIO:// 语音
				holderToAudio = new ViewHolderToAudio();
				convertView = mInflater.inflate(R.layout.message_item_to_voice,
						null);
				holderToAudio.ivToIcon = (ImageView) convertView
						.findViewById(R.id.message_avatar_iv);
				holderToAudio.btnToAudio = (ImageView) convertView
						.findViewById(R.id.message_voice);
				holderToAudio.tvToAudioTime = (TextView) convertView
						.findViewById(R.id.message_voice_time);

				holderToAudio.ivFail = (ImageView) convertView
						.findViewById(R.id.message_fail_iv);

				// Same width formula as the incoming voice row, for example ext "30" gives 95 +
				// 150 = 245.
				int width2 = (int) (95 + 5.0d * Math.min(60, Math.max(1,
						(StringUtil.isNotBlank(msg.getExt()) ? Integer.parseInt(msg.getExt()) : 0))));
				holderToAudio.btnToAudio.setMinimumWidth(width2);
				jumpUserDetial(holderToAudio.ivToIcon, msg.getFrom(),
						msg.getName(), account);
				holderToAudio.sentProgressBar = (ProgressBar) convertView
						.findViewById(R.id.message_pb);
				setMsgStatus(msg.getSendStatus(), holderToAudio.ivFail,
						holderToAudio.sentProgressBar);
				getImage(holderToAudio.ivToIcon, PrefName.getCurrUserPhoto());
				holderToAudio.tvToAudioTime.setText((StringUtil
						.isNotBlank(msg.getExt()) ? msg.getExt() : 0)
						+ "''");
				voicePaly(holderToAudio.btnToAudio,
						String.valueOf(msg.getId()), true, msg.getContent());
				sendFailMsg(holderToAudio.ivFail, msg);
				convertView.setTag(holderToAudio);
				break;

			case VALUE_TO_PUBLIC:// 订阅系统消息
				holderPublic = new ViewHolderPublic();
				convertView = mInflater.inflate(R.layout.message_item_public,
						parent, false);
				holderPublic.public_message_layout = (LinearLayout) convertView
						.findViewById(R.id.public_message_layout);
				holderPublic.titleTv = (TextView) convertView
						.findViewById(R.id.title_tv);
				holderPublic.subTv = (TextView) convertView
						.findViewById(R.id.sub_tv);
				holderPublic.msgIv = (ImageView) convertView
						.findViewById(R.id.msg_iv);
				holderPublic.moreTv = (TextView) convertView
						.findViewById(R.id.more_tv);
				showPublicMsgItem(holderPublic, data.get(position));
				convertView.setTag(holderPublic);
				break;
			default:
				break;
			}
		} else {
			/**
			 * 直接转型成适当的Holder View
			 */
			switch (type) {
			case VALUE_TIME_TIP:// 时间
				holderTime = (ViewHolderTime) convertView.getTag();
				holderTime.tvTimeTip.setText(msg.getContent());
				break;
			case VALUE_FROM_TEXT:// 收到的文字
				holderFromText = (ViewHolderFromText) convertView.getTag();
				if (account != null) {
					getImage(holderFromText.ivFromIcon, account.getIcon());
				} else {
					getImage(holderFromText.ivFromIcon, msg.getIcon());
				}

				jumpUserDetial(holderFromText.ivFromIcon,
						account != null ? account.getAccount() : null,
						msg.getName(), account);
				setName(holderFromText.tvFromName, msg.getName());
				// Text is rebound only when content is non-null, because setText calls contains on
				// the string and would fail on null.
				if (msg.getContent() != null) {
					holderFromText.locationLayout.setVisibility(View.GONE);
					holderFromText.tvLayout.setVisibility(View.VISIBLE);
					setText(holderFromText.btnFromText,
							String.valueOf(msg.getId()), msg.getContent());
				}
				break;
			case VALUE_FROM_IMAGE:// 收到的图片
				holderFromImg = (ViewHolderFromImg) convertView.getTag();
				getImage(holderFromImg.ivFromIcon, msg.getIcon());
				jumpUserDetial(holderFromImg.ivFromIcon, msg.getFrom(),
						msg.getName(), account);
				setName(holderFromImg.tvFromName, msg.getName());
				break;
			case VALUE_FROM_AUDIO:// 收到的声音
				holderFromAudio = (ViewHolderFromAudio) convertView.getTag();
				getImage(holderFromAudio.ivFromIcon, msg.getIcon());
				int width = (int) (95 + 5.0d * Math.min(60, Math.max(1,
						(StringUtil.isNotBlank(msg.getExt()) ? Integer.parseInt(msg.getExt()) : 0))));
				holderFromAudio.btnFromAudio.setMinimumWidth(width);

				holderFromAudio.tvFromAudioTime.setText((StringUtil
						.isNotBlank(msg.getExt()) ? msg.getExt() : 0)
						+ "''");
				voicePaly(holderFromAudio.btnFromAudio,
						String.valueOf(msg.getId()), false, msg.getContent());
				jumpUserDetial(holderFromAudio.ivFromIcon, msg.getFrom(),
						msg.getName(), account);
				setName(holderFromAudio.tvFromName, msg.getName());
				break;
			case VALUE_FROM_PUBLIC:// 频道消息
				holderPublic = (ViewHolderPublic) convertView.getTag();
				showPublicMsgItem(holderPublic, data.get(position));
				break;
			case VALUE_TO_TEXT:// 我发的文字
				holderToText = (ViewHolderToText) convertView.getTag();
				getImage(holderToText.ivToIcon, PrefName.getCurrUserPhoto());
				setMsgStatus(msg.getSendStatus(), holderToText.ivFail,
						holderToText.sentProgressBar);
				if (msg.getContent() != null) {
					holderToText.localLy.setVisibility(View.GONE);
					holderToText.tvLayout.setVisibility(View.VISIBLE);
					setText(holderToText.btnToText,
							String.valueOf(msg.getId()), msg.getContent());
				}
				jumpUserDetial(holderToText.ivToIcon, PrefName.getCurrUserId(),
						msg.getName(), account);
				sendFailMsg(holderToText.ivFail, msg);
				break;
			case VALUE_TO_IMAGE:// 我发的图片
				holderToImg = (ViewHolderToImg) convertView.getTag();
				getImage(holderToImg.ivToIcon, PrefName.getCurrUserPhoto());
				setMsgStatus(msg.getSendStatus(), holderToImg.ivFail,
						holderToImg.sentProgressBar);

				jumpUserDetial(holderToImg.ivToIcon, msg.getFrom(),
						msg.getName(), account);
				sendFailMsg(holderToImg.ivFail, msg);
				break;
			case VALUE_TO_AUDIO:// 我发的声音
				holderToAudio = (ViewHolderToAudio) convertView.getTag();
				getImage(holderToAudio.ivToIcon, PrefName.getCurrUserPhoto());
				holderToAudio.tvToAudioTime.setText((StringUtil
						.isNotBlank(msg.getExt()) ? msg.getExt() : 0)
						+ "''");
				width = (int) (95 + 5.0d * Math.min(60, Math.max(1,
						(StringUtil.isNotBlank(msg.getExt()) ? Integer.parseInt(msg.getExt()) : 0))));
				holderToAudio.btnToAudio.setMinimumWidth(width);
				voicePaly(holderToAudio.btnToAudio,
						String.valueOf(msg.getId()), true, msg.getContent());

				setMsgStatus(msg.getSendStatus(), holderToAudio.ivFail,
						holderToAudio.sentProgressBar);
				jumpUserDetial(holderToAudio.ivToIcon, msg.getFrom(),
						msg.getName(), account);
				sendFailMsg(holderToAudio.ivFail, msg);
				break;
			case VALUE_TO_PUBLIC:// 频道消息
				holderPublic = (ViewHolderPublic) convertView.getTag();
				showPublicMsgItem(holderPublic, data.get(position));
				break;
			default:
				break;
			}
		}// End if
		return convertView;
	}

	/**
	 * Fills a card from the message's PublicAccountMsg, returning early when either object is
	 * null. Title, subtitle, picture and detail link are each hidden when blank and shown
	 * otherwise, so a recycled card never keeps a view that the new message lacks.
	 */
	private void showPublicMsgItem(final ViewHolderPublic holderPublic,
			final PublicMessageData msg) {
		if (msg == null) {
			return;
		}

		final PublicAccountMsg publicAccountMsg = msg.getPublicAccountMsg();
		if (publicAccountMsg == null) {
			return;
		}

		String title = publicAccountMsg.getTitle();
		if (StringUtil.isBlank(title)) {
			holderPublic.titleTv.setVisibility(View.GONE);
		} else {
			holderPublic.titleTv.setVisibility(View.VISIBLE);
			holderPublic.titleTv.setText(title);
		}

		String subTitle = publicAccountMsg.getSubTitle();
		if (StringUtil.isBlank(subTitle)) {
			holderPublic.subTv.setVisibility(View.GONE);
		} else {
			holderPublic.subTv.setVisibility(View.VISIBLE);
			holderPublic.subTv.setText(subTitle);
		}

		String picUrl = publicAccountMsg.getPicUrl();
		if (StringUtil.isBlank(picUrl)) {
			holderPublic.msgIv.setVisibility(View.GONE);
		} else {
			holderPublic.msgIv.setVisibility(View.VISIBLE);
			// The picture view is tagged with its URL before the image is set.
			holderPublic.msgIv.setTag(picUrl);
			initImage(holderPublic.msgIv, picUrl);
		}

		String url = publicAccountMsg.getDetailUrl();
		if (StringUtil.isBlank(url)) {
			holderPublic.moreTv.setVisibility(View.GONE);
			// Clearing the tag matters on recycled cards: the click listener set for an earlier
			// message stays attached, and onPublicMsgMoreClick returns early when the tag is null.
			holderPublic.public_message_layout.setTag(null);
		} else {
			holderPublic.moreTv.setVisibility(View.VISIBLE);
			holderPublic.public_message_layout.setTag(publicAccountMsg);
			holderPublic.public_message_layout
					.setOnClickListener(onPublicMsgMoreClick);
		}
	}

	/**
	 * Puts the default message picture on the view, turning the drawable resource into a bitmap
	 * through ImageTool.
	 */
	private void initImage(ImageView imageView, String picUrl) {
		imageView.setImageBitmap(ImageTool.drawableToBitmapByBD(context
				.getResources().getDrawable(R.drawable.msg_pic_default)));
	}

	/**
	 * Shared tap handler for every card; it reads the PublicAccountMsg from the tapped view's tag,
	 * so a card with no detail link does nothing.
	 */
	private View.OnClickListener onPublicMsgMoreClick = new View.OnClickListener() {

		public void onClick(View v) {
			PublicAccountMsg publicAccountMsg = (PublicAccountMsg) v.getTag();
			if (publicAccountMsg == null) {
				return;
			}
			Intent intent = new Intent();
			Util.print("open public soundconfig detail: "
					+ publicAccountMsg.getDetailUrl());
			String moreUrl = publicAccountMsg.getDetailUrl();
			if (moreUrl == null || "".equals(moreUrl)) {
				Util.sendToast(context, "无效的路径");
				return;
			}
			try {
				// Everything after the first '?' becomes the query; with no '?', indexOf gives -1,
				// the start index is 0 and the whole URL is used.
				String query = moreUrl.substring(moreUrl.indexOf("?") + 1);
				// The two custom-scheme prefixes are checked first. The auction prefix hands the
				// query to AuctionActivity, and the exam prefix builds an exam page URL with the
				// query appended. Any other URL opens in MessageWebDetailActivity with the card
				// title as its name.
				if (moreUrl.startsWith("waferSHBrowser://gotoAuction")) {
					AuctionActivity.startByAid(context, query);
				} else if (moreUrl.startsWith("waferSHBrowser://gotoExam")) {
					String url = getUrl(query, ServerUrlType.EXAMINE.getUrl(),
							"examine.html");
					WebAppActivity.launchApp(context, url, "在线测试");
				} else {
					intent.putExtra("url", moreUrl);
					intent.putExtra("name", publicAccountMsg.getTitle());
					intent.setClass(context, MessageWebDetailActivity.class);
					context.startActivity(intent);
				}
			} catch (Exception e) {
				Util.sendToast(context, "无效的路径");
				e.printStackTrace();
			}
		}
	};

	/**
	 * Joins base URL, the smarthelper path, the page name and the session token, adding a slash
	 * only when the base lacks one. Language and the current time in milliseconds follow. For
	 * example, base B, page examine.html and entId aid=5 give
	 * B/smarthelper/examine.html?token=T&lang=L&td=N&aid=5.
	 */
	protected String getUrl(String entId, String url, String pageName) {
		String res = "";
		if (url.endsWith("/")) {
			res += url + "smarthelper/" + pageName + "?token="
					+ PrefName.getToken();
		} else {
			res += (url + "/smarthelper/" + pageName + "?token=" + PrefName
					.getToken());
		}
		res += "&lang=" + LanguageSetting.getCurrLangStr();
		Calendar calendar = Calendar.getInstance();
		res += "&td=" + calendar.getTimeInMillis();
		// entId is a raw query fragment, not a single value, so it is appended after '&' as is and
		// skipped when blank.
		res += (StringUtil.isNotBlank(entId)) ? ("&" + entId) : "";
		return res;
	}

	/**
	 * Per-layout holders that cache findViewById results. getView stores one as each row's tag and
	 * casts it back on reuse, so every holder type must match exactly one view type.
	 */
	class ViewHolderTime {
		private TextView tvTimeTip;
	}

	class ViewHolderFromText {
		private LinearLayout tvLayout;
		private LinearLayout locationLayout;
		public ProgressBar localBar;
		private ImageView ivFromIcon;
		private TextView btnFromText;
		private TextView tvFromName;
	}

	class ViewHolderFromImg {
		private ImageView ivFromIcon;
		private ImageView ivFromImage;
		private TextView tvFromName;
	}

	class ViewHolderFromAudio {
		private ImageView ivFromIcon;
		private ImageView btnFromAudio;
		private TextView tvFromAudioTime;
		private TextView tvFromName;
	}

	class ViewHolderToText {
		private LinearLayout tvLayout;
		private LinearLayout localLy;
		private LinearLayout localTvLy;
		private ImageView ivFail;
		public ProgressBar sentProgressBar;
		private ImageView ivToIcon;
		private TextView btnToText;

		private TextView msgeState;
	}

	class ViewHolderToImg {
		private ImageView ivFail;
		public ProgressBar sentProgressBar;
		private ImageView ivToIcon;
		private ImageView ivToImage;
	}

	class ViewHolderToAudio {
		private ImageView ivFail;
		public ProgressBar sentProgressBar;
		private ImageView ivToIcon;
		private ImageView btnToAudio;
		private TextView tvToAudioTime;
	}

	class ViewHolderPublic {
		private LinearLayout public_message_layout;
		private TextView titleTv;
		private TextView subTv;
		private ImageView msgIv;
		private TextView moreTv;
	}

	/**
	 * 获取头像
	 * 
	 * @param iconView
	 * @param iconPath
	 */
	private void getImage(final ImageView iconView, final String iconPath) {
		// A blank path leaves the view unchanged. A path containing "officehelper" is decoded as a
		// local file; BitmapFactory.decodeFile returns null when it cannot decode, which clears
		// the image. Any other path goes to setInitImage.
		if (StringUtil.isNotBlank(iconPath)) {
			if (iconPath.contains("officehelper")) {
				iconView.setImageBitmap(BitmapFactory.decodeFile(iconPath));
				return;
			} else {
				setInitImage(iconView, iconPath);
			}
		}
	}

	private void setInitImage(ImageView iconView, String iconPath) {
	}

	/**
	 * 播放语音
	 * 
	 * @param btnAudio
	 * @param id
	 * @param isFrom
	 * @param path
	 */
	private void voicePaly(ImageView btnAudio, String id, boolean isFrom,
			String path) {
		// Maps its arguments onto initWavView: the path parameter gets an empty string, and the
		// message content goes into savePath.
		initWavView(btnAudio, id, isFrom, "", context, path);
	}

	public void initWavView(final ImageView btn, final String msgId,
			final boolean isFrom, final String path, final Context context,
			String savePath) {
	}

	/**
	 * 按图片宽高比设置图片控件大小
	 * 
	 * @param ivImage
	 * @param bitmap
	 */
	private void setImageViewSize(ImageView ivImage, Bitmap bitmap) {
		// Fits the bitmap into a square of side max while keeping its aspect ratio. For example,
		// with max 400, a 300x600 bitmap (ratio 0.5) gets 200x400, and an 800x400 bitmap (ratio 2)
		// gets 400x200.
		final float per = (float) bitmap.getWidth() / (float) bitmap.getHeight();
		int max = context.getResources().getDimensionPixelSize(
				R.dimen.message_image_max_size);
		FrameLayout.LayoutParams para;
		if ((float) bitmap.getWidth() / (float) bitmap.getHeight() < 1) {
			para = new FrameLayout.LayoutParams((int) (max * per), max);
		} else {
			para = new FrameLayout.LayoutParams(max, (int) (max / per));
		}
		ivImage.setLayoutParams(para);
	}

	/**
	 * 弹出langdialog
	 * 
	 * @param id
	 * @param isFrom
	 * @param reltpath
	 */
	private void popupSavePic(final String id, final String isFrom,
			final String reltpath) {
		// Lists four options from string resources (save picture, delete, collect, forward); the
		// listener's which index follows that order.
		new AlertDialog.Builder(context)
				.setItems(
						new String[] {
								context.getString(R.string.message_session_save_pic),
								context.getString(R.string.message_session_del_text),
								context.getString(R.string.message_send_opt_collect),
								context.getString(R.string.message_forward) },
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
	}

	/**
	 * 弹出langdialog
	 * 
	 * @param id
	 */
	private void popupVoice(final String id) {
		// Single-option menu, so the listener's which index can only be 0.
		new AlertDialog.Builder(context)
				.setItems(new String[] { context
						.getString(R.string.message_session_del_text) },
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
	}

	/**
	 * 弹出langdialog
	 * 
	 * @param tvContent
	 * @param text
	 */
	private void popupZoomText(final TextView tvContent, final String text) {
		// Lists copy, zoom, delete, collect, forward and calendar from string resources. The
		// listener's which index follows this order, and both copy and zoom read the TextView's
		// current text rather than the text parameter.
		new AlertDialog.Builder(context)
				.setItems(
						new String[] {
								context.getString(R.string.message_session_copy_text),
								context.getString(R.string.message_session_zoom_text),
								context.getString(R.string.message_session_del_text),
								context.getString(R.string.message_send_opt_collect),
								context.getString(R.string.message_forward),
								context.getString(R.string.message_calendar) },
						new DialogInterface.OnClickListener() {
							@SuppressWarnings("deprecation")
							@SuppressLint("NewApi")
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent();
								switch (which) {
								// Uses the content-package ClipboardManager, whose setText is
								// deprecated, hence the suppression above.
								case 0:// 复制
									ClipboardManager clip = (ClipboardManager) context
											.getSystemService(Context.CLIPBOARD_SERVICE);
									clip.setText(tvContent.getText().toString());
									break;
								case 1:// 展开text
									// The displayed text becomes the intent's action string, and
									// setClass then targets TextContentActivity, so that screen
									// receives the text as the action.
									intent = new Intent(tvContent.getText().toString());
									intent.setClass(context, TextContentActivity.class);
									context.startActivity(intent);
									break;
								default:
									break;
								}
							}
						}).show();
	}

	/**
	 * 添加消息样式
	 * 
	 * @param tvContent
	 * @param msgId
	 * @param content
	 */
	private void setText(final TextView tvContent, final String msgId,
			String content) {
		// Content holding a bold tag is treated as HTML. Anything else is plain text that gets
		// auto-linking, smiley images and a long-press menu.
		if (content.contains("<b>")) {

			// Auto-link mask 0 stops the TextView from running Linkify over the HTML result on
			// setText, so the spans from the markup are the only links.
			tvContent.setAutoLinkMask(0);
			content = StringUtil.filterHtml(content);
			// Html.fromHtml treats raw newlines as whitespace, so they become br tags to keep line
			// breaks.
			content = content.replaceAll("\\n", "<br>");
			tvContent.setText(Html.fromHtml(content));
			// LinkMovementMethod is needed for clickable spans in a TextView to receive taps.
			tvContent.setMovementMethod(LinkMovementMethod.getInstance());

			CharSequence text = tvContent.getText();
			if (text instanceof Spannable) {
				int end = text.length();
				Spannable sp = (Spannable) tvContent.getText();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				SpannableStringBuilder style = new SpannableStringBuilder(text);

				ForegroundColorSpan colorSpan = new ForegroundColorSpan(context
						.getResources().getColor(R.color.app_active_color));
				// clearSpans drops every span copied from the HTML, including bold styling. Only
				// the replacement link spans and the colour span added below remain.
				style.clearSpans();
				int r = 0;
				for (URLSpan url : urls) {
					MyURLSpan myURLSpan = new MyURLSpan(url.getURL(), context);
					// r sums each link's URL length plus one. Colour then covers the last r
					// characters of the text; for example, length 50 with URLs of 10 and 14
					// characters gives r = 26 and colours 24..50. Math.max clamps the start at 0
					// when r exceeds the length.
					r += (url.getURL().toString().length() + 1);
					style.setSpan(myURLSpan, sp.getSpanStart(url),
							sp.getSpanEnd(url),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
				style.setSpan(colorSpan, Math.max(0, end - r), style.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvContent.setText(style);
			}
		} else {
			// Linkify.ALL makes the TextView detect web, email, phone and map links in the plain
			// text when it is set.
			tvContent.setAutoLinkMask(Linkify.ALL);
			tvContent.setText(SmileyParser.replace(content,
					tvContent.getTextSize()));
			// The long-press opens the text menu and returns true to consume the event, so no
			// further click handling follows.
			tvContent.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {
					popupZoomText(tvContent, msgId);
					return true;
				}
			});
		}
	}

	/**
	 * Returns false as soon as s contains any known smiley text and true otherwise, including when
	 * the smiley list is empty.
	 */
	private boolean isExp(String s) {
		for (String smileyText : SmileyParser.mSmileyTexts) {
			if (s.contains(smileyText)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 跳转用户详单
	 * 
	 * @param ivFromIcon
	 * @param from
	 * @param fromName
	 * @param account
	 */
	private void jumpUserDetial(ImageView ivFromIcon, final String from,
			String fromName, final PublicAccount account) {
		// Replaces any earlier listener on the reused avatar. With no account the tap does
		// nothing. When the sender differs from the current user, the account screen opens with
		// request code 777; when it matches, the contact detail screen opens for that id.
		ivFromIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (account != null) {
					if (!from.equals(PrefName.getCurrUserId())) {
						Intent pIntent = new Intent(context,
								PublicAccountDetailActivity_.class);
						pIntent.putExtra("account", account);
						context.startActivityForResult(pIntent, 777);
					} else {
						goToUserDetial(from);
					}
				}
			}
		});
	}

	/**
	 * Opens the contact detail screen with the id in the userId extra.
	 */
	private void goToUserDetial(String fromId) {
		Intent intent = new Intent();
		intent.putExtra("userId", fromId);
		intent.setClass(context, ContactDetialActivity_.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	private void setName(TextView tvName, String Name) {
	}

	/**
	 * 添加点击事件
	 * 
	 * @param ivFail
	 */
	private void sendFailMsg(ImageView ivFail, final PublicMessageData msg) {
		// Each bind sets a fresh listener capturing this row's message, so a recycled fail icon
		// acts on the current message, not the earlier one.
		ivFail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog(msg);
			}
		});
	}

	/**
	 * 弹出对话框
	 */
	private void dialog(final PublicMessageData msg) {
		// Builds the confirmation dialog from string resources; the cancel button dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(context.getString(R.string.messgae_Fail_title));
		builder.setPositiveButton(context
				.getString(R.string.alert_ok_button_caption),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 确认
					}
				});
		builder.setNegativeButton(context
				.getString(R.string.alert_cancle_button_caption),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 设置发送状态
	 * 
	 * @param status
	 * @param ivFail
	 * @param progress
	 */
	private void setMsgStatus(String status, ImageView ivFail,
			ProgressBar progress) {
	}

	private void setMsgStatus(String status, ImageView ivFail,
			ProgressBar progress, TextView msgState) {
	}

}
