/*
 * Base activity that places each subclass screen inside a shared layout with a title bar, and ties
 * a presenter to the activity's lifetime. onCreate registers the activity with ActivityManger and
 * creates and attaches the presenter. It then inflates the subclass layout into ac_base, wires the
 * title bar, builds the helper objects, and calls initlayoutview last so subclasses can use all of
 * them there. onDestroy undoes the registration and the presenter attachment. After onCreate,
 * subclasses change the bar's right-side text or icon, colours and background through the setters.
 */
package com.app.lxx.friendtoo.base.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.utils.ActivityManger;
import com.app.lxx.friendtoo.base.utils.LocalBroadcastUtils;
import com.app.lxx.friendtoo.base.utils.Shareference;
import com.app.lxx.friendtoo.base.utils.UrlManage;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.utils.StatusBarUtils;
import com.app.lxx.friendtoo.widget.ToastMsg;
import com.jaeger.library.StatusBarUtil;

/**
 * Activity基类
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {
    /**
     * Field initializers run during construction, so this is the activity itself before onCreate
     * starts.
     */
    protected Context context = this;
    /**
     * Stays null if createP returns null; every lifecycle use checks for that.
     */
    private P p; //BasePresenter
    protected Shareference shareference;//SharedPreferences工具
    private Toast toast;
    private ImageView iv_back;
    private TextView tv_title;
    private RelativeLayout rela_topbar; //标题的根布局
    private View lines;
    protected LocalBroadcastUtils localBroadcastUtils;  //本地广播工具
    protected UrlManage urlManage;  //Url管理者
    protected UtilsManage utilsManage;  //生成json或者bean工具
    private View rootView;//填写的布局
    private TextView tv_right;
    private ImageView iv_right;
    /**
     * Set only through setTopBarIvRight; the icon's click handler calls it directly.
     */
    private TopBarIvRight topBarIvRight;    //右边是图片的点击事件
    private TopBarTvRight topBarTvRight;    //右边是文字的点击事件

    /**
     * @return 填入的布局
     */
    @NonNull
    public abstract int setxmlview();

    /**
     * @return 子类必须要实现，得到一个BasePresenter对象
     */
    protected abstract P createP();

    /**
     * 完成布局initview初始化
     */
    protected abstract void initlayoutview();

    /**
     * @return true 隐藏标题栏
     */
    protected abstract boolean hidetitle();

    /**
     * @return 标题内容栏
     */
    protected abstract String settitle();

    /**
     * Returns the presenter made in onCreate; it is null before onCreate or when createP returned
     * null.
     */
    public P getP() {
        return p;
    }

    /**
     * The inflated subclass layout, available from initlayoutview onward.
     */
    public View getrootview() {
        return rootView;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeac in onDestroy so the registry only holds live activities.
        ActivityManger.addac(this);//记录运行的每一个Activity
        // The presenter is created and attached before any view exists, so createP cannot rely on
        // views or on the helper fields.
        p = createP();
        if (p != null) {
            p.attchView(this);
        }
        setContentView(R.layout.ac_base);
        // The cast assumes the root of ac_base, the first child of the content frame, is a
        // LinearLayout.
        ViewGroup rooview = (ViewGroup) (getWindow().getDecorView().findViewById(android.R.id.content));
        LinearLayout linearLayout = (LinearLayout) rooview.getChildAt(0);
        // Passing the parent with attachToRoot false applies LinearLayout params from the XML;
        // addView then appends the layout after ac_base's own children.
        rootView = getLayoutInflater().inflate(setxmlview(), linearLayout, false);
        linearLayout.addView(rootView);
        // Looked up through the activity, so ids from ac_base and the subclass layout are searched
        // together.
        rela_topbar = findViewById(R.id.rela_topbar);
        // White by default; setTopBarBackGroundColor can replace it later.
        rela_topbar.setBackgroundResource(R.color.white);    //设置标题栏背景
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        tv_right = findViewById(R.id.tv_right);
        iv_right = findViewById(R.id.iv_right);
        lines = findViewById(R.id.lines);
        // The bar and its divider are only hidden, not removed, so the setters below still work on
        // them.
        if (hidetitle()) {   //判断是否需要隐藏标题
            rela_topbar.setVisibility(View.GONE);
            lines.setVisibility(View.GONE);
        }
        // A null or empty title ends up as an empty label.
        if (TextUtils.isEmpty(settitle())) {
            tv_title.setText("");
        } else {
            tv_title.setText(settitle());
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The right text stays hidden until setTopBarTvRight is given non-empty text, and clicks
        // go to the listener stored there.
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topBarTvRight.resultTvRight();
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topBarIvRight.resultIvRight();
            }
        });
        // Helpers are built after the views and before initlayoutview, so they are ready in
        // initlayoutview but not in createP.
        shareference = new Shareference(context);
        urlManage = new UrlManage();
        utilsManage = new UtilsManage(context);
        localBroadcastUtils = new LocalBroadcastUtils(context);
        // Matches the status bar to the default white title bar.
        StatusBarUtils.setColor(getWindow(), getResources().getColor(R.color.white));
        initlayoutview();
    }

    /**
     * 设置toolbar返回按钮图片
     *
     * @param resid 图片资源
     */
    public void setTopBarLeftBackImage(int resid) {
        iv_back.setImageResource(resid);
    }

    /**
     * 设置toolbar中间文字颜色
     *
     * @param textcolor 颜色ID
     */
    public void setTopBarTitleTvColor(int textcolor) {
        // Takes a colour resource ID and resolves it, unlike the right-text setters, which take a
        // colour value.
        tv_title.setTextColor(getResources().getColor(textcolor));
    }

    /**
     * 设置标题栏背景
     *
     * @param bckcolor 标题栏背景资源
     */
    public void setTopBarBackGroundColor(int bckcolor) {
        // Takes a resource, which can be a colour or a drawable.
        rela_topbar.setBackgroundResource(bckcolor);
    }

    /**
     * 设置标题栏右侧点击文字
     *
     * @param topBarTvRight 点击状态监听
     * @param text          内容
     * @param textcolor     字体颜色
     */
    public void setTopBarTvRight(TopBarTvRight topBarTvRight, String text, int textcolor) {
        // An empty text keeps the earlier text and visibility, and -1 keeps the colour; for
        // example, ("", -1) only swaps the listener. Opaque white is also the int -1, so it is
        // ignored here.
        this.topBarTvRight = topBarTvRight;
        if (!TextUtils.isEmpty(text)) {
            tv_right.setText(text);
            tv_right.setVisibility(View.VISIBLE);
        }
        if (textcolor != -1) {
            tv_right.setTextColor(textcolor);
        }
    }

    /**
     * 设置标题栏右侧文字颜色
     *
     * @param textcolor 字体颜色
     */
    public void setTopBarTvRightColor(int textcolor) {
        if (textcolor != -1) {
            tv_right.setTextColor(textcolor);
        }
    }

    /**
     * 设置标题右侧是点击的图片
     *
     * @param topBarIvRight 点击状态监听
     * @param resid         图片ID
     */
    public void setTopBarIvRight(TopBarIvRight topBarIvRight, int resid) {
        // Always shows the icon once a listener and image are given.
        this.topBarIvRight = topBarIvRight;
        iv_right.setImageResource(resid);
        iv_right.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate: unregister the activity, then detach the presenter that was
        // attached there.
        super.onDestroy();
        ActivityManger.removeac(this);
        if (p != null) {
            p.dettchView();
        }
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public void showToast(String msg) {
        // Each call creates a new ToastMsg with this activity as its context.
        new ToastMsg(this, msg);
    }

    /**
     * 动态更换状态栏背景颜色
     *
     * @param color #FFFFFF
     */
    public void setStatusBarColor(String color) {
        // parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on other
        // strings; 0 is passed as the library's status bar alpha.
        StatusBarUtil.setColor(this, Color.parseColor(color), 0);
    }

    /**
     * 标题栏右侧是文字的点击接口回调
     */
    public interface TopBarTvRight {
        void resultTvRight();
    }

    /**
     * 标题栏右侧是图片的点击接口回调
     */
    public interface TopBarIvRight {
        void resultIvRight();
    }
}
