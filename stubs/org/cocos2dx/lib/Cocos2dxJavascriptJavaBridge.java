// Stand-in for the Cocos2d-x engine's JavaScript bridge (the engine is not rebuilt here): it logs
// each script and keeps it in evaluated, where a run reads what reached the game's scripts.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> evaluated = new ArrayList<String>();

    public static void evalString(String script) {
        Log.d("Cocos2dxJavascriptJavaBridge", "evalString: " + script);
        evaluated.add(script);
    }
}
