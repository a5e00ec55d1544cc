// Stand-in for Minecraft's net.minecraft.world.entity.Entity (host stand-in, not shipped in the mod jar).
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int nextId = 1;

    private final EntityType<?> type;
    private final Level level;
    private final int id = nextId++;
    private final UUID uuid = UUID.randomUUID();
    private final Set<Entity> allies = new HashSet<>();
    protected float eyeHeight;
    private Vec3 position = Vec3.f_82478_;
    private Vec3 previousPosition = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private float yHeadRot;
    private RemovalReason removalReason;
    private boolean glowing;
    private boolean shiftKeyDown;
    private boolean pickable = true;
    public int f_19797_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.eyeHeight = 0.85F * type.height;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    /**
     * This also moves the old position, so m_20318_ lerps between the last two setPos calls; in
     * Minecraft the old position is set once per tick, not by setPos.
     */
    public void setPos(double x, double y, double z) {
        previousPosition = position;
        position = new Vec3(x, y, z);
    }

    public AABB m_20191_() {
        double half = type.width / 2.0D;
        return new AABB(position.f_82479_ - half, position.f_82480_, position.f_82481_ - half,
            position.f_82479_ + half, position.f_82480_ + type.height, position.f_82481_ + half);
    }

    public Vec3 m_20182_() {
        return position;
    }

    public Vec3 m_20318_(float partialTick) {
        return new Vec3(lerp(partialTick, previousPosition.f_82479_, position.f_82479_),
            lerp(partialTick, previousPosition.f_82480_, position.f_82480_),
            lerp(partialTick, previousPosition.f_82481_, position.f_82481_));
    }

    public Vec3 m_146892_() {
        return position.m_82520_(0.0D, eyeHeight, 0.0D);
    }

    public Vec3 m_20299_(float partialTick) {
        return m_20318_(partialTick).m_82520_(0.0D, eyeHeight, 0.0D);
    }

    public double m_20280_(Entity other) {
        return position.m_82546_(other.position).m_82556_();
    }

    public boolean m_6084_() {
        return !m_213877_();
    }

    public void remove(RemovalReason reason) {
        removalReason = reason;
    }

    public boolean m_213877_() {
        return removalReason != null;
    }

    public RemovalReason m_146911_() {
        return removalReason;
    }

    /**
     * In this stub every entity is pickable by default; Minecraft's base Entity returns false and
     * LivingEntity returns !isRemoved().
     */
    public boolean m_6087_() {
        return pickable && !m_213877_();
    }

    public void setPickable(boolean pickable) {
        this.pickable = pickable;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public int m_19879_() {
        return id;
    }

    public boolean m_146886_() {
        return glowing;
    }

    public void m_146915_(boolean glowing) {
        this.glowing = glowing;
    }

    public float m_20205_() {
        return type.width;
    }

    public float m_20206_() {
        return type.height;
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    public void m_5616_(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    public void addAlly(Entity ally) {
        allies.add(ally);
    }

    /**
     * Allies come only from addAlly and are one-way here; Minecraft derives this from scoreboard
     * teams.
     */
    public boolean m_7307_(Entity other) {
        return allies.contains(other);
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    @Override
    public String toString() {
        return type.toString();
    }

    private static double lerp(float delta, double start, double end) {
        return start + delta * (end - start);
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }
}
