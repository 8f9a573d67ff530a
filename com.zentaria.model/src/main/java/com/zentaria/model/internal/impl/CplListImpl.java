/*
 * Holds coupling operators, either at the top level of a model or as sub-operators inside another
 * coupling operator, and creates, moves and copies them. Public create and move calls first check
 * for a client manager. If one exists and the list is not writable, the work runs inside a managed
 * transaction that also logs a MethodCall to history; otherwise the package-level worker runs
 * directly. createWithSelection serves the top-level case and createFeature the nested case, and
 * each rejects the other's context. The list also registers for geometry-removal events so that it
 * can clean up its entries.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.impl.events.CleanUpListOnGeomRemoveEventHandler;
import com.zentaria.model.internal.Cpl;
import com.zentaria.model.internal.CplList;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.operations.IMapOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.cpl.CplOperationID;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.util.api.ApiNameMap;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

import org.eclipse.emf.ecore.EClass;

public class CplListImpl
extends PropFeatureListImpl
implements CplList
{
    protected CplListImpl() {
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.CPL_LIST;
    }

    /**
     * Registers the geometry-removal handler when the list is first initialized.
     */
    @Override
    public void doInitialize() {
        this.currentTag();
    }

    /**
     * The handler is registered again only when the subtree itself is being reinitialized.
     */
    @Override
    public void reInitializeThis(boolean theSubtreeItself) {
        if (theSubtreeItself) {
            this.currentTag();
        }
    }

    /**
     * Subscribes to REMOVE events on the model's geometry list under the tag "CleanUp", which
     * handleEvent uses to tell them apart from other list events.
     */
    private void currentTag() {
        Model model = this.getModel();
        model.getModelEventManager().addListEventHandler(model.geom(), LIST_EVENT_TYPES.REMOVE, this, "CleanUp", false);
    }

    @Override
    public void handleEvent(ModelEntityListEvent event) {
        if ("CleanUp".equals(event.getTag())) {
            CleanUpListOnGeomRemoveEventHandler.handleEvent(event, this);
        }
    }

    /**
     * Runs through the client manager's transaction when a manager is present and the list is not
     * writable; inside it, the call and its result are logged only while history logging is on.
     * The direct path below calls createFeature without logging here.
     */
    @Override
    public Cpl create(String tag, String opName) {
        ClientManager manager = ClientServerUtil.getClientManager();
        final String tagName = tag;
        final String opName_final = opName;
        if (manager != null && !manager.isWritable(this)) {
            return (Cpl)manager.modify(this, new ClientManager.TransactionalOperation<CplListImpl>(){

                @Override
                public Object execute(CplListImpl obj) {
                    History hist = obj.getModel().hist();
                    MethodCall call = hist.shouldLog() ? new MethodCall(CplListImpl.this, "create", new Object[]{tagName, opName_final}) : null;
                    Cpl feat = obj.createFeature(tagName, opName_final);
                    if (hist.shouldLog()) {
                        call.setReturn(feat);
                        ((HistoryImpl)hist).log(call);
                    }
                    return feat;
                }
            });
        }
        return this.createFeature(tag, opName);
    }

    /**
     * Same transactional pattern as the two-argument create, but it logs all three arguments and
     * delegates to createWithSelection for top-level operators.
     */
    public Cpl create(String tag, String operation, String selection) {
        ClientManager manager = ClientServerUtil.getClientManager();
        final String tagName = tag;
        final String opName_final = operation;
        final String selection_final = selection;
        if (manager != null && !manager.isWritable(this)) {
            return (Cpl)manager.modify(this, new ClientManager.TransactionalOperation<CplListImpl>(){

                @Override
                public Object execute(CplListImpl obj) {
                    History hist = obj.getModel().hist();
                    MethodCall call = hist.shouldLog() ? new MethodCall(CplListImpl.this, "create", new Object[]{tagName, opName_final, selection_final}) : null;
                    Cpl feat = obj.createWithSelection(tagName, opName_final, selection_final);
                    if (hist.shouldLog()) {
                        call.setReturn(feat);
                        ((HistoryImpl)hist).log(call);
                    }
                    return feat;
                }
            });
        }
        return this.createWithSelection(tag, operation, selection);
    }

    /**
     * Nothing is returned, so the logged MethodCall gets no return value. The early return keeps
     * the direct move from running a second time after the transaction.
     */
    public void move(String cpl, int prevPos) {
        ClientManager manager = ClientServerUtil.getClientManager();
        final String tagName = cpl;
        final int pos_final = prevPos;
        if (manager != null && !manager.isWritable(this)) {
            manager.modify(this, new ClientManager.TransactionalOperation<CplListImpl>(){

                @Override
                public Object execute(CplListImpl obj) {
                    History hist = obj.getModel().hist();
                    MethodCall call = hist.shouldLog() ? new MethodCall(CplListImpl.this, "move", new Object[]{tagName, pos_final}) : null;
                    obj.moveCoupling(tagName, pos_final);
                    if (hist.shouldLog()) {
                        ((HistoryImpl)hist).log(call);
                    }
                    return null;
                }
            });
            return;
        }
        this.moveCoupling(cpl, prevPos);
    }

    /**
     * Moves the named operator to the given position among entries of kind "coupling_operator".
     */
    void moveCoupling(String cpl, int prevPos) {
        this.moveEntity(cpl, prevPos, "coupling_operator");
    }

    /**
     * Valid only when the container is something other than a Model, that is, a parent coupling
     * operator; otherwise "Undefined_create_method" is thrown. The operation name is first mapped
     * through ApiNameMap and then checked against the parent's allowed sub-operations. Any
     * FlException thrown after registration removes the tag again, so a failed create leaves no
     * partial entry.
     */
    @Override
    protected Cpl createFeature(String tag, String operation) {
        CplImpl newCpl;
        String op = ApiNameMap.getInstance().resolve(this.getFeatureType(), operation);
        // Features created through this method are sub-features of another coupling operator
        if (this.getContainer() != null && !(this.getContainer() instanceof Model)) {
            this.checkTagIsFree(tag);
            if (!ArrayUtil.contains(this.getAllowedOperations(), op)) {
                FlException e = new FlException("The_requested_feature_is_unknown_or_cannot_be_created_in_this_context");
                e.addParameterPair("Operation", op);
                throw e;
            }
            newCpl = (CplImpl)this.findAttribute(op);
            synchronized (newCpl) {
                newCpl.tag(tag);
                newCpl.setType(op);
                newCpl.setOperationID(op);
                try {
                    this.updateAllTags(tag);
                    this.getFeatures().put(this.makeInternalTag(tag), newCpl);
                    newCpl.initialize();
                    // Map sub-operations are limited by checkMapFeatureCount and then seeded from
                    // the parent operator's geometry, its main selection, and its "destination"
                    // selection, so the parent must already have these set up.
                    if (newCpl.getOperation() instanceof IMapOperation) {
                        this.checkMapFeatureCount();
                        CplImpl cpl = (CplImpl)this.getContainer();
                        ((IMapOperation)newCpl.getOperation()).initDefaults(cpl.collectChoiceDependents(), newCpl, 2, cpl.selection(), cpl.selection("destination"));
                    }
                }
                catch (FlException e) {
                    this.removeByTag(newCpl.tag());
                    throw e;
                }
            }
        } else {
            throw new FlException("Undefined_create_method");
        }
        return newCpl;
    }

    /**
     * Valid only for top-level lists, with a null container or a Model. Unlike createFeature, the
     * operation name is checked as given, without ApiNameMap. The filter is built from the
     * geometry tag before registration, and a null selection tag gives a null filter.
     */
    Cpl createWithSelection(String tag, String operation, String selection) {
        CplImpl newCpl;
        if (this.getContainer() == null || this.getContainer() instanceof Model) {
            this.checkTagIsFree(tag);
            if (!ArrayUtil.contains(this.getAllowedOperations(), operation)) {
                FlException e = new FlException("The_requested_coupling_operation_is_unknown_or_cannot_be_created_in_this_context");
                e.addParameterPair("Operation", operation);
                throw e;
            }
            newCpl = (CplImpl)this.findAttribute(operation);
            synchronized (newCpl) {
                newCpl.tag(tag);
                newCpl.setType(operation);
                newCpl.setOperationID(operation);
                ISelectionFilter geomFilter = newCpl.createSelectionFilter(selection, this.getModel());
                try {
                    this.updateAllTags(tag);
                    this.getFeatures().put(this.makeInternalTag(tag), newCpl);
                    // The filter is attached and the selection initialized before the operator
                    // itself is initialized.
                    newCpl.selection().setSelectionFilter(geomFilter);
                    ((SelectionImpl)newCpl.selection()).initialize();
                    newCpl.initialize();
                }
                catch (FlException e) {
                    this.removeByTag(newCpl.tag());
                    throw e;
                }
            }
        } else {
            throw new FlException("Undefined_create_method");
        }
        return newCpl;
    }

    /**
     * Copies an operator by its operation ID. Sub-operation types use the two-argument create, and
     * all others are recreated on the old operator's geometry tag, so a top-level original must
     * have a geometry set.
     */
    @Override
    PropFeature createLike(String newTag, PropFeature oldFeature) {
        if (CplOperationID.ID.get(oldFeature.getOperationID()).getType().equals((Object)CplOperationID.CPL_TYPE.SUBOPERATION)) {
            return this.create(newTag, oldFeature.getOperationID());
        }
        return this.create(newTag, oldFeature.getOperationID(), ((CplImpl)oldFeature).collectChoiceDependents().tag());
    }

    @Override
    protected OperationType getOperationType() {
        return OperationType.COUPLING;
    }

    /**
     * The tag is ignored; every call returns a new, empty Cpl that the create methods then fill
     * in.
     */
    @Override
    protected Cpl findAttribute(String attributeTag) {
        return ModelFactory.eINSTANCE.createCpl();
    }

    /**
     * A top-level list allows the model-wide sequence operations, and a list inside a Cpl allows
     * the sub-operations of the parent's operation. Any other container raises a RuntimeException.
     */
    @Override
    public String[] getAllowedOperations() {
        if (this.getContainer() == null || this.getContainer() instanceof Model) {
            return OperationManager.getAllowedSequenceOperations(OperationType.COUPLING, null);
        }
        if (this.getContainer() instanceof Cpl) {
            return this.getFeature().getOperation().getAllowedSubOperations();
        }
        throw new RuntimeException("Internal error in cpl.");
    }

    @Override
    protected String getOwnModel() {
        return "CplList";
    }

    /**
     * The first path element names a top-level operator in the model, and each later element
     * descends one level through feature(tag); for example {"a", "b"} resolves to
     * model.cpl("a").feature("b"). An empty path throws FlException.
     */
    @Override
    protected PropFeature resolveFeaturePath(String[] path, Model containingModel) {
        if (path.length == 0) {
            throw new FlException("Found_no_feature_to_copy");
        }
        Cpl tmpFeature = containingModel.cpl(path[0]);
        for (int i = 1; i < path.length; ++i) {
            tmpFeature = tmpFeature.feature(path[i]);
        }
        return tmpFeature;
    }
}
