/*
 * Checks ItemMatcher against items registered under their ids: which held items turn tracking on
 * automatically, how each config switch and the extra id list change that, and how the gun check
 * differs from the automatic check. Items go into the item registry because matching can go by
 * registry id, as additionalItemIds shows.
 */
package com.zaldator.view_tracking_target_acquisition_system.util;

import static org.junit.jupiter.api.Assertions.*;

import com.Polarice3.Goety.common.items.magic.DarkStaff;
import com.Polarice3.Goety.common.items.magic.DarkWand;
import com.zaldator.view_tracking_target_acquisition_system.TestGame;
import com.zaldator.view_tracking_target_acquisition_system.config.VTConfig;
import io.redspace.ironsspellbooks.item.weapons.StaffItem;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraftforge.common.ForgeConfigSpec.BooleanValue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ItemMatcherTest {
    /**
     * Registered once at class load; the stick matches no kind, and the gun id is in the default
     * TACZ_GUN_ITEM_IDS, as taczGunNeedsBothFlags shows.
     */
    static final Item STICK = item("minecraft:stick", new Item());
    static final Item GUN = item("tacz:modern_kinetic_gun", new Item());

    @BeforeAll static void load() { TestGame.load(); }
    @BeforeEach void world() { TestGame.newWorld(); }

    static Item item(String id, Item item) {
        return BuiltInRegistries.f_257033_.register(ResourceLocation.m_135820_(id), item);
    }

    static boolean auto(Item item) { return ItemMatcher.isAutomaticTargetItem(new ItemStack(item)); }

    /**
     * With defaults every kind matches, while a stick and the f_41583_ stack do not. The loop
     * turns switches off one at a time and keeps them off; after each step every item must equal
     * its own switch, so a switch affects only its kind.
     */
    @Test
    void eachItemKindFollowsItsOwnSwitch() {
        Map<Item, BooleanValue> kinds = new LinkedHashMap<>();
        kinds.put(item("minecraft:iron_sword", new SwordItem()), VTConfig.ENABLE_SWORD);
        kinds.put(item("minecraft:bow", new BowItem()), VTConfig.ENABLE_BOW);
        kinds.put(item("minecraft:crossbow", new CrossbowItem()), VTConfig.ENABLE_CROSSBOW);
        kinds.put(item("minecraft:trident", new TridentItem()), VTConfig.ENABLE_TRIDENT);
        kinds.put(item("irons_spellbooks:graybeard_staff", new StaffItem() {}), VTConfig.ENABLE_STAFF_ITEM);
        kinds.put(item("goety:dark_wand", new DarkWand()), VTConfig.ENABLE_GOETY_DARK_WAND);
        kinds.put(item("goety:dark_staff", new DarkStaff()), VTConfig.ENABLE_GOETY_DARK_STAFF);
        kinds.forEach((item, enabled) -> assertTrue(auto(item), item::toString));
        assertFalse(auto(STICK));
        assertFalse(ItemMatcher.isAutomaticTargetItem(ItemStack.f_41583_));

        for (Map.Entry<Item, BooleanValue> kind : kinds.entrySet()) {
            kind.getValue().set(false);
            kinds.forEach((item, enabled) -> assertEquals(enabled.get(), auto(item), item::toString));
        }
    }

    /**
     * With the sword switch off, the diamond sword can match only through ADDITIONAL_ITEM_IDS.
     */
    @Test
    void additionalItemIds() {
        VTConfig.ENABLE_SWORD.set(false);
        Item sword = item("minecraft:diamond_sword", new SwordItem());
        VTConfig.ADDITIONAL_ITEM_IDS.set(List.of("minecraft:stick", "diamond_sword"));
        assertTrue(auto(STICK));
        assertTrue(auto(sword), "no namespace means minecraft");
    }

    /**
     * isTaczGun looks only at TACZ_GUN_ITEM_IDS, while automatic targeting needs the gun id listed
     * and both TACZ_INTEGRATION_ENABLED and TACZ_AUTO_ENABLE on; taking the id out of the list
     * fails both checks.
     */
    @Test
    void taczGunNeedsBothFlags() {
        assertTrue(ItemMatcher.isTaczGun(new ItemStack(GUN)));
        assertFalse(ItemMatcher.isTaczGun(new ItemStack(STICK)));
        assertTrue(auto(GUN));
        VTConfig.TACZ_INTEGRATION_ENABLED.set(false);
        assertFalse(auto(GUN));
        assertTrue(ItemMatcher.isTaczGun(new ItemStack(GUN)), "the id list alone");
        VTConfig.TACZ_INTEGRATION_ENABLED.set(true);
        VTConfig.TACZ_AUTO_ENABLE.set(false);
        assertFalse(auto(GUN));
        VTConfig.TACZ_AUTO_ENABLE.set(true);
        VTConfig.TACZ_GUN_ITEM_IDS.set(List.of("tacz:other_gun"));
        assertFalse(auto(GUN));
        assertFalse(ItemMatcher.isTaczGun(new ItemStack(GUN)));
    }
}
