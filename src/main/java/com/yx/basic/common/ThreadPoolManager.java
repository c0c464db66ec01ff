/*
 * Offers three executors: a five-thread pool for short logic tasks (execute), one single-thread
 * executor for io tasks (submit, also returned by getExecutor), and another single-thread executor
 * for tasks that must run in order (executeSerial). The two single-thread executors are separate,
 * so tasks keep their order within each one but not across the two. destroy calls shutdownNow on
 * all three, which drops queued tasks, interrupts running ones and makes later submissions be
 * rejected.
 */
package com.yx.basic.common;

import com.yx.basic.base.contract.Destroyable;
import com.yx.basic.utils.log.AppLog;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager implements Destroyable {

    /**
     * Core and maximum size are both 5 and the queue is unbounded, so at most five threads run and
     * extra tasks wait in the queue. The factory gives every thread the same name, makes it
     * non-daemon and sets normal priority.
     */
    private final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(5, 5, 30,
            TimeUnit.SECONDS, new LinkedBlockingQueue<>(), runnable -> {
        Thread createThread = new Thread(runnable, "ThreadPoolMgr thread");
        if (createThread.isDaemon()) {
            createThread.setDaemon(false);
        }
        if (createThread.getPriority() != Thread.NORM_PRIORITY) {
            createThread.setPriority(Thread.NORM_PRIORITY);
        }
        return createThread;
    });
    private final ExecutorService serialExecutor;
    private final ExecutorService ioExecutor;

    ThreadPoolManager() {
        // Lets even core threads exit after 30 idle seconds, so an idle pool holds no threads.
        threadPool.allowCoreThreadTimeOut(true);
        serialExecutor = Executors.newSingleThreadExecutor();
        ioExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * 提交一个逻辑任务，该类提交的任务，使用默认线程池，共享一个线程池。
     * 适合执行逻辑代码，不涉及任何io操作。 并且单个自任务耗时有限。
     */
    public void execute(Runnable task) {
        AppLog.verbose("ThreadPoolMgr", threadPool.toString());
        threadPool.execute(task);
    }

    /**
     * 提交一个io任务，该类提交的任务，提交到单线程的io执行器中。
     * 适合执行耗时读写操作。
     */
    public void submit(Runnable task) {

        AppLog.verbose("ThreadPoolMgr", ioExecutor.toString());
        ioExecutor.execute(task);
    }

    /**
     * 执行一个任务，该类提交的任务，提交到串行的频道中。 适用互相有关联的异步任务执行。
     */
    public void executeSerial(Runnable task) {
        AppLog.verbose("ThreadPoolMgr", serialExecutor.toString());
        serialExecutor.execute(task);
    }

    /**
     * 将io操作的执行器暴露出来。
     */
    public Executor getExecutor() {
        return ioExecutor;
    }


    @Override
    public void destroy() {
        threadPool.shutdownNow();
        serialExecutor.shutdownNow();
        ioExecutor.shutdownNow();
    }
}
