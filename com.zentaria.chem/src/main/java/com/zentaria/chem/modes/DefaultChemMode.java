/*
 * Adds nothing to ConcentrationResults and only gives that behaviour a separate class name.
 */
package com.zentaria.chem.modes;

public class DefaultChemMode extends ConcentrationResults {
}
