/*
 * Builds the table of server endpoints for the app. Per-environment host and port settings feed
 * public DEFAULT fields, which yield two static roots: the API root ending in gone/api/, and the
 * IM root at the server's top level. Each instance field joins one of these roots to a fixed path
 * when the object is constructed, so a GAddress object is a snapshot of the roots at that time;
 * some groups hold complete literal URLs instead. getInstance shares one object, and init
 * recomputes both roots from the current DEFAULT fields and replaces that object. Push host and
 * port are read live from the DEFAULT fields.
 */
package com.zennorix.app;

/**
 * There is no explicit constructor, so the implicit public one runs the field initializers in
 * order. Any object built with new GAddress() fixes its URL strings from ROOTURL and
 * IM_SERVER_API_ROOTURL as they stand at that moment.
 */
public class GAddress {

	/**
	 * The shared object handed out by getInstance. It is created lazily on the first call and
	 * swapped for a fresh object by init, so a reference kept from before init still carries the
	 * old roots.
	 */
	private static GAddress instance;

	/**
	 * Candidate push hosts, one per environment. Only the production one is copied into
	 * DEFAULT_PUSH_SERVER_IP, so the other two take effect only if code assigns them into the
	 * DEFAULT fields.
	 */
	public static String DEV_PUSH_SERVER_IP = "172.16.1.154";
	/**
	 * The test push host is the same literal as TEST_API_SERVER_IP and the image-token host below.
	 */
	public static String TEST_PUSH_SERVER_IP = "203.0.113.20";
	public static String PRO_PUSH_SERVER_IP = "203.0.113.30";

	/**
	 * Push ports pair with the hosts above by environment; dev and test share one port number,
	 * while production uses 8990.
	 */
	public static int DEV_PUSH_SERVER_PORT = 8989;
	public static int TEST_PUSH_SERVER_PORT = 8989;
	public static int PRO_PUSH_SERVER_PORT = 8990;

	/**
	 * Candidate API hosts. The chosen one becomes part of every ROOTURL and IM_SERVER_API_ROOTURL
	 * address, so it decides where nearly every request built in this class goes.
	 */
	public static String DEV_API_SERVER_IP = "172.16.1.252";
	public static String TEST_API_SERVER_IP = "203.0.113.20";
	public static String PRO_API_SERVER_IP = "203.0.113.40";

	/**
	 * API ports differ per environment (81, 8081, 8088), so a host must be switched together with
	 * its matching port or the resulting root points at the wrong service.
	 */
	public static int DEV_API_SERVER_PORT = 81;
	public static int TEST_API_SERVER_PORT = 8081;
	public static int PRO_API_SERVER_PORT = 8088;

	/**
	 * The DEFAULT fields are public and not final. They start out as the production values, and
	 * getApiServerAddress and the push getters read whatever they hold at the moment they are
	 * called.
	 */
	public static String DEFAULT_PUSH_SERVER_IP = PRO_PUSH_SERVER_IP;
	/**
	 * This port default is read directly by getPushServerPort and getPushServerAddress and never
	 * passes through ROOTURL.
	 */
	public static int DEFAULT_PUSH_SERVER_PORT = PRO_PUSH_SERVER_PORT;
	/**
	 * ROOTURL is built from this host and port pair, so changing the pair alone leaves every URL
	 * field unchanged until init runs.
	 */
	public static String DEFAULT_API_SERVER_IP = PRO_API_SERVER_IP;
	public static int DEFAULT_API_SERVER_PORT = PRO_API_SERVER_PORT;

	/**
	 * Full base URLs fixed at compile time and not derived from the DEFAULT fields, so init has no
	 * effect on them. The supply-chain and product URLs further down repeat the production prefix
	 * as literals rather than referring to this constant.
	 */
	public static final String TEST_HOST_IP = "http://172.16.1.41:8180/gone-myapp-web/";
	public static final String PRO_HOST_IP = "http://203.0.113.10:9099/myapp/web/";

	private static String ROOTURL = getApiServerAddress();
	/**
	 * Same host and port as ROOTURL, but rooted at the server's top level without the gone/api/
	 * segment. The IM endpoints further down build on this root instead.
	 */
	private static String IM_SERVER_API_ROOTURL = getImApiServerAddress();
	

	/**
	 * Host and port for the image upload token service, kept apart from the DEFAULT fields. The
	 * port is held as text rather than an int, and init never touches either value.
	 */
	private static  String PRO_IMAGE_UPLOAD_TOKEN_IP = "203.0.113.20";
	private static String PRO_IMAGE_UPLOAD_TOKEN_PORT = "8081";

	// 商城专用地址
	public static String GET_GMALL_WEBSITE = "http://www.store.example/shop/G/normal/index.jsp?storeId=";

	// 商城测试地址
	private String TEST_GMALL_OA = "http://172.16.30.195:8080/";
	/**
	 * Test store root, kept beside the production pair below. The store URLs in this class carry
	 * their own literal roots and are not built from these fields.
	 */
	private String TEST_GMALL_WWW = "http://172.16.30.195:8088/";

	// 商城正式地址
	private String PRO_GMALL_OA = "http://oa.store.example/";
	private String PRO_GMALL_WWW = "http://www.store.example/";

	// 软件助手地址
	public String SOFTWARE_ASSISTANT = "http://"+ DEFAULT_API_SERVER_IP+ ":"
	+ (DEFAULT_API_SERVER_PORT) + "/usersoft/softnews/index.html";

	// token
	public String REFRESH_ACCESSTOKEN = ROOTURL + "account/token/refreshToken";

    //数据字典接口
    public String GMALL_ALL_CONFIG = ROOTURL + "account/sysParamConfig/loadAllConfig";

    // 获取图片上传token
    public String GET_IMAGE_UPLOAD_TOKEN = ROOTURL + "other/getUploadToken";

	// 注册
	public String REGISTER = ROOTURL + "account/user/register";
	// 登陆
	public String LOGIN = ROOTURL + "account/user/login";

	// 已登录状态下,获取数据(本地数据库,列表,版本号等)
	public String GET_LOGIN_ASSOCIATEDATA = ROOTURL + "user/user/getLoginAssociateData";

	// 商城登陆
	public String GMALL_LOGIN = ROOTURL + "account/user/gmallLogin";
	
	// 获取身份信息
	public String GET_MY_IDENTITY_INFO = ROOTURL + "account/user/myIdentityInfo";
	
	// 检查更新
	public String CHECK_UPDATE = ROOTURL + "user/version/getLastVersion";

