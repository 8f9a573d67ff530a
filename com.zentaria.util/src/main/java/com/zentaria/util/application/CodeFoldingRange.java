package com.zentaria.util.application;

/**
 * A range of lines in a method's code that the code area can fold; the code area only holds a list of them.
 */
public class CodeFoldingRange {
}
