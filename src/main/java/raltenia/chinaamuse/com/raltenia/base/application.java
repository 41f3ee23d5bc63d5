package raltenia.chinaamuse.com.raltenia.base;

import android.app.Application;
import android.content.Context;

import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import raltenia.chinaamuse.com.raltenia.utils.HImageLoader;

/**
 * The manifest's application: keeps the application context for SpUtils and the page bridge,
 * configures HImageLoader and starts the push SDK.
 */
public class application extends Application {
    public static Context CONTEXT;

    @Override
    public void onCreate() {
        super.onCreate();
        // CONTEXT is set before the image loader and push SDK start, so code reached from those
        // two calls already finds it non-null.
        CONTEXT = getApplicationContext();
        HImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        PushManager.getInstance().initialize(this);
    }
}
