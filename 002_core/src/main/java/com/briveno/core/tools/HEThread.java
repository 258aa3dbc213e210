/*
 * Runs a Task on the proxy's async scheduler and returns at once. The task receives this wrapper
 * and an error callback. That callback prints the stack trace when debug is on and always logs the
 * message, reading HECore's static config and console, so both must be loaded first.
 */
package com.briveno.core.tools;

import com.briveno.core.HECore;

import java.util.function.Consumer;

import net.md_5.bungee.api.plugin.Plugin;

/**
 * 在代理端的异步调度器上运行任务, run() 立即返回
 */
public class HEThread {

    public interface Task {
        /**
         * @param thread 当前线程
         * @param error  报告任务中的错误
         */
        void run(HEThread thread, Consumer<Exception> error);
    }

    private final Task task;
    private final Plugin plugin;

    public HEThread(Task task, Plugin plugin) {
        this.task = task;
        this.plugin = plugin;
    }

    public void run() {
        plugin.getProxy().getScheduler().runAsync(plugin, () -> task.run(this, this::error));
    }

    private void error(Exception e) {
        if (HECore.getConfig().isDebug()) {
            e.printStackTrace();
        }
        HECore.getConsole().error("线程运行失败 error:[§e%s]", e.getMessage());
    }
}
