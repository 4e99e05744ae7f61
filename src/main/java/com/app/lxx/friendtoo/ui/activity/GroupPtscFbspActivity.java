/*
 * Builds the screen for publishing a product in a group. The user picks up to three product
 * images, names the product, edits an HTML detail page in a separate activity, and adds priced
 * specifications through a bottom dialog. The image list dragImages holds the picked paths plus a
 * trailing add tile, which a drag helper and a touch listener reorder and click through. Picture
 * results come back in onActivityResult, where isShopIv decides whether they go to that list or to
 * the open specification dialog. Request type 1 loads the group detail at start and type 2 loads
 * the edited detail content; the top-right action checks every part and opens the preview.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.UploadFile;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.ui.adapter.PostArticleImgAdapter;
import com.app.lxx.friendtoo.ui.entity.GroupDetailEntity;
import com.app.lxx.friendtoo.ui.entity.ResultHtmlEntity;
import com.app.lxx.friendtoo.ui.entity.ShopSpecEntity;
import com.app.lxx.friendtoo.utils.PictureSelect;
import com.app.lxx.friendtoo.utils.recyclerview.DividerGridItemDecoration;
import com.app.lxx.friendtoo.utils.recyclerview.MoveCallBack;
import com.app.lxx.friendtoo.utils.recyclerview.MoveOnItemClickListener;
import com.app.lxx.friendtoo.widget.MyDialogMsg;
import com.app.lxx.friendtoo.widget.TvRightCustomer;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupPtscFbspActivity extends BaseActivity<CurrencyPresentToken> implements
        BaseActivity.TopBarTvRight, View.OnClickListener, CurrencyView {

    private RecyclerView fbspRcyimg;
    private TextView fbspCleartv;
    private EditText fbspCpmc;
    private TvRightCustomer fbspCpxq;
    private TvRightCustomer fbspCpgg;

    /**
     * Product image paths shown in the grid; while fewer than IMAGE_SIZE real images exist, the
     * last entry is plusPath, the add tile.
     */
    private ArrayList<String> dragImages;
    private PostArticleImgAdapter imgAdapter;
    /**
     * Drives drag-to-reorder on the image grid; drags are started by hand from the long-click
     * listener in initImageRcv.
     */
    private ItemTouchHelper itemTouchHelper;

    private PictureSelect pictureSelect;
    private UploadFile uploadFile;

    private Bundle intentName = null;
    private String plusPath;
    private RecyclerView myRecyclerView;
    private MyRecycleAdapter myRecycleAdapter;
    /**
     * Specifications entered so far; the spec adapter renders this same list, and the preview
     * receives it wrapped in a ShopSpecEntity.
     */
    private ArrayList<ShopSpecEntity.DataBean> arraySpecList = new ArrayList<>();
    private ImageView spec_image;
    /**
     * Routes the next picture-selector result: true sends it to the product image grid, false to
     * the specification dialog's image. The dialog's dismiss listener sets it back to true.
     */
    private boolean isShopIv = true;
    /**
     * Image path for the specification being added or edited. Set from the stored spec on edit,
     * from the picked file, then from the upload callback. Cleared on dismiss and on upload error,
     * so confirming fails its empty check.
     */
    private String ivSpecPath = "";
    private TextView spec_name;
    private TextView spec_money;
    /**
     * HTML detail content from the type 2 response; the preview check needs it non-empty, and it
     * is sent back to the editor on the next edit.
     */
    private String content;
    /**
     * Id of the detail content from the type 2 response, passed to the editor as contentID.
     */
    private String idH5 = "";
    /**
     * Group detail from the type 1 response; stays null until that response arrives and is passed
     * to the preview as is.
     */
    private GroupDetailEntity groupDetailEntity;


    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_group_ptsc_fbsps;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "发布产品";
    }


    /**
     * Serves both as the column count of the image grid and as the image limit, counting the add
     * tile, checked in onActivityResult.
     */
    public static final int IMAGE_SIZE = 3;

    @Override
    protected void initlayoutview() {
        setTopBarTvRight(this, "预览", getResources().getColor(R.color.appTheme));
        // Reads the bundle under UtilsManage.intentName; the starting intent must carry it with a
        // GroupId entry.
        Bundle intent = getIntent().getBundleExtra(UtilsManage.intentName);
        String group_id = intent.getString("GroupId");

        pictureSelect = new PictureSelect(this);
        fbspRcyimg = (RecyclerView) findViewById(R.id.fbsp_rcyimg);
        fbspCleartv = (TextView) findViewById(R.id.fbsp_cleartv);
        fbspCpmc = (EditText) findViewById(R.id.fbsp_cpmc);
        fbspCpxq = (TvRightCustomer) findViewById(R.id.fbsp_cpxq);
        fbspCpgg = (TvRightCustomer) findViewById(R.id.fbsp_cpgg);

        myRecyclerView = (RecyclerView) findViewById(R.id.myRecyclerView);

        initImageRcv();

        initSpecRcy();

        fbspCpxq.setOnClickListener(this);
        fbspCpgg.setOnClickListener(this);

        // Upload results only matter while a spec image is being picked. A successful upload
        // replaces the local file path in ivSpecPath with the returned path, and a failure empties
        // it.
        uploadFile = new UploadFile(context, new UploadFile.ImageUrlFile() {
            @Override
            public void resultImageUrlFile(String path) {
                if (!isShopIv) {
                    ivSpecPath = path;
                }
            }

            @Override
            public void resultImageUrlFile(ImageView spec_image, String path) {

            }

            @Override
            public void onErrer() {
                if (!isShopIv) {
                    ivSpecPath = "";
                }
            }
        });

        // Result arrives in requestCurrencyView as type 1.
        requestUserGroup(group_id);
    }

    @Override
    public void resultTvRight() {
        String gs_name = fbspCpmc.getText().toString();
        // A size of 1 means only the add tile is left, so no product image was picked; name,
        // detail content and at least one specification are also required.
        if (dragImages.size() == 1 || TextUtils.isEmpty(gs_name) || TextUtils.isEmpty(content)
                || arraySpecList.size() == 0) {
            showToast(getString(R.string.message_isnull));
        } else {
            Bundle intentName = new Bundle();
            intentName.putString("type", "发布");
            // Passes dragImages as is, so the add tile is still in the list when fewer than three
            // images were picked.
            intentName.putStringArrayList("ImageShop", dragImages);
            intentName.putString("Name", gs_name);
            intentName.putString("Content", content);
            ShopSpecEntity dataBeans = new ShopSpecEntity();
            dataBeans.setDataBean(arraySpecList);
            intentName.putSerializable("ShopSpecEntity", dataBeans);
            intentName.putSerializable("GroupDetailEntity", groupDetailEntity);
            utilsManage.startIntentAc(GroupPtscFbspYlActivity.class, intentName);
        }
    }

    /**
     * Asks for the group detail with the group id and the coordinates held in HomeActivity's
     * static fields; request type 1.
     */
    private void requestUserGroup(String group_id) {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("qun_id", group_id);
        parameter.put("lat", HomeActivity.latitude);
        parameter.put("lng", HomeActivity.longitude);
        getP().requestGet(1, urlManage.group_detail, parameter);
    }

    /**
     * Dispatches by the request type given to requestGet: 1 is the group detail, 2 is the edited
     * detail content. Type 2 updates the fields only when the response code is 1.
     */
    @Override
    public void requestCurrencyView(int type, String json) {
        switch (type) {
            case 1:
                groupDetailEntity = new Gson().fromJson(json, GroupDetailEntity.class);
                break;
            case 2:
                ResultHtmlEntity resultHtmlEntity = new Gson().fromJson(json, ResultHtmlEntity.class);
                if (resultHtmlEntity.getCode() == 1) {
                    ResultHtmlEntity.DataBean data = resultHtmlEntity.getData();
                    content = data.getContent();
                    idH5 = String.valueOf(data.getId());
                }
                break;
        }
    }

    /**
     * Failures of both request types are ignored, so earlier values of groupDetailEntity, content
     * and idH5 stay.
     */
    @Override
    public void requestCurrencyViewFailed(int type) {

    }

    /**
     * Returns this app's PackageInfo; if the lookup throws, an empty PackageInfo comes back, whose
     * packageName is null.
     */
    public PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            pi = new PackageInfo();
        }
        return pi;
    }

    private void initImageRcv() {
        //图片添加加
        dragImages = new ArrayList<>();
        // The add tile path joins the article_picture_add string, the package name, "/drawable/"
        // and the drawable's resource id. Other code tells the tile from a real image by whether a
        // path contains that string.
        plusPath = getString(R.string.article_picture_add) + getPackageInfo(context).packageName +
                "/drawable/" + R.drawable.article_picture_add_pic;
        dragImages.add(plusPath);

        imgAdapter = new PostArticleImgAdapter(context, dragImages);
        fbspRcyimg.setLayoutManager(new StaggeredGridLayoutManager(IMAGE_SIZE, StaggeredGridLayoutManager.VERTICAL));
        fbspRcyimg.setAdapter(imgAdapter);
        //回调
        MoveCallBack callback = new MoveCallBack(imgAdapter, dragImages);
        //创建
        itemTouchHelper = new ItemTouchHelper(callback);
        //绑定
        itemTouchHelper.attachToRecyclerView(fbspRcyimg);

        imgAdapter.setImgListener(new PostArticleImgAdapter.PostArticleImgListener() {
            @Override
            public void resultPostArticleImgListener(int position) {
                // Only real images can be removed; the add tile ignores this callback.
                if (!dragImages.get(position).contains(getString(R.string.article_picture_add))) {
                    MyDialogMsg myDialogMsg = new MyDialogMsg(context);
                    myDialogMsg.setMessage("是否移除该图片");
                    myDialogMsg.setYesOnclickListener(null, new MyDialogMsg.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            dragImages.remove(position);
                            // Removing the tile and adding it again keeps the add tile at the end
                            // after a deletion. For example, from [a, b, c] removing b gives [a,
                            // c, plus].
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
                // Tapping the add tile opens the picture selector; the result returns through
                // onActivityResult while isShopIv is true.
                if (dragImages.get(vh.getAdapterPosition()).contains(getString(R.string.article_picture_add))) {
                    pictureSelect.showSelector(1, true);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // Drag starts unless the pressed item is the add tile in the last position, so the
                // tile cannot be moved out of the end.
                if (vh.getLayoutPosition() != dragImages.size() - 1 || !dragImages.get(vh.getAdapterPosition()).contains
                        (getString(R.string.article_picture_add))) {
                    itemTouchHelper.startDrag(vh);
                }
            }
        });
    }


    /**
     * Removes each entry whose path contains the add tile marker, before new images are appended.
     */
    private void removeAddImage() {
        for (int i = 0; i < dragImages.size(); i++) {
            if (dragImages.get(i).contains(getString(R.string.article_picture_add))) {
                dragImages.remove(i);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                // Results with request code 188 are handled as picture-selector results and routed
                // by isShopIv.
                case 188:
                    if (isShopIv) {
                        if (dragImages.size() > 0) {
                            // The add tile is taken off first so new images are appended after the
                            // real ones and the tile can be put back last.
                            removeAddImage();
                        }
                        // Example: [a, plus] becomes [a]; one selected image b gives [a, b], still
                        // under 3, so plus is appended to give [a, b, plus]. With three real
                        // images nothing is added and no tile remains.
                        if (dragImages.size() < IMAGE_SIZE) {
                            List<String> imgList = pictureSelect.onActivityResult(requestCode, data);
                            dragImages.addAll(imgList);
                            if (dragImages.size() < IMAGE_SIZE) {
                                dragImages.add(plusPath);
                            }
                        }
                        imgAdapter.notifyDataSetChanged();
                    } else {
                        // spec_image belongs to the most recently opened dialog, because
                        // showDialog reassigns the field each time. The local path is shown at
                        // once, and the upload callback later swaps in the uploaded path.
                        ivSpecPath = pictureSelect.onActivityResult(requestCode, data).get(0);
                        Picasso.with(context).load(new File(ivSpecPath)).into(spec_image);
                        uploadFile.uploadFile(null, ivSpecPath, false);
                    }
                    break;
                // Result of the detail editor started with request code 69; the returned H5Id is
                // fetched as request type 2 to fill content and idH5.
                case 69:
                    String h5id = data.getExtras().getString("H5Id");
                    HashMap<String, String> parameter = new HashMap<>();
                    parameter.put("id", h5id);
                    getP().requestGet(2, urlManage.index_getwfb, parameter);
                    // The label changes when the editor returns, before the type 2 response
                    // arrives.
                    fbspCpxq.tvRightTv.setText("已编辑");
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fbsp_cpxq:
                Intent intent = new Intent(context, EditHtmlActivity.class);
                intent.putExtra("TypeAc", "编辑产品详情");
                intent.putExtra("Detials", content);
                intent.putExtra("contentID", idH5);
                startActivityForResult(intent, 69);
                break;
            case R.id.fbsp_cpgg:
                // Position -1 is never read in add mode; only the edit branches index
                // arraySpecList.
                showDialog("add", -1);
                break;
        }
    }

    /**
     * Opens the bottom dialog for one specification. Type "add" hides the edit-only controls; any
     * other type edits the entry at position, which must be a valid index. Confirm needs an image
     * path, a name and a price.
     */
    public void showDialog(final String type, final int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_ptsc_ptsc_fbsp, null);
        final Dialog dialog = utilsManage.dialog(this, view,
                Gravity.BOTTOM, false);
        TextView top_title = view.findViewById(R.id.top_title);
        View ptsc_fbsp_bj = view.findViewById(R.id.ptsc_fbsp_bj);

        spec_image = view.findViewById(R.id.spec_image);
        spec_name = view.findViewById(R.id.spec_name);
        spec_money = view.findViewById(R.id.spec_money);

        View xiajia = view.findViewById(R.id.xiajia);
        View delete = view.findViewById(R.id.delete);
        if (type.equals("add")) {
            ptsc_fbsp_bj.setVisibility(View.GONE);
            top_title.setText("添加产品规格");
        } else {
            ptsc_fbsp_bj.setVisibility(View.VISIBLE);
            top_title.setText("编辑产品规格");
            // Prefills the dialog from the stored spec; ivSpecPath was already set to its image by
            // setPositionClick, so confirming without picking a new image still passes the check.
            ShopSpecEntity.DataBean dataBean = arraySpecList.get(position);
            Picasso.with(context).load(dataBean.getImageurl()).into(spec_image);
            spec_name.setText(dataBean.getName());
            spec_money.setText(dataBean.getMoney());

            xiajia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showToast("发布商品不可进行此操作");
                }
            });

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting is refused when only one specification remains, so the list never
                    // drops below one entry through this dialog.
                    if (arraySpecList.size() > 1) {
                        arraySpecList.remove(position);
                        myRecycleAdapter.setList(arraySpecList);
                        myRecycleAdapter.notifyDataSetChanged();
                        utilsManage.closeKeyBoardMethod(context, getCurrentFocus());
                        dialog.dismiss();
                    } else {
                        showToast("最少保留一个规格");
                    }
                }
            });
        }

        spec_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flags the next selector result for this dialog's image instead of the product
                // grid.
                isShopIv = false;
                pictureSelect.showSelector(1, true);
            }
        });
        view.findViewById(R.id.fbsp_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.fbsp_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = spec_name.getText().toString();
                String money = spec_money.getText().toString();
                if (!TextUtils.isEmpty(ivSpecPath) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(money)) {
                    if (type.equals("add")) {
                        ShopSpecEntity.DataBean dataBean = new ShopSpecEntity.DataBean();
                        dataBean.setImageurl(ivSpecPath);
                        dataBean.setName(name);
                        dataBean.setMoney(money);
                        arraySpecList.add(dataBean);
                    } else {
                        ShopSpecEntity.DataBean dataBean = arraySpecList.get(position);
                        dataBean.setImageurl(ivSpecPath);
                        dataBean.setName(name);
                        dataBean.setMoney(money);
                        // The bean is changed in place, so this set writes back the same object.
                        arraySpecList.set(position, dataBean);
                    }
                    myRecycleAdapter.setList(arraySpecList);
                    myRecycleAdapter.notifyDataSetChanged();
                    utilsManage.closeKeyBoardMethod(context, getCurrentFocus());
                    dialog.dismiss();
                }
            }
        });

        // Runs on every close, whether cancel, confirm, delete or another dismissal, so a later
        // dialog or image pick starts from a cleared path and product-image routing.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ivSpecPath = "";
                isShopIv = true;
            }
        });
    }

    private void initSpecRcy() {
        myRecycleAdapter = new MyRecycleAdapter<ShopSpecEntity.DataBean>(context, arraySpecList, R.layout
                .item_group_ptsc_fbsp, false) {

            @Override
            protected void setPositionClick(int position) {
                // Seeds ivSpecPath with the existing image before the dialog opens; the dismiss
                // listener clears it again when the dialog closes.
                ivSpecPath = arraySpecList.get(position).getImageurl();
                showDialog("modify", position);
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                ShopSpecEntity.DataBean dataBeans = arraySpecList.get(position);
                holder.setImagePicasso(R.id.image, context, dataBeans.getImageurl());
                holder.setText(R.id.name, dataBeans.getName());
                holder.setText(R.id.content, dataBeans.getContent());
                holder.setText(R.id.money, dataBeans.getMoney());
            }
        };
        myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
        // Adds spacing of 20 between rows using a fully transparent divider colour.
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 0, 20, Color.parseColor
                ("#00FFFFFF")));
        myRecyclerView.setAdapter(myRecycleAdapter);
    }

}
