/*
 * Wraps a node group, an iterable set of model entities with an optional context and an optional
 * place-after entity. It handles activation, scope, clipboard collection and paste, duplication,
 * copying, history reset, generated Java code and string output. Clipboard work happens in two
 * phases. collectObjectsToCopy records path references plus a "placeAfter" or "afterList" marker
 * in the CopyPasteInfo, and createDuplicate later reads them from the pasted group's paste info to
 * resolve the place-after entity in the target model. Duplication and copying first build a list
 * of new member entities and only then add them to the target group, in reverse when
 * NodeGroupUtil.iterateBackwards holds.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.CopiedPrimitiveObject;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.NodeGroup;
import com.zentaria.model.dbimodel.NodeGroupList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.dbimodel.physics.PhysicsFeatureList;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.operations.ICopyPasteOperation;
import com.zentaria.model.operations.INodeGroupOperation;
import com.zentaria.model.operations.operationID.NodeGroupOperationID;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.NodeGroupUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Method interface related to ModelNode class and its subclasses
 * with a list of ModelEntity's. Wraps methods that need access
 * both to the modelnode and the modelentities.
 */
public class NodeGroupMethod extends PropFeatureMethod {

    public NodeGroupMethod(final PrimitiveModelEntity me) {
        super(me);
    }

    @Override
    public NodeGroup getMe() {
        // The wrapped entity must be a NodeGroup for this cast to succeed; every other method here
        // reaches the group through it.
        return (NodeGroup) getEntity();
    }
    
    /**
     * Switch on/off all nodes in this group
     */
    @Override
    public void active(boolean on) {
    	// Only members whose active flag differs from the request are changed. When switching off,
    	// members that report isDeactivatable false are skipped, so a group turned off can still
    	// hold active members; switching on has no such exemption.
    	for (ModelEntity me : getMe()) {
    		if (!on && !me.isDeactivatable()) {
    			continue;
    		}
    		
            if (on != me.isActiveFlag()) {
                me.active(on);
            }
    	}
    }

    @Override
    public IModelNode deduceScope() {
        // The scope is the parent model of the group's context, and a group without a context has
        // a null scope.
        ModelEntity ctx = getMe().getContext();
        
        return ctx != null ? ctx.getParentModel() : null;
    }
    
    /**
     * Determine if another entity is in the same parent model.
     * Physics builder node groups compare their contexts instead.
     */
    @Override
    protected boolean isSameParentModel(final ModelEntity me, final ModelNode parent) {
    	NodeGroup ng = getMe(); // This node group entity
    	// For PHYSICS_BUILDER groups the argument is cast to NodeGroup and compared by context
    	// identity, so it must be a node group in that case; every other operation type uses the
    	// inherited rule.
    	NodeGroupOperationID oper = NodeGroupOperationID.fromOperationID(ng.getOperationID());
    	switch (oper) {
        case PHYSICS_BUILDER:
        	if (ng.getContext() == ((NodeGroup) me).getContext()) {
                return true;
            }
            return false;
        default:
        	return super.isSameParentModel(me, parent);
    	}
    }

    @Override
    public void collectObjectsToCopy(Collection<PrimitiveModelEntity> objectsToCopy, CopyPasteInfo pasteInfo) {
        super.collectObjectsToCopy(objectsToCopy, pasteInfo);

        // A clipboard-capable group registers its own path with placeAfter "no", which later makes
        // createDuplicate skip place-after resolution on paste, and then registers every member.
        if (getMe().supportClipBoardCopy()) {
            final String nodeGroupPath = ModelEntityUtil.getEntityPath(getMe());
            pasteInfo.addReference(nodeGroupPath).set("placeAfter", "no");
            // Read after the group's own reference is added; every member gets this index as its
            // paste-before position.
            final int nodeGroupLoc = pasteInfo.getCopiedIndex(nodeGroupPath);

            for (ModelEntity me : getMe()) {
            	CopiedPrimitiveObject copiedPrimitiveObject = pasteInfo.addReference(ModelEntityUtil.getEntityPath(me));
                pasteInfo.addCopiedObject(objectsToCopy, me, copiedPrimitiveObject, true);

                // Move feature in copy/paste list to before this node group entry
                copiedPrimitiveObject.setPasteBeforeIndex(nodeGroupLoc);

                // Each member adds its own dependent objects only after it has been registered, so
                // they follow it in the copy list.
                me.collectObjectsToCopy(objectsToCopy, pasteInfo);
            }

            
            // The group's operation must implement ICopyPasteOperation here, and it gets the last
            // chance to add objects for the group.
            final ICopyPasteOperation pasteOper = (ICopyPasteOperation) getOperationInstance();
            pasteOper.collectObjectsToCopy(getMe(), objectsToCopy, pasteInfo);
            
        } else if (NodeGroupOperationID.DEFINITIONS.isOfType(getMe())) {
            // A definitions group without clipboard support stores the path of its place-after
            // entity's container as "afterList", so that on paste the original path can be rebuilt
            // as afterList + "/" + tag.
            final ModelEntity after = getMe().getAfter();
            if (after != null) {
                pasteInfo.addReference(ModelEntityUtil.getEntityPath(getMe())).set("afterList", ModelEntityUtil.getEntityPath(after.getContainer()));
            }
        }
    }
    
