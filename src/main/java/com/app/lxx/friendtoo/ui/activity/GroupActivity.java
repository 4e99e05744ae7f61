/*
 * Shows a group's home screen: three tab fragments switched by a radio group, a close button, and
 * a dialog at the top listing group functions. Each function opens another screen with the same
 * intent bundle. That bundle, read from UtilsManage.intentName, supplies the owner flag, the group
 * entity and the group id, and keys added to it such as TypeAc travel on to the next screen. The
 * static qz_state controls access to the dialog; this class only reads it. Saving the share poster
 * takes two steps: initSaveEwm downloads the image on a background thread, then posts saveTask to
 * the main thread to store it.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.Logger;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.entity.GroupListEntity;
import com.app.lxx.friendtoo.ui.groupManage.AcGroupOrder;
import com.app.lxx.friendtoo.ui.fragment.GroupFragmentQpt;
import com.app.lxx.friendtoo.ui.fragment.GroupFragmentQsy;
import com.app.lxx.friendtoo.ui.fragment.GroupFragmentQzx;
import com.app.lxx.friendtoo.utils.PermissionUtils;
import com.app.lxx.friendtoo.utils.ShareManage.Defaultcontent;
import com.app.lxx.friendtoo.utils.ShareManage.ShareDialog;
import com.app.lxx.friendtoo.utils.StatusBarUtils;

/**
 * 社群首页
 */
public class GroupActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView {

