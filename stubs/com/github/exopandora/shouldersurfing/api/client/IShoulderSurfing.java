// Stand-in for Shoulder Surfing's com.github.exopandora.shouldersurfing.api.client.IShoulderSurfing (host stand-in, not shipped in the mod jar).
package com.github.exopandora.shouldersurfing.api.client;

public interface IShoulderSurfing {
    boolean isShoulderSurfing();

    IShoulderSurfingCamera getCamera();
}