    @Override
    public void createDuplicate(ModelEntity copyWithEntity) {
    	// There are two paths. A clipboard copy only fixes its list position and place-after, then
    	// returns early; any other group duplicates its members into new entities and adds them to
    	// the duplicate group.
    	super.createDuplicate(copyWithEntity);
        NodeGroup copyWithNodeGroup = (NodeGroup) copyWithEntity;

        final NodeGroup me = getMe();

        if (me.isClipboardCopy()) {
            NodeGroupList thisList = copyWithEntity.getModel().nodeGroup();

            // A pasted definitions group is moved to the end of the model's node group list unless
            // it is already last; with 5 groups and the copy at index 2, it moves to index 4.
            if (NodeGroupOperationID.DEFINITIONS.isOfType(copyWithNodeGroup) && thisList.index(copyWithEntity.tag()) != thisList.size() - 1) {
                thisList.move(copyWithEntity.tag(), thisList.size() - 1);
            }

            CopyPasteInfo pasteInfo = me.getPasteInfo();
            final CopiedPrimitiveObject nodeGroupRef = pasteInfo.getReferencedObject(pasteInfo.getCopiedPath(me));

            String placeAfterStr = nodeGroupRef != null ? nodeGroupRef.getString("placeAfter") : null;

            // Resolution runs unless the stored reference says "no", and a missing reference also
            // lets it run; groups collected through the clipboard branch of collectObjectsToCopy
            // carry "no" and skip it.
            if (placeAfterStr == null || !"no".equals(placeAfterStr)) {
                ModelEntity after = me.getAfter();
                
                if (after != null) {
                	ModelEntity afterEntity = null;
                	NodeGroupOperationID oper = NodeGroupOperationID.fromOperationID(me.getOperationID());
                	switch (oper) {
                	case DEFINITIONS:
                		// The original path is rebuilt from the stored afterList and the tag of
                		// after, mapped to its pasted path and looked up in the target model; if
                		// any step yields null, afterEntity stays null and no placement happens.
                		afterEntity =
                        	Optional.ofNullable(nodeGroupRef)            // If node group has reference data
                                    .map(r -> r.getString("afterList") + "/" + after.tag())  // Get path in copied list to entity to place after
                                    .map(pastePath -> pasteInfo.getPastedPath(pastePath))  // Map to new path after duplication
                                    .map(path -> ModelEntityUtil.findEntity(copyWithEntity.getModel(), path)) // Find this real entity
                        			.orElse(null);
                		break;
                	case MATERIAL:
                	case PHYSICS_BUILDER:
                	case PHYSICS_BUILDER_MAKER:
                	case PHYSICS_BUILDER_AUX:
                	case PHYSICS_BUILDER_SELECTION:
                    	// For these types, the copied path of after is mapped to its pasted
                    	// location as a two-part array, and the parts are joined with a slash
                    	// before lookup in the target model; a missing copied path leaves
                    	// afterEntity null.
                    	afterEntity =
                			Optional.ofNullable(pasteInfo.getCopiedPath(after))
                                    .map(path -> ModelEntityUtil.findPastedPathInHierarchy(path, pasteInfo))
                                    .map(afterPaths -> afterPaths[0] + "/" + afterPaths[1])
                                    .map(path -> ModelEntityUtil.findEntity(copyWithEntity.getModel(), path))
                        			.orElse(null);
                    	break;
                	case PHYSICS:
                        // Place after must be resolved against the pasted physics
                        ModelEntity ctx = me.getContext();
                        
                        // The group's context must be non-null here; its path under /PhysicsList/
                        // is mapped to the pasted path and resolved in the target model, and the
                        // result must be a Physics.
                        String physicsPath = pasteInfo.getPastedPath("/PhysicsList/" + ctx.tag());
                        
                        Physics physics = (Physics) ModelEntityUtil.findEntity(
                                                                           null, 
                                                                           copyWithEntity.getModel(), 
                                                                           physicsPath.split("/"), 
                                                                           1);
                        
                        // When the pasted physics holds a feature with the same tag as after, that
                        // feature becomes the target directly.
                        if (physics.feature().hasTag(after.tag())) {
                            afterEntity = physics.feature(after.tag());
                        }
                        else {  // The feature to place after is not in the pasted physics
                            // Match space dimension when the physics groups by it
                            int edim = ((PhysicsFeature) after).getEdim();
                            // When the physics does not group by space dimension, this predicate
                            // accepts every feature.
                            Predicate<PhysicsFeature> hasEdim = 
                                pf -> (physics.groupBySpaceDimension() ? pf.getEdim() == edim : true);
                            // Find first preceding feature without node group that exists
                            // in the pasted physics
                            PhysicsFeatureList featureList = (PhysicsFeatureList) after.getContainer();
                            
                            // Scans backwards from the entry just before after; with after at
                            // index 4 it checks 3, 2, 1, 0. It takes the first feature that has no
                            // node group, passes the dimension test and exists in the pasted
                            // physics; if none qualifies, afterEntity stays null.
                            for (int i = featureList.index(after.tag()) - 1; i >= 0; --i) {
                                PhysicsFeature pf = (PhysicsFeature) featureList.get(i);
                                
                                if (pf.getNodeGroup() == null && hasEdim.test(pf) && physics.feature().hasTag(pf.tag())) {
                                	afterEntity = pf;
                                    break;
                                }
                            }
                        }
                        break;
                	default:
                		// Any operation type without a case here aborts the paste with an
                		// exception, so place-after is never left unresolved without notice.
                		throw new IllegalStateException("Unhandled place after when pasting");
                	}

                	if (afterEntity != null) {
                		NodeGroupUtil.placeAfter(copyWithNodeGroup, afterEntity);
                	}
                } else {
                    // When the source group has no place-after entity, the pasted group's
                    // place-after is cleared as well.
                    copyWithNodeGroup.placeAfter(null);
                }
            }

            // Clipboard copies end here, so the member duplication below never runs for them.
            return;
        }


        copyWithNodeGroup.getOperation().adjustPlaceAfterWhenDuplicating(copyWithNodeGroup);

        // Members are captured in a list before any new entity is created or added to the
        // duplicate group.
        List<ModelEntity> meList = me.stream().collect(Collectors.toList());
        
        List<ModelEntity> newList = new ArrayList<>();
        
        if (copyWithNodeGroup.supportClipBoardCopy()) {       
        	// Paths of consecutive members in the same container
        	List<String> pathList = new ArrayList<>();
        	
        	// Helper function: pastes the collected paths into the given list
        	Consumer<ModelEntityList> appendPasted = tag -> {
                // insertFeatures returns a two-row array whose second row holds the paths of the
                // inserted copies. Each path is cut to its last segment and looked up in the
                // container, so "/a/list/f3" yields tag "f3".
                String[] pasted = ModelEntityUtil.insertFeatures(null, getModel(), tag, pathList.toArray(new String[pathList.size()]))[1];
                
                // Keep only the tag after the last slash
                Stream.of(pasted).map(p -> p.substring(p.lastIndexOf('/') + 1)).forEach(p -> newList.add(tag.get(p)));

                // Clear paste list for next part
                pathList.clear();
            };
            
        	ModelEntityList lastTag = null;
        	
            // Consecutive members sharing a container are batched into one insertFeatures call,
            // and a change of container flushes the batch first. For containers A, A, B, A the
            // calls are A with 2 paths, B with 1, then A with 1, so new entities keep member
            // order.
            for (ModelEntity me2 : meList) {
                // Paste the collected paths when the container changes
            	if (!pathList.isEmpty() && lastTag != me2.getContainer()) {                		
            		appendPasted.accept(lastTag);
            	}
            	pathList.add(ModelEntityUtil.getEntityPath(me2));
                lastTag = (ModelEntityList) me2.getContainer();
            }
            
            // Always paste the last remaining ones
            if (!pathList.isEmpty()) {
        		appendPasted.accept(lastTag);
            }
        } else {
            // Without clipboard support, each member is duplicated in its own container under a
            // fresh unique tag derived from its tag with the number suffix stripped.
            for (ModelEntity me2 : meList) {
            	final ModelEntityList tag = (ModelEntityList) me2.getContainer();
                newList.add(
                    tag.duplicate(
                        tag.uniquetag(
                            FlStringUtil.stripNumberSuffix(me2.tag())),
                            me2.tag()));

            }
        }
        
        // New entities are added one addToGroup call each, in member order, or last to first when
        // iterateBackwards holds for the duplicate group.
        if (NodeGroupUtil.iterateBackwards(copyWithNodeGroup)) {
        	
            final ListIterator<ModelEntity> meLi = newList.listIterator(newList.size());
            
            while (meLi.hasPrevious()) {
                ModelEntity iterEntity = meLi.previous();
                NodeGroupUtil.addToGroup(copyWithNodeGroup, iterEntity);
            }
            return;
        }

        newList.stream().forEach(iterEntity -> 
            NodeGroupUtil.addToGroup(copyWithNodeGroup, iterEntity));
    }
    
