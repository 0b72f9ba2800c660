package com.soltanex.filipinobible;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * Background task of the search and chapter screens, run on the shared thread pool.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public static final Executor executor = THREAD_POOL_EXECUTOR;
}
