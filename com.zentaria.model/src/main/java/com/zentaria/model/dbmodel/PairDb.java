/*
 * Stores the settings of a pair between a source and a destination selection as named attributes
 * on its backing node, read and written through plain get/set accessors. The fluent methods such
 * as pairName, srcFrame or mapping check their argument, write through those accessors and run
 * inside a history log that ModelDbUtil.beginHistoryLog opens and completeLog closes. Work that
 * depends on the pair type is delegated to the PairMethod returned by method(), for example
 * operator names, swapping, search values, multiphysics and event handling. Event handlers are
 * registered on initialization and re-initialization, dropped once the pair is derived from
 * another entity, and incoming node events are forwarded to that method object.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.applapi.IContributionList;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.data.primitive.LocalSelectionPrim;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.GeomObjectSelectionFeature;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityImage;
import com.zentaria.model.dbimodel.Pair;
import com.zentaria.model.dbimodel.SEL_TYPES;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.method.FrameListMethod;
import com.zentaria.model.method.PairMethod;
import com.zentaria.model.method.internal.IPairInternal;
import com.zentaria.model.method.internal.MultiphysicsContributorInternal;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.util.exceptions.FlException;

/**
 * Implements IEventHandler so that addEventHandlers can pass the pair itself as the handler to the
 * model event manager.
 */
public class PairDb extends ModelEntityDb implements IEventHandler, IPairInternal, MultiphysicsContributorInternal
{
    /**
     * Held in a plain field rather than as a node attribute, unlike the pair settings, and read
     * and written only through setContributionInternal and getContributionInternal.
     */
    private IContributionList contributionList;

    protected PairDb(Node node)
    {
        super(node);
    }

    @Override
    public PairMethod method()
    {
        // Every delegating method below goes through this cast, so a resolved method object that
        // is not a PairMethod throws ClassCastException here.
        return (PairMethod) this.resolveMethod();
    }

    public String getType()
    {
        return (String) this.node.dGet("type");
    }

    @Override
    public void setType(String type)
    {
        this.node.dSet("type", type);
    }

    public String getPairName()
    {
        return (String) this.node.dGet("pairName");
    }

    public void setPairName(String pairName)
    {
        this.node.dSet("pairName", pairName);
    }

    /**
     * Creates an empty LocalSelectionPrim and stores it on the node when none is set, so callers
     * get a selection instead of null; getSourceGen returns the stored value as is, with no side
     * effect.
     */
    public LocalSelection getSource()
    {
        if(this.getSourceGen() == null)
        {
            this.setSource(new LocalSelectionPrim());
        }

        return this.getSourceGen();
    }

    public LocalSelection getSourceGen()
    {
        return (LocalSelection) this.node.dGet("source");
    }

    public void setSource(LocalSelection selection)
    {
        this.node.dSet("source", selection);
    }

    /**
     * Same lazy creation as getSource, for the destination attribute.
     */
    public LocalSelection getDestination()
    {
        if(this.getDestinationGen() == null)
        {
            this.setDestination(new LocalSelectionPrim());
        }

        return this.getDestinationGen();
    }

    public LocalSelection getDestinationGen()
    {
        return (LocalSelection) this.node.dGet("destination");
    }

    public void setDestination(LocalSelection selection)
    {
        this.node.dSet("destination", selection);
    }

    public String getSrcFrame()
    {
        return (String) this.node.dGet("srcFrame");
    }

    public void setSrcFrame(String frame)
    {
        this.node.dSet("srcFrame", frame);
    }

    public String getDstFrame()
    {
        return (String) this.node.dGet("dstFrame");
    }

    public void setDstFrame(String frame)
    {
        this.node.dSet("dstFrame", frame);
    }

    public String getMapping()
    {
        return (String) this.node.dGet("mapping");
    }

    public void setMapping(String mapping)
    {
        this.node.dSet("mapping", mapping);
    }

    public String getSearchMethod()
    {
        return (String) this.node.dGet("searchMethod");
    }

    public void setSearchMethod(String searchMethod)
    {
        this.node.dSet("searchMethod", searchMethod);
    }

    /**
     * Unboxes the stored Boolean, so if the node returns null for manualDist this throws
     * NullPointerException instead of returning false; isHasAutoSelection and isManualSelection
     * behave the same way.
     */
    public boolean isManualDist()
    {
        return ((Boolean) this.node.dGet("manualDist")).booleanValue();
    }

    public void setManualDist(boolean manualDist)
    {
        this.node.dSet("manualDist", Boolean.valueOf(manualDist));
    }

    public String getSearchDist()
    {
        return (String) this.node.dGet("searchDist");
    }

