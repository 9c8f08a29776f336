/*
 * Lets the print framework print an existing PDF by its path. onLayout reports a document named
 * after the file, with an unknown page count. onWrite streams the file's bytes unchanged into the
 * framework's descriptor and reports all pages, a cancellation or the IOException message. Both
 * callbacks check the cancellation signal.
 */
package com.example.printer;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hands an existing PDF file to the print framework as it is, without rendering it.
 */
public class PdfDocumentAdapter extends PrintDocumentAdapter {
    private String path;

    public PdfDocumentAdapter(Context context, String path) {
        this.path = path;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(new File(path).getName())
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                .build();
        // true marks the layout as changed, which makes the framework ask for a fresh write.
        callback.onLayoutFinished(info, true);
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal, WriteResultCallback callback) {
        try (InputStream in = new FileInputStream(path);
             OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
            byte[] buf = new byte[16384];
            int size;
            // Copies in 16 KB chunks until read returns -1 at end of file or the job is cancelled.
            // A cancel mid-copy leaves partial output, which is reported as cancelled, not
            // finished.
            while ((size = in.read(buf)) >= 0 && !cancellationSignal.isCanceled()) {
                out.write(buf, 0, size);
            }
            if (cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
            } else {
                // The file is never split, so the whole range is reported whatever ranges were
                // requested.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
        } catch (IOException e) {
            // Also covers a missing source file, because the FileInputStream constructor throws
            // FileNotFoundException, which is an IOException.
            callback.onWriteFailed(e.getMessage());
        }
    }
}
