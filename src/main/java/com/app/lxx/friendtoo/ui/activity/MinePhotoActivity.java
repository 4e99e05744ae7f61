/*
 * Lets the user change their avatar and up to six life photos, then save both to the profile. The
 * user details passed in the launching intent seed the avatar path and the photo list. Each photo
 * is shown as an ImageView page in a ViewPager driven by the anonymous pagerAdapter. Picking an
 * image goes through PictureSelect, the chosen file is uploaded with UploadFile, and the returned
 * URL is stored according to isClickType, which the avatar and add-photo taps set just before
 * opening the picker. The "保存" top-bar button joins the URLs and sends them through the presenter,
 * and requestCurrencyView closes the screen once the server reports success.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.UploadFile;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.entity.ResultInfoEntity;
import com.app.lxx.friendtoo.ui.entity.UserDetailsEntity;
import com.app.lxx.friendtoo.utils.PictureSelect;
import com.app.lxx.friendtoo.utils.RoundedImageView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的照片界面
 */
public class MinePhotoActivity extends BaseActivity<CurrencyPresentToken>
        implements CurrencyView, BaseActivity.TopBarTvRight {
    private RoundedImageView userHead;
    private TextView userLifeiv;
    private ViewPager myViewPager;
    /**
     * Page views, kept index-for-index with lifePhotosList. New uploads are inserted at index 0 in
     * both lists, initial photos are appended in order, and deletion removes the same index from
     * each.
     */
    private List<View> stringList = new ArrayList<>();
    private TextView phoneNum;
    private RelativeLayout relatively;
    private LinearLayout imageDelete;
    private TextView cancel;
    private String headImagePath = "";//头像地址
    /**
     * Rebuilt on every save as the comma-joined contents of lifePhotosList.
     */
    private String liftImagePath = "";//生活照集合
    /**
     * Set to 1 when the avatar was tapped, 2 when a life photo is being added, and -1 before
     * either. Both onActivityResult and the upload callback read it to decide where the result
     * goes.
     */
    private int isClickType = -1;//哪个操作
    /**
     * URLs of the life photos; these are the values that get saved.
     */
    private List<String> lifePhotosList = new ArrayList<>();
    private PictureSelect pictureSelect;
    private UploadFile uploadFile;
    private UserDetailsEntity userDetailsEntity;
    private LinearLayout qbqMsg;
    private View messageTv;

    @Override
    protected String settitle() {
        return "我的照片";
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_mine_photo;
    }

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        //设置右边文字
        setTopBarTvRight(this, "保存", getResources().getColor(R.color.appTheme));
        // Expects the launcher to have put a Bundle under UtilsManage.intentName holding a
        // serializable UserDetailsEntity; without it this line throws.
        userDetailsEntity = (UserDetailsEntity) getIntent().getBundleExtra(UtilsManage.intentName).getSerializable("UserDetailsEntity");
        //绑定控件
        initView();
        // Only code 1 fills in the avatar and photos. Any other code leaves both lists empty and
        // the pager blank.
        if (userDetailsEntity.getCode() == 1) {
            UserDetailsEntity.DataBean data = userDetailsEntity.getData();
            String userHeadUrl = data.getAvatar();
            if (!TextUtils.isEmpty(userHeadUrl)) {
                Picasso.with(context).load(userHeadUrl).error(R.drawable.icon_null_hdf).into(userHead);
            }
            headImagePath = data.getAvatar();
            List<String> life_photos = data.getLife_photos();
            if (life_photos != null) {
                lifePhotosList.addAll(life_photos);
                if (lifePhotosList.size() > 0) {
                    // Each URL is appended, not prepended, so pages keep the server's order.
                    for (int i = 0; i < lifePhotosList.size(); i++) {
                        liftPhotoView(lifePhotosList.get(i), false);
                    }
                }
                // With photos present, the counter and its panel show and the empty-state message
                // is hidden. A null or empty list shows the message instead.
                if (life_photos.size() > 0) {
                    phoneNum.setVisibility(View.VISIBLE);
                    qbqMsg.setVisibility(View.VISIBLE);
                    messageTv.setVisibility(View.INVISIBLE);
                } else {
                    phoneNum.setVisibility(View.INVISIBLE);//屏幕上的数量
                    qbqMsg.setVisibility(View.INVISIBLE);
                    messageTv.setVisibility(View.VISIBLE);
                }
            } else {
                phoneNum.setVisibility(View.INVISIBLE);//屏幕上的数量
                qbqMsg.setVisibility(View.INVISIBLE);
                messageTv.setVisibility(View.VISIBLE);
            }
        }

        myViewPager.setAdapter(pagerAdapter);
        myViewPager.setCurrentItem(0);
        myViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Switching pages hides any open delete/cancel controls, so a deletion always targets
            // the page the user tapped. It also refreshes the counter: position 1 of three photos
            // shows "2/3".
            @Override
            public void onPageSelected(int position) {
                imageDelete.setVisibility(View.INVISIBLE);
                cancel.setVisibility(View.INVISIBLE);
                phoneNum.setText((position + 1) + "/" + lifePhotosList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //点击头像
        userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClickType = 1;
                pictureSelect.showSelector(1, true);
            }
        });
        //添加生活照
        userLifeiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Six is the cap: with five photos the picker opens, and with six a toast explains
                // the limit.
                if (lifePhotosList.size() < 6) {
                    isClickType = 2;
                    pictureSelect.showSelector(1, true);
                } else {
                    showToast("最多可以上传6张生活照");
                }
            }
        });
        //删除照片
        imageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageDelete.setVisibility(View.INVISIBLE);
                cancel.setVisibility(View.INVISIBLE);
                // At least one life photo must remain, so deleting is refused when only one is
                // left.
                if (lifePhotosList.size() > 1) {
                    int currentItem = myViewPager.getCurrentItem();
                    // The same index is removed from both lists so views and URLs stay aligned.
                    // Because getItemPosition returns POSITION_NONE, notifyDataSetChanged then
                    // rebuilds every page, dropping the removed one.
                    stringList.remove(currentItem);
                    lifePhotosList.remove(currentItem);
                    pagerAdapter.notifyDataSetChanged();
                    phoneNum.setText((myViewPager.getCurrentItem() + 1) + "/" + lifePhotosList.size());
                } else {
                    showToast("不可以删除全部照片");
                }
            }
        });
        //取消删除
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageDelete.setVisibility(View.INVISIBLE);
                cancel.setVisibility(View.INVISIBLE);
            }
        });
        //绑定多选框
        pictureSelect = new PictureSelect(this);
        //上传文件
        uploadFile = new UploadFile(context, new UploadFile.ImageUrlFile() {
            @Override
            public void resultImageUrlFile(String url) {
                // The URL is routed by isClickType as it stands when the upload finishes. For an
                // avatar only the stored path changes, because onActivityResult already previewed
                // the local file.
                if (isClickType == 1) {
                    headImagePath = url;
                } else if (isClickType == 2) {
                    // The URL is inserted before liftPhotoView runs, so the counter it writes
                    // already includes the new photo: two photos become "1/3".
                    lifePhotosList.add(0, url);
                    liftPhotoView(url, true);
                    pagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void resultImageUrlFile(ImageView imageView, String s) {

            }

            @Override
            public void onErrer() {
                showToast("修改失败");
            }

        });
    }

    //view 生活照片的集合
    private void liftPhotoView(String url, boolean b) {
        // Builds one centre-cropped page for a photo URL. When b is true the page goes to the
        // front (a fresh upload); when false it goes to the end (initial load). An empty URL still
        // gets a blank page, so the two lists stay the same length.
        ImageView imageView1 = new ImageView(this);
        imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url).into(imageView1);
        }
        if (b) {
            stringList.add(0, imageView1);
        } else {
            stringList.add(imageView1);
        }
        // Every added photo makes the counter and panel visible and hides the empty-state message.
        phoneNum.setText((myViewPager.getCurrentItem() + 1) + "/" + lifePhotosList.size());
        phoneNum.setVisibility(View.VISIBLE);
        qbqMsg.setVisibility(View.VISIBLE);
        messageTv.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as when the picker returns no data, skips both preview and upload.
        if (data != null) {
            // Only the first chosen path is used.
            List<String> list = pictureSelect.onActivityResult(requestCode, data);
            if (isClickType == 1) {
                // The avatar is previewed from the local file at once. Life photos appear only
                // after the upload returns their URL.
                Picasso.with(context).load(new File(list.get(0))).into(userHead);
            }
            uploadFile.uploadFile(null, list.get(0), false);
        }
    }

    @Override
    public void requestCurrencyView(int i, String dataGson) {
        // Handles the save request (type 1). The server message is always shown, and the screen
        // closes only when code is 1.
        ResultInfoEntity resultInfoEntity = new Gson().fromJson(dataGson, ResultInfoEntity.class);
        showToast(resultInfoEntity.getMsg());
        if (resultInfoEntity.getCode() == 1) {
            finish();
        }
    }

    @Override
    public void requestCurrencyViewFailed(int type) {

    }


    //保存
    @Override
    public void resultTvRight() {
        submitModifyAvatar();
    }

    private void initView() {
        userHead = (RoundedImageView) findViewById(R.id.user_head);
        userLifeiv = (TextView) findViewById(R.id.user_lifeiv);
        myViewPager = (ViewPager) findViewById(R.id.myViewPager);
        phoneNum = (TextView) findViewById(R.id.phone_num);
        relatively = (RelativeLayout) findViewById(R.id.relatively);
        cancel = (TextView) findViewById(R.id.cancel);
        imageDelete = (LinearLayout) findViewById(R.id.image_delete);
        qbqMsg = (LinearLayout) findViewById(R.id.qbq_msg);
        messageTv = findViewById(R.id.message_tv);

        //控制layout 高
        ViewTreeObserver vto = relatively.getViewTreeObserver();
        // Runs before each draw pass and recomputes the box height from its measured width. The
        // box is square when both the device API level and the app's target are above 28;
        // otherwise it is 200 pixels shorter, so width 1080 gives 1080 or 880. Returning true lets
        // the draw go ahead.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int width = relatively.getMeasuredWidth();
                ViewGroup.LayoutParams layoutParams = relatively.getLayoutParams();
                if (Build.VERSION.SDK_INT > 28) {
                    if (getApplicationContext().getApplicationInfo().targetSdkVersion > 28) {
                        layoutParams.height = width;
                    } else {
                        layoutParams.height = width - 200;
                    }
                } else {
                    layoutParams.height = width - 200;
                }
                relatively.setLayoutParams(layoutParams);
                return true;
            }
        });
    }


    //提交保存
    private void submitModifyAvatar() {
        HashMap<String, String> saveMap = new HashMap<>();
        // The avatar key is always sent. It holds the URL loaded from the profile unless a new
        // avatar upload replaced it.
        saveMap.put("avatar", headImagePath);
        // Photos are joined without a trailing comma, so ["a","b","c"] becomes "a,b,c". With no
        // photos, the life_photos key is left out entirely.
        if (lifePhotosList != null && lifePhotosList.size() > 0) {
            liftImagePath = "";
            for (String s : lifePhotosList) {
                if (TextUtils.isEmpty(liftImagePath)) {
                    liftImagePath = s;
                } else {
                    liftImagePath = liftImagePath + "," + s;
                }
            }
            saveMap.put("life_photos", liftImagePath);
        }
        // Request type 1 is the value requestCurrencyView receives back for this call.
        getP().requestGet(1, urlManage.user_profile, saveMap);
    }


    /**
     * Pages come straight from stringList, so that list must be changed before
     * notifyDataSetChanged is called.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return stringList.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Tapping any page reveals the delete and cancel controls, which then act on the
            // current page.
            container.addView(stringList.get(position));
            View imageView = stringList.get(position);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageDelete.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.VISIBLE);
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE for every page forces a full rebuild on each
            // notifyDataSetChanged. That rebuild is what makes removals and front insertions show
            // up.
            return POSITION_NONE;
        }
    };
}
