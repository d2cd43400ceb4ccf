/*
 * Adds three strings named videoThumb, videoContent and videoImage to what InfoBlock provides.
 * Setters store and getters return each unchanged, and all three start as null.
 */
package com.zennorix.bean;

public class VideoInfoBlock extends InfoBlock {
    private String videoThumb;
    private String videoContent;
    private String videoImage;

    public String getVideoThumb() {
        return videoThumb;
    }

    public void setVideoThumb(String videoThumb) {
        this.videoThumb = videoThumb;
    }

    public String getVideoContent() {
        return videoContent;
    }

    public void setVideoContent(String videoContent) {
        this.videoContent = videoContent;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

}
