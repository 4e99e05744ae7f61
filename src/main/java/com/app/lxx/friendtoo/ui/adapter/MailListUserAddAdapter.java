/*
 * Binds FriendEntity contacts into item_maillist_item rows and groups them under letter headers
 * located by getPositionForSection. Rows are reused through a ViewHolder tag. Every row shows the
 * profile layout and hides the phone number. When isClickVis is on, the selection mark depends on
 * both isClick() and in_group. Data is replaced with updateListView, and setYaoqing sets
 * isClickVis.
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

public class MailListUserAddAdapter extends BaseAdapter{
	private List<FriendEntity> entityList;
	/**
	 * Stored by setOnItemClick; getView in this adapter sets no click listener of its own.
	 */
	private onItemClick onItemClick;
	private Context mContext;
	/**
	 * When true, getView draws the friendclick mark from isClick() and in_group. When false, it
	 * leaves that view as it was.
	 */
	private boolean isClickVis=false;
	private boolean isYaoqing=false;

	public MailListUserAddAdapter(Context context, List<FriendEntity> list){
		this.mContext=context;
		this.entityList=list;
	}

    public MailListUserAddAdapter(Context context, List<FriendEntity> list, boolean isClickVis){
        this.mContext=context;
        this.entityList=list;
        this.isClickVis=isClickVis;
    }
	
	public void setOnItemClick(onItemClick onItemClick){
	    this.onItemClick=onItemClick;
    }
	
	/**
	 * Writes isClickVis, the same flag the three-argument constructor sets.
	 */
	public void setYaoqing(boolean isClickVis) {
	    this.isClickVis=isClickVis;
    }
	
	/**
	 * Replaces the list reference and calls notifyDataSetChanged so the visible rows are bound
	 * again.
	 */
	public void updateListView(List<FriendEntity> list) {
		this.entityList = list;
		notifyDataSetChanged();
	}
	

	@Override
	public int getCount() {
		if(entityList != null){
			return entityList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(entityList == null){
			return null;
		}else if(position >= entityList.size()){
			return null;
		}
		return entityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it is not tied to a particular entity across list
		// updates.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The list is indexed directly, so position must lie within the current list.
		final  FriendEntity friendEntity=entityList.get(position);
        // Reused rows keep their ViewHolder in the tag, so lookups happen only when a row is first
        // inflated. Each view must be reset on every bind, or it keeps the last entity's state.
        if(convertView==null){
			holder=new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_maillist_item, parent,false);
			holder.tvTitle =  convertView.findViewById(R.id.friendname);
			holder.tvLetter = convertView.findViewById(R.id.catalog);
			holder.tvLetterLin=convertView.findViewById(R.id.cataloglin);
			holder.mImageView =  convertView.findViewById(R.id.frienduri);
            holder.tvUserId = convertView.findViewById(R.id.friend_id);
            holder.frienditem=convertView.findViewById(R.id.frienditem);
            holder.ivPhone=convertView.findViewById(R.id.iv_phone);
            holder.friendLayout=convertView.findViewById(R.id.friend_layout);
            holder.friendSex=convertView.findViewById(R.id.friend_sex);
            holder.friendAge=convertView.findViewById(R.id.friend_age);
            holder.friendXing=convertView.findViewById(R.id.friend_xing);
            holder.friendclick=convertView.findViewById(R.id.friendclick);
            holder.friendState= convertView.findViewById(R.id.friend_state);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A header shows only on the first row whose letters start with this char. For example,
		// letters A, A, B give headers at 0 and 2. This needs a list sorted by letter and
		// non-empty letters on each entity.
		int section = getPositionForSection(friendEntity.getLetters().charAt(0));
		if(position == section){
		    holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetterLin.setVisibility(View.VISIBLE);
            String name = friendEntity.getLetters();
            if (!TextUtils.isEmpty(name)){
                char schar = name.toUpperCase().charAt(0);    //处理内容大小写区分就去掉toUpperCase()
                name = String.valueOf(schar);
            }
			holder.tvLetter.setText(name);
		}else{
            holder.tvLetter.setVisibility(View.GONE);
            holder.tvLetterLin.setVisibility(View.GONE);
		}

        if(friendEntity.isExitsDisplayName()){
             holder.tvTitle.setText(friendEntity.getDisplayName());
        }else {
            holder.tvTitle.setText(friendEntity.getName());
        }
        holder.tvUserId.setText(friendEntity.getPhoneNumber());
        // An empty URI loads the placeholder. A failed URI load falls back to the same drawable
        // through error().
        if(!TextUtils.isEmpty(friendEntity.getPortraitUri())){
            Picasso.with(mContext).load(friendEntity.getPortraitUri())
                    .error(R.drawable.icon_null_hdf).into(holder.mImageView);
        }else {
            Picasso.with(mContext).load(R.drawable.icon_null_hdf).into(holder.mImageView);
        }

        // An in_group 1 entity always shows icon_choose_n, whether or not it is clicked. Otherwise
        // a clicked entity shows icon_choose_s and an unclicked one hides the mark. For example,
        // in_group 0 and clicked gives icon_choose_s, and in_group 1 and unclicked still gives
        // icon_choose_n.
        if(isClickVis){
            if (friendEntity.isClick()) {
                if(friendEntity.getIn_group()==1){
                    holder.friendclick.setImageResource(R.drawable.icon_choose_n);
                }else {
                    holder.friendclick.setImageResource(R.drawable.icon_choose_s);
                }
                holder.friendclick.setVisibility(View.VISIBLE);
            } else {
                if(friendEntity.getIn_group()==1){
                    holder.friendclick.setImageResource(R.drawable.icon_choose_n);
                    holder.friendclick.setVisibility(View.VISIBLE);
                }else {
                    holder.friendclick.setVisibility(View.GONE);
                }

            }

        }


        // Reset on every bind so a recycled row starts with the profile layout shown and the
        // number and state icon hidden, before the register branch runs.
        holder.friendLayout.setVisibility(View.VISIBLE);
        holder.tvUserId.setVisibility(View.GONE);
        holder.friendState.setVisibility(View.GONE);
        if(friendEntity.getIs_register()==0){
            holder.friendState.setVisibility(View.GONE);
            holder.ivPhone.setVisibility(View.VISIBLE);
        }else {
            holder.tvUserId.setVisibility(View.GONE);
            // For a contact whose is_register is not 0, is_friend 0 picks icon_people_jia and any
            // other value picks icon_xx. Only the image is chosen here; its visibility is left as
            // set before this branch.
            if(friendEntity.getIs_friend()==0){
                holder.friendState.setImageResource(R.drawable.icon_people_jia);
            }else {
                holder.friendState.setImageResource(R.drawable.icon_xx);
            }
        }
        // Runs after the register branch, so the phone icon ends hidden on every row.
        holder.ivPhone.setVisibility(View.GONE);
        holder.friendSex.setVisibility(View.VISIBLE);
        // Gender is compared as a string: "0" and "1" choose the sex icons, and anything else
        // hides the sex icon.
        if(friendEntity.getGender().equals("0")){
            holder.friendSex.setImageResource(R.drawable.icon_sex_nv);
        }else if(friendEntity.getGender().equals("1")){
            holder.friendSex.setImageResource(R.drawable.icon_sex_nan);
        }else {
            holder.friendSex.setVisibility(View.GONE);
        }

        String age=friendEntity.getAge();
        // Non-numeric age throws NumberFormatException. A non-positive age clears the text.
        if(!TextUtils.isEmpty(age)&&Float.valueOf(age)>0){
            holder.friendAge.setText(age);
        }else {
            // The text is cleared rather than the view hidden, so a recycled row never shows the
            // previous entity's age.
            holder.friendAge.setText("");
        }
        String constellation=friendEntity.getConstellation();
        // An empty constellation removes the view with GONE. The age view, by contrast, stays in
        // place with empty text.
        if(TextUtils.isEmpty(constellation)){
            holder.friendXing.setVisibility(View.GONE);
        }else {
            holder.friendXing.setVisibility(View.VISIBLE);
        }
        holder.friendXing.setText(constellation);
        if(isYaoqing){
            if(friendEntity.getIn_group()==1){
                holder.friendclick.setVisibility(View.VISIBLE);
            }
            holder.friendLayout.setVisibility(View.VISIBLE);
        }


		return convertView;
	}

    static final class ViewHolder{
		TextView tvLetter;
		TextView tvTitle;
		RoundedImageView mImageView;
		TextView tvUserId;
		LinearLayout frienditem;
		ImageView ivPhone;
        LinearLayout friendLayout;
        ImageView friendSex;
        TextView friendAge;
        TextView friendXing;
        ImageView friendclick;
		ImageView friendState;
        View tvLetterLin;
	}
	
	/**
	 * Scans the list from the top for the first entity whose letters start with the given char, or
	 * returns -1. The scan runs once for each bound row.
	 */
	public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
          char starts = entityList.get(i).getLetters().charAt(0);
          if (starts==section) {
            return i;
          }
        }
        return -1;
    }

    /**
     * Callback that receives a row position; it is stored by setOnItemClick.
     */
    public interface onItemClick{
	    public void onItemClick(int position);
    }

}
