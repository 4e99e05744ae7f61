/*
 * Password field with a show/hide CheckBox, styled from TvEyeCustom XML attributes. Checking the
 * box switches the EditText to visible-password input, and unchecking switches it back to masked
 * password input. Until the box first changes, the input type is whatever the inflated layout
 * gives. Each text change is forwarded as the full string to the listener set through
 * setTvEyeCodeChange, if one is set.
 */
package com.app.lxx.friendtoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.app.lxx.friendtoo.R;

public class TvEyeCustom extends FrameLayout {
    public EditText tvEyeEd;
    private CheckBox tvEyeIv;
    private tvEyeContChange tvEyeContChange;

    public TvEyeCustom(Context context) {
        super(context);
    }
    public interface tvEyeContChange{
        public void eyeContentTv(String content);
    }
    public void setTvEyeCodeChange(tvEyeContChange change) {
        this.tvEyeContChange = change;
    }

    public TvEyeCustom(Context context, AttributeSet attrs) {
        super(context,attrs);
        initView(context,attrs);
    }

    public TvEyeCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflated without a parent and then attached with addView, so the inflated root's layout_
        // attributes are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.customer_tv_eye,null);
        tvEyeEd = (EditText) view.findViewById(R.id.tv_eye_ed);
        tvEyeIv = (CheckBox) view.findViewById(R.id.tv_eye_iv);
        addView(view);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.TvEyeCustom);
        String content = typedArray.getString(R.styleable.TvEyeCustom_contentTv);
        String contentHint = typedArray.getString(R.styleable.TvEyeCustom_contentHintTv);
        // Text and hint colours both default to appTheme when not given.
        int contentColor = typedArray.getColor(R.styleable.TvEyeCustom_contentTvColor,getResources().getColor(R.color.appTheme));
        int contentHintColor = typedArray.getColor(R.styleable.TvEyeCustom_hintTvColor,getResources().getColor(R.color.appTheme));
        typedArray.recycle();

        // Applied without an emptiness check. The watcher is not attached yet, so this preset text
        // is never reported to the listener.
        tvEyeEd.setText(content);
        tvEyeEd.setHint(contentHint);
        tvEyeEd.setTextColor(contentColor);
        tvEyeEd.setHintTextColor(contentHintColor);

        tvEyeIv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches keep TYPE_CLASS_TEXT and change only the variation:
                // VISIBLE_PASSWORD shows the characters, and PASSWORD masks them.
                if (isChecked) {
                    tvEyeEd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    tvEyeEd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        tvEyeEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The null check is needed because the listener is optional and may be set only
                // after text has already arrived.
                if (tvEyeContChange != null) {
                    tvEyeContChange.eyeContentTv(s.toString());
                }
            }
        });

    }
}
