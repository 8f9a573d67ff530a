/*
 * Makes a local selection follow a model-level named selection. `named(String)` routes the change
 * through the client manager when this entity is not writable, logging it to history, and
 * otherwise calls `applyVersion` directly. `applyVersion` validates the target, moves the event
 * handlers from the old named selection to the new one, and pushes the same name to same-tag
 * selections in other lists. Attribute events bump the touched counter. A remove event makes
 * `clearExternal` copy the shared attributes into this selection and detach it. Save-point
 * restores either swap the named selection for its counterpart or rebuild the domain bitset.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.SelectionFeature;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.SelectionModelUtil;
import com.zentaria.util.classes.CsBitSet;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

public class LocalSelectionImpl  extends SelectionImpl
  implements LocalSelection
{
    protected LocalSelectionImpl()
    {
    }

    /**
     * Re-registers the handlers on the current named selection when `value` is true. When `value`
     * is false, nothing is done.
     */
    @Override
    public void reInitializeThis(boolean value)
    {
        if (value)
            isCacheActive();
    }

    @Override
    protected EClass eStaticClass()
    {
      return ModelPackage.Literals.LOCAL_SELECTION;
    }
    
    public SelectionFeature getNamedSelection()
    {
      return (SelectionFeature)eGet(ModelPackage.Literals.LOCAL_SELECTION__NAMED_SELECTION, true);
    }

    public void setNamedSelection(SelectionFeature newNamedSelection)
    {
      eSet(ModelPackage.Literals.LOCAL_SELECTION__NAMED_SELECTION, newNamedSelection);
    }
    
    /**
     * When a client manager exists and this entity is not writable, the change runs inside
     * `manager.modify` on the entity it passes in. Otherwise `applyVersion` runs directly on this
     * object.
     */
    public LocalSelection named(final String name)
    {
        LocalSelection result = null;
        final ClientManager manager = ClientServerUtil.getClientManager();
        if (manager != null && !manager.isWritable(this))
          result = (LocalSelection)manager.modify(this, new ClientManager.TransactionalOperation<LocalSelectionImpl>() {
              @Override
              public Object execute(LocalSelectionImpl entity) {
                History history = entity.getModel().hist();
                // `call` is only created when `shouldLog()` is true. The second `shouldLog()`
                // check guards `setReturn` on that same condition.
                MethodCall call = null;
                if (history.shouldLog())
                  call = new MethodCall(LocalSelectionImpl.this, "named", name);
                LocalSelection retVal = entity.applyVersion(name);
                if (history.shouldLog()) {
                  call.setReturn(retVal);
                  ((HistoryImpl)history).log(call);
                }
                return retVal;
              }
        });
        else
        	result = applyVersion(name);
        
        return result;    
    }
    
    public String named()
    {
      return getNamedSelectionTag();
    }
    
    /**
     * Validates and assigns the named selection, then returns this so calls can be chained.
     */
    @SuppressWarnings("unchecked")
    LocalSelection applyVersion(String namedSelTag)
    {
      this.checkEditable();
      ISelectionFilter filter = getSelectionFilter();
      // A filter that reports `singleSelection()` rejects any named assignment before state is
      // touched.
      if ((filter != null) && (filter.singleSelection()))
        throw new FlException("Single_selections_cannot_be_assigned_to_a_named_selection");
      String oldKey = getSelectionKey();
      SelectionFeature nsel = null;
      // A name the filter can resolve wins over the model-wide lookup. `getModel().selection` is
      // only the fallback when the filter is null or returns null.
      if (filter != null)
        nsel = filter.resolveEMFNamedSelection(namedSelTag);
      if (nsel == null)
        nsel = getModel().selection(namedSelTag);
      // The type, geometry and first entry of `dimension()` of the target must pass this
      // selection's own checks. Any failure throws before the cached handlers or the named
      // selection change.
      checkTypeAllowed(ISelectionFilter.SelectionType.getType(((SelectionImpl)nsel).getSelType()));
      checkGeometryAllowed(nsel.geom());
      checkEntityLevelAllowed(nsel.dimension()[0]);
      // Handlers are removed from the old named selection before it is replaced. Calling
      // `resetCache` after `setNamedSelection` would leave them attached to the old one, still
      // firing into this object.
      resetCache();
      setNamedSelection(nsel);
      isCacheActive();
      // `oldKey` was read before the change so that the touch can compare old and new keys.
      touchOnKeyChange(oldKey);
      // The `propagating` flag stops re-entry. When a peer in another list calls `named` back on
      // this object, that call skips the loop because the flag is still set.
      if ((!this.propagating) && (getHelpText()))
      {
        this.propagating = true;
        try
        {
          ModelEntityList<LocalSelection> localList = (ModelEntityList<LocalSelection>)getContainer();
          for (ModelEntityList<? extends ModelEntity> list : getSelectionLists())
          {
            if (list == localList)
              continue;
            // Only lists that hold an entry with this tag are updated, and this selection's own
            // container list is skipped.
            if (list.index(tag()) >= 0)
              ((LocalSelection)(list.get(tag()))).named(namedSelTag);
          }
        }
        finally
        {
          // Cleared in `finally` so that a failing peer assignment does not block later
          // propagation.
          this.propagating = false;
        }
      }
      return this;
    }
    
    /**
     * Returns the empty string rather than null when nothing is named, which is why callers test
     * `length() > 0`.
     */
    String getNamedSelectionTag() {
        Selection s = getNamedSelection();
        if (s == null) {
        	return "";
        }
        return s.tag();
    }
 
    /**
     * Delegates to the named selection when one is set, so its content stands in for this one.
     */
    @Override
    protected Selection getSelf() {
      Selection sel = getNamedSelection();
      return sel == null ? this : sel;
    }
    
    /**
     * Builds a plain Selection with history disabled only to read its feature list. Each of those
     * features is then unset on this object before the superclass defaults are applied.
     */
    @Override
    ModelEntity doDefaults()
    {
        Selection entity;
        try
        {
          getModel().hist().disable();
          entity = ModelFactory.eINSTANCE.createSelection();
        }
        finally
        {
          // Runs in `finally` so that history is re-enabled even if creation throws.
          getModel().hist().enable();
        }
        for (Iterator it = entity.eClass().getEStructuralFeatures().iterator(); it.hasNext(); ) { Object item = it.next(); EStructuralFeature feat = (EStructuralFeature)item;
          eUnset(feat);
        }
        super.doDefaults();
        return this;
    }
    
    /**
     * Registers two handlers on the named selection: an ATTRIBUTE handler with argument 19 and a
     * REMOVE handler. Nothing is registered when there is no named selection or no container.
     */
    private void isCacheActive() {
        SelectionFeature namedSel = getNamedSelection();
        if (namedSel == null) {
        	return;
        }
    	if (getContainer() == null) {
            return;
    	}
    	ModelEventManager man = getModel().getModelEventManager();
        man.addEntityEventHandler(namedSel, ENTITY_EVENT_TYPES.ATTRIBUTE, 
        		19, this, "NamedSelectionChanged", false);
        man.addEntityEventHandler(namedSel, ENTITY_EVENT_TYPES.REMOVE, 
                this, "NamedSelectionRemoved", false);
    }
    
    /**
     * Must pass exactly the same arguments as `isCacheActive` so that the same handlers are
     * removed.
     */
    private void resetCache() {
        SelectionFeature namedSel = getNamedSelection();
        if (namedSel == null) {
        	return;
        }
        ModelEventManager man = getModel().getModelEventManager();
        man.removeEntityEventHandler(namedSel, ENTITY_EVENT_TYPES.ATTRIBUTE, 
                19, this, "NamedSelectionChanged", false);
        man.removeEntityEventHandler(namedSel, ENTITY_EVENT_TYPES.REMOVE, 
	                   this, "NamedSelectionRemoved", false);
    }
    
    /**
     * An attribute change on the named selection only increments the touched counter. A removal
     * detaches this selection through `clearExternal`.
     */
    @Override
    public void handleEvent(ModelEntityEvent evt)
    {
      switch (evt.getEventType())
      {
      case ATTRIBUTE:
    	  setTouched(getTouched() + 1);
    	  break;
      case REMOVE: 
    	  clearExternal();
    	  break;
      }
    }

    
    /**
     * Keeps this selection usable after its named selection is removed by copying the shared
     * values first.
     */
    @Override
    public void clearExternal() {
        super.clearExternal();

        SelectionFeature namedSel = getNamedSelection();
        if (namedSel != null) {
        	resetCache();
        
        	// update local copy of named selection
        	Selection entity = null;
        	entity = ModelFactory.eINSTANCE.createSelection();

        	// named selection may have more features than this - extract common attributes 
        	// from namedSel to this and keep the remaining ones intact
        	List<String> eFeatureNames = new ArrayList<String>();

        	// Collects the names of the features declared directly on the plain Selection class.
        	// Only features with those names are copied below.
        	for (Iterator iterator = entity.eClass().getEStructuralFeatures().iterator(); iterator.hasNext();) {
        		EStructuralFeature feat = (EStructuralFeature) iterator.next();
        		eFeatureNames.add(feat.getName());
        	}
        
        	for (Iterator iterator = eClass().getEAllStructuralFeatures().iterator(); iterator.hasNext();) {
        		EStructuralFeature feat = (EStructuralFeature) iterator.next();
        		if (eFeatureNames.contains(feat.getName())) { 
        		    Object value = namedSel.eGet(feat);
        		    // CsBitSet values are passed through `g()` before assignment rather than set
        		    // directly.
        		    if (value instanceof CsBitSet) {
        		    	value = ((CsBitSet)value).g();
        		    }
       		        eSet(feat, value);
        		}
        	}
            setSelTypeGen(((SelectionImpl)namedSel).getSelTypeGen());
        }
        
        // Runs whether or not a named selection was set, so this selection always ends up unnamed.
        setNamedSelection(null);
    }
    
    @Override
    public ModelEntityPropSet createEntityPropSet()
    {
      return null;
    }

    /**
     * A selection that follows a named selection keeps no geometry mapping of its own, so
     * remapping is skipped.
     */
    @Override
    protected void updateAssociations(GeomSequence otherGS, int[][] map)
    {
      if (getNamedSelection() == null)
        super.updateAssociations(otherGS, map);
    }

    /**
     * The copy is only named when the copy's model node lists this selection's geometry among all
     * its geometries. Otherwise the named selection could belong to another geometry node.
     */
    @Override
    public void doCreateDuplicate(ModelEntity entityCopy)
    {
      super.doCreateDuplicate(entityCopy);
      if ((named()!=null) && (named().length() > 0)) {
          // named() may be a local selection which belongs to a different geometry node
          if (ArrayUtil.contains(getModel().modelNode(((ModelEntityImpl)entityCopy).getModelTagName()).getAllGeom(), geom())) {
              ((LocalSelectionImpl)entityCopy).named(named());
          }
      }
    }

    /**
     * Copies common state, temporarily unlocks the target and applies the name only if it differs.
     * The original lock state is restored in `finally` even if `named` throws.
     */
    @Override
    public void createReset(AbstractSelection newEntity, boolean varsOnly)
    {
      if ((named()!=null) && (named().length() > 0)) {
          // reset must suppress change of feature
          // and subfeatures  
          createResetCommon(newEntity, varsOnly);
          boolean locked = newEntity.isLocked();
          newEntity.setLocked(false);
          try {
            if (!named().equals(((LocalSelection)newEntity).named())) {
                ((LocalSelection)newEntity).named(named());
            }
          } finally {
            newEntity.setLocked(locked);
          }
      }
      
      super.createReset(newEntity, varsOnly);
    }
    
    @Override
    void restoreFromSavePoint(boolean whereToRestore, String localSeqTag)
    {
      // Read before the superclass restore, which may change this selection's state.
      Selection namedSel = getNamedSelection();
      super.restoreFromSavePoint(whereToRestore, localSeqTag);
      
      if (whereToRestore) {
            
          // CASE 1: now we are in save node and we restore the geometry from 
          // a geometry local sequence corresponding to usual save point node
          if (namedSel != null && namedSel.getGeomSequence().getModel().isSavePoint() 
                  && namedSel.getGeomSequence().getModel().tag().equals(localSeqTag)) {
              // Handlers leave the save-point copy before the named selection is swapped for the
              // model selection with the same tag.
              resetCache();
              // The save-point copy is replaced by the model selection with the same tag.
              // isCacheActive is called here, as in case 3.
              SelectionFeature nonLocalSel = getModel().selection(namedSel.tag());
              setNamedSelection(nonLocalSel);
              isCacheActive();
              
          }
          
          // CASE 2: now we are in usual model node and we restore the geometry from 
          // a geometry local sequence corresponding to save point node
          else if (namedSel == null && getDomains() != null && inputDimension() >= 0 
                  && !isAllgeom() && getGeomSequence() != null)
          {
              // assign domains to selection
              int[] oldGeom = getDomains().d(); 

              // `assocLight` maps the old domain indices against the entity count for the input
              // dimension. The bitset gets one extra slot, so for example 5 entities give a
              // CsBitSet of size 6.
              int[] newGeom = SelectionModelUtil.assocLight(1, getGeomSequence().getNEntities()[inputDimension()], oldGeom);
              int nEnt = getGeomSequence().getNEntities()[inputDimension()];
              CsBitSet bset = new CsBitSet(nEnt+1);
              bset.a(newGeom);
              setDomains(bset);
          }
            
      } else {

          //Case 3: now we are in save node and 
          // restore the geometry from  a geometry local sequence corresponding to usual save point node
          if (namedSel != null && !namedSel.getGeomSequence().getModel().isSavePoint()) {

              // Replaces a model-level named selection with the same-tag selection in the save
              // point's geometry for that sequence, then registers handlers on it.
              SelectionFeature entity = (SelectionFeature)getModel().savePoint(localSeqTag).geom()
            		  .getSavePointGeom(namedSel.getGeomSequence()).selection(namedSel.tag());
              setNamedSelection(entity);
              isCacheActive();
          }
          //Case 4: now we are in usual model node and 
          // restore the geometry from  a geometry local sequence corresponding to save point node
          else if (namedSel == null && getDomains() != null && inputDimension() >= 0 
                  && !isAllgeom() && getGeomSequence() != null)
          {
              // assign domains to selection
              int[] oldGeom = getDomains().d(); 

              int[] newGeom = SelectionModelUtil.assocLight(1, getGeomSequence().getNEntities()[inputDimension()], oldGeom);
              int nEnt = getGeomSequence().getNEntities()[inputDimension()];
              CsBitSet bset = new CsBitSet(nEnt+1);
              bset.a(newGeom);
              setDomains(bset);
          }

      }
    }
    
}
