/*
 * Mutable pair of doubles for a card widget's position; a new instance holds 0.0 and 0.0 until the
 * setters fill it.
 */
package com.zennorix.ui.luck.bean;

/**
 * 控件位置: x and y as rates of the parent's width and height, stored in Location.location as
 * JSON {"x":..,"y":..}.
 */
public class locationXY {
    private double x;
    private double y;

    public locationXY() {
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }
}
