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
import com.zennorix.utils.DLog;
import com.zennorix.utils.FastJsonUtil;
import com.zennorix.utils.StrUtil;
import com.zennorix.utils.UserInfoUtil;

import java.util.HashMap;
import java.util.Map;

public class GRequest extends GBaseRequest {
    static class DataBean{
        public String field;
        public String value;
        public String key;
        public String password;
        public String tel;
        public String authcode;
        public String nickName;
    }

    @NonNull
    private static Map<String, String> getHeader() {
        Map<String, String> header = new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return header;
    }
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

        Map<String, String> map=new HashMap<>();
        String auth = "{\"appCode\":"+appCode+",\"userId\":"+userId+"}";
        auth = RSAManager.initPublicKey(context, "im_rsa_public_key.pem").encrypt(auth);
        map.put("auth",auth);
        return getRequest(context, GAddress.getInstance().INIT_IM_TOKEN,map,onRequestListener);
    }

    /***
     * 获取 ImToken
     * @param context
     * @param accessToken
     * @param onRequestListener
     */
    public static StringRequest getAuthToken(Context context,String accessToken, OnRequestListener onRequestListener){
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
        return getRequest(context,GAddress.getInstance().GET_IMAGE_UPLOAD_TOKEN + "?accessToken=" + UserInfoUtil.getAccessToken(),getHeader(),onRequestListener);
    }

    /**
     * 跟新token
     * @param context 上下文
     * @param request 已有请求的对象
     */
    public static StringRequest refreshAccessToken(final Context context, final StringRequest request) {
        Map<String,String> map=new HashMap<>();
        map.put("refreshToken",GCache.getUserLoginInfo().getTokenInfo().getRefreshToken());
        return getRequest(context,GAddress.getInstance().REFRESH_ACCESSTOKEN,map,new OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                TokenInfo tokenInfo= JSON.parseObject(result.getData(),TokenInfo.class);
                GCache.updateToken(tokenInfo);
                //加入请求队列
                getRequestQueue().add(request);
            }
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
        Map<String,String> map=new HashMap<>();
        String tempStr="{\"a\":\""+tel+"\"}";
        map.put("tel", RSAManager.initPublicKey(context,"public_key.key").encrypt(tempStr));
        map.put("type",type);
        Map<String,String> header=new HashMap<>();
        if(!type.equals("REGISTER") && !type.equals("FINDPASSWORD") ){
            //注册与找回密码以外的接口 直接从缓存获取 accessToken
            header.put("accessToken",GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        }
        return getRequest(context,GAddress.getInstance().GET_VERIFY_CODE,map,header,onRequestListener);
    }

    /**
     * 获取验证码
     * @param tel  电话号码
     * @param type  获取验证码的类型   REGISTER  LOGIN 等等    根据不同类型来调用 接口
     * @param onRequestListener 监听
     */
    public static StringRequest getVerifyCode(Context context,String accessToken,String tel,String type, OnRequestListener onRequestListener) {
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
        String tempStr="{\"a\":\""+userName+"\",\"b\":\""+ StrUtil.getMD5(password)+"\"}";
        tempStr=RSAManager.initPublicKey(context,"public_key.key").encrypt(tempStr);
        Map<String,String> map=new HashMap<>();
        map.put("paramList",tempStr);
        return getRequest(context,GAddress.getInstance().LOGIN,map,onRequestListener);
    }

    /**
     * 登录成功后查询后台关联数据
     */
    public static StringRequest getLoginAssociateData(Context context,String accessToken,OnRequestListener onRequestListener) {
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
        String tempStr="{\"a\":\""+userName+"\",\"c\":\""+nickName+"\",\"b\":\""+ StrUtil.getMD5(password)+"\",\"d\":\""+authcode+"\"}";
        tempStr=RSAManager.initPublicKey(context,"public_key.key").encrypt(tempStr);
        Map<String,String> map=new HashMap<>();
        map.put("paramList",tempStr);
        map.put("ext",ext);
        return getRequest(context,GAddress.getInstance().REGISTER,map,onRequestListener);
    }


    /**
     * 定制系统信息
     * @param context
     * @param onRequestListener
     */
    public static StringRequest userCustomSysConfig(Context context,OnRequestListener onRequestListener) {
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

        Map<String ,String > map =new HashMap<>();
        map.put("a",tel);
        map.put("b", StrUtil.getMD5(password));
        map.put("d", authcode);
        String correctResultStr = com.alibaba.fastjson.JSON.toJSONString(map);
        correctResultStr = RSAManager.initPublicKey(context,"public_key.key").encrypt(correctResultStr);

        Map<String ,String > map2 =new HashMap<>();
        map2.put("paramList",correctResultStr);
        return getRequest(context,GAddress.getInstance().FORGETPASSWORD,map2,onRequestListener);

    }
    public static StringRequest alterPassword(Context context,String password,String tel,String authcode,String secretkey,String encrypt,OnRequestListener onRequestListener) {

        Map<String,String>  map = null;
        Map<String,String> header = null;
        try {
            DataBean databean = new DataBean();
            databean.password =  StrUtil.getMD5(password);
            databean.tel =  tel;
            databean.authcode =  authcode;
            String tempStr= FastJsonUtil.bean2Json(databean);
            tempStr= AESManager.encrypt(tempStr,secretkey);
             map = new HashMap<>();
            map.put("paramList",tempStr);
             header = new HashMap<>();
            header.put("accessToken",encrypt);
        } catch (Exception e) {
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
        return getRequest(context,GAddress.getInstance().GET_MY_IDENTITY_INFO,null,header,onRequestListener);
    }

    /**
     * 检查更新
     * @param onRequestListener
     */
    public static StringRequest checkUpdate(Context context,OnRequestListener onRequestListener) {
        Map<String,String> map=new HashMap<>();
        String type="";
        if (GAddress.DEFAULT_API_SERVER_IP.equals(GAddress.PRO_API_SERVER_IP)){
            type="android_live";
        } else if (GAddress.DEFAULT_API_SERVER_IP.equals(GAddress.TEST_API_SERVER_IP)){
            type="android_test";
        }else if (GAddress.DEFAULT_API_SERVER_IP.equals(GAddress.DEV_API_SERVER_IP)){
            type="android_dev";
        }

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
        Map<String,String>  map = new HashMap<>();
        map.put("friendId",friendId);
        map.put("item",item);
        map.put("moduleNumber",moduleNumber);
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
        Map<String,String>  map = new HashMap<>();
        map.put("otherUid",otherUid);
        Map<String,String> header=new HashMap<>();
        header.put("accessToken",GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_ROOM_GETINFO:"+GAddress.getInstance().SECRET_ROOM_GETINFO);
        return getRequest(context,GAddress.getInstance().SECRET_ROOM_GETINFO,map,header,onRequestListener);
    }

    /**
     * 查询秘密关系状态
     * @param otherUid
     * @param onRequestListener
     */
    public static  StringRequest SecretGetStatus(Context context,String otherUid,OnRequestListener onRequestListener) {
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
        if(!TextUtils.isEmpty(voice)) {
            map.put("voice", voice);
        }
        map.put("content",content);
        map.put("imgs",imgs);
        map.put("toId",toId);
        map.put("modelType",String.valueOf(modelType));
        map.put("ques",ques);
        map.put("answ",answ);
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
        Map<String,String>  map = new HashMap<>();
        map.put("toUserId",toUserId);
        Map<String,String> header=new HashMap<>();
        header.put("accessToken",GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        DLog.e("SECRET_APPLY_OPEN:"+GAddress.getInstance().SECRET_APPLY_OPEN);
        return getRequest(context,GAddress.getInstance().SECRET_APPLY_OPEN,map,header,onRequestListener);
    }




}
