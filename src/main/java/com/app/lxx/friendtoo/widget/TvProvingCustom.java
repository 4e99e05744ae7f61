/*
 * Verification-code input made of an EditText for the code and a get-code TextView. The view never
 * reads the phone number itself; the host pushes it with setIfTvProvingCd. A tap on the get-code
 * view validates that stored number and shows a top toast on failure. On success it calls the
 * tvProvingGetCode callback and starts a 60-second CountTimer on the get-code view. Code edits are
 * passed as full text to the tvProvingCodeChange listener.
 */
package com.app.lxx.friendtoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.lxx.friendtoo.R;

import java.util.regex.Pattern;

public class TvProvingCustom extends FrameLayout {
    private EditText tvProvingEd;
    private TextView tvProvingCd;
    /**
     * Starts empty, which fails validatePhone, so a tap before setIfTvProvingCd shows the toast.
     */
    private String phoneNum = "";//用来判断手机号是否有效
    /**
     * validatePhone returns this on failure and the click handler compares against it, so both
     * must keep using this one constant.
     */
    private final String PHONE_INFO = "请确认您的电话是有效的！";

    public TvProvingCustom(Context context) {
        super(context);
    }

    public TvProvingCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TvProvingCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private tvProvingCodeChange tvProvingCodeChange;

    public interface tvProvingCodeChange {
        public void provingCode(String content);
    }

    public void setTvProvingCodeChange(tvProvingCodeChange cpc) {
        this.tvProvingCodeChange = cpc;
    }

    private tvProvingGetCode tvProvingGetCode;

    public interface tvProvingGetCode {
        public void provingGetCode();
    }

    public void setTvProvingGetCode(tvProvingGetCode provingGetCode) {
        this.tvProvingGetCode = provingGetCode;
    }

    /**
     * 设置输入的手机号值
     */
    public void setIfTvProvingCd(String provingNum) {
        this.phoneNum = provingNum;
    }

    private void initView(final Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.customer_tv_proving, null);
        tvProvingEd = (EditText) view.findViewById(R.id.tv_proving_ed);
        tvProvingCd = (TextView) view.findViewById(R.id.tv_proving_code);
        addView(view);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TvProvingCustom);
        String content = typedArray.getString(R.styleable.TvProvingCustom_contentTv);
        String contentHint = typedArray.getString(R.styleable.TvProvingCustom_contentHintTv);
        int contentColor = typedArray.getColor(R.styleable.TvProvingCustom_contentTvColor, getResources().getColor(R.color.appTheme));
        // Hint colour defaults to tv_hint here, while text colour defaults to appTheme.
        int contentHintColor = typedArray.getColor(R.styleable.TvProvingCustom_hintTvColor, getResources().getColor(R.color.tv_hint));
        typedArray.recycle();

        if (!TextUtils.isEmpty(content)) {
            tvProvingEd.setText(content);
        }
        if (!TextUtils.isEmpty(contentHint)) {
            tvProvingEd.setHint(contentHint);
        }
        tvProvingEd.setTextColor(contentColor);
        tvProvingEd.setHintTextColor(contentHintColor);

        tvProvingEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwds = s.toString();
                if (tvProvingCodeChange != null) {
                    tvProvingCodeChange.provingCode(pwds);
                }

            }
        });

        tvProvingCd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                String message = validatePhone(phoneNum);
                // validatePhone returns null on success, so equals is false and the else branch
                // runs.
                if (PHONE_INFO.equals(message)) {
                    new ToastMsg(context, message);
                } else {
                    // This is called without a null check, so setTvProvingGetCode must be
                    // registered before a user can tap with a valid number.
                    tvProvingGetCode.provingGetCode();
                    // 60,000 ms in total with 1,000 ms ticks: the label counts whole seconds down,
                    // the view stays unclickable in the meantime, and onFinish makes it clickable
                    // again.
                    CountTimer countTimer = new CountTimer(tvProvingCd, 60 * 1000, 1 * 1000);
                    countTimer.start();

                }

            }
        });

    }


    /***
     * 检验手机号码格式的
     */
    public String validatePhone(@NonNull String phone) {

        // Requires 1, then one of the listed two-digit pairs (any 3x pair, or pairs such as 47, 50
        // or 89), then exactly 8 digits, for 11 digits in all. For 13912345678 the parts are 1,
        // then 39, then 12345678, so it matches; 12345678901 fails at the 2.
        String regex = "^[1]([3][0-9]{1}|34|35|36|37|38|39|47|50|51|52|57|58|59|72|78|82|83|84|87|88|30|31|32|45|55|56|71|75|76|85|86|33|49|53|73|77|80|81|89|70)[0-9]{8}$";
        // With ^ and $ anchoring the pattern, find() only succeeds when the whole string matches.
        boolean matches = Pattern.compile(regex).matcher(phone).find();

        return matches ? null : PHONE_INFO;
    }
}
