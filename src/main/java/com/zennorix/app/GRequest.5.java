package com.zennorix.app;

import android.content.Context;
import com.android.volley.toolbox.StringRequest;
import com.zennorix.base.GBaseRequest;
import com.zennorix.utils.StrUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 向服务器传参，提供所有的请求方法
 *
 */
public class GRequest extends GBaseRequest {

    /**   角色相册  */
    public static StringRequest addPhotoToLib(final Context context, final String roleType, final String imgsJson, final OnRequestListener onRequestListener) {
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
        map.put("roleType",toRoleType);
        Map<String,String> header =new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());

        return getRequest(context, GAddress.getInstance().ALBUM_PHOTO_MOVE_TO, map,header, onRequestListener);
    }

    /**  删除角色相册的照片  */
    public static StringRequest deletePictureInLib(final Context context, final String photoIds, final OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("photoIds",photoIds);
        Map<String,String> header =new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ALBUM_PHOTO_DELETE, map,header, onRequestListener);
    }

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
        map.put("txt",commentId);
        return getRequest(context, GAddress.getInstance().photosForComment, map,onRequestListener);
    }



    /**获取assets文件的列表 */
    public static StringRequest listFromAssets(final Context context,  final OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        return getRequest(context, GAddress.getInstance().listFromAssets, map,onRequestListener);
    }




    /**消息接受，阅读*/
    public static StringRequest haveRead(final Context context,final String messageId, final OnRequestListener onRequestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("type",messageId);
        return getRequest(context, GAddress.getInstance().haveRead, map,onRequestListener);
    }

/**绑定支付账号*/

    public static StringRequest bindingPayment(final Context context, final String type, final String account, final String toName,final String pwd,  final OnRequestListener onRequestListener) {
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
        map.put("faculty", profession);
        map.put("schoolName", schoolName);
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
        map.put("nothing", " ");

        Map<String,String> header =new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().ADDRESS_LIST, map,header, onRequestListener);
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
        map.put("friendModuleNumber", userModuleNumber);
        map.put("friendId", friendId);
        map.put("applyDesc", applyDesc);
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
        map.put("description", signature);

        map.put("moduleNumber", moduleNumber);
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
        return orderAdd(context, "", "", "", "01", "", "", "", "", "", money, payType, onRequestListener);
    }

    /**
     * 充值g币
     * ---> orderAdd
     * @param money 充值数目
     * @param payType
     */
    public static StringRequest rechargeGcoin(final Context context, final String money, final String payType, final OnRequestListener onRequestListener) {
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
        map.put("userCardId",""+userCardId);
        map.put("payPassword", StrUtil.getMD5(payPassword));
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
        map.put("remark","");
        map.put("toUserId",toUserId);
        map.put("money",money);
        map.put("payPassword", StrUtil.getMD5(payPassword));
        map=requestEncrypt(map);

        Map<String,String> header =new HashMap<>();
        header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
        return getRequest(context, GAddress.getInstance().TRANSFER, map,header, onRequestListener);
    }

}
