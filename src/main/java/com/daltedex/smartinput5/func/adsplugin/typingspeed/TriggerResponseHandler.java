/*
 * Callback for the typing-speed ad request sent by TypingSpeedTrigger. It writes results straight
 * into the trigger's fields and then notifies every registered listener. A response counts as
 * success only with HTTP status 200 and error code 0. Success sets the state to loaded and records
 * the time; any other response, or onError, puts the state back to idle.
 */
package com.daltedex.smartinput5.func.adsplugin.typingspeed;

import com.daltedex.smartinput5.net.HttpRequestSender;
import com.daltedex.smartinput5.net.cmd.HttpCmdBase;
import com.daltedex.smartinput5.net.cmd.TypingSpeedCmd;

class TriggerResponseHandler implements HttpRequestSender.Callback
{
    final TypingSpeedTrigger owner;
    
    TriggerResponseHandler(final TypingSpeedTrigger owner) {
        this.owner = owner;
    }
    
    @Override
    public void onResponse(final HttpCmdBase httpCmdBase) {
        if (httpCmdBase.statusCode == 200 && httpCmdBase.errorCode == 0) {
            final TypingSpeedCmd cmd = (TypingSpeedCmd)httpCmdBase;
            this.owner.adCount = cmd.adCount;
            // Ad text, image and link are replaced only if the last update saw a level change;
            // otherwise the previous ad content stays and only adCount is refreshed.
            if (this.owner.levelChanged) {
                this.owner.adTitle = cmd.title;
                this.owner.adSubtitle = cmd.subtitle;
                this.owner.adButtonText = cmd.buttonText;
                this.owner.adImageUrl = cmd.imageUrl;
                this.owner.adLinkUrl = cmd.linkUrl;
            }
            this.owner.state = TypingSpeedTrigger.STATE_LOADED;
            this.owner.lastRequestTime = System.currentTimeMillis();
            for(TypingSpeedListener listener : owner.listeners) {
            	listener.onAdLoaded();
            }
        }
        else {
            this.owner.state = TypingSpeedTrigger.STATE_IDLE;
            // Starts the retry window that TypingSpeedTrigger.update checks. onError does not set
            // this time, so after an error the next idle update can request again at once.
            this.owner.lastFailureTime = System.currentTimeMillis();
            for(TypingSpeedListener listener : owner.listeners) {
            	listener.onAdFailed();
            }
        }
    }
    
    @Override
    public void onError(HttpCmdBase httpCmdBase) {
        this.owner.state = TypingSpeedTrigger.STATE_IDLE;
        for(TypingSpeedListener listener : owner.listeners) {
        	listener.onAdFailed();
        }
    }
}
