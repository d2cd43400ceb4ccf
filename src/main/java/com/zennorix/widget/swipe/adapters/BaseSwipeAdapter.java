/*
 * Builds list rows that each hold a SwipeLayout. Subclasses supply the layout id, create the views
 * and bind data. getView creates each row once through generateView, finds its SwipeLayout,
 * remembers it and attaches a listener. In Single mode that listener closes every other remembered
 * layout when one opens. Recycled rows are snapped closed before fillValues binds the new
 * position.
 */
package com.zennorix.widget.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennorix.widget.swipe.SwipeLayout;
import com.zennorix.widget.swipe.util.Attributes;

import java.util.HashSet;
import java.util.Set;

/**
 * 每项含一个 {@link SwipeLayout} 的列表适配器。子类给出 SwipeLayout 的 id、生成项视图并填充数据；
 * Single 模式下打开一项会收起其他已打开的项。
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {

    private Attributes.Mode mode = Attributes.Mode.Single;

    /**
     * Filled only when getView creates a view, so it holds every SwipeLayout this adapter has
     * made, including rows now off screen; nothing removes them.
     */
    private final Set<SwipeLayout> mShownLayouts = new HashSet<>();

    /**
     * 该位置的 SwipeLayout 的 id
     */
    public abstract int getSwipeLayoutResourceId(int position);

    /**
     * 生成新的项视图（不绑定数据）
     */
    public abstract View generateView(int position, ViewGroup parent);

    /**
     * 把该位置的数据填入项视图
     */
    public abstract void fillValues(int position, View convertView);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
            // A row without a view of that id is not tracked and gets no listener, and it is still
            // filled.
            final SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
            if (swipeLayout != null) {
                mShownLayouts.add(swipeLayout);
                // The listener is attached only when the row is created, so a recycled row never
                // gets a second one.
                swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                    @Override
                    public void onOpen(SwipeLayout layout) {
                        // The mode is read when a row opens, so setMode also affects rows created
                        // earlier.
                        if (mode == Attributes.Mode.Single) {
                            closeAllExcept(layout);
                        }
                    }

                    @Override
                    public void onClose(SwipeLayout layout) {
                    }
                });
            }
        } else {
            SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
            if (swipeLayout != null) {
                // A recycled row may still show the previous item open, so it is closed without
                // animation before new data is bound.
                swipeLayout.close(false);
            }
        }
        fillValues(position, v);
        return v;
    }

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
    }

    public Attributes.Mode getMode() {
        return mode;
    }

    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout s : mShownLayouts) {
            if (s != layout) {
                // Uses an animated close; layouts that are already closed notify nothing, because
                // dispatchStatus drops a repeated status.
                s.close();
            }
        }
    }

    public void closeAllItems() {
        for (SwipeLayout s : mShownLayouts) {
            s.close();
        }
    }
}
