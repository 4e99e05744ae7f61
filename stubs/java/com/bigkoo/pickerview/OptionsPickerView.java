// Replacement of Android-PickerView 3.x (not served): linked one-to-three level options picker dialog built through its Builder.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.List;

public class OptionsPickerView extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;
    private List<String> options1;
    private List<? extends List<String>> options2;
    private List<? extends List<? extends List<String>>> options3;
    private final int[] picked = new int[3];

    OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    /** Second and third levels (may be null) hold the children of each item one level up. */
    public void setPicker(List<String> options1, List<? extends List<String>> options2,
                          List<? extends List<? extends List<String>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    @Override
    protected LoopView[] makeWheels() {
        final LoopView w1 = new LoopView(context);
        final LoopView w2 = options2 == null ? null : new LoopView(context);
        final LoopView w3 = options2 == null || options3 == null ? null : new LoopView(context);
        w1.setItems(options1);
        w1.setInitPosition(picked[0]);
        w1.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                picked[0] = index;
                picked[1] = 0;
                picked[2] = 0;
                fill(w2, w3);
            }
        });
        if (w2 != null) {
            w2.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    picked[1] = index;
                    picked[2] = 0;
                    fill(null, w3);
                }
            });
        }
        if (w3 != null) {
            w3.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    picked[2] = index;
                }
            });
        }
        fill(w2, w3);
        return w2 == null ? new LoopView[]{w1} : w3 == null ? new LoopView[]{w1, w2} : new LoopView[]{w1, w2, w3};
    }

    private void fill(LoopView w2, LoopView w3) {
        if (w2 != null) {
            w2.setItems(options2.get(picked[0]));
            w2.setInitPosition(picked[1]);
        }
        if (w3 != null) {
            w3.setItems(options3.get(picked[0]).get(picked[1]));
            w3.setInitPosition(picked[2]);
        }
    }

    @Override
    protected void onSubmit(View v) {
        listener.onOptionsSelect(picked[0], picked[1], picked[2], v);
    }

    public static class Builder {
        private final OptionsPickerView view;

        public Builder(Context context, OnOptionsSelectListener listener) {
            view = new OptionsPickerView(context, listener);
        }

        public Builder setSubmitText(String text) {
            view.submitText = text;
            return this;
        }

        public Builder setCancelText(String text) {
            view.cancelText = text;
            return this;
        }

        public Builder setTitleText(String text) {
            view.titleText = text;
            return this;
        }

        /** Text size (sp) of the confirm and cancel buttons. */
        public Builder setSubCalSize(int size) {
            view.subCalSize = size;
            return this;
        }

        public Builder setTitleSize(int size) {
            view.titleSize = size;
            return this;
        }

        public Builder setTitleColor(int color) {
            view.titleColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            view.submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            view.cancelColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            view.titleBgColor = color;
            return this;
        }

        public Builder setBgColor(int color) {
            view.bgColor = color;
            return this;
        }

        /** The wheels keep their own text size here. */
        public Builder setContentTextSize(int size) {
            return this;
        }

        /** The levels are always linked here. */
        public Builder setLinkage(boolean linkage) {
            return this;
        }

        /** The wheels never loop here. */
        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            view.outSideCancelable = cancelable;
            return this;
        }

        /**
         * Returns the one picker made in the constructor, so setters called after build() still
         * change it; the library's build() makes a new picker from the Builder's settings.
         */
        public OptionsPickerView build() {
            return view;
        }
    }
}
