/*
 * Starts the player from a tapped song on the collection screen. It wraps the activity's songs in
 * a new VideoListBean and passes it with the song's index, using the same extras as the classic
 * screen, then sends an analytics event.
 */
package com.quavilor.song.children;

import android.content.Intent;
import android.view.View;

import com.quavilor.song.children.analytics.AnalyticsTracker;
import com.quavilor.song.children.bean.VideoBean;
import com.quavilor.song.children.bean.VideoListBean;
import com.quavilor.song.children.view.preference.VideoPreference;

final class CollectionItemClickListener implements View.OnClickListener {
    private CollectionAct activity;

    CollectionItemClickListener(CollectionAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        // Only VideoPreference views carry a song; clicks on other views are ignored.
        if (v instanceof VideoPreference) {
            VideoPreference preference = (VideoPreference) v;
            VideoBean song = preference.getChildSongBean();
            if (song != null && activity.songs != null) {
                // indexOf relies on VideoBean equality; a bean that is not found gives -1, which
                // is sent as it is.
                int index = activity.songs.indexOf(song);
                VideoListBean list = new VideoListBean();
                list.setItems(activity.songs);
                Intent intent = new Intent(activity, ChildrenSongPlayAct
                        .class);
                intent.putExtra("import_song_list", list);
                intent.putExtra("import_song_index", index);
                activity.startActivity(intent);

                AnalyticsTracker.getInstance().sendEvent(CollectionAct
                        .class.getName(), "收藏页点击playlink", song.getTitle
                        () + ":id=" + song.getId());
            }
        }
    }
}
