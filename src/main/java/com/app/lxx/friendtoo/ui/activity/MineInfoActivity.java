/*
 * Edits the current user's profile. The screen is filled from a UserDetailsEntity passed in the
 * intent bundle, and each row opens its own input: a nickname dialog, a gender wheel, a date
 * picker or a three-level region picker. These choices only change the row text. Pressing the top
 * bar's save text makes submitModifyUserInfo read the four rows back, map the gender text to a
 * code and send one request through the presenter. The reply goes to requestCurrencyView, which
 * shows the server message and closes the screen only on success.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.entity.ResultInfoEntity;
import com.app.lxx.friendtoo.ui.entity.UserDetailsEntity;
import com.app.lxx.friendtoo.utils.AddressUtils;
import com.app.lxx.friendtoo.widget.TvRightCustomer;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MineInfoActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, BaseActivity.TopBarTvRight, View.OnClickListener {
    private TvRightCustomer infoNick;
    private TvRightCustomer infoSex;
    private TvRightCustomer infoBirth;
    private TvRightCustomer infoLocation;
    private String tvSex;
    /**
     * Gender code from the loaded profile: 1 male, 0 female, 2 undisclosed, and -1 when no profile
     * data arrived. Only the sex row reads it, and picking a value in the wheel does not change
     * it.
     */
    private int gender = -1;
    private Handler handler = new Handler();
    private UserDetailsEntity userDetailsEntity;
    /**
     * Province, city and district lists for the region picker. Lower levels are indexed by the
     * choices above them, so itemTwoList.get(i) lists the cities of province i.
     */
    private ArrayList<String> itemOneList;
    private ArrayList<ArrayList<String>> itemTwoList;
    private ArrayList<ArrayList<ArrayList<String>>> itemthreeList;

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        // The right-side save text calls resultTvRight, which submits the form.
        setTopBarTvRight(this, "保存", getResources().getColor(R.color.appTheme));
        initView();

        // This screen requires a bundle under UtilsManage.intentName that holds a
        // UserDetailsEntity; both are read directly.
        Bundle bundleExtra = getIntent().getBundleExtra(UtilsManage.intentName);
        userDetailsEntity = (UserDetailsEntity) bundleExtra.getSerializable("UserDetailsEntity");
        infoNick.tvRightTv.setHint("请输入昵称");
        infoSex.tvRightTv.setHint("请选择性别");
        infoBirth.tvRightTv.setHint("请选填生日");
        infoLocation.tvRightTv.setHint("请选择地区");
        // Rows stay empty and show only their hints unless the entity's code is 1 and it has data.
        if (userDetailsEntity.getCode() == 1) {
            UserDetailsEntity.DataBean data = userDetailsEntity.getData();
            if (data != null) {
                infoNick.tvRightTv.setText(data.getNickname());
               // gender 性别 int 1：男 0：女 2保密
                gender = data.getGender();
                // Any code other than 1 or 0, including 2, leaves the sex row empty; on save an
                // empty row is sent back as 2.
                if (gender == 1) {
                    tvSex = "男";
                } else if (gender == 0) {
                    tvSex = "女";
                } else {
                    tvSex = "";
                }
                infoSex.tvRightTv.setText(tvSex);
                infoBirth.tvRightTv.setText(data.getBirthday());
                infoLocation.tvRightTv.setText(data.getAddress());
            }
        }
        // The region lists are loaded here so they are ready before the location row can be
        // tapped.
        initAddressUtils();
    }

    //地址选择器的省市区数据
    private void initAddressUtils() {
        AddressUtils addressUtils = new AddressUtils(this);
        itemOneList = addressUtils.getItemOneList();
        itemTwoList = addressUtils.getItemTwoList();
        itemthreeList = addressUtils.getItemthreeList();
    }

    //保存按钮点击方法
    @Override
    public void resultTvRight() {
        submitModifyUserInfo();
    }

    @Override
    public void requestCurrencyView(int whatD, String body) {
        //统一 解析格式
        ResultInfoEntity resultInfoEntity = new Gson().fromJson(body, ResultInfoEntity.class);
        showToast(resultInfoEntity.getMsg());
        if (resultInfoEntity.getCode() == 1) {
            finish();
        }

    }

    @Override
    public void requestCurrencyViewFailed(int whatD) {
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "编辑资料";
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_mine_info;
    }


    private void initView() {
        infoNick = (TvRightCustomer) findViewById(R.id.info_nick);
        infoSex = (TvRightCustomer) findViewById(R.id.info_sex);
        infoBirth = (TvRightCustomer) findViewById(R.id.info_birth);
        infoLocation = (TvRightCustomer) findViewById(R.id.info_location);

        infoNick.setOnClickListener(this);
        infoSex.setOnClickListener(this);
        infoBirth.setOnClickListener(this);
        infoLocation.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //修改昵称
            case R.id.info_nick:
                showDialogNc();
                break;
                //选择性别  只有保密时可选择，一旦选择不可修改
            case R.id.info_sex:
                // The hint shows on every tap, but the wheel opens only when the loaded gender is
                // 2. It opens 800 ms later, posted once more to the main queue, and writes its
                // choice into the sex row's text.
                showToast("性别一旦选定不可修改");
                final ArrayList<String> strings0 = new ArrayList<>();
                strings0.add("男");
                strings0.add("女");
                if (gender == 2) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    utilsManage.showWheelViewDialog(MineInfoActivity.this,
                                            infoSex.tvRightTv,
                                            "请选择性别", strings0);
                                }
                            });
                        }
                    }, 800);
                }
                break;
                //选择生日
            case R.id.info_birth:
                // Only the year, month and day wheels are shown, and the choice is written as
                // yyyy-MM-dd; for example, 5 March 1990 becomes 1990-03-05.
                TimePickerView pickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String format = simpleDateFormat.format(date);
                        infoBirth.tvRightTv.setText(format);
                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                        .setCancelText("取消")
                        .setSubmitText("确定")
                        .setTitleText("出生日期")
                        .setOutSideCancelable(true)
                        .setTitleColor(getResources().getColor(R.color.appTheme))
                        .isCenterLabel(false)
                        .build();
                pickerView.show();
                break;
                //修改住址
            case R.id.info_location:
              final OptionsPickerView build = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                  @Override
                  public void onOptionsSelect(int options1, int options2, int options3, View v) {
                      //返回的分别是三个级别的选中位置
                      String tx = itemOneList.get(options1);
                      // The indexes select from the linked lists; for example, options 2, 0, 3
                      // give itemTwoList.get(2).get(0) and itemthreeList.get(2).get(0).get(3).
                      // Only the second and third levels are shown, joined with " - ".
                      String tx2 = itemTwoList.get(options1).get(options2);
                      String tx3 =  itemthreeList.get(options1).get(options2).get(options3);
                      infoLocation.tvRightTv.setText(tx2+" - "+tx3);
                  }
              })
                      .setSubmitText("确定")//确定按钮文字
                      .setCancelText("取消")//取消按钮文字
                      .setTitleText("城市选择")//标题
                      .setSubCalSize(18)//确定和取消文字大小
                      .setTitleSize(20)//标题文字大小
                      .setTitleColor(Color.BLACK)//标题文字颜色
                      .setSubmitColor(Color.BLUE)//确定按钮文字颜色
                      .setCancelColor(Color.BLUE)//取消按钮文字颜色
                      .setTitleBgColor(Color.WHITE)//标题背景颜色
                      .setBgColor(Color.WHITE)//滚轮背景颜色
                      .setContentTextSize(18)//滚轮文字大小
                      .setLinkage(true)//设置是否联动
                      .setCyclic(false, false, false)//循环与否
                      .setOutSideCancelable(true)//点击外部dismiss
                      .build();

              // The lists are attached after build; with linkage on, the lower wheels follow the
              // item selected above them.
              build.setPicker(itemOneList, itemTwoList,itemthreeList);//添加数据源
              build.show();
              break;

            default:
                break;
        }
    }

    /**
     * Shows a bottom dialog for a new nickname. Cancel just closes it; confirm with empty text
     * keeps it open with a hint, and any other text closes it and fills the nickname row, which is
     * sent only on save.
     */
    public void showDialogNc() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_qsz_nc, null);
        final Dialog dialog = utilsManage.dialog(this, inflate, Gravity.BOTTOM, false);
        TextView dialogTitle = (TextView) inflate.findViewById(R.id.dialog_title);
        final TextView qsznc_nick = (TextView) inflate.findViewById(R.id.qsznc_nick);
        dialogTitle.setText("用户昵称");
        inflate.findViewById(R.id.qsznc_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        inflate.findViewById(R.id.qsznc_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String string = qsznc_nick.getText().toString();
                if (TextUtils.isEmpty(string)) {
                    showToast("未填写昵称");
                } else {
                    dialog.dismiss();
                    infoNick.tvRightTv.setText(string);
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a result with requestCode 11 that carries location extras; only city and
        // district reach the row, as "city - district".
        if (data != null) {
            if (requestCode == 11) {
                Bundle extras = data.getExtras();
                String formatAddress = extras.getString("formatAddress");
                String city = extras.getString("city");
                String adCode = extras.getString("adCode");
                String district = extras.getString("district");
                String province = extras.getString("province");
                String latitude = extras.getString("latitude");
                String longitude = extras.getString("longitude");
                infoLocation.tvRightTv.setText(city + " - " + district);
            }
        }
    }

    //更新用户数据
    private void submitModifyUserInfo() {
        // Every field is read from the rows' text, so an untouched row sends its loaded value and
        // an empty row sends an empty string.
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("nickname", infoNick.tvRightTv.getText().toString());
        String gender = infoSex.tvRightTv.getText().toString();
        // Gender text goes back to codes: 男 is 1, 女 is 0, and anything else, including an empty
        // row, is 2.
        if (gender.equals("男")) {
            stringStringHashMap.put("gender", "1");
        } else if (gender.equals("女")) {
            stringStringHashMap.put("gender", "0");
        } else {
            stringStringHashMap.put("gender", "2");
        }
        stringStringHashMap.put("birthday", infoBirth.tvRightTv.getText().toString());
        stringStringHashMap.put("address", infoLocation.tvRightTv.getText().toString());
        // Sent as request 1 through the presenter; the reply arrives in requestCurrencyView.
        getP().requestGet(1, urlManage.user_profile, stringStringHashMap);
    }


}
