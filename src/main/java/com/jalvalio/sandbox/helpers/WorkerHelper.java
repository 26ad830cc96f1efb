/*
 * Schedules a single run of UnicornWorker through WorkManager after a 30-minute delay. Each call
 * enqueues a new request rather than replacing one already pending, so repeated calls schedule
 * repeated runs.
 */
package com.jalvalio.sandbox.helpers;

import android.content.Context;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.jalvalio.sandbox.broadcastReceivers.UnicornWorker;

import java.util.concurrent.TimeUnit;

public class WorkerHelper {

    public static void setWorkerProcess(Context context) {
        OneTimeWorkRequest unicornWorkRequest = new OneTimeWorkRequest.Builder(UnicornWorker.class)
                .setInitialDelay(30, TimeUnit.MINUTES)
                .build();

        WorkManager.getInstance(context.getApplicationContext()).enqueue(unicornWorkRequest);
    }
}
