/*
 * Runs one screen in two modes, chosen by isEwm from the intent bundle: showing the signed-in
 * user's QR code with their nickname, or letting the user pick an image and reading a QR code from
 * it. In scan mode the pick button starts the system picker with PICK_CODE, and onActivityResult
 * receives the chosen URI. decode turns that URI into text through ZXing, and a found text is
 * returned to the caller before the screen finishes. isEwm re-reads the bundle on each call, so
 * settitle and initlayoutview agree on the mode.
 */
package com.app.lxx.friendtoo.utils.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.base.BasePresenter;
import com.app.lxx.friendtoo.base.base.BaseView;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.entity.UserDetailsEntity;
import com.app.lxx.friendtoo.widget.OverallManage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫一扫 / 我的二维码.
 * With JumpFrom "ewm" in the bundle it shows the user's own code ("YzUserID:" + stored user id).
 * Otherwise the camera is not used: the user picks an image with the system picker, the QR code in
 * it is decoded and its text is returned under SCAN_RESULT with RESULT_OK (read by ScanUtils).
 */
public class CaptureActivity extends BaseActivity implements BaseView {
    /**
     * Extra key of the decoded text in the result intent; callers read the text back by this
     * constant.
     */
    public static final String SCAN_RESULT = "SCAN_RESULT";
    /**
     * Request code of the image picker, matched in onActivityResult.
     */
    private static final int PICK_CODE = 1102;

    @Override
    protected BasePresenter createP() {
        return null;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return isEwm() ? "我的二维码" : "扫一扫";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_capture;
    }

    private boolean isEwm() {
        Bundle bundle = getIntent().getBundleExtra(UtilsManage.intentName);
        // A missing bundle or any other JumpFrom value selects scan mode.
        return bundle != null && "ewm".equals(bundle.getString("JumpFrom"));
    }

    @Override
    protected void initlayoutview() {
        TextView captureName = (TextView) findViewById(R.id.capture_name);
        ImageView captureQr = (ImageView) findViewById(R.id.capture_qr);
        TextView captureHint = (TextView) findViewById(R.id.capture_hint);
        TextView capturePick = (TextView) findViewById(R.id.capture_pick);

        if (isEwm()) {
            Bundle bundle = getIntent().getBundleExtra(UtilsManage.intentName);
            // HomeActivity hands over its entity even before the first user-info reply (null then).
            UserDetailsEntity entity = (UserDetailsEntity) bundle.getSerializable("UserDetailsEntity");
            if (entity != null) {
                captureName.setText(entity.getData().getNickname());
            }
            try {
                // The content is the prefix plus the stored user id, drawn at 1024×1024 px with no
                // logo; if encoding fails the error is only logged and the image stays empty.
                Bitmap qrCodeBitmap = EncodingHandler.createQRCode(OverallManage.youzhi_userid + shareference.getUserId(), 1024, 1024, null);
                captureQr.setImageBitmap(qrCodeBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            captureHint.setText("扫一扫上面的二维码，加我为好友");
            capturePick.setVisibility(View.GONE);
        } else {
            captureName.setVisibility(View.GONE);
            captureQr.setVisibility(View.GONE);
            captureHint.setText("请选择含有二维码的图片");
            capturePick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, PICK_CODE);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result with no URI is ignored, and the screen stays open for
        // another try.
        if (requestCode == PICK_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String text = decode(data.getData());
            if (text == null) {
                showToast("未识别到二维码");
            } else {
                setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, text));
                finish();
            }
        }
    }

    /**
     * @return the text of the QR code in the image, or null when none is found
     */
    private String decode(Uri uri) {
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            // The image is decoded at full size, so a very large picture can run out of memory;
            // that error is caught below as well.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // A stream that BitmapFactory cannot read gives a null bitmap, and using it here
            // throws, which ends in the catch with null.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One ARGB int per pixel: a 4000×3000 photo needs 12,000,000 ints, about 48 MB.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // The pixels become grey levels and are thresholded block by block, so uneven lighting
            // still yields a clean black-and-white image.
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            Map<DecodeHintType, Object> hints = new HashMap<>();
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            // When no QR code is found QRCodeReader throws; the catch turns that into null, and
            // onActivityResult turns it into a toast.
            return new QRCodeReader().decode(binaryBitmap, hints).getText();
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }
}
