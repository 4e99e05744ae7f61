/*
 * Shows a swipeable guide and then hands off to MainActivity. onCreate fills a ViewPager with one
 * image page per entry of MainActivity.resdrawble, loaded with Picasso, or with three bundled
 * images when that array is null, and shows the start button only on the last page. The start
 * button and the jump text each open MainActivity, record the first-open flag through Shareference
 * and finish this screen. An agreement dialog is raised at the end of onCreate: declining it ends
 * the process, and its message carries two tappable titles that open TextViewActivity.
 */
package com.app.lxx.friendtoo.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.utils.Shareference;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.adapter.MyImageVpadapter;
import com.app.lxx.friendtoo.utils.StatusBarUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends Activity {
    private ViewPager vp;
    private Button start;
    /**
     * Pages handed to the adapter; its size also decides which page counts as last in
     * onPageSelected.
     */
    private List<View> list;
    private Shareference shareference;
    private UtilsManage utilsManage;

    /**
     * Fallback pages used only when MainActivity.resdrawble is null; an empty but non-null array
     * yields a pager with no pages at all.
     */
    public Integer[] drawbleImage = {R.mipmap.icon_guide1, R.mipmap.icon_guide2, R.mipmap.icon_guide3};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(getWindow(), getResources().getColor(R.color.white));
        setContentView(R.layout.ac_welcome);
        shareference = new Shareference(this);
        utilsManage = new UtilsManage(WelcomeActivity.this);
        vp = findViewById(R.id.vp);
        list = new ArrayList<View>();
        String[] urlImage = MainActivity.resdrawble;
        if (urlImage != null) {
            for (int i = 0; i < MainActivity.resdrawble.length; i++) {
                ImageView mImageView = new ImageView(this);
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Picasso fills each view asynchronously, so a page can stay blank until its image
                // arrives; CENTER_CROP fills the page without distorting the image.
                Picasso.with(this)
                        .load(MainActivity.resdrawble[i])
                        .into(mImageView);
                list.add(mImageView);
            }
        } else {
            for (int i = 0; i < drawbleImage.length; i++) {
                ImageView mImageView = new ImageView(this);
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageView.setImageResource(drawbleImage[i]);
                list.add(mImageView);
            }
        }
        MyImageVpadapter vpadapter = new MyImageVpadapter(list);
        vp.setAdapter(vpadapter);
        start = findViewById(R.id.start);
        TextView jumpMain = findViewById(R.id.jumpmain);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(view.getContext(), MainActivity.class));
                // Both exit paths save the same flag after starting MainActivity, and finish
                // removes this screen so Back from MainActivity does not return to the guide.
                shareference.saveFristOpenInfo("frist");
                WelcomeActivity.this.finish();
            }
        });
        // Lets the user skip the guide from any page, with the same effect as the start button.
        jumpMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(view.getContext(), MainActivity.class));
                shareference.saveFristOpenInfo("frist");
                WelcomeActivity.this.finish();
            }
        });

        // ViewPager does not report the page already shown to this listener, so until the first
        // page change the start button keeps the visibility the layout gives it; with a single
        // page no change ever happens.
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {


            }

            @Override
            public void onPageSelected(int i) {

                // The last-page test uses the number of pages in the pager, whichever source
                // filled it, so the button shows only on the last page.
                if (i == list.size() - 1) {
                    start.setVisibility(View.VISIBLE);
                } else {
                    start.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The dialog is shown on every pass through onCreate, including recreation after a
        // configuration change.
        showDialog();

    }

    /**
     * Inflates the agreement layout and gives the message its links before binding the buttons;
     * both buttons dismiss the dialog before doing anything else.
     */
    private void showDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_agreement, null);
        Dialog dialog = utilsManage.dialog(this, view, Gravity.CENTER, false);
        TextView message = view.findViewById(R.id.message);
        View no = view.findViewById(R.id.no);
        View yes = view.findViewById(R.id.yes);
        onClickMsg(message);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining ends the whole process, not just this activity.
                System.exit(0);
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Cancelling, where the dialog allows it, does nothing and leaves the user on the guide.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

    }

    /**
     * Turns the agreement text into a message with two coloured, tappable titles: each title is
     * located with indexOf, then a colour span and a click span cover the same six characters.
     */
    private void onClickMsg(TextView message) {
        String Msg = getString(R.string.login_agreement);
        // Both titles must appear in the string resource; a missing one gives -1, and setSpan
        // throws on a negative start.
        int fristIndex = Msg.indexOf("《服务协议》");
        int endIndex = Msg.indexOf("《隐私政策》");
        SpannableString spannableString = new SpannableString(Msg);
        ForegroundColorSpan fghy = new ForegroundColorSpan(getResources().getColor(R.color.appTheme));
        ForegroundColorSpan fghy1 = new ForegroundColorSpan(getResources().getColor(R.color.appTheme));
        // Six is the length of each title counting both brackets: for a title found at index 10
        // the span covers characters 10 to 15 and ends before 16.
        spannableString.setSpan(fghy, fristIndex, fristIndex + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(fghy1, endIndex, endIndex + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Not calling the default drawing state keeps ClickableSpan from applying its link
                // colour and underline, so the text keeps the ForegroundColorSpan colour with no
                // underline.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "用户协议");
                // The two click spans differ only in the type string put in the bundle passed to
                // TextViewActivity.
                utilsManage.startIntentAc(TextViewActivity.class, bundle);
            }
        };
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "隐私政策");
                utilsManage.startIntentAc(TextViewActivity.class, bundle);
            }
        };
        spannableString.setSpan(clickableSpan, fristIndex, fristIndex + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan1, endIndex, endIndex + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        // A zero alpha makes the pressed-link highlight invisible.
        message.setHighlightColor(Color.parseColor("#00FFFFFF"));
        message.setText(spannableString);
    }
}
