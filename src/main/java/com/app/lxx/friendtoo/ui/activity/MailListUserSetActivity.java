/*
 * Edits one friend's contact settings: the friend id comes from the launching intent, then the
 * friend's details (request 1) and the user's group list (request 2) are loaded to fill the views.
 * Every server reply returns through requestCurrencyView, which dispatches on the integer request
 * type that each private request method passes to the presenter. Nickname, phone, note and the
 * activity-hiding switch are sent together only when the top-bar 保存 is tapped. The blacklist
 * switch, deleting the friend, and joining or creating a group each send their own request at
 * once. The group dialog shares indexPosition, isVis, isCreate and the two parallel group lists
 * with the reply handler.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.ui.entity.MaillistGroupEntity;
import com.app.lxx.friendtoo.ui.entity.ResultInfoEntity;
import com.app.lxx.friendtoo.ui.entity.UserDetailsEntity;
import com.app.lxx.friendtoo.widget.EditDialog;
import com.app.lxx.friendtoo.widget.MyDialogMsg;
import com.app.lxx.friendtoo.widget.TvRightCustomer;
import com.app.lxx.friendtoo.widget.TvTwoRightCustomer;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人通讯录设置
 */


public class MailListUserSetActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, BaseActivity.TopBarTvRight, View.OnClickListener {


    private CircleImageView userSettingHead;
    private TvRightCustomer userSettingBzch;
    private TvRightCustomer userSettingGgdh;
    private EditText userSettingMsnr;
    private TvRightCustomer userSettingJrzb;
    private TvTwoRightCustomer userSettingYchd;
    private TvTwoRightCustomer userSettingJrhmd;
    private TvRightCustomer userSettingTs;
    private TextView userSettingSchy;

    /**
     * Filled in step with listDialog by the type-2 reply, so index i in both lists is the same
     * group; the dialog uses this to map a picked index back to a group id.
     */
    private List<MaillistGroupEntity.DataBean> maillistGrouo = new ArrayList<>();

    /**
     * Index of the group picked in the dialog wheel; reset to 0 on cancel and whenever the wheel
     * is opened.
     */
    int indexPosition = 0;//添加组别位置
    /**
     * Group names shown by the dialog wheel, in the same order as maillistGrouo.
     */
    ArrayList<String> listDialog = new ArrayList<>();
    String contDialog;
    /**
     * True while the group wheel is hidden; tapping the arrow toggles it.
     */
    boolean isVis;
    /**
     * Decides what confirm does in the group dialog: true creates a new group from the typed name,
     * false assigns the friend to the picked existing group.
     */
    private boolean isCreate = true;

