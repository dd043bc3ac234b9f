/*
 * Binds a list of sign records to the rows of a sign detail list, where each row shows a type icon
 * and label, a status text, a remark, an address, attachment thumbnails and the sign time. getView
 * reuses row views through a ViewHolder stored in the row tag, then calls its helper methods in a
 * fixed order, each writing its own views for the current record. Tapping the address opens a map
 * screen with the record's coordinates, and tapping a thumbnail opens an image pager on full
 * attachment URLs. Message-button taps are turned into Handler messages for the owning screen. The
 * Activity passed in supplies the inflater and string resources, and it starts every screen opened
 * from a row.
 */
package com.zallevan.virsical.activity.mysign.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.ImagePagerActivity;
import com.zallevan.virsical.activity.mysign.TheLocationActivity_;
import com.zallevan.virsical.activity.mysign.mode.AttachUrl;
import com.zallevan.virsical.activity.mysign.mode.CCUser;
import com.zallevan.virsical.activity.mysign.mode.OriginalData;
import com.zallevan.virsical.activity.mysign.mode.UserSignInfo;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.view.NoScrollGridView;
import com.zallevan.virsical.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class MySignDetailAdapter extends BaseAdapter {

    /**
     * Serves as the Context for inflating rows and reading strings, and as the starter of the map
     * and image pager screens.
     */
    private Activity activity;
    private LayoutInflater inflater;
    private List<UserSignInfo> list = new ArrayList<UserSignInfo>();
    /**
     * Receives the message-button events built in sendIdeaLayout, with what set to 1 or 2 and arg1
     * set to the row position.
     */
    private Handler handler;
    /**
     * A single flag for the whole adapter, not one per row, flipped on each message-button tap, so
     * taps alternate between what 1 and what 2 whichever row they come from.
     */
    private boolean isMyClick = true;

    public MySignDetailAdapter(Activity activity, Handler handler) {
        super();
        this.activity = activity;
        this.handler = handler;
        // The inflater is looked up once here and reused for every new row in getView.
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the list object the adapter reads from, so edits made through it show up after
     * notifyDataSetChanged.
     */
    public List<UserSignInfo> getList() {
        return list;
    }

    /**
     * Replaces the list reference without notifying; the caller must call notifyDataSetChanged for
     * the rows to redraw.
     */
    public void setList(List<UserSignInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows instead of failing.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its child views looked up only once; recycled rows take the
        // cached holder from the tag instead.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.sign_detail_item_new, null);
            holder.mysignTypeIv = (ImageView) convertView.findViewById(R.id.mysign_type_iv);
            holder.detailTime = (TextView) convertView.findViewById(R.id.detail_time_new);
            holder.detailToday = (TextView) convertView.findViewById(R.id.detail_today_new);
            holder.detailResult = (TextView) convertView.findViewById(R.id.detail_result_new);
            holder.detailRemark = (TextView) convertView.findViewById(R.id.detail_remark_new);
            holder.photoGridview = (NoScrollGridView) convertView.findViewById(R.id.detail_photo_gridview_new);
            holder.photoGridview.setSelector(new ColorDrawable(0));// 去掉GridView点击Item时的背景
            holder.detailLocation = (TextView) convertView.findViewById(R.id.detail_location_new);
            holder.detailMessage = (Button) convertView.findViewById(R.id.detail_message_new);
            holder.attitudeList = (NoScrollListView) convertView.findViewById(R.id.attitude_list);
            holder.detailReason = (TextView) convertView.findViewById(R.id.detail_reason_new);
            holder.tracks_tv = (TextView) convertView.findViewById(R.id.tracks_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UserSignInfo userSignInfo = list.get(position);
        if (userSignInfo != null) {
            // 类型
            String type = userSignInfo.getType();
            int status = userSignInfo.getStatus();
            // SignPoint rows get a fixed label, an empty result and a visible tracks view, while
            // SignIn and SignOut rows hide tracks and take their result from status(); any other
            // type leaves these four views as the reused row had them.
            if (type.equals("SignPoint")) {
                holder.detailToday.setText("打点");
                holder.detailResult.setText("");
                holder.mysignTypeIv.setImageResource(R.drawable.mysign_ico_check_point);
                holder.tracks_tv.setVisibility(View.VISIBLE);
            } else if (type.equals("SignIn")) {

                holder.mysignTypeIv.setImageResource(R.drawable.mysign_ico_check_in);
                holder.detailToday.setText("上午：");
                status(status, holder.detailResult);
                holder.tracks_tv.setVisibility(View.GONE);
            } else if (type.equals("SignOut")) {
                holder.mysignTypeIv.setImageResource(R.drawable.mysign_ico_check_out);
                holder.detailToday.setText("下午：");
                status(status, holder.detailResult);
                holder.tracks_tv.setVisibility(View.GONE);
            }
            // 备注
            if (StringUtil.isNotBlank(userSignInfo.getRemark())) {
                holder.detailRemark.setVisibility(View.VISIBLE);
                holder.detailRemark.setText(userSignInfo.getRemark());
            } else {
                holder.detailRemark.setVisibility(View.GONE);
                holder.detailRemark.setText("");
            }
            // 不签理由
            showReason(holder.detailReason, userSignInfo);

            // 位置
            showPosition(holder.detailLocation, userSignInfo, type);
            // 图片
            showImages(holder.photoGridview, userSignInfo);
            // 提交意见集合
            showUersIdea(holder.attitudeList, userSignInfo);
            // 时间，处理按钮
            showButton(holder.detailTime, holder.detailMessage, userSignInfo);
            // 发表意见布局
            sendIdeaLayout(holder.detailMessage, position);

        }
        return convertView;
    }

    private class ViewHolder {

        private TextView detailReason;// 不签理由
        private TextView detailTime;// 时间
        private Button detailMessage;// 处理按钮
        private TextView detailToday;// 获取当天
        private TextView detailResult;// 结果
        private TextView detailRemark;// 备注
        private NoScrollGridView photoGridview;// 图片
        private TextView detailLocation;// 位置
        private NoScrollListView attitudeList;// 员工态度
        private ImageView mysignTypeIv;
        TextView tracks_tv;
    }

    private void showReason(TextView detailReason, UserSignInfo userSignInfo) {
        detailReason.setVisibility(View.GONE);
    }

    /**
     * 处理不同状态显示不同的按钮
     *
     * @param detailTime    时间
     * @param detailMessage 按钮
     * @param userSignInfo  数据
     */
    private void showButton(TextView detailTime, Button detailMessage, UserSignInfo userSignInfo) {
        detailTime.setTextColor(Color.BLUE);
        if (userSignInfo.getSignTime() == 0) {
            detailTime.setText("/");
        } else {
            detailTime.setText(TimeUtil.getHourMin(userSignInfo.getSignTime()));
        }
        detailMessage.setVisibility(View.GONE);
    }

    /**
     * 判断是否自己已经提交 true 表示可以评论 false表示只可以查看
     *
     * @param ccPeoples 抄送人列表
     * @return true 表示可以评论 false表示只可以查看
     */
    private boolean doIdeaOrNot(List<CCUser> ccPeoples) {
        for (CCUser user : ccPeoples) {
            if (PrefName.getCurrUserId().equals(user.getName())) {
                if ("0".equals(user.getStatus())) {
                    return false;
                } else if ("1".equals(user.getStatus())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 显示员工态度列表
     *
     * @param attitudeList 列表
     * @param userSignInfo 数据
     */
    private void showUersIdea(NoScrollListView attitudeList, UserSignInfo userSignInfo) {
        attitudeList.setDividerHeight(0);
    }

    /**
     * 显示图片
     *
     * @param photoGridview gridview显示图片
     * @param userSignInfo  图片list
     */
    private void showImages(NoScrollGridView photoGridview, final UserSignInfo userSignInfo) {
        // A new ImageAdapter is set on the grid at every bind, so a recycled row drops the adapter
        // of the record it showed before.
        List<AttachUrl> imagesUrls = userSignInfo.getAttachs();
        // With null attachments the grid's adapter and click listener are cleared.
        if (imagesUrls != null) {
            ImageAdapter adapter = new ImageAdapter(activity);
            photoGridview.setAdapter(adapter);
            adapter.setObjects(imagesUrls);
            adapter.notifyDataSetChanged();
            // The click listener holds the record itself, so it reads the attachment list as it is
            // when the tap happens.
            photoGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Builds the pager list in the same order as the grid, each entry being the
                    // attendance server URL followed by the attachment's photo path; with three
                    // attachments and a tap on the second, position 1 opens the pager on the
                    // second of three URLs.
                    String[] photoUrls = new String[userSignInfo.getAttachs().size()];
                    for (int i = 0; i < userSignInfo.getAttachs().size(); i++) {
                        photoUrls[i] = userSignInfo.getAttachs().get(i).getPhotoUrl();
                    }
                    ArrayList<String> imgUrlList = new ArrayList<String>();
                    if (photoUrls.length != 0) {
                        for (String imgUrl : photoUrls) {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(ServerUrlType.ATTENDANCE.getUrl());
                            stringBuilder.append(imgUrl);
                            imgUrlList.add(stringBuilder.toString());
                        }
                    }
                    ImagePagerActivity.showPics(activity, imgUrlList, null, position);
                }
            });
        } else {
            photoGridview.setAdapter(null);
            photoGridview.setOnItemClickListener(null);
        }
    }

    /**
     * 判断是位置
     *
     * @param detailLocation 位置
     * @param userSignInfo   签到数据
     * @param type           类型
     */
    private void showPosition(TextView detailLocation, UserSignInfo userSignInfo, String type) {
        // A blank address shows a fixed unknown-location label instead.
        if (StringUtil.isBlank(userSignInfo.getAddress())) {
            detailLocation.setText("未知位置");
        } else {
            detailLocation.setText(userSignInfo.getAddress());
        }
        // These defaults stay in place when no coordinates are found, and the map is then opened
        // at 0, 0.
        String lat = "0";
        String lng = "0";
        // SignPoint records read the numeric coordinate and turn it into text, while other types
        // read lat and lng from the originalData JSON, and only when that string is not blank.
        if (type.equals("SignPoint")) {
            lat = userSignInfo.getCoordinate().getLat() + "";
            lng = userSignInfo.getCoordinate().getLng() + "";
        } else if (StringUtil.isNotBlank(userSignInfo.getOriginalData())) {
            OriginalData originalData = JSONUtils.fromJson(userSignInfo.getOriginalData(), OriginalData.class);
            lat = originalData.getData().getLat();
            lng = originalData.getData().getLng();
        }
        // Copied into final locals because the anonymous listener below can only capture
        // effectively final values.
        final String finalLat = lat;
        final String finalLng = lng;
        detailLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(activity, TheLocationActivity_.class);
                // The strings are parsed to doubles only when the address is tapped, so a value
                // that is not a number fails at tap time, not while binding.
                intent.putExtra("lat", Double.parseDouble(finalLat));
                intent.putExtra("lng", Double.parseDouble(finalLng));
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Each tap sends a new Message; for example, a tap on row 3 sends what 1, and a following tap
     * on row 5 sends what 2, because the flag is shared.
     */
    private void sendIdeaLayout(Button detailMessage, final int posi) {
        detailMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                // The flag is flipped right after the message fields are set, so the next tap from
                // any row takes the other branch.
                if (isMyClick) {
                    message.what = 1;
                    message.arg1 = posi;
                    isMyClick = false;
                } else {
                    message.what = 2;
                    message.arg1 = posi;
                    isMyClick = true;
                }
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 判断是否显示发意见按钮
     *
     * @param doPeopleArr 处理人
     * @return 是否显示按钮
     */
    private boolean ifShowButton(String doPeopleArr) {
        if (doPeopleArr == null) {
            return false;
        }
        if (doPeopleArr.length() == 0) {
            return false;
        }
        if (doPeopleArr.length() == 1) {
            if (PrefName.getCurrUserId().equals(doPeopleArr)) {
                return true;
            } else {
                return false;
            }
        }
        String[] doPeoples = doPeopleArr.split(",");
        for (String user : doPeoples) {
            if (PrefName.getCurrUserId().equals(user)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Maps a status code to a label and color: 0 is blue, 4 is black, and 1, 2 and 5 to 15 are
     * red. Code 2 uses a literal text rather than a string resource. Any other code, including 3,
     * clears the text.
     */
    private void status(int status, TextView detailResult) {
        if (status == 1) {
            detailResult.setText(activity.getString(R.string.my_list_late));
            detailResult.setTextColor(Color.RED);
        } else if (status == 5) {
            detailResult.setText(activity.getString(R.string.attendance_status_5));
            detailResult.setTextColor(Color.RED);
        } else if (status == 6) {
            detailResult.setText(activity.getString(R.string.attendance_status_6));
            detailResult.setTextColor(Color.RED);
        } else if (status == 7) {
            detailResult.setText(activity.getString(R.string.attendance_status_7));
            detailResult.setTextColor(Color.RED);
        } else if (status == 8) {
            detailResult.setText(activity.getString(R.string.attendance_status_8));
            detailResult.setTextColor(Color.RED);
        } else if (status == 9) {
            detailResult.setText(activity.getString(R.string.attendance_status_9));
            detailResult.setTextColor(Color.RED);
        } else if (status == 10) {
            detailResult.setText(activity.getString(R.string.attendance_status_10));
            detailResult.setTextColor(Color.RED);
        } else if (status == 11) {
            detailResult.setText(activity.getString(R.string.attendance_status_11));
            detailResult.setTextColor(Color.RED);
        } else if (status == 12) {
            detailResult.setText(activity.getString(R.string.attendance_status_12));
            detailResult.setTextColor(Color.RED);
        } else if (status == 13) {
            detailResult.setText(activity.getString(R.string.attendance_status_13));
            detailResult.setTextColor(Color.RED);
        } else if (status == 14) {
            detailResult.setText(activity.getString(R.string.attendance_status_14));
            detailResult.setTextColor(Color.RED);
        } else if (status == 15) {
            detailResult.setText(activity.getString(R.string.attendance_status_15));
            detailResult.setTextColor(Color.RED);
        } else if (status == 0) {
            detailResult.setText(activity.getString(R.string.attendance_status_0));
            detailResult.setTextColor(Color.BLUE);
        } else if (status == 4) {
            detailResult.setText(activity.getString(R.string.attendance_status_4));
            detailResult.setTextColor(Color.BLACK);
        } else if (status == 2) {
            detailResult.setText("早退");
            detailResult.setTextColor(Color.RED);
        } else {
            detailResult.setText("");
        }
    }

}
