/*
 * Complaint form for either a group or a user: the intent's BundType picks one of two reason lists
 * and the type value sent to the server. One list shows the reasons with a single selected row,
 * and a three-column grid holds picked image paths with an empty trailing entry that acts as the
 * add button. Confirming uploads the images one after another through UploadFile, joins the
 * returned URLs with commas, and only then sends the complaint request. The server reply in
 * requestCurrencyView closes the screen.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.app.lxx.friendtoo.ui.entity.GroupDetailEntity;
import com.app.lxx.friendtoo.ui.entity.ResultInfoEntity;
import com.app.lxx.friendtoo.utils.PictureSelect;
import com.app.lxx.friendtoo.utils.recyclerview.DividerGridItemDecoration;
import com.app.lxx.friendtoo.widget.MyDialogMsg;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupQszTsActivity extends BaseActivity<CurrencyPresentToken> implements CurrencyView,
        BaseActivity.TopBarTvRight {

    private RecyclerView myRecyclerView;
    private MyRecycleAdapter myRecycleAdapter;
    /**
     * Reason texts; the one at clickCont is sent as the complaint content.
     */
    private ArrayList<String>arrayList;

    /**
     * Index of the selected reason, starting at 0 so the first reason is chosen by default.
     */
    private int clickCont =0;
    private String bundType ;
    /**
     * Only set for BundType "Group"; for a user complaint it keeps its default of 0 and is sent as
     * such.
     */
    private int groupId;

    private RecyclerView myRecyclerViewTs;
    private MyRecycleAdapter myRecycleAdapterTs;
    /**
     * Image paths for the grid. An empty string marks the add slot, which is kept at the end while
     * fewer than three images are held.
     */
    private ArrayList<String>arrayListImage;
    private PictureSelect pictureSelect;

    /**
     * Grid position last tapped, used by onActivityResult to decide between adding and replacing.
     */
    private  int clickImage = 0;

    private UploadFile uploadFile;
    /**
     * State of one upload chain: the index being uploaded and the comma-joined URLs so far. Both
     * are reset when the user confirms.
     */
    private int uploadPosition = 0;
    private StringBuilder stringBuilder;
    private String typeString;

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_group_qsz_ts;
    }

    @Override
    protected CurrencyPresentToken createP() {
        return new CurrencyPresentToken();
    }

    @Override
    protected String settitle() {
        return "投诉";
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected void initlayoutview() {
        setTopBarTvRight(this,"确定",getResources().getColor(R.color.tv_787878));

        myRecyclerView = findViewById(R.id.myRecyclerView);
        arrayList = new ArrayList<>();

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra(UtilsManage.intentName);
        bundType = bundle.getString("BundType");
        // Chooses reasons and type: "qun" with the group id from the serialized detail, or
        // "friend" with no id.
        if (bundType.equals("Group")){
            typeString = "qun";
            arrayList.add("社群存在黄赌毒等违法行为");
            arrayList.add("社群存在欺诈骗钱行为");
            arrayList.add("社群存在散布谣言、邪教传播等行为");
            arrayList.add("其他原因");

            GroupDetailEntity groupDetailEntity = (GroupDetailEntity) bundle.getSerializable("GroupDetailEntity");
            groupId = groupDetailEntity.getData().getId();
        }else if (bundType.equals("User")){
            typeString = "friend";
            arrayList.add("用户存在黄赌毒等违法行为");
            arrayList.add("用户存在欺诈骗钱行为");
            arrayList.add("用户存在散布谣言、邪教传播等行为");
            arrayList.add("其他原因");
        }
        myRecycleAdapter = new MyRecycleAdapter<String>(context, arrayList, R.layout.item_group_qsz_ts_title,false) {
            @Override
            protected void setPositionClick(int position) {
                // Stores the tapped row and redraws all rows so only that row shows the check
                // mark.
                clickCont = position;
                notifyDataSetChanged();
            }

            @Override
            protected void initData(MyViewHolder myViewHolder, int position) {
                myViewHolder.setText(R.id.qsz_ts_title,arrayList.get(position));
                if (position == clickCont){
                    myViewHolder.setVisibile(R.id.qsz_ts_click,true);
                }else {
                    myViewHolder.setVisibile(R.id.qsz_ts_click,false);
                }

            }
        };
        LinearLayoutManager manager = utilsManage.linearLayoutManager(context, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(manager);
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 0, 1, getResources().getColor(R.color.DCDCDC)));
        myRecyclerView.setHasFixedSize(true);
        myRecyclerView.setHapticFeedbackEnabled(true);
        myRecyclerView.setAdapter(myRecycleAdapter);

        //图片
        pictureSelect = new PictureSelect(this);
        myRecyclerViewTs = findViewById(R.id.myRecyclerViewTs);
        arrayListImage = new ArrayList<>();
        arrayListImage.add("");

        myRecycleAdapterTs = new MyRecycleAdapter<String>(context, arrayListImage, R.layout.item_group_qsz_ts_iv,false) {
            @Override
            protected void setPositionClick(int position) {
                // Remembers which slot was tapped, then opens the picker; the result arrives in
                // onActivityResult.
                clickImage = position;
                pictureSelect.showSelector(1,true);
            }

            @Override
            protected void initData(MyViewHolder myViewHolder, final int position) {
                final String path = arrayListImage.get(position);
                // A filled slot shows the local image; the empty slot shows the add background
                // with a transparent image over it.
                if (!TextUtils.isEmpty(path)){
                    myViewHolder.setImagePicassoLocal(R.id.ts_iv,context,path);
                }else {
                    //添加背景图片
                    myViewHolder.setViewBackground(R.id.ts_iv,R.drawable.icon_image_add);
                    myViewHolder.setImageResource(R.id.ts_iv,R.drawable.image_tra);
                }
                myViewHolder.setOnLongClickListener(R.id.ts_iv, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Long press only offers deletion on a filled slot, and returning true
                        // consumes the press either way.
                        if (!TextUtils.isEmpty(path)){
                            final MyDialogMsg myDialogMsg = new MyDialogMsg(context);
                            myDialogMsg.setMessage("是否删除该图片");
                            myDialogMsg.setYesOnclickListener(null, new MyDialogMsg.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    // Rebuilds the list from the non-empty paths minus the pressed
                                    // one, then appends a fresh add slot, so [a, b, c] with
                                    // position 1 becomes [a, c, ""]. The position indexes the
                                    // non-empty copy, which matches the grid because the add slot
                                    // is always last.
                                    copyList = new ArrayList<>();
                                    for (String path:arrayListImage){
                                        if (!TextUtils.isEmpty(path)){
                                            copyList.add(path);
                                        }
                                    }
                                    copyList.remove(position);
                                    arrayListImage.clear();
                                    for (String path:copyList){
                                        arrayListImage.add(path);
                                    }
                                    arrayListImage.add("");
                                    myRecycleAdapterTs.setList(arrayListImage);
                                    myRecycleAdapterTs.notifyDataSetChanged();
                                    myDialogMsg.dismiss();
                                }
                            });

                            myDialogMsg.show();
                        }
                        return true;
                    }
                });
            }
        };
        myRecyclerViewTs.setLayoutManager(utilsManage.gridLayoutManager(context, 3, false));
        myRecyclerViewTs.addItemDecoration(new DividerGridItemDecoration(context, 2, 20, getResources().getColor(R.color.transparent)));
        myRecyclerViewTs.setHasFixedSize(true);
        myRecyclerViewTs.setHapticFeedbackEnabled(true);
        myRecyclerViewTs.setAdapter(myRecycleAdapterTs);
        uploadFile = new UploadFile(context, new UploadFile.ImageUrlFile() {
            String upload ;
            @Override
            public void resultImageUrlFile(String url) {
                // Called after each successful upload with its URL; it moves to the next path and
                // either chains the next upload or finishes.
                uploadPosition ++;
                if (arrayListImage.size()>uploadPosition){
                    upload = arrayListImage.get(uploadPosition);
                }
                // Continues while the next entry is a real path and stops on the add slot or at
                // the end of the list. For [a, b, ""], after a the index is 1, so "urlA," is
                // appended and b uploads; after b the index is 2 and the entry is empty, so "urlB"
                // is appended and "urlA,urlB" is sent. For [a, b, c], after c the index equals the
                // size, which the second check catches because upload still holds c.
                if(!TextUtils.isEmpty(upload)&&uploadPosition!=arrayListImage.size()){
                    stringBuilder.append(url+",");
                    uploadFile.uploadFile(null,upload,false);
                }else {
                    stringBuilder.append(url);
                    submitComplaintGroup();
                }

            }

            @Override
            public void resultImageUrlFile(ImageView imageView, String url) {

            }

            @Override
            public void onErrer() {
                // A failed upload ends the chain and hides the loading dialog, and nothing is
                // submitted.
                LoadDialog.dismiss(context);
                showToast("图片提交失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            List<String> list = pictureSelect.onActivityResult(requestCode, data);
            // Tapping the add slot replaces it with the picked paths and restores the slot if
            // there is still room. So [a, ""] plus b gives [a, b, ""], and [a, b, ""] plus c gives
            // [a, b, c]. Tapping a filled slot swaps in the first picked path.
            if (TextUtils.isEmpty(arrayListImage.get(clickImage))){
                arrayListImage.remove(arrayListImage.size()-1);
                arrayListImage.addAll(list);
                if (arrayListImage.size()<3){
                    arrayListImage.add("");
                }
                myRecycleAdapterTs.notifyDataSetChanged();
            }else {
                arrayListImage.set(clickImage,list.get(0));
                myRecycleAdapterTs.notifyDataSetChanged();
            }

        }
    }

    /**
     * Scratch list for deletion, replaced each time a delete is confirmed.
     */
    private ArrayList<String>copyList=new ArrayList<>();

    @Override
    public void resultTvRight() {
        // More than one entry means at least one real image, since a lone entry can only be the
        // add slot.
        if (arrayListImage.size()>1){
            MyDialogMsg dialogMsg = new MyDialogMsg(context);
            dialogMsg.setTitle("投诉");
            if (bundType.equals("Group")){
                dialogMsg.setMessage("提交投诉后\n平台会尽快审核该社群是否存在违规");
            }else if (bundType.equals("User")){
                dialogMsg.setMessage("提交投诉后\n平台会尽快审核该用户是否存在违规");
            }
            dialogMsg.setYesOnclickListener(null, new MyDialogMsg.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    LoadDialog.show(context);
                    // Resets the chain state and uploads the first image; the rest follow from
                    // resultImageUrlFile.
                    stringBuilder = new StringBuilder();
                    uploadPosition = 0;
                    uploadFile.uploadFile(null,arrayListImage.get(uploadPosition),false);
                }
            });

            dialogMsg.show();
        }else {
            showToast("未上传图片");
        }
    }

    @Override
    public void requestCurrencyView(int type, String msg) {
        // Reply to the complaint request: shows the server message and closes the form.
        ResultInfoEntity resultInfoEntity = new Gson().fromJson(msg,ResultInfoEntity.class);
        LoadDialog.dismiss(context);
        showToast(resultInfoEntity.getMsg());
        finish();
    }

    @Override
    public void requestCurrencyViewFailed(int type) {
        // On failure the loading dialog is hidden and the form stays open for another try.
        LoadDialog.dismiss(context);
    }

    private void submitComplaintGroup(){
        // Sends the group id (0 for a user complaint), the type, the joined image URLs and the
        // chosen reason text under the key "comtent" as a GET request with type 1.
        HashMap<String ,String>map = new HashMap<>();
        map.put("qun_id",""+groupId);
        map.put("type",typeString);
        map.put("images",stringBuilder.toString());
        map.put("comtent",arrayList.get(clickCont));

        ((CurrencyPresentToken)getP()).requestGet(1,urlManage.group_user_complaint,map);
    }

}
