/*
 * A dialog with a message and one or two buttons, assembled by its Builder from a layout resource
 * that the caller chooses. The Builder only stores the message, the button texts and the
 * listeners. create() inflates the layout, fills the view with id extra_message, and wires
 * whichever of extra_positive and extra_negative the layout contains. Setters may be called in any
 * order before create(), and each create() builds a new dialog from the values current at that
 * moment.
 */
package com.nornezo.nongken.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.nornezo.nongken.R;

/**
 * 提示对话框：由 Builder 按给定布局（extra_dialog_one_btn / extra_dialog_two_btn）填入消息和按钮。
 * 按钮不会自动关闭对话框，由监听器自己 dismiss。
 */
public class ExtraDialog extends Dialog {

    /**
     * Uses the default dialog theme; the content is set only by Builder.create().
     */
    public ExtraDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private final int layoutResId;
        /**
         * Null until setMessage is called; create() passes it to setText as it is, and a null
         * shows an empty text.
         */
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        /**
         * The layout must contain a TextView with id extra_message, or create() throws a
         * NullPointerException when it sets the text. Both button ids are optional.
         */
        public Builder(Context context, int layoutResId) {
            this.context = context;
            this.layoutResId = layoutResId;
        }

        /**
         * The string is resolved at once with the builder's context, so its value is fixed when it
         * is set, not when create() runs.
         */
        public Builder setMessage(int resId) {
            return setMessage(context.getString(resId));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(resId), listener);
        }

        /**
         * A second call replaces both the text and the listener. A null listener gives a button
         * that shows its text but does nothing when tapped.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(resId), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public ExtraDialog create() {
            ExtraDialog dialog = new ExtraDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(context).inflate(layoutResId, null);
            ((TextView) view.findViewById(R.id.extra_message)).setText(message);
            // The button is bound with BUTTON_POSITIVE (-1), and the negative one with
            // BUTTON_NEGATIVE (-2), so one shared listener can tell the two apart through which.
            bindButton(dialog, (Button) view.findViewById(R.id.extra_positive), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            // The one-button layout has no negative button.
            bindButton(dialog, (Button) view.findViewById(R.id.extra_negative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(view);
            return dialog;
        }

        /**
         * Sets the text and the click handling on one button. The null check lets a single method
         * serve layouts with either one or two buttons.
         */
        private void bindButton(final ExtraDialog dialog, Button button, CharSequence text,
                                final DialogInterface.OnClickListener listener, final int which) {
            if (button == null) {
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener, the tap passes this dialog and the constant captured for
                    // this button, as a standard DialogInterface listener would receive them.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
