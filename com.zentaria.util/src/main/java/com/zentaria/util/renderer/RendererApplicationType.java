package com.zentaria.util.renderer;

/** The GUI toolkit that a renderer runs in. */
public enum RendererApplicationType {
	SWT, SWING, WEB
}
