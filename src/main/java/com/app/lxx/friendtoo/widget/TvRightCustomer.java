/*
 * A FrameLayout row that inflates customer_tv_right, adds it as a child and exposes the title,
 * right text and right arrow as public fields. Styled attributes set the title text, hint and
 * colours, an optional left icon, and whether ic_right_ewm and the divider line show; the setters
 * change texts at runtime.
 */
package com.app.lxx.friendtoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.lxx.friendtoo.R;

public class TvRightCustomer extends FrameLayout {
    public TextView tvTitle;
    public TextView tvRightTv;
    public ImageView icRightArrow;

    /**
     * This constructor does not inflate the child layout, so the public fields and setters need
     * one of the constructors that take an AttributeSet.
     */
    public TvRightCustomer(Context context) {
        super(context);

    }

    public TvRightCustomer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context,attrs);
    }

    public TvRightCustomer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context,attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs){
        // Inflated without a parent, so the root's layout_ attributes in the XML are not applied;
        // addView gives it the frame's default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.customer_tv_right,null);
        tvTitle = view.findViewById(R.id.tv_title);
        tvRightTv = view.findViewById(R.id.tv_right_tv);
        icRightArrow = view.findViewById(R.id.ic_right_arrow);
        ImageView iv_icon = view.findViewById(R.id.iv_icon);
        ImageView ic_right_ewm = view.findViewById(R.id.ic_right_ewm);
        View iv_line = view.findViewById(R.id.iv_line);

        addView(view);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TvRightCustomer);
        // Attributes are read by position in R.styleable.TvRightCustomer, so these indices follow
        // that array's order. Colours default to tv_black and tv_hint, and both flags default to
        // false, so ic_right_ewm and iv_line stay hidden unless set.
        String title = typedArray.getString(3);
        int title_colar = typedArray.getColor(4,getResources().getColor(R.color.tv_black));
        String title_hint = typedArray.getString(5);
        int title_hint_colar = typedArray.getColor(6,getResources().getColor(R.color.tv_hint));
        Drawable drawable_icon = typedArray.getDrawable(1);
        boolean is_show_ewm = typedArray.getBoolean(0, false);
        boolean is_show_line = typedArray.getBoolean(2, false);
        typedArray.recycle();

        tvTitle.setTextColor(title_colar);
        tvTitle.setHintTextColor(title_hint_colar);

        if (!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(title_hint)){
            tvTitle.setHint(title_hint);
        }
        // iv_icon is shown only when a drawable is given; otherwise its visibility is whatever the
        // layout sets.
        if (drawable_icon != null){
            iv_icon.setImageDrawable(drawable_icon);
            iv_icon.setVisibility(VISIBLE);
        }
        if (is_show_ewm){
            ic_right_ewm.setVisibility(VISIBLE);
        }else {
            ic_right_ewm.setVisibility(GONE);
        }
        if (is_show_line){
            iv_line.setVisibility(VISIBLE);
        }else {
            iv_line.setVisibility(GONE);
        }

    }

    public void setTitle(String title){
        if (!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }
    }

    /**
     * Null or empty text is ignored, so this cannot clear the right text; ScreeUseTime treats an
     * empty right text as nothing picked yet.
     */
    public void setRightTv(String righttv){
        if (!TextUtils.isEmpty(righttv)){
            tvRightTv.setText(righttv);
        }
    }
    public void setTitleColor(int color){
        tvTitle.setTextColor(color);
    }
}
