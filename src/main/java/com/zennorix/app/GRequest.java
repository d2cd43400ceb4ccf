/*
 * Builds Volley StringRequest objects for the app's server endpoints, one static factory per call.
 * Each factory fills a HashMap of form fields and usually a header map holding an accessToken,
 * then passes address, fields, headers and listener to the inherited getRequest. Many factories
 * read the token, user key or IM key from GCache when the request is built, so a login must
 * already be cached. Sensitive values take one of three paths: RSA with a public key file for
 * login-type calls, AES with the user key through requestEncrypt for wallet calls, or AES with the
 * cached IM key for the do-not-disturb calls.
 */
package com.zennorix.app;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.StringRequest;
import com.zennorix.base.GBaseApplication;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.TokenInfo;
import com.zennorix.secret.AESManager;
import com.zennorix.secret.RSAManager;
import com.zennorix.ui.main.bean.ProductOrderUp;
import com.zennorix.ui.personalcenters.circlefriends.bean.PagingModule;
import com.zennorix.utils.DLog;
import com.zennorix.utils.FastJsonUtil;
import com.zennorix.utils.StrUtil;
import com.zennorix.utils.UserInfoUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so the class serves as a namespace of request builders with no instance
 * state. Builders read tokens and keys from GCache, endpoint addresses from
 * GAddress.getInstance(), and the inherited mContext when they take no Context argument. None of
 * them queues its own request: the result goes back to the caller, except for the two Gmall
 * helpers, which return void and hand their map to getGamllRequest.
 */
public class GRequest extends GBaseRequest {
    /**
     * Holds small JSON payloads that FastJsonUtil.bean2Json serializes. Each builder fills only
     * the fields it needs and leaves the rest null: updateUserBaseInfo sets field and value, and
     * alterPassword sets password, tel and authcode. Being a static nested class, it keeps no
     * reference to any GRequest state, so one instance per call is enough and nothing is shared
     * between requests.
     */
    static class DataBean{
        public String field;
        public String value;
        public String key;
        public String password;
        public String tel;
        public String authcode;
        public String nickName;
    }

    /**
     * Builds a fresh one-entry map on each call, so a caller may add entries to the returned map
     * without affecting any other request. The getter chain has no null checks, so with no cached
     * login it throws NullPointerException. When getHeader() appears as a getRequest argument,
     * that throw happens while the arguments are evaluated, before any request object exists.
     */
    @NonNull
    private static Map<String, String> getHeader() {
        Map<String, String> header = new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return header;
    }
    /**
     * The shortest path to a request: the caller gives only the address, the fields and the
     * listener. The context is the inherited mContext and the header is the cached access token
     * from getHeader(). The praise, comment and emoji builders at the end of the class all go
     * through here, so a change to this method changes every one of those requests at once.
     */
    public static StringRequest doRequest(String url, Map<String, String> map,
                                    OnRequestListener onRequestListener) {
        return getRequest(mContext, url, map,getHeader(), onRequestListener);
    }
    /**
     * 初始化im
     * @Params FastJson(appCode,userId)
     * @param context
     * @param userId
     * @param appCode
     * @param onRequestListener
     */
    public static StringRequest initImToken(Context context, String userId, String appCode, OnRequestListener onRequestListener){

        // No accessToken header or parameter is sent. The only credential in this request is the
        // RSA-encrypted auth string, so the call does not depend on a cached user token.
        Map<String, String> map=new HashMap<>();
        // appCode and userId are concatenated into the text as given, with no escaping. For
        // example, appCode "7" and userId "42" give {"appCode":7,"userId":42} before encryption,
        // so the caller decides what form each value takes inside that JSON.
        String auth = "{\"appCode\":"+appCode+",\"userId\":"+userId+"}";
        // initPublicKey is called on every invocation with im_rsa_public_key.pem, a different key
        // file from the public_key.key used by the login and verification-code builders. The
        // ciphertext replaces the plain JSON in auth, so neither id is sent in plain form.
        auth = RSAManager.initPublicKey(context, "im_rsa_public_key.pem").encrypt(auth);
        map.put("auth",auth);
        // Uses the getRequest overload that takes no header map, in line with the note above that
        // no token is sent.
        return getRequest(context, GAddress.getInstance().INIT_IM_TOKEN,map,onRequestListener);
    }

    /***
     * 获取 ImToken
     * @param context
     * @param accessToken
     * @param onRequestListener
     */
    public static StringRequest getAuthToken(Context context,String accessToken, OnRequestListener onRequestListener){
        // The token here is the caller's argument and travels as a form parameter rather than as a
        // header. It is not read from GCache, so a token obtained moments before can be used
        // before it is stored.
        Map<String, String> map=new HashMap<>();
        map.put("accessToken", accessToken);
        return getRequest(context, GAddress.getInstance().GET_IM_AUTH_TOKEN,map,onRequestListener);
    }
    /**
     * 刷新ImToken
     * @Params FastJson(appCode,userId)
     * @param context
     * @param userId 用户id
     * @param appCode 应用id
     * @param onRequestListener
     */
    public static StringRequest refreshAuthToken(Context context, String userId, String appCode, OnRequestListener onRequestListener) {
        // Builds the same auth parameter as initImToken, with the same key file and the same JSON
        // template; only the endpoint differs. A change to the auth format in one method has to be
        // repeated in the other, or the two calls send different formats.
        Map<String,String> map=new HashMap<>();
        String auth="{\"appCode\":"+appCode+",\"userId\":"+userId+"}";
        auth=RSAManager.initPublicKey(context,"im_rsa_public_key.pem").encrypt(auth);
        map.put("auth",auth);
        return getRequest(context,GAddress.getInstance().REFRESH_IM_TOKEN,map,onRequestListener);
    }

    /**
     * 获取临时群聊会话key
     * @param context 上下文
     * @param onRequestListener  监听
     */
    public static StringRequest imTempConversation(Context context,OnRequestListener onRequestListener) {
        // Two tokens meet in this request. The IM token from GCache.getImToken(context) goes in
        // the form fields, and the user access token from getHeader() goes in the header, so both
        // must be cached before the call.
        Map<String,String> map=new HashMap<>();
        map.put("accessToken",GCache.getImToken(context));
        return getRequest(context,GAddress.getInstance().IM_TEMP_CONVERSATION,map,getHeader(),onRequestListener);
    }

    /**
     * 获取图片上传相关的token
     * @param context 上下文
     * @param onRequestListener 监听
     */
    public static StringRequest getImageUploadToken(Context context,OnRequestListener onRequestListener) {
        // No field map is passed: this getRequest overload takes the header map right after the
        // address. The token appears twice, appended to the address from
        // UserInfoUtil.getAccessToken() and in the header from GCache. The appended text gets no
        // URL encoding in this method, so it is used exactly as that getter returns it.
        return getRequest(context,GAddress.getInstance().GET_IMAGE_UPLOAD_TOKEN + "?accessToken=" + UserInfoUtil.getAccessToken(),getHeader(),onRequestListener);
    }

