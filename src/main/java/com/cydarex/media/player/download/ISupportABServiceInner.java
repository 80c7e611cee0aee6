/*
 * Service contract that accepts a JSON string, returns typed objects looked up by code, creates
 * fresh instances, and offers a Fallback value supplier.
 */
package com.cydarex.media.player.download;

import com.norvarel.framework.core.service.QKServiceInterfaceDeclare;

@QKServiceInterfaceDeclare
public interface ISupportABServiceInner {


    ISupportABServiceInner createNewService();

    void flushAbObjectJson(String abObjectJson);

    /*Object access*/
    <T> T getObject(String abCode, Class<T> tClass);

    interface Fallback<T> {
        T value();
    }
}
