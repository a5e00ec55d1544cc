// Stand-in for Minecraft's net.minecraft.resources.ResourceKey (host stand-in, not shipped in the mod jar).
package net.minecraft.resources;

/**
 * Unlike Minecraft, which interns keys so that equal locations give one object, each new key here
 * is a distinct object and compares by identity.
 */
public class ResourceKey<T> {
    private final ResourceLocation location;

    public ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return "ResourceKey[" + location + "]";
    }
}
