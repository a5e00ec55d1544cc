// Stand-in for Shoulder Surfing's com.github.exopandora.shouldersurfing.api.client.IShoulderSurfingCamera (host stand-in, not shipped in the mod jar).
package com.github.exopandora.shouldersurfing.api.client;

public interface IShoulderSurfingCamera {
    float getXRot();

    float getYRot();

    void setXRot(float xRot);

    void setYRot(float yRot);
}
