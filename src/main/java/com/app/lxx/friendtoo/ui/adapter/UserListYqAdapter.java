/*
 * ListView adapter that shows FriendEntity rows grouped by the first character of each entity's
 * letters field. getView recycles rows through a ViewHolder kept in the row's tag and shows a
 * section header only on the first row of each group, found by getPositionForSection. It then sets
 * the name, phone, portrait, selection mark and profile fields from the entity. Because rows are
 * recycled, each visibility that can vary is set again on every bind.
 */
package com.app.lxx.friendtoo.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.ui.entity.FriendEntity;
import com.app.lxx.friendtoo.utils.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UserListYqAdapter extends BaseAdapter {
    private Context mContext;
    private List<FriendEntity> entityList;
    /**
     * When true, the selection mark also follows each entity's isClick flag; when false, only rows
     * with is_qunmember "1" show it.
     */
    private boolean isClickVis=false;



    /**
     * Swaps the list reference and redraws every row; the list is not copied.
     */
    public void updateListView(List<FriendEntity> persons) {
        this.entityList = persons;
        notifyDataSetChanged();
    }

    public UserListYqAdapter(Context mContext,List<FriendEntity> entityList) {
        this.mContext=mContext;
        this.entityList=entityList;
    }

    public UserListYqAdapter(Context mContext, List<FriendEntity> entityList, boolean isClickVis) {
        this.mContext=mContext;
        this.entityList=entityList;
        this.isClickVis=isClickVis;
    }

    @Override
    public int getCount() {
        return entityList!=null ?entityList.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or for a position at or past the end instead of throwing.
        return entityList==null?null:entityList.size()<=position?null:entityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder=null;
        // Unlike getCount, this reads the list without a null or bounds check, so the list must be
        // set and hold this position.
        FriendEntity data = entityList.get(position);
        // A new row is inflated and its views are looked up only once; recycled rows reuse the
        // holder stored in their tag.
        if (convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_maillist_item,parent,false);
            mViewHolder=new ViewHolder();
            mViewHolder.tvTitle=convertView.findViewById(R.id.friendname);
            mViewHolder.tvLetter=convertView.findViewById(R.id.catalog);
            mViewHolder.tvLetterLin=convertView.findViewById(R.id.cataloglin);
            mViewHolder.mImageView=convertView.findViewById(R.id.frienduri);
            mViewHolder.tvUserId=convertView.findViewById(R.id.friend_id);
            mViewHolder.frienditem=convertView.findViewById(R.id.frienditem);
            mViewHolder.ivPhone=convertView.findViewById(R.id.iv_phone);
            mViewHolder.friendLayout=convertView.findViewById(R.id.friend_layout);
            mViewHolder.friendSex=convertView.findViewById(R.id.friend_sex);
            mViewHolder.friendAge=convertView.findViewById(R.id.friend_age);
            mViewHolder.friendXing=convertView.findViewById(R.id.friend_xing);
            mViewHolder.friendclick=convertView.findViewById(R.id.friendclick);
            mViewHolder.friendState=convertView.findViewById(R.id.friend_state);




            convertView.setTag(mViewHolder);
        }else {
            mViewHolder=(ViewHolder)convertView.getTag();
        }
        // The header shows only on the first row whose letters start with this character: for
        // letters "A", "A", "B", rows 0 and 2 show headers. Every entity needs non-empty letters,
        // since charAt(0) is read.
        if (position == getPositionForSection(data.getLetters().charAt(0))) {
            mViewHolder.tvLetter.setVisibility(View.VISIBLE);
            mViewHolder.tvLetterLin.setVisibility(View.VISIBLE);
            String letters = data.getLetters();
            if (!TextUtils.isEmpty(letters))
                letters = String.valueOf(letters.toUpperCase().charAt(0));
            mViewHolder.tvLetter.setText(letters);
        } else {
            mViewHolder.tvLetter.setVisibility(View.GONE);
            mViewHolder.tvLetterLin.setVisibility(View.GONE);
        }
        if (data.isExitsDisplayName()){
            mViewHolder.tvTitle.setText(data.getDisplayName());
        }else {
            mViewHolder.tvTitle.setText(data.getName());
        }


        mViewHolder.tvUserId.setText(data.getPhoneNumber());
        String portraitUri = data.getPortraitUri();

        if (!TextUtils.isEmpty(portraitUri)){
            Picasso.with(mContext)
                    .load(portraitUri)
                    .into(mViewHolder.mImageView);

        }else {
            Picasso.with(mContext)
                    .load(R.drawable.icon_kong_sq)
                    .into(mViewHolder.mImageView);
        }

        // equals is called on the value returned, so is_qunmember must not be null; rows with "1"
        // always end up showing the icon_choose_n mark.
        if (data.getIs_qunmember().equals("1")) {
            mViewHolder.friendclick.setImageResource(R.drawable.icon_choose_n);
            mViewHolder.friendclick.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.friendclick.setVisibility(View.GONE);
        }



        // A clicked row shows icon_choose_s unless it has is_qunmember "1"; an unclicked row hides
        // the mark unless it has is_qunmember "1".
        if (isClickVis){
            if (data.isClick()){
                if (data.getIs_qunmember().equals("1")) {
                    mViewHolder.friendclick.setImageResource(R.drawable.icon_choose_n);
                }else {
                    mViewHolder.friendclick.setImageResource(R.drawable.icon_choose_s);
                }
                mViewHolder.friendclick.setVisibility(View.VISIBLE);
            }else {
                mViewHolder.friendclick.setVisibility(View.GONE);
                if (data.getIs_qunmember().equals("1")) {
                    mViewHolder.friendclick.setImageResource(R.drawable.icon_choose_n);
                    mViewHolder.friendclick.setVisibility(View.VISIBLE);
                }
            }
        }

        //        判断好友没有注册
        mViewHolder.ivPhone.setVisibility(View.GONE);
        // Unregistered entries show the phone number and hide the profile block; registered
        // entries do the reverse.
        if (data.getIs_register() ==0){
            mViewHolder.friendLayout.setVisibility(View.GONE);
            mViewHolder.tvUserId.setVisibility(View.VISIBLE);
            mViewHolder.friendState.setVisibility(View.GONE);


        }else {
            mViewHolder.friendLayout.setVisibility(View.VISIBLE);
            mViewHolder.tvUserId.setVisibility(View.GONE);

            if (data.getIs_friend()==0){
                mViewHolder.friendState.setImageResource(R.drawable.icon_people_jia);
            }else {
                mViewHolder.friendState.setImageResource(R.drawable.icon_xx);
            }


            mViewHolder.friendSex.setVisibility(View.VISIBLE);
            if (data.getGender().equals("0")){
                mViewHolder.friendSex.setImageResource(R.drawable.icon_sex_nv);
            }else if (data.getGender().equals("1")){
                mViewHolder.friendSex.setImageResource(R.drawable.icon_sex_nan);
            }else {
                mViewHolder.friendSex.setVisibility(View.GONE);

            }
            String age = data.getAge();
            // Cleared first so a recycled row never keeps the previous entity's age.
            mViewHolder.friendAge.setText("");
            if (!TextUtils.isEmpty(age)){
                // Float.valueOf throws NumberFormatException for a non-numeric age; "0" or a
                // negative value leaves the field empty.
                if (Float.valueOf(age)>0){
                    mViewHolder.friendAge.setText(age);
                }
            }

            String constellation = data.getConstellation();
            if (TextUtils.isEmpty(constellation)){
                mViewHolder.friendXing.setVisibility(View.GONE);
            }else {
                mViewHolder.friendXing.setVisibility(View.VISIBLE);
            }
            mViewHolder.friendXing.setText(constellation);

        }
        mViewHolder.friendState.setVisibility(View.GONE);











        return convertView;
    }

    /**
     * Views of one inflated row, found once in getView and kept in the row's tag.
     */
    static final class ViewHolder{
        TextView tvTitle;
        TextView tvLetter;
        View tvLetterLin;
        RoundedImageView mImageView;
        TextView tvUserId;

        LinearLayout frienditem;

        TextView friendname;
        TextView friendId;
        TextView catalog;
        ImageView ivPhone;
        RoundedImageView frienduri;

        LinearLayout friendLayout;
        ImageView friendSex;
        TextView friendAge;
        TextView friendXing;
        ImageView friendclick;
        ImageView friendState;


        View cataloglin;

    }
    /**
     * Scans from the start and returns the index of the first entity whose letters begin with the
     * given character, or -1 when none does; getView calls it for every row, so each bind costs
     * time in proportion to the list size.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            char firstChar = entityList.get(i).getLetters().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }
}
