// Replacement for the platform SDK's task runner; it hands tasks to the shared ThreadPoolManager.
package com.beldaza.utils;

public class k {
    private static final k instance = new k();

    public static k a() {
        return instance;
    }

    public void a(Runnable runnable) {
        ThreadPoolManager.getInstance().execute(runnable);
    }
}
