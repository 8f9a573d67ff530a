/*
 * Manages the ordered list of mesh features held by a mesh sequence, or nested under a mesh
 * feature. It decides which operations may be created, where a new feature is inserted, and how
 * removing, moving or duplicating a feature spreads rebuild status through the list. Size-default
 * features are kept at the head of the top-level list and a Finalize feature at its end. Creating
 * a feature may switch the sequence from automatic to manual, or to imported, and may trigger
 * creation of the size defaults. Every create, remove and move ends by updating the sequence hash
 * key, and create and remove also reinitialize the sequence's transient data.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.GEOMSEQUENCE_TYPES;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.MESH_TYPES;
import com.zentaria.model.dbimodel.MeshFeature;
import com.zentaria.model.dbimodel.MeshFeatureList;
import com.zentaria.model.dbimodel.MeshProblemFeature;
import com.zentaria.model.dbimodel.MeshSelection;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.operations.IMapOperation;
import com.zentaria.model.operations.IMeshOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.api.OperationIdResolver;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;
import java.util.List;

/**
 * Generic over the concrete feature type T; every accessor reaches the list through getMe, which
 * casts the bound entity to MeshFeatureList.
 */
public class MeshFeatureListMethod<T extends MeshFeature> extends PropFeatureListMethod<T>
{

    public MeshFeatureListMethod(PrimitiveModelEntity parent)
    {
        super(parent);
    }

    @Override
    public MeshFeatureList<T> getMe()
    {
        // The cast expects the entity bound to this method to be a MeshFeatureList; any other
        // entity fails here with a ClassCastException.
        return (MeshFeatureList<T>)super.getEntity();
    }

    @Override
    T createFeatureCopy(String newTag, T featToCopy, boolean addDefaultCopy)
    {
        // A MeshSizeDefault feature is never copied as such: it either resolves to the sequence's
        // existing size-default feature or becomes a new Size feature covering the whole geometry
        // sequence.
        if (featToCopy.getOperationID().equals("MeshSizeDefault"))
        {
            MeshSequence meshSeq = getMeshSequence();
            // The existing size default is reused only when the list holds exactly one feature, no
            // extra default copy was requested, and the sequence already has size defaults.
            if (!addDefaultCopy && getFeatureCount() == 1 && meshSeq.method().hasSizeDefaults())
            {
                return (T)meshSeq.getSizeDefaultFeature();
            }
            
            boolean isCustom = meshSeq.getSizeDefaultFeature() != null;
            MeshFeature defFeat = getMe().create(newTag, "Size");
            defFeat.selection().geom(getGeomSequence().tag());
            
            // Custom settings carry over only when the sequence's size default has custom set to
            // "on": hauto is copied and all five active flags are switched on; otherwise the new
            // Size feature keeps its own defaults.
            if (isCustom && meshSeq.getSizeDefaultFeature().getString("custom").equals("on"))
            {
                defFeat.set("hauto", meshSeq.getSizeDefaultFeature().getString("hauto"));
                defFeat.set("custom", "on");
                defFeat.set("hmaxactive", "on");
                defFeat.set("hminactive", "on");
                defFeat.set("hgradactive", "on");
                defFeat.set("hcurveactive", "on");
                defFeat.set("hnarrowactive", "on");
            }
            
            return (T)defFeat;
        }
        else
        if (featToCopy.getOperationID().equals("Finalize"))
        {
            // A sequence keeps a single Finalize feature, so an existing one is returned instead
            // of a second being made; without one, control falls through to normal creation.
            MeshSequence meshSeq = getMeshSequence();
            if (meshSeq.getFinalizeFeature() != null)
            {
                return (T)meshSeq.getFinalizeFeature();
            }
        }
        
        // Any other feature gets a fresh feature with newTag and the same operation ID; the
        // settings of featToCopy are not transferred here.
        return (T)getMe().create(newTag, featToCopy.getOperationID());
    }
    
