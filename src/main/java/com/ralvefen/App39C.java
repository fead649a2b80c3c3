package com.ralvefen;

import android.app.Application;
import android.content.res.Resources;

import com.ralvefen.api.BaseImageDownloader;
import com.ralvefen.api.StreamImageDownloader;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.utils.Logger;

/**
 * App39C extends the Application class, 
 * Here the UniversalImageLoader and Simple facebook SDK init and configuration has been done
 */
public class App39C extends Application {

	private static Resources resources;
	public static App39C app;

	/**
	 * Caches the Resources taken from app on the first call; later calls return that same
	 * instance.
	 */
	public static final Resources resources() {
		if (resources == null) {
			resources = app.getResources();
		}
		return resources;
	}

	public static final App39C app() {
		return app;
	}
	
  String facebookId;
  String nameSpace;
  /**
   * Called when the application is starting, before any other 
   * application objects have been created. Implementations should be as 
   * quick as possible(for example using lazy initialization 
   * of state) since the time spent in this function directly impacts the 
   * performance of starting the first activity, service, or receiver in a process. 
   * If you override this method, be sure to call super.onCreate().
   */
  @Override
  public void onCreate() 
  {
    super.onCreate();
    app = this;
    ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext());
    // Only the last imageDownloader call on the builder takes effect, so the StreamImageDownloader
    // set below is the one used.
    config.imageDownloader(new BaseImageDownloader(this, 50000, 50000));
    config.threadPriority(Thread.NORM_PRIORITY - 2);
    config.denyCacheImageMultipleSizesInMemory();
    // Decoded images kept in memory are sized to at most 500x600 px.
    config.memoryCacheExtraOptions(500, 600);
    config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
    // 700 * 1024 * 1024 = 734,003,200 bytes, which still fits in an int.
    config.diskCacheSize(700 * 1024 * 1024); 
    // With LIFO, the most recently requested image is loaded first.
    config.tasksProcessingOrder(QueueProcessingType.LIFO);
    // The memory cache may use 35% of the app's available memory.
    config.memoryCacheSizePercentage(35);
    config.imageDownloader(new StreamImageDownloader(getApplicationContext()));
    // Must run here, before any activity uses ImageLoader.getInstance() to display images.
    ImageLoader.getInstance().init(config.build());
    
	facebookId = getString(R.string.app_id);
	nameSpace = getPackageName();
	Permission[] permissions = new Permission[] {
	    Permission.PUBLIC_PROFILE,
	    Permission.PUBLISH_ACTION
	};
	Logger.DEBUG_WITH_STACKTRACE = true;
	// choose only what you need
	SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
	        .setAppId(facebookId)
	        .setNamespace(nameSpace)
	        .setPermissions(permissions)
	        .setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK)
	        .setDefaultAudience(SessionDefaultAudience.FRIENDS)
	        .setAskForAllPermissionsAtOnce(false)
	        .build();

	// set it to be used by all instances of
	// simple facebook
	SimpleFacebook.setConfiguration(configuration);
  }

  @Override
  public void onLowMemory() 
  {
    super.onLowMemory();
    // Frees only the in-memory image cache; the disk cache is kept.
    ImageLoader.getInstance().clearMemoryCache();
  }
}
