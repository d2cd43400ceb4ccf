package com.zennorix.inter;

/**
 * Single no-argument callback signalling that a data load has finished.
 */
public interface IContactLoadDataListener {
    void onLoadDataFinish();
}
