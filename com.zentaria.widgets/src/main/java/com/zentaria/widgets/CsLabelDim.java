package com.zentaria.widgets;

/**
 * A dimmed variant of <code>CsLabel</code>.
 */
public class CsLabelDim extends CsLabel 
{    
    public CsLabelDim(String tag, String text)
    {
        super(tag, text);
    }
}