	// 获取用户资料
	public String GETUSERINFO = ROOTURL + "user/user/getUserInfo";
	// 设置身份信息
	public String UPDATEUINFO = ROOTURL + "account/user/updateInfo";
	// 修改密码
	public String ALTERPASSWORD = ROOTURL + "account/user/updatePassword";
	// 忘记密码
	public String FORGETPASSWORD = ROOTURL + "account/user/findPassword";
	// 设置
	public String USER_CUSTOM_SYSTEM_CONFIG = ROOTURL + "account/sysConfing/userCustomSysConfig";
	// 意见反馈
	public String FEEDBACK = ROOTURL + "account/user/addUserFeeback";

	// 通讯录列表
	public String LIST_FRIENDS = ROOTURL + "user/module/listFriends";
	// 全局搜索查询人
	public String SEARCH_CONTACT = ROOTURL + "user/user/search";
	// 查询人详细信息
	public String CONTACT_DETAIL = ROOTURL + "user/user/getUserInfo";
	// 添加好友
	public String MAKE_FRIEND_REQUEST = ROOTURL + "user/group/makeFriend";
	// 通过群聊id添加好友
	public String MAKE_FRIEND_REQUEST_BY_GROUP_CHAT_ID = ROOTURL + "user/group/batchMakeFriendByCrowdId";
	// 查询新朋友
	public String NEW_FRIEND_REQUEST = ROOTURL + "user/group/getApplyList";
	// 审核添加好友
	public String AUDIT_FRIEND = ROOTURL + "user/group/auditFriend";
	// 删除好友
	public String DEL_FRIEND = ROOTURL + "user/group/removeFriend";
	// 增加关注
	public String ADD_ATTENTION = ROOTURL + "user/attention/add";
	// 取消关注
	public String CANCEL_ATTENTION = ROOTURL + "user/attention/delete";
	// 用户举报
	public String USER_REPORT = ROOTURL + "user/reportCase/add";
	// 用户问题说明
	public String USER_COSTOM_PROFILE_CONFIG = ROOTURL + "user/customProfileConfig/config";

	// 烽火人物评书界面
	public String WORLD_HOT_FIGURE = "http://i.ifeng.com/zhubitangbohu";
	
	
	
	// 拆红包
	public String ARTICLE_LUCK_RED = ROOTURL + "article/article/luckRed";
	
	// 烽火号发红包
	public String ARTICLE_NORMAL_RED = ROOTURL + "article/article/normalRed";
	
	// 圈子添加动态
	public String ARTICLE_ADD_MOOD = ROOTURL + "article/articleInfo/addmood";
	// 圈子添加文章
	public String ARTICLE_ADD_ART = ROOTURL + "article/articleInfo/addart";
	// 圈子添加语音
	public String ARTICLE_ADD_VOICE = ROOTURL + "article/articleInfo/addvoice";
	// 圈子添加视频
	public String ARTICLE_ADD_VIDEO = ROOTURL + "article/articleInfo/addvideo";
	// 圈子转发文章
	public String ARTICLE_ADD_FORWARD = ROOTURL + "article/articleInfo/addforward";
	// 删除文章
	public String ARTICLE_DELETE = ROOTURL + "article/articleInfo/delete";
	// 烽火广场列表
	public String ARTICLE_WORLD_LIST = ROOTURL + "article/articleInfo/queryworld";
	// 查询圈子我的分页（文章列表（所有帖子,包含隐私）)
	public String ARTICLE_PERSONAL_LIST_WITH_PRIVATE = ROOTURL + "article/articleInfo/queryprvper";
	// 文章(点赞反馈或评论反馈)获取单个人作文
	public String ARTICLE_PERSONAL_LIST = ROOTURL + "article/articleInfo/queryper";
	// 圈子广场列表（圈子好友的隐私文章）
	public String ARTICLE_CIRCLE_LIST_WITH_PRIVATE = ROOTURL + "article/articleInfo/queryprvc";
	// 圈子广场列表（烽火广场文章）
	public String ARTICLE_CIRCLE_LIST = ROOTURL + "article/articleInfo/querycircle";
	// 获取文章详情
	public String ARTICLE_DETAIL = ROOTURL + "article/articleInfo/get";

	// 增加点赞
	public String ARTICLE_PRAISE_ADD = ROOTURL + "article/praiseInfo/add";
	// 取消点赞
	public String ARTICLE_PRAISE_DELETE = ROOTURL + "article/praiseInfo/delete";
	// 点赞列表(圈子)
	public String ARTICLE_PRAISE_LIST_WITH_PRIVATE = ROOTURL + "article/praiseInfo/queryp";
	// 点赞列表(烽火广场)
	public String ARTICLE_PRAISE_LIST = ROOTURL + "article/praiseInfo/query";

	// 增加评论
	public String ARTICLE_COMMENT_ADD = ROOTURL + "article/commentInfo/add";
	// 删除评论
	public String ARTICLE_COMMENT_DELETE = ROOTURL + "article/commentInfo/delete";
	// 查询评论列表(圈子)
	public String ARTICLE_COMMENT_LIST_WITH_PRIVATE = ROOTURL + "article/commentInfo/queryp";
	// 查询评论列表
	public String ARTICLE_COMMENT_LIST = ROOTURL + "article/commentInfo/query";
	// 查询热门评论（替换点赞列表）
	public String ARTICLE_HOTEST_COMMENT_LIST = ROOTURL + "article/commentInfo/topCommList";

	// 烽火广场 搜索
	public String ARTICLE_WORLD_SEARCH = ROOTURL + "article/articleInfo/searchworld";
	// 新增url类型
	public String ARTICLE_ADD_URL = ROOTURL + "article/articleInfo/addurl";

	// 查单个人文章（主人查看自己，显示仅自己可见文章）
	public String ARTICLE_CIRCLE_LIST_SELF = ROOTURL + "article/articleInfo/queryprvone";
	// 达人空间访客历史总数
	public String ARTICLE_RECORD_COUNT = ROOTURL + "article/record/count";
	// 达人空间访客历史列表
	public String ARTICLE_RECORD_VISITOR_LIST = ROOTURL + "article/record/query";

	// 获取商城供应商
	public String GMALL_SUPPLIER_URL = "http://www.store.example/shop/G/normal/p-info.jsp?fromuid=%s&entityId=%s&userId=%s&phone=%s";

	// 获取商城行业分类
	public String GMALL_CATEGORY_URL = "http://www.store.example/api/business/getBusinessList";

	// 获取商城产品分类
	public String GMALL_PRODUCT_URL = "http://www.store.example/api/GXinProduct/getProductList";

	// 获取产品分类列表
	public String PRODUCT_CATEGORY_LIST_URL = "http://203.0.113.10:9099/myapp/web/goodsCategory/list";

	// 更改分类名称
	public String PRODUCT_CATEGORY_MODIFY_URL = "http://203.0.113.10:9099/myapp/web/goodsCategory/update";

