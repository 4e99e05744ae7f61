/*
 * Shows a group's basic profile (icon, address, category, name, phone, intro) and lets the user
 * edit it, then sends the changes in one save request. The group detail comes in the launching
 * intent's bundle and fills the views. Each edit writes its value into infoHashMap under the key
 * the server expects, and the top-bar right button posts that map. All server replies arrive in
 * requestCurrencyView and are told apart by request codes 1 to 4. The picture selector, intro
 * editor and location picker report back through onActivityResult with codes 188, 69 and 127.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.app.lxx.friendtoo.ui.entity.GroupDetailEntity;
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
 * Implements CurrencyView to receive the presenter's replies, and TopBarTvRight so that tapping
 * the top-bar text calls resultTvRight, which does the save.
 */
public class GroupQszJbzlActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView, BaseActivity.TopBarTvRight {
    @Override
    protected CurrencyPresentToken createP() {
        // getP() returns this presenter, and every request in this screen goes through it.
        return new CurrencyPresentToken();
    }


    private CircleImageView groupIcon;
    private TextView groupAddress;
    private TextView groupType;
    private TextView groupName;
    private TextView groupPhone;
    /**
     * This row opens the intro editor, and its right-hand text changes to "已编辑" once the editor
     * returns.
     */
    private TvRightCustomer groupDetails;

    private PictureSelect pictureSelect;
    /**
     * Paths returned by the picture selector; only the first one is used, as the new icon.
     */
    private List<String> pictureStrings = new ArrayList<>();


    private String imagePath;
    private UploadFile uploadFile;//图片/文件

    /**
     * Location values copied from the location picker's result (code 127); the same values are
     * also put into infoHashMap.
     */
    private String formatAddress;
    private String city;
    private String adCode;
    private String province;
    private String district;
    private String latitude;
    private String longitude;
    private String sqId;
    private String categoryId;

    /**
     * Intro text. It starts as the group's info, is posted before the editor opens, and is
     * replaced by the edited content from reply 4.
     */
    private String content = "";

    private ArrayList<GroupTypeEntity.DataBean> beanArrayList = new ArrayList<>();

    /**
     * Delays the move to HomeActivity after a successful save, so the toast is seen first.
     */
    private Handler handler = new Handler();

    /**
     * Body of the group_edit request. It holds "id" from the start, plus only the keys that edits
     * or uploads have added: image, name, tel, lat, lng, address, city, region_id, quan_id,
     * category_id, info.
     */
    private HashMap<String, String> infoHashMap = new HashMap<>();

    /**
     * Id of the stored intro record. Reply 3 sets it, it goes to the editor as contentID, and
     * reply 4 updates it.
     */
    private String idH5 = "";

    /**
     * Children of the last tapped top-level category. The second-level adapter shows this same
     * list object, so clearing and refilling it changes what that list shows.
     */
    private List<CatesTreeEntity.DataBean.ChildlistBeanX> catesTreeBeanChild = new ArrayList<>();
    /**
     * Top-level categories filled by reply 1 and shown in the category dialog's first list.
     */
    private List<CatesTreeEntity.DataBean> catesTreeBean = new ArrayList<>();

    /**
     * Set in initlayoutview. The address click reads it for the picker's starting values.
     */
    private GroupDetailEntity.DataBean detailEntityData;

    /**
     * Kept as a field so the first-level click handler can refill it. showdialogFl assigns it
     * before its dialog can take any tap.
     */
    private MyRecycleAdapter myRecycleAdapters;

