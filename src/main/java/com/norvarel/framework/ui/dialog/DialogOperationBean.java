/*
 * Mutable, serializable settings for one operation row. The accessors store and return values
 * unchanged with no validation. Unset numeric fields default to 0 and flags to false.
 */
package com.norvarel.framework.ui.dialog;

import java.io.Serializable;

/**
 * 底部弹框的一个操作项
 */
public class DialogOperationBean implements Serializable {
    // 文字
    private String text;
    // 图标资源id，0则不展示图标
    private int resId;
    // 文字大小(sp)
    private int textSize;
    // 文字颜色资源id
    private int textColor;
    // 文字距左边的距离(dp)
    private int leftMargin;
    // 横向面板单元格宽度(px)
    private int cellWidth;
    // 是否居中
    private boolean center;
    // 是否加粗
    private boolean bold;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Returns a color resource id, not a color value, so callers must resolve it before applying
     * it to text.
     */
    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    /**
     * In pixels, unlike textSize in sp and leftMargin in dp, so callers convert those two but not
     * this one.
     */
    public int getCellWidth() {
        return cellWidth;
    }

    public void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;
    }

    public boolean isCenter() {
        return center;
    }

    public void setCenter(boolean center) {
        this.center = center;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }
}
