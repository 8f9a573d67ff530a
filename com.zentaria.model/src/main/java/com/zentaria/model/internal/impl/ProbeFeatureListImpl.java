/*
 * Holds an ordered list of probe features and fixes the probe-specific parts of the generic list:
 * allowed operations, the PROBE operation type and the factory for blank features. move reorders
 * an entry, through a client transaction with history logging when the list is not writable.
 * createFeature sets the space dimension of new point-expression probes from the feature two
 * containers up, and createCopy reuses the existing first entry when copying into position 0. Copy
 * paths are resolved by walking from a top-level probe through sub-features, one tag at a time.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.ProbeFeature;
import com.zentaria.model.internal.ProbeFeatureList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.IProbeOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.exceptions.FlException;

import org.eclipse.emf.ecore.EClass;

public class ProbeFeatureListImpl extends PropFeatureListImpl implements ProbeFeatureList {
    protected ProbeFeatureListImpl() {
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.PROBE_FEATURE_LIST;
    }

    public void move(final String tag, final int newPos) {
        ClientManager cc = ClientServerUtil.getClientManager();
        if (cc != null && !cc.isWritable(this)) {
            cc.modify(this, new ClientManager.TransactionalOperation<ProbeFeatureListImpl>() {
                public Object execute(ProbeFeatureListImpl obj) {
                    History hist = obj.getModel().hist();
                    MethodCall mc = null;
                    if (hist.shouldLog()) {
                        mc = new MethodCall(ProbeFeatureListImpl.this, "move", tag, newPos);
                    }

                    obj.doMove(tag, newPos);
                    if (hist.shouldLog()) {
                        ((HistoryImpl)hist).log(mc);
                    }

                    return null;
                }
            });
        } else {
            this.doMove(tag, newPos);
        }

    }

    void doMove(String tag, int newPos) {
        // Delegates to moveEntity with the fixed string "probe".
        this.moveEntity(tag, newPos, "probe");
    }

    @Override
    protected PropFeature findAttribute(String tag) {
        // Ignores its argument and always returns a new, empty probe feature; createFeature then
        // sets its tag and operation ID.
        return ModelFactory.eINSTANCE.createProbeFeature();
    }

    @Override
    public String[] getAllowedOperations() {
        return OperationManager.getAllowedSequenceOperations(OperationType.PROBE, null);
    }

    @Override
    protected OperationType getOperationType() {
        return OperationType.PROBE;
    }

    @Override
    protected String getOwnModel() {
        return "ProbeFeatureList";
    }

    @Override
    protected PropFeature createFeature(String tag, String operationID) {
        PropFeature feature = super.createFeature(tag, operationID);
        // Only PointExpr features get a dimension here: 2 by default, or the parent DomainPoint's
        // "dimension" minus one when its "bndsnap<dim>" flag is set; e.g. "3" with bndsnap3 true
        // gives 2.
        if ("PointExpr".equals(operationID)) {
            IProbeOperation op = (IProbeOperation)feature.getOperation();
            PropFeature container = (PropFeature)feature.getContainer().getContainer();
            int sdim = 2;
            if ("DomainPoint".equals(container.getOperationID())) {
                // The stored dimension must parse as an integer, or Integer.parseInt throws
                // NumberFormatException.
                sdim = Integer.parseInt(container.getString("dimension"));
                if (container.getBoolean("bndsnap" + sdim)) {
                    --sdim;
                }
            }

            op.setDimension(sdim, false, null);
        }

        return feature;
    }

    @Override
    protected PropFeature createCopy(String newTag, PropFeature srcFeature, int srcIndex) {
        // For the first source feature, and only while this list already has entries, the existing
        // first entry is returned instead of a new one, so copyFeatures duplicates onto it.
        return (srcIndex == 0 && this.getFeatures().size() > 0 ? this.getFeatures().get(0).getValue() : super.createCopy(newTag, srcFeature, srcIndex));
    }

    @Override
    protected PropFeature resolveFeaturePath(String[] tags, Model model) {
        // An empty path cannot name a feature and raises FlException.
        if (tags.length == 0) {
            throw new FlException("Found_no_feature_to_copy");
        } else {
            // A path such as ["pnt1", "ppb1"] resolves to model.probe("pnt1").feature("ppb1").
            ProbeFeature result = model.probe(tags[0]);

            for(int i = 1; i < tags.length; ++i) {
                result = result.feature(tags[i]);
            }

            return result;
        }
    }
}
