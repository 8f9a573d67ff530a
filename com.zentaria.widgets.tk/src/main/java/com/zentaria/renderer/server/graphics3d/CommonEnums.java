package com.zentaria.renderer.server.graphics3d;

/**
 * Enumerations shared between the renderer and its clients.
 */
public class CommonEnums {

	/**
	 * The kind of device a client renders on; InvalidDevice when no rendering is possible.
	 */
	public enum DeviceType {
		InvalidDevice,
		DeviceTypeSwt
	}

	/**
	 * The graphics API the renderer draws with; it decides the pixel layout of the images.
	 */
	public enum RendererType {
		OpenGL,
		Dx9
	}
}
