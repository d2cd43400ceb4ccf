/*
 * Holds a response's code, message and data as plain strings. Each starts as "", so a getter
 * returns null only after a setter has stored null.
 */
package com.zennorix.ui.main.bean;

import com.zennorix.bean.GResult;

/**
 * Response envelope of the Gmall server. Unlike GResult it carries its text in "message", and
 * only code "0" counts as success.
 */
public class GmallResult {
    private String code = "";//返回值
    private String message = "";//返回值说明
    private String data = "";//要返回的数据

    public boolean isSuccess() {
        // The constant is the receiver of equals, so a null code gives false instead of throwing.
        return GResult.SUCCESS_GMALL.equals(code);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
