/*
 * Shows a preview of a group-buy product before it is published or before edits to it are saved.
 * The mode, spec lists, image URIs, name and HTML content all come from the "intentName" bundle.
 * Kept images fill the pager, the full-screen preview list and the upload list in the same order.
 * On submit, images are handled one at a time through the UploadFile callback, which advances the
 * shared imagePosition and joins URLs into imageBuilder. It then posts request type 1, and a
 * response code of 1 opens GroupPtscActivity for the group.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.LoadDailog.LoadDialog;
import com.app.lxx.friendtoo.base.utils.LocalBroadcastUtils;
import com.app.lxx.friendtoo.base.utils.Logger;
import com.app.lxx.friendtoo.base.utils.UploadFile;
import com.app.lxx.friendtoo.ui.adapter.FragmentAdapter;
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.ui.entity.GoodsDetailEntitiy;
import com.app.lxx.friendtoo.ui.entity.GroupDetailEntity;
import com.app.lxx.friendtoo.ui.entity.ResultInfoEntity;
import com.app.lxx.friendtoo.ui.entity.ShopSpecEntity;
import com.app.lxx.friendtoo.ui.fragment.ImageLookFragment;
import com.app.lxx.friendtoo.utils.RoundedImageView;
import com.app.lxx.friendtoo.utils.TextStyleUtils;
import com.app.lxx.friendtoo.utils.recyclerview.DividerGridItemDecoration;
import com.app.lxx.friendtoo.widget.WebLoadText;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 拼团模块  预览发布商品
 */
public class GroupPtscFbspYlActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, View.OnClickListener {
    private ViewPager myViewPager;
    private RecyclerView myRecyclerViewPl;
    private ArrayList<Fragment> fragmentList;
    private TextView pageNum;
    /**
     * Media entries for the kept images, used by the full-screen preview and by the image row in
     * the spec dialog. They stay in the same order as shopImageList and fragmentList.
     */
    List<LocalMedia> localMedia = new ArrayList<>();

    private TextView fbspYlMoney, fbspYlTime, fbspYlTitle;
    private UploadFile uploadFile;//上传图片
    private boolean isType = true;
    private List<String> shopImageList = new ArrayList<>();
    private WebView webView;
    /**
     * Comma-joined list of final image URLs. It is created fresh on each submit click and is null
     * until the first click.
     */
    private StringBuilder imageBuilder;
    /**
     * Number of images to process, taken from shopImageList at click time. The callback compares
     * imagePosition against it to know when every image has been handled.
     */
    private int imageSize;
    /**
     * Index of the next image to handle. Each successful upload or appended remote URL moves it up
     * by one.
     */
    private int imagePosition = 0;
    /**
     * typeAc holds the mode string: "发布" publishes a new product and "编辑" saves edits to the
     * product identified by goodsId.
     */
    private String typeAc, name, content, goodsId;
    private View fbspYlZdpgjg, fbspYlPl, fbspYlSpec, detailsLayout, ivBack, icRightPg;
    private TextView fbspYlZdmoney, detials;

    /*规格*/
    private View ckxqCtrsLy, ckxqGgContXq;
    private CircleImageView ckxqGgIcon;
    private ImageView ckxqGgNews, ckxqGgQx;
    private TextView ckxqGgPg, ckxqGgTg, ckxqGgQd, ckxqGgName, ckxqGgNum, groupAddress, groupJuli,
            ckxqGgTitleXq, ckxqGgOrderStartXq, ckxqGgTimeXq, ckxqRsTv;
    private RoundedImageView ckxqGgIvXq;
    private RecyclerView myRecyclerViewIv, myRecyclerView, myRecyclerViewRy;
    private MyRecycleAdapter myRecycleAdapterPg, myRecycleAdapterTg, myRecycleAdapterRy;
    private GoodsDetailEntitiy goodsDetailEntitiy, goodsEntitiy;
    private GroupDetailEntity groupDetailEntity;
    /**
     * Specs from the "ShopSpecEntity" extra. Both submit methods serialize this list into
     * spec_many, in edit mode as well.
     */
    private List<ShopSpecEntity.DataBean> dataBean;
    /**
     * Edit-mode specs from "ShopSpecEntityZs". They replace beanArrayList, so the dialog shows
     * them, and they also set the displayed price.
     */
    private List<ShopSpecEntity.DataBean> dataBeanZs;
    /**
     * Group id forwarded to GroupPtscActivity after a successful submit. It stays empty when no
     * bundle arrived.
     */
    private String GroupId = "";
    /**
     * Backing list for the spec dialog adapter. It is filled from dataBean and then swapped for
     * dataBeanZs in edit mode.
     */
    ArrayList<ShopSpecEntity.DataBean> beanArrayList = new ArrayList<>();

