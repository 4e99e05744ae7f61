/*
 * Feedback screen: the user types text, may attach one picture, and sends both to the feedback
 * endpoint. Tapping the image opens a picture selector, and onActivityResult stores the chosen
 * file path and previews it with Picasso. The right-hand top-bar text calls resultTvRight, which
 * shows a loading dialog and either uploads the picture first or submits at once. The upload
 * callback stores the returned URL and then calls submitService. requestCurrencyView shows the
 * server message, closes the screen on success and dismisses the dialog.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.LoadDailog.LoadDialog;
import com.app.lxx.friendtoo.base.utils.UploadFile;
import com.app.lxx.friendtoo.ui.entity.ResultInfoEntity;
import com.app.lxx.friendtoo.utils.PictureSelect;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class MineSettingKefuActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, BaseActivity.TopBarTvRight {

    private EditText serviceContent;
    private ImageView serviceImage;
    /**
     * Local path of the picked picture; it stays empty until a picture is chosen, and while empty
     * resultTvRight skips the upload.
     */
    private String ImagePath = "";
    /**
     * Filled only by the upload callback; without a picture it stays empty and is sent as an empty
     * "images" value.
     */
    private String ImageUrl = "";
    private UploadFile uploadFile;
    private PictureSelect pictureSelect;

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        // The submit text starts in the 787878 colour and is recoloured by the watcher below as
        // text is typed.
        setTopBarTvRight(this, "提交", getResources().getColor(R.color.tv_787878));
        initView();
        serviceContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This changes only the colour; the button stays clickable, so resultTvRight
                // checks for empty text again.
                if (TextUtils.isEmpty(s.toString())) {
                    setTopBarTvRightColor(getResources().getColor(R.color.tv_gray));
                } else {
                    setTopBarTvRightColor(getResources().getColor(R.color.appTheme));
                }
            }
        });
        // The success callback calls submitService, so feedback is sent only after the image URL
        // is known. The error callback dismisses the dialog that resultTvRight opened, because no
        // request will follow to close it.
        uploadFile = new UploadFile(context, new UploadFile.ImageUrlFile() {
            @Override
            public void resultImageUrlFile(String Url) {
                ImageUrl = Url;
                submitService();
            }

            @Override
            public void resultImageUrlFile(ImageView imageview, String ImageName) {

            }

            @Override
            public void onErrer() {
                LoadDialog.dismiss(context);
                showToast("图片上传失败");
            }
        });
        pictureSelect = new PictureSelect(this);
    }

    @Override
    public void requestCurrencyView(int urlTag, String result) {
        Gson gson = new Gson();
        // The response body must be JSON in the ResultInfoEntity shape carrying a message and a
        // code.
        ResultInfoEntity result_info = gson.fromJson(result, ResultInfoEntity.class);
        showToast(result_info.getMsg());
        // Only code 1 closes the screen; on any other code the user stays to edit and retry, and
        // in both cases the loading dialog is dismissed afterwards.
        if (result_info.getCode() == 1) {//提交成功
            finish();
        }
        LoadDialog.dismiss(context);
    }
    @Override
    public void requestCurrencyViewFailed(int urlTag) {
        // A failed request only hides the loading dialog; the typed text and picture stay in place
        // for another try.
        LoadDialog.dismiss(context);
    }
    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_mine_setting_service;
    }
    @Override
    protected boolean hidetitle() {
        return false;
    }
    @Override
    protected String settitle() {
        return "意见反馈";
    }
    @Override
    public void resultTvRight() {
        // The empty-text check runs before the loading dialog is shown, so an empty submission
        // never leaves a dialog on screen.
        if (TextUtils.isEmpty(serviceContent.getText().toString())) {
            showToast("内容不能为空");
        } else {
            LoadDialog.show(context);
            // With a picture, the upload comes first and its callback submits. Without one, the
            // feedback is submitted straight away with an empty image URL.
            if (!TextUtils.isEmpty(ImagePath)) {
                uploadFile.uploadFile(null, ImagePath, false);
            } else {
                submitService();
            }
        }
    }
    private void initView() {
        serviceContent = (EditText) findViewById(R.id.service_content);
        serviceImage = (ImageView) findViewById(R.id.service_image);
        serviceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pictureSelect.showSelector(1, true);
            }
        });
        serviceContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, such as when the picker returns no data, leaves any earlier ImagePath and
        // its preview unchanged.
        if (data != null) {
            List<String> imagePaths = pictureSelect.onActivityResult(requestCode, data);
            // Only the first returned path is kept, so a later pick replaces the earlier picture.
            ImagePath = imagePaths.get(0);
            Picasso.with(context).load(new File(ImagePath)).into(serviceImage);
        }
    }
    private void submitService() {
        // Builds GET parameters from the current text and ImageUrl; the request tag 3 comes back
        // as urlTag, which requestCurrencyView does not check.
        HashMap<String, String> map = new HashMap<>();
        map.put("images", ImageUrl);
        map.put("content", serviceContent.getText().toString());
        ((CurrencyPresentToken) getP()).requestGet(3, urlManage.user_feedback, map);
    }
}
