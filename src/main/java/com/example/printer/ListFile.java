/*
 * Lists documents found on external storage and prints a tapped PDF. The intent extras endWith1
 * and endWith2 give two path suffixes. After storage permission is granted, either at once in init
 * or later in onRequestPermissionsResult, the loadOffice task walks the storage tree on a
 * background thread and fills lstOffice. It then shows the list through AdapterFile on the UI
 * thread. A tap on a PDF starts PrintJobMonitorService and sends a PdfDocumentAdapter to the
 * PrintManager taken in onCreate. Every tap then tries to show an interstitial ad. A banner is
 * sized to the screen width and loaded when the activity is created.
 */
package com.example.printer;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.example.printer.Ads.AdIntegration;
import com.example.printer.Ads.InterstialClass;
import com.example.printer.model.Office;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListFile extends AdIntegration {

    private ListView listFile;
    private String endWith1, endWith2;
    private String title;
    private ArrayList<Office> lstOffice;
    private DatabaseManager db;
    private ProgressDialog pd;
    private AdapterFile adapter;

    boolean checkinstallation = true;

    private static final int REQUEST_CODE_PERMISSION = 1;
    private AdView adView;
    private FrameLayout adContainerView;
    /**
     * Static and replaced on each onCreate. showInterstitialAd reads it, so it must be set before
     * any item tap.
     */
    public static InterstialClass mInterstialClass;
    public static boolean isResumeData = false;
    private PrintManager mgr = null;

    ImageView imgback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_file);
            mInterstialClass = new InterstialClass();
            mInterstialClass.showAdd(ListFile.this);

        // The completion callback is empty, so nothing waits for initialisation before the banner
        // loads.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        adContainerView= findViewById(R.id.ad_view_container);

        adView = new AdView(this);

        // The banner gets its unit id here, and its size in loadBanner.
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);
        loadBanner();



        // print relies on this field, so it must be set before the list can be tapped.
        mgr = (PrintManager)getSystemService(PRINT_SERVICE);


        imgback = findViewById(R.id.img_back);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        // These are the two suffixes that loadFile accepts. A path ending in either one is listed.
        endWith1 = (String) intent.getSerializableExtra("endWith1");
        endWith2 = (String) intent.getSerializableExtra("endWith2");

        title = (String) intent.getSerializableExtra("title");

        init();

        onClickItem();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Recursive depth-first walk that adds each file whose absolute path ends with name1 or name2.
     * An unreadable folder makes listFiles return null, the loop throws, and the outer catch skips
     * that folder. An error on one entry only skips that entry.
     */
    private void loadFile(File dir, String name1, String name2) {
        try {
            File[] listFile = dir.listFiles();
            for (File file : listFile) {
                try {

                    if (file.isDirectory()) {
                        loadFile(file, name1, name2);
                    }
                    if (file.isFile()) {
                        if (file.getAbsolutePath().endsWith(name1) || file.getAbsolutePath().endsWith(name2)) {
                            lstOffice.add(new Office(file.getAbsolutePath(), file.getName(), file.lastModified() + ""));
                        }
                    }
                } catch (Exception e) {
                }
            }

            // Every level of recursion re-sorts the whole shared list, so the sort at the
            // top-level call decides the final order. The time strings are compared in reverse.
            // With millisecond values of equal length, the most recently modified file comes
            // first.
            Collections.sort(lstOffice, new Comparator<Office>() {
                @Override
                public int compare(Office office1, Office office2) {
                    return office2.getTime().compareTo(office1.getTime());
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * The progress dialog cannot be cancelled, so the user waits until the scan ends. lstOffice is
     * filled on the background thread and read in onPostExecute only after doInBackground has
     * returned.
     */
    private class loadOffice extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(ListFile.this);
            pd.setMessage("Please wait");
            pd.setCancelable(false);
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            loadFile(new File(Environment.getExternalStorageDirectory().toString()), endWith1, endWith2);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pd.dismiss();
            disPlay();
            super.onPostExecute(aVoid);
        }
    }

    private void disPlay() {
        // When no file matched, only a toast appears and no adapter is set, so the list stays
        // blank.
        if (lstOffice.isEmpty()) {
            Toast.makeText(ListFile.this, "Can't find any document in your phone", Toast.LENGTH_SHORT).show();
        } else {
            adapter = new AdapterFile(ListFile.this, lstOffice, false);
            listFile.setAdapter(adapter);
        }

    }

        private void onClickItem() {
            listFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                    final String path = lstOffice.get(position).getPath();
                    // Only paths ending in ".pdf" go to the print dialog. Other entries do nothing
                    // except the ad attempt below.
                    if (path.endsWith(".pdf")) {
                        // Print dialog
                        print("Test PDF", new PdfDocumentAdapter(getApplicationContext(), path), new PrintAttributes.Builder().build());
                    }

                    // Runs on every tap, whether or not a print dialog opened.
                    showInterstitialAd();
                }
            });
        }

    private void init() {
        db = new DatabaseManager(this);
        listFile = findViewById(R.id.listFile);

        lstOffice = new ArrayList<>();

        // Reading uses the write-storage permission. When it is not granted, the request is made,
        // and onRequestPermissionsResult starts the scan once it is granted.
        int perReadExtStorage = ActivityCompat.checkSelfPermission(ListFile.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (perReadExtStorage == PackageManager.PERMISSION_GRANTED) {
            new loadOffice().execute();
        } else {
            ActivityCompat.requestPermissions(ListFile.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied or empty result starts no scan and shows no message, so the list stays empty.
        if (requestCode == REQUEST_CODE_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new loadOffice().execute();
        }
    }

    private PrintJob print(String jobName, PrintDocumentAdapter adapter,
                           PrintAttributes attrs) {
        // The monitor service is started before the job is handed to PrintManager, so it is
        // already running when the job is queued.
        startService(new Intent(this, PrintJobMonitorService.class));

        return(mgr.print(jobName, adapter, attrs)); }


    /**
     * Stores and returns whether the installer package is one of the two listed names. A null
     * installer gives false.
     */
    boolean verifyInstallerId(Context context) {
        // A list with valid installers package name
        List<String> validInstallers = new ArrayList<>(
                Arrays.asList("com.android.vending", "com.google.android.feedback"));

        // The package name of the app that has installed your app
        final String installer = context.getPackageManager()
                .getInstallerPackageName(context.getPackageName());

        if (installer != null && validInstallers.contains(installer)) {
            checkinstallation = installer != null && validInstallers.contains(installer);

            return installer != null && validInstallers.contains(installer);
        } else {
            checkinstallation = installer != null && validInstallers.contains(installer);
            return installer != null && validInstallers.contains(installer);
        }
    }

    public void AdMob() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // A new ad object is made on each call. The listener shows it as soon as it loads, and a
        // load failure leaves it unshown.
        final InterstitialAd interstitial = new InterstitialAd(ListFile.this);
        interstitial.setAdUnitId(getString(R.string.viewfile_interistitial));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitial.show();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
        interstitial.loadAd(adRequest);
    }


    private void loadBanner() {
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        // The listener is attached after loadAd is called. On a load failure the container is
        // passed to the inherited showAdd.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

                showAdd(ListFile.this, adContainerView);
            }
        });
    }

    private AdSize getAdSize() {
// Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Converts the width to density-independent pixels. For example, 1080 pixels at density
        // 2.75 gives 392.72, which the cast truncates to 392.
        int adWidth = (int) (adWidthPixels / density);

// Here's where we actually get the size we want.
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }

    void showInterstitialAd() {
        // When the shared ad is not loaded, AdMob requests a new interstitial, which shows itself
        // once it arrives.
        if (mInterstialClass.getAd().isAdLoaded()) {
            mInterstialClass.getAd().show();
        } else {
            if (mInterstialClass.getAd().isAdLoaded()) {
                mInterstialClass.getAd().show();
            } else {
                AdMob();
            }

        }

    }

}
