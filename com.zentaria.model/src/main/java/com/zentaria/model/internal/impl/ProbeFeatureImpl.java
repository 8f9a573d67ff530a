/*
 * Implements a probe feature whose behaviour is handed to an IProbeOperation, read back through
 * getOperation() and cast on every use. createOperation builds the PROBE operation and initializes
 * it with this feature; setupOperation then registers the operation's event handlers, and
 * doHandleEvent passes each property event on to it. genResult asks the operation to generate a
 * result, through a client transaction with history logging when the feature is not writable, else
 * by a direct call. Changing the model node updates the stored parent and tells the operation the
 * new space dimension. Duplication carries the probe name only when no probe in the target model
 * already uses it.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.Element;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.ProbeFeature;
import com.zentaria.model.internal.ProbeFeatureList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.PropValue;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IProbeOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.util.exceptions.FlException;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.emf.ecore.EClass;

public class ProbeFeatureImpl extends PropFeatureImpl implements ProbeFeature {
    protected ProbeFeatureImpl() {
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.PROBE_FEATURE;
    }

    @Override
    public void createReset(PropFeature newFeature, boolean isGenesys) {
        // When this feature names a non-empty model node that differs from the new feature's, the
        // new feature takes it over before the parent class resets the rest; e.g. "mod1" against
        // "mod2" sets the new feature to "mod1".
        if (this.model().length() > 0 && !this.model().equals(newFeature.model())) {
            newFeature.model(this.model());
        }

        super.createReset(newFeature, isGenesys);
    }

    /**
     * Returns the sub-feature list from getFeature(), cast to the probe list type; postDuplicate
     * walks it to reach sub-probes.
     */
    public ProbeFeatureList feature() {
        return this.currentTag();
    }

    ProbeFeatureList currentTag() {
        return (ProbeFeatureList)this.getFeature();
    }

    /**
     * Looks up a sub-feature by tag through findFeature, passing the fixed string "probe_feature".
     */
    public ProbeFeature feature(String tag) {
        return this.hasPropertyDefined(tag);
    }

    public void genResult(final String probeRef) {
        // With a client manager present and this feature not writable, the work runs inside
        // cc.modify on the object it supplies, and a MethodCall is logged to the model history
        // when logging is on; the direct path logs nothing.
        ClientManager cc = ClientServerUtil.getClientManager();
        if (cc != null && !cc.isWritable(this)) {
            cc.modify(this, new ClientManager.TransactionalOperation<ProbeFeatureImpl>() {
                public Object execute(ProbeFeatureImpl obj) {
                    History hist = obj.getModel().hist();
                    MethodCall mc = null;
                    if (hist.shouldLog()) {
                        // The history entry targets the outer feature, while the call itself runs
                        // on the object handed in by the transaction.
                        mc = new MethodCall(ProbeFeatureImpl.this, "genResult", probeRef);
                    }

                    obj.getReferenceContainer(probeRef);
                    if (hist.shouldLog()) {
                        ((HistoryImpl)hist).log(mc);
                    }

                    return null;
                }
            });
        } else {
            this.getReferenceContainer(probeRef);
        }

    }

    public void genBatchResult() {
    }

    @Override
    public final void doHandleEvent(PropertyEvent event) {
        ((IProbeOperation)this.getOperation()).handleEvent(event);
    }

    /**
     * Despite its name, this only forwards the reference to the operation's generateResult
     * together with this feature.
     */
    private void getReferenceContainer(String probeRef) {
        ((IProbeOperation)this.getOperation()).generateResult(this, probeRef);
    }

    ProbeFeature hasPropertyDefined(String tag) {
        return (ProbeFeature)this.findFeature(tag, "probe_feature");
    }

    @Override
    protected IOperation createOperation() {
        // The operation is stored with setOperation before initialize, so code run during
        // initialization can already reach it through getOperation().
        IOperation op = OperationManager.create(OperationType.PROBE, this.getOperationID());
        this.setOperation(op);
        ((IProbeOperation)op).initialize(this);
        return op;
    }

    protected PropFeatureList createFeatureList() {
        return ModelFactory.eINSTANCE.createProbeFeatureList();
    }

    @Override
    protected void setupOperation() {
        ((IProbeOperation)this.getOperation()).addEventHandlers(this.getModel().getModelEventManager(), this);
    }

    @Override
    protected void postInitialize() {
        ((IProbeOperation)this.getOperation()).postCreateInit(this);
    }

    @Override
    public ISelectionFilter getSelectionFilter(AbstractSelection refAction) {
        return ((IProbeOperation)this.getOperation()).getSelectionFilter(this);
    }

    @Override
    protected void postDuplicate(PropFeature newObj) {
        // Returns without touching the copy when this feature has no probe name property.
        String probeName = "probename";
        if (!this.hasProperty(probeName)) {
            return;
        }

        String newname = this.getString(probeName);
        // Scans the probe list of the copy's model, top-level probes and one level of their
        // sub-features; if this feature sits in that same list, its own name matches and the copy
        // is left without the name.
        PropFeatureList fl = (PropFeatureList)newObj.getModel().probe();
        Iterator probeIterator = fl.iterator();

        // the copy keeps the probe name only if no probe or probe sub-feature uses it yet
        while(probeIterator.hasNext()) {
            PropFeature elm = (PropFeature)probeIterator.next();
            if (elm.hasProperty(probeName) && newname.equals(elm.getString(probeName))) {
                return;
            }

            Iterator subIterator = ((ProbeFeature)elm).feature().iterator();
            while(subIterator.hasNext()) {
                PropFeature sub = (PropFeature)subIterator.next();
                if (sub.hasProperty(probeName) && newname.equals(sub.getString(probeName))) {
                    return;
                }
            }
        }

        // Reached only when the name is unused, e.g. "p1" with no other probe or sub-probe named
        // "p1".
        newObj.set(probeName, newname);
    }

    @Override
    public List<String> toElementSyntax() {
        // A null list from the operation gives an empty result; otherwise each element's own
        // syntax must be exactly one line, so three elements yield three lines in the same order,
        // and any other size throws.
        List<Element> inputList = (List)((IProbeOperation)this.getOperation()).toElementSyntax();
        List<String> result = new Vector(0);
        if (inputList == null) {
            return result;
        } else {
            Iterator elementIterator = inputList.iterator();

            while(true) {
                while(elementIterator.hasNext()) {
                    Element elm = (Element)elementIterator.next();
                    List<String> curr = ((ModelEntityImpl)elm).toElementSyntax();
                    if (curr == null || curr.size() != 1) {
                        throw new RuntimeException("Internal error during element syntax creation.");
                    }

                    Iterator lineIterator = curr.iterator();

                    while(lineIterator.hasNext()) {
                        String s = (String)lineIterator.next();
                        result.add(s);
                    }
                }

                return result;
            }
        }
    }

    /**
     * Creates the property value's local selection on first use, links it and the value to each
     * other, attaches the model and initializes it; later calls return that same selection.
     */
    LocalSelection getReferenceList(String tag) {
        PropValue val = this.getPropValue(tag);
        LocalSelection selection = (LocalSelection)val.getSelection();
        if (selection == null) {
            selection = ModelFactory.eINSTANCE.createLocalSelection();
            ((LocalSelectionImpl)selection).setProperty(val);
            selection.setModelRef(this.getModel());
            ((PropValueImpl)val).setSelection((AbstractSelection)selection);
            ((LocalSelectionImpl)selection).initialize();
        }

        return selection;
    }

    @Override
    protected ModelEntity setModelNode2(String newModelNode) {
        // An empty node name is rejected with FlException before anything is changed.
        if (newModelNode.length() == 0) {
            throw new FlException("Invalid_model_node");
        } else {
            // The old node name and the "changed" flag are captured before setStoredParent, so the
            // operation receives the previous name.
            String oldModelNode = this.model();
            boolean differentModel = !this.model().equals(newModelNode);
            this.setStoredParent(this.getModel().modelNode().get(newModelNode));
            if (differentModel) {
                ModelNode node = this.getParentModel();
                if (node != null) {
                    IProbeOperation op = (IProbeOperation)this.getOperation();
                    GeomSequence geom = node.getGeom();
                    // The dimension comes from the parent node's geometry, or -1 when it has none;
                    // nothing is sent when the node name is unchanged or no parent model is found.
                    op.setDimension(geom == null ? -1 : geom.getSdim(), true, oldModelNode);
                }
            }

            return this;
        }
    }

    @Override
    public ModelNode deduceScope() {
        ModelNode stored = this.getStoredParent();
        // A stored parent set by setModelNode2 takes precedence over the scope the parent class
        // would deduce.
        return stored == null ? super.deduceScope() : stored;
    }

    @Override
    protected String getOwnModel() {
        // The model name is built from the operation ID, e.g. "probe_PointExpr".
        return "probe_" + this.getOperationID();
    }

    @Override
    AbstractSelection applyVersion(String v) {
        // Treats the version string as a property tag and returns that property's local selection,
        // created if absent.
        return this.getReferenceList(v);
    }
}
