/*
 * A fixed catalogue of animated emoticons in three sets, each entry pairing a bracketed text key
 * with a drawable resource id. The static initializer fills the three lists once at class load,
 * with 14, 16 and 32 entries. getTargetGifList hands out a whole set by index for paging.
 * getGifResByKey maps a key back to its entry, searching the sets in order. The lists are returned
 * by reference, so all callers share the same mutable lists.
 */
package com.zennorix.ui.nexus.chat.widget.face;

import com.zennorix.R;

import java.util.ArrayList;
import java.util.List;

public class GifFace {
    /**
     * Set indices start at 1. getTargetGifList maps each index to one list and returns null for
     * anything else, including 0.
     */
    public static final int INDEX_GIF_DEFAULT = 1;
    public static final int INDEX_GIF_DEFAULT2 = 2;
    public static final int INDEX_GIF_MOLICAT = 3;

    /**
     * Origin tags kept in type. The two-argument constructor leaves LOACAL_TYPE, and only the
     * three-argument one can set CUSTOM_TYPE.
     */
    public static final int LOACAL_TYPE = 0;
    public static final int CUSTOM_TYPE = 1;

    /**
     * Entries keep their insertion order, which is the order GifViewpagerAdapter slices them into
     * pages.
     */
    private static List<GifFace> gifFaceList = new ArrayList<GifFace>();
    private static List<GifFace> gifFaceList2 = new ArrayList<GifFace>();
    private static List<GifFace> gifFaceList3 = new ArrayList<GifFace>();

    static {
        gifFaceList.clear();
        gifFaceList.add(new GifFace("[老沙吃扒]", R.drawable.g_1_1));
        gifFaceList.add(new GifFace("[老沙吹气球]", R.drawable.g_1_2));
        gifFaceList.add(new GifFace("[老沙没力]", R.drawable.g_1_3));
        gifFaceList.add(new GifFace("[老沙难道]", R.drawable.g_1_4));
        gifFaceList.add(new GifFace("[老沙骑马]", R.drawable.g_1_5));
        gifFaceList.add(new GifFace("[老沙听歌]", R.drawable.g_1_6));
        gifFaceList.add(new GifFace("[老沙偷听]", R.drawable.g_1_7));
        gifFaceList.add(new GifFace("[老沙嘘]", R.drawable.g_1_8));
        gifFaceList.add(new GifFace("[老沙压腿]", R.drawable.g_1_9));
        gifFaceList.add(new GifFace("[唐sir心静自然凉]", R.drawable.g_1_10));
        gifFaceList.add(new GifFace("[小白报到]", R.drawable.g_1_11));
        gifFaceList.add(new GifFace("[小白愤怒举牌]", R.drawable.g_1_12));
        gifFaceList.add(new GifFace("[小白开心举牌]", R.drawable.g_1_13));
        gifFaceList.add(new GifFace("[小白劈板]", R.drawable.g_1_14));

        gifFaceList2.add(new GifFace("[打招呼]", R.drawable.g_2_1));
        gifFaceList2.add(new GifFace("[呵呵]", R.drawable.g_2_2));
        gifFaceList2.add(new GifFace("[bye bye]", R.drawable.g_2_3));
        gifFaceList2.add(new GifFace("[么么哒]", R.drawable.g_2_4));
        gifFaceList2.add(new GifFace("[哦]", R.drawable.g_2_5));
        gifFaceList2.add(new GifFace("[没看见]", R.drawable.g_2_6));
        gifFaceList2.add(new GifFace("[生闷气]", R.drawable.g_2_7));
        gifFaceList2.add(new GifFace("[无聊剔牙]", R.drawable.g_2_8));
        gifFaceList2.add(new GifFace("[惊吓过度]", R.drawable.g_2_9));
        gifFaceList2.add(new GifFace("[白眼]", R.drawable.g_2_10));
        gifFaceList2.add(new GifFace("[哈哈]", R.drawable.g_2_11));
        gifFaceList2.add(new GifFace("[滚开]", R.drawable.g_2_12));
        gifFaceList2.add(new GifFace("[傻笑]", R.drawable.g_2_13));
        gifFaceList2.add(new GifFace("[生气咒骂]", R.drawable.g_2_14));
        gifFaceList2.add(new GifFace("[挑衅]", R.drawable.g_2_15));
        gifFaceList2.add(new GifFace("[放电]", R.drawable.g_2_16));

        gifFaceList3.add(new GifFace("[拜拜]", R.drawable.g_3_1));
        gifFaceList3.add(new GifFace("[抱抱]", R.drawable.g_3_2));
        gifFaceList3.add(new GifFace("[鄙视]", R.drawable.g_3_3));
        gifFaceList3.add(new GifFace("[出场]", R.drawable.g_3_4));
        gifFaceList3.add(new GifFace("[鼓掌]", R.drawable.g_3_5));
        gifFaceList3.add(new GifFace("[可爱]", R.drawable.g_3_6));
        gifFaceList3.add(new GifFace("[委屈]", R.drawable.g_3_7));
        gifFaceList3.add(new GifFace("[问好]", R.drawable.g_3_8));
        gifFaceList3.add(new GifFace("[嘚瑟]", R.drawable.g_3_9));
        gifFaceList3.add(new GifFace("[害羞]", R.drawable.g_3_10));
        gifFaceList3.add(new GifFace("[汗]", R.drawable.g_3_11));
        gifFaceList3.add(new GifFace("[惊吓]", R.drawable.g_3_12));
        gifFaceList3.add(new GifFace("[囧]", R.drawable.g_3_13));
        gifFaceList3.add(new GifFace("[开心摆]", R.drawable.g_3_14));
        gifFaceList3.add(new GifFace("[可怜]", R.drawable.g_3_15));
        gifFaceList3.add(new GifFace("[困]", R.drawable.g_3_16));
        gifFaceList3.add(new GifFace("[佩服]", R.drawable.g_3_17));
        gifFaceList3.add(new GifFace("[喷血]", R.drawable.g_3_18));
        gifFaceList3.add(new GifFace("[霹雳舞]", R.drawable.g_3_19));
        gifFaceList3.add(new GifFace("[骑马舞]", R.drawable.g_3_20));
        gifFaceList3.add(new GifFace("[蠕动]", R.drawable.g_3_21));
        gifFaceList3.add(new GifFace("[撒泼]", R.drawable.g_3_22));
        gifFaceList3.add(new GifFace("[伤心]", R.drawable.g_3_23));
        gifFaceList3.add(new GifFace("[捅大便]", R.drawable.g_3_24));
        gifFaceList3.add(new GifFace("[吐]", R.drawable.g_3_25));
        gifFaceList3.add(new GifFace("[吐舌头]", R.drawable.g_3_26));
        gifFaceList3.add(new GifFace("[无语]", R.drawable.g_3_27));
        gifFaceList3.add(new GifFace("[兴奋]", R.drawable.g_3_28));
        gifFaceList3.add(new GifFace("[摇摆]", R.drawable.g_3_29));
        gifFaceList3.add(new GifFace("[赞]", R.drawable.g_3_30));
        gifFaceList3.add(new GifFace("[走开]", R.drawable.g_3_31));
        gifFaceList3.add(new GifFace("[no]", R.drawable.g_3_32));
    }

