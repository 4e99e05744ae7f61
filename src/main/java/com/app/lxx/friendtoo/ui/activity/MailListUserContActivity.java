/*
 * Shows one user's profile and only the actions that apply to that user. The choice depends on the
 * FROMAC value from the launching bundle and on the friend and blacklist flags the server returns.
 * Each resume posts a type-1 info request, and its JSON fills the header, age, constellation,
 * region, relation, note and a horizontal photo strip. It then hides every action button and shows
 * the ones allowed. Buttons send a friend application (type 2) or a blacklist removal (type 3); a
 * successful removal reloads the profile. Calling needs the CALL_PHONE runtime permission and
 * retries itself once the permission is granted.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.ui.entity.ResultInfoEntity;
import com.app.lxx.friendtoo.ui.entity.UserDetailsEntity;
import com.app.lxx.friendtoo.utils.RoundedImageView;
import com.app.lxx.friendtoo.utils.TimeUtil;
import com.app.lxx.friendtoo.utils.recyclerview.DividerGridItemDecoration;
import com.app.lxx.friendtoo.widget.EditDialog;
import com.app.lxx.friendtoo.widget.MyDialogMsg;
import com.app.lxx.friendtoo.widget.TvRightCustomer;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 好友详情页
 */
public class MailListUserContActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView,BaseActivity.TopBarIvRight,View.OnClickListener {
    private RoundedImageView userContHead;
    private TextView userContName, userContAge, userContXz, userContFhdyq, userContFxx, userContDdh, userContYchmd, userContTjhy;
    private ImageView userContSex;
    private RecyclerView myRecyclerView;
    private TextView userContDq, userContGx, userContTime;
    private TvRightCustomer userContHd;
    private MyRecycleAdapter recycleAdapter;
    private Bundle intentName;
    private ArrayList<String> arrayList = new ArrayList<>();
    private String fromac, friendID;
    private String title = "", phone = "";
    private int phoneSwitch;
    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        initView();
        intentName = getIntent().getBundleExtra("intentName");
        if (intentName != null){
            fromac = intentName.getString("FROMAC");
            friendID = intentName.getString("FriendID");
            // The "FriendCont" case gets its edit icon only after the profile confirms a
            // friendship.
            if (fromac.equals("FriendCont")){

            } else if (fromac.equals("FriendBlack")) {
                setTopBarIvRight(this, R.drawable.icon_group_bj);
            } else if (fromac.equals("FriendAdd")) {
                // The profile response later hides this button again and decides anew, so this
                // only affects the time before the first response.
                if (!shareference.getUserId().equals(friendID)){//判断如果不是当前用户就显示"添加好友"按钮
                    userContTjhy.setVisibility(View.VISIBLE);
                }
            }
        }

