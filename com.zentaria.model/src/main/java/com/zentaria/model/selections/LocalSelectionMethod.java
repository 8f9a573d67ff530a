/*
 * Adds named-selection binding to a generic local selection. named(String) rejects single
 * selections, resolves the SelectionFeature through the filter or else the model, validates type,
 * geometry and domain level, and swaps the reference. It then clears the selection's own geometry
 * and copies the name to same-tagged entries in other synchronised lists. Duplication, reset and
 * association updates treat a bound selection differently from a direct one. The string key
 * includes the name, and checkTouched compares that key before and after a change.
 */
package com.zentaria.model.selections;

import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.AssocUpdate;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.CumulativeSelection;
import com.zentaria.model.dbimodel.GeomObjectSelection;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.method.SelectionSynchMethod;
import com.zentaria.model.method.internal.ILocalSelectionInternal;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

public class LocalSelectionMethod extends SelectionMethod {
    
    public LocalSelectionMethod(ILocalSelectionInternal selection, SelectionSynchMethod synchMethod, PrimitiveModelEntity parent){
        super(selection, synchMethod, parent);
    }

   @Override
    public ILocalSelectionInternal getSel(){
        return (ILocalSelectionInternal)selection;
    }
    
   @Override
    public void createDuplicate(Selection target){
       // The lock is lifted only if set, and the finally block restores it.
       boolean tmplock = target.isLocked();
       try{
           if (tmplock) {
               target.setLocked(false);
           }
           super.createDuplicate(target);
           
           ILocalSelectionInternal sourceSel = getSel();
           String namedSelName = sourceSel.named();
           boolean hasNamedSelection = namedSelName!=null && namedSelName.length()>0;
           
           // Clipboard copies translate the name through the paste path "/SelectionList/<name>"
           // and keep only the last segment, so a pasted path ending in "/selX" gives "selX".
           // Failures become paste error messages rather than exceptions, and success clears
           // earlier messages for the source.
           if (getParent().isClipboardCopy()){
               CopyPasteInfo pasteInfo = sourceSel.getParentEntity().getPasteInfo();
               try{                   
                   if (hasNamedSelection){
                       String pastedName = pasteInfo.getPastedPath("/SelectionList/"+namedSelName);
                       if (pastedName!=null) {
                           namedSelName = pastedName.substring(pastedName.lastIndexOf('/')+1);
                       }
                       ((LocalSelection)target).named(namedSelName);
                       getParent().getPasteInfo().removeMessages(sourceSel);
                   }

               } catch(FlException fle){
                   getParent().getPasteInfo().addErrorMessage(fle, sourceSel);
               }
           } else {
               if (hasNamedSelection){                   
                   String[] geomTags = null;
                   String targetModel = target.model();
                   // An empty target model leaves geomTags null, so only the direct geometry
                   // comparison can match.
                   if (!targetModel.isEmpty()){
                       geomTags = getParent().getModel().modelNode(targetModel).getAllGeom();
                   }
                   // The name is copied only when the source geometry exists in the target model
                   // or equals the target's geometry.
                   if (FlStringUtil.contains(geomTags, sourceSel.geom()) || FlStringUtil.equals(target.geom(), sourceSel.geom())){
                       ((LocalSelection)target).named(namedSelName);
                   }
               }   
           }
       } finally {
           if (tmplock) {
               target.setLocked(tmplock);
           }
       }       
    }
        
    @Override
    protected void beginEdit(){
        super.beginEdit();
        // named(String) with an empty name reaches this through beginEdit, so unbinding goes
        // through the same internalisation as starting an edit.
        getSel().internalizeNamedSelection();
    } 
       
    @Override
    public void assocUpdate(AssocUpdate upd) {
        // Association updates are ignored while a named selection is bound.
        if (getSel().getNamedSelection() == null)  {
            super.assocUpdate(upd);
        }
    } 

    @Override
    public void createReset(AbstractSelection target, boolean skipContent) {
        ILocalSelectionInternal src = getSel();

        if (src.named()!=null && src.named().length()>0){                    
            if (src instanceof ModelEntity) {
                ((ModelEntity)src).method().createResetCommon((ModelEntity)target, skipContent);
            }
            boolean tmplock = target.isLocked();
            target.setLocked(false);
            try {
                if (!src.named().equals(((LocalSelection)target).named())){
                    ((LocalSelection)target).named(src.named());
                }
            } catch (FlException | IllegalArgumentException flex) {
                // The error is swallowed when skipContent is true. It is also swallowed when the
                // message is "Unknown_selection" and the source's named selection exists with
                // operation ID "FromMesh". Anything else is rethrown.
                if (!skipContent && (!flex.getMessage().equals("Unknown_selection") 
                    || src.getNamedSelection() == null || !src.getNamedSelection().getOperationID().equals("FromMesh"))) {
                    throw flex;
                }
            } finally {
                target.setLocked(tmplock);
            }
        } else {
            super.createReset(target, skipContent);
        }
    }
    
