/*
 * Pairs a visibility value with a Collect entry; isFriendVisible is true only for value 2, and the
 * class is not Parcelable.
 */
package com.zennorix.ui.main.bean;

import com.zennorix.ui.collect.bean.Collect;

public class PersonAuthCollect {

    public static final int AUTH_FRIEND = 2;
    public static final int AUTH_SELF = 3;

    private int authValue;
    private Collect fav;

    public boolean isFriendVisible() {
        return authValue == AUTH_FRIEND;
    }

    public int getAuthValue() {
        return authValue;
    }

    public void setAuthValue(int authValue) {
        this.authValue = authValue;
    }

    public Collect getFav() {
        return fav;
    }

    public void setFav(Collect fav) {
        this.fav = fav;
    }

}
