/*
 * Lists the attributes of a copied-object record after the inherited ones: its type, string lists
 * of property keys and values, raw bytes, two position indexes, paste info and a removal flag.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

import java.util.ArrayList;

public class DefCopiedPrimitiveObject extends DefPrimitiveModelEntity
{
    @Override
    protected NodeDefault.AttributeList buildAttributes(Node parent, String name, String propertyprefix)
    {
        NodeDefault.AttributeList list = super.buildAttributes(parent, name, propertyprefix);
        list.add("type", Primitives.STRING, null, "Type of copied object");
        // Each call creates new raw ArrayList defaults, so lists built by separate calls do not
        // share one default instance.
        list.addList("propertyKeys", Primitives.STRING, new ArrayList(), "Keys to properties");
        list.addList("propertyValues", Primitives.STRING, new ArrayList(), "String values of properties");
        list.add("rawData", Primitives.BYTEARRAY, null, "Raw data");
        // Both index and pasteBeforeIndex default to -1, and remove defaults to null rather than
        // false.
        list.add("index", Primitives.INT, -1, "Index");
        list.add("pasted", Primitives.STRING, null, "Pasted info");
        list.add("pasteBeforeIndex", Primitives.INT, -1, "Paste before index");
        list.add("remove", Primitives.BOOLEAN, null, "Request removal");
        return list;
    }
}
