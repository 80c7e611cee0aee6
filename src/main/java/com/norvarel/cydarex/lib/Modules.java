/*
 * Static accessors for the app's feature modules. Each one hands off to that module's own getter
 * or factory, except os(), which returns null. The data source accessor is the only one that needs
 * a Context. The account accessor returns a proxied singleton instead of a plain object.
 */
package com.norvarel.cydarex.lib;

import android.content.Context;

import com.norvarel.framework.core.model.Module;
import com.norvarel.framework.http.napi.INAPIModule;
import com.norvarel.framework.http.napi.NAPIModule;
import com.norvarel.cydarex.lib.account.AccountModuleInternal;
import com.norvarel.cydarex.lib.account.IAccountModule;
import com.norvarel.cydarex.lib.datasource.DataSourceModule;
import com.norvarel.cydarex.lib.datasource.IDataSourceModule;
import com.norvarel.cydarex.lib.location.ILocationModule;
import com.norvarel.cydarex.lib.location.LocationModule;
import com.norvarel.cydarex.lib.os.IOSModule;
import com.norvarel.cydarex.lib.statistic.IStatisticModule;
import com.norvarel.cydarex.lib.statistic.StatisticModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Modules {
    private static final Map<String, Module> sModules = new ConcurrentHashMap<>();

    public static void mount(String name, Module module) {

    }

    public static void unmount(String name) {

    }

    /**
     * 网络模块
     */
    public static INAPIModule napi(){
        return com.norvarel.framework.http.napi.NAPIModule.napi();
    }

    /**
     * OS相关能力模块
     */
    public static IOSModule os(){
        // Always returns null, so callers must null-check the result before using it.
        return null;
    }

    /**
     * 统计模块
     */
    public static IStatisticModule statistic(){
        return StatisticModule.get();
    }
    /**
     * The context goes straight to DataSourceModule.get, which builds or looks up the module with
     * it.
     */
    public static IDataSourceModule dataSource(Context context){
        return DataSourceModule.get(context);
    }

    /**
     * Returns the dynamic proxy from AccountModuleInternal.generate, so calls go through
     * AccountOperationHandler.
     */
    public static IAccountModule account(){
        return AccountModuleInternal.generate();
    }

    public static ILocationModule location(){
        return LocationModule.get();
    }
}
