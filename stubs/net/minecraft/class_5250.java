// Stand-in for the game's class_5250 (MutableText) so the mod runs here; not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class class_5250 implements class_2561 {
    /**
     * Only %s and %N$s are matched, so a %% in a template stays as written, while the game shows
     * it as one percent sign.
     */
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?s");

    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_124> style = new ArrayList<>();
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal, key, args);
        copy.style.addAll(style);
        copy.siblings.addAll(siblings);
        return copy;
    }

    public class_5250 method_27692(class_124 formatting) {
        style.add(formatting);
        return this;
    }

    public class_5250 method_27695(class_124... formattings) {
        style.addAll(List.of(formattings));
        return this;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder();
        visitStyled(List.of(), (text, formats) -> out.append(text));
        return out.toString();
    }

    @Override
    public void visitStyled(List<class_124> inherited, BiConsumer<String, List<class_124>> visitor) {
        List<class_124> formats = new ArrayList<>(inherited);
        formats.addAll(style);
        if (literal != null) {
            visitor.accept(literal, formats);
        } else {
            // A missing translation shows as its key, as in the game.
            String template = class_2477.translate(key);
            Matcher matcher = ARG.matcher(template);
            int end = 0;
            int next = 0;
            while (matcher.find()) {
                visitor.accept(template.substring(end, matcher.start()), formats);
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                // An argument index past the end gives an empty string here, while the game shows
                // the whole template with no arguments put in when an index is out of range.
                Object arg = index < args.length ? args[index] : "";
                if (arg instanceof class_2561 text) {
                    text.visitStyled(formats, visitor);
                } else {
                    visitor.accept(String.valueOf(arg), formats);
                }
                end = matcher.end();
            }
            visitor.accept(template.substring(end), formats);
        }
        for (class_2561 sibling : siblings) {
            sibling.visitStyled(formats, visitor);
        }
    }

    @Override
    public String toString() {
        return getString();
    }
}
