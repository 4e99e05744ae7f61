/*
 * Collects a new group's basic profile and posts it to create the group. The intent bundle
 * pre-fills the form. The user then changes the logo, intro, location, category, name and phone
 * through pickers, child screens and dialogs, and each change lands in infoHashMap. Child screens
 * report back through onActivityResult, and presenter responses arrive in requestCurrencyView,
 * keyed by status: 1 is the category tree, 2 is the create result and 3 is the intro content.
 * Tapping "完成" validates the map and posts it unchanged, then returns home after a successful
 * response.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.mvp.CurrencyPresentToken;
import com.app.lxx.friendtoo.base.mvp.CurrencyView;
import com.app.lxx.friendtoo.base.utils.LoadDailog.LoadDialog;
import com.app.lxx.friendtoo.base.utils.UploadFile;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.ui.entity.CatesTreeEntity;
import com.app.lxx.friendtoo.ui.entity.GroupTypeEntity;
import com.app.lxx.friendtoo.ui.entity.ResultHtmlEntity;
import com.app.lxx.friendtoo.ui.entity.ResultInfoEntity;
import com.app.lxx.friendtoo.utils.PictureSelect;
import com.app.lxx.friendtoo.widget.EditDialog;
import com.app.lxx.friendtoo.widget.TvRightCustomer;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements CurrencyView so the presenter delivers results here, and TopBarTvRight so the top-bar
 * text button calls resultTvRight.
 */
public class GroupCreateJbzlActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, BaseActivity.TopBarTvRight {
    private Activity activity;
    /**
     * Holds the bundle the activity was started with; it is kept so it can be passed on to the
     * location screen.
     */
    private Bundle bundleExtra;

    private CircleImageView jbzlLogo;
    private TvRightCustomer jbzlWz;
    private TvRightCustomer jbzlLb;
    private TvRightCustomer jbzlMc;
    private TvRightCustomer jbzlDh;
    private TvRightCustomer jbzlJj;

    private PictureSelect pictureSelect;
    private UploadFile uploadFile;
    private String imagePath;
    private String h5Id;

    /**
     * Holds the request body for group_add: every bundle key, plus image, lat, lng, address, city,
     * region_id, quan_id, category_id, info, name and tel as the user edits them.
     */
    private HashMap<String, String> infoHashMap;
    /**
     * Created while the activity is constructed and used only to delay the jump home after a
     * successful create.
     */
    private Handler handler = new Handler();
    private List<String> pictureStrings = new ArrayList<>();
    private String categoryId;

    /**
     * 位置相关
     */
    private String city;
    private String latitude;
    private String longitude;//经纬度
    private String formatAddress;
    private String adCode;
    private String sqId;
    private String province;
    private String district;


    /**
     * Kept as a field so the first-level adapter's click handler can push a parent's children into
     * the second list; showdialogFl assigns it before any row can be tapped.
     */
    private MyRecycleAdapter myRecycleAdapters;
    /**
     * Starts as an empty string so the intro editor gets a non-null "Detials" extra on first open.
     */
    private String content = "";
    private ArrayList<GroupTypeEntity.DataBean> beanArrayList = new ArrayList<>();
    /**
     * Shared backing list for the second-level category list; it is cleared and refilled on each
     * parent tap.
     */
    private List<CatesTreeEntity.DataBean.ChildlistBeanX> catesTreeBeanChild = new ArrayList<>();
    /**
     * The full category tree from the status 1 response; the dialog shows nothing until it
     * arrives.
     */
    private List<CatesTreeEntity.DataBean> catesTreeBean = new ArrayList<>();

