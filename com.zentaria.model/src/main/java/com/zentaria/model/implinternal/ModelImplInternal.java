/*
 * Exposes an internal dbimodel Model through the public Model interface by forwarding calls to the
 * one internal instance held since construction. Calls that return model entities pass the
 * internal result through ExternalUtil.returnObject with the flag true and cast it to the matching
 * public type. Strings, numbers, booleans and arrays come back directly. Setters either return
 * nothing or, for title and description, return this wrapper so calls can be chained. The class
 * keeps no state beyond the internal reference, so any call order is whatever the internal model
 * imposes. changeCallLevel is the only method here that never reaches the internal model; it
 * always throws.
 */
package com.zentaria.model.implinternal;

import com.zentaria.api.AppModel;
import com.zentaria.api.IAppInternalMethods;
import com.zentaria.model.BEMFeature;
import com.zentaria.model.BEMFeatureList;
import com.zentaria.model.BatchFeature;
import com.zentaria.model.BatchList;
import com.zentaria.model.CapeOpen;
import com.zentaria.model.Coeff;
import com.zentaria.model.CoeffList;
import com.zentaria.model.Constr;
import com.zentaria.model.ConstrList;
import com.zentaria.model.Coordsys;
import com.zentaria.model.CoordsysList;
import com.zentaria.model.ElemList;
import com.zentaria.model.Element;
import com.zentaria.model.ElementSet;
import com.zentaria.model.ElementSetList;
import com.zentaria.model.Event;
import com.zentaria.model.EventList;
import com.zentaria.model.Field;
import com.zentaria.model.FieldList;
import com.zentaria.model.FileResource;
import com.zentaria.model.FileResourceList;
import com.zentaria.model.FormFeature;
import com.zentaria.model.FormFeatureList;
import com.zentaria.model.Frame;
import com.zentaria.model.FrameList;
import com.zentaria.model.Group;
import com.zentaria.model.GroupList;
import com.zentaria.model.History;
import com.zentaria.model.Init;
import com.zentaria.model.InitList;
import com.zentaria.model.IntRule;
import com.zentaria.model.IntRuleList;
import com.zentaria.model.MethodCallFeature;
import com.zentaria.model.MethodCallFeatureList;
import com.zentaria.model.Model;
import com.zentaria.model.ModelNode;
import com.zentaria.model.ModelNodeList;
import com.zentaria.model.ModelParam;
import com.zentaria.model.ModelParamGroup;
import com.zentaria.model.NodeGroup;
import com.zentaria.model.NodeGroupList;
import com.zentaria.model.Ode;
import com.zentaria.model.OdeList;
import com.zentaria.model.OptSequence;
import com.zentaria.model.ReducedModel;
import com.zentaria.model.ReducedModelList;
import com.zentaria.model.ResultFeature;
import com.zentaria.model.Results;
import com.zentaria.model.SavePointData;
import com.zentaria.model.SavePointDataList;
import com.zentaria.model.Shape;
import com.zentaria.model.ShapeList;
import com.zentaria.model.SolverSequence;
import com.zentaria.model.SolverSequenceList;
import com.zentaria.model.Study;
import com.zentaria.model.StudyList;
import com.zentaria.model.UnitSystem;
import com.zentaria.model.UnitSystemList;
import com.zentaria.model.Weak;
import com.zentaria.model.WeakList;
import com.zentaria.model.application.AppFeature;
import com.zentaria.model.util.ExternalUtil;

import java.io.IOException;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.model.impl.UnavailableApiMembers;

/**
 * Zentaria model class for use by external Java clients
 */
public class ModelImplInternal extends AbstractModelImplInternal implements IAppInternalMethods, Model, UnavailableApiMembers.ModelUnavailable {

    /**
     * Same object that the constructor passes to the superclass, kept here under its concrete
     * dbimodel type so the forwarding methods can call Model-specific members without casting.
     */
    private com.zentaria.model.dbimodel.Model internal;

