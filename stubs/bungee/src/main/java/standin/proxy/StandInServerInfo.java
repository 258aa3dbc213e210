// Stand-in for a proxy's server entry: a name and an address; no connection is made.
package standin.proxy;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;
import java.util.Collections;

import net.md_5.bungee.api.Callback;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;

class StandInServerInfo implements ServerInfo {
    private final String name;
    private final InetSocketAddress address;

    StandInServerInfo(String name, InetSocketAddress address) {
        this.name = name;
        this.address = address;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public InetSocketAddress getAddress() {
        return address;
    }

    @Override
    public SocketAddress getSocketAddress() {
        return address;
    }

    @Override
    public Collection<ProxiedPlayer> getPlayers() {
        // Always empty, unlike BungeeCord, which returns the players connected to this server.
        return Collections.emptyList();
    }

    @Override
    public String getMotd() {
        // Gives the name, where BungeeCord gives the message of the day set for the server.
        return name;
    }

    @Override
    public boolean isRestricted() {
        return false;
    }

    @Override
    public String getPermission() {
        return "bungeecord.server." + name;
    }

    @Override
    public boolean canAccess(CommandSender sender) {
        return true;
    }

    @Override
    public void sendData(String channel, byte[] data) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean sendData(String channel, byte[] data, boolean queue) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void ping(Callback<ServerPing> callback) {
        throw new UnsupportedOperationException();
    }
}
