/*
 * Builds and shows a bottom dialog for changing a reservation time. showDialog inflates the layout
 * and fills the day label from s or from today's date. It fills the time label with the passed
 * time, or with a warning if that time is already past, and lists the slots in a four-column
 * RecyclerView. Tapping a slot runs setPositionClick, which rechecks the slot against the clock,
 * moves the single choice held in onclick and flips each bean's is_select between "0" and "1".
 * Confirm passes the day and time to the resultTimeModifyDialog callback unless the label still
 * shows the warning; cancel only dismisses.
 */
package com.app.lxx.friendtoo.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.utils.Logger;
import com.app.lxx.friendtoo.base.utils.MyApplication;
import com.app.lxx.friendtoo.base.utils.UtilsManage;
import com.app.lxx.friendtoo.ui.adapter.MyRecycleAdapter;
import com.app.lxx.friendtoo.utils.TimeUtil;
import com.app.lxx.friendtoo.utils.recyclerview.DividerGridItemDecoration;
import com.app.lxx.friendtoo.widget.ToastMsg;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TimeModifyDialog {
    private resultTimeModifyDialog resultTimeModifyDialog;
    private Activity activity;
    private UtilsManage utilsManage;
    /**
     * Index of the slot chosen in this dialog, or -1 when there is none. showDialog and the
     * adapter callbacks share it, and each showDialog call resets it.
     */
    int onclick = -1;
    /**
     * Holds the same list object the caller passed, so setting is_select here changes the caller's
     * beans and the caller sees the last selection.
     */
    private  List<ReserveTimeBean> reserveTimeBeanList;
    public TimeModifyDialog(Activity activity, resultTimeModifyDialog onCultureClickListener) {
        this.activity = activity;
        this.resultTimeModifyDialog = onCultureClickListener;
        utilsManage = new UtilsManage(activity);
    }
    /**
     * Called only from the confirm button, with the day label and the chosen time joined by two
     * spaces.
     */
    public interface resultTimeModifyDialog{
        void resultTimeModify(String time);
    }

    /**
     * Every bean's is_select must be non-null, because the click and bind code compare it with
     * equals.
     */
    public void showDialog(List<ReserveTimeBean> reserveTime, String s, String time) {
        // Cleared so that a choice made during an earlier showing does not point into the new
        // list.
        onclick = -1;
        reserveTimeBeanList = reserveTime;
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_modify_time, null);
        Dialog pop = utilsManage.dialog(activity, view, Gravity.BOTTOM, false);
        // The pattern is yyyy-MM-dd HH:mm. The text before the space is today's date, and the text
        // between the space and the first colon is the hour, e.g. "09" for a time of 09:45.
        String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis()));

        TextView modify_tv = (TextView) view.findViewById(R.id.modify_tv);
        TextView modify_time = (TextView) view.findViewById(R.id.modify_time);
        String times = s + " " + time;
        // Passes s and the current hour. When the helper returns true, s is shown as the day;
        // otherwise today's date part is shown.
        Boolean timeDifferenceDay = TimeUtil.getTimeDifferenceDay(s, nowTime.substring(nowTime.indexOf(" ") + 1, nowTime.indexOf(":")));
        if (timeDifferenceDay) {
            modify_tv.setText(s);
        } else {
            modify_tv.setText(nowTime.substring(0, nowTime.indexOf(" ")));
        }
        // The difference text is split on 小时 and 分, and the +2 skips the two characters of 小时. For
        // example, "2小时30分" gives one = "2" and two = "30". Both markers must be present and both
        // pieces must be numeric, or substring or Float.valueOf throws.
        String difference = TimeUtil.getTimeDifference(nowTime, times);
        String one = difference.substring(0, difference.indexOf("小时"));
        String two = difference.substring(difference.indexOf("小时") + 2, difference.indexOf("分"));
        Logger.e("See", one + "  " + two);
        // The passed time is kept only when neither part is negative; otherwise the warning
        // replaces it and the label turns gray.
        if (Float.valueOf(one) >= 0 && Float.valueOf(two) >= 0) {
            modify_time.setText(time);
            modify_time.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.appTheme));
        } else {
            modify_time.setText("选定日期已过期，请重新选择");
            modify_time.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.tv_gray));
        }
        // Captured once, so that clearing a choice later puts back whatever the label showed on
        // opening: the passed time or the warning.
        final String openLabel = modify_time.getText().toString();
        RecyclerView myRecyclerView = (RecyclerView) view.findViewById(R.id.myRecyclerView);
        view.findViewById(R.id.modify_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
        view.findViewById(R.id.modify_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String modifyTime = modify_time.getText().toString();
                // Joins the day and time with two spaces, unlike the single space used for the
                // opening check.
                String modifyStr = modify_tv.getText().toString() + "  " + modifyTime;
                // The warning text doubles as a marker here: while the label holds it, confirm
                // closes without calling back.
                if (modifyTime.equals("选定日期已过期，请重新选择")){
                    pop.dismiss();
                }else {
                    resultTimeModifyDialog.resultTimeModify(modifyStr);
                    pop.dismiss();
                }


            }
        });
        MyRecycleAdapter myRecycleAdapter = new MyRecycleAdapter<ReserveTimeBean>(activity, reserveTimeBeanList, R.layout.item_group_ptsc_ptsp_sysz, false) {
            @Override
            protected void setPositionClick(int position) {
                ReserveTimeBean reserveTimeBean = reserveTimeBeanList.get(position);
                String timeStr = modify_tv.getText().toString() + "  " + reserveTimeBean.getTime();
                // The clock is read again at tap time, so a slot that passes while the dialog is
                // open is refused.
                String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis()));
                String difference = TimeUtil.getTimeDifference(nowTime, timeStr);
                String one = difference.substring(0, difference.indexOf("小时"));
                String two = difference.substring(difference.indexOf("小时") + 2, difference.indexOf("分"));
                if (Float.valueOf(one) >= 0 && Float.valueOf(two) >= 0) {
                    String is_select = reserveTimeBean.getIs_select();
                    // With no current choice, only a free slot ("0") can be taken. A slot already
                    // marked "1" in the list is ignored.
                    if (onclick == -1) {
                        if (is_select.equals("0")) {
                            reserveTimeBean.setIs_select("1");
                            onclick = position;
                            modify_time.setText(reserveTimeBean.getTime());
                        }else {
                            return;
                        }
                    } else if (onclick == position) {
                        modify_time.setText(reserveTimeBean.getTime());
                        reserveTimeBean.setIs_select(is_select.equals("0") ? "1" : "0");
                        if (is_select.equals("1")){
                            modify_time.setText(openLabel);
                        }
                        onclick = -1;
                    } else {
                        if (is_select.equals("0")) {
                            reserveTimeBean.setIs_select("1");
                            reserveTimeBeanList.get(onclick).setIs_select("0");
                            modify_time.setText(reserveTimeBean.getTime());
                            onclick = position;
                        }else {
                            return;
                        }
                    }
                    setList(reserveTimeBeanList);
                    notifyDataSetChanged();
                    // The color follows the label text, so restoring an openLabel that holds the
                    // warning also restores gray.
                    modify_time.setTextColor(MyApplication.getInstance().getResources().getColor(modify_time.getText().toString().equals("选定日期已过期，请重新选择") ? R.color.tv_gray : R.color.appTheme));
                } else {
                    modify_time.setText("选定日期已过期，请重新选择");
                    modify_time.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.tv_gray));
                    new ToastMsg(MyApplication.getInstance(), "选定日期已过期，请重新选择");
                    if (onclick != -1) {
                        reserveTimeBeanList.get(onclick).setIs_select("0");
                        onclick = -1;
                        notifyDataSetChanged();
                    }
                }

            }

            @Override
            protected void initData(MyViewHolder holder, int position) {
                ReserveTimeBean reserveTimeBean = reserveTimeBeanList.get(position);
                holder.setText(R.id.time_item, reserveTimeBean.getTime());
                String isSelect = reserveTimeBean.getIs_select();
                if (isSelect.equals("1")) {
                    if (onclick == position) {
                        holder.setViewBackground(R.id.time_itemly, R.drawable.backdrop_whit_vline_r30);

                    } else {
                        holder.setViewBackground(R.id.time_itemly, R.drawable.backdrop_gary_gline_r30);
                    }
                } else {
                    holder.setViewBackground(R.id.time_itemly, R.drawable.backdrop_whit_line_g_r30);
                }

            }
        };
        // Lays the slots out in four columns.
        myRecyclerView.setLayoutManager(utilsManage.gridLayoutManager(activity, 4, true));
        // The divider color has alpha 00, so it draws nothing visible and leaves only its spacing.
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(activity, 2, 15, Color.parseColor("#00FFFFFF")));
        myRecyclerView.setAdapter(myRecycleAdapter);

    }
}