    public GroupCreateJbzlActivity() {
        activity = this;
    }

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected void initlayoutview() {
        // Registers this activity as the listener, so tapping "完成" runs resultTvRight.
        setTopBarTvRight(this, "完成", getResources().getColor(R.color.appTheme));
        // Must run before the loop below, which writes bundle values into these rows.
        initView();

        Intent intent = getIntent();
        // The extra is required, because getBundleExtra returns null when it is absent and keySet
        // would then fail.
        bundleExtra = intent.getBundleExtra(UtilsManage.intentName);
        ArrayList<String> strings = new ArrayList<>(bundleExtra.keySet());
        infoHashMap = new HashMap<>();

        // Seeded before the loop, so a bundle key named "image" would replace this empty value.
        infoHashMap.put("image", "");

        for (int i = 0; i < strings.size(); i++) {
            String key = strings.get(i);
            // Non-string values come back as null and are still stored under their key.
            String deliver = bundleExtra.getString(key);
            infoHashMap.put(key, deliver);
            // Only these four keys update a row; any other key goes into the map without a visible
            // field.
            if (key.equals("address")) {
                jbzlWz.setRightTv(deliver);
            } else if (key.equals("store")) {
                jbzlLb.setRightTv(deliver);
            } else if (key.equals("name")) {
                jbzlMc.setRightTv(deliver);
            } else if (key.equals("tel")) {
                jbzlDh.setRightTv(deliver);
            }
        }
        pictureSelect = new PictureSelect(this);
        // The upload finishes later. The success callback writes "image" and a failed upload
        // clears it, so submit stays blocked until an upload succeeds.
        uploadFile = new UploadFile(context, new UploadFile.ImageUrlFile() {
            @Override
            public void resultImageUrlFile(String url) {
                infoHashMap.put("image", url);
            }

            @Override
            public void resultImageUrlFile(ImageView img, String url) {
            }

            @Override
            public void onErrer() {
                infoHashMap.put("image", "");
                showToast("社群LOGO上传失败，请重新选择");
            }
        });

        // Fired at startup so the tree is ready before the category dialog opens; a failed request
        // leaves the dialog empty.
        requestGroupClassify();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no data intent are ignored for every request code, and resultCode is never
        // checked.
        if (data != null) {
            if (requestCode == 188) {
                // Replaces the previous selection; only the first path is used as the logo.
                pictureStrings = pictureSelect.onActivityResult(requestCode, data);
                if (pictureStrings.size() > 0) {
                    imagePath = pictureStrings.get(0);
                    // Shows the local file at once, before the upload has finished.
                    Picasso.with(context)
                            .load(new File(imagePath))
                            .into(jbzlLogo);
                    uploadFile.uploadFile(null, imagePath, false);
                }
            } else if (requestCode == 69) {
                // 69 matches the intro editor launched in initView; the returned id is then used
                // to fetch the saved content as status 3.
                h5Id = data.getExtras().getString("H5Id");
                // The label changes before the fetch confirms that any content exists.
                jbzlJj.tvRightTv.setText("已编辑");
                HashMap<String, String> map = new HashMap<>();
                map.put("id", h5Id);
                getP().requestGet(3, urlManage.index_getwfb, map);
            } else if (requestCode == 127) {
                // 127 matches the location screen launched in initView.
                Bundle extras = data.getExtras();
                formatAddress = extras.getString("formatAddress");
                city = extras.getString("city");
                adCode = extras.getString("adCode");
                district = extras.getString("district");
                province = extras.getString("province");
                latitude = extras.getString("latitude");
                longitude = extras.getString("longitude");
                sqId = extras.getString("SqId");

                // An empty address keeps the old label, but the map below is overwritten with
                // whatever came back.
                if (!TextUtils.isEmpty(formatAddress)){
                    jbzlWz.setRightTv(formatAddress);
                }

                // Of the location values, only these six keys are added to the request body.
                infoHashMap.put("lat", latitude);
                infoHashMap.put("lng", longitude);
                infoHashMap.put("address", formatAddress);
                infoHashMap.put("city", city);
                infoHashMap.put("region_id", adCode);
                infoHashMap.put("quan_id", sqId);

            }
        }
    }

