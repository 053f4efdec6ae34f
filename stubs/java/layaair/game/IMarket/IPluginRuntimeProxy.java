// Stand-in for the LayaAir game engine, written from this project's calls; not its code. It runs
// no game: it gives the host a plain view and records the scripts sent to the game.
package layaair.game.IMarket;

/**
 * What the engine asks of its host.
 */
public interface IPluginRuntimeProxy {

    /**
     * A value the host provides by name, e.g. "CacheDir" (the directory the engine keeps its cache
     * in); null when the host has none.
     */
    Object laya_get_value(String key);
}
