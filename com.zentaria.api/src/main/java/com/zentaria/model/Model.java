/*
 * Declares the root model: for each kind of node it offers a no-argument accessor returning the
 * whole list and a tag overload returning one entry. Beside these sit document metadata, saving,
 * thumbnail handling, computation bookkeeping and display settings. Fluent setters such as title,
 * description and the excludeComputedData flags return the model so calls chain. Deprecated
 * lower-case accessors remain beside their camel-case replacements, with matching return types.
 */
package com.zentaria.model;

import com.zentaria.api.AppModel;
import com.zentaria.model.application.AppFeature;
import com.zentaria.util.classes.Undocumented;

import java.io.IOException;

public interface Model extends AbstractModel {

    AppModel app();

    /**
     * baseSystem and its deprecated lower-case twin both narrow the inherited return type to
     * Model, so calls chain on the root.
     */
    @Override
    Model baseSystem(String tag);

    @Override
    @Deprecated
    Model basesystem(String tag);

    CoeffList coeff();

    Coeff coeff(String tag);

    /**
     * component and modelNode both return ModelNodeList and ModelNode, so either pair reaches the
     * same type of entry.
     */
    ModelNodeList component();

    ModelNode component(String tag);

    ConstrList constr();

    Constr constr(String tag);

    @Deprecated
    CoordsysList coordsys();

    @Deprecated
    Coordsys coordsys(String tag);

    ElemList elem();

    Element elem(String tag);

    ElementSetList elementSet();

    ElementSet elementSet(String tag);

    FieldList field();

    Field field(String tag);

    FileResourceList file();

    FileResource file(String tag);

    FrameList frame();

    Frame frame(String tag);

    IntRuleList intRule();

    IntRule intRule(String tag);

    @Deprecated
    IntRuleList intrule();

    @Deprecated
    IntRule intrule(String tag);

    MethodCallFeatureList methodCall();

    MethodCallFeature methodCall(String tag);

    ModelNodeList modelNode();

    ModelNode modelNode(String tag);

    NodeGroupList nodeGroup();

    NodeGroup nodeGroup(String tag);

    OdeList ode();

    Ode ode(String tag);

    @Deprecated
    CapeOpen capeopen();

    ShapeList shape();

    Shape shape(String tag);

    InitList init();

    Init init(String tag);

    GroupList group();

    Group group(String tag);

    UnitSystemList unitSystem();

    UnitSystem unitSystem(String tag);

    @Deprecated
    UnitSystemList unitsystem();

    @Deprecated
    UnitSystem unitsystem(String tag);

    ReducedModelList reduced();

    ReducedModel reduced(String tag);

    /**
     * The thumbnail is a String that setThumbnail writes and clearThumbnail removes.
     */
    String getThumbnail();

    void setThumbnail(String string);

    void clearThumbnail();

    /**
     * Solver sequences and results follow the list-and-tag pattern, except that result() returns
     * Results while result(String) returns a ResultFeature.
     */
    SolverSequenceList sol();

    Results result();

    ResultFeature result(String tag);

    SolverSequence sol(String tag);

    /**
     * There are three flags, one per save case named in the method; each is read by its
     * no-argument form and set by its boolean form, which returns the model.
     */
    boolean excludeComputedDataInRegular();

    Model excludeComputedDataInRegular(boolean on);

    boolean excludeComputedDataInMph();

    Model excludeComputedDataInMph(boolean on);

    boolean excludeComputedDataInDrafts();

    Model excludeComputedDataInDrafts(boolean on);


    void resetHist();

    /**
     * disableUpdates() reads the setting and disableUpdates(boolean) changes it, returning a
     * boolean instead of the model.
     */
    boolean disableUpdates();

    boolean disableUpdates(boolean b);

    History hist();

    WeakList weak();

    Weak weak(String tag);

    PrimitiveModelEntity getEntityFromModelPath(String path);

    StudyList study();

    Study study(String tag);

    BatchList batch();

    BatchFeature batch(String tag);

    EventList solverEvent();

    Event solverEvent(String tag);

    boolean isGeometryMeshDependent(String[] tag);


    /**
     * param() returns the model-wide ModelParam, and param(String) returns one ModelParamGroup by
     * tag, the same type that ModelParam.group(String) returns.
     */
    ModelParam param();

    ModelParamGroup param(String tag);

    String imageColorTheme();

    void imageColorTheme(String s);

    ExternalInterfaceFeatureList externalInterface();

    ExternalInterfaceFeature externalInterface(String tag);

    Thermodynamics thermodynamics();

    FormFeatureList form();

    FormFeature form(String tag);

    BEMFeatureList bem();

    BEMFeature bem(String tag);

    /**
     * Both members are marked Undocumented; shortcutTarget returns a plain Object, so callers must
     * cast the result.
     */
    @Undocumented
    AppFeature modelData();

    @Undocumented
    Object shortcutTarget(String tag);

    String getFilePath();

    String[] getUsedProducts();

    /**
     * The date and time are longs, getLastComputationTime(String) renders the time as text using a
     * format string, and setLastComputationTime writes the long value.
     */
    long getLastComputationDate();

    long getLastComputationTime();

    String getLastComputationTime(String format);

    void setLastComputationTime(long time);

    String getLastComputationVersion();

    String getZentariaVersion();

    String getExpectedComputationTime();

    void setExpectedComputationTime(String value);

    /**
     * title and description return the model when given a value, and the current string when
     * called without one.
     */
    Model title(String title);

    String title();

    Model description(String value);

    String description();

    String location();

    String locationUri();

    String colorTheme();

    void colorTheme(String value);

    int fontSize();

    void fontSize(int size);

    String fontFamily();

    void fontFamily(String name);

    boolean isReadOnly();

    /**
     * The save overloads without a version argument declare IOException, which callers must
     * handle; save(String, String) declares no checked exception.
     */
    void save() throws IOException;

    void save(String filename) throws IOException;

    void save(String filename, boolean usePathMap) throws IOException;

    String modelPath();

    void modelPath(String path);

    void save(String filename, String version);

    SavePointDataList savePoint();

    SavePointData savePoint(String tag);

    
    /**
     * opt() has no tag overload and returns a single OptSequence.
     */
    OptSequence opt();
    
    void resetLabelsToDefault();

}