    @Override
    protected void initlayoutview() {

        // The right text "申请" acts as the save button through resultTvRight.
        setTopBarTvRight(this, "申请", getResources().getColor(R.color.appTheme));

        Bundle bundle = getIntent().getBundleExtra(UtilsManage.intentName);
        // The group detail arrives serialized in the bundle under UtilsManage.intentName.
        GroupDetailEntity bean = (GroupDetailEntity) bundle.getSerializable("GroupDetailEntity");

        // Must run before the views are filled, because it looks them up. Its listeners use
        // pictureSelect and detailEntityData, which are set below but before any click can happen.
        initView();

        detailEntityData = bean.getData();

        String image = detailEntityData.getImage();
        // With no image URL the layout's default icon stays.
        if (!TextUtils.isEmpty(image)) {
            Picasso.with(context).load(image).into(groupIcon);
        }

        groupAddress.setText(detailEntityData.getAddress());

        groupType.setText(detailEntityData.getCategory().getName());

        groupName.setText(detailEntityData.getName());

        groupPhone.setText(detailEntityData.getTel());

        content = detailEntityData.getInfo();

        // "id" is always in the save body so the server knows which group to change; appending ""
        // turns the number into a string.
        infoHashMap.put("id", detailEntityData.getId() + "");

        // The selector's result comes back to onActivityResult with request code 188.
        pictureSelect = new PictureSelect(this);

        // "image" is added to the map only when the upload succeeds, and a failed upload takes it
        // out again. If the user saves before then, or the upload fails, the icon is not sent.
        uploadFile = new UploadFile(context, new UploadFile.ImageUrlFile() {
            @Override
            public void resultImageUrlFile(String string) {
                infoHashMap.put("image", string);
            }

            @Override
            public void onErrer() {
                infoHashMap.remove("image");
                showToast("社群LOGO上传失败，请重新选择");
            }

            // This two-argument callback does nothing here.
            @Override
            public void resultImageUrlFile(ImageView head, String string) {

            }
        });

        //查询分类
        requestGroupClassify();
    }

