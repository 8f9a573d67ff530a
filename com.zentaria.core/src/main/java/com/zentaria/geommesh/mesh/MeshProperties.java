package com.zentaria.geommesh.mesh;

import com.zentaria.model.operations.IMeshPropCollector;
import com.zentaria.util.interfaces.IDeepCloneable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The mesh properties that the attribute features (sizes, distributions, ...) set for the mesh
 * features after them, by property name.
 */
public class MeshProperties implements IMeshPropCollector, IDeepCloneable {

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public void set(String name, String value) {
        values.put(name, value);
    }

    public Map<String, String> values() {
        return values;
    }

    @Override
    public Object clone() {
        MeshProperties copy = new MeshProperties();
        copy.values.putAll(values);
        return copy;
    }
}
