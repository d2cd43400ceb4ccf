/*
 * Holds one server reply: a status code, a message, a payload string, a server time and a flag
 * saying whether the payload is encrypted. Callers test the code with isSuccess, isTokenTimeOut or
 * isFlashTokenTimeOut against the constants below. When secret is 1, decryptData Base64-decodes
 * the payload and AES-decrypts it with the user key from the cached login token, replacing data in
 * place.
 */
package com.zennorix.bean;

import com.zennorix.app.GCache;
import com.zennorix.secret.AESManager;
import com.zennorix.secret.Base64Util;

public class GResult {
    /*返回码*/
    public static final String SUCCESS_GMALL = "0";
    /*返回码*/
    public static final String SUCCESS = "9999999";
    /*签名验证不通过*/
    public static final String SIGNATURE_FAIL = "0000010";
    /*无效签名类型*/
    public static final String SIGNATURE_TYPE_ERROR = "0000011";
    /*不合法的加密验证码*/
    public static final String ENCRYPTION_CODE_ERROR = "0000020";
    /*服务器请求的参数错误*/
    public static final String SERVER_PARAMETER_ERROR = "0000030";
    /*不支持的请求类别或编码*/
    public static final String API_CONFIGURE_ERROR = "0000040";
    /*Charset类型不正确*/
    public static final String CHARSET_ILLEGAL = "0000050";
    /*客户端IP地址无权访问接口*/
    public static final String CLIENT_IP_ADDRESS_NO_PERMISSION_TO_ACCESS_THE_API = "0000060";
    /*文件为空或者文件类型不合法*/
    public static final String FILE_TYPE_ERROR = "0000070";
    /*请求参数的格式发生变化*/
    public static final String SYSTEM_CHANGE_ERROR = "0000080";
    /*token过期或无效*/
    public static final String TOKEN_TIME_OUT = "0000091";
    /*flash token过期或无效*/
    public static final String FLASH_TOKEN_TIME_OUT = "0000090";

    /*系统异常*/
    public static final String SYSTEM_ERROE = "0000000";
    /*系统版本不一致*/
    public static final String SYSTEM_VERSION_NOT_MATCH = "1111111";
    /*插入数据错误*/
    public static final String INSERT_DATA_ERROR = "0001000";
    /*删除数据错误*/
    public static final String DELETE_DATA_ERROR = "0001020";
    /*更新数据错误*/
    public static final String UPDATE_DATA_ERROR = "0001010";
    /*校验数据错误*/
    public static final String CHECK_DATA_ERROR = "0001030";

    /*数据库返回信息异常*/
    public static final String DB_ERROR = "2222222";

    /*暂未有支付密码:0110103*/
    public static final String PAY_PASSWORD_UNSET = "0110103";

    /*正在签名中:0110528*/
    public static final String SIGN_EXIST = "0110528";
    public static final String CARD_SWITCH_ERROR = "0039901";

    /**
     * Only the value 1 counts as encrypted in isSecret and getSecret; 0, 2 or any other value
     * reads as plain text.
     */
    private int secret = 0;//能否加密， 1表示加密，0表示不加密
    private String code = ""; //返回值
    private String data = "";//要返回的数据
    private String msg = "";//返回值说明
    private long time = 0;//服务端当前时间

    public boolean isSecret() {
        return secret == 1;
    }

    /**
     * Replaces data with its plaintext only when secret is 1; otherwise data is left as received.
     * secret is not reset afterwards, so call this once per reply.
     */
    public void decryptData() {
        if (isSecret()) {
            // Needs a logged-in user in GCache, because the key comes from its token info; the
            // payload is Base64-decoded to bytes before AES decryption.
            data = AESManager.decrypt(Base64Util.decode(data), GCache.getUserLoginInfo().getTokenInfo().getUserKey());
        }
    }

    @Override
    public String toString() {
        return "GResult{" +
                "secret=" + secret +
                ", code='" + code + '\'' +
                ", data='" + data + '\'' +
                ", msg='" + msg + '\'' +
                ", time=" + time +
                '}';
    }

    /**
     * Calls equals on code, so code must not be null; the initial empty string matches neither
     * success value and gives false.
     */
    public boolean isSuccess() {
        return code.equals(SUCCESS) || code.equals(SUCCESS_GMALL);
    }

    public boolean isTokenTimeOut() {
        return code.equals(TOKEN_TIME_OUT);
    }

    public boolean isFlashTokenTimeOut() {
        // The constant is on the left of equals, so a null code gives false here instead of
        // throwing.
        return FLASH_TOKEN_TIME_OUT.equals(code);
    }

    /**
     * Gives the same result as isSecret but under a getter name; it returns a boolean, while
     * setSecret takes an int.
     */
    public boolean getSecret() {
        return secret == 1;
    }

    public void setSecret(int secret) {
        this.secret = secret;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
