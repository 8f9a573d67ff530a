package com.zentaria.util.classes;

/** A piece of code to insert, and the position in it (from its start) that the editor selects. */
public class CodeSnippet {

	public final String code;
	public final int offset;

	public CodeSnippet(String code, int offset) {
		this.code = code;
		this.offset = offset;
	}
}
