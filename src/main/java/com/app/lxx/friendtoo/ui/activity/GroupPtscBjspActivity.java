/*
 * Lets the user edit an existing product, first loading it from the server and then keeping the
 * form's state in memory until it is previewed. On start it shows a loading dialog and sends two
 * GET requests keyed by the goods id from the intent bundle: one for the product (what 1) and one
 * for its specs (what 2). requestCurrencyView fills the form from the replies: the image grid,
 * name, detail content and spec list. The image grid is backed by dragImages, padded with plusPath
 * as a tap-to-add tile, and can be reordered by long-press drag. Specs are edited in a bottom
 * dialog; arraySpecList holds every spec shown, while arraySpecListBj collects only those added or
 * changed here. The detail text round-trips through EditHtmlActivity by way of a server id (idH5),
 * and the preview button bundles everything for GroupPtscFbspYlActivity.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.LoadDailog.LoadDialog;
import com.app.lxx.friendtoo.base.utils.UploadFile;
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.ui.adapter.PostArticleImgAdapter;
import com.app.lxx.friendtoo.ui.entity.GoodsDetailEntitiy;
import com.app.lxx.friendtoo.ui.entity.GoodsDetailSpecEntity;
import com.app.lxx.friendtoo.ui.entity.ResultHtmlEntity;
import com.app.lxx.friendtoo.ui.entity.ResultInfoEntity;
import com.app.lxx.friendtoo.ui.entity.ShopSpecEntity;
import com.app.lxx.friendtoo.utils.PictureSelect;
import com.app.lxx.friendtoo.utils.recyclerview.DividerGridItemDecoration;
import com.app.lxx.friendtoo.utils.recyclerview.MoveCallBack;
import com.app.lxx.friendtoo.utils.recyclerview.MoveOnItemClickListener;
import com.app.lxx.friendtoo.utils.recyclerview.MyRecyclerView;
import com.app.lxx.friendtoo.widget.MyDialogMsg;
import com.app.lxx.friendtoo.widget.TvRightCustomer;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Describe:编辑商品
 */