    /**
     * Owner flag read from the bundle; contactIsQz shows the owner section only when it equals
     * "1", so the value must be non-null before the dialog opens.
     */
    private String groupQz;//是否群主
    /**
     * Static and shared with other code; it goes into the poster URL and stays empty until
     * something else sets it.
     */
    public static String address = "";
    /**
     * Checked on each press of the extend button; 0 and the initial -1 both refuse the dialog.
     */
    public static int qz_state = -1;
    public static int productNum;//商品更新数量
    public static int activityNum;//活动更新数量
    private ImageView groupExtend;//扩展
    private ImageView groupCancel;//关闭
    private Dialog dialog;
    private ShareDialog shareDialog;
    /**
     * Declared volatile because the download thread writes it and saveTask reads it on the main
     * thread after handler.post.
     */
    private volatile Bitmap bitmap;//分享海报图片
    /**
     * Assigned before initSaveEwm starts the download, so the thread finds it non-null and posts
     * it when the download ends.
     */
    private Runnable saveTask;//海报下载完成后执行
    private String hbUrl;//图片地址
    /**
     * Kept so that intentInfo and every screen launched from here share this same Bundle instance.
     */
    private Bundle extra;

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {

        StatusBarUtils.setColor(getWindow(), this.getResources().getColor(R.color.white));
        // The bundle must be present; nothing checks it for null before GroupQz is read.
        extra = getIntent().getBundleExtra(UtilsManage.intentName);
        groupQz = extra.getString("GroupQz");
        groupListEntity = (GroupListEntity.DataBean) extra.getSerializable("GroupListEntity");
        RadioGroup radiButonGroup = (RadioGroup) findViewById(R.id.radiButonGroup);
        //设置监听
        radiButonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                //如果被选中的样式变粗,没有被选中的样式正常

                for (int j = 0; j < radioGroup.getChildCount(); j++) {
                    RadioButton rb = (RadioButton) radioGroup.getChildAt(j);
                    rb.getPaint().setFakeBoldText(false);
                }
                RadioButton rb = (RadioButton) radioGroup.findViewById(i);
                rb.getPaint().setFakeBoldText(true);

                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();

                // The tab is chosen by its position in the group, not by view id: 0, 1 and 2 map
                // to the three fragments, and any other index commits an empty transaction.
                int index = radioGroup.indexOfChild(radioGroup.findViewById(i));

                if (index == 0) {
                    if (getSupportFragmentManager().getFragments() != null) {
                        transaction.replace(R.id.group_fr, new GroupFragmentQsy());
                    } else {
                        transaction.add(R.id.group_fr, new GroupFragmentQsy());
                    }
                } else if (index == 1) {
                    transaction.replace(R.id.group_fr, new GroupFragmentQpt());
                } else if (index == 2) {
                    transaction.replace(R.id.group_fr, new GroupFragmentQzx());
                }
                // Each check commits a new fragment instance; the earlier one is dropped, not
                // reused.
                transaction.commit();
            }
        });
        RadioButton child = (RadioButton) radiButonGroup.getChildAt(0);
        // Checking the first button triggers the listener above, which loads the first tab when
        // the screen opens.
        child.setChecked(true);

        groupExtend = (ImageView) findViewById(R.id.group_extend);
        groupCancel = (ImageView) findViewById(R.id.group_cancel);

        groupExtend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (qz_state == 0 || qz_state == -1) {
                    showToast("\u6682\u65e0\u6743\u9650\u8bbf\u95ee");
                } else {
                    showDialog();
                }
            }
        });
        groupCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GroupActivity.this.finish();
            }
        });
        //分享内容设置
        if (groupListEntity != null) {
            // The share texts go into static fields of Defaultcontent, so they remain for later
            // shares until another group writes over them.
            Defaultcontent.title_group = String.format(Defaultcontent.TITLE_GROUP, groupListEntity.getName());
            Defaultcontent.text_group = String.format(Defaultcontent.TEXT_GROUP, groupListEntity.getQun_num());
            Defaultcontent.imageurl = groupListEntity.getImage();
        }

        // The group id from the bundle tells ShareDialog which group it is sharing.
        shareDialog = new ShareDialog(this, extra.getString("GroupId"));

        shareDialog.setResultShareDialog(new ShareDialog.resultShareDialog() {

            @Override
            public void resultTv(String msg) {
                showToast(msg);
            }

            @Override
            public void resultClick(String li_button) {
                switch (li_button) {
                    case "save":
                        Toast.makeText(context, "\u6b63\u5728\u4fdd\u5b58...", Toast.LENGTH_SHORT).show();

                        // The task is stored instead of run, because the bitmap exists only after
                        // the download thread in initSaveEwm finishes.
                        saveTask = new Runnable() {
                            @Override
                            public void run() {
                                // bitmap holds whatever the latest download returned; a null
                                // result shows a toast instead of saving.
                                if (bitmap != null) {

                                    utilsManage.saveBitmap(new UtilsManage.saveBitmapResult() {
                                        @Override
                                        public void bitmapResult(String result) {
                                            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                                        }
                                    }, bitmap, "wdhb");
                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(context, "\u672a\u83b7\u53d6\u5230\u6d77\u62a5\u5730\u5740", Toast.LENGTH_SHORT).show();
                                }
                            }
                        };
                        //获取海报图片
                        initSaveEwm();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Created during construction on the main thread, so posted tasks run on the UI thread.
     */
    Handler handler = new Handler();

    public Bundle intentInfo() {
        //传值
        return extra;
    }


    /**
     * Builds the poster URL from the group's image, name, address, group number and id, with the
     * text parts percent-encoded. The storage permission request starts alongside the download,
     * not before it, so a save can run before the user answers.
     */
    public void initSaveEwm() {
        // Replaces utilsManage with a new instance tied to this activity before the thread uses
        // it.
        utilsManage = new UtilsManage(this);

        //获取分享二维码
        hbUrl = "http://poster.app.example/img.php?pic=" + Uri.encode(groupListEntity.getImage()) + "&title=" + Uri.encode(groupListEntity.getName()) +
                "&address=" + Uri.encode(GroupActivity.address) + "&qunid=" + groupListEntity.getQun_num() + "&id=" + groupListEntity.getQun_id();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The download runs off the main thread because it does network I/O.
                Logger.e("url", hbUrl);
                if (!TextUtils.isEmpty(hbUrl))
                    bitmap = utilsManage.GetImageInputStream(hbUrl);
                // Posting through handler moves the save, its toasts and the dialog dismiss back
                // onto the UI thread.
                if (saveTask != null)
                    handler.post(saveTask);
            }
        }).start();

        // Asks only when write access is missing; the request also includes camera and read
        // access.
        if (!PermissionUtils.checkPersmission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            PermissionUtils.requestPermissions(this, permissions, 10086);
        }
    }

    /**
     * Deserialized from the bundle and null when the bundle lacks it; the share-text block in
     * initlayoutview checks for that.
     */
    private GroupListEntity.DataBean groupListEntity;

    //弹框加载
    private void showDialog() {
        // The status bar uses the overlay color while the dialog is open; the close button, each
        // function entry and a cancel all set it back to white.
        StatusBarUtils.setColor(getWindow(), this.getResources().getColor(R.color.BG_Toast));
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_function, null);
        // Full-width dialog placed at the top that closes on a touch outside it.
        dialog = dialog(GroupActivity.this, view, Gravity.TOP, true);

        contactIsQz(view);

        //关闭
        view.findViewById(R.id.function_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatusBarUtils.setColor(getWindow(), GroupActivity.this.getResources().getColor(R.color.white));
                dialog.dismiss();
            }
        });

        //群设置
        view.findViewById(R.id.function_qsz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatusBarUtils.setColor(getWindow(), GroupActivity.this.getResources().getColor(R.color.white));
                dialog.dismiss();
                utilsManage.startIntentAc(GroupQszActivity.class, extra);
            }
        });

        //邀请成员
        view.findViewById(R.id.function_yqcy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatusBarUtils.setColor(getWindow(), GroupActivity.this.getResources().getColor(R.color.white));
                dialog.dismiss();
                extra.putString("TypeAc", "\u9080\u8bf7\u6210\u5458\u52a0\u5165\u793e\u7fa4");
                utilsManage.startIntentAc(MailListUserListAddActivity.class, extra);
            }
        });
        // 分享好友
        view.findViewById(R.id.function_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatusBarUtils.setColor(getWindow(), GroupActivity.this.getResources().getColor(R.color.white));
                dialog.dismiss();
                shareDialog.showdialog();
            }
        });
        //社群商城
        view.findViewById(R.id.function_ptsc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatusBarUtils.setColor(getWindow(), GroupActivity.this.getResources().getColor(R.color.white));
                dialog.dismiss();
                //社群商城跳转
                utilsManage.startIntentAc(GroupPtscActivity.class, extra);
            }
        });
        //群抢单
        view.findViewById(R.id.function_qdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatusBarUtils.setColor(getWindow(), GroupActivity.this.getResources().getColor(R.color.white));
                dialog.dismiss();
                utilsManage.startIntentAc(AcGroupOrder.class, extra);
            }
        });
        //群签入
        view.findViewById(R.id.function_qsr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatusBarUtils.setColor(getWindow(), GroupActivity.this.getResources().getColor(R.color.white));
                dialog.dismiss();
                utilsManage.startIntentAc(GroupQsrActivity.class, extra);
            }
        });
        // Same pattern as the other entries: restore the status bar, dismiss the dialog, then open
        // the screen with the shared bundle.
        view.findViewById(R.id.function_qbq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatusBarUtils.setColor(getWindow(), GroupActivity.this.getResources().getColor(R.color.white));
                dialog.dismiss();
                utilsManage.startIntentAc(GroupQbqActivity.class, extra);
            }
        });
        // A touch outside or the back key cancels the dialog without any button, so the color is
        // restored here as well.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                StatusBarUtils.setColor(getWindow(), GroupActivity.this.getResources().getColor(R.color.white));
            }
        });
    }

    //群主显示隐藏
    private void contactIsQz(View view) {
        View qunzhu = view.findViewById(R.id.is_qunzhu);
        if (groupQz.equals("1")) {//显示
            qunzhu.setVisibility(View.VISIBLE);
        } else {
            qunzhu.setVisibility(View.GONE);
        }
    }

    //开启 Dialog
    private Dialog dialog(Activity context, View view, int gravity, boolean b) {
        // The dialog is shown before it is returned, so callers always get a visible dialog.
        Dialog dialog = new Dialog(context, R.style.custom_dialog_gn);
        dialog.setContentView(view);                            //外部View
        dialog.setCanceledOnTouchOutside(b);                    //点击空白处返回
        dialog.getWindow().setGravity(gravity);
        //获取屏幕宽
        WindowManager wm = context.getWindowManager();
        Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Sets the dialog width to the full width of the default display in pixels.
        p.width = d.getWidth();//宽度占满
        dialog.getWindow().setAttributes(p);                    //设置生效
        dialog.show();
        return dialog;
    }

    @Override
    public void requestCurrencyView(int requesCode, String result) {

    }

    @Override
    public void requestCurrencyViewFailed(int requesCode) {

    }

    @Override
    protected boolean hidetitle() {
        return true;
    }

    @Override
    protected String settitle() {
        return "\u793e\u7fa4\u9996\u9875";
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_group;
    }
}