	// 更新产品分类顺序
	public String PRODUCT_CATEGORY_SORT_URL = "http://203.0.113.10:9099/myapp/web/goodsCategory/updateSortOrder";

	// 查询产品
	public String PRODUCT_LIST_URL = "http://203.0.113.10:9099/myapp/web/goods/list";

	// 下单
	public String SUPPLIERS_ORDER_ADD = "http://203.0.113.10:9099/myapp/web/orders/add";

	// 供应商详情界面地址
	public String SUPPLIERS_INTRO_URL = "http://203.0.113.10:9099/myapp/web/suppliers/suppliers-info.htm?suppliersId=";

	// 点赞
	public String ARTICLE_PRAISE_ADD_URL = "http://203.0.113.10:9099/myapp/web/praiseInfo/add";

	// 评论文章
	public String ARTICLE_COMMENT_ADD_URL = "http://203.0.113.10:9099/myapp/web/commentInfo/add";

	// 删除评论
	public String ARTICLE_COMMENT_DELETE_URL = "http://203.0.113.10:9099/myapp/web/commentInfo/delete";

	/********************** 供应链部分评论地址 *********************/
	// 新增
	public String COMMENT_ADD = "http://203.0.113.10:9099/myapp/web/comment/add";
	// 删除
	public String COMMENT_DELETE = "http://203.0.113.10:9099/myapp/web/comment/delete";
	// 列表
	public String COMMENT_QUERY = "http://203.0.113.10:9099/myapp/web/comment/query";
	// 详情
	public String COMMENT_DETAIL = "http://203.0.113.10:9099/myapp/web/comment/detail";

	/********************** 供应链部分点赞地址 *********************/
	// 新增
	public String PRAISE_ADD = "http://203.0.113.10:9099/myapp/web/praise/add";
	// 删除
	public String PRAISE_DELETE = "http://203.0.113.10:9099/myapp/web/praise/delete";

	/************************新版评论*********************************/
	public String COMM_COMMENT_ADD = ROOTURL + "comm/comment/add";
	/**
	 * Comment endpoints in the comm module. They are separate from the article commentInfo paths
	 * and the supply-chain comment URLs, so changing one set does not reach the others.
	 */
	public String COMM_COMMENT_DELETE = ROOTURL + "comm/comment/delete";
	public String COMM_COMMENT_QUERY = ROOTURL + "comm/comment/query";
	/**
	 * querymap is a separate path on the same comm comment controller as query above.
	 */
	public String COMM_COMMENT_QUERYMAP = ROOTURL + "comm/comment/querymap";
	
	/************************新版点赞*********************************/
	public String COMM_PRAISE_ADD = ROOTURL + "comm/praise/add";
	/**
	 * Praise endpoints in the comm module, parallel to the comm comment paths above.
	 */
	public String COMM_PRAISE_DELETE = ROOTURL + "comm/praise/delete";
	/**
	 * The field name mixes case (Query) while the path itself is lower-case query; callers must
	 * use the name exactly as it stands.
	 */
	public String COMM_PRAISE_Query = ROOTURL +"comm/praise/query";
	
	
	
	/************************************收藏************************************/
	//添加收藏
	public String COLLECT_ARTICLE = ROOTURL +"favorite/fav/addfavart";
	//删除收藏
	public String COLLECT_DELETE = ROOTURL +"favorite/fav/delete";
	//根据文章ID删除收藏
	public String COLLECT_DELETE_ARTICLE_ID = ROOTURL +"favorite/fav/deletebyartid";

	//查询单个收藏详情
	public String COLLECT_DETAIL = ROOTURL +"favorite/fav/get";
	//查询分组下收藏
	public String COLLECT_QUERY = ROOTURL +"favorite/fav/query";
	//查询所有收藏（容器视图数据）
	public String COLLECT_QUERY_ALL = ROOTURL +"favorite/fav/queryall";
	//增加阅读次数 
	public String COLLECT_READ_ADD = ROOTURL +"favorite/fav/read";
	//收藏加星
	public String COLLECT_STAR_ADD = ROOTURL +"favorite/fav/star";
	//获取阅读模式
	public String COLLECT_READING_MODEL = ROOTURL +"favorite/collect/query";
	
	//烽火新闻频道栏目收藏
	public String COLLECT_NEWS = ROOTURL +"favorite/fav/addurl";
	
	/************************************烽火新闻************************************/

	public String NEWS_LIST = ROOTURL +"news/news/getNewsList";
	
	// nexus 身份管理接口
	public String GETAUTHCODE = ROOTURL + "userGetAuthcode.json";
	public String foundPassword = ROOTURL + "userUpdatePassword.json";
	/**
	 * Single-image upload, separate from the album module endpoints further down, which use
	 * album/photo paths.
	 */
	public String uploadPictures = ROOTURL + "uploadImage.json";
	public String identity = ROOTURL + "myIdentityInfo.json";
	/**
	 * Despite the field name, this points at UserRegister.json; the path string, not the name,
	 * decides which server action is reached.
	 */
	public String setMyIdentityInfo =ROOTURL + "UserRegister.json";
	/**
	 * Removes work and education entries through one path, while the education and work modules
	 * below have their own delete paths.
	 */
	public String deleteInfo = ROOTURL + "delWorkAndEduInfo.json";
	public String getPictureList = ROOTURL + "listAlbum.json";
	/**
	 * Album upload and move within the nexus set, distinct from the album/photo upload and move
	 * paths in the album module.
	 */
	public String uploadPhotoToLib = ROOTURL + "uploadPicToAlbum.json";
	public String movePictureToLib = ROOTURL + "movePicToAlbum.json";
	public String deletePictureInLib = ROOTURL + "delPic.json";
	/**
	 * Lists the users who praised a picture, while ThumbPhotos below posts the praise itself and
	 * photosForComment handles picture comments.
	 */
	public String thumbOfUsers = ROOTURL + "listPraisePicUser.json";
	public String ThumbPhotos = ROOTURL + "praisePic.json";
	public String photosForComment = ROOTURL + "picComment.json";
	public String listFromAssets = ROOTURL + "listAssets.json";
	public String haveRead = ROOTURL + "isReadCoupon.json";
	public String bindingPayment = ROOTURL + "bindPay.json";
	/**
	 * This lower-case withdraw points at withdrawCash.json, a different endpoint from the
	 * upper-case WITHDRAW field under pay/booking; the two are not interchangeable.
	 */
	public String withdraw = ROOTURL + "withdrawCash.json";
	
