package com.zallevan.virsical.model;

/**
 * One uploaded file in a file-server reply.
 */
public class UploadFileResult extends com.zallevan.virsical.mydownload.dto.UploadFileResult {

}
