/*
 * Maps module uid strings to the screen, tab fragment, tab icon and tab label used for each
 * module. Each constant passes its uid to the constructor. The constructor starts from
 * BlankActivity_, BlankFragment_ and the app store icon, then overrides them by uid. getFrom finds
 * a constant by exact uid, the isSimilar helpers match by prefix, and getTabFragment gives the
 * blank fragment to a module whose click opens an activity instead.
 */
package com.zallevan.virsical.activity.appstore;

import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.calender.ScheduleActivity_;
import com.zallevan.virsical.activity.mail.AuctionActivity;
import com.zallevan.virsical.activity.mail.HWYWebActivity;
import com.zallevan.virsical.activity.mail.MailWebActivity;
import com.zallevan.virsical.activity.mail.SystemWebActivity;
import com.zallevan.virsical.activity.mail.WorkGuideActivity;
import com.zallevan.virsical.activity.meeting.MeetingQueryActivity_;
import com.zallevan.virsical.activity.meeting.MeetingQueryFragment_;
import com.zallevan.virsical.activity.message.MessageFragment;
import com.zallevan.virsical.activity.message.MessageListActivity_;
import com.zallevan.virsical.activity.mysign.SignMainActivity_;
import com.zallevan.virsical.activity.mysign.SignMainFragment;
import com.zallevan.virsical.activity.personal.PersonalFragment;
import com.zallevan.virsical.activity.pubacount.EntNoticeActivity_;
import com.zallevan.virsical.activity.pubacount.MarketNewsActivity_;
import com.zallevan.virsical.activity.pubacount.PublicAccountActivity_;
import com.zallevan.virsical.activity.smart.SmartXiaoVMessageActivity_;
import com.zallevan.virsical.approve.activity.ApproveActivity_;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.base.BlankActivity_;
import com.zallevan.virsical.base.BlankFragment_;
import com.zallevan.virsical.caas.create.NewPhoneMeetingActivity_;
import com.zallevan.virsical.caas.create.NewPhoneMeetingFragment_;
import com.zallevan.virsical.caas.create.NewVideoMeetingActivity_;
import com.zallevan.virsical.caas.create.NewVideoMeetingFragment_;
import com.zallevan.virsical.contacts.activity.MainContactsActivity_;
import com.zallevan.virsical.contacts.fragment.main.MainContactFragment_;
import com.zallevan.virsical.idoc.activity.DocmentActivity_;
import com.zallevan.virsical.meeting.h5.MeetingH5Activity;
import com.zallevan.virsical.util.StringUtil;

/**
 * 自定义模块类型
 */
public enum CustomModuleType {
    /**
     * Unlike the other constants, its activity is AppStoreActivity.
     */
    NONE("NONE"),
    MEETING("SMT"),
    /**
     * Its uid starts with "SMT", so isSimilarMeeting("SMT4") is true as well.
     */
    MEETING4("SMT4"),
    SEAT("SWS"),
    DOC("DOC"),
    POWER("SEG"),
    TASK("TKS"),
    CALENDAR("CLD"),
    PUBLIC("PAT"),
    CIRCLE("WKC"),
    RECEPTION("SRP"),
    UCMANAGER("UMG"),
    VIDEOMEETING("VMT"),
    MAIL("MAIL"),
    TODO("SEG"),
    PHONEMEETING("CAS"),
    OAT("OAT"),
    SMS("SMS"),
    HWP("HWP"),
    CVM("CVM"),
    SSN("SSN"),
    ENTNOTICE("NTC"),
    MARKETNEWS("MNS"),
    ATTENDANCE("SAM"),
    EXAMINE("SPA"),
    MESSAGE("MSG"),
    APPS("APP"),
    CONTACTS("COT"),
    WORKFLOW("WKF"),
    SMARTSERVICE("VCS"),
    SETTING("SET"),
    VISITOR("VMS"),
    /**
     * getFrom returns this constant for any unknown uid; its own uid "NULL" matches no case, so it
     * keeps every default.
     */
    NULL("NULL");


    private String mUid;

    /**
     * Resource id of the selector drawable shown on the module's tab.
     */
    @DrawableRes
    private int tabIcon;
    private Class<? extends Fragment> tabFragment;
    private Class<? extends BaseActivityWithPattern> activity;


