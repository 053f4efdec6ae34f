// Stand-in for the LayaAir game engine, written from this project's calls; not its code. It runs
// no game: it gives the host a plain view and records the scripts sent to the game.
package layaair.game.IMarket;

import android.view.View;

/**
 * The game engine as the host activity drives it.
 */
public interface IPlugin {

    void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy);

    void game_plugin_set_option(String key, String value);

    void game_plugin_init(int mode);

    View game_plugin_get_view();

    void game_plugin_onResume();

    void game_plugin_onPause();

    void game_plugin_onDestory();
}
