/*
 * List adapter that shows each CCUser with a display name and a processing state. The name field
 * holds a user id, which is looked up in the contacts cache. Status "0" gives a red pending label.
 * Status "1" gives black text with the user's result, or a default approval label when the result
 * is empty.
 */
package com.zallevan.virsical.activity.mysign.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.mysign.mode.CCUser;
import com.zallevan.virsical.contacts.ContactDataUpdate;
import com.zallevan.virsical.contacts.ContactsCacheManager;

import java.util.List;

public class CopyUserMsgAdapter extends BaseAdapter {

	private List<CCUser> list;
	private ContactDataUpdate contactDataUpdate;
	private LayoutInflater inflater;
	private Activity activity;

	public CopyUserMsgAdapter(Activity activity, List<CCUser> list) {
		super();
		this.activity = activity;
		this.list = list;
		contactDataUpdate = ContactDataUpdate.getInstance();
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows, but getItem still throws on it.
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder = null;
	        View view = null;
	        if (convertView == null) {
	            holder = new ViewHolder();
	            // Inflating with a null root drops the layout params declared on the row's root
	            // element.
	            view = inflater.inflate(R.layout.mysign_detail_user_msg_item, null);
	            holder.msg = (TextView) view.findViewById(R.id.msg);
	            holder.name = (TextView) view.findViewById(R.id.name);
	            view.setTag(holder);
	        } else {
	            view = convertView;
	            holder = (ViewHolder) view.getTag();
	        }
		CCUser user = list.get(position);
		// A null entry skips binding entirely, so the row keeps whatever its recycled views last
		// showed.
		if(user!= null){
			// The name field holds the user id; the cached contact's name is shown, or the id itself.
			ContactsUser contact = ContactsCacheManager.getInstance().getContactById(user.getName());
			holder.name.setText(contact != null ? contact.getName() : user.getName());
			// Cleared first so that a status other than "0" or "1" doesn't show the previous row's
			// text; the text colour is not reset, though.
			holder.msg.setText("");
			// Putting the literal first makes a null status simply match neither branch.
			if("0".equals(user.getStatus())){
				holder.msg.setTextColor(Color.RED);
				holder.msg.setText("未处理");
			}
			if("1".equals(user.getStatus())){
				holder.msg.setTextColor(Color.BLACK);
				// Only an exact empty string selects the default label; a null result goes to the
				// else branch and is passed to setText.
				if("".equals(user.getResult())){
					holder.msg.setText("同意");
				}else{
					holder.msg.setText(user.getResult());
				}
			}
		}
		return view;
	}
	
	 private class ViewHolder {
	        TextView msg;
	        TextView name;
	    }
}
