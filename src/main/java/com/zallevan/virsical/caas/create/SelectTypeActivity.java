/*
 * Single-choice list of meeting types. The caller passes parallel title and value arrays plus the
 * current value, and each tap moves the checkmark. The chosen value goes back to the caller as an
 * OK result when the base class's finish hook fires.
 */
package com.zallevan.virsical.caas.create;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 选择会议类型的activity
 */
@EActivity(R.layout.activity_select_type)
public class SelectTypeActivity extends BaseActivityWithPattern {
    private static final String EXT_TITLES = "ext.titles";
    private static final String EXT_VALUES = "ext.values";
    private static final String EXT_SELECTED = "ext.selected";

    /**
     * Holds a value from the values array, not a list position; the adapter compares against it to
     * place the checkmark.
     */
    private int selected;

    @ViewById(R.id.types_lv)
    protected ListView typeLv;

    /**
     * titles[i] labels values[i], so both arrays must have equal length; selected is a value, not
     * an index.
     */
    public static void select(Fragment fragment, String[] titles, int[] values, int selected, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), SelectTypeActivity_.class)
                .putExtra(EXT_TITLES, titles).putExtra(EXT_VALUES, values).putExtra(EXT_SELECTED, selected), requestCode);
    }

    @AfterViews
    void onCreate() {
        // Defaults to 0 if the extra is absent, which checks no row unless some value is 0.
        selected = getIntent().getIntExtra(EXT_SELECTED, 0);
        final String[] titles = getIntent().getStringArrayExtra(EXT_TITLES);
        final int[] values = getIntent().getIntArrayExtra(EXT_VALUES);
        // Missing arrays or unequal lengths would break the adapter's index lookups, so the screen
        // closes before any list is set up.
        if (titles == null || values == null || titles.length != values.length) {
            finish();
            return;
        }
        final SelectAdapter selectAdapter = new SelectAdapter(titles, values);
        typeLv.setAdapter(selectAdapter);
        typeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with values {1, 2}, a tap on position 1 sets selected to 2, and the
                // refresh shows the check only on that row.
                selected = values[position];
                selectAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected boolean onActivityBeFinish() {
        // Every close through this hook reports the current selection with RESULT_OK, even when it
        // is unchanged from the value passed in.
        setSelectAndFinish();
        return true;
    }

    private void setSelectAndFinish() {
        Intent intent = new Intent();
        // The caller reads the chosen value from the EXTRA_RETURN_RESULT int extra of the returned
        // intent.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, selected);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int showToolBarWithTitleRes() {
        return R.string.meeting_type_title;
    }

    private class SelectAdapter extends BaseAdapter {
        String[] titles;
        int[] values;

        public SelectAdapter(String[] titles, int[] values) {
            this.titles = titles;
            this.values = values;
        }

        public int getCount() {
            return titles.length;
        }

        public Object getItem(int position) {
            return titles[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View rowView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: a row is inflated and its holder cached in the tag only when no
            // old row is passed in.
            if (rowView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.list_row_select_meeting_type, null);
                holder.nameTv = (TextView) rowView.findViewById(R.id.name_tv);
                holder.selectIv = (ImageView) rowView.findViewById(R.id.select_iv);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }
            holder.nameTv.setText(titles[position]);
            // Rows whose value equals selected show the check, so duplicate values would check
            // several rows.
            holder.selectIv.setVisibility(values[position] == selected ? View.VISIBLE : View.GONE);
            return rowView;
        }

        public class ViewHolder {
            public TextView nameTv;
            public ImageView selectIv;
        }
    }
}