    @Override
    protected boolean hidetitle() {
        return true;
    }

    @Override
    protected String settitle() {
        return "";
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_group_ptsc_fbsp_yl;
    }

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // When this bundle is null, none of the preview data is loaded: the pager gets no adapter
        // and typeAc stays null.
        Bundle bundle = getIntent().getBundleExtra("intentName");
        ivBack = findViewById(R.id.iv_left_back);
        myViewPager = (ViewPager) findViewById(R.id.myViewPager);
        pageNum = (TextView) findViewById(R.id.pageNum);
        fbspYlTitle = (TextView) findViewById(R.id.fbsp_yl_title);
        fbspYlTime = (TextView) findViewById(R.id.fbsp_yl_time);
        fbspYlMoney = (TextView) findViewById(R.id.fbsp_yl_money);
        fbspYlSpec = findViewById(R.id.fbsp_yl_spec);
        myRecyclerViewPl = (RecyclerView) findViewById(R.id.myRecyclerViewPl);
        detailsLayout = findViewById(R.id.details_layout);
        fbspYlPl = findViewById(R.id.fbsp_yl_pl);
        fbspYlZdpgjg = findViewById(R.id.fbsp_yl_zdpgjg);
        fbspYlZdmoney = (TextView) findViewById(R.id.fbsp_yl_zdmoney);
        icRightPg = findViewById(R.id.ic_right_pg);
        detials = findViewById(R.id.detials);
        webView = (WebView) findViewById(R.id.mWebView);
        icRightPg.setVisibility(View.GONE);
        fragmentList = new ArrayList<>();
        new TextStyleUtils().setForegroundColorSpan(fbspYlTime, "预定可用 全天可用", getResources().getColor(R.color.CF09632), 4, 9);

