// Replacement of Android-PickerView 3.x (not served): date/time picker dialog (year..second wheels) built through its Builder.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds the chosen wheel positions in one array seeded from the current time. Moving the year or
 * month wheel refills the day wheel and pulls the day back into range. On submit the positions
 * become a Date whose day is capped at the month's last day, so the 31st with February chosen
 * gives the 28th or 29th.
 */
public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener listener;
    private boolean[] type = {true, true, true, true, true, true};
    /** Picked wheel indices: year - START_YEAR, month 0-11, day - 1, hour, minute, second; starts at now. */
    private final int[] picked = new int[6];

    TimePickerView(Context context, OnTimeSelectListener listener) {
        super(context);
        this.listener = listener;
        Calendar now = Calendar.getInstance();
        picked[0] = now.get(Calendar.YEAR) - START_YEAR;
        picked[1] = now.get(Calendar.MONTH);
        picked[2] = now.get(Calendar.DAY_OF_MONTH) - 1;
        picked[3] = now.get(Calendar.HOUR_OF_DAY);
        picked[4] = now.get(Calendar.MINUTE);
        picked[5] = now.get(Calendar.SECOND);
    }

    private Calendar picked() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(START_YEAR + picked[0], picked[1], 1, picked[3], picked[4], picked[5]);
        c.set(Calendar.DAY_OF_MONTH, Math.min(picked[2] + 1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }

    private List<String> items(int column) {
        int from = column == 0 ? START_YEAR : column == 1 || column == 2 ? 1 : 0;
        int to = column == 0 ? END_YEAR : column == 1 ? 12 : column == 2 ? picked().getActualMaximum(Calendar.DAY_OF_MONTH)
                : column == 3 ? 23 : 59;
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) list.add(i + LABELS[column]);
        return list;
    }

    @Override
    protected LoopView[] makeWheels() {
        final LoopView[] all = new LoopView[6];
        List<LoopView> shown = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            if (!type[i]) continue;
            final int column = i;
            all[i] = new LoopView(context);
            all[i].setItems(items(i));
            all[i].setInitPosition(picked[i]);
            all[i].setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    picked[column] = index;
                    if (column < 2 && all[2] != null) {
                        List<String> days = items(2);
                        picked[2] = Math.min(picked[2], days.size() - 1);
                        all[2].setItems(days);
                        all[2].setInitPosition(picked[2]);
                    }
                }
            });
            shown.add(all[i]);
        }
        return shown.toArray(new LoopView[0]);
    }

    @Override
    protected void onSubmit(View v) {
        listener.onTimeSelect(picked().getTime(), v);
    }

    public static class Builder {
        private final TimePickerView view;

        public Builder(Context context, OnTimeSelectListener listener) {
            view = new TimePickerView(context, listener);
        }

        /** Which wheels show: year, month, day, hour, minute, second. */
        public Builder setType(boolean[] type) {
            view.type = type;
            return this;
        }

        public Builder setCancelText(String text) {
            view.cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            view.submitText = text;
            return this;
        }

        public Builder setTitleText(String text) {
            view.titleText = text;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            view.outSideCancelable = cancelable;
            return this;
        }

        public Builder setTitleColor(int color) {
            view.titleColor = color;
            return this;
        }

        /** Labels are always shown on each item here. */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public TimePickerView build() {
            return view;
        }
    }
}
