/*
 * Composes a new group post and publishes it. initlayoutview binds the cover image, title and
 * WebView, sets up cover picking and upload, and makes the image_view button open EditHtmlActivity
 * with request code 69. The "H5Id" that the editor returns is fetched with a GET (request type 2),
 * and a successful reply sets dataContent and idH5 and renders the body. The top-bar "发布" button
 * posts title, content and image as request type 1, and a reply code of 1 closes the screen.
 * Nothing is loaded at start, so dataContent is null and idH5 is empty until the editor returns.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.Logger;
import com.app.lxx.friendtoo.base.utils.UploadFile;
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

public class GroupQzxFbActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, BaseActivity.TopBarTvRight {
    private ImageView image;
    private TextView title;
    private RichEditText richEditText;
    private WebView myWebView;

    private PictureSelect pictureSelect;

    private UploadFile uploadFile;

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
        // The theme-coloured "发布" text calls resultTvRight, because this activity is registered as
        // its listener.
        setTopBarTvRight(this, "发布", getResources().getColor(R.color.appTheme));
        image = (ImageView) findViewById(R.id.image);
        title = (TextView) findViewById(R.id.title);
        richEditText = (RichEditText) findViewById(R.id.rich_text);

        pictureSelect = new PictureSelect(this);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen picture comes back through the non-69 branch of onActivityResult.
                pictureSelect.showSelector(1, true);
            }
        });
        uploadFile = new UploadFile(context, new UploadFile.ImageUrlFile() {
            @Override
            public void resultImageUrlFile(String url) {
                // A successful upload replaces imageUrl with the returned URL.
                imageUrl = url;
                Logger.e("imageUrl", imageUrl);
            }

            @Override
            public void resultImageUrlFile(ImageView imageView, String url) {

            }

            @Override
            public void onErrer() {
                // A failed upload clears imageUrl, so the post then goes out with an empty image
                // and not an earlier URL.
                imageUrl = "";
                showToast("图片上传失败");
            }
        });

        myWebView = findViewById(R.id.myWebView);

        findViewById(R.id.image_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The WebView stays disabled while the editor is open, and onActivityResult
                // re-enables it.
                myWebView.setEnabled(false);
                Intent intent=new Intent(context, EditHtmlActivity.class);
                intent.putExtra("TypeAc","资讯简介");
                // On the first launch "Detials" is null and "contentID" is "", since no body has
                // been fetched yet.
                intent.putExtra("Detials",dataContent);
                intent.putExtra("contentID",idH5);
                startActivityForResult(intent,69);
            }
        });
    }

    @Override
    protected String settitle() {
        return "发布公告";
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

    private String dataContent;
    private String imageUrl = "";

    private String idH5 = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The WebView is re-enabled before the request code is checked, so a cancelled editor or
        // picker also restores it.
        myWebView.setEnabled(true);
        if (requestCode == 69) {
            if (data != null) {
                // This id is not stored; idH5 changes only when the type 2 reply reports code 1.
                String str = data.getExtras().getString("H5Id");
                Map<String, String> map = new HashMap<>();
                map.put("id", str);
                getP().requestGet(2, urlManage.index_getwfb, map);
            }
        } else {
            if (data != null) {

                // Any non-69 code that comes back with data is treated as a picture. The first
                // path is previewed from the local file, then uploaded, and only the upload
                // callback sets imageUrl.
                List<String> listPiature = pictureSelect.onActivityResult(requestCode, data);
                String backA = listPiature.get(0);
                File file = new File(backA);
                Picasso.with(context).load(file).into(image);
                uploadFile.uploadFile(null, backA, true);
            }

        }
    }


    /**
     * 发布群资讯
     */
    private void submitGroupZixun() {
        Map<String, String> map = new HashMap<>();
        map.put("title", title.getText().toString());
        map.put("content", dataContent);
        // The image is added only after the isNull check, so a missing cover does not take part in
        // that check.
        if (utilsManage.isNull(map)) {
            showToast(getString(R.string.message_isnull));
        } else {
            map.put("image", imageUrl);
            getP().requestPost(1, urlManage.group_qunzixun_add_zixun, map);
        }
    }


    @Override
    public void requestCurrencyView(int position, String response) {
        switch (position) {
            case 1:
                Gson gson = new Gson();
                ResultInfoEntity infoEntity = gson.fromJson(response, ResultInfoEntity.class);
                showToast(infoEntity.getMsg());
                // Code 1 ends the screen; any other code only shows the server message.
                if (infoEntity.getCode() == 1) {
                    finish();
                }
                break;
            case 2:
                Gson gson2=new Gson();
                ResultHtmlEntity htmlEntity=gson2.fromJson(response,ResultHtmlEntity.class);
                // Only code 1 replaces dataContent and idH5. The numeric id is kept as a string,
                // so 42 becomes "42" for the next editor launch.
                if (htmlEntity.getCode()==1){
                    ResultHtmlEntity.DataBean dataBean=htmlEntity.getData();
                    dataContent=dataBean.getContent();
                    idH5= String.valueOf(dataBean.getId());
                    WebLoadText.initWebView(myWebView,dataContent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed(int position) {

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
        // code 444, and the picker starts without waiting for the answer.
        if (ContextCompat.checkSelfPermission(GroupQzxFbActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // The result arrives with code 666 and is handled by the picture branch of
        // onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_GET_CONTENT);
    }

}
