/*
 * Maintains one list of geometry features inside a geometry sequence. It creates, moves, removes,
 * duplicates, copies and resets features, and keeps the sequence's shared state in step: the
 * current feature, the last built feature, hide/draw data, the hash key, the build number and the
 * If/ElseIf/Else/EndIf links. Structural edits follow a fixed order: updateHideDrawDefinitions is
 * called before the list changes, and updateHideDraw and updateHashKey after it. Event handlers
 * rebuild the sequence's linear feature list whenever this list changes. It also chains
 * curve-component features end to end and merges them into a single composite curve, carrying
 * later selections over to the merged feature.
 */
package com.zentaria.model.method;

import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomFeatureList;
import com.zentaria.model.dbimodel.GeomObjectSelection;
import com.zentaria.model.dbimodel.GeomProblemFeature;
import com.zentaria.model.dbimodel.GeomProblemFeatureList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSubsequence;
import com.zentaria.model.dbimodel.History;
import com.zentaria.model.dbimodel.LocalGeomObjectSelection;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.method.internal.IGeomFeatureInternal;
import com.zentaria.model.method.internal.IGeomFeatureListInternal;
import com.zentaria.model.method.internal.IGeomObjectSelectionInternal;
import com.zentaria.model.method.internal.IGeomSequenceInternal;
import com.zentaria.model.operations.CompositeCurveComponent;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.selections.LocalGeomObjectSelectionMethod;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.LinearGeomFeatureList;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.IntArrayList;
import com.zentaria.util.classes.Pair;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.UnknownEntityException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * The GeomFeatureListMethod contains the logic needed to operate the list.
 */
public class GeomFeatureListMethod<T extends IGeomFeatureInternal> extends PropFeatureListMethod<T> {


    /**
     * Hands the entity to the superclass; getMe casts that same entity back to the geometry list
     * type.
     */
    public GeomFeatureListMethod(PrimitiveModelEntity obj) {
        super(obj);
    }

    @Override
    public IGeomFeatureListInternal<T> getMe() {
        return (IGeomFeatureListInternal<T>) getEntity();
    }

    /**
     * Picks where a copy is created. With checkScope, it goes through createInternal as a macro
     * feature, so ElseIf/Else skip the allowed-operation check, and it then sends the initialized
     * event itself. Without checkScope, it goes to the sequence when this list is the sequence's
     * own feature list, otherwise to the containing feature, and otherwise to this list directly.
     */
    @Override
    T createFeatureCopy(String name, T source, boolean checkScope) {
        String type = source.getType();
        if (checkScope) {
            IGeomFeatureInternal f = createInternal(name, type, true);
            f.getNode().sendInitializedEvent();
            return (T) f;
        } else if (isCurrentScope(getSequence4(), false)) {
            return (T) getSequence4().create(name, type);
        } else if (getMe().getContainer() instanceof GeomFeature) {
            return (T) ((GeomFeature) getMe().getContainer()).create(name, type);
        } else {
            return (T) getMe().create(name, type);
        }
    }

    /**
     * Tags are checked against the sequence-wide linear list, which holds nested features too. A
     * free tag is returned unchanged. A taken one, for example "fil3", is stripped to "fil" and
     * numbered again by the sequence before the superclass gets its own pass.
     */
    @Override
    protected String uniqueTagFor(String tag) {
        if (isSubFeatureAllowed()) {
            GeomSequence seq = getSequence4();
            if (seq != null) {
                if (seq.getFeatureLinear().index(tag) == -1)
                    return tag;
                else
                    tag = seq.uniquetag(FlStringUtil.stripNumberSuffix(tag));
            }
        }

        return super.uniqueTagFor(tag);
    }

    /**
     * Returns false only when the list sits inside a GeomFeature whose operation forbids
     * sub-features; a list in any other container counts as allowing them.
     */
    private boolean isSubFeatureAllowed() {
        PrimitiveModelEntity container = getMe().getContainer();
        if (container instanceof GeomFeature && !((GeomFeature) container).getOperation().allowSubFeatures())
            return false;
        else
            return true;
    }

    /**
     * LiveLinkCAD features are rebuilt as plain copies under the source tag, without scope checks,
     * rather than through the superclass reset path.
     */
    @Override
    protected T createResetFeature(PropFeatureList<T> list, ModelEntity entity, T source) {
        if (source.getOperationID().equals("LiveLinkCAD")) {
            return list.method().createFeatureCopy(source.tag(), source, false);
        } else {
            return super.createResetFeature(list, entity, source);
        }
    }

    private GeomSequence getSequence4() {
        return getMe().getSequence();
    }

    @Override
    public T create(String tag, String operation) {
        return createInternal(tag, operation, false);
    }

