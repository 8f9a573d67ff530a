package com.zentaria.widgets;

/**
 * A dimmed variant of <code>CsPushButton</code>.
 */
public class CsPushButtonDim extends CsPushButton 
{
}
