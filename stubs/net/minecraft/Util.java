// Stand-in for Minecraft's Util.
package net.minecraft;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Util {
    // One daemon worker, so background tasks run in the order they are handed in.
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "Worker-Main");
        thread.setDaemon(true);
        return thread;
    });

    public static ExecutorService m_183992_() {
        return BACKGROUND;
    }
}
