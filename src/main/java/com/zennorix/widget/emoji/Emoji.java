/*
 * Turns text into a SpannableString in which EmojiconHandler replaces emoji characters with image
 * spans 20sp square, converted to pixels with the device's display metrics. Null text becomes an
 * empty span string.
 */
package com.zennorix.widget.emoji;

import android.content.Context;
import android.text.SpannableString;
import android.util.TypedValue;

import com.rockerhieu.emojicon.EmojiconHandler;

/**
 * 把文字中的 emoji 字符替换为 emojicon 图片 span。
 */
public class Emoji {

    /**
     * emoji 图片大小（sp）
     */
    private static final int EMOJI_SIZE_SP = 20;

    public static SpannableString parseString(Context context, String text) {
        SpannableString builder = new SpannableString(text == null ? "" : text);
        // The pixel size is truncated: with a scaled density of 1.5, 20sp gives 30px for both
        // width and height.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, EMOJI_SIZE_SP,
                context.getResources().getDisplayMetrics());
        EmojiconHandler.addEmojis(context, builder, size, size);
        return builder;
    }
}