    /**
     * 跟新token
     * @param context 上下文
     * @param request 已有请求的对象
     */
    public static StringRequest refreshAccessToken(final Context context, final StringRequest request) {
        // request is a call that is waiting for a new access token. This method builds a second
        // request that posts the cached refresh token, and the waiting request is queued again
        // only after the refresh succeeds. The returned refresh request still has to be queued by
        // the caller.
        Map<String,String> map=new HashMap<>();
        // The cached login and token info are dereferenced with no check, so with no cached login
        // this throws NullPointerException before the refresh request is built.
        map.put("refreshToken",GCache.getUserLoginInfo().getTokenInfo().getRefreshToken());
        // request is declared final because the anonymous listener reads it later, after this
        // method has returned.
        return getRequest(context,GAddress.getInstance().REFRESH_ACCESSTOKEN,map,new OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // result.getData() is parsed into a TokenInfo by fastjson and stored with
                // GCache.updateToken before the waiting request is queued. Builders that read
                // GCache after this point therefore get the new token.
                TokenInfo tokenInfo= JSON.parseObject(result.getData(),TokenInfo.class);
                GCache.updateToken(tokenInfo);
                //加入请求队列
                getRequestQueue().add(request);
            }
            // Every failure, whatever errorCode and msg hold, ends in GBaseApplication.relogin().
            // The waiting request is not queued on this path, so it gets no further callback from
            // here.
            @Override
            public void onError(String errorCode, String msg) {
                //重新登录
                GBaseApplication.relogin();
            }
        });
    }

    /**
     * 获取验证码
     * @param tel  电话号码
     * @param type  获取验证码的类型   REGISTER  LOGIN 等等    根据不同类型来调用 接口
     * @param onRequestListener 监听
     */
    public static StringRequest getVerifyCode(Context context,String tel,String type, OnRequestListener onRequestListener) {
        // tel is never sent in plain form. It is wrapped as {"a":"<tel>"} and RSA-encrypted with
        // public_key.key, while type is sent in clear and also decides below whether a header is
        // added.
        Map<String,String> map=new HashMap<>();
        // For example, tel "5551234" becomes {"a":"5551234"} before encryption. The number is
        // concatenated without escaping, so the caller passes it already cleaned.
        String tempStr="{\"a\":\""+tel+"\"}";
        map.put("tel", RSAManager.initPublicKey(context,"public_key.key").encrypt(tempStr));
        map.put("type",type);
        Map<String,String> header=new HashMap<>();
        // equals is called on type, so a null type throws NullPointerException. For REGISTER and
        // FINDPASSWORD the header map stays empty, so those two types need no cached login. Any
        // other type, LOGIN for one, reads the cached token and needs a login to exist.
        if(!type.equals("REGISTER") && !type.equals("FINDPASSWORD") ){
            //注册与找回密码以外的接口 直接从缓存获取 accessToken
            header.put("accessToken",GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        }
        // The header map is passed even when it is empty, so it is never null here.
        return getRequest(context,GAddress.getInstance().GET_VERIFY_CODE,map,header,onRequestListener);
    }

    /**
     * 获取验证码
     * @param tel  电话号码
     * @param type  获取验证码的类型   REGISTER  LOGIN 等等    根据不同类型来调用 接口
     * @param onRequestListener 监听
     */
    public static StringRequest getVerifyCode(Context context,String accessToken,String tel,String type, OnRequestListener onRequestListener) {
        // Same encrypted tel and clear type as the overload above, but the header always holds the
        // caller's accessToken, whatever type is. It never reads GCache, which suits a caller that
        // has a token not yet stored in the cache.
        Map<String,String> map=new HashMap<>();
        String tempStr="{\"a\":\""+tel+"\"}";
        map.put("tel", RSAManager.initPublicKey(context,"public_key.key").encrypt(tempStr));
        map.put("type",type);
        Map<String,String> header=new HashMap<>();
        header.put("accessToken",accessToken);
        return getRequest(context,GAddress.getInstance().GET_VERIFY_CODE,map,header,onRequestListener);
    }

    /**
     *获取所有配置
     */
    public static StringRequest getGmallAllConfig(Context context,OnRequestListener onRequestListener){
        // Passes null for both fields and headers, so the request carries neither form fields nor
        // a token and can run before any login.
        return getRequest(context,GAddress.getInstance().GMALL_ALL_CONFIG,null,null,onRequestListener);
    }

    /**
     * 登录
     * @param context  上下文
     * @param userName  用户名
     * @param password  密码
     * @param onRequestListener  监听
     */
    public static StringRequest login(Context context,String userName,String password,OnRequestListener onRequestListener) {
        // The password is hashed with StrUtil.getMD5 before it enters the JSON, and the whole text
        // is then RSA-encrypted. For example, userName "amy" gives {"a":"amy","b":"<digest>"}
        // before encryption, so neither the name nor the digest is sent in plain form.
        String tempStr="{\"a\":\""+userName+"\",\"b\":\""+ StrUtil.getMD5(password)+"\"}";
        tempStr=RSAManager.initPublicKey(context,"public_key.key").encrypt(tempStr);
        Map<String,String> map=new HashMap<>();
        // The ciphertext is the only form field, sent under paramList, the same key the register
        // and forget-password builders use.
        map.put("paramList",tempStr);
        // The overload without headers is used, so the login call sends no token.
        return getRequest(context,GAddress.getInstance().LOGIN,map,onRequestListener);
    }

    /**
     * 登录成功后查询后台关联数据
     */
    public static StringRequest getLoginAssociateData(Context context,String accessToken,OnRequestListener onRequestListener) {
        // The caller's token, passed in rather than read from GCache, goes into the map that is
        // passed as the header, and the fields are null. This lets the call run straight after
        // login, before the new token is cached.
        Map<String,String> map=new HashMap<>();
        map.put("accessToken",accessToken);
        return getRequest(context,GAddress.getInstance().GET_LOGIN_ASSOCIATEDATA,null,map,onRequestListener);
    }
    /**
     * 登录
     * @param context  上下文
     * @param userName  用户名
     * @param password  密码
     * @param onRequestListener  监听
     */
    public static StringRequest gmallLogin(Context context,String userName,String password,OnRequestListener onRequestListener) {
        // Same shape as login, with public_key.key, the paramList key and no header. The
        // difference is that the password is inserted as passed, with no MD5 step, and the request
        // goes to GMALL_LOGIN.
        String tempStr="{\"a\":\""+userName+"\",\"b\":\""+password+"\"}";
        tempStr=RSAManager.initPublicKey(context,"public_key.key").encrypt(tempStr);
        Map<String,String> map=new HashMap<>();
        map.put("paramList",tempStr);
        return getRequest(context,GAddress.getInstance().GMALL_LOGIN,map,onRequestListener);
    }
    /**
     * 注册
     * @param context  上下文
     * @param userName  用户名
     * @param password  密码
     * @param authcode  验证码
     * @param onRequestListener  监听
     */
    public static StringRequest register(Context context,String ext,String nickName,String userName,String password,String authcode,  OnRequestListener onRequestListener) {
        // Four values share one encrypted JSON: a is userName, c is nickName, b is the MD5 of
        // password and d is authcode, written in the order a, c, b, d. For example, "amy", "A" and
        // code "1234" give {"a":"amy","c":"A","b":"<digest>","d":"1234"} before encryption.
        String tempStr="{\"a\":\""+userName+"\",\"c\":\""+nickName+"\",\"b\":\""+ StrUtil.getMD5(password)+"\",\"d\":\""+authcode+"\"}";
        tempStr=RSAManager.initPublicKey(context,"public_key.key").encrypt(tempStr);
        Map<String,String> map=new HashMap<>();
        map.put("paramList",tempStr);
        // ext is the only field sent in plain form next to the encrypted paramList.
        map.put("ext",ext);
        return getRequest(context,GAddress.getInstance().REGISTER,map,onRequestListener);
    }


    /**
     * 定制系统信息
     * @param context
     * @param onRequestListener
     */
    public static StringRequest userCustomSysConfig(Context context,OnRequestListener onRequestListener) {
        // No fields (null), and the cached token as the only header.
        HashMap<String, String> header = new HashMap<>();
        header.put("accessToken",GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context,GAddress.getInstance().USER_CUSTOM_SYSTEM_CONFIG,null,header,onRequestListener);
    }

    /**
     * 反馈
     * @param title
     * @param content
     * @param contact
     * @param module
     * @param attachs
     * @param onRequestListener
     */
    public static StringRequest feedback(Context context,String title, String content, String contact, String module, String attachs,OnRequestListener onRequestListener) {
        // All five fields are put as given, null included, and go out unencrypted. attachs is one
        // string that the caller has already formatted, and nothing here splits or checks it.
        HashMap<String,String> map=new HashMap<>();
        map.put("title",title);
        map.put("content",content);
        map.put("contact",contact);
        map.put("module",module);
        map.put("attachs",attachs);
        HashMap<String, String> header = new HashMap<>();
        header.put("accessToken",GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context,GAddress.getInstance().FEEDBACK,map,header,onRequestListener);
    }

    /**
     * 更改自己信息
     * @param field
     * @param value
     * @param onRequestListener
     */
    public static StringRequest updateUserBaseInfo(Context context,String field, String value, OnRequestListener onRequestListener) {
        // field names the profile attribute to change and value holds its new content. Both are
        // placed in a DataBean so that FastJsonUtil.bean2Json produces the JSON. That JSON is sent
        // under paramList with no encryption, unlike the login and register payloads.
        DataBean formDataBean = new DataBean();
        formDataBean.field = field;
        formDataBean.value = value;
        String tempStr=FastJsonUtil.bean2Json(formDataBean);
        Map<String,String> map = new HashMap<>();
        map.put("paramList",tempStr);
        HashMap<String, String> header = new HashMap<>();
        header.put("accessToken",GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context,GAddress.getInstance().UPDATEUINFO,map,header,onRequestListener);

    }

    public static StringRequest forgetPassword(Context context,String tel,String password,String authcode,OnRequestListener onRequestListener) {

        // Unlike login and register, the JSON is built by fastjson from a HashMap instead of a
        // string template, so tel, the password digest and authcode are escaped by the serializer.
        // The keys a, b and d are the same letters register uses for the same values.
        Map<String ,String > map =new HashMap<>();
        map.put("a",tel);
        map.put("b", StrUtil.getMD5(password));
        map.put("d", authcode);
        String correctResultStr = com.alibaba.fastjson.JSON.toJSONString(map);
        // The JSON is RSA-encrypted with public_key.key and then becomes the only field of a
        // second map, map2, under paramList. No header is sent, so the call works without a cached
        // login.
        correctResultStr = RSAManager.initPublicKey(context,"public_key.key").encrypt(correctResultStr);

        Map<String ,String > map2 =new HashMap<>();
        map2.put("paramList",correctResultStr);
        return getRequest(context,GAddress.getInstance().FORGETPASSWORD,map2,onRequestListener);

    }
    public static StringRequest alterPassword(Context context,String password,String tel,String authcode,String secretkey,String encrypt,OnRequestListener onRequestListener) {

        // Both maps start as null so that they are still in scope after the try block, where the
        // request is built.
        Map<String,String>  map = null;
        Map<String,String> header = null;
        try {
            DataBean databean = new DataBean();
            // The password is hashed before serialization, so the JSON holds the digest. tel and
            // authcode are stored as given.
            databean.password =  StrUtil.getMD5(password);
            databean.tel =  tel;
            databean.authcode =  authcode;
            String tempStr= FastJsonUtil.bean2Json(databean);
            // Encryption uses the caller's secretkey, not the user key from the cached token info
            // that requestEncrypt uses, so it does not depend on GCache holding a user key.
            tempStr= AESManager.encrypt(tempStr,secretkey);
             map = new HashMap<>();
            map.put("paramList",tempStr);
             header = new HashMap<>();
            // The caller's encrypt argument is sent as the accessToken header.
            header.put("accessToken",encrypt);
        } catch (Exception e) {
            // If hashing, serialization or encryption throws, the stack trace is printed and
            // execution continues to the return below. map and header are then both still null,
            // because they are assigned only after encryption finishes.
            e.printStackTrace();
        }
        return getRequest(context,GAddress.getInstance().ALTERPASSWORD,map,header,onRequestListener);
    }
    /**
     * 获取我的信息
     * @param encrypt
     * @param onRequestListener
     */
    public static StringRequest getMyIdentityInfo(Context context,String encrypt,OnRequestListener onRequestListener) {
        Map<String,String> map=new HashMap<>();
        Map<String,String> header=new HashMap<>();
        header.put("accessToken",GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        // Passes null for the fields, so the cached token in the header is all this request sends.
        return getRequest(context,GAddress.getInstance().GET_MY_IDENTITY_INFO,null,header,onRequestListener);
    }

    /**
     * 检查更新
     * @param onRequestListener
     */
    public static StringRequest checkUpdate(Context context,OnRequestListener onRequestListener) {
        Map<String,String> map=new HashMap<>();
        // type starts empty and is chosen by comparing GAddress.DEFAULT_API_SERVER_IP with the
        // three server constants. When none of them matches, "" is sent as the type.
        String type="";
        // equals is called on DEFAULT_API_SERVER_IP, so it must not be null. The checks run in
        // order, production, test, then development, and the first match wins if two constants
        // hold the same address.
        if (GAddress.DEFAULT_API_SERVER_IP.equals(GAddress.PRO_API_SERVER_IP)){
            type="android_live";
        } else if (GAddress.DEFAULT_API_SERVER_IP.equals(GAddress.TEST_API_SERVER_IP)){
            type="android_test";
        }else if (GAddress.DEFAULT_API_SERVER_IP.equals(GAddress.DEV_API_SERVER_IP)){
            type="android_dev";
        }

        // type is always put, even when it is still "".
        map.put("type",type);
        Map<String,String> header=new HashMap<>();
        header.put("accessToken",GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context,GAddress.getInstance().CHECK_UPDATE,map,header,onRequestListener);
    }



    /**
     * 查询好友
     * @param friendId
     * @param onRequestListener
     */
    public static  StringRequest getUserInfo(Context context,String friendId,OnRequestListener onRequestListener) {
        // friendId is the only field, and the cached token identifies the caller.
        Map<String,String>  map = new HashMap<>();
        map.put("friendId",friendId);
        Map<String,String> header=new HashMap<>();
        header.put("accessToken",GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context,GAddress.getInstance().GETUSERINFO,map,header,onRequestListener);
    }
    /**
     * 设置用户资料配置
     * @param friendId
     * @param onRequestListener
     */
    public static  StringRequest setUserProfileConfig(Context context,String moduleNumber,String friendId,String item,Boolean flag,OnRequestListener onRequestListener) {
        // moduleNumber, friendId and item are put as given, null included.
        Map<String,String>  map = new HashMap<>();
        map.put("friendId",friendId);
        map.put("item",item);
        map.put("moduleNumber",moduleNumber);
        // flag is a boxed Boolean and the conditional unboxes it, so a null flag throws
        // NullPointerException. true is sent as "1" and false as "0".
        map.put("flag",(flag? "1":"0"));
        Map<String,String> header=new HashMap<>();
        header.put("accessToken",GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context,GAddress.getInstance().USER_COSTOM_PROFILE_CONFIG,map,header,onRequestListener);
    }

    /**
     * 查询秘密关系信息
     * @param otherUid
     * @param onRequestListener
     */
    public static  StringRequest SecretGetInfo(Context context,String otherUid,OnRequestListener onRequestListener) {
        // The builders from here to the end of the secret-box section share one shape: ids as form
        // fields, the cached token as header, and an error-level log of the endpoint before the
        // request is built.
        Map<String,String>  map = new HashMap<>();
        map.put("otherUid",otherUid);
        Map<String,String> header=new HashMap<>();
        header.put("accessToken",GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        // Only the endpoint is logged, not the fields or the token, and the log line has no effect
        // on the request.
        DLog.e("SECRET_ROOM_GETINFO:"+GAddress.getInstance().SECRET_ROOM_GETINFO);
        return getRequest(context,GAddress.getInstance().SECRET_ROOM_GETINFO,map,header,onRequestListener);
    }

    /**
     * 查询秘密关系状态
     * @param otherUid
     * @param onRequestListener
     */
    public static  StringRequest SecretGetStatus(Context context,String otherUid,OnRequestListener onRequestListener) {
        // Sends the same otherUid key as SecretGetInfo; only the endpoint differs. Picking the
        // wrong builder therefore fetches the other kind of data, with no error raised here.
        Map<String,String>  map = new HashMap<>();
        map.put("otherUid",otherUid);
        Map<String,String> header=new HashMap<>();
        header.put("accessToken",GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_ROOM_GETSTATUS:"+GAddress.getInstance().SECRET_ROOM_GETSTATUS);
        return getRequest(context,GAddress.getInstance().SECRET_ROOM_GETSTATUS,map,header,onRequestListener);
    }

    /**
     * 更新关系状态
     * @param otherUid
     * @param status
     * @param onRequestListener
     */
    public static  StringRequest SecretUpdateStatus(Context context,String otherUid,String status,OnRequestListener onRequestListener) {
        Map<String,String>  map = new HashMap<>();
        map.put("otherUid",otherUid);
        // status is a caller string sent as given, and which values are allowed is not checked in
        // this method.
        map.put("status",status);
        Map<String,String> header=new HashMap<>();
        header.put("accessToken",GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_ROOM_UPDATESTATUS:"+GAddress.getInstance().SECRET_ROOM_UPDATESTATUS);
        return getRequest(context,GAddress.getInstance().SECRET_ROOM_UPDATESTATUS,map,header,onRequestListener);
    }

    /**
     * 设置背景图地址
     * @param otherUid
     * @param background
     * @param onRequestListener
     */
    public static  StringRequest SecretUpdateBackgroud(Context context,String otherUid,String background,OnRequestListener onRequestListener) {
        Map<String,String>  map = new HashMap<>();
        map.put("otherUid",otherUid);
        // background is sent as text. This builder uploads nothing, so any image must already have
        // an address before the call.
        map.put("background",background);
        Map<String,String> header=new HashMap<>();
        header.put("accessToken",GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_ROOM_UPDATEBACKGROUND:"+GAddress.getInstance().SECRET_ROOM_UPDATEBACKGROUND);
        return getRequest(context,GAddress.getInstance().SECRET_ROOM_UPDATEBACKGROUND,map,header,onRequestListener);
    }



    /**
     * 增加秘信
     * @param content
     * @param imgs
     * @param toId
     * @param voice
     * @param modelType
     * @param onRequestListener
     */
    public static  StringRequest SecretRoomPublish(Context context,String content,String imgs,String toId,String voice,int modelType,String ques,String answ ,OnRequestListener onRequestListener) {
        Map<String,String>  map = new HashMap<>();
        // voice is optional: null or "" leaves the key out, so a message without voice carries no
        // voice field at all. The six fields below are always put, null included.
        if(!TextUtils.isEmpty(voice)) {
            map.put("voice", voice);
        }
        map.put("content",content);
        map.put("imgs",imgs);
        map.put("toId",toId);
        // modelType is converted with String.valueOf, so 2 becomes "2".
        map.put("modelType",String.valueOf(modelType));
        map.put("ques",ques);
        map.put("answ",answ);
        // The map is logged here at debug level and again below at error level, so both logs show
        // every field, content, ques and answ included.
        DLog.d("增加密信：",map.toString());
        Map<String,String> header=new HashMap<>();
        header.put("accessToken",GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_BACKMSG_ADD:"+GAddress.getInstance().SECRET_BACKMSG_ADD);
        DLog.e("SECRET_BACKMSG_ADD_Par:"+map.toString());
        return getRequest(context,GAddress.getInstance().SECRET_BACKMSG_ADD,map,header,onRequestListener);
    }

    /**
     * 开启秘密信息内容
     * @param msgId
     * @param onRequestListener
     */
    public static  StringRequest SecretOpenMessage(Context context,String msgId,OnRequestListener onRequestListener) {
        // msgId alone identifies the message to open, and the token identifies the caller.
        Map<String,String>  map = new HashMap<>();
        map.put("msgId",msgId);
        Map<String,String> header=new HashMap<>();
        header.put("accessToken",GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_BACKMSG_OPEN:"+GAddress.getInstance().SECRET_BACKMSG_OPEN);
        return getRequest(context,GAddress.getInstance().SECRET_BACKMSG_OPEN,map,header,onRequestListener);
    }

    /**
     * 删除秘密信息
     * @param msgId
     * @param onRequestListener
     */
    public static  StringRequest SecretDeleteMessage(Context context,String msgId,OnRequestListener onRequestListener) {
        // Same msgId key as SecretOpenMessage sent to a different endpoint, so choosing the wrong
        // builder deletes the message instead of opening it.
        Map<String,String>  map = new HashMap<>();
        map.put("msgId",msgId);
        Map<String,String> header=new HashMap<>();
        header.put("accessToken",GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_BACKMSG_DELETE:"+GAddress.getInstance().SECRET_BACKMSG_DELETE);
        return getRequest(context,GAddress.getInstance().SECRET_BACKMSG_DELETE,map,header,onRequestListener);
    }
    /**
     * 分页查询秘密信息
     * @param otherUid 注意 不是本地的userId  这是秘友的id
     * @param id
     * @param time
     * @param orientation 方向
     * @param onRequestListener
     */
    public static  StringRequest SecretQuery(Context context,String otherUid,String id,long time,int orientation,OnRequestListener onRequestListener) {
        // The paging map holds id, time, orientation and pageSize 10, and otherUid is added after
        // it. For example, id "88", time 1500 and orientation 1 give id=88, time=1500,
        // orientation=1, pageSize=10 plus otherUid.
        Map<String, String> map = generatePagingMap(id, time, orientation);
        map.put("otherUid",otherUid);
        Map<String,String> header=new HashMap<>();
        header.put("accessToken",GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_BACKMSG_QUERY:"+GAddress.getInstance().SECRET_BACKMSG_QUERY);
        return getRequest(context,GAddress.getInstance().SECRET_BACKMSG_QUERY,map,header,onRequestListener);


    }

    /**
     * 秘密信息添加评论
     * @param msgId
     * @param content
     * @param onRequestListener
     */
    public static  StringRequest SecretAddComment(Context context,String msgId,String content,OnRequestListener onRequestListener) {
        // msgId names the message being commented on, and content is the comment text. Both are
        // put as given.
        Map<String,String>  map = new HashMap<>();
        map.put("msgId",msgId);
        map.put("content",content);
        Map<String,String> header=new HashMap<>();
        header.put("accessToken",GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_COMMENT_ADD:"+GAddress.getInstance().SECRET_COMMENT_ADD);
        return getRequest(context,GAddress.getInstance().SECRET_COMMENT_ADD,map,header,onRequestListener);
    }


    /**
     * 删除评论
     * @param commentId
     * @param onRequestListener
     */
    public static  StringRequest SecretDeleteComment(Context context,String commentId,OnRequestListener onRequestListener) {
        // Deletion keys on commentId, not on msgId.
        Map<String,String>  map = new HashMap<>();
        map.put("commentId",commentId);
        Map<String,String> header=new HashMap<>();
        header.put("accessToken",GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_COMMENT_DELETE:"+GAddress.getInstance().SECRET_COMMENT_DELETE);
        return getRequest(context,GAddress.getInstance().SECRET_COMMENT_DELETE,map,header,onRequestListener);
    }


    /**
     * 增加点赞记录
     * @param msgId
     * @param content
     * @param onRequestListener
     */
    public static  StringRequest SecretAddPraise(Context context,String msgId,String content,OnRequestListener onRequestListener) {
        // content is sent with the praise record, in the same way a comment carries its text.
        Map<String,String>  map = new HashMap<>();
        map.put("msgId",msgId);
        map.put("content",content);
        Map<String,String> header=new HashMap<>();
        header.put("accessToken",GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_PRAISE_ADD:"+GAddress.getInstance().SECRET_PRAISE_ADD);
        return getRequest(context,GAddress.getInstance().SECRET_PRAISE_ADD,map,header,onRequestListener);
    }


    /**
     * 删除点赞记录
     * @param msgId
     * @param onRequestListener
     */
    public static  StringRequest SecretDeletePraise(Context context,String msgId,OnRequestListener onRequestListener) {
        // Removal sends only msgId next to the token; no praise id or content goes with it.
        Map<String,String>  map = new HashMap<String, String>();
        map.put("msgId",msgId);
        Map<String,String> header=new HashMap<>();
        header.put("accessToken",GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_PRAISE_DELETE:"+GAddress.getInstance().SECRET_PRAISE_DELETE);
        return getRequest(context,GAddress.getInstance().SECRET_PRAISE_DELETE,map,header,onRequestListener);
    }

    /**
     * 申请密信开启
     * @param toUserId
     */
    public static  StringRequest SecretApplyOpen(Context context,String toUserId,OnRequestListener onRequestListener) {
        // toUserId is the only field, the same key SecretRecovery uses below.
        Map<String,String>  map = new HashMap<>();
        map.put("toUserId",toUserId);
        Map<String,String> header=new HashMap<>();
        header.put("accessToken",GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_APPLY_OPEN:"+GAddress.getInstance().SECRET_APPLY_OPEN);
        return getRequest(context,GAddress.getInstance().SECRET_APPLY_OPEN,map,header,onRequestListener);
    }

    /* ------------------------------------------ 秘密宝盒 begin ------------------------------------------ */
    /*	密友恢复 */
    public static StringRequest SecretRecovery(Context context, String toUserId,
                                               OnRequestListener listener) {
        Map<String, String> postParams = new HashMap<>();
        // HashMap keeps a null argument as a null value, and nothing in these methods rejects null
        // or empty ids before the map reaches getRequest.
        postParams.put("toUserId", toUserId);

        Map<String, String> mHeader = new HashMap<>();
        // The token is read once, when the request is built. A request built before the cached
        // token changes still carries the old value. If GCache.getUserLoginInfo() or its token
        // info returns null, this chain throws NullPointerException before any request exists, so
        // these methods should only be called while a login is cached.
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        // Every factory logs its endpoint URL through DLog.e just before building, which makes it
        // easy to check which GAddress field a request used.
        DLog.e("SECRET_APPLY_RECOVERY:"+GAddress.getInstance().SECRET_APPLY_RECOVERY);
        return getRequest(context, GAddress.getInstance().SECRET_APPLY_RECOVERY,
                postParams, mHeader, listener);
    }
    /*	密友恢复同意 */

    public static StringRequest SecretApplyPass(Context context,String applyId,OnRequestListener listener)
    {
        // applyId names the application being answered. SecretApplyReject sends the same key to
        // its own endpoint, so the two builders differ only in the address.
        Map<String, String> postParams = new HashMap<>();
        postParams.put("applyId", applyId);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_APPLY_PASS:"+GAddress.getInstance().SECRET_APPLY_PASS);
        return getRequest(context, GAddress.getInstance().SECRET_APPLY_PASS, postParams, mHeader, listener);
    }

    /*	密友恢复拒绝 */

    public static StringRequest SecretApplyReject(Context context,String applyId,OnRequestListener listener)
    {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("applyId", applyId);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_APPLY_REJECT:"+GAddress.getInstance().SECRET_APPLY_REJECT);
        return getRequest(context, GAddress.getInstance().SECRET_APPLY_REJECT, postParams, mHeader, listener);
    }
    /*	密友秘密接收方获取问题接口 */

    public static StringRequest SecretQuesGet(Context context,String msgId,OnRequestListener listener)
    {
        // This call keys on msgId, while SecretQuesCheck keys on quesId, so answering a question
        // needs an id from outside this request.
        Map<String, String> postParams = new HashMap<>();
        postParams.put("msgId", msgId);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_QUES_GET:"+GAddress.getInstance().SECRET_QUES_GET);
        return getRequest(context, GAddress.getInstance().SECRET_QUES_GET, postParams, mHeader, listener);
    }

    /*	密友秘密接收方输入问题回答判断接口 */

    public static StringRequest SecretQuesCheck(Context context,String quesId,String answ,OnRequestListener listener)
    {
        Map<String, String> postParams = new HashMap<>();
        // quesId is put as given, null included.
        postParams.put("quesId", quesId);
        // The answer goes out exactly as passed, with no trimming or case change in this method.
        // Any normalisation has to happen in the caller.
        postParams.put("answ", answ);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_QUES_CHECK:"+GAddress.getInstance().SECRET_QUES_CHECK);
        return getRequest(context, GAddress.getInstance().SECRET_QUES_CHECK, postParams, mHeader, listener);
    }

    /*	密友秘密转发 */

    public static StringRequest SecretForward(Context context,String title,String toId,String content, String imgs, String ext,OnRequestListener listener)
    {
        Map<String, String> postParams = new HashMap<>();
        // The forward fields title, toId, content, imgs and ext are all sent as plain strings.
        // imgs and ext are not parsed here, so their format is whatever the caller assembled.
        postParams.put("title", title);
        postParams.put("toId", toId);
        postParams.put("content", content);
        postParams.put("imgs", imgs);
        postParams.put("ext", ext);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_BACKMSG_FORWARD:"+GAddress.getInstance().SECRET_BACKMSG_FORWARD);
        return getRequest(context, GAddress.getInstance().SECRET_BACKMSG_FORWARD, postParams, mHeader, listener);
    }

    /*	获取小圈子信息 */

    public static StringRequest SecretCircleGetInfo(Context context,String limit, String crowdId,OnRequestListener listener)
    {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("quesId", limit);
        postParams.put("crowdId", crowdId);

        DLog.e("SECRET_CIRCLEROOM_GETINFO:" + GAddress.getInstance().SECRET_CIRCLEROOM_GETINFO);
        // The header here comes from the base class getHeader() rather than a local accessToken
        // map like the other methods use. A change to getHeader() affects this call and the status
        // query below, but not the rest.
        return getRequest(context, GAddress.getInstance().SECRET_CIRCLEROOM_GETINFO, postParams, getHeader(), listener);
    }

    /*	查询小圈子状态 */

    public static StringRequest SecretCircleStatus(Context context,String crowdId,OnRequestListener listener)
    {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("crowdId", crowdId);

        // Same header source as the circle info query, and no URL is logged before this request.
        return getRequest(context, GAddress.getInstance().SECRET_CIRCLEROOM_GETSSTATUS, postParams, getHeader(), listener);
    }

    /*	修改小圈子状态	 */
    public static StringRequest SecretCircleUpdateStatus(Context context,String crowdId,String status,OnRequestListener listener)
    {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("crowdId", crowdId);
        // status is forwarded as given. The same crowdId key is used here as in the status query,
        // so both calls must refer to the same circle id.
        postParams.put("status", status);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_CIRCLEROOM_UPDATESTATUS:"+GAddress.getInstance().SECRET_CIRCLEROOM_UPDATESTATUS);
        return getRequest(context, GAddress.getInstance().SECRET_CIRCLEROOM_UPDATESTATUS, postParams, mHeader, listener);
    }

    /*	修改小圈子背景	 */
    public static StringRequest SecretCircleUpdateBackground(Context context,String crowdId,String background,OnRequestListener listener)
    {
        // The circle builders key on crowdId where the friend builders use otherUid. background is
        // sent as given text.
        Map<String, String> postParams = new HashMap<>();
        postParams.put("crowdId", crowdId);
        postParams.put("background",background);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_CIRCLEROOM_UDAPTEBACKGROUND:"+GAddress.getInstance().SECRET_CIRCLEROOM_UDAPTEBACKGROUND);
        return getRequest(context, GAddress.getInstance().SECRET_CIRCLEROOM_UDAPTEBACKGROUND, postParams, mHeader, listener);
    }

    /*	修改小圈子介绍	 */
    public static StringRequest SecretCircleUpdateIntro(Context context,String crowdId,String intro,OnRequestListener listener)
    {
        // intro is sent as given, with no length or content check here.
        Map<String, String> postParams = new HashMap<>();
        postParams.put("crowdId", crowdId);
        postParams.put("intro", intro);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_CIRCLEROOM_UDAPTEINTRO:"+GAddress.getInstance().SECRET_CIRCLEROOM_UDAPTEINTRO);
        return getRequest(context, GAddress.getInstance().SECRET_CIRCLEROOM_UDAPTEINTRO, postParams, mHeader, listener);
    }

    /*	小圈子秘密写信接口	 */
    public static StringRequest SecretCircleMsgAdd(Context context,String crowdId,String content,String imgs,String voice,String modelType,String ques,String answ,OnRequestListener listener)
    {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("crowdId", crowdId);
        postParams.put("content", content);
        postParams.put("imgs", imgs);
        postParams.put("voice", voice);
        // modelType, ques and answ are sent as given strings. No pairing between ques and answ is
        // enforced here, so either may be sent without the other.
        postParams.put("modelType", modelType);
        postParams.put("ques", ques);
        postParams.put("answ", answ);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_CIRCLEMSG_ADD:"+GAddress.getInstance().SECRET_CIRCLEMSG_ADD);
        // This logs the whole form map at error level, including content, ques and answ, for every
        // message added.
        DLog.e("小圈子增加信件map",postParams.toString());
        return getRequest(context, GAddress.getInstance().SECRET_CIRCLEMSG_ADD, postParams, mHeader, listener);
    }

    /*	小圈子秘密打开接口	 */
    public static StringRequest SecretCircleMsGOpen(Context context,String msgId,OnRequestListener listener)
    {
        // Circle messages use the same msgId key as friend messages, but with their own endpoints.
        Map<String, String> postParams = new HashMap<>();
        postParams.put("msgId", msgId);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_CIRCLEMSG_OPEN:"+GAddress.getInstance().SECRET_CIRCLEMSG_OPEN);
        return getRequest(context, GAddress.getInstance().SECRET_CIRCLEMSG_OPEN, postParams, mHeader, listener);
    }

    /*	小圈子秘密删除接口	 */
    public static StringRequest SecretCircleMsGDelete(Context context,String msgId,OnRequestListener listener)
    {
        // Same key as SecretCircleMsGOpen; only the endpoint differs.
        Map<String, String> postParams = new HashMap<>();
        postParams.put("msgId", msgId);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_CIRCLEMSG_DELETE:"+GAddress.getInstance().SECRET_CIRCLEMSG_DELETE);
        return getRequest(context, GAddress.getInstance().SECRET_CIRCLEMSG_DELETE, postParams, mHeader, listener);
    }

    /*	小圈子秘密查询接口	 */
    public static StringRequest SecretCircleMsgQuery(Context context,String crowdId,String id,long time,int mOrientation,OnRequestListener listener)
    {
        // The paging fields come from generatePagingMap, and crowdId is put afterwards. Any
        // crowdId key that map already held is overwritten by the argument.
        Map<String, String> postParams = generatePagingMap(id,time,mOrientation);
        postParams.put("crowdId", crowdId);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_CIRCLEMSG_QUERY:"+GAddress.getInstance().SECRET_CIRCLEMSG_QUERY);
        return getRequest(context, GAddress.getInstance().SECRET_CIRCLEMSG_QUERY, postParams, mHeader, listener);
    }

    /*	小圈子介绍信获取接口	 */
    public static StringRequest SecretCircleIntroInfo(Context context,String crowdId,OnRequestListener listener)
    {
        // crowdId alone selects the circle whose intro is returned.
        Map<String, String> postParams = new HashMap<>();
        postParams.put("crowdId", crowdId);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_CIRCLEMSG_INTROINFO:"+GAddress.getInstance().SECRET_CIRCLEMSG_INTROINFO);
        return getRequest(context, GAddress.getInstance().SECRET_CIRCLEMSG_INTROINFO, postParams, mHeader, listener);
    }

    /*	小圈子图片及多媒体查询	 */
    public static StringRequest SecretCircleQueryMedias(Context context,String str,OnRequestListener listener)
    {
        Map<String, String> postParams = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so in either case no str field is sent
        // and the form map stays empty.
        if (!TextUtils.isEmpty(str)) {
            postParams.put("str", str);
        }
        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_CIRCLEROOM_QUERYMEDIAS:"+GAddress.getInstance().SECRET_CIRCLEROOM_QUERYMEDIAS);
        return getRequest(context, GAddress.getInstance().SECRET_CIRCLEROOM_QUERYMEDIAS, postParams, mHeader, listener);
    }

    /*	修改小圈子个人信息	 */
    public static StringRequest SecretCircleUpdateCirInfo(Context context,String crowdId,String info,String infoType,OnRequestListener listener)
    {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("crowdId", crowdId);
        // info and infoType travel together. The matching get call sends only infoType, so the
        // same infoType value must be used to read back what was written.
        postParams.put("info", info);
        postParams.put("infoType", infoType);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_CIRCLEROOM_UPDATECIRINFO:"+GAddress.getInstance().SECRET_CIRCLEROOM_UPDATECIRINFO);
        return getRequest(context, GAddress.getInstance().SECRET_CIRCLEROOM_UPDATECIRINFO, postParams, mHeader, listener);
    }

    /*	获取小圈子个人信息	 */
    public static StringRequest SecretCircleGetCirInfo(Context context,String crowdId,String infoType,OnRequestListener listener)
    {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("crowdId", crowdId);
        // infoType picks which personal field is returned. It should match the value that was used
        // when the field was written.
        postParams.put("infoType", infoType);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_CIRCLEROOM_GETCIRINFO:"+GAddress.getInstance().SECRET_CIRCLEROOM_GETCIRINFO);
        return getRequest(context, GAddress.getInstance().SECRET_CIRCLEROOM_GETCIRINFO, postParams, mHeader, listener);
    }

    /*	根据用户id 查询多媒体信息	 */
    public static StringRequest SecretCircleGetMedia(Context context,String userId,OnRequestListener listener)
    {
        // userId selects whose media to list, while the caller is still identified by the header.
        Map<String, String> postParams = new HashMap<>();
        postParams.put("userId", userId);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_CIRCLEROOM_GETMEDIA:"+GAddress.getInstance().SECRET_CIRCLEROOM_GETMEDIA);
        return getRequest(context, GAddress.getInstance().SECRET_CIRCLEROOM_GETMEDIA, postParams, mHeader, listener);
    }

    /*	按店铺名称分页查询Gmall列表	 */
    public static StringRequest GetGmallList(Context context,String storeName, int rows,
                                             int page, OnRequestListener listener) {
        Map<String, String> postParams = new HashMap<>();
        // storeName is sent even when it is empty. Unlike the media query, there is no isEmpty
        // check here.
        postParams.put("storeName", storeName);
        // rows and page go out as decimal strings, so rows 20 and page 3 are sent as "20" and "3".
        // Nothing here checks that either is positive.
        postParams.put("rows", String.valueOf(rows));
        postParams.put("page", String.valueOf(page));
        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_CIRCLEROOM_GETMEDIA:"+GAddress.getInstance().SEARCH_GMALL);
        return getRequest(context, GAddress.getInstance().SEARCH_GMALL,
                postParams, mHeader, listener);
    }

    /*	获取单个Gmall信息	 */
    public static StringRequest GetGmallInfo(Context context, String storeId,
                                             OnRequestListener listener) {
        Map<String, String> postParams = new HashMap<>();
        // storeId is the only form field. It is expected to come from a store listed by the name
        // search above.
        postParams.put("storeId", storeId);
        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_CIRCLEROOM_GETMEDIA:"+GAddress.getInstance().GET_GMALL_INFO);
        return getRequest(context, GAddress.getInstance().GET_GMALL_INFO,
                postParams, mHeader, listener);
    }

    /*	小圈子秘密转发接口	 */
    public static StringRequest SecretCircleForward(Context context,String title,String crowdId,String content, String imgs, String ext,OnRequestListener listener)
    {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("title", title);
        // Same fields as the friend forward, except that crowdId replaces toId, so the message
        // goes to a circle instead of a single user.
        postParams.put("crowdId", crowdId);
        postParams.put("content", content);
        postParams.put("imgs", imgs);
        postParams.put("ext", ext);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_CIRCLEMSG_FORWARD:"+GAddress.getInstance().SECRET_CIRCLEMSG_FORWARD);
        return getRequest(context, GAddress.getInstance().SECRET_CIRCLEMSG_FORWARD, postParams, mHeader, listener);
    }
    /* ------------------------------------------ 秘密宝盒 end ------------------------------------------ */

    /* ------------------------------------------ 百科接口 begin ------------------------------------------ */

    /*	百科保存 */
    public static StringRequest BaiKeSave(Context context, String paramList, OnRequestListener listener) {

        Map<String, String> postParams = new HashMap<>();
        try {
            // The try block wraps only a HashMap put of one string. paramList is forwarded as one
            // field without being split or validated here.
            postParams.put("paramList", paramList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("BAIKE_SAVE:"+GAddress.getInstance().BAIKE_SAVE);
        return getRequest(context, GAddress.getInstance().BAIKE_SAVE, postParams, mHeader, listener);
    }


    /*	百科显示 */
    public static StringRequest BaiKeShowIno(Context context, OnRequestListener listener) {

        // No form fields are sent, so the server can tell whose entry to show only from the
        // accessToken header.
        Map<String, String> postParams = new HashMap<>();

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("BAIKE_SHOWINFO:"+GAddress.getInstance().BAIKE_SHOWINFO);
        return getRequest(context, GAddress.getInstance().BAIKE_SHOWINFO, postParams, mHeader, listener);
    }

    /*	百科显示其他的详情 */
    public static StringRequest BaiKeShowOtherIno(Context context, String userId, OnRequestListener listener) {

        // userId picks whose entry to show, unlike BaiKeShowIno, which sends no fields.
        Map<String, String> postParams = new HashMap<>();
        postParams.put("userId", userId);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("BAIKE_SHOWUSERINFO:"+GAddress.getInstance().BAIKE_SHOWUSERINFO);
        return getRequest(context, GAddress.getInstance().BAIKE_SHOWUSERINFO, postParams, mHeader, listener);
    }

    /*	百科保密属性的更改 */
    public static StringRequest BaiKeUpdateSecret(Context context, String isSecret, OnRequestListener listener) {

        Map<String, String> postParams = new HashMap<>();
        // isSecret is sent as the caller's string, and this method does not restrict which values
        // are allowed.
        postParams.put("isSecret", isSecret);

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("BAIKE_UPDATESECRET:"+GAddress.getInstance().BAIKE_UPDATESECRET);
        return getRequest(context, GAddress.getInstance().BAIKE_UPDATESECRET, postParams, mHeader, listener);
    }
    /* ------------------------------------------ 百科接口 end ------------------------------------------ */

    /* ------------------------------------------ 来颐电眸 start ------------------------------------------ */
    /**
     * 按性别随机查询用户
     */
    public static StringRequest LuckGetRadomLuckUser(Context context, String sex, int count, OnRequestListener listener) {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("sex", sex);
        // count is sent as its decimal string, so 5 becomes "5". Zero or a negative count is
        // passed through unchanged.
        postParams.put("count", String.valueOf(count));

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_getRadomLuckUser:" + GAddress.getInstance().LUCK_getRadomLuckUser);
        return getRequest(context, GAddress.getInstance().LUCK_getRadomLuckUser, postParams, mHeader, listener);
    }

    /**
     * 查询在线信息
     */
    public static StringRequest LuckOnlineCount(Context context, OnRequestListener listener) {
        // Same as the entry display call: an empty form map and the accessToken header only.
        Map<String, String> postParams = new HashMap<>();

        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_onlineCount:" + GAddress.getInstance().LUCK_onlineCount);
        return getRequest(context, GAddress.getInstance().LUCK_onlineCount, postParams, mHeader, listener);
    }

    /**
     * 更新自己的位置
     */
    public static StringRequest LUCKUpdatePosition(Context context, String lat, String longitude, OnRequestListener listener) {
        // The header map is filled before lat and longitude are added. The two maps are
        // independent, so that order has no effect. Both coordinates are sent as the caller
        // formatted them, with no rounding or range check here.
        Map<String, String> postParams = new HashMap<>();
        Map<String, String> mHeader = new HashMap<>();
        mHeader.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        // lat and longitude are kept as separate keys. Swapping the arguments at a call site is
        // not caught here.
        postParams.put("lat", lat);
        postParams.put("longitude", longitude);
        return getRequest(context, GAddress.getInstance().LUCK_updatePosition, postParams, mHeader, listener);
    }

    /* ------------------------------------------ 来颐电眸 end ------------------------------------------ */

    /**
     * 获取数量
     *
     * @param context
     * @param listener
     * @return
     */
    public static StringRequest LuckGetcount(Context context, OnRequestListener listener) {
        // The params map stays empty; the accessToken header is the only per-user value this
        // request carries.
        Map<String, String> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        // The token is read when the request is built, not when it is sent. A request built before
        // the token changes still carries the old one. The getter chain dereferences each result,
        // so login info and token info must be present when this method runs.
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        // Only the endpoint address is logged, not the token or the parameters. The Luck builders
        // log this way; the article builders log nothing.
        DLog.e("LUCK_getCount:" + GAddress.getInstance().LUCK_getCount);
        return getRequest(context, GAddress.getInstance().LUCK_getCount, params, headers, listener);
    }

    /**
     * 设置相册封面
     *
     * @param context
     * @param coverPhoto
     * @param listener
     * @return
     */
    public static StringRequest LuckSetCoverPhoto(Context context, String coverPhoto, OnRequestListener listener) {
        // coverPhoto is sent as given text, and this builder uploads no image.
        Map<String, String> params = new HashMap<>();
        params.put("coverPhoto", coverPhoto);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_setCoverPhoto:" + GAddress.getInstance().LUCK_setCoverPhoto);
        return getRequest(context, GAddress.getInstance().LUCK_setCoverPhoto, params, headers, listener);
    }

    /**
     * 更新某一项内容
     *
     * @param context
     * @param item
     * @param value
     * @param listener
     * @return
     */
    public static StringRequest LuckSetUpateItem(Context context, String location, String item, String value, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        // All three values are put as given, including null. The location argument is sent even
        // though the doc comment does not list it.
        params.put("location", location);
        params.put("item", item);
        params.put("value", value);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_updateItem:" + GAddress.getInstance().LUCK_updateItem);
        return getRequest(context, GAddress.getInstance().LUCK_updateItem, params, headers, listener);
    }

    /**
     * 增加相册内容一条
     *
     * @param context
     * @param attachs
     * @param listener
     * @return
     */
    public static StringRequest LuckAddAlbumBag(Context context, String attachs, OnRequestListener listener) {
        // attachs is one preformatted string; nothing here parses or checks it.
        Map<String, String> params = new HashMap<>();
        params.put("attachs", attachs);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_addAlbumBag:" + GAddress.getInstance().LUCK_addAlbumBag);
        return getRequest(context, GAddress.getInstance().LUCK_addAlbumBag, params, headers, listener);
    }

    /**
     * 添加评论
     *
     * @param context
     * @param id
     * @param item
     * @param listener
     * @return
     */
    public static StringRequest LuckAddComment(Context context, String id, String item, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        // The comment and cancel builders send the same two keys, id and item, and differ only in
        // the target address.
        params.put("id", id);
        params.put("item", item);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_addComment:" + GAddress.getInstance().LUCK_addComment);
        return getRequest(context, GAddress.getInstance().LUCK_addComment, params, headers, listener);
    }

    /**
     * 取消评论
     *
     * @param context
     * @param id
     * @param item
     * @param listener
     * @return
     */
    public static StringRequest LuckCancelComment(Context context, String id, String item, OnRequestListener listener) {
        // Removal sends the same two keys, id and item, to LUCK_cancelComment.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("item", item);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_cancelComment:" + GAddress.getInstance().LUCK_cancelComment);
        return getRequest(context, GAddress.getInstance().LUCK_cancelComment, params, headers, listener);
    }

    /**
     * 是否显示幸运昵称
     *
     * @param context
     * @param isShow
     * @param listener
     * @return
     */
    public static StringRequest LuckIsShowLuckNick(Context context, String isShow, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        // isShow is a String and is sent exactly as given; no boolean conversion happens here.
        params.put("isShow", isShow);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_isShowLuckNick:" + GAddress.getInstance().LUCK_isShowLuckNick);
        return getRequest(context, GAddress.getInstance().LUCK_isShowLuckNick, params, headers, listener);
    }

    /**
     * 设置幸运昵称
     *
     * @param context
     * @param luckNick
     * @param listener
     * @return
     */
    public static StringRequest LuckSetLuckNick(Context context, String luckNick, OnRequestListener listener) {
        // luckNick is sent as given, with no trimming or length check.
        Map<String, String> params = new HashMap<>();
        params.put("luckNick", luckNick);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_setLuckNick:" + GAddress.getInstance().LUCK_setLuckNick);
        return getRequest(context, GAddress.getInstance().LUCK_setLuckNick, params, headers, listener);
    }

    /**
     * 删除招财item
     *
     * @param context
     * @param item
     * @param listener
     * @return
     */
    public static StringRequest LuckDeleteItem(Context context, String item, OnRequestListener listener) {
        // item is the only field and names which entry to delete.
        Map<String, String> params = new HashMap<>();
        params.put("item", item);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_deleteItem:" + GAddress.getInstance().LUCK_deleteItem);
        return getRequest(context, GAddress.getInstance().LUCK_deleteItem, params, headers, listener);
    }

    /**
     * 删除相册包
     *
     * @param context
     * @param listener
     * @return
     */
    public static StringRequest LuckDeleteAlubmBag(Context context, OnRequestListener listener) {
        // Sends no parameters at all, so nothing in the request names a particular bag. The
        // accessToken header is its only per-user value.
        Map<String, String> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_deleteAlubmBag:" + GAddress.getInstance().LUCK_deleteAlubmBag);
        return getRequest(context, GAddress.getInstance().LUCK_deleteAlubmBag, params, headers, listener);
    }

    /**
     * 设置是否私密
     *
     * @param context
     * @param isSecret
     * @param listener
     * @return
     */
    public static StringRequest LuckUpdateSecret(Context context, String isSecret, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        // isSecret is likewise sent as the caller's string, with no conversion or check.
        params.put("isSecret", isSecret);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_updateSecret:" + GAddress.getInstance().LUCK_updateSecret);
        return getRequest(context, GAddress.getInstance().LUCK_updateSecret, params, headers, listener);
    }

    /**
     * 访问好友
     *
     * @param context
     * @param friendId
     * @param listener
     * @return
     */
    public static StringRequest Visit(Context context, String friendId, OnRequestListener listener) {
        // friendId is the only field, and the visitor is the owner of the cached token.
        Map<String, String> params = new HashMap<>();
        params.put("friendId", friendId);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_visit:" + GAddress.getInstance().LUCK_visit);
        return getRequest(context, GAddress.getInstance().LUCK_visit, params, headers, listener);
    }

    /**
     * 我被查看信息
     *
     * @param context
     * @param pageIndex
     * @param pageSize
     * @param listener
     * @return
     */
    public static StringRequest LuckVisit(Context context, int pageIndex, int pageSize, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        // Paging values are sent as decimal strings with no range check. For example, pageIndex 2
        // and pageSize 20 go out as "2" and "20".
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_getVisitUsers:" + GAddress.getInstance().LUCK_getVisitUsers);
        return getRequest(context, GAddress.getInstance().LUCK_getVisitUsers, params, headers, listener);
    }

    /**
     * 自己招财内容
     *
     * @param context
     * @param pageSize
     * @param listener
     * @return
     */
    public static StringRequest LuckGetMyLuckInfo(Context context, int pageSize, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        // The sort order is always "asc" and no page index is sent, so the caller chooses only the
        // page size.
        params.put("orderBy", "asc");
        params.put("pageSize", String.valueOf(pageSize));
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_getMyLuckInfo:" + GAddress.getInstance().LUCK_getMyLuckInfo);
        return getRequest(context, GAddress.getInstance().LUCK_getMyLuckInfo, params, headers, listener);
    }

    /**
     * 他人招财内容
     *
     * @param context
     * @param userId
     * @param listener
     * @return
     */
    public static StringRequest LuckShowUserLuckInfo(Context context, String userId, OnRequestListener listener) {
        // userId selects whose content to show, while LuckGetMyLuckInfo sends no userId and relies
        // on the token.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("LUCK_showUserLuckInfo:" + GAddress.getInstance().LUCK_showUserLuckInfo);
        return getRequest(context, GAddress.getInstance().LUCK_showUserLuckInfo, params, headers, listener);
    }

    /**
     * 发表心情
     *
     * @param context
     * @param content
     * @param atUsersJson
     * @param imgsJson
     * @param address
     * @param mobileType
     * @param listener
     * @return
     */
    public static StringRequest articlePublishMood(Context context, String content, String atUsersJson, String imgsJson, String address, String mobileType
            , OnRequestListener listener) {
        // Fixes infoType to "01" and passes null for voiceUrl and duration. A mood sent through
        // this overload therefore never carries the "voiceUrl" or "duration" keys.
        return articlePublishMood(context, "01", content, atUsersJson, imgsJson, address, mobileType, null, null, listener);
    }

    /**
     * 发表心情
     *
     * @param context     上下文
     * @param infoType    动态的类型，01为心情
     * @param content
     * @param atUsersJson
     * @param imgsJson
     * @param address
     * @param mobileType
     * @param voiceUrl
     * @param duration
     * @param listener
     * @return
     */
    public static StringRequest articlePublishMood(Context context, String infoType, String content, String atUsersJson, String imgsJson, String address, String mobileType
            , String voiceUrl, Long duration, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        // The voice URL is added only when it is non-null and non-empty. An empty string leaves
        // the key out rather than sending it blank.
        if(!TextUtils.isEmpty(voiceUrl)){
            params.put("voiceUrl", voiceUrl);
        }
        // Only null skips the key; a zero duration is still sent, as "0". A value of 15000L goes
        // out as "15000".
        if(duration != null){
            params.put("duration", String.valueOf(duration));
        }
        // These six keys are always put, after the optional voice keys. HashMap keeps no insertion
        // order, so the order of these puts does not affect the request.
        params.put("infoType", infoType);
        params.put("content", content);
        params.put("atUsersJson", atUsersJson);
        params.put("imgsJson", imgsJson);
        params.put("address", address);
        params.put("mobileType", mobileType);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_ADD_MOOD, params, headers, listener);
    }

    /**
     * Builds the article publish request. Every one of its fields is put into the map on every
     * call, whether or not the caller supplied a value.
     */
    public static StringRequest articlePublishArticle(Context context, String iconographUrl, String roleType, String modelType, String backgroundColor, String coverImgUrl, String imgsJson, String title
            , String content, String toWho, String atUsersJson, String address, String mobileType, String ext, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        // Optional fields are normalized to "" so their keys always hold a non-null value.
        // roleType, modelType, backgroundColor, title, toWho, atUsersJson, address and mobileType
        // are put as given, including null.
        params.put("iconographUrl", TextUtils.isEmpty(iconographUrl) ? "" : iconographUrl);
        params.put("roleType", roleType);
        params.put("modelType", modelType);
        params.put("backgroundColor", backgroundColor);
        params.put("coverImgUrl", TextUtils.isEmpty(coverImgUrl) ? "" : coverImgUrl);
        params.put("imgsJson", TextUtils.isEmpty(imgsJson) ? "" : imgsJson);
        params.put("title", title); //文章标题
        params.put("content", TextUtils.isEmpty(content) ? "" : content);//文章内容
        params.put("toWho", toWho);//发布给某人
        params.put("atUsersJson", atUsersJson); //@某人
        params.put("address", address); //地址
        params.put("mobileType", mobileType); //发送手机型号
        // Only null is replaced here; an empty ext already equals the fallback.
        params.put("ext", ext == null ? "" : ext); //扩展
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_ADD_ART, params, headers, listener);
    }

    /**
     * 发布语音
     *
     * @param voiceUrl
     * @param duration
     * @param coverImgUrl
     * @param atUsersJson
     * @param address
     * @param mobileType
     * @param listener
     * @return
     */
    public static StringRequest articlePublishVoice(Context context, String voiceUrl, String duration, String coverImgUrl, String atUsersJson
            , String address, String mobileType
            , OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("voiceUrl", voiceUrl);
        // duration is taken as a String and sent unchanged here. The mood builder instead takes a
        // Long and converts it only when it is non-null.
        params.put("duration", duration);
        params.put("coverImgUrl", coverImgUrl);
        params.put("atUsersJson", atUsersJson);
        params.put("address", address);
        params.put("mobileType", mobileType);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_ADD_VOICE, params, headers, listener);
    }

    /**
     * 发布视频
     *
     * @param videoUrl
     * @param duration
     * @param coverImgUrl
     * @param atUsersJson
     * @param address
     * @param mobileType
     * @param listener
     * @return
     */
    public static StringRequest articlePublishVideo(Context context, String videoUrl, String duration, String coverImgUrl, String atUsersJson
            , String address, String mobileType
            , OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        // Same key layout as the voice builder, with videoUrl in place of voiceUrl. None of these
        // values is normalized.
        params.put("videoUrl", videoUrl);
        params.put("duration", duration);
        params.put("coverImgUrl", coverImgUrl);
        params.put("atUsersJson", atUsersJson);
        params.put("address", address);
        params.put("mobileType", mobileType);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_ADD_VIDEO, params, headers, listener);
    }

    /**
     * 转发新闻(内部新闻转发)
     *
     * @param context
     * @param content
     * @param articleInfoId
     * @param address
     * @param lng
     * @param lat
     * @param mobileType
     * @param listener
     * @return
     */
    public static StringRequest articleForward(Context context, String content, String articleInfoId, String address, String lng,
                                               String lat, String mobileType, OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("articleInfoId", articleInfoId);
        params.put("address", address);
        // Coordinates arrive as strings and are put as given, with no null-to-empty normalization,
        // unlike articleForwardUrl.
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("mobileType", mobileType);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_ADD_FORWARD, params, headers, listener);
    }

    /**
     * 转发新闻(外部新闻转发)
     *
     * @param htmlUrl
     * @param content
     * @param coverImg
     * @param title
     * @param atUsersJson
     * @param address
     * @param mobileType
     * @param lng
     * @param lat
     * @param listener
     * @return
     */
    public static StringRequest articleForwardUrl(Context context, String htmlUrl, String content, String coverImg, String title, String atUsersJson,
                                                  String address, String mobileType, String lng, String lat,
                                                  OnRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        // Every field in this builder is normalized. Passing null or "" for any of them yields an
        // empty value under that key, never a missing key.
        params.put("htmlUrl", TextUtils.isEmpty(htmlUrl) ? "" : htmlUrl);
        params.put("content", TextUtils.isEmpty(content) ? "" : content);
        params.put("coverImg", TextUtils.isEmpty(coverImg) ? "" : coverImg);
        params.put("title", TextUtils.isEmpty(title) ? "" : title);
        params.put("atUsersJson", TextUtils.isEmpty(atUsersJson) ? "" : atUsersJson);
        params.put("address", TextUtils.isEmpty(address) ? "" : address);
        params.put("mobileType", TextUtils.isEmpty(mobileType) ? "" : mobileType);
        params.put("lng", TextUtils.isEmpty(lng) ? "" : lng);
        params.put("lat", TextUtils.isEmpty(lat) ? "" : lat);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_ADD_URL, params, headers, listener);
    }

    /**
     * 删除新闻
     *
     * @param context
     * @param articleInfoId
     * @param listener
     * @return
     */
    public static StringRequest articleArticleDelete(Context context, String articleInfoId, OnRequestListener listener) {
        // Deletion keys on articleInfoId, the key articleForward also uses, while articleDetail
        // uses infoId.
        Map<String, String> params = new HashMap<>();
        params.put("articleInfoId", articleInfoId);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_DELETE, params, headers, listener);
    }

    /**
     * 获取文章详情
     *
     * @param context
     * @param infoId
     * @param listener
     * @return
     */
    public static StringRequest articleDetail(Context context, String infoId, OnRequestListener listener) {
        // The detail call keys on infoId, not on articleInfoId as the delete and forward calls do.
        Map<String, String> params = new HashMap<>();
        params.put("infoId", infoId);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_DETAIL, params, headers, listener);
    }

    /**
     * 获取世界列表信息
     *
     * @param context
     * @param listener
     * @return
     */
    public static StringRequest articleWorldList(Context context, String id, long time, int orientation, String ttCreateTime, OnRequestListener
            listener) {
        // Paging keys come from generatePagingMap for the given id, time and orientation.
        // ttCreateTime is then added to that same map before the request is built.
        Map<String, String> params = generatePagingMap(id, time, orientation);
        params.put("ttCreateTime", ttCreateTime);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_WORLD_LIST, params, headers, listener);
    }

    /**
     * 获取圈子列表信息(含私密)
     *
     * @param context
     * @param id
     * @param time
     * @param orientation
     * @param listener
     * @return
     */
    public static StringRequest articleCircleListWithPrivate(Context context, String id, long time, int orientation, OnRequestListener listener) {
        // Sends only the paging keys from generatePagingMap, with no roleType or userId, unlike
        // the other list builders.
        Map<String, String> params = generatePagingMap(id, time, orientation);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_CIRCLE_LIST_WITH_PRIVATE, params, headers, listener);
    }

    /**
     * 获取圈子列表信息
     *
     * @param context
     * @param listener
     * @return
     */
    public static StringRequest articleCircleList(Context context, String roleType, String id, long time, int orientation,
                                                  OnRequestListener listener) {
        // roleType is added after the paging keys and cannot clash with them, since none of those
        // keys is roleType.
        Map<String, String> params = generatePagingMap(id, time, orientation);
        params.put("roleType", roleType);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_CIRCLE_LIST, params, headers, listener);
    }

    /**
     * 获取他人的信息
     *
     * @param context
     * @param userId
     * @param listener
     * @return
     */
    public static StringRequest articlePersonalList(Context context, String roleType, String userId, String id, long time, int orientation, OnRequestListener
            listener) {
        // Both userId and roleType are added on top of the paging map. The doc comment lists
        // userId alone, but roleType is sent too.
        Map<String, String> params = generatePagingMap(id, time, orientation);
        params.put("userId", userId);
        params.put("roleType", roleType);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_PERSONAL_LIST, params, headers, listener);
    }

    public static StringRequest articlePersonalListWithPrivate(Context context, String userId, String id, long time, int orientation,
                                                               OnRequestListener listener) {
        Map<String, String> params = generatePagingMap(id, time, orientation);
        params.put("userId", userId);
        // Headers come from getHeader() rather than a locally built accessToken map. Changes to
        // the header code in the other builders do not reach this request.
        return getRequest(context, GAddress.getInstance().ARTICLE_PERSONAL_LIST_WITH_PRIVATE, params, getHeader(), listener);
    }

    /**
     * 获取自己的信息
     *
     * @param context
     * @param userId
     * @param listener
     * @return
     */
    public static StringRequest articleCircleSelfList(Context context, String userId, String id, long time, int orientation, OnRequestListener
            listener) {
        Map<String, String> params = generatePagingMap(id, time, orientation);
        params.put("userId", userId);
        // Like articlePersonalListWithPrivate, this takes its headers from getHeader() instead of
        // building the accessToken map here.
        return getRequest(context, GAddress.getInstance().ARTICLE_CIRCLE_LIST_SELF, params, getHeader(), listener);
    }

    /**
     * 添加赞 或踩
     *
     * @param context
     * @param targetType
     * @param infoId
     * @param listener
     * @return
     */
    public static StringRequest articlePraiseAndPity(Context context, String targetType, String infoId, String
            praiseType, OnRequestListener listener) {
        // The argument order is targetType, infoId, praiseType, and each value is put under the
        // key of the same name.
        Map<String, String> params = new HashMap<>();
        params.put("infoId", infoId);
        params.put("targetType", targetType);
        params.put("praiseType", praiseType);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_PRAISE_ADD, params, headers, listener);
    }

    /**
     * 删除赞 或踩
     *
     * @param context
     * @param infoId
     * @param targetType
     * @param listener
     * @return
     */
    public static StringRequest articlePraiseAndPityDelete(Context context, String infoId, String targetType, String praise, OnRequestListener listener) {
        // The argument order differs from articlePraiseAndPity: here infoId comes before
        // targetType. Switching a call site from one builder to the other without reordering the
        // arguments sends each id under the other key. The value passed as praise goes out under
        // the same "praiseType" key the add request uses.
        Map<String, String> params = new HashMap<>();
        params.put("infoId", infoId);
        params.put("targetType", targetType);
        params.put("praiseType", praise);
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_PRAISE_DELETE, params, headers, listener);
    }

    /**
     * 点赞列表查询
     */
    public static StringRequest articlePraiseList(Context context, String targetType, long infoId, String praiseType, String id, long time, int orientation, OnRequestListener onRequestListener) {
        // The paging map brings id, time, orientation and pageSize 10.
        Map<String, String> map = generatePagingMap(id, time, orientation);
        map.put("targetType", targetType);
        // infoId is a long made into text by concatenating "", so 305L becomes "305".
        map.put("infoId", infoId + "");
        map.put("praiseType", praiseType);
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_PRAISE_LIST, map, headMap, onRequestListener);
    }

    /**
     * 点赞列表查询（单页，每页1000条）
     */
    public static StringRequest articlePraiseListOnePage(Context context, String targetType, long infoId, String praiseType, String id, long time, int orientation, OnRequestListener onRequestListener) {
        // Calls the four-argument generatePagingMap with 1000, so one request asks for up to 1000
        // entries instead of 10. The rest matches articlePraiseList: the same endpoint and the
        // same keys.
        Map<String, String> map = generatePagingMap(id, time, orientation, 1000);
        map.put("targetType", targetType);
        map.put("infoId", infoId + "");
        map.put("praiseType", praiseType);
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_PRAISE_LIST, map, headMap, onRequestListener);
    }

    /**
     * 点赞列表查询
     */
    public static StringRequest articlePraiseListWithPrivate(Context context, String targetType, long infoId, String praiseType, String id, long time, int orientation, OnRequestListener onRequestListener) {
        Map<String, String> map = generatePagingMap(id, time, orientation);
        map.put("targetType", targetType);
        map.put("infoId", infoId + "");
        map.put("praiseType", praiseType);
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_PRAISE_LIST, map, headMap, onRequestListener);
    }

    /**
     * 文章评论增加
     */
    public static StringRequest articleCommentAdd(Context context, String targetType, String infoId, String commentContent, String parentId, String atUsersJson, OnRequestListener onRequestListener) {
        // The short overload passes "" for commentType and ext. The long overload keeps an empty
        // value as "", so both keys are still sent, just empty.
        return articleCommentAdd(context, targetType, infoId, commentContent, parentId, atUsersJson, "", "", onRequestListener);
    }

    /**
     * 文章评论增加
     */
    public static StringRequest articleCommentAdd(Context context, String targetType, String infoId, String commentContent, String parentId, String atUsersJson, String commentType, String ext, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<String, String>();
        // commentType, ext and commentContent are normalized so that null becomes "". targetType,
        // infoId, parentId and atUsersJson are put as given, null included.
        map.put("commentType", TextUtils.isEmpty(commentType) ? "" : commentType);
        map.put("ext", TextUtils.isEmpty(ext) ? "" : ext);
        map.put("targetType", targetType);
        map.put("infoId", infoId);
        map.put("commentContent", TextUtils.isEmpty(commentContent) ? "" : commentContent);
        map.put("parentId", parentId);
        map.put("atUsersJson", atUsersJson);
        // The header comes from getHeader(), so a cached login must exist.
        return getRequest(context, GAddress.getInstance().ARTICLE_COMMENT_ADD, map, getHeader(), onRequestListener);
    }

    /**
     * 文章评论删除
     */
    public static StringRequest articleCommentDelete(Context context, String commentInfoId, OnRequestListener onRequestListener) {
        // commentInfoId is the only field and names the comment to delete.
        Map<String, String> map = new HashMap<String, String>();
        map.put("commentInfoId", commentInfoId);
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_COMMENT_DELETE, map, headMap, onRequestListener);
    }

    /**
     * 文章评论列表查询
     */
    public static StringRequest articleCommentList(Context context, String targetType, String infoId, String id, long time, int orientation, OnRequestListener onRequestListener) {
        // The paging map with the default size of 10, plus targetType and infoId.
        Map<String, String> map = generatePagingMap(id, time, orientation);
        map.put("targetType", targetType);
        map.put("infoId", infoId);/*帖子id标示*/
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_COMMENT_LIST, map, headMap, onRequestListener);
    }

    /**
     * 文章热门评论列表查询
     */
    public static StringRequest articleHotCommentList(Context context, String infoId, int n, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("infoId", infoId);/*帖子id标示*/
        // n is the only size control in this call, and no paging keys are sent. For example, n = 3
        // goes out as "3".
        map.put("n", String.valueOf(n));
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_HOTEST_COMMENT_LIST, map, headMap, onRequestListener);
    }

    /**
     * 文章评论列表查询
     * 带私聊的接口
     */
    public static StringRequest articleCommentListWithPrivate(Context context, String targetType, String infoId, String id, long time, int orientation, OnRequestListener onRequestListener) {
        // Same keys as articleCommentList; the two differ only in the endpoint.
        Map<String, String> map = generatePagingMap(id, time, orientation);
        map.put("targetType", targetType);
        map.put("infoId", infoId);/*帖子id标示*/
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_COMMENT_LIST_WITH_PRIVATE, map, headMap, onRequestListener);
    }

    /**
     * 评论增加
     */
    public static StringRequest CommCommentAdd(Context context, String modualType, String commentType, String modualId, String content, String ext, String pcommentId, OnRequestListener onRequestListener) {
        // commentType, content and ext become "" when null or empty, while modualType, modualId
        // and pcommentId go as given. publishComment near the end of the class handles empty
        // optional fields differently and leaves those keys out.
        Map<String, String> map = new HashMap<String, String>();
        map.put("modualType", modualType);
        map.put("commentType", TextUtils.isEmpty(commentType) ? "" : commentType);
        map.put("modualId", modualId);
        map.put("content", TextUtils.isEmpty(content) ? "" : content);
        map.put("ext", TextUtils.isEmpty(ext) ? "" : ext);
        map.put("pcommentId", pcommentId);
        return getRequest(context, GAddress.getInstance().COMM_COMMENT_ADD, map, getHeader(), onRequestListener);
    }


    /**
     * 评论删除
     */
    public static StringRequest CommCommentDelete(Context context, String commentId, OnRequestListener onRequestListener) {
        // commentId only, with the header from getHeader().
        Map<String, String> map = new HashMap<String, String>();
        map.put("commentId", commentId);
        return getRequest(context, GAddress.getInstance().COMM_COMMENT_DELETE, map, getHeader(), onRequestListener);
    }


    /**
     * 评论翻页获取
     */
    public static StringRequest CommentQuery(Context context, String modualType, String modualId, String id, long time, int orientation, OnRequestListener onRequestListener) {
        // Default paging size of 10, plus modualType and modualId.
        Map<String, String> map = generatePagingMap(id, time, orientation);
        map.put("modualType", modualType);
        map.put("modualId", modualId);
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().COMM_COMMENT_QUERY, map, headerMap, onRequestListener);
    }


    /**
     * 评论截取获取
     */
    public static StringRequest CommentQueryMap(Context context, String modualType, String modualIds, int limit, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("modualType", modualType);
        map.put("modualIds", modualIds);
        // limit is an int sent as text, so 5 becomes "5". modualIds is a single string, and any
        // list of ids is formatted by the caller.
        map.put("limit", String.valueOf(limit));
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().COMM_COMMENT_QUERYMAP, map, headerMap, onRequestListener);
    }


    /**
     * 点赞/踩
     */
    public static StringRequest CommPraiseAndPity(Context context, String modualType, String modualId, String praiseType, OnRequestListener onRequestListener) {
        // modualType, modualId and praiseType are put as given.
        Map<String, String> map = new HashMap<String, String>();
        map.put("modualType", modualType);
        map.put("modualId", modualId);
        map.put("praiseType", praiseType);
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().COMM_PRAISE_ADD, map, headMap, onRequestListener);
    }

    /**
     * 取消点赞/踩
     */
    public static StringRequest CommPraiseAndPityDelete(Context context, String modualType, String modualId, String praise, OnRequestListener onRequestListener) {
        // The argument order matches CommPraiseAndPity: modualType, modualId, then the type, which
        // goes under praiseType.
        Map<String, String> map = new HashMap<String, String>();
        map.put("modualType", modualType);
        map.put("modualId", modualId);
        map.put("praiseType", praise);
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().COMM_PRAISE_DELETE, map, headMap, onRequestListener);
    }

    /**
     * 点赞列表查询
     */
    public static StringRequest CommPraiseList(Context context, String modualType, long modualId, String praiseType, String id, long time, int orientation, OnRequestListener onRequestListener) {
        Map<String, String> map = generatePagingMap(id, time, orientation);
        map.put("modualType", modualType);
        // modualId is a long concatenated with "", so 77L becomes "77".
        map.put("modualId", modualId + "");
        map.put("praiseType", praiseType);
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().COMM_PRAISE_Query, map, headMap, onRequestListener);
    }

    /**
     * 世界搜索
     */
    public static StringRequest articleWorldSearch(Context context, String search, String pageNo, String pageSize, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("search", search);
        // pageNo and pageSize are strings passed through, so the caller formats them. This call
        // does not use generatePagingMap.
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_WORLD_SEARCH, map, headMap, onRequestListener);
    }

    /**
     * 拼手气红包文章添加
     */
    public static StringRequest articleLuckRed(Context context, String content, String password, String money, String number, String atUsersJson, String address, String mobileType, String lng, String lat, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        // The password is hashed first, then joined with money and number by String.format into
        // one comma-separated string, which is AES-encrypted with the user key from the cached
        // token info. For example, money "10" and number "3" give "<digest>,10,3" before
        // encryption.
        String param = AESManager.encrypt(String.format("%s,%s,%s", StrUtil.getMD5(password), money, number), GCache.getUserLoginInfo().getTokenInfo().getUserKey());
        // Only param is encrypted. content, the mentioned users, the address and the coordinates
        // travel in plain form.
        map.put("param", param);
        map.put("atUsersJson", atUsersJson);
        map.put("address", address);
        map.put("mobileType", mobileType);
        map.put("lng", lng);
        map.put("lat", lat);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_LUCK_RED, map, headMap, onRequestListener);
    }

    /**
     * 普通红包文章添加
     */
    public static StringRequest articleNormalRed(Context context, String content, String password, String money, String number, String atUsersJson, String address, String mobileType, String lng, String lat, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        // param is built exactly as in articleLuckRed; the two builders differ only in the
        // endpoint.
        String param = AESManager.encrypt(String.format("%s,%s,%s", StrUtil.getMD5(password), money, number), GCache.getUserLoginInfo().getTokenInfo().getUserKey());
        map.put("param", param);
        map.put("atUsersJson", atUsersJson);
        map.put("address", address);
        map.put("mobileType", mobileType);
        map.put("lng", lng);
        map.put("lat", lat);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ARTICLE_NORMAL_RED, map, headMap, onRequestListener);
    }

    /**
     * 红包发送
     */
    public static StringRequest redEnvelopeAdd(Context context,
                                               String payWay,
                                               String roleType,
                                               String orderId,
                                               String orderType,
                                               String content,
                                               String redBagName,
                                               String redBagType,
                                               String redBagMoney,
                                               String redBagNum,
                                               String remark,
                                               String payPassword,
                                               OnRequestListener onRequestListener) {
        // Eleven fields go into one map, which requestEncrypt then replaces, so none of them
        // travels as a separate form field.
        Map<String, String> map = new HashMap<>();
        map.put("payWay", payWay);
        map.put("roleType", roleType);
        map.put("orderId", orderId);
        map.put("orderType", orderType);
        map.put("content", content);
        map.put("redBagName", redBagName);
        map.put("redBagMoney", redBagMoney);
        map.put("redBagType", redBagType);
        map.put("redBagNum", redBagNum);
        map.put("remark", remark);
        // The pay password is hashed before encryption, so the ciphertext holds its digest.
        map.put("payPassword", StrUtil.getMD5(payPassword));
        // requestEncrypt returns a new map holding only paramList, so anything put into the old
        // map after this line would not be sent.
        map = requestEncrypt(map);
        // The header needs the cached token, just as requestEncrypt needs the cached user key, so
        // a login must be cached for both.
        return getRequest(context, GAddress.getInstance().RED_ENVELOPE_ADD, map, getHeader(), onRequestListener);
    }

    /**
     * 红包发送
     * 文章红包
     */
    public static StringRequest redEnvelopeAddArticle(Context context,
                                                      String content,
                                                      String redBagType,
                                                      String redBagMoney,
                                                      String redBagNum,
                                                      String payPassword,
                                                      OnRequestListener onRequestListener) {
        // Fills the fixed order fields for an article envelope: payWay "08", empty roleType,
        // orderId, redBagName and remark, and orderType "1". The caller supplies only the content,
        // type, money, count and password.
        return redEnvelopeAdd(context, "08", "", "", "1",
                content, "", redBagType, redBagMoney,
                redBagNum, "",
                payPassword, onRequestListener);
    }

    /**
     * 文章红包发送
     * 第三方支付
     */
    public static StringRequest redEnvelopeAddArticleWithThird(Context context, String content,
                                                               String redBagType,
                                                               String redBagMoney,
                                                               String redBagNum,
                                                               String bankType,
                                                               OnRequestListener onRequestListener) {
        // Fills orderAdd's positional String parameters: orderId "", orderType "1", toUserId "",
        // bookingType "08", remark "", redBagName "", redBagArticle content, then redBagNum,
        // redBagType, money and bankType. Every parameter is a String, so a reordering still
        // compiles but moves values to other keys.
        return orderAdd(context,
                "",
                "1",
                "",
                "08",
                "",
                "",
                content,
                redBagNum,
                redBagType,
                redBagMoney,
                bankType,
                onRequestListener);
    }

    /**
     * 文章浏览记录列表
     */
    public static StringRequest articleRecordVisitorList(Context context, String id, long time, int orientation, int pageSize, OnRequestListener onRequestListener) {
        // The caller's pageSize goes straight into the four-argument paging map, so no override
        // line is needed.
        Map<String, String> map = generatePagingMap(id, time, orientation, pageSize);
        return getRequest(context, GAddress.getInstance().ARTICLE_RECORD_VISITOR_LIST, map, getHeader(), onRequestListener);
    }

    /**
     * 文章浏览记录数
     */
    public static StringRequest articleRecordCount(Context context, OnRequestListener onRequestListener) {
        // Passes null for the fields; the header from getHeader() is the only input.
        return getRequest(context, GAddress.getInstance().ARTICLE_RECORD_COUNT, null, getHeader(), onRequestListener);
    }


    /**
     * 获取资讯列表
     */
    public static StringRequest newsList(Context context, String lastCreateTime, String length, OnRequestListener onRequestListener) {
        // lastCreateTime and length are put as given strings.
        Map<String, String> map = new HashMap<>();
        map.put("lastCreateTime", lastCreateTime);
        map.put("length", length);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().NEWS_LIST, map, headMap, onRequestListener);
    }

    /**
     * 获取验证码
     */
    public static StringRequest getAuthcode(Context context, String tel, OnRequestListener onRequestListener) {
        // tel is sent in plain form with no header, unlike getVerifyCode, which RSA-encrypts the
        // number.
        Map<String, String> map = new HashMap<>();
        map.put("tel", tel);
        return getRequest(context, GAddress.getInstance().GETAUTHCODE, map, onRequestListener);
    }

    /**
     * 找回密码
     */
    public static StringRequest foundPassword(Context context, String tel, String autocode, String password, OnRequestListener onRequestListener) {
        // password goes as passed, with no MD5 or encryption, and no header is sent.
        // forgetPassword, by contrast, hashes and encrypts.
        Map<String, String> map = new HashMap<>();
        map.put("tel", tel);
        map.put("autocode", autocode);
        map.put("password", password);
        return getRequest(context, GAddress.getInstance().foundPassword, map, onRequestListener);
    }

    /**
     * 上传照片
     */
    public static StringRequest uploadPictures(Context context, OnRequestListener onRequestListener) {
        // The map is empty and no header is passed, and this builder attaches no file data.
        Map<String, String> map = new HashMap<>();
        return getRequest(context, GAddress.getInstance().uploadPictures, map, onRequestListener);
    }

    /**
     * 设置我的认证信息
     */
    public static StringRequest setMyIdentityInfo(Context context, String headPortrait, String nickName, String sex,
                                                  String location, String intro, String company, String educationBg,
                                                  String tel, String email, String type, OnRequestListener onRequestListener) {
        // Ten profile fields go in plain form, null included, and no header is passed.
        Map<String, String> map = new HashMap<>();
        map.put("headPortrait", headPortrait);
        map.put("nickName", nickName);
        map.put("sex", sex);
        map.put("location", location);
        map.put("intro", intro);
        map.put("company", company);
        map.put("educationBg", educationBg);
        map.put("tel", tel);
        map.put("email", email);
        map.put("type", type);
        return getRequest(context, GAddress.getInstance().setMyIdentityInfo, map, onRequestListener);
    }

    /**
     * 删除信息
     */
    public static StringRequest deleteInfo(Context context, String type, OnRequestListener onRequestListener) {
        // type is the only field, and no header is passed.
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        return getRequest(context, GAddress.getInstance().deleteInfo, map, onRequestListener);
    }

    /**
     * 相册列表
     * 用户相册信息
     */
    public static StringRequest getAlbumList(Context context, OnRequestListener onRequestListener) {
        return getRequest(context, GAddress.getInstance().ALBUM_LIST, getHeader(), getHeader(), onRequestListener);
    }


    /**
     * 相册设置
     *
     * @param mode        相册模式
     * @param question    密保问题
     * @param questionPsw 密保答案
     */
    public static StringRequest albumModeUpdate(Context context, String mode, String question, String questionPsw, OnRequestListener onRequestListener) {
        // mode, question and questionPsw are put as given, and questionPsw is not hashed here.
        Map<String, String> map = new HashMap<>();
        map.put("mode", mode);
        map.put("question", question);
        map.put("questionPsw", questionPsw);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ALBUM_MODE_UPDATE, map, headMap, onRequestListener);
    }

    /**
     * 获取单张照片的详情
     */
    public static StringRequest getPictrueInfo(Context context, String photoId, OnRequestListener onRequestListener) {
        // photoId is the only field.
        Map<String, String> map = new HashMap<>();
        map.put("photoId", photoId);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ALBUM_PHOTO_INFO, map, headMap, onRequestListener);
    }


    /**
     * 检查照片详情
     */
    public static StringRequest getPictrueDetailInfo(Context context, String photoId, String roleType, OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("photoId", photoId);
        map.put("roleType", roleType);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().CHECK_PHOTO_DETAILS, map, headMap, onRequestListener);
    }


    /**
     * 获取别人相册图片列表
     */
    public static StringRequest getOtherPhotoList(Context context, int pageSize, int pageNo, String photoPsw, String userId, String roleType, String id, String time, String orientation, OnRequestListener onRequestListener) {
        // This call does not use generatePagingMap. id, time and orientation arrive as strings and
        // are put directly, while pageSize and pageNo are ints made into text, so 20 becomes "20".
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("time", time);
        map.put("orientation", orientation);
        // photoPsw is sent as given, without hashing.
        map.put("photoPsw", photoPsw);
        map.put("pageSize", String.valueOf(pageSize));
        map.put("pageNo", String.valueOf(pageNo));
        map.put("userId", userId);
        map.put("roleType", roleType);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ALBUM_OTHER_PHOTO_LIST, map, headMap, onRequestListener);
    }

    /**
     * 获取相册图片列表
     */
    public static StringRequest getPictureList(Context context, String pageNo, String pageSize, String galleryId, OnRequestListener onRequestListener) {
        // pageNo, pageSize and galleryId are all caller strings put as given.
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("galleryId", galleryId);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ALBUM_PHOTO_LIST, map, headMap, onRequestListener);
    }


    /**
     * 上传照片到相册
     */
    public static StringRequest uploadPhotoToLib(Context context, String type, OnRequestListener onRequestListener) {
        // type is the only field, and no header is passed.
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        return getRequest(context, GAddress.getInstance().uploadPhotoToLib, map, onRequestListener);
    }

    /**
     * 设置锁码
     */
    public static StringRequest setAlbumLockCode(Context context, String photoPsw, OnRequestListener onRequestListener) {
        // photoPsw is sent as given, without hashing.
        Map<String, String> map = new HashMap<>();
        map.put("photoPsw", photoPsw);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().SET_ALBUM_LOCK, map, headMap, onRequestListener);
    }

    /**
     * 修改锁码
     */
    public static StringRequest uploadAlbumLockCode(Context context, String isLock, String oldPhotoPsw, String photoPsw, OnRequestListener onRequestListener) {
        // isLock, the old code and the new code are sent side by side, and none of them is hashed
        // here.
        Map<String, String> map = new HashMap<>();
        map.put("isLock", isLock);
        map.put("oldPhotoPsw", oldPhotoPsw);
        map.put("photoPsw", photoPsw);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().UPLOAD_ALBUM_LOCK, map, headMap, onRequestListener);
    }

    /**   角色相册  */
    public static StringRequest addPhotoToLib(final Context context, final String roleType, final String imgsJson, final OnRequestListener onRequestListener) {
        // roleType and imgsJson are put as given, and imgsJson is a string the caller has built.
        Map<String, String> map = new HashMap<>();
        map.put("roleType",roleType);
        map.put("imgsJson",imgsJson);

        Map<String,String> header =new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());

        return getRequest(context, GAddress.getInstance().ALBUM_PHOTO_ADD, map, header, onRequestListener);
    }

    /**  移动照片到相册  */
    public static StringRequest movePictureToLib(final Context context, final String photoIds, final String toRoleType, final OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("photoIds",photoIds);
        // toRoleType is sent under the key roleType.
        map.put("roleType",toRoleType);
        Map<String,String> header =new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());

        return getRequest(context, GAddress.getInstance().ALBUM_PHOTO_MOVE_TO, map,header, onRequestListener);
    }

    /**  删除角色相册的照片  */
    public static StringRequest deletePictureInLib(final Context context, final String photoIds, final OnRequestListener onRequestListener) {
        // photoIds is put as one string, and any joining of several ids is done by the caller.
        Map<String, String> map = new HashMap<>();
        map.put("photoIds",photoIds);
        Map<String,String> header =new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ALBUM_PHOTO_DELETE, map,header, onRequestListener);
    }

    /**
     * photoId and roleType go out as given, with the cached token in the header.
     */
    public static StringRequest checkPhotoDetails(final Context context, final String photoId, final String roleType, final OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("photoId",photoId);
        map.put("roleType",roleType);

        Map<String,String> header =new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().CHECK_PHOTO_DETAILS, map,header, onRequestListener);
    }


    /** 未登录下的点赞用户列表    */
    public static StringRequest thumbOfUsers(final Context context, final String spaceType, final String userId, final String page,
                                             final String pageSize, final OnRequestListener onRequestListener) {
        // spaceType goes under type and userId under id. No header is passed, so this builder
        // needs no cached login.
        Map<String, String> map = new HashMap<>();
        map.put("type",spaceType);
        map.put("id",userId);
        map.put("page",page);
        map.put("pageSize",pageSize);
        return getRequest(context, GAddress.getInstance().thumbOfUsers, map,onRequestListener);

    }

    /**未登录下的相册    */
    public static StringRequest thumbPhotos(final Context context,final String spaceType, final String userId,
                                             final OnRequestListener onRequestListener) {
        // Same type and id keys as thumbOfUsers, without paging fields.
        Map<String, String> map = new HashMap<>();
        map.put("type",spaceType);
        map.put("id",userId);

        return getRequest(context, GAddress.getInstance().ThumbPhotos, map,onRequestListener);
    }

    /** 角色商品评论界面观察图片列表  */
    public static StringRequest photosForComment(final Context context, final String spaceType, final String userId, final String commentId,
                                            final OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("type",spaceType);
        map.put("id",userId);
        // commentId goes under the key txt.
        map.put("txt",commentId);
        return getRequest(context, GAddress.getInstance().photosForComment, map,onRequestListener);
    }



    /**获取assets文件的列表 */
    public static StringRequest listFromAssets(final Context context,  final OnRequestListener onRequestListener) {
        // Empty map and no header.
        Map<String, String> map = new HashMap<>();
        return getRequest(context, GAddress.getInstance().listFromAssets, map,onRequestListener);
    }




    /**消息接受，阅读*/
    public static StringRequest haveRead(final Context context,final String messageId, final OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        // messageId is sent under the key type.
        map.put("type",messageId);
        return getRequest(context, GAddress.getInstance().haveRead, map,onRequestListener);
    }

