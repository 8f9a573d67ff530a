package com.zentaria.util.renderer;

/** What a renderer needs from the GUI it runs in. */
public interface RendererHandler {

	Renderer getRenderer();

	RendererApplicationType getApplicationType();

	boolean isReady();

	int getFontHeight();

	int getDpiY();

	IconSource[] getPivotIcons();

	void runOnDisplay(Runnable runnable);

	/** Ends the program unless the user confirmed. */
	void exitUnlessConfirmed(boolean confirmed);
}
