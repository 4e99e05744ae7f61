/*
 * Fragment counterpart of the base activity: it creates and attaches a presenter in onCreate and
 * detaches it in onDestroy. onAttach stores the context. onCreateView inflates setview, and
 * onViewCreated saves that root, builds the helpers from the stored context, and calls initview
 * last. findviewById searches the saved root.
 */
package com.app.lxx.friendtoo.base.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.lxx.friendtoo.base.utils.LocalBroadcastUtils;
import com.app.lxx.friendtoo.base.utils.Shareference;
import com.app.lxx.friendtoo.base.utils.UrlManage;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.widget.ToastMsg;
import com.jaeger.library.StatusBarUtil;

/**
 *
 * fragment基类
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {
    private P p;
    protected Context context;
    private Toast toast;
    protected Shareference shareference;//SharedPreferences工具
    protected LocalBroadcastUtils localBroadcastUtils;  //本地广播工具
    protected UrlManage urlManage;  //Url管理者
    protected UtilsManage utilsManage;  //生成json或者bean工具
    private View Contentvew;

    /**
     * @return 子类必须要实现，得到一个BasePresenter对象
     */
    protected abstract P createP();


    protected abstract int setview();

    protected abstract void initview();

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Creates the presenter lazily, so a call before onCreate makes the one that onCreate then
     * attaches; if createP returns null, each call tries again.
     */
    public P getP() {
        if (p == null) {
            p = createP();
        }
        return p;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (p == null) {
            p = createP();
        }
        if (p != null) {   //绑定view
            p.attchView(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(setview(), container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved for findviewById; the helpers rely on context having been set in onAttach.
        Contentvew = view;
        shareference = new Shareference(context);
        urlManage = new UrlManage();
        utilsManage = new UtilsManage(context);
        localBroadcastUtils = new LocalBroadcastUtils(context);
        initview();
    }

    /**
     * @param id view的id
     * @return 得到一个View
     */
    public <T extends View> T findviewById(@IdRes int id) {
        // Returns null before onViewCreated has run.
        if (Contentvew != null) {
            return Contentvew.findViewById(id);
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (p != null) {
            p.dettchView();
        }
        if (toast != null) {
            toast.cancel();
        }
    }

    /*Toast 消息提示*/
    @Override
    public void showToast(String msg) {
        new ToastMsg(context, msg);
    }

    /**
     * 动态更换状态栏背景颜色
     *
     * @param color #FFFFFF
     */
    public void setStatusBarColor(Activity activity, String color) {
        // The caller supplies the activity because a fragment cannot colour the status bar by
        // itself.
        StatusBarUtil.setColor(activity, Color.parseColor(color), 0);
    }

}
