/*
 * Runs the game as an engine plugin and forwards lifecycle, intent, result and back-key events to
 * JSBridge. onCreate shows the splash dialog, then builds the engine and sets its view as the
 * content; plugin lifecycle calls are skipped until isLoad shows that setup finished.
 */
package rogue.dungeon.rpg;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import demo.JSBridge;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;

public class MainActivity extends BaseGameActivity {
    public static SplashDialog mSplashDialog;
    IPluginRuntimeProxy mProxy;
    private IPlugin mPlugin = null;//游戏插件
    boolean isLoad = false;

    String baseApi = "https://cdn.studio.example/game/index_android3.js";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSBridge.mMainActivity = this;

        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();

        //游戏初始化
        initEngine();
    }


    public void initEngine() {
        // The view is requested only after game_plugin_init, and isLoad is set only once that view
        // is installed.
        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "false");
        mPlugin.game_plugin_set_option("gameUrl", baseApi);
        mPlugin.game_plugin_init(3);
        setContentView(mPlugin.game_plugin_get_view());
        isLoad = true;
        JSBridge.onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JSBridge.onResume(this);
        if (isLoad) {
            mPlugin.game_plugin_onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so a return to the foreground sends the resume call to JSBridge and
        // the plugin twice, here and in onResume.
        JSBridge.onResume(this);
        if (isLoad) {
            mPlugin.game_plugin_onResume();
        }
        // Calls the focus callback with true on each start, whether or not the window has focus
        // yet.
        onWindowFocusChanged(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        JSBridge.onNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        JSBridge.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    protected void onPause() {
        super.onPause();
        JSBridge.onPause(this);
        if (isLoad) {
            mPlugin.game_plugin_onPause();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JSBridge.onDestroy(this);
        if (isLoad) {
            mPlugin.game_plugin_onDestory();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed and sent to JSBridge; other keys return false without
        // calling super.onKeyDown.
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                JSBridge.onBackPressed(this);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }


    /**
     * There is no super call, so the back press does not finish the activity here; JSBridge
     * handles it.
     */
    @Override
    public void onBackPressed() {
        JSBridge.onBackPressed(this);
    }

}
