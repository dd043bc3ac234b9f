/*
 * Builds the screen for starting a phone meeting. The user picks a call type and gathers attendees
 * into the attendee grid from four sources: a contact picker, a typed number, number suggestions,
 * or a list of custom contacts and groups. Starting opens the meeting panel and closes the host
 * activity. The attendee grid is the shared state: each add path writes into it, its count
 * callback updates the count label and start button, and startBt reads it back. Results from the
 * type and contact pickers return through onActivityResult, told apart by the two request codes.
 */
package com.zallevan.virsical.caas.create;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseFragment;
import com.zallevan.virsical.caas.phonemeeting.PhonePanelActivity;
import com.zallevan.virsical.caas.service.CaasService;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.ContactDataUpdate;
import com.zallevan.virsical.contacts.ContactsCache;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.contacts.ContactsSearch;
import com.zallevan.virsical.contacts.activity.SelectContactsActivity;
import com.zallevan.virsical.contacts.bean.CustomNode;
import com.zallevan.virsical.contacts.bean.SearchContacts;
import com.zallevan.virsical.message.GroupDataUpdate;
import com.zallevan.virsical.model.LocalContactUser;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.view.AttendGridView;
import com.zallevan.virsical.view.AttendGridViewInnerScroll;
import com.zallevan.virsical.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_new_phone_meeting)
public class NewPhoneMeetingFragment extends BaseFragment {
    /**
     * Request code that marks a type picker result in onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_TYPE = 10086;
    /**
     * Minimum length of a typed number, not counting a leading '+'. For example "+123456" counts
     * as 6 and passes, while "+12345" counts as 5 and fails.
     */
    private static final int MIN_NUMBER_LENGTH = 6;
    /**
     * Request code that marks a contact picker result in onActivityResult.
     */
    private static final int REQUEST_CODE_ADD_ATTENDS = 10010;
    @ViewById(R.id.scroll_view)
    protected ScrollView scrollView;
    @ViewById(R.id.type_value_tv)
    protected TextView typeValueTv;
    @ViewById(R.id.count_tv)
    protected TextView countTv;
    @ViewById(R.id.attend_gv)
    protected AttendGridViewInnerScroll attendGv;
    @ViewById(R.id.input_number_et)
    protected AutoCompleteTextView numberEt;
    @ViewById(R.id.contacts_lv)
    protected NoScrollListView listView;

    @ViewById(R.id.start_bt)
    protected Button startBt;
    /**
     * Current call type id. It is set from getDefaultType in init and replaced by the type picker
     * result; showType and startBt read it.
     */
    private int selectedType;
    /**
     * Rows for the contacts list, custom contacts first and then groups. It is replaced in
     * initContactsList, and ContactsAdapter reads it directly by position.
     */
    private List<ContactsData> contactsDatas = new ArrayList<>();
    private ContactsAdapter adapter;

    /**
     * The add icon does one of two things. When the field is blank or holds only the "+86" prefix,
     * it opens the contact picker seeded with the current attendees. Otherwise it validates the
     * typed text and adds it as a number attendee.
     */
    @Click(R.id.add_action_icon)
    protected void selectContacts() {
        if (StringUtil.isBlank(numberEt.getText().toString()) || "+86".equals(numberEt.getText().toString())) {
            SelectContactsActivity.start(this, attendGv.getAttends(), REQUEST_CODE_ADD_ATTENDS);
        } else {
            addNumberToAttend(numberEt.getText().toString());
        }
    }

    /**
     * Takes the grid attendees and, if the field holds a well-formed number long enough, appends
     * it as one more attendee for this call only; it is not put into the grid. Then it starts the
     * meeting with a default title and the selected type.
     */
    @Click(R.id.start_bt)
    protected void startBt() {
        List<ContactsUser> list = attendGv.getAttends();
        // getAttends may return null, so an empty list takes its place and startMeeting gets a
        // list.
        if (list == null) {
            list = new ArrayList<>();
        }
        String number = numberEt.getText().toString();
        if (!"+86".equals(number) && StringUtil.checkNumFormat(number)
                && number.length() - (number.startsWith("+") ? 1 : 0) >= MIN_NUMBER_LENGTH) {
            list.add(buildNumberContacts(number));
        }
        startMeeting(buildDefaultTitle(), list, selectedType);
    }

    /**
     * Fills the meeting_default_title format string with the current user's name and the current
     * time.
     */
    private String buildDefaultTitle() {
        return getString(R.string.meeting_default_title, PrefName.getCurrUserName(),
                TimeUtil.getSimpleFullTimeStr(System.currentTimeMillis()));
    }

