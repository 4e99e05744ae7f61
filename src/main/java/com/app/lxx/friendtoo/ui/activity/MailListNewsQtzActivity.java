/*
 * Shows a list of group notices, loads it with a GET request whose code parameter depends on the
 * screen title, and lets the user accept or ignore pending requests and invitations. The outer
 * adapter binds each notice in several parts: the sender's avatar and profile fields, then either
 * a user strip or a group card chosen by the notice type, then a nested one-item list that renders
 * the message text with clickable nickname and group-name ranges through onClickMsg, and last an
 * action bar driven by button_type. Accept and ignore both go through requestDataModif.
 * requestCurrencyView handles the list response (tag 1) and the action response (tag 2), and a
 * successful action reloads the list so each bar shows the new state.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.LoadDailog.LoadDialog;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.ui.entity.MailNewsListEntity;
import com.app.lxx.friendtoo.ui.entity.ResultInfoEntity;
import com.app.lxx.friendtoo.utils.RoundedImageView;
import com.app.lxx.friendtoo.utils.recyclerview.DividerGridItemDecoration;
import com.app.lxx.friendtoo.utils.recyclerview.EndLessOnScrollListener;
import com.app.lxx.friendtoo.widget.MyDialogMsg;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * FunName:  群通知
 */

public class MailListNewsQtzActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView {

