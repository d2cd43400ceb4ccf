/*
 * Carries a page of T items and whether more pages remain.
 */
package com.zennorix.ui.main.event;

import java.util.List;

public class DataListEvent<T>
{
    /**
     * 数据列表
     */
    public List<T> dataList;

    /**
     * 是否还有数据
     */
    public boolean hasMore;
}
