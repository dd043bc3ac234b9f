package com.zallevan.virsical.activity.smart;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.widget.Adapter;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.Chat;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.view.pulltorefresh.PullDownRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.open;
import static com.zallevan.virsical.TestApp.tapApp;
import static com.zallevan.virsical.TestApp.type;
import static org.junit.Assert.assertEquals;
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
        return open(tapApp(Chat.loginAlice(), "Assistant"));
    }

    private static Adapter list(Activity chat) {
        return ((PullDownRefreshListView) chat.findViewById(R.id.message_session_listview)).getListView().getAdapter();
    }

    private static boolean shows(Activity chat, String text) {
        Adapter adapter = list(chat);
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
    public void typedAndDictatedQuestionsAreAnsweredReadAloudAndBlankDictationIsNotSent() {
        Activity chat = openAssistant();
        assertTrue(chat instanceof SmartXiaoVMessageActivity_);
        TextView voiceBtn = chat.findViewById(R.id.voiceBtn);
        idleUntil(() -> ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null);
        assertEquals(chat.getString(R.string.press_stop_voice_listener), voiceBtn.getText().toString());

        type(chat, R.id.content_et, "How do I reach Bob?");
        click(chat, R.id.send_btn);
        idleUntil(() -> shows(chat, "Bob Li: 13800000002, bob@demo.example"));

        hear("where is carol");
        idleUntil(() -> shows(chat, "where is carol") && shows(chat, "Carol Wang: 13800000003, carol@demo.example"));
        assertEquals(chat.getString(R.string.press_start_voice_listener), voiceBtn.getText().toString());
        idleUntil(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Carol Wang: 13800000003, carol@demo.example", tts.getLastSpokenText());

        android.speech.SpeechRecognizer before = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertTrue(voiceBtn.performClick());
        idleUntil(() -> ShadowSpeechRecognizer.getLatestSpeechRecognizer() != before);
        assertEquals(chat.getString(R.string.press_stop_voice_listener), voiceBtn.getText().toString());
        int shown = list(chat).getCount();
        hear("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(shown, list(chat).getCount());
        assertTrue(voiceBtn.performClick());
        assertEquals(chat.getString(R.string.press_stop_voice_listener), voiceBtn.getText().toString());
        assertTrue(voiceBtn.performClick());
        assertEquals(chat.getString(R.string.press_start_voice_listener), voiceBtn.getText().toString());
    }
}
