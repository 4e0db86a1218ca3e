/*
 * Holds the app's shared constants: SharedPreferences key names, request parameter names, server
 * endpoint URLs and a block of negative integer codes. The constants fall into two URL families.
 * One is built from RESPONSE or AGREEMENT by string concatenation, so editing a base string moves
 * every endpoint derived from it. The other family, the mall endpoints, is written out as full
 * literals, so moving that host means editing each one. Futil uses MEMBER_ID and SESSION_KEY
 * twice: as the keys it checks in the "gml_share" preferences file, and as the parameter names it
 * adds to outgoing requests.
 */
package com.sellenex.xianguoyuan.constant;

import android.os.Environment;

import java.io.File;

/**
 * Only static members, so nothing is instantiated. Every String here except IMAGE_DIR and SHARE is
 * a compile-time constant expression, which Java inlines into each class that reads it, so callers
 * must be recompiled after a value changes. IMAGE_DIR and SHARE are instead resolved from external
 * storage when the class loads.
 */
public class Command {
	/**
	 * Futil.isLogin treats a user as logged in only when this key and SESSION_KEY both exist in
	 * "gml_share". Futil.AddHashMap sends the stored value under this name as a request parameter.
	 * AddHashMap reads the stored value with the literal "m_id", so this value and that literal
	 * must stay equal.
	 */
	public static final String MEMBER_ID = "m_id";
	/**
	 * Used in the same two roles as MEMBER_ID. AddHashMap also reads it back through the literal
	 * "session_key", so the two strings must match.
	 */
	public static final String SESSION_KEY = "session_key";

	public static final String WEIXIN = "weixin";
	public static final String SQL_ADDRESS_BOOK = "sql_address_book";
	public static final String SQL_SHOPPINGCAR = "sql_shoppingcar";

	/**
	 * The COMMUNITY_ and ADDR_ values below are plain key names; they carry no URL or type
	 * information, and the type a value is stored with is chosen by the flag passed to
	 * Futil.saveValue.
	 */
	public static final String COMMUNITY_ID = "community_id";
	public static final String COMMUNITY_ADDR = "community_addr";

	public static final String ADDR_ID = "addr_id";
	public static final String ADDR_NAME = "addr_name";
	public static final String ADDR_PHONE = "addr_phone";
	public static final String ADDR_ADDR = "addr_addr";
	public static final String ADDR = "addr";

	public static final String NICKNAME = "nickname";
	public static final String PHONE = "phone";
	public static final String QQ = "qq";
	public static final String NAME = "name";
	public static final String ID = "id";

	// 图片上传的样式
	public static final String PHOTOHEAD = "avatar";
	// 图片上传的样式
	public static final String PHOTOHEAD2 = "avatar";
	// api
	public static final String RESPONSE = "http://api.freshmart.example/api";

	/**
	 * Same host as RESPONSE but without the "/api" path segment, so appending a script name here
	 * gives a different URL than appending it to RESPONSE.
	 */
	public static final String RESPONSE2 = "http://api.freshmart.example";

	// 协议
	public static final String AGREEMENT = "http://api.freshmart.example/agreement.php";// 加载url
	/**
	 * The query variants are concatenated at compile time: TYPE2 is AGREEMENT followed by
	 * "?type=2", giving the agreement.php address with that query string; TYPE1 and TYPE3 differ
	 * only in the digit.
	 */
	public static final String TYPE2 = AGREEMENT + "?type=2";
	public static final String TYPE1 = AGREEMENT + "?type=1";
	public static final String TYPE3 = AGREEMENT + "?type=3";

	// 绑定 注册
	public static final String LOGIN = RESPONSE + "/login.php";// 登录
	public static final String GAIN_CODE = RESPONSE + "/gain_code.php";// 获取验证码

	public static final String GAIN_CITY = RESPONSE + "/gain_city.php";

	// 上传
	public static final String UPLOAD1 = RESPONSE + "/upload1.php";

	// 会员账户
	public static final String MEMBER_INFO = RESPONSE + "/member_info.php";
	/**
	 * Also derived from RESPONSE, so these endpoints share its host and "/api" prefix.
	 */
	public static final String PASSWORD = RESPONSE + "/password.php";
	public static final String PRODUCT = RESPONSE + "/product.php";
	public static final String NOTICE = RESPONSE + "/notice.php";
	public static final String SERVE_PHONE = RESPONSE + "/serve_phone.php";// 获取客服热线

