/*
 * Full-screen dialog for buying one store item. The Builder inflates the layout, sets the icon and
 * an initial quantity, and wires the minus and plus buttons. create() connects OK so that it
 * dismisses the dialog and then calls the confirm listener.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.databoxgamelabs.Car.Racing.R;
import com.belletra.jsbc.view2d.hud.GameHudRenderer;

/**
 * The store's dialog of one item: its icon, minus and plus, the quantity, the total and OK.
 */
public class StoreDialog extends Dialog {

    public StoreDialog(Context context) {
        // Uses the full-screen dialog style.
        super(context, R.style.fullscreen_dialog);
    }

    /**
     * Builds the content view up front; the callers' listeners are attached to it before or after
     * create.
     */
    public static class Builder {
        private final Context context;
        private final View contentView;
        private DialogInterface.OnClickListener confirmListener;

        public Builder(Context context, int iconRes) {
            this.context = context;
            // Inflated with no parent; the dialog becomes its parent in create.
            contentView = LayoutInflater.from(context).inflate(R.layout.store_dialog, null);
            ((ImageView) contentView.findViewById(R.id.store_dialog_icon)).setImageResource(iconRes);
            // The quantity starts at 1 and is drawn in style 1.
            GameHudRenderer.showNumber((ViewGroup) contentView.findViewById(R.id.store_num), context, 1, 1);
        }

        public View getContentView() {
            return contentView;
        }

        public void setMinusListener(View.OnClickListener listener) {
            // Minus and plus only get the caller's listeners; the caller must redraw the quantity
            // itself.
            contentView.findViewById(R.id.store_minus).setOnClickListener(listener);
        }

        public void setPlusListener(View.OnClickListener listener) {
            contentView.findViewById(R.id.store_plus).setOnClickListener(listener);
        }

        /**
         * The field is read when OK is clicked, so a listener set after create still takes effect.
         */
        public void setConfirmListener(DialogInterface.OnClickListener listener) {
            confirmListener = listener;
        }

        public StoreDialog create() {
            final StoreDialog dialog = new StoreDialog(context);
            dialog.setContentView(contentView);
            // OK is wired only here, so the dialog's OK does nothing before create is called.
            contentView.findViewById(R.id.store_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback runs, so the listener sees it
                    // closed.
                    dialog.dismiss();
                    if (confirmListener != null) {
                        // The listener is called with BUTTON_POSITIVE as the button.
                        confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            return dialog;
        }
    }
}
