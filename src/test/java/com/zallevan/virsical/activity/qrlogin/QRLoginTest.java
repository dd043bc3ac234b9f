package com.zallevan.virsical.activity.qrlogin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.CheckableImageView;
import com.zallevan.virsical.view.PcLoginView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.AccountApi;

import static com.zallevan.virsical.TestApp.backend;
import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.open;
import static com.zallevan.virsical.TestApp.startServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QRLoginTest {

    private static PcLoginView banner(View root) {
        if (root instanceof PcLoginView) {
            return (PcLoginView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                PcLoginView found = banner(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Activity scanned(Activity main, String code) {
        QRLoginActivity.start(main, code);
        return open(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void approvingAPcLoginShowsTheBannerWhereThePhoneCanMuteAndLogThePcOut() {
        Activity main = login("carol", "carol123");
        idleUntil(() -> {
            startServices();
            return backend().push.isOnline("carol");
        });
        String code = AccountApi.pcCode("MacClient");
        Activity confirm = scanned(main, code);
        assertEquals(confirm.getString(R.string.mac_auth_des), ((TextView) confirm.findViewById(R.id.des_tv)).getText().toString());
        click(confirm, R.id.send_login_btn);
        idleUntil(confirm::isFinishing);
        assertTrue(code.contains("uuid=" + AccountApi.pcSession("carol") + "&"));

        View layout = banner(main.getWindow().getDecorView()).findViewById(R.id.pc_login_layout);
        TextView text = layout.findViewById(R.id.pc_login_str);
        idleUntil(() -> layout.getVisibility() == View.VISIBLE && text.getText().length() > 0);
        assertEquals(main.getString(R.string.mac_had_login), text.getText().toString());
        assertEquals(LoginClientType.MacClient, QrLoginCache.getLoginStatus());

        layout.performClick();
        Activity logged = open(shadowOf(main).getNextStartedActivity());
        View phone = logged.findViewById(R.id.phoneIv);
        idleUntil(() -> phone.getVisibility() == View.GONE);
        click(logged, R.id.muteByPcIv);
        assertEquals(View.VISIBLE, phone.getVisibility());
        layout.performClick();
        CheckableImageView mutedAgain = open(shadowOf(main).getNextStartedActivity()).findViewById(R.id.muteByPcIv);
        idleUntil(mutedAgain::isChecked);
        banner(main.getWindow().getDecorView()).updatePcLoginTip();
        idleUntil(() -> text.getText().toString().equals(main.getString(R.string.mac_had_login) + main.getString(R.string.mute_by_pc_login)));

        click(logged, R.id.send_logout_btn);
        idleUntil(() -> logged.isFinishing() && layout.getVisibility() == View.GONE);
        assertNull(AccountApi.pcSession("carol"));
        assertEquals(LoginClientType.none, QrLoginCache.getLoginStatus());
        click(logged, R.id.send_logout_btn);
        idleUntil(() -> "No PC is logged in".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCodeForAnotherServerOrWithoutSessionIsRefused() {
        Activity main = login("carol", "carol123");
        Activity other = scanned(main, "virsical://login?uuid=pc-1&clientType=MacClient&Domain=http://elsewhere.example");
        assertTrue(other.isFinishing());
        assertEquals(other.getString(R.string.pc_auth_server_is_different), ShadowToast.getTextOfLatestToast());
        Activity empty = scanned(main, "virsical://login?clientType=MacClient");
        assertTrue(empty.isFinishing());
        assertEquals(empty.getString(R.string.pc_auth_uuid_is_null), ShadowToast.getTextOfLatestToast());
        assertNull(AccountApi.pcSession("carol"));
    }
}
