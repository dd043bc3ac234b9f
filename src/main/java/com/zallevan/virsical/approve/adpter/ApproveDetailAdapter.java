/*
 * Shows reply rows. Each ReplyComment shows the operator's avatar from the contacts cache, then
 * one of two layouts depending on its replay type. Type 0 is an evaluation with remark and time.
 * Any other type is a titled reply with remark, time, an image grid and an attachment list. Each
 * ViewHolder creates its own MsgImaeAdapter and FileListAdapter once per inflated row and fills
 * them again on every bind. Attachments arrive in docUrl as a JSON object that maps file names to
 * URLs, and cutFileName turns it into FileAttachment items. Tapping an image opens
 * ImagePagerActivity at that index, and tapping an attachment opens its URL with ACTION_VIEW.
 */
package com.zallevan.virsical.approve.adpter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.ImagePagerActivity;
import com.zallevan.virsical.approve.bean.FileAttachment;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.protocol.result.ReplyComment;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.view.NoScrollGridView;
import com.zallevan.virsical.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApproveDetailAdapter extends BaseAdapter {
	/**
	 * May be null; getCount then reports 0 rows. getItem would still throw on a null list.
	 */
	private List<ReplyComment> mList;
	private Activity mContext;
	/**
	 * Shared by all rows and replaced on each reply bind and by cutFileName, so it only holds the
	 * list built most recently.
	 */
	private List<FileAttachment> attachments;
	private ListView listView;

	public ApproveDetailAdapter(Activity mContext, List<ReplyComment> mList, ListView listView) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		if (mList != null) {
			return mList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_log_detail_list_row, null);
			viewHolder = new ViewHolder();
			viewHolder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gv_logdetail_list_img);
			viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			viewHolder.listView = (NoScrollListView) convertView.findViewById(R.id.lv_logdetail_list_accessory);
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_pingjia_time = (TextView) convertView.findViewById(R.id.tv_pingjia_time);
			viewHolder.tv_pingjia = (TextView) convertView.findViewById(R.id.tv_pingjia);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			// The child adapters belong to the inflated row and are reused when the row is
			// recycled; only their data changes per bind.
			viewHolder.imaeAdapter = new MsgImaeAdapter(mContext);
			viewHolder.gridView.setAdapter(viewHolder.imaeAdapter);
			viewHolder.fileAdapte = new FileListAdapter(mContext);
			viewHolder.listView.setAdapter(viewHolder.fileAdapte);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ContactsUser contactsUser = ContactsCacheManager.getInstance()
				.getContactById(mList.get(position).getOperator());
		// 展示头像
		PicassoUtil.displayPhoto(viewHolder.iv_img, contactsUser);
		// 0为评价
		final int replyType = mList.get(position).getReplayType();
		// Hidden views use INVISIBLE rather than GONE, so they keep their space in the row layout.
		// Any non-zero type shows the name, content and time views.
		if (replyType == 0) {
			viewHolder.tv_pingjia_time.setVisibility(View.VISIBLE);
			viewHolder.tv_content.setVisibility(View.INVISIBLE);
			viewHolder.tv_time.setVisibility(View.INVISIBLE);
			viewHolder.tv_name.setVisibility(View.INVISIBLE);
			viewHolder.tv_pingjia.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tv_content.setVisibility(View.VISIBLE);
			viewHolder.tv_time.setVisibility(View.VISIBLE);
			viewHolder.tv_name.setVisibility(View.VISIBLE);
			viewHolder.tv_pingjia.setVisibility(View.INVISIBLE);
			viewHolder.tv_pingjia_time.setVisibility(View.INVISIBLE);
		}

		if (replyType == 0) {
			// Evaluation rows pass empty lists so that images and files left over from a recycled
			// reply row are cleared.
			ArrayList<String> stringList = new ArrayList<String>();
			ArrayList<FileAttachment> fileList = new ArrayList<FileAttachment>();
			// 行数 大于 3行的时候 截取3行
			ellipsizeLines(viewHolder.tv_pingjia);
			viewHolder.tv_pingjia.setText(mList.get(position).getRemark());
			// Same-day times show a today prefix plus TimeUtil.getShiJian; older ones use
			// getDateTimeStr. Reply rows use getDateTime instead.
			viewHolder.tv_pingjia_time.setText(
					TimeUtil.isSameDate(System.currentTimeMillis(), mList.get(position).getOperateTime())
							? "今天  " + TimeUtil.getShiJian(mList.get(position).getOperateTime())
							: TimeUtil.getDateTimeStr(mList.get(position).getOperateTime()));
			viewHolder.imaeAdapter.setObjects(stringList);
			viewHolder.imaeAdapter.notifyDataSetChanged();
			viewHolder.fileAdapte.setObjects(fileList);
			viewHolder.fileAdapte.notifyDataSetChanged();
		} else {
			ArrayList<String> stringList = new ArrayList<String>();
			attachments = new ArrayList<FileAttachment>();
			viewHolder.tv_name.setText(mList.get(position).getTitle());
			viewHolder.tv_content.setText(mList.get(position).getRemark());
			viewHolder.tv_time
					.setText(TimeUtil.isSameDate(System.currentTimeMillis(), mList.get(position).getOperateTime())
							? "今天  " + TimeUtil.getShiJian(mList.get(position).getOperateTime())
							: TimeUtil.getDateTime(mList.get(position).getOperateTime()));
			// A null image list is replaced by an empty one, which still clears the grid of a
			// recycled row.
			if (mList.get(position).getImags() != null) {
				stringList = mList.get(position).getImags();
				viewHolder.imaeAdapter.setObjects(stringList);
				viewHolder.imaeAdapter.notifyDataSetChanged();
			} else {
				viewHolder.imaeAdapter.setObjects(stringList);
				viewHolder.imaeAdapter.notifyDataSetChanged();
			}
			// A non-blank docUrl is parsed into attachments. A blank one gives the fresh empty
			// list, so old files do not stay visible.
			if (StringUtil.isNotBlank(mList.get(position).getDocUrl())) {
				viewHolder.fileAdapte.setObjects(cutFileName(mList.get(position).getDocUrl()));
				viewHolder.fileAdapte.notifyDataSetChanged();
			} else {
				viewHolder.fileAdapte.setObjects(attachments);
				viewHolder.fileAdapte.notifyDataSetChanged();
			}
		}

		// Set again on every bind so it reads the images of the row now bound. It sends the whole
		// URL list and the index of the tapped image.
		viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int imageIndex, long id) {
				Intent intent = new Intent(mContext, ImagePagerActivity.class);
				intent.putExtra("image_urls", mList.get(position).getImags());
				intent.putExtra("image_index", imageIndex);
				mContext.startActivity(intent);
			}
		});

		viewHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Here position is the index of the tapped attachment in fileAdapte and hides the row
			// position from the outer method.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Uri uri = Uri.parse(((FileAttachment) viewHolder.fileAdapte.getItem(position)).getUrl());
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				mContext.startActivity(it);
			}
		});

		return convertView;
	}

	/**
	 * 省略显示
	 * 
	 * @param textView
	 */
	private void ellipsizeLines(final TextView textView) {
		// After the next layout, text longer than three lines is cut at the end of the third line minus
		// three characters and "..." is appended. For example, a line end of 60 keeps 57
		// characters plus "...".
		textView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			// Runs once for the next layout change after it is registered.
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
				// Removed before setText because setting the shorter text causes another layout,
				// which would otherwise run the truncation again.
				v.removeOnLayoutChangeListener(this);
				// getLineEnd(2) is the character offset just after the third line, because line
				// numbers start at 0.
				if (textView.getLineCount() > 3) {
					// 第三行最后显示字的位置
					int lineEndIndex = textView.getLayout().getLineEnd(2);
					// 截取前三行 + ...
					String text = textView.getText().subSequence(0, lineEndIndex - 3) + "...";
					textView.setText(text);
				}
			}
		});
	}

	/**
	 * 将文件名和地址split
	 */
	private List<FileAttachment> cutFileName(String docUrl) {
		// The JSON keys become document names and the values become URLs; values that are not
		// strings are stored using toString. For example, {"plan.pdf":"u1"} gives one attachment
		// named plan.pdf with URL u1, in whatever order the parsed map iterates.
		Map<?, ?> map = JSONUtils.fromJson(docUrl, Map.class);
		attachments = new ArrayList<>();
		for (Map.Entry<?, ?> obj : map.entrySet()) {
			FileAttachment file = new FileAttachment();
			file.setDocName(obj.getKey().toString());
			file.setUrl(obj.getValue().toString());
			attachments.add(file);
		}
		return attachments;
	}

	/**
	 * Kept as each inflated row's tag so that views and child adapters are looked up only once.
	 */
	private class ViewHolder {
		private ImageView iv_img;
		private NoScrollListView listView;
		private TextView tv_content, tv_name, tv_pingjia, tv_pingjia_time, tv_time;
		private NoScrollGridView gridView;
		private MsgImaeAdapter imaeAdapter;
		private FileListAdapter fileAdapte;
	}
}
