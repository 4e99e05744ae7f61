/*
 * Shows a group's QR code screen: it reads a serialized group detail from the launching intent,
 * fills in the avatar, name and group number, and draws a QR code for the group id. initlayoutview
 * binds the views first, then reads the data, and calls initSaveEwm last because the poster URL is
 * built from that data. initSaveEwm downloads a poster bitmap on a background thread into a shared
 * field. The share sheet opened from the top-bar icon reads that field when saving, and its share
 * buttons pass the group text through static Defaultcontent fields.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.Logger;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.entity.GroupDetailEntity;
import com.app.lxx.friendtoo.utils.PermissionUtils;
import com.app.lxx.friendtoo.utils.ShareManage.Defaultcontent;
import com.app.lxx.friendtoo.utils.ShareManage.ShareUtils;
import com.app.lxx.friendtoo.utils.scan.EncodingHandler;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.hdodenhof.circleimageview.CircleImageView;

public class GroupQszSqmcActivity extends BaseActivity<CurrencyPresentToken>implements CurrencyView,
        BaseActivity.TopBarIvRight {

    private CircleImageView groupIcon;
    private TextView groupName;
    private TextView groupId;
    private ImageView groupEwm;
    /**
     * Group data read once in initlayoutview; showdialog and initSaveEwm both read it, so neither
     * may run before it is set.
     */
    private GroupDetailEntity.DataBean dataBean;

    private Handler handler = new Handler();
    private ShareUtils shareUtils;
    Activity activity = this;

    /**
     * Poster URL and the bitmap downloaded from it. The bitmap is written by the thread started in
     * initSaveEwm and stays null until that download returns.
     */
    private String hbUrl;
    private Bitmap bitmap;

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_group_qsz_sqmc;
    }

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected String settitle() {
        return "社群二维码";
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected void initlayoutview() {
        // Top-bar right icon; its clicks arrive in resultIvRight, which opens the share sheet.
        setTopBarIvRight(this,R.drawable.icon_share_v);

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra(UtilsManage.intentName);
        GroupDetailEntity groupDetailEntity = (GroupDetailEntity) bundle.getSerializable("GroupDetailEntity");
        // Views must be bound before the data below is written into them.
        initView();

        dataBean = groupDetailEntity.getData();
        String image = dataBean.getImage();
        // An empty image URL falls back to the bundled placeholder avatar.
        if (!TextUtils.isEmpty(image)) {
            Picasso.with(context).load(image).into(groupIcon);
        } else {
            Picasso.with(context).load(R.drawable.icon_null_hd).into(groupIcon);
        }
        groupName.setText(dataBean.getName());
        groupId.setText("社群ID："+dataBean.getQun_num());
        try {
            // The QR payload is the fixed prefix plus the numeric id, so id 57 encodes
            // "YzGroupID:57", rendered at 1024 by 1024. An encoding failure is only printed and
            // leaves the image view empty.
            Bitmap qrCodeImage = EncodingHandler.createQRCode("YzGroupID:"+dataBean.getId(), 1024, 1024, null);
            groupEwm.setImageBitmap(qrCodeImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        shareUtils = new ShareUtils(new ShareUtils.resultShareUtils() {
            @Override
            public void resultShare(String platform) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

            }
        });

        // Called last because the poster URL uses dataBean.
        initSaveEwm();
    }

    @Override
    public void resultIvRight() {
        showdialog();
    }

    /**
     * Builds a bottom share sheet in which each button dismisses the sheet before acting.
     */
    public void showdialog() {
        // Fills the shared static Defaultcontent fields from this group before any share button
        // reads them, so the shares carry this group's name, number and image.
        Defaultcontent.title_group = String.format(Defaultcontent.TITLE_GROUP,dataBean.getName());
        Defaultcontent.text_group = String.format(Defaultcontent.TEXT_GROUP,dataBean.getQun_num());
        Defaultcontent.imageurl = dataBean.getImage();

        View viewDialog = LayoutInflater.from(this).inflate(R.layout.layout_dialog_share, null);
        final Dialog dialog = utilsManage.dialog(this, viewDialog, Gravity.BOTTOM, false);
        viewDialog.findViewById(R.id.share_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        viewDialog.findViewById(R.id.share_wetch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                shareUtils.shareWeb(activity, Defaultcontent.url_group, Defaultcontent.title_group, Defaultcontent.text_group,
                        Defaultcontent.imageurl, R.drawable.icon_null_hd, SHARE_MEDIA.WEIXIN);
            }
        });
        viewDialog.findViewById(R.id.share_wetch_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                shareUtils.shareWeb(activity, Defaultcontent.url_group, Defaultcontent.title_group, Defaultcontent.text_group,
                        Defaultcontent.imageurl, R.drawable.icon_null_hd, SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        viewDialog.findViewById(R.id.share_youzhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        viewDialog.findViewById(R.id.share_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The poster download runs on its own thread, so tapping save before it finishes
                // finds a null bitmap and only shows the not-found toast.
                if (bitmap != null) {
                    Toast.makeText(context, "正在保存...", Toast.LENGTH_SHORT).show();
                    // Saves the poster under the name "wdhb" and shows whatever result text the
                    // callback returns.
                    utilsManage.saveBitmap(new UtilsManage.saveBitmapResult() {
                        @Override
                        public void bitmapResult(String result) {
                            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                        }
                    }, bitmap, "wdhb");
                    dialog.dismiss();
                } else {
                    Toast.makeText(context, "未获取到海报地址", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void initView() {
        groupIcon = findViewById(R.id.group_icon);
        groupName = findViewById(R.id.group_name);
        groupId = findViewById(R.id.group_id);
        groupEwm = findViewById(R.id.group_ewm);
    }

    @Override
    public void requestCurrencyView(int type, String msg) {

    }

    @Override
    public void requestCurrencyViewFailed(int type) {

    }

    /**
     * 拼接海报地址并在后台加载海报图片，同时申请存储权限
     */
    public void initSaveEwm() {
        // Replaces utilsManage with an instance bound to this activity; showdialog and the save
        // handler use this one.
        utilsManage = new UtilsManage(this);
        //海报图片地址

        hbUrl = "http://poster.example/img.php?pic=" + Uri.encode(dataBean.getImage()) + "&title=" + Uri.encode(dataBean.getName()) + "&address=" + Uri.encode(GroupActivity.address) + "&qunid=" + dataBean.getQun_num() + "&id=" + dataBean.getId();

        // Each text part of the poster URL above goes through Uri.encode, so names with spaces or
        // non-ASCII characters stay valid query values. The download runs on a new thread so the
        // screen does not wait for it, and its result only lands in the bitmap field.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.e("url", hbUrl);
                if (!TextUtils.isEmpty(hbUrl))
                    bitmap = utilsManage.GetImageInputStream(hbUrl);
            }
        }).start();

        // Asks for camera and storage access when write access is missing, so that a later save
        // can write the poster.
        if (!PermissionUtils.checkPersmission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermissions(this, new String[]
                    {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10086);
        }
    }

}
