/*
 * Tests PdfDocumentAdapter and PrintJobMonitorService without a printer. write() opens a real file
 * as the destination descriptor and stores the write callback's outcome in fields that the tests
 * then assert on. onLayout is checked the same way through the info field. A missing source must
 * end in onWriteFailed. The monitor, started with no print jobs, must stop itself after one pass.
 */
package com.example.printer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PrintTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PrintDocumentInfo info;
    private PageRange[] written;
    private String failure;

    private void write(String path, File out) throws Exception {
        ParcelFileDescriptor destination = ParcelFileDescriptor.open(out,
                ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE);
        // onWrite calls its callback before returning, so written or failure is already set when
        // write() returns.
        new PdfDocumentAdapter(RuntimeEnvironment.getApplication(), path).onWrite(
                new PageRange[]{PageRange.ALL_PAGES}, destination, new CancellationSignal(),
                new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        written = pages;
                    }

                    @Override
                    public void onWriteFailed(CharSequence error) {
                        failure = error.toString();
                    }
                });
        destination.close();
    }

    @Test
    public void pdfIsLaidOutUnderItsNameAndWrittenAsItIs() throws Exception {
        File pdf = folder.newFile("report.pdf");
        byte[] bytes = "%PDF-1.4 test".getBytes();
        Files.write(pdf.toPath(), bytes);

        // oldAttributes is null, as on a first layout. The result depends only on the cancellation
        // signal and the file path.
        new PdfDocumentAdapter(RuntimeEnvironment.getApplication(), pdf.getPath()).onLayout(null,
                new PrintAttributes.Builder().build(), new CancellationSignal(),
                new PrintDocumentAdapter.LayoutResultCallback() {
                    @Override
                    public void onLayoutFinished(PrintDocumentInfo layoutInfo, boolean changed) {
                        info = layoutInfo;
                    }
                }, null);
        // The document takes the file's last path segment as its name.
        assertEquals("report.pdf", info.getName());

        File out = folder.newFile("out");
        write(pdf.getPath(), out);
        // The output must equal the source byte for byte, which shows the file is copied and not
        // rendered again.
        assertArrayEquals(bytes, Files.readAllBytes(out.toPath()));
        assertArrayEquals(new PageRange[]{PageRange.ALL_PAGES}, written);
    }

    @Test
    public void missingFileFailsToWrite() throws Exception {
        // gone.pdf is never created, so opening it throws before any byte is written and the
        // failure message is recorded.
        write(new File(folder.getRoot(), "gone.pdf").getPath(), folder.newFile("out"));
        assertNotNull(failure);
    }

    @Test
    public void monitorStopsWhenNoJobIsActive() {
        PrintJobMonitorService service = Robolectric.buildService(PrintJobMonitorService.class)
                .create().startCommand(0, 1).get();
        // Idling runs the poll that onStartCommand posted. With no print jobs present, that first
        // pass stops the service.
        shadowOf(getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