	/**
	 * Only a name string; nothing in this class opens or creates a database with it.
	 */
	public static final String SQLITEDATABASE = "SQL_GOUMYLOVE";
	/**
	 * 保存从服务器下载完成后图片的路径
	 **/
	public static final String IMAGE_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath() + File.separator;

	/** 分享用的图片 **/
	public static final String SHARE = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator;

	/**
	 * These codes are plain negative ints. Every value in the block is distinct, so any that serve
	 * together as case labels of one switch cannot collide; a new code must keep that property.
	 */
	public static final int RESPONSE_CODE1 = -1;
	public static final int RESPONSE_CODE2 = -2;
	public static final int RESPONSE_CODE3 = -3;
	public static final int RESPONSE_CODE4 = -4;
	public static final int RESPONSE_CODE5 = -5;
	public static final int RESPONSE_CODE6 = -6;
	public static final int RESPONSE_CODE7 = -117;
	public static final int RESPONSE_CODE8 = -8;
	public static final int RESPONSE_CODE10 = -10;
	public static final int RESPONSE_CODE11 = -11;
	public static final int RESPONSE_CODE12 = -12;
	public static final int RESPONSE_CODE13 = -13;
	public static final int RESPONSE_CODE14 = -14;
	public static final int RESPONSE_CODE15 = -15;
	public static final int RESPONSE_CODE16 = -16;

	/**
	 * The blank lines only group the codes. Each value is the negation of its name suffix, except
	 * RESPONSE_CODE7.
	 */
	public static final int RESPONSE_CODE17 = -17;
	public static final int RESPONSE_CODE18 = -18;
	public static final int RESPONSE_CODE19 = -19;
	public static final int RESPONSE_CODE20 = -20;
	public static final int RESPONSE_CODE21 = -21;
	public static final int RESPONSE_CODE22 = -22;
	public static final int RESPONSE_CODE23 = -23;
	public static final int RESPONSE_CODE24 = -24;
	public static final int RESPONSE_CODE25 = -25;
	public static final int RESPONSE_CODE26 = -26;

	public static final int RESPONSE_CODE27 = -27;
	public static final int RESPONSE_CODE28 = -28;
	public static final int RESPONSE_CODE29 = -29;
	public static final int RESPONSE_CODE30 = -30;
	public static final int RESPONSE_CODE31 = -31;
	public static final int RESPONSE_CODE32 = -32;
	public static final int RESPONSE_CODE33 = -33;
	public static final int RESPONSE_CODE34 = -34;

	public static final int RESPONSE_CODE35 = -35;
	public static final int RESPONSE_CODE36 = -36;
	public static final int RESPONSE_CODE37 = -37;
	public static final int RESPONSE_CODE38 = -38;
	public static final int RESPONSE_CODE39 = -39;
	public static final int RESPONSE_CODE40 = -40;
	public static final int RESPONSE_CODE41 = -41;
	public static final int RESPONSE_CODE42 = -42;
	public static final int RESPONSE_CODE43 = -43;
	public static final int RESPONSE_CODE44 = -44;
	public static final int RESPONSE_CODE45 = -45;
	public static final int RESPONSE_CODE46 = -46;
	public static final int RESPONSE_CODE47 = -47;
	public static final int RESPONSE_CODE48 = -48;
	public static final int RESPONSE_CODE49 = -49;

	public static final int RESPONSE_CODE50 = -50;
	public static final int RESPONSE_CODE51 = -51;
	public static final int RESPONSE_CODE52 = -52;
	public static final int RESPONSE_CODE54 = -54;

	public static final int RESPONSE_CODE55 = -55;
	public static final int RESPONSE_CODE56 = -56;
	public static final int RESPONSE_CODE57 = -57;
	public static final int RESPONSE_CODE58 = -58;
	public static final int RESPONSE_CODE59 = -59;

	public static final int RESPONSE_CODE60 = -60;
	public static final int RESPONSE_CODE61 = -61;
	public static final int RESPONSE_CODE62 = -62;
	public static final int RESPONSE_CODE63 = -63;
	public static final int RESPONSE_CODE64 = -64;
	public static final int RESPONSE_CODE65 = -65;
	public static final int RESPONSE_CODE66 = -66;
	public static final int RESPONSE_CODE67 = -67;
	public static final int RESPONSE_CODE68 = -68;
	public static final int RESPONSE_CODE69 = -69;

