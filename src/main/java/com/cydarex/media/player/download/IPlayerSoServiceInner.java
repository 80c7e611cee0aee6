/*
 * Declares two overloads of loadPlayerAllSo_inn, one also taking a callId.
 */
package com.cydarex.media.player.download;

public interface IPlayerSoServiceInner {

    void loadPlayerAllSo_inn();

    void loadPlayerAllSo_inn(String callId);
}
