/*
 * Loads an existing group information post for editing and sends the changed version back.
 * initlayoutview reads the post id, binds the views, sets up cover picking and upload, and posts
 * the detail request (type 1). That reply fills the form and immediately posts the body to
 * urlManage.index_addwfb (type 3); the reply to that sets idH5, the id handed to EditHtmlActivity.
 * After the editor returns (request code 69), the new body is fetched by its id (type 4) and
 * rendered. The top-bar "发布" button sends id, title, dataContent and imageUrl as request type 2,
 * and a reply code of 1 closes the screen.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.LoadDailog.LoadDialog;
import com.app.lxx.friendtoo.base.utils.Logger;
import com.app.lxx.friendtoo.base.utils.UploadFile;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.entity.GroupQzxContEntity;
import com.app.lxx.friendtoo.ui.entity.ResultHtmlEntity;
import com.app.lxx.friendtoo.ui.entity.ResultInfoEntity;
import com.app.lxx.friendtoo.utils.PictureSelect;
import com.app.lxx.friendtoo.widget.WebLoadText;
import com.google.gson.Gson;
import com.scrat.app.richtext.RichEditText;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements TopBarTvRight so that the top-bar text button calls resultTvRight.
 */
public class GroupQzxContXgActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, BaseActivity.TopBarTvRight {
    private ImageView image;
    private EditText title;
    private RichEditText richEditText;
    private HorizontalScrollView tools;
    private View message;
    private WebView myWebView;

    private PictureSelect pictureSelect;

    private UploadFile uploadFile;

    private String id;

