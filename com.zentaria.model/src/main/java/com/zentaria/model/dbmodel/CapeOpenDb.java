/*
 * Represents the thermodynamics entity, whose default name is "Thermodynamics". It owns a lazily
 * built CapeOpenBackend and a child "feature" list of CapeOpen features. Creating a feature or a
 * material runs inside a history-log handle that records the call and its result. Create/reset and
 * element syntax go to the method object. The backend exists only in memory: getBackend creates it
 * on first use, reinitBackend rebuilds it when its handle is not positive, and disposeThis
 * releases it.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.CapeOpen;
import com.zentaria.model.dbimodel.CapeOpenFeature;
import com.zentaria.model.dbimodel.CapeOpenFeatureList;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.method.CapeOpenMethod;
import com.zentaria.model.operations.ICapeOpenOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativemph.capeopen.CapeOpenBackend;

import java.util.List;

public class CapeOpenDb extends ModelEntityDb implements CapeOpen {
    /**
     * Null until the first getBackend or reinitBackend call, and again after disposeThis.
     * Package-private, so other classes in this package can read it directly.
     */
    CapeOpenBackend backend;
    
    protected CapeOpenDb(final Node node) {
        super(node);
        this.backend = null;
    }
    
    @Override
    public CapeOpenMethod method() {
        return (CapeOpenMethod)this.resolveMethod();
    }
    
    @Override
    public CapeOpenFeatureList<? extends PropFeature> feature() {
        // Looks up the "feature" child of type CapeOpenFeatureList, creating it if absent, and
        // casts it to the typed list.
        return (CapeOpenFeatureList<? extends PropFeature>)this.getOrCreateChild("feature", "CapeOpenFeatureList");
    }
    
    @Override
    public CapeOpenFeature feature(final String s) {
        return (CapeOpenFeature)this.findEntity(this.feature(), s, "capeopen_feature");
    }
    
    @Override
    protected String doGetDefaultName() {
        return "Thermodynamics";
    }
    
    @Override
    public void createReset(final CapeOpen capeOpen, final boolean onlyCreate) {
        this.method().createReset(capeOpen, onlyCreate);
    }
    
    @Override
    protected void disposeThis() {
        if (this.backend != null) {
            this.backend.dispose();
        }
        // Clearing the field after dispose makes a later getBackend build a fresh backend instead
        // of handing out the disposed one.
        this.backend = null;
    }
    
    @Override
    public List<String> toElementSyntax() {
        return this.method().toElementSyntax();
    }
    
    @Override
    protected String docMarkerText() {
        return "CapeOpen";
    }
    
    @Override
    public CapeOpenBackend getBackend() {
        if (this.backend == null) {
            this.backend = CapeOpenBackend.create();
        }
        return this.backend;
    }
    
    @Override
    public void reinitBackend() {
        // A handle of zero or less counts as unusable. For example, handle 0 disposes the old
        // backend and creates a new one, while handle 5 keeps the current backend untouched.
        if (this.backend == null || this.backend.getHandle() <= 0) {
            if (this.backend != null) {
                this.backend.dispose();
            }
            this.backend = CapeOpenBackend.create();
        }
    }
    
    @Override
    public CapeOpenFeature create(final String s, final String s2) {
        // Try-with-resources closes the log handle even if creation throws; completeLog records
        // the new feature and returns it.
        try (final ModelDbUtil.MethodHandle beginHistoryLog = ModelDbUtil.beginHistoryLog(this, s, s2)) {
            return beginHistoryLog.completeLog(this.feature().create(s, s2));
        }
    }
    
    @Override
    public Material createMaterial(final String s, final String s2, final String s3, final String[] array, final String[] array2, final String[] array3, final String[][] array4, final String s4, final String[][] array5, final String[] array6) {
        try (final ModelDbUtil.MethodHandle beginHistoryLog = ModelDbUtil.beginHistoryLog(this, s, s2, s3, array, array2, array3, array4, s4, array5, array6)) {
            // Materials are built by a CAPEOPEN operation of kind "PROPERTYPACKAGE" from the
            // operation manager, working on the whole model. All ten arguments are passed through
            // unchanged and in order.
            return beginHistoryLog.completeLog(((ICapeOpenOperation)OperationManager.create(OperationType.CAPEOPEN, "PROPERTYPACKAGE")).createMaterial(this.getModel(), s, s2, s3, array, array2, array3, array4, s4, array5, array6));
        }
    }
}
