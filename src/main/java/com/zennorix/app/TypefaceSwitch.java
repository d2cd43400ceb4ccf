/*
 * Turns a font code into an Android Typeface and keeps the last one built in a shared static
 * field. getTypeface rebuilds the font when switching or on first use, and otherwise returns the
 * cached instance. The custom code loads a font file from the app's assets through the application
 * instance.
 */
package com.zennorix.app;

import android.graphics.Typeface;

import com.zennorix.base.GBaseApplication;

public class TypefaceSwitch {

    /**
     * 系统自带-无衬线
     */
    public static final int SYSTEM_FONTS_SANS = 1;
    /**
     * 系统自带-衬线
     */
    public static final int SYSTEM_FONTS_SERIF = 2;
    /**
     * 系统自带-等宽
     */
    public static final int SYSTEM_FONTS_MONOSPACE = 3;
    /**
     * 定制字体-assets中的hzpen字体
     */
    public static final int CUSTOM_FONTS_HZPEN = 4;


    /**
     * 当前使用的字体
     */
    public static Typeface typeface = null;

    /**
     * With isSwitch false, the font code is ignored once a typeface is cached.
     */
    public static Typeface getTypeface(int custom_font, boolean isSwitch) {
        //如果是切换不同字体,则每次需要新建一遍字体,否则直接返回当前字体
        if (isSwitch)
            return newTypeface(custom_font);
        else {
            if (typeface == null) {
                return newTypeface(custom_font);
            } else
                return typeface;
        }
    }


    private static Typeface newTypeface(int custom_font) {
        // A code outside 1 to 4 leaves the cached typeface unchanged and returns it, which is null
        // if none has been built yet.
        switch (custom_font) {
            case SYSTEM_FONTS_SANS:
                typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
                break;

            case SYSTEM_FONTS_SERIF:
                typeface = Typeface.create(Typeface.SERIF, Typeface.NORMAL);
                break;

            case SYSTEM_FONTS_MONOSPACE:
                typeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
                break;

            case CUSTOM_FONTS_HZPEN:
                typeface = Typeface.createFromAsset(GBaseApplication.getInstance().getAssets(), "fonts/hzpen.ttf");
                break;
        }
        return typeface;

    }
}
