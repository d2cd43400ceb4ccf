/*
 * Builds the cashier order string from the fields given at construction and hands it to
 * AlipayClient.pay on a new thread, because that call blocks until the cashier closes. The result
 * is posted back through a main-looper Handler, so the AliPayCallBack methods always run on the
 * main thread. STATUS_PAID leads to onPaySuccess, and any other status leads to onPayFail with the
 * status and memo.
 */
package com.zennorix.ui.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.AlipayClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Pays one server-created order (GRequest.recharge / rechargeGcoin / awardWithThird ...) through
 * the Alipay cashier. The cashier call blocks, so it runs on a worker thread; the result goes to
 * the AliPayCallBack on the main thread: "9000" means paid (onPaySuccess), anything else is
 * onPayFail(status, memo). Nothing here marks an order paid by itself.
 */
public class Alipay {

    /**
     * A screen's choice to pay a user the given price through Alipay.
     */
    public interface OnAlipayListener {
        void alipay(String userId, String price);
    }

    /**
     * All fields are final and set once, so each Alipay object describes one order. Calling pay
     * twice submits the same order string twice.
     */
    private final Activity mActivity;
    private final String mOutTradeNo;
    private final String mSubject;
    private final String mBody;
    private final String mPrice;
    private final String mNotifyUrl;
    private final AliPayCallBack mCallBack;

    /**
     * @param outTradeNo the server's order number (Order.getAccountGlideId)
     * @param subject    order title
     * @param body       order description
     * @param price      amount in yuan
     * @param notifyUrl  where the payment result is reported to the server (Order.getLocalIp)
     */
    public Alipay(Activity activity, String outTradeNo, String subject, String body, String price,
                  String notifyUrl, AliPayCallBack callBack) {
        this.mActivity = activity;
        this.mOutTradeNo = outTradeNo;
        this.mSubject = subject;
        this.mBody = body;
        this.mPrice = price;
        this.mNotifyUrl = notifyUrl;
        this.mCallBack = callBack;
    }

    public void pay() {
        final String orderInfo = getOrderInfo();
        // The Handler is bound to the main looper explicitly rather than to the calling thread's
        // looper, so pay can be called from any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AlipayClient.PayResult result = new AlipayClient(mActivity).pay(orderInfo);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The comparison starts from the constant, so a null result status simply
                        // counts as a failure.
                        if (AlipayClient.STATUS_PAID.equals(result.getResultStatus())) {
                            mCallBack.onPaySuccess();
                        } else {
                            mCallBack.onPayFail(result.getResultStatus(), result.getMemo());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The order as the cashier reads it: key="value" pairs joined by '&', values URL-encoded.
     */
    private String getOrderInfo() {
        // The fields are appended in a fixed order: out_trade_no first and notify_url last.
        StringBuilder sb = new StringBuilder();
        append(sb, "out_trade_no", mOutTradeNo);
        append(sb, "subject", mSubject);
        append(sb, "body", mBody);
        append(sb, "total_fee", mPrice);
        append(sb, "notify_url", mNotifyUrl);
        return sb.toString();
    }

    private static void append(StringBuilder sb, String key, String value) {
        if (sb.length() > 0) {
            sb.append('&');
        }
        // A null value becomes an empty quoted value rather than the text "null".
        String v = value == null ? "" : value;
        try {
            // Encoding keeps a value from breaking the key="value"&... layout: "Gold & Silver"
            // becomes Gold+%26+Silver, and a double quote becomes %22.
            v = URLEncoder.encode(v, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always present
        }
        sb.append(key).append("=\"").append(v).append('"');
    }
}
