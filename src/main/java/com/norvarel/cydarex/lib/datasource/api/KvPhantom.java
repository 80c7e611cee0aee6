package com.norvarel.cydarex.lib.datasource.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记 key-value 存储类，由 KvDataSource 包装后对外提供
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface KvPhantom {
}
