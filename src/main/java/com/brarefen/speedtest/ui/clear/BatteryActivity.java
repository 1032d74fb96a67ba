/*
 * Shows the battery's level, status, health, temperature and voltage as one text on the shared
 * info layout. The text is read again each time the screen starts, and the back arrow closes the
 * screen.
 */
package com.brarefen.speedtest.ui.clear;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;

import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.speedtest.R;
import com.brarefen.speedtest.databinding.ActivityInfoBinding;

public class BatteryActivity extends BaseActivity<ActivityInfoBinding, BasePresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_info);
    }

    @Override
    public void initView() {
        binding.inclueTitleBar.setTitle(getString(R.string.battery));
        binding.inclueTitleBar.setOnClickListener(this::onClickCallback);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering a null receiver for the sticky battery broadcast just returns the last
        // battery intent, leaving no receiver to unregister. Null means none was sent, and the
        // text is left unchanged.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return;
        }
        // Status and health codes index these arrays; a code at or past an array's end falls back
        // to entry 0, so health 7 with a six-entry array shows entry 0.
        String[] states = getResources().getStringArray(R.array.battery_status);
        String[] healths = getResources().getStringArray(R.array.battery_health);
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        int health = battery.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        // Level is scaled to a percent, so level 45 of scale 50 gives 90. Temperature arrives in
        // tenths of a degree, so 312 shows as 31.2, and voltage arrives in millivolts.
        binding.tvInfo.setText(getString(R.string.battery_info,
                battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100),
                states[status < states.length ? status : 0],
                healths[health < healths.length ? health : 0],
                battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f,
                battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)));
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void onClickCallback(View view) {
        // Only the back arrow closes the screen; other ids are ignored.
        if (view.getId() == R.id.iv_left_back) {
            onBackPressed();
        }
    }
}
