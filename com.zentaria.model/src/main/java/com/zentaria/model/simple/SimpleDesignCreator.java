/*
 * Base class for generated code that rebuilds a Design: a subclass implements createDesign and
 * fills features through the protected helpers. set and the string setByteCode feed values in
 * through the same startElement, addChild and endElement callbacks the XML parser uses. setAll
 * applies name and value pairs chosen by the value's runtime type, and createAll creates child
 * features from name and id pairs. Features that are not the expected Simple types are skipped, or
 * logged in set.
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.design.Design;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.api.ApiMigrator;
import com.zentaria.util.logger.FlLogger;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class SimpleDesignCreator {

    private static final boolean verbose = false;

    public abstract Design createDesign(Design destination);

    /**
     * propAttrs alternate key and value, and a trailing unpaired key is ignored: ("a","1","b")
     * yields only a=1. A "name" key inside propAttrs overwrites propName.
     */
    protected void set(PropFeature f, String propName, String... propAttrs) {
        if (f instanceof SimplePropFeature) {
            SimplePropFeature feature = (SimplePropFeature) f;
            SimplePropSet propSet = feature.getSimplePropSet();
            Map<String, String> attrs = new HashMap<String, String>();
            attrs.put("name", propName);
            for (int i = 0; i < propAttrs.length - 1; i += 2) {
                attrs.put(propAttrs[i], propAttrs[i + 1]);
            }
            // Feeds the property in as if an XML element had just been parsed.
            propSet.startElement("", attrs);
        }
        else {
            FlLogger.warning("Ignored property with name '" + propName+
                    "' and attributes + '" + Arrays.toString(propAttrs) + "'");
        }
    }

    protected void setByteCode(PropFeature f, String bytecode) {
        // An empty bytecode string, or a feature that is not a SimpleDesignEntity, is skipped
        // silently.
        if (f instanceof SimpleDesignEntity && bytecode.length() > 0) {
            SimpleDesignEntity feature = (SimpleDesignEntity) f;
            feature.startElement("ByteCode", Collections.<String, String> emptyMap());
            feature.addChild(bytecode, null);
            feature.endElement("ByteCode");
        }
    }

    protected void setByteCode(PropFeature f, byte[] data) {
        if (f instanceof SimpleDesignEntity) {
            SimpleDesignEntity feature = (SimpleDesignEntity) f;
            // The single array is wrapped as a one-element list.
            feature.setClassByteCode(Collections.singletonList(data));
        }
    }

    /**
     * Arguments are name and value pairs; a trailing unpaired name is ignored, so ("a", 1, "b")
     * sets only a. A char[] is stored as its string, and a byte[] goes to setByteCode, so it is
     * dropped for features that are not SimpleDesignEntity.
     */
    protected void setAll(PropFeature f, Object... propertyList) {
        for (int i = 1; i < propertyList.length; i += 2) {
            final String property;
            if (propertyList[i - 1] instanceof String )
                property = (String) propertyList[i - 1];
            else
                throw new IllegalArgumentException("Property name not a string, was '" +
                        (propertyList[i - 1] == null ? "null" : propertyList[i - 1].getClass().getName()) + "'.");

            if (propertyList[i] instanceof char[])
                f.set(property, String.valueOf((char[])propertyList[i]));
            else if (propertyList[i] instanceof String)
                f.set(property, (String)propertyList[i]);
            else if (propertyList[i] instanceof String[])
                f.set(property, (String[])propertyList[i]);
            else if (propertyList[i] instanceof String[][])
                f.set(property, (String[][])propertyList[i]);
            else if (propertyList[i] instanceof Boolean)
                f.set(property, (Boolean)propertyList[i]);
            else if (propertyList[i] instanceof Integer)
                f.set(property, (Integer)propertyList[i]);
            else if (propertyList[i] instanceof int[])
                f.set(property, (int[])propertyList[i]);
            else if (propertyList[i] instanceof Double)
                f.set(property, (Double)propertyList[i]);
            else if (propertyList[i] instanceof double[])
                f.set(property, (double[])propertyList[i]);
            else if (propertyList[i] instanceof double[][])
                f.set(property, (double[][])propertyList[i]);
            else if (propertyList[i] instanceof byte[]) {
                setByteCode(f, (byte[])propertyList[i]);
            }
            else {
                // A null or unlisted value type throws, and pairs before it stay applied.
                if (propertyList[i] == null)
                    throw new IllegalArgumentException("Cannot deduce property type from null argument.");
                throw new IllegalArgumentException("Unsupported type '" +
                        propertyList[i].getClass().getName() + "'.");
            }
        }
    }

    /**
     * Pairs are name and value: an IOperationID value contributes its id, and a String value is
     * first passed through the API migrator. Any other value type fails the String cast.
     */
    @SuppressWarnings("unchecked")
    protected void createAll(PropFeatureList l, Object... propertyList) {
        for (int i = 1; i < propertyList.length; i += 2) {
            if (propertyList[i] instanceof IOperationID) {
                IOperationID opId = (IOperationID) propertyList[i];
            	l.create((String) propertyList[i - 1], opId.id());
            }
            else {
                final String property = (String) propertyList[i];
                final String opId = ApiMigrator.getInstance().migrate(IApiMigrator.ModelFeature.DESIGN_FEATURE, property);
                l.create((String) propertyList[i - 1], opId);
            }
        }
    }

    /**
     * Does nothing in this class.
     */
    protected void setExternalLinks(Design design, String... externalLinksIds) {
    }
}
