package com.zentaria.renderer.interfaces;

/**
 * A message from the renderer to a 3D context.
 */
public interface IContext3dMessage {
	String getParameter(String name);

	int getMessageTypeId();
}
