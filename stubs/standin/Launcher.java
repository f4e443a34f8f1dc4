// Stand-in for the game's start, doing the host's part and no more; not the game's code. It builds
// the stand-in client in a game dir, loads the mods as Fabric Loader does, reads the controls from
// options.txt, fires CLIENT_STARTED, then plays commands read from standard input, one a line,
// echoing what each did and the screen now open: press / release / tap NAME, click / doubleclick X Y,
// type TEXT, tick [N], join, bind BINDING NAME, modmenu MODID, shot FILE.png, quit.
package standin;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11910;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_746;

public final class Launcher {
    private final class_310 client;
    private final FabricLoaderImpl loader;
    private long lastClickMillis;

    private Launcher(class_310 client, FabricLoaderImpl loader) {
        this.client = client;
        this.loader = loader;
    }

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("run");
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) {
                gameDir = Path.of(args[i + 1]);
            }
        }
        Launcher launcher = boot(gameDir);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            if (!line.isBlank() && !line.startsWith("#")) {
                System.out.println("> " + line.trim() + "  =>  " + launcher.run(line.trim()));
            }
        }
    }

    /** Starts the game in the game dir with the mods on the classpath. */
    public static Launcher boot(Path gameDir) throws Exception {
        ClientLifecycleEvents.CLIENT_STARTED.clear();
        ClientTickEvents.END_CLIENT_TICK.clear();
        class_310 client = new class_310(gameDir);
        FabricLoaderImpl loader = FabricLoaderImpl.load(gameDir);
        // As the game does once its options, mod bindings among them, are loaded.
        client.field_1690.method_1636();
        class_304.method_1426();
        ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(client);
        return new Launcher(client, loader);
    }

    public class_310 client() {
        return client;
    }

    /** Plays one command as a player would, then draws a frame, as the game does between inputs. */
    public String run(String command) throws Exception {
        String[] words = command.trim().split(" ", 2);
        // Only `type` keeps the spaces of its argument.
        String arg = words.length > 1 ? (words[0].equals("type") ? words[1] : words[1].trim()) : "";
        String did = switch (words[0]) {
            case "press" -> input(arg, 1);
            case "release" -> input(arg, 0);
            case "tap" -> input(arg, 1) + ", " + input(arg, 0);
            case "click" -> click(arg, 1);
            case "doubleclick" -> click(arg, 2);
            case "type" -> type(arg);
            case "tick" -> tick(arg.isEmpty() ? 1 : Integer.parseInt(arg));
            case "join" -> {
                client.field_1724 = new class_746();
                yield "joined a world";
            }
            case "bind" -> bind(arg);
            case "modmenu" -> modMenu(arg);
            case "shot" -> {
                Path file = Path.of(arg).toAbsolutePath();
                Files.createDirectories(file.getParent());
                ImageIO.write(client.renderFrame(), "png", file.toFile());
                yield "saved " + arg;
            }
            default -> throw new IllegalArgumentException("Unknown command: " + command);
        };
        client.renderFrame();
        class_437 screen = client.field_1755;
        return did + " | screen: " + (screen == null ? "none" : screen.getClass().getSimpleName() + " \"" + screen.field_22785.getString() + "\"");
    }

    private String input(String keyName, int action) {
        class_3675.class_306 key = class_3675.method_15981(keyName);
        long window = client.method_22683().method_4490();
        if (key.method_1442() == class_3675.class_307.field_1672) {
            client.field_1729.method_1601(window, new class_11910(key.method_1444(), 0), action);
        } else {
            client.method_22683().setHeld(key.method_1444(), action != 0);
            client.field_1774.method_1466(window, action, new class_11908(key.method_1444(), 0, 0));
        }
        return (action == 1 ? "pressed " : "released ") + keyName;
    }

    /** Clicks from separate commands come as far apart as a player's, so the game never takes them for a double click. */
    private String click(String at, int times) throws InterruptedException {
        Thread.sleep(Math.max(0L, lastClickMillis + 300L - System.currentTimeMillis()));
        String[] xy = at.split(" +");
        client.field_1729.x = Double.parseDouble(xy[0]);
        client.field_1729.y = Double.parseDouble(xy[1]);
        for (int i = 0; i < times; i++) {
            client.field_1729.method_1601(client.method_22683().method_4490(), new class_11910(0, 0), 1);
            client.field_1729.method_1601(client.method_22683().method_4490(), new class_11910(0, 0), 0);
        }
        lastClickMillis = System.currentTimeMillis();
        return (times == 2 ? "double-clicked " : "clicked ") + xy[0] + "," + xy[1];
    }

    private String type(String text) {
        text.codePoints().forEach(c -> client.field_1774.method_1457(client.method_22683().method_4490(), new class_11905(c, 0)));
        return "typed \"" + text + "\"";
    }

    /** Game ticks at the game's pace of 20 a second. */
    private String tick(int count) throws InterruptedException {
        List<String> handled = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            handled.addAll(client.tick());
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            Thread.sleep(50L);
        }
        return "ticked " + count + (handled.isEmpty() ? "" : ", the game took " + handled);
    }

    /** As the game's own Controls screen: a player's manual change of one binding's key. */
    private String bind(String arg) {
        String[] words = arg.split(" +");
        for (class_304 binding : client.field_1690.field_1839) {
            if (binding.method_1431().equals(words[0])) {
                binding.method_1422(class_3675.method_15981(words[1]));
                class_304.method_1426();
                client.field_1690.method_1640();
                return "bound " + words[0] + " to " + words[1];
            }
        }
        throw new IllegalArgumentException("No binding " + words[0]);
    }

    /** As Mod Menu's "configure" button: opens what the mod's factory makes, over the open screen. */
    private String modMenu(String modId) {
        List<ModMenuApi> apis = loader.getEntrypoints("modmenu", modId, ModMenuApi.class);
        if (apis.isEmpty()) {
            return "no Mod Menu entrypoint for " + modId;
        }
        client.method_1507(apis.get(0).getModConfigScreenFactory().create(client.field_1755));
        return "opened the config screen of " + modId;
    }
}
