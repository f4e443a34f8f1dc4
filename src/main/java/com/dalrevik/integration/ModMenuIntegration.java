package com.dalrevik.integration;

import com.dalrevik.gui.KeyShiftConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Hooks the KeyShift config screen into Mod Menu's mod list.
 */
@Environment(EnvType.CLIENT)
public final class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The constructor reference serves as the factory, so each call builds a fresh screen from
        // the parent Mod Menu passes in.
        return KeyShiftConfigScreen::new;
    }
}
