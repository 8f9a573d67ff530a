/*
 * Contract for coupling operations: initialize registers the operation's properties on a Cpl,
 * toElementSyntax turns them into an element, getPropGroups lays them out, and the plot methods
 * choose which selections to draw.
 */
package com.zentaria.model.operations.cpl;

import com.zentaria.model.dbimodel.Cpl;
import com.zentaria.model.dbimodel.Element;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.operations.IOperation;
import com.zentaria.nativeutil.properties.PropertySet;

import java.util.Vector;

public interface ICplOperation extends IOperation
{
    Element toElementSyntax();
    
    Vector<Vector<String>> getPropGroups();
    
    void initialize(Cpl p0);
    
    void postCreateInitGUI(Cpl p0);
    
    void addCustomPlotProperties(PropertySet p0);
    
    Selection[] getConfirmedSelectionsToPlot(final PropertySet p0, final PropFeature p1);
    
    Selection[][] getFeatureSelectionsToPlot(final PropertySet p0, final PropFeature p1);
}
