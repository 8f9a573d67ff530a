package com.zentaria.renderer.interfaces;

/**
 * The GUI side that a mouse behavior is installed on: it gives the 3D context the behavior acts in.
 */
public interface IMouseActionGuiContainer {
	ICsOnScreenContext3d getCanvas3d();
}
