/*
 * Gives migration version nodes a key equal to the entity key alone, ignoring the tag, and adds a
 * model version that starts at 0 and a saved-model string that starts empty.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

public class DefDesignMigrationVersion extends DefDesignEntity
{
    @Override
    public String getTypeKey(Node parentNode, String entityKey, String tag) {
        // Any two entries with the same entityKey get the same key, whatever their tags.
        return entityKey;
    }

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node parent, String name, String propertyprefix) {
        NodeDefault.AttributeList list = super.buildAttributes(parent, name, propertyprefix);
        list.add("modelVersion", Primitives.INT, 0, "Model version");
        list.add("savedModel", Primitives.STRING, "", "Saved model");
        return list;
    }
}
