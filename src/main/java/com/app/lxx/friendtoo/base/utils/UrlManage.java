/*
 * Holds the server endpoint addresses the app calls. The upload address is static and can be read
 * without an instance, as UploadFile does. Every other address is an instance field built by
 * joining APP_URL with a path, so code must create a UrlManage to read it. All fields are public
 * and non-final, so any holder can replace a value.
 */
package com.app.lxx.friendtoo.base.utils;

public class UrlManage {

    /**
     * Written out in full rather than built from APP_URL, so changing the server base means
     * editing this line as well.
     */
    public static String  upload_image ="http://www.app-server.example/api/common/upload";

    /**
     * Ends with a slash, so each path below is appended without one. Field initializers run in the
     * order written, so this must stay above every field that uses it.
     */
    public String APP_URL="http://www.app-server.example/api/";

    /**
     * Each derived field is computed once when the object is created, and reassigning APP_URL
     * afterwards leaves sms_send and the rest unchanged.
     */
    public String sms_send = APP_URL + "sms/send";//发送短信

    public String sms_send_check = APP_URL + "validate/check_sms_correct"; //发送验证码是否一致

    public String user_register = APP_URL + "user/register";//用户注册

    public String user_login = APP_URL + "user/login";//用户登录


    public String user_resetpwd = APP_URL + "user/resetpwd";//重置密码

    public String user_infor = APP_URL + "user/detail"; //用户协助：信息展示

    public String user_profile = APP_URL + "user/profile"; //完善个人信息

    public String user_wechat = APP_URL + "user/wxlogin"; //微信登录

    public String hfive_wechat = APP_URL + "hfive/phone";//微信绑定手机

    public String third_aliinfo = APP_URL + "third/aliinfo";//阿里注册接口


    public String group_quns = APP_URL + "qun/my_quns";//我的群聊接口

    public String group_add = APP_URL + "qun/add";//群聊创建接口

    /**
     * Holds the same path as group_qun_edit, so both fields reach one endpoint.
     */
    public String group_edit = APP_URL + "qun/edit"; //编辑群聊接口

    public String group_recom_cates = APP_URL + "qun/recom_cates";//推荐分类接口

    public String group_cates = APP_URL + "qun/cates"; //全部分类接口

    public String group_cates_tree = APP_URL + "qun/cates_tree";//全部分类树形结构

    public String group_newar_list = APP_URL + "qun/list";//最新活动列表

    public String group_detail = APP_URL + "qun/detail";//群聊详情接口

    public String group_join = APP_URL + "qun/join";//群聊加入

    public String group_agree_join = APP_URL + "qun/agree_join"; //群聊同意加入

    public String group_chat_add = APP_URL + "chat/add";//创建聊天室

    public String group_chat_join = APP_URL + "chat/join";//进入聊天室

    public String group_combination_detail = APP_URL + "combination/detail";//参与着/套餐详情

    public String group_combination_my = APP_URL + "combination/my";//我购买的

    public String group_parentgoods_index = APP_URL + "parentgoods/index";//积分兑换

    public String group_parentgoods_selfgoods = APP_URL + "parentgoods/selfgoods";//商家自己积分兑换列表

    public String group_parentgoods_detail = APP_URL + "parentgoods/detail";//商家自己积分兑换详情

    public String group_parentgoods_guige = APP_URL + "parentgoods/guige";//积分兑换根据规格获取商品

    public String group_parentgoods_allguige = APP_URL + "parentgoods/allguige";//所有积分规格接口

    public String group_goods_child_del = APP_URL + "goods/child_del";//积分兑换删除当前积分

    public String group_activity_onlines = APP_URL + "activity/onlines";//线上活动

    public String group_qun_set = APP_URL + "qun/set";//群聊的群设置接口

    public String group_qun_set_nickname = APP_URL + "qun/qunmember_edit";//群聊个人中心群聊设置的昵称修改接口


    /**
     * Field name prefixes do not always match path prefixes: group_user_complaint uses
     * user/complaint and user_order_my uses order/my, so search by the path string when locating
     * an endpoint.
     */
    public String group_user_complaint = APP_URL + "user/complaint";//投诉文

    /**
     * Same value as group_edit above.
     */
    public String group_qun_edit = APP_URL + "qun/edit";//编辑群聊

    public String group_qun_qunout = APP_URL + "qun/qunout";//退群

    public String group_qun_dissolve = APP_URL + "qun/dissolve";//解散群聊

    public String user_xxz = APP_URL + "user/xxz";//群主个人资料详情

    public String user_order_my = APP_URL + "order/my";//我的订单

    public String user_user_moneylog = APP_URL + "user/moneylog";//资金明细

    public String user_order_edit = APP_URL + "order/edit";//兑换密码

    public String group_profile_income = APP_URL + "profile/income";//收益统计

    public String group_profile_income_detail = APP_URL + "profile/income_detail";//收益明细

    /**
     * The path ends in lists, unlike qun/list and friend/list.
     */
    public String group_qunzixun_list = APP_URL + "qunzixun/lists";//资讯列表

