/*
 * Feeds a RecyclerView with DocDownload rows followed by one footer row that shows the load-more
 * state. Binding a row picks an icon from the document type, builds the download URL from the
 * server URL plus the document URL, and registers a FileDownLoad progress listener for that URL.
 * The callbacks update the status icon, the size text, the progress ring and the ring's tag (1
 * while running, 2 while waiting). The ring's click handler reads that tag to cancel or start the
 * download. When a download finishes, the item is saved with state 3 and dropped from the list.
 * Several callbacks cast the context to DocmentActivity, so the adapter must be built with that
 * activity.
 */
package com.zallevan.virsical.idoc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.DocDownload;
import com.zallevan.virsical.R;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.idoc.activity.DocmentActivity;
import com.zallevan.virsical.idoc.intface.MyItemClickListener;
import com.zallevan.virsical.idoc.intface.MyItemLongClickListener;
import com.zallevan.virsical.approve.util.BindFootView;
import com.zallevan.virsical.idoc.util.DocDownLoadUtil;
import com.zallevan.virsical.approve.util.FootViewHolder;
import com.zallevan.virsical.idoc.view.RoundProgressBar;
import com.zallevan.virsical.mydownload.FileDownLoad;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static int TYPE_ITEM = 0;// 普通Item View
    private final static int TYPE_FOOTER = 1;// 底部FootView
    private LayoutInflater mInflater;
    /**
     * setLists stores the caller's list itself, so removals on download finish also change the
     * caller's list.
     */
    private List<DocDownload> lists = new ArrayList<>();
    private MyItemClickListener itemClickListener;// 点击事件
    private MyItemLongClickListener itemLongClickListener;// 长按事件
    /**
     * Passed to BindFootView when the footer binds; it changes only through changeMoreStatus.
     */
    private int load_more_status = 0;

    private Context context;

    public DocDownloadAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        if (viewType == TYPE_ITEM) {
            // Inflated without a parent, so the row's root layout params from XML are not applied
            // against the RecyclerView.
            View view = mInflater.inflate(R.layout.fragment_docment_download_list_row, null);
            final ViewHolder viewHolder = new ViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The tag holds the position set in onBindViewHolder, boxed as an Integer.
                        itemClickListener.onItemClick(v, (int) v.getTag());
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(v, (int) v.getTag());
                    }
                    // Returning false leaves the long press unconsumed, so the plain click
                    // listener can also fire when the finger lifts.
                    return false;
                }
            });
            return viewHolder;
        } else if (viewType == TYPE_FOOTER) {
            View view = mInflater.inflate(R.layout.item_more, null);
            return new FootViewHolder(view);
        }
        // Any view type other than the two constants yields no holder.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;

            // Refreshed on each bind so the click listeners report the row's current position.
            viewHolder.itemView.setTag(position);
            final DocDownload docInfo = lists.get(position);
            viewHolder.tv_file_name.setText(docInfo.getDocName());

            // Stays the generic icon when the type is blank or matches none of the checks below.
            int res = R.mipmap.icon_other;
            if (StringUtil.isNotBlank(docInfo.getDocType())) {
                switch (docInfo.getDocType()) {
                    case "PDF":
                        res = R.mipmap.icon_pdf;
                        break;
                    case "WORD":
                        res = R.mipmap.icon_word;
                        break;
                    case "EXCEL":
                        res = R.mipmap.icon_excel;
                        break;
                    case "PPT":
                        res = R.mipmap.icon_ppt;
                        break;
                    case "M4V":
                        res = R.mipmap.icon_video;
                        break;
                    default:
                        // This is a substring test on the joined list, so "jpeg" matches as
                        // "JPEG", and so does any fragment such as "PS".
                        if ("JPG,PNG,BMP,GIF,JPEG,TIFF,PSD,SWF,SVG".contains(docInfo.getDocType().toUpperCase())) {
                            res = R.mipmap.icon_pic;
                        }
                        break;
                }
            }

            // Resets a recycled holder to the waiting state (2) before the new download's events
            // arrive.
            viewHolder.roundProgressBar.setTag(2);
            // Kept on the holder so each callback can compare the event URL with the URL now
            // bound. Events from a listener left over from an earlier binding carry the old URL
            // and are ignored.
            viewHolder.downloadUrl = PrefName.getServerUrl() + docInfo.getDocUrl();
            FileDownLoad.requestUpdateProgress(viewHolder.downloadUrl, new FileDownLoad.OnDownloadUpdateListener() {
                @Override
                public void downloadAdded(String s) {
                    if (s.equals(viewHolder.downloadUrl)) {
                        viewHolder.iv_status.setBackgroundResource(R.mipmap.icon_wait);
                        viewHolder.roundProgressBar.setTag(2);
                        ((DocmentActivity) context).docmentFragment.docDownLoadFragment.setStartOrFinish();
                    }
                }

                @Override
                public void downloadStart(String s) {
                    if (s.equals(viewHolder.downloadUrl)) {
                        viewHolder.iv_status.setBackgroundResource(R.mipmap.icon_pause);
                        viewHolder.roundProgressBar.setTag(1);
                    }
                }

                @Override
                public void progressUpdate(String s, int i) {
                    if (s.equals(viewHolder.downloadUrl)) {
                        // Shows bytes done over total from the percentage, with integer division;
                        // for example, size 2048 at 50 gives "1024/2048".
                        viewHolder.tv_file_size.setText(docInfo.getDocSize().intValue() * i / 100 + "/" + docInfo.getDocSize());
                        viewHolder.roundProgressBar.setProgress(i);
                        viewHolder.iv_status.setBackgroundResource(R.mipmap.icon_pause);
                        viewHolder.roundProgressBar.setTag(1);
                    }
                }

                @Override
                public void downloadFinish(String s, File file) {
                    if (s.equals(viewHolder.downloadUrl)) {

                        // Marks the item finished and saves it before removing it, then rebinds
                        // every row because positions shift.
                        docInfo.setState(3);
                        DocDownLoadUtil.updateState(docInfo);
                        lists.remove(docInfo);
                        notifyDataSetChanged();

                        // Clears the ring so the holder does not show a full ring when it is
                        // reused for another item.
                        viewHolder.roundProgressBar.setProgress(0);
                        ((DocmentActivity) context).docmentFragment.docDownLoadFragment.setStartOrFinish();
                    }
                }

                @Override
                public void downloadFinishError(String s, String s1) {
                    // Unlike the other callbacks, this one has no URL check, so the toast and the
                    // fragment update run whatever URL failed.
                    ToastUtils.sendErrorVToast(s1);
                    ((DocmentActivity) context).docmentFragment.docDownLoadFragment.setStartOrFinish();
                }


                @Override
                public void downloadCancel(String s) {
                    if (s.equals(viewHolder.downloadUrl)) {
                        viewHolder.iv_status.setBackgroundResource(R.mipmap.icon_wait);
                        viewHolder.roundProgressBar.setTag(2);
                        ((DocmentActivity) context).docmentFragment.docDownLoadFragment.setStartOrFinish();
                    }
                }
            });

            // Set on every bind whatever the actual download state; the progress callbacks replace
            // it once events arrive.
            viewHolder.iv_status.setBackgroundResource(R.mipmap.icon_wait);

            viewHolder.iv_file.setImageResource(res);

            viewHolder.roundProgressBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String downloadPath = PrefName.getServerUrl() + docInfo.getDocUrl();
                    // Tag 1 means a download is running, so a tap cancels it; otherwise the file
                    // is saved as name.type in the document download folder.
                    if ((Integer) viewHolder.roundProgressBar.getTag() == 1) {
                        FileDownLoad.cancelDownload(downloadPath);
                    } else {
                        FileDownLoad.downloadFile(downloadPath, docInfo.getDocName() + "." + docInfo.getDocType(), FileUtil.getIdocDownloadPath(), false, true, false);
                    }
                }
            });

        } else if (holder instanceof FootViewHolder) {
            // The footer shows whatever status was last passed to changeMoreStatus.
            BindFootView.onBindFootView((FootViewHolder) holder, load_more_status);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so an empty list still yields a single footer row.
        return lists.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer; for example, with 3 items the count is 4 and position 3
        // is the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Does not notify the RecyclerView; the caller must request a refresh after replacing the
     * list.
     */
    public void setLists(List<DocDownload> lists) {
        this.lists = lists;
    }


    // 点击事件接口
    public void setOnItemClickListener(MyItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(MyItemLongClickListener itemClickListener) {
        this.itemLongClickListener = itemClickListener;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_file_name;
        public TextView tv_file_size;
        public RoundProgressBar roundProgressBar;
        public ImageView iv_file;
        public ImageView iv_status;
        public String downloadUrl;

        public ViewHolder(View v) {
            super(v);
            this.tv_file_name = (TextView) v.findViewById(R.id.tv_file_name);
            this.tv_file_size = (TextView) v.findViewById(R.id.tv_file_size);
            this.roundProgressBar = (RoundProgressBar) v.findViewById(R.id.roundProgressBar);
            this.iv_file = (ImageView) v.findViewById(R.id.iv_file);
            this.iv_status = (ImageView) v.findViewById(R.id.iv_status);
        }
    }

    /**
     * Refreshes the whole list, not just the footer, whenever the load-more status changes.
     */
    public void changeMoreStatus(int status) {
        load_more_status = status;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move when items are removed after a finished
        // download.
        return position;
    }
}