/**绑定支付账号*/

    public static StringRequest bindingPayment(final Context context, final String type, final String account, final String toName,final String pwd,  final OnRequestListener onRequestListener) {
        // Account details go in plain form with no header. toName goes under name, and pwd is sent
        // as given, not hashed.
        Map<String, String> map = new HashMap<>();
        map.put("type",type);
        map.put("account",account);
        map.put("name",toName);
        map.put("pwd",pwd);
        return getRequest(context, GAddress.getInstance().bindingPayment, map,onRequestListener);
    }
    /**
     * 添加地址
     */
    public static StringRequest addAddressAdd(final Context context, final String contactPerson, final String contactPhone,
                                              final String detailedAddress, final String region, final String street, final OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("detailedAddress", detailedAddress);
        map.put("contactPerson", contactPerson);
        map.put("contactPhone", contactPhone);
        map.put("region", region);
        map.put("street", street);
        // isDefault and postCode are always sent as empty strings, so the caller cannot set them
        // through this builder.
        map.put("isDefault", "");
        map.put("postCode", "");

        Map<String,String> header =new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());

        return getRequest(context, GAddress.getInstance().ADDRESS_ADD, map,header, onRequestListener);
    }



    /**
     * 删除地址
     * @param context
     * @param addressId
     * @param onRequestListener
     * @return
     */
    public static StringRequest addAddressDelete(final Context context, final String addressId, final OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("addressId", addressId);

        // No header is passed here, unlike the address add and list calls.
        return getRequest(context, GAddress.getInstance().ADDRESS_DELETE, map, onRequestListener);
    }

    /**
     * 获取地址列表
     * @param context
     * @param nothing (空传一个空格)
     * @param onRequestListener
     * @return
     */
    public static StringRequest addAddressList(final Context context, final String nothing,  final OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        // The key nothing always carries one space, so the form always has one field.
        map.put("nothing", " ");

        Map<String,String> header =new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());

        return getRequest(context, GAddress.getInstance().ADDRESS_LIST, map,header, onRequestListener);
    }


    /**
     * 搜索联系人
     *
     * @param context
     * @param keyWord 搜索关键字
     * @param onRequestListener
     * @return
     */
    public static StringRequest searchContact(final Context context, final String keyWord,final int page,final int pageCount, final OnRequestListener onRequestListener) {
        // pageCount goes under pageSize and page under pageNo, both as decimal text, and the
        // header comes from getHeader().
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", String.valueOf(pageCount));
        map.put("pageNo",String.valueOf(page));
        map.put("keyword", keyWord);

        return getRequest(context, GAddress.getInstance().SEARCH_CONTACT, map, getHeader(), onRequestListener);
    }


    /**
     * 添加学历经历
     * @param context
     * @param degree  学历
     * @param profession
     * @param schoolName
     * @param startTime
     * @param endTime
     * @param onRequestListener
     * @return
     */
    public static StringRequest addEducationExperience(final Context context, final String degree, final String profession, final String schoolName,
                                                       final long startTime, final long endTime, final OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("degree", degree);
        // profession is sent under the key faculty.
        map.put("faculty", profession);
        map.put("schoolName", schoolName);
        // Times are longs made into text, so 86400000 becomes "86400000".
        map.put("studyTimeFrom", "" + startTime);
        map.put("studyTimeTo", "" + endTime);

        Map<String, String> header = new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().EDUCATION_ADD_EXPERIENCE, map, header, onRequestListener);
    }

    /**
     * 编辑学历信息
     * @param context
     * @param degree
     * @param profession
     * @param schoolName
     * @param startTime
     * @param endTime
     * @param experienceId 经历id
     * @param onRequestListener
     * @return
     */
    public static StringRequest editEducationExperience(final Context context, final String degree,  final String profession, final String schoolName,
                                                        final long startTime,final long endTime, final long experienceId, final OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("degree", degree);
        map.put("faculty", profession);
        map.put("schoolName", schoolName);
        map.put("studyTimeFrom", "" + startTime);

        map.put("studyTimeTo", "" + endTime);
        // experienceId is a long made into text and sent with the same fields as
        // addEducationExperience.
        map.put("experienceId", "" + experienceId);

        Map<String, String> header = new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().EDUCATION_EDIT_EXPERIENCE, map, header, onRequestListener);
    }

    /**
     * 删除学历经历
     * @param context
     * @param experienceId 经历id
     * @param onRequestListener
     * @return
     */
    public static StringRequest deleteEducationExperience(final Context context, final String experienceId, final OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        // experienceId is already a String here, so the concatenation changes nothing except that
        // null becomes the text "null".
        map.put("experienceId", "" + experienceId);

        Map<String, String> header = new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().EDUCATION_DELETE_EXPERIENCE, map, header, onRequestListener);
    }

    /**
     *  检索学历
     * @param context
     * @param nothing  （空传一个空格）
     * @param onRequestListener
     * @return
     */
    public static StringRequest checkEducationExperience(final Context context, final String nothing,  final OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        // One space under nothing, as in addAddressList.
        map.put("nothing", " ");

        Map<String,String> header =new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().EDUCATION_CHECK_EXPERIENCE, map,header, onRequestListener);
    }

    /**
     * 获取学历经历列表
     * @param context
     * @param nothing  空传一个空字符串
     * @param onRequestListener
     * @return
     */
    public static StringRequest getEducationList(final Context context, final String nothing, final OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        // Here nothing carries an empty string, not a space.
        map.put("nothing", "");

        Map<String, String> header =new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().EDUCATION_GET_EXPERIENCE, map, header, onRequestListener);

    }




    /**
     * 查看联系人详情页
     * @param contactId 联系人id
     * @param onRequestListener
     * @return
     */

    public static StringRequest getContactDetail(final Context context, final String accessToken, final long contactId, final OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        // contactId is a long sent under friendId, and the caller's token goes into the header in
        // place of the cached one.
        map.put("friendId", String.valueOf(contactId));

        Map<String,String> header=new HashMap<>();
        header.put("accessToken", accessToken);

        return getRequest(context, GAddress.getInstance().CONTACT_DETAIL, map, header, onRequestListener);
    }

    /**
     * 添加联系人 发送好友请求
     *
     * @param context
     * @param userGroupId 添加用户组id
     * @param userModuleNumber 角色在模块内的id
     * @param friendId 被添加角色的moduleId
     * @param applyDesc 申请描述
     * @param onRequestListener
     * @return
     */
    public static StringRequest makeFriendRequest(final Context context, final String userGroupId, final String userModuleNumber, final String friendId,
                                                  final String applyDesc,  final OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("userGroupId", userGroupId);
        // userModuleNumber is sent under the key friendModuleNumber.
        map.put("friendModuleNumber", userModuleNumber);
        map.put("friendId", friendId);
        map.put("applyDesc", applyDesc);
        // The header comes from getHeader().
        return getRequest(context, GAddress.getInstance().MAKE_FRIEND_REQUEST, map, getHeader(), onRequestListener);
    }

    /**
     * 扫圈组二维码后申请入圈
     * @param context
     * @param accessToken
     * @param moduleNumber
     * @param crowdId
     * @param applyDesc
     * @param onRequestListener
     * @return
     */
    public static StringRequest makeFriendRequestByGroupChatId(final Context context, final String accessToken, final String moduleNumber, final String crowdId,
                                                               final String applyDesc, final OnRequestListener onRequestListener) {
        // crowdId, applyDesc and moduleNumber go as given, with the caller's token in the header.
        Map<String, String> map = new HashMap<>();
        map.put("crowdId", crowdId);
        map.put("applyDesc", applyDesc);
        map.put("moduleNumber", moduleNumber);

        Map<String, String> header = new HashMap<>();
        header.put("accessToken", accessToken);
        return getRequest(context, GAddress.getInstance().MAKE_FRIEND_REQUEST_BY_GROUP_CHAT_ID, map, header, onRequestListener);

    }

    /**
     * 在线人数
     * @param context
     * @return
     */
    public static StringRequest getOnLineYuanFenCount(final Context context, final String accessToken, final OnRequestListener onRequestListener){
        // Empty map with the caller's token.
        Map<String, String> map = new HashMap<>();

        Map<String, String> header = new HashMap<>();
        header.put("accessToken", accessToken);
        return getRequest(context, GAddress.getInstance().NEXUS_ASSISTANT_YUANFEN_ONLINE_COUNT, map, header, onRequestListener);
    }

    /**
     * 获取附近的人
     */
    public static StringRequest getYuanFenMembers(final Context context, final String accessToken, final String sex, final OnRequestListener onRequestListener){
        Map<String, String> map = new HashMap<>();
        map.put("sex", sex);
        // count is fixed at "10", so the caller chooses only sex.
        map.put("count", "10");

        Map<String, String> header = new HashMap<>();
        header.put("accessToken", accessToken);
        return getRequest(context, GAddress.getInstance().NEXUS_ASSISTANT_YUANFEN_GET_MEMBER_INFO, map, header, onRequestListener);
    }


    //===== 通讯录 =======================

    /**
     * 修改联系人备注名
     * @param context
     * @param accessToken
     * @param friendId 被修改备注角色的id
     * @param reMark 备注名
     * @param roleNumber 修改备注角色的角色网络号
     * @param onRequestListener
     * @return
     */
    public static StringRequest updateFriendRemarkName(final Context context, final String accessToken,  final String friendId,
                                                       final String reMark, final String roleNumber, final OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("friendId", friendId); //被修改备注角色的id(friendId)
        map.put("reMark", reMark);     //备注名(reMark)

        map.put("moduleNumber", roleNumber); //修改备注角色的角色网络号(moduleNumber)
        Map<String, String> header = new HashMap<>();
        header.put("accessToken", accessToken);
        return getRequest(context, GAddress.getInstance().UPDATE_FRIEND_REMARK_NAME, map, header, onRequestListener);
    }


    /**
     * 新的朋友 请求列表（朋友申请列表）
     *
     * @param context
     * @param accessToken
     * @param onRequestListener
     * @return
     */
    public static StringRequest newFriendRequestList(final Context context, final String accessToken, final OnRequestListener onRequestListener) {
        Map<String, String> header = new HashMap<>();
        header.put("accessToken", accessToken);
        // Passes null for the fields.
        return getRequest(context, GAddress.getInstance().NEW_FRIEND_REQUEST, null, header, onRequestListener);
    }

    /**
     * 好友申请审核
     * @param context
     * @param accessToken
     * @param makeFriendId 申请加好友id
     * @param applyStatus 审核状态
     * @param refuseReason 原因
     * @param onRequestListener
     * @return
     */
    public static StringRequest auditFriendRequest(final Context context, final String accessToken, final String makeFriendId,
                                                   final String applyStatus,  final String refuseReason, final OnRequestListener onRequestListener) {
        // All three review fields go as given, refuseReason included when null.
        Map<String, String> map = new HashMap<>();
        map.put("makeFriendId", makeFriendId);
        map.put("applyStatus", applyStatus);
        map.put("refuseReason", refuseReason);

        Map<String, String> header = new HashMap<>();
        header.put("accessToken", accessToken);
        return getRequest(context, GAddress.getInstance().AUDIT_FRIEND, map, header, onRequestListener);
    }

    /**
     * 我的好友列表
     * @param context
     * @param accessToken
     * @param onRequestListener
     * @return
     */
    public static StringRequest getMyFriendList(final Context context, final String accessToken,  final OnRequestListener onRequestListener) {
        Map<String, String> header = new HashMap<>();
        header.put("accessToken", accessToken);
        // Null fields and the caller's token.
        return getRequest(context, GAddress.getInstance().LIST_FRIENDS, null, header, onRequestListener);
    }


    /**
     * 添加工作经历 //工作经历
     * @param context
     * @param department //部门
     * @param district //区县
     * @param industry //行业
     * @param province //省
     * @param city //市/州/区
     * @param orgName //组织名称
     * @param position //职位
     * @param workTimeFrom //入职时间
     * @param workTimeTo //离职时间
     * @return
     */
    public static StringRequest addWorkExperience(final Context context, final String department, final String district, final String industry,
                                                  final String province, final String city, final String orgName, final String position,
                                                  final String workTimeFrom, final String workTimeTo, final OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("department", department);
        map.put("district", district);
        map.put("industry", industry);
        map.put("province", province);
        map.put("city", city);
        map.put("orgName", orgName);
        map.put("position", position);
        // Dates arrive as strings and are sent as given, while the education builders take longs.
        map.put("workTimeFrom", workTimeFrom);
        map.put("workTimeTo", workTimeTo);

        Map<String,String> header =new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().WORK_ADD_EXPERIENCE, map,header, onRequestListener);
    }


    /**
     * 编辑工作经历 / 工作经历
     *
     * @param workId   经历id
     * @param department //部门
     * @param district //区县
     * @param industry //行业
     * @param province //省
     * @param city //市/州/区
     * @param orgName //组织名称
     * @param position //职位
     * @param workTimeFrom //入职时间
     * @param workTimeTo //离职时间
     * @return
     */
    public static StringRequest editWorkExperience(final Context context, final String workId, final String department, final String district, final String industry,
                                                   final String province, final String city, final String orgName, final String position,
                                                   final String workTimeFrom, final String workTimeTo, final OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        // workId plus the nine fields that addWorkExperience sends.
        map.put("workId", workId);
        map.put("department", department);
        map.put("district", district);
        map.put("industry", industry);
        map.put("province", province);
        map.put("city", city);
        map.put("orgName", orgName);
        map.put("position", position);
        map.put("workTimeFrom", workTimeFrom);
        map.put("workTimeTo", workTimeTo);

        Map<String,String> header =new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().WORK_EDIT_EXPERIENCE, map,header, onRequestListener);
    }


    /**
     * 删除工作经历
     * @param workId 经历Id
     * @return
     */
    public static StringRequest deleteWorkExperience(final Context context, final String workId, final OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        // workId is the only field.
        map.put("workId", workId);

        Map<String,String> header =new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().WORK_DELETE_EXPERIENCE, map,header, onRequestListener);
    }

    /**
     * 获取工作经历列表 工作列表
     *
     * @param nothing 空传一个空字符串
     */
    public static StringRequest getWorkExperience(final Context context, final String nothing, final OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        // An empty string under nothing, as in getEducationList.
        map.put("nothing", "");

        Map<String,String> header =new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().WORK_GET_LIST_EXPERIENCE, map,header, onRequestListener);

    }


    /**
     * 角色地址编辑修改
     * @param context
     * @param province //所在省份
     * @param city //所在城市
     * @param district // 所在地区
     * @return
     */
    public static StringRequest addressUpdate(final Context context, final String province, final String city, final String district, final OnRequestListener onRequestListener) {
        // province, city and district are put as given.
        Map<String, String> map = new HashMap<>();
        map.put("province", province);
        map.put("city", city);
        map.put("district", district);


        Map<String,String> header =new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ADDRESS_UPDATE, map,header, onRequestListener);
    }

    /**
     * 角色 开放who和待审核的who数据
     * @param context
     * @param onRequestListener
     * @return
     */
    public static StringRequest getOpenAndPendingRoleList(final Context context, final OnRequestListener onRequestListener) {
        Map<String, String> header =new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        // Null fields; only the cached token is sent.
        return getRequest(context, GAddress.getInstance().GET_OPEN_PENDING_ROLE_LIST, null,header, onRequestListener);
    }

    /**
     * 角色 开放who的数据
     * @param context
     * @param onRequestListener
     * @return
     */
    public static StringRequest getOpenRoleList(final Context context, final OnRequestListener onRequestListener) {
        Map<String, String> header =new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().GET_OPEN_ROLE_LIST, null,header, onRequestListener);
    }

    /**
     * 角色开放who申请
     * @param context
     * @param moduleId 角色id
     * @param moduleNumber 角色公开号
     * @param idCardNumber 证件号码
     * @param mobilePhone 手机号码
     * @param homeAddress 户口地址
     * @param certificatePhoto 证件照片
     * @param userName 用户姓名
     * @param validateCode 短信验证码
     * @return
     */
    public static StringRequest roleApplicationOpen(final Context context, final String moduleId, final String moduleNumber,
                                                    final String idCardNumber,final String mobilePhone, final String homeAddress,
                                                    final String certificatePhoto, final String userName, final String validateCode,
                                                    final OnRequestListener onRequestListener) {
        // Identity details go as plain form fields, with nothing encrypted or hashed here.
        Map<String, String> map = new HashMap<>();
        map.put("moduleId", moduleId);
        map.put("moduleNumber", moduleNumber);
        map.put("idCardNumber", idCardNumber);
        map.put("mobilePhone", mobilePhone);
        map.put("homeAddress", homeAddress);
        map.put("certificatePhoto", certificatePhoto);
        map.put("userName", userName);
        map.put("validateCode", validateCode);

        Map<String,String> header =new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ROLE_APPLICATION_OPEN, map,header, onRequestListener);
    }

    /**
     *  角色开放who验证申请
     * @param context
     * @return
     */
    public static StringRequest roleVerifyApplication(final Context context,final String nothing, final OnRequestListener onRequestListener) {
        Map<String,String> header =new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        // Null fields; only the header is sent.
        return getRequest(context, GAddress.getInstance().ROLR_APPLICATION_VERIFY, null,header, onRequestListener);
    }

    /**
     *  获取所有信息列表
     * @param context
     * @return
     */
    public static StringRequest roleGetAllList(final Context context,final String nothing, final OnRequestListener onRequestListener) {
        Map<String,String> header =new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ROLR_GET_INFO_LIST, null,header, onRequestListener);
    }

    /** 删除角色*/
    public static StringRequest roleDeleterole(final Context context,final String moduleNumber, final OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        // moduleNumber is the only field.
        map.put("moduleNumber", moduleNumber);

        Map<String,String> header =new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ROLR_DELETE_ROLE, map,header, onRequestListener);
    }

    /**
     * 获取角色信息
     * @param context
     * @param moduleNumber
     * @param onRequestListener
     * @return
     */
    public static StringRequest roleGetroleInfo(final Context context,final String moduleNumber, final OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("moduleNumber", moduleNumber);

        Map<String,String> header =new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ROLR_GET_ROLE_INFO, map,header, onRequestListener);
    }

    /**
     * 角色上传角色信息
     *
     * @param context
     * @param signature  签名
     * @param moduleNumber
     * @param moduleName
     * @param icon  头像照片
     * @param cover  角色封面
     * @return
     */
    public static StringRequest roleUplaodRoleInfo(final Context context,final String signature, final String moduleNumber, final String moduleName,
                                                   final String icon, final String cover,final OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        // signature goes under the key description.
        map.put("description", signature);

        map.put("moduleNumber", moduleNumber);
        // moduleName goes under nickName, and on the next line icon goes under headPhoto.
        map.put("nickName", moduleName);
        map.put("headPhoto",icon);
        map.put("cover", cover);

        Map<String,String> header =new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ROLR_UPLAOD_ROLE_INFO, map,header, onRequestListener);
    }



    //============== 钱包相关 ===============================================

    /**
     * 充值
     * ---> orderAdd
     * @param money 充值数目
     * @param payType
     */
    public static StringRequest recharge(final Context context, final String money, final String payType, final OnRequestListener onRequestListener) {
        // money and payType reach orderAdd as money and bankType. bookingType is "01", and every
        // other order field is empty.
        return orderAdd(context, "", "", "", "01", "", "", "", "", "", money, payType, onRequestListener);
    }

    /**
     * 充值g币
     * ---> orderAdd
     * @param money 充值数目
     * @param payType
     */
    public static StringRequest rechargeGcoin(final Context context, final String money, final String payType, final OnRequestListener onRequestListener) {
        // Same as recharge except that bookingType is "13".
        return orderAdd(context, "", "", "", "13", "", "", "", "", "", money, payType, onRequestListener);
    }

    /**
     * 我的钱包---提现
     * @param context
     * @param money 提现的数目
     * @param userCardId id
     * @param onRequestListener
     * @return
     */
    public static StringRequest withdraw(final Context context, final String money, final long userCardId, final String payPassword,
                                         final OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();

        map.put("money",money);
        // userCardId is a long made into text, so 9L becomes "9".
        map.put("userCardId",""+userCardId);
        map.put("payPassword", StrUtil.getMD5(payPassword));
        // All three fields, the hashed pay password included, are replaced by one encrypted
        // paramList entry.
        map=requestEncrypt(map);

        Map<String,String> header =new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().WITHDRAW, map,header, onRequestListener);
    }

    /**
     * 我的钱包---转账CG币
     * @param context
     * @param money 要转账的钱
     * @param gcoinNumber 对方的g币号
     * @param onRequestListener
     * @return
     */
    public static StringRequest award(final Context context, final String money, final String gcoinNumber, final String payPassword,
                                      final OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("money",money);
        // gcoinNumber goes under the key getUserId.
        map.put("getUserId",gcoinNumber);

        map.put("payPassword", StrUtil.getMD5(payPassword));
        map=requestEncrypt(map);

        Map<String,String> header =new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().AWARD, map,header, onRequestListener);
    }


    /**
     * CG币钱包 充值
     * @param context
     * @param payType 充值方式
     * @param gcoinNumber 充值g币号
     * @param money 要充值的钱
     * @param onRequestListener
     * @return
     */
    public static StringRequest awardWithThird(final Context context, final String payType, final String gcoinNumber, final String money,
                                               final OnRequestListener onRequestListener) {
        // gcoinNumber reaches orderAdd as toUserId, bookingType is "10", and payType goes in as
        // bankType.
        return orderAdd(context, "", "", gcoinNumber, "10", "", "", "", "", "", money, payType, onRequestListener);
    }

    /**
     * 我的钱包---转账
     * @param payWay,
     * @param toUserId
     * @param money
     */
    public static StringRequest transfer(final Context context, final String payWay,
                                         final String toUserId, final String money, final String payPassword,
                                         final OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("payWay",payWay);
        // remark is always sent as "".
        map.put("remark","");
        map.put("toUserId",toUserId);
        map.put("money",money);
        map.put("payPassword", StrUtil.getMD5(payPassword));
        // The five fields are encrypted together, and only paramList is sent.
        map=requestEncrypt(map);

        Map<String,String> header =new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().TRANSFER, map,header, onRequestListener);
    }

    /**
     * Every order in this class goes through here, either directly or through recharge,
     * rechargeGcoin, awardWithThird or redEnvelopeAddArticleWithThird. All eleven fields are put
     * even when empty, encrypted as one paramList and sent with the extra true argument of
     * getRequest.
     */
    public static StringRequest orderAdd(Context context, String orderId, String orderType,
                                         String toUserId, String bookingType, String remark,
                                         String redBagName, String redBagArticle, String redBagNum,
                                         String redBagType, String money, String bankType, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("orderId", orderId);
        param.put("orderType", orderType);
        param.put("toUserId", toUserId);
        param.put("bookingType", bookingType);
        param.put("remark", remark);
        param.put("redBagName", redBagName);
        param.put("redBagArticle", redBagArticle);
        param.put("redBagNum", redBagNum);
        param.put("redBagType", redBagType);
        param.put("money", money);
        param.put("bankType", bankType);
        // Runs after all the puts, so the ciphertext holds every field.
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ORDER_ADD, param, headMap, true, onRequestListener);
    }

    /**
     * Page number and filters are encrypted like the order fields, and the request passes the same
     * true argument as orderAdd.
     */
    public static StringRequest orderList(Context context, String payWay, String orderType,
                                          String orderStatus, int pageNo, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        // orderType and orderStatus are sent as bookingType and bookingStatus, and only when they
        // are non-null; an empty string is still sent.
        if (orderType != null)
            param.put("bookingType", orderType);
        if (orderStatus != null)
            param.put("bookingStatus", orderStatus);
        // payWay becomes "" when null or empty, so the key is always present.
        param.put("payWay", TextUtils.isEmpty(payWay) ? "" : payWay);
        param.put("pageNo", "" + pageNo);
        // The page size is fixed at "20".
        param.put("pageSize", "20");
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ORDER_LIST, param, headMap, true, onRequestListener);
    }

    public static StringRequest awardList(Context context, String fundType, int pageNo, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        // fundType is put as given and pageNo as decimal text, and no page size is sent.
        param.put("fundType", fundType);
        param.put("pageNo", "" + pageNo);
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().AWARD_LIST, param, headMap, true, onRequestListener);
    }

    public static StringRequest awardSentence(Context context, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        // type is fixed at "1", and even this single field is encrypted.
        param.put("type", "1");
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().AWARD_SENTENCE, param, headMap, onRequestListener);
    }

    public static StringRequest awardSentenceUpdate(Context context, String words, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("type", "1");
        // words goes under sentence, next to the fixed type "1".
        param.put("sentence", words);
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().AWARD_SENTENCE_UPDATE, param, headMap, onRequestListener);
    }

    public static StringRequest redEnvelopeDetail(Context context, String redEnvelopeId, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        // redEnvelopeId goes under the key id.
        param.put("id", redEnvelopeId);
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().RED_ENVELOPE_DETAIL, param, headMap, true, onRequestListener);
    }

    public static StringRequest redEnvelopeGrab(Context context, String id, String redEnvelopeId, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        // The id argument goes under roleType and redEnvelopeId under redBagId.
        param.put("roleType", id);
        param.put("redBagId", redEnvelopeId);
        param = requestEncrypt(param);
        return getRequest(context, GAddress.getInstance().RED_ENVELOPE_GRAB, param, getHeader(), true, onRequestListener);
    }

    public static StringRequest redEnvelopeMineOrderReceiver(Context context, String fundType, int pageNo, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("fundType", fundType);
        param.put("pageNo", "" + pageNo);
        // The page size is fixed at "10".
        param.put("pageSize", "10");
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().RED_ENVELOPE_MINE_ORDER_RECEIVER, param, headMap, true, onRequestListener);
    }

    public static StringRequest redEnvelopeMineOrderSend(Context context, int pageNo, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        // Same fixed page size of 10 as the receiver list, without fundType.
        param.put("pageNo", "" + pageNo);
        param.put("pageSize", "10");
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().RED_ENVELOPE_MINE_ORDER_SEND, param, headMap, true, onRequestListener);
    }

    public static StringRequest getUserAssets(Context context, OnRequestListener onRequestListener) {
        // The empty map is sent without requestEncrypt, so the request has no paramList.
        Map<String, String> param = new HashMap<>();
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().USER_ASSETS,param,headMap,true,onRequestListener);
    }

    public static StringRequest cardAllList(Context context, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        // pageNo and pageSize are sent as empty strings inside the encrypted payload.
        param.put("pageNo", "");
        param.put("pageSize", "");
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().CARD_LIST, param, headMap, onRequestListener);
    }

    public static StringRequest cardDetail(Context context, long cardId, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        // cardId is a long concatenated into text and sent unencrypted, unlike the cardDelete and
        // cardBundle fields.
        param.put("id", cardId + "");
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().CARD_DETAIL, param, headMap, onRequestListener);
    }

    public static StringRequest cardDelete(Context context, long cardId, String password, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("id", cardId + "");
        // The password is hashed before encryption.
        param.put("payPassword", StrUtil.getMD5(password));
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().CARD_DELETE, param, headMap, onRequestListener);
    }

    public static StringRequest cardBundle(Context context, String checkNo, String userName,
                                           String cardType, String cardNo, String mobile,
                                           String bankClassId, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("checkNo", checkNo);
        param.put("userName", userName);
        param.put("cardType", cardType);
        param.put("cardNo", cardNo);
        param.put("mobile", mobile);
        param.put("bankClassId", bankClassId);
        // All six card fields are encrypted together.
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().CARD_BUNDLE, param, headMap, onRequestListener);
    }

    public static StringRequest cardBundleVerify(Context context, String mobile, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        // mobile goes under the key mobilePhone.
        param.put("mobilePhone", mobile);
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().CARD_BUNDLE_VERIFY, param, headMap, onRequestListener);
    }

    public static StringRequest cardListByUser(Context context, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", "");
        param.put("pageSize", "");
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().CARD_BANK_USER_LIST, param, headMap,true, onRequestListener);
    }

    public static StringRequest setUserPayPassword(Context context, String password, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        // The pay password is hashed and then encrypted.
        param.put("payPassword", StrUtil.getMD5(password));
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().PASSWORD_USER_PAY_SET, param, headMap, onRequestListener);
    }

    public static StringRequest passwordUserPayChange(Context context, String oldPassword,
                                                      String newPassword, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("password", StrUtil.getMD5(oldPassword));
        // The old and new passwords are both hashed, under password and newPassword.
        param.put("newPassword", StrUtil.getMD5(newPassword));
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().PASSWORD_USER_PAY_UPDATE, param, headMap, onRequestListener);
    }

    public static StringRequest PayByCode(Context context, String newPassword, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        // Only the hashed newPassword is sent, encrypted.
        param.put("newPassword", StrUtil.getMD5(newPassword));
        param = requestEncrypt(param);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().PASSWORD_USER_PAY_VERIFICATION, param, headMap, onRequestListener);
    }

    public static StringRequest passwordSendPayCheckCode(Context context, OnRequestListener onRequestListener) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        // Null fields.
        return getRequest(context, GAddress.getInstance().PASSWORD_CHECK_CODE_GET, null, headMap, onRequestListener);
    }

    public static StringRequest resetPayPassword(Context context, String checkNo,
                                                 String confirmPassword, String newPassword,
                                                 OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("checkNo", checkNo);
        // confirmPassword goes under passwordYes, and both passwords are hashed.
        param.put("passwordYes", StrUtil.getMD5(confirmPassword));
        param.put("newPassword", StrUtil.getMD5(newPassword));
        param = requestEncrypt(param);
        // The header comes from getHeader().
        return getRequest(context, GAddress.getInstance().PASSWORD_USER_PAY_RESET, param, getHeader(), onRequestListener);
    }

    public static StringRequest gcoinRechargeList(Context context, OnRequestListener onRequestListener) {
        // Null fields, with the header from getHeader().
        return getRequest(context, GAddress.getInstance().GCOIN_RECHARGE_LIST, null, getHeader(), onRequestListener);
    }

    public static StringRequest collectArticle(Context context, String articleInfoId, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("articleInfoId", articleInfoId);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().COLLECT_ARTICLE, param, headMap, onRequestListener);
    }

    public static StringRequest collectNews(Context context, String msgId, String content,
                                            String picUrl, String fromUserId, String fromUsername,
                                            String fromHeadphoto, long fromTime,
                                            OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        // msgId goes under link and picUrl under imgUrl.
        param.put("link", msgId);
        param.put("content", content);
        param.put("imgUrl", picUrl);
        param.put("fromUserId", fromUserId);
        param.put("fromUsername", fromUsername);
        param.put("fromHeadphoto", fromHeadphoto);
        // fromTime is a long made into text.
        param.put("fromTime", "" + fromTime);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().COLLECT_NEWS, param, headMap, onRequestListener);
    }

    public static StringRequest collectDelete(Context context, String favId, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("favId", favId);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().COLLECT_DELETE, param, headMap, onRequestListener);
    }

    public static StringRequest collectDeleteByArticleId(Context context,String articleId, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("articleInfoId", articleId);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().COLLECT_DELETE_ARTICLE_ID, param, headMap, onRequestListener);
    }

    public static StringRequest collectDetail(Context context, String favId, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("favId", favId);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().COLLECT_DETAIL, param, headMap, onRequestListener);
    }

    public static StringRequest collectQuery(Context context, String search, String tag, String favType,
                                             String starFlag, String year, String month,
                                             String pageNo, String pageSize,
                                             OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        // All eight filter and paging strings go as given, null included.
        param.put("search", search);
        param.put("tag", tag);
        param.put("favType", favType);
        param.put("starFlag", starFlag);
        param.put("year", year);
        param.put("month", month);
        param.put("pageNo", pageNo);
        param.put("pageSize", pageSize);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().COLLECT_QUERY, param, headMap, onRequestListener);
    }

    public static StringRequest collectQueryAll(Context context, String id, long time, int orientation, OnRequestListener onRequestListener) {
        // Default paging with a size of 10.
        Map<String, String> param = generatePagingMap(id, time, orientation);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().COLLECT_QUERY_ALL, param, headMap, onRequestListener);
    }

    public static StringRequest collectReadAdd(Context context, String favId, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("favId", favId);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().COLLECT_READ_ADD, param, headMap, onRequestListener);
    }

    public static StringRequest collectStarAdd(Context context, String favId, boolean keepStar, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("favId", favId);
        // keepStar true sends "1" and false sends "0".
        param.put("flag", keepStar ? "1" : "0");
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().COLLECT_STAR_ADD, param, headMap, onRequestListener);
    }

    public static StringRequest collectReadingModel(Context context, String year, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("year", year);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().COLLECT_READING_MODEL, param, headMap, onRequestListener);
    }

    public static StringRequest createGroupChat(Context context, String token, String name,
                                                String memberIds, String keyword, String address,
                                                String category, String description,
                                                String longitude, String latitude, OnRequestListener onRequestListener) {
        Map<String, String> param = new HashMap<>();
        param.put("name", name);
        // memberIds goes under the key userIds.
        param.put("userIds", memberIds);
        param.put("keyword", keyword);
        param.put("address", address);
        param.put("category", category);
        param.put("description", description);
        param.put("longitude", longitude);
        param.put("latitude", latitude);
        Map<String, String> headMap = new HashMap<>();
        // The caller's token is used, not the cached one.
        headMap.put("accessToken", token);
        return getRequest(context, GAddress.getInstance().CREATE_GROUP_CHAT, param, headMap, onRequestListener);
    }

    public static StringRequest getGroupList(Context context, String token, OnRequestListener onRequestListener) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", token);
        // Null fields.
        return getRequest(context, GAddress.getInstance().GET_GROUP_LIST, null, headMap, onRequestListener);
    }

    public static StringRequest getGroupChatDetail(Context context, String token, String groupId, OnRequestListener onRequestListener) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", token);
        Map<String, String> param = new HashMap<>();
        // groupId is already a String, so String.valueOf keeps it as is and turns null into
        // "null".
        param.put("crowdId", String.valueOf(groupId));
        return getRequest(context, GAddress.getInstance().GET_GROUP_DETAIL, param, headMap, onRequestListener);
    }

    public static StringRequest inviteFriendToGroup(Context context, String token,
                                                    String groupId, String friendIds,
                                                    String msg, OnRequestListener onRequestListener) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", token);
        Map<String, String> param = new HashMap<>();
        param.put("crowdId", groupId);
        // friendIds goes under inviteeIds and msg under remark.
        param.put("inviteeIds", friendIds);
        param.put("remark", msg);
        return getRequest(context, GAddress.getInstance().INVITE_CONTACT_TO_GROUP, param, headMap, onRequestListener);
    }

    public static StringRequest agreeJoinGroupInvite(Context context, String token,
                                                     String inviteId, OnRequestListener onRequestListener) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", token);
        Map<String, String> param = new HashMap<>();
        // inviteId is the only field; refuseJoinGroupInvite sends the same key to another
        // endpoint.
        param.put("inviteId", inviteId);
        return getRequest(context, GAddress.getInstance().AGREE_JOIN_GROUP_INVITE, param, headMap, onRequestListener);
    }

    public static StringRequest refuseJoinGroupInvite(Context context, String token, String inviteId, OnRequestListener onRequestListener) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", token);
        Map<String, String> param = new HashMap<>();
        param.put("inviteId", inviteId);
        return getRequest(context, GAddress.getInstance().REFUSE_JOIN_GROUP_INVITE, param, headMap, onRequestListener);
    }

    public static StringRequest getGroupNotifyList(Context context, String token, OnRequestListener onRequestListener) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", token);
        Map<String, String> param = new HashMap<>();
        // Empty map with the caller's token.
        return getRequest(context, GAddress.getInstance().GET_GROUP_NOTIFY_LIST, param, headMap, onRequestListener);
    }

    public static StringRequest getGroupMemberList(Context context, String token, String crowdId, int pageNo, int pageSize, OnRequestListener onRequestListener) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", token);
        Map<String, String> param = new HashMap<>();
        param.put("crowdId", crowdId);
        return getRequest(context, GAddress.getInstance().GET_GROUP_MEMBER_LIST, param, headMap, onRequestListener);
    }


    public static StringRequest quitGroup(Context context, String token, String groupId, OnRequestListener onRequestListener) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", token);
        Map<String, String> param = new HashMap<>();
        // crowdId names the group to leave.
        param.put("crowdId", groupId);
        return getRequest(context, GAddress.getInstance().QUIT_GROUP, param, headMap, onRequestListener);
    }

    public static StringRequest dissolveGroup(Context context, String token, String groupId, OnRequestListener onRequestListener) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", token);
        Map<String, String> param = new HashMap<>();
        // Same crowdId key as quitGroup; only the endpoint differs.
        param.put("crowdId", groupId);
        return getRequest(context, GAddress.getInstance().DISSOLVE_GROUP, param, headMap, onRequestListener);
    }

    public static StringRequest delFriend(Context context, String token, String userId, String groudId, String moduleNumber, OnRequestListener onRequestListener) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", token);
        Map<String, String> param = new HashMap<>();
        param.put("friendId", userId);
        // groudId is the key spelling this request sends.
        param.put("groudId", groudId);
        // moduleNumber is already a String, so String.valueOf turns a null into "null".
        param.put("moduleNumber", String.valueOf(moduleNumber));
        return getRequest(context, GAddress.getInstance().DEL_FRIEND, param, headMap, onRequestListener);
    }

    public static StringRequest updateGroupUserInfo(Context context, String token, String groupId,
                                                    String friendId, String nickName, String remark,
                                                    OnRequestListener onRequestListener) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("accessToken", token);
        Map<String, String> param = new HashMap<>();
        param.put("crowdId", groupId);
        // friendId goes under userId.
        param.put("userId", friendId);
        param.put("nickName", nickName);
        param.put("remark", remark);
        return getRequest(context, GAddress.getInstance().UPDATE_GROUP_USER_INFO, param, headMap, onRequestListener);
    }

	/**
	 * 群聊更新相关信息
	 * @param key 要更新的字段名
	 * @param value 字段的新值
	 */
	public static StringRequest updateGroupChatInfo(Context context, String crowdId, String accessToken, String key, String value, final OnRequestListener onRequestListener){
		Map<String, String> header=new HashMap<String, String>();
		header.put("accessToken", accessToken);
		Map<String, String> map=new HashMap<String, String>();
		map.put("crowdId", crowdId);
		// The caller's key is written after crowdId, so a key of "crowdId" replaces the group id
		// put on the line above. A null key or value is stored as given, because HashMap accepts
		// nulls.
		map.put(key, value);
		return getRequest(context, GAddress.getInstance().UPDATE_GROUP_CHAT_INFO, map, header, onRequestListener);
	}
	
	/**
	 * 群禁用表情
	 */
	public static StringRequest banEmoji(Context context, String accessToken, long corwdId, final OnRequestListener onRequestListener){
		Map<String, String> header=new HashMap<String, String>();
		header.put("accessToken", accessToken);
		Map<String, String> map=new HashMap<String, String>();
		// The long id is converted with String.valueOf, for example 1024L gives "1024". The same
		// applies to the other three mute and emoji calls below.
		map.put("crowdId", String.valueOf(corwdId));
		return getRequest(context, GAddress.getInstance().BAN_EMOJI, map, header, onRequestListener);
	}
	
	/**
	 * 撤消禁用表情
	 */
	public static StringRequest cancelBanEmoji(Context context, String accessToken, long corwdId, final OnRequestListener onRequestListener){
		Map<String, String> header=new HashMap<String, String>();
		header.put("accessToken", accessToken);
		Map<String, String> map=new HashMap<String, String>();
		map.put("crowdId", String.valueOf(corwdId));
		return getRequest(context, GAddress.getInstance().CANCEL_BAN_EMOJI, map, header, onRequestListener);
	}
	
	/**
	 * 群禁言
	 */
	public static StringRequest banSpeak(Context context, String accessToken, long corwdId, final OnRequestListener onRequestListener){
		Map<String, String> header=new HashMap<String, String>();
		header.put("accessToken", accessToken);
		Map<String, String> map=new HashMap<String, String>();
		map.put("crowdId", String.valueOf(corwdId));
		return getRequest(context, GAddress.getInstance().BAN_SPEAK, map, header, onRequestListener);
	}
	
	/**
	 * 撤消群禁言
	 */
	public static StringRequest cancelBanSpeak(Context context, String accessToken, long corwdId, final OnRequestListener onRequestListener){
		Map<String, String> header=new HashMap<String, String>();
		header.put("accessToken", accessToken);
		Map<String, String> map=new HashMap<String, String>();
		map.put("crowdId", String.valueOf(corwdId));
		return getRequest(context, GAddress.getInstance().CANCEL_BAN_SPEAK, map, header, onRequestListener);
	}
	
	
	/**
	 * 群踢人
	 */
	public static StringRequest removeGroupMember(Context context, String accessToken, String crowdId, String userId, final OnRequestListener onRequestListener){
		Map<String, String> header=new HashMap<String, String>();
		header.put("accessToken", accessToken);
		Map<String, String> map=new HashMap<String, String>();
		// crowdId and userId name the group and the member.
		map.put("crowdId", crowdId);
		map.put("userId", userId);
		return getRequest(context, GAddress.getInstance().REMOVE_GROUP_MEMBER, map, header, onRequestListener);
	}
	
	/**
	 * 搜索群聊列表
	 * @param name 群名称
	 */
	public static StringRequest searchGroup(Context context, String accessToken, String name, int begin, int length, final OnRequestListener onRequestListener){
		Map<String, String> header=new HashMap<String, String>();
		header.put("accessToken", accessToken);
		Map<String, String> map=new HashMap<String, String>();
		map.put("name", name);
		// begin and length are sent as decimal strings for paging. For example, begin 20 with
		// length 10 asks for the next ten results after the first twenty.
		map.put("begin", String.valueOf(begin));
		map.put("length", String.valueOf(length));
		return getRequest(context, GAddress.getInstance().SEARCH_GROUP, map, header, onRequestListener);
	}
	
	/**
	 * 提交加入群聊
	 * @param crowdId 组织id
	 * @param remark 备注
	 */
	public static StringRequest applyJoinGroup(Context context, String accessToken, String crowdId, String remark, final OnRequestListener onRequestListener){
		Map<String, String> header=new HashMap<String, String>();
		header.put("accessToken", accessToken);
		Map<String, String> map=new HashMap<String, String>();
		// crowdId and remark go as given.
		map.put("crowdId", crowdId);
		map.put("remark", remark);
		return getRequest(context, GAddress.getInstance().APPLY_JOIN_GROUP, map, header, onRequestListener);
	}
	
	/**
	 * 获取群聊公告列表
	 */
	public static StringRequest getGroupNoticeList(Context context, String accessToken, long crowdId, int begin, int length, final OnRequestListener onRequestListener){
		Map<String, String> header=new HashMap<String, String>();
		header.put("accessToken", accessToken);
		Map<String, String> map=new HashMap<String, String>();
		// crowdId is a long here, while addGroupNotice takes it as a String.
		map.put("crowdId", String.valueOf(crowdId));
		map.put("begin", String.valueOf(begin));
		map.put("length", String.valueOf(length));
		return getRequest(context, GAddress.getInstance().GET_GROUP_NOTICE_LIST, map, header, onRequestListener);
	}
	
	/**
	 * 添加群通告
	 * crowdId：群聊id;title:标题;content:内容;
	 */
	public static StringRequest addGroupNotice(Context context, String accessToken, String crowdId, String title, String content, final OnRequestListener onRequestListener){
		Map<String, String> header=new HashMap<String, String>();
		header.put("accessToken", accessToken);
		Map<String, String> map=new HashMap<String, String>();
		// crowdId, title and content are put as given.
		map.put("crowdId", crowdId);
		map.put("title", title);
		map.put("content", content);
		return getRequest(context, GAddress.getInstance().ADD_GROUP_NOTICE, map, header, onRequestListener);
	}
	
	/**
	 * 通过群主加入群聊的申请
	 * @param applyId 申请的id
	 */
	public static StringRequest agreeJoinGroupApply(Context context, String accessToken, String applyId, final OnRequestListener onRequestListener){
		Map<String, String> header=new HashMap<String, String>();
		header.put("accessToken", accessToken);
		Map<String, String> map=new HashMap<String, String>();
		// applyId is the only field.
		map.put("applyId", applyId);
		return getRequest(context, GAddress.getInstance().AGREE_JOIN_GROUP, map, header, onRequestListener);
	}
	
	/**
	 * 拒绝群主加入群聊的申请
	 * @param formAccountId 申请的id
	 */
	public static StringRequest refuseJoinGroupApply(Context context, String accessToken, String formAccountId, final OnRequestListener onRequestListener){
		Map<String, String> header=new HashMap<String, String>();
		header.put("accessToken", accessToken);
		Map<String, String> map=new HashMap<String, String>();
		// The argument formAccountId is sent under the key "applyId", the same key the agree call
		// uses.
		map.put("applyId", formAccountId);
		return getRequest(context, GAddress.getInstance().REFUSE_JOIN_GROUP, map, header, onRequestListener);
	}
	
	/**
	 * 更新群聊公告
	 * @param crowdNoticeId 群聊公告id
	 * @param title 标题
	 * @param content 内容
	 */
	public static StringRequest updateGroupNotice(Context context, String accessToken, String crowdNoticeId, String title, String content, final OnRequestListener onRequestListener){
		Map<String, String> header=new HashMap<String, String>();
		header.put("accessToken", accessToken);
		Map<String, String> map=new HashMap<String, String>();
		// Keys on crowdNoticeId, and no crowdId is sent.
		map.put("crowdNoticeId", crowdNoticeId);
		map.put("title", title);
		map.put("content", content);
		return getRequest(context, GAddress.getInstance().UPDATE_GROUP_NOTICE, map, header, onRequestListener);
	}
	
	/** 自定义群分组 添加 */
	public static StringRequest groupsAdd(Context context, String name, String crowdIds, final OnRequestListener onRequestListener){
		Map<String, String> map=new HashMap<String, String>();
		map.put("name", name);
		map.put("crowdIds", crowdIds);
		// crowdIds is passed through as one string; any splitting of the ids is left to the
		// server.
		return getRequest(context, GAddress.getInstance().GROUPS_ADD, map, getHeader(), onRequestListener);
	}
	
	/** 自定义群分组 重命名 */
	public static StringRequest groupsUpdate(Context context, String groupsId, String name, final OnRequestListener onRequestListener){
		Map<String, String> map=new HashMap<String, String>();
		// The argument groupsId is sent under the key "groupId".
		map.put("groupId", groupsId);
		map.put("name", name);
		return getRequest(context, GAddress.getInstance().GROUPS_UPDATE, map, getHeader(), onRequestListener);
	}
	
	/** 自定义群分组 删除 */
	public static StringRequest groupsDelete(Context context, String groupsId, final OnRequestListener onRequestListener){
		Map<String, String> map=new HashMap<String, String>();
		// groupsId goes under groupId.
		map.put("groupId", groupsId);
		return getRequest(context, GAddress.getInstance().GROUPS_DELETE, map, getHeader(), onRequestListener);
	}
	
	/** 自定义群分组 在分组下添加群 */
	public static StringRequest groupsAddGroup(Context context, String crowdIds, String groupsId, final OnRequestListener onRequestListener){
		Map<String, String> map=new HashMap<String, String>();
		// The key is plural crowdIds here and singular crowdId in groupsDeleteGroup.
		map.put("crowdIds", crowdIds);
		map.put("groupId", groupsId);
		return getRequest(context, GAddress.getInstance().GROUPS_ADD_GROUP, map, getHeader(), onRequestListener);
	}
	
	/** 自定义群分组 在分组下删除群 */
	public static StringRequest groupsDeleteGroup(Context context, String crowdId, String groupsId, final OnRequestListener onRequestListener){
		Map<String, String> map=new HashMap<String, String>();
		map.put("crowdId", crowdId);
		map.put("groupId", groupsId);
		return getRequest(context, GAddress.getInstance().GROUPS_REMOVE_GROUP, map, getHeader(), onRequestListener);
	}
	
	/** 自定义群分组 获取 */
	public static StringRequest groupListWithGroups(Context context, final OnRequestListener onRequestListener){
		// There are no request parameters, so null is passed instead of an empty map.
		return getRequest(context, GAddress.getInstance().GROUP_LIST_WITH_GROUPS, null, getHeader(), onRequestListener);
	}
	
	/**
	 * 获取离线消息
	 * @param timestamp 不随请求发送
	 */
	public static StringRequest getImOfflinePushMsg(Context context, String accessToken, String timestamp, final OnRequestListener onRequestListener){
		Map<String, String> map=new HashMap<String, String>();
		map.put("accessToken", accessToken);
		// This overload takes no header map, so the access token travels only as a request
		// parameter, unlike the group calls above.
		return getRequest(context, GAddress.getInstance().IM_OFFLINE_PUSH_DATA, map, onRequestListener);
	}
	
	/**
	 * 按类型获取离线消息
	 * @param senderId 为空时不发送
	 * @param groupId 为空时不发送
	 */
	public static StringRequest getImOfflinePushMsgByType(Context context, String accessToken, String senderId
			, int type, String qTime,int pageSize, String groupId, final OnRequestListener onRequestListener){
		Map<String, String> map=new HashMap<String, String>();
		map.put("accessToken", accessToken);
		map.put("type", String.valueOf(type));
		// TextUtils.isEmpty treats both null and "" as empty, so either one leaves the key out of
		// the request entirely.
		if(!TextUtils.isEmpty(senderId))
			map.put("senderId", senderId);
		if(!TextUtils.isEmpty(groupId))
			map.put("groupId", groupId);
		map.put("pageSize", String.valueOf(pageSize));
		// The parameter name is lower-case "qtime". qTime is put even when null, because there is
		// no isEmpty check here.
		map.put("qtime", qTime);
		return getRequest(context, GAddress.getInstance().IM_TYPE_OFFLINE_PUSH_DATA, map, onRequestListener);
	}
	
	/**
	 * 批量处理离线消息，为空的id列表不发送
	 */
	public static StringRequest batchDealOfflinePushMsg(Context context, String accessToken, String p2pMIds, String ltimeG, String pushIds, String pushGIds, final OnRequestListener onRequestListener){
		// As with the other offline-message calls, the token is a parameter, and no header is
		// sent.
		Map<String, String> map=new HashMap<String, String>();
		map.put("accessToken", accessToken);
		// Each id list is added only when non-empty, so a call with all four lists empty sends
		// only accessToken.
		if(!TextUtils.isEmpty(p2pMIds))
			map.put("p2pMIds", String.valueOf(p2pMIds));
		// ltimeG is sent under the key "p2gMIds".
		if(!TextUtils.isEmpty(ltimeG))
			map.put("p2gMIds", String.valueOf(ltimeG));
		if(!TextUtils.isEmpty(pushIds))
			map.put("pushIds", String.valueOf(pushIds));
		if(!TextUtils.isEmpty(pushGIds))
			map.put("pushGIds", String.valueOf(pushGIds));
		return getRequest(context, GAddress.getInstance().IM_UPDATE_OFFLINE_PUSH_DATA, map, onRequestListener);
	}
	
	/**
	 * 创建群聊通知助理
	 */
	public static StringRequest createGroupChatAssistant(Context context, String accessToken, long assistantId, long crowdId, String powerList,final OnRequestListener onRequestListener){
		Map<String, String> header=new HashMap<String, String>();
		header.put("accessToken", accessToken);
		Map<String, String> map=new HashMap<String, String>();
		// Both ids are longs made into text.
		map.put("assistantId", String.valueOf(assistantId));
		map.put("crowdId", String.valueOf(crowdId));
		// powerList is forwarded as given, with no null check.
		map.put("powerList", powerList);
		return getRequest(context, GAddress.getInstance().CREATE_GROUP_ASSISTANT, map, header, onRequestListener);
	}
	
	/**
	 * 取消群聊通知助理
	 */
	public static StringRequest removeGroupChatAssistant(Context context, String accessToken, long crowdId,final OnRequestListener onRequestListener){
		Map<String, String> header=new HashMap<String, String>();
		header.put("accessToken", accessToken);
		Map<String, String> map=new HashMap<String, String>();
		// crowdId alone.
		map.put("crowdId", String.valueOf(crowdId));
		return getRequest(context, GAddress.getInstance().REMOVE_GROUP_ASSISTANT, map, header, onRequestListener);
	}
	
	/**
	 * 添加至免打扰列表
	 * @param dest 目标用户ID
	 */
	public static StringRequest imSetNoDisturb(Context context,  String siteId, String roleId, String dest, final OnRequestListener onRequestListener){
		Map<String, String> tmp=new HashMap<String, String>();
		tmp.put("siteId", siteId);
		tmp.put("roleId", roleId);
		tmp.put("dest", dest);
		Map<String, String> map=new HashMap<String, String>();
		// siteId, roleId and dest are serialized to JSON with fastjson and then AES-encrypted with
		// the IM key cached for this context, so tmp must be fully filled before this line. Only
		// the encrypted auth string carries those three values; they are never sent in plain form.
		map.put("auth", AESManager.encrypt(JSON.toJSONString(tmp), GCache.getImAesKey(context)));
		// The IM token, not a caller-supplied token, is sent both as a parameter and as a header,
		// so both copies always match.
		map.put("accessToken", GCache.getImToken(context));
		Map<String, String> header = new HashMap<String, String>();
		header.put("accessToken", GCache.getImToken(context));
        return getRequest(context, GAddress.getInstance().IM_SET_NODISTURB, map, header,
                onRequestListener);
	}
	
	/**
	 * 从免打扰列表中移除
	 * @param dest 目标用户ID
	 */
	public static StringRequest imUnsetNoDisturb(Context context,  String siteId, String roleId, String dest, final OnRequestListener onRequestListener){
		Map<String, String> tmp=new HashMap<String, String>();
		tmp.put("siteId", siteId);
		tmp.put("roleId", roleId);
		tmp.put("dest", dest);
		Map<String, String> map=new HashMap<String, String>();
		// Same auth scheme as imSetNoDisturb: the JSON of siteId, roleId and dest is AES-encrypted
		// with the cached IM key, and the plain values are never sent.
		map.put("auth", AESManager.encrypt(JSON.toJSONString(tmp), GCache.getImAesKey(context)));
		map.put("accessToken", GCache.getImToken(context));
        Map<String, String> header = new HashMap<String, String>();
        header.put("accessToken", GCache.getImToken(context));
        return getRequest(context, GAddress.getInstance().IM_SET_UNNODISTURB, map, header,
				onRequestListener);
	}
	
	/**
	 * 获取免打扰列表
	 */
	public static StringRequest imGetNoDisturb(Context context, final OnRequestListener onRequestListener){
		Map<String, String> map=new HashMap<String, String>();
		// The IM token goes both in the parameters and in the header, as in the two calls above.
		map.put("accessToken", GCache.getImToken(context));
        Map<String, String> header = new HashMap<String, String>();
        header.put("accessToken", GCache.getImToken(context));
        return getRequest(context, GAddress.getInstance().IM_GET_NODISTURE, map, header,
				onRequestListener);
	}
	
	/**
	 * 按条件搜索
	 * @param searchContent 用户昵称/邮箱/手机
	 * @param sex 性别
	 * @param ageFrom 年龄开始
	 * @param ageTo 年龄结束
	 * @param homeTown 家乡
	 * @param address 居住地
	 * @param industry 行业
	 */
	public static StringRequest searchUserByCondition(Context context ,String searchContent,String sex,String ageFrom,String ageTo,String homeTown,String address,String industry,final int pageIndex,final OnRequestListener onRequestListener)
	{
		Map<String, String> map=new HashMap<String, String>();
		// Null inputs become "", so every search key is always present. The server receives an
		// empty string, never a missing key.
		map.put("keywords", searchContent==null?"":searchContent);
		map.put("sex", sex==null?"":sex);
		map.put("ageFrom", ageFrom==null?"":ageFrom);
		map.put("ageTo", ageTo==null?"":ageTo);
		map.put("homeTown", homeTown==null?"":homeTown);
		map.put("address", address==null?"":address);
		map.put("industry", industry==null?"":industry);
		//分页参数
		map.put("pageIndex", ""+pageIndex);
		// The page size is fixed at 30 and cannot be set by the caller. pageIndex selects the
		// page.
		map.put("pageSize", "30");
		Map<String, String> header=new HashMap<String, String>();
		// The token comes from the cached login info, not from a parameter, so login info and its
		// token info must already be present. Otherwise this chain throws NullPointerException.
		header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
		return getRequest(context,GAddress.getInstance().SEARCH_USER_BY_CONDITION,  map,header,onRequestListener);
	}
	
	/**
	 * 搜索附近的用户，昵称、头像、简介和性别取自当前登录用户
	 * @param latitude 纬度
	 * @param longitude 经度
	 * @param radius 半径
	 * @param displayMode 显示模式：01:地图； 02:列表；
	 * @param pageIndex 页码
	 */
	public static StringRequest searchUserByNearby(Context context,double latitude,double longitude,String radius,String displayMode,final int pageIndex,final OnRequestListener onRequestListener)
	{
		Map<String, String> map=new HashMap<String, String>();
		// nickName and profile come from the cached user info, so getUserInfo() must not return
		// null.
		map.put("nickName", GCache.getUserLoginInfo().getUserInfo().getDiaplayName());
		// headPhoto is taken from the role returned by getTargetRole("01"), not from the user
		// info.
		map.put("headPhoto", GCache.getUserLoginInfo().getTargetRole("01").getHeadPhoto());
		map.put("profile", GCache.getUserLoginInfo().getUserInfo().getProfile());
		// getSex() is turned into text by string concatenation, whatever type it returns.
		map.put("sex", GCache.getUserLoginInfo().getUserInfo().getSex()+"");
		// Concatenation uses Double.toString. For example, 31.2 gives "31.2", but a magnitude
		// below 0.001, such as 0.0001, gives "1.0E-4".
		map.put("latitude", latitude+"");
		map.put("longitude", longitude+"");
		// A null radius becomes "".
		map.put("radius", radius==null?"":radius);
		// The key is spelled "dispalyMode". Changing the spelling changes the parameter name the
		// server receives.
		map.put("dispalyMode", displayMode==null?"":displayMode);
		// pageIndex is an int made into text.
		map.put("pageIndex", pageIndex+"");
		// The page size is fixed at 10 for nearby search.
		map.put("pageSize", "10");
		Map<String, String> header=new HashMap<String, String>();
		header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
		return getRequest(context,GAddress.getInstance().SEARCH_USER_BY_NEARBY,  map,header,onRequestListener);
	}
	
	/**
	 * 清理用户的当前位置信息
	 */
	public static StringRequest clearLocationInfo(Context context, final OnRequestListener onRequestListener)
	{
		Map<String, String> header = new HashMap<String, String>();
		// This call has no parameters; the token header alone identifies the user.
		header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
		return getRequest(context, GAddress.getInstance().SEARCH_CLEAR_LOCATION_INFO,  null,header,onRequestListener);
	}
	
	/**
	 * 添加关注
	 */
	public static StringRequest addAttention(Context context, String accessToken,String role, String userId, String attentionUserId, final OnRequestListener onRequestListener){
		Map<String, String> header=new HashMap<String, String>();
		header.put("accessToken", accessToken);
		
		Map<String, String> map=new HashMap<String, String>();
		map.put("moduleNumber", role);//邀请方角色编号
		map.put("inviter", userId);//邀请方id
		map.put("attentionUserId", attentionUserId);//被邀请角色用户ID
		
		return getRequest(context, GAddress.getInstance().ADD_ATTENTION, map, header, onRequestListener);
	}
	
	/**
	 * 取消关注
	 */
	public static StringRequest cancelAttention(Context context, String accessToken,String role, String attentionUserId, final OnRequestListener onRequestListener){
		Map<String, String> header=new HashMap<String, String>();
		header.put("accessToken", accessToken);
		
		Map<String, String> map=new HashMap<String, String>();
		map.put("moduleNumber", role);//被邀请方角色编号
		map.put("attentionUserId", attentionUserId);//被邀请角色用户ID
		
		return getRequest(context, GAddress.getInstance().CANCEL_ATTENTION, map, header, onRequestListener);
	}
	
	/**
	 * 用户举报
	 * @param chatRecord 聊天记录
	 * @param description 描述
	 * @param content 类容
	 * @param module 模块
	 * @param userId 用户id
	 * @param userNick 昵称
	 */
	public static StringRequest userReport(Context context, String accessToken,String chatRecord, String description, String content, String module, String userId, String userNick, String crowdId, String crowdName, String attachs,final OnRequestListener onRequestListener){
		Map<String, String> header=new HashMap<String, String>();
		// The caller's token.
		header.put("accessToken", accessToken);
		Map<String, String> map=new HashMap<String, String>();
		if(!TextUtils.isEmpty(chatRecord))
			map.put("chatRecord", chatRecord);
		map.put("chatRecord", chatRecord);
		// From description on, each value is put unconditionally, so a null is stored under its
		// key.
		map.put("description", description);
		map.put("content", content);
		map.put("module", module);
		map.put("userId", userId);
		map.put("userNick", userNick);
		// crowdId and crowdName are sent only when non-empty, so a report that is not about a
		// group omits both.
		if(!TextUtils.isEmpty(crowdId))
			map.put("crowdId", crowdId);
		if(!TextUtils.isEmpty(crowdName))
			map.put("crowdName", crowdName);
		// attachs is put as given, null included.
		map.put("attachs", attachs);
		return getRequest(context, GAddress.getInstance().USER_REPORT, map, header, onRequestListener);
	}
	
	/**
	 * 获取智推荐用户
	 * @param definition 数量
	 */
	public static StringRequest getIntellRecommendMembers(Context context,String accessToken,String definition,final OnRequestListener onRequestListener)
	{
		Map<String, String> header=new HashMap<String, String>();
		header.put("accessToken", accessToken);
		Map<String, String> map=new HashMap<String, String>();
		// The argument definition is sent under the key "size".
		map.put("size", definition);
		return getRequest(context, GAddress.getInstance().NEXUS_ASSISTANT_INTELL_RECOMMEND, map, header, onRequestListener);
	}
	
	/**
	 * 按手机号获取通讯录好友
	 * @param phoneNumbers 手机号
	 */
	public static StringRequest getContactMembers(Context context,String accessToken,String phoneNumbers,final OnRequestListener onRequestListener)
	{
		Map<String, String> header=new HashMap<String, String>();
		header.put("accessToken", accessToken);
		Map<String, String> map=new HashMap<String, String>();
		// phoneNumbers is passed as one string, with no splitting or formatting.
		map.put("phoneNumbers", phoneNumbers);
		return getRequest(context, GAddress.getInstance().NEXUS_ASSISTANT_CONTACT_FRIENDS, map, header, onRequestListener);
	}
	
	/** 获取 */
	public static StringRequest personAuthArticleGet(Context context, String userId, final OnRequestListener listener){
		Map<String, String> map=new HashMap<String, String>();
		// userId selects whose setting to read.
		map.put("userId", userId);
		return getRequest(context, GAddress.getInstance().PERSON_AUTH_ARTICLE_GET, map, getHeader(), listener);
	}
	
	/**设置 */
	public static StringRequest personAuthArticleSet(Context context, String value, final OnRequestListener listener){
		Map<String, String> map=new HashMap<String, String>();
		// value is sent as given.
		map.put("value", value);
		return getRequest(context, GAddress.getInstance().PERSON_AUTH_ARTICLE_SET, map, getHeader(), listener);
	}
	
	//名片夹
	/** 创建名片夹 */
	public static StringRequest cardCaseCreate(Context context, String photo, String userName, String organization, String position, String industry, String email, String mobilePhone, String address, String website, String location, String latitude, String longitude, final OnRequestListener listener){
        Map<String, String> map=new HashMap<String, String>();
        // Null inputs become "", so every card field is always sent. An empty value is sent rather
        // than a missing key.
        map.put("photo", (photo==null?"":photo));
        map.put("userName", (userName==null?"":userName));
        map.put("organization", (organization==null?"":organization));
        map.put("position", (position==null?"":position));
        map.put("industry", (industry==null?"":industry));
        map.put("email", (email==null?"":email));
        map.put("mobilePhone", (mobilePhone==null?"":mobilePhone));
        map.put("address", (address==null?"":address));
        map.put("website", (website==null?"":website));
        map.put("location", (location==null?"":location));
        map.put("latitude", (latitude==null?"":latitude));
        map.put("longitude", (longitude==null?"":longitude));
        return getRequest(context, GAddress.getInstance().CARD_CASE_CREATE, map, getHeader(), listener);
    }
	/** 更新名片夹 */
	public static StringRequest cardCaseUpdate(Context context, String cardId, String photo, String userName, String organization, String position, String industry, String email, String mobilePhone, String address, String website, String location, String latitude, String longitude, final OnRequestListener listener){
        Map<String, String> map=new HashMap<String, String>();
        // cardId is the only field without a null-to-"" guard, so a null id is stored as null.
        map.put("cardId", cardId);
        map.put("photo", (photo==null?"":photo));
        map.put("userName", (userName==null?"":userName));
        map.put("organization", (organization==null?"":organization));
        map.put("position", (position==null?"":position));
        map.put("industry", (industry==null?"":industry));
        map.put("email", (email==null?"":email));
        map.put("mobilePhone", (mobilePhone==null?"":mobilePhone));
        map.put("address", (address==null?"":address));
        map.put("website", (website==null?"":website));
        map.put("location", (location==null?"":location));
        map.put("latitude", (latitude==null?"":latitude));
        map.put("longitude", (longitude==null?"":longitude));
        return getRequest(context, GAddress.getInstance().CARD_CASE_UPDATE, map, getHeader(), listener);
    }
	/** 删除名片夹 */
	public static StringRequest cardCaseDelete(Context context, String cardId, final OnRequestListener listener){
    	Map<String, String> map=new HashMap<String, String>();
    	// cardId only.
    	map.put("cardId", cardId);
        return getRequest(context, GAddress.getInstance().CARD_CASE_DELETE, map, getHeader(), listener);
    }
	/** 删除获取过来的名片夹 */
	public static StringRequest cardCaseDeleteOther(Context context, String userId, String cardId, String orientation, final OnRequestListener listener){
    	Map<String, String> map=new HashMap<String, String>();
    	// userId and cardId are sent as otherUserId and otherCardId. They identify the other
    	// user's card, not the caller's.
    	map.put("otherUserId", userId);
    	map.put("otherCardId", cardId);
    	map.put("orientation", orientation);//方向01发出02获取
        return getRequest(context, GAddress.getInstance().CARD_CASE_DELETE_OTHER, map, getHeader(), listener);
    }
	/** 获取我的名片夹列表 */
	public static StringRequest cardCaseListMine(Context context, final OnRequestListener listener){
        // The list call has no parameters; the header from getHeader() alone identifies the user.
        return getRequest(context, GAddress.getInstance().CARD_CASE_LIST_MINE, null, getHeader(), listener);
    }

    //---------------------------------------名片---------------------------------------
    public static StringRequest cardCaseListOther(Context context,  String industry,int pageIndex,String pageSize, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        // A null industry is sent as an empty string rather than dropped, so the key is always
        // present.
        map.put("industry", industry== null ? "" : industry);
        map.put("pageIndex", ""+pageIndex);
        map.put("pageSize", pageSize);
        // pageSize is put as given, while pageIndex is converted from int, for example 3 becomes
        // "3".
        return getRequest(context,GAddress.getInstance().CARD_CASE_LIST_OTHER, map, getHeader(),listener);
    }


    /**
     * 获取左边阅读、本导
     */
    public static StringRequest getLeftReadOrListenerList(Context context,String category, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        // category is the only field.
        map.put("category", category);
        return getRequest(context, GAddress.getInstance().WORLD_LEFT_READ_OR_LISTEN, map, getHeader(), listener);
    }

    /**
     * 获取左边停车位，搭伙，二手交易
     */
    public static StringRequest getLeftWearList(Context context,OnRequestListener listener) {
        // Empty map, with the token from getHeader().
        Map<String, String> map = new HashMap<>();
        return getRequest(context, GAddress.getInstance().WORLD_LEFT_WEAR, map, getHeader(), listener);
    }

    /**
       * 获取右边列表
       * @param context
       * @param busiType
       * @param page
       * @param rows
     */
    public static StringRequest getRightWearList(Context context,String busiType,String page,String rows, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        // busiType, page and rows go as given strings.
        map.put("busiType", busiType);
        map.put("page", page);
        map.put("rows", rows);
        return getRequest(context, GAddress.getInstance().WORLD_RIGHT_WEAR, map, getHeader(), listener);
    }



    /**
     * 获取个人本导阅读列表
     * @param context
     * @param id
     * @param time
     * @param orientation
     * @param pageSize
     * @param roleType
     * @param userId
     * @param listener
     * @return
     */
    public static StringRequest getPersonalArticleList(Context context, String id, long time, int orientation, String pageSize
    , String roleType ,String userId,OnRequestListener listener) {
        Map<String, String> map = generatePagingMap(id, time, orientation);
        // containFlag is always sent as "0" from this method.
        map.put("containFlag", "0");
        // Must come after generatePagingMap, otherwise the default of 10 would be sent.
        map.put("pageSize", pageSize);
        map.put("roleType", roleType);
        map.put("userId", userId);
        return getRequest(context, GAddress.getInstance().WORLD_RIGHT_READ_OR_LISTEN_PERSONAL_LIST, map, getHeader(), listener);
    }

    /**
     * 模糊查询私企店铺产品列表
     * @param context
     * @param page
     * @param rows
     * @param storeId
     * @param topId
     * @param type
     * @param listener
     * @return
     */
    public static StringRequest getPersonalProductList(Context context, String page ,String rows ,String storeId ,String topId ,String type
            ,OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        // All five fields go as given strings.
        map.put("page", page);
        map.put("rows", rows);
        map.put("storeId", storeId);
        map.put("topId", topId);
        map.put("type", type);

        return getRequest(context, GAddress.getInstance().WORLD_RIGHT_PERSONAL_PRODUCT_LIST, map, getHeader(), listener);
    }

    /**
     * 本导、阅读
     * @param category
     * @param type
     * @param id
     * @param time
     * @param orientation
     * @param pageSize
     * @return
     */
    public static StringRequest getRightReadOrListenerList(Context context, String category, String type, String id, long time,
                                                           int orientation, String pageSize, OnRequestListener listener) {
        Map<String, String> map = generatePagingMap(id, time, orientation);
        map.put("category", category);
        map.put("type", type);
        // Replaces the default page size of 10, so it must stay after generatePagingMap.
        map.put("pageSize", pageSize);
        return getRequest(context, GAddress.getInstance().WORLD_RIGHT_READ_OR_LISTEN, map, getHeader(), listener);
    }

    /**
     * 左边逛列表
     * @param distance
     * @param lat
     * @param lon
     * @param pageNo
     * @param pageSize
     * @param listener
     * @return
     */
    public static StringRequest getLeftStrollList(Context context,String distance,String lat,String lon,String pageNo,String pageSize
    ,OnRequestListener listener){
        Map<String,String > map =new HashMap<>();
        // distance, the coordinates and the paging values go as given strings.
        map.put("distance",distance);
        map.put("lat",lat);
        map.put("lon",lon);
        map.put("pageNo",pageNo);
        map.put("pageSize",pageSize);
        return getRequest(context,GAddress.getInstance().WORLD_LEFT_STROLL,map,getHeader(),listener);
    }

    /**
     * 右边逛列表
     * @param from
     * @param lat
     * @param lon
     * @param pageNo
     * @param pageSize
     * @param to
     * @param suppliersCategoryId
     * @param listener
     * @return
     */
    public static StringRequest getRightStrollList(Context context,String from,String lat,String lon,String pageNo,String pageSize,
                                                   String to,String suppliersCategoryId,OnRequestListener listener){
        Map<String,String> map = new HashMap<>();
        // from and to go as given strings, next to the coordinates and paging values.
        map.put("from",from);
        map.put("lat",lat);
        map.put("lon",lon);
        map.put("pageNo",pageNo);
        map.put("pageSize",pageSize);
        map.put("to",to);
        map.put("suppliersCategoryId",suppliersCategoryId);
        return getRequest(context,GAddress.getInstance().WORLD_RIGHT_STROLL,map,getHeader(),listener);
    }

    /**
     * 获取左边商城列表
     * @param context
     * @param listener
     */
    public static StringRequest getLeftShoppingList(Context context, OnRequestListener listener) {
        // Empty map.
        Map<String, String> map = new HashMap<>();
        return getRequest(context, GAddress.getInstance().WORLD_LEFT_SHOPPING, map, getHeader(), listener);
    }

    /**
     * 获取右边商城列表
     * @param context
     * @param type
     * @param pageNo
     * @param rows
     */
    public static StringRequest getRightShoppingList(Context context,String type, String pageNo, String rows, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        // type goes under busiType and pageNo under page.
        map.put("busiType", type);
        map.put("page", pageNo);
        map.put("rows", rows);
        return getRequest(context, GAddress.getInstance().WORLD_RIGHT_SHOPPING, map, getHeader(), listener);
    }

    public static StringRequest worldArticleScrollList(Context context, String id, Long time, int orientation,
                                                       OnRequestListener listener) {
        Map<String, String> map = generatePagingMap(id, time, orientation);
        // Replaces the default of 10 with 40. The boxed time is unboxed to long when passed on, so
        // a null time throws NullPointerException.
        map.put("pageSize", "40");
        return getRequest(context, GAddress.getInstance().WORLD_ARTICLE_SCROLL, map, getHeader(), listener);
    }

    public static StringRequest cardCaseSearch(Context context, String userName, String organization, String position,
                                               String industry, String email, String mobilePhone, String address, int pageIndex, int pageSize,
                                               OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        // Every text filter follows the same rule: null becomes "". All seven keys are always
        // sent, and an unused filter arrives empty rather than absent.
        map.put("userName", userName == null ? "" : userName);
        map.put("organization", organization == null ? "" : organization);
        map.put("position", position == null ? "" : position);
        map.put("industry", industry == null ? "" : industry);
        map.put("email", email == null ? "" : email);
        map.put("mobilePhone", mobilePhone == null ? "" : mobilePhone);
        map.put("address", address == null ? "" : address);
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "" + pageSize);
        return getRequest(context, GAddress.getInstance().CARD_CASE_SEARCH, map, getHeader(), listener );
    }

    public static StringRequest cardCaseOnline(Context context, double latitude, double longitude, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        // Doubles are turned into text with Java's default formatting, so very small or very large
        // values switch to exponent form. For example, 0.0001 becomes "1.0E-4".
        map.put("latitude", "" + latitude);
        map.put("longitude", "" + longitude);
        return getRequest(context, GAddress.getInstance().CARD_CASE_ONLINE, map, getHeader(), listener );
    }

    public static StringRequest cardCaseOffline(Context context, OnRequestListener listener) {
        // Passes null instead of a map. Adding parameters here means creating a map first.
        return getRequest(context, GAddress.getInstance().CARD_CASE_OFFLINE, null, getHeader(), listener );
    }

    public static StringRequest cardCaseSend(Context context, String cardId, double latitude, double longitude, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("cardId", cardId);
        // Coordinates are formatted the same way as in cardCaseOnline, including exponent form for
        // very small values.
        map.put("latitude", "" + latitude);
        map.put("longitude", "" + longitude);
        return getRequest(context, GAddress.getInstance().CARD_CASE_SEND, map, getHeader(), listener );
    }

    public static StringRequest cardCaseConfirm(Context context, String sendRecordId, String senderId, boolean status, String cardId,
                                                OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("cardId", cardId);
        map.put("sendRecordId", sendRecordId);
        map.put("senderId", senderId);
        // true is sent as "1" and false as "2". No "0" value is ever produced.
        map.put("status", status ? "1" : "2");
        return getRequest(context, GAddress.getInstance().CARD_CASE_CONFIRM, map, getHeader(), listener );
    }

    public static StringRequest  cardCaseReconfirm(Context context, String cardId, String sendRecordId, boolean senderConfirmStatus,
                                                   String receiverId, String receiverConfirmTime, String receiverConfirmStatus,
                                                   String receiverCardId, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("cardId", cardId);
        map.put("sendRecordId", sendRecordId);
        // Uses the same "1"/"2" encoding as cardCaseConfirm. The key is sent exactly as written
        // here.
        map.put("senderConfrimStatus", senderConfirmStatus ? "1" : "2");
        map.put("receiverId", receiverId);
        // receiverConfirmTime and receiverConfirmStatus are strings sent as given, while
        // senderConfirmStatus is encoded from a boolean.
        map.put("receiverConfirmTime", receiverConfirmTime);
        map.put( "receiverConfirmStatus", receiverConfirmStatus);
        map.put("receiverCardId", receiverCardId);
        return getRequest(context, GAddress.getInstance().CARD_CASE_RECONFIRM, map, getHeader(), listener );
    }

    public static StringRequest cardCaseValidCount(Context context, OnRequestListener listener) {
        // Sends no parameters and passes null where a map would go.
        return getRequest(context, GAddress.getInstance().CARD_CASE_VALID_COUNT, null, getHeader(), listener );
    }

    public static StringRequest cardCaseCommentAdd(Context context, String cardId, String pcommentId, String commentType,
                                                   String content, String ext, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        // All five fields are put as given, whereas CommCommentAdd turns empty commentType,
        // content and ext into "".
        map.put("cardId", cardId);
        map.put("pcommentId", pcommentId);
        map.put("commentType", commentType);
        map.put("content", content);
        map.put("ext", ext);
        return getRequest(context, GAddress.getInstance().CARD_CASE_COMMENT_ADD, map, getHeader(), listener );
    }

    public static StringRequest cardCaseCommentList(Context context, String cardId, String id, long time, int orientation,
                                                    OnRequestListener listener) {
        // There is no pageSize override, so comment pages use the default of 10.
        Map<String, String> map = generatePagingMap(id, time, orientation);
        map.put("cardId", cardId);
        return getRequest(context, GAddress.getInstance().CARD_CASE_COMMENT_LIST, map, getHeader(), listener);
    }

    public static StringRequest cardCaseCommentDelete(Context context, String commentId, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        // commentId only.
        map.put("commentId", commentId);
        return getRequest(context, GAddress.getInstance().CARD_CASE_COMMENT_DELETE, map, getHeader(), listener );
    }

    public static StringRequest cardCaseRecharge(Context context, String money, String num, String payPassword, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("money", money);
        map.put("num", num);
        // The pay password is hashed before the map is encrypted, so the server gets an MD5 digest
        // inside the AES ciphertext, never the plain password. Anything put into the map after
        // requestEncrypt runs would be left out of the payload.
        map.put("payPassword", StrUtil.getMD5(payPassword));
        // Only the encrypted map is sent, so money and num reach the server solely inside the
        // ciphertext.
        return getRequest(context, GAddress.getInstance().CARD_CASE_RECHARGE, requestEncrypt(map), getHeader(), listener );
    }

    public static StringRequest cardCaseRechargeList(Context context, OnRequestListener listener) {
        // Sends no parameters and passes null where a map would go.
        return getRequest(context, GAddress.getInstance().CARD_CASE_RECHARGE_LIST, null, getHeader(), listener );
    }

    //---------------------------------------个人认证---------------------------------------
    // 签到列表
    public static StringRequest signList(Context context, int pageNo, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        // pageNo is an int made into text, and no page size is sent.
        map.put("pageNo", "" + pageNo);
        return getRequest(context, GAddress.getInstance().SIGN_LIST, map, getHeader(), listener );
    }

    // 签到
    public static StringRequest sign(Context context, String signRemark, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        // signRemark is put as given.
        map.put("signRemark", signRemark);
        return getRequest(context, GAddress.getInstance().SIGN, map, getHeader(), listener );
    }

    // 签到通讯录好友列表
    public static StringRequest signFriendList(Context context, String phoneList, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        // phoneList is one string.
        map.put("phoneList", phoneList);
        return getRequest(context, GAddress.getInstance().SIGN_FRIEND_LIST, map, getHeader(), listener);
    }

    public static StringRequest personAuthCardGet(Context context, String userId, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        // The get calls send userId, while the set calls send only a value.
        map.put("userId", userId);
        return getRequest(context, GAddress.getInstance().PERSON_AUTH_CARD_GET, map, getHeader(), listener );
    }

    public static StringRequest personAuthCardSet(Context context,  String isSecret, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        // This set call uses the key isSecret, where the album and collect set calls use value.
        map.put("isSecret", isSecret);
        return getRequest(context, GAddress.getInstance().PERSON_AUTH_CARD_SET, map, getHeader(), listener );
    }

    public static StringRequest personAuthAlumbSet(Context context,  String value, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("value", value);
        return getRequest(context, GAddress.getInstance().PERSON_AUTH_ALBUM_SET, map, getHeader(), listener );
    }

    public static StringRequest personAuthAlumbGet(Context context, String userId, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        return getRequest(context, GAddress.getInstance().PERSON_AUTH_ALBUM_GET, map, getHeader(), listener );
    }

    public static StringRequest personAuthCollectSet(Context context,  String value, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("value", value);
        return getRequest(context, GAddress.getInstance().PERSON_AUTH_COLLECT_SET, map, getHeader(), listener );
    }

    public static StringRequest personAuthCollectGet(Context context, String userId, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        return getRequest(context, GAddress.getInstance().PERSON_AUTH_COLLECT_GET, map, getHeader(), listener );
    }

    private static Map<String, String> generatePagingMap(String id, long time, int orientation) {
        // The default page size is 10. Callers that need another size put their own "pageSize"
        // afterwards, which replaces this entry because map keys are unique.
        return generatePagingMap(id, time, orientation, 10);
    }

    private static Map<String, String> generatePagingMap(String id, long time, int orientation,int pageSize) {
        Map<String, String> map = new HashMap<>();
        // id is put as given, null included.
        map.put("id", id);
        // Numbers are sent as decimal strings. For example, time 1500 and orientation 1 become
        // "1500" and "1".
        map.put("time", "" + time);
        map.put("orientation", "" + orientation);
        map.put("pageSize",""+pageSize);
        return map;
    }

    /**
     * Writes into the caller's map and returns that same instance. The id is taken as a long and
     * turned into text, while generatePagingMap takes it as a String.
     */
    private static Map appentPaging(Map map, long id, long time, int orientation) {
        map.put("id", "" + id);
        map.put("time", "" + time);
        map.put("orientation", "" + orientation);
        return map;
    }

    private static Map appentPaging(Map map, long id, long time, int orientation,int pageSize) {
        map.put("id", "" + id);
        map.put("time", "" + time);
        map.put("orientation", "" + orientation);
        map.put("pageSize",pageSize);
        return map;
    }

    private static Map<String, String> requestEncrypt(Map<String, String> map) {
        // "paramList" is the default key the encrypted JSON is sent under.
        return requestEncrypt("paramList", map);
    }

    /**
     * Always returns a new map and leaves the caller's map unchanged. Only the map's JSON form, as
     * it stands at this call, ends up in the payload.
     */
    private static Map<String, String> requestEncrypt(String key, Map<String, String> map) {
        Map<String, String> encryptMap = new HashMap<String, String>();
        // Serializes the whole map to one JSON string and encrypts it with the logged-in user's
        // key. The result holds a single entry, so none of the original fields travel as separate
        // parameters. The cached login and token info are dereferenced with no check, so this can
        // only run once a user is logged in.
        encryptMap.put(key, AESManager.encrypt(JSON.toJSONString(map), GCache.getUserLoginInfo().getTokenInfo().getUserKey()));
        return encryptMap;
    }

    /**
     * 获取产品商城分类列表
     *
     * @param parentId
     * @param page
     * @param rows
     * @param listener
     */
    public static void getGmallBusinessList(String parentId, String page, String rows,
                                            OnGmallRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("parentId", parentId);
        map.put("page", page);
        map.put("rows", rows);
        // Returns nothing. The outcome reaches the caller only through the listener, and no
        // request object is handed back to cancel or queue.
        getGamllRequest(GAddress.getInstance().GMALL_CATEGORY_URL, map, listener);
    }

    public static StringRequest getProductCategoryList(String suppliersId, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("suppliersId", suppliersId);
        // This and the other methods without a Context parameter use the inherited mContext, so
        // they depend on it being set before they are called.
        return getRequest(mContext, GAddress.getInstance().PRODUCT_CATEGORY_LIST_URL, map, getHeader(), listener);
    }

    public static StringRequest supplierOrderAdd(ProductOrderUp pou,OnRequestListener listener){
        Map<String, String> map = new HashMap<>();
        // Uses the same "paramList" key as requestEncrypt, but the order goes out as plain JSON,
        // not encrypted.
        map.put("paramList", JSON.toJSONString(pou));
        return getRequest(mContext, GAddress.getInstance().SUPPLIERS_ORDER_ADD, map, getHeader(), listener);
    }

    /**
     * 获取产品商城首页
     *
     * @param userId
     * @param pageSize
     * @param busiType
     * @param listener
     */
    public static void getGmallProductList(String userId, String pageSize, String busiType,
                                           OnGmallRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        // userId, pageSize and busiType go as given strings.
        map.put("userId", userId);
        map.put("pageSize", pageSize);
        map.put("busiType", busiType);
        getGamllRequest(GAddress.getInstance().GMALL_PRODUCT_URL, map, listener);
    }

    public static StringRequest getProductList2(String suppliersId, String goodsCategoryId, String goodsName,
                                                String orderBy, String status, int pageNo, int pageSize, OnRequestListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("suppliersId", suppliersId);
        // Optional filters are added only when they are non-null and non-empty. suppliersId,
        // pageNo and pageSize are always sent, and suppliersId is sent even when null.
        if (!TextUtils.isEmpty(goodsCategoryId)) {
            map.put("goodsCategoryId", goodsCategoryId);
        }
        if (!TextUtils.isEmpty(goodsName)) {
            map.put("goodsName", goodsName);
        }
        if (!TextUtils.isEmpty(orderBy)) {
            map.put("orderBy", orderBy);
        }
        if (!TextUtils.isEmpty(status)) {
            map.put("status", status);
        }
        map.put("pageNo", "" + pageNo);
        map.put("pageSize", "" + pageSize);
        return getRequest(mContext, GAddress.getInstance().PRODUCT_LIST_URL, map, getHeader(), listener);
    }


    //---------------------------------------动态/图文、点赞/评论---------------------------------------
    /**
     * 点赞/点亮
     * praiseType 点赞类型 1点赞 2点亮
     * modualId 模块ID
     */
    public static StringRequest pityAdd(String modualId,OnRequestListener onRequestListener) {
        // "2" selects 点亮, while the one-argument praiseAdd uses "1" for 点赞. Both lead to the
        // three-argument overload.
        String praiseType = "2";
        return praiseAdd(praiseType,modualId,onRequestListener);
    }

    public static StringRequest praiseAdd(String modualId,OnRequestListener onRequestListener) {
        // "1" selects 点赞.
        String praiseType = "1";
        return praiseAdd(praiseType,modualId,onRequestListener);
    }

    public static StringRequest praiseAdd(String praiseType, String modualId, OnRequestListener onRequestListener) {
        // praiseType and modualId go as given.
        Map<String, String> params = new HashMap<>();
        params.put("praiseType", praiseType);
        params.put("modualId", modualId);
        // Requests built through doRequest take no Context or header argument here, unlike the
        // getRequest calls above.
        return doRequest(GAddress.getInstance().PRAISE_ADD, params, onRequestListener);
    }

    /**
     * 取消点赞/点亮
     * praiseType 点赞类型 1点赞 2点亮
     * modualId 模块ID
     */
    public static StringRequest pityDelete(String modualId,OnRequestListener onRequestListener) {
        // Uses the same type values as pityAdd: "2" here and "1" in the one-argument praiseDelete.
        String praiseType = "2";
        return praiseDelete(praiseType,modualId,onRequestListener);
    }

    public static StringRequest praiseDelete(String modualId,OnRequestListener onRequestListener) {
        // "1", as in praiseAdd.
        String praiseType = "1";
        return praiseDelete(praiseType,modualId,onRequestListener);
    }

    public static StringRequest praiseDelete(String praiseType, String modualId, OnRequestListener onRequestListener) {
        Map<String, String> params = new HashMap<>();
        params.put("praiseType", praiseType);
        params.put("modualId", modualId);
        return doRequest(GAddress.getInstance().PRAISE_DELETE, params, onRequestListener);
    }

    /**
     * 评论
     * modualType 模块类型
     * modualId 模块ID
     * content 评论内容
     * commentType 评论类型 0--表示主评论 1--表示子评论
     * ext 扩展信息
     * pcommentId 父评论ID
     */
    public static StringRequest publishReplyComment(String modualId, String content, OnRequestListener onRequestListener) {
        // Replies always use module type "9" and comment type "1", the sub-comment value listed
        // above.
        String modualType = "9";
        String commentType = "1";
        // Passing null for pcommentId means publishComment leaves that key out entirely.
        return publishComment(modualType,modualId,commentType,content,null,null,onRequestListener);
    }

    public static StringRequest publishReplyComment(String modualId,
                                                         String content,
                                                         String pcommentId,
                                                         OnRequestListener onRequestListener) {
        // Same fixed types as the two-argument overload.
        String modualType = "9";
        String commentType = "1";
        return publishComment(modualType,modualId,commentType,content,null,pcommentId,onRequestListener);
    }


    public static  StringRequest publishComment(String modualType,
                                                     String modualId,
                                                     String commentType,
                                                     String content,
                                                     String ext,
                                                     String pcommentId,
                                                     OnRequestListener onRequestListener) {
        Map<String,String> params=new HashMap<>();
        params.put("modualType",modualType);
        params.put("modualId",modualId);
        params.put("content",content);
        // Only commentType, ext and pcommentId are skipped when null or empty. modualType,
        // modualId and content are always put, even when null.
        if (!TextUtils.isEmpty(commentType)){
            params.put("commentType",commentType);
        }
        if (!TextUtils.isEmpty(ext)){
            params.put("ext",ext);
        }
        if (!TextUtils.isEmpty(pcommentId)){
            params.put("pcommentId",pcommentId);
        }
        return  doRequest(GAddress.getInstance().COMMENT_ADD,params,onRequestListener);
    }

    public static StringRequest publishComment(String modualType,
                                                     String modualId,
                                                     String commentType,
                                                     String content,
                                                     String ext,
                                                     OnRequestListener onRequestListener) {
        // Passes null for pcommentId, so that key is left out.
        return publishComment(modualType,modualId,commentType,content,ext,null,onRequestListener);
    }


    public static StringRequest queryComments(String modualType,
                                                   String modualId,
                                                   PagingModule pagingModule,
                                                   OnRequestListener onRequestListener) {
        Map<String, String> params = new HashMap<>();
        params.put("modualType", modualType);
        params.put("modualId", modualId);
        params.put("id", pagingModule.getId());
        params.put("time", pagingModule.getTime() + "");
        params.put("orientation", pagingModule.getOrientation() + "");
        // Page size comes from GConstant.LOAD_COUNT, not from the default of 10 in
        // generatePagingMap. pagingModule must not be null because its getters are called without
        // a check.
        params.put("pageSize", GConstant.LOAD_COUNT + "");
        return doRequest(GAddress.getInstance().COMMENT_QUERY, params, onRequestListener);
    }

    /**
     * 储存Emoji
     * url 图片url
     */
    public static StringRequest emojiAdd(String url, OnRequestListener onRequestListener) {
        // url is the only field.
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        return doRequest(GAddress.getInstance().CHAT_EMOJI_ADD, params, onRequestListener);
    }

    /**
     * 获取Emoji
     */
    public static StringRequest getEmoji(OnRequestListener onRequestListener) {
        // Empty map.
        Map<String, String> params = new HashMap<>();
        return doRequest(GAddress.getInstance().CHAT_GET_EMOJI, params, onRequestListener);
    }

    /**
     * 删除Emoji
     * id Emoji主键
     */
    public static StringRequest emojiDelete(String id, OnRequestListener onRequestListener) {
        Map<String, String> params = new HashMap<>();
        // id is the only field.
        params.put("id", id);
        return doRequest(GAddress.getInstance().CHAT_DELETE_EMOJI, params, onRequestListener);
    }

}