    @Override
    protected T createResetFeature(PropFeatureList<T> rootList, 
                                     ModelEntity parent, 
                                     T defFeat)
    {
        // Size-default and Finalize features are owned by the sequence, so a reset yields no
        // replacement (null) for them.
        if (defFeat.getOperationID().equals("MeshSizeDefault") ||
            defFeat.getOperationID().equals("Finalize"))
        {
            return null; 
        }
        else
        {
            return super.createResetFeature(rootList, parent, defFeat);
        }
    }
    
   
    /**
     * Walks backwards from startPosition-1 and acts only on the first active feature it meets,
     * skipping inactive ones. In an import sequence a built feature is marked NEEDS_REBUILD;
     * otherwise only when its operation is an attribute operation. Example: startPosition 3,
     * feature 2 inactive, feature 1 active, built, with an attribute operation: feature 1 is
     * marked and feature 0 is left alone. With startPosition 0 or 1-with-inactive-0, nothing
     * changes.
     */
    public void markPreviousFeatureForRebuild(int startPosition)
    {
        boolean isImportSeq = getMeshSequence().isImportSequence();
        
        for (int i = startPosition-1; i >= 0; i--)
        {
            MeshFeature prevFeat = (MeshFeature) getMe().get(i);
            
            if (prevFeat.isActive())
            {
                if (isImportSeq)
                {
                    if (prevFeat.isBuilt())
                    {
                        prevFeat.setBuildStatus(FEATURE_STATUS.NEEDS_REBUILD);
                    }
                }
                else
                {
                    boolean hasSelEditGom = prevFeat.getOperation().isAttributeOperation();
                    
                    if (hasSelEditGom && prevFeat.isBuilt())
                    {
                        prevFeat.setBuildStatus(FEATURE_STATUS.NEEDS_REBUILD);
                    }
                }
                // Only the closest active feature is considered
                break;
            }
        }
    }

    private GeomSequence getGeomSequence()
    {
        return getMe().getSequence().getGeom();
    }
    
    private MeshSequence getMeshSequence()
    {
        return getMe().getSequence();
    }
    
