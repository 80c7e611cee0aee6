/*
 * Holds the settings for the two-level header: three optional prompt texts, the cover image, a
 * critical height and the flag for entering the second floor. An instance comes from newInstance
 * with the cover, and each setter returns the same object so calls can be chained.
 */
package com.norvarel.cydarex.ui.refresh.headview.twolevel;

public class TwoLevelRefreshConfig {
    /**
     * A null or empty text here leaves the refresh view's current text in place, which at first is
     * the resource string.
     */
    private String textPulling;
    private String textContinuePulling;
    private String textReleaseJump;
    private String floorCover;

    /**
     * The header divides this by the refresh view's height in pixels to get the floor rate, so
     * zero or less leaves that rate unchanged.
     */
    private int jumpCriticalHeight;
    /**
     * True by default, so the second floor opens unless it is turned off.
     */
    private boolean jumpSecondFloor = true;

    public static TwoLevelRefreshConfig newInstance(String floorCover) {
        return new TwoLevelRefreshConfig(floorCover);
    }

    private TwoLevelRefreshConfig(String floorCover) {
        this.floorCover = floorCover;
    }

    public String getTextPulling() {
        return textPulling;
    }

    public TwoLevelRefreshConfig setTextPulling(String textPulling) {
        this.textPulling = textPulling;
        return this;
    }

    public String getTextContinuePulling() {
        return textContinuePulling;
    }

    public TwoLevelRefreshConfig setTextContinuePulling(String textContinuePulling) {
        this.textContinuePulling = textContinuePulling;
        return this;
    }

    public String getTextReleaseJump() {
        return textReleaseJump;
    }

    public TwoLevelRefreshConfig setTextReleaseJump(String textReleaseJump) {
        this.textReleaseJump = textReleaseJump;
        return this;
    }

    public String getFloorCover() {
        return floorCover;
    }

    public TwoLevelRefreshConfig setFloorCover(String floorCover) {
        this.floorCover = floorCover;
        return this;
    }

    public int getJumpCriticalHeight() {
        return jumpCriticalHeight;
    }

    public TwoLevelRefreshConfig setJumpCriticalHeight(int jumpCriticalHeight) {
        this.jumpCriticalHeight = jumpCriticalHeight;
        return this;
    }

    public boolean isJumpSecondFloor() {
        return jumpSecondFloor;
    }

    public TwoLevelRefreshConfig setJumpSecondFloor(boolean jumpSecondFloor) {
        this.jumpSecondFloor = jumpSecondFloor;
        return this;
    }
}