    public void createCopy(NodeGroup copy) {
    	// Reuses the superclass duplicate step for the group's own data. Each member is then
    	// copied into the list the operation chooses, using the original tag and the optional
    	// context the operation supplies.
    	super.createDuplicate(copy);
    	
    	NodeGroup copyWithNodeGroup = copy;

        final INodeGroupOperation ngOper = copyWithNodeGroup.getOperation();        
        ngOper.adjustPlaceAfterWhenDuplicating(copyWithNodeGroup);

        List<ModelEntity> meList = getMe().stream().collect(Collectors.toList());
        
        List<ModelEntity> newList = new ArrayList<>();
        
        for (ModelEntity me2 : meList) {
            final ModelEntityList listForCopy = ngOper.getListForCopy(copyWithNodeGroup, me2);
            final String copiedFromTag = ngOper.getCopyOriginalTag(copy, getMe(), me2);
            final String copiedFromContext = ngOper.getCopyContext(copy, getMe(), me2);
            // A unique tag is computed for every member but used only in the non-clipboard branch.
            String newTag = listForCopy.uniquetag(FlStringUtil.stripNumberSuffix(me2.tag()));
            
            ModelEntity newEntity;
            if (copyWithNodeGroup.supportClipBoardCopy()) {
            	ModelEntityList mel = (ModelEntityList) me2.getContainer();
            	// Clipboard-capable groups insert one member copy into the member's own container
            	// rather than listForCopy, and take the new tag from the last segment of the first
            	// inserted path.
            	String[][] path = ModelEntityUtil.insertFeatures(null, getModel(), mel, new String[] {ModelEntityUtil.getEntityPath(me2)});
            	
            	// Remove everything including slash
            	newEntity = mel.get(path[1][0].substring(path[1][0].lastIndexOf('/') + 1));
            } else {
            	// The three-argument copy is used only when the operation supplies a context;
            	// otherwise the copy takes just the tag pair.
            	if (copiedFromContext != null) {
            		newEntity = listForCopy.copy(newTag, copiedFromTag, copiedFromContext);
            	} else {
            		newEntity = listForCopy.copy(newTag, copiedFromTag);
            	}
            }
            
            newList.add(newEntity);
        }
        
        // Ordering follows the same iterateBackwards rule as in createDuplicate.
        if (NodeGroupUtil.iterateBackwards(copyWithNodeGroup)) {
        	
            final ListIterator<ModelEntity> meLi = newList.listIterator(newList.size());
            
            while (meLi.hasPrevious()) {
                ModelEntity iterEntity = meLi.previous();
                NodeGroupUtil.addToGroup(copyWithNodeGroup, iterEntity);
            }
            return;
        }

        newList.stream().forEach(iterEntity -> 
            NodeGroupUtil.addToGroup(copyWithNodeGroup, iterEntity));
    }

