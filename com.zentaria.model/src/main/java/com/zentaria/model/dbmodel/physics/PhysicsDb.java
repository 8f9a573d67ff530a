/*
 * Backs a physics interface entity with a model tree node. Attributes such as identifier,
 * disabled, edited, applmodeIDs and groupByEdim are stored on that node, and prop, field, feature
 * and featureInfo are child nodes created on first access. Most behaviour is handed to the
 * PhysicsMethod from method() or to the IApplMode held in the app field. The app field must be set
 * through setApp before any getApp-based call, or those calls throw IllegalStateException. Node
 * events reach handleNodeEvent and are dispatched to the app by kind, while grouping by space
 * dimension rearranges the model's node groups whose context is this interface.
 */
package com.zentaria.model.dbmodel.physics;

import com.zentaria.model.applapi.ApplModeCreatorManager;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.IContributionList;
import com.zentaria.model.automodeling.IAutoMeshSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.Diagram;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MatchTagContainer;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityImage;
import com.zentaria.model.dbimodel.NodeGroup;
import com.zentaria.model.dbimodel.NodeGroupList;
import com.zentaria.model.dbimodel.SelectionEntity;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.physics.EquationViewParent;
import com.zentaria.model.dbimodel.physics.FeatureInfo;
import com.zentaria.model.dbimodel.physics.FeatureInfoList;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.dbimodel.physics.PhysicsFeatureList;
import com.zentaria.model.dbimodel.physics.PhysicsField;
import com.zentaria.model.dbimodel.physics.PhysicsFieldList;
import com.zentaria.model.dbimodel.physics.PhysicsProp;
import com.zentaria.model.dbimodel.physics.PhysicsPropList;
import com.zentaria.model.dbmodel.ModelDbUtil;
import com.zentaria.model.dbmodel.ModelEntityTagDb;
import com.zentaria.model.dbmodel.NodeGroupDb;
import com.zentaria.model.dbmodel.SelectionEntityDb;
import com.zentaria.model.events.MultiphysicsEvent;
import com.zentaria.model.method.PhysicsMethod;
import com.zentaria.model.method.internal.IMultiphysicsContributorSetter;
import com.zentaria.model.method.internal.IPhysicsInternal;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.NodeGroupUtil;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * Only app, contributionList and the grouping flag live in Java fields; every other piece of state
 * is read from and written to the backing node.
 */
