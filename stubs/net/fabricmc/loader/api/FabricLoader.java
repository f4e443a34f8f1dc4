// Stand-in for Fabric Loader's FabricLoader so the mod runs here; not Fabric's code.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import net.fabricmc.loader.impl.FabricLoaderImpl;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return FabricLoaderImpl.instance();
    }

    /** The game dir's config folder. */
    Path getConfigDir();
}