        // initData reads the activity's arrayList directly, so refilling that list in place and
        // calling notifyDataSetChanged is enough to refresh the photo strip.
        recycleAdapter = new MyRecycleAdapter<String>(context,arrayList,R.layout.item_post_article, false) {

            @Override
            protected void setPositionClick(int position) {
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                holder.setImagePicasso(R.id.sdv,MailListUserContActivity.this.context,MailListUserContActivity.this.arrayList.get(position));

            }

        };
        myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(context,LinearLayoutManager.HORIZONTAL,true));
        // The colour has alpha 00, so the decoration adds spacing without a visible line.
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 1, 20, Color.parseColor("#00FFFFFF")));
        myRecyclerView.setAdapter(recycleAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetched on every resume so changes made on the settings screen show when coming back.
        requestUserInfo();
    }

    @Override
    public void requestCurrencyView(int type, String cont) {
        switch (type){
            case 1:
                UserDetailsEntity userDetailsEntity = new Gson().fromJson(cont,UserDetailsEntity.class);
                UserDetailsEntity.DataBean personInfo = userDetailsEntity.getData();

                String messageHead = personInfo.getAvatar();
                // Kept for onClick: only 0 allows the call button to dial.
                phoneSwitch = personInfo.getPhone_switch();
                // An empty avatar URL leaves the image view untouched; otherwise a failed load
                // shows the same drawable as the placeholder.
                if (!TextUtils.isEmpty(messageHead)){
                    Picasso.with(context)
                            .load(messageHead)
                            .fit()
                            .placeholder(R.drawable.icon_null_hdf)
                            .error(R.drawable.icon_null_hdf)
                            .centerCrop()
                            .into(userContHead);
                }
                String nickName = personInfo.getNickname();

                String postPlot;
                // An empty nickname falls back to the username, which also becomes the call
                // dialog's title.
                if (TextUtils.isEmpty(nickName)) {
                    nickName = personInfo.getUsername();
                }

                title = nickName;
                postPlot = personInfo.getMobile();
                // The placeholder text stored here is compared literally in callPhone to skip
                // dialling, so both strings must stay identical.
                if (TextUtils.isEmpty(postPlot)) {
                    phone = "未获取到手机号";
                } else {
                    phone = postPlot;
                }
                userContName.setText(nickName);


                userContSex.setVisibility(View.VISIBLE);
                // Gender 1 shows one icon and 0 the other; any other value hides the icon.
                if (personInfo.getGender() == 1){
                    userContSex.setImageResource(R.drawable.icon_sex_nan);
                } else if (personInfo.getGender() == 0){
                    userContSex.setImageResource(R.drawable.icon_sex_nv);
                }else {
                    userContSex.setVisibility(View.GONE);
                }
                String age = personInfo.getBirthday();
                String xz = personInfo.getConstellation();
                // age_switch 1 hides both age and constellation; any other value shows them.
                if (personInfo.getAge_switch()==1){
                    userContAge.setVisibility(View.GONE);
                    userContXz.setVisibility(View.GONE);
                } else {
                    userContAge.setVisibility(View.VISIBLE);
                    userContXz.setVisibility(View.VISIBLE);
                    // An empty birthday leaves the age text unchanged; a birthday TimeUtil cannot
                    // parse shows 0.
                    if (!TextUtils.isEmpty(age)) {
                        int age1 = 0;
                        try {
                            age1 = TimeUtil.getAge(age);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        userContAge.setText(age1+"");
                    }
                    if (TextUtils.isEmpty(xz)){
                        // INVISIBLE rather than GONE keeps the constellation's space in the
                        // layout.
                        userContXz.setVisibility(View.INVISIBLE);
                    } else {
                        userContXz.setText(xz);
                        userContXz.setVisibility(View.VISIBLE);
                    }
                }
                String address = personInfo.getAddress();
                if (TextUtils.isEmpty(address)){
                    address = getString(R.string.message_unchose);
                }
                userContDq.setText("地区：" + address);

                String relation = personInfo.getRelation();
                if (TextUtils.isEmpty(relation)){
                    relation = "好友";
                }
                userContGx.setText("关系：" + relation);

                String beizhu = personInfo.getBeizhu_content();
                if (TextUtils.isEmpty(beizhu)){
                    // The note view is hidden when empty, though its text is still set below.
                    userContTime.setVisibility(View.GONE);
                }else {
                    userContTime.setVisibility(View.VISIBLE);
                }
                userContTime.setText("备注描述：" + beizhu);

                // Cleared first because this runs on every resume; otherwise photos would pile up.
                // Empty URLs are skipped.
                arrayList.clear();
                List<String> imas = personInfo.getLife_photos();

                if (imas != null){
                    for (String str: imas) {
                        if (!TextUtils.isEmpty(str))
                            arrayList.add(str);
                    }
                }
                recycleAdapter.notifyDataSetChanged();

                // All action buttons are reset before the cases below re-show only what applies.
                userContYchmd.setVisibility(View.GONE);
                userContFhdyq.setVisibility(View.GONE);
                userContFxx.setVisibility(View.GONE);
                userContDdh.setVisibility(View.GONE);
                userContTjhy.setVisibility(View.GONE);
                // From "FriendQun" only the call button is shown, whatever the friend flags say.
                if (fromac.equals("FriendQun")){
                    userContDdh.setVisibility(View.VISIBLE);
                } else {
                    if (personInfo.getIs_friend() != 0){//判断个人是否是好友
                        if (fromac.equals("FriendCont")){
                            setTopBarIvRight(this, R.drawable.icon_group_bj);
                        }
                        // A blacklisted friend gets only userContYchmd; otherwise userContFhdyq,
                        // userContFxx and userContDdh are shown.
                        if (personInfo.getIs_black() != 0){//判断是否在黑名单中
                            userContYchmd.setVisibility(View.VISIBLE);
                        } else {
                            userContFhdyq.setVisibility(View.VISIBLE);
                            userContFxx.setVisibility(View.VISIBLE);
                            userContDdh.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A non-friend gets the add button unless the profile is the current
                        // user's own.
                        if (!shareference.getUserId().equals(friendID)){//判断如果不是当前用户就显示"添加好友"按钮
                            userContTjhy.setVisibility(View.VISIBLE);
                        }

                    }
                }

                break;
            case 2:
            case 3:
                // Types 2 and 3 share the same reply shape; only a type-3 reply with code 1
                // triggers a profile reload, so the buttons switch away from blacklist removal.
                ResultInfoEntity resultInfoEntity = new Gson().fromJson(cont,ResultInfoEntity.class);
                showToast(resultInfoEntity.getMsg());
                if (type == 3 && resultInfoEntity.getCode() == 1){
                    requestUserInfo();
                }
                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed(int type) {

    }


    private void initView() {
        userContHead = (RoundedImageView)findViewById(R.id.user_cont_head);
        userContName = (TextView)findViewById(R.id.user_cont_name);
        userContSex = (ImageView)findViewById(R.id.user_cont_sex);
        userContAge = (TextView)findViewById(R.id.user_cont_age);
        userContXz = (TextView)findViewById(R.id.user_cont_xz);
        myRecyclerView = (RecyclerView)findViewById(R.id.myRecyclerView);
        userContFhdyq = (TextView)findViewById(R.id.user_cont_fhdyq);
        userContFxx = (TextView)findViewById(R.id.user_cont_fxx);
        userContDdh = (TextView)findViewById(R.id.user_cont_ddh);
        userContYchmd = (TextView)findViewById(R.id.user_cont_ychmd);
        userContTjhy = (TextView)findViewById(R.id.user_cont_tjhy);
        userContDq = (TextView)findViewById(R.id.user_cont_dq);
        userContGx = (TextView)findViewById(R.id.user_cont_gx);
        userContTime = (TextView)findViewById(R.id.user_cont_time);
        userContHd = (TvRightCustomer)findViewById(R.id.user_cont_hd);


        userContTjhy.setOnClickListener(this);
        userContYchmd.setOnClickListener(this);
        userContDdh.setOnClickListener(this);
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "";
    }

    @Override
    public int setxmlview() {
        return R.layout.ac_maillist_user_cont;
    }

    @Override
    public void resultIvRight() {
        // Forwards the bundle this screen was opened with, so the settings screen gets the same
        // FROMAC and FriendID.
        utilsManage.startIntentAc(MailListUserSetActivity.class, intentName);
    }

    /**
     *好友个人信息的访问
     */
    private void requestUserInfo(){
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", friendID);
        // The user_id comes from the launching bundle; the reply arrives as type 1 in
        // requestCurrencyView.
        getP().requestPost(1, urlManage.user_infor, params);
    }

    /**
     *添加好友申请
     */
    private void requestUserAddFriend(String addFriendText){
        HashMap<String, String> params = new HashMap<>();
        params.put("friend_id", friendID);
        params.put("message", addFriendText);
        // The message is whatever the user left in the edit dialog.
        getP().requestGet(2, urlManage.friend_apply, params);
    }

    /**
     *解除好友黑名单
     */
    private void removeUserFriendBlack(){
        HashMap<String, String> params = new HashMap<>();
        params.put("black_id", friendID);
        getP().requestGet(3, urlManage.friend_blacklist_del, params);
    }

    /**
     * 点击事件：
     * 解除黑名单、发送验证申请添加好友、拨打电话
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_cont_ychmd:
                removeUserFriendBlack();
                break;
            case R.id.user_cont_tjhy:
                showEditDialog();
                break;
            case R.id.user_cont_ddh:
                // phoneSwitch comes from the last profile reply; until one arrives its default 0
                // allows calling.
                if (phoneSwitch == 0){
                    callPhone();
                } else {
                    showToast("无法拨打该好友电话");
                }
                break;
        }
    }

    private void showEditDialog() {
        // The callback sends the application with the dialog's text as the message.
        EditDialog logisticsDialog = new EditDialog(this,utilsManage, new EditDialog.resultEditDialog() {
            @Override
            public void resultEdit(String msg) {
                requestUserAddFriend(msg);
            }
        });
        logisticsDialog.setEditTv();
        logisticsDialog.setEditHintTv("请输入验证信息");

        // The text is prefilled with a greeting built from the current user's nickname.
        logisticsDialog.showDialogEdit("添加好友","你好，我是 "+shareference.getUserNick(),
                "你需要发送验证申请并等待对方验证");
    }

    /**
     * 拨打电话动作
     */
    public void callPhone() {
        // 动态获取拨号权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // 没有权限，申请权限。
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 0);
        } else {
            // 有权限，弹出确认框后拨号
            MyDialogMsg msg = new MyDialogMsg(context);
            // Title and phone come from the last profile reply.
            msg.setTitle(title);
            msg.setMessage(phone);
            msg.setYesOnclickListener(null, new MyDialogMsg.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // No dialling happens when only the placeholder text was stored.
                    if (!"未获取到手机号".equals(phone)) {
                        // ACTION_CALL dials straight away instead of opening the dialer, which is
                        // why CALL_PHONE is checked first.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        startActivity(intent);
                    }
                }
            });

            msg.show();
        }
    }

    // 处理获取拨号权限申请结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 0 matches the one used in callPhone; grantResults is empty if the request
        // was interrupted, and that case counts as a refusal.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户同意授权
                callPhone();
            } else {
                // 用户拒绝授权
                showToast( "未授予电话权限，请去权限设置中授予");
            }
        }
        // The superclass still gets the result so its own handling is kept.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
