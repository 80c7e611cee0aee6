/*
 * Routes each IAccountModule call made through a dynamic proxy according to the process of its
 * Context. Calls from the main process go to the real implementation, and calls from any other
 * process go to the proxy implementation. When the first argument is missing or null, debug builds
 * throw, while release builds log the problem and fall back to the real implementation.
 */
package com.norvarel.cydarex.lib.account;

import android.content.Context;
import android.util.Log;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.utils.ProcessUtil;
import com.norvarel.cydarex.basic.QkAppProps;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * description : 用来根据进程去分配执行的实现类，属于外层代理
 */
class AccountOperationHandler implements InvocationHandler{
    /**
     * mReal serves the main process and mProxy serves all other processes.
     */
    private IAccountModule mProxy, mReal;
    AccountOperationHandler(IAccountModule mProxy, IAccountModule mReal) {
        this.mProxy = mProxy;
        this.mReal  = mReal;
    }
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object result;
        String errorMsg = "Account access method must make context as first param!!!";


        // Only the first argument decides the route; the full argument array is passed through
        // unchanged.
        if(args != null && args.length > 0 && args[0] instanceof Context){
            boolean isRun = ProcessUtil.runInMainProcess((Context) args[0]);
            if(isRun){
                Logger.i("procxxx", "method:"+method.getName()+"invoke: in main");
                result = method.invoke(mReal, args);
            }
            else{
                Logger.i("procxxx", "method:"+method.getName()+"invoke: in child process");
                result = method.invoke(mProxy, args);
            }
        }
        else{
            String errorMsg1;
            // A null first argument gets a more specific message than a missing or non-Context
            // one.
            if(args != null && args.length > 0 && args[0] == null){
                errorMsg1 = "context param shouldn't be null";
            } else {
                errorMsg1 = errorMsg;
            }

            if(QkAppProps.isDebugMode()){
                throw new RuntimeException(errorMsg1);
            } else {
                android.util.Log.e("accOperation", errorMsg1);
                // Release builds still run the call on mReal, whichever process it came from.
                result = method.invoke(mReal, args);
            }
        }

        return result;
    }
}