    /**
     * Call type chosen when the screen opens, and the fallback when the type picker returns no
     * value. Being protected, a subclass can change it.
     */
    protected int getDefaultType() {
        return CaasService.CALL_TYPE_CAAS;
    }

    /**
     * Opens the type picker with two labels and their matching ids in the same order, marking the
     * current selection. The choice comes back under REQUEST_CODE_SELECT_TYPE.
     */
    @Click(R.id.type_rl)
    protected void selectType() {
        // 301: local audio, 201: foreign audio
        int[] ids = {
                CaasService.CALL_TYPE_CAAS,
                CaasService.CALL_TYPE_TWILIO
        };
        SelectTypeActivity.select(this,
                new String[]{
                        getString(R.string.message_send_opt_audio_local),
                        getString(R.string.message_send_opt_audio_foreign)
                }, ids, selectedType,
                REQUEST_CODE_SELECT_TYPE);
    }

    /**
     * Runs once the views are bound. selectedType must be set before showType reads it. The first
     * refreshStartBtnStatus runs before the field gets its prefix, so the button starts out based
     * on the grid count alone; the listeners set up afterwards keep it in step.
     */
    @AfterViews
    protected void init() {
        refreshStartBtnStatus();
        initAttendGridView();
        countTv.setText("0" + getString(R.string.ren));
        selectedType = getDefaultType();
        showType();
        initContactsList();
        initNumberInput();
    }

    /**
     * Attaches the grid to the outer scroll view and keeps the count label and start button in
     * step with the attendee count. Click and remove events get no handling here.
     */
    private void initAttendGridView() {
        attendGv.setParentScrollView(scrollView);
        attendGv.setOnAttendChange(new AttendGridView.OnAttendChange() {
            @Override
            public void onClick(ContactsUser contactsUser) {

            }

            @Override
            public void onRemove(ContactsUser contactsUser) {

            }

            @Override
            public void onCountChange(int count) {
                countTv.setText(count + getString(R.string.ren));
                refreshStartBtnStatus();
            }
        });
    }

