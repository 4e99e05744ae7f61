/*
 * Shows a group's member screen from a serialized group detail passed in the launching intent's
 * bundle. It fills a header with the group user's avatar, name, gender icon, constellation and
 * age, and lists members in a five-column grid. Tapping a member opens a contact page only when
 * the group detail's qz_state is 1. The more icon opens a drop-down popup that adds keys to the
 * same incoming bundle and starts AcGroupPeople with it. The bundle field is shared state, so
 * initlayoutview must run before any popup click so that GroupId is already in it.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.ui.entity.GroupDetailEntity;
import com.app.lxx.friendtoo.ui.groupManage.AcGroupPeople;
import com.app.lxx.friendtoo.utils.RoundedImageView;
import com.app.lxx.friendtoo.utils.TimeUtil;
import com.app.lxx.friendtoo.utils.recyclerview.DividerGridItemDecoration;
import com.app.lxx.friendtoo.utils.recyclerview.EndLessOnScrollListener;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.List;

public class GroupPpmActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, View.OnClickListener {
    private ImageView groupSex, groupPpMore;
    private RoundedImageView groupIcon;
    private TextView groupTitle, groupAge, groupXing, groupPpNumber;
    private RecyclerView myRecyclerView;
    private GroupDetailEntity groupDetailEntity;

    private MyRecycleAdapter myRecycleAdapter;
    private List<GroupDetailEntity.DataBean.MembersBean> members;
    private View peopleLin;
    /**
     * Incoming intent bundle, kept and changed in place: GroupId is added on setup and FromeType
     * before each popup launch, so each launch carries keys that earlier ones set.
     */
    private Bundle bundle;


    @Override
    protected boolean hidetitle() {
        return false;
    }



    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_group_people;
    }


    @Override
    protected String settitle() {
        return "群成员";
    }

    @Override
    protected void initlayoutview() {
        // Assumes the intent holds a bundle under UtilsManage.intentName with a GroupDetailEntity
        // in it; without either, this line or the next throws a NullPointerException.
        bundle = getIntent().getBundleExtra(UtilsManage.intentName);
        groupDetailEntity = (GroupDetailEntity) bundle.getSerializable("GroupDetailEntity");
        GroupDetailEntity.DataBean data = groupDetailEntity.getData();

        // The id is stored as a string so that the popup's launches of AcGroupPeople receive it
        // through this same bundle.
        bundle.putString("GroupId", String.valueOf(data.getId()));
        // The view fields are looked up here, so this call must come before any of them is used
        // below.
        initView();

        GroupDetailEntity.DataBean.UserBean user = data.getUser();

        Picasso.with(context).load(user.getAvatar()).into(groupIcon);
        groupTitle.setText(user.getNickname());

        groupSex.setVisibility(View.VISIBLE);
        // Gender 1 and 0 each pick their own drawable; any other value hides the icon.
        if (user.getGender() == 1) {
            groupSex.setImageResource(R.drawable.icon_sex_nan);
        } else if (user.getGender() == 0) {
            groupSex.setImageResource(R.drawable.icon_sex_nv);
        } else {
            groupSex.setVisibility(View.GONE);
        }
        String constellation = user.getConstellation();
        if (TextUtils.isEmpty(constellation)) {
            groupXing.setVisibility(View.INVISIBLE);
        } else {
            groupXing.setText(constellation);
        }

        // When age_switch is 1, both age and constellation are hidden, which overrides the
        // constellation text set just above. INVISIBLE keeps the view's space in the layout, while
        // GONE removes it.
        if (user.getAge_switch() == 1) {
            groupAge.setVisibility(View.GONE);
            groupXing.setVisibility(View.INVISIBLE);
        } else {
            groupAge.setVisibility(View.VISIBLE);
            int age = 0;
            // If the birthday fails to parse, the stack trace is printed and age stays 0, so the
            // view shows "0". An empty birthday hides the age view instead.
            if (!TextUtils.isEmpty(user.getBirthday())) {
                try {
                    age = TimeUtil.getAge(user.getBirthday());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                groupAge.setText("" + age);
            } else {
                groupAge.setVisibility(View.GONE);
            }
        }

         members = data.getMembers();
        // The count is the list size, for example 12 members gives "群成员(12)"; a null member list
        // throws here.
        groupPpNumber.setText("群成员(" + members.size() + ")");

        // The anonymous adapter reads the members field directly, so the positions it gets index
        // into the same list the count was taken from.
        myRecycleAdapter = new MyRecycleAdapter<GroupDetailEntity.DataBean.MembersBean>(context,members, R.layout.item_group_people, false) {
            @Override
            protected void setPositionClick(int position) {
                // Taps do nothing unless qz_state is 1. Otherwise a fresh bundle, separate from
                // the shared one, marks the source as FriendQun and passes the tapped member's
                // user_id as a string.
                if(groupDetailEntity.getData().getQz_state()==1){
                    GroupDetailEntity.DataBean.MembersBean bean = members.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("FROMAC", "FriendQun");
                    bundle.putString("FriendID",""+bean.getUser_id());
                    GroupPpmActivity.this.utilsManage.startIntentAc(MailListUserContActivity.class,bundle);
                }
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                // Each cell shows the member's nested user avatar, loaded through the holder's
                // Picasso helper, and the user's nickname.
                GroupDetailEntity.DataBean.MembersBean.UserBean user = members.get(position).getUser();
                holder.setImagePicasso(R.id.people_head, GroupPpmActivity.this.context, user.getAvatar());
                holder.setText(R.id.people_title, user.getNickname());
            }
        };

        GridLayoutManager manager = utilsManage.gridLayoutManager(context, 5, true);
        myRecyclerView.setLayoutManager(manager);
        // The divider colour has alpha 00, so the decoration adds spacing but draws no visible
        // line.
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 2, 6, Color.parseColor("#00FFFFFF")));
        myRecyclerView.setAdapter(myRecycleAdapter);
        myRecyclerView.addOnScrollListener(new EndLessOnScrollListener(manager) {
            @Override
            public void onLoadMore(int currentPage) {
            }

        });
    }

    @Override
    public void requestCurrencyView(int requestCode, String result) {

    }

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    private void initView() {
        groupIcon = (RoundedImageView) findViewById(R.id.group_icon);
        groupTitle = (TextView) findViewById(R.id.group_title);
        groupSex = (ImageView) findViewById(R.id.group_sex);
        groupAge = (TextView) findViewById(R.id.group_age);
        groupXing = (TextView) findViewById(R.id.group_xing);
        groupPpNumber = (TextView) findViewById(R.id.group_pp_number);
        groupPpMore = (ImageView) findViewById(R.id.group_pp_more);
        myRecyclerView = (RecyclerView) findViewById(R.id.myRecyclerView);
        peopleLin = findViewById(R.id.people_view);

        groupPpMore.setOnClickListener(this);


    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

    @Override
    public void onClick(View view) {
        // The popup hangs below the people_view container rather than below the tapped icon.
        shwoPoupWindow(peopleLin);

    }

    @SuppressLint("NewApi")
    private void shwoPoupWindow(View anchor) {
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int heigth = getWindowManager().getDefaultDisplay().getHeight();
        View popupView = View.inflate(this, R.layout.layout_popup_pp, null);
        PopupWindow mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Setting a background drawable along with outside-touchable and focusable lets a tap
        // outside the popup or the back key dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAsDropDown(anchor, 0, 0, 5);

        View yqcyView = popupView.findViewById(R.id.group_pp_yqcy);
        View qtcyView = popupView.findViewById(R.id.group_pp_qtcy);
        // Only the group owner may remove members
        if(groupDetailEntity.getData().getQz_state()!=1){
            qtcyView.setVisibility(View.GONE);
        }

        // A tap anywhere on the popup's own root view also closes it.
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        yqcyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                // The shared bundle already holds GroupId from setup; this entry sets FromeType to
                // yaoqing before launching.
                bundle.putString("FromeType", "yaoqing");
                utilsManage.startIntentAc(AcGroupPeople.class, bundle);
            }
        });
        qtcyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                // Because the bundle is reused, this overwrites any FromeType an earlier choice
                // left in it. The removal entry also puts the group detail back in before
                // launching.
                bundle.putString("FromeType", "qingtui");
                bundle.putSerializable("GroupDetailEntity",groupDetailEntity);
                utilsManage.startIntentAc(AcGroupPeople.class, bundle);
            }
        });
    }


}
