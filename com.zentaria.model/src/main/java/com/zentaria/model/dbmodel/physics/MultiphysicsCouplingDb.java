/*
 * Backs a multiphysics coupling entity with a data node. Flags such as edim, default, edited and
 * identifier, the physics tags and the coupling instance are stored as node values, while
 * behaviour is forwarded either to the resolved method object or to the IApplCoupling instance
 * kept on the node. On re-initialization the coupling instance is rebuilt from the node's subtype,
 * parameters the new coupling no longer declares are pruned, and the extra named selections are
 * realigned with the names the coupling now declares. Node events go to the base class first and
 * then, except for a few change events, to the coupling instance. Any call that reaches
 * getMultiphysicsCoupling throws IllegalStateException until setMultiphysicsCoupling has stored an
 * instance.
 */
package com.zentaria.model.dbmodel.physics;

import com.zentaria.model.applapi.ApplModeCreatorManager;
import com.zentaria.model.applapi.IApplCoupling;
import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.IContributionList;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.data.primitive.ParamValuePrim;
import com.zentaria.model.data.primitive.XDLocalSelectionPrim;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.MatchTagContainer;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityImage;
import com.zentaria.model.dbimodel.ParamValue;
import com.zentaria.model.dbimodel.SelectionEntity;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.physics.FeatureInfo;
import com.zentaria.model.dbimodel.physics.FeatureInfoList;
import com.zentaria.model.dbimodel.physics.MultiphysicsCoupling;
import com.zentaria.model.dbimodel.physics.MultiphysicsCouplingList;
import com.zentaria.model.dbmodel.ModelDbUtil;
import com.zentaria.model.dbmodel.ModelEntityTagDb;
import com.zentaria.model.dbmodel.ParameterEntityDb;
import com.zentaria.model.events.MultiphysicsEvent;
import com.zentaria.model.method.MultiphysicsCouplingMethod;
import com.zentaria.model.method.internal.ILocalSelectionInternal;
import com.zentaria.model.method.internal.IMultiphysicsContributorSetter;
import com.zentaria.model.method.internal.IMultiphysicsCouplingInternal;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.exceptions.FatalReInitializeException;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.UnknownEntityException;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiphysicsCouplingDb extends ParameterEntityDb implements IEventHandler, IMultiphysicsContributorSetter, IMultiphysicsCouplingInternal 
{
    /**
     * Kept only in this object, not on the node like the other flags; setDisabled returns the
     * value it replaces.
     */
    private boolean disabled = false;
    /**
     * Stays null until setContributionInternal is called, and is read back only through
     * getContributionInternal.
     */
    private IContributionList contributionList;
    
    public MultiphysicsCouplingDb(final Node node) {
        super(node);
    }
    
    @Override
    public MultiphysicsCouplingMethod method() {
        return (MultiphysicsCouplingMethod)this.resolveMethod();
    }
    
    @Override
    protected void initializeEntity() {
        this.method().initialize();
        this.method().addEventHandlers();
    }
    
    @Override
    protected void reInitializeEntity(final ReInitInfo reInitInfo) {
        // Builds a fresh coupling from the coupling ID and re-applies parameters, selections,
        // defaults and event handlers to it; if the coupling cannot be built, the entity removes
        // itself instead.
        IApplCoupling newInstance;
        try {
            // The new instance is stored on the node before initialize runs, so any call back
            // through getMultiphysicsCoupling during initialize finds it instead of throwing.
            newInstance = ApplModeCreatorManager.createMph(this.getCouplingID());
            this.setMultiphysicsCoupling(newInstance);
            newInstance.initialize(this.getModel(), this);
        }
        catch (Throwable t) {
            final FatalReInitializeException e = new FatalReInitializeException("Failed_to_initialize_coupling_feature", t);
            // Outside develop mode the failure is not thrown: labeled items are removed, the
            // selection is internalized, the entity is dropped from its container by tag, and
            // nothing after the catch runs.
            if (SystemUtil.isDevelop()) {
                throw e;
            }
            ModelInternalUtil.removeLabeledItems(this.getModel(), this);
            ((ILocalSelectionInternal)this.selection()).internalizeNamedSelection();
            ((MultiphysicsCouplingList)this.getContainer()).remove(this.tag());
            return;
        }
        // Collects the parameter names the new coupling declares, so stored values with any other
        // tag can be pruned.
        final String[] paramNames = newInstance.getParamNames();
        final Set<String> set = new HashSet<String>();
        for (final String s : paramNames) {
            set.add(s);
        }
        final List<ParamValuePrim> paramValues = (List)this.getParamValues();
        final List<ParamValue> list = new ArrayList<ParamValue>();
        for (final ParamValuePrim paramValuePrim : paramValues) {
            // Example: the coupling declares {a, b} and values a, b and c are stored; only c is
            // collected and then removed by addDynamicParams.
            if (!set.contains(paramValuePrim.getTag())) {
                list.add(paramValuePrim);
            }
        }
        this.addDynamicParams(list);
        // Selections are realigned before addAndSetDefault and initializePhysicsList run on the
        // new instance.
        this.syncExtraSelections();
        this.addAndSetDefault(newInstance, reInitInfo);
        this.method().initializePhysicsList();
        this.featureInfo("info");
        // When pasting, event handlers are not registered again here.
        if (!reInitInfo.isPasting()) {
            this.method().addEventHandlers();
        }
    }
    
    @Override
    protected void postLoadInitializeThis(final boolean b) {
        this.getMultiphysicsCoupling().postLoadInitializeThis(this);
    }
    
    // Drops extra selections whose names the coupling no longer declares and puts the rest
    // at the index of their name, creating missing ones.
    private void syncExtraSelections() {
        final Map<Integer, LocalSelection> map = new HashMap<Integer, LocalSelection>();
        final List<LocalSelection> list = new ArrayList<LocalSelection>();
        for (final LocalSelection localSelection : this.getExtraSelections()) {
            // Only XDLocalSelectionPrim entries take part, and only they can be removed; other
            // entries stay in the list and are not in the map.
            if (localSelection instanceof XDLocalSelectionPrim) {
                final String name = ((XDLocalSelectionPrim)localSelection).getName();
                final int c = ArrayUtil.indexOf(this.getExtraSelectionNames(), name);
                if (c != -1) {
                    map.put(c, localSelection);
                }
                else {
                    list.add(localSelection);
                }
            }
        }
        // Undeclared selections are removed first, so the list positions line up with the name
        // indices used in the loop below.
        this.getExtraSelections().removeAll(list);
        // Example: names [inlet, outlet] and list [outlet, inlet] give map {0: inlet, 1: outlet};
        // i=0 sets inlet at 0, giving [inlet, inlet], then i=1 sets outlet at 1, giving [inlet,
        // outlet].
        for (int i = 0; i < this.getExtraSelectionNames().length; ++i) {
            final LocalSelection localSelection2 = map.get(i);
            if (localSelection2 == null) {
                this.addExtraSelection(this.getExtraSelectionNames()[i], i);
            }
            else if (!this.getExtraSelections().get(i).equals(localSelection2)) {
                this.getExtraSelections().set(i, localSelection2);
            }
        }
    }
    
    @Override
    public void initializeExtraSels() {
        // Fills the list only when it is empty, creating one selection per declared name at
        // positions 0, 1, 2 and so on; a list that already has entries is left unchanged.
        if (this.getExtraSelections().isEmpty()) {
            int n = 0;
            final String[] extraSelectionNames = this.getExtraSelectionNames();
            final int length = extraSelectionNames.length;
            int i = 0;
            while (i < length) {
                final String s = extraSelectionNames[i];
                this.addExtraSelection(s, n++);
                ++i;
            }
        }
    }
    
    @Override
    protected void handleNodeEvent(final NodeEvent nodeEvent) {
        final String tag = nodeEvent.getTag();
        // The base class sees every event first. The three change tags only mark the entity
        // touched and clear the expression warning, and they are not forwarded to the coupling.
        super.handleNodeEvent(nodeEvent);
        if (FlStringUtil.contains(new String[] { "feature_info_lock_changed", "feature_info_changed", "AnyParameterChanged" }, tag)) {
            this.touch();
            this.removeExpressionWarning();
        }
        else if (nodeEvent.isNamedEvent() && nodeEvent.getNamedEvent() == NAMED_EVENT.MULTIPHYSICS) {
            // For MULTIPHYSICS named events the event's new value is cast to MultiphysicsEvent, so
            // it must hold one.
            this.getMultiphysicsCoupling().handleEvent((MultiphysicsEvent)nodeEvent.getNewValue(), this);
        }
        else {
            // Any other event reaches the coupling wrapped in an EventWrapper.
            this.getMultiphysicsCoupling().handleEvent(new EventWrapper(nodeEvent), this);
        }
    }
    
    // Removes the first warning about expressions altered in the Equation View.
    private void removeExpressionWarning() {
        String s = null;
        final String s2 = "This_node_or_a_child_to_this_node_has_altered_expressions_in_the_Equation_View_etc";
        for (final FeatureInfo featureInfo : this.featureInfo()) {
            // Matches only FEATURE_WARNING entries whose first $message element equals this key.
            // The loop stops at the first match.
            if (featureInfo.getFeatureInfoType() == FeatureInfo.FeatureInfoType.FEATURE_WARNING && featureInfo.getStringArray("$message") != null && featureInfo.getStringArray("$message")[0].equals(s2)) {
                s = featureInfo.tag();
                break;
            }
        }
        this.featureInfo().remove(s);
    }
    
    @Override
    public void updateParams() {
        super.updateParams();
        // Re-applies defaults from the coupling already stored, with no ReInitInfo; this throws if
        // no coupling is stored.
        this.addAndSetDefault(this.getMultiphysicsCoupling(), null);
    }
    
    @Override
    public String getContainerID() {
        // The container ID and the type are both the node's subtype, the same value getCouplingID
        // returns.
        return this.getCouplingID();
    }
    
    @Override
    public String getType() {
        return this.getCouplingID();
    }
    
    @Override
    public ParamSpec getSpec(final String s) {
        return this.getMultiphysicsCoupling().getSpec(s);
    }
    
    @Override
    public boolean muteMultiphysics() {
        // True if either the interface default or the method says to mute; the method is not
        // consulted when the default already returns true.
        return IMultiphysicsContributorSetter.super.muteMultiphysics() || this.method().muteMultiphysics();
    }
    
    @Override
    public boolean muteMultiphysics(final boolean b) {
        return this.method().muteMultiphysics(b);
    }
    
    @Override
    public String getCouplingID() {
        return this.node.getSubType();
    }
    
    @Override
    public void setEdim(final int n) {
        this.node.dSet("edim", Integer.valueOf(n));
    }
    
    @Override
    public int getEdim() {
        // The node value is unboxed, so edim must have been set first. The same holds for default
        // and edited below.
        return (int)this.node.dGet("edim");
    }
    
    @Override
    public boolean isDefault() {
        return (boolean)this.node.dGet("default");
    }
    
    @Override
    public void setDefault(final boolean b) {
        this.node.dSet("default", Boolean.valueOf(b));
    }
    
    @Override
    public void touch() {
        this.node.getEventManager().sendNamedEvent(this.node, NAMED_EVENT.TOUCHED);
    }
    
    @Override
    public FeatureInfoList<FeatureInfo> getFeatureInfo() {
        // Creates the featureInfo child if it is missing, whereas getFeatureInfoGen returns null
        // in that case.
        return (FeatureInfoList<FeatureInfo>)this.getOrCreateChild("featureInfo", "FeatureInfoList");
    }
    
    @Override
    public FeatureInfoList<? extends FeatureInfo> getFeatureInfoGen() {
        final Node child = this.node.getChild("featureInfo");
        if (child != null) {
            return (FeatureInfoList<? extends FeatureInfo>)child.getObjectEntity();
        }
        return null;
    }
    
    @Override
    public boolean isEdited() {
        return (boolean)this.node.dGet("edited");
    }
    
    @Override
    public void setEdited(final boolean b) {
        this.node.dSet("edited", Boolean.valueOf(b));
    }
    
    @Override
    public boolean isCouplingInitialized() {
        // A check that does not throw, for use before calling getMultiphysicsCoupling.
        return this.node.dGet("multiphysicsCoupling") != null;
    }
    
    @Override
    public IApplCoupling getMultiphysicsCoupling() {
        final IApplCoupling applCoupling = (IApplCoupling)this.node.dGet("multiphysicsCoupling");
        if (applCoupling == null) {
            // The message names both the tag and the coupling ID, to tell apart entities of the
            // same coupling type.
            throw new IllegalStateException(String.format("Multiphysics coupling %s(%s) is not initialized", this.tag(), this.getCouplingID()));
        }
        return applCoupling;
    }
    
    @Override
    public void setMultiphysicsCoupling(final IApplCoupling applCoupling) {
        this.node.dSet("multiphysicsCoupling", (Object)applCoupling);
    }
    
    @Override
    public List<String> getPhysicsTags() {
        return (List<String>)this.node.dGet("physicsTags");
    }
    
    @Override
    public ModelEntityImage image() {
        // The image child is created on demand with the operation ID returned by
        // getEntityImageOperationID.
        return (ModelEntityImage)this.getOrCreateChildWithOperation("image", "ModelEntityImage", this.getEntityImageOperationID());
    }
    
    @Override
    public String getEntityImageOperationID() {
        return "MultiphysicsCoupling";
    }
    
    @Override
    public boolean isVisible(final String s, final int n) {
        return this.method().isVisible(s, n);
    }
    
    @Override
    public boolean isActive(final String s, final int n) {
        return this.method().isActive(s, n);
    }
    
    @Override
    public boolean isDataActive(final String s, final int n) {
        return this.method().isDataActive(s, n);
    }
    
    @Override
    public String[] getGroupMembers(final String s) {
        return this.getMultiphysicsCoupling().getGroupMembers(s);
    }
    
    @Override
    public LicenseRequirement[] multiphysics(final StudyFeature studyFeature, final EVAL eval) {
        return this.method().multiphysics(studyFeature, eval);
    }
    
    @Override
    public LicenseRequirement[] getRequiredLicenses(final boolean b) {
        return this.method().getRequiredLicenses(b);
    }
    
    @Override
    public IAutoSolverSuggestion[] getAutoSolverSuggestion(final String s, final Map<String, IAutoSolverSuggestion[]> map) {
        return this.method().getAutoSolverSuggestion(s, map);
    }
    
    @Override
    public IApplPostInfo getPostInfo() {
        return this.method().getPostInfoSuggestion();
    }
    
    @Override
    public ISelectionFilter getSelectionFilter(final AbstractSelection abstractSelection) {
        // Named extra selections get their filter from the coupling by selection name; every other
        // selection is handled by the method.
        if (abstractSelection instanceof XDLocalSelectionPrim) {
            final String name = ((XDLocalSelectionPrim)abstractSelection).getName();
            return this.getMultiphysicsCoupling().getSelectionFilter(null, this, name);
        }
        return this.method().getSelectionFilter(abstractSelection);
    }
    
    @Override
    public FrameType getFrameType() {
        return this.method().getFrameType();
    }
    
    @Override
    public void setGeom(final GeomSequence geomSequence) {
        this.setReference("geom", geomSequence);
    }
    
    @Override
    public GeomSequence getGeom() {
        return (GeomSequence)this.getReference("geom");
    }
    
    @Override
    public void accessSetIdentifier(final String s) {
        // Goes through the history-logged identifier(String), unlike setIdentifier, which writes
        // the node value directly.
        this.identifier(s);
    }
    
    @Override
    public String accessGetIdentifier() {
        return this.identifier();
    }
    
    @Override
    public void setIdentifier(final String s) {
        this.node.dSet("identifier", (Object)s);
    }
    
    @Override
    public String identifier() {
        return (String)this.node.dGet("identifier");
    }
    
    @Override
    public MultiphysicsCoupling identifier(final String s) {
        // The method's result is passed through completeLog, so the change is recorded in the
        // history log together with its argument.
        try (ModelDbUtil.MethodHandle beginHistoryLog = ModelDbUtil.beginHistoryLog(this, s)) {
            return beginHistoryLog.completeLog(this.method().identifier(s));
        }
    }
    
    @Override
    public String getIdentifierName() {
        return this.identifier();
    }
    
    @Override
    public boolean isDisabled() {
        return this.disabled;
    }
    
    @Override
    public boolean setDisabled(final boolean disabled) {
        final boolean disabled2 = this.isDisabled();
        this.disabled = disabled;
        return disabled2;
    }
    
    @Override
    public void createReset(final MultiphysicsCoupling multiphysicsCoupling, final ModelInternalUtil.ResetPass resetPass) {
        this.method().createReset(multiphysicsCoupling, resetPass);
    }
    
    @Override
    protected String docMarkerText() {
        return this.method().docMarker();
    }
    
    @Override
    protected String doGetDefaultName() {
        return this.method().getDefaultName();
    }
    
    @Override
    public ModelEntityTagDb getStudy() {
        return super.getStudy();
    }
    
    @Override
    protected ParamValuePrim getDynamicParamValue(final String s) {
        // Linear scan by tag over the node's param list; returns null when no entry matches.
        for (final ParamValuePrim paramValuePrim : this.getDynamicParamValues()) {
            if (paramValuePrim.getTag().equals(s)) {
                return paramValuePrim;
            }
        }
        return null;
    }
    
    @Override
    protected List<ParamValuePrim> getDynamicParamValues() {
        return (List<ParamValuePrim>)this.node.dGet("param");
    }
    
    @Override
    protected void addDynamicParams(final List<ParamValue> list) {
        // Removes the given values from the node's param list. reInitializeEntity relies on this
        // to drop parameters the coupling no longer declares.
        this.getDynamicParamValues().removeAll(list);
    }
    
    /**
     * The match-tag methods only call super and are declared final, so subclasses cannot override
     * them.
     */
    @Override
    public final ModelEntity addmatchtag(final String s, final String s2) {
        return super.addmatchtag(s, s2);
    }
    
    @Override
    public final ModelEntity setmatchtag(final String s, final String[] array) {
        return super.setmatchtag(s, array);
    }
    
    @Override
    public final String[] getmatchtag(final String s) {
        return super.getmatchtag(s);
    }
    
    @Override
    public final String[] matchtags() {
        return super.matchtags();
    }
    
    @Override
    public final boolean match(final MatchTagContainer matchTagContainer) {
        return super.match(matchTagContainer);
    }
    
    @Override
    public final boolean match(final String s, final String s2) {
        return super.match(s, s2);
    }
    
    @Override
    public void setContributionInternal(final IContributionList contributionList) {
        this.contributionList = contributionList;
    }
    
    @Override
    public IContributionList getContributionInternal() {
        return this.contributionList;
    }
    
    @Override
    public String[] getExtraSelectionNames() {
        // Asks the coupling for the names that fit its spatial dimension type. The result is
        // recomputed on each call, including every loop pass in syncExtraSelections.
        return this.getMultiphysicsCoupling().getExtraSelectionNames(this.getMultiphysicsCoupling().getSDimType(), this);
    }
    
    @Override
    protected LocalSelection findSelection(final String s) {
        // The index of the name in the declared names is used directly as the index into the extra
        // selections, which relies on syncExtraSelections or initializeExtraSels having aligned
        // the two lists.
        final int c = ArrayUtil.indexOf(this.getExtraSelectionNames(), s);
        if (c < 0) {
            // An undeclared name raises UnknownEntityException, with the name attached as a
            // parameter.
            final FlException ex = new UnknownEntityException("Unknown_selection_name");
            ex.addParameterPair("name", s);
            throw ex;
        }
        return this.getExtraSelections().get(c);
    }
    
    @Override
    protected ILocalSelectionInternal createLocalSelection() {
        final ILocalSelectionInternal localSelection = super.createLocalSelection();
        // New local selections follow the model-wide selection cache setting.
        if (this.getModel().selectionCacheEnabled()) {
            localSelection.useSelectionCache(true);
        }
        return localSelection;
    }
    
    private void addExtraSelection(final String s, final int n) {
        // History is disabled while the selection is created, and the finally block re-enables it
        // even if creation throws.
        this.getModel().hist().disable();
        final boolean selectionCacheEnabled = this.getModel().selectionCacheEnabled();
        try {
            final ILocalSelectionInternal localSelection = new XDLocalSelectionPrim(s);
            // Inserting at n shifts any later entries up by one. The selection is initialized
            // before the coupling assigns its default.
            this.getExtraSelections().add(n, localSelection);
            localSelection.initializeSelection();
            this.getMultiphysicsCoupling().setDefaultSelection(this, localSelection, s);
            if (selectionCacheEnabled) {
                localSelection.useSelectionCache(true);
            }
        }
        finally {
            this.getModel().hist().enable();
        }
    }
    
    @Override
    protected void postLoadMigrateThis(final int n, final int n2) {
        // Extra selections are migrated before the coupling's own migration runs.
        this.initExtraSelections(n, n2);
        this.getMultiphysicsCoupling().postLoadMigrate(this, n, n2);
    }
    
    @Override
    public String getDescription() {
        // The description comes from the descriptor registered for this coupling ID.
        return ApplModeCreatorManager.getCouplingID(this.getCouplingID()).getDescr();
    }
    
    @Override
    public SelectionEntity.CacheState useSelectionEntityCache(final boolean b) {
        final SelectionEntity.CacheState useSelectionEntityCache = super.useSelectionEntityCache(b);
        // The coupling is notified only when the base call reports ON and b is false, the entity
        // is not initializing, and a coupling is stored.
        if (!this.isInitializing() && this.isCouplingInitialized() && useSelectionEntityCache == SelectionEntity.CacheState.ON && !b) {
            this.getMultiphysicsCoupling().nofifySelectionCacheChanged(this);
        }
        return useSelectionEntityCache;
    }
    
    @Override
    public boolean supportClipBoardCopy() {
        return true;
    }
    
    @Override
    public void runCommand(final String s) {
        // The command runs inside a history log, and completeLog is reached only if runCommand
        // returns normally.
        try (ModelDbUtil.MethodHandle beginHistoryLog = ModelDbUtil.beginHistoryLog(this, s)) {
            this.getMultiphysicsCoupling().runCommand(this, s);
            beginHistoryLog.completeLog();
        }
    }
    
    @Override
    public String[] commands() {
        // The command names come from the coupling, so this throws if no coupling is stored.
        return this.getMultiphysicsCoupling().getCommands();
    }
}
