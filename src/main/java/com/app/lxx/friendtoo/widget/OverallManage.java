/*
 * Shared constants: an HTML template with one %s placeholder, three int codes grouped under one
 * comment, and three string labels that each end in a colon.
 */
package com.app.lxx.friendtoo.widget;

public class OverallManage {
    public static final String html_url = "\n" +
            " %s \n" +
            "";



    /*
    * 申请加入zhengshu.activity
    * 企业认证
    * 选择 地址
    * */
    public static final int sjrz_jieshao = 28;
    public static final int sjrz_zizhi = 29;
    public static final int sjrz_address = 30;



    /*
    * 有指相关字段名称
    * */
    public static final String youzhi_orderid = "YzOrderID:";
    public static final String youzhi_groupid = "YzGroupID:";
    public static final String youzhi_userid = "YzUserID:";
}
