// Stand-in for Shoulder Surfing's com.github.exopandora.shouldersurfing.api.client.ShoulderSurfing (host stand-in, not shipped in the mod jar).
package com.github.exopandora.shouldersurfing.api.client;

/**
 * A single shared instance holds a shoulder-surfing flag and stored camera angles; here the flag
 * changes only through setShoulderSurfing, while in the mod the state follows the player's camera
 * perspective.
 */
public class ShoulderSurfing implements IShoulderSurfing {
    private static final ShoulderSurfing INSTANCE = new ShoulderSurfing();
    private final CameraState camera = new CameraState();
    private boolean shoulderSurfing;

    public static ShoulderSurfing getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isShoulderSurfing() {
        return shoulderSurfing;
    }

    @Override
    public IShoulderSurfingCamera getCamera() {
        return camera;
    }

    public void setShoulderSurfing(boolean shoulderSurfing) {
        this.shoulderSurfing = shoulderSurfing;
    }

    private static final class CameraState implements IShoulderSurfingCamera {
        private float xRot;
        private float yRot;

        @Override
        public float getXRot() {
            return xRot;
        }

        @Override
        public float getYRot() {
            return yRot;
        }

        @Override
        public void setXRot(float xRot) {
            this.xRot = xRot;
        }

        @Override
        public void setYRot(float yRot) {
            this.yRot = yRot;
        }
    }
}
