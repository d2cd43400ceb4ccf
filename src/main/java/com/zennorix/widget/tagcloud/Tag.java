/*
 * Holds one tag's data for TagCloud. The caller supplies text, url and popularity. TagCloud writes
 * the 3D location, projected 2D location, scale, alpha, colour channels and text size, and
 * rewrites most of them on every rotation.
 */
package com.zennorix.widget.tagcloud;

/**
 * 标签云中的一个标签：三维坐标、投影后的二维坐标、缩放、透明度与颜色。
 */
public class Tag {

    private String text;
    private String url;
    /**
     * TagCloud compares popularity against the range of the whole cloud to choose colour and text
     * size.
     */
    private int popularity;
    private int textSize;
    /**
     * Rotated in place by TagCloud, so after an update these hold the turned position, not the
     * starting one.
     */
    private float locX, locY, locZ;
    private float loc2DX, loc2DY;
    /**
     * Perspective factor from TagCloud's projection: near tags are above 1 and far ones below.
     */
    private float scale;
    /**
     * Colour channels and alpha are floats in 0..1. They stay 0 until TagCloud's initTag fills
     * them.
     */
    private float colorR, colorG, colorB, alpha;
    /**
     * TagCloud.replace carries this value over from the tag being replaced.
     */
    private int paramNo;

    public Tag() {
        // The default tag has empty text and url and a popularity of 1.
        this("", 1, "");
    }

    public Tag(String text, int popularity) {
        this(text, popularity, "");
    }

    public Tag(String text, int popularity, String url) {
        this.text = text;
        this.popularity = popularity;
        this.url = url;
        // Scale and alpha start at 1, so a tag drawn before any projection is full size and
        // opaque.
        this.alpha = 1;
        this.scale = 1;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPopularity() {
        return popularity;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public float getLocX() {
        return locX;
    }

    public void setLocX(float locX) {
        this.locX = locX;
    }

    public float getLocY() {
        return locY;
    }

    public void setLocY(float locY) {
        this.locY = locY;
    }

    public float getLocZ() {
        return locZ;
    }

    public void setLocZ(float locZ) {
        this.locZ = locZ;
    }

    public float getLoc2DX() {
        return loc2DX;
    }

    public void setLoc2DX(float loc2dx) {
        this.loc2DX = loc2dx;
    }

    public float getLoc2DY() {
        return loc2DY;
    }

    public void setLoc2DY(float loc2dy) {
        this.loc2DY = loc2dy;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getColorR() {
        return colorR;
    }

    public void setColorR(float colorR) {
        this.colorR = colorR;
    }

    public float getColorG() {
        return colorG;
    }

    public void setColorG(float colorG) {
        this.colorG = colorG;
    }

    public float getColorB() {
        return colorB;
    }

    public void setColorB(float colorB) {
        this.colorB = colorB;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public int getParamNo() {
        return paramNo;
    }

    public void setParamNo(int paramNo) {
        this.paramNo = paramNo;
    }
}
