package com.zallevan.virsical.activity.smart;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.appstore.AppStoreFragment_;
import com.zallevan.virsical.activity.message.Chat;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.view.pulltorefresh.PullDownRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;

import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.next;
import static com.zallevan.virsical.TestApp.texts;
import static com.zallevan.virsical.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AssistantTest {

    /** Opens the assistant from the apps tab, with the microphone allowed and a speech service on the device. */
    private static Activity openAssistant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ComponentName service = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        FragmentActivity main = Chat.loginAlice();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AppStoreFragment_) {
                GridView grid = f.getView().findViewById(R.id.main_apps_gv);
                idleUntil(() -> texts(grid).contains("Assistant"));
                for (int i = 0; i < grid.getChildCount(); i++) {
                    if (texts(grid.getChildAt(i)).contains("Assistant")) {
                        grid.performItemClick(grid.getChildAt(i), i, i);
                    }
                }
            }
        }
        return next(main);
    }

    private static boolean shows(Activity chat, String text) {
        Adapter adapter = ((PullDownRefreshListView) chat.findViewById(R.id.message_session_listview)).getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof MessageVO && text.equals(((MessageVO) item).getMessage().getContent())) {
                return true;
            }
        }
        return false;
    }

    private static void hear(String... texts) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(texts)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
    }

    @Test
    public void typedAndDictatedQuestionsAreAnsweredAndTheAnswerIsReadAloud() {
        Activity chat = openAssistant();
        assertTrue(chat instanceof SmartXiaoVMessageActivity_);
        TextView voiceBtn = chat.findViewById(R.id.voiceBtn);
        idleUntil(() -> ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null);
        assertEquals(chat.getString(R.string.press_stop_voice_listener), voiceBtn.getText().toString());

        type(chat, R.id.content_et, "How do I reach Bob?");
        click(chat, R.id.send_btn);
        try { idleUntil(() -> false); } catch (Throwable t) { }
        Adapter ad = ((PullDownRefreshListView) chat.findViewById(R.id.message_session_listview)).getListView().getAdapter();
        for (int i = 0; i < ad.getCount(); i++) System.out.println("DBG item " + ad.getItem(i) + " " + (ad.getItem(i) instanceof MessageVO ? ((MessageVO) ad.getItem(i)).getMessage().getContent() : ""));
        System.out.println("DBG hist " + Chat.api("alice", "alice123", "/vclient/msg/getMsgSessions", "size=50"));
        idleUntil(() -> shows(chat, "Bob Li: 13800000002, bob@demo.example"));

        hear("where is carol");
        idleUntil(() -> shows(chat, "where is carol") && shows(chat, "Carol Wang: 13800000003, carol@demo.example"));
        assertEquals(chat.getString(R.string.press_start_voice_listener), voiceBtn.getText().toString());
        idleUntil(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null
                && "Carol Wang: 13800000003, carol@demo.example".equals(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText()));
    }
}