    /**
     * Nothing here checks m for null; every forwarding method later dereferences internal
     * directly.
     */
    public ModelImplInternal(com.zentaria.model.dbimodel.Model m) {
        super(m);
        internal = m;
        
    }
    
    /**
     * Unlike the entity getters, the result is not passed through returnObject; the AppModel from
     * the internal model is handed to the caller as is.
     */
    public AppModel app() {
        return internal.app();
    }
    
    /**
     * The internal result goes through returnObject and is then cast to Model; if returnObject
     * yields anything that is not a Model, the cast throws ClassCastException here rather than at
     * the caller.
     */
    public Model baseSystem(String indent) {
        return (Model) ExternalUtil.returnObject(internal.baseSystem(indent), true);
    }

    /**
     * @deprecated.  Use new baseSystem
     */
    public Model basesystem(String indent) {
        // Forwards to the internal lowercase basesystem, not to baseSystem, so each spelling keeps
        // whatever behaviour the internal model gives it.
        return (Model) ExternalUtil.returnObject(internal.basesystem(indent), true);
    }

    /**
     * The no-argument form returns the whole batch list, and the String overload below returns one
     * BatchFeature chosen by its argument. Both take the same returnObject-and-cast path, as do
     * the other list/item pairs in this class.
     */
    public BatchList batch() {
        return (BatchList) ExternalUtil.returnObject(internal.batch(), true);
    }
    public BatchFeature batch(String indent) {
        return (BatchFeature) ExternalUtil.returnObject(internal.batch(indent), true);
    }
    public BEMFeatureList bem() {
        return (BEMFeatureList) ExternalUtil.returnObject(internal.bem(), true);
    }
    public BEMFeature bem(String indent) {
        return (BEMFeature) ExternalUtil.returnObject(internal.bem(indent), true);
    }
    public CapeOpen capeopen() {
        return (CapeOpen) ExternalUtil.returnObject(internal.capeopen(), true);
    }
    /**
     * Works with getThumbnail and setThumbnail further down; all three act on the internal model's
     * thumbnail, and no copy is kept in this wrapper.
     */
    public void clearThumbnail() {
        internal.clearThumbnail();
    }
    public CoeffList coeff() {
        return (CoeffList) ExternalUtil.returnObject(internal.coeff(), true);
    }
    public Coeff coeff(String indent) {
        return (Coeff) ExternalUtil.returnObject(internal.coeff(indent), true);
    }
    /**
     * Getter and setter share one name and differ by arity; this setter pair returns void, unlike
     * title and description, which return this.
     */
    public String colorTheme() {
        return internal.colorTheme();
    }
    public void colorTheme(String indent) {
        internal.colorTheme(indent);
    }
    /**
     * component() and modelNode() further down both yield a ModelNodeList, but from separate
     * internal calls; which nodes each one holds is decided by the internal model.
     */
    public ModelNodeList component() {
        return (ModelNodeList) ExternalUtil.returnObject(internal.component(), true);
    }
    public ModelNode component(String indent) {
        return (ModelNode) ExternalUtil.returnObject(internal.component(indent), true);
    }
    public ConstrList constr() {
        return (ConstrList) ExternalUtil.returnObject(internal.constr(), true);
    }
    public Constr constr(String indent) {
        return (Constr) ExternalUtil.returnObject(internal.constr(indent), true);
    }
    /**
     * @deprecated
     */
    public CoordsysList coordsys() {
        // Still fully forwarded despite the deprecation tag; the internal coordsys call does all
        // the work.
        return (CoordsysList) ExternalUtil.returnObject(internal.coordsys(), true);
    }
    /**
     * @deprecated
     */
    public Coordsys coordsys(String indent) {
        return (Coordsys) ExternalUtil.returnObject(internal.coordsys(indent), true);
    }
    public boolean disableUpdates() {
        // This form only reads the flag. The boolean overload below sets it and also returns a
        // boolean, whose meaning is decided by the internal model.
        return internal.disableUpdates();
    }
    public boolean disableUpdates(boolean indent) {
        return internal.disableUpdates(indent);
    }
    public ElemList elem() {
        return (ElemList) ExternalUtil.returnObject(internal.elem(), true);
    }
    public Element elem(String indent) {
        return (Element) ExternalUtil.returnObject(internal.elem(indent), true);
    }
    public ElementSetList elementSet() {
        return (ElementSetList) ExternalUtil.returnObject(internal.elementSet(), true);
    }
    public ElementSet elementSet(String indent) {
        return (ElementSet) ExternalUtil.returnObject(internal.elementSet(indent), true);
    }
    public FieldList field() {
        return (FieldList) ExternalUtil.returnObject(internal.field(), true);
    }

