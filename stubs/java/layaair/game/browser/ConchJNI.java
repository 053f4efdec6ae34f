// Stand-in for the LayaAir game engine, written from this project's calls; not its code. It runs
// no game: it gives the host a plain view and records the scripts sent to the game.
package layaair.game.browser;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs a script in the game. With no game to run it, each script is written to the log (tag
 * ConchJNI) and kept, in order, in scripts.
 */
public class ConchJNI {

    private static final String TAG = "ConchJNI";

    /**
     * Every script RunJS was given, oldest first.
     */
    public static final List<String> scripts = Collections.synchronizedList(new ArrayList<String>());

    public static void RunJS(String script) {
        Log.d(TAG, script);
        scripts.add(script);
    }
}
