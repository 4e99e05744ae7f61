/*
 * Binds a list of FriendEntity contacts to item_maillist_item rows grouped under letter headers.
 * getView shows a header above a row only when getPositionForSection finds that row is the first
 * whose letters start with the same character, so the list is expected to arrive sorted by those
 * letters. Each row shows the display name or the name, a Picasso-loaded avatar, a gender icon,
 * the age and the constellation. updateListView swaps in a new list and refreshes.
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

public class MailListGroupAdapter extends BaseAdapter {

    /**
     * Replaced wholesale by updateListView; getCount and getItem tolerate null, but getView reads
     * it directly.
     */
    private List<FriendEntity> entityList;
    private Context mContext;
    private boolean isClickVis=false,isYaoqing=false;

    public MailListGroupAdapter(Context mContext, List<FriendEntity> entityList) {
        this.mContext = mContext;
        this.entityList = entityList;
    }

    public MailListGroupAdapter(Context mContext, List<FriendEntity> entityList, boolean isClickVis) {
        this.mContext = mContext;
        this.entityList = entityList;
        this.isClickVis = isClickVis;
    }

    private onItemClick onItemClick;

    public void setOnItemClick(MailListGroupAdapter.onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setYaoqing(boolean yaoqing) {
        isClickVis = yaoqing;
    }

    public void updateListView(List<FriendEntity> list) {
        this.entityList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (entityList != null) {
            return entityList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // Missing data or an out-of-range index returns null instead of throwing.
        if (entityList == null) {
            return null;
        } else if (i >= entityList.size()) {
            return null;
        } else {
            return entityList.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mHolder;
        View view1;
        FriendEntity entity = entityList.get(i);
        if (view == null) {
            mHolder = new ViewHolder();
            view1 = LayoutInflater.from(mContext).inflate(R.layout.item_maillist_item, viewGroup, false);
            mHolder.tvTitle = (TextView) view1.findViewById(R.id.friendname);
            mHolder.tvLetter = (TextView) view1.findViewById(R.id.catalog);
            mHolder.tvLetterLin = (View) view1.findViewById(R.id.cataloglin);
            mHolder.mImageView = (RoundedImageView) view1.findViewById(R.id.frienduri);
            mHolder.tvUserId = (TextView) view1.findViewById(R.id.friend_id);
            mHolder.frienditem = (LinearLayout) view1.findViewById(R.id.frienditem);
            mHolder.ivPhone = (ImageView) view1.findViewById(R.id.iv_phone);
            mHolder.friendLayout = view1.findViewById(R.id.friend_layout);
            mHolder.friendSex = view1.findViewById(R.id.friend_sex);
            mHolder.friendAge = view1.findViewById(R.id.friend_age);
            mHolder.friendXing = view1.findViewById(R.id.friend_xing);
            mHolder.friendclick = (ImageView) view1.findViewById(R.id.friendclick);
            mHolder.friendState = view1.findViewById(R.id.friend_state);
            view1.setTag(mHolder);

        } else {
            // A recycled row brings its holder and the previous contact's state, so the branches
            // below set visibility both ways.
            mHolder = (ViewHolder) view.getTag();
            view1 = view;
        }

        //当前字母
        int section = getPositionForSection(entity.getLetters().charAt(0));
        // Example: with letters A, A, B the lookup returns 0, 0, 2, so rows 0 and 2 get headers A
        // and B and row 1 gets none. getLetters must be non-empty for every entity, since
        // charAt(0) is read here and in the lookup.
        if (i == section) {

            mHolder.tvLetter.setVisibility(View.VISIBLE);
            mHolder.tvLetterLin.setVisibility(View.VISIBLE);
            // The header text is upper-cased, but the lookup compares raw characters, so it is
            // case-sensitive.
            String cat = entity.getLetters();
            if (!TextUtils.isEmpty(cat)) {
                cat = String.valueOf(cat.toUpperCase().charAt(0));
            }
            mHolder.tvLetter.setText(cat);
        } else {
            mHolder.tvLetter.setVisibility(View.GONE);
            mHolder.tvLetterLin.setVisibility(View.GONE);
        }
        if (entity.isExitsDisplayName()) {
            mHolder.tvTitle.setText(entity.getDisplayName());
        } else {
            mHolder.tvTitle.setText(entity.getName());
        }

        mHolder.tvUserId.setText(entity.getPhoneNumber());
        String uri = entity.getPortraitUri();
        // A row without a portrait also loads the placeholder through Picasso, so a recycled row
        // never keeps the previous avatar; a failed load falls back to the same image.
        if (!TextUtils.isEmpty(uri)) {
            Picasso.with(mContext)
                    .load(uri)
                    .error(R.drawable.icon_null_hdf)
                    .into(mHolder.mImageView);
        } else {
            Picasso.with(mContext)
                    .load(R.drawable.icon_null_hdf)
                    .into(mHolder.mImageView);
        }
        // These are fixed on every bind: the info layout is shown, and the id line, the state icon
        // and (below) the phone icon are hidden.
        mHolder.friendLayout.setVisibility(View.VISIBLE);
        mHolder.tvUserId.setVisibility(View.GONE);
        mHolder.friendState.setVisibility(View.GONE);
        mHolder.friendSex.setVisibility(View.VISIBLE);
        // "0" female, "1" male, anything else hides the icon
        if (entity.getGender().equals("0")) {
            mHolder.friendSex.setImageResource(R.drawable.icon_sex_nv);
        } else if (entity.getGender().equals("1")) {
            mHolder.friendSex.setImageResource(R.drawable.icon_sex_nan);
        } else {
            mHolder.friendSex.setVisibility(View.GONE);
        }
        String age = entity.getAge();
        // Age must be empty or numeric, since Float.valueOf throws on other text; "0" or a
        // negative value shows blank, while "25" is shown as it is.
        if (!TextUtils.isEmpty(age) && Float.valueOf(age) > 0.0F) {
            mHolder.friendAge.setText(age);
        } else {
            mHolder.friendAge.setText("");
        }
        String constellation = entity.getConstellation();
        if (TextUtils.isEmpty(constellation)) {
            mHolder.friendXing.setVisibility(View.GONE);
        } else {
            mHolder.friendXing.setVisibility(View.VISIBLE);
        }
        // The text is set even when the view is hidden, so an empty value also clears what a
        // recycled row showed.
        mHolder.friendXing.setText(constellation);
        mHolder.ivPhone.setVisibility(View.GONE);
        return view1;
    }

    /**
     * Scans the list in order and returns the first index whose letters begin with the given
     * character, compared as an int, or -1 if none matches; because getView calls it once per row,
     * binding a row gets slower as the list grows.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            FriendEntity entity = entityList.get(i);
            char cat = entity.getLetters().charAt(0);
            if (cat == section) {
                return i;
            }
        }
        return -1;
    }

    static final class ViewHolder {
        ImageView ivPhone, friendclick, friendState,friendSex;
        RoundedImageView mImageView, frienduri;
        TextView tvLetter, catalog, friendAge, friendXing;
        View tvLetterLin, cataloglin;
        TextView tvTitle, tvUserId, friendname, friendId;
        LinearLayout frienditem, friendLayout;
    }

    public interface onItemClick {
        void onItemClick(int i);
    }
}
