// Stand-in for bravobit FFmpeg's ExecuteBinaryResponseHandler: told the output lines and the outcome of a run.
package nl.bravobit.ffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onSuccess(String message) {
    }

    public void onProgress(String message) {
    }

    public void onFailure(String message) {
    }
}
