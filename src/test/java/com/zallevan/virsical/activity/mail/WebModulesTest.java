package com.zallevan.virsical.activity.mail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseWebActivity;
import com.zallevan.virsical.constants.PrefName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zallevan.virsical.TestApp.backend;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.lastToast;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.open;
import static com.zallevan.virsical.TestApp.tapApp;
import static com.zallevan.virsical.TestApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebModulesTest {

    private static android.webkit.WebView page(Activity module) {
        return (android.webkit.WebView) ((ViewGroup) ((BaseWebActivity) module).getWebView()).getChildAt(0);
    }

    /** The page asks to navigate to the url: true when the module handled it instead of loading it. */
    private static boolean navigate(Activity module, String url) {
        android.webkit.WebView web = page(module);
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void mailOpensTheUsersMailboxInTheBrowserAndNeedsAMailAddress() {
        Activity main = login("alice", "alice123");
        Activity mail = open(tapApp(main, "Mail"));
        assertTrue(mail instanceof MailWebActivity);
        idleUntil(mail::isFinishing);
        Intent browser = shadowOf(mail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String url = browser.getDataString();
        assertTrue(url, url.startsWith(backend().url() + "/mail/main.jsp?sid="));

        Activity again = open(tapApp(main, "Mail"));
        idleUntil(again::isFinishing);
        assertEquals(url, shadowOf(again).getNextStartedActivity().getDataString());

        PrefName.setCurrMail("");
        Activity none = open(tapApp(main, "Mail"));
        assertTrue(none.isFinishing());
        assertNull(shadowOf(none).getNextStartedActivity());
        assertEquals(none.getString(R.string.current_user_no_mail), lastToast());
    }

    @Test
    public void auctionGuideAndPortalLoadTheirPagesAndHandleTheirLinks() {
        Activity main = login("bob", "bob123");
        Activity auction = open(tapApp(main, "Auction"));
        assertTrue(auction instanceof AuctionActivity);
        String loaded = shadowOf(page(auction)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(backend().url() + "/smarthelper/auction.html?token=" + PrefName.getToken() + "&lang="));
        assertTrue(loaded.endsWith("&type=android"));
        assertEquals(View.GONE, auction.findViewById(R.id.base_web_title_bar).getVisibility());
        Object bridge = shadowOf(page(auction)).getJavascriptInterface("auction");
        assertNotNull(bridge);
        assertFalse(navigate(auction, backend().url() + "/smarthelper/lot.html"));
        assertFalse(auction.isFinishing());
        assertTrue(navigate(auction, "wafershbrowser://close"));
        assertTrue(auction.isFinishing());

        Activity guide = open(tapApp(main, "Work guide"));
        assertEquals(WorkGuideActivity.ACCIDENT_URL, shadowOf(page(guide)).getLastLoadedUrl());
        assertEquals(View.GONE, guide.findViewById(R.id.base_web_title_bar).getVisibility());
        assertTrue(page(guide).getSettings().getUseWideViewPort());
        assertTrue(navigate(guide, "tel:10086"));
        assertEquals("tel:10086", shadowOf(guide).getNextStartedActivity().getDataString());

        Activity portal = open(tapApp(main, "Portal"));
        assertEquals(HWYWebActivity.ACCIDENT_URL, shadowOf(page(portal)).getLastLoadedUrl());
        assertTrue(texts(portal.findViewById(R.id.base_web_title_bar)).contains(portal.getString(R.string.main_hwy_title)));
        assertEquals(View.GONE, portal.findViewById(R.id.base_web_title_bar).getVisibility());
        assertFalse(navigate(portal, "https://gma.customer.example/news"));
        assertNull(shadowOf(portal).getNextStartedActivity());
    }

    @Test
    public void referralsOpenTheJobList() {
        Activity jobs = open(tapApp(login("alice", "alice123"), "Referrals"));
        assertTrue(jobs instanceof SystemWebActivity);
        assertTrue(shadowOf(page(jobs)).getLastLoadedUrl().endsWith("/InternalReferralJobList"));
    }
}
