/*
 * Name and number for one address-book row, not changed after construction; ContactUtils strips
 * spaces and hyphens from the number.
 */
package com.app.lxx.friendtoo.base.utils.contact;

/**
 * 手机通讯录里的一个联系人
 */
public class MyContacts {
    private String name;
    private String phone;

    public MyContacts(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
