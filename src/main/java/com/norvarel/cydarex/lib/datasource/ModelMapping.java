package com.norvarel.cydarex.lib.datasource;

/**
 * 数据库模型 P 到业务模型 D 的转换，返回 null 的条目被 {@link DbMapper#batchMap} 丢弃
 */
public interface ModelMapping<P, D> {
    D mapInternal(P pModel);
}
