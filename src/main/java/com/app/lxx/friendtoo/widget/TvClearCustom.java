/*
 * Compound text field made of an EditText and a clear icon, configured from TvClearCustom XML
 * attributes. The icon is hidden while the field is empty and clears the text when tapped. Every
 * text change, including one made by the icon, is forwarded to the listener set through
 * setTvClearCodeChange. That listener can only be registered after construction, so text preset
 * from attributes is never reported.
 */
package com.app.lxx.friendtoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.lxx.friendtoo.R;

public class TvClearCustom extends FrameLayout {

    public EditText tvClearEd;
    private ImageView tvClearIv;
    private Drawable ivClear,lyBack;
    private tvClearContChange tvClearContChange;

    public TvClearCustom(Context context) {
        super(context);
    }

    public TvClearCustom(Context context, AttributeSet attrs) {
        super(context,attrs);
        initView(context,attrs);
    }

    public TvClearCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    public interface tvClearContChange{
        public void clearContentTv(String content);
    }
    public void setTvClearCodeChange(tvClearContChange clearContentTv) {
        this.tvClearContChange = clearContentTv;
    }

    private void initView(final Context context, AttributeSet attrs) {
        // No parent is passed, so the layout_ attributes of the inflated root are not applied;
        // addView gives it this FrameLayout's default parameters.
        View  view = LayoutInflater.from(context).inflate(R.layout.customer_tv_clear,null);
        tvClearEd = (EditText) view.findViewById(R.id.tv_clear_ed);
        tvClearIv = (ImageView) view.findViewById(R.id.tv_clear_iv);
        addView(view);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.TvClearCustom);
        String content = typedArray.getString(R.styleable.TvClearCustom_contentTv);
        String contentHint = typedArray.getString(R.styleable.TvClearCustom_contentHintTv);
        // Maximum length defaults to 27 characters when contLibre is absent. It is installed below
        // as the field's only input filter, replacing any filters from the layout.
        int contLibre = typedArray.getInt(R.styleable.TvClearCustom_contLibre,27);
        int contTvColor = typedArray.getColor(R.styleable.TvClearCustom_contTvColor,getResources().getColor(R.color.appTheme));
        int hintTvColor = typedArray.getColor(R.styleable.TvClearCustom_hintTvColor,getResources().getColor(R.color.appTheme));
        boolean digits = typedArray.getBoolean(R.styleable.TvClearCustom_digits,false);
        ivClear = typedArray.getDrawable(R.styleable.TvClearCustom_ivClear);
        // All attribute values are read before recycle; the TypedArray must not be touched after
        // this.
        typedArray.recycle();

        if (!TextUtils.isEmpty(content)) {
            tvClearEd.setText(content);
        }
        if (!TextUtils.isEmpty(contentHint)) {
            tvClearEd.setHint(contentHint);
        }
        if (digits) {
            // Accepts digits and a decimal point, but no sign.
            tvClearEd.setKeyListener(new DigitsKeyListener(false,true));
        }

        tvClearEd.setTextColor(contTvColor);
        tvClearEd.setHintTextColor(hintTvColor);
        tvClearEd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(contLibre)});
        if (ivClear != null) {
            tvClearIv.setImageDrawable(ivClear);
        }

        tvClearIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping an already empty field avoids a needless change callback.
                if (!TextUtils.isEmpty(tvClearEd.getText().toString())) {
                    tvClearEd.setText("");
                }
            }
        });

        // The initial icon state is set by hand because the watcher is added afterwards and never
        // sees the attribute text. INVISIBLE keeps the icon's space reserved.
        if (TextUtils.isEmpty(tvClearEd.getText().toString())) {
            tvClearIv.setVisibility(INVISIBLE);
        }else {
            tvClearIv.setVisibility(VISIBLE);
        }
        tvClearEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (TextUtils.isEmpty(s.toString())) {
                    tvClearIv.setVisibility(INVISIBLE);
                }else {
                    tvClearIv.setVisibility(VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, so the listener receives the full new text, for example an
                // empty string after the clear icon is tapped.
                if (tvClearContChange != null) {
                    tvClearContChange.clearContentTv(s.toString());
                }

            }
        });

    }
}
