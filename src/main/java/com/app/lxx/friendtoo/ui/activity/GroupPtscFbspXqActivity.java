/*
 * Rich-text editor for a product's detail: it loads the HTML passed as Detials, lets the user
 * style text and insert pictures, and returns the edited HTML. Each inserted picture is shown from
 * its local URI at once while it uploads, and the upload callback records each local URI and URL
 * pair in uploadedUrls. On 完成, uploadedHtml swaps every recorded local URI in the editor's HTML
 * for its URL, and the result goes back in the content extra with result code 27.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.UploadFile;
import com.app.lxx.friendtoo.utils.FileUtils;
import com.scrat.app.richtext.RichEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布商品详情页面
 */
public class GroupPtscFbspXqActivity extends BaseActivity<CurrencyPresentToken>
        implements CurrencyView, BaseActivity.TopBarTvRight {

    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 444;
    private final static int REQUEST_CODE_GET_CONTENT = 666;

    private RichEditText richEditText;
    private HorizontalScrollView tools;
    private Uri uri;
    private String id,allHtml = "";
    /**
     * The key is the picked URI's string form and the value its uploaded URL; pictures whose
     * upload has not finished or has failed keep their local URI in the output.
     */
    private final Map<String, String> uploadedUrls = new HashMap<>();

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected String settitle() {
        // The title comes from the caller's TypeAc extra.
        return getIntent().getStringExtra("TypeAc");
    }

    @NonNull
    @Override
    public int setxmlview() {
        return (R.layout.ac_group_ptsc_fbsp_xq);
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected void initlayoutview() {
        // The 完成 button calls resultTvRight, which returns the HTML and closes the screen.
        setTopBarTvRight(this,"完成",getResources().getColor(R.color.C666666));
        richEditText = findViewById(R.id.rich_text);
        tools = findViewById(R.id.tools);
        String detials = getIntent().getStringExtra("Detials");

        if (!TextUtils.isEmpty(detials)) {
            // A null or empty Detials leaves the editor blank.
            richEditText.fromHtml(detials);
        }
    }

    @Override
    public void resultTvRight() {
        Bundle bundle = new Bundle();

        // allHtml is the editor's current HTML with each uploaded image's local URI text replaced
        // by its uploaded URL.
        allHtml = uploadedHtml();
        // Falls back to the editor's raw HTML when the substituted text is empty.
        if (TextUtils.isEmpty(allHtml)){
            bundle.putString("content", "" + richEditText.toHtml());
        }else {
            bundle.putString("content", "" + allHtml);
        }
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // The caller must look for result code 27, not RESULT_OK, to read content.
        setResult(27, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned data URI, except under 444, is taken as a picked image. Width example: a
        // measured width of 1080 with 32 padding on each side gives an image width of 1016.
        if (data!=null&&data.getData() != null && requestCode != WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            uri = data.getData();
            // The upload starts before the image is inserted, and the callback for this URI may
            // fire at any later time.
            newUploadFile(uri.toString()).uploadFile(null, FileUtils.getFilePathByUri(context, uri), false);
            int screenWidth = richEditText.getMeasuredWidth();
            int paddingLR = richEditText.getPaddingLeft() + richEditText.getPaddingRight();
            int imageWidth = screenWidth - paddingLR;
            richEditText.image(uri, imageWidth);
        }
    }

    private UploadFile newUploadFile(final String localUri) {
        return new UploadFile(context, new UploadFile.ImageUrlFile() {
            @Override
            public void resultImageUrlFile(String url) {
                // A later upload of the same URI overwrites the URL recorded earlier.
                uploadedUrls.put(localUri, url);
                allHtml = uploadedHtml();
            }

            @Override
            public void resultImageUrlFile(ImageView imageView, String url) {
            }

            @Override
            public void onErrer() {
            }
        });
    }

    private String uploadedHtml() {
        String html = richEditText.toHtml();
        for (Map.Entry<String, String> entry : uploadedUrls.entrySet()) {
            // Plain text replacement: every occurrence of the key is changed, but only where the
            // HTML holds exactly the text that uri.toString() produced.
            html = html.replace(entry.getKey(), entry.getValue());
        }
        return html;
    }

    // 1 bold, 2 italic, 3 underline, 4 strikethrough, 5 bullet, 6 quote
    public void setBold(View view) {
        // Passes true when contains reports the style absent and false when it is present, so each
        // tap toggles it; the other five style methods follow the same pattern.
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

    public void insertImg(View view) {
        // Check if we have write permission
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission request is asynchronous, and the picker below starts at once without
        // waiting for the answer.
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_GET_CONTENT);
    }

    @Override
    public void requestCurrencyView(int requestCode, String json) {

    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

}