    @Override
    public void createReset(PropFeature reference, boolean locked, boolean checkAmbiguous, boolean checkDb) {
        // Members are re-added to the reference group only when not locked. moveOnAddRemove is off
        // during the adds and restored in the finally block, even if an add throws.
        super.createReset(reference, locked, checkAmbiguous, checkDb);

        final NodeGroup me = getMe();        

        if (!locked) {
            final NodeGroup copyWithNodeGroup = (NodeGroup) reference;
            copyWithNodeGroup.moveOnAddRemove(false);
            try {
                if (NodeGroupUtil.iterateBackwards(me)) {
                    // Backward groups add tags from last to first with no type filter. Forward
                    // groups add in order, skip members whose type the operation ignores in
                    // history, and add a typed entry when a type exists.
                    for (int i = me.size() - 1; i >= 0; --i) {
                        copyWithNodeGroup.add(me.get(i).tag());
                    }
                } else {
                    final INodeGroupOperation ngOper = me.getOperation();
                    for (ModelEntity newEntity : me) {
                        String typ = ngOper.getTypeForEntity(newEntity);

                        // Ignore feature types that should not be reset
                        if (ngOper.ignoreMembersOfTypeInHistory(me, typ)) {
                            continue;
                        }

                        if (typ == null) {
                            copyWithNodeGroup.add(newEntity.tag()); 
                        } else {
                            copyWithNodeGroup.add(typ, newEntity.tag()); 
                        }
                    }
                }
            } finally {
                copyWithNodeGroup.moveOnAddRemove(true);
            }
        }
    }
    
