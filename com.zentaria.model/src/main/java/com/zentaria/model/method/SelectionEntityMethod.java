/*
 * Adds selection behaviour to a model entity that owns a selection. This covers scope lookup
 * through the selection's geometry tag, copying the selection on duplicate and paste, exposing the
 * selection as extra history references, and comparing selections. The static getDomInfosStat
 * turns a selection's geometry sequence and dimensions into DomainInfo records, at most one per
 * dimension. The instance helpers feed it the entity's own selection, its extra-dimension
 * selections, or one XD sub-selection. OUTDOMS decides whether plain entity numbers,
 * boundary-offset interior numbers, or both are reported.
 */
package com.zentaria.model.method;

import com.zentaria.model.data.primitive.Resettable;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.IXDSelection;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.SelectionEntity;
import com.zentaria.model.dbimodel.XDLocalSelection;
import com.zentaria.model.history.ModelEntityRef;
import com.zentaria.model.method.internal.IAbstractSelectionInternal;
import com.zentaria.model.method.internal.IModelInternal;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.util.DomainInfo;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.nativeutil.ComparisonResult;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xml.sax.helpers.AttributesImpl;

public class SelectionEntityMethod extends ModelEntityMethod {
    public SelectionEntityMethod(PrimitiveModelEntity self) {
        super(self);
    }

    public ModelEntity getMe() {
        return (ModelEntity)getEntity();
    }

    public SelectionEntity getSelectionEntity() {
        return (SelectionEntity)getEntity();
    }

    /**
     * Picks which numbers getDomInfosStat puts in DomainInfo.domains. MI_DOM and the interior part
     * of BOTH are shifted by the sequence's boundary count, so they never overlap the plain entity
     * numbers.
     */
    public enum OUTDOMS {
        MI_DOM, //use the interiorEntities from the selection
        DOM,//use only the entities from the selection
        BOTH,
    }

    boolean isDisabled2() {
        return false;
    }

    /**
     * The inherited scope is used when there is no selection, when it is global, when its geometry
     * tag is null or empty, when the model has no geometry with that tag, or when that geometry
     * deduces no scope. Otherwise the scope comes from the tagged geometry's own deduceScope.
     */
    public IModelNode deduceScope() {
        if (isDisabled2()) {
            return super.deduceScope();
        }
        LocalSelection sel = getSelectionEntity().getSelectionGen();
        if (sel == null) {
            return super.deduceScope();
        }
        // A global selection uses the inherited scope and skips the geometry-tag lookup below.
        if (sel.isGlobal()) {
            return super.deduceScope();
        }
        String tag = sel.geom();
        if (tag == null || tag.length()==0) {
            return super.deduceScope();
        }
        IModelNode ans = null;

        // geom(tag) is only reached after hasTag confirms the tag exists, so an unknown tag falls
        // back to the inherited scope.
        if (getModel().geom().hasTag(tag)) {
            ans = getModel().geom(tag).method().deduceScope();
        }
        if (ans==null) {
            return super.deduceScope();
        }
        return ans;
    }    
    @Override
    public void createDuplicate(ModelEntity dup) {
        super.createDuplicate(dup);
        duplicateSelectionTo(dup);
    }    
    
    /**
     * Casts dup to SelectionEntity, so any other entity type throws ClassCastException. Copying
     * happens only when both entities have a selection and getSelectionGen is non-null; the source
     * is this entity and the target is dup's selection.
     */
    private void duplicateSelectionTo(ModelEntity dup) {
        if (isDisabled2()) return;
        SelectionEntity dupSel = (SelectionEntity) dup;
        SelectionEntityMethod dupMethod = dupSel.method();
        if (dupMethod.isDisabled2()) return;        
        if (dupSel.hasSelection() && getSelectionEntity().hasSelection()) {
            if (getSelectionEntity().getSelectionGen()!=null) {
                ((IAbstractSelectionInternal)getSelectionEntity().getSelectionGen()).createDuplicate(dupSel.getSelection());
            }
        }
    }
    
