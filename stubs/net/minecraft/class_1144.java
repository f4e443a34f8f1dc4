// Stand-in for the game's class_1144 (SoundManager) so the mod runs here; not the game's code.
// It has no audio device: it logs each sound played, with its volume, and keeps the list.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.slf4j.LoggerFactory;

public final class class_1144 {
    public final List<class_1113> played = new ArrayList<>();

    public void method_4873(class_1113 sound) {
        played.add(sound);
        LoggerFactory.getLogger("SoundManager").info("Playing sound {} at volume {} (pitch {})",
                sound.sound().id(), sound.volume(), sound.pitch());
    }
}
