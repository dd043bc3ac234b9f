/*
 * Holds a result string and a RecommendAppObj created eagerly, so getData is non-null unless
 * setData(null) is called.
 */
package com.zallevan.virsical.model;

public class GetAllRecommendApp {
    private String result;
    private RecommendAppObj data = new RecommendAppObj();

    public void setResult(String result) {
        this.result = result;
    }

    public void setData(RecommendAppObj data) {
        this.data = data;
    }

    public String getResult() {
        return result;
    }

    public RecommendAppObj getData() {
        return data;
    }
}