    public void named(String selName){
        ILocalSelectionInternal sel = getSel();
        checkIsLocked();
        
        // An empty name records the old key before beginEdit, so checkTouched can detect the
        // change.
        if (selName==null || selName.isEmpty()){
           String oldSelKey = getSelectionStringKey();
           beginEdit();
           checkTouched(oldSelKey);
           return;
        }
        
        ISelectionFilter filter = getSelectionFilter2();
        if (filter!=null){
            if (filter.singleSelection()){
                throw new FlException("Single_selections_cannot_be_assigned_to_a_named_selection");
            }
        }
        
        String oldSelKey = getSelectionStringKey();
        
        SelectionFeature sf = null;
        if (filter!=null) {
            sf = filter.resolveNamedSelection(selName);
        }        
        // A filter may resolve the name first, and the model lookup is the fallback.
        if (sf == null) {
            sf = getModel4().selection(selName);
        }

        ISelectionFilter.SelectionType seltype = ISelectionFilter.SelectionType.getType(sf.getSelType());
        checkType(seltype);
        checkGeometry(sf.geom());
        checkDomainLevel(sf.dimension()[0]);
        sel.removeEventHandlers();
        sel.setNamedSelection(sf);
        // The selection's own geometry is nulled once the named selection is bound.
        sel.setGeom(null);

        sel.addEventHandlers(false);
        checkTouched(oldSelKey);
        propagateNamedSelection(sel, selName);
    }
    
    public void notifyReferenceToCumulativeChanged(SelectionFeature ref, boolean missingOK) {
        if (ref!=null) {
            GeomObjectSelection go = ref.getOrigGeomSelection();
            if (go instanceof CumulativeSelection) {
                ((CumulativeSelection)go).notifyReferenceChanged();
            }
        }
    }

    private void propagateNamedSelection(ILocalSelectionInternal from,  String namesel) {
        // Runs only when save-point synchronisation is on and no propagation is already under way
        // on this method. The flag is reset in finally.
        if (!synchronizingFlag && synchMethod.synchronizeWithSavePoints()){
            synchronizingFlag = true;
            try {
                PrimitiveModelEntity pme = from.getParentEntity();
                ModelEntityList pmel = (ModelEntityList)pme.getContainer();
                for (ModelEntityList sl : synchMethod.getListsToSynchronize()){
                    // The entity's own list and lists without an entry of the same tag are
                    // skipped.
                    if (sl!=pmel && sl.index(pme.getTag())>=0){                   
                        ((LocalSelection)sl.get(pme.getTag())).named(namesel);                     
                    }
                }
            } finally {
                synchronizingFlag = false;
            }
        }
    }

    /**
     * Always true here, so named() reports the bound tag. If it returned false, named() would
     * always give "".
     */
    protected boolean getSelDim() {
        return true;
    }
    
    public String named(){
        if (!getSelDim()) {
            return "";
        }
        SelectionFeature sf = getSel().getNamedSelection();
        if (sf==null) {
            return "";
        } else {
            // Returns the full tag with no trimming.
            return sf.tag();
        }       
    }

    @Override 
    protected void unlockSelection(){
        super.unlockSelection();
        // Unlocking drops the named binding after the parent's unlock steps.
        getSel().setNamedSelection(null);
    }
    
    @Override
    public String getSelectionStringKey(){
        // Example: selection key 7 with named selection selA gives "7selA".
        StringBuilder sb = new StringBuilder(String.valueOf(getSelectionKey()));        
        sb.append(named());
        return sb.toString();
    }
    
    @Override
    public StringBuilder appendStringRep(StringBuilder sb, boolean shortFormat){
        String namedSel = named();
        if (!namedSel.isEmpty()) {
            sb.append(FlLocale.getString("Named")).append(' ').append(namedSel);
            // The long format stops after the name. The short format adds ": " and the parent's
            // content text.
            if (!shortFormat) {
                return sb;
            }
            sb.append(": ");
        }
        return super.appendStringRep(sb, shortFormat);
    }
}
