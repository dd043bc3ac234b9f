/*
 * Renders collected items as list rows. getView inflates collection_list_row only when no recycled
 * view is given, caches its child views in a ViewHolder stored as the row's tag, and passes the
 * item at that position to holderView. holderView hides every content area and clears the link
 * tag, fills the sender header, then switches on the item's content type to reveal the matching
 * content area: text, image, video thumbnail, the article/link card, or the shared "other" card
 * used for files, voice and location. The adapter reads the caller's list live, so the caller must
 * call notifyDataSetChanged after changing it.
 */
package com.zallevan.virsical.activity.message.collection.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.collection.bean.CollectionVO;
import com.zallevan.virsical.activity.message.file.FileIconHelper;
import com.zallevan.virsical.message.UrlMessageLoader;
import com.zallevan.virsical.model.UrlMessageResult;
import com.zallevan.virsical.util.AESUtil;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.SmileyParser;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.Util;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * List owned by the caller and read directly on every bind; getCount treats null as empty,
	 * while getView indexes it by position.
	 */
	private List<CollectionVO> mCollectionVOs;

	public CollectionAdapter(Context context, List<CollectionVO> collectionVOs) {
		mContext = context;
		mCollectionVOs = collectionVOs;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mCollectionVOs == null ? 0 : mCollectionVOs.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are looked up only for a fresh row. A recycled row reuses the holder from
		// its tag, so each bind must reset all view state, which hideAllContent does.
		if (convertView == null) {
			// attachToRoot is false so the list, not the inflater, adds the row while parent still
			// supplies the layout params.
			convertView = mInflater.inflate(R.layout.collection_list_row,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.senderIconIv = (ImageView) convertView
					.findViewById(R.id.sender_photo_iv);
			viewHolder.senderNameTv = (TextView) convertView
					.findViewById(R.id.sender_name_tv);
			viewHolder.senderDateTv = (TextView) convertView
					.findViewById(R.id.date_tv);
			viewHolder.textContentTv = (TextView) convertView
					.findViewById(R.id.text_content_tv);
			viewHolder.imageContentIv = (ImageView) convertView
					.findViewById(R.id.image_content_iv);
			viewHolder.videoPlayIv = (ImageView) convertView
					.findViewById(R.id.playIv);
			viewHolder.articleLy = (RelativeLayout) convertView
					.findViewById(R.id.article_layout);
			viewHolder.articleIv = (ImageView) convertView
					.findViewById(R.id.article_image);
			viewHolder.articleTitleTv = (TextView) convertView
					.findViewById(R.id.article_name_tv);
			viewHolder.articleInfoTv = (TextView) convertView
					.findViewById(R.id.article_info_tv);
			viewHolder.otherLy = (RelativeLayout) convertView
					.findViewById(R.id.other_layout);
			viewHolder.otherIv = (ImageView) convertView
					.findViewById(R.id.other_image);
			viewHolder.otherTitleTv = (TextView) convertView
					.findViewById(R.id.other_name_tv);
			viewHolder.otherInfoTv = (TextView) convertView
					.findViewById(R.id.other_info_tv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.holderView(mCollectionVOs.get(position));
		return convertView;
	}

	/**
	 * Holds one row's child views. articleLy and otherLy are cards shared by several content
	 * types, so each show method sets the info line's text and visibility itself rather than
	 * relying on an earlier bind.
	 */
	private class ViewHolder {

		private ImageView senderIconIv;
		private TextView senderNameTv;
		private TextView senderDateTv;
		private TextView textContentTv;
		private ImageView imageContentIv;
		private ImageView videoPlayIv;
		private RelativeLayout articleLy;
		private ImageView articleIv;
		private TextView articleTitleTv;
		private TextView articleInfoTv;
		private RelativeLayout otherLy;
		private ImageView otherIv;
		private TextView otherTitleTv;
		private TextView otherInfoTv;

		private void holderView(CollectionVO collectionVO) {
			// Reset first, because a recycled row may still show the previous item's content area
			// or carry its link tag.
			hideAllContent();
			if (collectionVO != null)
				showTitleViews(collectionVO.getCollectionItem().getSenderPic(),
						collectionVO.getCollectionItem().getSenderName(), collectionVO.getCollectionItem().getTimestamp());
			// Plain, action and applink items share the text view. Types with no case leave the
			// row showing only its header.
			switch (collectionVO.getContentType()) {
			case TEXT_PLAIN:
			case ACTION:
			case APPLINK:
				showTextContent(collectionVO.getCollectionItem().getContent());
				break;
			case TEXT_CYBER_AES:
				// The encrypted text type is decrypted with AESUtil before it reaches the text
				// view.
				showTextContent(AESUtil.Decrypt(collectionVO.getCollectionItem().getContent()));
				break;
			case PIC:
				showPicContent(collectionVO);
				break;
			case VIDEO:
				showVideo(collectionVO);
				break;
			case ARTICLE:
				showArticle(collectionVO);
				break;
			case ANCHOR:
				showLink(collectionVO);
				break;
			case ANNEX:
				showAnnexMsg(collectionVO);
				break;
			case WAV:
				showWavMsg(collectionVO);
				break;
			case LOCATION:
				showLocationMsg(collectionVO);
				break;
			default:
				break;
			}
		}

		/**
		 * Location reuses the other card with the place icon and the address as title; the info
		 * line is hidden because location has no second line.
		 */
		private void showLocationMsg(
				CollectionVO collectionVO) {
			otherLy.setVisibility(View.VISIBLE);
			otherIv.setImageResource(R.drawable.icon_place);
			otherTitleTv.setText(collectionVO.getLocationAddress());
			otherInfoTv.setVisibility(View.GONE);
		}

		private void showWavMsg(CollectionVO collectionVO) {
			otherLy.setVisibility(View.VISIBLE);
			otherIv.setImageResource(R.drawable.icon_voice);
			otherTitleTv.setText(R.string.collection_detail_title_wav);
			// The info line is the duration followed by the localized seconds unit, e.g. a
			// duration of 12 gives "12" directly followed by that unit string.
			otherInfoTv.setText(collectionVO.getWavDuration() + mContext.getString(R.string.time_unit_second));
			otherInfoTv.setVisibility(View.VISIBLE);
		}

		private void showAnnexMsg(CollectionVO collectionVO) {
			otherLy.setVisibility(View.VISIBLE);
			FileIconHelper.setIcon(otherIv,
					collectionVO.getAnnexUrl());
			otherTitleTv.setText(collectionVO.getAnnexName());
			// The info line is the extension taken from the file name, a space, then the size
			// formatted by Util.convertStorage.
			otherInfoTv.setText(Util
					.getExtFromFilename(collectionVO.getAnnexName())
					+ " "
					+ Util.convertStorage(collectionVO.getAnnexSize()));
			otherInfoTv.setVisibility(View.VISIBLE);
		}

		private void showArticle(CollectionVO collectionVO) {
			articleLy.setVisibility(View.VISIBLE);
			// A blank preview URL sets the default picture, so a recycled row never keeps an
			// earlier item's image.
			if (StringUtil.isBlank(collectionVO
					.getArticleContentPicPre())) {
				articleIv.setImageResource(R.drawable.msg_pic_default);
			} else {
				PicassoUtil.displayImage(articleIv,
						collectionVO.getArticleContentPicPre());
			}
			articleTitleTv
					.setText(collectionVO.getArticleTitle());
			articleInfoTv.setVisibility(View.GONE);
		}

		/**
		 * Link card: shows the URL as the info line, tags the card with the item id, then asks
		 * UrlMessageLoader for preview data. Whatever loadUrlInfo returns, possibly null, is drawn
		 * at once. The callback may arrive after the row has been recycled, so it draws only if
		 * the card's tag still equals this item's id.
		 */
		private void showLink(final CollectionVO collectionVO) {
			articleLy.setVisibility(View.VISIBLE);
			articleInfoTv.setText(collectionVO.getLinkUrl());
			articleInfoTv.setVisibility(View.VISIBLE);
			articleLy.setTag(collectionVO.getCollectionItem().getId());
			UrlMessageResult.UrlInfo info = UrlMessageLoader.loadUrlInfo(collectionVO.getCollectionItem().getContent(), new UrlMessageLoader.OnGetUrlInfo() {

				@Override
				public void onGet(UrlMessageResult.UrlInfo info) {
					try {
						// hideAllContent sets the tag to null and a later showLink sets another
						// id, so either makes a late callback return without drawing.
						if (!collectionVO.getCollectionItem().getId().equals(articleLy.getTag())) {
							return;
						}
					} catch (Exception e) {
						return;
					}
					showUrlInfo(collectionVO, info);
				}
			});
			showUrlInfo(collectionVO, info);
		}

		/**
		 * Null info means no preview data is available: the web icon and the raw content are shown
		 * as image and title.
		 */
		private void showUrlInfo(final CollectionVO collectionVO, UrlMessageResult.UrlInfo info) {
			if (info == null) {
				articleIv.setImageResource(R.drawable.icon_web);
				articleTitleTv.setText(collectionVO.getCollectionItem().getContent());
			} else {
				PicassoUtil.displayImageOriginalSize(articleIv, info.getImg());
				articleTitleTv.setText(info.getDes());
			}
		}

		private void showPicContent(CollectionVO collectionVO) {
			PicassoUtil.displayImageOriginalSize(imageContentIv,
					collectionVO.getPicPre());
			imageContentIv.setVisibility(View.VISIBLE);
		}

		private void showVideo(CollectionVO collectionVO) {
			// Video rows show the thumbnail in the same image view as pictures, plus the play
			// overlay.
			PicassoUtil.displayImageOriginalSize(imageContentIv,
					collectionVO.getVideoPic());
			imageContentIv.setVisibility(View.VISIBLE);
			videoPlayIv.setVisibility(View.VISIBLE);
		}

		private void showTitleViews(String senderPicString,
				String senderName, long time) {
			PicassoUtil.displayPhoto(senderIconIv, senderPicString);
			senderNameTv.setText(senderName);
			// A timestamp of 0 leaves the date empty instead of formatting it.
			senderDateTv.setText(time == 0 ? "" : TimeUtil.getMsgListDisplayDate(time));
		}

		private void showTextContent(String text) {
			// The text goes through SmileyParser together with the view's current text size before
			// it is set.
			textContentTv.setText(SmileyParser.replace(text,textContentTv.getTextSize()));
			textContentTv.setVisibility(View.VISIBLE);
		}

		/**
		 * Every content area a show method can reveal is hidden here, so each bind starts from the
		 * same state.
		 */
		private void hideAllContent() {
			textContentTv.setVisibility(View.GONE);
			imageContentIv.setVisibility(View.GONE);
			videoPlayIv.setVisibility(View.GONE);
			articleLy.setVisibility(View.GONE);
			// Clearing the tag stops a pending link-preview callback from an earlier bind from
			// drawing into this row.
			articleLy.setTag(null);
			otherLy.setVisibility(View.GONE);
		}
	}
}
