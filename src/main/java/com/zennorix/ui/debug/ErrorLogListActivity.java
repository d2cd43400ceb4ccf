/*
 * Debug screen built without a layout file: a plain ListView filled with the names of the files in
 * the log directory, where a tap opens ErrorLogDetailActivity for that file. logFiles and the
 * adapter's names list are built in the same order, so a list position indexes both.
 */
package com.zennorix.ui.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennorix.app.AppConfig;
import com.zennorix.base.GBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 错误日志列表：AppConfig.LOG_PATH 下 ErrorLog/CrashHandler 写的日志文件，最新的在前，点击查看详情
 */
public class ErrorLogListActivity extends GBaseActivity {

    /**
     * Kept in step with the adapter's name list; the clicked position is used as an index into
     * this list.
     */
    private final List<File> logFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);

        File[] files = new File(AppConfig.LOG_PATH).listFiles();
        // listFiles returns null when the directory is missing or unreadable, which leaves the
        // list empty instead of failing.
        if (files != null) {
            logFiles.addAll(Arrays.asList(files));
        }
        // File names start with the date, so reverse name order puts the newest first.
        Collections.sort(logFiles, Collections.reverseOrder());
        List<String> names = new ArrayList<>();
        for (File file : logFiles) {
            names.add(file.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The detail screen receives only the absolute path under KEY_FILE_PATH, not the
                // file content.
                bundle.putString("KEY_FILE_PATH", logFiles.get(position).getAbsolutePath());
                gotoActivity(ErrorLogDetailActivity.class, bundle);
            }
        });
    }
}
