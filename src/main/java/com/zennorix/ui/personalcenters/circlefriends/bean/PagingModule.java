/*
 * Keeps a three-part paging cursor that a list screen updates before each request. home() resets
 * it, while refresh() and loadMore() pick an end item from the current list and read its cursor
 * values by reflection. Both fall back to home() when the list holds no usable item, so an empty
 * or all-null list always restarts from the first page.
 */
package com.zennorix.ui.personalcenters.circlefriends.bean;

import com.zennorix.annotation.Paging;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 分页游标
 * Holds the id, time and orientation sent with a paged request. The id and time are read from the
 * fields of a list item marked with {@link Paging} (TYPE.ID and TYPE.TIME): the first item for a
 * refresh (newer items), the last item for a load-more (older items). Home starts from scratch.
 */
public class PagingModule {

    /**
     * 首页 (first page, no cursor)
     */
    public static final int ORIENTATION_HOME = -1;
    /**
     * 上拉加载 (items after the last one)
     */
    public static final int ORIENTATION_LOAD_MORE = 0;
    /**
     * 下拉刷新 (items before the first one)
     */
    public static final int ORIENTATION_REFRESH = 1;

    /**
     * Id sent when there is no cursor; both home() and setCursor start from it.
     */
    private static final String HOME_ID = "0";

    private String id = HOME_ID;
    private long time = 0;
    private int orientation = ORIENTATION_HOME;

    public PagingModule() {
    }

    public String getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isHome() {
        return orientation == ORIENTATION_HOME;
    }

    public boolean isRefresh() {
        return orientation == ORIENTATION_REFRESH;
    }

    /**
     * 回到首页
     */
    public void home() {
        id = HOME_ID;
        time = 0;
        orientation = ORIENTATION_HOME;
    }

    /**
     * 下拉刷新: the cursor is the first item of the list. An empty list has nothing to start from,
     * so it goes back to the home page.
     */
    public void refresh(List list) {
        Object first = null;
        if (list != null) {
            // Skips null entries and ends at the first non-null one: for [null, a, b] the cursor
            // comes from a.
            for (int i = 0; i < list.size() && first == null; i++) {
                first = list.get(i);
            }
        }
        if (first == null) {
            home();
            return;
        }
        setCursor(first);
        orientation = ORIENTATION_REFRESH;
    }

    /**
     * 上拉加载: the cursor is the last item of the list. An empty list goes back to the home page.
     */
    public void loadMore(List list) {
        Object last = null;
        if (list != null) {
            // Scans from the end and skips nulls, so for [a, b, null] the cursor comes from b.
            for (int i = list.size() - 1; i >= 0 && last == null; i--) {
                last = list.get(i);
            }
        }
        if (last == null) {
            home();
            return;
        }
        setCursor(last);
        orientation = ORIENTATION_LOAD_MORE;
    }

    private void setCursor(Object item) {
        String newId = HOME_ID;
        long newTime = 0;
        // Walks the item's class and then its superclasses up to Object, so annotated fields
        // declared in a base class are found too. Subclass fields are read first, and a superclass
        // field of the same type read later overwrites them. Values start over from "0" and 0, so
        // an item with no annotated non-null fields still resets id and time, while the caller
        // sets the orientation anyway.
        for (Class<?> c = item.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Paging paging = field.getAnnotation(Paging.class);
                if (paging == null) {
                    continue;
                }
                Object value = readField(field, item);
                if (value == null) {
                    continue;
                }
                if (paging.value() == Paging.TYPE.ID) {
                    // Any type is turned into text: a Long 42 becomes "42".
                    newId = String.valueOf(value);
                } else if (paging.value() == Paging.TYPE.TIME) {
                    newTime = toLong(value);
                }
            }
        }
        id = newId;
        time = newTime;
    }

    private static Object readField(Field field, Object item) {
        try {
            // setAccessible lets private fields be read; a refused read yields null, and the field
            // is then skipped.
            field.setAccessible(true);
            return field.get(item);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    private static long toLong(Object value) {
        // Numbers convert directly, so an Integer 1500 gives 1500. Anything else is parsed from
        // its trimmed text, so " 1500 " also gives 1500 and "abc" gives 0.
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "PagingModule{id='" + id + "', time=" + time + ", orientation=" + orientation + "}";
    }
}
