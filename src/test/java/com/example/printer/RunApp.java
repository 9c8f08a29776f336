/*
 * Runs the app headlessly against a host folder. Every regular file under the docs system property
 * is copied onto the emulated external storage at the same relative path, keeping attributes such
 * as modified time. It then grants storage, starts MainActivity, builds ListFile from the intent
 * the launcher started and runs the paused scan. Finally it prints each row's name and path or, if
 * no adapter was set, the latest toast.
 */
package com.example.printer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The host's part of a start (mvn test -Dtest=RunApp -Ddocs=FOLDER): puts the folder's files on
 * the emulated phone's storage, grants storage, starts the launcher and prints what the list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        // Requires -Ddocs. Without it getProperty returns null and new File throws a
        // NullPointerException.
        Path docs = new File(System.getProperty("docs")).toPath();
        Path storage = Environment.getExternalStorageDirectory().toPath();
        List<Path> files;
        // try-with-resources closes the directory stream that Files.walk keeps open.
        try (Stream<Path> walk = Files.walk(docs)) {
            files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path file : files) {
            Path copy = storage.resolve(docs.relativize(file).toString());
            Files.createDirectories(copy.getParent());
            // COPY_ATTRIBUTES keeps each file's last-modified time, which the list's newest-first
            // order depends on. Without it, every copy would carry the time it was copied.
            Files.copy(file, copy, StandardCopyOption.COPY_ATTRIBUTES);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PausedExecutorService executor = new PausedExecutorService();
        // Installed before the launcher runs, so ListFile's scan task waits on this executor until
        // runAll.
        ShadowPausedAsyncTask.overrideExecutor(executor);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Robolectric only records the launcher's startActivity, so ListFile is built here from
        // that recorded intent.
        ListFile listFile = Robolectric.buildActivity(ListFile.class, next).setup().get();
        executor.runAll();
        shadowOf(getMainLooper()).idle();

        ListView list = listFile.findViewById(R.id.listFile);
        ListAdapter adapter = list.getAdapter();
        // No adapter means the scan found nothing, and the toast holds the reason.
        if (adapter == null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            System.out.println(((TextView) row.findViewById(R.id.txt_name)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.txt_path)).getText());
        }
    }
}
