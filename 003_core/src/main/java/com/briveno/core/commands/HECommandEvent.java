/*
 * Parses plugin commands, but handle returns false for every command, so none is reported as
 * handled.
 */
package com.briveno.core.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * @Description 地狱核心命令解析处理类
 */
public class HECommandEvent {

    /**
     * @Description 命令事件执行解析函数
     */
    public static boolean handle(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

}
