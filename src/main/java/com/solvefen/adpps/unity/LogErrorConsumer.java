/*
 * A shared consumer for errors that reports only Exception instances, wrapped in a new Exception,
 * to the log listener. Errors that are not Exceptions, and every error while no listener is set,
 * are dropped.
 */
package com.solvefen.adpps.unity;

import com.solvefen.adpps.unity.util.LogUtils;

import io.reactivex.functions.Consumer;

public final class LogErrorConsumer implements Consumer {
    private static final LogErrorConsumer instance = new LogErrorConsumer();

    private LogErrorConsumer() {
    }

    public static Consumer getInstance() {
        return instance;
    }

    @Override
    public final void accept(Object value) {
        Throwable error = (Throwable)value;
        if (error instanceof  Exception && LogUtils.getInstance().getListener() != null) {
            LogUtils.getInstance().getListener().onLog(new Exception(error));
        }
    }
}
