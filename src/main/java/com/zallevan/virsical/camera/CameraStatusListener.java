/*
 * Callbacks for capture events: saved image or video path, recording start and progress, cancel,
 * and error codes.
 */
package com.zallevan.virsical.camera;

public interface CameraStatusListener {

    void onCaptureImage(String filePath);

    void onCaptureVideoStart();

    void onCaptureVideoProgress(int progress);

    void onCaptureVideo(String filePath, int recordTime);

    void onCancel();

    void onError(int errorType);
}