	// 地址管理
	public String ADDRESS_ADD = ROOTURL + "service/user/address/add";
	/**
	 * Address add, delete, edit, show and list all share the service/user/address prefix.
	 */
	public String ADDRESS_DELETE = ROOTURL + "service/user/address/delete";
	public String ADDRESS_EDIT = ROOTURL + "service/user/address/edit";
	public String ADDRESS_SHOW = ROOTURL + "service/user/address/show";
	public String ADDRESS_LIST = ROOTURL + "service/user/address/getAddressList";
	/**
	 * Address update is routed to account/user instead, a different module from the address paths
	 * above.
	 */
	public String ADDRESS_UPDATE = ROOTURL + "account/user/updateAddress";

	
	//教育模块
	//添加教育经历
	public String EDUCATION_ADD_EXPERIENCE = ROOTURL + "user/educationExperience/add";
	//编辑教育经历
	public String EDUCATION_EDIT_EXPERIENCE = ROOTURL + "user/educationExperience/edit";
	//删除教育经历
	public String EDUCATION_DELETE_EXPERIENCE = ROOTURL + "user/educationExperience/delete";
	//查看教育
	public String EDUCATION_CHECK_EXPERIENCE = ROOTURL + "user/educationExperience/getSingle";
	/**
	 * Fetches the whole education list, while getSingle above fetches one entry.
	 */
	public String EDUCATION_GET_EXPERIENCE = ROOTURL + "user/educationExperience/getEducationList";
	//工作模块
	public String WORK_ADD_EXPERIENCE = ROOTURL + "user/work/add";
	/**
	 * Work experience endpoints mirror the education ones, with add, list, single fetch, edit and
	 * delete all under user/work.
	 */
	public String WORK_GET_LIST_EXPERIENCE = ROOTURL + "user/work/getWorkList";
	public String WORK_CHECK_EXPERIENCE = ROOTURL + "user/work/getSingle";
	public String WORK_EDIT_EXPERIENCE = ROOTURL + "user/work/edit";
	public String WORK_DELETE_EXPERIENCE = ROOTURL + "user/work/delete";

	//相册上传锁
	public String SET_ALBUM_LOCK = ROOTURL + "album/gallery/setPsw";
	/**
	 * Changes an existing album lock password, paired with setPsw above, which sets it.
	 */
	public String UPLOAD_ALBUM_LOCK = ROOTURL + "album/gallery/updPsw";
	//相册列表
	public String ALBUM_LIST = ROOTURL + "album/gallery/galleryList ";
	//上传相册照片
	public String ALBUM_PHOTO_ADD = ROOTURL + "album/photo/upPhotos";
	//相册照片列表
	public String ALBUM_PHOTO_LIST = ROOTURL + "album/photo/getPhotoList";
	//获取他人相册详情
	public String ALBUM_OTHER_PHOTO_LIST = ROOTURL + "album/photo/getOtherPhotoList";
	//相册照片详情
	public String ALBUM_PHOTO_INFO = ROOTURL + "album/photo/photoInfo";
	//移动相片
	public String ALBUM_PHOTO_MOVE_TO = ROOTURL + "album/photo/movePhotos";
	//删除相片
	public String ALBUM_PHOTO_DELETE = ROOTURL + "album/photo/delPhotos";
	//查看照片详细
	public String CHECK_PHOTO_DETAILS = ROOTURL + "album/photo/photoCommentList";
	//修改相册可见权限
	public String ALBUM_MODE_UPDATE = ROOTURL + "album/gallery/updMode";

	
	// 身份模块, 角色开通接口
	//获取开通和待审批角色列表
	public String GET_OPEN_PENDING_ROLE_LIST = ROOTURL + "user/module/listIsOpenedAndPendingModule";
	//获取开通角色列表
	public String GET_OPEN_ROLE_LIST = ROOTURL + "user/module/listIsOpenedModule";
	//角色申请开通
	public String ROLE_APPLICATION_OPEN = ROOTURL + "user/module/addMedia";
	//角色申请通过或拒绝
	public String ROLR_APPLICATION_VERIFY = ROOTURL + "user/module/auditRole";
	//获取未开通和未审核角色列表
	public String ROLR_GET_INFO_LIST = ROOTURL + "user/module/listNotOpenAndNotAuditModule";
	//删除角色信息
	public String ROLR_DELETE_ROLE = ROOTURL + "user/module/delUserRole";
	//获取角色信息
	public String ROLR_GET_ROLE_INFO  = ROOTURL + "user/module/getUserRoleInfo";
	//上传角色信息
	public String ROLR_UPLAOD_ROLE_INFO = ROOTURL + "user/module/updateUserRole";
	//修改好友列表显示名称
	public String UPDATE_FRIEND_REMARK_NAME = ROOTURL + "user/module/updateFriendRemark";

	//配置模块, 设置支付密码
	public String PASSWORD_USER_PAY_SET = ROOTURL + "pay/user/setUserPayPassword";
	//修改支付密码
	public String PASSWORD_USER_PAY_UPDATE = ROOTURL + "pay/user/updateUserPayPassword";
	//验证支付密码
	public String PASSWORD_USER_PAY_VERIFICATION = ROOTURL + "pay/user/getUserPayPassword";
	//忘记支付密码, 获取验证码
	public String PASSWORD_CHECK_CODE_GET = ROOTURL + "pay/user/forgetPayPassword";
	//通过验证码，重置密码
	public String PASSWORD_USER_PAY_RESET = ROOTURL +  "pay/user/resetPassword";
	
	//生活钱包, 获取用户资产
	public String USER_ASSETS = ROOTURL + "pay/userAccount/getUserAccount";
	//获取银行列表
	public String CARD_LIST = ROOTURL + "pay/bankClass/getCountAllBankClass";
	//获取用户名下银行卡列表
	public String CARD_BANK_USER_LIST = ROOTURL + "pay/userCard/queryUserCard";
	//获取银行卡详情
	public String CARD_DETAIL = ROOTURL + "pay/userCard/getUserCardDetail";
	//删除银行卡
	public String CARD_DELETE = ROOTURL + "pay/userCard/deleteUserCard";
	//绑定银行卡
	public String CARD_BUNDLE = ROOTURL + "pay/userCard/insertUserCard";
	//发送绑定银行卡验证码
	public String CARD_BUNDLE_VERIFY = ROOTURL + "pay/userCard/sendMessage";

