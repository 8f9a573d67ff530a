package com.zentaria.renderer.client;

import com.zentaria.renderer.interfaces.IContext3dMessage;

import java.util.Map;

/**
 * A message from the renderer to one 3D context: a type id and named string parameters.
 */
public class Context3dMessage implements IContext3dMessage {

	/**
	 * Message types, numbered from 0 in this order.
	 */
	public enum Context3dMessageType {
		ContextChanged,
		SetCursor,
		SetKeyboardFocus,
		ContextMenuQueryAnswer;

		/**
		 * Returns the type with the given number, or null for a number that is no type.
		 */
		public static Context3dMessageType fromInt(int id) {
			Context3dMessageType[] types = values();
			return id >= 0 && id < types.length ? types[id] : null;
		}
	}

	private final int messageTypeId;
	private final Map<String, String> parameters;

	public Context3dMessage(int messageTypeId, Map<String, String> parameters) {
		this.messageTypeId = messageTypeId;
		this.parameters = parameters;
	}

	@Override
	public String getParameter(String name) {
		return parameters.get(name);
	}

	@Override
	public int getMessageTypeId() {
		return messageTypeId;
	}
}
