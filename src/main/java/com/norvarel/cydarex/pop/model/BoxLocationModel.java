package com.norvarel.cydarex.pop.model;

import java.io.Serializable;

/**
 * 弹窗显示app接口参数：页面弹框的位置状态
 */
public class BoxLocationModel implements Serializable {
}
