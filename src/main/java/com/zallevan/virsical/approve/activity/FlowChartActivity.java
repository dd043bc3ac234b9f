/*
 * Shows an approval's flow chart: it reads the workflow id, request id and state from the intent
 * and posts them, with the session token, to the flow-chart endpoint. On success it fills the list
 * with one row per returned reviewer, using FlowChartAdapter, and adds a footer. The footer shows
 * completion images when the request state is 2.
 */
package com.zallevan.virsical.approve.activity;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.approve.adpter.FlowChartAdapter;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.AppSession;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.protocol.result.ReivewerInfoData;
import com.zallevan.virsical.protocol.result.ReivewerInfoDataResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.view.NoScrollListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 审批流程图
 */
@EActivity(R.layout.activity_flow_chart)
public class FlowChartActivity extends ApproveBaseActivty {

    @ViewById(R.id.lv_flow_chart)
    NoScrollListView lv;
    /**
     * Workflow id from the "mid" extra, sent as workFlowId.
     */
    private String mid;
    private String requestId;
    /**
     * State of the request; 2 switches the footer to the completed look, and a missing extra reads
     * as 0.
     */
    private int requestState;

    @AfterViews
    void init() {
        mid = getIntent().getStringExtra("mid");
        requestId = getIntent().getStringExtra("requestId");
        requestState = getIntent().getIntExtra("requestState", 0);
        setToolbarTitle(R.string.flow_chart);
        initData();
    }

    /**
     * A single POST request whose listener builds the whole list on success.
     */
    private void initData() {
        RequestListener listener = new RequestListener<ReivewerInfoDataResult>() {
            @Override
            public void success(@NonNull ReivewerInfoDataResult result) {
                hideProgBar();
                List<ReivewerInfoData> resObjs = result.getResObjs();
                FlowChartAdapter adapter = new FlowChartAdapter(resObjs, FlowChartActivity.this);
                View footer = LayoutInflater.from(FlowChartActivity.this).inflate(R.layout.activity_flow_chart_footer, null);
                ImageView lineLaset = (ImageView) footer.findViewById(R.id.iv_line_last);
                ImageView done = (ImageView) footer.findViewById(R.id.iv_wancheng);
                // Only state 2 swaps in the finished line and done icons; other states keep the
                // layout's defaults.
                if (requestState == 2) {
                    lineLaset.setImageResource(R.mipmap.icon_lvse_h);
                    done.setImageResource(R.mipmap.icon_wancheng_true);
                }
                // The footer is added before setAdapter, which older ListView versions require for
                // footers to be shown.
                lv.addFooterView(footer);
                lv.setAdapter(adapter);
            }

            @Override
            public void onError(String errorCode, String msg) {
                // On error the message goes only to standard output, and the list stays empty.
                System.out.println(msg);
                hideProgBar();
            }
        };
        showProgBar(getString(R.string.public_account_loading_title));
        Map<String, String> params = new HashMap<>();
        // The token travels in the form parameters rather than in the URL.
        params.put("token", PrefName.getToken());
        // requestId is omitted when blank, so the server gets only the workflow id.
        if (StringUtil.isNotBlank(requestId)) {
            params.put("requestId", requestId);
        }
        params.put("workFlowId", mid);

        String target = ServerUrlType.WKF.getUrl() + AppSession.GET_FLOW_CHART;
        new ObjectNetworkHelper(listener).sendPostRequest(target, params, this);
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }
}