    public String[] getAllowedOperations()
    {
        // Stays null when the container is neither a mesh sequence nor a mesh feature, and that
        // null is returned.
        String[] ops = null;

        PrimitiveModelEntity parent = getMe().getContainer();
        
        if (parent instanceof MeshSequence)
        {
            MeshSequence seq = (MeshSequence) parent;
            
            // A locked mesh accepts no new top-level operations.
            if (seq.isLockedMesh())
            {
                return new String[0]; // Return empty
            }
            
            ops = OperationManager.getAllowedSequenceOperations(OperationType.MESH, getMe());
        }
        else
        if (parent instanceof MeshFeature)
        {
            MeshFeature feat = (MeshFeature) parent;
            // A nested list accepts the sub-operations declared by its parent feature's operation.
            ops = feat.getOperation().getAllowedSubOperations();
        }
        
        return ops;
    }
    
    
    private String[] resolveAllowedOperations(String actualOpID, PrimitiveModelEntity parent)
    {
        String[] allowedOps;
        
        // MeshSizeDefault and Finalize are allowed only while the sequence is in the matching
        // creation mode; otherwise an empty array makes create reject them. A nested
        // MeshSizeDefault is also allowed under a FreeTet, FreeTri or FreeQuad parent in an import
        // sequence that is creating size defaults, which is the step create runs for import
        // sequences.
        if (actualOpID.equals("MeshSizeDefault"))
        {
            if (parent instanceof MeshSequence && ((MeshSequenceMethod)this.getContainer()).isCreatingSizeDefaults())
            {
                allowedOps = new String[]{"MeshSizeDefault"};
            }
            else
            if (parent instanceof MeshFeature
                && ((MeshFeature)parent).getSequence().isImportSequence() 
                && ((MeshFeature)parent).getSequence().method().isCreatingSizeDefaults()
                && (("FreeTet".equals(((MeshFeature)parent).getOperationID())) ||
                    ("FreeTri".equals(((MeshFeature)parent ).getOperationID())) ||
                    ("FreeQuad".equals(((MeshFeature)parent).getOperationID()))))
            {
                allowedOps = new String[]{"MeshSizeDefault"};
            }
            else
            {
                allowedOps = new String[0];
            }
        }
        else
        if (actualOpID.equals("Finalize"))
        {
            if (parent instanceof MeshSequence && ((MeshSequenceMethod)getContainer()).isCreatingFinalizeNode())
            {
                allowedOps = new String[]{"Finalize"};
            }
            else
            {
                allowedOps = new String[0];
            }

        }
        else
        {
            allowedOps = getAllowedOperations();
        }

        return allowedOps;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public T create(String tag, String operation)
    {
        // Normalizes the operation ID for this feature type
        operation = OperationIdResolver.getInstance().resolve(getMe().getFeatureType(), operation);
        
        MeshFeatureList<T> ml = getMe();
        PrimitiveModelEntity parent = ml.getContainer();
        
        String[] allowedOps = resolveAllowedOperations(operation, parent);
        
        // On rejection, if an allowed operation differs from the requested one only in letter
        // case, the error message names it.
        if (!ArrayUtil.contains(allowedOps, operation))
        {
            FlException e = new FlException("Operation_cannot_be_created_in_this_context");
            e.addParameterPair("Operation", operation);
            
            String equalsIgnoreCase = FlStringUtil.containsIgnoreCase(allowedOps, operation);
            
            if( equalsIgnoreCase != null )
            {
                e.appendMessage("The_operation_is_case_sensitive_X_is_an_allowed_operation#" + equalsIgnoreCase);
            }
            
            throw e;
        }
        
        // The tag must not already be in use; this is checked only after the operation passes.
        checkContains(tag);
        
        T pf = ml.createPropFeatureInstance(tag, operation);
        
        // Tags are updated after the instance exists but before it is inserted into the list.
        updateAllTags(tag);
        
        int index = 0;
        
        if (parent instanceof MeshSequence)
        {
            MeshSequence seq = (MeshSequence)parent;
            
            // Import and CreateVertices make the mesh the source of the geometry, so the geometry
            // sequence type is switched accordingly.
            if (operation.equals("Import") || operation.equals("CreateVertices"))
            {
                // An imported mesh defines the geometry
                seq.getGeom().setSequenceType(GEOMSEQUENCE_TYPES.DEFINED_BY_MESH);
            }
 
            // While associations are updating, none of the mode changes below happen, so the
            // rebuild does not rewrite the sequence.
            if (!seq.method().isAssocUpdating())
            {

                // Any operation except MeshSizeDefault first brings the geometry up to date, then
                // turns an automatic sequence into a manual one. The generated features are
                // cleared except the defaults, the last built feature is reset, and the current
                // feature becomes the only remaining feature, or null when more than one remains.
                if (!operation.equals("MeshSizeDefault"))
                {
                    if (seq.getGeom().needsBuildFinal(false))
                    {
                        // Make sure the geometry is up to date
                        seq.getGeom().run();
                    }

                    if (seq.getType() == MESH_TYPES.AUTOMATIC)
                    {
                        ml.clearKeepDefaultFeatures();
                        seq.setLastBuiltFeature(null);
                        if (seq.feature().size() == 1)
                        {
                            seq.setCurrentFeature(ml.get(0));
                        }
                        else
                        {
                            seq.setCurrentFeature(null);
                        }
                        seq.setType(MESH_TYPES.MANUAL);
                    }
                }
                
                seq.setAutogenerated(false);
            }
            
            MeshFeature currFeat = seq.getCurrentFeature();
            // The size is taken before the new feature is inserted.
            int size  = ml.size();

            // Size defaults go first and Finalize last. Other features go right after the current
            // feature, at index 1 or later outside imported sequences, and in an imported sequence
            // never past size-1, so they stay before the last entry. Example: size 4, current at
            // index 3: index2 is 4, giving 3 in an imported sequence and 4 otherwise. With no
            // current feature the index is 1 for a non-empty, non-imported list and 0 otherwise.
            if ("MeshSizeDefault".equals(operation))
            {
                index = 0;
            }
            else
            if ("Finalize".equals(operation))
            {
                index = ml.size();
            }
            else
            if (currFeat != null)
            {
                int index2 = ml.index(currFeat.tag())+1;
                if (seq.getType() == MESH_TYPES.IMPORTED)
                {
                    index = Math.min(index2, size-1);    
                }
                else
                {
                    index = Math.max(index2, 1);
                }
                
            }
            else
            if (size > 0 && seq.getType() != MESH_TYPES.IMPORTED)
            {
                index = 1;
            }

            // Import, CreateVertices and Finalize always take their ID from the import
            // association, as does every feature in an import sequence.
            boolean hasImportAssoc = operation.equals("Import") || 
                                     operation.equals("CreateVertices") || 
                                     "Finalize".equals(operation) ;
            
            if (hasImportAssoc || seq.isImportSequence())
            {
                pf.setId(seq.getImportAssoc().getNewOperationID());
            }
            
            ml.internalAdd(index, pf);
            
            // The type changes only after insertion, so the position above was chosen under the
            // previous type.
            if (hasImportAssoc)
            {
                seq.setType(MESH_TYPES.IMPORTED);
            }
            
            // Size defaults are created once, when the first operation that filters geometry is
            // added; a MeshObject on empty geometry does not trigger them.
            if (!seq.method().hasSizeDefaults())
            {
                // Create the default size features when the first operation
                // that filters geometry is added
                boolean createSizRef = true;;
                IMeshOperation op = pf.getOperation();
                
                if (op.filterGeometry(true))
                {
                    // Skip the default size features for a mesh object
                    // when the geometry is empty
                    if (op.getID().equals("MeshObject") && seq.getGeom().isEmpty())      
                    {
                        createSizRef = false;   
                    }
                }
                else
                {
                    createSizRef = false;
                }

                if (createSizRef)
                {
                    seq.method().createMeshSizeDefaults(null);
                    seq.method().updateStatus();
                }
            }


            // Finalize never becomes the current feature, so later insertions keep being placed
            // before it.
            if (!"Finalize".equals(operation)) 
            {
                seq.setCurrentFeature(pf);
            }
            
            // Import sequence defaults
            if (seq.isImportSequence() && 
                (operation.equals("FreeTet") || operation.equals("FreeTri") || operation.equals("FreeQuad")))
            {
                // A free-mesh operation in an import sequence gets its own nested size defaults,
                // which resolveAllowedOperations permits for such a parent.
                MeshFeature freeMesh = pf;
                seq.method().createMeshSizeDefaults(freeMesh);
            }

            seq.updateHashKey(false);
        }
        else
        {
            // Any container that is not a mesh sequence is taken to be a mesh feature.
            MeshFeature pmf = (MeshFeature)parent;
            MeshSequence seq = pmf.getSequence();
            
            if (!seq.method().isAssocUpdating())
            {
                if (seq.getGeom().needsBuildFinal(false))
                {
                    seq.getGeom().run();
                }
    
                if (seq.getType() == MESH_TYPES.AUTOMATIC)
                {
                    seq.setAutogenerated(false);
                    seq.setType(MESH_TYPES.MANUAL);
                }
            }
            
            index = -1;
            getMe().internalAdd(index, pf);
            // If initializing the new feature throws an FlException, the feature is removed again
            // and the exception rethrown, so no half-initialized feature stays in the list.
            try
            {
                if (pf.getOperation() instanceof IMapOperation)
                {
                    // A map feature is checked for duplicates first, then initialized from the
                    // geometry, the parent operation's dimension and the parent's source and
                    // destination selections.
                    checkDuplicateMapFeature(ml);
                    IMapOperation top = (IMapOperation) pf.getOperation();
                    int opDim = pmf.getOperation().getOperationDimension();
                    top.initDefaults(seq.getGeom(), pf, opDim, pmf.selection("source"), pmf.selection("destination"));
                }
                else
                if (pf.getOperation().getID().equals("Size") ||
                    pf.getOperation().getID().equals("CornerRefinement"))
                {
                    MeshSelection ms                = pmf.selection();
                    boolean isSize                   = pf.getOperation().getID().equals("Size");
                    boolean hasRemainingInputEntries = ms.isRemaining();
                    boolean hasGeomInputEntries      = ms.isGeom();
                    
                    if (hasRemainingInputEntries || hasGeomInputEntries)
                    {
                        pf.selection().allGeom();
                    }
                    else
                    if (ms.isEmpty())
                    {
                        // Nothing to inherit
                    }
                    else
                    {
                        MeshSequence meshSeq = pf.getSequence();
                        int sdim             = meshSeq.getSDim();
                        int[] dims           = ms.dimension();
                        
                        if (ms.named().length() > 0)
                        {
                            if (isSize || (dims.length == 1 && (dims[0] == sdim)))
                            {
                                String name = ms.named();
                                pf.selection().named(name);
                            }
                        }
                        else
                        if (dims.length > 0)
                        {                        
                            int dim = dims[0];
                            
                            if (isSize || dim == sdim) 
                            {
                                int geomTag = dim;
                    
                                pf.selection().geom(geomTag).set(ms.entities(dim));
                            }
                        }
                    }
                }
            }
            catch (FlException e)
            {
                remove(tag);
                
                throw e;
            }
            
            seq.updateHashKey(false);
        }
        
        // Runs on both branches, after the insertion and any hash-key update.
        getMeshSequence().initializeTransientData();
        
        return pf;
    }
    
    @Override
    public void remove(String tag)
    {
        // Problem features are removed directly, without any of the rebuild bookkeeping below.
        if (getFeatureByTag(tag) instanceof MeshProblemFeature)
        {
            super.remove(tag);
            return;
        }
        
        // The outer finally reinitializes transient data even when removal throws.
        try
        {
            PrimitiveModelEntity parent = getMe().getContainer();
            MeshSequence         seq    = getMeshSequence();
            String               rebuildTo   = null;
            int                  rebuildPos  = -1;
            int                  index;
            boolean              isBuildItem = false;
            
            if (parent instanceof MeshSequence)
            {
                int  size           = getFeatureCount();
                MeshFeatureList<T> ml    = getMe();
                
                // If no feature matches the tag, index ends at size and rebuildPos stays -1, so no
                // previous feature is marked.
                for (index = 0; index < size; index++)
                {
                    MeshFeature ri = (MeshFeature) ml.get(index);

                    if (ri.tag().equals(tag))
                    {
                        if (!ri.isRemovable())
                        {
                            throw new FlException("Feature_cannot_be_removed");
                        }
                        
                        rebuildPos = index;
                        
                        // When the removed feature is current, the next feature becomes current
                        // and is marked NEEDS_REBUILD; failing that, the previous one becomes
                        // current; failing both, no feature is current.
                        if (seq.getCurrentFeature() == ri)
                        {
                            if (index+1 < size)
                            {
                                MeshFeature nextFeat = (MeshFeature)ml.get(index+1);
                                nextFeat.setBuildStatus(FEATURE_STATUS.NEEDS_REBUILD);
                                seq.setCurrentFeature(nextFeat);
                            }
                            else
                            if (index > 0)
                            {
                                seq.setCurrentFeature((MeshFeature) ml.get(index-1));
                            }
                            else
                            {
                                seq.setCurrentFeature(null);
                            }
                        }
                        
                        // isBuildItem is computed only when the sequence has a last built feature.
                        // If the removed feature was that feature, the sequence is later run up to
                        // the feature before it.
                        MeshFeature lastBuiltFeat = seq.getLastBuiltFeature();
                        if (lastBuiltFeat != null)
                        {
                            isBuildItem = ri.isBuilt() && ri.isActive();

                            if (lastBuiltFeat == ri)
                            {
                                seq.setLastBuiltFeature(null);
                                if (index > 0)
                                {                            
                                    rebuildTo = ((MeshFeature)ml.get(index-1)).tag();
                                }
                            }
                        }

                        // Point to the Finalize node if the last import operation in an import sequence is removed
                        if (seq.isImportSequence() && size == 2 && index == 0)
                        {
                            rebuildTo = seq.getFinalizeFeature().tag();
                        }
                        
                        try
                        {
                           
                            // The clearing flag is set only while output selections are cleared
                            // and is reset in finally even if clearing throws.
                            ri.method().setClearingSelections(true);
                            ri.getOperation().clearOutputSelections(false);
                        }
                        finally
                        {
                            ri.method().setClearingSelections(false);
                        }
                        
                        break;
                    }
                }
            }
            else
            {
                // For a nested list, the parent feature is marked EDITED. index becomes the
                // parent's position in its own containing list, and the loop below applies that
                // position to the sequence's top-level list.
                MeshFeature feat = (MeshFeature) parent;
                isBuildItem = feat.isBuilt() && feat.isActive();
                feat.setBuildStatus(FEATURE_STATUS.EDITED);
                MeshFeatureList<T> ml = (MeshFeatureList<T>) feat.getContainer();
                index = ml.index(feat.tag());
            }

            // Mark all features after removed one as needs rebuild
            MeshFeatureList<? extends MeshFeature> ml = seq.feature();
            int usSize = seq.feature().size();
            
            // Only a built, active removed item invalidates what follows. Example: removing index
            // 1 of four such features marks indices 2 and 3 NEEDS_REBUILD.
            if (isBuildItem)
            {
                for ( int i = index+1; i < usSize; i++)
                {
                    ((MeshFeature) ml.get(i)).setBuildStatus(FEATURE_STATUS.NEEDS_REBUILD);
                }
            }
            
            seq.setAutogenerated(false);
            // The actual removal comes after the bookkeeping, which needs the feature still in the
            // list.
            super.remove(tag);
   
            if (parent instanceof MeshSequence)
            {
                if (seq.isImportSequence())
                {
                    refreshSelections();
                }
            }

            if (rebuildPos != -1)
            {
                // Runs after the removal, so the features before rebuildPos still sit at the same
                // positions.
                markPreviousFeatureForRebuild(rebuildPos);
            }
            
            try
            {
                // A cancelled run is swallowed and other failures are rethrown; the hash key is
                // updated either way.
                if (rebuildTo != null)
                {
                    seq.run(rebuildTo);
                }
            }
            catch (FlException e)
            {
                if (!e.isCancelException())
                {
                    throw e;
                }
            }
            finally
            {
                seq.updateHashKey(false);
            }
        }
        finally
        {
            getMeshSequence().initializeTransientData();
        }
    }
    
    //  ***** Move operations **************************************
    public void move(String tag, int targetPosition)
    {
        // splitPos counts the leading MeshSizeDefault features; a feature among them is never
        // moved and the method returns.
        int splitPos = 0;
        MeshFeatureList<T> ml = getMe();
        for (MeshFeature mf : ml)
        {
            if (!mf.getOperationID().equals("MeshSizeDefault"))
            {
                break;
            }
            
            splitPos++;
            
            if (mf.tag().equals(tag))
            {
                return;
            }
        }

        getMeshSequence().setAutogenerated(false);

        // Make sure that target position is larger than splitPos
        if (targetPosition < splitPos)
        {
            targetPosition = splitPos;
        }

        int lastPos = ml.size() - 1;
        if (ml.get(lastPos).getOperationID().equals("Finalize"))
        {
            lastPos--;
        }
        
        if (splitPos > lastPos)
        {
            return; // No valid size reference branch in mesh feature list
        }
        
        if (targetPosition > lastPos)
        {
            targetPosition = lastPos;
        }

        // The lower of the old and new index is the first position whose feature order changed.
        int firstFeature = Math.min(ml.index(tag), targetPosition);
        ml.internalMove(targetPosition, ml.index(tag));
        
        if (ml.getContainer() instanceof MeshSequence)
        {
            MeshSequence seq = (MeshSequence)ml.getContainer();
            if (seq.isImportSequence())
            {
                if (firstFeature > 0)
                {
                    markPreviousFeatureForRebuild(firstFeature);
                }
                refreshSelections();
            }
        }

        // Climbs the containers to the top-level list. In a nested list, firstFeature becomes the
        // index of the enclosing top-level feature, so that feature and every one after it are
        // marked NEEDS_REBUILD.
        PrimitiveModelEntity e = ml;
        while (e != null)
        {
            if (e.getContainer() instanceof MeshSequence)
            {
                // Found the top-level feature list
                for (int j = firstFeature; j < ml.size(); j++)
                {
                    ((MeshFeature)ml.get(j)).setBuildStatus(FEATURE_STATUS.NEEDS_REBUILD);
                }
                break;
            }
            else
            if (e instanceof MeshFeature)
            {
                @SuppressWarnings("unchecked")
                MeshFeatureList<T> ml3 = (MeshFeatureList<T>) e.getContainer();
                ml = ml3;
                firstFeature = ml3.index(e.getTag());
            }
            e = e.getContainer();
        }
        
        // Unlike create and remove, move does not reinitialize transient data.
        getMeshSequence().updateHashKey(false);
    }
    
    /**
     * Collects the tags of features with problems, in list order and from this list only; nested
     * features are not searched.
     */
    public String[] problemNames()
    {
        FlStringList names = new FlStringList();
        
        for (MeshFeature f : getMe())
        {
            if (f.hasProblem())
            {
                names.add(f.tag());
            }
        }
        
        return names.toArray();
    }
    
    /**
     * Clears the mesh and the output selections of every top-level feature, and drops the NOREMOVE
     * flag from all of them except Finalize, which keeps its protection.
     */
    public void preClear()
    {
        MeshSequence seq = getMe().getSequence();

        seq.clearMesh();
        
        for (PropFeature pf : seq.feature())
        {
            try 
            { 
                ((MeshFeature)pf).method().setClearingSelections(true);
                ((MeshFeature)pf).getOperation().clearOutputSelections(false);
            }
            finally
            {
                ((MeshFeature)pf).method().setClearingSelections(false); 
            }
            
            if (!pf.getOperationID().equals("Finalize"))
            {
                pf.removeFlag(ModelEntity.Flags.NOREMOVE);
            }
        }
    }
    
    /** clear Mesh feature list*/
    public void postClear()
    {
        // Resets the sequence's current and last built features, its native mesh data, lock state
        // and association maps.
        MeshSequence seq    = getMe().getSequence();
        
        seq.setCurrentFeature(null);
        seq.setLastBuiltFeature(null);
        
        GeomSequence geom = seq.getGeom();
        
        seq.setEmptyMeshNative();
        
        // Geometry info is refreshed and all model selections are cleared only for the top-level
        // list of a master import sequence whose geometry is defined by the mesh.
        if (getMe().getContainer() == seq && seq.isImportSequence() && 
            geom.isDefinedByMesh() && seq.getMasterSequence() == seq)
        {
            geom.updateGeomInfo();
            
            /*
             * Should clear all model selections when the mesh sequence is of import type and clear by feature 
             */
            seq.method().clearAllModelSelections();
        }

        seq.setMeshnativeCurrent(null);
        
        seq.setConstructionEntitiesToKeep(null);
        seq.setLockedMesh(false);
        seq.setImportAssoc(null);
        seq.setEntAssocMapCurrent(null);
        seq.setEntAssocMapFinal(null);
        seq.updateHashKey(false);
    }
    
    /**
     * tags[0] names the mesh sequence and tags[1] a top-level feature; each further tag descends
     * one level into nested features. Fewer than two tags throws.
     */
    @Override
    public MeshFeature resolveFeatureToCopy (String[] tags, Model m)
    {
        MeshFeature featToCopy;
        if (tags.length < 2)
        {
            throw new FlException("Found_no_feature_to_copy");
        }
        else
        {
            featToCopy = m.mesh(tags[0]).feature(tags[1]);
            
            for (int i = 2; i < tags.length; i++)
            {
                featToCopy = featToCopy.feature(tags[i]);
            }
        }
        
        return featToCopy;        
    }
    
    @Override
    public T duplicate(String              container, 
                             T            featToCopy, 
                             String              tag)
    {
        // After the base duplicate, an import sequence whose copy landed in a different container
        // from the original marks the preceding feature for rebuild and refreshes the selections
        // of the copy's container.
        MeshFeature mf = (MeshFeature) super.duplicate(container, featToCopy, tag);
        
        MeshSequence seq = mf.getSequence();
        
        boolean internal = mf.getContainer() == featToCopy.getContainer();
        
        if (seq.isImportSequence() && !internal)
        {
            @SuppressWarnings("unchecked")
            int index = seq.getFeature().getListView().indexOf((T)mf);
            if (index > 0)
            {
                markPreviousFeatureForRebuild (index);
            }
            
            ((MeshFeatureListMethod<T>)mf.getContainer().method()).refreshSelections();
        }

        return (T) mf;
    }
    
    // Resets the non-geometry selections of the first active feature
    void refreshSelections()
    {
        // Non-geometry selections of the feature and its sub-features are set with no arguments,
        // and the matching ignore-association flag is switched off. Only the first active feature
        // is touched.
        for (MeshFeature f : getMe())
        {
            if (f.isActive())
            {
                String[] names = f.getSelectionContainerNames(false).toArray(new String[0]);
                for (String name : names)
                {
                    LocalSelection ls;
                    if (name == null)
                    {
                        ls = f.selection();
                    }
                    else
                    {
                        ls = f.selection(name);
                    }
    
                    if (!ls.isGeom())
                    {
                        ls.set();
                        f.setIgnoreAssocData(name, false);
                    }
                }

                for (PropFeature pf : f.getFeature())
                {
                    if (pf.hasSelection())
                    {
                        LocalSelection ls = pf.getSelection();
                        if (!ls.isGeom())
                        {
                            ls.set();
                            f.setIgnoreAssocData(null, false);
                        }
                    }
                }
                break;
            }
        }
    }

    /** The number of features in the list. */
    int getFeatureCount() {
        return getMe().size();
    }

    /** The feature with the given tag. */
    T getFeatureByTag(String tag) {
        return getMe().get(tag);
    }

    /** Adds a copy of each feature, with a free tag, and returns the copies. */
    public List<T> copyFeatures(List<T> features) {
        return duplicateFeatures(features);
    }
}
