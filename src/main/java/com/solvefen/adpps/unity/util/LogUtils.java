package com.solvefen.adpps.unity.util;

/**
 * Hands the library's exceptions to the listener that the host sets.
 */
public final class LogUtils {
    private static final LogUtils instance = new LogUtils();
    /**
     * Null until the host sets one, so callers check first, as AdUtils does.
     */
    private LogListener listener;

    public interface LogListener {
        void onLog(Exception e);
    }

    public static LogUtils getInstance() {
        return instance;
    }

    public LogListener getListener() {
        return listener;
    }

    public void setListener(LogListener listener) {
        this.listener = listener;
    }
}
