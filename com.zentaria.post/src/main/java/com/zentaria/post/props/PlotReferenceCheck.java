/*
 * Reference check for a property that must point to a plot feature in the given list. Allowed
 * values and resolution both walk the list in order, tracking whether the walk is still before
 * this check's own feature. Any node whose operation is a plot operation is accepted, and
 * subclasses may override isSelectablePlot to use that position. When the referenced plot is
 * removed, the property moves to the first remaining plot with showplot on, or is cleared with
 * showplot off.
 */
package com.zentaria.post.props;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.ReferencePropCheck;
import com.zentaria.post.plot.PlotOperation;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.Iterator;

public class PlotReferenceCheck
extends ReferencePropCheck {
    public PlotReferenceCheck(PropFeature propFeature, PropFeatureList propFeatureList) {
        super(propFeature, (ModelEntityList) propFeatureList);
    }

    @Override
    public String[] describeValid() {
        return new String[] { "A_reference_to_a_plot" };
    }

    @Override
    public ModelEntity resolveEMF(String nodeTag) {
        if (nodeTag == null) {
            return null;
        }
        boolean isBeforeSelf = true;
        if (this.resolveEMFEntityList() != null) {
            Iterator iter = ((PropFeatureList)this.resolveEMFEntityList()).iterator();
            while (iter.hasNext()) {
                PropFeature node = (PropFeature)iter.next();
                // Once this feature is met the flag stays false, so it is true only for nodes
                // strictly before it; the feature itself already counts as not before.
                isBeforeSelf &= !node.equals(this.propFeature);
                // A tag that is absent or not selectable lets the walk run to the end, and
                // FlException is then thrown.
                if (!node.tag().equals(nodeTag) || !this.isSelectablePlot(node, isBeforeSelf)) continue;
                return node;
            }
        }
        throw new FlException("Invalid_plot");
    }

    @Override
    public String[] getAllowedValues() {
        boolean isBeforeSelf = true;
        ArrayList<String> values = new ArrayList<String>();
        if (this.resolveEMFEntityList() != null) {
            Iterator selIter = ((PropFeatureList)this.resolveEMFEntityList()).iterator();
            while (selIter.hasNext()) {
                PropFeature node = (PropFeature)selIter.next();
                isBeforeSelf &= !node.equals(this.propFeature);
                if (this.isSelectablePlot(node, isBeforeSelf)) {
                    values.add(node.tag());
                }
            }
        }
        return values.toArray(new String[values.size()]);
    }

    protected boolean isSelectablePlot(PropFeature test, boolean beforeSelf) {
        // The position flag is ignored here; only the operation type decides.
        return test.getOperation() instanceof PlotOperation;
    }

    @Override
    public void handleRemove(PropFeature plotNode, String valueProperty) {
        String[] allowedValues = this.getAllowedValues();
        if (allowedValues != null && allowedValues.length > 0) {
            plotNode.set(valueProperty, allowedValues[0]);
            plotNode.set("showplot", "on");
        } else {
            plotNode.set(valueProperty, (String) null);
            plotNode.set("showplot", "off");
        }
    }
}
