// Stand-in for the proxy's scheduler: asynchronous tasks on a thread pool; timed tasks are not used.
package standin.proxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.api.scheduler.TaskScheduler;

class StandInScheduler implements TaskScheduler {
    private final ExecutorService pool = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        return thread;
    });
    private final AtomicInteger ids = new AtomicInteger();

    @Override
    public ScheduledTask runAsync(Plugin owner, Runnable task) {
        int id = ids.incrementAndGet();
        Future<?> future = pool.submit(() -> {
            try {
                task.run();
            } catch (Throwable e) {
                owner.getLogger().severe("Task " + id + " failed: " + e);
                e.printStackTrace();
            }
        });
        return new ScheduledTask() {
            @Override
            public int getId() {
                return id;
            }

            @Override
            public Plugin getOwner() {
                return owner;
            }

            @Override
            public Runnable getTask() {
                return task;
            }

            @Override
            public void cancel() {
                future.cancel(true);
            }
        };
    }

    @Override
    public void cancel(int id) {
        // Throws here, unlike BungeeCord, which cancels the task with this id; here a task can be
        // stopped only through its own ScheduledTask.
        throw new UnsupportedOperationException();
    }

    @Override
    public void cancel(ScheduledTask task) {
        task.cancel();
    }

    @Override
    public int cancel(Plugin plugin) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ScheduledTask schedule(Plugin owner, Runnable task, long delay, TimeUnit unit) {
        // Throws for any delay, unlike BungeeCord, which runs the task once the delay has passed.
        throw new UnsupportedOperationException();
    }

    @Override
    public ScheduledTask schedule(Plugin owner, Runnable task, long delay, long period, TimeUnit unit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Unsafe unsafe() {
        throw new UnsupportedOperationException();
    }
}
