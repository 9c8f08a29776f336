/*
 * Forwards straight to ListFile, using extras to ask for files ending in .pdf or .PDF under the
 * title PDF, then finishes so that back does not return here.
 */
package com.example.printer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher: opens the list of PDF documents and finishes.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, ListFile.class);
        intent.putExtra("endWith1", ".pdf");
        intent.putExtra("endWith2", ".PDF");
        intent.putExtra("title", "PDF");
        startActivity(intent);
        finish();
    }
}
