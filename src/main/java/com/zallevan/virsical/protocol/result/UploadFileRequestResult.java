package com.zallevan.virsical.protocol.result;

import com.zallevan.virsical.model.UploadFileResult;
import java.util.List;

/**
 * Reply of a multipart upload to the file server.
 */
public class UploadFileRequestResult {

    private List<UploadFileResult> list;

    public List<UploadFileResult> getList() {
        return list;
    }
}
