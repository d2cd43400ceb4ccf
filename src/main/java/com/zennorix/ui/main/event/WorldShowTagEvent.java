/*
 * Plain carrier of one float alpha value: the poster sets it and the subscribers read it back.
 */
package com.zennorix.ui.main.event;

/**
 * Posted while an article page scrolls, carrying the alpha the world tag should be shown with.
 */
public class WorldShowTagEvent
{
    private float alphaValue;

    public float getAlphaValue() {
        return alphaValue;
    }

    public void setAlphaValue(float alphaValue) {
        this.alphaValue = alphaValue;
    }
}