    /**
     * Stays null when the launching intent has no "intentName" bundle; every request puts it into
     * its params as is.
     */
    private String friendID;
    private Bundle intentName;

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_maillist_user_setting;
    }

    @Override
    protected String settitle() {
        return "好友设置";
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        // Registers this activity as the callback for the 保存 button, so a tap reaches
        // resultTvRight.
        setTopBarTvRight(this, "保存", getResources().getColor(R.color.appTheme));
        intentName = getIntent().getBundleExtra("intentName");
        if (intentName != null)
            friendID = intentName.getString("FriendID");
        // Runs before the two requests so the view fields are bound before any reply handler
        // writes to them.
        initView(); //初始化控件
        requestUserInfo();
        requestGroupZb();

    }


    @Override
    public void requestCurrencyViewFailed(int type) {

    }

    @Override
    public void requestCurrencyView(int type, String result) {
        // Request types: 1 details, 2 groups, 3 blacklist add or remove, 4 delete friend, 5 join
        // group, 6 create group, 7 save settings.
        Gson gson = new Gson();
        switch (type) {
            case 1://详情
                UserDetailsEntity userDetailsEntity = gson.fromJson(result, UserDetailsEntity.class);
                UserDetailsEntity.DataBean data = userDetailsEntity.getData();
                if (data == null)
                    break;

                String imageUrl = data.getAvatar();
                if (!TextUtils.isEmpty(imageUrl))
                    Picasso.with(context).load(imageUrl).fit().placeholder(R.drawable.icon_kong_sq).error(R.drawable.icon_kong_sq)
                            .centerCrop().into(userSettingHead);

                userSettingBzch.tvRightTv.setText(data.getNickname());
                userSettingGgdh.tvRightTv.setText(data.getMobile());
                userSettingMsnr.setText(data.getBeizhu_content());

                // An activity_switch of 0 shows the switch as checked; submitUserFriendSet maps
                // checked back to "0", so the value round-trips unchanged.
                if (data.getActivity_switch() == 0) {
                    userSettingYchd.selectSwitch.setChecked(true);
                } else
                    userSettingYchd.selectSwitch.setChecked(false);

                if (data.getIs_black() == 0) {
                    userSettingJrhmd.selectSwitch.setChecked(false);
                } else {
                    userSettingJrhmd.selectSwitch.setChecked(true);
                }

                // Attached only after the initial setChecked above, so showing the loaded state
                // does not itself send a blacklist request; after this, checking adds to the
                // blacklist and unchecking removes.
                userSettingJrhmd.selectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked)
                            addUserFriendBlack();
                        else {
                            removeUserFriendBlack();
                        }
                    }
                });
                break;
            case 2: //组别
                MaillistGroupEntity maillistGroupEntity = gson.fromJson(result, MaillistGroupEntity.class);
                // Both lists are cleared before refilling so a repeated load does not duplicate
                // groups; on a code other than 1 they stay empty and the dialog's arrow then only
                // shows the no-groups toast.
                maillistGrouo.clear();
                listDialog.clear();
                if (maillistGroupEntity.getCode() == 1) {
                    List<MaillistGroupEntity.DataBean> data1 = maillistGroupEntity.getData();
                    for (MaillistGroupEntity.DataBean datas : data1) {
                        maillistGrouo.add(datas);
                        listDialog.add(datas.getGroupname());
                    }
                }
                break;

            case 3://添加黑名单
            case 4://删除好友
            case 5:
            case 6:
            case 7://设置信息
                ResultInfoEntity addGroup = gson.fromJson(result, ResultInfoEntity.class);
                // Types 3, 4 and 5 show the server message; type 6 is silent because a join
                // request follows, and type 7 is silent because the screen closes.
                if (type != 6 && type != 7)
                    showToast(addGroup.getMsg());
                if (type == 4 || type == 7) {
                    if (addGroup.getCode() == 1)
                        finish();
                } else if (type == 6) {
                    // On success the new group's id arrives in getData; a local broadcast is sent
                    // for the friend-list action, and the friend is then moved into that group,
                    // whose type-5 reply shows the toast.
                    if (addGroup.getCode() == 1) {   //创建分组
                        localBroadcastUtils.startLocalBroadcast("android.intent.action.MailListUserFragment");
                        isCreate = true;
                        updateUserFriendGroup(addGroup.getData());//把好友加入分组
                    }
                }
                break;

        }
    }

    @Override
    public void resultTvRight() {
        // Sends every edited field in one request; the screen closes only if the reply code is 1.
        submitUserFriendSet();
    }

    private void initView() {
        userSettingHead = (CircleImageView) findViewById(R.id.user_setting_head);
        userSettingBzch = (TvRightCustomer) findViewById(R.id.user_setting_bzch);
        userSettingGgdh = (TvRightCustomer) findViewById(R.id.user_setting_ggdh);
        userSettingMsnr = (EditText) findViewById(R.id.user_setting_msnr);
        userSettingJrzb = (TvRightCustomer) findViewById(R.id.user_setting_jrzb);
        userSettingYchd = (TvTwoRightCustomer) findViewById(R.id.user_setting_ychd);
        userSettingJrhmd = (TvTwoRightCustomer) findViewById(R.id.user_setting_jrhmd);
        userSettingTs = (TvRightCustomer) findViewById(R.id.user_setting_ts);
        userSettingSchy = (TextView) findViewById(R.id.user_setting_schy);

        userSettingJrzb.setOnClickListener(this);
        userSettingTs.setOnClickListener(this);
        userSettingSchy.setOnClickListener(this);
        userSettingBzch.setOnClickListener(this);
        userSettingGgdh.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_setting_bzch:    //备注称呼
                // The dialog only changes the text shown; the new value reaches the server when 保存
                // is tapped, since submitUserFriendSet reads these views.
                EditDialog editDialog = new EditDialog(this, utilsManage, new EditDialog.resultEditDialog() {
                    @Override
                    public void resultEdit(String editText) {
                        userSettingBzch.setRightTv(editText);
                    }
                });
                editDialog.showDialogEdit("备注称呼", "请输入备注称呼", "为好友设置备注称呼");
                break;
            case R.id.user_setting_ggdh:     //更改电话
                EditDialog editDialog1 = new EditDialog(this, utilsManage, new EditDialog.resultEditDialog() {
                    @Override
                    public void resultEdit(String editText) {
                        userSettingGgdh.setRightTv(editText);
                    }
                });
                editDialog1.showDialogEdit("更改电话", "请输入电话号码", "为好友更改电话");
                break;
            case R.id.user_setting_jrzb:    //加入分组
                showDialogZb(); //弹出组别的弹出框
                break;
            case R.id.user_setting_schy:    //删除好友
                // Deletion is sent only after the user confirms; a type-4 reply with code 1 closes
                // the screen.
                MyDialogMsg myDialogMsg = new MyDialogMsg(context);
                myDialogMsg.setTitle("删除好友");
                myDialogMsg.setMessage("确定删除好友\n以后不再联系?");
                myDialogMsg.setYesOnclickListener("确定", new MyDialogMsg.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        deleteUserFriend();
                    }
                });
                myDialogMsg.show();
                break;
            case R.id.user_setting_ts:
                // Opens GroupQszTsActivity in "User" mode; no friend id is put in the bundle.
                Bundle bundle = new Bundle();
                bundle.putString("BundType", "User");
                utilsManage.startIntentAc(GroupQszTsActivity.class, bundle);
                break;
        }

    }


    /**
     * Each opening starts with the wheel hidden and in create mode, so confirming a typed name
     * creates a new group unless the user opens the wheel.
     */
    public void showDialogZb() {
        isVis = true;
        isCreate = true;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_mail_zb, null);
        Dialog dialog = utilsManage.dialog(this, view, Gravity.BOTTOM, false);

        TextView mail_nick = (TextView) view.findViewById(R.id.mail_nick);
        ImageView mail_iv = (ImageView) view.findViewById(R.id.mail_iv);
        View mail_line = view.findViewById(R.id.mail_line);
        LoopView loopview = (LoopView) view.findViewById(R.id.loopview);
        view.findViewById(R.id.mail_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexPosition = 0;
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.mail_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This text was either typed by the user (create mode) or filled from the wheel
                // (pick mode).
                String groupName = mail_nick.getText().toString();
                if (TextUtils.isEmpty(groupName))
                    showToast("组别未选择");
                else {
                    if (isCreate)
                        creatUserFriendGroup(groupName);
                    else
                        updateUserFriendGroup(maillistGrouo.get(indexPosition).getId() + "");
                    dialog.dismiss();
                }

            }
        });
        loopview.setItems(listDialog);
        mail_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listDialog.size() > 0) {
                    // Evaluated before isVis flips: opening the wheel (isVis true) gives isCreate
                    // false, closing it gives isCreate true, so the mode always matches what the
                    // user sees.
                    isCreate = !isVis;
                    if (isVis) {
                        isVis = false;
                        mail_line.setVisibility(View.VISIBLE);
                        loopview.setVisibility(View.VISIBLE);
                        mail_iv.setImageResource(R.drawable.icon_back_top_sl);
                        // The wheel restarts at the first group, and indexPosition and the name
                        // are set to match, so confirming without scrolling picks group 0.
                        loopview.setInitPosition(0);
                        indexPosition = 0;
                        mail_nick.setText(listDialog.get(0));
                    } else {
                        isVis = true;
                        mail_line.setVisibility(View.GONE);
                        loopview.setVisibility(View.GONE);
                        mail_iv.setImageResource(R.drawable.icon_back_down_xl);
                    }
                    // The name field can be typed in only while the wheel is hidden, that is, in
                    // create mode.
                    mail_nick.setEnabled(isVis);
                } else {
                    isCreate = true;
                    showToast("还没有添加组别");
                }

            }
        });
        loopview.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Keeps indexPosition and the shown name in step with the wheel so confirm sends
                // the group that is visible.
                indexPosition = index;
                contDialog = listDialog.get(index);
                mail_nick.setText(contDialog);
            }
        });
    }


    private void requestUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", friendID);
        // Type 1; the reply fills the avatar, name, phone, note and both switches.
        getP().requestGet(1, urlManage.user_infor, params);
    }


    //展示组别名称,组别id
    private void requestGroupZb() {
        // Type 2; takes no params and lists the current user's groups.
        getP().requestGet(2, urlManage.friend_groups);
    }

    //加入黑名单
    private void addUserFriendBlack() {
        HashMap<String, String> params = new HashMap<>();
        params.put("black_id", friendID);
        // Adding and removing both use type 3, because their reply handling is the same: only the
        // server message is shown.
        getP().requestGet(3, urlManage.friend_blacklist_add, params);
    }

    //移除黑名单
    private void removeUserFriendBlack() {
        HashMap<String, String> params = new HashMap<>();
        params.put("black_id", friendID);
        getP().requestGet(3, urlManage.friend_blacklist_del, params);
    }

    //删除好友
    private void deleteUserFriend() {
        HashMap<String, String> params = new HashMap<>();
        params.put("friend_id", friendID);
        getP().requestGet(4, urlManage.friend_list_del, params);
    }

    //修改加入分组
    private void updateUserFriendGroup(String groupId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("friend_group_id", groupId);
        // Sends a single friend id under friend_ids.
        params.put("friend_ids", friendID);
        getP().requestGet(5, urlManage.friend_update_friendtogroup, params);
    }

    //创建好友分组
    private void creatUserFriendGroup(String groupName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("groupname", groupName);
        // Type 6; on success the reply handler takes the new group id from the response and joins
        // the friend to it.
        getP().requestGet(6, urlManage.friend_add_group, params);
    }

    //设置好友信息
    private void submitUserFriendSet() {
        HashMap<String, String> params = new HashMap<>();
        params.put("friend_id", friendID);
        params.put("name", userSettingBzch.tvRightTv.getText().toString());
        params.put("mobile", userSettingGgdh.tvRightTv.getText().toString());
        params.put("beizhu_content", userSettingMsnr.getText().toString());
        // Checked (hide activity) is sent as "0", the same value that showed the switch checked
        // when loaded.
        params.put("activity_log_hidd", userSettingYchd.selectSwitch.isChecked() ? "0" : "1");
        getP().requestGet(7, urlManage.friend_set, params);
    }
}
