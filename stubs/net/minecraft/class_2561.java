// Stand-in for the game's class_2561 (Text) so the mod runs here; not the game's code.
package net.minecraft;

public interface class_2561 extends class_5348 {

    static class_5250 method_43470(String literal) {
        return new class_5250(literal, null, new Object[0]);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(null, key, new Object[0]);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args);
    }

    static class_5250 method_43473() {
        return method_43470("");
    }

    class_5250 method_27661();

    /** Stand-in: hands each run of text with the formatting in force for it, for drawing. */
    void visitStyled(java.util.List<class_124> inherited, java.util.function.BiConsumer<String, java.util.List<class_124>> visitor);
}
