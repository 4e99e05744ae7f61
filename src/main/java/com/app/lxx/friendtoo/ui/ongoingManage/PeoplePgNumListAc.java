/*
 * Lists the members of a group order passed in through the intent, and opens a member's profile on
 * tap. initlayoutview reads the bundle stored under UtilsManage.intentName. A non-empty "onGoing"
 * string selects OnGoingListBean data, otherwise OrderListEntity data, and both are read from the
 * key "OrderListEntity". Each branch shows the member count and builds a MyRecycleAdapter that
 * draws avatar, gender icon, age, nickname, constellation and time text into item_ongoing_pinks
 * rows. Last, a disabled switch in the ongoing_cy_mykj row is checked, and clicks on that row
 * toggle it.
 */
package com.app.lxx.friendtoo.ui.ongoingManage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.activity.MailListUserContActivity;
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.ui.entity.OnGoingListBean;
import com.app.lxx.friendtoo.ui.entity.OrderListEntity;
import com.app.lxx.friendtoo.utils.RoundedImageView;
import com.app.lxx.friendtoo.widget.TvTwoRightCustomer;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PeoplePgNumListAc extends BaseActivity<CurrencyPresentToken> implements CurrencyView{

    private TvTwoRightCustomer ongoingCyMykj;
    private TextView ongoingCyCtcy;
    private RecyclerView myRecyclerView;


    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "参团成员";
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.layout_ongoing_pinks;
    }

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        // Must run first, since both branches below write into the count TextView and the
        // RecyclerView that it finds.
        initView();
        Bundle bundleExtra = getIntent().getBundleExtra(UtilsManage.intentName);
        // The "onGoing" string acts only as a flag: any non-empty value selects the ongoing types,
        // and a missing or empty one selects the order types. The object under "OrderListEntity"
        // must match the chosen type, or the cast throws ClassCastException.
        if(!TextUtils.isEmpty(bundleExtra.getString("onGoing"))) {
            OnGoingListBean.DataBean dataBean = (OnGoingListBean.DataBean)bundleExtra.getSerializable("OrderListEntity");
            // In this branch the members sit one level deeper, under getInfo().
            List<OnGoingListBean.DataBean.InfoBean.PinksBean> pinksBeanList = dataBean.getInfo().getPinks();
            // The count is the list size, so three members give the label followed by " 3".
            ongoingCyCtcy.setText("参团成员 " + pinksBeanList.size());
            MyRecycleAdapter pinksBean = new MyRecycleAdapter<OnGoingListBean.DataBean.InfoBean.PinksBean>(context,pinksBeanList,R.layout.item_ongoing_pinks,false) {
                @Override
                protected void initData(MyViewHolder holder, int position) {

                    // Rows are read straight from the captured pinksBeanList, the same list given
                    // to the adapter, so adapter positions index it directly.
                    OnGoingListBean.DataBean.InfoBean.PinksBean pinksBean1 = pinksBeanList.get(position);
                    RoundedImageView frienduri = (RoundedImageView) holder.getView(R.id.frienduri);
                    OnGoingListBean.DataBean.InfoBean.PinksBean.UserBean user = pinksBean1.getUser();
                    if(user != null){

                        String avatar = user.getAvatar();
                        // A non-empty avatar is loaded from its path, with icon_null_hdf shown if
                        // loading fails; an empty or null one loads icon_null_hdf directly.
                        if(!TextUtils.isEmpty(avatar)){

                            Picasso.with(PeoplePgNumListAc.this.context).load(avatar).error(R.drawable.icon_null_hdf).into(frienduri);
                        }else {
                            Picasso.with(PeoplePgNumListAc.this.context).load(R.drawable.icon_null_hdf).into(frienduri);
                        }

                        // Rows are recycled, so the icon is made visible before the gender check;
                        // otherwise a row hidden for an unknown gender would stay hidden when
                        // reused for gender 0 or 1.
                        holder.setVisibile(R.id.friend_sex,true);
                        // Gender 0 shows icon_sex_nv and 1 shows icon_sex_nan; any other value
                        // hides the icon.
                        if(user.getGender() == 0){
                            holder.setImageResource(R.id.friend_sex, R.drawable.icon_sex_nv);
                        }else if(user.getGender() == 1){
                            holder.setImageResource(R.id.friend_sex, R.drawable.icon_sex_nan);
                        }else {
                            holder.setVisibile(R.id.friend_sex,false);
                        }

                        String age = user.getAge();
                        // Age is a string and is set only when it parses to a value above zero,
                        // e.g. "23". An empty string or "0" clears the text. A non-empty,
                        // non-numeric value makes Float.valueOf throw NumberFormatException.
                        if(!TextUtils.isEmpty(age) && Float.valueOf(age) > 0){
                            holder.setText(R.id.friend_age, age);
                        }else {
                            holder.setText(R.id.friend_age, "");
                        }

                        holder.setText(R.id.friendname,user.getNickname());
                        String constellation = user.getConstellation();
                        holder.setText(R.id.friend_xing,constellation);
                        holder.setText(R.id.friend_state,pinksBean1.getTime_str());


                        //为 1 时隐藏年龄和星座
                        if(user.getAge_switch() == 1){
                            holder.setVisibile(R.id.friend_age,false);
                            holder.setVisibile(R.id.friend_xing,false);
                        }
                        else {
                            // Both views are shown again because a recycled row may have had them
                            // hidden. The constellation is then hidden on its own when empty, so a
                            // null constellation leaves only the age visible.
                            holder.setVisibile(R.id.friend_age,true);
                            holder.setVisibile(R.id.friend_xing,true);
                            if(TextUtils.isEmpty(constellation)){
                                holder.setVisibile(R.id.friend_xing,false);
                            }
                        }


                    }

                }

                @Override
                protected void setPositionClick(int positon) {
                    // A row without a user does nothing. The user ID is passed as a string, together with
                    // FROMAC "FriendCont", to open MailListUserContActivity.
                    OnGoingListBean.DataBean.InfoBean.PinksBean pinksBean1 = pinksBeanList.get(positon);
                    OnGoingListBean.DataBean.InfoBean.PinksBean.UserBean user = pinksBean1.getUser();
                    if(user == null){
                        return;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("FROMAC","FriendCont");
                    bundle.putString("FriendID",""+user.getId());
                    utilsManage.startIntentAc(MailListUserContActivity.class,bundle);
                }
            };

            myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(context,1,true));
            myRecyclerView.setAdapter(pinksBean);
        }else {

            // Order branch: the same key holds an OrderListEntity.DataBean, whose pinks list sits
            // directly on it.
            OrderListEntity.DataBean dataBean = (OrderListEntity.DataBean)bundleExtra.getSerializable("OrderListEntity");
            List<OrderListEntity.DataBean.PinksBean> pinks = dataBean.getPinks();
            ongoingCyCtcy.setText("参团成员 " + pinks.size());
            MyRecycleAdapter pinksBean = new MyRecycleAdapter<OrderListEntity.DataBean.PinksBean>(context,pinks,R.layout.item_ongoing_pinks,false) {
                @Override
                protected void initData(MyViewHolder holder, int position) {
                    OrderListEntity.DataBean.PinksBean pinksBean = pinks.get(position);
                    RoundedImageView frienduri = (RoundedImageView) holder.getView(R.id.frienduri);
                    OrderListEntity.DataBean.PinksBean.UserBean user = pinksBean.getUser();
                    if(user != null){

                        String avatar = user.getAvatar();
                        if(!TextUtils.isEmpty(avatar)){

                            Picasso.with(PeoplePgNumListAc.this.context).load(avatar).error(R.drawable.icon_null_hdf).into(frienduri);
                        }else {
                            Picasso.with(PeoplePgNumListAc.this.context).load(R.drawable.icon_null_hdf).into(frienduri);
                        }

                        holder.setVisibile(R.id.friend_sex,true);
                        if(user.getGender() == 0){
                            holder.setImageResource(R.id.friend_sex, R.drawable.icon_sex_nv);
                        }else if(user.getGender() == 1){
                            holder.setImageResource(R.id.friend_sex, R.drawable.icon_sex_nan);
                        }else {
                            holder.setVisibile(R.id.friend_sex,false);
                        }

                        // Same age rule as the ongoing branch: the text is set only when the
                        // string parses to a value above zero.
                        String age = user.getAge();
                        if(!TextUtils.isEmpty(age) && Float.valueOf(age) > 0){
                            holder.setText(R.id.friend_age, age);
                        }else {
                            holder.setText(R.id.friend_age, "");
                        }
                        holder.setText(R.id.friendname,user.getNickname());
                        String constellation = user.getConstellation();
                        holder.setText(R.id.friend_xing,constellation);
                        // Unlike the ongoing branch, there is no age_switch check here, and the
                        // age view's visibility is never set. The constellation is shown only when
                        // non-empty, and set visible again otherwise for recycled rows.
                        if(TextUtils.isEmpty(constellation)){
                            holder.setVisibile(R.id.friend_xing,false);
                        }else {
                            holder.setVisibile(R.id.friend_xing,true);
                        }
                        holder.setText(R.id.friend_state,pinksBean.getTime_str());


                    }

                }

                // Tap handling matches the ongoing branch, only over the OrderListEntity types.
                @Override
                protected void setPositionClick(int positon) {

                    OrderListEntity.DataBean.PinksBean pinksBean = pinks.get(positon);
                    OrderListEntity.DataBean.PinksBean.UserBean user = pinksBean.getUser();
                    if(user == null){
                        return;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("FROMAC","FriendCont");
                    bundle.putString("FriendID",""+user.getId());
                    utilsManage.startIntentAc(MailListUserContActivity.class,bundle);

                }
            };

            myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(context,1,true));
            myRecyclerView.setAdapter(pinksBean);

        }


        // Disabling the switch stops it from reacting to its own touches, while setChecked still
        // works from code; it starts checked.
        ongoingCyMykj.selectSwitch.setEnabled(false);
        ongoingCyMykj.selectSwitch.setChecked(true);
        // A click anywhere on the row flips the switch, for example from checked to unchecked;
        // nothing else in this class reads its state.
        ongoingCyMykj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(ongoingCyMykj.selectSwitch.isChecked()){
                    ongoingCyMykj.selectSwitch.setChecked(false);
                }else {
                    ongoingCyMykj.selectSwitch.setChecked(true);
                }



            }
        });


    }

    /**
     * Looks up the three views that initlayoutview fills; the list and count are set only after
     * this runs.
     */
    private void initView() {
        ongoingCyMykj = (TvTwoRightCustomer)findViewById(R.id.ongoing_cy_mykj);
        ongoingCyCtcy = (TextView)findViewById(R.id.ongoing_cy_ctcy);
        myRecyclerView = (RecyclerView)findViewById(R.id.myRecyclerView);
    }

    @Override
    public void requestCurrencyView(int responseId, String result) {

    }

    @Override
    public void requestCurrencyViewFailed(int responseId) {

    }
}