    /**
     * Backing list shared by the adapter and requestCurrencyView. Each tag-1 response clears and
     * refills it in place, so the adapter keeps the same reference.
     */
    private List<MailNewsListEntity.DataBean> dataBeanList = new ArrayList<>();
    private MyRecycleAdapter myRecycleAdapter;
    private RecyclerView myRecyclerView;
    /**
     * Set from the intent bundle in settitle and also used as the page title. requestDataInfo
     * compares it to pick the request code, so settitle must have run before the first request.
     */
    private String type;//群通知 ,活动通知
    /**
     * Empty-state view. requestCurrencyView shows it when the list has no items and hides it
     * otherwise.
     */
    private LinearLayout picture;

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        // The loading dialog opened here is closed in requestCurrencyView or
        // requestCurrencyViewFailed once the first response arrives.
        LoadDialog.show(context);
        picture = (LinearLayout) findViewById(R.id.picture);
        myRecyclerView = (RecyclerView) findViewById(R.id.myRecyclerView);
        // Item clicks are not used, because each row wires its own listeners inside initData. Rows
        // are recycled, so most optional views are explicitly shown or hidden on each bind.
        myRecycleAdapter = new MyRecycleAdapter<MailNewsListEntity.DataBean>(context, dataBeanList, R.layout.item_maillist_news_group, false) {
            @Override
            protected void setPositionClick(int position) {
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                final MailNewsListEntity.DataBean dataBean = dataBeanList.get(position);
                holder.setText(R.id.time, dataBean.getCtime_text());//时间

                RoundedImageView roundedImageView = (RoundedImageView) holder.getView(R.id.drawer_head);
                String friendavatar = dataBean.getFriendavatar();
                // Without an avatar URL the placeholder drawable itself is loaded, which also
                // replaces any image left over from a recycled row.
                if (!TextUtils.isEmpty(friendavatar)) {
                    Picasso.with(context).load(friendavatar).placeholder(R.drawable.icon_people_zb).into(roundedImageView);
                } else {
                    Picasso.with(context).load(R.drawable.icon_people_zb).into(roundedImageView);
                }

                // Nested list inside the row. This local shadows the activity field of the same
                // name, and that field holds the outer list.
                RecyclerView myRecyclerView = (RecyclerView) holder.getView(R.id.myRecyclerView);

                holder.setText(R.id.news_item_title, dataBean.getNickname());//姓名
                holder.setText(R.id.news_item_time, dataBean.getCreatetime());

                String age2 = dataBean.getAge();//年龄
                // Age arrives as a string and is parsed as a float. The age badge is shown only
                // for values above zero, so "0" hides it and "23" shows it.
                if (Float.valueOf(age2) > 0) {
                    holder.setVisibile(R.id.news_item_age, true);
                } else {
                    holder.setVisibile(R.id.news_item_age, false);
                }
                holder.setText(R.id.news_item_age, age2);

                String xz = dataBean.getConstellation();//星座
                if (!TextUtils.isEmpty(xz)) {
                    holder.setVisibile(R.id.news_item_xz, true);
                } else {
                    holder.setVisibile(R.id.news_item_xz, false);
                }
                holder.setText(R.id.news_item_xz, xz);

                // Gender "1" and "0" pick the two sex icons, and any other non-empty value hides
                // the icon. An empty value leaves the view as it was.
                String gender = dataBean.getGender();//性别
                if (!TextUtils.isEmpty(gender)) {
                    holder.setVisibile(R.id.news_item_sex, true);
                    if (gender.equals("1")) {
                        holder.setImageResource(R.id.news_item_sex, R.drawable.icon_sex_nan);
                    } else if (gender.equals("0")) {
                        holder.setImageResource(R.id.news_item_sex, R.drawable.icon_sex_nv);
                    } else {
                        holder.setVisibile(R.id.news_item_sex, false);
                    }
                }

                // Picks the block the row shows. qun_invite and qun_audit show the group card
                // (ly2), qun_apply shows the user strip (ly1), and any other type falls through to
                // the same group card.
                if (dataBean.getType().equals("qun_invite") || dataBean.getType().equals("qun_audit")) {
                    //qun
                    holder.setVisibile(R.id.news_group_ly1, false);
                    holder.setVisibile(R.id.news_group_ly2, true);
                    MailNewsListEntity.DataBean.QunBean qunBean = dataBean.getQun();
                    CircleImageView circleImageView = (CircleImageView) holder.getView(R.id.group_icon);
                    String image = qunBean.getImage();
                    if (!TextUtils.isEmpty(image)) {
                        Picasso.with(context).load(image).error(R.drawable.icon_null_hd).into(circleImageView);
                    }
                    //type 1,社交,2,活动
                    String type = qunBean.getType();
                    // Group type "1" gets the social icon. Any other value, including "2", gets
                    // the activity icon.
                    if (type.equals("1")) {
                        holder.setImageResource(R.id.group_news, R.drawable.icon_group_type_sj);
                    } else {
                        holder.setImageResource(R.id.group_news, R.drawable.icon_group_type_hd);
                    }
                    String name = qunBean.getName();
                    holder.setText(R.id.group_title, name);
                    int membercount = qunBean.getMembercount();
                    holder.setText(R.id.group_number, membercount + "");
                } else if (dataBean.getType().equals("qun_apply")) {
                    //user
                    holder.setVisibile(R.id.news_group_ly1, true);
                    holder.setVisibile(R.id.news_group_ly2, false);
                } else {
                    //qun
                    holder.setVisibile(R.id.news_group_ly1, false);
                    holder.setVisibile(R.id.news_group_ly2, true);
                    MailNewsListEntity.DataBean.QunBean qunBean = dataBean.getQun();
                    CircleImageView circleImageView = (CircleImageView) holder.getView(R.id.group_icon);
                    String image = qunBean.getImage();
                    if (!TextUtils.isEmpty(image)) {
                        Picasso.with(context).load(image).error(R.drawable.icon_null_hd).into(circleImageView);
                    }
                    String type = qunBean.getType();
                    if (type.equals("1")) {
                        holder.setImageResource(R.id.group_news, R.drawable.icon_group_type_sj);
                    } else {
                        holder.setImageResource(R.id.group_news, R.drawable.icon_group_type_hd);
                    }
                    String name = qunBean.getName();
                    holder.setText(R.id.group_title, name);
                    int membercount = qunBean.getMembercount();
                    holder.setText(R.id.group_number, membercount + "");
                }

                // Tapping the user strip opens the sender's profile screen, passing FROMAC =
                // FriendCont and the friend id as a string.
                holder.setOnClickListener(R.id.news_group_ly1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        b.putString("FROMAC", "FriendCont");
                        b.putString("FriendID", dataBean.getFriend_id() + "");
                        utilsManage.startIntentAc(MailListUserContActivity.class, b);
                    }
                });

