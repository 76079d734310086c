/*
 * Decides how to respond to a broadcast by steering the user toward cloud sync. Nothing happens
 * when the app environment or sync is disabled. A logged-out user goes straight to the cloud
 * activity. A logged-in user who has not yet seen the tip gets a tip notification, whose callbacks
 * record a dismissal, disable sync, or open the same activity.
 */
package com.daltedex.smartinput5.func;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.func.component.CloudSyncState;
import com.daltedex.smartinput5.ui.tip.TipNotifier;
import com.daltedex.smartinput5.ui.settings.TouchPalCloudActivity;

public class CloudSyncTipReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent i) {
		if (!AppEnvironment.isEnabled())
			return;
		boolean isLoggedIn = CloudSyncState.isLoggedIn();
		boolean isTipShown = CloudSyncState.isTipShown();

		if (CloudSyncState.isSyncDisabled()) {
			return;
		}

		if (!isLoggedIn) {
			Intent intent = new Intent(context, TouchPalCloudActivity.class);
			// A new-task flag is needed because the activity is started from a receiver context
			// rather than from an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(TouchPalCloudActivity.KEY_FROM_CLOUD_SYNC_TIP, true);
			context.startActivity(intent);
		} else {
			if (!isTipShown) {
				// Treated as shown when the engine is not initialized yet
				boolean isInputviewShown = true;
				// The engine singleton is only queried once it exists, so an early broadcast does
				// not touch an uninitialized engine.
				if (Engine.isInitialized()) {
					isInputviewShown = Engine.getInstance().getIms().isInputViewShown();
				}
				TipNotifier.show(context, 2, "SRC_CLOUD_SYNC", isInputviewShown, new TipNotifier.TipListener() {
					@Override
					public void onDismiss() {
						// Each dismissal stamps the time and bumps the count, keeping the tip
						// bookkeeping in the shared sync state.
						CloudSyncState.setLastTipShowTime(System.currentTimeMillis());
						CloudSyncState.incrTipShowCount();
					}

					@Override
					public void onDeactivate() {
						int state = CloudSyncState.getCloudSyncState();
						// The disable flag is ORed into the existing state, so any other state
						// bits already set are kept.
						CloudSyncState.setCloudSyncState(CloudSyncState.SYNC_STATE_DISABLE | state);
					}

					@Override
					public void onClick() {
						Intent intent = new Intent(context, TouchPalCloudActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra(TouchPalCloudActivity.KEY_FROM_CLOUD_SYNC_TIP, true);
						context.startActivity(intent);
					}

					@Override
					public void onUndock() {
						//Do nothing.
					}
				}
				);
			}
		}
	}
}
