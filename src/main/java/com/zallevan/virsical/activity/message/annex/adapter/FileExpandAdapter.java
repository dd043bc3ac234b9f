/*
 * Feeds an expandable list in which each group is one AnnexList, shown with a fixed label chosen
 * by its annex type. Each child is one AnnexInfo file row with name, date, formatted size and an
 * icon picked from the URL extension. The group list is held by reference and swapped with
 * setAnnexs. When isMsg is set at construction, each child row also shows whether FileUtil.isFile
 * reports the file as present.
 */
package com.zallevan.virsical.activity.message.annex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.annex.AnnexInfo;
import com.zallevan.virsical.activity.message.annex.AnnexList;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class FileExpandAdapter extends BaseExpandableListAdapter {
	private List<AnnexList> annexs = new ArrayList<AnnexList>();
	/**
	 * Only getChild reads this flag, passing it to getTimeList.
	 */
	private boolean isLoad = false;
	/**
	 * Fixed at construction; turns on the download status text in child rows.
	 */
	private boolean isMsg = false;

	public List<AnnexList> getAnnexs() {
		return annexs;
	}

	public void setAnnexs(List<AnnexList> annexs) {
		// Stores the caller's list itself, so later changes to it show after notifyDataSetChanged;
		// null is allowed and yields zero groups.
		this.annexs = annexs;
	}

	public boolean isLoad() {
		return isLoad;
	}

	public void setIsLoad(boolean isLoad) {
		this.isLoad = isLoad;
	}

	private LayoutInflater mInflater;
	private Context context;

	public FileExpandAdapter(Context context, boolean _isMsg) {
		super();
		this.context = context;
		isMsg = _isMsg;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount() {
		return annexs != null ? annexs.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null list or an out-of-range group position counts as zero children rather than
		// throwing.
		if (annexs == null || annexs.size() <= groupPosition) {
			return 0;
		}
		if (annexs.get(groupPosition).getAnnexObjs() == null) {
			return 0;
		}
		return annexs.get(groupPosition).getAnnexObjs().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return annexs.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return annexs.get(groupPosition).getTimeList(isLoad).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so they shift when the list changes; hasStableIds returns false
		// to match.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent skips the parent's layout params; the holder caches the
			// lookups so recycled rows skip findViewById.
			convertView = mInflater.inflate(R.layout.activity_message_file_fragment_row, null);

			holder = new ViewHolder();
			holder.nametv = (TextView) convertView.findViewById(R.id.file_fragment_row_name);
			holder.roomIv = (ImageView) convertView.findViewById(R.id.file_fragment_row_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Types 1 to 5 map to fixed labels. Any other value leaves the label empty, which also
		// clears text left on a recycled view.
		int time = annexs.get(groupPosition).getAnnexType();
		String timeStr = "";
		switch (time) {
			case 1:
				timeStr = "今天";
				break;
			case 2:
				timeStr = "昨天";
				break;
			case 3:
				timeStr = "一周内";
				break;
			case 4:
				timeStr = "一周前";
				break;
			case 5:
				timeStr = "一月前";
				break;
			default:
				break;
		}
		holder.nametv.setText(timeStr);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_message_file_fragment_row1, null);

			holder = new ViewHolder();
			holder.fileNametv = (TextView) convertView.findViewById(R.id.file_fragment_child_row_name);
			holder.sizetv = (TextView) convertView.findViewById(R.id.file_fragment_child_row_size);
			holder.roomIv = (ImageView) convertView.findViewById(R.id.file_fragment_child_row_iv);
			holder.timetv = (TextView) convertView.findViewById(R.id.file_fragment_child_row_time);
			holder.statustv = (TextView) convertView.findViewById(R.id.file_fragment_child_row_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AnnexInfo childin = annexs.get(groupPosition).getAnnexObjs().get(childPosition);
		holder.fileNametv.setText(childin.getAnnexName());
		holder.timetv.setText(TimeUtil.getSimpleFullDateStr(childin.getCreateTime()));
		holder.sizetv.setText(convertStorage(childin.getAnnexSize()));
		// Only the text after the last dot is tested, with contains rather than equals, so '.docx'
		// gets the Word icon and '.xlsx' the Excel one. A URL with no dot gives an empty string
		// and the generic icon. Only the image branch lower-cases, so '.PDF' also falls through to
		// the generic icon.
		int dotIndex = childin.getAnnexUrl().lastIndexOf(".");
		String string = dotIndex >= 0 ? childin.getAnnexUrl().substring(dotIndex) : "";
		if (string.contains("doc")) {
			holder.roomIv.setImageResource(R.drawable.file_ico_word);
		}
		else if (string.contains("xls")) {
			holder.roomIv.setImageResource(R.drawable.file_ico_excel);
		}
		else if (string.contains("pdf")) {
			holder.roomIv.setImageResource(R.drawable.file_ico_pdf);
		}
		else if (string.contains("ppt")) {
			holder.roomIv.setImageResource(R.drawable.file_ico_ppt);
		}
		else if (string.contains("mp3")) {
			holder.roomIv.setImageResource(R.drawable.file_ico_music);
		}
		else if (string.contains("txt")) {
			holder.roomIv.setImageResource(R.drawable.file_ico_txt);
		}
		else if (string.toLowerCase().contains("jpg") || string.toLowerCase().contains("png") || string.toLowerCase().contains("jpeg")) {
			// images use the generic file icon
			holder.roomIv.setImageResource(R.drawable.file_ico_other);
		}
		else {
			holder.roomIv.setImageResource(R.drawable.file_ico_other);
		}
		// When isMsg is false the status view is never written, so it keeps its layout text.
		if (isMsg) {
			if (FileUtil.isFile(childin.getAnnexUrl(), (int) childin.getAnnexSize(), "")) {
				holder.statustv.setText("已下载");
			}
			else {
				holder.statustv.setText("未下载");
			}
		}
		return convertView;
	}

	/** 展示文件大小 */
	public String convertStorage(long storage) {
		// Units step by 1024, and values over 100 in the MB or KB range drop the decimal. For
		// example, 1536 gives 1.5 KB, 157286400 gives 150 MB and 500 gives 500 B. The default
		// locale picks the decimal separator.
		final long kb = 1024;
		final long mb = kb * 1024;
		final long gb = mb * 1024;
		if (storage >= gb) {
			return String.format("%.1f GB", (float) storage / gb);
		}
		else if (storage >= mb) {
			float f = (float) storage / mb;
			return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
		}
		else if (storage >= kb) {
			float f = (float) storage / kb;
			return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
		}
		else {
			return String.format("%d B", storage);
		}
	}

	/**
	 * Shared by both row layouts: group rows fill nametv and roomIv, while child rows fill the
	 * other text views and roomIv.
	 */
	public class ViewHolder {
		public ImageView roomIv;
		public TextView nametv;
		public TextView timetv;
		public TextView sizetv;
		public TextView fileNametv;
		public TextView statustv;
		public ImageView rootiv;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
