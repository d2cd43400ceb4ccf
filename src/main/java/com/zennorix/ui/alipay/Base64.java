package com.zennorix.ui.alipay;

import com.zennorix.secret.Base64Util;

/**
 * The Base64 helper is com.zennorix.secret.Base64Util (encode(byte[]) / decode(String)); this name
 * only lets the importers of ui.alipay.Base64 reach it.
 */
public class Base64 extends Base64Util {
}
