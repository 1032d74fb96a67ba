package com.brarefen.common.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarefen.common.R;

/** Stand-in for the maker's base library: the consent dialog, with links text1 and text2. */
public class PermissionsDialog extends AlertDialog {

    public interface Callback {
        void onYes();

        void onNo();

        void onYinsi();

        void onXieyi();
    }

    public PermissionsDialog(Context context, Callback callback) {
        super(context);
        setCancelable(false);
        setMessage(context.getString(R.string.dialog_text));
        LinearLayout links = new LinearLayout(context);
        links.addView(link(context, android.R.id.text1, R.string.privacy, v -> callback.onYinsi()));
        links.addView(link(context, android.R.id.text2, R.string.user_agreement, v -> callback.onXieyi()));
        setView(links);
        setButton(BUTTON_POSITIVE, context.getString(R.string.agree), (dialog, which) -> callback.onYes());
        setButton(BUTTON_NEGATIVE, context.getString(R.string.disagree), (dialog, which) -> callback.onNo());
    }

    private static TextView link(Context context, int id, int text, View.OnClickListener listener) {
        TextView link = new TextView(context);
        link.setId(id);
        link.setText(text);
        link.setTextColor(Color.rgb(0x1E, 0x88, 0xE5));
        link.setPadding(48, 16, 16, 16);
        link.setOnClickListener(listener);
        return link;
    }
}
