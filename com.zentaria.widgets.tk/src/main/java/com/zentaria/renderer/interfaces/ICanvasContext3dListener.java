package com.zentaria.renderer.interfaces;

import com.zentaria.renderer.client.CanvasTestDataMessage;

/**
 * Receives what the renderer sends to one 3D context.
 */
public interface ICanvasContext3dListener {
	void handleContext3dMessage(IContext3dMessage message);

	void handleCanvasTestDataMessage(CanvasTestDataMessage testDataMessage);
}
