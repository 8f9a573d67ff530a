/*
 * Base for editors that mirror one table column: the synchronizer pushes values and decorations in
 * through the abstract methods, and subclasses call the protected methods to write back or move
 * the selection. setSynchronizer must be called before any protected method, since they use the
 * field without a null check.
 */
package com.zentaria.widgets;

import com.zentaria.util.methods.ColorValue;

public abstract class CsTableSynchronizedWidget
{
    private CsTableWidgetSynchronizer synchronizer;
    
    public void setSynchronizer(CsTableWidgetSynchronizer synchronizer)
    {
        this.synchronizer = synchronizer;
    }
    
    public abstract void applyValue(Object value);
    
    public abstract void reset();
    
    public abstract void applyProperty(ColorValue color,
                                       String toolTipText);
    
    protected void pushValueQuietly(String text)
    {
        synchronizer.writeToTableQuietly(this, text);
    }
    
    protected void pushValue(String text)
    {
        synchronizer.writeToTable(this, text);
    }
    
    protected void selectPrevious()
    {
        synchronizer.selectPrevious();
    }
    
    protected void selectNext()
    {
        synchronizer.selectNext();
    }
}
