/*
 * Implements a view feature that hides whole geometry objects, built on a geometry object
 * selection plus a second selection, the definition, that records what was chosen relative to the
 * geometry sequence. findGeomSequence writes the current selection into the definition, as object
 * tags for OBJECT or as entity indices per object at a dimension for OBJECTDIM. rebuildSelection
 * goes the other way: it drops stale definition entries and rebuilds this selection from the
 * definition against the objects that exist up to the sequence's current tag. Both directions
 * match old and new objects by associative ID through the native geometry manager.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.GeomEntitySet;
import com.zentaria.model.internal.GeomObject;
import com.zentaria.model.internal.GeomObjectSelection;
import com.zentaria.model.internal.HideDraw;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SEL_TYPES;
import com.zentaria.model.operations.SelectionProperty;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.util.methods.IntArrays;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

public class HideDrawImpl extends GeomObjectSelectionImpl implements HideDraw {
    protected HideDrawImpl() {
        super();
    }
    
    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.HIDE_DRAW;
    }
    
    public GeomObjectSelection getDefinition() {
        return (GeomObjectSelection)eGet(ModelPackage.Literals.HIDE_DRAW__DEFINITION, true);
    }
    
    public void setDefinition(GeomObjectSelection newDefinition) {
        eSet(ModelPackage.Literals.HIDE_DRAW__DEFINITION, newDefinition);
    }
    
    @Override
    public ISelectionFilter getSelectionFilter(AbstractSelection sel) {
        // The selection argument is ignored; the result is the same filter that the no-argument
        // getSelectionFilter returns.
        return resolveSelectionFilter(sel);
    }
    
    private ISelectionFilter resolveSelectionFilter(AbstractSelection sel) {
        return getSelectionFilter();
    }
    
    @Override
    protected String doGetDefaultName() {
        return "Hide_geometry_objects";
    }
    
    @Override
    protected String getOwnModel() {
        return "view_hidedraw";
    }
    
    @Override
    protected ModelEntityPropSet createEntityPropSet() {
        // The property set exposes the selection as a single property, hide_selection, filtered by
        // this feature's own selection filter.
        ModelEntityPropSet propSet = new ModelEntityPropSet(this, "hide", "Hide");
        propSet.registerEntityProp(new SelectionProperty("hide_selection", "Selection", getSelectionFilter()), 19, null, null);
        return propSet;
    }
    
    @Override
    public ModelEntity doDefaults() {
        // Resets this feature to defaults. After disposeThis, every feature that the
        // GeomObjectSelection class itself declares is unset; getEStructuralFeatures excludes
        // inherited features and those declared on HideDraw, so the definition is not touched
        // here. Finally the selection type becomes NONE.
        disposeThis(false);
        GeomObjectSelection defaultSelection = ModelFactory.eINSTANCE.createGeomObjectSelection();
        for (Iterator it = defaultSelection.eClass().getEStructuralFeatures().iterator(); it.hasNext();) {
            EStructuralFeature feature = (EStructuralFeature)it.next();
            eUnset(feature);
        }
        setSelTypeGen(SEL_TYPES.NONE);
        return this;
    }
    
    @Override
    protected int getHelpText() {
        // Returns the index of the geometry's current item within its feature list, plus one; an
        // item at index 0 gives 1.
        return getGeom().getFeature().index(getGeom().current()) + 1;
    }
    
    /**
     * Writes this selection into the definition, doing nothing for selection types other than
     * OBJECT and OBJECTDIM. A missing definition is created, bound to the model and attached to
     * this feature. It is then initialized with model history disabled, and the finally block
     * re-enables history even if initialize throws.
     */
    void findGeomSequence() {
        boolean operationNeeded = true;
        GeomSequenceImpl itsGeom = (GeomSequenceImpl)getGeom();
        final SEL_TYPES theSelType = getSelType();
        if (theSelType.equals(SEL_TYPES.OBJECT)) {
            boolean mergeChanges = false;
            GeomObjectSelectionImpl thedefinition = (GeomObjectSelectionImpl)getDefinition();
            if (thedefinition != null) {
                // Tags of the current objects that the existing definition still matches. These
                // are compared with the tags of the objects now in scope from
                // getShortXmeshScopeDot.
                String[] oldsels = getSelectedTags(itsGeom.getObjectsUpTo(itsGeom.getCurrentTag()));
                HashSet keepset = new HashSet(oldsels.length);
                for (int k = 0; k < oldsels.length; k++) {
                    keepset.add(oldsels[k]);
                }
                List<GeomObject> thegeoms = getShortXmeshScopeDot();
                HashSet newset = new HashSet(thegeoms.size());
                for (int k = 0; k < thegeoms.size(); k++) {
                    newset.add(thegeoms.get(k).tag());
                }
                // The comparison is between sets, so order and repeats do not matter: tags [a, b]
                // and [b, a, a] count as equal, and the definition is left as it is.
                if (newset.equals(keepset)) {
                    operationNeeded = false;
                }
            }
            else {
                thedefinition = (GeomObjectSelectionImpl)ModelFactory.eINSTANCE.createGeomObjectSelection();
                thedefinition.setModelRef(getModel());
                setDefinition(thedefinition);
                try {
                    getModel().hist().disable();
                    thedefinition.initialize();
                }
                finally {
                    getModel().hist().enable();
                }
            }
            // Reached when the tags differ, and also for a newly created definition because
            // operationNeeded stays true. The definition is cleared and then refilled with the
            // in-scope tags in list order.
            if (operationNeeded) {
                List<GeomObject> thegeoms = getShortXmeshScopeDot();
                String[] thetags = new String[thegeoms.size()];
                for (int k = 0; k < thegeoms.size(); k++) {
                    thetags[k] = thegeoms.get(k).tag();
                }
                thedefinition.doClear();
                thedefinition.setObjectNames(thetags);
            }
        }
        else if (theSelType.equals(SEL_TYPES.OBJECTDIM)) {
            boolean mergeChanges = false;
            final int theDim = getDim();
            GeomObjectSelectionImpl thedefinition = (GeomObjectSelectionImpl)getDefinition();
            // With an existing definition, a rewrite is needed only when the indices that the
            // definition maps onto the current objects differ from those this selection holds. The
            // first difference found ends the scan.
            if (thedefinition != null) {
                final GeomObject[] thegeoms = itsGeom.getObjectsUpTo(itsGeom.getCurrentTag());
                final int[][] newids = this.computeSelectionIds(thegeoms);
                final EList kids = this.getObjects();
                final HashMap kidids = new HashMap();
                for (int i = 0; i < kids.size(); i++) {
                    final GeomObject kidgeom = ((GeomEntitySet)kids.get(i)).getMyGeom();
                    // Keyed by object tag; if two children share a tag, the later one replaces the
                    // earlier.
                    kidids.put(kidgeom.tag(), entitiesOf(kidgeom));
                }
                for (int j = 0; j < thegeoms.length; j++) {
                    int[] kidobjind = (int[])kidids.get(thegeoms[j].tag());
                    // An object this selection already holds must match its mapped indices
                    // exactly. An object it does not hold counts as unchanged only when the
                    // mapping gives it no entities: newids[j] = {} passes, but {3} forces a
                    // rewrite.
                    if (kidobjind != null) {
                        if (!Arrays.equals(kidobjind, newids[j])) {
                            mergeChanges = true;
                            break;
                        }
                    }
                    else if (newids[j].length > 0) {
                        mergeChanges = true;
                        break;
                    }
                }
            }
            else {
                // A new definition has nothing in it yet, so it is always filled.
                mergeChanges = true;
                thedefinition = (GeomObjectSelectionImpl)ModelFactory.eINSTANCE.createGeomObjectSelection();
                thedefinition.setModelRef(getModel());
                setDefinition(thedefinition);
                try {
                    getModel().hist().disable();
                    thedefinition.initialize();
                }
                finally {
                    getModel().hist().enable();
                }
            }
            if (mergeChanges) {
                // The definition is reset to this selection's dimension, then each child set is
                // copied into it: a whole-object child through all(tag), any other child through
                // set(tag, its domain indices).
                thedefinition.initFromGeomDim(theDim);
                final EList kids2 = this.getObjects();
                for (int l = 0; l < kids2.size(); l++) {
                    final GeomEntitySet kid = (GeomEntitySet)kids2.get(l);
                    final GeomObject kidgeom2 = kid.getMyGeom();
                    if (kid.isAllgeom()) {
                        thedefinition.all(kidgeom2.tag());
                    }
                    else {
                        thedefinition.set(kidgeom2.tag(), kid.getDomains().toIntArray());
                    }
                }
            }
        }
    }
    
    /**
     * Restores this selection from the definition. For any type other than NONE, definition
     * entries whose object is null (use-object entries) or whose feature is null (all other
     * entries) are collected first. They are then disposed in one call after the loop rather than
     * while the list is being iterated.
     */
    void rebuildSelection() {
        GeomSequenceImpl itsGeom = (GeomSequenceImpl)getGeom();
        SEL_TYPES theSelType = getSelType();
        if (!theSelType.equals(SEL_TYPES.NONE)) {
            ArrayList<GeomEntitySet> invalkids = new ArrayList<GeomEntitySet>();
            GeomObjectSelectionImpl thedefinition = (GeomObjectSelectionImpl)getDefinition();
            final Iterator<GeomEntitySet> iterator = thedefinition.getObjects().iterator();
            while (iterator.hasNext()) {
                final GeomEntitySet kid = iterator.next();
                if (kid.isUseObject()) {
                    if (kid.getGeom() != null) {
                        continue;
                    }
                    invalkids.add(kid);
                }
                else {
                    if (kid.getFeature() != null) {
                        continue;
                    }
                    invalkids.add(kid);
                }
            }
            thedefinition.disposeSets(invalkids);
        }
        if (theSelType.equals(SEL_TYPES.OBJECT)) {
            // OBJECT: the selection is cleared and replaced by the tags of the current objects
            // that match the definition's objects.
            String[] sels = getSelectedTags(itsGeom.getObjectsUpTo(itsGeom.getCurrentTag()));
            doClear();
            this.set(sels);
        }
        else if (theSelType.equals(SEL_TYPES.OBJECTDIM)) {
            final GeomObject[] thegeoms = itsGeom.getObjectsUpTo(itsGeom.getCurrentTag());
            final int[][] newids = this.computeSelectionIds(thegeoms);
            // OBJECTDIM: the selection is reset to its dimension, and only objects with a
            // non-empty mapped index list are set, so an object that maps to nothing stays
            // unselected.
            this.initFromGeomDim(this.getDim());
            for (int j = 0; j < thegeoms.length; j++) {
                if (newids[j].length > 0) {
                    this.set(thegeoms[j].tag(), newids[j]);
                }
            }
        }
    }
    
    /**
     * Maps the entity indices stored in the definition onto the given objects. For each definition
     * child it gathers the child object's associative ID and the indices the definition holds for
     * it, then passes these, the dimension and the IDs of thegeoms to the geometry manager's
     * mapEntities. Callers index the result in step with thegeoms, one index array per object.
     */
    private int[][] computeSelectionIds(GeomObject[] thegeoms) {
        GeomObjectSelectionImpl thedefinition = (GeomObjectSelectionImpl)getDefinition();
        EList kids = thedefinition.getObjects();
        int nkids = kids.size();
        int[][] oldkidids = new int[nkids][];
        int[][] newkidids = new int[nkids][];
        for (int i = 0; i < nkids; i++) {
            GeomObject kidgeom = ((GeomEntitySet)kids.get(i)).getMyGeom();
            oldkidids[i] = kidgeom.getAssocID();
            newkidids[i] = thedefinition.entitiesOf(kidgeom);
        }
        int theDim = getDim();
        int sdim = this.getGeom().getSdim();
        // Below the space dimension the entity indices are shifted down before mapping and back up afterwards
        if (theDim < sdim) {
            final int[] clevels = { -1 };
            for (int j = 0; j < nkids; j++) {
                newkidids[j] = IntArrays.offset(newkidids[j], clevels[0]);
            }
        }
        int noks = thegeoms.length;
        int[][] geomids = new int[noks][];
        for (int k = 0; k < noks; k++) {
            geomids[k] = thegeoms[k].getAssocID();
        }
        int[][] retval = this.getModel().getGeomManagerNative().getGeomManager().mapEntities(oldkidids, newkidids, theDim, geomids);
        // The opposite shift is applied under the same theDim < sdim test, so callers see indices
        // in the same numbering as the definition.
        if (theDim < sdim) {
            final int[] clevels2 = { 1 };
            for (int l = 0; l < noks; l++) {
                retval[l] = IntArrays.offset(retval[l], clevels2[0]);
            }
        }
        return retval;
    }
    
    /**
     * Finds which objects in objs match the definition's geometry objects, comparing associative
     * IDs through the geometry manager's matchObjects. Each returned number is used as a position
     * in objs, so a result {0, 2} gives the tags of objs[0] and objs[2].
     */
    private String[] getSelectedTags(GeomObject[] objs) {
        List kidobjs = this.getDefinition().getGeomObjects();
        int nkids = kidobjs.size();
        int[][] kids = new int[nkids][];
        for (int i = 0; i < nkids; i++) {
            kids[i] = ((GeomObject)kidobjs.get(i)).getAssocID();
        }
        int noks = objs.length;
        int[][] oks = new int[noks][];
        for (int k = 0; k < noks; k++) {
            oks[k] = objs[k].getAssocID();
        }
        int[] retval = this.getModel().getGeomManagerNative().getGeomManager().matchObjects(kids, oks);
        String[] rettags = new String[retval.length];
        for (int j = 0; j < retval.length; j++) {
            rettags[j] = objs[retval[j]].tag();
        }
        return rettags;
    }
}