    @Override
    public void requestCurrencyView(int status, String results) {
        // Runs for every status, including 1 and 3, which show no loading dialog of their own.
        LoadDialog.dismiss(context);
        switch (status) {
            case 1:
                CatesTreeEntity catesTreeEntity = new Gson().fromJson(results, CatesTreeEntity.class);
                // Only code 1 is used; any other code leaves the category list as it was.
                if (catesTreeEntity.getCode() == 1) {
                    List<CatesTreeEntity.DataBean> data = catesTreeEntity.getData();
                    catesTreeBean.addAll(data);
                }
                break;
            case 2:
                ResultInfoEntity resultInfoEntity = new Gson().fromJson(results, ResultInfoEntity.class);
                // The server message is shown whether the create succeeded or not.
                showToast(resultInfoEntity.getMsg());
                if (resultInfoEntity.getCode() == 1) {
                    // The 600 ms delay lets the toast show before the home screen opens.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            utilsManage.startIntentAc(HomeActivity.class, null);
                        }
                    }, 600);
                }
                break;

            case 3:
                ResultHtmlEntity resultHtmlEntity = new Gson().fromJson(results, ResultHtmlEntity.class);
                if (resultHtmlEntity.getCode() == 1) {
                    ResultHtmlEntity.DataBean data = resultHtmlEntity.getData();
                    content = data.getContent();
                    // Takes the id from the server, so the next editor launch reopens the same
                    // content.
                    h5Id = String.valueOf(data.getId());
                    infoHashMap.put("info", content);
                }
                break;
        }
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "基本资料";
    }

    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_group_create_jbzl;
    }

    @Override
    public void requestCurrencyViewFailed(int status) {
        // A failure only hides the loading dialog; the form keeps its values so the user can tap
        // again.
        LoadDialog.dismiss(context);
    }

    @Override
    public void resultTvRight() {
        // The name is checked before the logo. If the name contains the app-name string, the post
        // is stopped.
        if (infoHashMap.get("name").contains(getString(R.string.app_name))){
            showToast("社群名称不可包含“友至”二字");
            return;
        }

        if (TextUtils.isEmpty(infoHashMap.get("image"))) {
            showToast("社群LOGO不能为空");
            return;
        } else {
            // The dialog stays up until requestCurrencyView or requestCurrencyViewFailed dismisses
            // it.
            LoadDialog.show(context);
            getP().requestPost(2, urlManage.group_add, infoHashMap);
        }
    }

    private void requestGroupClassify() {
        getP().requestPost(1, urlManage.group_cates_tree);
    }

    private void initView() {
        jbzlLogo = (CircleImageView) findViewById(R.id.jbzl_logo);
        jbzlWz = (TvRightCustomer) findViewById(R.id.jbzl_wz);
        jbzlLb = (TvRightCustomer) findViewById(R.id.jbzl_lb);
        jbzlMc = (TvRightCustomer) findViewById(R.id.jbzl_mc);
        jbzlDh = (TvRightCustomer) findViewById(R.id.jbzl_dh);
        jbzlJj = (TvRightCustomer) findViewById(R.id.jbzl_jj);

        jbzlLogo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The chosen image returns through onActivityResult, where pictureSelect parses
                // the result.
                pictureSelect.showSelector(1, true);
            }
        });
        jbzlJj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent html = new Intent(context, EditHtmlActivity.class);
                html.putExtra("TypeAc", "社群简介");
                // Passing the current content and id lets the editor reopen the intro already
                // saved; h5Id is null before the first edit.
                html.putExtra("Detials", content);
                html.putExtra("contentID", h5Id);
                startActivityForResult(html, 69);
            }
        });
        jbzlWz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GroupCreateSjwzActivity.class);
                // Forwards the original launch bundle, unchanged, to the location screen.
                intent.putExtra("SHWZBUNDLE", bundleExtra);
                startActivityForResult(intent, 127);
            }
        });
        jbzlLb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdialogFl();
            }
        });
        jbzlMc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback updates both the row and the map, so the shown and submitted names
                // always match.
                EditDialog editDialog = new EditDialog(activity, utilsManage, new EditDialog.resultEditDialog() {
                    @Override
                    public void resultEdit(String s) {
                        jbzlMc.setRightTv(s);
                        infoHashMap.put("name", s);
                    }
                });
                editDialog.setEditTv();
                // Pre-fills the dialog with the row's current text.
                editDialog.showDialogEdit("社群名称", jbzlMc.tvRightTv.getText().toString(), "修改社群名称");
            }
        });
        jbzlDh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditDialog editDialog = new EditDialog(activity, utilsManage, new EditDialog.resultEditDialog() {
                    @Override
                    public void resultEdit(String s) {
                        jbzlDh.setRightTv(s);
                        infoHashMap.put("tel", s);
                    }
                });
                editDialog.setEditTv();
                // Limits the phone entry to 11 characters.
                editDialog.setEditTvLenth(11);
                editDialog.showDialogEdit("联系电话", jbzlDh.tvRightTv.getText().toString(), "修改联系电话");
            }
        });
    }

    public void showdialogFl() {
        // The dialog and both adapters are rebuilt on each open. Selection flags live on the
        // shared entity objects, so reopening still highlights the last choice, and the second
        // list still holds the last parent's children.
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_create_shwz, null);
        Dialog dialog = utilsManage.dialog(this, inflate, Gravity.BOTTOM, false);
        RecyclerView myRecyclerView = (RecyclerView) inflate.findViewById(R.id.myRecyclerView);
        RecyclerView myRecyclerViews = (RecyclerView) inflate.findViewById(R.id.myRecyclerViews);
        // Forces the second-level list to show.
        myRecyclerViews.setVisibility(View.VISIBLE);

        MyRecycleAdapter<CatesTreeEntity.DataBean> groupTypeAdapter = new MyRecycleAdapter<CatesTreeEntity.DataBean>(context, catesTreeBean, R.layout.item_group_create_shwz, false) {
            @Override
            protected void setPositionClick(int position) {
                List<CatesTreeEntity.DataBean.ChildlistBeanX> childlist = catesTreeBean.get(position).getChildlist();
                catesTreeBeanChild.clear();
                catesTreeBeanChild.addAll(childlist);
                // Points the child adapter at the refilled shared list before the parent list
                // redraws.
                myRecycleAdapters.setList(catesTreeBeanChild);
                myRecycleAdapters.notifyDataSetChanged();

                // Single-select: every flag is cleared and only the tapped one is set. For
                // example, tapping position 2 of 4 leaves 0, 1 and 3 false and 2 true.
                for (int i = 0; i < catesTreeBean.size(); i++) {
                    CatesTreeEntity.DataBean dataBean = catesTreeBean.get(i);
                    dataBean.setClick(false);
                    if (position == i) {
                        dataBean.setClick(true);
                        // A parent with no children is itself the category and closes the dialog;
                        // a parent with children keeps it open for a second-level pick.
                        if (catesTreeBeanChild.size() == 0) {
                            jbzlLb.setRightTv(dataBean.getName());
                            // The id is stored as a string because the request map holds only
                            // strings.
                            categoryId = dataBean.getId() + "";
                            infoHashMap.put("category_id", categoryId);

                            dialog.dismiss();
                        }
                    }
                }
                // Re-sets the same list so the redraw picks up the new highlight colours.
                setList(catesTreeBean);
                notifyDataSetChanged();
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                CatesTreeEntity.DataBean dataBean = catesTreeBean.get(position);
                holder.setText(R.id.create_shwz, dataBean.getName());

                if (dataBean.isClick()) {
                    holder.setTextColor(R.id.create_shwz, getResources().getColor(R.color.appTheme));
                } else {
                    holder.setTextColor(R.id.create_shwz, getResources().getColor(R.color.tv_gray));
                }
            }
        };
        myRecyclerView.setLayoutManager(utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
        myRecyclerView.setAdapter(groupTypeAdapter);


        myRecycleAdapters = new MyRecycleAdapter<CatesTreeEntity.DataBean.ChildlistBeanX>(context, catesTreeBeanChild, R.layout.item_group_create_shwz, false) {

            @Override
            protected void setPositionClick(int position) {
                // Same single-select pattern; the child's id replaces any category_id set earlier
                // by a parent.
                for (int i = 0; i < catesTreeBeanChild.size(); i++) {
                    CatesTreeEntity.DataBean.ChildlistBeanX childlistBeanX = catesTreeBeanChild.get(i);
                    childlistBeanX.setClick(false);
                    if (position == i) {
                        childlistBeanX.setClick(true);
                        jbzlLb.setRightTv(childlistBeanX.getName());
                        categoryId = childlistBeanX.getId() + "";
                        infoHashMap.put("category_id", categoryId);
                    }
                }

                setList(catesTreeBeanChild);
                notifyDataSetChanged();
                // A child pick always ends the selection.
                dialog.dismiss();
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                CatesTreeEntity.DataBean.ChildlistBeanX dataBean = catesTreeBeanChild.get(position);
                holder.setText(R.id.create_shwz, dataBean.getName());

                if (dataBean.isClick()) {
                    holder.setTextColor(R.id.create_shwz, getResources().getColor(R.color.appTheme));
                } else {
                    holder.setTextColor(R.id.create_shwz, getResources().getColor(R.color.tv_gray));
                }
            }
        };
        myRecyclerViews.setLayoutManager(utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
        myRecyclerViews.setAdapter(myRecycleAdapters);

        // Cancel only closes the dialog; any category already chosen stays in the map.
        inflate.findViewById(R.id.sjwz_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
