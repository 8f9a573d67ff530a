/*
 * A read-only, in-memory Design that holds a model entity and up to eleven feature lists. It is
 * built empty from a tag, or as a copy of another Design. The lists come from one of three places:
 * the copy constructor, the XML parser callback startElement, or lazy creation in their accessors;
 * each gets this object as parent. One fixed list order drives allChildren, toXML and equals.
 * writeJavaCode emits Java source that rebuilds the design. Migration lists are kept only when the
 * tag starts with "migration", and the design class loader is built on first request and cached.
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.ExprList;
import com.zentaria.model.dbimodel.GeomList;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelParam;
import com.zentaria.model.dbimodel.PhysicsList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.ProbeFeatureList;
import com.zentaria.model.dbimodel.Results;
import com.zentaria.model.dbimodel.SolverSequenceList;
import com.zentaria.model.dbimodel.StudyList;
import com.zentaria.model.dbimodel.design.Design;
import com.zentaria.model.dbimodel.design.DesignFeatureList;
import com.zentaria.model.dbimodel.design.DesignImportsList;
import com.zentaria.model.dbimodel.design.DesignMaterialGroupList;
import com.zentaria.model.dbimodel.design.DesignMigrationHelperList;
import com.zentaria.model.dbimodel.design.DesignMigrationVersionList;
import com.zentaria.model.dbimodel.design.DesignMultiphysicsCouplingList;
import com.zentaria.model.dbimodel.design.DesignPhysicsAreaList;
import com.zentaria.model.dbimodel.design.DesignPhysicsList;
import com.zentaria.model.dbimodel.design.DesignPhysicsMakerList;
import com.zentaria.model.dbimodel.design.DesignPropertyList;
import com.zentaria.model.dbimodel.design.DesignXDimList;
import com.zentaria.model.external.ExternalDesign;
import com.zentaria.model.method.DesignMethod;
import com.zentaria.model.util.BuilderUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativeutil.ComparisonResult;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.ModelFileLocation;
import com.zentaria.util.interfaces.XmlElement;
import com.zentaria.util.interfaces.FileOpFlags;
import com.zentaria.util.methods.FlLocale;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xml.sax.helpers.AttributesImpl;

public class SimpleDesign extends ExternalDesign implements XmlElement, Serializable {

    private static final long serialVersionUID = 5953809683433031798L;
    /**
     * Holds tag, label, version, author and timestamps; every identity accessor of this class
     * delegates here.
     */
    private final SimpleModelEntity modelEntity;
    /**
     * Transient, so it is not serialized; setUri also clears the cached filePath so that it is
     * derived again.
     */
    private transient ModelFileLocation uri;
    /**
     * Cache for getFilePath: null means not computed yet, "" means computed but there was no
     * existing local file.
     */
    private transient String filePath = null;
    /**
     * Fixed at construction and passed to DesignMethod when the class loader is built.
     */
    private final transient boolean internalApi;
    /**
     * Created lazily by getDesignClassLoader and transient, so it is built again after
     * deserialization.
     */
    private transient ClassLoader designClassLoader = null;

    /**
     * Each list stays null until the copy constructor, startElement or its accessor fills it.
     */
    private SimpleDesignImportsList include;
    private SimpleDesignPhysicsMakerList physicsMaker;
    private SimpleDesignFeatureList physicsFeature;
    private SimpleDesignPropertyList physicsProperty;
    private SimpleDesignPhysicsList physicsInterface;
    private SimpleDesignPhysicsAreaList physicsArea;
    private SimpleDesignMaterialGroupList materialGroup;
    private SimpleDesignMultiphysicsCouplingList multiphysicsCoupling;
    private SimpleDesignXDimList xdimComponent;

    /**
     * Only set for designs whose tag starts with "migration"; for other tags the accessors hand
     * out detached empty lists instead.
     */
    private SimpleDesignMigrationVersionList migration;
    private SimpleDesignMigrationHelperList migrationHelper;

    /**
     * -1 means unknown; it is copied only from a SimpleDesign source or set through
     * compiledVersion(int).
     */
    private int compiledVersion = -1;

    /**
     * Uses the public API level (internalApi false).
     */
    public SimpleDesign(String aTag) {
        this(aTag, false);
    }
    public SimpleDesign(String aTag, boolean internalApi) {
        // The tag is used for both the entity tag and its name, so a fresh design is labelled by
        // its tag.
        this.modelEntity = new SimpleModelEntity(aTag);
        this.modelEntity.name(aTag);
        this.internalApi = internalApi;
    }
    /**
     * Copies every list of another Design, wrapping each in its Simple counterpart parented to
     * this design.
     */
    public SimpleDesign(Design design) {
        this.modelEntity = new SimpleModelEntity(design);
        setUri(BuilderUtil.getURI(design));
        this.internalApi = SystemUtil.isDevelop();
        // Remembers the source's current decryption state so that the finally block can put it
        // back.
        boolean decrypted = design.decryptAttributes();
        // Only a SimpleDesign source carries a compiled version; any other source leaves -1.
        if (design instanceof SimpleDesign)
            compiledVersion = ((SimpleDesign)design).getCompiledVersion();
        try {
            // Forces decrypted attributes on the source while its lists are read.
            design.decryptAttributes(true);
            (include = new SimpleDesignImportsList(design.include())).setParent(this);
            (physicsMaker = new SimpleDesignPhysicsMakerList(design.physicsMaker())).setParent(this);
            (physicsFeature = new SimpleDesignFeatureList(design.physicsFeature())).setParent(this);
            (physicsProperty = new SimpleDesignPropertyList(design.physicsProperty())).setParent(this);
            (physicsInterface = new SimpleDesignPhysicsList(design.physicsInterface())).setParent(this);
            (physicsArea = new SimpleDesignPhysicsAreaList(design.physicsArea())).setParent(this);
            (materialGroup = new SimpleDesignMaterialGroupList(design.materialGroup())).setParent(this);
            (multiphysicsCoupling = new SimpleDesignMultiphysicsCouplingList(design.multiphysicsCoupling())).setParent(this);
            (xdimComponent = new SimpleDesignXDimList(design.xdimComponent())).setParent(this);

            // tag() already reads the copied tag from modelEntity, so the migration lists are
            // copied only for migration designs; otherwise they stay null.
            if (tag().startsWith("migration")) {
                (migration = new SimpleDesignMigrationVersionList(design.migration())).setParent(this);
                (migrationHelper = new SimpleDesignMigrationHelperList(design.migrationHelper())).setParent(this);
            }
        } finally {
            // Runs even if a list copy throws, so the source is never left in the forced decrypted
            // state.
            design.decryptAttributes(decrypted);
        }
    }

    @Override
    public String tag() {
        return modelEntity.tag();
    }

    @Override
    public String getTag() {
        return tag();
    }

    @Override
    public SimpleDesign tag(String tag) {
        this.modelEntity.tag(tag);
        return this;
    }

    @Override
    public SimpleDesign label(String s) {
        modelEntity.label(s);
        return this;
    }

    @Override
    public String label() {
        return modelEntity.label();
    }

    @Override
    public SimpleDesign name(String name) {
        // Writes the label, so name(...) and label(...) set the same value, and name() reads it
        // back.
        modelEntity.label(name);
        return this;
    }

    @Override
    public String name() {
        return label();
    }

    @Override
    public long getEntityCreationTime() {
        return modelEntity.getEntityCreationTime();
    }

    @Override
    public long getEntityModifyTime() {
        return modelEntity.getEntityModifyTime();
    }

    @Override
    public void setEntityModifyTime(long entityModifyTime) {
        modelEntity.setEntityModifyTime(entityModifyTime);
    }

    @Override
    public String dateCreated() {
        return modelEntity.dateCreated();
    }

    @Override
    public String dateModified() {
        return modelEntity.dateModified();
    }

    @Override
    public String author() {
        return modelEntity.author();
    }

    @Override
    public String lastModifiedBy() {
        return modelEntity.lastModifiedBy();
    }

    @Override
    public String version() {
        return modelEntity.version();
    }

    @Override
    public ModelEntity version(String version) {
        return modelEntity.version(version);
    }

    /**
     * This design keeps no encrypted attributes: it reports false and ignores the request below,
     * so the copy constructor's save and restore is harmless on a SimpleDesign source.
     */
    @Override
    public boolean decryptAttributes() {
        return false;
    }

    @Override
    public Model decryptAttributes(boolean boo) {
        return this;
    }

    @Override
    public boolean isInModel() {
        return true;
    }

    @Override
    public Model getModel() {
        return this;
    }

    @Override
    public DesignImportsList include() {
        // Lazy creation: the first call makes an empty list with a fixed tag, parents it, stores
        // it and returns it; the cast applies to setParent's result. The accessors below follow
        // the same pattern.
        if (include == null)
            return (DesignImportsList) (include = new SimpleDesignImportsList("includeList")).setParent(this);
        return include;
    }

    @Override
    public DesignPhysicsMakerList physicsMaker() {
        if (physicsMaker == null)
            return (DesignPhysicsMakerList) (physicsMaker = new SimpleDesignPhysicsMakerList("physicsMakerList")).setParent(this);
        return physicsMaker;
    }

    @Override
    public DesignFeatureList physicsFeature() {
        if (physicsFeature == null)
            return (DesignFeatureList) (physicsFeature = new SimpleDesignFeatureList("physicsFeatureList")).setParent(this);
        return physicsFeature;
    }

    @Override
    public DesignPropertyList physicsProperty() {
        if (physicsProperty == null)
            return (DesignPropertyList) (physicsProperty = new SimpleDesignPropertyList("physicsPropertyList")).setParent(this);
        return physicsProperty;
    }

    @Override
    public DesignPhysicsList physicsInterface() {
        if (physicsInterface == null)
            return (DesignPhysicsList) (physicsInterface = new SimpleDesignPhysicsList("physicsInterfaceList")).setParent(this);
        return physicsInterface;
    }

    @Override
    public DesignPhysicsAreaList physicsArea() {
        if (physicsArea == null)
            return (DesignPhysicsAreaList) (physicsArea = new SimpleDesignPhysicsAreaList("physicsAreaList")).setParent(this);
        return physicsArea;
    }

    @Override
    public DesignMaterialGroupList materialGroup() {
        if (materialGroup == null)
            return (DesignMaterialGroupList) (materialGroup = new SimpleDesignMaterialGroupList("materialGroupList")).setParent(this);
        return materialGroup;
    }

    @Override
    public DesignMultiphysicsCouplingList multiphysicsCoupling() {
        if (multiphysicsCoupling == null)
            return (DesignMultiphysicsCouplingList) (multiphysicsCoupling = new SimpleDesignMultiphysicsCouplingList("multiphysicsCouplingsList")).setParent(this);
        return multiphysicsCoupling;
    }

    @Override
    public DesignXDimList xdimComponent() {
        if (xdimComponent == null)
            return (DesignXDimList) (xdimComponent = new SimpleDesignXDimList("xdimComponentList")).setParent(this);
        return xdimComponent;
    }
    @Override
    public void setUri(ModelFileLocation uri) {
        this.uri = uri;
        // Drops the cached path so that the next getFilePath call derives it from the new
        // location.
        this.filePath = null;
    }
    @Override
    public ModelFileLocation getUri() {
        return uri;
    }

    @Override
    public Model getCurrentModel() {
        return this;
    }

    @Override
    public String modelPath() {
        return null;
    }

    @Override
    public String getFilePath() {
        if (filePath != null) {
            return filePath;
        }

        ModelFileLocation uri = getUri();
        // Set to "" before the check, so a null, remote or missing location is cached as "" and
        // not checked again until setUri is called.
        this.filePath = "";

        if (uri != null && uri.isLocal() && uri.exists()) {
            filePath = FileManagerUtil.getPath(FileManagerUtil.toFile(uri.toString()), FileOpFlags.DEFAULT);
        }

        return filePath;
    }
    /**
     * The sort flag is not used; the list order is fixed. Lists that were never created are
     * skipped, so the result only holds lists already set, including the migration lists when they
     * exist.
     */
    @Override
    public List<PrimitiveModelEntity> allChildren(boolean sort) {
        List<PrimitiveModelEntity> result = new ArrayList<PrimitiveModelEntity>();
        for (SimplePropFeatureList list : new SimplePropFeatureList[] {include, physicsMaker, physicsFeature, physicsProperty,
                physicsInterface,
                physicsArea, materialGroup, multiphysicsCoupling, xdimComponent, migration, migrationHelper})
            if (list!=null)
                result.add(list);
        return result;
    }

    @Override
    public boolean isSavePoint() {
        return false;
    }
    @Override
    public boolean isVersion() {
        return false;
    }
    @Override
    public PrimitiveModelEntity getContainer() {
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Tag = ").append(tag()).append("\n");
        sb.append("Name = ").append(name()).append("\n");

        return sb.toString();
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof SimpleDesign) {
            SimpleDesign design = (SimpleDesign) object;

            // Reads the fields directly, not the accessors, so comparing lazily creates no list;
            // tag and name are compared null-safely before the lists.
            return (tag() == null ? design.tag() == null : tag().equals(design.tag()))
                    && (name() == null ? design.name() == null : name().equals(design.name()))
                    && SimpleUtil.listEquals(include, design.include)
                    && SimpleUtil.listEquals(physicsMaker, design.physicsMaker) && SimpleUtil.listEquals(physicsFeature, design.physicsFeature)
                    && SimpleUtil.listEquals(physicsProperty, design.physicsProperty)
                    && SimpleUtil.listEquals(physicsInterface, design.physicsInterface)
                    && SimpleUtil.listEquals(multiphysicsCoupling, design.multiphysicsCoupling)
                    && SimpleUtil.listEquals(xdimComponent, design.xdimComponent)
                    && SimpleUtil.listEquals(physicsArea, design.physicsArea) && SimpleUtil.listEquals(materialGroup, design.materialGroup)
                    && SimpleUtil.listEquals(migration, design.migration) && SimpleUtil.listEquals(migrationHelper, design.migrationHelper);
        }
        // Any object that is not a SimpleDesign falls back to the inherited equality.
        return super.equals(object);
    }

    @Override
    public boolean compareWith(ModelEntity me, ComparisonResult comparisonResult) {
        // The argument must be a Design, or the cast throws ClassCastException.
        Design design = (Design)me;

        boolean hasDiff = false;
        comparisonResult.startSection(sectionName(), new String[] {"tag", tag(), "name", label(),
                "creationDate", dateCreated(), "modificationDate", dateModified(),
                "author", author(), "modifiedBy", lastModifiedBy()});

        AttributesImpl attributes = new AttributesImpl();
        // The name is the only attribute checked here; a mismatch adds a "Difference" subsection
        // carrying the other label.
        if (!design.label().equals(label())) {
            attributes.addAttribute("", "", "name", "CDATA", design.label());
            attributes.addAttribute("", "", "Description", "CDATA", FlLocale.getString("Attributes_differ"));
            attributes.addAttribute("", "", "icon", "CDATA", "builder_compare_conflict.png");
            comparisonResult.startSection("Difference", attributes, true, false);
            hasDiff = true;
        }

        // Uses the non-short-circuit | so every list is compared and writes its own section even
        // after a difference is found. The accessors create empty lists where none exist, and for
        // non-migration tags migration() yields fresh empty lists on this side.
        hasDiff |=  include().compareWith(design.include(), comparisonResult)
                | physicsMaker().compareWith(design.physicsMaker(), comparisonResult)
                | physicsFeature().compareWith(design.physicsFeature(), comparisonResult)
                | physicsProperty().compareWith(design.physicsProperty(), comparisonResult)
                | physicsInterface().compareWith(design.physicsInterface(), comparisonResult)
                | physicsArea().compareWith(design.physicsArea(), comparisonResult)
                | materialGroup().compareWith(design.materialGroup(), comparisonResult)
                | multiphysicsCoupling().compareWith(design.multiphysicsCoupling(), comparisonResult)
                | xdimComponent().compareWith(design.xdimComponent(), comparisonResult)
                | migration().compareWith(design.migration(), comparisonResult)
                | migrationHelper().compareWith(design.migrationHelper(), comparisonResult);
        // Closes the section opened at the top, after all list sections are nested inside it.
        comparisonResult.endSection();
        return hasDiff;
    }

    /**
     * Subclasses can override this to rename the section used by compareWith and toXML.
     */
    protected String sectionName() {
        return getClass().getSimpleName();
    }

    /**
     * Writes a whole document: one section carrying tag, name and an optional version, holding
     * each list in the fixed order.
     */
    public void toXML(CsXMLWriter csXWriter) {
        csXWriter.startDocument();
        List<String> tagName = new ArrayList<String>();
        tagName.add("tag");
        tagName.add(tag());
        tagName.add("name");
        tagName.add(name());
        // The version attribute is written only when present and non-empty.
        if (version()!=null && !version().isEmpty()) {
            tagName.add("version");
            tagName.add(version());
        }
        csXWriter.startSection(sectionName(),
                tagName.toArray(new String[tagName.size()]));
        for (SimplePropFeatureList list : new SimplePropFeatureList[] {include, physicsMaker, physicsFeature, physicsProperty,
                physicsInterface,
                physicsArea, materialGroup, multiphysicsCoupling, xdimComponent, migration, migrationHelper}) {
            // Absent or empty lists are left out of the output.
            if (list != null && list.size() > 0)
                list.toXML(csXWriter);
        }
        csXWriter.endSection();
        csXWriter.endDocument();
    }

    /**
     * Parser callback: the element name and its "tag" attribute select the list class through
     * SimpleUtil.createClass, and the result must be a SimplePropFeatureList or the cast throws.
     */
    public XmlElement startElement(String tag, Map<String, String> attrs) {
        final String tagName = attrs.get("tag");
        final SimplePropFeatureList featureList = (SimplePropFeatureList)SimpleUtil.createClass(tag, tagName);
        // Parented before it is stored, so a returned list already points back to this design.
        featureList.setParent(this);
        // The matching field is replaced, not merged, and the list is returned so that nested
        // elements are routed to it.
        if (featureList instanceof SimpleDesignImportsList)
            return include = (SimpleDesignImportsList)featureList;
        if (featureList instanceof SimpleDesignPhysicsMakerList)
            return physicsMaker = (SimpleDesignPhysicsMakerList)featureList;
        if (featureList instanceof SimpleDesignFeatureList)
            return physicsFeature = (SimpleDesignFeatureList)featureList;
        if (featureList instanceof SimpleDesignPropertyList)
            return physicsProperty = (SimpleDesignPropertyList)featureList;
        if (featureList instanceof SimpleDesignPhysicsList)
            return physicsInterface = (SimpleDesignPhysicsList)featureList;
        if (featureList instanceof SimpleDesignPhysicsAreaList)
            return physicsArea = (SimpleDesignPhysicsAreaList)featureList;
        if (featureList instanceof SimpleDesignMaterialGroupList)
            return materialGroup = (SimpleDesignMaterialGroupList)featureList;
        if (featureList instanceof SimpleDesignMultiphysicsCouplingList)
            return multiphysicsCoupling = (SimpleDesignMultiphysicsCouplingList)featureList;
        if (featureList instanceof SimpleDesignXDimList)
            return xdimComponent = (SimpleDesignXDimList)featureList;
        if (featureList instanceof SimpleDesignMigrationVersionList)
            return migration = (SimpleDesignMigrationVersionList)featureList;
        if (featureList instanceof SimpleDesignMigrationHelperList)
            return migrationHelper = (SimpleDesignMigrationHelperList)featureList;
        // A list of any other type is parented but not stored, and parsing continues on this
        // design.
        return this;
    }

    @Override
    public XmlElement endElement(String string) {
        return this;
    }

    /**
     * Child content is ignored; all state arrives through startElement.
     */
    public void addChild(String string, XmlElement xmlElement) {
    }

    /**
     * Emits a createDesign(Design design) method that sets tag and label, then adds one call plus
     * one helper method per non-empty list. The migration lists are never emitted, and the writer
     * is closed at the end, so nothing can be written after this.
     */
    public void writeJavaCode(InternalJavaBackend writer) throws IOException {
        writer.writeHeader(null);
        writer.startMethod("public", "Design", "createDesign", true, "Design design");
        writer.writeMethodCall("design", "tag", tag());
        writer.writeMethodCall("design", "label", label());
        // Records the current model version from ModelInternalUtil, not this object's
        // compiledVersion.
        writer.writeMethodCall("design", "compiledVersion", ModelInternalUtil.getCurrentVersion());

        // Going through the accessors creates any missing list, and the cast requires every list
        // to be a SimplePropFeatureList.
        writePropFeatureList(writer, "include", (SimplePropFeatureList)include());

        writePropFeatureList(writer, "physicsMaker", (SimplePropFeatureList)physicsMaker());
        writePropFeatureList(writer, "physicsFeature", (SimplePropFeatureList)physicsFeature());
        writePropFeatureList(writer, "physicsProperty", (SimplePropFeatureList)physicsProperty());
        writePropFeatureList(writer, "physicsInterface", (SimplePropFeatureList)physicsInterface());
        writePropFeatureList(writer, "physicsArea", (SimplePropFeatureList)physicsArea());
        writePropFeatureList(writer, "materialGroup", (SimplePropFeatureList)materialGroup());
        writePropFeatureList(writer, "multiphysicsCoupling", (SimplePropFeatureList)multiphysicsCoupling());
        writePropFeatureList(writer, "xdimComponent", (SimplePropFeatureList)xdimComponent());

        writer.writeCommand("return design;");
        writer.endMethod();
        writer.close();
    }

    private void writePropFeatureList(InternalJavaBackend writer, String fieldName, SimplePropFeatureList propFeatureList)
            throws IOException {
        // An empty list emits neither a call nor a helper method.
        if (propFeatureList.size() > 0) {
            // Builds the accessor-call text, for example for "include", and passes it as a char
            // array argument to a call of the helper named after the field.
            String call = writer.getMethodCall("design", fieldName);
            writer.writeMethodCall(null, fieldName, new Object[] {
                call.toCharArray()
            });
            // The helper takes the list and receives the list's own generated code.
            writer.startMethod("private", "void", fieldName, false, "PropFeatureList<? extends PropFeature> list");
            propFeatureList.writeJavaCode(writer);
            writer.endMethod();
        }
    }

    /**
     * Each of these returns a new, empty, unstored object, so nothing added to it is kept by the
     * design.
     */
    @Override
    public Results result() {
        return new SimpleResult();
    }

    @Override
    public ProbeFeatureList probe() {
        return new SimpleProbeFeatureList();
    }

    @Override
    public PhysicsList physics() {
        return new SimplePhysicsList();
    }

    @Override
    public ExprList variable() {
        return new SimpleExprList();
    }

    @Override
    public StudyList study() {
        return new SimpleStudyList();
    }

    @Override
    public SolverSequenceList sol() {
        return new SimpleSolverSequenceList();
    }
    @Override
    public GeomList geom() {
        return new SimpleGeomList();
    }

    @Override
    public ModelParam param() {
        return new SimpleModelParam();
    }
    /**
     * For a non-migration tag every call returns a new unparented empty list and the field is
     * never touched.
     */
    @Override
    public DesignMigrationVersionList migration() {
        if (!tag().startsWith("migration"))
            return new SimpleDesignMigrationVersionList("migrationList");
        if (migration==null)
            return (DesignMigrationVersionList) (migration = new SimpleDesignMigrationVersionList("migrationList")).setParent(this);
        return migration;
    }
    @Override
    public DesignMigrationHelperList migrationHelper() {
        if (!tag().startsWith("migration"))
            return new SimpleDesignMigrationHelperList("migrationHelperList");
        if (migrationHelper==null)
            return (DesignMigrationHelperList) (migrationHelper = new SimpleDesignMigrationHelperList("migrationHelperList")).setParent(this);
        return migrationHelper;
    }

    /**
     * Reported as read-only no matter which lists it holds.
     */
    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public ClassLoader getAppClassLoader() {
        return getDesignClassLoader();
    }

    @Override
    public ClassLoader getDesignClassLoader() {
        // Built once from a DesignMethod over this design at the stored API level, then reused.
        if (designClassLoader == null) {
            DesignMethod designMethod = new DesignMethod(this);
            designClassLoader = designMethod.getClassLoader(internalApi);
        }
        return designClassLoader;
   }

    @Override
    public boolean useInternalApi() {
        return internalApi;
    }
    /**
     * -1 when never set.
     */
    public int getCompiledVersion() {
        return compiledVersion;
    }

    @Override
    public void compiledVersion(int version) {
        this.compiledVersion = version;
    }

}
