package com.zentaria.util.renderer;

/** An icon that the renderer shows (for example the pivot markers). */
public interface IconSource {
}
