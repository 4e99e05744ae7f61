/*
 * Binds a list of FriendEntity contacts into item_maillist_item rows for a ListView and groups
 * them under letter headers. getView reuses rows through a ViewHolder kept in the view tag. It
 * asks getPositionForSection where the row's letter first appears, then sets name, phone, avatar
 * and profile badges from the entity's register, friend, gender and age fields. The isClickVis and
 * isBlack flags, set through a constructor or setter, change which row views are shown. Callers
 * swap data with updateListView and must register an onItemClick before an avatar is tapped.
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

public class MailListUserAdapter extends BaseAdapter{
	/**
	 * Held by reference, not copied. A null list gives zero rows from getCount and null from
	 * getItem.
	 */
	private List<FriendEntity> entityList;
	private onItemClick onItemClick;
	private Context mContext;
	/**
	 * When true, the friendclick mark is shown for entities whose isClick() is true and hidden
	 * otherwise. When false, getView leaves that view as it was.
	 */
	private boolean isClickVis=false;
	private boolean isYaoqing=false;

    /**
     * When true, the last step of getView hides the phone number and shows the profile layout on
     * every row, whatever the register state.
     */
    private boolean isBlack=false;
	public MailListUserAdapter(Context context, List<FriendEntity> list){
		this.mContext=context;
		this.entityList=list;
	}

    public MailListUserAdapter(Context context, List<FriendEntity> list,boolean isClickVis){
        this.mContext=context;
        this.entityList=list;
        this.isClickVis=isClickVis;
    }
	
	public void setOnItemClick(onItemClick onItemClick){
	    this.onItemClick=onItemClick;
    }
	
	/**
	 * Writes isClickVis, so it controls the same selection mark as the three-argument constructor.
	 */
	public void setYaoqing(boolean isClickVis) {
	    this.isClickVis=isClickVis;
    }
	
	/**
	 * Replaces the list reference and calls notifyDataSetChanged, so the ListView asks again for
	 * getCount and for getView of the visible rows.
	 */
	public void updateListView(List<FriendEntity> list) {
		this.entityList = list;
		notifyDataSetChanged();
	}

	public void setBlack(boolean black) {
        this.isBlack = black;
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
		// The id is the position itself, so after updateListView the same id can refer to a
		// different entity.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The list is indexed directly, so position must lie within the current list.
		final  FriendEntity friendEntity=entityList.get(position);
        // A recycled row carries its ViewHolder as its tag, so findViewById runs only once per
        // inflated row. Every view must be set on each call, or a recycled row keeps the previous
        // entity's state.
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

		// A row shows its letter header only if it is the first row whose letters start with the
		// same char. For example, letters A, A, B give headers at positions 0 and 2. This groups
		// rows correctly only when the list is sorted by letter, and each entity needs non-empty
		// letters for charAt(0).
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
        // The phone number is always written, but it stays visible only for is_register 0 rows and
        // is hidden again when isBlack is set.
        holder.tvUserId.setText(friendEntity.getPhoneNumber());
        // An empty portrait URI loads the placeholder drawable directly. A URI that fails to load
        // falls back to the same drawable through error().
        if(!TextUtils.isEmpty(friendEntity.getPortraitUri())){
            Picasso.with(mContext).load(friendEntity.getPortraitUri())
                    .error(R.drawable.icon_null_hdf).into(holder.mImageView);
        }else {
            Picasso.with(mContext).load(R.drawable.icon_null_hdf).into(holder.mImageView);
        }
        // A new listener is set on each bind so it captures this call's position.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onItemClick(position);
            }
        });

        if(isClickVis){
            if (friendEntity.isClick()) {
                holder.friendclick.setVisibility(View.VISIBLE);
            } else {
                holder.friendclick.setVisibility(View.GONE);
            }

        }

        // When is_register is 0, the row shows only the phone number and phone icon. Any other
        // value shows the profile layout and state icon instead and hides the number.
        if(friendEntity.getIs_register()==0){
            holder.friendLayout.setVisibility(View.GONE);
            holder.tvUserId.setVisibility(View.VISIBLE);
            holder.friendState.setVisibility(View.GONE);
            holder.ivPhone.setVisibility(View.VISIBLE);
        }else {
            holder.friendLayout.setVisibility(View.VISIBLE);
            holder.tvUserId.setVisibility(View.GONE);
            // When phone_switch is 0 the phone icon is shown. Other values make it INVISIBLE,
            // which keeps its space so the row does not shift.
            if(friendEntity.getPhone_switch()==0){
                holder.ivPhone.setVisibility(View.VISIBLE);
            }else {
                holder.ivPhone.setVisibility(View.INVISIBLE);
            }
            holder.friendState.setVisibility(View.VISIBLE);
            // is_friend 0 and 1 each select a state icon. Any other value hides the icon but keeps
            // its space.
            if(friendEntity.getIs_friend()==0){
                holder.friendState.setImageResource(R.drawable.icon_people_jia);
            }else if(friendEntity.getIs_friend()==1){
                holder.friendState.setImageResource(R.drawable.icon_xx);
            }else {
                holder.friendState.setVisibility(View.INVISIBLE);
            }
            holder.friendSex.setVisibility(View.VISIBLE);
            // Gender is compared as a string: "0" and "1" select the two sex icons, and any other
            // value hides the sex icon.
            if(friendEntity.getGender().equals("0")){
                holder.friendSex.setImageResource(R.drawable.icon_sex_nv);
            }else if(friendEntity.getGender().equals("1")){
                holder.friendSex.setImageResource(R.drawable.icon_sex_nan);
            }else {
                holder.friendSex.setVisibility(View.GONE);
            }

            holder.friendAge.setVisibility(View.VISIBLE);
            String age=friendEntity.getAge();
            String constellation=friendEntity.getConstellation();
            holder.friendXing.setText(constellation);
            holder.friendXing.setVisibility(View.INVISIBLE);
            // age_switch 1 hides age and constellation together. Otherwise each is shown only when
            // it has content.
            if(friendEntity.getAge_switch()==1){
                holder.friendAge.setVisibility(View.GONE);
                holder.friendXing.setVisibility(View.INVISIBLE);
            }else {
                holder.friendAge.setVisibility(View.VISIBLE);
                holder.friendXing.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(constellation)){
                    holder.friendXing.setVisibility(View.INVISIBLE);
                }else {
                    holder.friendXing.setVisibility(View.VISIBLE);
                }
                // Age is parsed as a float and shown only when it is above zero. For example, "24"
                // is shown, while "0" or an empty string hides the age view.
                if(!TextUtils.isEmpty(age)&&Float.valueOf(age)>0){
                    holder.friendAge.setText(age);
                }else {
                    holder.friendAge.setVisibility(View.GONE);
                }
            }
            if(isYaoqing){
                if(friendEntity.getIn_group()==1){
                    holder.friendclick.setVisibility(View.VISIBLE);
                }
                holder.friendLayout.setVisibility(View.VISIBLE);
            }

        }

        // Applied last so it overrides the visibility set in the register branch above.
        if(isBlack){
            holder.tvUserId.setVisibility(View.GONE);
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
	 * Scans the list from the top and returns the first index whose letters start with the given
	 * char, or -1 if there is none. Called once per bound row, so each bind costs up to a full
	 * pass over the list.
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
     * Callback that receives the adapter position of a tapped avatar.
     */
    public interface onItemClick{
	    public void onItemClick(int position);
    }

}
