/*
 * Reads the spell a player is casting from optional classes that may not be on the classpath,
 * using reflection, and turns it into an RGB colour. resolve looks up the needed classes and
 * methods once and caches them in static fields. isAvailable and readCastingColor both call
 * resolve first, so callers need no set-up order. The colour comes from the fixed school table
 * when the school id is listed, and otherwise from the spell's targeting colour vector. Any lookup
 * or call failure gives null or unavailability rather than an exception.
 */
package com.zaldator.view_tracking_target_acquisition_system.compat;

import com.zaldator.view_tracking_target_acquisition_system.util.ColorUtil;

import java.lang.reflect.Method;
import java.util.Map;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;

public final class IssbCompat {
    private static final String MAGIC_DATA = "io.redspace.ironsspellbooks.api.magic.MagicData";
    private static final String SPELL_REGISTRY = "io.redspace.ironsspellbooks.api.registry.SpellRegistry";

    /**
     * Keys are the string form of a school id as returned by the reflected getId, and lookup is
     * exact, so an id not listed here falls through to the spell's own targeting colour. Values
     * are 0xRRGGBB with no alpha.
     */
    private static final Map<String, Integer> SCHOOL_COLORS = Map.ofEntries(
        Map.entry("irons_spellbooks:fire", 0xFFB701),
        Map.entry("irons_spellbooks:ice", 0x50CBFF),
        Map.entry("irons_spellbooks:lightning", 0xE9AEFC),
        Map.entry("irons_spellbooks:holy", 0xFFE744),
        Map.entry("irons_spellbooks:blood", 0xDD1111),
        Map.entry("irons_spellbooks:ender", 0xC700EF),
        Map.entry("irons_spellbooks:evocation", 0x3AFF33),
        Map.entry("irons_spellbooks:nature", 0x80FF00),
        Map.entry("irons_spellbooks:eldritch", 0x039B9B),
        Map.entry("familiarslib:sound", 0x77FFD2),
        Map.entry("traveloptics:aqua", 0x00A2FF),
        Map.entry("gtbcs_geomancy_plus:geo", 0xA56042),
        Map.entry("cataclysm_spellbooks:abyssal", 0x3C00FF),
        Map.entry("cataclysm_spellbooks:technomancy", 0xA5907C),
        Map.entry("wind_spellbooks:wind", 0xE5E5E5),
        Map.entry("jujutsu_spelling:jujutsu", 0x2ADEBA),
        Map.entry("esoteric_spell:esoteric", 0xFFFF00));

    /**
     * resolved is set before any lookup, so a failed resolution is never retried. available is
     * true only when every method field below was found.
     */
    private static boolean resolved;
    private static boolean available;
    private static Method getPlayerMagicData;
    private static Method isCasting;
    private static Method getCastingSpellId;
    private static Method getSpell;
    private static Method getSchoolType;
    private static Method getSchoolId;
    private static Method getTargetingColor;

    private IssbCompat() {
    }

    public static boolean isAvailable() {
        resolve();
        return available;
    }

