/*
 * Callbacks a TypingSpeedTrigger sends about stats and ad requests.
 */
package com.daltedex.smartinput5.func.adsplugin.typingspeed;

public interface TypingSpeedListener {
	public void onSpeedChanged(boolean cached);
	public void onAdLoaded();
	public void onAdFailed();
	public void onReset();
}
