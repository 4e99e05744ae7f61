/*
 * Shows the assistant's message list. A single GET request at startup fills dataBeanList, and the
 * adapter binds each message's time, text, an optional image and a link arrow. Tapping a row whose
 * params carry an image_url opens that address in a web view. A key_content phrase inside the text
 * is coloured and made clickable by onClickMsg. requestCurrencyView appends the parsed items,
 * toggles the empty-state view and closes the loading dialog opened in initlayoutview.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.ui.entity.YouzhiEntity;
import com.app.lxx.friendtoo.utils.recyclerview.DividerGridItemDecoration;
import com.app.lxx.friendtoo.utils.recyclerview.EndLessOnScrollListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MailListNewsYzzsActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView {

    /**
     * requestCurrencyView only appends to this list and never clears it.
     */
    private List<YouzhiEntity.DataBean> dataBeanList = new ArrayList<>();
    private MyRecycleAdapter myRecycleAdapter;
    private RecyclerView myRecyclerView;
    /**
     * Empty-state view, shown by requestCurrencyView whenever the list has no items.
     */
    private LinearLayout picture;

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        LoadDialog.show(context);
        picture = (LinearLayout) findViewById(R.id.picture);
        myRecyclerView = (RecyclerView) findViewById(R.id.myRecyclerView);
        myRecycleAdapter = new MyRecycleAdapter<YouzhiEntity.DataBean>(context, dataBeanList, R.layout.item_maillist_news_yzzs, false) {
            @Override
            protected void setPositionClick(int position) {
                // A row tap does nothing unless params exist and image_url is non-empty. initData
                // uses the same condition to show the news_yzzs_right arrow.
                YouzhiEntity.DataBean.ParamsBean params = dataBeanList.get(position).getParams();
                if (params != null) {
                    String image_url = params.getImage_url();
                    if (!TextUtils.isEmpty(image_url)) {
                        String realUrl = "";
                        if (image_url.contains("http://") || image_url.contains("https://")) {
                            realUrl = image_url;
                        } else {
                            realUrl = "https://" + image_url;
                        }
                        Intent myInten = new Intent(context, MyWebViewActivity.class);
                        myInten.putExtra("Title", params.getTitle());
                        myInten.putExtra("Content", realUrl);
                        startActivity(myInten);
                    }
                }
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                YouzhiEntity.DataBean dataBean = dataBeanList.get(position);
                holder.setText(R.id.news_yzzs_time, dataBean.getCtime_text());
                TextView news_yzzs_content = (TextView) holder.getView(R.id.news_yzzs_content);
                // The news_yzzs_tv view is shown only when the message has text content.
                if (TextUtils.isEmpty(dataBean.getContent())) {
                    holder.setVisibile(R.id.news_yzzs_tv, false);
                } else {
                    holder.setVisibile(R.id.news_yzzs_tv, true);
                }
                YouzhiEntity.DataBean.ParamsBean paramsBean = dataBean.getParams();
                if (paramsBean != null) {
                    // The image view is shown and loaded only for a non-empty image address.
                    String image = paramsBean.getImage();
                    if (TextUtils.isEmpty(image)) {
                        holder.setVisibile(R.id.news_yzzs_image, false);
                    } else {
                        holder.setVisibile(R.id.news_yzzs_image, true);
                        holder.setImagePicasso(R.id.news_yzzs_image, context, image);
                    }

                    String image_url = paramsBean.getImage_url();
                    if (TextUtils.isEmpty(image_url)) {
                        holder.setVisibile(R.id.news_yzzs_right, false);
                    } else {
                        holder.setVisibile(R.id.news_yzzs_right, true);
                    }
                } else {
                    // Without params both the image and the arrow are hidden, so a recycled row
                    // does not keep them.
                    holder.setVisibile(R.id.news_yzzs_image, false);
                    holder.setVisibile(R.id.news_yzzs_right, false);
                }

                // With a key phrase the text goes through onClickMsg for span styling; otherwise
                // it is set as plain text.
                String key_content = dataBean.getKey_content();
                if (!TextUtils.isEmpty(key_content)) {
                    String content = dataBean.getContent();
                    onClickMsg(news_yzzs_content, content, key_content);
                } else {
                    news_yzzs_content.setText(dataBean.getContent());
                }
            }
        };

        LinearLayoutManager myLayoutManager = utilsManage.linearLayoutManager(context, RecyclerView.VERTICAL, true);
        myRecyclerView.setLayoutManager(myLayoutManager);
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 0, 20, Color.parseColor("#00FFFFFF")));
        myRecyclerView.setAdapter(myRecycleAdapter);

        myRecyclerView.addOnScrollListener(new EndLessOnScrollListener(myLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
            }
        });
        //获得助手列表
        getP().requestGet(1, urlManage.message_yzzs);
    }

    /**
     * Colours and links the first occurrence of key_content in msg. Example: msg "abcKEYdef" with
     * key "KEY" gives start 3 and end 6, so characters 3–5 are styled. When the key is absent, the
     * text is set plain and the method returns early.
     */
    private void onClickMsg(TextView textView, String msg, String key_content) {
        int start = msg.indexOf(key_content);
        if (start == -1) {
            // 关键字不在内容中时不设置点击
            textView.setText(msg);
            return;
        }
        int end = start + key_content.length();

        SpannableString s = new SpannableString(msg);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.appTheme)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        s.setSpan(new ClickableSpan() {//设置点击事件
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);    //不显示下划线
            }

            @Override
            public void onClick(View widget) {
                showToast("正在开发中...");
            }
        }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would receive no taps. The transparent
        // highlight hides the pressed-state background.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.parseColor("#00FFFFFF"));
        textView.setText(s);
    }

    @Override
    public void requestCurrencyView(int tag, String data) {
        // The code field is compared as the string "1". On success any non-null data is appended
        // and the adapter refreshed, while the empty-state view and the dialog are updated
        // whatever the code.
        YouzhiEntity youzhiEntity = new Gson().fromJson(data, YouzhiEntity.class);
        if (youzhiEntity.getCode().equals("1")) {
            List<YouzhiEntity.DataBean> data1 = youzhiEntity.getData();
            if (data1 != null) {
                dataBeanList.addAll(data1);
            }
            myRecycleAdapter.notifyDataSetChanged();
        }
        if (dataBeanList.size() > 0) {
            picture.setVisibility(View.GONE);
        } else {
            picture.setVisibility(View.VISIBLE);
        }
        LoadDialog.dismiss(context);
    }

    @Override
    public void requestCurrencyViewFailed(int tag) {
        // On failure only the dialog is closed; the list and the empty-state view stay as they
        // were.
        LoadDialog.dismiss(context);
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_recycler_only_lylr10;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "友至助手";
    }
}
