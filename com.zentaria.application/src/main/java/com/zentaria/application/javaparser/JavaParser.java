package com.zentaria.application.javaparser;

import com.zentaria.util.classes.TextRange;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the statements of a method's code: each statement's range, skipping comments and string
 * and character literals.
 */
public class JavaParser {

	/** What the text holds: the body of a method, or a whole class. */
	public enum ParseMode {
		METHOD, CLASS
	}

	private final String text;
	private final List<TextRange> statements = new ArrayList<TextRange>();

	/**
	 * @param keepComments  whether a statement's range starts at a comment before it
	 * @param lenient       whether an unterminated last statement counts
	 */
	public JavaParser(String text, ParseMode mode, boolean keepComments, boolean lenient) {
		this.text = text;
		parse(keepComments, lenient);
	}

	private void parse(boolean keepComments, boolean lenient) {
		int start = -1;
		int depth = 0;
		int n = this.text.length();
		for (int i = 0; i < n; i++) {
			char c = this.text.charAt(i);
			if (c == '/' && i + 1 < n && this.text.charAt(i + 1) == '/') {
				int end = this.text.indexOf('\n', i);
				if (keepComments && start < 0) {
					start = i;
				}
				i = end < 0 ? n : end;
				continue;
			}
			if (c == '/' && i + 1 < n && this.text.charAt(i + 1) == '*') {
				int end = this.text.indexOf("*/", i + 2);
				if (keepComments && start < 0) {
					start = i;
				}
				i = end < 0 ? n : end + 1;
				continue;
			}
			if (Character.isWhitespace(c)) {
				continue;
			}
			if (start < 0) {
				start = i;
			}
			if (c == '"' || c == '\'') {
				int j = i + 1;
				while (j < n && this.text.charAt(j) != c) {
					j += this.text.charAt(j) == '\\' ? 2 : 1;
				}
				i = j;
			} else if (c == '{' || c == '(') {
				depth++;
			} else if (c == '}' || c == ')') {
				depth--;
				if (c == '}' && depth == 0) {
					this.statements.add(new TextRange(start, i + 1));
					start = -1;
				}
			} else if (c == ';' && depth == 0) {
				this.statements.add(new TextRange(start, i + 1));
				start = -1;
			}
		}
		if (lenient && start >= 0) {
			this.statements.add(new TextRange(start, n));
		}
	}

	/** The ranges of the statements, in order. */
	public List<TextRange> getStatements() {
		return this.statements;
	}

	/**
	 * The range of the last statement that starts with the keyword (a call of it) and ends at or
	 * before the position; with skip, that many such statements are skipped going back.
	 */
	public TextRange findStatement(String keyword, int skip, int before) {
		int skipped = 0;
		for (int i = this.statements.size() - 1; i >= 0; i--) {
			TextRange r = this.statements.get(i);
			if (r.end > before) {
				continue;
			}
			String s = this.text.substring(r.start, r.end).trim();
			if (s.startsWith(keyword) && (s.length() == keyword.length() || !Character.isJavaIdentifierPart(s.charAt(keyword.length())))) {
				if (skipped++ == skip) {
					return r;
				}
			}
		}
		return null;
	}
}
