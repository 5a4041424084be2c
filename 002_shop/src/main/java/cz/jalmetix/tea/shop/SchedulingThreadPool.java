package cz.jalmetix.tea.shop;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * This class defines shared scheduling thread pool to execute all scheduled tasks.
 */
public class SchedulingThreadPool {

    /**
     * One pool thread per processor reported at class load time.
     */
    public static final int MAX_THREADS = Runtime.getRuntime().availableProcessors();
    /**
     * A single pool for the whole process, shared by every scheduled task; it is never shut down
     * here.
     */
    public static final ScheduledExecutorService POOL = Executors.newScheduledThreadPool(MAX_THREADS);

}
