/*
 * Drives a CountDownTimer that ticks every second and writes the seconds left as text. stop
 * restores the saved text and re-enables the view; it also runs on detach, so no timer outlives
 * the window.
 */
package com.mc.sdk.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * "Send code" button. start() disables it and shows the seconds left; after 60 s it is enabled
 * again with its own text.
 */
public class CountdownView extends AppCompatTextView {
    private static final long TOTAL_TIME = 60 * 1000L;
    private CharSequence mText;
    private CountDownTimer mTimer;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // A restart keeps the text from before the first start.
        if (mTimer != null) {
            mTimer.cancel();
        } else {
            mText = getText();
        }
        setEnabled(false);
        mTimer = new CountDownTimer(TOTAL_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the first tick shows 60s, not 59s: 59 990 ms left gives (59990 +
                // 999) / 1000 = 60.
                setText(String.format(Locale.getDefault(), "%ds", (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                stop();
            }
        }.start();
    }

    private void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            // mText is only null if stop runs without a start, and then stop returns early because
            // mTimer is null.
            setText(mText);
            setEnabled(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
