package com.zallevan.virsical.message.audio;

/**
 * Called once a recording ends, with the path of the stored audio file.
 */
public interface IMessageAudioRecordCallBack {

    /**
     * 录结束
     *
     * @param filePath 返回一个存储录音文件的位置
     */
    void callBack(String filePath);
}
