// Stand-in for Minecraft's net.minecraft.world.level.Level (host stand-in, not shipped in the mod jar).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Holds only entities and boxes added by hand, with no blocks or chunks, so line of sight checks
 * see just the added boxes.
 */
public class Level {
    private final List<Entity> entities = new ArrayList<>();
    private final List<AABB> solidBoxes = new ArrayList<>();

    public Level() {
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    public void addSolidBox(AABB box) {
        solidBoxes.add(box);
    }

    // Removed entities are no longer part of the level, as in the game.
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        for (Entity entity : entities) {
            if (!entity.m_213877_() && type.isInstance(entity) && intersects(entity.m_20191_(), box)) {
                T candidate = type.cast(entity);
                if (predicate.test(candidate)) {
                    result.add(candidate);
                }
            }
        }
        return result;
    }

    public Entity m_6815_(int id) {
        for (Entity entity : entities) {
            if (!entity.m_213877_() && entity.m_19879_() == id) {
                return entity;
            }
        }
        return null;
    }

    // Host helper for line of sight: true when any solid box touches the segment from -> to.
    public boolean isSegmentBlocked(Vec3 from, Vec3 to) {
        for (AABB box : solidBoxes) {
            if (segmentHits(box, from, to)) {
                return true;
            }
        }
        return false;
    }

    private static boolean intersects(AABB a, AABB b) {
        return a.f_82288_ < b.f_82291_ && a.f_82291_ > b.f_82288_
            && a.f_82289_ < b.f_82292_ && a.f_82292_ > b.f_82289_
            && a.f_82290_ < b.f_82293_ && a.f_82293_ > b.f_82290_;
    }

    // Slab test on the segment from + t * (to - from), t in [0, 1].
    private static boolean segmentHits(AABB box, Vec3 from, Vec3 to) {
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] delta = {to.f_82479_ - from.f_82479_, to.f_82480_ - from.f_82480_, to.f_82481_ - from.f_82481_};
        double[] min = {box.f_82288_, box.f_82289_, box.f_82290_};
        double[] max = {box.f_82291_, box.f_82292_, box.f_82293_};
        double tMin = 0.0D;
        double tMax = 1.0D;
        for (int axis = 0; axis < 3; axis++) {
            if (Math.abs(delta[axis]) < 1.0E-12D) {
                if (start[axis] < min[axis] || start[axis] > max[axis]) {
                    return false;
                }
                continue;
            }
            double t1 = (min[axis] - start[axis]) / delta[axis];
            double t2 = (max[axis] - start[axis]) / delta[axis];
            tMin = Math.max(tMin, Math.min(t1, t2));
            tMax = Math.min(tMax, Math.max(t1, t2));
            if (tMin > tMax) {
                return false;
            }
        }
        return true;
    }
}
