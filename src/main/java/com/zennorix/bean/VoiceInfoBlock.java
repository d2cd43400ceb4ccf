/*
 * Adds three strings named voiceThumb, voicePlay and voiceContent to what InfoBlock provides.
 * Setters store and getters return each unchanged, and all three start as null.
 */
package com.zennorix.bean;

public class VoiceInfoBlock extends InfoBlock {
    private String voiceThumb;
    private String voicePlay;
    private String voiceContent;

    public String getVoiceThumb() {
        return voiceThumb;
    }

    public void setVoiceThumb(String voiceThumb) {
        this.voiceThumb = voiceThumb;
    }

    public String getVoicePlay() {
        return voicePlay;
    }

    public void setVoicePlay(String voicePlay) {
        this.voicePlay = voicePlay;
    }

    public String getVoiceContent() {
        return voiceContent;
    }

    public void setVoiceContent(String voiceContent) {
        this.voiceContent = voiceContent;
    }

}
