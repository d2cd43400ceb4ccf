/*
 * Maps a gender code, given as int or String, to a constant carrying a display label and an icon
 * resource; any code other than "1" or "2" gives UNKNOW.
 */
package com.zennorix.ui.article.bean;

import com.zennorix.R;

public enum Sex {

	 MAN("男", R.mipmap.ic_sex_man),
     WOMEN("女", R.mipmap.ic_sex_women),
     UNKNOW("未知",  R.drawable.shape_transparent);
    private static final String SEX_MAN = "1";
    private static final String SEX_WOMEN = "2";

    public String name;
    public int icon;

    private Sex(String name, int icon) {
        this.name = name;
        this.icon = icon;

    }


    public static Sex instance(int sex) {
        // Uses the decimal text of the int, so 1 gives MAN, 2 gives WOMEN and 0 gives UNKNOW.
        return instance(String.valueOf(sex));

    }
    public static Sex instance(String sex) {

        if (SEX_MAN.equals(sex)) {
            return MAN;
        } else if (SEX_WOMEN.equals(sex)) {
            return WOMEN;
        } else {
            return UNKNOW;
        }
    }


}
