/*
 * Distinguishes upload from download transfers; it has just these two values.
 */
package com.norvarel.framework.http.model;

public enum RequestType {
    Upload, Download
}
