/*
 * Keeps an in-memory index of warps keyed by lowercase name on top of a WarpRepository, which
 * makes lookups case-insensitive. load replaces the index from the repository. save and delete go
 * to the repository first and then update the index. Listings are sorted by the category's weight
 * from CategoryService, then by name ignoring case.
 */
package dev.raltadex.nwarp.warp;

import dev.raltadex.nwarp.category.CategoryService;
import dev.raltadex.nwarp.repository.WarpRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public final class WarpService {
    private final WarpRepository warpRepository;
    private final CategoryService categoryService;
    /**
     * Keyed by the name lowercased with Locale.ROOT. It is a ConcurrentHashMap so that access from
     * several threads is supported.
     */
    private final Map<String, Warp> warps;

    public WarpService(WarpRepository warpRepository, CategoryService categoryService) {
        this.warpRepository = warpRepository;
        this.categoryService = categoryService;
        this.warps = new ConcurrentHashMap<>();
    }

    public void load() {
        // Clearing first drops warps that are no longer in storage. Stored names that differ only
        // by case collapse into one entry, and the one loaded later wins.
        warps.clear();
        for (Warp warp : warpRepository.loadAll()) {
            warps.put(warp.name().toLowerCase(Locale.ROOT), warp);
        }
    }

    public Optional<Warp> find(String name) {
        if (name == null) {
            return Optional.empty();
        }
        return Optional.ofNullable(warps.get(name.toLowerCase(Locale.ROOT)));
    }

    public List<Warp> allSorted() {
        return sorted(warps.values());
    }

    public List<Warp> search(String query) {
        if (query == null || query.isBlank()) {
            return allSorted();
        }
        // Matches as a case-insensitive substring of the name or the category. For example, the
        // query "Spa" finds a warp named spawn and any warp in a category called spawns.
        String normalized = query.toLowerCase(Locale.ROOT);
        List<Warp> filtered = new ArrayList<>();
        for (Warp warp : warps.values()) {
            if (warp.name().toLowerCase(Locale.ROOT).contains(normalized)
                || warp.category().toLowerCase(Locale.ROOT).contains(normalized)) {
                filtered.add(warp);
            }
        }
        return sorted(filtered);
    }

    public Warp save(Warp warp) {
        // The repository is written before the index. Because the key is lowercased, saving
        // "Spawn" replaces an existing "spawn" entry in the index.
        warpRepository.save(warp);
        warps.put(warp.name().toLowerCase(Locale.ROOT), warp);
        return warp;
    }

    public boolean delete(String name) {
        // Resolves the stored spelling of the name through the index, because the YAML store keys
        // warps by exact case. An unknown name is passed through unchanged.
        boolean deleted = warpRepository.delete(find(name).map(Warp::name).orElse(name));
        if (deleted) {
            warps.remove(name.toLowerCase(Locale.ROOT));
        }
        return deleted;
    }

    public Warp updateCategory(String warpName, String category) {
        Warp existing = find(warpName).orElse(null);
        if (existing == null) {
            return null;
        }
        // Records are immutable, so a copy with only the category changed is built and sent
        // through save, which updates both storage and the index.
        Warp updated = new Warp(
            existing.name(),
            existing.world(),
            existing.x(),
            existing.y(),
            existing.z(),
            existing.yaw(),
            existing.pitch(),
            category,
            existing.permission(),
            existing.createdBy(),
            existing.createdAt()
        );
        return save(updated);
    }

    public Warp updatePermission(String warpName, String permission) {
        Warp existing = find(warpName).orElse(null);
        if (existing == null) {
            return null;
        }
        // Same copy-and-save as updateCategory, with only the permission replaced. A null
        // permission makes effectivePermission fall back to its default.
        Warp updated = new Warp(
            existing.name(),
            existing.world(),
            existing.x(),
            existing.y(),
            existing.z(),
            existing.yaw(),
            existing.pitch(),
            existing.category(),
            permission,
            existing.createdBy(),
            existing.createdAt()
        );
        return save(updated);
    }

    private List<Warp> sorted(Collection<Warp> input) {
        List<Warp> list = new ArrayList<>(input);
        // Lower category weight sorts first, and ties break on name ignoring case. For example, a
        // weight-0 warp comes before a weight-1 warp, and at equal weight "Alpha" comes before
        // "beta".
        list.sort(Comparator.comparingInt((Warp warp) -> categoryService.get(warp.category()).weight())
            .thenComparing(Warp::name, String.CASE_INSENSITIVE_ORDER));
        return list;
    }
}
