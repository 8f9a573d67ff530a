package com.zentaria.renderer.server.mouse;

import java.util.Map;

/**
 * The data of a mouse behavior as named numbers (for a picked point: xnear, ynear, znear, xfar, yfar,
 * zfar).
 */
public class MouseBehaviorParameterData extends MouseBehaviorData {

	private final Map<String, Double> parameters;

	public MouseBehaviorParameterData(Map<String, Double> parameters) {
		this.parameters = parameters;
	}

	public double getDouble(String name) {
		return parameters.get(name);
	}
}
