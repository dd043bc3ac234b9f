// Stand-in for mPaaS scan's ScanRequest: what to scan and the texts the scan screen shows.
package com.alipay.android.phone.scancode.export;

public class ScanRequest {
    public enum ScanType {
        QRCODE
    }

    private ScanType scanType;
    private String titleText;
    private String viewText;
    private String openTorchText;
    private String closeTorchText;

    public void setScanType(ScanType scanType) {
        this.scanType = scanType;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setViewText(String viewText) {
        this.viewText = viewText;
    }

    public void setOpenTorchText(String openTorchText) {
        this.openTorchText = openTorchText;
    }

    public void setCloseTorchText(String closeTorchText) {
        this.closeTorchText = closeTorchText;
    }
}
