/*
 * Reads styled attributes to set the texts, colours and visibility of the inflated row's parts,
 * then leaves them open to callers through public fields. One flag chooses between the switch and
 * the arrow, so exactly one of the two shows. Only the title has setters; the content text, right
 * text, switch and icOnclickImage are changed through the fields.
 */
package com.app.lxx.friendtoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.app.lxx.friendtoo.R;

/**
 * Row with title, content text, right text, a switch and an arrow, built from
 * customer_tv_two_right. initAttrs runs in every constructor.
 */
public class TvTwoRightCustomer extends FrameLayout {
    public TextView tvTitle,tvCont;
    public ImageView icOnclickImage;
    public TextView rightTv;
    public Switch selectSwitch;

    public TvTwoRightCustomer(Context context) {
        super(context);
        // With null attrs no values come from XML, so initAttrs falls back to its defaults.
        initAttrs(context,null);
    }

    public TvTwoRightCustomer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context,attrs);
    }

    public TvTwoRightCustomer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context,attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs){
        // Inflated without a parent, so the root's layout_ attributes in the XML are not applied;
        // addView gives it the frame's default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.customer_tv_two_right,null);
        tvTitle = view.findViewById(R.id.tv_title);
        tvCont = view.findViewById(R.id.tv_cont);
        rightTv = view.findViewById(R.id.right_tv);
        selectSwitch = view.findViewById(R.id.select_switch);
        View icRightArrow = view.findViewById(R.id.ic_right_arrow);
        View ivLine = view.findViewById(R.id.iv_line);
        icOnclickImage = view.findViewById(R.id.ic_onclick_image);

        addView(view);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TvTwoRightCustomer);
        // Attributes are read by position in R.styleable.TvTwoRightCustomer: the title values sit
        // at 7 to 10, the content values at 0 to 3 and the three flags at 4 to 6. Colours default
        // to tv_black and tv_hint.
        String title = typedArray.getString(7);
        int title_colar = typedArray.getColor(8,getResources().getColor(R.color.tv_black));
        String title_hint = typedArray.getString(9);
        int title_hint_colar = typedArray.getColor(10,getResources().getColor(R.color.tv_hint));
        String cont = typedArray.getString(0);
        int cont_colar = typedArray.getColor(1,getResources().getColor(R.color.tv_black));
        String cont_hint = typedArray.getString(2);
        int cont_hint_colar = typedArray.getColor(3,getResources().getColor(R.color.tv_hint));

        boolean is_show_cont = typedArray.getBoolean(4, false);
        boolean is_show_line = typedArray.getBoolean(5, false);

        boolean is_show_switch = typedArray.getBoolean(6, false);
        typedArray.recycle();
        tvTitle.setTextColor(title_colar);
        tvTitle.setHintTextColor(title_hint_colar);
        tvCont.setTextColor(cont_colar);
        tvCont.setHintTextColor(cont_hint_colar);
        if (!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(title_hint)){
            tvTitle.setHint(title_hint);
        }
        if (!TextUtils.isEmpty(cont)){
            tvCont.setText(cont);
        }
        if (!TextUtils.isEmpty(cont_hint)){
            tvCont.setHint(cont_hint);
        }
        // A true value at index 4 hides tvCont, and false, the default, shows it, so the content
        // text shows unless that flag is set.
        if (is_show_cont){
            tvCont.setVisibility(GONE);
        }else {
            tvCont.setVisibility(VISIBLE);
        }
        // The switch and the arrow exclude each other; the default false shows the arrow and hides
        // the switch.
        if (is_show_switch){
            selectSwitch.setVisibility(VISIBLE);
            icRightArrow.setVisibility(GONE);
        }else {
            selectSwitch.setVisibility(GONE);
            icRightArrow.setVisibility(VISIBLE);
        }
        if (is_show_line){
            ivLine.setVisibility(VISIBLE);
        }else {
            ivLine.setVisibility(GONE);
        }
    }

    /**
     * Null or empty text is ignored, so the title cannot be cleared this way.
     */
    public void setTitle(String title){
        if (!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }
    }
    public void setTitleColor(int color){
        tvTitle.setTextColor(color);
    }
}
