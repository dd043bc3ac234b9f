/*
 * Feeds a ListView with two kinds of rows built from PublicAccount entries: section title rows and
 * account rows. The row kind is read from each entry's follow field: 0 for a title, 1 for an
 * account. getView inflates the matching layout and caches its views in a holder stored as the
 * view's tag. Recycled views reuse that holder and reset the fields that vary between rows. The
 * list passed in, whether through the constructor or setData, is held by reference, so callers
 * must call notifyDataSetChanged after changing it.
 */
package com.zallevan.virsical.activity.pubacount.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.CurrUserUtil;
import com.zallevan.virsical.activity.pubacount.pubmodel.PublicAccount;
import com.zallevan.virsical.util.ImageTool;
import com.zallevan.virsical.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PublicAccountAdapter extends BaseAdapter{
    private List<PublicAccount> data = new ArrayList<>();
    private Context context;
    private ListView listView;
    private LayoutInflater mInflater;

    public PublicAccountAdapter(Context context, ListView listView, List<PublicAccount> data) {
        this.context = context;
        this.data = data;
        this.listView = listView;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Swaps the list reference without notifying; the caller must trigger the redraw.
     */
    public void setData(List<PublicAccount> data) {
        this.data = data;
    }
    @Override
    public int getViewTypeCount() {
        // Two row kinds, title and account. ListView requires getItemViewType to return a value
        // from 0 to 1 for recycling to work.
        return 2;
    }
    @Override
    public int getCount() {
        return data.size();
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
    public int getItemViewType(int position) {
        // The follow field doubles as the view type, so each entry must have follow set to
        // VALUE_TEXT_TITLE or VALUE_TEXT_CONTENT.
        int type = data.get(position).getFollow();
        Log.e("TYPE:", type +"");
        return type;
    }
    /**
     * View type values returned by getItemViewType and set on entries by the search fragment.
     */
    public static final int VALUE_TEXT_TITLE = 0;
    public static final int VALUE_TEXT_CONTENT = 1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int value = getItemViewType(position);
        ViewHolder holder;
        ViewHolderFollow viewfollow;
        // No view to reuse: inflate the layout for this row kind and build its holder.
        if (convertView == null) {//创建实体holder
            switch (value) {
                case VALUE_TEXT_TITLE:
                    viewfollow = new ViewHolderFollow();
                    convertView = mInflater.inflate(R.layout.activity_public_account_item_view, null);
                    viewfollow.followTextView = (TextView) convertView.findViewById(R.id.public_account_item_follow_tv);
                    viewfollow.followNameTextView = (TextView) convertView.findViewById(R.id.public_account_item_follow_content);
                    viewfollow.followTextView.setText(data.get(position).getName());
                    // The second text view stays visible only for the -20 marker. A freshly
                    // inflated view needs no else branch.
                    if (data.get(position).getType() != -20) {
                        viewfollow.followNameTextView.setVisibility(View.GONE);
                    }
                    convertView.setTag(viewfollow);
                    break;
                case VALUE_TEXT_CONTENT:
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.activity_public_account_item, null);
                    holder.photoImageView = (ImageView) convertView.findViewById(R.id.public_account_item_photo);
                    holder.nameTextView = (TextView) convertView.findViewById(R.id.public_account_item_name);
                    holder.timeTextView = (TextView) convertView.findViewById(R.id.public_account_item_time);
                    holder.titleTextView = (TextView) convertView.findViewById(R.id.public_account_item_title);
                    // Starts the photo as the nophoto drawable, square as the background and
                    // rounded in front, before any icon is applied.
                    Bitmap bitmap = ImageTool.drawableToBitmapByBD(context.getResources().getDrawable(R.drawable.nophoto));
                    holder.photoImageView.setBackground(ImageTool.bitmapToDrawableByBD(bitmap));
                    holder.photoImageView.setImageBitmap(ImageTool.getRoundedBitmap(bitmap));
                    // A non-blank icon is handed to CurrUserUtil.setUserPhoto along with the
                    // nophoto id; a blank icon keeps the rounded placeholder.
                    if (StringUtil.isNotBlank(data.get(position).getIcon())) {
                        CurrUserUtil.getInstance().setUserPhoto(
                                data.get(position).getIcon(), holder.photoImageView, R.drawable.nophoto);
                    } else {
                        holder.photoImageView.setImageBitmap(ImageTool.getRoundedBitmap(bitmap));
                    }
                    if (StringUtil.isNotBlank(data.get(position).getSource())) {
                        holder.titleTextView.setText(context.
                                getString(R.string.public_acount_source_title, data.get(position).getSource()));
                    }
                    holder.nameTextView.setText(data.get(position).getName());
                    convertView.setTag(holder);
                    break;
            }

        } else {
            // Reused view: ListView only hands back a view of the same type, so the cast matches
            // the holder stored for this row kind.
            switch (value) {
                case VALUE_TEXT_TITLE:
                    viewfollow = (ViewHolderFollow) convertView.getTag();
                    viewfollow.followTextView.setText(data.get(position).getName());
                    // Both visibility states are set because the recycled view may come from a row
                    // that had the other state.
                    if (data.get(position).getType() != -20) {
                        viewfollow.followNameTextView.setVisibility(View.GONE);
                    } else {
                        viewfollow.followNameTextView.setVisibility(View.VISIBLE);
                    }
                    break;
                case VALUE_TEXT_CONTENT:
                    holder = (ViewHolder) convertView.getTag();
                    Bitmap bitmap = ImageTool.drawableToBitmapByBD(context.getResources().getDrawable(R.drawable.nophoto));
                    holder.photoImageView.setBackground(ImageTool.bitmapToDrawableByBD(bitmap));
                    holder.photoImageView.setImageBitmap(ImageTool.getRoundedBitmap(bitmap));
                    if (StringUtil.isNotBlank(data.get(position).getIcon())) {
                        CurrUserUtil.getInstance().setUserPhoto(
                                data.get(position).getIcon(), holder.photoImageView, R.drawable.nophoto);
                    } else {
                        holder.photoImageView.setImageBitmap(ImageTool.getRoundedBitmap(bitmap));
                    }
                    // Clears the subtitle when there is no source, so the previous row's text does
                    // not carry over.
                    if (StringUtil.isNotBlank(data.get(position).getSource())) {
                        holder.titleTextView.setText(context.
                                getString(R.string.public_acount_source_title, data.get(position).getSource()));
                    } else {
                        holder.titleTextView.setText("");
                    }
                    holder.nameTextView.setText(data.get(position).getName());
                    convertView.setTag(holder);
                    break;
            }
        }

        return convertView;
    }

    /**
     * Caches the account row's views so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView photoImageView;//头像
        TextView nameTextView;//姓名
        TextView timeTextView;//时间
        TextView titleTextView;//题目
    }

    /**
     * Caches the title row's two text views: the section name, and the text shown only for the -20
     * marker.
     */
    class ViewHolderFollow {
        TextView followTextView;
        TextView followNameTextView;
    }
}
