/*
 * Lists past speed test results, newest first, one row per line of the history string
 * MainViewModel keeps in SharedPreferences. With no history, the summary shows the empty message.
 */
package com.brarefen.speedtest.ui.speedhistroy;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.speedtest.R;
import com.brarefen.speedtest.databinding.ActivityListBinding;
import com.brarefen.speedtest.ui.main.MainViewModel;

import java.util.Arrays;
import java.util.Collections;

public class SpeedHistoryActivity extends BaseActivity<ActivityListBinding, BasePresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_list);
    }

    @Override
    public void initView() {
        binding.inclueTitleBar.setTitle(getString(R.string.test_history));
        binding.inclueTitleBar.setOnClickListener(this::onClickCallback);
        String history = getSharedPreferences(MainViewModel.PREFS, MODE_PRIVATE).getString(MainViewModel.KEY_HISTORY, "");
        // The summary view doubles as the list's empty view, so ListView shows it only while the
        // adapter has no rows.
        binding.tvSummary.setText(R.string.history_empty);
        binding.list.setEmptyView(binding.tvSummary);
        // An empty string is checked first because split would turn it into one blank row.
        binding.list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                history.isEmpty() ? Collections.emptyList() : Arrays.asList(history.split("\n"))));
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void onClickCallback(View view) {
        if (view.getId() == R.id.iv_left_back) {
            onBackPressed();
        }
    }
}
