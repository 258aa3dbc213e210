/*
 * Empty Bukkit Listener type with no handlers of its own.
 */
package com.briveno.core.listener;

import org.bukkit.event.Listener;

public class HEListener implements Listener {
    
}
