package com.zentaria.widgets;

/**
 * A dimmed variant of <code>CsPushButton</code>.
 */
public class CsPushButtonDim extends CsPushButton 
{
    public CsPushButtonDim(String tag, String text)
    {
        super(tag, text);
    }
}
