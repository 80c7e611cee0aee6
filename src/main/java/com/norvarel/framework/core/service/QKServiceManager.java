/*
 * Maps each API interface to a creator for its declared implementation, found in service-list
 * resources on the class path. The map is built once, on the first get(), inside the synchronized
 * creators(), and is reused afterwards even if loading stopped part way. get() looks up the
 * creator by the exact Class passed in and asks it for an instance with no constructor arguments.
 */
package com.norvarel.framework.core.service;

import com.norvarel.framework.core.log.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * Service管理：按 @QkServiceDeclare 声明的实现类提供 api 的实现
 */
public final class QKServiceManager {
    /**
     * Resource name the class loader searches; every jar or directory on the path may hold one,
     * and all are read.
     */
    private static final String SERVICES = "META-INF/services/" + QkServiceDeclare.class.getName();
    private static Map<Class<?>, ServiceCreator<?>> sCreators;

    private QKServiceManager() {
    }

    /**
     * @return api 的实现；没有声明实现时返回 null
     */
    public static <T> T get(Class<T> api) {
        ServiceCreator<?> creator = creators().get(api);
        // cast throws ClassCastException if the created object is not an instance of api.
        return creator == null ? null : api.cast(creator.create());
    }

    /**
     * The lock makes concurrent first callers scan only once; because the field is set before
     * scanning, an exception midway leaves a partial map that is returned from then on.
     */
    private static synchronized Map<Class<?>, ServiceCreator<?>> creators() {
        if (sCreators != null) return sCreators;
        sCreators = new HashMap<>();
        try {
            ClassLoader loader = QKServiceManager.class.getClassLoader();
            Enumeration<URL> urls = loader.getResources(SERVICES);
            while (urls.hasMoreElements()) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(urls.nextElement().openStream(), "UTF-8"));
                for (String line; (line = reader.readLine()) != null; ) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) continue;
                    try {
                        // Loads the class without running static initializers; a class lacking the
                        // annotation makes declare null, and that exception is caught below and
                        // logged, skipping only this line.
                        Class<?> implement = Class.forName(line, false, loader);
                        QkServiceDeclare declare = implement.getAnnotation(QkServiceDeclare.class);
                        // Keyed by the declared api, so a later line naming the same api replaces
                        // the earlier creator.
                        sCreators.put(declare.api(), new LazyEmptyArgsServiceCreator<Object>(implement, declare.singleton()));
                    } catch (Exception e) {
                        Logger.e("QKServiceManager", "bad service declare: " + line);
                    }
                }
                reader.close();
            }
        } catch (Exception e) {
            Logger.e("QKServiceManager", e);
        }
        return sCreators;
    }
}
