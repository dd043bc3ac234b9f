/*
 * Shows a list of documents and folders in a RecyclerView, followed by one footer row that
 * displays the load-more status. Each document row shows a name, a type icon and, in choose mode,
 * a check mark, plus a marker that appears unless a downloaded local record has the same URL as
 * the item. Tapping a row's more icon opens a dialog that offers a download, or a re-download and
 * mail option when the local record's URL matches. A download saves a record when it is queued,
 * marks the record state 3 when it finishes, sends the "action_downloading" broadcast and rebinds
 * the list.
 */
package com.zallevan.virsical.idoc.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.DocDownload;
import com.zallevan.virsical.R;
import com.zallevan.virsical.approve.util.FeedDialog;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.idoc.intface.MyItemClickListener;
import com.zallevan.virsical.idoc.model.DocInfo;
import com.zallevan.virsical.idoc.model.send.SendMailInfo;
import com.zallevan.virsical.approve.util.BindFootView;
import com.zallevan.virsical.idoc.util.DocDownLoadUtil;
import com.zallevan.virsical.approve.util.FootViewHolder;
import com.zallevan.virsical.mydownload.FileDownLoad;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.VSelectDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_FOOTER = 1;
    public static final int LIST_TYPE = 0;
    public static final int UPDATE_TYPE = 1;
	private LayoutInflater mInflater;
	/**
	 * Replaced by reference in setLists; the item count is always this size plus one footer.
	 */
	private List<DocInfo> lists = new ArrayList<>();
	private MyItemClickListener itemClickListener;
	private Context context;
	/**
	 * Passed to BindFootView each time the footer is bound; changeMoreStatus updates it and
	 * rebinds.
	 */
	private int load_more_status = 0;
	/**
	 * LIST_TYPE and UPDATE_TYPE run the same binding; any other value skips the check mark and
	 * download marker setup.
	 */
	private int selectType;
	/**
	 * In choose mode rows show a check icon instead of the more button; it is reset to false after
	 * a mail is sent successfully.
	 */
	private boolean isChoose;
	
	public void setSelectType(int selectType){
		this.selectType = selectType;
	}

	/**
	 * Does not rebind rows, so the caller must notify the adapter to see the change.
	 */
	public void setChoose(boolean choose) {
		isChoose = choose;
	}

    public DocListAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_file, iv_more, iv_type,iv_check;
        public TextView tv_file_name;

        public ViewHolder(View view) {
            super(view);
            tv_file_name = (TextView) view.findViewById(R.id.tv_file_name);
            iv_type = (ImageView) view.findViewById(R.id.iv_type);
            iv_more = (ImageView) view.findViewById(R.id.iv_more);
            iv_check = (ImageView) view.findViewById(R.id.iv_check);
            iv_file = (ImageView) view.findViewById(R.id.iv_file);
        }
    }
    

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        if (viewType == TYPE_ITEM) {
            // The click handler reads the row position from the view tag that onBindViewHolder
            // sets, so the tag must be set before any click.
            View itemView = mInflater.inflate(R.layout.fragment_docment_list_row, null);
            ViewHolder viewHolder = new ViewHolder(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener from setOnItemClickListener must be set before a row is tapped,
					// since it is called directly.
					itemClickListener.onItemClick(v, (Integer) v.getTag());
				}
			});
            return viewHolder;
        }
        else if(viewType == TYPE_FOOTER){
            View view = mInflater.inflate(R.layout.item_more, null);
            return new FootViewHolder(view);
        }
       
		// getItemViewType only returns TYPE_ITEM or TYPE_FOOTER, so this path is not reached
		// through the adapter.
		return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
    	
    	if(holder instanceof ViewHolder){
    		ViewHolder viewHolder = (ViewHolder) holder;
    		// Stores the current position so the shared click listener knows which item was tapped
    		// after views are recycled.
    		viewHolder.itemView.setTag(position);
    		final DocInfo docInfo = lists.get(position);
    		if(selectType == LIST_TYPE){
    			setChooseType(viewHolder, docInfo);
    			checkDownloadFile(docInfo, viewHolder);
    		}else if(selectType == UPDATE_TYPE){
    			setChooseType(viewHolder, docInfo);
    			checkDownloadFile(docInfo, viewHolder);
    		}
    		viewHolder.tv_file_name.setText(docInfo.getName());
    		// Starts as 0 for a file or 1 for a category, then is reused to hold the drawable
    		// resource id for iv_file.
    		int type = 0;
    		if ((docInfo.getType()).equals("category")) {
    			type = 1;
    		}
    		switch (type) {
    		case 0:
				// For files, the more button follows choose mode again, after setChooseType
				// already set it.
				viewHolder.iv_more.setVisibility(isChoose ? View.GONE : View.VISIBLE);
				type = R.mipmap.icon_other;
				switch (docInfo.getDocType()) {
				case "PDF":
					type = R.mipmap.icon_pdf;
					break;
				case "WORD":
					type = R.mipmap.icon_word;
					break;
				case "EXCEL":
					type = R.mipmap.icon_excel;
					break;
				case "PPT":
					type = R.mipmap.icon_ppt;
					break;

				case "M4V":
					type = R.mipmap.icon_video;
					break;
				default:
					// The upper-cased type is matched as a substring of this comma list, so "jpeg"
					// and "PNG" both get the picture icon.
					if ("JPG,PNG,BMP,GIF,JPEG,TIFF,PSD,SWF,SVG".contains(docInfo
							.getDocType().toUpperCase())) {
						type = R.mipmap.icon_pic;
					}
					break;
				}
				break;
			case 1:
				type = R.mipmap.icon_folder;
				// Folders hide both the download marker and the more button, overriding what
				// setChooseType and checkDownloadFile set.
				viewHolder.iv_type.setVisibility(View.GONE);
				viewHolder.iv_more.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			viewHolder.iv_file.setImageResource(type);
    		
    		viewHolder.iv_more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Uses queryById, which looks up any record for the id, while
					// checkDownloadFile uses queryByIdIsDownload.
					if (!docInfo.getType().equals("category")) {
						DocDownload docDownload = DocDownLoadUtil.queryById(docInfo.getdId());
						if (docDownload != null) {
							// A differing URL means the stored copy no longer matches the listed
							// document, so only a fresh download is offered.
							if (!docDownload.getDocUrl().equals(docInfo.getDocUrl())) {
								popupNew(docInfo);
							} else {
								popReDownload(docInfo);
							}
						} else {
							popupNew(docInfo);
						}
					}
				}
			});
    	} else if(holder instanceof FootViewHolder){
    		FootViewHolder footViewHolder = (FootViewHolder) holder;
    		BindFootView.onBindFootView(footViewHolder, load_more_status);
    	}
    }
    
	/**
	 * Shows the not-downloaded marker when no downloaded record exists or its URL differs. It
	 * hides the marker only when the URLs are equal.
	 */
	private void checkDownloadFile(DocInfo docInfo, ViewHolder holder) {
		DocDownload docDownload = DocDownLoadUtil.queryByIdIsDownload(docInfo.getdId());
		if (docDownload != null) {
			if (!docDownload.getDocUrl().equals(docInfo.getDocUrl())) {
				holder.iv_type.setBackgroundResource(R.mipmap.icon_unload);
				holder.iv_type.setVisibility(View.VISIBLE);
			} else {
				holder.iv_type.setVisibility(View.GONE);
				
			}
		} else {
			holder.iv_type.setBackgroundResource(R.mipmap.icon_unload);
			holder.iv_type.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Index 0 is the file title and does nothing, 1 re-downloads and 2 opens the mail dialog.
	 */
	private void popReDownload(final DocInfo docInfo) {
		new VSelectDialog.Builder(context).setItems(
				new String[] { docInfo.getName() + "." + docInfo.getDocType(),
						context.getString(R.string.idoc_re_download) + "(" + docInfo.getDocSize()
								+ "kb)",context.getString(R.string.idoc_send_mail) },
				null, new VSelectDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						switch (i) {
						case 1:
							downloadFileAndSendBroadcast(docInfo);
							break;
						case 2:
							mailFile(docInfo);
							break;
						}
					}
				}).show();
	}

	/**
	 * Offers only the title at index 0, which is ignored, and the download at index 1.
	 */
	private void popupNew(final DocInfo docInfo) {
		new VSelectDialog.Builder(context).setItems(
				new String[] { docInfo.getName() + "." + docInfo.getDocType(),
						context.getString(R.string.idoc_download)+" (" + docInfo.getDocSize() + "kb)" }, null,
				new VSelectDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						switch (i) {
						case 0:
							break;
						case 1:
							downloadFileAndSendBroadcast(docInfo);
							break;
						}
					}
				}).show();
	}

	private void downloadFileAndSendBroadcast(final DocInfo docInfo) {
		// Removes any existing download entry keyed by the full URL, the server URL plus the
		// document URL, so a new download can start.
		FileDownLoad.deleteDownload(PrefName.getServerUrl() + docInfo.getDocUrl());
		final DocDownload docDownload = new DocDownload();
		docDownload.setDocUrl(docInfo.getDocUrl());
		docDownload.setDocId((long) docInfo.getdId());
		docDownload.setDocName(docInfo.getName());
		docDownload.setDocType(docInfo.getDocType());
		docDownload.setDocSize(docInfo.getDocSize());
		// State 1 is set at creation; downloadFinish changes it to 3 and persists it.
		docDownload.setState(1);
		DocDownLoadUtil.FileDownLoad(docDownload, new FileDownLoad.OnDownloadUpdateListener() {
			
			@Override
			public void progressUpdate(String url, int percent) {
			
			}
			
			@Override
			public void downloadStart(String url) {

			}
			
			@Override
			public void downloadFinishError(String url, String error) {
				ToastUtils.sendErrorVToast(error); 
			}
			
			@Override
			public void downloadFinish(String url, File file) {
				
				// The same docDownload object saved in downloadAdded is updated here, so the
				// stored record is changed rather than duplicated.
				docDownload.setState(3);
				//更新数据库资源文件为已下载
				DocDownLoadUtil.updateState(docDownload);
				Intent intent = new Intent("action_downloading");
				context.sendBroadcast(intent);//下载完成发送广播
				// Rebinding makes checkDownloadFile re-query the database, so the marker
				// disappears for the finished file.
				notifyDataSetChanged();
			}
			
			@Override
			public void downloadCancel(String url) {

			}
			
			@Override
			public void downloadAdded(String url) {
				//保存到数据库
				DocDownLoadUtil.save(docDownload);
				Intent intent = new Intent("action_downloading");
				context.sendBroadcast(intent);//添加到下载列表发送广播
			}
		});
	}
	/**
	 * 邮件发送弹出窗
	 */
	public void mailFile(final DocInfo docInfo){
		FeedDialog.INSTANCE.sendMailDialog(context, new FeedDialog.SendMailCallback() {
			@Override
			public void sure(String mail) {
				// A blank entry warns and keeps the dialog's callback from sending anything.
				if (StringUtil.isBlank(mail)) {
					ToastUtils.sendWarningVToast(R.string.idoc_recipient_null);
					return;
				}
				String[] mailArr = null; 
				if (mail.contains(";")) {
					mailArr = mail.split(";");
				}else{
					mailArr = new String[]{mail};
				}
				for (int i = 0; i < mailArr.length; i++) {
					if(!Util.isEmail(mailArr[i])){
						ToastUtils.sendWarningVToast(R.string.idoc_email_address_not_correct);
						return;
					}
				}
				RequestListener listener = new RequestListener<BaseResult>(){	
					@Override
					public void success(BaseResult baseResult) {
						// A successful send leaves choose mode and rebinds, so check marks
						// disappear and more buttons return.
						isChoose = false;
						notifyDataSetChanged();
						ToastUtils.sendSuccessVToast(R.string.idoc_send_success);
					}
					@Override
					public void onError(String requestCode, String errorMessage) {
						ToastUtils.sendErrorVToast(errorMessage);
					}
				};
				ObjectNetworkHelper networkHelper = new ObjectNetworkHelper(listener);
				// Sends the full original mail string, not the split array, with the document id
				// converted to a string.
				SendMailInfo sendMailInfo = new SendMailInfo(mail,"" + docInfo.getdId(),docInfo.getName());
				String url = ServerUrlType.DOC.getUrl()+ "/rest/documentService/sendMail";
				networkHelper.sendPutJsonRequest(url, sendMailInfo, this);
			}
		});
	}
	/**
	 * In choose mode the check icon reflects info.isChecked() and the more button is hidden.
	 * Otherwise the check is hidden and the more button is shown.
	 */
	public void setChooseType(ViewHolder viewHolder,DocInfo info){
		if(isChoose){
			viewHolder.iv_check.setVisibility(View.VISIBLE);
			viewHolder.iv_more.setVisibility(View.GONE);
			if(info.isChecked()){
				viewHolder.iv_check.setBackgroundResource(R.mipmap.btn_select);
			}else{
				viewHolder.iv_check.setBackgroundResource(R.mipmap.btn_select_pre);
			}
			
		}else{
			viewHolder.iv_check.setVisibility(View.GONE);
			viewHolder.iv_more.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public int getItemCount() {
		// The extra slot is the footer, so an empty list still yields one row.
		return lists.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// With 3 documents the count is 4, so position 3 is the footer and positions 0 to 2 are
		// items.
		if(position + 1 == getItemCount()){
			return TYPE_FOOTER;
		}else{
			return TYPE_ITEM;
		}
	}

	public void setLists(List<DocInfo> docList) {
		// Keeps the caller's list object without copying or rebinding, so the caller must notify
		// after setting it.
		this.lists = docList;
	}

	public void setOnItemClickListener(MyItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Rebinds the whole list, not just the footer, when the load-more status changes.
	 */
	public void changeMoreStatus(int status) {
		load_more_status = status;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so an item's id changes when items shift.
		return position;
	}
}
