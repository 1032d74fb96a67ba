/*
 * Any other or missing type shows the privacy text; both name extras are formatted into either
 * text.
 */
package com.brarefen.common.baseUi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brarefen.common.R;

/** Stand-in for the maker's base library: the privacy policy or the user agreement, as "type" says. */
public class UserPrivacyOrAgreementActivity extends Activity {

    public enum PRIVACY {
        privacy, agreement
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean agreement = PRIVACY.agreement.name().equals(intent.getStringExtra("type"));
        TextView text = new TextView(this);
        text.setId(android.R.id.message);
        text.setPadding(48, 48, 48, 48);
        text.setText(getString(agreement ? R.string.user_agreement : R.string.privacy) + "\n\n"
                + getString(agreement ? R.string.agreement_text : R.string.privacy_text,
                intent.getStringExtra("replayCompanyName"), intent.getStringExtra("replayAppName")));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
