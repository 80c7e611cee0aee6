/*
 * Implements IGCenterGameActivityClassAchiever, declared as a singleton service, by always
 * reporting AppActivity as the current class.
 */
package org.cocos2dx.javascript;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.quaveza.gcenter.sdk.interfaces.IGCenterGameActivityClassAchiever;

@QkServiceDeclare(
        api = IGCenterGameActivityClassAchiever.class,
        singleton = true
)
public class GameActivityClassAchiever implements IGCenterGameActivityClassAchiever {

    @Override
    public Class<?> currentClass(){
        // Returns the class object itself, so no activity instance is created or needed.
        return AppActivity.class;
    }
}
