package com.cydarex.media.player;

/**
 * STAND-IN for the Qkm media player engine's play data (com.cydarex.media.player, not served):
 * which player plays (1 - system, 2 - engine) and what.
 */
public class QkmPlayData {
    public int mMediaPlayerType;
    public String mUrl;

    @Override
    public String toString() {
        return "QkmPlayData{mMediaPlayerType=" + mMediaPlayerType + ", mUrl='" + mUrl + "'}";
    }
}
