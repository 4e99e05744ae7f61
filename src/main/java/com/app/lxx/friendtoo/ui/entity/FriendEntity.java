/*
 * Models one row of a contact or member list. The positional constructors take every field
 * directly, and the shorter one defaults is_qunmember to "0". The MailListUserEntity constructor
 * copies a phone-book entry and fills profile fields only when that entry has a user. No
 * constructor sets letters, so it stays null until setLetters is called. click is a local flag,
 * false until setClick is called.
 */
package com.app.lxx.friendtoo.ui.entity;

import android.text.TextUtils;

/**
 * Row of a contact or member list, sorted by its letters.
 */
public class FriendEntity {

    private String userId;
    private String name;
    private String portraitUri;
    private String displayName;
    private String phoneNumber;
    /**
     * The positional constructors start nameSpelling and displayNameSpelling as the same spelling;
     * the phone-book constructor sets only nameSpelling.
     */
    private String nameSpelling;
    private String displayNameSpelling;
    private String letters;
    private int in_group;
    private int is_activitymember;
    /**
     * A string, unlike the int flags beside it; the shorter constructor stores "0".
     */
    private String is_qunmember;
    private int is_register;
    private int is_friend;
    private int phone_switch;
    private int age_switch;
    private String age;
    private String gender;
    private String constellation;
    private boolean click;

    public FriendEntity(String userId, String name, String portraitUri, String displayName, String phoneNumber,
                        String spelling, int in_group, int is_activitymember, String age, String gender,
                        String constellation) {
        // Passes "0" for is_qunmember. is_register, is_friend, phone_switch and age_switch stay 0
        // in both positional constructors.
        this(userId, name, portraitUri, displayName, phoneNumber, spelling, in_group, is_activitymember, age,
                gender, constellation, "0");
    }

    public FriendEntity(String userId, String name, String portraitUri, String displayName, String phoneNumber,
                        String spelling, int in_group, int is_activitymember, String age, String gender,
                        String constellation, String is_qunmember) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
        this.displayName = displayName;
        this.phoneNumber = phoneNumber;
        this.nameSpelling = spelling;
        this.displayNameSpelling = spelling;
        this.in_group = in_group;
        this.is_activitymember = is_activitymember;
        this.age = age;
        this.gender = gender;
        this.constellation = constellation;
        this.is_qunmember = is_qunmember;
    }

    public FriendEntity(String spelling, MailListUserEntity.DataBean dataBean) {
        this.phoneNumber = dataBean.getMobile();
        // TextUtils.isEmpty is true for null and for "", so a missing or empty nickname makes the
        // mobile number the name.
        this.name = TextUtils.isEmpty(dataBean.getNickname()) ? dataBean.getMobile() : dataBean.getNickname();
        this.nameSpelling = spelling;
        this.is_register = dataBean.getIs_register();
        this.is_friend = dataBean.getIs_friend();
        this.phone_switch = dataBean.getPhone_switch();
        this.age_switch = dataBean.getAge_switch();
        MailListUserEntity.DataBean.UserBean user = dataBean.getUser();
        // Without a user, the row keeps userId "0" and leaves portraitUri, gender, age and
        // constellation null. displayName, in_group, is_activitymember and is_qunmember are not
        // set in either branch.
        if (user == null) {
            this.userId = "0";
        } else {
            // Ints become strings by concatenation: user id 42 gives "42", and gender 1 gives "1".
            this.userId = user.getId() + "";
            this.portraitUri = user.getAvatar();
            this.gender = user.getGender() + "";
            this.age = user.getAge();
            this.constellation = user.getConstellation();
        }
    }

    /**
     * True only for a non-null, non-empty displayName. Rows from the phone-book constructor return
     * false until setDisplayName is called.
     */
    public boolean isExitsDisplayName() {
        return !TextUtils.isEmpty(displayName);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getNameSpelling() {
        return nameSpelling;
    }

    public void setNameSpelling(String nameSpelling) {
        this.nameSpelling = nameSpelling;
    }

    public String getDisplayNameSpelling() {
        return displayNameSpelling;
    }

    public void setDisplayNameSpelling(String displayNameSpelling) {
        this.displayNameSpelling = displayNameSpelling;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public int getIn_group() {
        return in_group;
    }

    public void setIn_group(int in_group) {
        this.in_group = in_group;
    }

    public int getIs_activitymember() {
        return is_activitymember;
    }

    public void setIs_activitymember(int is_activitymember) {
        this.is_activitymember = is_activitymember;
    }

    public String getIs_qunmember() {
        return is_qunmember;
    }

    public void setIs_qunmember(String is_qunmember) {
        this.is_qunmember = is_qunmember;
    }

    public int getIs_register() {
        return is_register;
    }

    public void setIs_register(int is_register) {
        this.is_register = is_register;
    }

    public int getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }

    public int getPhone_switch() {
        return phone_switch;
    }

    public void setPhone_switch(int phone_switch) {
        this.phone_switch = phone_switch;
    }

    public int getAge_switch() {
        return age_switch;
    }

    public void setAge_switch(int age_switch) {
        this.age_switch = age_switch;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
