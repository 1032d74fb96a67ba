/*
 * Builds its view in code, reading name, icon and version from AppConfigInfo's static fields.
 */
package com.brarefen.common.baseUi;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarefen.common.R;
import com.brarefen.common.utils.AppConfigInfo;

/** Stand-in for the maker's base library: the app's icon, name and version. */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setId(android.R.id.message);
        name.setCompoundDrawablesWithIntrinsicBounds(0, AppConfigInfo.app_icon, 0, 0);
        name.setGravity(Gravity.CENTER);
        name.setText(AppConfigInfo.APP_NAME + "\n" + getString(R.string.version_value, AppConfigInfo.VERSION));
        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.CENTER);
        layout.addView(name);
        setContentView(layout);
    }
}