	//充值
	public String RECHARGE = ROOTURL + "pay/accountGlide/cashier";
	//提现
	public String WITHDRAW = ROOTURL + "pay/booking/getMyMoney";
	//赏金
	public String AWARD = ROOTURL + "pay/award/insertAward";
	//转账	
	public String TRANSFER = ROOTURL + "pay/booking/transferAccounts";
	//订单支付
	public String ORDER_ADD = ROOTURL + "pay/accountGlide/insertAccount";
	//交易记录
	public String ORDER_LIST = ROOTURL + "pay/booking/getBookingList";
	//红包信息添加
	public String RED_ENVELOPE_ADD = ROOTURL + "pay/redBag/insertRedBag";
	//查询红包详情
	public String RED_ENVELOPE_DETAIL = ROOTURL + "pay/redBag/getRedBag";
	//抢红包
	public String RED_ENVELOPE_GRAB = ROOTURL + "pay/redOrder/grabRedOrder";
	//查询我收到的红包
	public String RED_ENVELOPE_MINE_ORDER_RECEIVER = ROOTURL + "pay/redOrder/queryRedOrder";
	//查询我发过的红包
	public String RED_ENVELOPE_MINE_ORDER_SEND = ROOTURL + "pay/redBag/queryRedBags";
	//充值G币
	public String GCOIN_RECHARGE_LIST = ROOTURL +"pay/userGcoin/gcoinList";
	//赏金列表
	public String AWARD_LIST = ROOTURL + "pay/award/getAwardList";
	//赏金禅语
	public String AWARD_SENTENCE = ROOTURL + "pay/sentence/getSentence";
	//赏金禅语修改
	public String AWARD_SENTENCE_UPDATE = ROOTURL + "pay/sentence/updateSentence";
	
	// 群聊
	// 创建群聊
	public String CREATE_GROUP_CHAT = ROOTURL + "user/crowd/create";
	// 获取群列表
	public String GET_GROUP_LIST = ROOTURL + "user/crowd/getCrowds";
	// 获取群详情
	public String GET_GROUP_DETAIL = ROOTURL + "user/crowd/getById";
	// 邀请联系人入群
	public String INVITE_CONTACT_TO_GROUP = ROOTURL + "user/crowd/invite";
	// 同意入群邀请
	public String AGREE_JOIN_GROUP_INVITE = ROOTURL + "user/crowd/agreeInvite";
	// 拒绝入群邀请
	public String REFUSE_JOIN_GROUP_INVITE = ROOTURL + "user/crowd/refuseInvite";
	// 获取入群通知
	public String GET_GROUP_NOTIFY_LIST = ROOTURL + "user/crowd/inviteList";
	
	// 获取群成员列表
	public String GET_GROUP_MEMBER_LIST = ROOTURL + "user/crowd/list";
	// 退出群聊
	public String QUIT_GROUP = ROOTURL + "user/crowd/exit";
	// 解散群聊
	public String DISSOLVE_GROUP = ROOTURL + "user/crowd/dissolve";
	// 更新群成员信息
	public String UPDATE_GROUP_USER_INFO = ROOTURL + "user/crowd/updateUser";
	// 更新群信息
	public String UPDATE_GROUP_CHAT_INFO = ROOTURL + "user/crowd/update";
	// 禁言
	public String BAN_SPEAK = ROOTURL + "user/crowd/banChat";
	// 取消禁言
	public String CANCEL_BAN_SPEAK = ROOTURL + "user/crowd/cancelBanChat";
	// 禁表情（图片）
	public String BAN_EMOJI = ROOTURL + "user/crowd/banExpression";
	// 取消禁表情（图片）
	public String CANCEL_BAN_EMOJI = ROOTURL + "user/crowd/cancelBanExpression";
	// 手动踢人，剔除群
	public String REMOVE_GROUP_MEMBER = ROOTURL + "user/crowd/removeUser ";
	
	// 根据群名称搜索群组
	public String SEARCH_GROUP = ROOTURL + "user/crowd/findCrowdByName";
	// 申请加入群
	public String APPLY_JOIN_GROUP = ROOTURL + "user/crowd/apply";
	// 群通知公告列表
	public String GET_GROUP_NOTICE_LIST = ROOTURL + "user/crowd/noticeList";
	// 添加群公告
	public String ADD_GROUP_NOTICE = ROOTURL + "user/crowd/addNotice";
	// 同意加入群
	public String AGREE_JOIN_GROUP = ROOTURL + "user/crowd/agreeApply";
	// 拒绝加入群
	public String REFUSE_JOIN_GROUP = ROOTURL + "user/crowd/refuseApply";
	// 修改通知
	public String UPDATE_GROUP_NOTICE = ROOTURL + "user/crowd/updateNotice";
	// 设置群秘书
	public String CREATE_GROUP_ASSISTANT = ROOTURL + "user/crowd/setAssistant";
	// 取消群秘书
	public String REMOVE_GROUP_ASSISTANT = ROOTURL + "user/crowd/cancelAssistant";

	// 群备注的添加和编辑
	// 添加群组备注
	public String GROUPS_ADD = ROOTURL + "user/crowd/addGroup";
	// 编辑群组
	public String GROUPS_UPDATE = ROOTURL + "user/crowd/updateGroup";
	// 删除群组
	public String GROUPS_DELETE = ROOTURL + "user/crowd/deleteGroup";
	// 添加群到群组
	public String GROUPS_ADD_GROUP = ROOTURL + "user/crowd/add2Group";
	// 从群组移除群
	public String GROUPS_REMOVE_GROUP = ROOTURL + "user/crowd/removeFromGroup";
	// 查询群列表（有备注时）
	public String GROUP_LIST_WITH_GROUPS = ROOTURL + "user/crowd/myCrowds";
	
	// gone声音表情表情动画
	public String CHAT_EMOJI_ADD = ROOTURL + "user/emoji/add";
	/**
	 * Emoji endpoints live under ROOTURL, not the IM root, even though they serve chat.
	 */
	public String CHAT_GET_EMOJI = ROOTURL + "user/emoji/getUserEmoji";
	public String CHAT_DELETE_EMOJI = ROOTURL + "user/emoji/delete";
	
	//IM
	//获取IMtoken
	public String IM_TOKEN = IM_SERVER_API_ROOTURL + "imservice/secu/gettk";
	//获取消息拉取方式
	public String IM_OFFLINE_PUSH_DATA = IM_SERVER_API_ROOTURL + "imservice/message/offlineList";
	//获取IM消息
	public String IM_TYPE_OFFLINE_PUSH_DATA = IM_SERVER_API_ROOTURL + "imservice/message/pageOfflineMsg";
	//更新离线消息表状态
	public String IM_UPDATE_OFFLINE_PUSH_DATA = IM_SERVER_API_ROOTURL + "imservice/message/updateMsg";

	//获取验证码
	public String GET_VERIFY_CODE =  ROOTURL + "account/message/getValidateCode";
	// IM
	public String IM_SET_NODISTURB = IM_SERVER_API_ROOTURL + "imservice/settings/set_nodisturb";
	/**
	 * Do-not-disturb set, unset and get all build on the IM root, so their URLs lack the gone/api/
	 * segment.
	 */
	public String IM_SET_UNNODISTURB = IM_SERVER_API_ROOTURL + "imservice/settings/unset_nodisturb";
	public String IM_GET_NODISTURE = IM_SERVER_API_ROOTURL + "imservice/settings/get_nodisturb";
	
