/*
 * Clips an AppCompatImageView's drawing to a rounded rectangle, or to an ellipse, inside its
 * padding. The three-argument constructor, which the other two call, reads the radius and the oval
 * flag once. On each draw, onDraw rebuilds a reused Path from the current size and lets the parent
 * draw inside that clip.
 */
package com.app.lxx.friendtoo.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.app.lxx.friendtoo.R;

/**
 * 圆角 ImageView：按圆角矩形（或 riv_oval 时按椭圆）裁剪内容。
 * 布局属性（values/utils.xml）：riv_corner_radius（默认 5dp）、riv_oval（默认 false）。
 */
public class RoundedImageView extends AppCompatImageView {

    private float cornerRadius;
    private boolean oval;
    /**
     * Reused on every draw so that onDraw allocates nothing.
     */
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 5dp converted to pixels, for example 10 px at density 2.0; used only when the layout
        // omits riv_corner_radius.
        float defaultRadius = 5 * context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyleAttr, 0);
        cornerRadius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, defaultRadius);
        oval = a.getBoolean(R.styleable.RoundedImageView_riv_oval, false);
        // The TypedArray has to be recycled after reading.
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Follows the padded content box, so padding lies outside the rounded shape.
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // The path is reused, so without this reset the shapes from earlier frames would pile up.
        clipPath.reset();
        if (oval) {
            clipPath.addOval(rect, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        // Save and restore keep the clip limited to the image drawing, so later drawing on the
        // same canvas is not clipped.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
