/*
 * Tab label view. bindViews finds its title TextView, and then setTitle, getTitle and setTvState
 * act on that text. Before bindViews, those calls leave the text alone and getTitle returns null.
 * setTvState picks one of three text styles and sets the tab's selected flag to match.
 */
package com.quavilor.song.children.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavilor.song.children.R;
import com.quavilor.song.children.adpopup.ScreenAdapter;

public class ClassicTabItem extends LinearLayout {
    private TextView titleView;
    private com.android.volley.toolbox.CallbackListener selectedListener;

    public ClassicTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void bindViews(int titleViewId) {
        // Looks up the fixed R.id child, so the layout must already be inflated with that TextView
        // when this runs.
        titleView = (TextView) findViewById(R.id.classic_tab_tem_tv);
    }

    public void setTitle(String title) {
        if (titleView != null) {
            this.titleView.setText(title);
        }
    }

    public CharSequence getTitle() {
        if (titleView != null) {
            return titleView.getText();
        } else {
            return null;
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    /**
     * State 1 and state 3 style the text the same way: not bold, white and a
     * shadow. They differ only in the selected flag. State 2 makes the text bold with a zero-size
     * shadow and selected. Any other value changes nothing.
     */
    public void setTvState(int state) {
        // Shadow radius and vertical offset both use 3 scaled by ScreenAdapter's height factor.
        int shadowSize = ScreenAdapter.getInstance().scaleHeight(3);
        switch (state) {
            case 1:
                if (this.titleView != null) {
                    this.titleView.getPaint().setFakeBoldText(false);
                    this.titleView.setTextColor(Color.WHITE);
                    this.titleView.setShadowLayer(shadowSize, 0.0f, shadowSize, 1879048192);
                }
                // The selected flag is set even when titleView is still null, so the tab's state
                // changes before bindViews too.
                setSelected(true);
                break;
            case 2:
                if (this.titleView != null) {
                    this.titleView.getPaint().setFakeBoldText(true);
                    this.titleView.setTextColor(-14056567);
                    this.titleView.setShadowLayer(0.0f, 0.0f, 0.0f, 1879048192);
                }
                setSelected(true);
                break;
            case 3:
                if (this.titleView != null) {
                    this.titleView.getPaint().setFakeBoldText(false);
                    this.titleView.setTextColor(Color.WHITE);
                    this.titleView.setShadowLayer(shadowSize, 0.0f, shadowSize, 1879048192);
                }
                // Only state 3 clears the selected flag; states 1 and 2 set it.
                setSelected(false);
                break;
        }
    }

    public void setOnSelectedListener(com.android.volley.toolbox.CallbackListener listener) {
        // Stored only; the methods shown here never read the listener.
        selectedListener = listener;
    }
}
