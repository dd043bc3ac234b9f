package com.zallevan.virsical.mina.dto.app2portal;

/**
 * 抽奖互动分数
 */
public class LotteryScoreMsgDTO extends MainApp2PortalMsgDTO {
    private int score;
    private String groupId;
    private long lotteryId;

    public LotteryScoreMsgDTO() {
        setOperateType(OperateType.LTRINTCT);
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLotteryId(long lotteryId) {
        this.lotteryId = lotteryId;
    }
}