    /**
     * key holds the bracketed token and value holds the drawable resource id passed to the
     * constructor.
     */
    private int type = LOACAL_TYPE;
    private String key = "";
    private int value = 0;

    public GifFace(String key, int value) {
        super();
        this.setKey(key);
        this.setValue(value);
    }

    public GifFace(String key, int value, int type) {
        super();
        this.setKey(key);
        this.setValue(value);
        this.setType(type);
    }


    /**
     * Linear search through the first, second and third set, returning the first exact match,
     * brackets included, or null. key must be non-null, since equals is called on it. For "[no]",
     * the last entry of the third set, 14 + 16 + 31 comparisons fail first. "no" without brackets
     * matches nothing.
     */
    public static GifFace getGifResByKey(String key) {
        for (int i = 0; i < gifFaceList.size(); i++) {
            if (key.equals(gifFaceList.get(i).getKey())) return gifFaceList.get(i);
        }

        for (int i = 0; i < gifFaceList2.size(); i++) {
            if (key.equals(gifFaceList2.get(i).getKey())) return gifFaceList2.get(i);
        }

        for (int i = 0; i < gifFaceList3.size(); i++) {
            if (key.equals(gifFaceList3.get(i).getKey())) return gifFaceList3.get(i);
        }
        return null;
    }

    /**
     * Returns the live list rather than a copy, so adding to or removing from it changes the
     * catalogue for every caller.
     */
    public static List<GifFace> getTargetGifList(int gifFlag) {
        if (gifFlag == INDEX_GIF_DEFAULT) {
            return gifFaceList;
        } else if (gifFlag == INDEX_GIF_DEFAULT2) {
            return gifFaceList2;
        } else if (gifFlag == INDEX_GIF_MOLICAT) {
            return gifFaceList3;
        } else return null;
    }

    /**
     * GifPreviewWindow strips the brackets from this key to build its caption.
     */
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * GifPreviewWindow turns this resource id into a URI to load the animated image.
     */
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }


}
