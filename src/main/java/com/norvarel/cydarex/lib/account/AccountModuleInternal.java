/*
 * Lazily builds one IAccountModule as a JDK dynamic proxy, under the class lock. Its handler holds
 * both the AccountModuleProxy and AccountModuleReal singletons, and AccountOperationHandler
 * decides where each call goes. The class also reports itself as a Module named account_module,
 * version 1.
 */
package com.norvarel.cydarex.lib.account;

import com.norvarel.framework.core.model.Module;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class AccountModuleInternal implements Module{

    private static IAccountModule INSTANCE;

    private static final String NAME = "account_module";

    public static synchronized IAccountModule generate(){

        if(INSTANCE == null){
            InvocationHandler handler = new AccountOperationHandler(AccountModuleProxy.get(), AccountModuleReal.get());
            // The proxy uses the handler's class loader and implements only IAccountModule.
            INSTANCE = (IAccountModule) Proxy.newProxyInstance(handler.getClass().getClassLoader(),
                    new Class[]{IAccountModule.class}, handler);
        }
        return INSTANCE;
    }

    @Override
    public int moduleVersion() {
        return 1;
    }

    @Override
    public String moduleName() {
        return NAME;
    }
}
