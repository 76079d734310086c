package com.vivo;

/**
 * Retries skin-listener registration: after the first attempt, at most MAX_RETRY_COUNT more,
 * RETRY_DELAY_MS apart.
 */
class NightModeRetryTask implements Runnable {
    final VivoNightModeListener owner;

    NightModeRetryTask(VivoNightModeListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.registerSkinListener(owner)) {
            return;
        } else if (owner.retryCount < VivoNightModeListener.MAX_RETRY_COUNT) {
            owner.retryCount++;
            owner.handler.postDelayed(this, VivoNightModeListener.RETRY_DELAY_MS);
        }
    }
}
