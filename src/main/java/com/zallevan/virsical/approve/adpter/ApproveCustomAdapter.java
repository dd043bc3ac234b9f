/*
 * Shows a list of Custom form fields as rows, each with the field's name and a readable form of
 * its default value. setCustoms replaces the list that getCount and getView read by position.
 * getView inflates activity_approval_custom_row only when no view is recycled, and keeps its two
 * TextViews in a ViewHolder. Required fields get a red asterisk after the name, and the value is
 * converted according to the numeric field type. Rows of type 5 also store the field's sub ID as
 * the value view's tag.
 */
package com.zallevan.virsical.approve.adpter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.protocol.result.Custom;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ApproveCustomAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, so getCount returns 0 before setCustoms is called; passing null to
     * setCustoms would make getCount throw.
     */
    List<Custom> customs = new ArrayList<Custom>();
    Context mContext;
    private LayoutInflater inflater;

    public ApproveCustomAdapter(Context context) {
        this.mContext = context;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the caller's list by reference and sends no change notification, so the caller has to
     * call notifyDataSetChanged itself.
     */
    public void setCustoms(List<Custom> customs) {
        this.customs = customs;
    }

    @Override
    public int getCount() {
        return customs.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder as its tag, so findViewById runs only once
        // for each inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_approval_custom_row, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.approval_custom_row_name);
            holder.valueView = (TextView) convertView.findViewById(R.id.approval_custom_row_value);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String FormFieldName = customs.get(position).getFormFieldName();
        // A value of 1 marks the field as required. For the name "Amount" the text becomes
        // "Amount*", and the red span covers index 6 to 7, which colours only the asterisk.
        if (customs.get(position).getFormFieldempty() == 1) {
            SpannableStringBuilder style = new SpannableStringBuilder(FormFieldName + "*");
            style.setSpan(new ForegroundColorSpan(Color.RED), FormFieldName.length(),
                    FormFieldName.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.nameView.setText(style);
        } else {
            holder.nameView.setText(FormFieldName);
        }

        int formFieldType = customs.get(position).getFormFieldType();
        String formDefaultValue = customs.get(position).getFormDefaultValue();
        // 将不同的数值转换成各类特殊的可阅读数值
        if (StringUtil.isNotBlank(formDefaultValue)) {
            // Types 1 and 2 keep the text as it is. Types 3 and 4 parse it as a long for TimeUtil,
            // so text that is not a number throws NumberFormatException. Type 5 keeps the value.
            // Every other type shows nothing.
            if (formFieldType == 1 || formFieldType == 2) {
                // 单行文本和多行文本不转化
            } else if (formFieldType == 3) {
                // 时间戳转中文日期串
                formDefaultValue = TimeUtil.getTimeZh(Long
                        .parseLong(formDefaultValue));
            } else if (formFieldType == 4) {
                // 金额格式转化
                formDefaultValue = TimeUtil.getM(
                        Long.parseLong(formDefaultValue));
            } else if (formFieldType == 5) {
                // 选择费用类型，值即为费用ID
                if (StringUtil.isBlank(formDefaultValue)) {
                    formDefaultValue = mContext.getString(R.string.approve_cost_choice);
                }
            } else {
                // 其他类型无法解析，不显示其值
                formDefaultValue = "";
            }
        } else {
            // When the value is blank, type 5 rows show the approve_cost_choice prompt and all
            // other types show an empty string.
            formDefaultValue = formFieldType == 5
                    ? mContext.getString(R.string.approve_cost_choice) : "";
        }
        holder.valueView.setText(formDefaultValue);
        // Only cost-choice rows carry the sub ID as the value view's tag.
        if (formFieldType == 5) {
            holder.valueView.setTag(customs.get(position).getSubId());
        }
        return convertView;
    }

    private Calendar getDefaultTime() {
        return Calendar.getInstance();
    }

    private class ViewHolder {
        public TextView nameView;
        public TextView valueView;
    }
}
