/*
 * Builds a pair's attributes. The helper's base attributes are added first, then the pair type and
 * name, source and destination selections with their frames, and the mapping and search settings.
 * Last come the attributes used when a pair is created automatically: a flag marking that, a
 * manual-override flag and the source and destination auto-selection references.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

public class DefPair extends DefModelEntity {
    
    @Override
    protected NodeDefault.AttributeList buildAttributes(Node node, String id, String opName) {
        NodeDefault.AttributeList attrs = super.buildAttributes(node, id, opName);
        // The helper is called with false, after the entity base attributes.
        DefAttributeHelper.addBaseAttributes(attrs, false);
        attrs.add("type", Primitives.STRING, "", "Identity or contact pair");
        attrs.add("pairName", Primitives.STRING, "", "Pair name");
        attrs.add("source", Primitives.SELECTION, null, "Source entities");
        attrs.add("destination", Primitives.SELECTION, null, "Destination entities");
        attrs.add("srcFrame", Primitives.STRING, "", "Source frame");
        attrs.add("dstFrame", Primitives.STRING, "", "Destination frame");
        // The mapping defaults to "deformed".
        attrs.add("mapping", Primitives.STRING, "deformed", "Mapping method");
        attrs.add("searchMethod", Primitives.STRING, "", "Search method, fast or direct");
        // The flag defaults to FALSE, and the search distance defaults to an empty string.
        attrs.add("manualDist", Primitives.BOOLEAN, Boolean.FALSE, "Manual control of search distance");
        attrs.add("searchDist", Primitives.STRING, "", "Search distance");
        // The tolerance is kept as the string "1e-4" rather than a number.
        attrs.add("searchTol", Primitives.STRING, "1e-4", "Search tolerance");
        // The four attributes from here on all default to FALSE or null.
        attrs.add("hasAutoSelection", Primitives.BOOLEAN, Boolean.FALSE, "True if pair was created automatically");
        attrs.add("manualSelection", Primitives.BOOLEAN, Boolean.FALSE, "Sets manual mode for selections in automatic pairs");
        attrs.add("srcAutoSelection", Primitives.REFERENCE, null, "GeomObjectSelection corresponding to source, for automatic pairs");
        attrs.add("dstAutoSelection", Primitives.REFERENCE, null, "GeomObjectSelection corresponding to destination, for automatic pairs");
        return attrs;
    }
}
