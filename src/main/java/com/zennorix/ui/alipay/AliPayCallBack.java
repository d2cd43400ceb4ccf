package com.zennorix.ui.alipay;

/**
 * Outcome of an Alipay payment, delivered on the main thread.
 */
public interface AliPayCallBack {
    /**
     * The order was paid.
     */
    void onPaySuccess();

    /**
     * The order was not paid.
     *
     * @param status the cashier's result status (e.g. "6001": left without paying)
     * @param info   its message
     */
    void onPayFail(String status, String info);
}
