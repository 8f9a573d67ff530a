package com.zentaria.textrenderer;

import com.zentaria.util.logger.FlLogger;

/**
 * Writes what the text renderer is asked to render to the debug log.
 */
public class TextRendererClientLogger {

    private static final TextRendererClientLogger logger = new TextRendererClientLogger();

    public static TextRendererClientLogger getLogger() {
        return logger;
    }

    public void log(String message) {
        FlLogger.debug(message);
    }
}
