/*
 * Shows a bottom-gravity input dialog, built through UtilsManage.dialog from an inflated layout
 * that holds a title, an input field and a message. The setters only change fields that
 * showDialogEdit reads, so they must be called before it, and their values persist for every later
 * call on the same instance. Tapping the confirm view passes the field's text to the
 * resultEditDialog callback given at construction and then dismisses the dialog; cancel only
 * dismisses.
 */
package com.app.lxx.friendtoo.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.utils.UtilsManage;

public class EditDialog {
    private Activity activity;
    private UtilsManage utilsManage;
    private resultEditDialog resultEditDialog;

    public EditDialog(Activity activity, UtilsManage utilsManage, resultEditDialog resultED) {
        this.activity = activity;
        this.utilsManage = utilsManage;
        this.resultEditDialog = resultED;
    }

    /**
     * 设置为可编辑
     */
    private boolean isEditTv = false;
    public void setEditTv(){
        isEditTv = true;
    }

    /**
     * 编辑提示 (isEditTv为true）
     */
    private String editHintTv = "";
    public void setEditHintTv(String hintTv){
        editHintTv = hintTv;
    }

    /**
     * -1 means no length cap; any other value becomes a LengthFilter on the field in
     * showDialogEdit.
     */
    private int input = -1;
    public void setEditTvLenth(int lenths){
        this.input = lenths;
    }

    public interface resultEditDialog {
        void resultEdit(String edit);
    }

    public void showDialogEdit(String title, String strType, String leftSize) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_qbq_add,
                null);
        final Dialog dialog = utilsManage.dialog(activity, contentView, Gravity.BOTTOM, false);
        TextView qbq_title = (TextView) contentView.findViewById(R.id.qbq_title);
        final TextView qbq_type = (TextView) contentView.findViewById(R.id.qbq_type);;
        TextView qbq_msg = (TextView) contentView.findViewById(R.id.qbq_msg);

        qbq_title.setText(title);
        // In edit mode, strType is the prefilled text and editHintTv, when not empty, is the hint.
        // Otherwise strType is shown only as the hint and the field starts empty.
        if (isEditTv) {
            qbq_type.setText(strType);
            if (!TextUtils.isEmpty(editHintTv)) {
                qbq_type.setHint(editHintTv);
            }
        }else {
            qbq_type.setHint(strType);
        }

        if (input != -1) {
            qbq_type.setFilters(new InputFilter[]{new InputFilter.LengthFilter(input)});
        }

        qbq_msg.setText(leftSize);

        contentView.findViewById(R.id.qbq_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.qbq_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultEditDialog.resultEdit(qbq_type.getText().toString());
                dialog.dismiss();
            }
        });

    }
}
