// Stand-in backend: what a voice message says, for /vclient/msg/voiceToText. Debian's ffmpeg decodes the recording
// (the app records AMR-NB) to 16 kHz mono PCM, and CMU Sphinx4 with its US English model recognizes it.
package backend;

import edu.cmu.sphinx.api.Configuration;
import edu.cmu.sphinx.api.SpeechResult;
import edu.cmu.sphinx.api.StreamSpeechRecognizer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

final class Speech {

    private static final String MODELS = "resource:/edu/cmu/sphinx/models/en-us/";
    private static final Map<String, Future<String>> heard = new ConcurrentHashMap<>();
    private static final ExecutorService listener = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "speech-to-text");
        thread.setDaemon(true);
        return thread;
    });

    private Speech() {
    }

    /**
     * What the recording at the address says. Recognizing takes seconds (the app waits 10 s for an answer), so it
     * starts as the voice message arrives and a later request takes its result.
     */
    static Future<String> hear(Backend backend, String url) {
        return heard.computeIfAbsent(url, u -> listener.submit(() -> recognize(backend.file(u))));
    }

    private static String recognize(byte[] recording) throws Exception {
        if (recording == null) {
            throw new IOException("No such recording");
        }
        File file = File.createTempFile("voice", null);
        Files.write(file.toPath(), recording);
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-i", file.getPath(), "-ar", "16000", "-ac", "1", "-f", "s16le", "-")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        byte[] pcm = Backend.readAll(ffmpeg.getInputStream());
        boolean decoded = ffmpeg.waitFor() == 0 && pcm.length > 0;
        file.delete();
        if (!decoded) {
            throw new IOException("ffmpeg cannot decode the recording");
        }
        Configuration config = new Configuration();
        config.setAcousticModelPath(MODELS + "en-us");
        config.setDictionaryPath(MODELS + "cmudict-en-us.dict");
        config.setLanguageModelPath(MODELS + "en-us.lm.bin");
        // A new recognizer for each recording: one that has heard others adapts to them and hears this one otherwise.
        StreamSpeechRecognizer recognizer = new StreamSpeechRecognizer(config);
        recognizer.startRecognition(new ByteArrayInputStream(pcm));
        StringBuilder text = new StringBuilder();
        for (SpeechResult result; (result = recognizer.getResult()) != null; ) {
            text.append(' ').append(result.getHypothesis());
        }
        recognizer.stopRecognition();
        return text.toString().trim().replaceAll(" +", " ");
    }
}
