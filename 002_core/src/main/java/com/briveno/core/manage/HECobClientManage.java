/*
 * Registry of connected sub-server sessions keyed by code name, shared by session threads.
 */
package com.briveno.core.manage;

import com.briveno.core.modular.cob.session.HECobClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 已接入的子网, 以代号为键
 */
public class HECobClientManage {

    // 会话在多个线程中加入, 且关闭时会在遍历中移除自身
    private final Map<String, HECobClient> list = new ConcurrentHashMap<>();

    /**
     * put replaces a session already stored under the same name without closing it.
     */
    public void add(String name, HECobClient client) {
        list.put(name, client);
    }

    public HECobClient get(String name) {
        return list.get(name);
    }

    public void remove(String name) {
        list.remove(name);
    }

    public Map<String, HECobClient> getList() {
        return list;
    }

    /**
     * 关闭全部子网
     */
    public void close() {
        // The concurrent map's iteration tolerates the removals that closing sessions make, so no
        // ConcurrentModificationException arises.
        list.values().forEach(HECobClient::close);
    }
}
