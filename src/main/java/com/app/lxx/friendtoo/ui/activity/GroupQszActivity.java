/*
 * Runs a group's settings screen: it loads the group detail, then lets the user change join
 * approval, the invite switch, their group nickname and the consult do-not-disturb switch, or
 * dissolve or leave the group. Every reply arrives in requestCurrencyView and is routed by request
 * code. Code 1 fills the state that later actions read: the detail entity, auditSwitch and
 * qunMemberId. Code 2 only shows the server message for setting changes. Code 3 handles dissolve
 * or leave and returns to HomeActivity on success. The approval choice is kept in QunSh and sent
 * by submitGroupSetting, either from the approval dialog's confirm button or from the top-bar
 * right button.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.entity.GroupDetailEntity;
import com.app.lxx.friendtoo.ui.entity.ResultInfoEntity;
import com.app.lxx.friendtoo.ui.entity.ResultInfoEntitys;
import com.app.lxx.friendtoo.widget.MyDialogMsg;
import com.app.lxx.friendtoo.widget.TvRightCustomer;
import com.app.lxx.friendtoo.widget.TvTwoRightCustomer;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * ================================================
 * Description:社群设置
 * <p>
 * ================================================
 */
public class GroupQszActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, BaseActivity.TopBarTvRight, View.OnClickListener {


    private TvTwoRightCustomer qszJbzl;
    private TvTwoRightCustomer qszJqsh;
    private TvTwoRightCustomer qszCyyqrq;
    private TvRightCustomer qszSqmc;
    private TvTwoRightCustomer qszSqnc;
    private TvTwoRightCustomer qszTs;
    private TvTwoRightCustomer qszZxmdr;
    private TextView qszJssq;
    private String groupId;
    private int dataId;
    /**
     * Membership id from the code 1 reply; the nickname and do-not-disturb requests send it, so it
     * is null until the detail has loaded.
     */
    private String qunMemberId;
    /**
     * Set to "确定" for the owner and to an empty string otherwise in initlayoutview.
     */
    String topRight = "";
    private String groupQz;
    private View groupQunzhi;
    /**
     * Full detail from the code 1 reply, passed as a Serializable to the sub-screens opened from
     * onClick.
     */
    private GroupDetailEntity groupDetailEntity;
    /**
     * Server value for join approval (0 none, 1 required), used to preselect the option in the
     * approval dialog.
     */
    private int auditSwitch;

