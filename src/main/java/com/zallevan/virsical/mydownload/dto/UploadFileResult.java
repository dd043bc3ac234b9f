package com.zallevan.virsical.mydownload.dto;

/**
 * Reply of saveChunkedFile; fileUrl is set once the last block is in.
 */
public class UploadFileResult {
    private boolean success;
    private String fileUrl;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getMessage() {
        return message;
    }
}
