/*
 * Blank input only shows a toast; other text is stored under the current millisecond time as key
 * before a thank-you toast and finish.
 */
package com.brarefen.common.baseUi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brarefen.common.R;

/** Stand-in for the maker's base library: feedback, kept in SharedPreferences (no feedback server). */
public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText input = new EditText(this);
        input.setId(android.R.id.edit);
        input.setHint(R.string.feedback_hint);
        input.setMinLines(5);
        Button submit = new Button(this);
        submit.setId(android.R.id.button1);
        submit.setText(R.string.submit);
        submit.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) {
                Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            getSharedPreferences("feedback", MODE_PRIVATE).edit()
                    .putString(String.valueOf(System.currentTimeMillis()), text).apply();
            Toast.makeText(this, R.string.feedback_thanks, Toast.LENGTH_SHORT).show();
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        layout.addView(input);
        layout.addView(submit);
        setContentView(layout);
    }
}
