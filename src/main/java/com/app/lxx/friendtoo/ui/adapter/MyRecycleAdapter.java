/*
 * Generic RecyclerView adapter over a list supplied by the caller. It binds each row through the
 * subclass's initData and passes row taps to setPositionClick. When isNeedMore is set and the list
 * is not empty, one footer row follows the data; getItemCount, getItemViewType and
 * onCreateViewHolder agree on that layout, and onBindViewHolder leaves the footer unbound. The
 * add, remove and clear methods edit the shared list in place and report the exact change in row
 * count, footer included, so RecyclerView can animate it. MyViewHolder caches child views it has
 * looked up and offers chainable setters for text, images, visibility, tags and listeners.
 */
package com.app.lxx.friendtoo.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * Subclasses pass the row layout id to the constructor and implement initData and
 * setPositionClick; T is the row model type, which this class only stores and moves within the
 * list.
 */
public abstract  class MyRecycleAdapter<T> extends RecyclerView.Adapter {
    private static final int TYPE_ITEM=10;
    private static final int TYPE_FOOTER=11;

    /**
     * Kept by reference, not copied, so a caller that changes the list it passed in must notify
     * the adapter itself.
     */
    private List<T>list;
    private int itemLayout;
    /**
     * Turns the trailing footer row on; setIsNeedMore sends no notice, so the row count changes by
     * one without an update unless the caller refreshes.
     */
    private boolean isNeedMore;

    public boolean isNeedMore() {
        return isNeedMore;
    }
    public void setIsNeedMore(boolean isNeedMore) {
        this.isNeedMore = isNeedMore;
    }

    //声明定义的接口
    private OnItemClickListener onItemClickListener;
    /**
     * Used to inflate data rows; the footer inflates from the parent's context instead.
     */
    private Context context;
    //暴露接口
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MyRecycleAdapter(Context context, List<T> list,int itemLayout,boolean isNeedMore) {
        this.context = context;
        this.list = list;
        this.itemLayout = itemLayout;
        this.isNeedMore=isNeedMore;
    }

    public List<T> getList() {
        return list;
    }

    /**
     * Swaps the backing list without any notice, so the caller must refresh the view after it.
     */
    public void setList(List<T> list) {
        this.list = list;
    }

    public int getItemLayout() {
        return itemLayout;
    }

