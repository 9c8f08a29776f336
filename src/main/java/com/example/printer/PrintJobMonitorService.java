/*
 * Polls PrintManager on the main thread every three seconds while any print job is queued or
 * started, and logs each job's label and state on every pass. Each start command removes pending
 * polls before posting one at once, so repeated starts never run two polling chains. The service
 * stops itself on the first pass that finds no active job, and onDestroy drops any poll still
 * pending.
 */
package com.example.printer;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.print.PrintJob;
import android.print.PrintManager;
import android.util.Log;

/**
 * Watches the app's print jobs from the main looper, logging each job's state, and stops itself
 * once no job is queued or started.
 */
public class PrintJobMonitorService extends Service implements Runnable {
    private static final String TAG = "PrintJobMonitorService";
    private static final long POLL_PERIOD = 3000;

    private PrintManager mgr;
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        mgr = (PrintManager) getSystemService(PRINT_SERVICE);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(this);
        handler.post(this);
        // The system does not recreate the service if its process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void run() {
        boolean active = false;
        for (PrintJob job : mgr.getPrintJobs()) {
            Log.d(TAG, job.getInfo().getLabel() + ": " + job.getInfo().getState());
            if (job.isQueued() || job.isStarted()) {
                active = true;
            }
        }
        if (active) {
            handler.postDelayed(this, POLL_PERIOD);
        } else {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
