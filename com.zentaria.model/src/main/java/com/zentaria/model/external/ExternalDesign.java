/*
 * Design implementation with no fields, answering each call with a fixed outcome. The
 * Design-specific members throw UnsupportedOperationException; these run from the physics and
 * migration list accessors through resource tags, read-only and compact-save status, save points,
 * initialize and the class loader. The entity members after them return null, false or zero, and
 * their void forms ignore their arguments. Generic entity code therefore runs on without error but
 * gets nothing back, while design-specific code fails at once. Nothing passed in can be read back.
 */
package com.zentaria.model.external;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.AssocUpdate;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SavePoint;
import com.zentaria.model.dbimodel.View;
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
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.util.IModelSearch;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.nativeutil.properties.IEntityProperties;
import com.zentaria.util.classes.CsStyledText;
import com.zentaria.util.interfaces.IUnitConverter;

import java.util.Collection;
import java.util.List;

public class ExternalDesign extends ExternalModel implements Design {
    /**
     * Each bean-style getter and setter pair from here through setMigrationHelperList throws
     * before touching its argument, so a setter cannot supply a list for a later getter.
     */
    public DesignPhysicsList getPhysicsInterfaceList() {
        throw new UnsupportedOperationException();
    }

    public void setPhysicsInterfaceList(final DesignPhysicsList physicsInterfaceList) {
        throw new UnsupportedOperationException();
    }

    public DesignFeatureList getPhysicsFeatureList() {
        throw new UnsupportedOperationException();
    }

    public void setPhysicsFeatureList(final DesignFeatureList physicsFeatureList) {
        throw new UnsupportedOperationException();
    }

    public DesignImportsList getIncludeList() {
        throw new UnsupportedOperationException();
    }

    public void setIncludeList(final DesignImportsList includeList) {
        throw new UnsupportedOperationException();
    }

    public DesignPropertyList getPhysicsPropertyList() {
        throw new UnsupportedOperationException();
    }

    public void setPhysicsPropertyList(final DesignPropertyList physicsPropertyList) {
        throw new UnsupportedOperationException();
    }

    public DesignPhysicsMakerList getPhysicsMakerList() {
        throw new UnsupportedOperationException();
    }

    public void setPhysicsMakerList(final DesignPhysicsMakerList physicsMakerList) {
        throw new UnsupportedOperationException();
    }

    public DesignPhysicsAreaList getPhysicsAreaList() {
        throw new UnsupportedOperationException();
    }

    public void setPhysicsAreaList(final DesignPhysicsAreaList physicsAreaList) {
        throw new UnsupportedOperationException();
    }

    public DesignMaterialGroupList getMaterialGroupList() {
        throw new UnsupportedOperationException();
    }

    public void setMaterialGroupList(final DesignMaterialGroupList materialGroupList) {
        throw new UnsupportedOperationException();
    }

    public DesignMigrationVersionList getMigrationList() {
        throw new UnsupportedOperationException();
    }

    public void setMigrationList(final DesignMigrationVersionList migrationList) {
        throw new UnsupportedOperationException();
    }

    public DesignMigrationHelperList getMigrationHelperList() {
        throw new UnsupportedOperationException();
    }

    public void setMigrationHelperList(final DesignMigrationHelperList migrationHelperList) {
        throw new UnsupportedOperationException();
    }