	//IM new api
	public String INIT_IM_TOKEN = IM_SERVER_API_ROOTURL	+ "imservice/secu/user_init";
	/**
	 * IM token endpoints on the IM root, covering user initialisation, fetching the auth token and
	 * refreshing it, each a separate path under imservice/secu.
	 */
	public String GET_IM_AUTH_TOKEN = IM_SERVER_API_ROOTURL	+ "imservice/secu/get_auth_tk";
	public String REFRESH_IM_TOKEN = IM_SERVER_API_ROOTURL	+ "imservice/secu/refresh_at";
	
	//临时会话初始化
	public String IM_TEMP_CONVERSATION = IM_SERVER_API_ROOTURL + "imservice/temp_chat/init";
	
	//清单条件查询用户
	public String SEARCH_USER_BY_CONDITION = ROOTURL + "map/findUser/findUserByCondition";
	
	//附近的人
	public String SEARCH_USER_BY_NEARBY = ROOTURL + "map/poi/findNearPersonsWithES";
		
	//清单重置地理位置信息
	public String SEARCH_CLEAR_LOCATION_INFO = ROOTURL + "map/poi/clearLocationInfo";
	
	//nexus 智能推荐
	public String NEXUS_ASSISTANT_INTELL_RECOMMEND = ROOTURL + "user/user/smartRecommend";
	//nexus 同步通讯录
	public String NEXUS_ASSISTANT_CONTACT_FRIENDS = ROOTURL + "user/user/findFriendList";
	
	//缘分 获取在线人数
	public String NEXUS_ASSISTANT_YUANFEN_ONLINE_COUNT = ROOTURL + "user/luck/onlineCount";
	//缘分获取一个随机缘分成员信息
	public String NEXUS_ASSISTANT_YUANFEN_GET_MEMBER_INFO = ROOTURL + "user/luck/getRadomLuckUser ";
	
	/**配置模块, 密室配置**/
	//申请开通密室
	public String SECRET_APPLY_OPEN = ROOTURL + "backroom/apply/open";
	//取消密室
	public String SECRET_APPLY_RECOVERY = ROOTURL + "backroom/apply/recovery";
	//通过密室申请
	public String SECRET_APPLY_PASS = ROOTURL + "backroom/apply/pass";
	//拒绝密室申请
	public String SECRET_APPLY_REJECT = ROOTURL + "backroom/apply/reject";
	//点赞增加
	public String SECRET_PRAISE_ADD = ROOTURL + "backroom/praise/add";
	//点赞取消
	public String SECRET_PRAISE_DELETE = ROOTURL + "backroom/praise/delete";
	//评论增加
	public String SECRET_COMMENT_ADD = ROOTURL + "backroom/comment/add";
	//评论删除
	public String SECRET_COMMENT_DELETE = ROOTURL + "backroom/comment/delete";
	//添加私密室留言
	public String SECRET_BACKMSG_ADD = ROOTURL + "backroom/backmsg/add";
	//开放公开室
	public String SECRET_BACKMSG_OPEN = ROOTURL + "backroom/backmsg/open";
	//删除私密室留言 
	public String SECRET_BACKMSG_DELETE = ROOTURL + "backroom/backmsg/delete";
	//查询私密室列表 
	public String SECRET_BACKMSG_QUERY = ROOTURL + "backroom/backmsg/query";
	//获取私密列表信息
	public String SECRET_ROOM_GETINFO = ROOTURL + "backroom/room/getinfo";
	//获取私有状态
	public String SECRET_ROOM_GETSTATUS = ROOTURL + "backroom/room/getstatus";
	//修改私密状态
	public String SECRET_ROOM_UPDATESTATUS = ROOTURL + "backroom/room/updatestatus";
	//修改私密首页背景
	public String SECRET_ROOM_UPDATEBACKGROUND = ROOTURL + "backroom/room/updatebackground";
	/** 获取密室审批问题 */
	public String SECRET_QUES_GET = ROOTURL + "backroom/ques/get";
	/** 校验密室审批问题答案 */
	public String SECRET_QUES_CHECK = ROOTURL + "backroom/ques/check";
	/** 获取圈子相关信息 */
	public String SECRET_CIRCLEROOM_GETINFO = ROOTURL + "backroom/circleroom/getinfo";
	/** 获取圈子状态 */
	public String SECRET_CIRCLEROOM_GETSSTATUS = ROOTURL + "backroom/circleroom/getstatus";
	/** 设置圈子状态 */
	public String SECRET_CIRCLEROOM_UPDATESTATUS = ROOTURL + "backroom/circleroom/updatestatus";
	/** 设置圈子背景 */
	public String SECRET_CIRCLEROOM_UDAPTEBACKGROUND = ROOTURL + "backroom/circleroom/updatebackground";
	/** 设置圈子介绍 */
	public String SECRET_CIRCLEROOM_UDAPTEINTRO = ROOTURL + "backroom/circleroom/updateintro";
	/** 添加圈子文章 */
	public String SECRET_CIRCLEMSG_ADD = ROOTURL + "backroom/circlemsg/add";
	/** 开放公开圈 */
	public String SECRET_CIRCLEMSG_OPEN = ROOTURL + "backroom/circlemsg/open";
	/** 删除圈子私密文章 */
	public String SECRET_CIRCLEMSG_DELETE = ROOTURL + "backroom/circlemsg/delete";
	/** 获取圈子文章列表 circleId*/
	public String SECRET_CIRCLEMSG_QUERY = ROOTURL + "backroom/circlemsg/query";
	/** 获取圈子介绍 circleId*/
	public String SECRET_CIRCLEMSG_INTROINFO = ROOTURL + "backroom/circleroom/introinfo";
	/** 转发私密室文章到圈子 */
	public String SECRET_CIRCLEMSG_FORWARD = ROOTURL + "backroom/circlemsg/forward";
	/** 转发圈子文章到私密室 */
	public String SECRET_BACKMSG_FORWARD = ROOTURL + "backroom/backmsg/forward";
	
	
	/** 获取圈子总文章数 */
	public String SECRET_CIRCLEROOM_QUERYMEDIAS = ROOTURL + "backroom/circleroom/querymedias";
	/** 更新圈子信息 */
	public String SECRET_CIRCLEROOM_UPDATECIRINFO = ROOTURL + "backroom/circleroom/updatecirinfo";
	/** 获取圈子信息 */
	public String SECRET_CIRCLEROOM_GETCIRINFO = ROOTURL + "backroom/circleroom/getcirinfo";
	
