package com.zallevan.virsical.activity.regist;

import android.app.Activity;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.LoginActivity_;
import com.zallevan.virsical.activity.pattern.PatternInitActivity;
import com.zallevan.virsical.constants.PrefName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.AccountApi;

import static com.zallevan.virsical.TestApp.backend;
import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.open;
import static com.zallevan.virsical.TestApp.settle;
import static com.zallevan.virsical.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistTest {

    /** The screen an activity asked for with a result: [its request, the opened screen]. */
    private static Object[] openForResult(Activity from) {
        idleUntil(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        return new Object[]{request, open(request.intent)};
    }

    /** Hands the closed screen's result back to the one that asked for it, as the system does. */
    private static void handBack(Activity from, Object[] opened) {
        Activity child = (Activity) opened[1];
        assertTrue(child.isFinishing());
        shadowOf(from).receiveResult(((ShadowActivity.IntentForResult) opened[0]).intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void toast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aTrialUserRegistersWithCodesAndACompanyThenIsLoggedIn() {
        settle();
        String mobile = "139" + String.valueOf(System.nanoTime() % 100000000 + 100000000).substring(1);
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        shadowOf(login).clearNextStartedActivities();
        type(login, R.id.login_server_et, backend().url());
        click(login, R.id.login_regist_tv);

        Object[] toRegist = openForResult(login);
        Activity regist = (Activity) toRegist[1];
        idleUntil(() -> AccountApi.pictureCode() != null);
        type(regist, R.id.mobile_et, mobile);
        type(regist, R.id.img_number_et, "x");
        click(regist, R.id.send_code_bt);
        toast("Wrong picture code");
        TextView pictureTyped = regist.findViewById(R.id.img_number_et);
        idleUntil(() -> ((Button) regist.findViewById(R.id.send_code_bt)).isEnabled() && pictureTyped.getText().length() == 0);
        String picture = AccountApi.pictureCode();
        type(regist, R.id.img_number_et, picture);
        click(regist, R.id.send_code_bt);
        toast(regist.getString(R.string.regist_mobile_send_success));
        assertFalse(regist.findViewById(R.id.send_code_bt).isEnabled());
        type(regist, R.id.sms_code_et, AccountApi.smsCode(mobile));
        click(regist, R.id.regist_next_button);

        Object[] toPassword = openForResult(regist);
        Activity password = (Activity) toPassword[1];
        AutoCompleteTextView company = password.findViewById(R.id.title_et);
        type(password, R.id.title_et, "demo");
        idleUntil(() -> company.getAdapter().getCount() == 1 && "Demo Company".equals(company.getAdapter().getItem(0)));
        type(password, R.id.title_et, "Acme Trial Ltd");
        type(password, R.id.name_et, "Dan Trial");
        type(password, R.id.passwd_et, "trial123");
        type(password, R.id.re_passwd_et, "trial124");
        password.findViewById(R.id.service_cb).performClick();
        click(password, R.id.regist_finish_bt);
        assertEquals(password.getString(R.string.regist_password_different), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(password).peekNextStartedActivityForResult());
        type(password, R.id.re_passwd_et, "trial123");
        click(password, R.id.regist_finish_bt);

        Object[] toSuccess = openForResult(password);
        Activity success = (Activity) toSuccess[1];
        assertEquals(password.getString(R.string.regist_password_success_bt),
                ((Button) success.findViewById(R.id.finish_button)).getText().toString());
        click(success, R.id.finish_button);
        shadowOf(login).clearNextStartedActivities();
        handBack(password, toSuccess);
        handBack(regist, toPassword);
        handBack(login, toRegist);

        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(PatternInitActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(mobile, PrefName.getCurrUserId());
        assertEquals("Dan Trial", PrefName.getCurrUserName());
    }
}