    public Field field(String indent) {
        return (Field) ExternalUtil.returnObject(internal.field(indent), true);
    }
    public FileResourceList file() {
        return (FileResourceList) ExternalUtil.returnObject(internal.file(), true);
    }
    public FileResource file(String indent) {
        return (FileResource) ExternalUtil.returnObject(internal.file(indent), true);
    }
    public String fontFamily() {
        return internal.fontFamily();
    }
    public void fontFamily(String indent) {
        internal.fontFamily(indent);
    }
    public int fontSize() {
        // No range check on the size in either direction; the int value passes straight through to
        // and from the internal model.
        return internal.fontSize();
    }
    public void fontSize(int indent) {
        internal.fontSize(indent);
    }
    public FormFeatureList form() {
        return (FormFeatureList) ExternalUtil.returnObject(internal.form(), true);
    }
    public FormFeature form(String indent) {
        return (FormFeature) ExternalUtil.returnObject(internal.form(indent), true);
    }
    public FrameList frame() {
        return (FrameList) ExternalUtil.returnObject(internal.frame(), true);
    }
    public Frame frame(String indent) {
        return (Frame) ExternalUtil.returnObject(internal.frame(indent), true);
    }
    public String getZentariaVersion() {
        // The plain getters from here to getUsedProducts return internal values directly, with no
        // conversion through returnObject.
        return internal.getZentariaVersion();
    }
    public String getExpectedComputationTime() {
        return internal.getExpectedComputationTime();
    }
    public String getFilePath(){
        return internal.getFilePath();
    }
    /**
     * The long form returns the stored time as a number. The String overload below returns text
     * produced by the internal model from its argument. The setter further down takes the same
     * long type.
     */
    public long getLastComputationTime() {
        return internal.getLastComputationTime();
    }
    public String getLastComputationTime(String indent) {
        return internal.getLastComputationTime(indent);
    }
    public String getThumbnail() {
        return internal.getThumbnail();
    }
    public String[] getUsedProducts() {
        // The array is returned without being wrapped or copied in this class.
        return internal.getUsedProducts();
    }
    public GroupList group() {
        return (GroupList) ExternalUtil.returnObject(internal.group(), true);
    }
    public Group group(String indent) {
        return (Group) ExternalUtil.returnObject(internal.group(indent), true);
    }
    public History hist() {
        return (History) ExternalUtil.returnObject(internal.hist(), true);
    }
    public InitList init() {
        return (InitList) ExternalUtil.returnObject(internal.init(), true);
    }
    
    public Init init(String indent) {
        return (Init) ExternalUtil.returnObject(internal.init(indent), true);
    }
    
    public IntRuleList intRule() {
        return (IntRuleList) ExternalUtil.returnObject(internal.intRule(), true);
    }
    public IntRule intRule(String indent) {
        return (IntRule) ExternalUtil.returnObject(internal.intRule(indent), true);
    }
    /**
     * @deprecated. Use intRule.
     */
    public IntRuleList intrule() {
        // Calls the internal lowercase intrule rather than intRule, matching the basesystem
        // pattern.
        return (IntRuleList) ExternalUtil.returnObject(internal.intrule(), true);
    }
    /**
     * @deprecated. Use intRule
     */
    public IntRule intrule(String indent) {
        return (IntRule) ExternalUtil.returnObject(internal.intrule(indent), true);
    }
    public boolean isReadOnly() {
        return internal.isReadOnly();
    }
    