    /**
     * Validates the operation against the sequence, picks an insertion index, adds the feature,
     * and brings status, current feature, If structure, hash key and hide/draw up to date, in that
     * order.
     */
    public T createInternal(String name, String operation, boolean isMacroFeature) {
        // The caller's operation name is resolved to an operation id for this list's feature type,
        // and every later comparison uses that id.
        String operationId = com.zentaria.util.api.OperationIdResolver.getInstance().resolve(getMe().getFeatureType(), operation);

        IGeomSequenceInternal seq = (IGeomSequenceInternal) getSequence4();

        // A loaded subsequence takes no new features.
        if (seq instanceof GeomSubsequence) {
            if (seq.loaded()) {
                throw new FlException("Features_cannot_be_created_in_a_loaded_part");
            }
        }

        // A mesh-defined sequence is first converted to a standard one unless the operation is
        // Finalize. Particle and ray sequences reject any creation, and that test is reached only
        // when the sequence is not mesh-defined.
        if (seq.isDefinedByMesh() && !operationId.equals("Finalize")) {
            seq.method().convertDefinedByMeshToStandard();
        } else if (seq.isParticle() || seq.isRay()) {
            throw new FlException("Features_cannot_be_created_on_a_particle_geometry");
        }

        GeomFeatureList flist = getMe();

        // Extrude and Revolve need a third dimension, so they are refused in a 2D sequence.
        if ((operationId.equals("Extrude") || operationId.equals("Revolve")) && seq.getSDim() == 2) {
            FlException e = new UnknownEntityException("The_requested_geometry_operation_is_unknown_or_cannot_be_created_in_this_context");
            e.addParameterPair("Operation", operationId);
            throw e;
        }

        boolean doValidityCheck = true;

        // The allowed-operation check is skipped for Finalize on an empty list when the sequence
        // permits creating it, and for macro ElseIf/Else, which need their enclosing If to be
        // valid.
        if ("Finalize".equals(operationId)) {
            if (flist.size() == 0) {
                doValidityCheck = !seq.method().isAllowCreateFinalize();
            }
        }

        if (isMacroFeature && (operationId.equals("ElseIf") || operationId.equals("Else")))
            doValidityCheck = false;

        if (doValidityCheck) {
            String[] allowedOps = getMe().getAllowedOperations();
            // The case-insensitive lookup lets the error name the allowed spelling, for example
            // "extrude" against "Extrude".
            if (!ArrayUtil.contains(allowedOps, operationId)) {
                FlException e = new UnknownEntityException("The_requested_geometry_operation_is_unknown_or_cannot_be_created_in_this_context");
                e.addParameterPair("Operation", operationId);
                String similar;
                if ((similar = FlStringUtil.containsIgnoreCase(allowedOps, operationId)) != null)
                    e.appendMessage("The_operation_is_case_sensitive_X_is_an_allowed_operation#" + similar);
                throw e;
            }
        }

        // Throws before any instance exists when the tag is taken locally or, in scope, anywhere
        // in the sequence's linear list.
        checkContains(name);

        // The operation object is created only to query its properties; getTrueOperationId gives
        // the property operation id used to build the instance.
        IGeomOperation op = (IGeomOperation) OperationManager.create(OperationType.GEOMETRY, operationId);
        String propOperationId = op.getTrueOperationId();

        // Any constraint feature switches the sequence to constraint dimensions.
        if (op.isConstraintFeature()) {
            seq.useConstrDim(true);
        }

        IGeomFeatureInternal newFeature;

        // WorkPlane and PartInstance need their own instance classes; every other operation gets a
        // plain property feature.
        if (operationId.equals("WorkPlane")) {
            newFeature = (IGeomFeatureInternal) getMe().createWorkPlaneFeatureInstance(name, propOperationId);
        } else if (operationId.equals("PartInstance")) {
            newFeature = (IGeomFeatureInternal) getMe().createGeomSubsequenceCallFeatureInstance(name, propOperationId);
        } else {
            newFeature = (IGeomFeatureInternal) getMe().createPropFeatureInstance(name, propOperationId);
        }

        // The declared type keeps the resolved id even when the property operation id differs from
        // it.
        newFeature.setDeclaredType(operationId);

        boolean directlyInLinearList = isSubFeatureAllowed();
        // A feature under a parent that forbids sub-features gets NODEACTIVATE and, further down,
        // is not made the current feature.
        if (!directlyInLinearList) {
            newFeature.addFlag(ModelEntity.Flags.NODEACTIVATE);
        }

        boolean virtual = op.isVirtual();
        boolean selection = op.isGeomSelection();
        int index;
        boolean currentChanged = false;
        // In scope, the sequence picks the index from the operation's insertion type.
        // currentChanged records whether it differs from the slot right after the current feature:
        // with current at 3, an index of 4 leaves it false and an index of 2 sets it. Outside
        // scope, the feature is appended at size().
        if (isCurrentScope(seq, true)) {
            index = seq.method().getLocalNewFeatureIndex(getMe(), op.getInsertionType());
            currentChanged = index != getMe().index(seq.current()) + 1;

        } else {
            index = getSequence4Index();
        }

        // The hide/draw definitions must be captured before internalAdd so that updateHideDraw at
        // the end can compare against them.
        if (currentChanged) {
            seq.updateHideDrawDefinitions();
        }

        flist.internalAdd(index, newFeature);

        newFeature.label(newFeature.label());

        // Only features placed directly in the linear list become current; the operation's
        // sub-feature flag goes along as the second argument.
        if (directlyInLinearList) {
            seq.setCurrent(newFeature, op.allowSubFeatures());
        }

        boolean isIf = op.isIfOperation();

        // Selection and If features get a generated key and count as built at once; every other
        // feature starts as EDITED and still needs a build.
        if (!selection && !isIf) {
            newFeature.setStatus(FEATURE_STATUS.EDITED);
        } else {
            newFeature.setKey(newFeature.generateKey());

            newFeature.setStatus(FEATURE_STATUS.BUILT);

        }

        // Virtual operations leave the Finalize or WorkPlane status alone. Others refresh the
        // Finalize status when the sequence has one, and the WorkPlane status otherwise.
        if (!virtual) {
            if (seq.isHasFinalize()) {
                seq.method().updateFinalizeStatus();
            } else {
                seq.method().updateWorkPlaneStatus();
            }

        }

        // The If structure is rebuilt after the insert, because the new feature can open, split or
        // close a branch.
        updateIfStructure();

        seq.updateHashKey();

        if (currentChanged) {
            seq.updateHideDraw();
        }

        return (T) newFeature;
    }

    /**
     * The sub-feature list of feature is a scope of its own when the feature's operation allows
     * sub-features.
     */
    protected boolean isCurrentScope(GeomFeature feature, boolean withFeatureContained) {
        return feature.getOperation().allowSubFeatures();
    }

