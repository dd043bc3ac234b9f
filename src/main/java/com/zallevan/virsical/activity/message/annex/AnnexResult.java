package com.zallevan.virsical.activity.message.annex;

import com.zallevan.virsical.protocol.result.BaseResult;

/**
 * Response carrying an AnnexData payload alongside the fields inherited from BaseResult.
 */
public class AnnexResult extends BaseResult {
    private AnnexData data;

    /**
     * @return the data
     */
    public AnnexData getData() {
        return data;
    }

    /**
     * @param data the data to set
     */
    public void setData(AnnexData data) {
        this.data = data;
    }
}
