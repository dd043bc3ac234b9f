/*
 * Gathers one person's face data for upload: an id, a user id, a name, a user type, five face
 * strings and an org data object. Setters store values as passed, with no check on content. The
 * only preset value is the user type.
 */
package com.zallevan.virsical.protocol.send;

public class UploadFaceImage {
    private String faceId;
    private String userId;
    private String userName;
    /**
     * Starts as "staff", so an instance whose setUserType is never called still reports that type.
     */
    private String userType = "staff";
    private String straightFace;
    private String sideFace;
    private String leftFace;
    private String rightFace;
    private String upFace;
    /**
     * Null until setOrgData is called, because nothing in this class creates an OrgDataBean.
     */
    private OrgDataBean orgData;

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getStraightFace() {
        return straightFace;
    }

    public void setStraightFace(String straightFace) {
        this.straightFace = straightFace;
    }

    public String getSideFace() {
        return sideFace;
    }

    public void setSideFace(String sideFace) {
        this.sideFace = sideFace;
    }

    public String getLeftFace() {
        return leftFace;
    }

    public void setLeftFace(String leftFace) {
        this.leftFace = leftFace;
    }

    public String getRightFace() {
        return rightFace;
    }

    public void setRightFace(String rightFace) {
        this.rightFace = rightFace;
    }

    public String getUpFace() {
        return upFace;
    }

    public void setUpFace(String upFace) {
        this.upFace = upFace;
    }

    public OrgDataBean getOrgData() {
        return orgData;
    }

    public void setOrgData(OrgDataBean orgData) {
        this.orgData = orgData;
    }

    /**
     * Declares no fields or methods, so an instance carries no data of its own and only fills the
     * orgData slot.
     */
    public static class OrgDataBean {
    }
}