public class GroupPtscBjspActivity extends BaseActivity<CurrencyPresentToken>
        implements CurrencyView, BaseActivity.TopBarTvRight, View.OnClickListener {

    /**
     * fbspCpxq opens the detail editor and fbspCpgg opens the add-spec dialog; their tvRightTv
     * shows the edit status.
     */
    private TextView fbspCleartv;    private EditText fbspCpmc;    private TvRightCustomer fbspCpxq;    private TvRightCustomer fbspCpgg;
    /**
     * myRecyclerView lists the specs, and fbspRcyimg shows the draggable image grid.
     */
    private MyRecyclerView myRecyclerView;    private RecyclerView fbspRcyimg;    private TextView fbsp_image;

    /**
     * IMAGE_SIZE caps the grid after a picture result is merged. dragImages is the same list
     * handed to PostArticleImgAdapter and MoveCallBack, so drags and removals change it in place.
     */
    public static final int IMAGE_SIZE = 3;    private ArrayList<String> dragImages;
    private PostArticleImgAdapter imgAdapter;    private ItemTouchHelper itemTouchHelper;
    /**
     * Any dragImages entry containing the article_picture_add string is treated as the add tile
     * rather than an image.
     */
    private String plusPath;
    private PictureSelect pictureSelect;
    /**
     * arraySpecList is every spec shown in the list; arraySpecListBj holds only specs added or
     * edited in this screen and is sent separately to the preview.
     */
    private ArrayList<ShopSpecEntity.DataBean> arraySpecList = new ArrayList<>();
    private ArrayList<ShopSpecEntity.DataBean> arraySpecListBj = new ArrayList<>();
    /**
     * content holds the detail text; idH5 is the id of its server-side copy, set by the what 4 or
     * what 5 replies or by the editor result.
     */
    private String goodsId;    private MyRecycleAdapter myRecycleAdapter;    private String content;    private String idH5;
    /**
     * isShopIv routes picture results: true sends them to the product grid, false to the spec
     * dialog's image, whose path goes in ivSpecPath; both are reset when the spec dialog closes.
     */
    private List<LocalMedia> localMedia = new ArrayList<>();    private String ivSpecPath="";      private UploadFile uploadFile;    private boolean isShopIv=true;
    /**
     * The spec_* views are rebound each time showDialog inflates a new layout; delposition
     * remembers which row the what 3 reply should drop.
     */
    private ImageView spec_image;    private TextView spec_name;    private TextView spec_money;  private GoodsDetailEntitiy goodsEntitiy;  private int delposition;
    /**
     * Set by a spec row tap just before the modify dialog opens, so the dialog can prefill from
     * it.
     */
    private ShopSpecEntity.DataBean spceDataBean=null;

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    public int setxmlview() {
        return R.layout.ac_group_ptsc_fbsps;
    }

    @Override
    protected void initlayoutview() {
        // Each reply, success or failure, dismisses this single dialog, so it closes when the
        // first of the two requests below answers.
        LoadDialog.show(context);
        setTopBarTvRight(this, "预览", getResources().getColor(R.color.appTheme));
        // The launching intent must carry a bundle named intentName; without it getBundleExtra
        // returns null and this line throws.
        goodsId = getIntent().getBundleExtra("intentName").getString("GoodsId");
        pictureSelect = new PictureSelect(this);
        fbsp_image = (TextView) findViewById(R.id.fbsp_image);
        fbspRcyimg = (RecyclerView) findViewById(R.id.fbsp_rcyimg);
        fbspCleartv = (TextView) findViewById(R.id.fbsp_cleartv);
        fbspCpmc = (EditText) findViewById(R.id.fbsp_cpmc);
        fbspCpxq = (TvRightCustomer) findViewById(R.id.fbsp_cpxq);
        fbspCpgg = (TvRightCustomer) findViewById(R.id.fbsp_cpgg);
        myRecyclerView=findViewById(R.id.myRecyclerView);

        // Both lists and their adapters must exist before the requests below, because the replies
        // write straight into dragImages and arraySpecList.
        initImageRcv(); //初始化图片列表
        initSpecRcy(); //初始化规格列表
        fbsp_image.setText("产品图片"+"（最多三张）");
        fbspCpxq.setOnClickListener(this);
        fbspCpgg.setOnClickListener(this);

        // Only the single-path callback acts. While a spec image is being picked (isShopIv false),
        // a successful upload replaces the local ivSpecPath with the returned path, and a failure
        // empties it so the dialog's confirm check refuses to save.
        uploadFile=new UploadFile(context, new UploadFile.ImageUrlFile() {
            @Override
            public void resultImageUrlFile(ImageView ivImg, String path) {

            }

            @Override
            public void resultImageUrlFile(String path) {
                if(!isShopIv){
                    ivSpecPath=path;
                }
            }
            @Override
            public void onErrer() {
                if(!isShopIv){
                    ivSpecPath="";
                }
                showToast("图片上传失败");
            }
        });
        //所有商品详情
        requestGoodsCont();
        //所有规格详情
        requestUserSpec(goodsId);
    }
    //预览
    @Override
    public void resultTvRight() {
        // Preview needs at least one real image, a name, detail content and one spec. The add tile
        // is present whenever the grid holds fewer than three images, so size 1 means only the
        // tile; one image plus the tile gives size 2 and passes.
        String goodsName = fbspCpmc.getText().toString();
        if (dragImages.size() != 1 && !TextUtils.isEmpty(goodsName)
                && !TextUtils.isEmpty(content) && arraySpecList.size()!=0) {
            Bundle bundle = new Bundle();
            bundle.putString("type","编辑");
            bundle.putString("goodsId",goodsId);
            bundle.putStringArrayList("ImageShop", dragImages);
            bundle.putString("Name", goodsName);
            bundle.putString("Content", content);
            // The preview gets two spec sets: ShopSpecEntity carries only the added or edited
            // specs, and ShopSpecEntityZs carries all of them.
            ShopSpecEntity shopSpecEntity=new ShopSpecEntity();
            shopSpecEntity.setDataBean(arraySpecListBj);
            bundle.putSerializable("ShopSpecEntity", shopSpecEntity);
            ShopSpecEntity shopSpecEntityZs=new ShopSpecEntity();//总规格
            shopSpecEntityZs.setDataBean(arraySpecList);
            bundle.putSerializable("ShopSpecEntityZs", shopSpecEntityZs);
            // goodsEntitiy stays null until the what 1 reply has been parsed, so the preview may
            // open without it.
            if(goodsEntitiy!=null)
            bundle.putSerializable("GoodsDetailEntitiy", goodsEntitiy);
            utilsManage.startIntentAc(GroupPtscFbspYlActivity.class, bundle);
        } else {
            showToast(getString(R.string.message_isnull));
        }
    }

    @Override
    public void requestCurrencyView(int what, String resultCont) {
        Gson gson = new Gson();
        // The what codes match those passed to requestGet and requestPost below: 1 product, 2
        // specs, 3 spec delete, 4 content submit, 5 content query.
        switch (what) {
            case 1://商品详情
                goodsEntitiy = gson.fromJson(resultCont, GoodsDetailEntitiy.class);
                if (goodsEntitiy.getCode()==1) {
                    GoodsDetailEntitiy.DataBean entitiyData = goodsEntitiy.getData();
                    // The grid is rebuilt in this order: the video path first if present, then the
                    // images.
                    dragImages.clear();
                    String video = entitiyData.getVideo();
                    if(!TextUtils.isEmpty(video)){
                        dragImages.add(video);                    }
                    String images = entitiyData.getImages();
                    if(!TextUtils.isEmpty(images)){
                        // images is a comma-separated string; for example "a.jpg,b.jpg" adds two
                        // entries, while a value with no comma is added whole.
                        if(images.contains(",")){
                            String[] strings = images.split(",");
                            for (int i = 0; i < strings.length; i++) {
                                String s = strings[i];
                                dragImages.add(s);
                                LocalMedia localMed=new LocalMedia();
                                localMed.setPath(s);
                                localMedia.add(localMed);
                            }
                        }else{
                            dragImages.add(images);
                            LocalMedia localMed=new LocalMedia();
                            localMed.setPath(images);
                            localMedia.add(localMed);
                        }
                    }
                    //未满三张时补上添加按钮
                    if(dragImages.size()<3){
                        dragImages.add(plusPath);
                    }
                    imgAdapter.notifyDataSetChanged();
                    fbspCpmc.setText(entitiyData.getGoods_name());
                    content = entitiyData.getContent();
                    fbspCpxq.tvRightTv.setText("已编辑");
                    // The loaded content is posted back so the what 4 reply supplies idH5, which
                    // the detail editor is opened with.
                    submitContent(content);
                }
                break;
            case 2://所有规格
                GoodsDetailSpecEntity goodsDetailEntitiy = gson.fromJson(resultCont, GoodsDetailSpecEntity.class);
                // The server's child goods replace arraySpecList, each converted to a
                // ShopSpecEntity.DataBean with goods_id turned into a string; arraySpecListBj is
                // left as it is.
                List<GoodsDetailSpecEntity.DataBean.ChildgoodsBean> dataList = goodsDetailEntitiy.getData().getChildgoods();
                arraySpecList.clear();
                for (GoodsDetailSpecEntity.DataBean.ChildgoodsBean dataBean:dataList){
                    ShopSpecEntity.DataBean shopSpecEntity =new ShopSpecEntity.DataBean();
                    shopSpecEntity.setGoods_id(dataBean.getGoods_id()+"");
                    shopSpecEntity.setName(dataBean.getGoods_name());
                    shopSpecEntity.setContent(dataBean.getContent());
                    shopSpecEntity.setImageurl(dataBean.getImages());
                    shopSpecEntity.setMoney(dataBean.getPrice());
                    arraySpecList.add(shopSpecEntity);
                }
                myRecycleAdapter.setList(arraySpecList);
                myRecycleAdapter.notifyDataSetChanged();
                break;
            case 3://规格删除
                ResultInfoEntity resultDelEntity = gson.fromJson(resultCont, ResultInfoEntity.class);
                showToast(resultDelEntity.getMsg());
                // The row is removed from arraySpecList only when the server reports code 1; its
                // pending-edit entry was already dropped from arraySpecListBj before the request
                // was sent.
                if (resultDelEntity.getCode()==1) {
                    arraySpecList.remove(delposition);
                }
                myRecycleAdapter.setList(arraySpecList);
                myRecycleAdapter.notifyDataSetChanged();
                break;
            case 4://提交内容
                ResultInfoEntity resultInfoEntity = gson.fromJson(resultCont, ResultInfoEntity.class);
                // The returned data is taken as the new content id without checking the reply
                // code.
                idH5 = resultInfoEntity.getData();
                break;
            case 5://查询内容
                ResultHtmlEntity data = gson.fromJson(resultCont, ResultHtmlEntity.class);
                if(data.getCode()==1){
                    ResultHtmlEntity.DataBean resultHtmlEntity=data.getData();
                    // After the editor returns, the content and its id are refreshed from the
                    // server copy.
                    content= resultHtmlEntity.getContent();
                    idH5 = String.valueOf(resultHtmlEntity.getId());
                }
                break;
        }
        LoadDialog.dismiss(context);
    }

    @Override
    public void requestCurrencyViewFailed(int what) {
        LoadDialog.dismiss(context);
    }

    public PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            // Falls back to an empty PackageInfo when the name lookup fails; its packageName is
            // then null and becomes the text "null" in plusPath.
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi;
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    private void initImageRcv() {
        dragImages = new ArrayList<>();
        // plusPath is the article_picture_add string followed by the package name, "/drawable/"
        // and the drawable's resource id; the add-tile checks only test for the leading string.
        plusPath = getString(R.string.article_picture_add) +""+  getPackageInfo(context).packageName + "/drawable/" + R.drawable.article_picture_add_pic;
        dragImages.add(plusPath);

        imgAdapter = new PostArticleImgAdapter(context, dragImages);
        fbspRcyimg.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        fbspRcyimg.setAdapter(imgAdapter);
        //回调
        MoveCallBack callback = new MoveCallBack(imgAdapter, dragImages);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(fbspRcyimg);//绑定RecyclerView
        //设置适配器监听
        imgAdapter.setImgListener(new PostArticleImgAdapter.PostArticleImgListener() {
            @Override
            public void resultPostArticleImgListener(final int position) {
                // Tapping a real image asks whether to remove it; taps on the add tile are left to
                // the touch listener below.
                if (!dragImages.get(position).contains(getString(R.string.article_picture_add))) {
                    MyDialogMsg myDialogMsg = new MyDialogMsg(context);
                    myDialogMsg.setMessage("是否移除该图片");
                    myDialogMsg.setYesOnclickListener(null, new MyDialogMsg.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // The chosen image is removed, any add tile is stripped, and one tile
                            // is appended so it always ends up last. For example, [a, b, c] with b
                            // removed becomes [a, c] and then [a, c, plusPath].
                            dragImages.remove(position);
                            removeAddImage();
                            dragImages.add(plusPath);
                            imgAdapter.notifyDataSetChanged();
                        }
                    });
                    myDialogMsg.show();
                }
            }
        });
        fbspRcyimg.addOnItemTouchListener(new MoveOnItemClickListener(fbspRcyimg) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Only the add tile opens the picture selector; isShopIv is true here unless a
                // spec dialog is open.
                if (dragImages.get(vh.getAdapterPosition()).contains(getString(R.string.article_picture_add))) {
                    pictureSelect.showSelector(1, true);
                }
            }
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                int layoutPosition = vh.getLayoutPosition();
                //长按图片的时候，如果最后一张是添加图片按钮不对它做事件响应
                if (!(layoutPosition == (dragImages.size() - 1) &&
                        dragImages.get(vh.getAdapterPosition()).contains(getString(R.string.article_picture_add)))) {
                    itemTouchHelper.startDrag(vh);
                }
            }
        });
    }

    private void removeAddImage() {
        // Removes entries that contain the add-tile marker, going by index.
        for (int i = 0; i < dragImages.size(); i++) {
            if (dragImages.get(i).contains(getString(R.string.article_picture_add))) {
                dragImages.remove(i);
            }
        }
    }
    //规格 内容选择
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, for example when the user backs out, is ignored for both request
        // codes.
        if (data != null) {
            if (requestCode == 188) {//图片选择
                // For the grid, the tile is stripped, the picked paths are appended if there is
                // room, and the tile is re-added while still under IMAGE_SIZE. For example, [a,
                // plusPath] becomes [a], then [a, b] after picking b, then [a, b, plusPath].
                if(isShopIv){
                    if (dragImages.size() > 0) {
                        removeAddImage();
                    }
                    if (dragImages.size() < IMAGE_SIZE) {
                        List<String> adddragImages = pictureSelect.onActivityResult(requestCode, data);
                        dragImages.addAll(adddragImages);
                        if (dragImages.size() < IMAGE_SIZE) {
                            dragImages.add(plusPath);//添加加号图片
                        }
                    }
                    imgAdapter.notifyDataSetChanged();
                }else{
                    // For a spec image, the first picked path is shown from local storage and
                    // uploaded; the upload callback later overwrites ivSpecPath.
                    List<String> adddragImages = pictureSelect.onActivityResult(requestCode, data);
                    ivSpecPath=adddragImages.get(0);
                    Picasso.with(context).load(new File(ivSpecPath)).into(spec_image);
                    uploadFile.uploadFile(null,ivSpecPath,false);
                }

            } else if (requestCode == 69) {//编辑详情返回
                // 69 matches the startActivityForResult call in onClick. The editor returns H5Id,
                // and the content is then fetched again with a what 5 GET.
                idH5 = data.getExtras().getString("H5Id");
                fbspCpxq.tvRightTv.setText("已编辑");
                HashMap<String, String> paramsInfo = new HashMap<>();
                paramsInfo.put("id", idH5);
                ((CurrencyPresentToken) getP()).requestGet(5, urlManage.index_getwfb, paramsInfo);//查询内容
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fbsp_cpxq://商品详情
                Intent intent = new Intent(context, EditHtmlActivity.class);
                intent.putExtra("TypeAc","编辑产品详情");
                intent.putExtra("Detials", content);
                intent.putExtra("contentID", idH5);
                startActivityForResult(intent, 69);
                break;
            case R.id.fbsp_cpgg://商品规格
                // New specs are refused once ten are listed; add mode passes position -1 and goods
                // id "0".
                if(arraySpecList.size()<10){
                    showDialog(-1,"add","0");
                }else{
                    showToast("最多可发布10个规格");
                }
                break;
        }
    }
    //添加/编辑规格
    public void showDialog(final int position,final String type, final String Goodsid){
        final View specView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_ptsc_ptsc_fbsp, null);
        final Dialog dialog = utilsManage.dialog(this,specView, Gravity.BOTTOM,false);
        TextView top_title = specView.findViewById(R.id.top_title);
        View ptsc_fbsp_bj = specView.findViewById(R.id.ptsc_fbsp_bj);
        spec_image = specView.findViewById(R.id.spec_image);
        spec_name = specView.findViewById(R.id.spec_name);
        spec_money = specView.findViewById(R.id.spec_money);
        View xiajia = specView.findViewById(R.id.xiajia);
        View delete = specView.findViewById(R.id.delete);
        // Add mode hides the remove and delete section. Edit mode fills the fields from
        // spceDataBean and seeds ivSpecPath with the existing image, so the spec can be saved
        // without picking a new one.
        if(type.equals("add")){
            ptsc_fbsp_bj.setVisibility(View.GONE);
            top_title.setText("添加产品规格");
        }else{
            ptsc_fbsp_bj.setVisibility(View.VISIBLE);
            top_title.setText("编辑产品规格");
            if(spceDataBean!=null){
                ivSpecPath=spceDataBean.getImageurl();
                Picasso.with(context).load(spceDataBean.getImageurl()).into(spec_image);
                spec_name.setText(spceDataBean.getName());
                spec_money.setText(spceDataBean.getMoney());
            }
        }
        spec_image.setOnClickListener(new View.OnClickListener() { //规格图片选择
            @Override
            public void onClick(View view) {
                // Sets the flag so the next picture result goes to this dialog rather than the
                // product grid.
                isShopIv=false;
                pictureSelect.showSelector(1, true);
            }
        });
        specView.findViewById(R.id.fbsp_qx).setOnClickListener(new View.OnClickListener() {  //取消
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        specView.findViewById(R.id.fbsp_qd).setOnClickListener(new View.OnClickListener() { //确定
            @Override
            public void onClick(View v) {
                String name = spec_name.getText().toString();
                String money = spec_money.getText().toString();
                // An image, a name and a price are all required; if any is missing the tap does
                // nothing and the dialog stays open.
                if (!TextUtils.isEmpty(ivSpecPath) && !TextUtils.isEmpty(name)
                        && !TextUtils.isEmpty(money)) {
                    //添加的数据
                    ShopSpecEntity.DataBean shopSpec =new ShopSpecEntity.DataBean();
                    shopSpec.setGoods_id(Goodsid);
                    shopSpec.setImageurl(ivSpecPath);
                    shopSpec.setName(name);
                    shopSpec.setMoney(money);
                    // The new entry is appended at the end, and in edit mode the original row is
                    // then removed. For example, [A, B, C] with B edited becomes [A, B, C, B'] and
                    // then [A, C, B'].
                    arraySpecList.add(shopSpec);
                    if(type.equals("add")){
                        arraySpecListBj.add(shopSpec);
                    }
                    if(!type.equals("add")){
                        arraySpecList.remove(position);

                        // In edit mode the pending-edit list is merged by goods id: a matching
                        // entry is updated in place and the loop stops, otherwise the spec is
                        // appended.
                        if(arraySpecListBj.size()!=0){
                            boolean isId=true;//无此ID（新增）
                            for (ShopSpecEntity.DataBean shopSpecId:arraySpecListBj){
                                // isId is reset on each pass, so it ends false only when a match
                                // triggers the break.
                                isId=true;
                                if(shopSpecId.getGoods_id().equals(Goodsid)){
                                    isId=false;//有此ID（修改）
                                    shopSpecId.setGoods_id(Goodsid);
                                    shopSpecId.setImageurl(ivSpecPath);
                                    shopSpecId.setName(name);
                                    shopSpecId.setMoney(money);
                                    break;
                                }else{
                                    isId=true;//无此ID（新增）
                                }
                            }
                            if(isId){
                                arraySpecListBj.add(shopSpec);
                            }

                        }else{
                            arraySpecListBj.add(shopSpec);
                        }
                    }
                    myRecycleAdapter.setList(arraySpecList);
                    myRecycleAdapter.notifyDataSetChanged();
                    utilsManage.closeKeyBoardMethod(context,getCurrentFocus());
                    dialog.dismiss();
                }
            }
        });

        // Closing the dialog by any route clears the spec image path and sends picture results
        // back to the product grid.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //关闭后重置参数
                ivSpecPath="";
                isShopIv=true;
            }
        });

        //下架
        xiajia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing needs at least two specs. The matching pending-edit entry is found by
                // image URL (the last match wins) and dropped, then the delete request is sent;
                // the row itself leaves arraySpecList only when the what 3 reply succeeds.
                if(arraySpecList.size()>1){
                    delposition=position;
                    String str_url = arraySpecList.get(delposition).getImageurl();//总的规格（使用地址区别删除编辑bj）
                    int pos=-1;
                    for (int i=0;i<arraySpecListBj.size();i++) {
                        String s = arraySpecListBj.get(i).getImageurl();
                        if (str_url.equals(s)) {
                            pos = i;
                        }
                    }
                    if (pos >= 0) {
                        arraySpecListBj.remove(pos);
                    }
                    submitSpecDel(Goodsid);
                    dialog.dismiss();
                }else{
                    showToast("最少保留一个规格");
                }
            }
        });
        // Same steps as the remove button above, including the rule that at least two specs must
        // remain.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(arraySpecList.size()>1){
                    delposition=position;
                    String str_url = arraySpecList.get(delposition).getImageurl();
                    int pos=-1;
                    for (int i=0;i<arraySpecListBj.size();i++) {
                        String s = arraySpecListBj.get(i).getImageurl();
                        if (str_url.equals(s)) {
                            pos = i;
                        }
                    }
                    if (pos >= 0) {
                        arraySpecListBj.remove(pos);
                    }
                    submitSpecDel(Goodsid);
                    dialog.dismiss();
                }else{
                    showToast("最少保留一个规格");
                }
            }
        });
    }

    /**
     * Each row tap stores its spec and opens the dialog in modify mode with that spec's goods id.
     */
    private void initSpecRcy(){
        myRecycleAdapter = new MyRecycleAdapter<ShopSpecEntity.DataBean>(context, arraySpecList,
                R.layout.item_group_ptsc_fbsp,false) {

            @Override
            protected void setPositionClick(int posi) {
                spceDataBean=arraySpecList.get(posi);
                showDialog(posi,"modify",spceDataBean.getGoods_id());
            }

            @Override
            protected void initData(MyViewHolder holder, int posi) {
                // Each row shows the spec's image, name, content and price from arraySpecList at
                // that position.
                ShopSpecEntity.DataBean shopSpecEntity = arraySpecList.get(posi);

                holder.setImagePicasso(R.id.image,context,shopSpecEntity.getImageurl());
                holder.setText(R.id.name, shopSpecEntity.getName());
                holder.setText(R.id.content, shopSpecEntity.getContent());
                holder.setText(R.id.money, shopSpecEntity.getMoney());
            }
        };

        myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(context,1,true));
        // The colour has zero alpha, so the divider itself is drawn invisible.
        DividerGridItemDecoration dividerItemDecoration=new DividerGridItemDecoration(context,0,20, Color.parseColor("#00FFFFFF"));
        myRecyclerView.addItemDecoration(dividerItemDecoration);
        myRecyclerView.setAdapter(myRecycleAdapter);
    }

    //所有商品详情
    private void requestGoodsCont() {
        // The product request sends parent_good_id plus the static latitude and longitude from
        // HomeActivity, and its reply arrives as what 1.
        HashMap<String, String> paramsInfo = new HashMap<>();
        paramsInfo.put("parent_good_id",goodsId);
        paramsInfo.put("lat",HomeActivity.latitude);
        paramsInfo.put("lng",HomeActivity.longitude);
        ((CurrencyPresentToken) getP()).requestGet(1, urlManage.group_parentgoods_detail, paramsInfo);

    }
    //获取所有规格详情
    private void requestUserSpec(String parent_good_id) {
        // The spec request sends the same parameters as the product request, and its reply arrives
        // as what 2.
        HashMap<String, String> paramsInfo = new HashMap<>();
        paramsInfo.put("parent_good_id", parent_good_id);
        paramsInfo.put("lat",HomeActivity.latitude);
        paramsInfo.put("lng",HomeActivity.longitude);
        ((CurrencyPresentToken) getP()).requestGet(2, urlManage.group_parentgoods_allguige, paramsInfo);
    }
    //规格删除
    private void submitSpecDel(String goodsid) {
        // Sends the spec's goods id, and the reply is handled as what 3.
        HashMap<String, String> paramsInfo = new HashMap<>();
        paramsInfo.put("id",goodsid);
        ((CurrencyPresentToken) getP()).requestGet(3, urlManage.group_goods_child_del, paramsInfo);

    }
    //编辑提交（详情）
    private void submitContent(String content) {
        // Posts the content text, and the reply's data becomes idH5 as what 4.
        HashMap<String, String> paramsInfo = new HashMap<>();
        paramsInfo.put("content", content);
        ((CurrencyPresentToken) getP()).requestPost(4, urlManage.index_addwfb, paramsInfo);

    }

    @Override
    protected boolean hidetitle() {
        // Returning false keeps the title bar, which shows the text from settitle.
        return false;
    }

    @Override
    protected String settitle() {
        return "编辑产品";
    }

}