    /**
     * Returns null when the classes are missing, the player has no magic data, the player is not
     * casting, the spell id maps to no spell, or any reflective call throws. Otherwise it returns
     * either a table colour scaled to 0..1 or the vector's components unscaled.
     */
    public static ColorUtil.Rgb readCastingColor(LocalPlayer player) {
        resolve();
        if (!available) {
            return null;
        }

        try {
            Object magicData = getPlayerMagicData.invoke(null, player);
            if (magicData == null || !(boolean) isCasting.invoke(magicData)) {
                return null;
            }

            // String.valueOf turns a null spell id into the text "null" rather than failing, so
            // the registry lookup still runs.
            String spellId = String.valueOf(getCastingSpellId.invoke(magicData));
            Object spell = getSpell.invoke(null, spellId);
            if (spell == null) {
                return null;
            }

            Object school = getSchoolType.invoke(spell);
            Object schoolId = getSchoolId.invoke(school);
            Integer mapped = SCHOOL_COLORS.get(String.valueOf(schoolId));
            if (mapped != null) {
                return fromInt(mapped);
            }

            Object color = getTargetingColor.invoke(spell);
            return fromVector(color);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    private static void resolve() {
        if (resolved) {
            return;
        }
        resolved = true;

        try {
            Class<?> magicDataClass = Class.forName(MAGIC_DATA);
            Class<?> registryClass = Class.forName(SPELL_REGISTRY);

            getPlayerMagicData = magicDataClass.getMethod("getPlayerMagicData", LivingEntity.class);
            // There is no break, so if several zero-argument methods share a name, the last one
            // returned by getMethods wins.
            for (Method method : magicDataClass.getMethods()) {
                if (method.getName().equals("isCasting") && method.getParameterCount() == 0) {
                    isCasting = method;
                }
                if (method.getName().equals("getCastingSpellId") && method.getParameterCount() == 0) {
                    getCastingSpellId = method;
                }
            }
            // The getSpell overload taking a String is preferred because readCastingColor passes
            // the id as a String. The second pass accepts any single-argument overload, which then
            // fails at invoke time if the types differ.
            for (Method method : registryClass.getMethods()) {
                if (method.getName().equals("getSpell") && method.getParameterCount() == 1
                    && method.getParameterTypes()[0] == String.class) {
                    getSpell = method;
                    break;
                }
            }
            if (getSpell == null) {
                for (Method method : registryClass.getMethods()) {
                    if (method.getName().equals("getSpell") && method.getParameterCount() == 1) {
                        getSpell = method;
                        break;
                    }
                }
            }

            // Returning here leaves available at its default false, so readCastingColor never
            // calls through partly resolved fields.
            if (getSpell == null || isCasting == null || getCastingSpellId == null) { return; }

            // Spell and school methods are searched on the declared return types, so they must be
            // public members of those types, not only of subclasses.
            Class<?> spellClass = getSpell.getReturnType();
            for (Method method : spellClass.getMethods()) {
                if (method.getName().equals("getSchoolType") && method.getParameterCount() == 0) {
                    getSchoolType = method;
                }
            }
            if (getSchoolType == null) { return; }

            Class<?> schoolClass = getSchoolType.getReturnType();
            for (Method method : schoolClass.getMethods()) {
                if (method.getName().equals("getId") && method.getParameterCount() == 0) {
                    getSchoolId = method;
                }
            }
            for (Method method : spellClass.getMethods()) {
                if (method.getName().equals("getTargetingColor") && method.getParameterCount() == 0) {
                    getTargetingColor = method;
                }
            }

            available = getPlayerMagicData != null
                && getSchoolId != null
                && getTargetingColor != null;
        } catch (ReflectiveOperationException | LinkageError ignored) {
            // The catch also takes LinkageError, which covers a class that is found but cannot be
            // loaded or linked against the running game.
            available = false;
        }
    }

    /**
     * Splits 0xRRGGBB into channels scaled to 0..1; for example, 0x336699 gives 51/255=0.2,
     * 102/255=0.4 and 153/255=0.6.
     */
    private static ColorUtil.Rgb fromInt(int color) {
        return new ColorUtil.Rgb(
            ((color >> 16) & 0xFF) / 255.0F,
            ((color >> 8) & 0xFF) / 255.0F,
            (color & 0xFF) / 255.0F);
    }

    /**
     * Reads x, y and z by name from any object with public no-argument accessors that return
     * numbers, and uses them unscaled as red, green and blue. A non-number result throws
     * ClassCastException, which readCastingColor catches.
     */
    private static ColorUtil.Rgb fromVector(Object vector) throws ReflectiveOperationException {
        if (vector == null) {
            return null;
        }
        Method x = vector.getClass().getMethod("x");
        Method y = vector.getClass().getMethod("y");
        Method z = vector.getClass().getMethod("z");
        return new ColorUtil.Rgb(
            ((Number) x.invoke(vector)).floatValue(),
            ((Number) y.invoke(vector)).floatValue(),
            ((Number) z.invoke(vector)).floatValue());
    }
}
