/*
 * Routes clicks from the three home-screen buttons by view id. The classic button calls
 * openClassic, the auto-play button starts the song player, and the collection button starts the
 * collection screen. Each of these clicks also sends an analytics event and writes a log line,
 * while clicks from other views do nothing.
 */
package com.quavilor.song.children;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.quavilor.song.children.analytics.AnalyticsTracker;

/**
 *  按钮点击处理。
 */
final class HomeButtonClickListener implements View.OnClickListener {

    private HomeAct activity;

    HomeButtonClickListener(HomeAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // intent stays null in the classic branch, which opens its screen through the activity.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.home_classic_series_sitv:
                activity.openClassic();
                AnalyticsTracker.getInstance().sendEvent(HomeAct.class
                        .getName(), "精选儿歌按钮点击", null);

                Log.i("HomeAct::mOnClickListenerOfBtns", "精选儿歌按钮"
                );
                break;
            case R.id.home_auto_play_sitv:
                AnalyticsTracker.getInstance().sendEvent(HomeAct.class.getName(),
                        "自动播放按钮点击", null);
                // No list or index extras are added here, unlike the poster and collection clicks
                // that start the same player.
                intent = new Intent(activity, ChildrenSongPlayAct.class);
                activity.startActivity(intent);
                Log.i("HomeAct::mOnClickListenerOfBtns", "自动播放按钮"
                );
                break;
            case R.id.home_collected_songs_sitv:
                intent = new Intent(activity, CollectionAct.class);
                activity.startActivity(intent);

                AnalyticsTracker.getInstance().sendEvent(HomeAct.class
                        .getName(), "我的红心儿歌钮点击",  null);

                Log.i("HomeAct::mOnClickListenerOfBtns", "我的红心儿歌\t"
                );
                break;
            default:
                break;
        }
    }
}
