/*
 * Shows a short countdown and then closes with result code 1. A background thread sleeps one
 * second per tick and posts each decrement to the UI thread. Starting from 3, the label shows 2
 * after one second and 1 after two seconds, and at 1 the activity sets its result and finishes.
 * The loop stops once the thread is interrupted or isFinishing turns true.
 */
package com.telbeno.wac.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbeno.wac.R;

public class CountDownTimerActivity extends WacBaseActivity {

    @BindView(R.id.count_tv)
    TextView countTv;

    /**
     * Changed only inside the runnable posted with runOnUiThread, so every read and decrement
     * happens on the UI thread.
     */
    int secondsRemaining = 3;
    private final int defaultValue = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        // The layout is set before ButterKnife.bind so that countTv can be found.
        setContentView(R.layout.activity_count_down_timer);

        ButterKnife.bind(this);
        final Thread t = new Thread() {
            @Override
            public void run() {
                // Stops ticking once the activity has been finished
                while (!isInterrupted() && !isFinishing()) {
                    try {
                        Thread.sleep(1000);  //1000ms = 1 sec
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The pre-decrement shows the new value, so the starting 3 is
                                // never shown by this code.
                                countTv.setText(String.valueOf(--secondsRemaining));
                                if (secondsRemaining == 1) {

                                    Intent intent = new Intent();
                                    // Result code 1 with an empty intent is all the caller
                                    // receives.
                                    setResult(1, intent);
                                    finish();
                                }


                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        t.start();


    }


}
