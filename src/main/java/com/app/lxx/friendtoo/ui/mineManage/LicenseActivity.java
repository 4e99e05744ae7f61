/*
 * Shows a screen with a visible title bar and a fixed layout under a title string; it has no
 * presenter, since createP returns null, and initlayoutview binds nothing.
 */
package com.app.lxx.friendtoo.ui.mineManage;

import androidx.annotation.NonNull;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseActivity;
import com.app.lxx.friendtoo.base.base.BasePresenter;
import com.app.lxx.friendtoo.base.base.BaseView;

public class LicenseActivity extends BaseActivity implements BaseView {
    @Override
    protected BasePresenter createP() {
        return null;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return "营业执照";
    }

    @Override
    @NonNull
    public int setxmlview() {
        return R.layout.ac_mine_licens;
    }

    @Override
    protected void initlayoutview() {

    }

}
