package com.quavilor.song.children.app;

import android.app.Application;
import android.os.Environment;

import com.android.volley.toolbox.AppFolders;
import com.quavilor.song.children.database.DatabaseManager;
import com.quavilor.song.children.j.HttpTask;
import com.quavilor.song.children.imagecache.ImageLoader;
import com.quavilor.song.children.util.AppUtils;

import java.io.File;

/**
 * Holds the process-wide instance, set in onCreate; getInstance returns null before that.
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
    public void onCreate() {
		super.onCreate();
		// the class literal makes sure HttpTask is loaded early
		HttpTask.class.getName();
		instance = this;
		String folder = "child_song_da_quan";
		// Every path ends in a separator so that names can be appended directly. For example,
		// AppFolders.downloadDir becomes external storage + /child_song_da_quan/download/.
		AppFolders.filesDir = getFilesDir() + File.separator;
		AppFolders.cacheDir = getCacheDir() + File.separator;
		// Guarantees the trailing separator that the AppFolders.appDir + "download" concatenation
		// relies on.
		if (!folder.endsWith(File.separator)) {
			folder = folder + File.separator;
		}
		AppFolders.appDir = Environment.getExternalStorageDirectory()
				.toString() + File.separator + folder;
		AppFolders.downloadDir = AppFolders.appDir + "download" + File.separator;
		AppFolders.dataDir = AppFolders.appDir + "dat" + File.separator;
		AppFolders.imageCacheDir = AppFolders.appDir + "cache" + File.separator;
		AppFolders.libDir = AppFolders.cacheDir + "lib" + File.separator;
		
		// Only the download, cache and dat directories are created here.
		AppUtils.ensureDirectory(AppFolders.downloadDir);
		AppUtils.ensureDirectory(AppFolders.imageCacheDir);
		AppUtils.ensureDirectory(AppFolders.dataDir);

		// Created after the directories exist and instance is set.
		imageLoader = new ImageLoader(this);
		DatabaseManager.getInstance().getDatabase();
    }

    private ImageLoader imageLoader;
    
    public ImageLoader getImageLoader() {
		return imageLoader;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
    
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	
}
