// Stand-in for Fabric API's KeyMappingHelper: registers key mappings and tells their bound keys.
package net.fabricmc.fabric.api.client.keymapping.v1;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    /** Every KeyMapping is known by name from its creation, so registering only hands it back. */
    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        return mapping;
    }

    /** No one rebinds keys here, so the bound key is the default one. */
    public static InputConstants.Key getBoundKeyOf(KeyMapping mapping) {
        return new InputConstants.Key(mapping.getKey());
    }

    private KeyMappingHelper() {}
}
