/*
 * Lets an action travel as a Parcel. writeToParcel writes the concrete class name followed by the
 * argument Bundle. CREATOR reads them back in the same order and calls that class's one-argument
 * Bundle constructor by reflection.
 */
package com.daltedex.smartinput5.action;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An action run later in its own process (posted to a Handler) or in the keyboard's main process
 * (IPCManager.sendMessageForParcelableAction). Its arguments travel as a Bundle; an action sent to
 * another process has a constructor taking that Bundle.
 */
public abstract class ParcelableAction implements Runnable, Parcelable {
    /**
     * The constructor keeps the caller's Bundle itself rather than a copy, so a subclass's later
     * puts land in that same Bundle.
     */
    protected final Bundle mArgs;

    protected ParcelableAction(Bundle args) {
        mArgs = args;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());
        dest.writeBundle(mArgs);
    }

    public static final Creator<ParcelableAction> CREATOR = new Creator<ParcelableAction>() {
        @Override
        public ParcelableAction createFromParcel(Parcel in) {
            String name = in.readString();
            // Reading with this class's loader lets the Bundle restore the app's own parcelable
            // values.
            Bundle args = in.readBundle(ParcelableAction.class.getClassLoader());
            try {
                return (ParcelableAction) Class.forName(name).getDeclaredConstructor(Bundle.class).newInstance(args);
            } catch (ReflectiveOperationException e) {
                // A class that cannot be loaded, or that has no Bundle constructor, fails the
                // unparcel here.
                throw new BadParcelableException(e);
            }
        }

        @Override
        public ParcelableAction[] newArray(int size) {
            return new ParcelableAction[size];
        }
    };
}