    /**
     * Uses this entity's own selection and drops dimensions that yield no domains, because
     * showEmptyGeom is false.
     */
    protected DomainInfo[] getSelectionDomInfos(OUTDOMS outdoms) throws FlException {
        Selection sel = getSelectionEntity().getSelection();
        return getDomInfos(outdoms, sel, false);
    }

    protected DomainInfo[] getDomInfos(OUTDOMS outdoms, Selection sel, boolean showEmptyGeom) throws FlException {
        return getDomInfosStat(getModel(), sel, outdoms, showEmptyGeom);
    }

    /**
     * Runs getDomInfosStat for each extra-dimension tag and concatenates the results in the order
     * extraDimSel() returns the tags. A selection that is not an IXDSelection gives an empty
     * array.
     */
    protected DomainInfo[] getExtraDimDomInfos(OUTDOMS outdoms, Selection sel) throws FlException {
        List<DomainInfo> inf = new ArrayList<DomainInfo>();
        if (sel instanceof IXDSelection) {
            IModelInternal model = getModel();
            IXDSelection sbl = (IXDSelection) sel;
            for (String tag : sbl.extraDimSel()) {
                DomainInfo[] newinf = getDomInfosStat(model, sbl.extraDimSel(tag), outdoms, false);
                for (DomainInfo d : newinf) {
                    inf.add(d);
                }
            }
        }
        return inf.toArray(new DomainInfo[inf.size()]);
    }
    /**
     * pos indexes the XD sub-selection list, matching the index used by getXDDims. A non-XD
     * selection gives an empty array.
     */
    public DomainInfo[] getXDDomInfos(OUTDOMS outdoms, int pos) throws FlException {
        LocalSelection sel = getSelectionEntity().getSelection();
        if (sel instanceof XDLocalSelection) {
            XDLocalSelection xdsel = ((XDLocalSelection)sel);
            return getDomInfosStat(getModel(), xdsel.getXdSelection().get(pos), outdoms, false);
        }
        return new DomainInfo[0];
    }
    /**
     * Builds one entry per XD sub-selection, holding that sub-selection's dimension, in list
     * order. A non-XD selection gives a zero-length array.
     */
    public int[] getXDDims() {
        LocalSelection sel = getSelectionEntity().getSelection();
        if (sel instanceof XDLocalSelection) {
            XDLocalSelection xdsel = ((XDLocalSelection)sel);
            int[] dims = new int[xdsel.getXdSelection().size()];
            for (int i=0;i<dims.length; i++) {
                dims[i] = xdsel.getXdSelection().get(i).getDim();
            }
            return dims;
        }
        return new int[0];
    }

    /**
     * A missing geometry sequence gives an empty result. Each dimension of sel yields one
     * DomainInfo, unless the sequence's xmesh index is negative or the dimension has no domains
     * and keepEmptyGeom is false.
     */
    public static DomainInfo[] getDomInfosStat(Model model, Selection sel,
            OUTDOMS outdoms, boolean keepEmptyGeom) throws FlException {

        List<DomainInfo> infoList = new ArrayList<DomainInfo>();
        IGeomSequence seq = sel.getGeomSequence();
        if (seq==null) {
            return new DomainInfo[0];
        }
        // Boundary count used to shift interior numbers. With 4 boundaries, interior entity 2 is
        // reported as 6.
        int nBoundaries = seq.getNBoundaries();
        for (int sdim : sel.dimension()) {
            DomainInfo inf = new DomainInfo();
            inf.geom = seq.getXmeshIndex();
            if (inf.geom < 0) continue;
            inf.edim = sdim;
            int[] newDoms = null;
            switch (outdoms) {
                case MI_DOM : {
                    // Interior entities are taken one dimension up from sdim. For sdim 2 this
                    // means the dimension-3 interiors, and the returned array is shifted in place.
                    newDoms = sel.interiorEntities(sdim + 1);

                    // Offset interior entity numbers by the number of boundaries
                    for (int i = 0; i < newDoms.length; ++i)
                        newDoms[i] += nBoundaries;

                    inf.meshint = true;                    
                }

                break;

                case DOM : {
                    newDoms = sel.entities(sdim);
                    inf.meshint = false;
                }

                break;

                case BOTH : {
                    int[] list1 = sel.entities(sdim);
                    int[] list2 = sel.interiorEntities(sdim + 1);
                    // Offset interior entity numbers by the number of boundaries
                    for (int i = 0; i < list2.length; ++i)
                        list2[i] += nBoundaries;

                    // Plain entities come first, then shifted interiors. For example, entities
                    // {1,2} and interiors {0} with 3 boundaries give {1,2,3}. meshint is true only
                    // when the interior part is non-empty.
                    newDoms = new int[list2.length + list1.length];
                    System.arraycopy(list1, 0, newDoms, 0, list1.length);
                    System.arraycopy(list2, 0, newDoms, list1.length,
                            list2.length);

                    inf.meshint = list2.length > 0;
                }

                break;
            }
            // A null or empty domain list is kept as an empty array only when keepEmptyGeom is
            // set; otherwise the dimension is dropped from the result.
            if (newDoms != null && newDoms.length != 0) {
                inf.domains = newDoms;
            } else if (keepEmptyGeom) {
                inf.domains = new int[0];
            } else {
                // Skip entities without domains
                continue;
            }

            infoList.add(inf);
        }

        return infoList.toArray(new DomainInfo[0]);
    }

