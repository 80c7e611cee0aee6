/*
 * Converts a list of one model type into another through a ModelMapping, dropping any element
 * whose mapping yields null.
 */
package com.norvarel.cydarex.lib.datasource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DbMapper {

    public static <P, D> List<D> batchMap(List<P> pModelList, ModelMapping<P, D> mapping) {
        // Null or empty input returns the shared immutable empty list rather than a new ArrayList.
        if (pModelList == null || pModelList.size() == 0) return Collections.emptyList();

        List<D> dModelList = new ArrayList<>();
        D tempModel;
        for (P pm : pModelList) {
            tempModel = mapping.mapInternal(pm);
            if (tempModel != null) {
                dModelList.add(tempModel);
            }
        }
        return dModelList;
    }
}
