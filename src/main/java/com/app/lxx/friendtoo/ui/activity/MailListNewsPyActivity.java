/*
 * Shows the list of incoming friend applications and lets the user reply to or agree to each one.
 * initlayoutview builds a row adapter over beanArrayList and sends request 1. Every server answer
 * comes back through requestCurrencyView, keyed by the same number passed to getP().requestGet: 1
 * refills the list, 2 (reply) reloads it, and 3 (agree) closes the screen. The row's action views
 * are set from deal_type, state and button_type, partly through setHolder. A loading dialog opened
 * at start is dismissed when a response or a failure arrives.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.LoadDailog.LoadDialog;
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.ui.entity.FriendApplyEntity;
import com.app.lxx.friendtoo.ui.entity.ResultInfoEntity;
import com.app.lxx.friendtoo.utils.RoundedImageView;
import com.app.lxx.friendtoo.utils.recyclerview.DividerGridItemDecoration;
import com.app.lxx.friendtoo.utils.recyclerview.EndLessOnScrollListener;
import com.app.lxx.friendtoo.widget.EditDialog;
import com.app.lxx.friendtoo.widget.MyDialogMsg;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 新朋友申请页面
 */

public class MailListNewsPyActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView {

    /**
     * Backing list shared by the outer adapter and every click handler; a type 1 response clears
     * and refills it in place, so the adapter keeps the same reference.
     */
    private ArrayList<FriendApplyEntity.DataBean> beanArrayList;
    private MyRecycleAdapter myRecycleAdapter;
    private RecyclerView myRecyclerView;
    /**
     * Empty-state view, toggled after each list load by whether beanArrayList ended up empty.
     */
    private LinearLayout picture;//没有申请图片

