package com.zennorix.app;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.StringRequest;
import com.zennorix.base.GBaseRequest;
import com.zennorix.secret.AESManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Static factories that each build a Volley StringRequest through GBaseRequest.getRequest. Each
 * factory puts request fields in one map and, in most calls, the access token in a separate header
 * map. Callers get the request back and are responsible for queueing it.
 */
public class GRequest extends GBaseRequest {
	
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
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().UPDATE_GROUP_CHAT_INFO, map, header, onRequestListener);
		return stringRequest;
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
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().BAN_EMOJI, map, header, onRequestListener);
		return stringRequest;
	}
	
	/**
	 * 撤消禁用表情
	 */
	public static StringRequest cancelBanEmoji(Context context, String accessToken, long corwdId, final OnRequestListener onRequestListener){
		Map<String, String> header=new HashMap<String, String>();
		header.put("accessToken", accessToken);
		Map<String, String> map=new HashMap<String, String>();
		map.put("crowdId", String.valueOf(corwdId));
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().CANCEL_BAN_EMOJI, map, header, onRequestListener);
		return stringRequest;
	}
	
	/**
	 * 群禁言
	 */
	public static StringRequest banSpeak(Context context, String accessToken, long corwdId, final OnRequestListener onRequestListener){
		Map<String, String> header=new HashMap<String, String>();
		header.put("accessToken", accessToken);
		Map<String, String> map=new HashMap<String, String>();
		map.put("crowdId", String.valueOf(corwdId));
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().BAN_SPEAK, map, header, onRequestListener);
		return stringRequest;
	}
	
	/**
	 * 撤消群禁言
	 */
	public static StringRequest cancelBanSpeak(Context context, String accessToken, long corwdId, final OnRequestListener onRequestListener){
		Map<String, String> header=new HashMap<String, String>();
		header.put("accessToken", accessToken);
		Map<String, String> map=new HashMap<String, String>();
		map.put("crowdId", String.valueOf(corwdId));
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().CANCEL_BAN_SPEAK, map, header, onRequestListener);
		return stringRequest;
	}
	
	
	/**
	 * 群踢人
	 */
	public static StringRequest removeGroupMember(Context context, String accessToken, String crowdId, String userId, final OnRequestListener onRequestListener){
		Map<String, String> header=new HashMap<String, String>();
		header.put("accessToken", accessToken);
		Map<String, String> map=new HashMap<String, String>();
		map.put("crowdId", crowdId);
		map.put("userId", userId);
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().REMOVE_GROUP_MEMBER, map, header, onRequestListener);
		return stringRequest;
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
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().SEARCH_GROUP, map, header, onRequestListener);
		return stringRequest;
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
		map.put("crowdId", crowdId);
		map.put("remark", remark);
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().APPLY_JOIN_GROUP, map, header, onRequestListener);
		return stringRequest;
	}
	
	/**
	 * 获取群聊公告列表
	 */
	public static StringRequest getGroupNoticeList(Context context, String accessToken, long crowdId, int begin, int length, final OnRequestListener onRequestListener){
		Map<String, String> header=new HashMap<String, String>();
		header.put("accessToken", accessToken);
		Map<String, String> map=new HashMap<String, String>();
		map.put("crowdId", String.valueOf(crowdId));
		map.put("begin", String.valueOf(begin));
		map.put("length", String.valueOf(length));
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().GET_GROUP_NOTICE_LIST, map, header, onRequestListener);
		return stringRequest;
	}
	
	/**
	 * 添加群通告
	 * crowdId：群聊id;title:标题;content:内容;
	 */
	public static StringRequest addGroupNotice(Context context, String accessToken, String crowdId, String title, String content, final OnRequestListener onRequestListener){
		Map<String, String> header=new HashMap<String, String>();
		header.put("accessToken", accessToken);
		Map<String, String> map=new HashMap<String, String>();
		map.put("crowdId", crowdId);
		map.put("title", title);
		map.put("content", content);
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().ADD_GROUP_NOTICE, map, header, onRequestListener);
		return stringRequest;
	}
	
	/**
	 * 通过群主加入群聊的申请
	 * @param applyId 申请的id
	 */
	public static StringRequest agreeJoinGroupApply(Context context, String accessToken, String applyId, final OnRequestListener onRequestListener){
		Map<String, String> header=new HashMap<String, String>();
		header.put("accessToken", accessToken);
		Map<String, String> map=new HashMap<String, String>();
		map.put("applyId", applyId);
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().AGREE_JOIN_GROUP, map, header, onRequestListener);
		return stringRequest;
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
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().REFUSE_JOIN_GROUP, map, header, onRequestListener);
		return stringRequest;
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
		map.put("crowdNoticeId", crowdNoticeId);
		map.put("title", title);
		map.put("content", content);
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().UPDATE_GROUP_NOTICE, map, header, onRequestListener);
		return stringRequest;
	}
	
	/** 自定义群分组 添加 */
	public static StringRequest groupsAdd(Context context, String name, String crowdIds, final OnRequestListener onRequestListener){
		Map<String, String> map=new HashMap<String, String>();
		map.put("name", name);
		map.put("crowdIds", crowdIds);
		// crowdIds is passed through as one string; any splitting of the ids is left to the
		// server.
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().GROUPS_ADD, map, getHeader(), onRequestListener);
		return stringRequest;
	}
	
	/** 自定义群分组 重命名 */
	public static StringRequest groupsUpdate(Context context, String groupsId, String name, final OnRequestListener onRequestListener){
		Map<String, String> map=new HashMap<String, String>();
		// The argument groupsId is sent under the key "groupId".
		map.put("groupId", groupsId);
		map.put("name", name);
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().GROUPS_UPDATE, map, getHeader(), onRequestListener);
		return stringRequest;
	}
	
	/** 自定义群分组 删除 */
	public static StringRequest groupsDelete(Context context, String groupsId, final OnRequestListener onRequestListener){
		Map<String, String> map=new HashMap<String, String>();
		map.put("groupId", groupsId);
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().GROUPS_DELETE, map, getHeader(), onRequestListener);
		return stringRequest;
	}
	
	/** 自定义群分组 在分组下添加群 */
	public static StringRequest groupsAddGroup(Context context, String crowdIds, String groupsId, final OnRequestListener onRequestListener){
		Map<String, String> map=new HashMap<String, String>();
		map.put("crowdIds", crowdIds);
		map.put("groupId", groupsId);
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().GROUPS_ADD_GROUP, map, getHeader(), onRequestListener);
		return stringRequest;
	}
	
	/** 自定义群分组 在分组下删除群 */
	public static StringRequest groupsDeleteGroup(Context context, String crowdId, String groupsId, final OnRequestListener onRequestListener){
		Map<String, String> map=new HashMap<String, String>();
		map.put("crowdId", crowdId);
		map.put("groupId", groupsId);
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().GROUPS_REMOVE_GROUP, map, getHeader(), onRequestListener);
		return stringRequest;
	}
	
	/** 自定义群分组 获取 */
	public static StringRequest groupListWithGroups(Context context, final OnRequestListener onRequestListener){
		// There are no request parameters, so null is passed instead of an empty map.
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().GROUP_LIST_WITH_GROUPS, null, getHeader(), onRequestListener);
		return stringRequest;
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
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().IM_OFFLINE_PUSH_DATA, map, onRequestListener);
		return stringRequest;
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
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().IM_TYPE_OFFLINE_PUSH_DATA, map, onRequestListener);
		return stringRequest;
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
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().IM_UPDATE_OFFLINE_PUSH_DATA, map, onRequestListener);
		return stringRequest;
	}
	
	/**
	 * 创建群聊通知助理
	 */
	public static StringRequest createGroupChatAssistant(Context context, String accessToken, long assistantId, long crowdId, String powerList,final OnRequestListener onRequestListener){
		Map<String, String> header=new HashMap<String, String>();
		header.put("accessToken", accessToken);
		Map<String, String> map=new HashMap<String, String>();
		map.put("assistantId", String.valueOf(assistantId));
		map.put("crowdId", String.valueOf(crowdId));
		// powerList is forwarded as given, with no null check.
		map.put("powerList", powerList);
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().CREATE_GROUP_ASSISTANT, map, header, onRequestListener);
		return stringRequest;
	}
	
	/**
	 * 取消群聊通知助理
	 */
	public static StringRequest removeGroupChatAssistant(Context context, String accessToken, long crowdId,final OnRequestListener onRequestListener){
		Map<String, String> header=new HashMap<String, String>();
		header.put("accessToken", accessToken);
		Map<String, String> map=new HashMap<String, String>();
		map.put("crowdId", String.valueOf(crowdId));
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().REMOVE_GROUP_ASSISTANT, map, header, onRequestListener);
		return stringRequest;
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
        StringRequest stringRequest = getRequest(context, GAddress.getInstance().IM_SET_NODISTURB, map, header,
                onRequestListener);
		return stringRequest;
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
        StringRequest stringRequest = getRequest(context, GAddress.getInstance().IM_SET_UNNODISTURB, map, header,
				onRequestListener);
		return stringRequest;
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
        StringRequest stringRequest = getRequest(context, GAddress.getInstance().IM_GET_NODISTURE, map, header,
				onRequestListener);
		return stringRequest;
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
		StringRequest stringRequest=getRequest(context,GAddress.getInstance().SEARCH_USER_BY_CONDITION,  map,header,onRequestListener);
		return stringRequest;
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
		map.put("radius", radius==null?"":radius);
		// The key is spelled "dispalyMode". Changing the spelling changes the parameter name the
		// server receives.
		map.put("dispalyMode", displayMode==null?"":displayMode);
		map.put("pageIndex", pageIndex+"");
		// The page size is fixed at 10 for nearby search.
		map.put("pageSize", "10");
		Map<String, String> header=new HashMap<String, String>();
		header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
		StringRequest stringRequest=getRequest(context,GAddress.getInstance().SEARCH_USER_BY_NEARBY,  map,header,onRequestListener);
		return stringRequest;
	}
	
	/**
	 * 清理用户的当前位置信息
	 */
	public static StringRequest clearLocationInfo(Context context, final OnRequestListener onRequestListener)
	{
		Map<String, String> header = new HashMap<String, String>();
		// This call has no parameters; the token header alone identifies the user.
		header.put("accessToken", GCache.getUserLoginInfo().getTokenInfo().getAccessToken());
		StringRequest stringRequest = getRequest(context, GAddress.getInstance().SEARCH_CLEAR_LOCATION_INFO,  null,header,onRequestListener);
		return stringRequest;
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
		
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().ADD_ATTENTION, map, header, onRequestListener);
		return stringRequest;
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
		
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().CANCEL_ATTENTION, map, header, onRequestListener);
		return stringRequest;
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
		map.put("attachs", attachs);
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().USER_REPORT, map, header, onRequestListener);
		return stringRequest;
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
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().NEXUS_ASSISTANT_INTELL_RECOMMEND, map, header, onRequestListener);
		return stringRequest;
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
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().NEXUS_ASSISTANT_CONTACT_FRIENDS, map, header, onRequestListener);
		return stringRequest;
	}
	
	/** 获取 */
	public static StringRequest personAuthArticleGet(Context context, String userId, final OnRequestListener listener){
		Map<String, String> map=new HashMap<String, String>();
		map.put("userId", userId);
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().PERSON_AUTH_ARTICLE_GET, map, getHeader(), listener);
		return stringRequest;
	}
	
	/**设置 */
	public static StringRequest personAuthArticleSet(Context context, String value, final OnRequestListener listener){
		Map<String, String> map=new HashMap<String, String>();
		map.put("value", value);
		StringRequest stringRequest=getRequest(context, GAddress.getInstance().PERSON_AUTH_ARTICLE_SET, map, getHeader(), listener);
		return stringRequest;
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
        StringRequest stringRequest=getRequest(context, GAddress.getInstance().CARD_CASE_CREATE, map, getHeader(), listener);
        return stringRequest;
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
        StringRequest stringRequest=getRequest(context, GAddress.getInstance().CARD_CASE_UPDATE, map, getHeader(), listener);
        return stringRequest;
    }
	/** 删除名片夹 */
	public static StringRequest cardCaseDelete(Context context, String cardId, final OnRequestListener listener){
    	Map<String, String> map=new HashMap<String, String>();
    	map.put("cardId", cardId);
        StringRequest stringRequest=getRequest(context, GAddress.getInstance().CARD_CASE_DELETE, map, getHeader(), listener);
        return stringRequest;
    }
	/** 删除获取过来的名片夹 */
	public static StringRequest cardCaseDeleteOther(Context context, String userId, String cardId, String orientation, final OnRequestListener listener){
    	Map<String, String> map=new HashMap<String, String>();
    	// userId and cardId are sent as otherUserId and otherCardId. They identify the other
    	// user's card, not the caller's.
    	map.put("otherUserId", userId);
    	map.put("otherCardId", cardId);
    	map.put("orientation", orientation);//方向01发出02获取
        StringRequest stringRequest=getRequest(context, GAddress.getInstance().CARD_CASE_DELETE_OTHER, map, getHeader(), listener);
        return stringRequest;
    }
	/** 获取我的名片夹列表 */
	public static StringRequest cardCaseListMine(Context context, final OnRequestListener listener){
        // The list call has no parameters; the header from getHeader() alone identifies the user.
        StringRequest stringRequest=getRequest(context, GAddress.getInstance().CARD_CASE_LIST_MINE, null, getHeader(), listener);
        return stringRequest;
    }
	
	
}
