/*
 * Gives every activity in this document a shared lifecycle. BugSenseHandler is initialised in
 * onCreate, starts a session in onStart and closes it in onStop, and AnalyticsTracker is told of
 * each start and stop. StatsAgent and MobclickAgent are paired in onResume and onPause. On
 * destroy, the window's view tree is walked to drop drawables and adapters, then System.gc is
 * requested. Each subclass shown calls super in the callbacks it overrides, so these pairs stay
 * balanced.
 */
package com.quavilor.song.children;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.quavilor.song.children.analytics.AnalyticsTracker;
import com.stats.agent.StatsAgent;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	// The logging settings are applied right after the session is initialised, and all of this
    	// runs before super.onCreate.
    	BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
		BugSenseHandler.setLogging(true);
		BugSenseHandler.setLogging(1000);

        super.onCreate(savedInstanceState);
        
    }

	@Override
    protected void onStart() {
        super.onStart();
    	BugSenseHandler.startSession(this);
        AnalyticsTracker.getInstance().activityStart(this);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		
		StatsAgent.onResume(this);
        MobclickAgent.onResume(this);
	}

	@Override
    protected void onStop() {
        super.onStop();
        BugSenseHandler.closeSession(this);
        AnalyticsTracker.getInstance().activityStop(this);

    }
	
	@Override
	protected void onPause() {
		super.onPause();
		
		StatsAgent.onPause(this);
		MobclickAgent.onPause(this);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        recycleViews(getWindow().getDecorView());
        System.gc();
    }

    /**
     * Walks the view tree depth-first, and a null view ends that branch. Each view loses its
     * background and its type-specific drawables. All children are visited before a parent
     * AdapterView has its adapter detached.
     */
    private void recycleViews(View view) {
        if (view == null) {
            return;
        }

        view.setBackgroundDrawable(null);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view instanceof TextView) {
            ((TextView) view).setCompoundDrawables(null, null, null, null);
        }
        if (view instanceof SeekBar) {
            ((SeekBar) view).setProgressDrawable(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                recycleViews(((ViewGroup) view).getChildAt(i));
            }
            if (view instanceof AdapterView) {
                ((AdapterView) view).setAdapter(null);
            }
        }
    }
}