        if (bundle != null) {
            // The preview hides the details, comments and group-price sections.
            detailsLayout.setVisibility(View.GONE);
            fbspYlPl.setVisibility(View.GONE);
            fbspYlZdpgjg.setVisibility(View.GONE);
            goodsId = bundle.getString("goodsId");
            typeAc = bundle.getString("type");
            ShopSpecEntity shopSpecEntity = (ShopSpecEntity) bundle.getSerializable("ShopSpecEntity");
            dataBean = shopSpecEntity.getDataBean();
            beanArrayList.addAll(dataBean);
            if (typeAc.equals("发布")) {
                groupDetailEntity = (GroupDetailEntity) bundle.getSerializable("GroupDetailEntity");
                GroupId = groupDetailEntity.getData().getId()+"";
                // The displayed price is that of the first spec, so the spec list must hold at
                // least one entry.
                String money = dataBean.get(0).getMoney();
                fbspYlMoney.setText(money);
            } else if (typeAc.equals("编辑")) {
                goodsDetailEntitiy = (GoodsDetailEntitiy) bundle.getSerializable("GoodsDetailEntitiy");
                GroupId = goodsDetailEntitiy.getData().getQun_id()+"";
                // is_pg equal to 1 shows the right-side marker. Any other value keeps it hidden.
                if (goodsDetailEntitiy.getData().getIs_pg() == 1) {
                    icRightPg.setVisibility(View.VISIBLE);
                } else {
                    icRightPg.setVisibility(View.GONE);
                }
                ShopSpecEntity spec = (ShopSpecEntity) bundle.getSerializable("ShopSpecEntityZs");
                dataBeanZs = spec.getDataBean();
                beanArrayList.clear();
                beanArrayList.addAll(dataBeanZs);
                String money = dataBeanZs.get(0).getMoney();
                fbspYlMoney.setText(money);
            }
            ArrayList<String> ImageShop = bundle.getStringArrayList("ImageShop");
            name = bundle.getString("Name");
            content = bundle.getString("Content");
            fbspYlTitle.setText(name);
            WebLoadText.initWebView(webView, content);
            // 跳过“添加图片”占位图
            String path = getString(R.string.article_picture_add) + getPackageInfo(context).packageName + "/drawable/" + R.drawable.article_picture_add_pic;
            for (int i = 0; i < ImageShop.size(); i++) {
                String uri = ImageShop.get(i);
                // Each kept URI is added to localMedia, shopImageList and fragmentList together,
                // so index i refers to the same image in all three.
                if (!uri.equals(path)) {
                    LocalMedia localMedia1 = new LocalMedia();
                    localMedia1.setPath(uri);
                    localMedia.add(localMedia1);
                    shopImageList.add(uri);
                    ImageLookFragment fragment = new ImageLookFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("imgUrl", uri);
                    fragment.setArguments(bundle1);
                    fragmentList.add(fragment);
                }
            }
            myViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
            // The limit equals the image count, so every image page stays loaded. ViewPager raises
            // values below 1 to 1, so an empty list still works.
            myViewPager.setOffscreenPageLimit(shopImageList.size());
            // Starts at "1/N". With no images left after filtering it reads "1/0".
            pageNum.setText("1/" + shopImageList.size());
        }
        myViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based. For example, the third of five pages shows "3/5".
                pageNum.setText((position + 1) + "/" + shopImageList.size());
                if (touchListener != null) {
                    touchListener.onTouchListener();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Listens for the local INTENT_BROADCAST action. Each broadcast opens the full-screen
        // preview at the pager's current item.
        localBroadcastUtils.initLocalBroadcast(INTENT_BROADCAST);
        localBroadcastUtils.setResultLocalBroadcast(new LocalBroadcastUtils.resultLocalBroadcast() {
            @Override
            public void resultLocalBroadcastData() {
                // Fragments and media are added together above, so their sizes match and the
                // current item is used as is. The minus-one branch covers a pager holding one more
                // page than the media list.
                if (fragmentList.size() > localMedia.size()) {
                    PictureSelector.create(GroupPtscFbspYlActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(myViewPager.getCurrentItem() - 1, localMedia);
                } else {
                    PictureSelector.create(GroupPtscFbspYlActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(myViewPager.getCurrentItem(), localMedia);
                }

            }
        });
        ivBack.setOnClickListener(this);
        fbspYlSpec.setOnClickListener(this);
        findViewById(R.id.btn_purchase).setOnClickListener(this);
        findViewById(R.id.shop_fabu).setOnClickListener(this);
        /*评论*/
        ArrayList<String> listPl = new ArrayList<>();
        // The comment list is empty, so this row binds nothing, and its section is hidden whenever
        // a bundle is present.
        MyRecycleAdapter<String> myRecycleAdapterPl = new MyRecycleAdapter<String>(context, listPl, R.layout.item_group_ptsc_pliv, false) {
            @Override
            protected void initData(MyViewHolder holder, int position) {
            }

            @Override
            protected void setPositionClick(int position) {

            }
        };
        myRecyclerViewPl.setLayoutManager(utilsManage.linearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true));
        myRecyclerViewPl.addItemDecoration(new DividerGridItemDecoration(context, 1, 15, Color.parseColor("#00FFFFFF")));
        myRecyclerViewPl.setAdapter(myRecycleAdapterPl);


        /*上传商品图片*/
        uploadFile = new UploadFile(context, new UploadFile.ImageUrlFile() {
            @Override
            public void resultImageUrlFile(String url) {
                // imagePosition is incremented before the check, so it counts finished images.
                // With three images, the third success makes it 3, which equals imageSize, and the
                // request is submitted.
                imagePosition = imagePosition + 1;
                // The first URL goes in without a separator and later ones get a leading comma.
                // For example, "a" becomes "a,b".
                if (imageBuilder.length() == 0) {
                    imageBuilder.append(url);
                } else {
                    imageBuilder.append("," + url);
                }
                if (imagePosition == imageSize) {
                    if (typeAc.equals("发布")) {
                        submitGroupShop();
                    } else if (typeAc.equals("编辑")) {
                        modifyGroupShop();
                    }
                } else if (typeAc.equals("发布")) {
                    // Publish uploads run one at a time, each success starting the next, so the
                    // joined URLs follow shopImageList order (edit also goes one image at a time).
                    uploadFile.uploadFile(null, shopImageList.get(imagePosition), false);
                } else if (typeAc.equals("编辑")) {
                    // Resumes the edit scan at imagePosition. It appends remote URLs until it
                    // reaches the next local file, or submits once the end is reached.
                    continueEditImages();
                }
            }

            @Override
            public void onErrer() {
                showToast("图片上传失败");
                LoadDialog.dismiss(context);
            }

            @Override
            public void resultImageUrlFile(ImageView imageView, String url) {

            }
        });
    }

    /**
     * Action name used both to register the local receiver and to identify the broadcast that
     * opens the preview.
     */
    public static final String INTENT_BROADCAST = "android.intent.action.viewpagechange";

    /**
     * Supplies the package name for the placeholder path. If the lookup fails, an empty
     * PackageInfo is returned whose packageName is null, so the composed path then contains
     * "null".
     */
    public PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 这里不可能发生。
            Logger.e("TAG", e.getLocalizedMessage());
            return new PackageInfo();
        }
    }


    @Override
    public void requestCurrencyView(int type, String string) {
        if (type == 1) {
            ResultInfoEntity resultInfoEntity = new Gson().fromJson(string, ResultInfoEntity.class);
            LoadDialog.dismiss(context);
            if (resultInfoEntity.getCode() == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("GroupId", GroupId);
                bundle.putString("GroupQz", "1");
                utilsManage.startIntentAc(GroupPtscActivity.class, bundle);
            }
        }
    }

    @Override
    public void requestCurrencyViewFailed(int type) {
        LoadDialog.dismiss(context);
    }

    /**
     * Static, so it is shared by every instance of this activity. Page changes call it only when
     * it is non-null.
     */
    private static pageTouchListener touchListener;

    public interface pageTouchListener {
        void onTouchListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared media list and unregisters the receiver set up in initlayoutview.
        localMedia.clear();
        localBroadcastUtils.onDestroy();
    }

    /*规格选择弹框*/
    public void showDialogGgyl() {
        // Every call inflates a new view and dialog, and rebinds the dialog fields to the newest
        // one.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_ptsc_ckxq_gg, null);
        Dialog dialog = utilsManage.dialog(this, view, Gravity.BOTTOM, false);
        //商品图片
        myRecyclerViewIv = (RecyclerView) view.findViewById(R.id.myRecyclerViewIv);
        //拼购详情
        ckxqGgIcon = (CircleImageView) view.findViewById(R.id.ckxq_gg_icon);
        ckxqGgNews = view.findViewById(R.id.ckxq_gg_news);
        myRecyclerView = (RecyclerView) view.findViewById(R.id.myRecyclerView);
        ckxqGgPg = view.findViewById(R.id.ckxq_gg_pg);
        ckxqGgTg = view.findViewById(R.id.ckxq_gg_tg);
        ckxqGgQx = (ImageView) view.findViewById(R.id.ckxq_gg_qx);
        ckxqGgQd = (TextView) view.findViewById(R.id.ckxq_gg_qd);
        ckxqGgName = (TextView) view.findViewById(R.id.ckxq_gg_name);
        ckxqGgNum = (TextView) view.findViewById(R.id.ckxq_gg_num);
        groupAddress = (TextView) view.findViewById(R.id.group_address);
        groupJuli = (TextView) view.findViewById(R.id.group_juli);
        ckxqGgContXq = view.findViewById(R.id.ckxq_gg_contly_xq);
        ckxqCtrsLy = view.findViewById(R.id.ckxq_ctrs_ly);
        ckxqGgIvXq = (RoundedImageView) view.findViewById(R.id.ckxq_gg_iv_xq);
        ckxqGgTitleXq = (TextView) view.findViewById(R.id.ckxq_gg_title_xq);
        ckxqGgTimeXq = (TextView) view.findViewById(R.id.ckxq_gg_time_xq);
        ckxqGgOrderStartXq = view.findViewById(R.id.ckxq_gg_order_start_xq);
        myRecyclerViewRy = (RecyclerView) view.findViewById(R.id.myRecyclerViewRy);
        ckxqRsTv = (TextView) view.findViewById(R.id.ckxq_rs_tv);
        // The confirm button stays hidden in both the publish and edit modes. It is shown only for
        // any other typeAc value.
        if (typeAc.equals("发布") || typeAc.equals("编辑")) {
            ckxqGgQd.setVisibility(View.GONE);
        } else {
            ckxqGgQd.setVisibility(View.VISIBLE);
        }

        if (typeAc.equals("发布")) {
            if (groupDetailEntity != null) {
                GroupDetailEntity.DataBean data = groupDetailEntity.getData();
                String image1 = data.getImage();
                Picasso.with(context).load(image1).into(ckxqGgIcon);
                ckxqGgName.setText(data.getName());
                ckxqGgNum.setText(data.getMembercount());
                groupAddress.setText(data.getAddress());
                // Only publish mode shows a distance. Edit mode writes a single space.
                groupJuli.setText("距离" + data.getDistance());
            }
        } else if (typeAc.equals("编辑")) {
            GoodsDetailEntitiy.DataBean.GunBean shopGroupDetailEntity = goodsDetailEntitiy.getData().getQun();
            String image1 = shopGroupDetailEntity.getImage();
            Picasso.with(context).load(image1).into(ckxqGgIcon);
            ckxqGgName.setText(shopGroupDetailEntity.getName());
            // Membercount is concatenated with "" to turn it into text before setText.
            ckxqGgNum.setText(shopGroupDetailEntity.getMembercount() + "");
            groupAddress.setText(shopGroupDetailEntity.getAddress());
            groupJuli.setText(" ");
        }
        // Binds each localMedia path into the row with Picasso, in the same order as the pager.
        MyRecycleAdapter<LocalMedia> ggivAdapter = new MyRecycleAdapter<LocalMedia>(context, localMedia, R.layout.item_group_ptsc_ggiv, false) {
            @Override
            protected void initData(MyViewHolder holder, int position) {
                holder.setImagePicasso(R.id.image, context, localMedia.get(position).getPath());
            }

            @Override
            protected void setPositionClick(int position) {

            }
        };
        myRecyclerViewIv.setLayoutManager(utilsManage.linearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true));
        myRecyclerViewIv.addItemDecoration(new DividerGridItemDecoration(context, 1, 15, Color.parseColor("#00FFFFFF")));
        myRecyclerViewIv.setAdapter(ggivAdapter);
        ckxqGgQx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The Pg label is drawn in black and the Tg label in the theme colour, so the Tg label
        // stands out.
        ckxqGgPg.setTextColor(getResources().getColor(R.color.tv_black));
        ckxqGgTg.setTextColor(getResources().getColor(R.color.appTheme));
        // Each spec row shows its name, an empty sales field and its money prefixed with "￥".
        myRecycleAdapterTg = new MyRecycleAdapter<ShopSpecEntity.DataBean>(context, beanArrayList, R.layout.item_group_ptsc_ggtg, false) {
            @Override
            protected void initData(MyViewHolder holder, int position) {
                ShopSpecEntity.DataBean dataBean = beanArrayList.get(position);
                holder.setText(R.id.title, dataBean.getName());
                holder.setText(R.id.sales, "");
                holder.setText(R.id.money, "￥" + dataBean.getMoney());
            }

            @Override
            protected void setPositionClick(int position) {

            }
        };
        myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 0, 20, Color.parseColor("#00FFFFFF")));
        myRecyclerView.setAdapter(myRecycleAdapterTg);
    }

    //商品发布提交接口
    private void submitGroupShop() {
        // The publish payload combines name, joined image URLs, HTML content, the static
        // coordinates from HomeActivity and the JSON of dataBean.
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_name", name);
        map.put("images", imageBuilder.toString());
        map.put("content", content);
        map.put("lat", HomeActivity.latitude);
        map.put("lng", HomeActivity.longitude);
        map.put("spec_many", new Gson().toJson(dataBean));
        (getP()).requestPost(1, urlManage.goods_addsubmit, map);

    }

    //编辑商品提交接口
    private void modifyGroupShop() {
        // The edit payload is the same as publish plus parent_goods_id. spec_many is still built
        // from dataBean, not from dataBeanZs, which the dialog shows.
        HashMap<String, String> map = new HashMap<>();
        map.put("parent_goods_id", goodsId);
        map.put("goods_name", name);
        map.put("images", imageBuilder.toString());
        map.put("content", content);
        map.put("lat", HomeActivity.latitude);
        map.put("lng", HomeActivity.longitude);
        map.put("spec_many", new Gson().toJson(dataBean));
        (getP()).requestPost(1, urlManage.goods_editsubmit, map);

    }

    // 编辑模式：按顺序拼接网络图片，遇到本地图片则上传并等待回调
    private void continueEditImages() {
        while (imagePosition < imageSize) {
            String uri = shopImageList.get(imagePosition);
            if (!uri.contains("http://") && !uri.contains("https://")) {
                uploadFile.uploadFile(null, uri, false);
                return;
            }
            imagePosition = imagePosition + 1;
            imageBuilder.append(imageBuilder.length() == 0 ? uri : "," + uri);
        }
        modifyGroupShop();
    }

    //加载web
    private void initWebView(String Tag) {
        WebSettings webSettings = webView.getSettings();
        // 开启应用程序缓存功能
        webSettings.setAppCacheEnabled(true);
        // 开启 DOM 存储
        webSettings.setDomStorageEnabled(true);
        webSettings.supportMultipleWindows();
        // 设置是否允许访问内容
        webSettings.setAllowContentAccess(true);
        // 设置是否可以使用宽视角
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 单列布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 保存密码
        webSettings.setSavePassword(true);
        // 设置表单数据
        webSettings.setSaveFormData(true);
        // 图片加载
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        // 设置文件访问
        webSettings.setAllowFileAccess(true);
        // 内置缩放控件
        webSettings.setBuiltInZoomControls(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 隐藏放大缩小的按钮
        webSettings.setDisplayZoomControls(false);
        // The HTML string is loaded with a null base URL as UTF-8 "text/html".
        webView.loadDataWithBaseURL(null, Tag, "text/html", "UTF-8", null);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The purchase button and the spec row both open the same spec dialog.
            case R.id.btn_purchase:
            case R.id.fbsp_yl_spec:
                showDialogGgyl();
                break;
            case R.id.iv_left_back:
                finish();
                break;
            case R.id.shop_fabu:
                // The loading dialog stays up until the server responds or an upload fails.
                LoadDialog.show(context, "正在上传...");
                // Resets the upload state on every click, so repeated submits never reuse an old
                // count or URL list.
                imagePosition = 0;
                imageBuilder = new StringBuilder();
                imageSize = shopImageList.size();
                if (typeAc.equals("编辑")) {
                    // 已是网络地址的图片直接拼接，本地图片上传
                    // When every image is already remote, the edit is submitted at once.
                    continueEditImages();
                } else {
                    if (typeAc.equals("发布")) {
                        // Publish mode uploads every entry without the remote check. It starts
                        // with index 0, and each success in the callback starts the next upload.
                        uploadFile.uploadFile(null, shopImageList.get(imagePosition), false);
                    }
                }
                break;
        }
    }


}
