/*
 * Returns a Class object of unspecified type from currentClass.
 */
package com.quaveza.gcenter.sdk.interfaces;

public interface IBaseClassAchiever {
    Class <?> currentClass();
}
