// Stand-in for Minecraft's net.minecraft.client.Camera (host stand-in, not shipped in the mod jar).
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private float yRot;
    private float xRot;

    public Vec3 m_90583_() {
        return position;
    }

    public void setPosition(Vec3 position) {
        this.position = position;
    }

    public void setAnglesInternal(float yaw, float pitch) {
        this.yRot = yaw;
        this.xRot = pitch;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    // look
    public Vector3f m_253058_() {
        // Each call builds a new vector; the game's camera returns one kept in a field, updated
        // when its rotation changes.
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        return new Vector3f((float) (-Math.sin(yaw) * Math.cos(pitch)), (float) -Math.sin(pitch),
                (float) (Math.cos(yaw) * Math.cos(pitch)));
    }

    // up = look x left
    public Vector3f m_253028_() {
        return m_253058_().cross(m_252775_());
    }

    // left
    public Vector3f m_252775_() {
        double yaw = Math.toRadians(yRot);
        return new Vector3f((float) Math.cos(yaw), 0.0F, (float) Math.sin(yaw));
    }
}
