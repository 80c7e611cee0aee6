package com.norvarel.framework.core.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 声明Service的实现类，QKServiceManager.get(api) 返回它
 * 实现类需登记在 META-INF/services/com.norvarel.framework.core.service.QkServiceDeclare（每行一个类名）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface QkServiceDeclare {
    /** 实现的接口 */
    Class<?> api();

    /** true - 每次返回同一个对象；false - 每次新建 */
    boolean singleton();
}
