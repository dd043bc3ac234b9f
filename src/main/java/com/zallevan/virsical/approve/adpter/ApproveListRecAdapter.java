package com.zallevan.virsical.approve.adpter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.approve.bean.Todoitem;
import com.zallevan.virsical.approve.util.BindFootView;
import com.zallevan.virsical.approve.util.FootViewHolder;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ApproveListRecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder; only these two
     * values are ever produced.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Backing rows; position N of the RecyclerView maps to index N here for every position except
     * the footer.
     */
    private List<Todoitem> dynamicMesages = new ArrayList<Todoitem>();
    private MyItemClickListener itemClickListener;

    /**
     * Footer state passed unchanged to BindFootView, which decides how each value is drawn; starts
     * at 0 until changeMoreStatus is called.
     */
    private int load_more_status = 0;

    public ApproveListRecAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            // Inflated with a null parent, so the layout_* attributes of the row's root element
            // are not applied by the inflater.
            final View view = mInflater.inflate(R.layout.activity_approve_message_row, null);
            ItemViewHolder holder = new ItemViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the Integer set in onBindViewHolder and is unboxed here;
                    // setOnItemClickListener must have been called before any row is clicked.
                    itemClickListener.onItemClick(v,(int)v.getTag());
                }
            });
            return holder;

        } else if (viewType == TYPE_FOOTER) {
            final View view = mInflater.inflate(R.layout.item_more, null);
            return new FootViewHolder(view);
        }
        // Reached only for a view type other than the two constants, which getItemViewType never
        // returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // The position is stored on the reused row view so the single listener created in
            // onCreateViewHolder reports the row's current position after recycling.
            itemViewHolder.itemView.setTag(position);
            Todoitem bean = dynamicMesages.get(position);
            String photo = bean.getCreaterPic();
            PicassoUtil.displayPhotoClearCache(itemViewHolder.photoiv, photo);

            itemViewHolder.titletv.setText(bean.getCreateName());
            itemViewHolder.contenttv.setText(bean.getRemark());

            // Items created today show the "today" string plus the time, and older items show a
            // full date-time; both get the select_contacts_start string appended.
            if (TimeUtil.isSameDate(bean.getCreateTime(), System.currentTimeMillis()))
                itemViewHolder.timetv.setText(mContext.getString(R.string.today) + "  " + TimeUtil.getShiJian(bean.getCreateTime()) + mContext.getString(R.string.select_contacts_start));
            else
                itemViewHolder.timetv.setText(TimeUtil.getDateTimeZh(bean.getCreateTime()) + mContext.getString(R.string.select_contacts_start));
            // Stays 0 unless the prefix is QJ, BX or FYSQ, and that 0 is what reaches iv_money at
            // the end of the bind.
            int icon = 0;
            // A blank prefix is shown the same way as an unlisted one: remarktv is hidden and
            // actioniv shows the workflow type.
            if (StringUtil.isNotBlank(bean.getPrefix())) {
                // QJ rows show content2 followed by the day unit string in remarktv, e.g. content2
                // "3" is shown as "3" plus that unit.
                if (bean.getPrefix().equals("QJ")) {
                    itemViewHolder.remarktv.setVisibility(View.VISIBLE);
                    icon = R.mipmap.icon_time;
                    itemViewHolder.remarktv.setText(bean.getContent2() + mContext.getString(R.string.day_tian));
                    itemViewHolder.remarktv.setTextColor(Color.parseColor("#666666"));
                    itemViewHolder.actioniv.setBackgroundColor(Color.parseColor("#4A90E2"));
                    itemViewHolder.actioniv.setText(R.string.status_vacation);
                    itemViewHolder.actioniv.setTextColor(mContext.getResources().getColor(android.R.color.white));
                } else if (bean.getPrefix().equals("BX")) {
                    itemViewHolder.remarktv.setVisibility(View.VISIBLE);
                    itemViewHolder.remarktv.setTextColor(Color.parseColor("#ff9100"));
                    icon = R.mipmap.icon_money;
                    itemViewHolder.remarktv.setText(bean.getContent2());
                    itemViewHolder.actioniv.setBackgroundColor(Color.parseColor("#FF9100"));
                    itemViewHolder.actioniv.setText(R.string.status_reimburse);
                    itemViewHolder.actioniv.setTextColor(mContext.getResources().getColor(android.R.color.white));
                } else if (bean.getPrefix().equals("FYSQ")) {
                    itemViewHolder.remarktv.setVisibility(View.VISIBLE);
                    itemViewHolder.remarktv.setTextColor(Color.parseColor("#ff9100"));
                    icon = R.mipmap.icon_money;
                    itemViewHolder.remarktv.setText(bean.getContent2());
                    itemViewHolder.actioniv.setBackgroundColor(Color.parseColor("#56B826"));
                    itemViewHolder.actioniv.setText(R.string.status_fee_application);
                    itemViewHolder.actioniv.setTextColor(mContext.getResources().getColor(android.R.color.white));
                } else {
                    itemViewHolder.remarktv.setVisibility(View.GONE);
                    itemViewHolder.actioniv.setBackground(null);
                    itemViewHolder.actioniv.setText(bean.getWorkflowType());
                    itemViewHolder.actioniv.setTextColor(mContext.getResources().getColor(android.R.color.black));
                }

            } else {
                itemViewHolder.remarktv.setVisibility(View.GONE);
                itemViewHolder.actioniv.setBackground(null);
                itemViewHolder.actioniv.setText(bean.getWorkflowType());
                itemViewHolder.actioniv.setTextColor(mContext.getResources().getColor(android.R.color.black));
            }

            // Only states 0, 2 and 3 set statetv; for any other value its text and colour are left
            // as the recycled holder had them.
            switch (bean.getRequestState()) {
                case 0:
                    itemViewHolder.statetv.setTextColor(mContext.getResources().getColor(R.color.common_color_blue));
                    itemViewHolder.statetv.setText(mContext.getString(R.string.approving));
                    break;
                case 2:
                    itemViewHolder.statetv.setTextColor(mContext.getResources().getColor(R.color.meeting_detail_fcuser));
                    itemViewHolder.statetv.setText(mContext.getString(R.string.approved));
                    break;
                case 3:
                    itemViewHolder.statetv.setTextColor(mContext.getResources().getColor(R.color.meeting_status_colse));
                    itemViewHolder.statetv.setText(mContext.getString(R.string.been_back));
                    break;
            }
            // The approver name is shown for every state except 2, where the field is cleared.
            if (bean.getRequestState() != 2)
                itemViewHolder.reviewtv.setText(bean.getApprover());
            else
                itemViewHolder.reviewtv.setText("");
            // The reply count is shown only when it is above zero, so 0 gives an empty field
            // rather than "0".
            itemViewHolder.replytv.setText(bean.getReplayNum() > 0 ? bean.getReplayNum() + "" : "");
            itemViewHolder.iv_money.setImageResource(icon);
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // The footer's look depends only on load_more_status, not on any item in the list.
            BindFootView.onBindFootView(footViewHolder, load_more_status);
        }
    }

    private void setBac(TextView tv, int id) {
        Drawable drawable = Util.getDrawable(mContext, id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
        tv.setText("");
    }

    @Override
    public int getItemCount() {
        // One more than the list size for the footer; an empty list still yields a count of 1, so
        // only the footer is shown.
        return dynamicMesages.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer: with 5 items the count is 6 and position 5 is the
        // footer while 0 to 4 are items.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Returns the live list, so changes made through it appear after the next notify call.
     */
    public List<Todoitem> getDynamicMesages() {
        return dynamicMesages;
    }

    /**
     * Keeps the caller's list and does not notify; the caller must call a notify method or
     * changeMoreStatus to redraw.
     */
    public void setDynamicMesages(List<Todoitem> dynamicMesages) {
        this.dynamicMesages = dynamicMesages;
    }

    /**
     * notifyDataSetChanged rebinds every row, not just the footer, so rows also pick up list
     * changes made before this call.
     */
    public void changeMoreStatus(int status) {
        load_more_status = status;
        notifyDataSetChanged();
    }

    public interface MyItemClickListener{
        public void onItemClick(View v, int pos);
    }

    public void setOnItemClickListener(MyItemClickListener listener){
        this.itemClickListener = listener;
    }

    /**
     * Looks up each child view once so onBindViewHolder can set values without repeated
     * findViewById calls.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoiv;
        public TextView titletv;
        public TextView contenttv;
        public TextView timetv;
        public TextView reviewtv;
        public TextView replytv;
        public ImageView iv_money;
        public TextView statetv;
        public TextView liketv;
        public TextView actioniv;
        public TextView remarktv;

        public ItemViewHolder(View view) {
            super(view);
            photoiv = (ImageView) view.findViewById(R.id.approve_msg_photo);
            iv_money = (ImageView) view.findViewById(R.id.iv_money);
            titletv = (TextView) view.findViewById(R.id.approve_msg_title);
            actioniv = (TextView) view.findViewById(R.id.approve_msg_action);
            contenttv = (TextView) view.findViewById(R.id.approve_msg_content);
            timetv = (TextView) view.findViewById(R.id.approve_msg_time);
            replytv = (TextView) view.findViewById(R.id.approve_msg_reply);
            remarktv = (TextView) view.findViewById(R.id.approve_msg_remark);
            reviewtv = (TextView) view.findViewById(R.id.approve_msg_review);
            statetv = (TextView) view.findViewById(R.id.approve_msg_state);
        }
    }
}
