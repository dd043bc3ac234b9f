/*
 * Holds the contacts picked so far and shows them in a horizontal strip, followed by one extra
 * cell for clearing, plus a confirm button whose label carries the count. Callers change the list
 * through the add and remove methods, which call refreshViews to relabel the button and rebind the
 * adapter. Taps go out through OnSelectLayoutListener: a contact cell asks for removal, the clear
 * cell asks after a confirmation dialog, and the button hands over the list. The view must sit in
 * a BaseContactsActivity, which decides which earlier picks are locked.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactsSelectView extends RelativeLayout {

    private Button confirmButton;
    private RecyclerView recyclerView;
    private ContactSelectLayoutAdapter adapter;
    private OnSelectLayoutListener mListener;

    // select tab contacts status
    private List<ContactsUser> mContactList = new ArrayList<>();
    /**
     * Base label for the confirm button, to which refreshViews appends the count. A new title from
     * setConfirmButtonTitle only appears after the next list change.
     */
    private String confirmButtonTitle;

    public void clearSelectContacts() {
        mContactList.clear();
        refreshViews();
    }

    public void setOnSelectLayoutListener(OnSelectLayoutListener mlistener) {
        this.mListener = mlistener;
    }

    public ContactsSelectView(Context context) {
        super(context);
        init();
    }

    public ContactsSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContactsSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setConfirmButtonTitle(String title) {
        this.confirmButtonTitle = title;
    }

    /**
     * Turns a failed cast into a RuntimeException with a clearer message. This runs while binding
     * cells and in canClear, so the view's context must be that activity.
     */
    private BaseContactsActivity getActivity() {
        try {
            return (BaseContactsActivity) getContext();
        } catch (Exception e) {
            throw new RuntimeException("Contacts view not in contacts activity");
        }
    }

    public void addContacts(ContactsUser contactsUser) {
        // Null, entries already listed and entries whose userId is already listed are ignored.
        if (contactsUser != null && !mContactList.contains(contactsUser)) {
            ContactsUser oldUser = this.getContact(contactsUser.getUserId());
            if (oldUser != null) {
                return;
            }
            mContactList.add(contactsUser);
            refreshViews();
        }
    }

    private ContactsUser getContact(String userId) {
        for (ContactsUser contactsUser : mContactList) {
            // The argument goes through StringUtil.null2blank before equals, and each stored
            // userId is the argument to equals, so a stored null userId simply fails to match.
            if (StringUtil.null2blank(userId).equals(contactsUser.getUserId())) {
                return contactsUser;
            }
        }
        return null;
    }

    /**
     * Appends without the duplicate checks that addContacts makes, so a user already in the list
     * can appear twice. Nothing is cleared first.
     */
    public void setContacts(List<ContactsUser> list) {
        if (list != null) {
            mContactList.addAll(list);
            refreshViews();
        }
    }

    private void refreshViews() {
        int size = mContactList.size();
        confirmButton.setText(size > 0 ? confirmButtonTitle + "(" + size + ")" : confirmButtonTitle);
        adapter.notifyDataSetChanged();
    }

    public void removeContacts(ContactsUser contactsUser) {
        if (contactsUser != null) {
            // Resolves the stored instance with the same userId, so removal works even when a
            // different copy is passed in. With no match, removal falls back to the list's equals
            // lookup.
            ContactsUser oldUser = this.getContact(contactsUser.getUserId());
            if (oldUser != null) {
                contactsUser = oldUser;
            }
            mContactList.remove(contactsUser);
            refreshViews();
        }
    }

    /**
     * Like setContacts, this appends every entry with no duplicate check.
     */
    public void addContactsList(List<ContactsUser> contactsUsers) {
        if (contactsUsers != null) {
            mContactList.addAll(contactsUsers);
            refreshViews();
        }
    }

    /**
     * removeAll matches by equals only, unlike removeContacts, which also matches by userId.
     */
    public void removeContactsList(List<ContactsUser> contactsUsers) {
        if (contactsUsers != null) {
            mContactList.removeAll(contactsUsers);
            refreshViews();
        }
    }

    /**
     * Returns the live list, not a copy. Changes made through it skip refreshViews, so the button
     * count and the cells lag until the next refresh.
     */
    public List<ContactsUser> getSelectContacts() {
        return mContactList;
    }

    /**
     * The layout is inflated and added before initViews looks up its children. The default title
     * is set so that refreshViews has a label before any setConfirmButtonTitle call.
     */
    private void init() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout) mInflater.inflate(R.layout.layout_contacts_select_view, this, false);
        addView(layout);
        confirmButtonTitle = getContext().getString(R.string.select_contacts_start);
        initViews();
    }

    private void initViews() {

        recyclerView = (RecyclerView) findViewById(R.id.contact_select_lv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ContactSelectLayoutAdapter();
        recyclerView.setAdapter(adapter);

        confirmButton = (Button) findViewById(R.id.contact_select_tab_select_bt);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Hands over the live selection list rather than a copy.
                    mListener.onConfirmSelect(mContactList);
                }
            }
        });
    }


    /**
     * Confirming only calls onClearSelect. Emptying the list is left to the listener, for example
     * through clearSelectContacts.
     */
    private void clickClearCycle() {
        new VAlertDialog.Builder(getContext())
                .setTitle(R.string.contacts_clear_title)
                .setMessage(R.string.contacts_clear_message)
                .setPositiveButton(R.string.button_ok, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onClearSelect();
                        }
                    }
                }).show();
    }

    /**
     * Clearing is allowed when at least one pick can still be removed. Suppose there are three
     * picks, two are locked earlier picks, and removal of earlier picks is disabled: the third
     * pick makes this true. If all three are locked, the result is false.
     */
    private boolean canClear() {
        if (mContactList.isEmpty()) {
            return false;
        }
        BaseContactsActivity activity = getActivity();
        for (ContactsUser contactsUser : mContactList) {
            if (!(activity.disableFormerRemove() && activity.isFormerSelected(contactsUser))) {
                return true;
            }
        }
        return false;
    }


    public interface OnSelectLayoutListener {

        void onRemoveSelect(ContactsUser user);

        void onClearSelect();

        void onConfirmSelect(List<ContactsUser> contacts);
    }

    public class ContactSelectLayoutAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = mInflater.inflate(R.layout.contact_select_grid_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.showView(position);
        }

        @Override
        public int getItemCount() {
            // last one is delete button
            return (mContactList == null ? 0 : mContactList.size()) + 1;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        private ImageView photo;
        private TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            name = (TextView) itemView.findViewById(R.id.contact_select_grid_item_name_tv);
            photo = (ImageView) itemView.findViewById(R.id.contact_select_grid_item_photo_iv);
        }

        /**
         * A position equal to the list size is the trailing clear cell. With two contacts,
         * positions 0 and 1 show contacts and position 2 shows the clear cell.
         */
        public void showView(final int position) {
            if (position == mContactList.size()) {
                // 显示清除按钮
                name.setText("");
                PicassoUtil.displayDrawable(photo, R.drawable.ico_selectcircle);
                mView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (canClear()) {
                            // 清除,弹出AlertDialog
                            clickClearCycle();
                        }
                    }
                });
            } else {
                ContactsUser paramContactsUser = mContactList.get(position);
                name.setText(paramContactsUser.getName());

                // former select contacts
                boolean arrowFlag = true;
                BaseContactsActivity activity = getActivity();
                // An earlier pick is locked only when the activity disables its removal. A locked
                // cell gets no click listener, and its photo is drawn with the flag set to true.
                if (activity.disableFormerRemove() && activity.isFormerSelected(paramContactsUser)) {
                    arrowFlag = false;
                }
                PicassoUtil.displayPhoto(photo, paramContactsUser.getAvatar(), !arrowFlag);

                boolean finalArrowFlag = arrowFlag;
                OnClickListener itemClickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener == null) {
                            return;
                        }
                        // The position was captured at bind time. Since the list may have shrunk,
                        // an index past the end is ignored rather than read.
                        if (position < mContactList.size()) {
                            mListener.onRemoveSelect(mContactList.get(position));
                        }
                    }
                };
                // Setting null clears any listener left on a recycled view by an earlier binding.
                mView.setOnClickListener(finalArrowFlag ? itemClickListener : null);
            }

        }
    }
}