    @Override
    protected String postProcessJavaCode(String code, String variableName) {
        final NodeGroup me = getMe();
        
        final ModelEntity parent = me.getContext();
        if (parent == null) {
            // Appends a create call with tag and type, plus the context tag when a context exists;
            // for tag ng1, type T and context c1 the suffix is .create("ng1", "T", "c1");
            return code + ".create(\"" + me.tag() + "\", \"" + me.getType() + "\");";
        }
        else {
            return code + ".create(\"" + me.tag() + "\", \"" + me.getType() + "\", \"" +
                        parent.tag() + "\");";
        } 
    }
    
    @Override
    public String getSetJavaCode(String tab, boolean publicvisible) {
        // After the inherited setter code, it emits one placeAfter statement, then one add
        // statement per member, each prefixed by the group's access code. When the operation
        // reports a type, it goes before the tag, and the output ends with a newline.
        StringBuilder sb = new StringBuilder(super.getSetJavaCode(tab, publicvisible));

        final NodeGroup me = getMe();        
        
        final INodeGroupOperation ngOper = me.getOperation();
        String nodeGroupVar = me.getAccessJavaCode(tab);
        
        // Handle placeAfter
        ModelEntity after = me.getAfter();
        sb.append(nodeGroupVar);
        if (after == null) {
            sb.append(".placeAfter(null);");
        } else {
            sb.append(".placeAfter(\"");
            String typ = ngOper.getTypeForEntity(after);

            if (typ != null) {
                sb.append(typ).append("\", \"");
            }

            sb.append(after.tag()).append("\");");
        }

        // Handle membership and feature types
        me.stream()
          .forEach(me2 -> {
            sb.append("\n").append(nodeGroupVar).append(".add(\"");

            String eType = ngOper.getTypeForEntity(me2);

            if (eType != null) {
                sb.append(eType).append("\", \"");
            }

            sb.append(me2.tag()).append("\");");
        });

        sb.append("\n");
        
        return sb.toString();
    }
    
    @Override
    protected boolean shouldKeepCall(MethodCall call) {
        // Calls with no arguments, or whose last argument is not a Boolean, are kept; any call
        // ending in a Boolean argument is dropped.
        if (call.getNArgs() == 0 || !(call.getArg(call.getNArgs()-1) instanceof Boolean)) {
            return true;
        }

        return false;
    }
    
    @Override
    public String toString() {
        // Members are listed by type runs: a label is printed when the type changes, and members
        // after the first are comma-separated. Members a and b of type T, then untyped c, give
        // "\nMembers: T: a, b, c"; one-element arrays let the lambda update state.
        StringBuilder sb = new StringBuilder(super.toString());

        final NodeGroup me = getMe();
        
        if (me.size() > 0) {
            sb.append("\nMembers:");

            final INodeGroupOperation oper = me.getOperation();

            final String[] lastType = {null};
            final boolean[] isFirst = {false};

            me.stream().forEach(me2 -> {
                String typ = oper.getTypeForEntity(me2);

                if (typ != null && !typ.equals(lastType[0])) {
                    sb.append(" ").append(typ).append(": ");
                    lastType[0] = typ;
                    isFirst[0] = false;
                }

                if (isFirst[0]) {
                    sb.append(", ");
                } else if (typ == null) {
                    sb.append(" ");
                }

                sb.append(me2.tag());
                isFirst[0] = true;
            });

        }

        return sb.toString();
    }
}
