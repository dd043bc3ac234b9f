/*
 * Banner that shows whether the account is logged in on a desktop client and, if so, its mute
 * state. init registers a receiver for the ACTION_QR_PC_LOGOFF broadcast and inflates
 * view_pc_login. Each broadcast, and each outside call to updatePcLoginTip, reads QrLoginCache. If
 * no client is logged in, the banner is hidden; otherwise it is shown and the server is asked for
 * the mute state, whose reply sets the icon and text. The receiver is registered on the view's
 * context, so the owner must call destroy to unregister it.
 */
package com.zallevan.virsical.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.qrlogin.LoginClientType;
import com.zallevan.virsical.activity.qrlogin.QRLoginedActivity_;
import com.zallevan.virsical.activity.qrlogin.QrLoginCache;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;

import org.json.JSONObject;

/**
 * PC登录显示view
 */
public class PcLoginView extends RelativeLayout {

    public PcLoginView(Context context) {
        super(context);
        init();
    }

    public PcLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PcLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initQrPcLogoffReceiver();
        initViews();
    }

    // pc退出二维码登录状态Receiver
    private BroadcastReceiver pcLogoffReceiver;

    private void initQrPcLogoffReceiver() {
        pcLogoffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updatePcLoginTip();
            }
        };
        // Registered as soon as the view is constructed rather than when it is attached to a
        // window, so it stays live until destroy.
        getContext().registerReceiver(pcLogoffReceiver, new IntentFilter("ACTION_QR_PC_LOGOFF"));
    }

    private LinearLayout pcLoginLayout;
    private ImageView pcLoginIcon;
    private TextView pcLoginTv;

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_pc_login, this,true);
        pcLoginLayout = (LinearLayout) findViewById(R.id.pc_login_layout);
        pcLoginIcon = (ImageView) findViewById(R.id.pc_login_icon);
        pcLoginTv = (TextView) findViewById(R.id.pc_login_str);
        pcLoginLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(new Intent(getContext(), QRLoginedActivity_.class));
            }
        });
    }

    public void updatePcLoginTip() {
        // LoginClientType.none hides the banner. Any other status shows it, but the label and icon
        // are set only when the mute request returns.
        if (QrLoginCache.getLoginStatus() == LoginClientType.none) {
            pcLoginLayout.setVisibility(GONE);
        } else {
            pcLoginLayout.setVisibility(VISIBLE);
            getMuteByPCStatus();
        }
    }

    private void showPcLoginText(boolean isMute) {
        final String str;
        if (isMute) {
            // When muted, the mute_by_pc_login string is appended to the login text; otherwise
            // nothing is appended.
            str = getContext().getString(R.string.mute_by_pc_login);
        } else {
            str = "";
        }

        String text;
        // MacClient gets the mac string and icon. Every other logged-in type falls to default and
        // is shown with the pc string and icon.
        switch (QrLoginCache.getLoginStatus()) {
            case MacClient:
                text = getContext().getString(R.string.mac_had_login) + str;
                pcLoginIcon.setImageResource(R.drawable.prompt_ico_mac2);
                break;
            default:
                text = getContext().getString(R.string.pc_had_login) + str;
                pcLoginIcon.setImageResource(R.drawable.prompt_ico_pc2);
                break;
        }
        pcLoginTv.setText(text);
    }

    /**
     * 获取PC登录时的静音状态
     */
    protected void getMuteByPCStatus() {
        final ReverseRegisterNetworkHelper helper = new ReverseRegisterNetworkHelper();
        helper.setRequestListener(new RequestListener<JSONObject>() {
            @Override
            public void success(@NonNull JSONObject data) {
                // A resObj of 1 means muted. Any other value, including a missing key, which
                // optInt turns into 0, means not muted.
                int status = data.optInt("resObj");
                showPcLoginText(status == 1);
            }

            @Override
            public void onError(String resCode, String error) {
                // A failed request still fills in the banner, shown as not muted.
                showPcLoginText(false);
            }
        });
        String url = PrefName.getServerUrl() + "/vclient/msg/muteget";
        helper.sendGETRequest(url, null , this);
    }

    /**
     * 销毁
     */
    public void destroy() {
        // Unregisters the receiver created in init; call this when the view is no longer used.
        if (pcLogoffReceiver != null) {
            getContext().unregisterReceiver(pcLogoffReceiver);
        }
    }
}
