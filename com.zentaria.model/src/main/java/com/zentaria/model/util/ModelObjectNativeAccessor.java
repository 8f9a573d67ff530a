/*
 * Gives native code pointers to a model's geometry and mesh objects, looked up by string tag. Each
 * lookup returns null when the tag is absent or the object is null. A nonzero numeric tag is
 * compared with the object's identifying tag; a mismatch only logs a warning, and the pointer is
 * still returned.
 */
package com.zentaria.model.util;

import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.NativeModelEntityProvider;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.util.logger.FlLogger;

public class ModelObjectNativeAccessor implements NativeModelEntityProvider.IModelObjectNativeAccessor {
    private final IModel model;

    public ModelObjectNativeAccessor(IModel model) {
        this.model = model;
    }

    public CPointer getNativeGeometry(String tag, long igt) {
        if (this.model.geom().hasTag(tag)) {
            Geom mg = this.model.geom(tag).getGeom();
            if (mg != null) {
                // An igt of 0 skips the numeric check.
                if (igt != 0L && mg.getIdentifyingTag() != igt) {
                    FlLogger.warning("Numeric tag mismatch for native geometry object.");
                }

                return mg.getNativeObject().getCPointer();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public CPointer getNativeMesh(String tag, long igt) {
        if (this.model.mesh().hasTag(tag)) {
            Mesh mm = this.model.mesh(tag).getMesh();
            if (mm != null) {
                if (igt != 0L && mm.getIdentifyingTag() != igt) {
                    FlLogger.warning("Numeric tag mismatch for native mesh object.");
                }

                return mm.getNativeObject().getCPointer();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
}