    public void setSearchDist(String searchDist)
    {
        this.node.dSet("searchDist", searchDist);
    }

    public String getSearchTol()
    {
        return (String) this.node.dGet("searchTol");
    }

    public void setSearchTol(String searchTol)
    {
        this.node.dSet("searchTol", searchTol);
    }

    public boolean isHasAutoSelection()
    {
        return ((Boolean) this.node.dGet("hasAutoSelection")).booleanValue();
    }

    public void setHasAutoSelection(boolean hasAutoSelection)
    {
        this.node.dSet("hasAutoSelection", Boolean.valueOf(hasAutoSelection));
    }

    public boolean isManualSelection()
    {
        return ((Boolean) this.node.dGet("manualSelection")).booleanValue();
    }

    /**
     * Unlike the other setters, this one also calls refreshSelections after the write, so the
     * stored flag already holds the new value when PairMethod.updateSelections runs.
     */
    public void setManualSelection(boolean manualSelection)
    {
        this.node.dSet("manualSelection", Boolean.valueOf(manualSelection));
        this.refreshSelections(manualSelection);
    }

    /**
     * The automatic selections are held as references through getReference and setReference, not
     * as node data like the other settings.
     */
    @Override
    public GeomObjectSelectionFeature getSourceAutoSelection()
    {
        return (GeomObjectSelectionFeature) this.getReference("srcAutoSelection");
    }

    @Override
    public void setSourceAutoSelection(GeomObjectSelectionFeature feature)
    {
        this.setReference("srcAutoSelection", feature);
    }

    @Override
    public GeomObjectSelectionFeature getDestAutoSelection()
    {
        return (GeomObjectSelectionFeature) this.getReference("dstAutoSelection");
    }

    @Override
    public void setDestAutoSelection(GeomObjectSelectionFeature feature)
    {
        this.setReference("dstAutoSelection", feature);
    }

    private void refreshSelections(boolean manualSelection)
    {
        this.method().updateSelections(manualSelection);
    }

    /**
     * Looks up the child named image, or creates one of kind ModelEntityImage, using the operation
     * ID "Pair" from getEntityImageOperationID.
     */
    @Override
    public ModelEntityImage image()
    {
        return (ModelEntityImage) this.getOrCreateChildWithOperation("image", "ModelEntityImage", this.getEntityImageOperationID());
    }

    @Override
    public String getEntityImageOperationID()
    {
        return "Pair";
    }

