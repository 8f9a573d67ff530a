package com.zentaria.nativeutil.parser;

/**
 * A function that the expression parser knows.
 */
public interface ParserFunction {
}
