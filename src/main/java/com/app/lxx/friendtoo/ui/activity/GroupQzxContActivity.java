/*
 * Shows one group information post as read-only and lets a user whose GroupActivity.qz_state is 1
 * open the editor or delete the post. initlayoutview reads the post id from the intent bundle,
 * wires the two top-bar icons and binds the views. onResume then posts a detail request (type 1),
 * and requestCurrencyView fills the image, title, WebView body, time and read count from the
 * reply. Deleting goes through a confirm dialog and posts request type 2; the screen closes when
 * the reply code is 1. The same bundle is passed to GroupQzxContXgActivity, so both screens
 * address the same id.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.entity.GroupQzxContEntity;
import com.app.lxx.friendtoo.ui.entity.ResultInfoEntity;
import com.app.lxx.friendtoo.widget.MyDialogMsg;
import com.app.lxx.friendtoo.widget.WebLoadText;
import com.google.gson.Gson;
import com.scrat.app.richtext.RichEditText;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class GroupQzxContActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView {
    /**
     * Kept as a field because the edit icon forwards this bundle unchanged.
     */
    private Bundle extra;
    private String id;
    private ImageView image;
    private EditText title;
    private RichEditText richText;
    private WebView myWebView;
    private HorizontalScrollView tools;
    private View message;
    private TextView title_time, title_look;


    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        // The intent must carry a bundle under UtilsManage.intentName, since the next line reads
        // "id" from it without a check.
        extra = getIntent().getBundleExtra(UtilsManage.intentName);
        id = extra.getString("id");

        ImageView right1 = findViewById(R.id.iv_right1);
        ImageView right = findViewById(R.id.iv_right);
        // The edit and delete icons are shown only when qz_state is 1; INVISIBLE rather than GONE
        // keeps their space in the top bar.
        if (GroupActivity.qz_state == 1) {
            right1.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
        } else {
            right1.setVisibility(View.INVISIBLE);
            right.setVisibility(View.INVISIBLE);
        }
        right1.setImageResource(R.drawable.icon_group_bj);
        right.setImageResource(R.drawable.icon_group_sc);
        right1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor receives the incoming bundle, so it works on the same "id".
                utilsManage.startIntentAc(GroupQzxContXgActivity.class, extra);
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialogMsg myDialogMsg = new MyDialogMsg(context);
                myDialogMsg.setTitle("温馨提示");
                myDialogMsg.setMessage("删除后无法恢复！");
                // The delete request goes out only from the yes callback, so dismissing the dialog
                // any other way sends nothing.
                myDialogMsg.setYesOnclickListener(null, new MyDialogMsg.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        requestUserDelect();
                    }
                });
                myDialogMsg.show();
            }
        });


        // initView must run before requestCurrencyView, because the reply handler writes into the
        // view fields it sets.
        initView();
    }


    /**
     * Refetching on every resume shows the edits saved in GroupQzxContXgActivity once the user
     * comes back to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestUserGroup();
    }

    /**
     * 查看群咨讯
     */
    private void requestUserGroup() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // The current HomeActivity coordinates go out as "lat" and "lng" next to the post id.
        map.put("lat", HomeActivity.latitude);
        map.put("lng", HomeActivity.longitude);
        // Request type 1 routes the reply to case 1 of requestCurrencyView.
        getP().requestPost(1, urlManage.group_qunzixun_detail, map);
    }

    /**
     * 删除
     */
    private void requestUserDelect() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("lat", HomeActivity.latitude);
        map.put("lng", HomeActivity.longitude);
        // Request type 2 routes the reply to the delete branch.
        getP().requestPost(2, urlManage.group_qunzixun_delete, map);
    }


    @Override
    public void requestCurrencyView(int position, String response) {
        switch (position) {
            case 1:
                Gson gson = new Gson();
                GroupQzxContEntity contEntity = gson.fromJson(response, GroupQzxContEntity.class);
                GroupQzxContEntity.DataBean dataBeanList = contEntity.getData();

                // An empty image URL leaves the ImageView as it is, and an empty content leaves
                // the WebView's current page.
                if (!TextUtils.isEmpty(dataBeanList.getImage())) {
                    Picasso.with(context).load(dataBeanList.getImage()).into(image);
                }
                title.setText(dataBeanList.getTitle());
                String content = dataBeanList.getContent();
                if (!TextUtils.isEmpty(content)) {
                    WebLoadText.initWebView(myWebView, content);
                }
                title_time.setText(dataBeanList.getCreatetime());
                // The read count follows a fixed prefix, so a number of 12 is shown as "已读 12".
                title_look.setText("已读 " + dataBeanList.getNumber());
                break;
            case 2:
                Gson gson1 = new Gson();
                // The server message is toasted whatever the outcome, and only code 1 closes the
                // screen.
                ResultInfoEntity infoEntity = gson1.fromJson(response, ResultInfoEntity.class);
                showToast(infoEntity.getMsg());
                if (infoEntity.getCode() == 1) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed(int position) {

    }


    private void initView() {
        image = (ImageView) findViewById(R.id.image);
        title = (EditText) findViewById(R.id.title);
        richText = (RichEditText) findViewById(R.id.rich_text);
        myWebView = findViewById(R.id.myWebView);
        tools = (HorizontalScrollView) findViewById(R.id.tools);
        message = findViewById(R.id.message);
        title_time = (TextView) findViewById(R.id.title_time);
        title_look = (TextView) findViewById(R.id.title_look);
        // The title and rich text are disabled and unfocusable to keep the screen read-only, and
        // the tools bar and message view are hidden.
        title.setEnabled(false);
        title.setFocusable(false);
        richText.setEnabled(false);
        richText.setFocusable(false);
        tools.setVisibility(View.GONE);
        message.setVisibility(View.GONE);

    }


    @Override
    protected String settitle() {
        return "群资讯";
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_group_qzx_fb_cont;
    }


}