	public static final int RESPONSE_CODE70 = -70;
	public static final int RESPONSE_CODE71 = -71;
	public static final int RESPONSE_CODE72 = -72;
	public static final int RESPONSE_CODE73 = -73;
	public static final int RESPONSE_CODE74 = -74;
	public static final int RESPONSE_CODE75 = -75;
	public static final int RESPONSE_CODE76 = -76;
	public static final int RESPONSE_CODE77 = -77;

	/**
	 * The 100-series continues the same scheme, with the value equal to the negated suffix, for
	 * example RESPONSE_CODE105 is -105.
	 */
	public static final int RESPONSE_CODE101 = -101;
	public static final int RESPONSE_CODE102 = -102;
	public static final int RESPONSE_CODE103 = -103;
	public static final int RESPONSE_CODE104 = -104;
	public static final int RESPONSE_CODE105 = -105;
	public static final int RESPONSE_CODE106 = -106;
	public static final int RESPONSE_CODE107 = -107;
	public static final int RESPONSE_CODE108 = -108;
	public static final int RESPONSE_CODE109 = -109;

	public static final String find = "";// 发现
	/**
	 * This and ihost hold identical strings. Both are the base of the mall host, which is separate
	 * from the RESPONSE host.
	 */
	public static final String my = "http://mall.freshmart.example/api/";
	public static final String recharge = "http://mall.freshmart.example/api/recharge.php"; // 充值记录
	public static final String ihost = "http://mall.freshmart.example/api/";
	public static final String msg = "http://mall.freshmart.example/api/message.php"; // 消息
	public static final String myfavor = "http://mall.freshmart.example/api/myfavor.php"; // 收藏
	public static final String position = "http://mall.freshmart.example/api/position.php"; // 我的位置
	public static final String denglu = "http://mall.freshmart.example/api/login.php"; // 登录
	public static final String register_ = "http://mall.freshmart.example/api/register.php"; // 注册
	public static final String onelogin = "http://mall.freshmart.example/api/oneKeyLogin.php"; // 一键登录
	public static final String yan_zheng = "http://mall.freshmart.example/api/sendRegSMS.php"; // 验证码
	/**
	 * The split across two literals joined with + is still a single compile-time constant; it ends
	 * in "/sendRestSMS.php".
	 */
	public static final String yan_zheng_forget = "http://mall.freshmart.example/api"
			+ "/sendRestSMS.php"; // 忘记密码发送验证码
	public static final String forget_password = "http://mall.freshmart.example/api"
			+ "/resetPassword.php"; // 忘记密码
	public static final String personal_see = "http://mall.freshmart.example/api/ucenter.php"; // 查看个人信息
	public static final String personal_edit = "http://mall.freshmart.example/api"
			+ "/editUserInfo.php"; // 修改个人信息
	public static final String personal_fill = "http://mall.freshmart.example/api"
			+ "/fillUserInfo.php"; // 填写个人信息
	public static final String xieyi = "http://mall.freshmart.example/api/protocol.php"; // 用户协议
	public static final String find_diaochang = "http://mall.freshmart.example/api/fishing.php"; // 找钓场
	public static final String feature = "http://mall.freshmart.example/api/merchant.php"; // 特色
	public static final String discount = "http://mall.freshmart.example/api/discount.php"; // 优惠
	public static final String ticket = "http://mall.freshmart.example/api/ticket.php";
	public static final String shucai = "http://mall.freshmart.example/api/pro_cate.php";
	public static final String activity = "http://mall.freshmart.example/api/activity.php"; // 获取活动列表

	/**
	 * ORDER1 further down holds exactly the same URL string as this constant.
	 */
	public static final String ORDER = "http://mall.freshmart.example/api/order.php"; // 生产订单

	public static final String SHOPPING_CART = "http://mall.freshmart.example"
			+ "/api/shopping_cart.php"; // 购物车

	public static final String SHOPPING_ADDR = "http://mall.freshmart.example"
			+ "/api/shopping_addr.php"; // 新建地址

	/**
	 * Like the other mall endpoints it is a full literal, so it does not follow changes to my or
	 * ihost.
	 */
	public static final String MY_ORDER = "http://mall.freshmart.example/api/order_buy.php"; // 我的订单

	// 首页地址
	public static final String home = "http://mall.freshmart.example"
			+ "/api/index.php";

	/**
	 * Same value as ORDER; code comparing the two URLs by content will find them equal.
	 */
	public static final String ORDER1 = "http://mall.freshmart.example/api/order.php";

	// 更新
	public static final String update = "http://mall.freshmart.example/api/update.php";

}
