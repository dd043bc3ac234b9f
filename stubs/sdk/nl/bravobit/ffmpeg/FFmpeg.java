// Stand-in for bravobit FFmpeg: runs an ffmpeg binary found on the PATH instead of the bundled one.
package nl.bravobit.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FFmpeg {
    private static FFmpeg instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long timeout = Long.MAX_VALUE;

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    private static File binary() {
        String path = System.getenv("PATH");
        if (path != null) {
            for (String dir : path.split(File.pathSeparator)) {
                File f = new File(dir, "ffmpeg");
                if (f.canExecute()) {
                    return f;
                }
            }
        }
        return null;
    }

    public boolean isSupported() {
        return binary() != null;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public FFtask execute(final String[] cmd, final ExecuteBinaryResponseHandler handler) {
        final FFtask task = new FFtask();
        new Thread("ffmpeg") {
            @Override
            public void run() {
                final StringBuilder output = new StringBuilder();
                boolean ok = false;
                try {
                    File bin = binary();
                    if (bin == null) {
                        throw new IllegalStateException("ffmpeg binary not found");
                    }
                    List<String> command = new ArrayList<>();
                    command.add(bin.getPath());
                    command.addAll(Arrays.asList(cmd));
                    final Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    task.setProcess(process);
                    Thread reader = new Thread("ffmpeg-output") {
                        @Override
                        public void run() {
                            try {
                                BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                                String line;
                                while ((line = in.readLine()) != null) {
                                    output.append(line).append('\n');
                                    post(handler, line, 0);
                                }
                            } catch (Exception ignored) {
                                // the process was ended
                            }
                        }
                    };
                    reader.start();
                    ok = process.waitFor(timeout, TimeUnit.MILLISECONDS) && process.exitValue() == 0;
                    process.destroy();
                    reader.join();
                } catch (Exception e) {
                    output.append(e);
                }
                post(handler, output.toString(), ok ? 1 : 2);
            }
        }.start();
        return task;
    }

    private void post(final ExecuteBinaryResponseHandler handler, final String message, final int kind) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (kind == 0) {
                    handler.onProgress(message);
                } else if (kind == 1) {
                    handler.onSuccess(message);
                } else {
                    handler.onFailure(message);
                }
            }
        });
    }
}
