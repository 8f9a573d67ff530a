package com.zentaria.acdc.magnetics;

/**
 * This has no members of its own and inherits all behavior from ElectrostaticsVariables.
 */
public class MagneticFieldsDefaultMode extends ElectrostaticsVariables
{
}
