package com.daltedex.touchpal.commercial.utils;

import android.os.AsyncTask;

/**
 * Base of the commercial part's background jobs.
 */
public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
