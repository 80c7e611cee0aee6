/*
 * The two HTTP verbs NAPIModule supports, sent as GET and POST.
 */
package com.norvarel.framework.http.napi;

public enum Method {
    Get, Post
}
