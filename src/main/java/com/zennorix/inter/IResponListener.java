/*
 * Generic result callback: a list of T on success, or a tip string on error.
 */
package com.zennorix.inter;

import java.util.List;

public interface IResponListener<T> {
    void onSuccess(List<T> list);
    void onError(String tip);
}