	/** 背景图片 */
	public String SECRET_CIRCLEROOM_GETMEDIA = ROOTURL + "backroom/circleroom/getmedia";

	//商城搜索
	public String SEARCH_GMALL = "http://store.example/api/GxinStore/getSPStoreList";
	//获取商城信息
	public String GET_GMALL_INFO = "http://store.example/api/GxinStore/getCountByStore";
	
	//我的备忘录
	public String BAIKE_SAVE = ROOTURL +"mybaike/save";
	//查看我的备忘录
	public String BAIKE_SHOWINFO = ROOTURL +"mybaike/showMyInfo";
	//查看他人备忘录
	public String BAIKE_SHOWUSERINFO = ROOTURL +"mybaike/showUserInfo";
	//布置屋
	public String BAIKE_UPDATESECRET = ROOTURL +"mybaike/updateSecret";
	
	//烽火缘分
	public String LUCK_getRadomLuckUser = ROOTURL +"luck/getRadomOnlineUser";		//随机获取
	/**
	 * Position update for the luck feature, under the luck/ prefix like its neighbours.
	 */
	public String LUCK_updatePosition = ROOTURL + "luck/updatePosition";			//实时更新
	/**
	 * luck/onlineCount differs from NEXUS_ASSISTANT_YUANFEN_ONLINE_COUNT, which is
	 * user/luck/onlineCount, so the two fields reach different paths.
	 */
	public String LUCK_onlineCount = ROOTURL + "luck/onlineCount";					//获取在线
	/**
	 * The only entry in this group outside luck/; it points at user/online/getCount.
	 */
	public String LUCK_getCount = ROOTURL + "user/online/getCount";
	public String LUCK_setCoverPhoto = ROOTURL + "luck/setCoverPhoto";				//设置封面
	public String LUCK_updateItem = ROOTURL + "luck/updateItem";					//更新封面简介
	/**
	 * Per the trailing notes, addAlbumBag puts a praise on a picture and deleteAlubmBag further
	 * down removes it.
	 */
	public String LUCK_addAlbumBag = ROOTURL + "luck/addAlbumBag";					//图片点赞
	/**
	 * addComment and cancelComment are the add and remove pair for luck comments.
	 */
	public String LUCK_addComment = ROOTURL + "luck/addComment";					//增加评论
	public String LUCK_cancelComment = ROOTURL + "luck/cancelComment";				//取消评论
	/**
	 * isShowLuckNick reads the nickname display setting and setLuckNick writes the nickname.
	 */
	public String LUCK_isShowLuckNick = ROOTURL + "luck/isShowLuckNick";			//是否显示缘分昵称
	public String LUCK_setLuckNick = ROOTURL + "luck/setLuckNick";					//设置缘分昵称
	public String LUCK_deleteItem = ROOTURL + "luck/deleteItem";					//删除简介
	public String LUCK_deleteAlubmBag = ROOTURL + "luck/deleteAlubmBag";			//取消点赞
	public String LUCK_updateSecret = ROOTURL + "luck/updateSecret";				//更新左右背景
	/**
	 * visit records a browse of a luck profile, and getVisitUsers lists those records.
	 */
	public String LUCK_visit = ROOTURL + "luck/visit";								//浏览缘分
	public String LUCK_getVisitUsers = ROOTURL + "luck/getVisitUsers";				//浏览记录
	/**
	 * myLuckInfo serves the user's own profile, while showUserLuckInfo below serves another
	 * user's.
	 */
	public String LUCK_getMyLuckInfo = ROOTURL + "luck/myLuckInfo";					//我的资料
	public String LUCK_showUserLuckInfo = ROOTURL +"luck/showUserLuckInfo";			//查看他人资料
	
	// 信息匣 cardcase
	// 信息匣：创建某个类型的信息匣模板
	public String CARD_CASE_CREATE = ROOTURL + "visitingCard/visitingCard/addVisitingCard";
	// 信息匣：编辑某个类型的信息匣
	public String CARD_CASE_UPDATE = ROOTURL + "visitingCard/visitingCard/updateVisitingCard";
	// 信息匣：删除申请
	public String CARD_CASE_DELETE = ROOTURL + "visitingCard/visitingCard/deleteVisitingCard";
	// 信息匣：删除广场类型专用
	public String CARD_CASE_DELETE_OTHER = ROOTURL + "visitingCard/visitingCard/deleteChangeDetail";
	// 信息匣：我的信息匣列表
	public String CARD_CASE_LIST_MINE = ROOTURL + "visitingCard/visitingCard/getVisitingCardList";
	// 信息匣：评论添加
	public String CARD_CASE_COMMENT_ADD = ROOTURL + "visitingCard/visitingCardComment/add";
	// 信息匣：评论删除
	public String CARD_CASE_COMMENT_DELETE = ROOTURL + "visitingCard/visitingCardComment/delete";
	// 信息匣：获取名片评论列表
	public String CARD_CASE_COMMENT_LIST = ROOTURL + "visitingCard/visitingCardComment/getCommentList";
	// 信息匣：名片上线
	public String CARD_CASE_ONLINE = ROOTURL + "visitingCard/visitingCard/online";
	// 信息匣：名片下线
	public String CARD_CASE_OFFLINE = ROOTURL + "visitingCard/visitingCard/offline";
	// 信息匣：左右滑动，选择当前active状态的名片数量计算
	public String CARD_CASE_VALID_COUNT = ROOTURL + "visitingCard/visitingCard/getValidCardCount";
	// 信息匣：给好友发送信息匣
	public String CARD_CASE_SEND = ROOTURL + "visitingCard/visitingCard/sendVisitingCard";
	// 信息匣：即时确认（消息推送名片初次存入数据库）
	public String CARD_CASE_CONFIRM = ROOTURL + "visitingCard/visitingCard/confirm";
	// 信息匣：系统信息，再次确认（快捷获取，我的匣子快捷消息）离线获取，多端同步
	public String CARD_CASE_RECONFIRM = ROOTURL + "visitingCard/visitingCard/reconfirm";
	// 信息匣：好友名片列表，我的匣子信息管理（全部，接受，发送）cardType, dataType
	public String CARD_CASE_LIST_OTHER = ROOTURL + "visitingCard/visitingCard/myBoxOfCard";
	// 信息匣：搜索
	public String CARD_CASE_SEARCH = ROOTURL + "visitingCard/visitingCard/searchVisitingCard";
	// 信息匣：好友名片充值选择列表
	public String CARD_CASE_RECHARGE_LIST = ROOTURL + "pay/visitingCard/visitingCardList";
	// 信息匣：名片充值
	public String CARD_CASE_RECHARGE = ROOTURL + "pay/visitingCard/exchange";
	
