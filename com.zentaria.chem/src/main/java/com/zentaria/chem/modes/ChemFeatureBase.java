/*
 * Empty subclass that inherits everything from ParticleForcePlotTools unchanged.
 */
package com.zentaria.chem.modes;

import com.zentaria.chem.util.ParticleForcePlotTools;

public class ChemFeatureBase extends ParticleForcePlotTools{
}
