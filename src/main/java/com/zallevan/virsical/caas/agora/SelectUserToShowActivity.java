/*
 * Lets the user pick which call participants appear as video tiles. The caller passes the current
 * uid selection and the participant list through the Intent. The list shows one checkable row per
 * participant, and each tap adds or removes that row's numeric uid in mSelected while keeping
 * between 1 and VideoChannelActivity.MAX_VIEW_COUNT entries. On leaving, the edited list is
 * returned with RESULT_OK only if it differs from the list received.
 */
package com.zallevan.virsical.caas.agora;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.caas.dto.CaasCalleeInfo;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_select_user_to_show)
public class SelectUserToShowActivity extends BaseActivity {

    /**
     * Intent keys shared by start() and init(); both must stay in step.
     */
    private static final String EXT_SELECTED = "ext.selects";
    private static final String EXT_CALLEES = "ext.callees";

    private ListView listView;
    private ArrayList<Integer> mSelected;
    private ArrayList<Integer> ogSelected; //原始数据
    private List<CaasCalleeInfo> mCallees;
    private SelectUserAdapter selectUserAdapter;

    /**
     * Launches the subclass SelectUserToShowActivity_ so that init() runs after the layout is set;
     * calleds is cast to Serializable, and VideoChannelActivity passes an ArrayList for it.
     */
    public static void start(Activity activity, ArrayList<Integer> selects, List<CaasCalleeInfo> calleds, int code) {
        activity.startActivityForResult(
                new Intent(activity, SelectUserToShowActivity_.class)
                        .putIntegerArrayListExtra(EXT_SELECTED, selects)
                        .putExtra(EXT_CALLEES, (Serializable) calleds)
                , code);
    }


    @Override
    protected int showToolBarWithTitleRes() {
        return R.string.call_panel_select_to_show;
    }

    @Override
    protected boolean onActivityBeFinish() {
        // When nothing changed, no result is set, so the caller receives RESULT_CANCELED and its
        // onActivityResult ignores it.
        if (isChange()) {
            setResult(Activity.RESULT_OK, new Intent().putIntegerArrayListExtra(Intent.EXTRA_RETURN_RESULT, mSelected));
        }
        finish();
        return true;
    }

    //有没有修改
    private boolean isChange() {
        if (mSelected.size() != ogSelected.size()) {
            return true;
        }

        for (int i = 0; i < mSelected.size(); i++) {
            if (!mSelected.get(i).equals(ogSelected.get(i))) {
                return true;
            }
        }

        return false;
    }

    @AfterViews
    void init() {
        ogSelected = getIntent().getIntegerArrayListExtra(EXT_SELECTED);
        // Works on a copy so that ogSelected keeps the incoming list for isChange().
        mSelected = new ArrayList<>(ogSelected);
        mCallees = (List<CaasCalleeInfo>) getIntent().getSerializableExtra(EXT_CALLEES);
        initViews();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.user_lv);
        selectUserAdapter = new SelectUserAdapter(this);
        listView.setAdapter(selectUserAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //点击事件
                try {
                    // Row index i matches the index in mCallees because getCount() and getView()
                    // read the same list. A blank or non-numeric agora uid throws
                    // NumberFormatException, so the tap is ignored.
                    Integer agoraUid = Integer.parseInt(mCallees.get(i).getAgoraUid());

                    if (mSelected.contains(agoraUid)) {
                        // At least one uid must stay selected, so the last one cannot be removed.
                        if (mSelected.size() <= 1) {
                            ToastUtils.sendWarningVToast(R.string.call_panel_need_last_one);
                        } else {
                            // agoraUid is an Integer, so this calls remove(Object) and drops the
                            // matching value; with an int it would remove by index instead.
                            mSelected.remove(agoraUid);
                        }
                    } else {
                        // Adds are refused once 9 uids (MAX_VIEW_COUNT) are selected.
                        if (mSelected.size() >= VideoChannelActivity.MAX_VIEW_COUNT) {
                            ToastUtils.sendWarningVToast(R.string.call_panel_more_than9);
                        } else {
                            mSelected.add(agoraUid);
                        }
                    }

                    // Redraws the rows so that each checkbox reflects the new contents of
                    // mSelected.
                    selectUserAdapter.notifyDataSetChanged();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /***
     * adapter
     */
    private class SelectUserAdapter extends BaseAdapter {

        public SelectUserAdapter(Context context) {
        }

        @Override
        public int getCount() {
            // An absent callee extra yields an empty list instead of a crash.
            return mCallees == null ? 0 : mCallees.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View converView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            View view;

            // Reuses a recycled row and its cached child views when there is one, and otherwise
            // inflates a new row and stores a holder in its tag.
            if (converView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.select_user_to_show_row, null);
                viewHolder.imageView = (ImageView) view.findViewById(R.id.photo_iv);
                viewHolder.textView = (TextView) view.findViewById(R.id.name_tv);
                viewHolder.checkBox = (CheckBox) view.findViewById(R.id.check_cb);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) converView.getTag();
                view = converView;
            }

            // The photo is only set when the contact cache has an entry for this callee's user id.
            ContactsUser user = ContactsCacheManager.getInstance().getContactById(mCallees.get(i).getUserid());
            if (user != null) {
                PicassoUtil.displayPhoto(viewHolder.imageView, user);
            }

            viewHolder.textView.setText(mCallees.get(i).getName());

            try {
                String agoraUid = mCallees.get(i).getAgoraUid();
                // Rows whose uid is blank or not a number are always shown unchecked, matching
                // onItemClick, which cannot select them.
                if (StringUtil.isBlank(agoraUid)) {
                    viewHolder.checkBox.setChecked(false);
                } else {
                    Integer integer = Integer.parseInt(agoraUid);
                    viewHolder.checkBox.setChecked(mSelected.contains(integer));
                }
            } catch (NumberFormatException e) {
                viewHolder.checkBox.setChecked(false);
                e.printStackTrace();
            }

            return view;
        }

        private class ViewHolder {
            private ImageView imageView;
            private TextView textView;
            private CheckBox checkBox;
        }
    }

}
