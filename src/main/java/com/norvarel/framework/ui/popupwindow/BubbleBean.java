/*
 * Holds the bubble settings that BubbleImageView.setBubbleBean copies; the margin is read as dp
 * and the corner radius is used as pixels.
 */
package com.norvarel.framework.ui.popupwindow;

public class BubbleBean {
    private int roundCorner;

    /**
     * 0 means no arrow; 1, 2, 3 and 4 put the arrow on the left, top, right and bottom edge.
     */
    private int arrowPosition;

    /**
     * 0 puts the arrow near the top or left end of its edge, 1 centers it, and any other value
     * puts it near the far end.
     */
    private int arrowIndex;

    private int arrowMargin;

    public int getRoundCorner() {
        return roundCorner;
    }

    public void setRoundCorner(int roundCorner) {
        this.roundCorner = roundCorner;
    }

    public int getArrowPosition() {
        return arrowPosition;
    }

    public void setArrowPosition(int arrowPosition) {
        this.arrowPosition = arrowPosition;
    }

    public int getArrowIndex() {
        return arrowIndex;
    }

    public void setArrowIndex(int arrowIndex) {
        this.arrowIndex = arrowIndex;
    }

    public int getArrowMargin() {
        return arrowMargin;
    }

    public void setArrowMargin(int arrowMargin) {
        this.arrowMargin = arrowMargin;
    }
}