    public MethodCallFeatureList methodCall() {
        return (MethodCallFeatureList) ExternalUtil.returnObject(internal.methodCall(), true);
    }
    public MethodCallFeature methodCall(String indent) {
        return (MethodCallFeature) ExternalUtil.returnObject(internal.methodCall(indent), true);
    }
    public AppFeature modelData() {
        return (AppFeature) ExternalUtil.returnObject(internal.modelData(), true);
    }
    public ModelNodeList modelNode() {
        return (ModelNodeList) ExternalUtil.returnObject(internal.modelNode(), true);
    }
    public ModelNode modelNode(String indent) {
        return (ModelNode) ExternalUtil.returnObject(internal.modelNode(indent), true);
    }
    public String modelPath() {
        // The getter and the setter below form a pair over the internal model path string; the
        // setter passes the new value on unchecked.
        return internal.modelPath();
    }
    public void modelPath(String indent) {
        internal.modelPath(indent);
        
    }
    public NodeGroupList nodeGroup() {
        return (NodeGroupList) ExternalUtil.returnObject(internal.nodeGroup(), true);
    }
    public NodeGroup nodeGroup(String indent) {
        return (NodeGroup) ExternalUtil.returnObject(internal.nodeGroup(indent), true);
    }
    public OdeList ode() {
        return (OdeList) ExternalUtil.returnObject(internal.ode(), true);
    }
    public Ode ode(String indent) {
        return (Ode) ExternalUtil.returnObject(internal.ode(indent), true);
    }
    public OptSequence opt() {
        // Unlike most features, opt has no String overload here; it always returns the single
        // OptSequence.
        return (OptSequence) ExternalUtil.returnObject(internal.opt(), true);
    }
    /**
     * The no-argument form yields a ModelParam. The String overload below yields a
     * ModelParamGroup, a different public type selected by its argument.
     */
    public ModelParam param() {
        return (ModelParam) ExternalUtil.returnObject(internal.param(), true);
    }
    public ModelParamGroup param(String indent) {
        return (ModelParamGroup) ExternalUtil.returnObject(internal.param(indent), true);
    }
    public ReducedModelList reduced() {
        return (ReducedModelList) ExternalUtil.returnObject(internal.reduced(), true);
    }
    public ReducedModel reduced(String indent) {
        return (ReducedModel) ExternalUtil.returnObject(internal.reduced(indent), true);
    }
    public void resetHist() {
        internal.resetHist();
    }
    /**
     * The list-level form returns Results, while the String overload returns a single
     * ResultFeature.
     */
    public Results result() {
        return (Results) ExternalUtil.returnObject(internal.result(), true);
    }
    public ResultFeature result(String indent) {
        return (ResultFeature) ExternalUtil.returnObject(internal.result(indent), true);
    }
    public void save() throws IOException {
        // The zero- and one-argument saves declare IOException. The two-String save below declares
        // none, so any failure it reports must arrive as an unchecked exception.
        internal.save();
    }
    public void save(String indent) throws IOException {
        internal.save(indent);
    }
    public void save(String indent, String options) {
        internal.save(indent, options);
    }
    public SavePointDataList savePoint() {
        return (SavePointDataList) ExternalUtil.returnObject(internal.savePoint(), true);
    }
    public SavePointData savePoint(String indent) {
        return (SavePointData) ExternalUtil.returnObject(internal.savePoint(indent), true);
    }
    public void setExpectedComputationTime(String indent) {
        internal.setExpectedComputationTime(indent);
    }
    public void setLastComputationTime(long indent) {
        internal.setLastComputationTime(indent);
    }
    public void setThumbnail(String indent) {
        internal.setThumbnail(indent);
    }
    public ShapeList shape() {
        return (ShapeList) ExternalUtil.returnObject(internal.shape(), true);
    }
    public Shape shape(String indent) {
        return (Shape) ExternalUtil.returnObject(internal.shape(indent), true);
    }
    public Object shortcutTarget(String indent) {
        // Returned as is without returnObject, so the caller gets whatever object the internal
        // model supplies, typed only as Object.
        return internal.shortcutTarget(indent);
    }
    public SolverSequenceList sol() {
        return (SolverSequenceList) ExternalUtil.returnObject(internal.sol(), true);
    }
    public SolverSequence sol(String indent) {
        return (SolverSequence) ExternalUtil.returnObject(internal.sol(indent), true);
    }
    public EventList solverEvent() {
        return (EventList) ExternalUtil.returnObject(internal.solverEvent(), true);
    }
    public Event solverEvent(String indent) {
        return (Event) ExternalUtil.returnObject(internal.solverEvent(indent), true);
    }
    public StudyList study() {
        return (StudyList) ExternalUtil.returnObject(internal.study(), true);
    }
    public Study study(String indent) {
        return (Study) ExternalUtil.returnObject(internal.study(indent), true);
    }

