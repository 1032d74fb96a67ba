/*
 * Lists media store pictures or videos with checkboxes, a count and total size summary, and a
 * delete action. initView has MainViewModel query the store and copies the result into files.
 * showFiles then rebuilds the adapter rows and the summary from that list. deleteChecked removes
 * the ticked entries from files and from disk and shows the list again, so adapter position i
 * always describes files.get(i).
 */
package com.brarefen.speedtest.ui.clear;

import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;

import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.speedtest.R;
import com.brarefen.speedtest.databinding.ActivityListBinding;
import com.brarefen.speedtest.entitys.FileEntity;
import com.brarefen.speedtest.ui.main.MainViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The pictures (INTENT_FILE_TYPE_KEY 1) or videos (2) of the media store; ticked files can be deleted. */
public class PictureAndVideoActivity extends BaseActivity<ActivityListBinding, BasePresenter> {
    /**
     * This activity's own copy of the queried files, in adapter row order.
     */
    private final List<FileEntity> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private boolean videos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_list);
    }

    @Override
    public void initView() {
        // Any value other than 2, including no extra at all, shows pictures.
        videos = getIntent().getIntExtra("INTENT_FILE_TYPE_KEY", 1) == 2;
        // The view model is scoped to this activity, so this instance is separate from any other
        // screen's.
        MainViewModel model = new ViewModelProvider(this).get(MainViewModel.class);
        if (videos) {
            model.initVideoData();
        } else {
            model.initPictureData();
        }
        // The init call queries synchronously, so the list is already filled when it is copied
        // here.
        files.addAll((videos ? model.videos : model.pictures).get());
        binding.inclueTitleBar.setTitle(getString(videos ? R.string.videos : R.string.pictures));
        binding.inclueTitleBar.setOnClickListener(this::onClickCallback);
        binding.tvDelete.setVisibility(View.VISIBLE);
        binding.list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The adapter starts empty and is filled by showFiles; its multiple-choice rows show the
        // ticks that CHOICE_MODE_MULTIPLE keeps.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<>());
        binding.list.setAdapter(adapter);
        showFiles();
    }

    private void showFiles() {
        long total = 0;
        adapter.clear();
        for (FileEntity file : files) {
            // Row text is the name, two spaces and the readable size.
            adapter.add(file.getName() + "  " + Formatter.formatFileSize(this, file.getSize()));
            total += file.getSize();
        }
        // Ticks are cleared on each rebuild, so after a delete no tick is left on the row that
        // moved into a deleted row's place.
        binding.list.clearChoices();
        binding.tvSummary.setText(getString(videos ? R.string.videos_value : R.string.pictures_value,
                Formatter.formatFileSize(this, total), files.size()));
    }

    private void deleteChecked() {
        SparseBooleanArray checked = binding.list.getCheckedItemPositions();
        List<String> deleted = new ArrayList<>();
        // Walks from the end so a removal does not shift indexes still to be checked. With rows 1
        // and 3 ticked, 3 is removed first and row 1 is still at index 1.
        for (int i = files.size() - 1; i >= 0; i--) {
            if (checked.get(i)) {
                String path = files.remove(i).getPath();
                new File(path).delete();
                deleted.add(path);
            }
        }
        // If nothing was ticked, a toast asks the user to select first and the list stays as it
        // is.
        if (deleted.isEmpty()) {
            showToast(getString(R.string.select_first));
            return;
        }
        // Lets the media store drop the deleted files.
        MediaScannerConnection.scanFile(this, deleted.toArray(new String[0]), null, null);
        showFiles();
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void onClickCallback(View view) {
        // Both the title bar and tv_delete route here; other ids do nothing.
        int id = view.getId();
        if (id == R.id.iv_left_back) {
            onBackPressed();
        } else if (id == R.id.tv_delete) {
            deleteChecked();
        }
    }
}
