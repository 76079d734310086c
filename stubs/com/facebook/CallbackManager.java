package com.facebook;

import android.content.Intent;
import android.util.SparseArray;

/**
 * STAND-IN for the social sign-in SDK: hands an activity result to the handler registered for its
 * request code.
 */
public class CallbackManager {
    public interface ResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final SparseArray<ResultHandler> mHandlers = new SparseArray<>();

    public void registerHandler(int requestCode, ResultHandler handler) {
        mHandlers.put(requestCode, handler);
    }

    /** False when no handler is registered for the request code. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = mHandlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.onActivityResult(resultCode, data);
        return true;
    }
}