    /**
     * With withFeatureContained false, only the sequence's own top-level list is in scope. With it
     * true, a list is also in scope when its container allows sub-features; any list other than
     * the top-level one is taken to sit in a GeomFeature.
     */
    protected boolean isCurrentScope(GeomSequence sequence, boolean withFeatureContained) {
        if (!withFeatureContained) {
            if (getMe() == sequence.feature()) {
                return true;
            } else {
                return false;
            }
        }


        if (getMe() == sequence.feature()) {
            return true;
        }

        GeomFeature container = (GeomFeature) getMe().getContainer();
        boolean allowConstraint = container.getOperation().allowSubFeatures();
        if (allowConstraint) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Temporarily moves the sequence's current feature so that createInternal inserts right after
     * featureName, then restores the saved current feature and flag. An empty name means the top
     * of the list: current becomes null at top level, and inside a macro it becomes the container
     * feature with the after flag set.
     */
    public T createAfter(String name, String operation, String featureName) {
        GeomSequence seq = getSequence4();
        if (!isCurrentScope(seq, true)) {
            throw new FlException("Operation_cannot_be_created_in_this_context");
        }

        GeomFeature curr = seq.getCurrent();

        boolean currAfterSet = seq.isCurrentBeforeFirst();
        GeomFeature featureNew;
        boolean afterNew;
        if (isCurrentScope(seq, false)) {
            featureNew = featureName.equals("") ? null : (GeomFeature) getMe().get(featureName);
            afterNew = false;
        } else {  // macro
            featureNew = featureName.equals("") ? (IGeomFeatureInternal) getMe().getContainer() : (GeomFeature) getMe().get(featureName);
            afterNew = featureName.equals("");
        }

        seq.setCurrent(featureNew, afterNew);

        IGeomFeatureInternal f = createInternal(name, operation, true);

        seq.setCurrent(curr, currAfterSet);

        return (T) f;
    }

    /**
     * For each removable input selection of feat, every active feature it selects is marked
     * NEEDS_REBUILD, since those inputs may reappear once feat stops consuming them.
     */
    private static void markInputsForRebuild(GeomFeature feat) {
        String[] selProps = feat.getOperation().getRemovableInputPropNames();
        for (int i = 0, len = selProps.length; i < len; i++) {
            IGeomObjectSelectionInternal sel = (IGeomObjectSelectionInternal) feat.selection(selProps[i]);
            for (GeomFeature inpFeat : sel.selectionMethod().getFeatures()) {
                if (inpFeat.isActiveFlag()) {
                    inpFeat.setBuildStatus(FEATURE_STATUS.NEEDS_REBUILD);
                }
            }
        }
    }

    /**
     * Check if the list contains the tag.
     *
     * @param tag the tag
     * @throws FlException if it does
     */
    @Override
    public void checkContains(String tag) {
        super.checkContains(tag);

        GeomSequence seq = getSequence4();
        if (isCurrentScope(seq, true))
            if (seq.getFeatureLinear().index(tag) != -1) {
                FlException e = new FlException("An_object_with_the_given_name_already_exists");
                e.addParameterPair("Tag", tag);
                throw e;
            }
    }

    public void move(String featureName, int index) {
        GeomFeatureList flist = getMe();
        // The target must be an existing position; moving a feature onto its own index does
        // nothing and skips all rebuild marking.
        if (index < 0 || index >= flist.size()) throw new FlException("Index_out_of_bounds");
        int origInd = flist.index(featureName);
        if (origInd == index) return;

        // initial is the feature's linear position before the move. lowerValidIndex is the linear
        // slot just after its local predecessor, or initial when it is first, so that the rebuild
        // range also covers nested features of that predecessor.
        int initial = getSequence4().getFeatureLinear().index(featureName);
        int lowerValidIndex = initial;
        if (origInd > 0)
            lowerValidIndex = getSequence4().getFeatureLinear().index(((IGeomFeatureInternal) flist.get(origInd - 1)).tag()) + 1;
        GeomFeature feature = (GeomFeature) flist.findObject(featureName, "feature");

        IGeomSequenceInternal sequence = (IGeomSequenceInternal) feature.getSequence();

        IGeomOperation operation = feature.getOperation();

        // prev is the feature that will precede the moved one. Moving back from 4 to 1 gives
        // get(0). Moving forward from 1 to 4 gives get(4), because that feature shifts down to 3
        // once the moved feature leaves.
        GeomFeature prev = null;
        if (index > 0) {
            prev = (GeomFeature) flist.get(index < origInd ? index - 1 : index);
        }

        // The operation can veto its new neighbour before anything changes.
        if (!operation.canMoveTo(flist, prev))
            throw new FlException("Object_cannot_be_moved");

        // Definitions are captured before internalMove, so the updateHideDraw near the end sees
        // the difference.
        sequence.updateHideDrawDefinitions();
        flist.internalMove(index, origInd);

        LinearGeomFeatureList inlist = getSequence4().getFeatureLinear();
        int newInd = inlist.index(featureName);

        // Moving a feature that does not keep its inputs from at or before Finalize to after it
        // frees those inputs for the finalized geometry. With Finalize at 5, a move from 3 to 7
        // marks them and a move from 7 to 3 does not.
        int finalizeIndex = sequence.getFinalizeIndex(false);
        if (origInd <= finalizeIndex && finalizeIndex < index && !feature.method().keepsInputs()) {
            markInputsForRebuild(feature);
        }

        // start is the earliest linear position touched. Every feature from there on is marked for
        // rebuild and told about the move. Those up to the later of the old and new positions also
        // get permissive selections, and named selections that checkNamedSelection reports on are
        // dropped. With initial 6, new 2 and lowerValidIndex 6, features 2–6 get both treatments
        // and 7 onward only the rebuild mark.
        int higherInd = initial;
        int lowerInd = newInd;
        int start = Math.min(lowerValidIndex, Math.min(higherInd, lowerInd));
        int outerStart = start;

        PrimitiveModelEntity checkFeaturesIn = getMe();
        if (start >= 0) {
            for (int i = start; i < inlist.size(); i++) {
                GeomFeature f = inlist.get(i);
                f.setBuildStatus(FEATURE_STATUS.NEEDS_REBUILD);

                f.getOperation().handleMove();
                if (i <= Math.max(higherInd, lowerInd)) {
                    String[] props = f.getOperation().getSelPropNames(false);
                    for (int propInd = 0; propInd < props.length; propInd++) {
                        String prop = props[propInd];
                        GeomObjectSelection inpSel = f.selection(prop);
                        inpSel.setPermissive(true);

                        if (inpSel instanceof LocalGeomObjectSelection) {
                            if (!inpSel.named().isEmpty()) {
                                LocalGeomObjectSelectionMethod newSelM = (LocalGeomObjectSelectionMethod) inpSel.selectionMethod();

                                if (newSelM.checkNamedSelection(inpSel.named()) != null) {
                                    inpSel.named("");
                                }
                            }
                        }

                    }
                }
            }

            checkFeaturesIn = getMe().getSequence();
        }

        // Climbs the container chain. Each GeomFeature met records the list that holds it and its
        // position there. When an entity sits directly in a GeomSequence, features of the recorded
        // outer list from that position on are marked for rebuild, which spreads the change to
        // enclosing sequences.
        GeomFeatureList outerList = null;
        do {
            if (checkFeaturesIn.getContainer() instanceof GeomSequence) {
                if (outerList == null)
                    throw new RuntimeException("Internal geometry error, unexpected entity relations");
                for (int i = outerStart; i < outerList.size(); i++) {
                    ((GeomFeature) (outerList.get(i))).setBuildStatus(FEATURE_STATUS.NEEDS_REBUILD);
                }
            } else if (checkFeaturesIn instanceof GeomFeature) {
                outerList = (GeomFeatureList) checkFeaturesIn.getContainer();
                outerStart = outerList.index(checkFeaturesIn.getTag());
            }
            checkFeaturesIn = checkFeaturesIn.getContainer();
        } while (checkFeaturesIn != null);


        // When the range starts at the very first feature, that feature refreshes its input
        // selections.
        if (start == 0) {
            GeomFeature front = (GeomFeature) flist.get(0);
            front.updateInputSelections();
        }

        // A last built feature at or after start is no longer valid and is cleared. When it lies
        // before start and the sequence state still matches its build tag, the next linear feature
        // refreshes its inputs from that state.
        GeomFeature curSeqFeature = sequence.getLastBuiltFeature();
        if (curSeqFeature != null) {
            int ind = inlist.index(curSeqFeature.tag());
            if (ind >= start) {
                sequence.setLastBuiltFeature(null);
            } else if (sequence.method().isCurrentStateCorrectIgnoreCumSelKey(curSeqFeature.buildTag())) {
                if (ind < inlist.size() - 1) {
                    inlist.get(ind + 1).updateInputSelections();
                }
            }

        }

        // After the move: hide/draw, hash key and build number are updated, then the If structure,
        // because moving an If, Else or EndIf can reshape branches.
        sequence.updateHideDraw();

        sequence.updateHashKey();
        sequence.updateBuildNumber();

        updateIfStructure();
    }

    /**
     * Writes this list's features into source. Matching tags are reused, allowed missing features
     * are created by copy, and the rest are skipped. Where a feature follows "fin" or an automatic
     * RemoveDetails, a run call is logged in source's history. Both createResetCommon and each
     * feature's createReset are called with true and then false.
     */
    public void createReset(GeomFeatureList source) {
        createResetCommon(source, true);
        createResetCommon(source, false);

        IGeomSequenceInternal cs = (IGeomSequenceInternal) getMe().getSequence();
        GeomSequence oldseq = source.getSequence();
        // Preceding tags are looked up only when this list is the sequence's top-level list; in
        // nested lists orig_pre stays empty, so neither run-logging branch fires.
        boolean nested = cs.feature() == getMe();

        for (IGeomFeatureInternal orig_op : getMe()) {
            String orig_pre = nested ? cs.getPreceding(orig_op.tag()) : "";
            if (orig_pre.equals("fin") && orig_op.getOperation().getInsertionType() == IGeomOperation.InsertionType.General) {
                oldseq.setCurrent(oldseq.getFinalizeFeature(), false);
                source.getModel().hist().log(new MethodCall(oldseq, "run", "fin"));
            }
            if ((!orig_pre.equals("")) &&
                    ((IGeomFeatureInternal) (getFeature(orig_pre))).getOperation().getTrueOperationId().equals("RemoveDetails") &&
                    ((IGeomFeatureInternal) (getFeature(orig_pre))).getString("automatic").equals("on"))
                source.getModel().hist().log((new MethodCall(oldseq, "run", orig_pre)));

            // Feature types listed in problemFeatureTypes are never carried over.
            if (ArrayUtil.contains(problemFeatureTypes, orig_op.getOperationID()))
                continue;
            GeomFeature dst_op;
            if (source.hasTag(orig_op.tag())) {
                // An EndIf already present in source is not reset: source's sequence is run to it
                // and that run is logged.
                if (orig_op.getOperation().getTrueOperationId().equals("EndIf")) {
                    assert (oldseq.getPreceding(orig_op.tag()).equals(oldseq.current()));
                    oldseq.setCurrent((GeomFeature) source.get(orig_op.tag()), false);
                    source.getModel().hist().log(new MethodCall(oldseq, "run", orig_op.tag()));
                    continue;
                }
                dst_op = (GeomFeature) source.get(orig_op.tag());
            } else if (ArrayUtil.contains(source.getAllowedOperations(), orig_op.getOperationID())) {
                dst_op = source.method().createFeatureCopy(orig_op.tag(), orig_op, false);
            } else {
                continue;
            }

            orig_op.getOperation().createResetPre(dst_op);

            orig_op.createReset(dst_op, true);
            orig_op.createReset(dst_op, false);

            // Sub-features are reset recursively for operations that allow them. For an automatic
            // RemoveDetails, history is paused during the recursion and the finally block
            // re-enables it even on failure.
            if (isCurrentScope(dst_op, false)) {
                if (orig_op.getOperation().getTrueOperationId().equals("RemoveDetails") && orig_op.getString("automatic").equals("on")) {
                    History hist = source.getModel().hist();
                    hist.disable();
                    try {
                        orig_op.feature().method().createReset(dst_op.feature());
                    } finally {
                        hist.enable();
                    }
                } else {
                    orig_op.feature().method().createReset(dst_op.feature());
                }
            }

            orig_op.getOperation().createResetPost(dst_op);
        }

    }

    /**
     * In scope, removal also maintains linear-list positions, the input rebuild marks, the last
     * built feature, the current feature and the finalized geometry. Outside scope, only the local
     * index is taken before the shared tail runs.
     */
    @Override
    public void remove(String tag) {
        final IGeomFeatureInternal curFeat = (IGeomFeatureInternal) getMe().get(tag);
        int index;
        IGeomSequenceInternal cs = (IGeomSequenceInternal) getSequence4();

        if (isCurrentScope(cs, true)) {
            // For a feature with sub-features, index is the linear position of its first
            // sub-feature, and the sub-features are cleared first so they go before the parent
            // does.
            if (curFeat.getOperation().allowSubFeatures() && curFeat.feature().size() > 0) {
                index = cs.getFeatureLinear().index(((GeomFeature) curFeat.feature().get(0)).tag());
                curFeat.feature().clear();
            } else {
                index = cs.getFeatureLinear().index(tag);
            }
            cs.updateHideDrawDefinitions();

            cs.createCheckInGuestSelections();
            // Inputs are marked for rebuild when the removed feature consumes them and sits at or
            // before the last built one; with no last built feature the bound is the list size, so
            // they are always marked.
            if (!curFeat.method().keepsInputs()) {
                LinearGeomFeatureList inlist = cs.getFeatureLinear();
                GeomFeature lastBuiltFeature = cs.getLastBuiltFeature();
                int lastBuiltInd = lastBuiltFeature != null ? inlist.index(lastBuiltFeature.tag()) : inlist.size();
                if (index <= lastBuiltInd)
                    markInputsForRebuild(curFeat);
            }

            boolean isSelection = curFeat.getOperation().isGeomSelection();
            GeomFeature toRebuild = null;

            // When finalized geometry exists and a non-selection feature that is the last active
            // one is removed, the geometry must come from the feature before it. An empty feature
            // with sub-features yields its last sub-feature instead; with no sub-features and
            // already built, the search steps back further.
            if (cs.hasFinalizedGeometry() && !isSelection && cs.method().getLastActiveFeature(null, true, false) == curFeat) {
                toRebuild = cs.method().getLastActiveFeature(curFeat, true, false);

                if (toRebuild != null && toRebuild.getGeom().size() == 0 && toRebuild.getOperation().allowSubFeatures()) {
                    GeomFeatureList subfeats = toRebuild.feature();
                    if (subfeats.size() > 0) {
                        // return last subfeature
                        toRebuild = (GeomFeature) subfeats.get(subfeats.size() - 1);
                    } else if (toRebuild.isBuilt()) {
                        toRebuild = cs.method().getLastActiveFeature(toRebuild, true, true);
                    }
                }
            }

            // Non-selection features are deactivated; a selection that contributes to something is
            // detached by setting contributeto to none.
            if (!isSelection) {
                curFeat.active(false);
            } else if (curFeat.hasPropValue("contributeto")) {
                curFeat.set("contributeto", "none");
            }

            GeomFeature lastBuiltToRemove = cs.getLastBuiltFeature();

            // For non-selection features, the last built feature is cleared when the removed
            // position is at or before it. A selection that was itself the last built one hands
            // that role to its linear predecessor, or to null when it was first.
            if (!isSelection) {
                int lastBuiltToRemoveIndex = lastBuiltToRemove != null ? cs.getFeatureLinear().index(lastBuiltToRemove.tag()) : -1;
                if (index <= lastBuiltToRemoveIndex) {
                    cs.setLastBuiltFeature(null);
                }
            } else {
                if (curFeat == lastBuiltToRemove) {
                    cs.setLastBuiltFeature(index > 0 ? cs.getFeatureLinear().get(index - 1) : null);
                }
            }

            if (curFeat.getOperation().isConstraintFeature()) {
                cs.setHasDeletedConstraint(true);
            }

            // A removed current feature passes current to the feature built before it.
            if (curFeat == cs.getCurrent()) {
                cs.setCurrent(cs.method().getBuildBefore(curFeat), false);
            }

            cs.updateBuildNumber();
            cs.resetMeasureExportDefeature();

            // The finalized geometry is restored from the chosen earlier feature after the
            // bookkeeping above.
            if (toRebuild != null) {
                cs.method().setGeomFromLastActiveFeature(toRebuild, true);
            }
        } else {
            index = getMe().index(tag);
        }

        PrimitiveModelEntity parent = getMe().getContainer();
        // Inside a composite curve, removal goes through the parent operation with the index
        // computed above, and the superclass remove is not called.
        if (parent instanceof GeomFeature && ((GeomFeature) parent).getOperation() instanceof CompositeCurveComponent) {
            ((GeomFeature) parent).getOperation().removeCurveComponents(new int[]{index});
        } else {
            // After removal the If structure is rebuilt. In a 3D sequence, the feature now at the
            // removed position, or the last one if the end was removed, gets a status update.
            super.remove(tag);

            updateIfStructure();
            int newLen = cs.getFeatureLinear().size();

            if (!(curFeat instanceof GeomProblemFeature)) {
                if (cs.getSDim() == 3 && newLen > 0) {
                    cs.getFeatureLinear().get(Math.min(index, newLen - 1)).method().updateStatus(false, false, true, false, false);
                }
            }

            if (index >= 0) {
                cs.removeDeadReferences(index);
            }

            // The feature that slid into the removed position refreshes its inputs only if the
            // sequence state matches its new predecessor's build tag, or the empty tag at position
            // 0. Removing linear 4 of 6 checks feature 3 and refreshes the new feature 4.
            if (newLen > 0 && index < newLen && cs.isCurrentStateCorrectIgnoreCumSelKey(index > 0 ? cs.getFeatureLinear().get(index - 1).buildTag() : "")) {
                cs.getFeatureLinear().get(index).updateInputSelections();
            }

            if (!(curFeat instanceof GeomProblemFeature)) {

                cs.updateHideDraw();
                cs.updateCheckOutGuestSelections();
            }

            cs.updateHashKey();
        }

        // Sketch and current statuses are refreshed in every branch, the composite-curve one
        // included.
        cs.method().updateSketchBuiltStatus();
        cs.method().updateCurrentStatus();
    }


    /**
     * Under a feature that allows sub-features, each feature is removed on its own, from last to
     * first so earlier indices stay valid, and true is returned. Otherwise, in scope, it prepares
     * the sequence for a bulk clear: the Finalize feature gets a new id, the top-level first
     * feature needs a rebuild, and current and last built are reset. This path returns false.
     */
    public boolean preClear() {

        if (getMe().getContainer() instanceof GeomFeature &&
                ((GeomFeature) getMe().getContainer()).getOperation().allowSubFeatures()) {
            int size = getSequence4Index();
            for (int i = size - 1; i >= 0; i--) {
                IGeomFeatureInternal ft = (IGeomFeatureInternal) getMe().get(i);
                remove(ft.tag());
            }
            return true;
        } else {
            IGeomSequenceInternal cs = (IGeomSequenceInternal) getSequence4();
            if (isCurrentScope(cs, true)) {
                cs.updateHideDrawDefinitions();
                cs.createCheckInGuestSelections();
                if (cs.isHasFinalize()) {
                    cs.getFinalizeFeature().setId(cs.geomManagerNative().getNewID());
                }

                if (!cs.isEmptySequence()) {
                    ((GeomFeature) cs.feature().get(0)).setStatus(FEATURE_STATUS.NEEDS_REBUILD);
                    cs.method().updateFinalizeStatus();
                    cs.method().updateWorkPlaneStatus();
                }

                cs.setCurrent(null, false);
                cs.setLastBuiltFeature(null);
                cs.resetMeasureExportDefeature();
            }
        }
        return false;

    }

    /**
     * Runs after a bulk clear; dead references are dropped from position 0, because every position
     * is gone.
     */
    public void postClear() {
        IGeomSequenceInternal cs = (IGeomSequenceInternal) getSequence4();
        if (isCurrentScope(cs, true)) {
            cs.removeDeadReferences(0);
            cs.updateHideDraw();
            cs.updateCheckOutGuestSelections();
            cs.updateHashKey();
            cs.updateBuildNumber();
        }
    }

    /**
     * Set by doDuplicateTo and doCopyTo for the length of their call. While it is true, duplicate
     * skips its own hide/draw and hash updates, so the caller does them once around the whole
     * operation.
     */
    private boolean suppressHistory = false;

    /**
     * A clipboard copy is created without scope checks; any other copy goes through
     * createInternal. If filling in the duplicate fails with a runtime exception, the half-made
     * feature is removed by tag and the exception is rethrown.
     */
    @Override
    public T duplicate(String tag, T source, String origtag) {
        IGeomSequenceInternal cs = (IGeomSequenceInternal) getSequence4();

        if (!suppressHistory) {
            cs.updateHideDrawDefinitions();
        }

        IGeomFeatureInternal newFeature = createFeatureCopy(tag, source, !source.isClipboardCopy());
        try {
            source.method().createDuplicate(newFeature);
        } catch (RuntimeException ex) {
            remove(tag);
            throw ex;
        }

        if (!suppressHistory) {
            cs.updateHideDraw();

            cs.updateHashKey();
        }
        return (T) newFeature;
    }

    /**
     * Points current at tagOfAfter when it is in this list, or at null otherwise; createInternal
     * places new features relative to current. It then duplicates current with suppressHistory
     * set, clearing the flag in finally before doing the hide/draw, hash and build-number updates
     * once.
     */
    public PropFeature doDuplicateTo(String tag, String current, String tagOfAfter) {

        IGeomSequenceInternal cs = (IGeomSequenceInternal) getSequence4();

        cs.updateHideDrawDefinitions();

        cs.setCurrent(getMe().index(tagOfAfter) >= 0 ? cs.feature(tagOfAfter) : null, false);

        PropFeature result;

        suppressHistory = true;


        try {
            result = duplicate(tag, getMe().get(current), null);
        } finally {
            suppressHistory = false;
        }


        cs.updateHideDraw();

        cs.updateHashKey();
        cs.updateBuildNumber();

        return result;
    }

    /**
     * In scope, current is placed first: an empty or null tagOfAfter means null at top level, or
     * the container with the after flag inside a macro. A tag found in this list means that
     * feature; any other tag means null. The copy then runs with suppressHistory set, which
     * finally clears before the shared updates.
     */
    public PropFeature doCopyTo(String tag, String current, String tagOfAfter) {
        IGeomSequenceInternal cs = (IGeomSequenceInternal) getSequence4();

        cs.updateHideDrawDefinitions();

        if (isCurrentScope(cs, true)) {
            boolean currAfter = false;
            GeomFeature featureNew = null;
            if (tagOfAfter == null || tagOfAfter.length() == 0) {
                if (!isCurrentScope(cs, false)) { // macro
                    currAfter = true;
                    featureNew = (GeomFeature) getMe().getContainer();
                }
            } else {
                if (getMe().index(tagOfAfter) >= 0) {
                    featureNew = tagOfAfter.length() > 0 ? (GeomFeature) getMe().get(tagOfAfter) : null;
                }
            }

            cs.setCurrent(featureNew, currAfter);
        }

        PropFeature result;

        suppressHistory = true;

        try {
            result = copy(tag, current);
        } finally {
            suppressHistory = false;
        }


        cs.updateHideDraw();

        cs.updateHashKey();
        cs.updateBuildNumber();

        return result;
    }

    /**
     * A single pass with two stacks. nestedLevel holds open If features, so each ElseIf, Else and
     * EndIf can point to its If through "if" and add itself to the If's "branches". currentIfs
     * holds the innermost open branch, which becomes each feature's parent If. For If a, ElseIf b,
     * Else c, EndIf d, the branches of a become [a,b,c], d's "if" is a, and a feature between b
     * and c gets parent b.
     */
    private void updateIfStructure() {
        GeomFeatureList flist = getMe();

        Stack<GeomFeature> currentIfs = new Stack<GeomFeature>();
        Stack<GeomFeature> nestedLevel = new Stack<GeomFeature>();

        for (GeomFeature feat : (GeomFeatureList<GeomFeature>) flist) {
            String opName = feat.getOperation().getID();
            boolean ifError = false;
            // Old If errors are cleared first, so a branch repaired by this change loses its
            // previous error.
            if ("If".equals(opName) || "ElseIf".equals(opName) || "Else".equals(opName) || "EndIf".equals(opName)) {
                clearIfError(feat);
            }

            if ("If".equals(opName)) {
                ((Stack) nestedLevel).push(feat);
                feat.set("if", feat.tag());
                feat.set("branches", new String[]{feat.tag()});
            } else if ("ElseIf".equals(opName) || "Else".equals(opName)) {

                GeomFeature currentIf = nestedLevel.isEmpty() ? null : nestedLevel.peek();
                feat.set("if", currentIf != null ? currentIf.tag() : null);

                if (currentIf != null) {
                    currentIf.set("branches", ArrayUtil.concat(new String[][]{currentIf.getStringArray("branches"), {feat.tag()}}));
                }
            } else if ("EndIf".equals(opName)) {
                feat.set("if", nestedLevel.isEmpty() ? null : nestedLevel.pop().tag());
            }

            // ElseIf, Else or EndIf with no open branch, or ElseIf or Else following an Else, is
            // marked as an error. A valid one pops the branch it closes, and ElseIf or Else then
            // push themselves as the new open branch.
            if ("EndIf".equals(opName) || "ElseIf".equals(opName) || "Else".equals(opName)) {
                if (currentIfs.isEmpty()) {
                    ifError = true;
                } else if ("ElseIf".equals(opName) || "Else".equals(opName)) {
                    if ("Else".equals(currentIfs.peek().getOperationID())) {
                        ifError = true;
                    }
                }

                if (ifError) {
                    feat.problem().create("err1", "GeomError").set("message", "Invalid_if_statement");
                    feat.setBuildStatus(FEATURE_STATUS.ERROR);

                } else {
                    currentIfs.pop();
                }
            }

            GeomFeature currentIf = currentIfs.isEmpty() ? null : currentIfs.peek();
            feat.setParentIf(currentIf);
            if ("If".equals(opName) || (!ifError && ("ElseIf".equals(opName) || "Else".equals(opName)))) {
                currentIfs.push(feat);
            }
        }

        // After the pass, a non-empty stack means an If chain without EndIf.
        if (!currentIfs.isEmpty()) {
            // Unclosed branch, apply error to the innermost open branch.
            GeomFeature unclosed = currentIfs.peek();

            unclosed.problem().create("err1", "GeomError").set("message", "Invalid_if_statement");
            unclosed.setBuildStatus(FEATURE_STATUS.ERROR);
        }
    }

    /**
     * Removes the first error problem, clearing NOREMOVE beforehand so the removal is allowed. The
     * build status goes back to NEEDS_REBUILD or BUILT, depending on whether the operation
     * switches active state. The loop stops there, so it never continues over the list it has just
     * changed.
     */
    private void clearIfError(GeomFeature f) {

        if (!f.hasProblemFeature())
            return;

        GeomProblemFeatureList<GeomProblemFeature> problems =
                (GeomProblemFeatureList<GeomProblemFeature>) (GeomProblemFeatureList) f.problem();
        for (GeomProblemFeature problem : problems) {
            if (problem.getOperation().isError()) {
                problem.removeFlag(ModelEntity.Flags.NOREMOVE);
                f.problem().remove(problem.tag());
                f.setBuildStatus(
                        f.getOperation().willSwitchActiveState() ?
                                FEATURE_STATUS.NEEDS_REBUILD :
                                FEATURE_STATUS.BUILT);
                break;
            }
        }
    }

    /**
     * One endpoint of a curve component: the component's index in the list and
     * which of its two points (as passed to getPoint) is meant.
     */
    private static class EdgeEndpoint {
        private final int index;
        private final boolean reversed;

        EdgeEndpoint(int index, boolean reversed) {
            this.index = index;
            this.reversed = reversed;
        }

        /**
         * Each field is folded in with the factor 31, the flag mapped to 1231 or 1237. Index 2
         * with reversed true gives 31*(31+1231)+2 = 39124.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + (reversed ? 1231 : 1237);
            result = prime * result + index;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            EdgeEndpoint other = (EdgeEndpoint) obj;
            if (reversed != other.reversed)
                return false;
            if (index != other.index)
                return false;
            return true;
        }
    }

    /**
     * Compares squared distance with a tolerance that the caller has already squared. The
     * comparison is strict, so a zero tolerance never matches.
     */
    private static boolean pointsCoincide(double[] point1, double[] point2, double tolerance) {
        double[] difference = ArrayUtil.subtract(point1, point2);
        double distanceSqr = ArrayUtil.normSquared(difference);
        if (distanceSqr < tolerance) {
            return true;
        }

        return false;
    }

    /**
     * Links both endpoints symmetrically. A second link on either endpoint, such as three ends
     * meeting in one point, throws.
     */
    private static void linkEdges(int index1, boolean reversed1, int index2, boolean reversed2, Map<EdgeEndpoint, EdgeEndpoint> edges) {
        EdgeEndpoint e1 = new EdgeEndpoint(index1, reversed1);
        EdgeEndpoint e2 = new EdgeEndpoint(index2, reversed2);
        if (edges.put(e1, e2) != null)
            throw new FlException("Edges_must_form_a_chain");
        if (edges.put(e2, e1) != null)
            throw new FlException("Edges_must_form_a_chain");
    }

    /**
     * Try to order the edges to form a chain.
     *
     * @param edges     Edges to order.
     * @param tolerance Tolerance, as a relative fraction of the largest coordinate component in the set of edges.
     * @param reversed  Receives, per input edge, whether it has to be reversed.
     * @return A list of the edges in chain order.
     */
    private List<CompositeCurveComponent> orderChain(List<CompositeCurveComponent> edges, double tolerance,
                                                     boolean[] reversed) {
        // Only the first two coordinates of each endpoint set the scale. For a relative tolerance
        // of 1e-6 and a largest coordinate of 10, the squared tolerance is (1e-5)² = 1e-10.
        // All-zero coordinates give zero, so no points coincide.
        double maxCoordinate = 0;
        for (CompositeCurveComponent edge : edges)
            for (int i = 0; i < 2; i++)
                maxCoordinate = Math.max(maxCoordinate,
                        Math.max(Math.abs(edge.getPoint(false)[i]), Math.abs(edge.getPoint(true)[i])));
        // Compared against squared distances.
        tolerance *= tolerance * maxCoordinate * maxCoordinate;

        // Check if the edges are already ordered.
        boolean alreadyOrdered = true;
        // If each edge's end already meets the next edge's start, a copy in the given order is
        // returned and reversed stays as the caller allocated it.
        for (int i = 1; i < edges.size(); i++) {
            if (!pointsCoincide(edges.get(i - 1).getPoint(true), edges.get(i).getPoint(false), tolerance)) {
                alreadyOrdered = false;
                break;
            }
        }
        if (alreadyOrdered) {
            return new ArrayList<CompositeCurveComponent>(edges);
        }

        Map<EdgeEndpoint, EdgeEndpoint> links = new HashMap<EdgeEndpoint, EdgeEndpoint>();
        // Each endpoint of edge i is tested against both endpoints of every earlier edge j, so
        // each pair is linked once.
        for (int i = 0; i < edges.size(); i++) {
            double[] from_i = edges.get(i).getPoint(false);
            double[] to_i = edges.get(i).getPoint(true);
            for (int j = 0; j < i; j++) {
                for (boolean reversed2 : new boolean[]{false, true}) {
                    if (pointsCoincide(from_i, edges.get(j).getPoint(reversed2), tolerance))
                        linkEdges(i, false, j, reversed2, links);
                    if (pointsCoincide(to_i, edges.get(j).getPoint(reversed2), tolerance))
                        linkEdges(i, true, j, reversed2, links);
                }
            }
        }

        // Every link pairs two endpoints, so the count of free endpoints is even. Zero means a
        // closed loop, two an open chain, and more a set of separate pieces.
        int endpointCount = 0;
        for (int i = 0; i < edges.size(); i++) {
            if (links.get(new EdgeEndpoint(i, false)) == null) ++endpointCount;
            if (links.get(new EdgeEndpoint(i, true)) == null) ++endpointCount;
        }

        boolean closedChain = false;
        if (endpointCount < 2)
            closedChain = true;
        else if (endpointCount > 2)
            throw new FlException("Edges_must_be_connected");

        // Walks from edge 0: forward from its end, appending, and then backward from its start,
        // prepending. A linked endpoint whose flag equals the walk direction means the neighbour
        // is entered the wrong way round and must be reversed. Edge 0 is never reversed, and a
        // closed loop stops when the forward walk returns to it.
        Deque<CompositeCurveComponent> ordered = new ArrayDeque<CompositeCurveComponent>(edges.size());
        boolean[] used = new boolean[edges.size()];

        ordered.add(edges.get(0));
        for (boolean forward : new boolean[]{true, false}) {

            int nextIndex = 0;
            EdgeEndpoint next = new EdgeEndpoint(nextIndex, forward);
            while (true) {
                used[nextIndex] = true;

                EdgeEndpoint nextEdge = links.get(next);
                if (nextEdge != null) {
                    nextIndex = nextEdge.index;
                    if (!used[nextEdge.index]) {
                        reversed[nextIndex] = nextEdge.reversed == forward;
                        if (forward) {
                            ordered.addLast(edges.get(nextIndex));
                        } else {
                            ordered.addFirst(edges.get(nextIndex));
                        }
                        next = new EdgeEndpoint(nextEdge.index, !nextEdge.reversed);
                    } else if (!closedChain) {
                        // An open chain must not return to an already used edge.
                        throw new FlException("Edges_must_form_a_non_closed_chain");
                    } else {
                        // A closed chain ends when it returns to an already used edge.
                        break;
                    }
                } else {
                    break;
                }
            }
        }

        // A closed loop plus a separate loop passes the endpoint count but leaves edges unreached,
        // so the size is checked too.
        if (ordered.size() != edges.size()) {
            // Some edges were not used.
            throw new FlException("Edges_must_be_connected");
        }

        return new ArrayList<CompositeCurveComponent>(ordered);
    }

    /**
     * Only the selections that composite-curve merging updates are checked for references to the
     * given tags.
     */
    private static boolean usesAnyFeature(GeomFeature feature, String[] tags) {
        IGeomOperation operation = feature.getOperation();
        for (String propName : operation.getSelPropToUpdateInCompositeCurves()) {
            GeomObjectSelection sel = feature.selection(propName);
            for (GeomFeature usedFeature : sel.selectionMethod().getFeatures()) {
                if (FlStringUtil.contains(tags, usedFeature.tag())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true for an empty or single-element list.
     */
    private static boolean haveSameId(List<CompositeCurveComponent> components) {
        Iterator<CompositeCurveComponent> it = components.iterator();
        if (it.hasNext()) {
            String id = it.next().getID();
            while (it.hasNext()) {
                if (!it.next().getID().equals(id)) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Merges the tagged curve components into one composite curve. It orders them into a chain,
     * runs the sequence far enough to build them, then reverses components where needed and merges
     * them into an existing component or a new CompositeCurve. Later selections are remapped to
     * the merged feature, and the absorbed components are deleted. The sequence's current feature
     * is restored before the deletions.
     */
    public String compositeCurves(String[] tags) {
        GeomSequence sequence = getSequence4();
        GeomFeature originalCurrent = sequence.getCurrent();
        // The tags are validated and put into list order, so sortedTags[0] is the earliest
        // component and the last entry is the latest.
        String[] sortedTags = sortByPosition(tags);

        // Collect composite curve components:
        List<CompositeCurveComponent> components =
                new ArrayList<CompositeCurveComponent>();
        for (String tag : sortedTags) {
            GeomFeature feature = (GeomFeature) getMe().findObject(tag, "feature");

            // Every tag must be a component that accepts merging, and at least two are required.
            if (feature.getOperation() instanceof CompositeCurveComponent &&
                    ((CompositeCurveComponent) feature.getOperation()).canBeAComponent()) {
                components.add((CompositeCurveComponent) feature.getOperation());
            } else {
                throw new FlException("Invalid_curve_component");
            }
        }
        if (components.size() < 2) {
            throw new FlException("Missing_geometry_object");
        }

        // Order edges so they form a chain:
        boolean[] reversed = new boolean[components.size()];
        // The tolerance is relative: 1e-6 of the largest coordinate, per orderChain.
        List<CompositeCurveComponent> ordered = orderChain(components, 1e-6, reversed);

        // Find position to run sequence to:
        int rebuildTo = Math.max(
                getMe().index(sequence.current()),
                getMe().index(sortedTags[sortedTags.length - 1]));
        // The run target is pushed past any later active feature, on an active branch, that
        // selects a component. With current at 5, the last component at 7 and feature 10 using a
        // component, the sequence runs to 10.
        for (int i = rebuildTo + 1; i < getSequence4Index(); ++i) {
            GeomFeature f = (GeomFeature) getMe().get(i);
            if (f.isActiveFlag() && f.isOnActiveBranch()) {
                if (usesAnyFeature(f, sortedTags)) {
                    rebuildTo = i;
                }
            }
        }

        // Run sequence:
        sequence.run(((IGeomFeatureInternal) getMe().get(rebuildTo)).tag());

        // Initialize, reverse and adjust components as necessary:
        for (CompositeCurveComponent component : components) {
            // All components are initialized first. Reversal follows, so the zero-entity mappings
            // collected next are taken after reversal.
            component.initializeCompositeCurveComponent();
            component.initHistory();
        }
        for (int i = 0; i < components.size(); ++i) {
            if (reversed[i]) {
                components.get(i).reverse();
                components.get(i).reverseHistory();
            }
        }

        // Collect mappings for pre-existing selections:
        Map<String, int[][]> mappings = new HashMap<String, int[][]>();
        for (CompositeCurveComponent component : components) {
            mappings.put(component.getFeature().tag(),
                    component.getZeroEntityMappings());
        }

        // Decide whether to create a new feature or reuse an existing one:
        CompositeCurveComponent featureToUse;
        CompositeCurveComponent firstComponent = components.get(0);
        // When all components share an operation id and the first can merge with its kind, the
        // first absorbs the others. Otherwise the earliest component that merges with any kind
        // absorbs them and is moved to the first component's position. If none can, a new
        // CompositeCurve is created after the first component and filled with the whole ordered
        // chain.
        if (haveSameId(components) && firstComponent.canMergeWithSame()) {
            featureToUse = firstComponent;
            mergeComponents(ordered, featureToUse);
        } else {
            int k;
            for (k = 0; k < tags.length; ++k) {
                if (components.get(k).canMergeWithAny()) {
                    break;
                }
            }
            if (k < tags.length) {
                featureToUse = components.get(k);
                mergeComponents(ordered, featureToUse);
                if (k > 0) {
                    move(featureToUse.getFeature().tag(), getMe().index(firstComponent.getFeature().tag()));
                }
            } else {
                IGeomOperation operation = (IGeomOperation) OperationManager.create(OperationType.GEOMETRY, "CompositeCurve");
                GeomFeature feature = getMe().createAfter(uniquetag(operation.getShortName()),
                        "CompositeCurve", firstComponent.getFeature().tag());
                featureToUse = (CompositeCurveComponent) feature.getOperation();
                featureToUse.compositeCurves(new ArrayList<CompositeCurveComponent>(0), ordered);
            }
        }
        String newTag = featureToUse.getFeature().tag();

        // Map pre-existing selections:
        featureToUse.fillEntityMappings(mappings);
        featureToUse.clearHistory();

        // Find post-sequence selections to edges:
        List<Pair> cumulativeBuildSelections = new ArrayList<Pair>();
        // For each later active feature, entities selected on components are translated through
        // mapping[dim], indexed by entity minus one. Given a mapping of {3,-5}, entity 1 becomes
        // 3, and entity 2 becomes 5 and counts as reversed, so the operation adjusts that
        // selection.
        for (int i = getMe().index(sortedTags[0]) + 1; i < getSequence4Index(); ++i) {
            GeomFeature feature = (GeomFeature) getMe().get(i);
            if (feature.isActiveFlag() && feature.isOnActiveBranch()) {
                for (String propName : feature.getOperation().getSelPropToUpdateInCompositeCurves()) {
                    GeomObjectSelection sel = feature.selection(propName);
                    int dim = sel.getDim();

                    IntArrayList all_objects_selected = new IntArrayList();

                    boolean selectionIncludesReversedEntity = false;
                    for (GeomFeature component : sel.selectionMethod().getFeatures()) {
                        String compTag = component.tag();
                        int[][] mapping = mappings.get(compTag);
                        if (mapping != null) {
                            int[] entityMapping = mapping[dim];
                            int[] entities = sel.entities(compTag, dim);
                            for (int entI = 0; entI < entities.length; ++entI) {
                                int mapped = entityMapping[entities[entI] - 1];
                                if (mapped > 0) {
                                    entities[entI] = mapped;
                                } else {
                                    selectionIncludesReversedEntity = true;
                                    entities[entI] = -mapped;
                                }
                            }
                            all_objects_selected.add(entities);
                        }
                    }

                    if (all_objects_selected.size() > 0) {
                        cumulativeBuildSelections.add(
                                new Pair(sel, all_objects_selected.toArray()));
                    }

                    if (selectionIncludesReversedEntity) {
                        feature.getOperation().adjustAfterEdgeReversal(propName);
                    }
                }
            }
        }

        // Run sequence:
        if (sequence.hasCGHandler()) {
            // With a constraint handler, constraint-dimension building is switched off for this
            // run and restored in finally.
            String buildState = sequence.constrDimBuild();
            sequence.constrDimBuild("none");
            try {
                // Run sequence so that we can adjust selection entities.
                sequence.run(newTag);
            } finally {
                sequence.constrDimBuild(buildState);
            }
        } else {
            sequence.run(newTag);
        }

        // Reestablish selections to post-sequence features:
        for (Pair listElement : cumulativeBuildSelections) {
            // A single-selection filter is reset entirely; otherwise only the merged feature's
            // entries are cleared before the translated entities are set.
            GeomObjectSelection sel = (GeomObjectSelection) listElement.first;
            if (sel.getSelectionFilter().singleSelection()) {
                sel.init(sel.getDim());
            } else {
                sel.clear(newTag);
            }
            sel.set(newTag, (int[]) listElement.second);
        }

        // Set current sequence position back:
        sequence.setCurrent(originalCurrent, false);

        // Delete old composite curve components:
        for (CompositeCurveComponent component : ordered) {
            // mergeComponents removed the target from ordered, so only the absorbed components are
            // deleted here. With a new CompositeCurve, every original component is deleted.
            remove(component.getFeature().getTag());
        }

        // Delete records of double selections to to-be-connected edges:
        for (int i = getMe().index(newTag) + 1; i < getSequence4Index(); ++i) {
            GeomFeature feature = (GeomFeature) getMe().get(i);
            if (feature.getOperationID().equals("Coincident")) {
                GeomObjectSelection sel1 = feature.selection("entity1");
                GeomObjectSelection sel2 = feature.selection("entity2");
                if (sel1.getDim() == sel2.getDim()) {
                    String[] objects = sel1.objects();
                    if (objects.length == 1 && Arrays.equals(objects, sel2.objects())) {
                        if (Arrays.equals(sel1.entities(objects[0], sel1.getDim()),
                                sel2.entities(objects[0], sel1.getDim()))) {
                            // The Coincident feature selects the same edge
                            // twice. Delete it.
                            remove(feature.tag());
                            --i;
                        }
                    }
                }
            }
        }

        sequence.runCurrent();

        return newTag;
    }

    /**
     * Return a copy of the tags sorted by the position of their features in the feature list.
     */
    private String[] sortByPosition(String[] tags) {
        // Throws for non-component features and for repeated tags, so each tag maps to exactly one
        // list position.
        final HashMap<String, Integer> positions = new HashMap<String, Integer>(tags.length);
        for (String tag : tags) {
            GeomFeature feature = (GeomFeature) getMe().findObject(tag, "feature");

            if (!(feature.getOperation() instanceof CompositeCurveComponent)) {
                throw new FlException("Invalid_curve_component");
            }
            if (positions.put(tag, getMe().index(tag)) != null) {
                throw new FlException("Invalid_curve_component");
            }
        }

        String[] result = Arrays.copyOf(tags, tags.length);
        // Sorts by recorded list position; every sorted tag was recorded above, so the null case
        // in the comparator cannot arise here.
        Arrays.sort(result, 0, tags.length, new Comparator<String>() {
            public int compareByPosition(String feature1, String feature2) {
                Integer i1 = positions.get(feature1);
                Integer i2 = positions.get(feature2);
                if (i1 == null || i2 == null) {
                    throw new FlException("Internal_geometry_error");
                }
                return i1 < i2 ? -1 : i2 < i1 ? 1 : 0;
            }

            @Override
            public int compare(String feature1, String feature2) {
                return compareByPosition(feature1, feature2);
            }
        });
        return result;
    }

    /**
     * Merge ordered components into target. Target must be in the "ordered"
     * list.
     */
    private void mergeComponents(Iterable<CompositeCurveComponent> ordered,
                                 CompositeCurveComponent target) {
        // Splits the chain around target into the components before it and after it. The iterator
        // removes target from the caller's collection, and a target that is missing throws.
        List<CompositeCurveComponent> before = new ArrayList<CompositeCurveComponent>();
        List<CompositeCurveComponent> after = new ArrayList<CompositeCurveComponent>();
        boolean isBeforeTraversal = true;
        for (Iterator<CompositeCurveComponent> it = ordered.iterator(); it.hasNext(); ) {
            CompositeCurveComponent component = it.next();
            if (component == target) {
                isBeforeTraversal = false;
                it.remove();
            } else if (isBeforeTraversal) {
                before.add(component);
            } else {
                after.add(component);
            }
        }
        if (isBeforeTraversal) {
            throw new FlException("Internal_geometry_error");
        }
        target.compositeCurves(before, after);
    }

    /**
     * Returns the feature in this list with the same tag and operation id, or null when either
     * differs.
     */
    public GeomFeature getCorrespondingFeature(GeomFeature preFeat) {
        GeomFeatureList thisFeatList = getMe();
        String tag = preFeat.tag();

        if (thisFeatList.hasTag(tag)) {
            GeomFeature postFeat = (GeomFeature) thisFeatList.get(tag);
            if (postFeat.getOperationID().equals(preFeat.getOperationID()))
                return postFeat;
        }
        return null;
    }

    /**
     * Problem feature lists get no handlers. The other lists watch add, remove, move and clear on
     * themselves, and retagging on every child, so the sequence's linear list follows every
     * change.
     */
    public void addEventHandlers() {
        IGeomFeatureListInternal fl = getMe();
        EventManagerWrapper eventManager = new EventManagerWrapper(fl);

        if (getMe() instanceof GeomProblemFeatureList)
            return;

        eventManager.addListEventHandler(fl, "ULV",
                fl, NODE_EVENT_TYPES.ADDCHILD, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT);

        eventManager.addListEventHandler(fl, "ULV",
                fl, NODE_EVENT_TYPES.REMOVECHILD, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT);

        eventManager.addListEventHandler(fl, "ULV",
                fl, NODE_EVENT_TYPES.MOVECHILD, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT);

        eventManager.addListEventHandler(fl, "ULV",
                fl, NODE_EVENT_TYPES.CLEAR, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT);

        eventManager.addAllChildrenNamedEventHandler(fl, "ULV",
                fl, NAMED_EVENT.RETAG, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT);
    }

    /**
     * An added child is appended to the linear list incrementally. Remove, move, clear and named
     * events rebuild the list from scratch, and events on problem features are ignored.
     */
    public void handleEvent(EventWrapper event) {
        if (event.getObject() instanceof GeomProblemFeature)
            return;

        if (event.getEventType() == NODE_EVENT_TYPES.ADDCHILD) {
            GeomFeature f = (GeomFeature) event.getObject();

            getSequence4().method().addLinearFeature(f);
        } else if (event.getEventType() == NODE_EVENT_TYPES.REMOVECHILD ||
                event.getEventType() == NODE_EVENT_TYPES.MOVECHILD ||
                event.getEventType() == NODE_EVENT_TYPES.CLEAR ||
                event.getEventType() == NODE_EVENT_TYPES.NAMED) {

            getSequence4().method().resetLinearFeatures();
        }
    }

    /**
     * Returns the tags of features that report a problem, in list order.
     */
    public String[] problems() {
        FlStringList l = new FlStringList();
        for (GeomFeature feat : getMe()) {
            if (feat.hasProblem()) {
                l.add(feat.tag());
            }
        }
        return l.toArray();
    }

    /**
     * Only matters with finalized geometry: true when the move crosses the "fin" position. With
     * fin at 5, moving from 3 to 7 returns true, and moving from 6 to 8 returns false.
     */
    public boolean moveRequiresNewView(Object o, int pos) {
        if (!getSequence4().hasFinalizedGeometry()) {
            return false;
        }

        int fin = getMe().index("fin");
        return (getMe().index(((GeomFeature) o).tag()) < fin) ^ (pos < fin);
    }

    /**
     * Allowed only inside a CompositeCurve. Every unknown tag is collected into a single exception
     * before anything is removed, and the known tags go to the parent operation as indices in this
     * list.
     */
    public String[] removeCurveComponents(String[] tags) {
        GeomFeature parentFeature = null;
        PrimitiveModelEntity container = getMe().getContainer();
        if (container instanceof GeomFeature)
            parentFeature = (GeomFeature) container;
        if (parentFeature != null && !parentFeature.getOperationID().equals("CompositeCurve"))
            parentFeature = null;
        if (parentFeature == null) {
            throw new FlException("This_method_is_only_supported_on_a_Composite_Curve");
        }

        int[] indices = new int[tags.length];
        List<String> unknownFeatures = new ArrayList<String>();
        for (int i = 0; i < tags.length; i++) {
            if (!getMe().hasTag(tags[i])) {
                unknownFeatures.add(tags[i]);
            } else {
                indices[i] = getMe().index(tags[i]);
            }
        }
        if (unknownFeatures.size() > 0) {
            FlException ex = new UnknownEntityException("Unknown_feature");
            for (String tag : unknownFeatures)
                ex.addParameterPair("Tag", tag);
            throw ex;
        }

        return parentFeature.getOperation().removeCurveComponents(indices);
    }

    /** The index after the last feature of the list, where a feature goes in at the end. */
    int getSequence4Index() {
        return getMe().size();
    }

    /** The feature of this list with the given tag. */
    T getFeature(String tag) {
        return getMe().get(tag);
    }
}