    /**
     * The value is handed to PairMethod.type and not written here directly. The try-with-resources
     * block closes the history handle even when the call throws, while completeLog is reached only
     * on success.
     */
    @Override
    public Pair type(String type)
    {
        try(ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, type))
        {
            this.method().type(type);
            return handle.completeLog(this);
        }
    }

    @Override
    public String type()
    {
        return this.getType();
    }

    /**
     * checkPairName runs before the write, so if it throws, the stored name stays unchanged and
     * completeLog is never reached.
     */
    @Override
    public Pair pairName(String pairName)
    {
        try(ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, pairName))
        {
            this.method().checkPairName(pairName);
            this.setPairName(pairName);
            return handle.completeLog(this);
        }
    }

    @Override
    public String pairName()
    {
        return this.getPairName();
    }

    @Override
    public LocalSelection source()
    {
        return this.getSource();
    }

    @Override
    public LocalSelection destination()
    {
        return this.getDestination();
    }

    /**
     * FrameListMethod.checkFrame runs before the write, so a frame it rejects by throwing is never
     * stored; dstFrame follows the same order.
     */
    @Override
    public Pair srcFrame(String frame)
    {
        try(ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, frame))
        {
            FrameListMethod.checkFrame(frame);
            this.setSrcFrame(frame);
            return handle.completeLog(this);
        }
    }

    @Override
    public String srcFrame()
    {
        return this.getSrcFrame();
    }

    @Override
    public Pair dstFrame(String frame)
    {
        try(ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, frame))
        {
            FrameListMethod.checkFrame(frame);
            this.setDstFrame(frame);
            return handle.completeLog(this);
        }
    }

    @Override
    public String dstFrame()
    {
        return this.getDstFrame();
    }

    /**
     * Only "deformed" and "initial" are accepted; anything else throws FlException before the node
     * is touched. The literals are the receivers of equals, so a null argument also ends in the
     * FlException and not in a NullPointerException.
     */
    @Override
    public Pair mapping(String mapping)
    {
        try(ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, mapping))
        {
            if(!"deformed".equals(mapping) && !"initial".equals(mapping))
            {
                throw new FlException("Invalid_value");
            }

            this.setMapping(mapping);
            return handle.completeLog(this);
        }
    }

    @Override
    public String mapping()
    {
        return this.getMapping();
    }

    /**
     * Only "fast" or "direct" reaches the write; any other value, for example "slow" or null,
     * skips the if and throws FlException.
     */
    @Override
    public Pair searchMethod(String searchMethod)
    {
        try(ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, searchMethod))
        {
            if("fast".equals(searchMethod) || "direct".equals(searchMethod))
            {
                this.setSearchMethod(searchMethod);
                return handle.completeLog(this);
            }

            throw new FlException("searchMethod_must_be_fast_or_direct");
        }
    }

    @Override
    public String searchMethod()
    {
        return this.getSearchMethod();
    }

    /**
     * No check is made here: the flag is stored as given and logged as a boxed Boolean.
     */
    @Override
    public Pair manualDist(boolean manualDist)
    {
        try(ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, Boolean.valueOf(manualDist)))
        {
            this.setManualDist(manualDist);
            return handle.completeLog(this);
        }
    }

    @Override
    public boolean manualDist()
    {
        return this.isManualDist();
    }

    /**
     * Stored as an unchecked string; the numeric value is obtained separately through
     * evalSearchDist, which delegates to the method object.
     */
    @Override
    public Pair searchDist(String searchDist)
    {
        try(ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, searchDist))
        {
            this.setSearchDist(searchDist);
            return handle.completeLog(this);
        }
    }

    @Override
    public String searchDist()
    {
        return this.getSearchDist();
    }

    /**
     * Stored as an unchecked string, like searchDist; evalSearchTol gives the numeric value.
     */
    @Override
    public Pair searchTol(String searchTol)
    {
        try(ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, searchTol))
        {
            this.setSearchTol(searchTol);
            return handle.completeLog(this);
        }
    }

    @Override
    public String searchTol()
    {
        return this.getSearchTol();
    }

    /**
     * No argument is logged, so beginHistoryLog receives only the entity; the swap itself is done
     * by PairMethod.
     */
    @Override
    public Pair swap()
    {
        try(ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this))
        {
            this.method().swap();
            return handle.completeLog(this);
        }
    }

    @Override
    public String opName(boolean flag)
    {
        return this.method().opName(flag);
    }

    @Override
    public String mphOpName(boolean flag)
    {
        // The assert runs only when assertions are enabled; in that case a type other than Contact
        // fails it, and a null type throws NullPointerException.
        assert this.getType().equals("Contact");

        // Appends "_mph" to the result of opName; an opName of "p1" gives "p1_mph".
        return new StringBuilder(String.valueOf(this.opName(flag))).append("_mph").toString();
    }

    @Override
    public String gapName(boolean flag)
    {
        return this.method().gapName(flag);
    }

    @Override
    public String initGapName(boolean flag)
    {
        return this.method().initGapName(flag);
    }

    @Override
    public Pair hasAutoSelection(boolean hasAutoSelection)
    {
        try(ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, Boolean.valueOf(hasAutoSelection)))
        {
            this.setHasAutoSelection(hasAutoSelection);
            return handle.completeLog(this);
        }
    }

    @Override
    public boolean hasAutoSelection()
    {
        return this.isHasAutoSelection();
    }

    @Override
    public Pair manualSelection(boolean manualSelection)
    {
        try(ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, Boolean.valueOf(manualSelection)))
        {
            this.setManualSelection(manualSelection);
            return handle.completeLog(this);
        }
    }

    @Override
    public boolean manualSelection()
    {
        return this.isManualSelection();
    }

    @Override
    public String inContactName()
    {
        // Prefixes the pair name, so "p1" gives "incontact_p1"; a null pair name is appended as
        // the text "null", giving "incontact_null".
        return new StringBuilder("incontact_").append(this.pairName()).toString();
    }

    @Override
    public ISelectionFilter getSelectionFilter(AbstractSelection selection)
    {
        // The argument is ignored and the filter comes from the source selection. Calling
        // getSource may create and store an empty source selection.
        LocalSelection source = this.getSource();
        // A source of selection type NONE yields null, meaning no filter; otherwise the filter is
        // built from the source's geometry sequence and dimension.
        return source.getSelType() == SEL_TYPES.NONE?null:PairMethod.getSelectionFilter(source.getGeomSequence(), source.getDim());
    }

    @Override
    protected String doGetDefaultName()
    {
        return this.method().getDefaultName();
    }

    @Override
    protected String docMarkerText()
    {
        // Every type other than "Identity", including "Contact", yields "pair_contact"; a null
        // type throws NullPointerException because equals is called on it.
        return this.type().equals("Identity")?"pair_identity":"pair_contact";
    }

    @Override
    public double evalSearchDist()
    {
        return this.method().evalSearchDist();
    }

    @Override
    public double evalSearchTol()
    {
        return this.method().evalSearchTol();
    }

    @Override
    public void createReset(Pair pair, boolean flag)
    {
        this.method().createReset(pair, flag);
    }

    @Override
    public LicenseRequirement[] multiphysics(StudyFeature feature, EVAL eval)
    {
        return this.method().multiphysics(feature, eval);
    }

    @Override
    public boolean muteMultiphysics()
    {
        // When the interface default already mutes, true is returned without asking the method
        // object; only otherwise does PairMethod decide.
        return MultiphysicsContributorInternal.super.muteMultiphysics()?true:this.method().muteMultiphysics();
    }

    @Override
    public void doInitialize()
    {
        // Handlers are added after the superclass initialization has run.
        super.doInitialize();
        this.addEventHandlers();
    }

    @Override
    public void reInitializeThis(ReInitInfo info)
    {
        super.reInitializeThis(info);
        // During pasting the handlers are not re-added; in every other re-initialization they are.
        if(!info.isPasting())
        {
            this.addEventHandlers();
        }

    }

    // Listens for model identifier changes and for changes to or removal of this pair.
    private void addEventHandlers()
    {
        // Nothing is registered when the pair is derived from another entity or the physics
        // variable data is in full multiphysics mode. The first handler watches the identifier
        // attribute on all children of the model node; the other two watch this pair's pairName
        // and type attributes and its removal. Each uses a distinct tag, and handleNodeEvent
        // passes the event tag on to the method object.
        Model model = this.getModel();
        if(this.getDerivedFrom() == null && !model.physics().getVarData().isFullMultiphysics())
        {
            this.getModel().metaUtil().getModelEventManager().addAllChildrenEventHandler(model.modelNode(), "ModelIdentifierChanged", this, NODE_EVENT_TYPES.ATTRIBUTE, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, null, false, new String[]{"identifier"});
            this.getModel().metaUtil().getModelEventManager().addEventHandler(this, "PairIdentifierChanged", this, NODE_EVENT_TYPES.ATTRIBUTE, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, false, new String[]{"pairName", "type"});
            this.getModel().metaUtil().getModelEventManager().addEventHandler(this, "PairRemoved", this, NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, false);
        }

    }

    /**
     * Uses the same node, tag, event type and info as each of the three registrations in
     * addEventHandlers.
     */
    private void removeEventHandlers()
    {
        Model model = this.getModel();
        this.getModel().metaUtil().getModelEventManager().removeEventHandler(model.modelNode(), "ModelIdentifierChanged", this, NODE_EVENT_TYPES.ATTRIBUTE, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, false);
        this.getModel().metaUtil().getModelEventManager().removeEventHandler(this, "PairIdentifierChanged", this, NODE_EVENT_TYPES.ATTRIBUTE, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, false);
        this.getModel().metaUtil().getModelEventManager().removeEventHandler(this, "PairRemoved", this, NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, false);
    }

    @Override
    public void setDerivedFrom(ModelEntity entity)
    {
        // Handlers are removed only when a non-null entity is set, and before the superclass
        // records the link; setting null does not re-add them.
        if(entity != null)
        {
            this.removeEventHandlers();
        }

        super.setDerivedFrom(entity);
    }

    @Override
    protected void handleNodeEvent(NodeEvent event)
    {
        // Passes only the event's tag and entity to PairMethod.handleEvent, which decides what to
        // do for each of the registered tags.
        this.method().handleEvent(event.getTag(), event.getEntity());
    }

    @Override
    public ModelEntity.IdentifierType getIdentifierType()
    {
        return ModelEntity.IdentifierType.PAIR;
    }

    /**
     * The pair name serves as the identifier name here and as the accessed identifier below.
     */
    @Override
    public String getIdentifierName()
    {
        return this.getPairName();
    }

    @Override
    public String accessGetIdentifier()
    {
        return this.getPairName();
    }

    @Override
    public void accessSetIdentifier(String identifier)
    {
        // Goes through the fluent pairName, so the name is checked by checkPairName and the change
        // is history-logged before touch runs.
        this.pairName(identifier);
        this.touch();
    }

    @Override
    public ModelEntityPropSet createEntityPropSet()
    {
        return this.method().createEntityPropSet();
    }

    @Override
    public void setContributionInternal(IContributionList contributionList)
    {
        this.contributionList = contributionList;
    }

    @Override
    public IContributionList getContributionInternal()
    {
        return this.contributionList;
    }

    public void touch()
    {
        // Sends the TOUCHED named event for this pair's node through the event manager of the
        // node's root.
        this.node.getRoot().getEventManager().sendNamedEvent(this.node, NAMED_EVENT.TOUCHED);
    }

}
