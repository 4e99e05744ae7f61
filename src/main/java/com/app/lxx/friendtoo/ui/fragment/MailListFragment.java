/*
 * Shows the contacts area inside HomeActivity by placing one of two child fragments in
 * R.id.mFragment: MailListUserFragment or MailListNewsFragment. The two title views and the
 * message badge belong to the activity, and this fragment restyles them as tabs. titleClick
 * records which tab is showing. It starts as the news tab when the activity's badge is visible,
 * and clicks on either title change it. setTopRightIv opens a drop-down menu whose second item
 * leads to showDialogZb, which sends a type-1 group request. requestCurrencyView handles type-1
 * replies by broadcasting a refresh when the user tab is showing and then opening
 * MailListUserListAddActivity with the returned data.
 */
package com.app.lxx.friendtoo.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseFragment;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.ui.activity.HomeActivity;
import com.app.lxx.friendtoo.ui.activity.MailListNewsPyActivity;
import com.app.lxx.friendtoo.ui.activity.MailListUserBlackActivity;
import com.app.lxx.friendtoo.ui.activity.MailListUserListAddActivity;
import com.app.lxx.friendtoo.ui.entity.ResultInfoEntity;
import com.google.gson.Gson;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every initview cast of getActivity() to HomeActivity means this fragment works only when hosted
 * by that activity.
 */
public class MailListFragment extends BaseFragment<CurrencyPresentToken> implements CurrencyView {
    private FragmentTransaction fragmentTransaction;
    private TextView topTitle1, topTitle2;
    /**
     * True while the user-list tab is selected, false for the news tab; the click handlers and
     * requestCurrencyView both read it.
     */
    private boolean titleClick = true;
    private TextView messageNum;
    /**
     * A new instance is created each time the user tab is selected, so this holds only the latest
     * one.
     */
    private MailListUserFragment mailListUserFragment;
    ArrayList<String> listDialog;
    String contDialog;
    boolean isVis;

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected int setview() {
        return R.layout.ac_only_fragment;
    }

