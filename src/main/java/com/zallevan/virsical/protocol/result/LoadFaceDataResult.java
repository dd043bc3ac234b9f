package com.zallevan.virsical.protocol.result;

/**
 * Reply of /helper/face/searchAppointFace: the stored face photos.
 */
public class LoadFaceDataResult extends BaseResult {

    private ResObj resObj;

    public ResObj getResObj() {
        return resObj;
    }

    public static class ResObj {

        private String faceId;
        private String straightFace;
        private String sideFace;
        private String leftFace;
        private String rightFace;
        private String upFace;

        public String getFaceId() {
            return faceId;
        }

        public String getStraightFace() {
            return straightFace;
        }

        public String getSideFace() {
            return sideFace;
        }

        public String getLeftFace() {
            return leftFace;
        }

        public String getRightFace() {
            return rightFace;
        }

        public String getUpFace() {
            return upFace;
        }
    }
}
