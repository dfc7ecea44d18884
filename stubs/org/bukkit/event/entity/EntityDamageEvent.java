// Stand-in for the Bukkit API: just what nWarp calls, for building and trying it without a Minecraft server.
package org.bukkit.event.entity;

import org.bukkit.event.Event;

public final class EntityDamageEvent extends Event {
    private final Object entity;

    public EntityDamageEvent(Object entity) {
        this.entity = entity;
    }

    public Object getEntity() {
        return entity;
    }
}
