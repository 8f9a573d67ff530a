/*
 * Checks a list of shapes for conflicting time-derivative multiplier settings before producing the
 * list's element syntax. toElementSyntax groups shape tags by field variable, selection geometry
 * and dimension, then compares each pair within a group. A conflict exists when exactly one of the
 * two has an empty multiplier and their entities overlap in a way the checks treat as global. In
 * that case FlException is thrown, naming the field, the geometry, the dimension and up to ten
 * shared entities. Otherwise the superclass produces the syntax.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.Shape;
import com.zentaria.model.dbimodel.ShapeList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ShapeListMethod<T extends Shape> extends ModelEntityListMethod<T> {

    public ShapeListMethod(PrimitiveModelEntity me) {
        super(me);
    }
    
    @Override
    public ShapeList<T> getMe() {
        return (ShapeList) getEntity();
    }
    
    /**
     * Map key for shapes that share a field variable, a geometry and a dimension; equals and
     * hashCode both use all three fields, so equal keys fall into one map entry.
     */
    private static class ElementKey {
        public ElementKey(String fieldName, String geometry, int dimension) {
            this.fieldName = fieldName;
            this.geometry = geometry;
            this.dimension = dimension;
        }

        public String fieldName = "";
        public String geometry = "";
        public int dimension = -1;

        @Override
        public int hashCode() {
            return Objects.hash(this.fieldName, this.geometry, this.dimension);
        }

        @Override
        public boolean equals(Object otherObj) {
            if (!(otherObj instanceof ElementKey)) {
                return false;
            }
            ElementKey other = (ElementKey) otherObj;
            if (!Objects.equals(this.fieldName, other.fieldName)) {
                return false;
            }
            if (!Objects.equals(this.geometry, other.geometry)) {
                return false;
            }
            if (this.dimension != other.dimension) {
                return false;
            }
            return true;
        }
    }
    
    /**
     * Mutable holder for the tags of one group, appended to while the map is built.
     */
    private static class TagList {
        public TagList() {
            this.tags = new ArrayList<>();
        }
                
        public List<String> tags;
    }

    @Override
    public List<String> toElementSyntax() {
        Map<ElementKey, TagList> map = new HashMap<>();
        for (Shape shape : getMe()) {
            String geom = shape.selection().geom();
            for (String fieldName : shape.fieldVariable()) {
                // A shape is added once per field variable and selected dimension, so it can
                // appear in several groups; for example, two fields on dimensions 2 and 3 put its
                // tag into four groups.
                for (int dim : shape.selection().dimension()) {
                    ElementKey key = new ElementKey(fieldName, geom, dim);
                    TagList list = map.get(key);
                    // A list is created the first time a key appears; putting an existing list
                    // back is harmless.
                    if (list == null) {
                        list = new TagList();
                    }
                    list.tags.add(shape.tag());
                    map.put(key, list);
                }
            }
        }
        
        for (Map.Entry<ElementKey, TagList> entry : map.entrySet()) {
            List<String> tags = entry.getValue().tags;
            // A group with a single shape has nothing to compare.
            if (tags.size() <= 1) {
                continue;
            }
            ElementKey key = entry.getKey();
            
            // Each unordered pair with i < j is checked once; for example, three tags give the
            // pairs 0-1, 0-2 and 1-2.
            for (int i = 0; i < (tags.size() - 1); i++) {
                Shape sub = (Shape) getMe().get(tags.get(i));
                if (!sub.selection().geom().equals(sub.slits().geom())) {
                    continue;//Cross-selections not handled yet
                }
                // Entities of the selection and the slits on this dimension are merged, so an
                // overlap in either one counts.
                int[] subEnts = ArrayUtil.union(sub.selection().entities(key.dimension),
                                                sub.slits().entities(key.dimension));
                
                for (int j = i + 1; j < tags.size(); j++) {
                    Shape other = (Shape) getMe().get(tags.get(j));
                    // Only pairs where one multiplier is empty and the other is not can conflict;
                    // pairs where both are empty or both are set are skipped.
                    if (sub.timeDerivativeMultiplier().isEmpty() == other.timeDerivativeMultiplier().isEmpty()) {
                        continue;
                    }
                    
                    if (!other.selection().geom().equals(other.slits().geom())) {
                        continue;//Cross-selections not handled yet
                    }
                    //Check intersection between those entities, on this dimension and are also both global
                    int[] otherEnts = ArrayUtil.union(other.selection().entities(key.dimension),
                                                      other.slits().entities(key.dimension));
                    boolean error = false;
                    // Disjoint entity sets are consistent. Overlapping sets are flagged at once
                    // when neither selection has extra dimensions, skipped when their extra
                    // dimensions differ, and otherwise checked through an actual selection
                    // intersection.
                    if (ArrayUtil.intersects(subEnts, otherEnts)) {
                        //We have a potential, start check if global
                        if (sub.selection().extraDim().isEmpty() && other.selection().extraDim().isEmpty()) {
                            error = true;
                        } else if (!sub.selection().extraDim().equals(other.selection().extraDim())) {
                            continue;//not global, no tangential check yet
                        } else {
                            //Same - check more in depth
                            Selection intersection = null;
                            // A failing or empty intersection counts as no conflict.
                            try {
                                intersection = sub.selection().intersection(other.selection());
                            }
                            catch (RuntimeException e) {
                                continue;//not global, no tangential check yet
                            }
                            if (intersection == null || intersection.inputIsEmpty()) {
                                continue;//not global, no tangential check yet
                            }
                            // A non-global intersection still conflicts when it has entities on
                            // this dimension; only one with none here is skipped.
                            if (!intersection.isGlobal()) {
                                //Check for tangential
                                if (intersection.entities(key.dimension).length == 0) {
                                    continue;//not global, no tangential check yet
                                }
                            }
                            error = true;
                        }
                    } else {
                        continue;//no intersection => OK
                    }
                    if (error) {
                        
                        FlException ex = new FlException("Inconsistent_shape_time_derivative_multiplier_setting");
                        ex.addParameterPair("Name", key.fieldName);
                        ex.addParameterPair("Geometry", key.geometry);
                        ex.addParameterPair("Dimension", key.dimension);

                        // List the overlapping entities
                        int[] ents = ArrayUtil.intersection(subEnts, otherEnts);
                        String[] names = ArrayUtil.toStringArray(ents);
                        String value = FlStringUtil.delimitedString(names, ", ", 0, Math.min(10, names.length));
                        if (names.length > 10) {
                            value += " ... ";//truncated
                        }
                        ex.addParameterPair(names.length > 1 ? "Entities" : "Entity", value);
                        throw ex;
                    }
                }
            }
        }
        
        // Reached only when no conflicting pair was found.
        return super.toElementSyntax();
    }

}
