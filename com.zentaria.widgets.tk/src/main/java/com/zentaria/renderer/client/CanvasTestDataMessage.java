package com.zentaria.renderer.client;

import java.util.Map;

/**
 * Test data that the renderer sends for a canvas: named numbers such as the world and screen
 * bounds of the view.
 */
public class CanvasTestDataMessage {

	private final Map<String, Double> doubleParams;
	private final Map<String, Integer> intParams;

	public CanvasTestDataMessage(Map<String, Double> doubleParams, Map<String, Integer> intParams) {
		this.doubleParams = doubleParams;
		this.intParams = intParams;
	}

	public double getDoubleParam(String name) {
		return doubleParams.get(name);
	}

	public int getIntParam(String name) {
		return intParams.get(name);
	}
}
