/*
 * Builds the update dialog's content in code and switches it between two modes. show() displays
 * the changelog with confirm and cancel buttons, and showDownloading() hides the buttons for a
 * horizontal progress bar and a percentage line. initView() must run before any other method,
 * since every child field stays null until it does. setProgressAsync posts through a main-looper
 * handler, so a download thread can report progress while the widgets are only touched on the main
 * thread.
 */
package com.calvatix.update.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvatix.update.screen.ScreenAdapter;

/**
 * Content of the update dialog, built in code: the changelog with confirm/cancel buttons, or,
 * once downloading, a progress bar with the percentage.
 */
public final class UpdateView extends LinearLayout {

    /**
     * Bound to the main looper instead of the constructing thread, so posts reach the UI thread
     * wherever the view was created.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TextView contentView;
    private LinearLayout buttonBar;
    private Button confirmButton;
    private Button cancelButton;
    private ProgressBar progressBar;
    private TextView progressText;

    public UpdateView(Context context) {
        super(context);
    }

    /**
     * Builds the children; sizes follow the 1280x720 design.
     */
    public final void initView() {
        Context context = getContext();
        ScreenAdapter adapter = ScreenAdapter.getInstance(context);
        float textSize = adapter.scaleHeight(26f);
        int pad = adapter.scaleWidth(40);

        setOrientation(VERTICAL);
        setMinimumWidth(adapter.scaleWidth(640));
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(Color.WHITE);

        contentView = new TextView(context);
        contentView.setTextColor(Color.BLACK);
        // COMPLEX_UNIT_PX uses the scaled value as raw pixels, so the adapter's result is not
        // scaled again by screen density.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(HORIZONTAL);
        buttonBar.setGravity(Gravity.CENTER);
        confirmButton = new Button(context);
        confirmButton.setText("立即更新");
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        cancelButton = new Button(context);
        cancelButton.setText("以后再说");
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Both buttons get the same scaled width and 20-unit side margins; the cancel button gets
        // a copy of these params, not a shared instance.
        LayoutParams buttonParams = new LayoutParams(adapter.scaleWidth(200), LayoutParams.WRAP_CONTENT);
        buttonParams.leftMargin = adapter.scaleWidth(20);
        buttonParams.rightMargin = adapter.scaleWidth(20);
        buttonBar.addView(confirmButton, buttonParams);
        buttonBar.addView(cancelButton, new LayoutParams(buttonParams));
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.topMargin = pad;
        addView(buttonBar, barParams);

        // The horizontal style attribute gives a determinate bar, since the default ProgressBar
        // style is an indeterminate spinner; the max of 100 matches the percentages passed in.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // The progress row starts hidden, so the view is in question mode right after initView().
        progressBar.setVisibility(GONE);
        LayoutParams progressParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        progressParams.topMargin = pad;
        addView(progressBar, progressParams);

        progressText = new TextView(context);
        progressText.setTextColor(Color.BLACK);
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        progressText.setGravity(Gravity.CENTER);
        progressText.setVisibility(GONE);
        // progressText is added last, so it is always the view's final child.
        addView(progressText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final void setContent(String changelog) {
        contentView.setText(changelog);
    }

    public final void setOnConfirmBtnListener(OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public final void setOnCancelBtnListener(OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    /**
     * Question mode: buttons shown, confirm focused.
     */
    public final void show() {
        progressBar.setVisibility(GONE);
        progressText.setVisibility(GONE);
        buttonBar.setVisibility(VISIBLE);
        // Giving confirm the focus means key navigation begins on the update button.
        confirmButton.requestFocus();
    }

    /**
     * Progress mode: buttons hidden, progress from 0.
     */
    public final void showDownloading() {
        buttonBar.setVisibility(GONE);
        // Reset to 0 so that a second download does not start from the previous percentage.
        progressBar.setProgress(0);
        progressBar.setVisibility(VISIBLE);
        progressText.setText("正在下载 0%");
        progressText.setVisibility(VISIBLE);
    }

    /**
     * Sets the percentage (0..100) from any thread.
     */
    public final void setProgressAsync(final int percent) {
        // Each call posts its own runnable, and they run in posting order, so the last value
        // posted is the one left on screen.
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(percent);
                progressText.setText("正在下载 " + percent + "%");
            }
        });
    }
}