    @Override
    protected void initview() {
        // These views are owned by HomeActivity, so style changes made here stay visible in the
        // activity's top bar.
        topTitle1 = ((HomeActivity) getActivity()).topTitle1;
        topTitle2 = ((HomeActivity) getActivity()).topTitle2;
        messageNum = ((HomeActivity) getActivity()).messageNum;
        fragmentTransaction = getChildFragmentManager().beginTransaction();
        // The badge's visibility picks the first tab: hidden shows the user list with the default
        // title styling, visible shows the news list and sets the same styling and titleClick
        // value that a topTitle2 click would.
        if (messageNum.getVisibility() != View.VISIBLE) {
            mailListUserFragment = new MailListUserFragment();
            fragmentTransaction.add(R.id.mFragment, mailListUserFragment);
            fragmentTransaction.commit();
        } else {
            titleClick = false;
            topTitle1.setBackgroundResource(R.color.transparent);
            topTitle2.setBackgroundResource(R.drawable.backdrop_twocolor_yzpt);
            topTitle1.setTextColor(getResources().getColor(R.color.tv_black));
            topTitle2.setTextColor(getResources().getColor(R.color.white));
            // A fresh transaction is begun here, and only this one is committed on the news path.
            fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.mFragment, new MailListNewsFragment());
            fragmentTransaction.commit();
        }
        topTitle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when switching from the news tab; tapping the tab that is already
                // selected changes nothing. It uses replace because the container already holds a
                // child.
                if (!titleClick) {
                    titleClick = true;
                    topTitle1.setBackgroundResource(R.drawable.backdrop_twocolor_yzpt);
                    topTitle2.setBackgroundResource(R.color.transparent);
                    topTitle1.setTextColor(getResources().getColor(R.color.white));
                    topTitle2.setTextColor(getResources().getColor(R.color.tv_black));
                    fragmentTransaction = getChildFragmentManager().beginTransaction();
                    mailListUserFragment = new MailListUserFragment();
                    fragmentTransaction.replace(R.id.mFragment, mailListUserFragment);
                    fragmentTransaction.commit();
                }
                // The keyboard is closed on every tap, even when the tab did not change.
                utilsManage.closeKeyBoardMethod(context, getActivity().getCurrentFocus());
            }
        });
        topTitle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the topTitle1 handler: acts only when leaving the user tab.
                if (titleClick) {
                    titleClick = false;
                    topTitle1.setBackgroundResource(R.color.transparent);
                    topTitle2.setBackgroundResource(R.drawable.backdrop_twocolor_yzpt);
                    topTitle1.setTextColor(getResources().getColor(R.color.tv_black));
                    topTitle2.setTextColor(getResources().getColor(R.color.white));
                    fragmentTransaction = getChildFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.mFragment, new MailListNewsFragment());
                    fragmentTransaction.commit();
                }
                utilsManage.closeKeyBoardMethod(context, getActivity().getCurrentFocus());
            }
        });
    }

    /**
     * Only type 1 is handled. A code of 1 counts as success, and the data string is forwarded as
     * ZuBieID together with the TypeAc value. Any other code shows the server's message as a toast
     * and starts nothing.
     */
    @Override
    public void requestCurrencyView(int type, String json) {
        if (type == 1) {
            ResultInfoEntity infoEntity = new Gson().fromJson(json, ResultInfoEntity.class);
            if (infoEntity.getCode() == 1) {
                if (titleClick) {
                    // The broadcast is sent only while titleClick is true, that is, while the
                    // user-list tab is shown.
                    localBroadcastUtils.startLocalBroadcast("android.intent.action.MailListUserFragment");
                }
                Bundle bundle = new Bundle();
                bundle.putString("TypeAc", "组员");
                bundle.putString("ZuBieID", infoEntity.getData());
                utilsManage.startIntentAc(MailListUserListAddActivity.class, bundle);
            } else {
                showToast(infoEntity.getMsg());
            }
        }
    }

    /**
     * Failed requests are ignored, with no toast and no retry.
     */
    @Override
    public void requestCurrencyViewFailed(int type) {
    }

    /**
     * view is the anchor for the drop-down. The showAsDropDown overload that takes a gravity
     * argument is why the NewApi lint warning is suppressed.
     */
    @SuppressLint("NewApi")
    public void setTopRightIv(View view) {
        getActivity().getWindowManager().getDefaultDisplay().getWidth();
        getActivity().getWindowManager().getDefaultDisplay().getHeight();
        View textEntryView = View.inflate(getActivity(), R.layout.layout_popup_maillist, null);
        /**
         * 新建PopupWindow对象
         */
        PopupWindow mPopupWindow = new PopupWindow(textEntryView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 需要设置一下此参数，点击外边可消失
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置点击窗口外边窗口消失
        mPopupWindow.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAsDropDown(view, 0, 0, 5);
        View tv1 = textEntryView.findViewById(R.id.maillist_xdhy);
        View tv2 = textEntryView.findViewById(R.id.maillist_xjzb);
        View tv3 = textEntryView.findViewById(R.id.maillist_hmd);
        View newsNumView = textEntryView.findViewById(R.id.iv_news_num);
        // HomeActivity.newFriendApply drives the red dot on the menu. INVISIBLE rather than GONE
        // keeps the item's layout unchanged.
        if (HomeActivity.newFriendApply > 0) {
            newsNumView.setVisibility(View.VISIBLE);
        } else {
            newsNumView.setVisibility(View.INVISIBLE);
        }

        textEntryView.setOnClickListener(new View.OnClickListener() {// 点击弹窗时，使popupWindow消失
            @Override
            public void onClick(View arg0) {
                mPopupWindow.dismiss();
            }
        });
        tv1.setOnClickListener(new View.OnClickListener() {// 使popupWindow消失
            @Override
            public void onClick(View arg0) {
                // Each menu item dismisses the popup before acting, so it does not stay over the
                // next screen or dialog.
                mPopupWindow.dismiss();
                utilsManage.startIntentAc(MailListNewsPyActivity.class, null);
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mPopupWindow.dismiss();
                // Opens the bottom dialog whose confirm button sends the type-1 request handled in
                // requestCurrencyView.
                showDialogZb();
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mPopupWindow.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("typeAc", "heimingdan");
                utilsManage.startIntentAc(MailListUserBlackActivity.class, bundle);
            }
        });
    }

    /**
     * The input dialog opens at the bottom with mail_iv hidden. Cancel only dismisses it, and
     * confirm sends the entered text as groupname.
     */
    public void showDialogZb() {
        isVis = true;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_mail_zb, null);
        Dialog dialog = utilsManage.dialog(getActivity(), view, Gravity.BOTTOM, false);
        TextView mail_nick = (TextView) view.findViewById(R.id.mail_nick);
        ImageView mailIv = (ImageView) view.findViewById(R.id.mail_iv);
        view.findViewById(R.id.mail_line);
        LoopView loopView = (LoopView) view.findViewById(R.id.loopview);
        mailIv.setVisibility(View.GONE);
        view.findViewById(R.id.mail_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.mail_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = mail_nick.getText().toString();
                // Empty input does nothing: the dialog stays open and no request is sent.
                if (!TextUtils.isEmpty(s)) {
                    dialog.dismiss();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("groupname", s);
                    // The request uses type 1, so its reply arrives in the type-1 branch of
                    // requestCurrencyView above.
                    getP().requestGet(1, urlManage.friend_add_group, map);
                }
            }
        });
    }
}