    public String group_qunzixun_add_zixun = APP_URL + "qunzixun/add_zixun";//添加资讯

    public String group_qunzixun_detail = APP_URL + "qunzixun/detail";//资讯详情

    public String group_qunzixun_edit_zixun = APP_URL + "qunzixun/edit_zixun";//编辑资讯

    public String group_qunzixun_delete = APP_URL + "qunzixun/delete_zixun";//删除资讯

    public String user_profile_withdraw = APP_URL + "profile/withdraw";//提现

    public String user_order_tx_jy = APP_URL + "Order/tx_jy";//提现安全校验

    public String user_changemobile = APP_URL + "user/changemobile";//更换手机号

    public String user_feedback = APP_URL + "user/feedback";//反馈

    public String group_qun_quan = APP_URL + "qun/quan";//找活动选定活动类别接口

    public String group_qun_areatree = APP_URL + "qun/areatree";//获取省市列表


    public String message_friend_apply = APP_URL + "message/friend_apply";//他人申请添加好友

    public String message_yzzs = APP_URL + "message/yz";//推广助手

    public String message_num = APP_URL + "message/newcount";//未读消息总数

    public String message_list = APP_URL + "message/list";//系统消息列表

    public String message_item = APP_URL + "message/item";//群通知列表

    public String message_detail = APP_URL + "message/detail";//群通知详情


    public String friend_apply = APP_URL + "friend/apply_friend";//申请添加好友

    public String friend_reply_apply = APP_URL + "friend/reply_apply";//回复好友申请

    public String friend_phone_list = APP_URL + "friend/phone_list";//根据手机号添加好友

    public String friend_agree_friend = APP_URL + "friend/agree_friend";//同意或拒绝添加好友

    public String friend_blacklist = APP_URL + "friend/blacklist";//黑名单列表

    public String friend_blacklist_del = APP_URL + "friend/del_black";//删除黑名单

    public String friend_blacklist_add = APP_URL + "friend/add_black";//添加黑名单

    public String friend_list_del = APP_URL + "friend/del_friend";//删除好友

    public String friend_update_friendtogroup = APP_URL + "friend/update_friendtogroup";//好友移动分组

    /**
     * Inviting and removing group members use qun paths even though these fields carry the friend
     * prefix.
     */
    public String friend_qun_invite = APP_URL + "qun/invite";//群邀请入群（用户id）

    public String friend_qun_out_member = APP_URL + "qun/out_member";//移出群成员


    public String friend_acty_invite = APP_URL + "activity/invite";//活动邀请入群


    public String friend_add_group = APP_URL + "friend/add_group";//添加好友分组

    public String friend_group_del = APP_URL + "friend/del_group";//删除分组

    public String friend_groups = APP_URL + "friend/groups";//好友分组列表

    public String friend_list = APP_URL + "friend/list";//好友列表

    public String friend_set = APP_URL + "friend/set";//设置好友相关（备注、设置黑名单、置顶）

    public String friend_user_search = APP_URL + "user/search";//用户搜索

    public String friend_invite = APP_URL + "friend/invite";//短信邀请好友

    /**
     * Uses the hfive prefix, like hfive_wechat.
     */
    public String hfive_packet = APP_URL + "hfive/packet";//微信支付页面


    public String user_balance = APP_URL + "user/balance";//账户余额

    public String packet_update = APP_URL + "packet/update";


    public String goods_addsubmit = APP_URL + "goods/add";//商品添加(上架接口)

    /**
     * goods_editsubmit and goods_edit below hold the same path.
     */
    public String goods_editsubmit = APP_URL + "goods/edit";//商品编辑接口

    public String order_pg_pay = APP_URL + "order/directpay";//积分余额支付

    public String order_pg_lock = APP_URL + "order/pg_lock";//点击锁定产品

    public String order_detail = APP_URL + "order/detail";//积分兑换详情

    public String order_veri = APP_URL + "order/veri";//生成兑换码

    public String order_refund = APP_URL + "order/order_refund";//退换货


    public String goods_seven = APP_URL + "goods/getreserve_time";//商品预留时间

    /**
     * Same value as goods_editsubmit.
     */
    public String goods_edit = APP_URL + "goods/edit";//商品编辑接口

    public String goods_spec = APP_URL + "goods/spec";//商品规格详情

    public String goods_setpg = APP_URL + "goods/setpg";//商品设置为积分兑换

    public String goods_parent_del = APP_URL + "goods/parent_del";//积分兑换单删除接口

    public String common_config = APP_URL + "common/config";//公共配置

    public String index_yz_num = APP_URL + "index/yz_num";//获取申请好友角标数目

    public String index_getwfb = APP_URL + "index/getwfb";//获取未付币

    public String index_addwfb = APP_URL + "index/addwfb";//添加未付币

    /**
     * These strings are rebuilt for every new UrlManage, so each instance holds its own copies.
     */
    public String user_update_successions = APP_URL + "user/update_successions";//更换推荐人

    public String friend_rm_groupmembers = APP_URL + "friend/rm_groupmembers";//移群组
}
