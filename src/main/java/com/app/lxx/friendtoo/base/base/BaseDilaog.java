/*
 * Base dialog that builds its whole content inside the constructor through three abstract hooks.
 * It sets the view from getview, makes the window as wide as the screen, places it by setgravity
 * and dims the background by half, then calls init with the same view. The hooks run from the
 * superclass constructor, so subclass field initializers have not run yet when they execute.
 */
package com.app.lxx.friendtoo.base.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.app.lxx.friendtoo.R;

public abstract class BaseDilaog extends Dialog {
    protected Context context;

    public BaseDilaog(@NonNull Context context) {
        super(context, R.style.custom_dialog);
        this.context = context;
        View view = getview();
        setContentView(view);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        // Values of 0 or less fall back to center; for example, Gravity.BOTTOM (80) is kept, while
        // 0 becomes Gravity.CENTER.
        layoutParams.gravity = setgravity() <= 0 ? Gravity.CENTER : setgravity();
        layoutParams.dimAmount = 0.5f;
        getWindow().setAttributes(layoutParams);
        init(view);
    }


    public abstract View getview();

    public abstract int setgravity();

    public abstract void init(View view);
}
