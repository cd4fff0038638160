// Stand-in for the Cocos2d-x engine's Lua bridge (a host program, not rebuilt):
// there is no Lua here, so each call to Lua is printed and kept in order.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

    /** What reached Lua, one "handler <- value" a call, oldest first. */
    public static final List<String> calls = new ArrayList<String>();

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        return call(Integer.toString(luaFunctionId), value);
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        return call(luaFunctionName, value);
    }

    private static int call(String handler, String value) {
        String line = handler + " <- " + value;
        calls.add(line);
        System.out.println("lua " + line);
        // Always 0 here, unlike the engine's native call into Lua.
        return 0;
    }
}