    @Override
    protected List<ModelEntityRef> getExtraEntityRefs() {
        // The base references come first. When a selection exists, it is added twice, once with
        // the flag true and once with false; it must be Resettable, or the cast throws.
        List<ModelEntityRef> ans = new ArrayList<ModelEntityRef>();
        ans.addAll(super.getExtraEntityRefs());
        if(isDisabled2()) return ans;
        SelectionEntity sel = getSelectionEntity();
        if (sel.hasSelection()) {
            LocalSelection lsel = sel.selection();
            ans.add(new ModelEntityRef((Resettable)lsel,true));
            ans.add(new ModelEntityRef((Resettable)lsel,false));
        }
        return ans;
    }
    @Override
    public void collectObjectsToCopy(Collection<PrimitiveModelEntity> toCopy, CopyPasteInfo info) {
        super.collectObjectsToCopy(toCopy, info);
        if (isDisabled2()) return;
        
        SelectionEntity param = (SelectionEntity) getMe();
        if (param.hasSelection()) {
            ModelEntityUtil.collectNamedSelection(param, "selection", param.selection(), info);
        }
    }
        
    @Override
    public void handleReferencesInPaste(ModelEntity copy, List<ModelEntity> toList, CopyPasteInfo info) {
        super.handleReferencesInPaste(copy, toList, info);
                
        SelectionEntity copyParam = (SelectionEntity)getMe();
        SelectionEntity param = (SelectionEntity) copy;
        param.method().duplicateSelectionTo(copyParam);
        if (copyParam.hasSelection()) {
            ModelEntityUtil.fixPastedSelection(copyParam, "selection",info);
        }
    }
    /**
     * Selections are compared only when this entity has one and other shares its interface. A
     * difference is recorded when other has no selection or compareAttributes reports a mismatch;
     * it is written as a "Selection" section with a nested "Difference" section.
     */
    protected boolean compareChildren(ModelEntity other, ComparisonResult results) {
        boolean differentProps = super.compareChildren(other, results);
        
        SelectionEntity tThis = (SelectionEntity)getMe();
        if(tThis.hasSelection() && !hasDifferentInterface(other)) {
            
            SelectionEntity tOther = (SelectionEntity) other;
            {
                AttributesImpl attrsT1 = new AttributesImpl();
                AttributesImpl attrsT2 = new AttributesImpl();
                if (!tOther.hasSelection() || (tThis.selection().selectionMethod().compareAttributes(tOther.selection(), attrsT1, attrsT2))) {
                    results.startSection("Selection", attrsT1);
                    results.startSection("Difference", attrsT2, true, false);
                    results.endSection();
                    differentProps = true;
                }
            }
        }        

        return differentProps;
    }


}
