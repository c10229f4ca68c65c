/*
 * Reads the tapped item's position from the VideoViewHolder stored as the view's tag. It starts
 * the player with the adapter's whole list and that position as extras, then looks up the item
 * bean for the analytics event.
 */
package com.quavilor.song.children;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.android.volley.toolbox.AppFolders;
import com.quavilor.song.children.adapter.VideoViewHolder;
import com.quavilor.song.children.analytics.AnalyticsTracker;
import com.quavilor.song.children.bean.VideoBean;
import com.quavilor.song.children.bean.VideoListBean;

/**
 *   1. store playlist in song list and play the selected item
 *   2. deliver selected position to play activity
 *   3. collect event
 */
final class ClassicItemClickListener implements View.OnClickListener {

    private ClassicAct activity;

    /**
     * constructor
     * @param activity host activity for this listener
     */
    ClassicItemClickListener(ClassicAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A view without a holder tag, or a missing adapter, gets a data-error toast and no
        // navigation.
        VideoViewHolder holder = (VideoViewHolder) v.getTag();
        if (activity.pageAdapter == null || holder == null) {
            Log.e("ClassicAct::mOnClickListenerOfListItem::onClick", "mVideoAdapter is " + activity.pageAdapter + "; hodler is " + holder);
            AppFolders.showToast(activity, "数据错误");
            return;
        }
        VideoListBean songList = activity.pageAdapter.getListBean();
        Intent intent = new Intent(activity, ChildrenSongPlayAct.class);
        // CollectionItemClickListener uses the same two extra keys, so both screens start the
        // player the same way.
        intent.putExtra("import_song_index", holder.position);
        // The list travels as an intent extra, so VideoListBean must be a type that putExtra
        // accepts.
        intent.putExtra("import_song_list", songList);
        activity.startActivity(intent);
        // 埋点
        VideoBean videoBean = activity.pageAdapter.getItemBean(holder.position);
        if (videoBean != null) {
            String videoInfo = videoBean.getTitle() + ":id=" + videoBean.getId();
            AnalyticsTracker.getInstance().sendEvent(ClassicAct.class.getName(), "海报点击", videoInfo);
        }
    }

}
