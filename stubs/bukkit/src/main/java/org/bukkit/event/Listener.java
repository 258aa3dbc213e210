// Stand-in for the Bukkit API: only the members that the plug-ins call.
package org.bukkit.event;

/** No events are fired on the stand-in; listeners are only kept per plug-in. */
public interface Listener {
}