    /**
     * Enum constructors run once per constant while the class is initialised, so each constant's
     * fields are fixed from then on.
     */
    CustomModuleType(String uid) {
        BaseApplication.getContext();
        mUid = uid;

        // Defaults kept by any uid the switch below does not list, for example "SWS", "TKS" or
        // "WKC".
        activity = BlankActivity_.class;
        tabFragment = BlankFragment_.class;
        tabIcon = R.drawable.maintab_app_store_selector;
        // Matches on the uid string, so constants that share a uid, such as "SEG", get identical
        // settings.
        switch (mUid) {
            case "NONE":
                activity = AppStoreActivity.class;
                break;
            case "SMT":
                activity = MeetingQueryActivity_.class;
                tabFragment = MeetingQueryFragment_.class;
                tabIcon = R.drawable.maintab_meeting_selector;
                break;
            case "SMT4":
                // No tab fragment is assigned, and clickOpenActivity is true for MEETING4, so its
                // tab opens this activity.
                activity = MeetingH5Activity.class;
                tabIcon = R.drawable.maintab_meeting_selector;
                break;
            case "CLD":
                activity = ScheduleActivity_.class;
                break;
            case "SAM":
                activity = SignMainActivity_.class;
                tabFragment = SignMainFragment.class;
                tabIcon = R.drawable.maintab_attendance_selector;
                break;
            case "PAT":
                activity = PublicAccountActivity_.class;
                break;
            case "SEG":
                activity = WorkGuideActivity.class;
                break;
            case "SSN":
                activity = SystemWebActivity.class;
                break;
            case "CAS":
                activity = NewPhoneMeetingActivity_.class;
                tabFragment = NewPhoneMeetingFragment_.class;
                break;
            case "VMT":
                activity = NewVideoMeetingActivity_.class;
                tabFragment = NewVideoMeetingFragment_.class;
                break;
            case "OAT":
                activity = AuctionActivity.class;
                break;
            case "HWP":
                activity = HWYWebActivity.class;
                break;
            case "NTC":
                activity = EntNoticeActivity_.class;
                break;
            case "MNS":
                activity = MarketNewsActivity_.class;
                break;
            case "SPA":
                activity = BlankActivity_.class;
                break;
            case "MSG":
                activity = MessageListActivity_.class;
                tabFragment = MessageFragment.class;
                tabIcon = R.drawable.maintab_msg_selector;
                break;
            case "APP":
                activity = BlankActivity_.class;
                tabFragment = AppStoreFragment_.class;
                tabIcon = R.drawable.maintab_app_store_selector;
                break;
            case "COT":
                activity = MainContactsActivity_.class;
                tabFragment = MainContactFragment_.class;
                tabIcon = R.drawable.maintab_contact_selector;
                break;
            case "WKF":
                activity = ApproveActivity_.class;
                break;
            case "VCS":
                activity = SmartXiaoVMessageActivity_.class;
                break;
            // Only the tab fragment and icon change; the activity stays BlankActivity_.
            case "SET":
                tabFragment = PersonalFragment.class;
                tabIcon = R.drawable.maintab_personl_selector;
                break;
            case "DOC":
                activity = DocmentActivity_.class;
                break;
            case "MAIL":
                activity = MailWebActivity.class;
            default:
        }
    }

    /**
     * Prefix match on the uid: "SMT" and "SMT4" both match, but "SM" does not.
     */
    public static boolean isSimilarMeeting(String uid) {
        return StringUtil.null2blank(uid).startsWith(CustomModuleType.MEETING.getUid());
    }

    public static boolean isSimilarVisitor(String uid) {
        return StringUtil.null2blank(uid).startsWith(CustomModuleType.VISITOR.getUid());
    }

    public static boolean isSimilarWorkSpace(String uid) {
        return StringUtil.null2blank(uid).startsWith(CustomModuleType.SEAT.getUid());
    }

    /**
     * Looked up on every call from the application context, so the label follows the current
     * string resources. Constants without their own case share the main_tab_other label.
     */
    public String getTabName() {
        switch (this) {
            case MEETING:
            case MEETING4:
                return BaseApplication.getContext().getString(R.string.main_tab_meeting);
            case CONTACTS:
                return BaseApplication.getContext().getString(R.string.main_tab_contacts);
            case MESSAGE:
                return BaseApplication.getContext().getString(R.string.main_tab_msg);
            case APPS:
                return BaseApplication.getContext().getString(R.string.main_tab_application);
            case SETTING:
                return BaseApplication.getContext().getString(R.string.main_tab_setting);
            case PHONEMEETING:
                return BaseApplication.getContext().getString(R.string.message_send_opt_audio);
            case VIDEOMEETING:
                return BaseApplication.getContext().getString(R.string.message_send_opt_video);
            case ATTENDANCE:
                return BaseApplication.getContext().getString(R.string.main_tab_attendance);
            default:
                return BaseApplication.getContext().getString(R.string.main_tab_other);
        }
    }

    public int getTabIcon() {
        return tabIcon;
    }

    public Class<? extends Fragment> getTabFragment() {
        // MEETING4 always gets BlankFragment_ here, since tapping its tab opens an activity
        // instead of showing a fragment.
        boolean openActivity = clickOpenActivity();
        return openActivity || tabFragment == null ? BlankFragment_.class : tabFragment;
    }

    /**
     * Modules the constructor does not override return BlankActivity_.
     */
    public Class<?> getActivity() {
        return this.activity;
    }

    public String getUid() {
        return mUid;
    }

    /**
     * Exact, case-sensitive match in declaration order; a null uid throws a NullPointerException
     * because equals is called on it.
     */
    public static CustomModuleType getFrom(String uid) {
        for (CustomModuleType type : values()) {
            if (uid.equals(type.getUid())) {
                return type;
            }
        }
        return CustomModuleType.NULL;
    }

    /**
     * Only MEETING4 opens an activity on click; getTabFragment relies on this.
     */
    public boolean clickOpenActivity() {
        return this == MEETING4;
    }
}
