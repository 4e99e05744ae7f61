/*
 * Mutable static share text, image and page address that ShareDialog reads when it shares a group.
 * Every part of the process sees the same fields, and the last write wins.
 */
package com.app.lxx.friendtoo.utils.ShareManage;

/**
 * 分享的默认内容。TITLE_GROUP、TEXT_GROUP 是各带一个 %s 的模板（社群名、社群号），
 * 调用方用 String.format 填好后写入 title_group、text_group；imageurl 为社群图片，url_group 为社群分享页。
 */
public class Defaultcontent {

    public static final String TITLE_GROUP = "邀请你加入社群「%s」";

    public static final String TEXT_GROUP = "社群号：%s，快来和大家一起玩吧！";

    /**
     * Holds the unfilled template until a caller formats it.
     */
    public static String title_group = TITLE_GROUP;

    public static String text_group = TEXT_GROUP;

    public static String imageurl = "";

    public static String url_group = "http://www.app-server.example/index/share/group";
}