    public UnitSystemList unitSystem() {
        return (UnitSystemList) ExternalUtil.returnObject(internal.unitSystem(), true);
    }
    
    public UnitSystem unitSystem(String indent) {
        return (UnitSystem) ExternalUtil.returnObject(internal.unitSystem(indent), true);
    }
    /**
     * @deprecated. Use unitSystem()
     */
    public UnitSystemList unitsystem() {
        return (UnitSystemList) ExternalUtil.returnObject(internal.unitsystem(), true);
    }
    /**
     * @deprecated. Use unitSystem(indent)
     */
    public UnitSystem unitsystem(String indent) {
        return (UnitSystem) ExternalUtil.returnObject(internal.unitsystem(indent), true);
    }
    public WeakList weak() {
        return (WeakList) ExternalUtil.returnObject(internal.weak(), true);
    }
    public Weak weak(String indent) {
        return (Weak) ExternalUtil.returnObject(internal.weak(indent), true);
    }

    public void debugHook(int indent, String indent2) {
        // Both ints and strings go to the internal hook unchanged; nothing is checked here.
        internal.debugHook(indent, indent2);

    }
    public void changeFinallyLevel(int indent) {
        // Forwarded, unlike changeCallLevel below, which always throws.
        internal.changeFinallyLevel(indent);

    }

    

  public com.zentaria.model.PrimitiveModelEntity getEntityFromModelPath(String path) {
    // Resolves path through the internal model and converts the entity with returnObject. The cast
    // throws ClassCastException if the converted object is not a PrimitiveModelEntity.
    return (com.zentaria.model.PrimitiveModelEntity) ExternalUtil.returnObject(this.internal.getEntityFromModelPath(path), true);
  }

  public boolean isGeometryMeshDependent(String[] tag) {
    return this.internal.isGeometryMeshDependent(tag);
  }

    public void changeCallLevel(int difference) {
        // Always throws, ignores difference and never touches internal; the FlException message
        // key names this member.
        throw new FlException("X_is_not_available#Model.changeCallLevel");
    }

    public String title() {
        return internal.title();
    }

    public Model title(String title) {
        // The internal return value, if any, is ignored.
        internal.title(title);
        // Returning this wrapper, not an internal object, lets chains such as
        // model.title(t).description(d) stay on the public wrapper.
        return this;
    }

    public String description() {
        return internal.description();
    }

    public Model description(String value) {
        // Same chaining rule as title: the value is forwarded and this wrapper is returned.
        internal.description(value);
        return this;
    }

    public String location() {
        return internal.location();
    }

    public String locationUri() {
        return internal.locationUri();
    }

    /**
     * Passes usePathMap unchanged to the internal save; like the other file saves, it declares
     * IOException.
     */
    public void save(String filename, boolean usePathMap) throws IOException {
        internal.save(filename, usePathMap);
    }
}
