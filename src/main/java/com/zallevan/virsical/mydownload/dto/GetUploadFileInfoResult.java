package com.zallevan.virsical.mydownload.dto;

/**
 * Reply of getChunkedFile: the file's URL when the server has it whole, else how many bytes it
 * already holds.
 */
public class GetUploadFileInfoResult {
    private ResObj resObj;

    public ResObj getResObj() {
        return resObj;
    }

    public static class ResObj {
        private String fileUrl;
        private long fileLength;

        public String getFileUrl() {
            return fileUrl;
        }

        public long getFileLength() {
            return fileLength;
        }
    }
}
