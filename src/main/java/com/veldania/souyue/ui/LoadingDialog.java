/*
 * Builds a centered progress dialog through the static show(Context) and keeps one static
 * reference to it, so the static setMessage can change that dialog's text without the caller
 * holding the instance. The reference is set by show(Context), taken by an attached instance only
 * while it is empty, and cleared only when that same instance is detached. show(Context) returns
 * the dialog without displaying it, so the caller still calls the instance's show().
 */
package com.veldania.souyue.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.veldania.fightvison.R;

public final class LoadingDialog extends Dialog {

    /**
     * Holds the dialog built by the latest show(Context) call until its window is detached; setMessage acts on this one.
     */
    private static LoadingDialog current = null;

    /**
     * Set only by the one-argument constructor; dialogs built through show(Context) use the themed
     * constructor, so this stays null for them.
     */
    private Context appContext = null;

    public LoadingDialog(Context context) {
        super(context);
        this.appContext = context;
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static LoadingDialog show(Context context) {
        current = new LoadingDialog(context,R.style.custome_dialog_style);
        current.setContentView(R.layout.custom_progress_dialog);
        // The window's attribute object is changed in place to centre the dialog.
        current.getWindow().getAttributes().gravity=Gravity.CENTER;
        return current;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (current == null) {
            return;
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only fills an empty slot, so attaching an older dialog never replaces the one the latest
        // show(Context) created.
        if (current == null) {
            current = this;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Compared by identity, so detaching an older dialog leaves a newer current one in place.
        if (current == this) {
            current = null;
        }
    }

    /**
     * Returns null when no dialog is current; otherwise sets the text only if the layout has that
     * TextView and returns the current dialog.
     */
    public static LoadingDialog setMessage(String strMessage) {
        if (current == null) {
            return null;
        }
        TextView tvMsg = (TextView) current.findViewById(R.id.id_tv_loadingmsg);
        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }
        return current;
    }
}
