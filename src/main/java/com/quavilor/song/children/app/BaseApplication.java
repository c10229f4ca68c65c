package com.quavilor.song.children.app;

import android.app.Application;
import android.os.Environment;

import com.android.volley.toolbox.k;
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
		// Every path ends in a separator so that names can be appended directly. For example, k.c
		// becomes external storage + /child_song_da_quan/download/.
		k.a = getFilesDir() + File.separator;
		k.d = getCacheDir() + File.separator;
		// Guarantees the trailing separator that the k.b + "download" concatenation relies on.
		if (!folder.endsWith(File.separator)) {
			folder = folder + File.separator;
		}
		String filesFolder = k.a + folder;
		k.b = Environment.getExternalStorageDirectory()
				.toString() + File.separator + folder;
		k.c = k.b + "download" + File.separator;
		k.f = k.b + "dat" + File.separator;
		k.e = k.b + "cache" + File.separator;
		k.g = k.d + "lib" + File.separator;
		
		// Only the download, cache and dat directories are created here.
		AppUtils.ensureDirectory(k.c);
		AppUtils.ensureDirectory(k.e);
		AppUtils.ensureDirectory(k.f);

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
