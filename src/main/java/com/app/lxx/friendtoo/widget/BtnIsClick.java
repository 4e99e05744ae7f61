/*
 * Tracks one string per input slot for a submit button. The constructor fills the list with empty
 * strings and hands it to UtilsManage.btnIsClick, along with the button and the flag. Each
 * setBtnIsClick call replaces one slot and passes the whole list again.
 */
package com.app.lxx.friendtoo.widget;

import android.widget.TextView;

import com.app.lxx.friendtoo.base.utils.UtilsManage;

import java.util.ArrayList;

/***
 * 控制Button可点击,
 * 用法：
 *      1、创建ArrayList,并创建相应的空数组
 *      2、在录入信息，监听改变时，重新改变 ArrayList中的数值
 *  例如：
 *      public BtnIsClick(UtilsManage utilsManage, int listSize,TextView textView, boolean isTrue) {
 *  注：构造函数中第二个参数为创建下标数量
 *
 */
public class BtnIsClick {
    UtilsManage utilsManage;
    TextView btnSubmit;
    boolean backdrop;
    ArrayList<String> strings = null;

    public BtnIsClick(UtilsManage utilsManage, int listSize,TextView textView, boolean isTrue) {
        this.btnSubmit = textView;
        this.utilsManage = utilsManage;
        this.backdrop = isTrue;

        strings = new ArrayList<String>();
        for (int i = 0; i < listSize; i++) {
            strings.add("");
        }

        utilsManage.btnIsClick(strings,btnSubmit,backdrop);
    }

    /**
     * The first argument is the slot index, so it must lie in 0..listSize-1. For listSize 3,
     * indexes 0 to 2 work, and 3 makes ArrayList.set throw.
     */
    public void setBtnIsClick(int listSize, String transCont){
        strings.set(listSize,transCont);
        utilsManage.btnIsClick(strings,btnSubmit,backdrop);
    }


}