	// 签到
	public String SIGN = ROOTURL + "pay/sign/sign";
	// 签到列表
	public String SIGN_LIST = ROOTURL + "pay/sign/query";
	// 所有好友签到列表
	public String SIGN_FRIEND_LIST = ROOTURL + "pay/sign/queryFriends";
			
	// 隐私管理，设置，强制设为私密
	public String PERSON_AUTH_ARTICLE_GET = ROOTURL + "article/articleInfo/getsimp";
	/**
	 * Each privacy pair reads the current setting with a get path and writes it with a set path;
	 * articles use getsimp and setauth.
	 */
	public String PERSON_AUTH_ARTICLE_SET = ROOTURL + "article/articleInfo/setauth";
	// 隐私管理，设置
	public String PERSON_AUTH_CARD_GET = ROOTURL + "visitingCard/visitingCard/getDefaultVisitingCard";
	/**
	 * Business card privacy uses visitingCard paths with different naming: it reads the default
	 * card and sets its permission.
	 */
	public String PERSON_AUTH_CARD_SET = ROOTURL + "visitingCard/visitingCard/setVisitingCardPermission";
	// 隐私管理，设置，强制设为私密
	public String PERSON_AUTH_ALBUM_GET = ROOTURL + "album/photo/getsimp";
	/**
	 * Album privacy pair under album/photo, with the same getsimp and setauth naming as articles.
	 */
	public String PERSON_AUTH_ALBUM_SET = ROOTURL + "album/photo/setauth";
	// 隐私管理，设置，强制设为私密
	public String PERSON_AUTH_COLLECT_GET = ROOTURL + "favorite/fav/getsimp";
	/**
	 * Favourites privacy pair under favorite/fav, with the same getsimp and setauth naming.
	 */
	public String PERSON_AUTH_COLLECT_SET = ROOTURL + "favorite/fav/setauth";

	//=====================================================================//
	//==================烽火广场接口=======================================//
	//=====================================================================//

	
	// 烽火广场左.阅读与听书
	public String WORLD_LEFT_READ_OR_LISTEN = ROOTURL + "article/articleInfo/querycate";
	// 烽火广场右.阅读与听书
	public String WORLD_RIGHT_READ_OR_LISTEN = ROOTURL + "article/articleInfo/querybycate";
	// 烽火广场右.阅读与听书（加载个人列表）
	public String WORLD_RIGHT_READ_OR_LISTEN_PERSONAL_LIST = ROOTURL + "article/articleInfo/queryper";
	

	// 烽火广场左.逛逛
	public String WORLD_LEFT_STROLL = "http://203.0.113.10:9099/myapp/web/suppliers/searchByCategoryLocation";
	// 烽火广场右.逛逛
	public String WORLD_RIGHT_STROLL = "http://203.0.113.10:9099/myapp/web/suppliers/distanceRangeQuery";
	
	
	// 烽火广场左.购物
	public String WORLD_LEFT_SHOPPING = "http://www.store.example/api/GXinProduct/getBusinessList";
	// 烽火广场右.购物
	public String WORLD_RIGHT_SHOPPING = "http://www.store.example/api/GXinProduct/getListByBusiness";
	// 烽火广场右.个人产品
	public String WORLD_RIGHT_PERSONAL_PRODUCT_LIST = "http://www.store.example/api/GXinProduct/getListByStore";
	
	
	// 烽火广场左.穿搭
	public String WORLD_LEFT_WEAR = "http://www.store.example/api/GXinProduct/getBusinessFashion";
	// 烽火广场右.穿搭
	public String WORLD_RIGHT_WEAR = WORLD_RIGHT_SHOPPING;
	//文章滚动
	public String WORLD_ARTICLE_SCROLL = ROOTURL+"article/articleInfo/queryrecommpage";
	
	/**
	 * Returns the shared object, building it on the first call. That object's URL fields reflect
	 * the roots that held when it was built.
	 */
	public static GAddress getInstance() {
		// Only a null check. After init has replaced the object, this returns the new one built
		// from the recomputed roots.
		if (instance == null) {
			instance = new GAddress();
		}
		return instance;
	}

	/**
	 * Recomputes both static roots from the current DEFAULT host and port, then replaces the
	 * shared object. The roots must be reassigned before new GAddress() runs, because the instance
	 * field initializers read them during construction; swapped, the new object would carry the
	 * old roots. The object init is called on keeps its old strings, so callers must fetch
	 * getInstance again afterwards.
	 */
	public void init() {
		// Reads DEFAULT_API_SERVER_IP and DEFAULT_API_SERVER_PORT as they are now, so an
		// environment switch has to be assigned to those fields before this call.
		ROOTURL = getApiServerAddress();
		// The IM root uses the same host and port, so both roots change together.
		IM_SERVER_API_ROOTURL = getImApiServerAddress();
		instance = new GAddress();
		
	}
	
	/**
	 * Reads the DEFAULT field on every call, so a reassignment takes effect at once without init,
	 * unlike the ROOTURL-based strings.
	 */
	public static  String getPushServerIp(){
		return DEFAULT_PUSH_SERVER_IP;
	}
	
	/**
	 * Reads the port the same live way; with the defaults it returns 8990.
	 */
	public static int getPushServerPort(){
		return DEFAULT_PUSH_SERVER_PORT;
	}
	
	public static String getHtmlApiServerAddress() {
		return "http://" + DEFAULT_API_SERVER_IP + ":" + (DEFAULT_API_SERVER_PORT ) + "/";
	}
	
	/**
	 * Joins the scheme, host, colon, port and the gone/api/ prefix; string concatenation turns the
	 * int port into text, so 8088 becomes "8088". It is called during class initialization and
	 * again by init.
	 */
	public static String getApiServerAddress() {
		return "http://" + DEFAULT_API_SERVER_IP + ":" + (DEFAULT_API_SERVER_PORT ) + "/gone/api/";
	}
	
	/**
	 * The IM root without the gone/api/ segment. It feeds IM_SERVER_API_ROOTURL during class
	 * initialization and in init.
	 */
	public static String getImApiServerAddress() {
		return "http://" + DEFAULT_API_SERVER_IP + ":" + (DEFAULT_API_SERVER_PORT ) + "/";
	}
	
	/**
	 * Returns host:port with no scheme and no trailing slash, for example H:8990 with the
	 * defaults, so unlike the other address methods it cannot be prefixed to a path as is.
	 */
	public static String getPushServerAddress(){
		return DEFAULT_PUSH_SERVER_IP + ":" +  DEFAULT_PUSH_SERVER_PORT;
	}
	
}
