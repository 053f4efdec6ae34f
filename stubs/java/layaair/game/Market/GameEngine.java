// Stand-in for the LayaAir game engine, written from this project's calls; not its code. It runs
// no game: it gives the host a plain view and records the scripts sent to the game.
package layaair.game.Market;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * The engine: keeps its options and host proxy, makes its cache directory where the host says
 * ("CacheDir", else the app's cache dir) and shows an empty FrameLayout in place of the game.
 */
public class GameEngine implements IPlugin {

    private static final String TAG = "GameEngine";

    private final Context mContext;
    private final Map<String, String> mOptions = new HashMap<>();
    private IPluginRuntimeProxy mProxy;
    private FrameLayout mView;

    public GameEngine(Context context) {
        mContext = context;
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        mProxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        mOptions.put(key, value);
    }

    @Override
    public void game_plugin_init(int mode) {
        Object cacheDir = mProxy == null ? null : mProxy.laya_get_value("CacheDir");
        File dir = cacheDir == null ? mContext.getCacheDir() : new File(cacheDir.toString());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w(TAG, "cannot make cache dir " + dir);
        }
        mView = new FrameLayout(mContext);
        Log.d(TAG, "init gameUrl=" + mOptions.get("gameUrl") + " cache=" + dir);
    }

    @Override
    public View game_plugin_get_view() {
        return mView;
    }

    @Override
    public void game_plugin_onResume() {
        Log.d(TAG, "onResume");
    }

    @Override
    public void game_plugin_onPause() {
        Log.d(TAG, "onPause");
    }

    @Override
    public void game_plugin_onDestory() {
        Log.d(TAG, "onDestroy");
    }
}
