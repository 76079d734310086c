package com.vivo;

/**
 * Retries skin-listener registration, giving at most three attempts 3000 ms apart. The literals
 * match MAX_RETRY_COUNT and RETRY_DELAY_MS in the listener.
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
        } else if (owner.retryCount < 2) {
            owner.retryCount++;
            owner.handler.postDelayed(this, 3000L);
        }
    }
}
