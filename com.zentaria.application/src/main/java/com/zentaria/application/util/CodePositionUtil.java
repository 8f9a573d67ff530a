package com.zentaria.application.util;

import com.zentaria.model.application.util.CodeType;
import com.zentaria.util.classes.TextRange;

/** Positions in a method's code where the caret can stand. */
public final class CodePositionUtil {

	private CodePositionUtil() {
	}

	/**
	 * The position itself when the caret can stand there, else the next one in the direction
	 * within the bound: a position between the two characters of a line end "\r\n" is not one.
	 */
	public static int adjustToValidPosition(int position, String text, TextRange bound, int tabSize,
			MethodEditorSearchManager.Direction direction, CodeType codeType) {
		int p = Math.max(bound.start, Math.min(bound.end, position));
		if (p > 0 && p < text.length() && text.charAt(p - 1) == '\r' && text.charAt(p) == '\n') {
			p = direction == MethodEditorSearchManager.Direction.FORWARD ? p + 1 : p - 1;
		}
		return Math.max(bound.start, Math.min(bound.end, p));
	}
}
