/*
 * Stand-in for the SweetAlert library's SweetAlertDialog (com.ontbee.legacyforks fork, not served
 * here): an AlertDialog of a type (normal, error, success, warning: its icon) with a title, a text
 * and a confirm button (default "OK") whose listener gets the dialog; an optional cancel button.
 */
package com.ontbee.legacyforks.cn.pedant.SweetAlert;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class SweetAlertDialog extends AlertDialog {
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private OnSweetClickListener confirmListener;
    private final DialogInterface.OnClickListener confirm = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (confirmListener != null) confirmListener.onClick(SweetAlertDialog.this);
            else dismiss();
        }
    };

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        setIcon(alertType == ERROR_TYPE || alertType == WARNING_TYPE
                ? android.R.drawable.ic_dialog_alert : android.R.drawable.ic_dialog_info);
        setButton(BUTTON_POSITIVE, "OK", confirm);
    }

    public SweetAlertDialog setTitleText(String text) {
        setTitle(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        setMessage(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        setButton(BUTTON_POSITIVE, text, confirm);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean isShow) {
        setButton(BUTTON_NEGATIVE, isShow ? "Cancel" : null, (DialogInterface.OnClickListener) null);
        return this;
    }

    public void dismissWithAnimation() {
        dismiss();
    }
}
