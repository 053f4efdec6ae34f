/*
 * Builds the splash from a layout plus a progress bar added in code, and rotates tips with a
 * main-looper Handler. setTips resets the index and schedules mNextTip only for two or more tips,
 * and mNextTip reschedules itself until dismissSplash or the next setTips removes it. Call
 * everything on the main thread, since it touches views and the shared index.
 */
package rogue.dungeon.rpg;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Full-screen splash shown while the game loads: logo, tips (rotating every few seconds when there
 * are several) and a loading bar, all restyled by the game through JSBridge.
 */
public class SplashDialog extends Dialog {
    private static final long TIPS_INTERVAL = 3000;
    private final LinearLayout mLayout;
    private final TextView mTipsView;
    private final ProgressBar mProgressBar;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String[] mTips = new String[0];
    private int mTipsIndex = 0;
    private final Runnable mNextTip = new Runnable() {
        @Override
        public void run() {
            // Wraps the index modulo the tip count, e.g. with three tips it shows 1, 2, 0, 1 at
            // 3-second steps.
            mTipsIndex = (mTipsIndex + 1) % mTips.length;
            mTipsView.setText(mTips[mTipsIndex]);
            mHandler.postDelayed(this, TIPS_INTERVAL);
        }
    };

    public SplashDialog(Context context) {
        super(context, R.style.Splash);
        setContentView(R.layout.splash_dialog);
        // Not cancelable, so neither the back key nor a touch outside closes the splash.
        setCancelable(false);
        mLayout = findViewById(R.id.layout);
        mTipsView = findViewById(R.id.tipsView);
        // The horizontal style gives a determinate bar, and max 100 lets setPercent take a plain
        // percentage.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mLayout.addView(mProgressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void showSplash() {
        if (!isShowing()) {
            show();
        }
    }

    public void dismissSplash() {
        mHandler.removeCallbacks(mNextTip);
        if (isShowing()) {
            dismiss();
        }
    }

    public void setFontColor(int color) {
        mTipsView.setTextColor(color);
    }

    public void setTips(String[] tips) {
        // Removing the pending callback first keeps two rotation loops from running at once when
        // the tips are replaced.
        mHandler.removeCallbacks(mNextTip);
        mTips = tips;
        mTipsIndex = 0;
        mTipsView.setText(tips.length > 0 ? tips[0] : "");
        if (tips.length > 1) {
            mHandler.postDelayed(mNextTip, TIPS_INTERVAL);
        }
    }

    public void setBackgroundColor(int color) {
        mLayout.setBackgroundColor(color);
    }

    public void setPercent(int percent) {
        mProgressBar.setProgress(percent);
    }

    public void showTextInfo(boolean show) {
        mTipsView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}