    @Override
    public void requestCurrencyView(int requestCode, String results) {

        // The loading dialog is dismissed first, whatever the request code.
        LoadDialog.dismiss(context);
        switch (requestCode) {
            case 1:

                // Reply 1, the category tree. Items are added only when code is 1. Because addAll
                // appends, each call adds to the list, and the request is made once, from
                // initlayoutview.
                CatesTreeEntity catesTreeEntity = new Gson().fromJson(results, CatesTreeEntity.class);
                if (catesTreeEntity.getCode() == 1) {
                    List<CatesTreeEntity.DataBean> data = catesTreeEntity.getData();
                    catesTreeBean.addAll(data);
                }
                break;

            case 2:

                // Reply 2, the save. The server's message is toasted in any case; only code 1
                // leads to HomeActivity, 1000 ms later.
                ResultInfoEntity entity = new Gson().fromJson(results, ResultInfoEntity.class);
                showToast(entity.getMsg());
                if (entity.getCode() == 1) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            utilsManage.startIntentAc(HomeActivity.class, null);
                        }
                    }, 1000);
                }

                break;
            case 3:
                // Reply 3: the data is the id under which the posted intro was stored. The editor
                // opens only now, with code 69, the current text and that id.
                ResultInfoEntity infoEntity = new Gson().fromJson(results, ResultInfoEntity.class);
                idH5 = infoEntity.getData();
                Intent intent = new Intent(context, EditHtmlActivity.class);
                intent.putExtra("TypeAc", "社群简介");
                intent.putExtra("Detials", content);
                intent.putExtra("contentID", idH5);
                startActivityForResult(intent, 69);
                break;
            case 4:

                // Reply 4: the edited intro. On code 1 it becomes content, its id becomes idH5,
                // and "info" joins the save body.
                ResultHtmlEntity htmlEntity = new Gson().fromJson(results, ResultHtmlEntity.class);

                if (htmlEntity.getCode() == 1) {
                    ResultHtmlEntity.DataBean data = htmlEntity.getData();
                    content = data.getContent();
                    idH5 = String.valueOf(data.getId());
                    infoHashMap.put("info", content);
                }

                break;
        }
    }



    @Override
    public void requestCurrencyViewFailed(int requestCode) {

    }

    private void requestGroupClassify() {
        // The reply comes back as request code 1 and fills catesTreeBean.
        getP().requestPost(1, urlManage.group_cates_tree);
    }

    @Override
    protected String settitle() {
        return "基本资料";
    }


    @NonNull
    @Override
    public int setxmlview() {
        return R.layout.ac_group_qsz_jbzl;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    public void resultTvRight() {
        // Sends whatever the map holds at this moment, so fields the user never edited are not
        // sent, apart from id.
        getP().requestPost(2, urlManage.group_edit, infoHashMap);
    }

    private void submitContent() {
        // The first step of editing the intro: the current text is posted under "content", and
        // reply 3 then opens the editor.
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("content", content);
        getP().requestPost(3, urlManage.index_addwfb, stringHashMap);
    }

    private void initView() {
        groupIcon = (CircleImageView) findViewById(R.id.group_icon);
        groupAddress = (TextView) findViewById(R.id.group_address);
        groupType = (TextView) findViewById(R.id.group_type);
        groupName = (TextView) findViewById(R.id.group_name);
        groupPhone = (TextView) findViewById(R.id.group_phone);
        groupDetails = (TvRightCustomer) findViewById(R.id.group_details);


        groupIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //展示相册选择器
                pictureSelect.showSelector(1, true);

            }
        });

        groupDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                submitContent();

            }
        });

        groupAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker's starting values always come from the loaded detail, not from an
                // earlier pick on this screen; district and province are both filled from
                // getCity().
                Bundle bundle = new Bundle();
                bundle.putString("formatAddress", detailEntityData.getAddress());
                bundle.putString("city", detailEntityData.getCity());
                bundle.putString("adCode", detailEntityData.getRegion_id() + "");
                bundle.putString("district", detailEntityData.getCity());
                bundle.putString("province", detailEntityData.getCity());
                bundle.putString("latitude", detailEntityData.getLat() + "");
                bundle.putString("longitude", detailEntityData.getLng() + "");
                Intent intent = new Intent(context, GroupCreateSjwzActivity.class);
                intent.putExtra("SHWZBUNDLE", bundle);
                // The picker's result returns with request code 127.
                startActivityForResult(intent, 127);
            }
        });

        groupType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showdialogFl();
            }
        });

        groupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name editor limited to 20 characters; confirming updates the label and the
                // "name" key.
                EditDialog editDialog = new EditDialog(GroupQszJbzlActivity.this, utilsManage, new EditDialog.resultEditDialog() {
                    @Override
                    public void resultEdit(String string) {
                        groupName.setText(string);
                        infoHashMap.put("name", string);
                    }
                });
                editDialog.setEditTvLenth(20);
                editDialog.setEditTv();
                editDialog.showDialogEdit("社群名称", groupName.getText().toString(), "修改社群名称");
            }
        });

        groupPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Phone editor limited to 11 characters; confirming updates the label and the
                // "tel" key.
                EditDialog editDialog = new EditDialog(GroupQszJbzlActivity.this, utilsManage, new EditDialog.resultEditDialog() {
                    @Override
                    public void resultEdit(String string) {
                        groupPhone.setText(string);
                        infoHashMap.put("tel", string);
                    }
                });
                editDialog.setEditTv();
                editDialog.setEditTvLenth(11);
                editDialog.showDialogEdit("联系电话", groupPhone.getText().toString(), "修改联系电话");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data intent is ignored for every request code, so closing a picker
        // without a result changes nothing.
        if (null == data) return;
        if (requestCode == 188) {//相册
            // The first picked path is shown at once from the local file while the upload runs.
            // The map gets "image" only when the upload callback fires.
            pictureStrings = pictureSelect.onActivityResult(requestCode, data);
            if (pictureStrings.size() > 0) {
                imagePath = pictureStrings.get(0);
                Picasso.with(context).load(new File(imagePath)).into(groupIcon);
                uploadFile.uploadFile(null, imagePath, false);
            }
        } else if (requestCode == 69) {
            Bundle bundle = data.getExtras();
            // The editor returns the record id as "H5Id". Request 4 then fetches that record's
            // content into content and the save body.
            groupDetails.tvRightTv.setText("已编辑");
            String h5Id = bundle.getString("H5Id");

            HashMap<String, String> stringHashMap = new HashMap<>();
            stringHashMap.put("id", h5Id);
            getP().requestGet(4, urlManage.index_getwfb, stringHashMap);

        } else if (requestCode == 127) {

            Bundle bundle = data.getExtras();
            formatAddress = bundle.getString("formatAddress");
            city = bundle.getString("city");
            adCode = bundle.getString("adCode");
            district = bundle.getString("district");
            province = bundle.getString("province");
            latitude = bundle.getString("latitude");
            longitude = bundle.getString("longitude");
            sqId = bundle.getString("SqId");

            // The label changes only for a non-empty address, yet all seven location keys are put
            // into the map, even when they are null.
            if (!TextUtils.isEmpty(formatAddress))
                groupAddress.setText(formatAddress);

            infoHashMap.put("lat", latitude);
            infoHashMap.put("lng", longitude);
            infoHashMap.put("address", formatAddress);
            infoHashMap.put("city", city);
            infoHashMap.put("region_id", adCode);
            infoHashMap.put("quan_id", sqId);
        }
    }

    /**
     * Builds a bottom dialog with two lists, top-level categories and their children. Tapping a
     * top-level item with children shows them in the second list; tapping one with none selects it
     * and closes the dialog. Tapping a child selects it and closes the dialog. Each call makes new
     * adapters over the same field lists, so the click flags set last time still show as
     * highlights.
     */
    public void showdialogFl() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_create_shwz, null);
        Dialog dialog = utilsManage.dialog(this, view, Gravity.BOTTOM, false);
        RecyclerView flRecycleView = (RecyclerView) view.findViewById(R.id.myRecyclerView);
        RecyclerView flRecycleViews = (RecyclerView) view.findViewById(R.id.myRecyclerViews);

        //一级分类
        flRecycleViews.setVisibility(View.VISIBLE);
        MyRecycleAdapter flMyRecycleAdapter = new MyRecycleAdapter<CatesTreeEntity.DataBean>(context, catesTreeBean, R.layout.item_group_create_shwz, false) {
            @Override
            protected void setPositionClick(int position) {

                // Refills the shared child list in place. For example, a top-level item with 3
                // children makes the second list show those 3 rows.
                List<CatesTreeEntity.DataBean.ChildlistBeanX> childlist = catesTreeBean.get(position).getChildlist();
                catesTreeBeanChild.clear();
                catesTreeBeanChild.addAll(childlist);

                myRecycleAdapters.setList(catesTreeBeanChild);
                myRecycleAdapters.notifyDataSetChanged();

                // Clears every flag and sets only the tapped one. With 5 items and position 2,
                // only item 2 turns to the theme colour.
                for (int i = 0; i < catesTreeBean.size(); i++) {
                    CatesTreeEntity.DataBean entity = catesTreeBean.get(i);
                    entity.setClick(false);
                    if (position == i) {
                        entity.setClick(true);
                        // No children means the top-level category itself is the choice, so
                        // "category_id" takes its id.
                        if (catesTreeBeanChild.size() == 0) {
                            groupType.setText(entity.getName());
                            categoryId = entity.getId() + "";
                            infoHashMap.put("category_id", categoryId);
                            dialog.dismiss();
                        }
                    }
                }
                // Hands back the same list and redraws it so the new highlight shows.
                setList(catesTreeBean);
                notifyDataSetChanged();

            }

            @Override
            protected void initData(MyViewHolder holder, int position) {


                CatesTreeEntity.DataBean entity = catesTreeBean.get(position);

                holder.setText(R.id.create_shwz, entity.getName());

                // The clicked item is drawn in the theme colour and the others in gray.
                if (entity.isClick()) {
                    holder.setTextColor(R.id.create_shwz, getResources().getColor(R.color.appTheme));
                } else {
                    holder.setTextColor(R.id.create_shwz, getResources().getColor(R.color.tv_gray));
                }

            }
        };
        flRecycleView.setLayoutManager(utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
        flRecycleView.setAdapter(flMyRecycleAdapter);


        //二级分类
        myRecycleAdapters = new MyRecycleAdapter<CatesTreeEntity.DataBean.ChildlistBeanX>(context, catesTreeBeanChild, R.layout.item_group_create_shwz, false) {
            @Override
            protected void setPositionClick(int position) {

                // The same single-selection pass for children. The tapped child's name and id
                // become the chosen category.
                for (int i = 0; i < catesTreeBeanChild.size(); i++) {
                    CatesTreeEntity.DataBean.ChildlistBeanX entity = catesTreeBeanChild.get(i);
                    entity.setClick(false);
                    if (position == i) {
                        entity.setClick(true);
                        groupType.setText(entity.getName());
                        categoryId = entity.getId() + "";
                        infoHashMap.put("category_id", categoryId);
                    }

                }
                setList(catesTreeBeanChild);
                notifyDataSetChanged();
                // Any child tap ends the selection and closes the dialog.
                dialog.dismiss();
            }

            @Override
            protected void initData(MyViewHolder holder, int position) {

                CatesTreeEntity.DataBean.ChildlistBeanX entity = catesTreeBeanChild.get(position);

                holder.setText(R.id.create_shwz, entity.getName());


                if (entity.isClick()) {
                    holder.setTextColor(R.id.create_shwz, getResources().getColor(R.color.appTheme));
                } else {
                    holder.setTextColor(R.id.create_shwz, getResources().getColor(R.color.tv_gray));
                }
            }
        };
        flRecycleViews.setLayoutManager(utilsManage.linearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
        flRecycleViews.setAdapter(myRecycleAdapters);

        // The cancel button closes the dialog and leaves the current category as it is.
        view.findViewById(R.id.sjwz_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
