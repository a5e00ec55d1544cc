/*
 * Decides whether a held item stack should trigger automatic targeting, using config switches,
 * item class checks and configured item id lists. isAutomaticTargetItem tries each enabled
 * category in turn and returns on the first match, ending with the extra id list. isTaczGun can
 * also be used on its own and checks only the gun id list. Classes from optional mods are looked
 * up by name, so the checks still work when those mods are absent.
 */
package com.zaldator.view_tracking_target_acquisition_system.util;

import com.zaldator.view_tracking_target_acquisition_system.config.VTConfig;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;

public final class ItemMatcher {
    private static final String ISSB_STAFF = "io.redspace.ironsspellbooks.item.weapons.StaffItem";
    private static final String GOETY_DARK_WAND = "com.Polarice3.Goety.common.items.magic.DarkWand";
    private static final String GOETY_DARK_STAFF = "com.Polarice3.Goety.common.items.magic.DarkStaff";

    private ItemMatcher() {
    }

    /**
     * Stacks for which m_41619_ is true are rejected before any config value is read.
     */
    public static boolean isAutomaticTargetItem(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }

        Item item = stack.m_41720_();
        // The gun check runs only when both the integration and auto-enable switches are on, even
        // though isTaczGun itself ignores them.
        if (VTConfig.TACZ_INTEGRATION_ENABLED.get() && VTConfig.TACZ_AUTO_ENABLE.get()
            && isTaczGun(stack)) {
            return true;
        }
        if (VTConfig.ENABLE_SWORD.get() && item instanceof SwordItem) { return true; }
        if (VTConfig.ENABLE_BOW.get() && item instanceof BowItem) {
            return true;
        }
        if (VTConfig.ENABLE_CROSSBOW.get() && item instanceof CrossbowItem) {
            return true;
        }
        if (VTConfig.ENABLE_TRIDENT.get() && item instanceof TridentItem) {
            return true;
        }
        if (VTConfig.ENABLE_STAFF_ITEM.get() && isInstanceOfNamedClass(item, ISSB_STAFF)) { return true; }
        if (VTConfig.ENABLE_GOETY_DARK_WAND.get() && isInstanceOfNamedClass(item, GOETY_DARK_WAND)) {
            return true;
        }
        if (VTConfig.ENABLE_GOETY_DARK_STAFF.get() && isInstanceOfNamedClass(item, GOETY_DARK_STAFF)) {
            return true;
        }

        // Fallback: the item's registry id must equal one of the configured ids after parsing. The
        // list is parsed again on every call.
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
        List<? extends String> configuredIds = VTConfig.ADDITIONAL_ITEM_IDS.get();
        return configuredIds.stream()
            .map(ResourceLocation::m_135820_)
            .anyMatch(id::equals);
    }

    public static boolean isTaczGun(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        return VTConfig.TACZ_GUN_ITEM_IDS.get().stream()
            .map(ResourceLocation::m_135820_)
            .anyMatch(id::equals);
    }

    /**
     * Class.forName runs on each call. A missing or unloadable class counts as no match, so absent
     * mods never cause a throw here.
     */
    private static boolean isInstanceOfNamedClass(Object object, String className) {
        try {
            return Class.forName(className).isInstance(object);
        } catch (ClassNotFoundException | LinkageError ignored) {
            return false;
        }
    }
}
