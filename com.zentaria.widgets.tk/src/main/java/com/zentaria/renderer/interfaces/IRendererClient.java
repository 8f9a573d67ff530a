package com.zentaria.renderer.interfaces;

import com.zentaria.renderer.server.graphics3d.CommonEnums;

/**
 * A client's connection to the renderer: what it draws with, and the 3D contexts it serves.
 */
public interface IRendererClient {
	CommonEnums.DeviceType getDeviceType();

	CommonEnums.RendererType getRendererType();

	void registerContext3d(String contextName, ICanvasContext3dListener listener);

	void deregisterContext3d(String contextName);
}
