// Stand-in for Mod Menu's ModMenuApi so the mod runs here; not Mod Menu's code.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    /** What Mod Menu's "configure" button opens; the default opens nothing. */
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
