/*
 * Storage contract for warps: load all, find by name, save, and a delete that reports whether
 * anything was removed.
 */
package dev.raltadex.nwarp.repository;

import dev.raltadex.nwarp.warp.Warp;

import java.util.List;
import java.util.Optional;

public interface WarpRepository {
    List<Warp> loadAll();

    Optional<Warp> findByName(String name);

    void save(Warp warp);

    boolean delete(String name);

    default void close() {
    }
}
