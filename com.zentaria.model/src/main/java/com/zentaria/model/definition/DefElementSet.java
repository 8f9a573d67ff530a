/*
 * Expression definition that reuses DefExpr unchanged, including its "disabled" and "edited"
 * flags.
 */
package com.zentaria.model.definition;

public class DefElementSet extends DefExpr {}
