/*
 * Fetches the approval categories from the server and lets the user pick one from a paged grid
 * dialog. getSort posts the saved token; on success it replaces the static sorts list with the
 * response, drops four prefixes when type is the approve message type, calls getData and opens the
 * dialog if anything is left. dialog builds one grid page per nine entries inside a ViewPager with
 * a dot indicator, and a tap hands the page adapter and position to the callback saved by getSort.
 * All state is static, so one selection flow at a time uses the list, dialog and callback.
 */
package com.zallevan.virsical.approve.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.viewpagerindicator.CirclePageIndicator;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.adapter.ExpressionPagerAdapter;
import com.zallevan.virsical.approve.adpter.SortAdapter;
import com.zallevan.virsical.approve.bean.ApproveSort;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.AppSession;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.protocol.result.ApproveSortResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.NetWorkUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.ExpandGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SortDialog {
    private static ViewPager expressionViewpager;

    private static Dialog dialog;
    static List<ApproveSort> sorts = new ArrayList<ApproveSort>();
    private Context context;
    private static Dialogcallback dialogcallback;
    private static ProgressDialog progressDialog;

    public static void getSort(final Activity context, final String type, final Dialogcallback callback) {
      // Without a network only a toast is shown; the callback is neither stored nor called, so
      // getData does not run.
      if (!NetWorkUtils.isNetWorkAvailable(BaseApplication.getContext())) {
            Util.sendToast(BaseApplication.getContext(), "网络未连接");
            return;
        }
        // Stored statically so grid item clicks, wired later in getGridChildView, can reach it.
        dialogcallback=callback;
        RequestListener listener = new RequestListener<ApproveSortResult>() {
            @Override
            public void success(@NonNull ApproveSortResult approveSortResult) {
                hideProgBar();
                sorts.clear();
               sorts=(approveSortResult.getResObjs());
               Iterator<ApproveSort> iterator=sorts.iterator();
                while (iterator.hasNext()){
                   ApproveSort apr= iterator.next();
                   // Removal goes through the iterator so the list can shrink while it is walked;
                   // for other types the list is kept whole.
                   if (type.equals(CodeConfig.MSG_TYPE_APPROVE)&&(apr.getPrefix().equals("DTXX")||apr.getPrefix().equals("RCRZ")||apr.getPrefix().equals("SX")||apr.getPrefix().equals("QD")))  {
                       iterator.remove();
                   }
               };

                // An empty result shows no dialog.
                callback.getData();
                if (!sorts.isEmpty()) {
                    dialog(context);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                hideProgBar();
                // Falls back to a fixed message when the server's text is blank.
                Util.sendToast(context, StringUtil.isBlank(errorMessage) ? "获取数据失败" : errorMessage);
                // Errors also call getData, as the success path does, so the caller learns the
                // load ended either way.
                callback.getData();
            }

        };

        ObjectNetworkHelper helper = new ObjectNetworkHelper(listener);
        Map<String, String> param = new HashMap<>();
        param.put("token", PrefName.getToken());
        helper.sendPostRequest(ServerUrlType.WKF.getUrl() + AppSession.ALL_SORT, param, context);
    }

    private static void dialog(Context context) {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.activity_approval_dialog_viewpage);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);

        // 获取屏幕宽、高
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();

        layoutParams.x = 0;
        int gitHeight = (int) context.getResources().getDimension(R.dimen.title_height);
        layoutParams.y = gitHeight;
        layoutParams.alpha = 0.95f;
        layoutParams.width = display.getWidth();
        expressionViewpager = (ViewPager) dialog.findViewById(R.id.vPager);
        CirclePageIndicator indicator = (CirclePageIndicator) dialog.findViewById(R.id.indicator_msg);
        List<View> views = new ArrayList<View>();
        // Nine entries per page, rounded up: 20 sorts give ceil(2.22) = 3 pages.
        int totalPage = (int) Math.ceil(sorts.size() / 9.0);
        for (int i = 1; i <= totalPage; i++) {
            views.add(getGridChildView(context, i, totalPage));
        }
        expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
        // 设置圆点指示器颜色
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density; // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
        // Radius and stroke are given in dp and scaled by density, so at density 2.0 the dots get
        // a 10px radius and a 2px stroke.
        indicator.setRadius(5f * density);
        indicator.setFillColor(Color.GRAY);
        indicator.setStrokeWidth(1f * density);
        indicator.setViewPager(expressionViewpager);
        dialog.show();
    }

    private static View getGridChildView(Context context, int pos, int totalPage) {
        View view = View.inflate(context, R.layout.activity_approval_dialog, null);
        // 每页最多 9 个分类
        ExpandGridView gridView = (ExpandGridView) view.findViewById(R.id.approval_dialog_gridview);
        List<ApproveSort> subList = new ArrayList<>();
        // Page pos covers indexes 9*(pos-1) up to 9*pos, capped at the list size; with 20 sorts,
        // page 1 takes 0-9, page 2 9-18 and page 3 18-20. This first branch also handles a single
        // page.
        if (pos == 1) {
            subList.addAll(sorts.subList(0, sorts.size() <= 9 ? sorts.size() : 9));
        } else if (pos == totalPage) {
            subList.addAll(sorts.subList(9 * (pos - 1), sorts.size() <= 9 * pos ? sorts.size() : 9 * pos));
        } else {
            subList.addAll(sorts.subList(9 * (pos - 1), 9 * pos));
        }

        final SortAdapter expressionAdapter = new SortAdapter(context, 1, subList);
        // Captures the dialog being built, since the static field is replaced the next time
        // dialog() runs, so a tap closes the dialog that holds it.
        final Dialog ownDialog = dialog;
        gridView.setAdapter(expressionAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // position counts within this page only, so the item has to be resolved through
                // the adapter passed along, not by indexing sorts.
                dialogcallback.onItemC(expressionAdapter,position);
                ownDialog.dismiss();
            }
        });
        return view;
    }
    /**
     * Creates one ProgressDialog lazily on the first context passed and reuses it, changing only
     * the message.
     */
    private static void showProgBar(Context ctx, String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }
    private static void hideProgBar() {
        try {
            // Any exception from dismissing is printed and swallowed, so the response handling
            // that calls this carries on.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
/**
 * onItemC receives the page adapter and in-page position; getData is called once per finished
 * request, success or error.
 */
public  interface Dialogcallback{
   void onItemC(SortAdapter s,int position);
    void getData();
  }
}
