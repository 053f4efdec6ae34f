/*
 * Keeps the activity given at construction so each laya_get_value call can read from it; any
 * unknown key gets null, which the calling engine must handle.
 */
package rogue.dungeon.rpg;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * Answers the engine's questions about its host activity.
 */
public class RuntimeProxy implements IPluginRuntimeProxy {

    private final Activity mActivity;

    public RuntimeProxy(Activity activity) {
        mActivity = activity;
    }

    /**
     * "CacheDir": the activity's cache directory; any other key has no value.
     */
    @Override
    public Object laya_get_value(String key) {
        if ("CacheDir".equals(key)) {
            return mActivity.getCacheDir().getAbsolutePath();
        }
        return null;
    }
}