    @Override
    protected String settitle() {
        return "新的好友";
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_recycler_only_lyp10;
    }

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected void initlayoutview() {
        // Dismissed at the end of requestCurrencyView or in requestCurrencyViewFailed once a
        // request returns.
        LoadDialog.show(context);
        picture = (LinearLayout) findViewById(R.id.picture);
        myRecyclerView = (RecyclerView) findViewById(R.id.myRecyclerView);

        beanArrayList = new ArrayList<>();

        // Click handlers in this binder capture the bind-time position and read
        // beanArrayList.get(position) only when clicked, so they act on whatever entry sits at
        // that index then.
        myRecycleAdapter = new MyRecycleAdapter<FriendApplyEntity.DataBean>(context, beanArrayList, R.layout.item_maillist_new_friend, false) {
            @Override
            protected void initData(MyViewHolder holder, final int position) {
                FriendApplyEntity.DataBean dataBean = beanArrayList.get(position);
                holder.setText(R.id.friend_time, dataBean.getCreatetime_text());//时间

                //好友信息
                FriendApplyEntity.DataBean.FriendBean friend = dataBean.getFriend();
                String avatar = friend.getAvatar();
                RoundedImageView friend_head = (RoundedImageView) holder.getView(R.id.friend_head);//头像
                if (!TextUtils.isEmpty(avatar)) {
                    // A non-empty URL loads with the default person icon as placeholder; an empty
                    // or null URL shows that icon directly.
                    Picasso.with(context).load(avatar).placeholder(R.drawable.icon_people_zb).into(friend_head);
                } else {
                    Picasso.with(context).load(R.drawable.icon_people_zb).into(friend_head);
                }
                holder.setText(R.id.friend_name, friend.getNickname());//名字

                //性别
                holder.setVisibile(R.id.friend_sex, true);
                // Gender 0 and 1 each pick an icon and any other value hides the view; visibility
                // is set to true just before so a recycled holder that was hidden for another row
                // shows again.
                if (friend.getGender() == 0) {
                    holder.setImageResource(R.id.friend_sex, R.drawable.icon_sex_nv);
                } else if (friend.getGender() == 1) {
                    holder.setImageResource(R.id.friend_sex, R.drawable.icon_sex_nan);
                } else {
                    holder.setVisibile(R.id.friend_sex, false);
                }

                //年龄
                if (Integer.valueOf(friend.getAge()) > 0) {
                    // Reached when the age string parses to a value above zero; zero or a negative
                    // value hides the age view.
                    holder.setText(R.id.friend_age, friend.getAge());
                    holder.setVisibile(R.id.friend_age, true);
                } else {
                    holder.setVisibile(R.id.friend_age, false);
                }


                //星座
                String constellation = friend.getConstellation();
                // A null or empty constellation hides the view rather than showing a blank label.
                if (TextUtils.isEmpty(constellation)) {
                    holder.setVisibile(R.id.friend_xz, false);
                } else {
                    holder.setText(R.id.friend_xz, constellation);
                    holder.setVisibile(R.id.friend_xz, true);
                }


                //申请留言与回复列表
                RecyclerView myRecyclerView = (RecyclerView) holder.getView(R.id.myRecyclerView);

                // Holds up to two lines, the application message and then the reply with a "回复："
                // prefix; message "hi" and reply "ok" give ["hi", "回复：ok"], and both empty give an
                // empty nested list.
                final ArrayList<String> strings = new ArrayList<>();
                String message = dataBean.getMessage();
                String reply = dataBean.getReply();
                if (!TextUtils.isEmpty(message)) {
                    strings.add(message);
                }
                if (!TextUtils.isEmpty(reply)) {
                    strings.add("回复：" + reply);
                }


                // A fresh inner adapter is built on every bind, reading the strings list captured
                // for this row.
                MyRecycleAdapter myRecycleAdapter = new MyRecycleAdapter<String>(context, strings, R.layout.item_maillist_new_friend_item, false) {
                    @Override
                    protected void initData(MyViewHolder holder, int position) {
                        holder.setText(R.id.friend_item_tv, strings.get(position));
                    }

                    @Override
                    protected void setPositionClick(int position) {

                    }
                };
                myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                myRecyclerView.setAdapter(myRecycleAdapter);
                //deal_type（type=1处理时候，2处理好友申请）
                String deal_type = dataBean.getDeal_type();

                //按钮显示类型
                int button_type = dataBean.getButton_type();


                //0=等待处理
                //1=同意
                //2=回复
                //3=驳动(已拒绝)
                //4=主动删除好友
                //5=被动删除好友

                if (!TextUtils.isEmpty(deal_type)) {
                    // Deal types "1" and "2" both end in setHolder with button_type; under "2"
                    // every state case, including default, makes the same call, so state does not
                    // change the result. Any other non-empty deal_type sets no action views,
                    // leaving them as the recycled holder last had them.
                    if (deal_type.equals("1")) {
                        setHolder(holder, button_type);
                    } else if (deal_type.equals("2")) {
                        int state = dataBean.getState();
                        switch (state) {
                            case 0:
                                setHolder(holder, button_type);
                                break;
                            case 1:
                                setHolder(holder, button_type);
                                break;
                            case 2:
                                setHolder(holder, button_type);
                                break;
                            case 3:
                                setHolder(holder, button_type);
                                break;
                            case 4:
                                setHolder(holder, button_type);
                                break;
                            case 5:
                            default:
                                setHolder(holder, button_type);
                                break;
                        }
                    }
                } else {
                    // Without a deal_type the row follows state: 1 swaps the action area for the
                    // "已同意" label, 4 hides the divider and agree button, and every other value
                    // shows the action area. Divider and agree are made visible first so case 4
                    // from a previous row does not carry over; case 4 leaves friend_ly and
                    // friend_see unchanged.
                    int state = dataBean.getState();
                    holder.setVisibile(R.id.friend_line, true);
                    holder.setVisibile(R.id.friend_ty, true);
                    switch (state) {
                        case 0:
                            holder.setVisibile(R.id.friend_ly, true);
                            holder.setVisibile(R.id.friend_see, false);
                            break;
                        case 1:
                            holder.setVisibile(R.id.friend_ly, false);
                            holder.setVisibile(R.id.friend_see, true);
                            holder.setText(R.id.friend_see, "已同意");
                            break;
                        case 2:
                            holder.setVisibile(R.id.friend_ly, true);
                            holder.setVisibile(R.id.friend_see, false);
                            break;
                        case 3:
                            holder.setVisibile(R.id.friend_ly, true);
                            holder.setVisibile(R.id.friend_see, false);
                            break;
                        case 4:
                            holder.setVisibile(R.id.friend_line, false);
                            holder.setVisibile(R.id.friend_ty, false);
                            break;
                        case 5:
                        default:
                            holder.setVisibile(R.id.friend_ly, true);
                            holder.setVisibile(R.id.friend_see, false);
                            break;
                    }
                }


                //进个人信息
                holder.setOnClickListener(R.id.friend_mine, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the profile screen with the friend's numeric id as a string plus a
                        // source tag.
                        FriendApplyEntity.DataBean dataBean = beanArrayList.get(position);
                        int id = dataBean.getFriend().getId();

                        Bundle bundle = new Bundle();
                        bundle.putString("FROMAC", "FriendCont");
                        bundle.putString("FriendID", String.valueOf(id));
                        utilsManage.startIntentAc(MailListUserContActivity.class, bundle);
                    }
                });
                //回复消息
                holder.setOnClickListener(R.id.friend_hf, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The typed text and this application's id go to requestFriendReply;
                        // success (type 2) reloads the list.
                        EditDialog editDialog = new EditDialog(MailListNewsPyActivity.this, utilsManage, new EditDialog.resultEditDialog() {
                            @Override
                            public void resultEdit(String edit) {
                                FriendApplyEntity.DataBean dataBean = beanArrayList.get(position);
                                requestFriendReply("" + dataBean.getId(), edit);
                            }
                        });
                        editDialog.showDialogEdit("回复信息", "输入回复信息", "可以回复申请信息");
                    }
                });
                //同意申请
                holder.setOnClickListener(R.id.friend_ty, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The agree request is sent only from the dialog's yes callback; success
                        // (type 3) finishes this activity.
                        MyDialogMsg myDialogMsg = new MyDialogMsg(context);
                        myDialogMsg.setTitle("温馨提示");
                        myDialogMsg.setMessage("是否同意该申请");
                        myDialogMsg.setYesOnclickListener(null, new MyDialogMsg.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                FriendApplyEntity.DataBean dataBean = beanArrayList.get(position);
                                requestFriendAgree(""+dataBean.getId());
                            }
                        });

                        myDialogMsg.show();

                    }
                });
            }

            @Override
            protected void setPositionClick(int position) {

            }
        };
        // The third argument is true here, while the nested message list passes false.
        LinearLayoutManager layoutManager = utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
        myRecyclerView.setLayoutManager(layoutManager);
        // The divider colour has alpha 00, so it is drawn fully transparent.
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 0, 20, Color.parseColor("#00FFFFFF")));
        myRecyclerView.setAdapter(myRecycleAdapter);

        // onLoadMore does nothing; requestFriendApply sends no page parameter, so the list comes
        // from the single load.
        myRecyclerView.addOnScrollListener(new EndLessOnScrollListener(layoutManager) {

            @Override
            public void onLoadMore(int currentPage) {

            }
        });


        // Initial load; its answer arrives in requestCurrencyView as urlType 1.
        requestFriendApply();

    }

    /**
     * button_type 1 shows the action area with divider and agree button, 2 shows the action area
     * but hides divider and agree, 3 hides both action area and label, and 4 shows the "已同意"
     * label. Cases 3 and 4 leave divider and agree as they were, and any other value changes
     * nothing, so those views keep their recycled state.
     */
    private void setHolder(MyRecycleAdapter.MyViewHolder holder, int button_type) {
        switch (button_type) {
            case 1:
                holder.setVisibile(R.id.friend_ly, true);
                holder.setVisibile(R.id.friend_see, false);
                holder.setVisibile(R.id.friend_line, true);
                holder.setVisibile(R.id.friend_ty, true);
                break;
            case 2:
                holder.setVisibile(R.id.friend_ly, true);
                holder.setVisibile(R.id.friend_see, false);
                holder.setVisibile(R.id.friend_line, false);
                holder.setVisibile(R.id.friend_ty, false);
                break;
            case 3:
                holder.setVisibile(R.id.friend_ly, false);
                holder.setVisibile(R.id.friend_see, false);
                break;
            case 4:
                holder.setVisibile(R.id.friend_ly, false);
                holder.setVisibile(R.id.friend_see, true);
                holder.setText(R.id.friend_see, "已同意");
                break;
        }
    }

    @Override
    public void requestCurrencyView(int urlType, String json) {
        // urlType is the number passed as the first argument to getP().requestGet: 1 list, 2
        // reply, 3 agree.
        switch (urlType) {
            case 1:
                FriendApplyEntity friendApplyEntity = new Gson().fromJson(json, FriendApplyEntity.class);
                // Cleared before the code is checked, so a response with code other than 1 empties
                // the list and the empty-state view appears.
                beanArrayList.clear();
                if (friendApplyEntity.getCode() == 1) {


                    List<FriendApplyEntity.DataBean> data = friendApplyEntity.getData();
                    for (FriendApplyEntity.DataBean dataBean : data) {
                        beanArrayList.add(dataBean);
                    }
                    // Both branches notify the adapter because the list was cleared either way.
                    myRecycleAdapter.notifyDataSetChanged();


                } else {
                    myRecycleAdapter.notifyDataSetChanged();
                }
                // Runs after either branch, so the placeholder matches the refreshed list.
                if (beanArrayList.size() > 0) {
                    picture.setVisibility(View.GONE);
                } else {
                    picture.setVisibility(View.VISIBLE);
                }

                break;
            case 2:
                ResultInfoEntity resultInfoEntity = new Gson().fromJson(json, ResultInfoEntity.class);
                // On success the list is fetched again, which clears and refills beanArrayList
                // with the updated reply.
                if (resultInfoEntity.getCode() == 1) {
                    //请求新朋友消息
                    requestFriendApply();
                } else {
                    showToast(resultInfoEntity.getMsg());
                }
                break;
            case 3:
                ResultInfoEntity resultInfoEntity1 = new Gson().fromJson(json, ResultInfoEntity.class);
                if (resultInfoEntity1.getCode() == 1) {
                    // A successful agree closes the screen instead of refreshing the list.
                    finish();
                } else {
                    showToast(resultInfoEntity1.getMsg());
                }
                break;
        }
        // Runs after every urlType, including unknown ones, so the loading dialog does not stay
        // open.
        LoadDialog.dismiss(context);
    }


    /**
     * 新朋友申请
     */
    private void requestFriendApply() {
        // Sends no parameters; the answer is handled as urlType 1.
        getP().requestGet(1, urlManage.message_friend_apply);
    }

    /**
     * 新朋友回复
     */
    private void requestFriendReply(String reply_id, String message) {
        // reply_id is the application's id (DataBean.getId) as a string, and message is the text
        // typed in the edit dialog.
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("reply_id", reply_id);
        stringHashMap.put("message", message);
        getP().requestGet(2, urlManage.friend_reply_apply, stringHashMap);
    }

    /**
     * 同意申请
     */
    private void requestFriendAgree(String apply_id) {
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("apply_id", apply_id);
        // State is sent as the fixed value "1", the code listed above for agree.
        stringHashMap.put("state", "1");
        getP().requestGet(3, urlManage.friend_agree_friend, stringHashMap);
    }


    @Override
    public void requestCurrencyViewFailed(int urlType) {
        // On failure only the dialog is dismissed; the list and the empty-state view keep their
        // current state.
        LoadDialog.dismiss(context);
    }
}
