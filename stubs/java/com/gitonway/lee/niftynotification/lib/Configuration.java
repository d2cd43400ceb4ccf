// Stand-in for the NiftyNotification library (not served by any registry): look and timing of a notification bar.
package com.gitonway.lee.niftynotification.lib;

import android.graphics.Color;
import android.view.Gravity;

public class Configuration {

    final long animDuration;
    final long displayDuration;
    final int backgroundColor;
    final int textColor;
    final int iconBackgroundColor;
    final int textPaddingDp;
    final int viewHeightDp;
    final int textLines;
    final int textGravity;

    private Configuration(Builder b) {
        animDuration = b.animDuration;
        displayDuration = b.displayDuration;
        backgroundColor = b.backgroundColor;
        textColor = b.textColor;
        iconBackgroundColor = b.iconBackgroundColor;
        textPaddingDp = b.textPaddingDp;
        viewHeightDp = b.viewHeightDp;
        textLines = b.textLines;
        textGravity = b.textGravity;
    }

    public static class Builder {
        private long animDuration = 700;
        private long displayDuration = 1500;
        private int backgroundColor = Color.WHITE;
        private int textColor = Color.BLACK;
        private int iconBackgroundColor = Color.WHITE;
        private int textPaddingDp = 5;
        private int viewHeightDp = 48;
        private int textLines = 2;
        private int textGravity = Gravity.CENTER;

        public Builder setAnimDuration(long ms) {
            animDuration = ms;
            return this;
        }

        public Builder setDispalyDuration(long ms) {
            displayDuration = ms;
            return this;
        }

        /** Colour as "#RRGGBB" or "#AARRGGBB". */
        public Builder setBackgroundColor(String color) {
            backgroundColor = Color.parseColor(color);
            return this;
        }

        public Builder setTextColor(String color) {
            textColor = Color.parseColor(color);
            return this;
        }

        public Builder setIconBackgroundColor(String color) {
            iconBackgroundColor = Color.parseColor(color);
            return this;
        }

        public Builder setTextPadding(int dp) {
            textPaddingDp = dp;
            return this;
        }

        public Builder setViewHeight(int dp) {
            viewHeightDp = dp;
            return this;
        }

        public Builder setTextLines(int lines) {
            textLines = lines;
            return this;
        }

        public Builder setTextGravity(int gravity) {
            textGravity = gravity;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