    /**
     * The resource tag, read-only flag, compact-save flag and resource type all throw rather than
     * return a default. A caller that checks isReadOnly before editing gets an exception, not
     * false.
     */
    @Override
    public String getResourceTag() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setResourceTag(final String resourceTag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isReadOnly() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setReadOnly(final boolean readOnly) {
        throw new UnsupportedOperationException();
    }

    /**
     * The short accessors such as physicsInterface and materialGroup throw as well, so neither
     * naming style yields a list.
     */
    @Override
    public DesignPhysicsList physicsInterface() {
        throw new UnsupportedOperationException();
    }

    @Override
    public DesignFeatureList physicsFeature() {
        throw new UnsupportedOperationException();
    }

    @Override
    public DesignImportsList include() {
        throw new UnsupportedOperationException();
    }

    @Override
    public DesignPropertyList physicsProperty() {
        throw new UnsupportedOperationException();
    }

    @Override
    public DesignPhysicsMakerList physicsMaker() {
        throw new UnsupportedOperationException();
    }

    @Override
    public DesignPhysicsAreaList physicsArea() {
        throw new UnsupportedOperationException();
    }

    @Override
    public DesignMaterialGroupList materialGroup() {
        throw new UnsupportedOperationException();
    }

    @Override
    public DesignMigrationVersionList migration() {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws, so no save point is ever created for this design, whatever name is given.
     */
    public SavePoint createSavePoint(final String name) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws without reading tagsAndRest, so a null array meets the same exception.
     */
    @Override
    public void setAsPreviewModel(final String[] tagsAndRest) {
        throw new UnsupportedOperationException();
    }

    @Override
    public DesignMigrationHelperList migrationHelper() {
        throw new UnsupportedOperationException();
    }

    /**
     * initialize throws, while reInitialize and postLoadInitialize further down return quietly.
     * Setup code that calls both kinds fails only on this one.
     */
    @Override
    public void initialize() {
        throw new UnsupportedOperationException();
    }

    public boolean isCompactSave() {
        throw new UnsupportedOperationException();
    }

    public void setCompactSave(final boolean compactSave) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getResourceType() {
        throw new UnsupportedOperationException();
    }

    public void setResourceType(final String resourceType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public DesignMultiphysicsCouplingList multiphysicsCoupling() {
        throw new UnsupportedOperationException();
    }

    @Override
    public DesignXDimList<? extends PropFeature> xdimComponent() {
        throw new UnsupportedOperationException();
    }

    /**
     * No class loader is handed out; the call throws instead of returning null.
     */
    @Override
    public ClassLoader getDesignClassLoader() {
        throw new UnsupportedOperationException();
    }

    /**
     * useInternalApi and isVersion throw even though they are plain boolean queries. isVersion is
     * the last throwing member, and everything after it returns a neutral value.
     */
    @Override
    public boolean useInternalApi() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isVersion() {
        throw new UnsupportedOperationException();
    }

    /**
     * From here on, each method returns null, false or 0, and each void method does nothing, so
     * callers must null-check any object result before using it.
     */
    @Override
    public ModelEntity.IdentifierType getIdentifierType() {
        return null;
    }

    @Override
    public ModelEntity getDerivedFrom() {
        return null;
    }

    @Override
    public ModelEntityPropSet getPropSet() {
        return null;
    }

    @Override
    public ModelEntity defaults() {
        return null;
    }

    /**
     * Returns null rather than this, so a chain such as active(true).tag(t) throws
     * NullPointerException on its second call. The flag is not kept either, and isActive stays
     * false.
     */
    @Override
    public ModelEntity active(final boolean active) {
        return null;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isGUIActive() {
        return false;
    }

    @Override
    public String tag() {
        return null;
    }

    /**
     * Like the fluent setters for label, comments, author, version, model and name below, this
     * discards its argument and returns null, and the matching getter keeps returning null.
     */
    @Override
    public ModelEntity tag(final String tag) {
        return null;
    }

    /**
     * Both copy overloads return null, so a caller copying entities receives no duplicate to
     * insert.
     */
    @Override
    public ModelEntity copy() {
        return null;
    }

    @Override
    public ModelEntity copy(final Model model) {
        return null;
    }

    /**
     * False for every argument, including this very object.
     */
    @Override
    public boolean equalsValue(final Object entity) {
        return false;
    }

    /**
     * Removable, retagable and deactivatable all report false, so the design refuses each of these
     * edits.
     */
    @Override
    public boolean isRemovable() {
        return false;
    }

    @Override
    public boolean isRetagable() {
        return false;
    }

    @Override
    public boolean isDeactivatable() {
        return false;
    }

    @Override
    public ModelEntityPropSet createPropSet() {
        return null;
    }

    @Override
    public String label() {
        return null;
    }

    @Override
    public ModelEntity label(final String label) {
        return null;
    }

    @Override
    public String icon() {
        return null;
    }

    @Override
    public IEntityProperties getEntityAnnotation() {
        return null;
    }

    @Override
    public String comments() {
        return null;
    }

    @Override
    public ModelEntity comments(final String comments) {
        return null;
    }

    @Override
    public String author() {
        return null;
    }

    @Override
    public ModelEntity author(final String author) {
        return null;
    }

    @Override
    public String dateCreated() {
        return null;
    }

    /**
     * Creation and modification times read as 0L, and their string forms (dateCreated,
     * dateModified) as null.
     */
    @Override
    public long timeCreated() {
        return 0L;
    }

    @Override
    public String version() {
        return null;
    }

    @Override
    public ModelEntity version(final String version) {
        return null;
    }

    @Override
    public String getDefaultName() {
        return null;
    }

    /**
     * Does nothing with ri, since there is no state to rebuild.
     */
    @Override
    public void reInitialize(final ReInitInfo ri) {
    }

    @Override
    public String model() {
        return null;
    }

    @Override
    public ModelEntity model(final String nonDefaultModel) {
        return null;
    }

    @Override
    public ModelNode getParentModel() {
        return null;
    }

    /**
     * Returns null, not an empty collection, so iterating the result throws NullPointerException.
     */
    @Override
    public Collection<?> getChildren() {
        return null;
    }

    @Override
    public String scope() {
        return null;
    }

    /**
     * Both overloads return null for any prefix and either reverse value, so no unique name is
     * produced.
     */
    @Override
    public String getUniqueName(final String fullPrefix) {
        return null;
    }

    @Override
    public String getUniqueName(final String fullPrefix, final boolean reverse) {
        return null;
    }

    @Override
    public String scopeDot() {
        return null;
    }

    @Override
    public String dateModified() {
        return null;
    }

    @Override
    public long timeModified() {
        return 0L;
    }

    @Override
    public String lastModifiedBy() {
        return null;
    }

    @Override
    public String shortScopeDot() {
        return null;
    }

    /**
     * Null rather than an empty array, whatever checkEffectiveEnabled is.
     */
    @Override
    public LicenseRequirement[] getRequiredLicenses(final boolean checkEffectiveEnabled) {
        return null;
    }

    @Override
    public String help() {
        return null;
    }

    /**
     * The one-argument help and docMarker forms return null instead of echoing or storing s.
     */
    @Override
    public String help(final String s) {
        return null;
    }

    @Override
    public String docMarker() {
        return null;
    }

    @Override
    public String docMarker(final String s) {
        return null;
    }

    @Override
    public void postLoadInitialize(final boolean fullReset) {
    }

    @Override
    public IUnitConverter getConverter() {
        return null;
    }

    @Override
    public String xmeshScopeDot() {
        return null;
    }

    @Override
    public String shortXmeshScopeDot() {
        return null;
    }

    /**
     * Appends nothing, so sb holds only what the caller put in before.
     */
    @Override
    public void batchKeySeed(final StringBuilder sb) {
    }

    @Override
    public View getLatestApplicationView() {
        return null;
    }

    /**
     * The view is dropped; getLatestApplicationView still returns null afterwards.
     */
    @Override
    public void setLatestApplicationView(final View view) {
    }

    @Override
    public ModelEntity resetAuthor(final String name) {
        return null;
    }

    @Override
    public void setEntityName(final String name) {
    }

    /**
     * None of the three code-generation calls produces Java text; each returns null whatever
     * method, tag or extra lines are passed.
     */
    @Override
    public String getCreateJavaCode(final String method) {
        return null;
    }

    @Override
    public String getSetJavaCode(final String tagName, final boolean fullPath) {
        return null;
    }

    @Override
    public String getSetJavaCode(final String method, final boolean fullPath, final String[] extraLines) {
        return null;
    }

    @Override
    public boolean isactive() {
        return false;
    }

    /**
     * The identifier is discarded, so accessGetIdentifier below keeps returning null.
     */
    @Override
    public void accessSetIdentifier(final String identifier) {
    }

    @Override
    public String accessGetIdentifier() {
        return null;
    }

    @Override
    public String getEntityAuthor() {
        return null;
    }

    /**
     * The author and comments setters keep nothing, so getEntityAuthor and getEntityComments stay
     * null.
     */
    @Override
    public void setEntityAuthor(final String entityAuthor) {
    }

    @Override
    public String getEntityModifiedBy() {
        return null;
    }

    @Override
    public String getEntityComments() {
        return null;
    }

    @Override
    public void setEntityComments(final String entityComments) {
    }

    @Override
    public String getIdentifierName() {
        return null;
    }

    @Override
    public String getEntityName() {
        return null;
    }

    @Override
    public IModelNode getStoredParent() {
        return null;
    }

    /**
     * The flag and time setters in this stretch store nothing; the paired getters return false or
     * 0L regardless of earlier calls.
     */
    @Override
    public void setActiveFlag(final boolean flag) {
    }

    @Override
    public boolean isActiveFlag() {
        return false;
    }

    @Override
    public void setEntityModifyTime(final long entityModifyTime) {
    }

    @Override
    public void setEntityModifiedBy(final String entityModifiedBy) {
    }

    @Override
    public void setEntityCreationTime(final long entityCreationTime) {
    }

    @Override
    public long getEntityModifyTime() {
        return 0L;
    }

    @Override
    public long getEntityCreationTime() {
        return 0L;
    }

    @Override
    public void setStoredParent(final ModelNode parent) {
    }

    /**
     * addFlag keeps nothing, so hasFlag reports false even for a flag just added.
     */
    @Override
    public void addFlag(final ModelEntity.Flags f) {
    }

    @Override
    public void removeFlag(final ModelEntity.Flags f) {
    }

    @Override
    public boolean hasFlag(final ModelEntity.Flags f) {
        return false;
    }

    /**
     * Null rather than an empty list of syntax lines.
     */
    @Override
    public List<String> toElementSyntax() {
        return null;
    }

    @Override
    public boolean doingMultiphysics() {
        return false;
    }

    @Override
    public void assocUpdateThis(final AssocUpdate u) {
    }

    @Override
    public boolean canUndoRemove() {
        return false;
    }

    @Override
    public boolean isInvisibleInGui() {
        return false;
    }

    @Override
    public boolean allowDuplicateLabels() {
        return false;
    }

    /**
     * Reports false for every pass and leaves the warnings list untouched, adding no entries.
     */
    @Override
    public boolean synchronizeUpdate(final ModelEntity newEntity,
                                     final ModelEntity.SYNCHRONIZEPASS pass,
                                     final List<Exception> warnings) {
        return false;
    }

    /**
     * s is not used, so a search reaches nothing inside this design.
     */
    @Override
    public void search(final IModelSearch s) {
    }

    @Override
    public String suggestedVariableName() {
        return null;
    }

    @Override
    public String name() {
        return null;
    }

    @Override
    public ModelEntity name(final String name) {
        return null;
    }

    @Override
    public boolean isAutoGenerated() {
        return false;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void setTag(final String tag) {
    }

    /**
     * Every instance reports object ID 0, so the ID cannot tell two such designs apart.
     */
    @Override
    public int getObjectID() {
        return 0;
    }

    /**
     * getModel and getModelRef both return null and isInModel is false, so the design reports no
     * owning model.
     */
    @Override
    public Model getModel() {
        return null;
    }

    @Override
    public boolean isInModel() {
        return false;
    }

    /**
     * Releases nothing, so it can be called any number of times with no effect.
     */
    @Override
    public void dispose() {
    }

    @Override
    public String getDisplayString() {
        return null;
    }

    @Override
    public CsStyledText getStyledDisplayString() {
        return null;
    }

    @Override
    public Model getModelRef() {
        return null;
    }

    /**
     * Null for both values of reverse.
     */
    @Override
    public List<PrimitiveModelEntity> allChildren(final boolean reverse) {
        return null;
    }

    @Override
    public Node getNode() {
        return null;
    }

    @Override
    public String resolveModelPath() {
        return null;
    }

    @Override
    public IParamDatabase paramDatabase() {
        return null;
    }

    @Override
    public String getAttributeName(final int ordinal) {
        return null;
    }

    /**
     * Returns 0 for every name, so this value cannot tell a known attribute from an unknown one.
     */
    @Override
    public int getAttributeId(final String attributeName) {
        return 0;
    }

    @Override
    public String getEntityReferenceString() {
        return null;
    }

    /**
     * operation is left exactly as passed.
     */
    @Override
    public void adaptMethodCall(final MethodCall operation) {
    }

    /**
     * Always 0L whatever includeHtml is, so every instance yields the same checksum.
     */
    @Override
    public long calculateFeatureChecksum(final boolean includeHtml) {
        return 0L;
    }

    /**
     * Null rather than an empty list; no referrers are tracked.
     */
    @Override
    public List<PrimitiveModelEntity> getReferrers() {
        return null;
    }

    @Override
    public boolean isObsolete() {
        return false;
    }

    @Override
    public String getFeatureTypeDescription() {
        return null;
    }

    /**
     * The setter below discards licenses, so this getter stays null after any call to it.
     */
    @Override
    public String[][] getRequiredUnavailableLicenses() {
        return null;
    }

    @Override
    public void setRequiredUnavailableLicenses(final String[][] licenses) {
    }

    /**
     * The version number is ignored.
     */
    @Override
    public void compiledVersion(final int compiledVersion) {
    }
}
