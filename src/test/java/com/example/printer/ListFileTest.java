/*
 * Drives ListFile through Robolectric with three files on emulated external storage: a.pdf at the
 * root, sub/b.PDF in a subfolder with a later modified time, and c.txt, which the .pdf/.PDF filter
 * must skip. Scanning runs as an AsyncTask on a paused executor, so start() and scan() first run
 * the queued tasks and then idle the main looper to deliver results. Other helpers tap row buttons
 * on freshly built row views and answer the latest AlertDialog.
 */
package com.example.printer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.printer.model.Office;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ListFileTest {
    /**
     * Holds AsyncTask work until runAll, so each test decides when the scan happens.
     */
    private final PausedExecutorService executor = new PausedExecutorService();
    private File a;
    private File b;
    private ListFile activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // Set before any activity is built so that its scan task lands on the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        File storage = Environment.getExternalStorageDirectory();
        a = new File(storage, "a.pdf");
        b = new File(storage, "sub/b.PDF");
        b.getParentFile().mkdirs();
        Files.write(a.toPath(), "a".getBytes());
        Files.write(b.toPath(), "b".getBytes());
        Files.write(new File(storage, "c.txt").toPath(), "c".getBytes());
        // b's later time (1.7e12 against 1.6e12 ms since the epoch) is what should put b first in
        // the list.
        a.setLastModified(1_600_000_000_000L);
        b.setLastModified(1_700_000_000_000L);
    }

    private void start(boolean granted) {
        if (granted) {
            // With the grant in place the activity can scan at once. Without it, the activity asks
            // for the permission instead.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Intent intent = new Intent().putExtra("endWith1", ".pdf").putExtra("endWith2", ".PDF");
        activity = Robolectric.buildActivity(ListFile.class, intent).setup().get();
        list = activity.findViewById(R.id.listFile);
        scan();
    }

    private void scan() {
        executor.runAll();
        // runAll does the background work, and idling the looper then delivers onPostExecute and
        // any toast it posts.
        shadowOf(getMainLooper()).idle();
    }

    private String path(int position) {
        return ((Office) list.getAdapter().getItem(position)).getPath();
    }

    private void click(int position, int button) {
        // Builds a fresh row view from the adapter, which wires the same ItemClick listeners a
        // shown row would have. The ListView never has to lay out its children.
        list.getAdapter().getView(position, null, list).findViewById(button).performClick();
    }

    private void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs whatever the click posts to the main looper before the test checks the
        // results.
        shadowOf(getMainLooper()).idle();
    }

    private EditText nameField() {
        // The rename dialog's EditText is taken as the first child of AppCompat's custom view
        // container.
        return (EditText) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
    }

    @Test
    public void listsBothSuffixesNewestFirst() {
        start(true);
        // c.txt is left out. b is expected first although it sits one folder deeper, so the scan
        // must recurse and order by modified time, newest first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(b.getPath(), path(0));
        assertEquals(a.getPath(), path(1));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("a.pdf", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void emptyStorageShowsToast() {
        a.delete();
        b.delete();
        start(true);
        // When nothing is found no adapter is set at all, and the toast gives the reason.
        assertNull(list.getAdapter());
        assertEquals("Can't find any document in your phone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanStartsOnceStorageIsGranted() {
        start(false);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Nothing is scanned until the permission request is answered.
        assertNull(list.getAdapter());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The result comes back with the request code the activity used, as the system would send
        // it.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        scan();
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void tappingPdfRowStartsPrintMonitorAndOtherRowsDoNot() {
        start(true);
        // Position 0 is b.PDF, whose upper-case suffix must not start the print monitor. Position
        // 1 is a.pdf, which must start it.
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedService());
        list.performItemClick(null, 1, 1);
        assertEquals(PrintJobMonitorService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void backFinishes() {
        start(true);
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedBannerFallsBackToFacebookBanner() {
        start(true);
        FrameLayout container = activity.findViewById(R.id.ad_view_container);
        // AdMob's AdView.loadAd posts a no-fill failure to its listener on the main looper. The
        // idle in start() delivers it, so the Facebook banner is added as the second child.
        assertEquals(2, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertTrue(container.getChildAt(1) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void shareSendsTheFileUnlessItIsGone() {
        start(true);
        click(1, R.id.btn_share);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("file://" + a.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));

        a.delete();
        click(1, R.id.btn_share);
        // Once the file is gone, tapping share starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deleteRemovesFileRecentRowAndEntryOnlyWhenConfirmedAndDeleted() throws Exception {
        start(true);
        DatabaseManager db = new DatabaseManager(activity);
        // A recent row for a lets the delete be checked against the database as well.
        db.insertData("a.pdf", a.getPath());

        click(1, R.id.btn_delete);
        // Cancelling keeps the file and both list entries.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.exists());
        assertEquals(2, list.getAdapter().getCount());

        b.delete();
        // b's path now holds a non-empty folder, which File.delete cannot remove. That forces the
        // failure toast, and both entries stay.
        new File(b, "child").mkdirs();
        click(0, R.id.btn_delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Delete failed", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());

        // A confirmed delete of a removes the file, its recent row and its list entry, leaving b
        // alone at position 0.
        click(1, R.id.btn_delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(a.exists());
        assertFalse(db.checkRecent(a.getPath()));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(b.getPath(), path(0));
    }

    @Test
    public void renameMovesFileAndRecentRowUnlessRefusedOrFailed() {
        start(true);
        DatabaseManager db = new DatabaseManager(activity);
        db.insertData("a.pdf", a.getPath());

        click(1, R.id.btn_rename);
        assertEquals("a.pdf", nameField().getText().toString());
        // c.txt already exists in the same folder, so the rename is refused with a toast and a
        // keeps its path.
        nameField().setText("c.txt");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("A file with this name exists already", ShadowToast.getTextOfLatestToast());
        assertTrue(a.exists());
        assertEquals(a.getPath(), path(1));

        click(1, R.id.btn_rename);
        // The target folder does not exist, so the move fails and neither the file nor the list
        // changes.
        nameField().setText("no-such-folder/d.pdf");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.exists());
        assertEquals(a.getPath(), path(1));

        click(1, R.id.btn_rename);
        // A free plain name succeeds. The file moves, the list entry takes the new path, and the
        // recent row takes both the new name and the new path.
        nameField().setText("d.pdf");
        answer(DialogInterface.BUTTON_POSITIVE);
        File d = new File(a.getParentFile(), "d.pdf");
        assertFalse(a.exists());
        assertTrue(d.exists());
        assertEquals(d.getPath(), path(1));
        assertEquals("d.pdf", db.getRecent().get(0).getName());
        assertEquals(d.getPath(), db.getRecent().get(0).getPath());
    }
}