    /**
     * Pre-fills the "+86" prefix. Placing the caret at 3 puts it right after those three
     * characters, and it is posted so it runs on a later pass of the UI thread. Each edit
     * re-checks the start button.
     */
    private void initNumberInput() {
        numberEt.setText("+86");
        numberEt.post(new Runnable() {
            @Override
            public void run() {
                numberEt.setSelection(3);
            }
        });
        numberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshStartBtnStatus();
            }
        });
        initInputNumberAutoComplete();
    }

    /**
     * Cancelled results are ignored. A type result replaces selectedType and falls back to the
     * default when the extra is absent. A picker result replaces the whole attendee set with the
     * selection minus the current user, so the picker is the place to remove attendees too.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SELECT_TYPE:
                selectedType = data.getIntExtra(Intent.EXTRA_RETURN_RESULT, getDefaultType());
                showType();
                break;
            case REQUEST_CODE_ADD_ATTENDS:
                List<ContactsUser> list = BaseContactsActivity.Selected.loadSelected(data);
                ContactDataUpdate.removeMe(list);
                attendGv.setAttends(list);
                break;
            default:
                break;
        }
    }

    /**
     * Maps the four known type ids to their label strings for the type row.
     */
    private void showType() {
        int typeStr;
        switch (selectedType) {
            case CaasService.CALL_TYPE_CAAS:
                typeStr = R.string.message_send_opt_audio_local;
                break;
            case CaasService.CALL_TYPE_TWILIO:
                typeStr = R.string.message_send_opt_audio_foreign;
                break;
            case CaasService.CALL_TYPE_AGORA_VIDEO:
                typeStr = R.string.message_send_opt_video_video;
                break;
            case CaasService.CALL_TYPE_AGORA_VOICE:
                typeStr = R.string.message_send_opt_video_voice;
                break;
            default:
                typeStr = 0;
                break;
        }
        typeValueTv.setText(typeStr);
    }

    /**
     * Enabled when the grid has any attendee, or when the field holds more than the bare prefix
     * and has at least MIN_NUMBER_LENGTH characters after dropping a leading '+'. For example
     * "+8613" gives 4 and stays disabled, while "+86138001" gives 8 and enables it.
     */
    private void refreshStartBtnStatus() {
        String inputNumber = numberEt.getText().toString();
        startBt.setEnabled((attendGv.getCount() > 0) || (StringUtil.isNotBlank(inputNumber)
                && !"+86".equals(numberEt.getText().toString())
                && inputNumber.length() - (inputNumber.startsWith("+") ? 1 : 0) >= MIN_NUMBER_LENGTH));
    }

    /**
     * Opens the meeting panel with the title, attendees and type, then finishes the host activity
     * so this screen closes.
     */
    protected void startMeeting(String title, List<ContactsUser> attends, final int type) {
        PhonePanelActivity.start(getActivity(), title, attends, type);
        getActivity().finish();
    }

    /**
     * Each rejection shows a toast and leaves the field as it is. A number that passes all four
     * checks becomes an attendee, and the field resets to the prefix so the next number can be
     * typed.
     */
    private void addNumberToAttend(final String number) {
        if ("+86".equals(number)) {
            ToastUtils.sendErrorVToast(R.string.caas_number_not_support);
            return;
        }
        if (!StringUtil.checkNumFormat(number)) {
            ToastUtils.sendErrorVToast(R.string.caas_number_not_support);
            return;
        }
        // Drops a leading '+' before counting, so "+12345" counts as 5 and is rejected.
        if (number.length() - (number.startsWith("+") ? 1 : 0) < MIN_NUMBER_LENGTH) {
            ToastUtils.sendErrorVToast(R.string.caas_number_not_support);
            return;
        }
        // Duplicates are detected only against attendees' mobile values, not their ids or names.
        if (isNumberExist(number)) {
            ToastUtils.sendErrorVToast(R.string.caas_number_had_add);
            return;
        }
        attendGv.addAttends(buildNumberContacts(number));
        resetNumberEt();
    }

    private void resetNumberEt() {
        numberEt.setText("+86");
        numberEt.setSelection(3);
    }

    /**
     * Prefers a local contact found by this mobile number. If there is none, it creates a
     * LocalContactUser whose name, id and mobile are all the raw number, so isNumberExist can
     * later match it by mobile.
     */
    private ContactsUser buildNumberContacts(String number) {
        ContactsUser contactsUser = ContactsCacheManager
                .getInstance().getLocalContactByNameMobile("", number, "");
        if (contactsUser == null) {
            contactsUser = new LocalContactUser();
            contactsUser.setUserName(number);
            contactsUser.setUserId(number);
            contactsUser.setMobile(number);
        }
        return contactsUser;
    }

    /**
     * Exact string match against each attendee's mobile. An empty or null grid means no duplicate.
     */
    private boolean isNumberExist(String toAdd) {
        List<ContactsUser> list = attendGv.getAttends();
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (ContactsUser contactsUser : list) {
            if (StringUtil.null2blank(toAdd).equals(contactsUser.getMobile())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The adapter reads the contactsDatas field rather than a copy, so the list must be filled
     * before the adapter is set.
     */
    private void initContactsList() {
        contactsDatas = loadAllCustomContacts();
        contactsDatas.addAll(loadAllGroup());
        adapter = new ContactsAdapter();
        listView.setAdapter(adapter);
    }

    @NonNull
    private List<ContactsData> loadAllGroup() {
        List<ContactsData> contactsDatas = new ArrayList<>();
        List<GroupInfo> groupInfoList = GroupDataUpdate.INSTANCE.loadAll();
        if (groupInfoList != null) {
            for (GroupInfo groupInfo : groupInfoList) {
                contactsDatas.add(new ContactsData(groupInfo));
            }
        }
        return contactsDatas;
    }

    /**
     * Flattens the custom contacts tree two levels deep: each child of each top-level node becomes
     * a row whose info text is that parent's name. A missing cache, root or child list yields an
     * empty or shorter list rather than an error.
     */
    @NonNull
    private List<ContactsData> loadAllCustomContacts() {
        List<ContactsData> contactsDatas = new ArrayList<>();
        ContactsCache cache = ContactsCacheManager.getInstance().getCache();
        if (cache == null) {
            return contactsDatas;
        }
        CustomNode customNode = cache.getCustomNode();
        if (customNode == null || customNode.getChildren() == null) {
            return contactsDatas;
        }
        for (CustomNode parentNode : customNode.getChildren()) {
            if (parentNode != null && parentNode.getChildren() != null) {
                for (CustomNode childNode : parentNode.getChildren()) {
                    contactsDatas.add(new ContactsData(parentNode.getName(), childNode));
                }
            }

        }
        return contactsDatas;
    }

    /**
     * Used when a group row has no cached members. It fetches the group from the server and stores
     * the members on the same GroupInfo, so later clicks on that row skip the fetch. It then adds
     * the members minus the current user. The progress indicator is hidden on success, on an
     * invalid group and on failure.
     */
    private void getGroupMembersToAdd(final GroupInfo groupInfo) {
        if (groupInfo == null) {
            return;
        }
        showProgress();
        GroupDataUpdate.INSTANCE.updateGroupByServer(groupInfo.getId(),
                new GroupDataUpdate.OnGroupUpdateByServerComplate() {
                    @Override
                    public void onCompate(GroupInfo result) {
                        hideProgress();
                        groupInfo.setMembers(result.getMembers());
                        List<ContactsUser> list = result.getMemberUsers();
                        ContactDataUpdate.removeMe(list);
                        attendGv.addAttends(list);
                    }

                    @Override
                    public void onGroupInvalid() {
                        ToastUtils.sendWarningVToast(R.string.invalid_group_des);
                        hideProgress();
                    }

                    @Override
                    public void onFailed(String message) {
                        hideProgress();
                        ToastUtils.sendErrorVToast(message);
                    }
                });
    }


    /**
     * Suggestions start after 3 characters, a length the "+86" prefix alone already reaches. The
     * drop-down spans the full width. On focus it is shifted left by the field's own left position
     * and opened at once, and any exception from that is only printed.
     */
    protected void initInputNumberAutoComplete() {
        numberEt.setThreshold(3);
        numberEt.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        numberEt.setDropDownWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        List<ContactsUser> allContacts = buildSearchContacts();
        final NumberSearchAdapter searchAdapter = new NumberSearchAdapter(getActivity(), allContacts);
        numberEt.setAdapter(searchAdapter);

        numberEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    try {
                        ((AutoCompleteTextView)v).setDropDownHorizontalOffset(0 - v.getLeft());
                        ((AutoCompleteTextView)v).showDropDown();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Picking a suggestion adds that contact unless it is the current user. Either way the
        // list closes and the field resets to the prefix.
        numberEt.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactsUser contacts = searchAdapter.getItem(position);
                if (!PrefName.getCurrUserId().equals(contacts.getUserId())) {
                    attendGv.addAttends(contacts);
                } else {
                    ToastUtils.sendWarningVToast(R.string.can_not_select_self);
                }
                numberEt.dismissDropDown();
                resetNumberEt();
            }
        });

    }

    /**
     * Source list for suggestions: personal contacts that have phone numbers, or an empty list
     * when the cache is not ready.
     */
    private List<ContactsUser> buildSearchContacts() {
        ContactsCache cache = ContactsCacheManager.getInstance().getCache();
        if (cache == null) {
            return new ArrayList<>();
        }
        return cache.getAllPersonalWithPhoneContacts();
    }

    /**
     * Adapter for number suggestions. Its filter searches allContactses for the typed text and
     * publishes the hits into searchedContacts, which getCount, getItem and getView all read.
     */
    public static class NumberSearchAdapter extends BaseAdapter implements Filterable {

        private Activity activity;
        private Filter filter;
        private List<SearchContacts> searchedContacts;
        private List<ContactsUser> allContactses;

        public NumberSearchAdapter(Activity activity, List<ContactsUser> allContactses) {
            this.activity = activity;
            this.allContactses = allContactses;
        }

        @Override
        public int getCount() {
            // searchedContacts is null before the first filter pass and after a pass that produced
            // no values, so the count is 0.
            if (searchedContacts == null) {
                return 0;
            }
            return searchedContacts.size();
        }

        @Override
        public ContactsUser getItem(int position) {
            // Positions outside the current results return null instead of throwing.
            if (position >= 0 && position < searchedContacts.size()) {
                return searchedContacts.get(position).getContact();
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // All rows report id 0; items are looked up by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when there is no recycled view, and caches its child views in
            // the tag so recycled rows skip findViewById.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.new_phone_meeting_contacts_search_row, parent, false);

                holder = new ViewHolder();
                holder.ivIcon = (ImageView) convertView.findViewById(R.id.photo_iv);
                holder.tvName = (TextView) convertView.findViewById(R.id.name_tv);
                holder.tvPhone = (TextView) convertView.findViewById(R.id.number_tv);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SearchContacts searched = searchedContacts.get(position);
            ContactsUser contactsUser = searched.getContact();

            //photo
            PicassoUtil.displayPhoto(holder.ivIcon, contactsUser);
            //姓名
            holder.tvName.setText(contactsUser.getName());
            //手机号码
            holder.tvPhone.setText(contactsUser.getMobile());

            return convertView;
        }

        private class ViewHolder {
            ImageView ivIcon;
            TextView tvName;
            TextView tvPhone;
            TextView tvJobe;
        }

        @Override
        public Filter getFilter() {
            // Created on first request and reused afterwards.
            if (filter == null) {
                filter = new ArrayFilter();
            }
            return filter;
        }

        private class ArrayFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                // The bare prefix gives results with no values and a count of 0, so no suggestions
                // show until more than the prefix is typed.
                if ("+86".equals(constraint)) {
                    return results;
                }

                if (allContactses == null) {
                    searchedContacts = new ArrayList<>();
                }

                // Matching uses the lowercased text. Empty or null text leaves the result empty.
                if (constraint != null && constraint.length() > 0) {
                    String prefixString = constraint.toString().toLowerCase();
                    List<SearchContacts> searchedList = ContactsSearch.searchContactses(allContactses, prefixString);

                    results.values = searchedList;
                    results.count = searchedList.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the shown results. A non-empty result refreshes the list; otherwise the
                // adapter reports its data invalid.
                searchedContacts = (List<SearchContacts>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }

    /**
     * Shows the contactsDatas rows. Each row's add button adds either one contact or a whole group
     * to the grid.
     */
    private class ContactsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return contactsDatas.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.meeting_custom_contacts_row, parent, false);
                holder = new ViewHolder();
                convertView.setTag(holder);

                holder.photoIv = (ImageView) convertView.findViewById(R.id.photo_iv);
                holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
                holder.infoTv = (TextView) convertView.findViewById(R.id.info_tv);
                holder.addTv = (TextView) convertView.findViewById(R.id.add_tv);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.holder(position);
            return convertView;
        }

        private class ViewHolder {
            public ImageView photoIv;
            public TextView nameTv;
            public TextView infoTv;
            public TextView addTv;

            /**
             * Binds the row at position: a contact photo or a group icon, the name, and the info
             * text in parentheses (the parent node name or the member count). The click listener
             * is set again on each bind, so a recycled row acts on its current data.
             */
            public void holder(int position) {
                final ContactsData data = contactsDatas.get(position);
                if (data.getContactsUser() != null) {
                    PicassoUtil.displayPhoto(photoIv, data.getContactsUser());
                } else if (data.getGroupInfo() != null) {
                    PicassoUtil.displayGroupIcon(photoIv, data.getGroupInfo());
                }
                nameTv.setText(data.getName());
                infoTv.setText("(" + data.getInfo() + ")");
                addTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data.getContactsUser() != null) {
                            // Adding yourself is refused with a warning, matching the suggestion
                            // click path.
                            if (!PrefName.getCurrUserId().equals(data.getContactsUser().getUserId())) {
                                attendGv.addAttends(data.getContactsUser());
                            } else {
                                ToastUtils.sendWarningVToast(R.string.can_not_select_self);
                            }
                        } else if (data.getGroupInfo() != null) {
                            // Groups with no cached members are fetched from the server first.
                            // Otherwise the cached members minus the current user are added at
                            // once.
                            if (data.getGroupInfo().getMembers() == null || data.getGroupInfo().getMembers().isEmpty()) {
                                getGroupMembersToAdd(data.getGroupInfo());
                            } else {
                                List<ContactsUser> list = data.getGroupInfo().getMemberUsers();
                                ContactDataUpdate.removeMe(list);
                                attendGv.addAttends(list);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * One list row, either a custom contact node or a group, told apart by whether contactsUser or
     * groupInfo is set. A null argument leaves all fields null, and such a row shows no photo and
     * adds nothing.
     */
    private class ContactsData {
        private String name;
        private String info;
        private ContactsUser contactsUser;
        private GroupInfo groupInfo;

        public ContactsData(GroupInfo groupInfo) {
            if (groupInfo != null) {
                this.name = groupInfo.getName();
                // Turns the member count into text for the info label, shown for example as
                // "(12)".
                this.info = groupInfo.getMemberCount() + "";
                this.groupInfo = groupInfo;
            }
        }

        public ContactsData(String info, CustomNode node) {
            if (node != null) {
                this.name = node.getName();
                this.info = info;
                if (node.getUser() != null) {
                    // contactsUser stays null when the node has no user, so that row shows no
                    // photo and its add button does nothing.
                    this.contactsUser = node.getUser().getContactsUser();
                }
            }
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public ContactsUser getContactsUser() {
            return contactsUser;
        }

        public void setContactsUser(ContactsUser contactsUser) {
            this.contactsUser = contactsUser;
        }

        public GroupInfo getGroupInfo() {
            return groupInfo;
        }

        public void setGroupInfo(GroupInfo groupInfo) {
            this.groupInfo = groupInfo;
        }
    }

}
