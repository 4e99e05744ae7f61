/*
 * Persists login details, location, map and address text, a first-open marker, a WeChat-login flag
 * and six on/off settings in the app's default SharedPreferences, one key per value. Every save
 * method opens an editor, puts one or more values and calls commit, and every getter reads the
 * same store back with a fixed default. The constructor must get a non-null Context, because all
 * other methods use the preferences object it fetches. logoutUser blanks exactly the six identity
 * keys that saveUserLoginInfo writes and leaves everything else in place.
 */
package com.app.lxx.friendtoo.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class Shareference {

    /**
     * 保存首次打开状态的标识符
     */
    private String ISFRISt = "ISFRISt";

    /**
     * Each field holds the key string under which one value is stored, so a saver and its getter
     * must use the same field.
     */
    private String USERPID = "USERPID";
    private String USERPHONE = "USERPHONE";
    private String USERPASSWORD = "USERPASSWORD";
    private String USERNAME = "USERNAME";
    private String NICKNAME = "NICKNAME";
    private String HEADURL = "HEADURL";
    private String USERADDRESS = "USERADDRESS";//地址
    private String USERLATITUDE = "USERLATITUDE";//纬度
    private String USERLONGITUDE = "USERLONGITUDE";//经度
    /**
     * The token is stored under the key "TOKEN", not under the field's name.
     */
    private String USERPTOKEN = "TOKEN";

    private Context mContext = null;

    /**
     * Stays null when the constructor gets a null Context, and every later call then throws a
     * NullPointerException on its first access.
     */
    private SharedPreferences sharedPreferences = null;

    public Shareference(Context paramContext) {
        if (paramContext != null) {
            mContext = paramContext;
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        }
    }

    //保存首次打开的识别符
    public void saveFristOpenInfo(String paramString) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ISFRISt, paramString);
        // commit finishes the write before returning, and every save method below follows the same
        // edit, put, commit pattern.
        editor.commit();
    }

    //取出首次打开识别符
    public String getFristOpenInfo() {
        // Returns an empty string until saveFristOpenInfo has stored a value.
        return sharedPreferences.getString(ISFRISt, "");
    }


    //保存微信登录的标示
    public void saveWechatLogin(boolean paramBoolean) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The key is a literal rather than a field, and getWechatLogin reads the same literal with
        // a default of false.
        editor.putBoolean("WechatLogin", paramBoolean);
        editor.commit();
    }

    //获取微信登录的标示
    public boolean getWechatLogin() {
        return sharedPreferences.getBoolean("WechatLogin", false);
    }

    //保存用户信息
    public void saveUserLoginInfo(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6) {
        // Argument order differs from key order: first the user ID, then the token, header image
        // URL, user name, nickname and phone. For example, saveUserLoginInfo("7", "abc", ...)
        // stores "7" under USERPID and "abc" under TOKEN, and all six values go in one commit.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USERPTOKEN, paramString2);
        editor.putString(USERPID, paramString1);
        editor.putString(HEADURL, paramString3);
        editor.putString(USERNAME, paramString4);
        editor.putString(NICKNAME, paramString5);
        editor.putString(USERPHONE, paramString6);
        editor.commit();
    }

    //保存用户登录后的Token
    public void saveUserToken(String paramString) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USERPTOKEN, paramString);
        editor.commit();
    }

    //获取用户登录后的token
    public String getUserToken() {
        return sharedPreferences.getString(USERPTOKEN, "");
    }

    //清除用户登录信息
    public void logoutUser() {
        // Puts empty strings rather than removing keys, and keeps the saved password, location,
        // address entries, WeChat flag, first-open marker and settings.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USERPHONE, "");
        editor.putString(USERPID, "");
        editor.putString(HEADURL, "");
        editor.putString(USERNAME, "");
        editor.putString(NICKNAME, "");
        editor.putString(USERPTOKEN, "");
        editor.commit();
    }


    //获取用户登录后的ID
    public String getUserId() {
        // Like the other string getters, this gives an empty string when nothing was saved, so an
        // unset value and a saved empty one look the same.
        return sharedPreferences.getString(USERPID, "");
    }


    //获取用户登陆后的用户名
    public String getUserName() {
        return sharedPreferences.getString(USERNAME, "");
    }

    //获取用户登陆后的昵称
    public String getUserNick() {
        return sharedPreferences.getString(NICKNAME, "");
    }


    //保存用户登录后的昵称
    public void saveUserNickName(String paramString) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(NICKNAME, paramString);
        editor.commit();
    }


    //保存用户登录后的头像地址
    public void saveUserHeaderImgUrl(String paramString) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(HEADURL, paramString);
        editor.commit();
    }

    //获取用户登录的头像地址
    public String getUserHeaderImgUrl() {
        return sharedPreferences.getString(HEADURL, "");
    }



    //保存登录的手机号和密码
    public void savePhonePasswordInfo(String paramString1, String paramString2) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The phone goes to the same key that saveUserLoginInfo and saveUserLoginPhone write, so
        // the latest of these calls wins.
        editor.putString(USERPHONE, paramString1);
        editor.putString(USERPASSWORD, paramString2);
        editor.commit();
    }

    //获取登录的手机号
    public String getUserLoginPhone() {
        return sharedPreferences.getString(USERPHONE, "");
    }

    //获取登录的密码
    public String getUserLoginPassWord() {
        return sharedPreferences.getString(USERPASSWORD, "");
    }

    //保存登录的手机号
    public void saveUserLoginPhone(String paramString) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USERPHONE, paramString);
        editor.commit();
    }

    //保存登录的密码
    public void saveUserLoginPassWord(String paramString) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USERPASSWORD, paramString);
        editor.commit();
    }

    //保存位置信息
    public void saveUserAddress(String paramString1,String paramString2,String paramString3) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Argument order is latitude, longitude, then address text, and all three are kept as
        // strings.
        editor.putString(USERLATITUDE, paramString1);
        editor.putString(USERLONGITUDE, paramString2);
        editor.putString(USERADDRESS, paramString3);
        editor.commit();
    }

    //获取用户登陆后的纬度
    public String getUserLatitude() {
        return sharedPreferences.getString(USERLATITUDE, "");
    }
    //获取用户登陆后的经度
    public String getUserLongitude() {
        return sharedPreferences.getString(USERLONGITUDE, "");
    }

    //获取用户登陆后的地址
    public String getUserAddress() {
        return sharedPreferences.getString(USERADDRESS, "");
    }

    //保存地图标注信息
    public void saveMapInfo(String paramString) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // MAPINFO and ADDRESS are literal keys, and ADDRESS is separate from the USERADDRESS key
        // that saveUserAddress writes.
        editor.putString("MAPINFO", paramString);
        editor.commit();
    }

    //获取地图标注信息
    public String getMapInfo() {
        return sharedPreferences.getString("MAPINFO", "");
    }

    //保存地址信息
    public void saveAddress(String paramString) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ADDRESS", paramString);
        editor.commit();
    }

    //获取地址信息
    public String getAddress() {
        return sharedPreferences.getString("ADDRESS", "");
    }


    //保存用户设置，只写入paramString指定的那一项
    public void saveUserSetting(String paramString, Bundle paramBundle) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // All six flags are read from the bundle, each defaulting to false when the bundle lacks
        // it, but only the one named by paramString is written.
        boolean newsMdr = paramBundle.getBoolean("NewsMdr", false);
        boolean ageXing = paramBundle.getBoolean("AgeXing", false);
        boolean ycPengy = paramBundle.getBoolean("YcPengy", false);
        boolean threeSea = paramBundle.getBoolean("ThreeSea", false);
        boolean smAddFd = paramBundle.getBoolean("SmAddFd", false);
        boolean acPinglun = paramBundle.getBoolean("AcPinglun", false);
        // At most one branch matches a given name. With paramString "AgeXing" and a bundle holding
        // AgeXing=true, only the AgeXing key changes. Any other name commits an empty edit, and a
        // null paramString throws here.
        if (paramString.equals("NewsMdr"))
            editor.putBoolean("NewsMdr", newsMdr);
        if (paramString.equals("AgeXing"))
            editor.putBoolean("AgeXing", ageXing);
        if (paramString.equals("YcPengy"))
            editor.putBoolean("YcPengy", ycPengy);
        if (paramString.equals("ThreeSea"))
            editor.putBoolean("ThreeSea", threeSea);
        if (paramString.equals("SmAddFd"))
            editor.putBoolean("SmAddFd", smAddFd);
        if (paramString.equals("AcPinglun"))
            editor.putBoolean("AcPinglun", acPinglun);
        editor.commit();
    }

    //获取NewsMdr设置
    public boolean getUserNewsMdr() {
        // Each settings getter returns false until saveUserSetting has written that flag.
        return sharedPreferences.getBoolean("NewsMdr", false);
    }

    //获取AgeXing设置
    public boolean getUserAgeXing() {
        return sharedPreferences.getBoolean("AgeXing", false);
    }

    //获取YcPengy设置
    public boolean getUserYcPengy() {
        return sharedPreferences.getBoolean("YcPengy", false);
    }

    //获取ThreeSea设置
    public boolean getUserThreeSea() {
        return sharedPreferences.getBoolean("ThreeSea", false);
    }

    //获取SmAddFd设置
    public boolean getUserSmAddFd() {
        return sharedPreferences.getBoolean("SmAddFd", false);
    }

    //获取AcPinglun设置
    public boolean getUserAcPinglun() {
        return sharedPreferences.getBoolean("AcPinglun", false);
    }



}
