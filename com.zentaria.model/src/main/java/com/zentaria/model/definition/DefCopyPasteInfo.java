/*
 * Lists the attributes of a copy-paste record after the inherited ones: three pairs of key and
 * value lists for paths, reference settings and serialization data, plus a version number, a time
 * stamp and a list of messages.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

import java.util.ArrayList;

public class DefCopyPasteInfo extends DefPrimitiveModelEntity
{
    @Override
    protected NodeDefault.AttributeList buildAttributes(Node parent, String name, String propertyprefix)
    {
        NodeDefault.AttributeList list = super.buildAttributes(parent, name, propertyprefix);
        // Each list default is a new ArrayList per call, so separately built lists do not share
        // one instance.
        list.addList("pathKeys", Primitives.STRING, new ArrayList(), "Keys to original paths");
        // Path values are declared as INT, while the other two value lists hold strings.
        list.addList("pathValues", Primitives.INT, new ArrayList(), "Integer values of original paths");
        list.addList("settingKeys", Primitives.STRING, new ArrayList(), "Keys to reference settings");
        list.addList("settingValues", Primitives.STRING, new ArrayList(), "String values of reference settings");
        list.addList("serializationKeys", Primitives.STRING, new ArrayList(), "Keys to serialization data");
        list.addList("serializationValues", Primitives.STRING, new ArrayList(), "String values of serialization data");
        list.add("copiedInVersion", Primitives.INT, 0, "Copied in verision");
        // The default is written as 0L so it boxes to a Long to match LONG; a bare 0 would box to
        // an Integer.
        list.add("timeStamp", Primitives.LONG, 0L, "Time stamp");
        list.addList("messages", Primitives.STRING, new ArrayList(), "Copy-paste messages");
        return list;
    }
}
