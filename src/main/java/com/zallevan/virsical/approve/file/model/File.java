package com.zallevan.virsical.approve.file.model;

public class File {

    private String name;
    private int imageId;
    private String filePath;
    private boolean selected;

    public File(String name, int imageId, String filePath, boolean selected) {
        this.name = name;
        this.imageId = imageId;
        this.filePath = filePath;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
