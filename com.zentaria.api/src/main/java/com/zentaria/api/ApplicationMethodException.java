/*
 * Has the same FlException base and the same three constructor shapes as ApplicationCustomError,
 * each passing its message, nested message array or cause on unchanged, so a catch block can tell
 * the two apart only by type.
 */
package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;
import com.zentaria.util.exceptions.FlException;

@ApiDoc.TypeDoc(value="Exceptions thrown from application language methods that application code may want to catch are of this type.")
public class ApplicationMethodException extends FlException {

	public ApplicationMethodException(String message) {
		super(message);
	}

	public ApplicationMethodException(String message, Throwable cause) {
		super(message, cause);
	}

	public ApplicationMethodException(String[][][][] messages, Throwable cause) {
		super(messages, cause);
	}
}
