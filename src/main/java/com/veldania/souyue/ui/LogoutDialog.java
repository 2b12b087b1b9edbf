/*
 * Logout confirmation dialog that inflates its layout in onCreate, wires the cancel button to
 * dismiss, and hands the logout button to the listener given at construction.
 */
package com.veldania.souyue.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.veldania.fightvison.R;

public final class LogoutDialog extends Dialog {

    private View.OnClickListener confirmListener;

    public LogoutDialog(Context context, View.OnClickListener cickListener) {
        super(context);
        this.confirmListener = cickListener;
    }

    public LogoutDialog(Context context, int theme,
            View.OnClickListener cickListener) {
        super(context, theme);
        this.confirmListener = cickListener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_dialog);
        findViewById(R.id.btn_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        dismiss();
                    }
                });

        // With a null listener the logout button gets no handler; the listener is attached
        // directly, so closing the dialog after confirming is left to it.
        if (this.confirmListener != null)
            findViewById(R.id.btn_logout).setOnClickListener(confirmListener);
    }

}
