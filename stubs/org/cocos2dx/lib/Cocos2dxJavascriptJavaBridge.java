package org.cocos2dx.lib;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;

/**
 * STAND-IN for Cocos2d-x's org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge (native in the engine).
 * Java -> game: evalString prints the script the game's JavaScript would evaluate, one a line.
 * Game -> Java: callsFrom reads the game's calls typed one a line, "class method [arguments]"
 * (e.g. "com.AndroidController GameStart 1001"; "com/AndroidController" also works), and makes
 * each on the GL thread as the engine's reflection bridge (jsb.reflection.callStaticMethod) does:
 * the public static method of that name, its String arguments taken from the rest of the line.
 */
public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String value) {
        System.out.println(value);
        return 1;
    }

    /** Makes the calls read from in, in order; returns at the end of the input once they have run. */
    public static void callsFrom(InputStream in) throws IOException, InterruptedException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            final String[] call = line.trim().split("\\s+", 3);
            if (call.length < 2) {
                continue;
            }
            Cocos2dxActivity.GL_THREAD.execute(() -> callStaticMethod(call[0].replace('/', '.'), call[1],
                    call.length > 2 ? call[2] : ""));
        }
        try {
            Cocos2dxActivity.GL_THREAD.submit(() -> { }).get();
        } catch (ExecutionException ignored) {
        }
    }

    private static void callStaticMethod(String className, String methodName, String arguments) {
        try {
            for (Method method : Class.forName(className).getMethods()) {
                int count = method.getParameterTypes().length;
                if (method.getName().equals(methodName) && Modifier.isStatic(method.getModifiers())
                        && (count > 0) == !arguments.isEmpty()) {
                    method.invoke(null, (Object[]) (count == 0 ? new String[0] : arguments.split("\\s+", count)));
                    return;
                }
            }
            System.err.println("no such method: " + className + "." + methodName);
        } catch (Exception e) {
            System.err.println("call failed: " + className + "." + methodName + ": " + (e.getCause() != null ? e.getCause() : e));
        }
    }
}
