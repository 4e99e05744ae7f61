/*
 * Lists message entries. Every onResume fetches them with a type-1 GET, and requestCurrencyView
 * rebuilds arrayList from the reply, skipping entries whose code is "activity", then refreshes the
 * adapter and the empty placeholder. The anonymous adapter reads rows from that same list by
 * position. The codes "qun", "yzzs" and "activity" get a built-in icon and title, and any other
 * code is drawn as a person row with avatar, nickname, sex, age and constellation. Taps are routed
 * by code to the matching activity.
 */
package com.app.lxx.friendtoo.ui.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseFragment;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.ui.activity.MailListNewsQtzActivity;
import com.app.lxx.friendtoo.ui.activity.MailListNewsYzzsActivity;
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.ui.entity.MessageItemEntity;
import com.app.lxx.friendtoo.utils.recyclerview.DividerGridItemDecoration;
import com.app.lxx.friendtoo.utils.recyclerview.EndLessOnScrollListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MailListNewsFragment extends BaseFragment<CurrencyPresentToken> implements CurrencyView {
    private RecyclerView myRecyclerView;
    private MyRecycleAdapter myRecycleAdapter;
    /**
     * The adapter callbacks read this field by position, so requestCurrencyView clears and refills
     * it in place instead of assigning a new list.
     */
    private ArrayList<MessageItemEntity.DataBean> arrayList;
    /**
     * Empty-state view, shown whenever arrayList has no rows after a response.
     */
    private LinearLayout picture;

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected int setview() {
        return R.layout.ac_recycler_only_lyp10;
    }

    @Override
    protected void initview() {
        picture = (LinearLayout) findviewById(R.id.picture);
        myRecyclerView = (RecyclerView) findviewById(R.id.myRecyclerView);
        arrayList = new ArrayList<>();
        myRecycleAdapter = new MyRecycleAdapter<MessageItemEntity.DataBean>(context, arrayList, R.layout.item_maillist_news_item, false) {
            @Override
            protected void setPositionClick(int position) {
                MessageItemEntity.DataBean dataBean = MailListNewsFragment.this.arrayList.get(position);
                Bundle bundle = new Bundle();
                // The tap is routed by the row's code; codes outside these cases do nothing.
                switch (dataBean.getCode()) {
                    case "qun":
                        bundle.putString("type", "群通知");
                        // "qun" passes a type string to MailListNewsQtzActivity, while "yzzs"
                        // starts MailListNewsYzzsActivity with no bundle.
                        utilsManage.startIntentAc(MailListNewsQtzActivity.class, bundle);
                        break;
                    case "yzzs":
                        utilsManage.startIntentAc(MailListNewsYzzsActivity.class, null);
                        break;
                    case "activity":
                        bundle.putString("type", "活动邀请通知");
                        break;
                }
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                MessageItemEntity.DataBean dataBean = MailListNewsFragment.this.arrayList.get(position);
                // Holders are recycled, so visibility and typeface are reset to the person-row
                // defaults first. Without this, a bold title or hidden layout from a fixed-code
                // row would carry over to the next row bound here.
                holder.setVisibile(R.id.news_item_ly, true);
                TextView textView = (TextView) holder.getView(R.id.news_item_title);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                switch (dataBean.getCode()) {
                    case "qun":
                        holder.setImageResource(R.id.news_item_head, R.drawable.icon_mail_qtz);
                        holder.setText(R.id.news_item_title, "群通知");
                        holder.setVisibile(R.id.news_item_ly, false);
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        break;
                    case "yzzs":
                        holder.setImageResource(R.id.news_item_head, R.drawable.icon_mail_yzzs);
                        holder.setText(R.id.news_item_title, "友至助手");
                        holder.setVisibile(R.id.news_item_ly, false);
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        break;
                    case "activity":
                        holder.setImageResource(R.id.news_item_head, R.drawable.icon_mail_yqtz);
                        holder.setText(R.id.news_item_title, "活动邀请通知");
                        holder.setVisibile(R.id.news_item_ly, false);
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        break;
                    // Any code other than the three fixed ones is treated as a person entry.
                    default:
                        String headUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1585571484442&di=ac23a2236206185e4cf4b76bf2bbd0b9&imgtype=0&src=http%3A%2F%2Fawb.img.xmtbang.com%2Fimg%2Fuploadnew%2F201506%2F05%2F7542bb8d8c9244af86bc1f6c25004a18.jpg";
                        if (!TextUtils.isEmpty(headUrl)) {
                            holder.setImagePicasso(R.id.news_item_head, context, headUrl);
                        }

                        String age = dataBean.getAge();
                        String sex = dataBean.getGender();
                        String constell = dataBean.getConstellation();

                        holder.setText(R.id.news_item_title, dataBean.getNickname());
                        holder.setText(R.id.news_item_age, age);
                        holder.setText(R.id.news_item_xz, constell);
                        // A gender of "1" shows the nan icon, any other non-empty value (for
                        // example "2") shows the nv icon, and an empty value hides the view.
                        holder.setVisibile(R.id.news_item_sex, true);
                        if (!TextUtils.isEmpty(sex)) {
                            if (sex.equals("1")) {
                                holder.setImageResource(R.id.news_item_sex, R.drawable.icon_sex_nan);
                            } else {
                                holder.setImageResource(R.id.news_item_sex, R.drawable.icon_sex_nv);
                            }
                        } else {
                            holder.setVisibile(R.id.news_item_sex, false);
                        }

                        // An empty age hides the field, and a parsed age shows it only when
                        // positive. For example, "25" is shown and "0" is hidden.
                        if (TextUtils.isEmpty(age)) {
                            holder.setVisibile(R.id.news_item_age, false);
                        } else {
                            int ageNum = Integer.valueOf(age);
                            if (ageNum > 0) {
                                holder.setVisibile(R.id.news_item_age, true);
                            } else {
                                holder.setVisibile(R.id.news_item_age, false);
                            }
                        }

                        // Unlike age and sex, an empty constellation uses INVISIBLE, so its space
                        // is kept in the row.
                        if (TextUtils.isEmpty(constell)) {
                            holder.setViewVisibility(R.id.news_item_xz, View.INVISIBLE);
                        } else {
                            holder.setViewVisibility(R.id.news_item_xz, View.VISIBLE);
                        }
                        break;
                }
                // Time and last message are set for every row type, fixed or person.
                holder.setText(R.id.news_item_time, dataBean.getCreatetime());
                holder.setText(R.id.last_message, dataBean.getContent());
                holder.setText(R.id.last_message, dataBean.getContent());
                String newNum = dataBean.getNew_num();
                // new_num is parsed as a float and the badge is shown only when it is above zero:
                // "3" shows it, "0" hides it. The text is set either way.
                if (Float.valueOf(newNum) > 0) {
                    holder.setVisibile(R.id.new_num, true);
                } else {
                    holder.setVisibile(R.id.new_num, false);
                }
                holder.setText(R.id.new_num, newNum);
            }
        };
        LinearLayoutManager linearLayoutManager = utilsManage.linearLayoutManager(context, RecyclerView.VERTICAL, true);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        // The colour has alpha 00, so the decoration adds spacing with nothing visible drawn.
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 0, 20, Color.parseColor("#00FFFFFF")));
        myRecyclerView.setAdapter(myRecycleAdapter);
        myRecyclerView.addOnScrollListener(new EndLessOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched on every resume, so returning from a detail activity reloads the
        // rows and their unread counts.
        getP().requestGet(1, urlManage.message_item);
    }

    /**
     * The type is not checked because the only request this fragment sends is type 1. When the
     * code is not 1, the list keeps its previous rows.
     */
    @Override
    public void requestCurrencyView(int type, String json) {
        MessageItemEntity messageItemEntity = new Gson().fromJson(json, MessageItemEntity.class);
        if (messageItemEntity.getCode() == 1) {
            arrayList.clear();
            List<MessageItemEntity.DataBean> dataBeans = messageItemEntity.getData();
            for (int i = 0; i < dataBeans.size(); i++) {
                // Entries whose code is "activity" are left out, so only the other codes reach the
                // adapter.
                if (!dataBeans.get(i).getCode().equals("activity")) {
                    arrayList.add(dataBeans.get(i));
                }
            }
            myRecycleAdapter.notifyDataSetChanged();
        }
        // The placeholder is updated after every response, even a failed one, based on whatever
        // the list holds at that point.
        if (arrayList.size() > 0) {
            picture.setVisibility(View.GONE);
        } else {
            picture.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On failure the list and placeholder keep their previous state.
     */
    @Override
    public void requestCurrencyViewFailed(int type) {

    }
}
