/*
 * Callback pair that receives a rectangle (x, y, width, height) for an enter and an exit
 * animation.
 */
package com.zennorix.inter;

public interface FateAnimListener {
    void animEnter(int x, int y, int width, int height);
    void animExit(int x, int y, int width, int height);
}
