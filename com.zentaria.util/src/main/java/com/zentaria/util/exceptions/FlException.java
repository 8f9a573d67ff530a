/*
 * Runtime exception whose text is a list of message keys, each kept in step with a parallel list
 * of name/value parameter pairs: every method that adds or removes a message adds or removes its
 * pairs slot at the same index. getMessage reports the first key, niceString localizes them all
 * for display, and encodeException together with the String[][][][] constructor carries them
 * across a stream. A cancel flag marks cancellations and is inherited from an FlException cause.
 */
package com.zentaria.util.exceptions;

import java.util.ArrayList;

import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.methods.FlLocale;

/**
 * Exception carrying one or more message keys ("Key_with_X#arg"), each with its own
 * parameter pairs (name, value).
 */
public class FlException extends RuntimeException {

	private final ArrayList<String> messages = new ArrayList<String>();
	private final ArrayList<String[][]> parameterPairs = new ArrayList<String[][]>();
	private Object originContext;
	/**
	 * Protected so subclasses can mark a cancellation; the Throwable constructors copy it from an
	 * FlException cause.
	 */
	protected boolean cancel;

	public FlException(String message) {
		super(message);
		appendMessage(message);
	}

	public FlException(String message, Object[] args) {
		// Arguments are appended after '#': ("Key_X_Y", {3, "a"}) gives "Key_X_Y#3#a"; null args
		// leave the key unchanged.
		this(joinArgs(message, args));
	}

	public FlException(Throwable cause) {
		super(cause);
		if (cause instanceof FlException) {
			FlException fe = (FlException) cause;
			messages.addAll(fe.messages);
			parameterPairs.addAll(fe.parameterPairs);
			cancel = fe.cancel;
		} else {
			// A cause that is not an FlException gives one message: its own message, else its
			// class name, else null when the cause is null.
			appendMessage(cause == null ? null : cause.getMessage() != null ? cause.getMessage() : cause.getClass().getName());
		}
	}

	public FlException(String message, Throwable cause) {
		super(message, cause);
		appendMessage(message);
		if (cause instanceof FlException)
			cancel = ((FlException) cause).cancel;
	}

	public FlException(String[][][][] encoded) {
		this(encoded, null);
	}

	public FlException(String[][][][] encoded, Throwable cause) {
		// Each message is m[0][0][0] with its pairs in m[1]; an empty pairs array becomes null, so
		// a message encoded without pairs reads back as it was.
		super(encoded != null && encoded.length > 0 ? encoded[0][0][0][0] : null, cause);
		if (encoded != null)
			for (String[][][] m : encoded)
				appendMessage(m[0][0][0], m.length > 1 && m[1].length > 0 ? m[1] : null);
	}

	private static String joinArgs(String message, Object[] args) {
		StringBuilder sb = new StringBuilder(message);
		if (args != null)
			for (Object a : args)
				sb.append('#').append(a);
		return sb.toString();
	}

	@Override
	public String getMessage() {
		// After clearMessages this falls back to the text given to the superclass constructor.
		return messages.isEmpty() ? super.getMessage() : messages.get(0);
	}

	public String getErrorNumberMessage() {
		String m = getMessage();
		int i = m == null ? -1 : m.indexOf('#');
		// The key before the first '#': "Failed_to_access_file_X#a.mph" gives
		// "Failed_to_access_file_X".
		return i < 0 ? m : m.substring(0, i);
	}

	public FlStringList getMessages() {
		FlStringList list = new FlStringList();
		for (String m : messages)
			list.add(m);
		return list;
	}

	public ArrayList<String[][]> getParameterPairs() {
		return parameterPairs;
	}

	public void setParameterPairs(String[][] pairs) {
		// Makes sure slot 0 exists, adding a null message when there is none, then replaces the
		// first message's pairs.
		if (parameterPairs.isEmpty())
			appendMessage(null);
		parameterPairs.set(0, pairs);
	}

	public void appendMessage(String message) {
		appendMessage(message, null);
	}

	public void appendMessage(String message, String[][] pairs) {
		messages.add(message);
		parameterPairs.add(pairs);
	}

	public void prependMessage(String message) {
		messages.add(0, message);
		parameterPairs.add(0, null);
	}

	public void clearMessages() {
		messages.clear();
		parameterPairs.clear();
	}

	/** Appends the messages and parameter pairs of the given exception. */
	public void mergeMessage(FlException e) {
		messages.addAll(e.messages);
		parameterPairs.addAll(e.parameterPairs);
	}

	/** Adds a parameter pair to the last message. */
	public FlException addParameterPair(String name, String value) {
		// On an empty list this passes index -1, which the next overload replaces with 0 after
		// adding a null message.
		return addParameterPair(messages.size() - 1, name, value);
	}

	public FlException addParameterPair(String name, int value) {
		return addParameterPair(name, String.valueOf(value));
	}

	public FlException addParameterPair(int index, String name, String value) {
		if (messages.isEmpty()) {
			appendMessage(null);
			index = 0;
		}
		String[][] old = parameterPairs.get(index);
		int n = old == null ? 0 : old.length;
		// Copies into a new array one longer, so a pairs array shared with another exception
		// through mergeMessage is not changed.
		String[][] pairs = new String[n + 1][];
		if (old != null)
			System.arraycopy(old, 0, pairs, 0, n);
		pairs[n] = new String[]{name, value};
		parameterPairs.set(index, pairs);
		return this;
	}

	public Object getOriginContext() {
		return originContext;
	}

	public void setOriginContext(Object context) {
		originContext = context;
	}

	public boolean isCancelException() {
		return cancel;
	}

	/** Whether an event handler rethrows this exception at once instead of collecting it. */
	public boolean throwImmediatelyFromEventHandler() {
		return false;
	}

	/** Messages and pairs as arrays, for sending over a stream; read back by the String[][][][] constructor. */
	public String[][][][] encodeException() {
		String[][][][] out = new String[messages.size()][][][];
		for (int i = 0; i < out.length; i++) {
			String[][] pairs = parameterPairs.get(i);
			// Null pairs are written as an empty array so every entry has the same two-part shape.
			out[i] = new String[][][]{{{messages.get(i)}}, pairs == null ? new String[0][] : pairs};
		}
		return out;
	}

	public String niceString() {
		return niceString(true, true);
	}

	/** The localized messages, one a line, optionally with their parameter pairs. */
	public String niceString(boolean withPairs, boolean withCause) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < messages.size(); i++) {
			if (messages.get(i) == null)
				continue;
			if (sb.length() > 0)
				sb.append('\n');
			sb.append(FlLocale.getErrorString(messages.get(i)));
			String[][] pairs = parameterPairs.get(i);
			if (withPairs && pairs != null)
				for (String[] p : pairs)
					sb.append("\n- ").append(FlLocale.getString(p[0])).append(": ").append(p[1]);
		}
		// Messages of an FlException cause are not repeated here; only the message of any other
		// kind of cause is added.
		if (withCause && getCause() != null && !(getCause() instanceof FlException) && getCause().getMessage() != null)
			sb.append('\n').append(getCause().getMessage());
		return sb.toString();
	}

	@Override
	public String toString() {
		return getClass().getName() + ": " + String.join(" / ", messages.stream().map(String::valueOf).toArray(String[]::new));
	}
}