public class PhysicsDb extends SelectionEntityDb implements IEventHandler, IMultiphysicsContributorSetter,
        IPhysicsInternal {
    /**
     * Not stored on the node; it is assigned by setApp and carried over in copy(), and getApp
     * throws while it is null.
     */
    private IApplMode app;
    /**
     * True only while setGroupBySpaceDimension sorts or clears groups; it is reset in a finally
     * block, so an exception during rearranging cannot leave it set.
     */
    private boolean handlingSpaceDimensionChange;

    /**
     * Held as given and returned unchanged by getContributionInternal; null until
     * setContributionInternal is called.
     */
    private IContributionList contributionList;

    public PhysicsDb(Node node) {
        super(node);
    }

    @Override
    public PhysicsMethod method() {
        // The cast throws ClassCastException if the resolved method is not a PhysicsMethod.
        return (PhysicsMethod) resolveMethod();
    }

    @Override
    public void initialize(String[][] args) {
        // Order matters: the base initialize runs first, then the method initializes with the
        // args, and only then is getApp used, so the app must be set by this point or getApp
        // throws; the feature info handler is registered last.
        initialize();
        method().initialize(true, null, args);
        getApp().postCreateInit(this);
        registerFeatureInfoHandler();
    }

    @Override
    public void doInitialize() {
    }

    private void registerFeatureInfoHandler() {
        // Subscribes this entity to "feature_info_changed" on any child of the feature info list;
        // handleNodeEvent answers that tag by calling touch().
        getModel().metaUtil().getModelEventManager().addEventHandler(featureInfo(), "feature_info_changed",
                this, NODE_EVENT_TYPES.ANYCHILD, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, false);
    }

    @Override
    public void reInitializeThis(ReInitInfo r) {
        // The first flag is the negation of isPasting, and the feature info handler is registered
        // only when not pasting.
        method().initialize(!r.isPasting(), r, null);
        if (!r.isPasting()) {
            registerFeatureInfoHandler();
        }
    }

    @Override
    protected void postLoadMigrateThis(int oldVersion, int curVersion) {
        // Requires an initialized app; migration is done entirely by the app.
        getApp().postLoadMigrate(this, oldVersion, curVersion);
    }

    @Override
    public ModelEntityImage image() {
        // Gets the "image" child, creating it with the "Physics" operation ID returned by
        // getEntityImageOperationID.
        return (ModelEntityImage) getOrCreateChildWithOperation("image", "ModelEntityImage",
                getEntityImageOperationID());
    }

    @Override
    public String getEntityImageOperationID() {
        return "Physics";
    }

    @Override
    public ISelectionFilter getSelectionFilter(AbstractSelection selection) {
        // The selection argument is not used; every selection gets the app's filter.
        return getApp().getSelectionFilter();
    }

    @Override
    public PhysicsPropList<? extends PhysicsProp> getProp() {
        return (PhysicsPropList<? extends PhysicsProp>) getOrCreateChild("prop", "PhysicsPropList");
    }

    @Override
    public PhysicsPropList<? extends PhysicsProp> getPropGen() {
        // Unlike getProp, this never creates the child and returns null when "prop" is absent; the
        // field and feature Gen getters follow the same pattern.
        Node ch = node.getChild("prop");
        return ch != null ? (PhysicsPropList<? extends PhysicsProp>) ch.getObjectEntity() : null;
    }

    @Override
    public PhysicsFieldList<? extends PhysicsField> getField() {
        return (PhysicsFieldList<? extends PhysicsField>) getOrCreateChild("field", "PhysicsFieldList");
    }

    @Override
    public PhysicsFieldList<? extends PhysicsField> getFieldGen() {
        Node ch = node.getChild("field");
        return ch != null ? (PhysicsFieldList<? extends PhysicsField>) ch.getObjectEntity() : null;
    }

    @Override
    public PhysicsFeatureList<? extends PhysicsFeature> getFeature() {
        return (PhysicsFeatureList<? extends PhysicsFeature>) getOrCreateChild("feature", "PhysicsFeatureList");
    }

    @Override
    public PhysicsFeatureList<? extends PhysicsFeature> getFeatureGen() {
        Node ch = node.getChild("feature");
        return ch != null ? (PhysicsFeatureList<? extends PhysicsFeature>) ch.getObjectEntity() : null;
    }

    @Override
    public String getApplmodeID() {
        // The applmode ID is the node's subtype, and getType returns the same value.
        return node.getSubType();
    }

    @Override
    public GeomSequence getGeom() {
        return (GeomSequence) getReference("geom");
    }

    @Override
    public void setGeom(GeomSequence obj) {
        setReference("geom", obj);
    }

    @Override
    public IApplMode getApp() {
        if (app == null) {
            // The message names the tag and applmode ID so the uninitialized interface can be
            // identified.
            throw new IllegalStateException(String.format("Physics %s(%s) is not initialized", tag(), getApplmodeID()));
        }
        return app;
    }

    @Override
    public boolean isAppInitialized() {
        return app != null;
    }

    @Override
    public void setApp(IApplMode app) {
        this.app = app;
    }

    @Override
    public String[] getApplmodeIDs() {
        String[] ai = (String[]) node.dGet("applmodeIDs");
        // A missing attribute is replaced by an empty array that is also written to the node, so
        // the first read of an unset node stores a value.
        if (ai == null)
            setApplmodeIDs(ai = new String[0]);
        return ai;
    }

    @Override
    public void setApplmodeIDs(String[] ai) {
        node.dSet("applmodeIDs", ai);
    }

    public String getIdentifier() {
        return (String) node.dGet("identifier");
    }

    @Override
    public void setIdentifier(String value) {
        node.dSet("identifier", value);
    }

    @Override
    public PhysicsPropList<? extends PhysicsProp> getVirtualProp() {
        Node ch = node.getChild("virtualProp");
        if (ch == null) {
            // Created as a transient child when absent, so later calls return the same list.
            ch = node.createTransientChild("virtualProp", "PhysicsPropList");
        }
        return (PhysicsPropList<? extends PhysicsProp>) ch.getObjectEntity();
    }

    @Override
    public boolean isDisabled() {
        // Unboxes the stored value, so the node must hold a Boolean under "disabled".
        return (Boolean) node.dGet("disabled");
    }

    @Override
    public boolean setDisabled(boolean disable) {
        // Returns the previous value; for example, if the node is disabled, setDisabled(false)
        // returns true.
        boolean oldDisable = isDisabled();
        node.dSet("disabled", disable);
        return oldDisable;
    }

    @Override
    public FeatureInfoList<FeatureInfo> getFeatureInfo() {
        return (FeatureInfoList<FeatureInfo>) getOrCreateChild("featureInfo", "FeatureInfoList");
    }

    @Override
    public FeatureInfoList<FeatureInfo> getFeatureInfoGen() {
        Node ch = node.getChild("featureInfo");
        return ch != null ? (FeatureInfoList<FeatureInfo>) ch.getObjectEntity() : null;
    }

    @Override
    public boolean hasDiagram() {
        return false;
    }

    @Override
    public boolean isEdited() {
        return (Boolean) node.dGet("edited");
    }

    @Override
    public void setEdited(boolean edited) {
        node.dSet("edited", edited);
    }

    @Override
    public String geom() {
        GeomSequence geom = getGeom();
        // Returns the sequence's tag, or null when no geometry reference is set.
        return (geom == null ? null : geom.tag());
    }

    @Override
    public PhysicsPropList<? extends PhysicsProp> prop() {
        return getProp();
    }

    @Override
    public PhysicsFeatureList<? extends PhysicsFeature> feature() {
        return getFeature();
    }

    @Override
    public PhysicsFeature feature(String tag) {
        // Looks the tag up in the feature list under the "physics_interface_feature" category.
        return (PhysicsFeature) findEntity(getFeature(), tag, "physics_interface_feature");
    }

    @Override
    public PhysicsField field(String tag) {
        // The tag is first mapped through the method's getFieldName before the lookup in the field
        // list.
        return (PhysicsField) findEntity(getField(), method().getFieldName(tag), "field");
    }

    @Override
    public PhysicsProp prop(String tag) {
        return method().prop(tag);
    }

    @Override
    public PhysicsFieldList<? extends PhysicsField> field() {
        return getField();
    }

    @Override
    public String getType() {
        return getApplmodeID();
    }

    @Override
    public String identifier() {
        return getIdentifier();
    }

    @Override
    public Physics identifier(String id) {
        // The try-with-resources closes the history handle even if the method call throws;
        // completeLog(this) returns this interface so the call can be chained.
        try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, id)) {
            method().identifier(id);
            return mh.completeLog(this);
        }
    }

    @Override
    public String identifierDot() {
        // Appends a dot to the stored identifier; for example, "ab" gives "ab.".
        return getIdentifier() + ".";
    }

    @Override
    public void setGroupBySpaceDimension(boolean b) {
        try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, b)) {
            // Returning here skips both storing the flag and completeLog, so the node stays
            // unchanged while the handle is still closed.
            if (getApp().getSDimMax() == -1) {
                // SDim attribute not defined for this physics interface
                return;
            }

            // The flag is stored before the groups are rearranged.
            node.dSet("groupByEdim", b);
            try {
                // Raised during sorting or clearing so other code can tell, through
                // isHandlingGroupBySpaceDimensionChange, that a grouping change is in progress.
                handlingSpaceDimensionChange = true;

                // Perform any necessary arrangement of the feature nodes
                if (b)
                    sortGroupsByEdim();
                else
                    clearGroupEdim();
            } finally {
                handlingSpaceDimensionChange = false;
            }
            mh.completeLog();
        }
    }

    /**
     * For each node group whose context is this interface, a group whose members share one edim
     * gets that edim and follows the closest earlier ungrouped feature with the same edim; any
     * other group is detached and its members moved to the end.
     */
    private void sortGroupsByEdim() {
        PhysicsFeatureList featureList = feature();
        // Group adjustment on move is turned off for the whole pass and turned back on in the
        // outer finally.
        featureList.setGroupAdjustOnMove(false);
        try {
            // The list length is read once; each move in the non-uniform branch targets this
            // starting length, which places members at the end.
            int sizeFL = featureList.size();
            getModel().nodeGroup().stream()
                    .filter(obj -> obj.getContext() == this)
                    .forEach(obj -> {

                        NodeGroupDb ngrp = (NodeGroupDb) obj;

                        // Ignore list events while the group is being rearranged
                        ngrp.setIgnoreListEvents(true);
                        try {

                            // Check to see that all children have the same edim
                            final int[] edim = new int[1];
                            boolean uniform = false;
                            PhysicsFeature child = null;
                            // An empty group leaves uniform false, so it takes the else branch:
                            // its after is cleared and nothing is moved.
                            if (ngrp.size() > 0) {
                                child = (PhysicsFeature) ngrp.stream().findFirst().get();
                                edim[0] = child.getEdim();
                                // Every member is compared with the first member's edim; edims 2,
                                // 2, 1 give false.
                                uniform = ngrp.stream().allMatch(member -> ((PhysicsFeature) member).getEdim() == edim[0]);
                            }
                            if (uniform) {

                                // Load value for edim attribute
                                ngrp.set("edim", NodeGroupUtil.getEdimStringValueForPhysicsGroup(this, edim[0]));

                                // Find the closest preceding ungrouped feature with the same edim
                                int index = featureList.index(child.tag());
                                PhysicsFeature after = null;
                                for (int i = index - 1; i >= 0; --i) {
                                    PhysicsFeature cand = (PhysicsFeature) featureList.get(i);
                                    if (cand.getEdim() == edim[0] && cand.getNodeGroup() == null) {
                                        after = cand;
                                        break;
                                    }
                                }

                                // Mark that the group should follow that feature
                                ngrp.setAfter(after);
                            } else {
                                // place nodes at the end of the assembly
                                ngrp.setAfter(null);
                                // Move all contributing nodes to the end
                                for (ModelEntity ent : ngrp) {
                                    // Each member is moved to the position equal to the list's
                                    // starting size.
                                    featureList.move(ent.tag(), sizeFL);
                                }
                            }

                        } finally {
                            ngrp.setIgnoreListEvents(false);
                        }
                    });
        } finally {
            featureList.setGroupAdjustOnMove(true);
        }
    }

    /**
     * Orders groups for clearGroupEdim. afterIndex is the feature list position of the feature the
     * group follows and entityIndex is the position of its first member, each -1 when absent.
     */
    private static class GroupSortKey {
        final String groupTag;
        final int afterIndex;
        final int entityIndex;

        private GroupSortKey(String groupTag, int afterIndex, int entityIndex) {
            this.groupTag = groupTag;
            this.afterIndex = afterIndex;
            this.entityIndex = entityIndex;
        }
    }

    /**
     * Clear Edim attribute on all group nodes of this interface and reorder the groups
     * by the position of the feature each one follows.
     */
    private void clearGroupEdim() {

        // Finds the last ungrouped feature by scanning from the end; it stays null when the list
        // is empty or every feature is grouped.
        PhysicsFeatureList featureList = feature();
        PhysicsFeature noGroupSibling = null;
        int size = featureList.size();
        for (int i = size - 1; i >= 0; --i) {
            PhysicsFeature cand = (PhysicsFeature) featureList.get(i);
            if (cand.getNodeGroup() == null) {
                noGroupSibling = cand;
                break;
            }
        }

        NodeGroupList<?> nglist = getModel().nodeGroup();
        List<NodeGroup> groupList = nglist.stream().filter(obj -> obj.getContext() == this).collect(Collectors.toList());
        List<GroupSortKey> sortList = new ArrayList<>();
        for (NodeGroup ngrp : groupList) {

            // A group already set to "none" only follows the last ungrouped feature.
            if ("none".equals(ngrp.getString("edim"))) {
                // Make the group follow the last ungrouped feature
                ngrp.setAfter(noGroupSibling);
            } else {
                // reset edim value
                ngrp.set("edim", "none");
                // A non-empty group follows the closest ungrouped feature before its first member,
                // whatever that feature's edim, unlike sortGroupsByEdim which requires a matching
                // edim.
                if (ngrp.size() != 0) {
                    // Lookup the position of one of the child nodes
                    int index = featureList.index(ngrp.stream().findFirst().get().tag());

                    // Set the node to follow the ungrouped feature preceding that index
                    PhysicsFeature after = null;
                    for (int i = index - 1; i >= 0; --i) {
                        if (((PhysicsFeature) featureList.get(i)).getNodeGroup() == null) {
                            after = (PhysicsFeature) featureList.get(i);
                            break;
                        }
                    }
                    ngrp.setAfter(after);
                } else if (ngrp.getAfter() == null) {
                    ngrp.setAfter(noGroupSibling);
                }
            }
            // Add to list for later sorting
            ModelEntity afterEnt = ngrp.getAfter();
            ModelEntity child = ngrp.stream().findFirst().orElse(null);
            // Missing positions become -1, which sorts ahead of every real index.
            sortList.add(new GroupSortKey(ngrp.tag(),
                    afterEnt != null ? featureList.index(afterEnt.tag()) : -1,
                    child != null ? featureList.index(child.tag()) : -1));
        }
        // Sorts by afterIndex first, then by entityIndex; keys (3,5), (1,4), (3,2) sort to (1,4),
        // (3,2), (5 after 3) as (3,5) last.
        sortList.sort((k1, k2) -> {
            // Sort by afterIndex, then by entityIndex
            if (k1.afterIndex == k2.afterIndex) {
                return Integer.compare(k1.entityIndex, k2.entityIndex);
            } else {
                return Integer.compare(k1.afterIndex, k2.afterIndex);
            }
        });

        // Walk the sorted keys with a target position that only increases,
        // moving each group that lies before it
        try {
            // Adjustment on move is turned off while groups are reordered and turned back on in
            // the finally block.
            nglist.setAdjustOnMove(false);
            int afterIndex = -1;
            for (GroupSortKey key : sortList) {
                // The index is read again on each pass so earlier moves are taken into account.
                // afterIndex holds the highest position kept so far: for current indices 2, 0, 3
                // the first key sets it to 2, the second is moved to 2, and the third raises it to
                // 3.
                int index = nglist.index(key.groupTag);
                if (index < afterIndex) {
                    nglist.move(key.groupTag, afterIndex);
                } else {
                    afterIndex = index;
                }
            }
        } finally {
            nglist.setAdjustOnMove(true);
        }
    }

    @Override
    public boolean isHandlingGroupBySpaceDimensionChange() {
        return handlingSpaceDimensionChange;
    }

    @Override
    public boolean groupBySpaceDimension() {
        // Unboxes the stored flag, so "groupByEdim" must hold a Boolean.
        return (Boolean) node.dGet("groupByEdim");
    }

    @Override
    public Diagram diagram() {
        return null;
    }

    @Override
    public IApplPostInfo getPostInfo() {
        return method().getPostInfo();
    }

    @Override
    public String getDescription() {
        return getApp().getDescr();
    }

    @Override
    public boolean muteMultiphysics() {
        // True if the interface default reports muting or the method does; the method is not
        // consulted when the default is already true.
        return IMultiphysicsContributorSetter.super.muteMultiphysics() || method().muteMultiphysics();
    }

    @Override
    public boolean muteMultiphysics(boolean mute) {
        return method().muteMultiphysics(mute);
    }

    @Override
    public final ModelEntityTagDb getStudy() {
        return super.getStudy();
    }

    @Override
    public LicenseRequirement[] multiphysics(StudyFeature study, EVAL ev) {
        return method().multiphysics(study, ev);
    }

    @Override
    public LicenseRequirement[] getRequiredLicenses(boolean physicsEnabled) {
        return method().getRequiredLicenses(physicsEnabled);
    }

    @Override
    public void createDiagram() {
        // Consistent with hasDiagram returning false and diagram returning null.
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public IAutoMeshSuggestion[] getAutoMeshSuggestions(GeomSequence geom) {
        return method().getAutoMeshSuggestions(geom);
    }

    @Override
    public IAutoSolverSuggestion[] getAutoSolverSuggestion(String version) {
        return method().getAutoSolverSuggestion(version);
    }

    @Override
    protected void handleNodeEvent(NodeEvent event) {
        // The feature info tags are checked first. A lock change touches the node and then tries
        // to drop the migration warning, and an info change only touches it. Other events are
        // wrapped and dispatched in the order list, parameter, property, multiphysics named event,
        // then entity, so the first kind that matches wins.
        if ("feature_info_lock_changed".equals(event.getTag())) {
            touch();
            removeMigrationLockedWarning();
        } else if ("feature_info_changed".equals(event.getTag())) {
            touch();
        } else {
            EventWrapper ewrap = new EventWrapper(event);
            if (event.isListEvent()) {
                getApp().handleListEvent(ewrap);
            } else if (event.isParameterEvent()) {
                getApp().handleParameterEvent(ewrap);
            } else if (event.isPropertyEvent()) {
                getApp().handlePropertyEvent(ewrap);
            } else if (event.isNamedEvent() && event.getNamedEvent() == NAMED_EVENT.MULTIPHYSICS) {
                // The event's new value is cast to MultiphysicsEvent, so a MULTIPHYSICS named
                // event must carry one.
                getApp().handleEvent((MultiphysicsEvent) event.getNewValue());
            } else {
                getApp().handleEntityEvent(ewrap);
            }
        }
    }

    @Override
    public void removeMigrationLockedWarning() {
        // The warning is kept while any active feature, at any depth, or this node's own "info"
        // entry still holds a lock.
        if (hasMigrationLock(feature())) {
            return;
        }

        if (featureInfo("info").getLock().size() > 0) {
            return;
        }

        // This is a message key, compared with the first element of each warning's message array.
        String warningMsg = "This_node_or_a_child_to_this_node_has_altered_expressions_in_the_Equation_View_etc";

        String tag = null;

        for (FeatureInfo info : featureInfo()) {
            // The null check on the message array comes before indexing its first element. Only
            // the first matching FEATURE_WARNING is found; tag stays null when none matches.
            if (info.getFeatureInfoType() == FeatureInfo.FeatureInfoType.FEATURE_WARNING
                    && info.getStringArray("$message") != null
                    && info.getStringArray("$message")[0].equals(warningMsg)
                    ) {
                            tag = info.tag();
                            break;
                        }
        }
        featureInfo().remove(tag);
    }

    private boolean hasMigrationLock(PhysicsFeatureList feat) {
        // Depth-first: each active feature's own sub-feature list is searched before that
        // feature's "info" lock is checked. Each feature must also be an EquationViewParent for
        // the cast to succeed.
        for (Object f : feat.getActiveList()) {
            if (hasMigrationLock(((PhysicsFeature) f).feature())
                    || ((EquationViewParent) f).featureInfo("info").getLock().size() > 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected String doGetDefaultName() {
        // Before setApp, the description is looked up by applmode ID through
        // ApplModeCreatorManager, so a default name is available without an initialized app.
        if (isAppInitialized()) {
            return getApp().getDescr();
        } else {
            return ApplModeCreatorManager.getApplID(getApplmodeID()).getDescr();
        }
    }

    @Override
    public String getIdentifierName() {
        return getIdentifier();
    }

    @Override
    public void accessSetIdentifier(String id) {
        identifier(id);
    }

    @Override
    public String accessGetIdentifier() {
        return identifier();
    }

    @Override
    protected String docMarkerText() {
        // Strips trailing digits and lowercases, so "Abc12" gives "abc"; Locale.ENGLISH keeps the
        // case mapping the same in every default locale.
        return FlStringUtil.removeTrailingDigits(this.getApplmodeID()).toLowerCase(Locale.ENGLISH);
    }

    @Override
    public void createReset(Physics phys, ModelInternalUtil.ResetPass pass) {
        method().createReset(phys, pass);
    }

    /**
     * Sends a touched event for this physics node.
     */
    @Override
    public void touch() {
        // Sends a TOUCHED named event for this node through the node's event manager.
        node.getEventManager().sendNamedEvent(node, NAMED_EVENT.TOUCHED);
    }

    @Override
    public void recreateExternalData(boolean drop) {
        throw new UnsupportedOperationException("recreateExternalData");
    }

    @Override
    public PhysicsFeature create(String index, String type) {
        // Logs the index and type, creates the feature in the feature list, and returns it through
        // completeLog.
        try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, index, type)) {
            return mh.completeLog(feature().create(index, type));
        }
    }

    @Override
    public PhysicsFeature create(String index, String type, int position) {
        // Same as the two-argument create, but also logs the position and inserts the feature
        // there.
        try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, index, type, position)) {
            return mh.completeLog(feature().create(index, type, position));
        }
    }

    @Override
    public boolean hasSelection() {
        return true;
    }

    @Override
    public final ModelEntity addmatchtag(String label, String ext) {
        // These match-tag overrides are final, so subclasses keep the superclass behaviour
        // unchanged.
        return super.addmatchtag(label, ext);
    }

    @Override
    public final ModelEntity setmatchtag(String label, String[] tags) {
        return super.setmatchtag(label, tags);
    }

    @Override
    public final String[] getmatchtag(String label) {
        return super.getmatchtag(label);
    }

    @Override
    public final String[] matchtags() {
        return super.matchtags();
    }

    @Override
    public final boolean match(MatchTagContainer other) {
        return super.match(other);
    }

    @Override
    public final boolean match(String query, String ext) {
        return super.match(query, ext);
    }

    @Override
    public void setContributionInternal(IContributionList list) {
        // Stored as given, with no copy.
        this.contributionList = list;
    }

    @Override
    public IContributionList getContributionInternal() {
        return contributionList;
    }

    @Override
    public boolean isInitializing() {
        return method().isInitializing();
    }

    @Override
    public ModelEntity copy(Model model) {
        // The app lives only in this field and not on the node, so it is set on the copy
        // explicitly, and the copy shares the same app instance.
        PhysicsDb copy = (PhysicsDb) super.copy(model);

        copy.setApp(this.app);
        return copy;
    }

    @Override
    public boolean supportClipBoardCopy() {
        return true;
    }

    @Override
    public SelectionEntity.CacheState useSelectionEntityCache(boolean enable) {
        // The superclass result is returned unchanged. The app is notified only when the method is
        // not initializing and an app is set, which avoids the IllegalStateException that getApp
        // would throw.
        SelectionEntity.CacheState ret = super.useSelectionEntityCache(enable);
        if (!isInitializing() && isAppInitialized()) {
            getApp().notifySelectionCacheChanged(this);
        }

        return ret;
    }
}