    @Override
    protected String settitle() {
        return "设置";
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_group_qsz;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected void initlayoutview() {
        // Views are bound first because the owner branch below changes qszJssq and groupQunzhi.
        initView();

        Bundle extras = getIntent().getBundleExtra(UtilsManage.intentName);
        groupId = extras.getString("GroupId");
        groupQz = extras.getString("GroupQz");
        qszJssq.setVisibility(View.VISIBLE);
        // "GroupQz" equal to "1" marks the owner. The button text chosen here also decides which
        // endpoint submitModify calls.
        if (groupQz.equals("1")) {
            qszJssq.setText("解散社群");
            groupQunzhi.setVisibility(View.VISIBLE);
            topRight = "确定";
        } else {
            qszJssq.setText("退出社群");
            groupQunzhi.setVisibility(View.GONE);
            topRight = "";
        }
        qszJssq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitModify();
            }
        });
        requestUserGroup();
    }

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    public void requestCurrencyView(int requestCode, String resultj) {
        switch (requestCode) {
            case 1:
                groupDetailEntity = new Gson().fromJson(resultj, GroupDetailEntity.class);
                GroupDetailEntity.DataBean groupDetailEntityData = groupDetailEntity.getData();
                auditSwitch = groupDetailEntityData.getAudit_switch();//0不审核，1需审核
                if (auditSwitch == 0) {
                    qszJqsh.rightTv.setText("不审核");
                } else {
                    qszJqsh.rightTv.setText("需审核");
                }
                String invite_switch = groupDetailEntityData.getInvite_switch();
                // The invite switch is shown inverted: server "1" gives an unchecked switch, and
                // submitGroupSetting maps unchecked back to "1".
                if (invite_switch.equals("1")) {
                    qszCyyqrq.selectSwitch.setChecked(false);
                } else {
                    qszCyyqrq.selectSwitch.setChecked(true);
                }

                dataId = groupDetailEntityData.getId();
                qunMemberId = groupDetailEntityData.getQun_member_id();

                // The do-not-disturb listener is attached only after the detail has loaded, so
                // toggling before then posts nothing. Each toggle posts at once.
                qszZxmdr.selectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        submitGroupSetZixun();
                    }
                });
                break;
            case 2:
                // Code 2 is shared by the settings, nickname and do-not-disturb posts; each only
                // shows the returned message.
                ResultInfoEntity resultInfoEntity = new Gson().fromJson(resultj, ResultInfoEntity.class);
                showToast(resultInfoEntity.getMsg());
                break;
            case 3:
                ResultInfoEntitys resultInfoEntity1 = new Gson().fromJson(resultj, ResultInfoEntitys.class);
                showToast(resultInfoEntity1.getMsg());
                // After a successful dissolve or leave, the screen opens HomeActivity and finishes
                // so it is not left open on that group.
                if (resultInfoEntity1.getCode() == 1) {
                    utilsManage.startIntentAc(HomeActivity.class, null);
                    finish();
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {
    }


    /**
     * The top-bar right button saves the current approval choice and the invite switch state.
     */
    @Override
    public void resultTvRight() {
        submitGroupSetting();
    }

    private void initView() {
        qszJbzl = (TvTwoRightCustomer) findViewById(R.id.qsz_jbzl);
        qszJqsh = (TvTwoRightCustomer) findViewById(R.id.qsz_jqsh);
        qszCyyqrq = (TvTwoRightCustomer) findViewById(R.id.qsz_cyyqrq);
        qszSqmc = (TvRightCustomer) findViewById(R.id.qsz_sqmc);
        qszSqnc = (TvTwoRightCustomer) findViewById(R.id.qsz_sqnc);
        qszZxmdr = (TvTwoRightCustomer) findViewById(R.id.qsz_zxmdr);
        qszTs = (TvTwoRightCustomer) findViewById(R.id.qsz_ts);
        qszJssq = (TextView) findViewById(R.id.qsz_jssq);
        groupQunzhi = findViewById(R.id.group_qunzhi);
        // The invite and do-not-disturb rows get no click listener; only their switches are read
        // or listened to.
        qszJbzl.setOnClickListener(this);
        qszJqsh.setOnClickListener(this);
        qszSqmc.setOnClickListener(this);
        qszSqnc.setOnClickListener(this);
        qszTs.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle is made for each click; the dialog cases never use it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            //基本资料
            case R.id.qsz_jbzl:
                bundle.putSerializable("GroupDetailEntity", groupDetailEntity);
                utilsManage.startIntentAc(GroupQszJbzlActivity.class, bundle);
                break;
            //加群审核
            case R.id.qsz_jqsh:
                showDialogSh();

                break;

            //社群名称
            case R.id.qsz_sqmc:
                bundle.putSerializable("GroupDetailEntity", groupDetailEntity);
                utilsManage.startIntentAc(GroupQszSqmcActivity.class, bundle);

                break;
            //社群昵称
            case R.id.qsz_sqnc:
                showDialogNc();

                break;
            // The push-settings screen gets BundType "Group" together with the detail entity.
            case R.id.qsz_ts:
                bundle.putString("BundType", "Group");//社群
                bundle.putSerializable("GroupDetailEntity", groupDetailEntity);
                utilsManage.startIntentAc(GroupQszTsActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * 加群审核Dialog
     */
    TextView qszsh_bsh, qszsh_xsh;

    /**
     * Builds a bottom dialog. Tapping an option only updates QunSh and the highlight; the confirm
     * button copies the choice into the row label, posts it and closes the dialog.
     */
    public void showDialogSh() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_qsz_sh, null);
        Dialog dialog = utilsManage.dialog(this, view, Gravity.BOTTOM, false);
        view.findViewById(R.id.qszsh_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.qszsh_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QunSh) {
                    qszJqsh.rightTv.setText("需审核");
                } else {
                    qszJqsh.rightTv.setText("不审核");
                }
                submitGroupSetting();
                dialog.dismiss();
            }
        });
        qszsh_bsh = (TextView) view.findViewById(R.id.qszsh_bsh);
        qszsh_bsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setQszJqsh(0);

            }
        });
        qszsh_xsh = (TextView) view.findViewById(R.id.qszsh_xsh);
        qszsh_xsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setQszJqsh(1);
            }
        });
        // The dialog opens with the option that matches the server's auditSwitch.
        setQszJqsh(auditSwitch);

    }

    /**
     * Pending approval choice, where true means approval is required. setQszJqsh writes it and
     * submitGroupSetting reads it.
     */
    boolean QunSh = false;

    /**
     * Styles both dialog options. When i is 0, "不审核" is shown in theme color on the outlined
     * background and the other option in black on the plain one; any other i reverses them. For
     * example, i = 1 sets QunSh to true and highlights "需群主审核".
     */
    private void setQszJqsh(int i) {
        if (i == 0) {
            QunSh = false;
        } else {
            QunSh = true;
        }
        SpannableString sspqsznc = new SpannableString("不审核\n可直接通过邀请或申请加入社群");
        // The span covers characters 0–3, i.e. the heading "不审核" before the newline, and sets it
        // to 16dp.
        sspqsznc.setSpan(new AbsoluteSizeSpan(16, true), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpanqsz = null;
        if (i == 1) {
            foregroundColorSpanqsz = new ForegroundColorSpan(getResources().getColor(R.color.tv_black));
            qszsh_bsh.setBackgroundResource(R.drawable.backdrop_whit_r10);
        } else {
            foregroundColorSpanqsz = new ForegroundColorSpan(getResources().getColor(R.color.appTheme));
            qszsh_bsh.setBackgroundResource(R.drawable.backdrop_whit_vline_r10);
        }

        sspqsznc.setSpan(foregroundColorSpanqsz, 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        qszsh_bsh.setText(sspqsznc);


        SpannableString sspxxsh = new SpannableString("需群主审核\n加入社群时通知群主，审核通过后加入社群");
        // The span covers characters 0–5, the heading "需群主审核", so only the title line is resized
        // and recolored.
        sspxxsh.setSpan(new AbsoluteSizeSpan(16, true), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpanxsh = null;
        if (i == 0) {
            foregroundColorSpanxsh = new ForegroundColorSpan(getResources().getColor(R.color.tv_black));
            qszsh_xsh.setBackgroundResource(R.drawable.backdrop_whit_r10);
        } else {
            foregroundColorSpanxsh = new ForegroundColorSpan(getResources().getColor(R.color.appTheme));
            qszsh_xsh.setBackgroundResource(R.drawable.backdrop_whit_vline_r10);

        }
        sspxxsh.setSpan(foregroundColorSpanxsh, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        qszsh_xsh.setText(sspxxsh);

    }

    /**
     * Bottom dialog for the member's group nickname. Empty input shows a toast and keeps the
     * dialog open.
     */
    public void showDialogNc() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_qsz_nc, null);
        final Dialog dialog = utilsManage.dialog(this, view, Gravity.BOTTOM, false);

        final TextView qsznc_nick = (TextView) view.findViewById(R.id.qsznc_nick);
        final View qsznc_qx = view.findViewById(R.id.qsznc_qx);
        qsznc_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        View qsznc_qd = view.findViewById(R.id.qsznc_qd);
        qsznc_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = qsznc_nick.getText().toString();
                if (TextUtils.isEmpty(str)) {
                    showToast("未填写昵称");
                } else {
                    dialog.dismiss();
                    // The dialog is closed before the nickname post goes out; the server reply
                    // comes back as code 2.
                    submitGroupSetNickName(str);
                }
            }
        });

    }

    /**
     * 社群详情
     */
    private void requestUserGroup() {
        HashMap<String, String> map = new HashMap<>();
        map.put("qun_id", groupId);
        // Location comes from static fields on HomeActivity and is sent with the detail query.
        map.put("lat", HomeActivity.latitude);
        map.put("lng", HomeActivity.longitude);
        getP().requestGet(1, urlManage.group_detail, map);
    }

    /**
     * 社群设置
     */
    private void submitGroupSetting() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", groupId);
        // Despite its name, this holds the invite switch state: checked sends invite_switch "0"
        // and unchecked sends "1".
        boolean storeNameIsEmpty = qszCyyqrq.selectSwitch.isChecked();
        map.put("audit_switch", QunSh == true ? "1" : "0");//0不审核，1需审核
        map.put("invite_switch", storeNameIsEmpty == true ? "0" : "1");
        getP().requestPost(2, urlManage.group_qun_set, map);
    }

    /**
     * 社群昵称设置
     */
    private void submitGroupSetNickName(String qsznc) {
        HashMap<String, String> map = new HashMap<>();
        map.put("qun_member_id", qunMemberId);
        map.put("qun_nick", qsznc);
        getP().requestPost(2, urlManage.group_qun_set_nickname, map);
    }

    /**
     * 咨询免打扰设置
     */
    private void submitGroupSetZixun() {
        HashMap<String, String> map = new HashMap<>();
        map.put("qun_member_id", qunMemberId);
        boolean zxmdr = qszZxmdr.selectSwitch.isChecked();
        // Checked sends zxmdr "0" and unchecked sends "1". The value is posted to
        // group_qun_set_nickname with zxmdr in place of qun_nick.
        map.put("zxmdr", zxmdr == true ? "0" : "1");
        getP().requestPost(2, urlManage.group_qun_set_nickname, map);
    }

    /**
     * 修改社群状态
     * 解散社群
     * 退出社群
     */
    private void submitModify() {
        // The action is taken from the button label set in initlayoutview.
        final String btnstr = qszJssq.getText().toString();
        final HashMap map = new HashMap();
        map.put("qun_id", groupId);
        MyDialogMsg msg = new MyDialogMsg(context);
        msg.setTitle("温馨提示");
        msg.setMessage("是否" + btnstr);
        msg.setYesOnclickListener(null, new MyDialogMsg.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // After confirmation, the label picks the dissolve or leave endpoint, both with
                // code 3; any other label sends nothing.
                if (btnstr.equals("解散社群")) {
                    getP().requestPost(3, urlManage.group_qun_dissolve, map);
                } else if (btnstr.equals("退出社群")) {
                    getP().requestPost(3, urlManage.group_qun_qunout, map);
                }
            }
        });
        msg.show();

    }
}
