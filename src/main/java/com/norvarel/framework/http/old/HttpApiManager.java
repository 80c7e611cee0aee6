/*
 * Keeps a process-wide registry from int request types to Response objects. initialize turns each
 * module name into a class name, loads that class through the given ClassLoader, instantiates it
 * as IHttpApi and calls addModuleApis with the plugin flag. addApi writes entries and getResponse
 * reads them.
 */
package com.norvarel.framework.http.old;

import android.util.SparseArray;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class HttpApiManager {
    private static final SparseArray<Response> API_MAP = new SparseArray<>();

    /**
     * 初始化HttpApi
     *
     * @param modules 参数为module的名称数组
     */
    public synchronized static void initialize(String... modules) {
        initialize(HttpApiManager.class.getClassLoader(), false, modules);
    }

    /**
     * @param isPlugin         是否为插件
     */
    public synchronized static void initialize(ClassLoader clad, boolean isPlugin, String... modules) {
        for (String s : modules) {
            // Dots and hyphens become underscores, so module "a.b-c" loads HttpApiManager_a_b_c; a
            // failed load, cast or instantiation is printed and the next module is tried.
            String module = s.replace(".", "_").replace("-", "_");
            String className = "com.norvarel.cydarex.http.HttpApiManager_" + module;
            try {
                Class<?> clz = clad.loadClass(className);
                IHttpApi api = (IHttpApi) clz.newInstance();
                api.addModuleApis(isPlugin);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * 此方法是非线程安全的，需用户确保单线程执行
     *
     * @param requestType request's requestType
     */
    public static void addApi(int requestType, Response api, boolean isPlugin) {
        // Only non-plugin entries reject a duplicate key; for a plugin, append with an existing
        // key replaces the stored Response.
        if (!isPlugin) {
            if (API_MAP.indexOfKey(requestType) >= 0) {
                throw new IllegalArgumentException(String.format("requestType %d is exist !", requestType));
            }
        }

        API_MAP.append(requestType, api);
    }

    public static Response getResponse(int requestType) {
        // Returns null when nothing is registered for the key.
        return API_MAP.get(requestType);
    }

}
