package com.dalrevik;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared constants and the common logger for the KeyShift mod.
 *
 * <p>This class is safe to reference from both the client and the server environment, so it must
 * not touch any client-only classes.
 */
public final class KeyShift {

    /** Mod id. */
    public static final String MOD_ID = "keyshift";

    /** Common logger. */
    public static final Logger LOGGER = LoggerFactory.getLogger("KeyShift");

    /**
     * Private so the class stays a holder of constants and is never instantiated.
     */
    private KeyShift() {
    }
}
