/*
 * Loads the category tabs. A success resets the retry counter and hands the list to the activity.
 * A failure shows a toast and asks the activity to request again until the limit is reached, after
 * which it reports null.
 */
package com.quavilor.song.children;

import android.util.Log;

import com.android.volley.toolbox.AppFolders;
import com.quavilor.song.children.j.ResultListener;

import java.util.List;

/**
 *  标签获取回调。
 *  1. 成功
 *  2. 失败，超过3次失败则放弃
 */
final class ClassicTabsRequestListener  implements ResultListener{

    private ClassicAct activity;
    /**
     * Counts consecutive failures; any success sets it back to zero, so a later failure gets all
     * the retries again.
     */
    private int retryCount;

    ClassicTabsRequestListener(ClassicAct activity) {
        this.activity = activity;
        retryCount = 0;
    }

    @Override
    public final void onSuccess(Object result) {
        retryCount = 0;
        activity.onCategoriesLoaded((List) result);
    }

    @Override
    public final void onFailure(String reason) {
        Log.i("ClassicAct::mTabsHttpCallback", "请求tab数据失败 requestTime = " + retryCount + "reason ： " + reason);
        // Allows three retries (counts 0, 1, 2). The fourth consecutive failure passes null to
        // onCategoriesLoaded.
        if (retryCount < 3) {
            AppFolders.showToast(activity, "请求网络失败，正在努力重新请求");
            activity.loadCategories();
            retryCount++;
        } else {
            activity.onCategoriesLoaded(null);
        }
    }
}
