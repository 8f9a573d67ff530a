package com.zentaria.acdc.magnetics;

/**
 * This has no members of its own and inherits all behavior from ElectrostaticsFeatures.
 */
public class MagneticFieldsDefaultMode extends ElectrostaticsFeatures
{
}
