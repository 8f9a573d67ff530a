/*
 * Holds the selection list of a save-point geometry: members are created as "SavePointSelection"
 * nodes with the given tag and type, and filling the list from a GeomSequence is passed to
 * SavePointSelectionListMethod.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.SavePointSelectionList;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.method.SavePointSelectionListMethod;
import com.zentaria.model.method.internal.ISavePointSelectionListInternal;

public class SavePointSelectionListDb extends SelectionListDb implements SavePointSelectionList<SelectionFeature>, ISavePointSelectionListInternal
{
	protected SavePointSelectionListDb(Node n)
	{
		super(n);
	}

    @Override
    public SavePointSelectionListMethod method()
    {
        return (SavePointSelectionListMethod)resolveMethod();
    }
    
    @Override
    public SelectionFeature createPropFeatureInstance(String tag, String type)
    {
    	// The node type is always "SavePointSelection"; the caller's type goes in as the third
    	// createNode argument.
    	return (SelectionFeature)node.createNode(tag, "SavePointSelection", type).getObjectEntity();
    }

    @Override
    public void initializeSelectionListForSavePoint(GeomSequence geom)
    {
        method().initializeSelectionListForSavePoint(geom);
    }
}
