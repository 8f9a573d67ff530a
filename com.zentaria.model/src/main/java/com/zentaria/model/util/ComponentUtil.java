/*
 * Static helpers that read properties of a model component, with fixed defaults for a null
 * component, and look up its frames. The four frame lookups share one scan: they walk the owning
 * model's frames in iteration order and return the first whose parent model equals the component,
 * whose geometry passes isMainGeometry(false), and which is of the requested kind. They return
 * null when nothing matches or the component is null.
 */
package com.zentaria.model.util;

import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MODEL_NODE_TYPES;
import com.zentaria.model.dbimodel.ModelNode;

import java.util.Iterator;

public class ComponentUtil {

    /**
     * A null component gives ND, a component without geometry gives ZEROD, and otherwise the type
     * comes from the geometry's space dimension and axisymmetric flag.
     */
    public static SDimType getSDimType(ModelNode component) {
        SDimType sdim = SDimType.ND;
        if (component != null) {
            if (component.getGeom() != null) {
                GeomSequence geom = component.getGeom();
                sdim = SDimType.getType(geom.getSDim(), geom.isAxisymmetric());
            } else
                sdim = SDimType.ZEROD;
        }
        return sdim;
    }

    /**
     * A null component falls back to GLOBAL instead of throwing.
     */
    public static MODEL_NODE_TYPES getModelNodeType(ModelNode component) {
        MODEL_NODE_TYPES modelType = MODEL_NODE_TYPES.GLOBAL;
        if (component != null) {
            modelType = component.getModelType();
        }
        return modelType;
    }

    static public Frame getSpatialFrame(ModelNode component) {
      if (component == null) return null;
      Iterator<? extends Frame> frames = component.getModel().frame().iterator();
      while(frames.hasNext()) {
        Frame fr = frames.next();
        // Both conditions must hold before the frame kind is tested, so frames of other components
        // or of a non-main geometry are skipped; the three lookups below use the same test.
        if (fr.getParentModel().equals(component) && fr.getGeom().isMainGeometry(false)) 
          if (fr.isSpatialFrame())
            return fr;
      }
      return null;
    }

    static public Frame getMaterialFrame(ModelNode component) {
      if (component == null) return null;
      Iterator<? extends Frame> frames = component.getModel().frame().iterator();
      while(frames.hasNext()) {
        Frame fr = frames.next();
        if (fr.getParentModel().equals(component) && fr.getGeom().isMainGeometry(false)) 
          if (fr.isMaterialFrame())
            return fr;
      }
      return null;
    }

    static public Frame getGeometryFrame(ModelNode component) {
      if (component == null) return null;
      Iterator<? extends Frame> frames = component.getModel().frame().iterator();
      while(frames.hasNext()) {
        Frame fr = frames.next();
        if (fr.getParentModel().equals(component) && fr.getGeom().isMainGeometry(false)) 
          if (fr.isGeometryFrame())
            return fr;
      }
      return null;
    }

    static public Frame getMeshFrame(ModelNode component) {
      if (component == null) return null;
      Iterator<? extends Frame> frames = component.getModel().frame().iterator();
      while(frames.hasNext()) {
        Frame fr = frames.next();
        if (fr.getParentModel().equals(component) && fr.getGeom().isMainGeometry(false)) 
          if (fr.isMeshFrame())
            return fr;
      }
      return null;
    }
}