                holder.setOnClickListener(R.id.news_group_ly2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A non-empty deletetime marks the group as deleted, so a toast is shown
                        // instead of opening the group page. GroupQz is sent as an empty string.
                        if (!TextUtils.isEmpty(dataBean.getQun().getDeletetime())) {
                            showToast("该社群不存在");
                        } else {
                            //进入到社群主页
                            Bundle b = new Bundle();
                            b.putString("GroupId", dataBean.getQun_id() + "");
                            b.putString("GroupQz", "");
                            utilsManage.startIntentAc(GroupActivity.class, b);
                        }
                    }
                });

                // The message text is rendered through a one-element nested list, so each bind
                // builds a new adapter around the current item's content.
                final List<String> strings = new ArrayList<>();
                strings.add(dataBean.getContent());
                MyRecycleAdapter<String> myRecyclerAdapter = new MyRecycleAdapter<String>(context, strings, R.layout.item_maillist_new_friend_item, false) {
                    @Override
                    protected void setPositionClick(int position) {

                    }

                    @Override
                    protected void initData(MyViewHolder itemHolder, int position1) {
                        String s = strings.get(position1);
                        TextView textView = (TextView) itemHolder.getView(R.id.friend_item_tv);
                        // Colour and plain text are set first, so a null or empty message, or a
                        // type with no span handling, still shows as plain grey text.
                        textView.setTextColor(getResources().getColor(R.color.tv_787878));
                        textView.setText(s);
                        if (!TextUtils.isEmpty(s)) {
                            // By type: qun_invite and qun_apply link the leading nickname and the
                            // group name, while qun_audit links only the group name (delNickname
                            // false). Other types keep the plain text set above.
                            if (dataBean.getType().equals("qun_invite")) {
                                StringBuffer newSb = new StringBuffer(s);
                                if (s.contains("邀请您")) {
                                    // For invites a line break goes right after the first
                                    // occurrence of the three-character marker 邀请您. In "A邀请您XY"
                                    // the marker starts at index 1, so "\n" is inserted at 4,
                                    // giving "A邀请您\nXY". Offsets before the break don't change, so
                                    // the nickname span from index 0 still lines up.
                                    s = newSb.insert(newSb.indexOf("邀请您") + 3, "\n").toString();
                                }
                                textView.setText(s);
                                onClickMsg(textView, s, true, dataBean);

                            } else if (dataBean.getType().equals("qun_apply")) {
                                onClickMsg(textView, s, true, dataBean);
                            } else if (dataBean.getType().equals("qun_audit")) {
                                onClickMsg(textView, s, false, dataBean);
                            }
                        }
                    }
                };
                myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(context, RecyclerView.VERTICAL, false));
                myRecyclerView.setAdapter(myRecyclerAdapter);

                // button_type: 1 actionable, 2 already added, 3 ignored, 4 hide the whole bar.
                // A recycled row keeps what its last item set, so the bar is shown first and type 1
                // resets its label, separator and background. Other values change nothing more.
                int button_type = dataBean.getButton_type();//1可操作,2已添加,3已忽略,4隐藏按钮
                holder.setVisibile(R.id.news_group_ly, true);
                switch (button_type) {
                    case 1:
                        holder.setText(R.id.news_group_no, "忽略");
                        holder.setVisibile(R.id.news_group_line, true);
                        holder.setViewBackground(R.id.news_group_ly, 0);
                        holder.setVisibile(R.id.news_group_yes, true);
                        // The ignore button asks for confirmation first, and only the dialog's
                        // confirm action sends status "2".
                        holder.setOnClickListener(R.id.news_group_no, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyDialogMsg myDialogMsg = new MyDialogMsg(context);
                                myDialogMsg.setTitle("忽略通知");
                                myDialogMsg.setMessage("忽略通知后\n视为拒绝申请或邀请加入社群");
                                myDialogMsg.setYesOnclickListener(null, new MyDialogMsg.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        // When the dialog is confirmed, the item is looked up
                                        // again by the bound position. Its message id, group id
                                        // and sender id then go to requestDataModif.
                                        MailNewsListEntity.DataBean dataBean = dataBeanList.get(position);

                                        String id = dataBean.getId() + "";
                                        String qun_id = dataBean.getQun_id() + "";
                                        String status = "2";
                                        String user_id = dataBean.getFriend_id() + "";
                                        requestDataModif(id, qun_id, status, user_id);
                                    }
                                });
                                myDialogMsg.show();
                            }
                        });
                        holder.setOnClickListener(R.id.news_group_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Accept sends status "1" immediately, with no confirmation
                                // dialog.
                                MailNewsListEntity.DataBean dataBean = dataBeanList.get(position);

                                String id = dataBean.getId() + "";
                                String qun_id = dataBean.getQun_id() + "";
                                String status = "1";
                                String user_id = dataBean.getFriend_id() + "";
                                requestDataModif(id, qun_id, status, user_id);
                            }
                        });
                        break;
                    case 2:
                        holder.setText(R.id.news_group_no, "已添加");
                        holder.setVisibile(R.id.news_group_yes, false);
                        holder.setVisibile(R.id.news_group_line, false);
                        holder.setViewBackground(R.id.news_group_ly, R.drawable.btn_select_n);
                        break;
                    case 3:
                        holder.setText(R.id.news_group_no, "已忽略");
                        holder.setVisibile(R.id.news_group_yes, false);
                        holder.setVisibile(R.id.news_group_line, false);
                        holder.setViewBackground(R.id.news_group_ly, R.drawable.btn_select_n);
                        break;
                    case 4:
                        holder.setVisibile(R.id.news_group_ly, false);
                        break;
                }
            }
        };

        // The outer list uses the same helper as the nested list but passes true as the last
        // argument. Its divider decoration is drawn in a fully transparent colour (alpha 00).
        LinearLayoutManager myLayoutManager = utilsManage.linearLayoutManager(context, RecyclerView.VERTICAL, true);
        myRecyclerView.setLayoutManager(myLayoutManager);
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 0, 20, Color.parseColor("#00FFFFFF")));
        myRecyclerView.setAdapter(myRecycleAdapter);

        myRecyclerView.addOnScrollListener(new EndLessOnScrollListener(myLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
            }
        });

        // First load. The response arrives as tag 1 in requestCurrencyView.
        requestDataInfo();
    }

    /**
     * Builds a spannable copy of msg with up to two coloured, clickable ranges that have no
     * underline. The first covers the first nickname.length() characters when delNickname is true,
     * which assumes msg begins with the sender's nickname. The second covers the first occurrence
     * of the group name. Example: nickname "Ann" (3) and msg "Ann邀请您\nClub" with group "Club" give
     * spans 0–3 and 7–11.
     */
    private void onClickMsg(TextView textView, String msg, boolean delNickname, final MailNewsListEntity.DataBean dataBean) {
        final String nickname = dataBean.getNickname();
        final String name = dataBean.getQun().getName();
        SpannableString s = new SpannableString(msg);
        if (delNickname) {
            // SPAN_INCLUSIVE_EXCLUSIVE styles from the start index up to, but not including, the
            // end index.
            s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.appTheme)), 0, nickname.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            s.setSpan(new ClickableSpan() {//设置点击事件
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);    //不显示下划线
                }

                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("FROMAC", "FriendCont");
                    b.putString("FriendID", dataBean.getFriend_id() + "");
                    utilsManage.startIntentAc(MailListUserContActivity.class, b);
                }
            }, 0, nickname.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // indexOf returns -1 when the group name does not appear, and then only the nickname span
        // (if any) is applied.
        int start = msg.indexOf(name);

        if (start != -1) {
            s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.appTheme)), start, start + name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            s.setSpan(new ClickableSpan() {//设置点击事件
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);    //不显示下划线
                }

                @Override
                public void onClick(View v) {
                    // Same deleted-group check as the group card's click handler: a non-empty
                    // deletetime shows a toast instead of opening the group page.
                    if (!TextUtils.isEmpty(dataBean.getQun().getDeletetime())) {
                        showToast("该社群不存在");
                    } else {
                        //进入到社群主页
                        Bundle b = new Bundle();
                        b.putString("GroupId", dataBean.getQun_id() + "");
                        b.putString("GroupQz", "");
                        utilsManage.startIntentAc(GroupActivity.class, b);
                    }
                }
            }, start, start + name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        // LinkMovementMethod is what routes taps to the ClickableSpans. The transparent highlight
        // stops the tapped range from flashing a background colour.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.parseColor("#00FFFFFF"));
        textView.setText(s);
    }

    @Override
    protected String settitle() {
        // Reads the type string from the bundle stored under UtilsManage.intentName and returns it
        // as the title, also storing it in type for requestDataInfo.
        Bundle b = getIntent().getBundleExtra(UtilsManage.intentName);
        type = b.getString("type");
        return type;
    }

    @Override
    public void requestCurrencyView(int tag, String data) {
        switch (tag) {
            case 1:
                // The list is cleared before the code check, so a response with any code other
                // than 1 empties the screen and shows the empty-state view.
                MailNewsListEntity mailNewsListEntity = new Gson().fromJson(data, MailNewsListEntity.class);
                dataBeanList.clear();
                if (mailNewsListEntity.getCode() == 1) {
                    List<MailNewsListEntity.DataBean> data1 = mailNewsListEntity.getData();
                    dataBeanList.addAll(data1);
                }
                myRecycleAdapter.notifyDataSetChanged();

                if (dataBeanList.size() > 0) {
                    picture.setVisibility(View.GONE);
                } else {
                    picture.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                // Action result: the server message is toasted whatever the code, and on code 1
                // the list is fetched again so each row's button_type reflects the change.
                ResultInfoEntity resultInfoEntity = new Gson().fromJson(data, ResultInfoEntity.class);
                showToast(resultInfoEntity.getMsg());
                if (resultInfoEntity.getCode() == 1) {
                    requestDataInfo();
                }
                break;
        }
        // The loading dialog is dismissed after either tag, and also for any other tag value.
        LoadDialog.dismiss(context);
    }

    @Override
    public void requestCurrencyViewFailed(int tag) {
        LoadDialog.dismiss(context);
    }

    private void requestDataInfo() {
        HashMap<String, String> map = new HashMap<>();
        // Only an exact match on the group-notice title sends code "qun"; any other title sends
        // "activity".
        if (type.equals("群通知")) {
            map.put("code", "qun");
        } else {
            map.put("code", "activity");
        }
        // Tag 1 routes this response to the list-handling branch of requestCurrencyView.
        getP().requestGet(1, urlManage.message_list, map);
    }

    /**
     * Sends the accept or ignore decision for one notice under tag 2. status is "1" from the
     * accept button and "2" from the confirmed ignore dialog, and the sender's id is sent as
     * user_id.
     */
    private void requestDataModif(String id, String qun_id, String status, String friend_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("message_id", id);
        map.put("user_id", friend_id);
        map.put("qun_id", qun_id);
        map.put("status", status);
        getP().requestGet(2, urlManage.group_agree_join, map);
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_recycler_only_lyp10;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }
}