    public void setItemLayout(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    @Override
    public int getItemViewType(int position) {
        // With the footer off, the superclass value is used for every row. With it on, only the
        // last position is the footer: for 3 items getItemCount() is 4, so position 3 gives
        // TYPE_FOOTER and positions 0 to 2 give TYPE_ITEM.
        return !isNeedMore ? super.getItemViewType(position): position +1 ==getItemCount()?TYPE_FOOTER:TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_FOOTER gets the footer layout; every other type, including the superclass
        // value used when isNeedMore is off, becomes a MyViewHolder built from itemLayout.
        if (viewType==TYPE_FOOTER){
            View foot = LayoutInflater.from(parent.getContext()).inflate(R.layout.latoyt_recycler_foot_view, parent, false);
            RecyclerView.ViewHolder holder=new FooterViewHolder(foot);
            return holder;
        }else {
            View itemView= LayoutInflater.from(context).inflate(itemLayout,parent,false);
            RecyclerView.ViewHolder Holder=new MyViewHolder(itemView);
            return Holder;
        }
    }

    /**
     * Called for each non-footer row with its holder and its position at bind time; subclasses
     * fill the row's views here.
     */
    protected abstract void initData(MyViewHolder myViewHolder,int position);

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        // The first test matches data rows when the footer is on; the second matches every row
        // when it is off, because getItemViewType then returns the superclass value itself. The
        // footer matches neither, so it is never cast to MyViewHolder.
        if (TYPE_ITEM == getItemViewType(position) || super.getItemViewType(position)==getItemViewType(position)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the holder's current adapter position, which stays right after an
                    // insert or removal that did not rebind this row.
                    int current = holder.getAdapterPosition();
                    if (current != RecyclerView.NO_POSITION) {
                        setPositionClick(current);
                    }

                }
            });
            // Returning false leaves the long press unconsumed, so the view system treats it as
            // not handled.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {


                    return false;
                }
            });
            // The listeners are installed before initData, so a subclass that sets its own
            // listeners on itemView there replaces them.
            initData((MyViewHolder) holder, position);
        }

    }


    @Override
    public int getItemCount() {
        // An empty list gives 0 rows, so no footer shows on its own; 5 items give 6 rows.
        if (isNeedMore){
            return  list.size()==0? 0: list.size()+1;
        }
        return list.size();
    }

    /**
     * Receives the current adapter position of a tapped data row; NO_POSITION is filtered out
     * before this call.
     */
    protected abstract void setPositionClick(int position);

    public void removeItem(int position){
        // Positions at or past the end are ignored without a notice. The notice covers the change
        // in getItemCount(), so the footer that goes with the last item is reported too.
        if (position<list.size()){
            int before = getItemCount();
            list.remove(position);
            // With the footer on and one item, before is 2 and the new count is 0, so two rows
            // from the position are reported removed; with more items left the range is 1.
            notifyItemRangeRemoved(position, before - getItemCount());
        }

    }

    /**
     * @param baseModel
     * @param position
     * 指定插入位置
     */
    public void addItem(T  baseModel, int position){
        // A position equal to size() appends. Larger positions are ignored. The notice covers the
        // change in getItemCount(), so the footer that comes with the first item is reported too.
        if (position<=list.size()){
            int before = getItemCount();
            list.add(position,baseModel);
            // With the footer on and an empty list, before is 0 and the new count is 2, so two
            // rows are reported inserted at position 0; later inserts report 1.
            notifyItemRangeInserted(position, getItemCount() - before);

        }
    }

    /**
     * @param baseModel
     * 默认插入末尾
     */
    public void addItem(T  baseModel){
        // Appends by passing size() as the position, which always passes the bounds check.
        addItem(baseModel,list.size());
    }


    /**
     * 清除所有的数据 刷新界面
     */
    public void clearItems(){
        // The count is read before clear() because the removal notice needs the old row count,
        // footer included.
        int itemCount = getItemCount();
        if(itemCount > 0){
            list.clear();
            notifyItemRangeRemoved(0,itemCount);
        }
    }


    /**
     * @param items
     * @param position
     * 在指定位置插入一组数据
     */
    public void addItems(List<T> items,int position){
        // Null or empty lists and positions past the end are ignored. The notice covers the change
        // in getItemCount(), so a footer that comes with the first items is reported too.
        if (position<=list.size()&&items!=null&&items.size()>0){
            int before = getItemCount();
            list.addAll(position,items);
            notifyItemRangeInserted(position,getItemCount() - before);

        }
    }

    public void addItems(List<T> items){

        // Appends the whole batch after the current items and before the footer.
        addItems(items, list.size());
    }

    /**
     * Sends two notices, removal of every old row and then insertion of the new ones. A null or
     * empty items list leaves the adapter empty.
     */
    public void resetItems(List<T> items){
        clearItems();
        addItems(items);
    }

    /**
     * convertView and findView both hold the row's root view; getView searches beneath findView.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        /**
         * Per-holder values written by putTag and read by getTag, kept apart from view tags, so
         * they stay with this holder across rebinds.
         */
        private SparseArray<Object> tags;
        private View convertView;
        private View findView;
        public MyViewHolder(View itemView) {
            super(itemView);
            convertView=itemView;
            findView=itemView;
            tags=new SparseArray<>();
        }

        public View getConverView(){
            return this.convertView;
        }

        public View getFindView(){
            return findView;
        }
        @RequiresApi(api = Build.VERSION_CODES.DONUT)
        public <T extends View> T getView(@IdRes  int id){
            Object tag = findView.getTag(id);
            if (tag!=null){
                return (T) tag;
            }else {
                // A missing id is stored as a null tag, so the next call for it searches again.
                T t = findView.findViewById(id);
                findView.setTag(id,t);
                return t;
            }

        }
        public ImageView getImageView(@IdRes int id){
            return getView(id);
        }

        public CheckBox getCheckBox(@IdRes int id){
            return getView(id);
        }

        /**
         * Every setter below does nothing when the id is not found in the row and returns this so
         * calls can be chained; the repeated getView call is answered from the tag cache.
         */
        public MyViewHolder setImageDrawable(@IdRes int viewId,  @Nullable Drawable drawable){
            if(getImageView(viewId)!=null){
                getImageView(viewId).setImageDrawable(drawable);
            }
            return this;
        }
        public MyViewHolder setImageResource(@IdRes int viewId, @DrawableRes  int resId){
            if(getImageView(viewId)!=null){
                getImageView(viewId).setImageResource(resId);
            }
            return this;
        }
        public MyViewHolder setImagePicasso(@IdRes int viewId, Context context,String resId){
            if(getImageView(viewId)!=null) {
                if (!TextUtils.isEmpty(resId)) {
                    // Strings that contain an http or https scheme load as URLs; any other
                    // non-empty string is opened as a file path.
                    if (resId.contains("http://")||resId.contains("https://")){
                        Picasso.with(context).load(resId).fit()
                                .centerCrop()
                                .placeholder(R.drawable.icon_kong_sq)
                                .error(R.drawable.icon_kong_sq)
                                .into(getImageView(viewId));
                    }else {
                        // RGB_565 decodes at two bytes per pixel with no alpha; fit() waits until
                        // the ImageView has a size and then scales the image to it.
                        Picasso.with(context).load(new File(resId)).config(Bitmap.Config.RGB_565).fit()
                                .centerCrop()
                                .placeholder(R.drawable.icon_kong_sq)
                                .error(R.drawable.icon_kong_sq)
                                .into(getImageView(viewId));

                    }

                }else {
                    // An empty path shows the placeholder drawable, scaled the same way as loaded
                    // images.
                    Picasso.with(context).load(R.drawable.icon_kong_sq).fit()
                            .centerCrop()
                            .into(getImageView(viewId));

                }
            }
            return this;
        }

        public MyViewHolder setImagePicassoLocal(@IdRes int viewId, Context context,String resId){
            if(getImageView(viewId)!=null){
                // The path is always read as a file; an empty path loads the placeholder without
                // fit or centerCrop.
                if (TextUtils.isEmpty(resId)){
                    Picasso.with(context).load(R.drawable.icon_kong_sq)
                            .into(getImageView(viewId));

                }else {
                    Picasso.with(context).load(new File(resId)).config(Bitmap.Config.RGB_565).fit()
                            .centerCrop()
                            .placeholder(R.drawable.icon_kong_sq)
                            .error(R.drawable.icon_kong_sq)
                            .into(getImageView(viewId));
                }

            }
            return this;
        }

        public MyViewHolder setImageBitmap(@IdRes int viewId, Bitmap bitmap){
            if(getImageView(viewId)!=null){
                getImageView(viewId).setImageBitmap(bitmap);
            }
            return this;
        }

        public TextView getTextView(@IdRes int id){
            return getView(id);}

        public MyViewHolder setText(@IdRes int viewId, CharSequence text){
            if(getTextView(viewId)!=null){
                getTextView(viewId).setText(text);
            }

            return this;
        }
        public MyViewHolder setTextColor(@IdRes int viewId,@ColorInt int color){
            if(getTextView(viewId)!=null){
                getTextView(viewId).setTextColor(color);
            }
            return this;
        }
        public MyViewHolder setTextSize(@IdRes int viewId,@ColorInt int size){
            if(getTextView(viewId)!=null){
                // TextView.setTextSize(float) takes the value in sp.
                getTextView(viewId).setTextSize(size);
            }
            return this;
        }
        @SuppressLint("ResourceType")
        public MyViewHolder setTextBackGround(@IdRes int viewId,@ColorInt int color){
            if(getTextView(viewId)!=null){
                // The value goes to setBackgroundResource, so it is read as a resource id; the
                // lint suppression lets the @ColorInt value be passed there.
                getTextView(viewId).setBackgroundResource(color);
            }
            return this;
        }
        public MyViewHolder setTextBackGroundColor(@IdRes int viewId,@ColorInt int color){
            if(getTextView(viewId)!=null){
                getTextView(viewId).setBackgroundColor(color);;
            }
            return this;
        }

        public MyViewHolder setDeleteLines(@IdRes int viewId){
            if(getView(viewId)!=null){
                ((TextView)getView(viewId)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            }

            return this;
        }
        public MyViewHolder setViewVisibility(@IdRes int viewId,int visibility){
            if(getView(viewId)!=null) {
                getView(viewId).setVisibility(visibility);
            }
            return this;
        }

        public MyViewHolder setViewBackgroundColor(@IdRes int viewId,String color){
            if(getView(viewId)!=null) {
                // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
                // IllegalArgumentException for a string it cannot parse.
                getView(viewId).setBackgroundColor(Color.parseColor(color));
            }
            return this;
        }

        public MyViewHolder setViewBackground(@IdRes int viewId,int resId){
            if(getView(viewId)!=null) {
                getView(viewId).setBackgroundResource(resId);
            }
            return this;
        }

        public MyViewHolder setTag(@IdRes int viewId, Object o){
            if (getView(viewId)!=null){
                // Writes the child view's plain tag, which is separate from the keyed tags that
                // getView stores on the row root.
                getView(viewId).setTag(o);
            }
            return this;
        }

        public MyViewHolder putTag(int viewId, Object o){
            // Any int works as a key here, because nothing is written to a view.
            tags.put(viewId,o);
            return this;
        }

        public Object getTag(int key){
            return tags.get(key);
        }

        public MyViewHolder setChecked(@IdRes int viewId, boolean checked){
            if (getCheckBox(viewId)!=null){
                getCheckBox(viewId).setChecked(checked);
            }

            return this;
        }

        public MyViewHolder toggle(@IdRes int viewId){
            if (getCheckBox(viewId)!=null){
                getCheckBox(viewId).toggle();
            }
            return this;
        }
        public MyViewHolder setOnClickListener(@IdRes int viewId,@Nullable View.OnClickListener listener){
            if (getView(viewId)!=null){
                getView(viewId).setOnClickListener(listener);
            }
            return this;
        }

        public MyViewHolder setOnLongClickListener(@IdRes int viewId,@Nullable View.OnLongClickListener listener){
            if (getView(viewId) !=null){
                getView(viewId).setOnLongClickListener(listener);
            }
            return this;
        }

        public MyViewHolder setVisibile(@IdRes int viewId,boolean visible){
            if (getView(viewId) !=null){
                // false gives GONE, so the view also stops taking space in the layout.
                getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            return this;
        }

        public MyViewHolder setLayoutParams(@IdRes int viewId,RelativeLayout.LayoutParams params){
            if (getView(viewId)!=null){
                // The params type must suit the view's parent; the method takes only
                // RelativeLayout params.
                getView(viewId).setLayoutParams(params);
            }
            return  this;
        }




    }
    /**
     * Callback pair for a row's click and long click, each given the view and its position.
     */
    public  interface OnItemClickListener{
        void onItemClick(View view,int position);
        void onItemLongClick(View view,int position);
    }

    /**
     * Holds the footer row; foot_tv is found in its layout, but nothing in this adapter writes to
     * it.
     */
    public class FooterViewHolder extends  RecyclerView.ViewHolder{
        private TextView foot_tv;
        public FooterViewHolder(View itemView) {
            super(itemView);
            foot_tv=itemView.findViewById(R.id.foot_tv);

        }
    }
}