    /**
     * 选择图片请求码
     */
    private static final int REQUEST_CODE_GET_CONTENT = 666;
    /**
     * 申请读写权限请求码
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 444;

    private Uri uri;

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        // This activity is registered as the listener for the top-bar text, so a tap reaches
        // resultTvRight.
        setTopBarTvRight(this, "发布", getResources().getColor(R.color.appTheme));

        Bundle extra = getIntent().getBundleExtra(UtilsManage.intentName);
        id = extra.getString("id");

        initView();

        pictureSelect = new PictureSelect(this);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the cover opens the picture selector, and the chosen path comes back
                // through the picture branch of onActivityResult.
                pictureSelect.showSelector(1, true);
            }
        });
        uploadFile = new UploadFile(context, new UploadFile.ImageUrlFile() {
            @Override
            public void resultImageUrlFile(String url) {
                // A successful upload replaces imageUrl with the returned URL. On failure imageUrl
                // keeps its earlier value, which may still be the URL from the detail reply.
                imageUrl = url;
                Logger.e("imageUrl", imageUrl);
            }

            @Override
            public void resultImageUrlFile(ImageView imageView, String url) {

            }

            @Override
            public void onErrer() {
                showToast("图片上传失败");
            }
        });

        // The detail is fetched once, when the screen is created.
        requestUserGroup();

    }


    /**
     * 修改群资讯 --获取数据
     */
    private void requestUserGroup() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("lat", HomeActivity.latitude);
        map.put("lng", HomeActivity.longitude);
        getP().requestPost(1, urlManage.group_qunzixun_detail, map);
    }


    @Override
    public void requestCurrencyView(int requestType, String response) {
        switch (requestType) {
            case 1:
                Gson gson = new Gson();
                GroupQzxContEntity groupQzxContEntity = gson.fromJson(response, GroupQzxContEntity.class);
                GroupQzxContEntity.DataBean dataBean = groupQzxContEntity.getData();
                // imageUrl is seeded with the current cover, so saving without picking a new
                // picture sends the old URL back.
                imageUrl = dataBean.getImage();

                if (!TextUtils.isEmpty(imageUrl)) {
                    Picasso.with(context).load(imageUrl).into(image);
                }
                title.setText(dataBean.getTitle());
                // dataContent is the HTML body that submitGroupZixun sends and that
                // EditHtmlActivity receives.
                dataContent = dataBean.getContent();
                if (!TextUtils.isEmpty(dataContent)) {
                    WebLoadText.initWebView(myWebView, dataContent);
                }

                // The loaded body is posted right away so that the case 3 reply sets idH5 before
                // the editor is opened.
                submitContent();
                break;
            case 2:
                Gson gson1 = new Gson();
                ResultInfoEntity infoEntity = gson1.fromJson(response, ResultInfoEntity.class);
                showToast(infoEntity.getMsg());
                if (infoEntity.getCode() == 1) {
                    finish();
                }
                break;
            case 3:
                // Case 3 re-enables the WebView and takes the reply's data field as the new idH5.
                myWebView.setEnabled(true);
                Gson gson2 = new Gson();
                ResultInfoEntity infoEntity2 = gson2.fromJson(response, ResultInfoEntity.class);
                idH5 = infoEntity2.getData();
                break;
            case 4:
                // The loading dialog shown in onActivityResult is dismissed whatever the code.
                // Only code 1 replaces dataContent and idH5 and re-renders the body.
                LoadDialog.dismiss(context);
                Gson gson3 = new Gson();
                ResultHtmlEntity htmlEntity = gson3.fromJson(response, ResultHtmlEntity.class);
                if (htmlEntity.getCode() == 1) {
                    ResultHtmlEntity.DataBean htmlEntityDataBean = htmlEntity.getData();
                    dataContent = htmlEntityDataBean.getContent();
                    // The numeric id is kept as a string, so 42 becomes "42" for the next editor
                    // launch.
                    idH5 = String.valueOf(htmlEntityDataBean.getId());
                    WebLoadText.initWebView(myWebView, dataContent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestType) {
        // Only type 4 opened a loading dialog, so only that failure has one to close; other
        // failures are left silent.
        if (requestType == 4) {
            LoadDialog.dismiss(context);
        }
    }

    private void initView() {
        image = (ImageView) findViewById(R.id.image);
        title = (EditText) findViewById(R.id.title);
        richEditText = (RichEditText) findViewById(R.id.rich_text);
        tools = (HorizontalScrollView) findViewById(R.id.tools);
        message = findViewById(R.id.message);
        myWebView = findViewById(R.id.myWebView);

        findViewById(R.id.image_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The WebView stays disabled while the editor is open. It is re-enabled when code
                // 69 returns or when a type 3 reply arrives.
                myWebView.setEnabled(false);
                Intent intent = new Intent(context, EditHtmlActivity.class);
                intent.putExtra("TypeAc", "资讯简介");
                intent.putExtra("Detials", dataContent);
                intent.putExtra("contentID", idH5);
                // Request code 69 routes the editor's result to the first branch of
                // onActivityResult.
                startActivityForResult(intent, 69);
            }
        });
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
        return R.layout.ac_group_qzx_fb;
    }

    @Override
    public void resultTvRight() {
        submitGroupZixun();
    }

    /**
     * Null until the detail reply sets it.
     */
    private String dataContent;

    /**
     * Starts empty and is overwritten by the detail reply and by each successful upload.
     */
    private String imageUrl = "";

    /**
     * Empty until a type 3 or type 4 reply sets it, or until the editor returns an "H5Id".
     */
    private String idH5 = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 69 means the HTML editor; any other code that comes back with data is treated as a
        // picked picture.
        if (requestCode == 69) {
            myWebView.setEnabled(true);
            if (data != null) {
                // The returned "H5Id" replaces idH5 straight away, and the body is then fetched by
                // it with a GET (type 4).
                idH5 = data.getExtras().getString("H5Id");
                LoadDialog.show(context);
                Map<String, String> map = new HashMap<>();
                map.put("id", idH5);
                getP().requestGet(4, urlManage.index_getwfb, map);
            }
        } else {
            if (data != null) {
                // The first returned path is previewed from the local file at once and then
                // uploaded; imageUrl changes only when the upload callback fires.
                List<String> listPiature = pictureSelect.onActivityResult(requestCode, data);
                String backA = listPiature.get(0);
                File file = new File(backA);
                Picasso.with(context).load(file).into(image);
                uploadFile.uploadFile(null, backA, true);
            }

        }
    }


    /**
     * 修改群资讯
     */
    private void submitGroupZixun() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("title", title.getText().toString());
        map.put("content", dataContent);
        Logger.e("content", map.get("content"));
        // The image is put into the map only after the isNull check, so that check covers only id,
        // title and content.
        if (utilsManage.isNull(map)) {
            showToast(getString(R.string.message_isnull));
        } else {
            map.put("image", imageUrl);
            getP().requestPost(2, urlManage.group_qunzixun_edit_zixun, map);
        }
    }


    /**
     * 提交当前内容，返回结果中取得 H5 内容 id
     */
    private void submitContent() {
        Map<String, String> map = new HashMap<>();
        map.put("content", dataContent);
        getP().requestPost(3, urlManage.index_addwfb, map);
    }

    /**
     * Each style handler below flips one RichEditText style: it turns the style on when contains
     * reports it absent for the given code, and off otherwise.
     */
    public void setBold(View view) {
        richEditText.bold(!richEditText.contains(1));
    }

    public void setItalic(View view) {
        richEditText.italic(!richEditText.contains(2));
    }

    public void setUnderline(View view) {
        richEditText.underline(!richEditText.contains(3));
    }

    public void setStrikethrough(View view) {
        richEditText.strikethrough(!richEditText.contains(4));
    }

    public void setBullet(View view) {
        richEditText.bullet(!richEditText.contains(5));
    }

    public void setQuote(View view) {
        richEditText.quote(!richEditText.contains(6));
    }

    /**
     * Set by insertImg according to whether the tapped view is R.id.image.
     */
    private boolean isHead = false;

    public void insertImg(View view) {
        if (view.getId() == R.id.image) {
            isHead = true;
        } else {
            isHead = false;
        }

        // A result other than 0 (PackageManager.PERMISSION_GRANTED) requests write access with
        // code 444. The picker below starts at once, without waiting for the answer.
        if (ContextCompat.checkSelfPermission(GroupQzxContXgActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // The result comes back with code 666, so it goes to the picture branch of
        // onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_GET_CONTENT);
    }

}
