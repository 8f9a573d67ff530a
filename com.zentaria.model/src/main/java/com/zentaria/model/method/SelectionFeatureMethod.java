/*
 * Implements selection-feature behaviour on top of property features: scope, model assignment,
 * duplication and paste, reset records, labels, and comparison. The operation id "Explicit",
 * "FromGeom" or "FromMesh" decides which paths copy explicit selection data, allow direct
 * renaming, or hide the feature. Changes are pushed to same-tag features in the other lists from
 * getListsToSynchronize. A static SelectionMethod flag is set during that push and cleared in
 * finally, so calls triggered on the peers return at once instead of propagating again.
 * synchInternal supplies the policy on whether names and enable state are pushed.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomObjectSelection;
import com.zentaria.model.dbimodel.GeomObjectSelectionFeature;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.method.internal.ISelectionFeatureInternal;
import com.zentaria.model.method.internal.ISelectionInternal;
import com.zentaria.model.method.internal.ISelectionSynchInternal;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.ISelectionOperation;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.selections.SelectionMethod;
import com.zentaria.model.util.SelectionModelUtil;
import com.zentaria.nativeutil.ComparisonResult;
import com.zentaria.util.classes.CsBitSet;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.xml.sax.helpers.AttributesImpl;

public class SelectionFeatureMethod extends PropFeatureMethod{

    public SelectionFeatureMethod(PrimitiveModelEntity me, ISelectionSynchInternal synchInternal) {
        super(me);
        this.synchInternal=synchInternal;
    }
    public SelectionFeature getMe() {
        return (SelectionFeature)getEntity();
    }

    protected ISelectionOperation getSelectionOperation() {
        return (ISelectionOperation) super.getOperationInstance();
    }

    /**
     * Tries the stored parent, then the inherited scope, then the stored parent of the selection's
     * geometry sequence when that sequence belongs to this model. A ModelNode result is cached as
     * the stored parent, so later calls return at the first step.
     */
    public IModelNode deduceScope() {
        IModelNode existingScope = getMe().getStoredParent();
        if (existingScope!=null) {
            return existingScope;
        }
        IModelNode scope = super.deduceScope();
        if (scope!=null) {
            return scope;
        }
        IGeomSequence seq = getMe().getInternalSelection().getGeomSequence();
        if (seq!=null && seq.getModel() == getModel()) {
            scope = ((ModelEntity) seq).getStoredParent();
        }
        if (scope instanceof ModelNode) {
            getMe().setStoredParent((ModelNode)scope);
        }
        return scope;
    }

    @Override
    public IUnitConverter getConverter() {
        // The unit converter comes from the feature's geometry sequence; there is none without a
        // sequence.
        IGeomSequence sequence = getMe().getGeomSequence();
        if (sequence!=null) {
            return sequence.getConverter();
        }
        return null;
    }
    
    /**
     * Sets the model from input before copying its selection data through selectionMethod.
     */
    public void copy(SelectionFeature input, boolean asProperties) {
        model(input.model());
        getMe().selectionMethod().copy(input, asProperties);
    }
    
    protected boolean isExplicit() {
        return "Explicit".equals(getOperationId());
    }
    
    protected boolean isFromGeom() {
        return "FromGeom".equals(getOperationId());
    }
    
    protected boolean isFromMesh() {
        return "FromMesh".equals(getOperationId());
    }
    @Override
    public void createDuplicate(ModelEntity dup) {
        super.createDuplicate(dup);
        SelectionFeature feat = getMe();
        // Clipboard copies keep their own model; any other duplicate is moved to this feature's
        // model.
        if (!feat.isClipboardCopy()) {            
            dup.model(model());
        }
        // Only Explicit selections copy their selection content into the duplicate.
        if (isExplicit()) {
            feat.selectionMethod().createDuplicate((Selection) dup);
        }
    }
    
  @Override
    public void handleReferencesInPaste(ModelEntity dup, List<ModelEntity> toList, CopyPasteInfo info) {
        super.handleReferencesInPaste(dup, toList, info);
        if (isExplicit()) {
            SelectionFeature sel = (SelectionFeature) dup;
            sel.selectionMethod().createDuplicate(getMe());
        }
    }

    /**
     * Reinitializes the internal selection first, then lets the selection operation reset
     * properties for the new geometry.
     */
    public void updateAfterModelChange() {        
        ((ISelectionFeatureInternal)getMe()).initializeSelection();
        getSelectionOperation().resetPropertiesAfterGeometryChange(getMe());
    }
    
    /**
     * Throws when another feature uses this selection as a named selection, blocking a model
     * change.
     */
    public void checkCanChangeModel() {
        if (SelectionModelUtil.isUsedNamedSelection(getMe())) {
            throw new FlException("Cannot_change_model_for_a_selection_which_is_used_by_another_feature");
        }
    }
    
    /**
     * With a stored parent, an actual model change is checked first, so a refusal throws before
     * anything changes. The parent is then replaced by the model node named to, and the selection
     * is refreshed only if the model really changed. Without a stored parent, the base model
     * setter is used.
     */
    public final void model(String to) {
        boolean isDifferentModel = model().equals(to)?false:true;
        
        if (getMe().getStoredParent()!=null) {
            if (isDifferentModel) checkCanChangeModel();
            getMe().setStoredParent((ModelNode) getModel().modelNode().get(to));
            if (isDifferentModel) updateAfterModelChange();
        } else {
            super.model(to);
        }        
    }
    /**
     * Supplies the policy deciding whether names, tags and enable state are pushed to save points.
     */
    private final ISelectionSynchInternal synchInternal;
    /**
     * Propagation is allowed only for a feature that is in a model that is not itself a save
     * point.
     */
    public boolean synchronizePropertiesWithSavePoints() {
        if (!isInModel() || getModel().isSavePoint()) return false;
        return true;
    }
    
    /**
     * Calls the SelectionFeature method named methodName on each same-tag feature in the other
     * synchronized lists. Double, Integer and Boolean arguments are matched as double, int and
     * boolean, while other arguments must match their declared parameter type exactly. For
     * example, ("setX", 2.0, true) looks up setX(double, boolean). Lookup and invocation failures
     * are rethrown as FlException.
     */
    public void synchronizePropertiesWithSavePoints(String methodName, Object... objs) {
        if (SelectionMethod.synchronizing()) return;
        if (!getMe().synchronizePropertiesWithSavePoints()) return;


        SelectionMethod.synchronizing(true);
        try {
            Class[] argsCls = new Class[objs.length];
            for (int j=0; j<objs.length; j++) {
                if(objs[j] instanceof Double) {
                    argsCls[j]=double.class;
                } else if(objs[j] instanceof Integer) {
                    argsCls[j]=int.class;
                } else if(objs[j] instanceof Boolean) {
                    argsCls[j]=boolean.class;
                } else {
                    argsCls[j]=objs[j].getClass();
                }
            }
            Method method = SelectionFeature.class.getMethod(methodName,argsCls);
            
            // The feature's own list is skipped, as are lists without an entry for this tag.
            ModelEntityList origCont = (ModelEntityList)getMe().getContainer();
            for (ModelEntityList cont : getMe().getListsToSynchronize()) {
                if (cont == origCont) continue;
                int idx = cont.index(getEntityTag());
                if (idx<0) continue;
                SelectionFeature prop = (SelectionFeature)cont.get(getEntityTag());
                method.invoke(prop, objs);
            }
        } catch (SecurityException e) {
            throw new FlException(e);
        } catch (NoSuchMethodException e) {
            throw new FlException(e);
        } catch (IllegalAccessException e) {
            throw new FlException(e);
        } catch (InvocationTargetException e) {
            // Rethrows the exception raised inside the invoked method rather than the reflection
            // wrapper when a cause exists.
            Throwable cause = e.getCause();
            throw new FlException(cause!=null?cause:e);
        } finally {
            // The flag is cleared even on failure; otherwise every later synchronization would
            // return early.
            SelectionMethod.synchronizing(false);
        }
    }

    /**
     * Duplicates of non-Explicit selections also reset "entitydim" and "outputdim"; in every other
     * case there are no extra properties.
     */
    protected String[] getExtraResetProperties(boolean forDuplicate) {
        if (!isExplicit()&&forDuplicate) {
            return new String[] {"entitydim", "outputdim"};
        }
        return null;
    }
    public final void createReset(PropFeature saveTo, boolean forDuplicate, boolean addUnsetProperties,boolean resetAllSeleciton) {
        super.createReset(saveTo, forDuplicate, addUnsetProperties, resetAllSeleciton);
    }
    
    @Override
    public void createReset(PropFeature saveTo, boolean asProperties, boolean forDuplicate, boolean addUnsetProperties, String before) {
        // The model is copied only for non-property resets where the models differ. For Explicit
        // selections, the selection's own reset is written before the base reset.
        if (!asProperties && !model().equals(saveTo.model())) {
            saveTo.model(model());
        }
        if (isExplicit()) {
            getMe().getInternalSelection().selectionMethod().createReset((AbstractSelection) saveTo, asProperties);
        }
        super.createReset(saveTo, asProperties, forDuplicate, addUnsetProperties, before);
        
        // Non-property resets also copy the dimension and a copy of the domain bit set, so saveTo
        // does not share this feature's set.
        if (!asProperties) {
            // copy dimension and domains
            ISelectionInternal f1 = (ISelectionInternal) getMe().getInternalSelection();
            ISelectionInternal f2 = (ISelectionInternal) ((SelectionFeature)saveTo).getInternalSelection();        
            f2.setDim(f1.getDim());
            CsBitSet ds = f1.getDomains();
            if (ds != null) {
                f2.setDomains(ds.copy());
            }
        }
    }
    /**
     * A source selection's label takes precedence over the entity name.
     */
    public String label() {
        GeomObjectSelectionFeature src = getMe().getSourceSelection();
        if (src!=null) {
            return src.label();
        }
        return getMe().getEntityName();
    }
    /**
     * For FromGeom features whose source selection is still in its owner's output selection, the
     * name is set directly and super.label is bypassed. Empty labels are rejected only on the
     * FromGeom path. Both paths push the name to save points when the policy allows.
     */
    public void label(String s) {
        if (isFromGeom()) {
            if (s==null || s.length()==0) {
                throw new FlException("Empty_labels_are_not_allowed");
            }
            GeomObjectSelection geomObjSel = getMe().getSourceSelection();
            if (geomObjSel!=null) {
                GeomFeature geomf = geomObjSel.getOwner();
                if(geomf!=null && geomf.getOutputSelection().contains(geomObjSel)) {
                    getMe().setEntityName(s);
                    if (synchInternal.synchronizeNameAndTagWithSavePoints()) 
                        SelectionMethod.syncNameWithSavePoints(getMe(),getMe().getListsToSynchronize(), s);
                    return;
                }
            }
        }
        super.label(s);
        if (synchInternal.synchronizeNameAndTagWithSavePoints()) 
            SelectionMethod.syncNameWithSavePoints(getMe(),getMe().getListsToSynchronize(), s);
    }
    /**
     * Enables or disables editing on same-tag peers, guarded by the same re-entry flag and cleared
     * in finally.
     */
    public void synchronizeEnableDisable(boolean b) {
        if (SelectionMethod.synchronizing()) return;
        if (!synchInternal.synchronizeWithSavePoints()) return;
        
        SelectionMethod.synchronizing(true);
        try {
            ModelEntityList origCont = (ModelEntityList)getMe().getContainer();
            for (ModelEntityList cont : getMe().getListsToSynchronize()) {
                if (cont == origCont) continue;
                int idx = cont.index(getEntityTag());
                if (idx<0) continue;
                if (b)((SelectionFeature)cont.get(getEntityTag())).enableEditing();
                else ((SelectionFeature)cont.get(getEntityTag())).disableEditing();
            }
        } finally {
            SelectionMethod.synchronizing(false);
        }
    }
    public boolean isInvisibleInGui() {
        // Hidden when the base hides it, for FromGeom and FromMesh operations, or whenever there
        // is a source selection.
        boolean ansThis =  super.isInvisibleInGui() || isFromGeom() || isFromMesh() ||getMe().getSourceSelection()!=null;
        return ansThis;
    }
    public boolean allowDuplicateLabels() {
        // FromMesh selections may share labels with other features.
        boolean ansThis = super.allowDuplicateLabels()|| isFromMesh();
        return ansThis;
    }
    public String toString() {
        // When the internal selection is a separate object, its text comes first, on its own line.
        if(getMe().getInternalSelection()!=getMe()) {
            return getMe().getInternalSelection().toString() + "\n"+ super.toString();
        }
        return super.toString();
    }
        
    public String getFeatureTypeDescription() {
        return "Selection";
    }

    /**
     * A component create line, when one can be built, replaces the generated code. Otherwise the
     * base code gets the "selection" model suffix.
     */
    protected String postProcessJavaCode(String inputCode, String dl) {
        String ans = buildComponentCreateLine(inputCode, "selection");
        if (ans!=null) {
            return ans;
        }
        ans = super.postProcessJavaCode(inputCode, dl);
        ans = appendModelSuffix(ans, dl, "selection");
        return ans;
    }

    protected boolean compareAttributes2(ModelEntity other, AttributesImpl attrsT, AttributesImpl attrsR, AttributesImpl attrsD) {
        return super.compareAttributes2(other, attrsT, attrsR, attrsD);
    }
    /**
     * Selection content is compared only for Explicit features with the same interface as other.
     */
    protected boolean compareChildren(ModelEntity other, ComparisonResult results) {
        boolean differentProps = super.compareChildren(other, results);
        if (!isExplicit() || hasDifferentInterface(other)) return differentProps;
        
        SelectionFeature selThis = getMe();
        SelectionFeature selOther = (SelectionFeature) other;
        AttributesImpl attrsT1 = new AttributesImpl();
        AttributesImpl attrsT2 = new AttributesImpl();
        if (selThis.selectionMethod().compareAttributes(selOther.selectionMethod().getSel(), attrsT1,attrsT2)) {
            results.startSection("Selection", attrsT1);
            results.startSection("Difference",attrsT2, true, false);
            results.endSection();
            differentProps = true;
        }
        return differentProps;
    }
    /**
     * getSelectionOperation calls super.getOperationInstance, so this override does not recurse
     * into itself.
     */
    @Override
    protected IOperation getOperationInstance() {
        return getSelectionOperation();
    }
}
