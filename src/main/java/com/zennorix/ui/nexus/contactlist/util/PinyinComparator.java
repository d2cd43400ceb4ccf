/*
 * Compares two GObject by their sort letters, treating null as "#". Equal strings give 0.
 * Otherwise "#" ranks after everything, and other strings use String.compareTo, so "A" < "B" <
 * "#". compareTo is case-sensitive, so "b" sorts after "Z".
 */
package com.zennorix.ui.nexus.contactlist.util;

import com.zennorix.base.GObject;

import java.util.Comparator;

/**
 * Sorts contacts or group chats by their sort letter. "#" (no leading letter) always goes last,
 * every other letter in alphabetical order.
 */
public class PinyinComparator implements Comparator<GObject> {

    @Override
    public int compare(GObject o1, GObject o2) {
        String l1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String l2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        if (l1.equals(l2)) {
            return 0;
        } else if (l1.equals("#")) {
            return 1;
        } else if (l2.equals("#")) {
            return -1;
        } else {
            return l1.compareTo(l2);
        }
    }
}
