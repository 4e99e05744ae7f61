/*
 * Collects a new product for a group and hands it to GroupPtscFbspYlActivity for preview. The
 * product has up to three pictures in a draggable grid, a name, an HTML detail text and a list of
 * specs, each with an image, a name and money. On start it requests the group's detail (request
 * code 1) and keeps the parsed result to pass along. The picture picker answers under request code
 * 188, and the isShopIv flag decides whether that answer fills the product grid or the spec image
 * in the open dialog. Detail editing returns under code 69, after which request code 2 fetches the
 * saved content; only the spec image is uploaded here.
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
import com.app.lxx.friendtoo.widget.TvRightCustomer;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupPtscFbspActivityBf extends BaseActivity<CurrencyPresentToken> implements CurrencyView, BaseActivity.TopBarTvRight, View.OnClickListener {

    /**
     * Column count of the picture grid; the three-picture cap in the pick and drag code is the
     * literal 3, so changing this value does not change that cap.
     */
    public static final int IMAGE_SIZE = 3;
    private Bundle intentName = null;
    private PictureSelect pictureSelect;
    /**
     * Picture paths in grid order; while fewer than three pictures exist, the last entry is the
     * placeholder plusPath, which the handlers recognise by its containing the article_picture_add
     * string.
     */
    private ArrayList<String> dragImages;
    private RecyclerView fbspRcyimg;
    private PostArticleImgAdapter imgAdapter;
    private ItemTouchHelper itemTouchHelper;
    private String plusPath;
    private TextView fbspCleartv;
    private RecyclerView myRecyclerView;
    private TvRightCustomer fbspCpxq, fbspCpgg;
    private EditText fbspCpmc;
    private TextView spec_name, spec_money;
    private ImageView spec_image;
    private MyRecycleAdapter myRecycleAdapter;
    /**
     * Specs shown by myRecycleAdapter; the dialog adds, replaces and removes entries here, and
     * this same list is wrapped into the ShopSpecEntity sent to the preview.
     */
    private ArrayList<ShopSpecEntity.DataBean> arraySpecList = new ArrayList<>();
    private UploadFile uploadFile;
    /**
     * True while picker results belong to the product grid; tapping the spec dialog's image sets
     * it false, and dismissing the dialog sets it back to true.
     */
    private boolean isShopIv = true;
    /**
     * Image of the spec being edited: a local path right after picking, then the uploaded URL if
     * the upload succeeds, or empty if it fails; the dialog's confirm needs it non-empty.
     */
    private String ivSpecPath = "";
    /**
     * Id of the saved detail content, filled from response 2 and sent back to the editor so it
     * reopens the same entry.
     */
    private String idH5 = "";
    /**
     * HTML detail text, null until response 2 succeeds; the preview button refuses to continue
     * while it is empty.
     */
    private String content;
    /**
     * Stays null until response 1 arrives and is passed to the preview as it is.
     */
    private GroupDetailEntity groupDetailEntity;

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected String settitle() {
        return "发布产品";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return (R.layout.ac_group_ptsc_fbsp);
    }

    @Override
    protected void initlayoutview() {
        setTopBarTvRight(this, "预览", getResources().getColor(R.color.appTheme));
        // The group id comes from the bundle the caller stores under UtilsManage.intentName.
        String groupID = getIntent().getBundleExtra(UtilsManage.intentName).getString("GroupId");
        pictureSelect = new PictureSelect(this);
        fbspRcyimg = findViewById(R.id.fbsp_rcyimg);
        fbspCleartv = findViewById(R.id.fbsp_cleartv);
        fbspCpmc = findViewById(R.id.fbsp_cpmc);
        fbspCpxq = findViewById(R.id.fbsp_cpxq);
        fbspCpgg = findViewById(R.id.fbsp_cpgg);
        myRecyclerView = findViewById(R.id.myRecyclerView);


        // Both set-up methods use the views found above, so they must run after the findViewById
        // calls.
        initImageRcv();
        initSpecRcy();
        fbspCpxq.setOnClickListener(this);
        fbspCpgg.setOnClickListener(this);
        // The success callback stores the URL only while the spec dialog owns the pick; a callback
        // arriving after the dialog closed finds isShopIv true again and is ignored.
        uploadFile = new UploadFile(context, new UploadFile.ImageUrlFile() {
            @Override
            public void resultImageUrlFile(String url) {
                if (!isShopIv) {
                    ivSpecPath = url;
                }
            }

            @Override
            public void resultImageUrlFile(ImageView imageView, String url) {

            }

            @Override
            public void onErrer() {
                if (!isShopIv) {
                    ivSpecPath = "";
                }
            }
        });
        requestUserGroup(groupID);

    }

    @Override
    public void resultTvRight() {
        //发布
        String toString = fbspCpmc.getText().toString();
        // A size of 1 means only the placeholder is left: one picture gives [picture,
        // placeholder]. A name, the detail text and at least one spec are also required.
        if (dragImages.size() == 1 || TextUtils.isEmpty(toString) || TextUtils.isEmpty(content) || arraySpecList.size() == 0) {
            showToast(getString(R.string.message_isnull));
        } else {
            // With fewer than three pictures, the list passed as ImageShop still ends with the
            // placeholder entry.
            Bundle bundle = new Bundle();
            bundle.putString("type", "发布");
            bundle.putStringArrayList("ImageShop", dragImages);
            bundle.putString("Name", toString);
            bundle.putString("Content", content);
            ShopSpecEntity shopSpecEntity = new ShopSpecEntity();
            shopSpecEntity.setDataBean(arraySpecList);
            bundle.putSerializable("ShopSpecEntity", shopSpecEntity);
            bundle.putSerializable("GroupDetailEntity", groupDetailEntity);
            utilsManage.startIntentAc(GroupPtscFbspYlActivity.class, bundle);
        }
    }

    /**
     * The query carries the group id and the static coordinates from HomeActivity; the reply
     * arrives in requestCurrencyView with code 1.
     */
    private void requestUserGroup(String stringExtra) {
        HashMap<String, String> params = new HashMap<>();
        params.put("qun_id", stringExtra);
        params.put("lat", HomeActivity.latitude);
        params.put("lng", HomeActivity.longitude);
        getP().requestGet(1, urlManage.group_detail, params);
    }

    /**
     * Dispatches on the code given to requestGet: 1 is the group detail, 2 the saved HTML detail.
     */
    @Override
    public void requestCurrencyView(int requestCode, String json) {
        if (requestCode == 1) {
            groupDetailEntity = new Gson().fromJson(json, GroupDetailEntity.class);

        } else if (requestCode == 2) {
            ResultHtmlEntity resultHtmlEntity = new Gson().fromJson(json, ResultHtmlEntity.class);
            // content and idH5 change only when the server code is 1; otherwise the previous
            // values stay.
            if (resultHtmlEntity.getCode() == 1) {
                content = resultHtmlEntity.getData().getContent();
                idH5 = String.valueOf(resultHtmlEntity.getData().getId());


            }

        }
    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

    /**
     * Returns a blank PackageInfo when the lookup fails, so the caller always receives an object.
     */
    public PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;

        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi;
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }

    }

    private void initImageRcv() {
        dragImages = new ArrayList<>();

        String packName = getPackageInfo(context).packageName;
        // The placeholder is the article_picture_add string, the package name, "/drawable/" and
        // the drawable's numeric id joined together; detection only checks for the leading string.
        String addResIntegerStr = getString(R.string.article_picture_add) + packName + "/drawable/" + R.drawable.article_picture_add_pic;

        plusPath = addResIntegerStr;
        dragImages.add(plusPath);
        imgAdapter = new PostArticleImgAdapter(context, dragImages);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(IMAGE_SIZE, StaggeredGridLayoutManager.VERTICAL);
        fbspRcyimg.setLayoutManager(layoutManager);
        fbspRcyimg.setAdapter(imgAdapter);
        // MoveCallBack receives the same list instance the adapter shows.
        MoveCallBack moveCallBack = new MoveCallBack(imgAdapter, dragImages);
        itemTouchHelper = new ItemTouchHelper(moveCallBack);
        itemTouchHelper.attachToRecyclerView(fbspRcyimg);
        fbspRcyimg.addOnItemTouchListener(new MoveOnItemClickListener(fbspRcyimg) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Only a tap on the placeholder opens the picker; its answer comes back in
                // onActivityResult under 188 while isShopIv is true.
                if (dragImages.get(vh.getAdapterPosition()).contains(getString(R.string.article_picture_add))) {
                    pictureSelect.showSelector(1, true);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

                // A drag starts on any tile except the placeholder sitting last: with [a, b,
                // plus], a long press on index 2 is ignored while index 0 or 1 starts a drag.
                if (vh.getLayoutPosition() != dragImages.size() - 1 ||
                        !dragImages.get(vh.getAdapterPosition()).contains(getString(R.string.article_picture_add))) {
                    itemTouchHelper.startDrag(vh);
                }
            }
        });


        // While a drag runs, the delete bar takes the place of the spec list; its red or green
        // background and its text follow the delete flag reported by MoveCallBack.
        moveCallBack.setDragListener(new MoveCallBack.DragListener() {
            @Override
            public void deleteState(boolean delete) {
                if (delete) {
                    fbspCleartv.setBackgroundResource(R.color.red);
                    fbspCleartv.setText(getResources().getString(R.string.post_delete_tv_s));
                } else {
                    fbspCleartv.setText(getResources().getString(R.string.post_delete_tv_d));
                    fbspCleartv.setBackgroundResource(R.color.green);
                }
            }

            @Override
            public void dragState(boolean start) {
                if (start) {
                    fbspCleartv.setVisibility(View.VISIBLE);
                    myRecyclerView.setVisibility(View.INVISIBLE);
                } else {
                    fbspCleartv.setVisibility(View.GONE);
                    myRecyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void clearView() {
                // When a drag ends, the placeholder is taken out wherever it landed and appended
                // again, so it always goes back to the last tile. With three pictures there is no
                // placeholder, as after a pick.
                removeAddImage();
                if (dragImages.size() < 3) {
                    dragImages.add(plusPath);
                }
                imgAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Takes out the entry that contains the article_picture_add string, wherever it sits in the
     * list.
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
            if (requestCode == 188) {

                if (isShopIv) {

                    // Example: [a, plus] becomes [a]; picking b gives [a, b], still below three,
                    // so the placeholder is appended again as [a, b, plus]; picking b and c
                    // instead gives [a, b, c] with no placeholder.
                    if (dragImages.size() > 0) {
                        removeAddImage();
                    }

                    if (dragImages.size() < 3) {
                        List<String> result = pictureSelect.onActivityResult(requestCode, data);
                        dragImages.addAll(result);
                        if (dragImages.size() < 3) {
                            dragImages.add(plusPath);
                        }

                    }

                    imgAdapter.notifyDataSetChanged();

                } else {
                    // Spec branch: shows the first picked file in the dialog and uploads it;
                    // ivSpecPath holds the local path until the upload callback swaps in the URL
                    // or clears it.
                    List<String> result = pictureSelect.onActivityResult(requestCode, data);
                    ivSpecPath = result.get(0);
                    // spec_image is the field bound by the latest showDialog call, so it targets
                    // the dialog currently open.
                    Picasso.with(context).load(new File(ivSpecPath)).into(spec_image);

                    uploadFile.uploadFile(null, ivSpecPath, false);
                }

            } else if (requestCode == 69) {
                // H5Id comes back from EditHtmlActivity; the detail text is then fetched by that
                // id as request 2, and the row is marked as edited before that reply arrives.
                String id = data.getExtras().getString("H5Id");
                HashMap<String, String> params = new HashMap<>();
                params.put("id", id);
                getP().requestGet(2, urlManage.index_getwfb, params);
                fbspCpxq.tvRightTv.setText("已编辑");


            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fbsp_cpxq:
                // Passes the current content and id so the editor resumes the existing entry; its
                // answer comes back under 69.
                Intent intent = new Intent(context, EditHtmlActivity.class);
                intent.putExtra("TypeAc", "编辑产品详情");
                intent.putExtra("Detials", content);
                intent.putExtra("contentID", idH5);
                startActivityForResult(intent, 69);
                break;
            case R.id.fbsp_cpgg:
                // -1 marks add mode; showDialog reads position only when editing.
                showDialog("add", -1);
                break;
        }
    }

    /**
     * type "add" opens an empty form; any other type edits arraySpecList at position, which must
     * be a valid index. Each call rebinds the spec_* fields to the new dialog's views.
     */
    public void showDialog(String type, final int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_ptsc_ptsc_fbsp, null);
        Dialog dialog = utilsManage.dialog(this, view, Gravity.BOTTOM, false);
        TextView top_title = view.findViewById(R.id.top_title);
        View ptsc_fbsp_bj = view.findViewById(R.id.ptsc_fbsp_bj);
        spec_image = view.findViewById(R.id.spec_image);
        spec_name = view.findViewById(R.id.spec_name);
        spec_money = view.findViewById(R.id.spec_money);
        View xiajia = view.findViewById(R.id.xiajia);
        View delete = view.findViewById(R.id.delete);


        if (type.equals("add")) {
            //添加弹窗
            ptsc_fbsp_bj.setVisibility(View.GONE);
            top_title.setText("添加产品规格");
        } else {
            //编辑弹窗
            ptsc_fbsp_bj.setVisibility(View.VISIBLE);
            top_title.setText("编辑产品规格");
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
                    // The last remaining spec cannot be deleted, so the list keeps the one entry
                    // the preview button requires.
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
                // Routes the next picker answer to the spec image instead of the product grid.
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

                // When editing, setPositionClick has preset ivSpecPath to the stored image, so
                // confirm works without a new pick; when adding, an image must be picked and its
                // upload must not have failed.
                if (!TextUtils.isEmpty(ivSpecPath) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(money)) {
                    ShopSpecEntity.DataBean dataBean;

                    if (type.equals("add")) {
                        dataBean = new ShopSpecEntity.DataBean();
                        dataBean.setImageurl(ivSpecPath);
                        dataBean.setName(name);
                        dataBean.setMoney(money);
                        arraySpecList.add(dataBean);
                    } else {
                        // Updates the stored bean in place; set puts the same object back at its
                        // index.
                        dataBean = arraySpecList.get(position);
                        dataBean.setImageurl(ivSpecPath);
                        dataBean.setName(name);
                        dataBean.setMoney(money);
                        arraySpecList.set(position, dataBean);
                    }
                    myRecycleAdapter.setList(arraySpecList);
                    myRecycleAdapter.notifyDataSetChanged();
                    utilsManage.closeKeyBoardMethod(context, getCurrentFocus());
                    dialog.dismiss();
                }
            }
        });

        // Resets the shared pick state on every close, whether by cancel, delete or confirm, so
        // the next picker answer goes to the grid again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ivSpecPath = "";
                isShopIv = true;
            }
        });

    }

    private void initSpecRcy() {
        myRecycleAdapter = new MyRecycleAdapter<ShopSpecEntity.DataBean>(context, arraySpecList, R.layout.item_group_ptsc_fbsp, false) {
            @Override
            protected void setPositionClick(int position) {
                // Loads the spec's current image into ivSpecPath before opening the dialog,
                // because showDialog only displays it.
                ivSpecPath = arraySpecList.get(position).getImageurl();
                showDialog("modify", position);
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                ShopSpecEntity.DataBean shopSpecEntity = arraySpecList.get(position);
                holder.setImagePicasso(R.id.image, context, shopSpecEntity.getImageurl());
                holder.setText(R.id.name, shopSpecEntity.getName());
                // The row also shows the bean's content field, which the dialog on this screen
                // never sets.
                holder.setText(R.id.content, shopSpecEntity.getContent());
                holder.setText(R.id.money, shopSpecEntity.getMoney());
            }
        };

        myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(context, StaggeredGridLayoutManager.VERTICAL, true));
        // The divider colour has zero alpha, so the decoration adds gaps without a visible line.
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 0, 20, Color.parseColor("#00FFFFFF")));
        myRecyclerView.setAdapter(myRecycleAdapter);
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }
}
