package com.zentaria.model.method;

import com.zentaria.model.apigui.IFeatureDataProviderFactory;
import com.zentaria.model.dbimodel.AssocUpdate;
import com.zentaria.model.dbimodel.CopiedPrimitiveObject;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.MODEL_NODE_TYPES;
import com.zentaria.model.dbimodel.MeshFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.NodeGroup;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SavePoint;
import com.zentaria.model.dbimodel.SelectionEntity;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.history.Export;
import com.zentaria.model.history.JavaBackend;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.history.ModelEntityRef;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.IModelSearch;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelSearchUtil;
import com.zentaria.model.util.NodeGroupUtil;
import com.zentaria.model.util.NodeTextType;
import com.zentaria.nativeutil.ComparisonResult;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.nativeutil.properties.IEntityProperties;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.help.HelpUrl;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.classes.CsStyledText;
import com.zentaria.util.classes.StringPair;
import com.zentaria.util.classes.IndexedName;
import com.zentaria.util.emf.EMFUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.xml.sax.helpers.AttributesImpl;

/**
 * A {@link ModelEntity} has names (both an arbitrary name, the label, and a
 * more or less constant name, the tag), a date of creation, an author, a
 * modification date, and might be active or non-active. They are also
 * traversable via methods of the class ModelEntityList.
 */
public class ModelEntityMethod extends PrimitiveModelEntityMethod {
    
    private static boolean debugComparisons = false;
    
    public static final Map<String, String> entityAttributeToDescription = new HashMap<>();
    
    static {
        entityAttributeToDescription.put("tag", "Tag");
        entityAttributeToDescription.put("label", "Label");
        entityAttributeToDescription.put("creationDate", "Created");
        entityAttributeToDescription.put("author", "Author");
        entityAttributeToDescription.put("modificationDate", "Last_modified");
        entityAttributeToDescription.put("modifiedBy", "Modified_by");
        entityAttributeToDescription.put("active", "Enabled");
        entityAttributeToDescription.put("type", "Type");
        entityAttributeToDescription.put("identifier", "Name");
    }
    
    public ModelEntityMethod(final PrimitiveModelEntity me) {
        super(me);
    }

    @Override
    public ModelEntity getMe() {
        return (ModelEntity) getEntity();
    }

    public IEntityProperties getEntityAnnotation() {
        return new EntityPropertiesAdapter(getMe());
    }

    /**
     * Set the label of an object. Any string is allowed, the label is not the
     * unique identifier of the object. Empty labels are only allowed where
     * {@link #allowsEmptyLabel()} says so.
     *
     * @param newLabel The wanted label of the object.
     */
    public void label(final String newLabel) {
        // A null label is rejected even where empty labels are allowed.
        if (newLabel == null || (!allowsEmptyLabel() && newLabel.isEmpty())) {
            throw new FlException("Empty_labels_are_not_allowed");
        }
        // Setting the current label again is a no-op, so an entity does not collide with its own
        // existing label.
        if (newLabel.equals(getMe().getEntityName())) {
            return;
        }
        // Empty labels are never checked for duplicates, so several siblings may all have an empty
        // label where that is allowed.
        if (!newLabel.isEmpty()) {
            checkDuplicateLabel(newLabel);
        }
        getMe().setEntityName(newLabel);
    }
    
    protected boolean allowsEmptyLabel() {
        return false;
    }

    /**
     * Checks that no sibling in the same component already uses the label.
     *
     * @param label the label
     * @throws FlException if the label is not unique.
     */
    protected void checkDuplicateLabel(String label) {
        if (allowDuplicateLabels() || getMe().getIdentifierType().allowDuplicateLabels()) {
            return;
        }
        PrimitiveModelEntityMethod parent = getContainer();
        ModelNode nodeContext = getMe().getParentModel();
        if (parent != null && parent.getMe() instanceof ModelEntityList) {
            ModelEntityList<ModelEntity> parentList = (ModelEntityList<ModelEntity>) parent.getMe();
            String labelForWarning;
            // mightContainName serves as a quick pre-filter. When it answers false, the sibling
            // scan is skipped entirely.
            if (parentList.mightContainName(label)) {
                // A node that is its own parent model is a top-level node. It conflicts only with
                // other top-level nodes in the same list.
                if (nodeContext == getMe()) { //the context is the entire model
                    // we have the complete context, check all entities at
                    // the same level
                    for (ModelEntity te : parentList) {
                        if ((te.getParentModel() == te) && 
                                label.equals(te.getEntityName())) {
                            labelForWarning = label;
                            String msg = "Duplicate_label_X#" + FlLocale.encode(labelForWarning);
                            throw new FlException(msg);
                        }
                    }
                } else {
                    for (ModelEntity te : parentList) {
                        // Inside a component, only siblings of the same parent model count, and
                        // siblings that themselves allow duplicates are ignored.
                        if (isSameParentModel(te, nodeContext) && 
                                !te.allowDuplicateLabels() && 
                                !te.getIdentifierType().allowDuplicateLabels() && 
                                label.equals(te.getEntityName())) {
                            labelForWarning = label;
                            String msg = "Duplicate_label_X#" + FlLocale.encode(labelForWarning);
                            throw new FlException(msg);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Should we allow duplicate labels, by default only for entities hidden
     * in the GUI.
     * 
     * @return if true that allows duplicate labels
     */
    public boolean allowDuplicateLabels() {
        // Hidden entities may share labels by default; subclasses can override this.
        return isInvisibleInGui();
    }
    
    protected boolean isSameParentModel(ModelEntity mEnt, ModelNode parentModel) {
        if (mEnt.getParentModel() == parentModel) {
            return true;
        }
        return false;
    }

    /** Whether mEnt has the same parent model as this entity. */
    protected boolean isSameParentModel(ModelEntity mEnt) {
        return mEnt.getParentModel() == getParentModel();
    }

    public boolean isInvisibleInGui() {
        return getMe().hasFlag(ModelEntity.Flags.HIDDEN);
    }

    /**
     * @return the icon to be displayed for this object in the GUI, null on an
     * application server.
     */
    public String icon() {
        if (SystemUtil.isApplicationServer()) {
            return null;
        }
        ModelEntity me = getMe();
        return IFeatureDataProviderFactory.instance().getAPIFeatureDataProvider(me).getIcon(me);
    }
    
    public void author(String a) {
        getMe().setEntityAuthor(a);
        updateEntityModified();
    }

    /**
     * @return The author of the object, empty if none.
     */
    public String author() {
        String a = getMe().getEntityAuthor();
        if (a == null) {
            a = "";
        }
        return a;
    }
    
    /**
     * @return The last modifier of the object, "author" if none.
     */
    public String lastModifiedBy() {
        String a = getMe().getEntityModifiedBy();
        if (a == null) {
            return author();
        }
        return a;
    }
    
    public String comments() {
        String c = getMe().getEntityComments();
        if (c == null) {
            c = "";
        }
        return c;
    }
    
    public void comments(String c) {
        getMe().setEntityComments(c);
    }
    
    public String dateModified() {
        long t = getMe().getEntityModifyTime();
        if (t == 0) {
            return dateCreated();
        } else {
            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, 
                    DateFormat.MEDIUM);  
            return df.format(new Date(t));
        }
    }

    /**
     * Get the date and time of creation, formatted for the default locale.
     *
     * @return The date and time of creation, empty if unknown.
     */
    public String dateCreated() {
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
        long t = getMe().getEntityCreationTime();
        if (t == 0) {
            return "";
        } else {
            return df.format(new Date(t));
        }
    }

    /**
     * @return returns list of element syntax tokens for this entity, default
     * is to return an empty list
     */
    public List<String> toElementSyntax() {
        return new ArrayList<String>(0);
    }

    public boolean equalsValue(Object obj) {
        if (!equals(obj)) {
            return false;
        }
        return true;
    }

    /**
     * Deactivate/activate the entity.
     *
     * @param value if set true then activate, else deactivate
     * @throws FlException if the entity cannot be deactivated
     */
    public void active(boolean value) {
        //Some entities cannot be deactivated
        if (!getMe().isDeactivatable() && !value) {
            String errorMessage = "Object_cannot_be_disabled";
            FlException e = new FlException(errorMessage);
            e.addParameterPair("Tag", getMe().tag());
            throw e;
        }
        getMe().setActiveFlag(value);
    }

    /**
     * Walks up the containers to the first ModelEntityMethod ancestor and asks for its activity,
     * which recurses further. An entity is active only if its own flag is set and that ancestor is
     * active.
     */
    public boolean isActive() {
        if (!getMe().isActiveFlag()) {
            return false;
        }
        // One of the ancestors might be a non-active entity
        PrimitiveModelEntityMethod potentialParent = getContainer();
        if (potentialParent == null) {
            return true;
        }
        //Skip a list of objects, its activity is that of its parent
        if (potentialParent instanceof ModelEntityListMethod) {
            potentialParent = potentialParent.getContainer();
        }
        while (true) {
            if (potentialParent == null) {
                return true;
            }
            if (potentialParent instanceof ModelEntityMethod) {
                return ((ModelEntityMethod) potentialParent).isActive();
            }
            potentialParent = potentialParent.getContainer();
        }
    }
    
    /**
     * Check the tag given as argument to see if it differs from current value
     * stored, and whether it is a valid tag.
     * 
     * @param tag tag to check
     * @return return true if the tag differs from current tag and it is a
     * valid tag.
     * @throws FlException if tag is null, an empty string,
     * the object cannot be retagged or if the tag is invalid
     */
    public boolean checkValidTag(final String tag) {
        if (tag == null || tag.length() == 0) {
            throw new FlException("Tag_cannot_be_an_empty_string");
        }
        // Returns false for the current tag before the retag check runs, so a non-retagable object
        // accepts its own tag.
        if (tag.equals(getMe().getTag())) {
            return false;
        }            
        if (!getMe().isRetagable()) {
            throw new FlException("Object_cannot_be_renamed");
        }
        // allowsAnyTag lets subclasses skip the syntax check. The empty and retag checks still
        // apply.
        if (!allowsAnyTag() && !FlStringUtil.checkValidTag(tag)) {
            FlException e = new FlException("Invalid_identifier_name");
            e.addParameterPair("Tag", tag);
            throw e;
        }
        return true;
    }
    
    /**
     * Allow any tag, should strictly be an override for subclasses.
     * @return true if any tag can be allowed
     */
    protected boolean allowsAnyTag() {
        return false;
    }
    
    /**
     * Do initialization common for all ModelEntities. Set the default name,
     * the author and empty comments when the entity has a default name.
     */
    public final void basicInitialization() {
        String mDefName = getMe().getDefaultName();
        // Entities without a default name get no name, author or comments here.
        if (mDefName != null) {
            ModelEntityUtil.initializeDefaultName(
                    getMe(), mDefName, false);
            getMe().setEntityAuthor(currentUserName());
            getMe().setEntityComments("");
        }
    }
    
    public void updateEntityModified() {
        getMe().setEntityModifyTime(new Date().getTime());
        getMe().setEntityModifiedBy(currentUserName());
    }
    
    protected String currentUserName() {
        return SystemUtil.getModelUser(Preferences.getInstance()
                .getPreference("general.username.name"));
    }

    /**
     * Return the scope with a dot added to it. Check also documentation for
     * ModelEntity.scope().
     *
     * @return The scope dot name of an object.
     */
    public final String scopeDot() {
        return scope() + ".";
    }
    
    /**
     * 
     * @return return the scope dot name replacing characters so valid in xmesh
     */
    public final String xmeshScopeDot() {
        return FlStringUtil.getXmeshVarName(scope() + ".");
    }
    
    /**
     * 
     * @return return the shortScopeDot name replacing characters so valid in
     * xmesh
     */
    public final String shortXmeshScopeDot() {
        return FlStringUtil.getXmeshVarName(shortScopeDot());
    }

    /**
     * Return a scope dot name which keeps at most the first two elements of
     * the scope, or only the first one when the entity is not under a
     * component.
     *
     * @return return the short scope dot name
     */
    public final String shortScopeDot() {
        // Derived entities judge the component from their source. For example "comp1.mat2.x." is
        // cut to "comp1.mat2.", and with no component "mat2.x." becomes "mat2.".
        String sDot = scopeDot();
        String[] sc = sDot.split("\\.");
        String modelTag = model();//The scope model
        ModelEntity derived = getMe().getDerivedFrom();
        if (derived != null) {
            modelTag = derived.model();
        }
        // The split drops the trailing empty token, so "a.b." gives 2 parts and stays unchanged.
        if (modelTag.isEmpty() && sc.length>1) {
            sDot = sc[0] + ".";
        } else if (sc.length > 2) {
            sDot = sc[0] + "." + sc[1] + ".";
        }
        return sDot;
    }
    
    /**
     * @return The help link for the doc marker.
     */
    public String help() {
        String docMarker = getMe().docMarker();
        if (docMarker == null) {
            docMarker = getMe().tag();
        }
        if (docMarkerToLowercase()) {
            docMarker = docMarker.toLowerCase(Locale.ENGLISH);
        }
        String helpToken = "topic";
        return HelpUrl.create(helpToken, docMarker);
    }
    
    /**
     * Mark if doc marker should convert tag to lowercase in help or not
     * @return false
     */
    public boolean docMarkerToLowercase() {
        return false;
    }

    /**
     * Default implementation wraps docMarker(String) with the given argument
     * in a help link.
     * @return the doc marker wrapped inside a url for help, see HelpUrl.create
     * for details
     */
    public String help(String extra) {
        String helpToken = "topic";
        return HelpUrl.create(helpToken, docMarker(extra));
    }
    
    /**
     * @param extra is appended to the doc marker name
     * @return The doc marker.
     */
    public String docMarker(String extra) {
        // extra must not be null when lowercase doc markers are enabled.
        if (docMarkerToLowercase()) {
            extra = extra.toLowerCase(Locale.ENGLISH);
        }
        String prefix = "";
        String path = ModelInternalUtil.getBranchName(getMe());
        if (path != null) {
            // Only the last dot segment of the branch name is used as prefix, so "a.b.c" with
            // extra "x" gives "c_x". Without a branch name the result is the extra alone.
            prefix = path.substring(path.lastIndexOf('.') + 1) + "_";
        }
        return prefix + extra;
    }
    
    /**
     * Generate a string which will be shared among nodes that can be combined
     * in a physics batch. Default implementation in ModelEntityMethod will
     * generate a string from the tag and label
     * @param soFar a string which we must append any seeds for this feature
     * and its children to.
     */
    public void batchKeySeed(StringBuilder soFar) {
        //Derived entities add nothing
        if (getMe().getDerivedFrom() != null) {
            // A derived entity and its whole subtree contribute nothing to the batch key.
            return;
        }
        //Append first all children
        for (PrimitiveModelEntity mnc : getMe().allChildren(true)) {
            if (mnc instanceof ModelEntity && !(mnc instanceof SavePoint)) {
                ((ModelEntity) mnc).batchKeySeed(soFar);
            }
        }
        //Now append the seed of the most concrete class.
        appendToBatchKey(soFar);
    }
    
    /**
     * Appends the tag and label, with "List" removed.
     * @param soFar a string which we must append any seeds for this feature
     * to, must not be null.
     */
    protected void appendToBatchKey(StringBuilder soFar) {
        String tag = getMe().getTag();
        String label = getMe().label();
        // Every occurrence of "List" is removed from the joined tag and label text, including
        // occurrences inside a label.
        soFar.append(((tag != null ? tag: "") + (label != null ? label : ""))
                .replaceAll("List", ""));
    }
    
    /**
     * Reset author in this entity and the children. This method
     * should be used very careful
     * @param author The new author name.
     */
    public final void resetAuthor(String author) {
        boolean setTime = false;
        ModelEntity me = getMe();
        // Only values that are already set are replaced; entities with no author stay without one.
        // The modify time is updated only if something changed. This recurses over all ModelEntity
        // children, so author must not be null.
        if (me.getEntityAuthor() != null && !author.equals(me.getEntityAuthor())) {
            setTime = true;
            me.setEntityAuthor(author);
        }
        if (me.getEntityModifiedBy() != null && !author.equals(me.getEntityModifiedBy())) {
            setTime = true;
            me.setEntityModifiedBy(author);
        }
        if (setTime) {
            me.setEntityModifyTime(new Date().getTime());
        }
        for (PrimitiveModelEntity pme : me.allChildren(true)) {
            if (pme instanceof ModelEntity) {
                ((ModelEntityMethod) pme.method()).resetAuthor(author);
            }
        }
    }
    
    /**
     * We look for the converter from the enclosing model node, or from the
     * model if there is none.
     * 
     * @return a converter to use
     */
    public IUnitConverter getConverter() {
        IModelNode p = getParentModel();
        if (p != null) {
            return p.getConverter();
        }
        return getModel().getConverter();
    }
    
    /**
     * For a given ModelEntity feature its corresponding license requirements.
     * Subclasses should override this method where appropriate. Set the input
     * boolean to true if you request both required and optional licenses.
     * 
     * @param requireOptionalLicenses 
     *            if true then this method return also optional licenses,
     *            not just required licenses.
     * @return the array of license requirements needed for this entity
     */
    public LicenseRequirement[] getRequiredLicenses(boolean requireOptionalLicenses) {
        return new LicenseRequirement[0];
    }
    
    /**
     * Gets a name that is unique in the parent.
     *
     * @param name the baseline for the new name
     * @param filteredByInterface if true, the label of this entity itself is
     * not counted
     * @return the unique name
     */
    public final String getUniqueName(String name, boolean filteredByInterface) {
        // A null or empty base name is replaced by a placeholder before the uniqueness check.
        if (name == null) {
            name = "Null";
        } else if (name.length() == 0) {
            name = "Empty";
        }
        Set<String> names = new HashSet<>();
        PrimitiveModelEntityMethod parent = getContainer();
        IModelNode nodeContext = getParentModel();
        ModelEntity me = getMe();
        if (parent != null && parent.getMe() instanceof ModelEntityList) {
            ModelEntityList<ModelEntity> mel = (ModelEntityList<ModelEntity>) parent.getMe();
            if (mel.mightContainName(name)) {
                if (nodeContext == getMe()) { //context is whole model
                    for (ModelEntity me2 : mel) {
                        // For a top-level entity, only top-level siblings count.
                        // filteredByInterface leaves this entity out so that it does not collide
                        // with itself.
                        if (me2.getParentModel() == me2) { //In model space, no parent
                            if (!filteredByInterface || (me2 != me)) {
                                names.add(me2.getEntityName());
                            }
                        }
                    }
                } else {
                    for (ModelEntity me2 : mel) {
                        //Also reject hidden entities here.
                        if (!me2.isInvisibleInGui() && (!filteredByInterface || (me2 != me)) && 
                                (me2.getParentModel() == nodeContext || nodeContext == null)) {
                            names.add(me2.getEntityName());
                        }
                    }
                }
            }
        }
        if (!names.contains(name)) {
            return name;
        }
        String app2;
        int i = 1;
        // A suffix is chosen so that it cannot merge with a trailing digit: "Mat" becomes "Mat 1"
        // and "Mat2" becomes "Mat2.1". Counting starts at 1 and stops at the first free name.
        char lastChar = name.charAt(name.length() - 1);
        if (Character.isDigit(lastChar)) {
            app2 = ".";
        } else {
            app2 = " ";
        }
        String testName;
        do {
            testName = name + app2 + (i++);
        } while (names.contains(testName));
        return testName;
    }
    
    /**
     * The scope of a derived entity is that of the entity it is derived from,
     * otherwise the scope of the parent model node, or "root" if there is none.
     *
     * @return the scope of the object
     */
    public String scope() {
        ModelEntity desiredParent = getMe().getDerivedFrom();
        if (desiredParent != null) {
            return desiredParent.scope();
        }
        IModelNode p = getParentModel();
        // Only an entity with no derived source and no parent model gets the "root" scope.
        if (p == null) {//This must be the Root node
            return "root";
        }
        return p.scope();
    }
    
    /**
     * Create or reset with other. Most of the synchronize common code should go
     * here, it depends on class as well.
     *
     * @param other the other node to create/reset from.
     * @param pruneTree if set to true then nothing is done
     */
    public void createResetCommon(ModelEntity other, boolean pruneTree) {
        ModelEntity me = getMe();
        if (pruneTree) {
            return;
        }
        // set active state
        if ((isActive() != other.isActive()) && 
                ((other.isActive() && other.isDeactivatable()) || !other.isActive())) {
            other.active(isActive());
        }
        // reset/create name/label
        if ((me.getEntityName() != null) && !FlStringUtil
                .equals(me.getEntityName(), other.getEntityName())) {
            if (!FlStringUtil.equals(me.label(), other.label()) && 
                    !(me instanceof ModelEntityList)) {
                // only set the name if it is different from the saved one
                // and only for features, not for lists
                other.label(other.getUniqueName(me.label()));
            }
        }
        // An empty or null comment never clears other's comments.
        boolean hasComment = (me.getEntityComments()!= null &&
                me.getEntityComments().length() > 0);
        if (hasComment && !FlStringUtil.equals(me.getEntityComments(), other.getEntityComments())) {
            other.comments(me.getEntityComments());
        }
    }
    
    /**
     * Operations common to most duplicate operations.
     * 
     * @param copy the copied object
     */
    public void createDuplicate(ModelEntity copy) {
        duplicateCommon(copy);
    }
    
    /**
     * Operations common to most duplicate operations.
     * 
     * @param copy the copied object
     */
    public void duplicateCommon(ModelEntity copy) {
        copyActiveState(copy);
        ModelEntity me = getMe();
        copyUniqueLabel(copy);
        copy.setEntityAuthor(author());
        copy.setEntityComments(comments());
        copy.setEntityModifyTime(me.getEntityModifyTime());
    }

    protected void copyUniqueLabel(ModelEntity copy) {
        String label = getMe().getEntityName();
        String copyLabel = copy.getEntityName();
        // When the labels already match, the copy is left unchanged. The copy takes the source
        // label if that label is free. Otherwise the copy keeps its own label if it has the same
        // base name, so "Mat 3" is kept for source "Mat 1" but "Foo" is replaced.
        if (FlStringUtil.equals(label, copyLabel)) {
            return;
        }
        String unique = copy.getUniqueName(label, true);
        if (FlStringUtil.equals(label, unique)) {
            copy.setEntityName(unique);
        } else if (!FlStringUtil.equals(
                extractName(label), extractName(copyLabel))) {
            //the extracted names differ, use the unique name
            copy.setEntityName(unique);
        }
    }

    protected void copyActiveState(ModelEntity copy) {
        boolean copyActive = copy.isActiveFlag();
        boolean active = getMe().isActiveFlag();
        if (active != copyActive && 
                ((copyActive && copy.isDeactivatable()) || !copyActive)) {
            copy.active(active);
        }
    }
    
    /**
     * Extracts the base name, if the name is named by sequentially generated name.
     * 
     * @param name the complete name
     * @return the base name
     */
    public static String extractName(String name) {
        if (name == null) {
            return null;
        }
        if (name.length() > 2) {
            // Strips a trailing " <digits>" with an optional lowercase letter: "Material 12b"
            // gives "Material". Names of two characters or fewer are returned unchanged.
            Matcher m = Pattern.compile("(.*)( \\d+[a-z]?)\\z").matcher(name);
            if (m.matches()) {
                return m.group(1);
            }
        }
        return name;
    }
    
    /**
     * Obtain the parent model node from the containers. A derived entity uses
     * the scope of the entity it is derived from.
     * 
     * @return the parent model, null if it cannot be deduced
     */
    protected IModelNode deduceScope() {
        ModelEntity desiredParent = getMe().getDerivedFrom();
        if (desiredParent != null) {
            return desiredParent.method().deduceScope();
        }
        PrimitiveModelEntityMethod me = getContainer();
        while (true) {
            if (me == null) {
                return null;
            }
            // Reaching the model itself means there is no enclosing entity to deduce from, so the
            // caller falls back to the stored parent.
            if (me instanceof IModel) {
                return null;
            }
            if (me instanceof ModelEntityMethod) {
                return ((ModelEntityMethod) me).getParentModel();
            }
            me = me.getContainer();
        }
    }
    
    /**
     * Attach a ModelEntity to another model node.
     *
     * @param mnTag The tag of the model node the feature shall attach to.
     */
    public void model(String mnTag) {
        // When the component follows from the containers, only that same tag is accepted. Only
        // free-standing entities can be reattached, and an empty tag detaches them.
        IModelNode deducedScope = deduceScope();
        if (deducedScope != null) {
            if (deducedScope.getTag().equals(mnTag)) {
                return;
            }
            throw new FlException("Cannot_change_component");
        } else if (mnTag.isEmpty()) {
            getMe().setStoredParent(null);
        } else {
            // Derived entities cannot be reattached even when they are free-standing.
            if (getMe().getDerivedFrom() != null) {
                throw new FlException("Cannot_change_component");
            }
            ModelNode p = getModel().modelNode(mnTag);
            getMe().setStoredParent(p);
        }
    }

    /**
     * Obtain the node which this entity is under.
     *
     * @return the tag of node this feature belongs to, empty if none.
     */
    public final String model() {
        IModelNode p = getParentModel();
        if (p != null) {
            return p.getTag();
        }
        return "";
    }
    
    /**
     * Take into account derived objects.
     * @return the node this feature belongs to
     */
    public final IModelNode getParentModel() {
        IModelNode deducedScope = deduceScope();
        if (deducedScope != null) {
            return deducedScope;
        }
        IModelNode parent = getMe().getStoredParent();
        if (parent != null) {
            return parent;
        }
        return null;
    }
    
    /**
     * @return the reference tag for this object, default implementation simply
     * returns the object's own tag.
     */
    public String getReferenceTag() {
        return getMe().getTag();
    }
    
    /**
     * @param p the property
     * @return the reference tag for this object, default implementation simply
     * returns {@link #getReferenceTag()}.
     */
    public String getReferenceTag(Property p) {
        return getReferenceTag();
    }
    
    /**
     * @return the last standard model node in the active list, null if there
     * is none
     */
    public ModelNode getDefaultModelNode() {
        List<? extends ModelNode> nodes = ((Model) getModel()).modelNode().getActiveList();
        // Scans backwards, so the last standard node in the active list wins.
        for (int i = nodes.size(); i > 0; i--) {
            ModelNode modelNode = nodes.get(i - 1);
            if (MODEL_NODE_TYPES.STANDARD == modelNode.getModelType()) {
                return modelNode;
            }
        }
        return null;
    }

    /**
     * Searches the active model nodes from the end. A standard node or a mesh
     * part is returned first, then the first other node found, then the last
     * node.
     * @param allowXd if enabled, mesh parts that contain geometries are skipped
     * @return the model node which will be the default service node for this
     * object
     */
    public ModelNode getDefaultModelNodeAllowXD(boolean allowXd) {
        List<? extends ModelNode> nodes = ((Model) getModel()).modelNode().getActiveList();
        ModelNode preferredMeshPart = null;
        // From the end: a standard node wins at once. A mesh part wins when it has no geometry or
        // allowXd is off. Otherwise the last node of any other type is returned, then the last
        // node of all.
        for (int i = nodes.size(); i > 0;) {
            i--;
            ModelNode mn = nodes.get(i);
            MODEL_NODE_TYPES m = mn.getModelType();
            if (m == MODEL_NODE_TYPES.STANDARD) {
                return mn;
            } else if (m == MODEL_NODE_TYPES.MESH_PART) {
                if (!allowXd || (mn.getAllGeom().length == 0)) {
                    return mn;
                }
            } else if (preferredMeshPart == null) {
                preferredMeshPart = mn;
            }
        }
        if (preferredMeshPart != null) {
            return preferredMeshPart;
        }
        if (nodes.size() > 0) {
            return (ModelNode) nodes.get(nodes.size() - 1);
        }
        return null;
    }
    
    public String getNodeLabel() {
        return getMe().label();
    }

    /**
     * The string for a tree node consists of several fragments with different
     * font and color assigned. However, it is up to each entity method to 
     * decide which parts to use/display
     * 
     * @param option use node label as first element
     * @return the formatted string for the GUI tree model
     */
    @Override
    public CsStyledText getStyledDisplayString(boolean option) {
        CsStyledText text = new CsStyledText();
        String sNodeLabel = option ? getNodeLabel() : getMe().label();
        String sBaseNodeLabel =null; //base node labels for feature nodes
        // Only visible entities have their default name localized; hidden ones show the raw key.
        if (!getMe().isInvisibleInGui()) {
            String s = getMe().getDefaultName();
            sBaseNodeLabel = FlLocale.getString(s, true); //$NON-NLS-1$
        } else {
            sBaseNodeLabel = getMe().getDefaultName();
        }
        if (sNodeLabel == null) { //no label set, so use base node label
            sNodeLabel = sBaseNodeLabel;
        }

        String sName = getMe().getIdentifierName();
        String sTag = null;
        // The root omits its tag unless an API client is connected.
        if (getModel(false) != getMe() || SystemUtil.isApiClientConnected()) {//not the root node, or api call anyway
            sTag = getMe().getTag();
        }
        NodeTextType[] displayOrder;
        if (getMe() instanceof AppBuilderFeature) {
            displayOrder = NodeTextType.getApplicationTreeTypes();
        } else {
            displayOrder = NodeTextType.getTypesDisplayOrder();
        }
            for (NodeTextType nodeTextType : displayOrder) {
                // Application builder features show every text type; others show optional types
                // only when enabled.
                boolean addItem = ((getMe() instanceof AppBuilderFeature) || !nodeTextType.isOptional());
                if (!addItem) {
                    addItem = nodeTextType.getValueToUse();
                }
                if (addItem) {
                    CsStyledText item = null;
                    boolean addPreElementWhiteSpace = false;
                    switch (nodeTextType) {
                    case TYPE:
                        // Common for all
                        if (sBaseNodeLabel != null) {
                            item = new CsStyledText(sBaseNodeLabel + ':');
                        }
                        break;
                    case LABEL:
                        ModelEntity.IdentifierType id = getMe().getIdentifierType();
                        if (id.isTagAsLabel()) {
                            // With tag-as-label, sTag can be null for the root, and that null is
                            // passed to CsStyledText.
                            item = new CsStyledText(sTag);
                        } else  if (sBaseNodeLabel != null && id == ModelEntity.IdentifierType.STATICLABEL) {
                            item = new CsStyledText(sBaseNodeLabel);
                        } else {
                            item = new CsStyledText(sNodeLabel);
                        }
                        break;
                    case NAME:
                        if (sName != null && sName.length() > 0) { //Name assigned, add to list of entries
                            item = new CsStyledText("")
                                    .append("(" + sName + ")", CsStyledText.FontStyle.SECONDARY);
                            addPreElementWhiteSpace = true;
                        }
                        break;
                    case TAG:
                        if ((sTag != null) && 
                                (sTag.length() > 0) &&
                                !getMe().getIdentifierType().hideTagInNodeLabel()) {
                            item = new CsStyledText("")
                                    .append("{" + sTag + "}", CsStyledText.FontStyle.SECONDARY);
                            addPreElementWhiteSpace = true;
                        }
                        break;
                    default:
                        throw new RuntimeException("No implementation for node text type " +
                                nodeTextType.name() + " exists as yet.");
                    }

                    if (item != null) {
                        // Add white space if item is not first entry
                        if (text.getText().length() > 0) {
                            if (addPreElementWhiteSpace) {
                                text.append(" ", CsStyledText.FontStyle.SECONDARY);
                            } else {
                                text.append(" ");
                            }
                        }

                        text.append(item);
                    }
                }
            }
        return text;
    }
    
    /**
     * Get a text describing type, tag, identifier and disabled state.
     * @return the String representation
     */
    @Override
    public String toString() {
        StringBuilder toRet = new StringBuilder();
        ModelEntity me = getMe();
        String allDeckName = me.getDefaultName();
        if (allDeckName != null) {
            // Same localization rule as the tree text: hidden entities show the raw default name.
            if (!isInvisibleInGui()) {
                allDeckName = FlLocale.getString(allDeckName, true);
            }
            if (allDeckName != null && !allDeckName.equals("")) {
                if (toRet.length() != 0) {
                    toRet.append("\n");
                }
                toRet.append("Type: ").append(allDeckName);
            }
        }
        String tag = me.getTag();
        if (tag != null && !tag.equals("")) {
            if (toRet.length() != 0) {
                toRet.append("\n");
            }
            toRet.append("Tag: ").append(tag);
        }
        String identifier = me.getIdentifierName();
        if (identifier != null && !identifier.equals("")) {
            if (toRet.length() != 0) {
                toRet.append("\n");
            }
            toRet.append("Identifier: ").append(identifier);
        }
        if (!isActive()) {
            if (toRet.length() != 0) {
                toRet.append("\n");
            }
            toRet.append("Disabled");
        }
        return toRet.toString();
    }
    
    /**
     * Not supported by default.
     * @throws UnsupportedOperationException always
     */
    public ModelEntityPropSet createEntityPropSet() {
        throw new UnsupportedOperationException();
    }
    
    /**
     * Provide an accessor to the entity tag
     * @return the tag of the entity
     */
    protected final String getEntityTag() {
        return getMe().getTag();
    }

    /**
     * Handles association update, this is useful for selections and similar
     * associative data in our system.
     * @param associationMapper the association update
     */
    public final void assocUpdate(AssocUpdate associationMapper) {
        // Children are updated depth first, before this entity. Mesh features with an import
        // selection and their subtrees are skipped.
        for (PrimitiveModelEntity pme : getMe().allChildren(true)) {
            if (pme instanceof MeshFeature) {
                MeshFeature m = (MeshFeature) pme;
                if (m.getOperation().hasImportSelection()) {
                    continue; //we trust associations for import node as kept
                }
            }
            if (!(pme instanceof ModelEntity)) {
                continue;
            }
            ModelEntity me = (ModelEntity) pme;
            me.method().assocUpdate(associationMapper);
        }
        // The entity's own update runs only when the update carries an entity map.
        if (associationMapper.entityMap != null) {
            getMe().assocUpdateThis(associationMapper);
        }
    }
    
     /**
     * Handles any maintenance needed after association update.
     * @param associationMapper the association update
     */
    public final void postAssocUpdate(AssocUpdate associationMapper) {
        // Mirrors assocUpdate, so post-processing reaches the same children in the same order.
        for (PrimitiveModelEntity pme : getMe().allChildren(true)) {
            if (pme instanceof MeshFeature) {
                MeshFeature m = (MeshFeature) pme;
                if (m.getOperation().hasImportSelection()) {
                    continue; //we trust associations for import node as kept
                }
            }
            if (!(pme instanceof ModelEntity)) {
                continue;
            }
            ModelEntity me = (ModelEntity) pme;
            me.method().postAssocUpdate(associationMapper);
        }
        postAssocUpdateThis(associationMapper);
    }
    
    public void postAssocUpdateThis(AssocUpdate associationMapper) {
    }
    
    /**
     * @return whether the entity is active for the GUI, by default
     * {@link #isActive()}
     */
    public boolean isGUIActive() {
        return isActive();
    }
    
    public boolean doingMultiphysics() {
        return getModel().method().doingMultiphysics();
    }

    public String getCreateJavaCode(final String className) {
        // Walks up to the first enclosing ModelEntityList and exports a reference to it. This
        // returns null when there is no such ancestor, and it returns whatever postProcessJavaCode
        // gives, which is null unless a subclass overrides it.
        for (PrimitiveModelEntity e = getMe().getContainer(); ; e = e.getContainer()) {
            if (e == null) {
                return null;
            }
            if (e instanceof ModelEntityList) {
                return postProcessJavaCode(Export.toString(
                        new ModelEntityRef(e), "model", new JavaBackend()), className);
            }
        }
    }

    /**
     * Post-process the create code of the containing list.
     * @return the processed code, null by default
     */
    protected String postProcessJavaCode(final String create, final String className) {
        return null;
    }
    
    /**
     * Calculate the set code of this entity from the model history.
     * @param namespace the namespace to encode in
     * @param noEChecks passed on to the export context
     */
    public String getSetJavaCode(String namespace, boolean noEChecks) {
        ModelEntityRef ref1 = new ModelEntityRef(getMe(), true);
        ModelEntityRef ref2 = new ModelEntityRef(getMe(), false);
        return getSetJavaCode(namespace, noEChecks, new String[] { 
            ref1.getUniqueId(), ref2.getUniqueId() });
    }
    
    /**
     * Calculate the set code of this entity from the model history.
     * @param namespace the namespace to encode in
     * @param showDebug passed on to the export context
     * @param allowedUris the URIs that refer to this entity
     */
    public String getSetJavaCode(String namespace, boolean showDebug, String[] allowedUris) {
        Set<String> createCode = new HashSet<>();
        for (ModelEntityRef ref : getExtraEntityRefs()) {
            createCode.add(ref.getUniqueId());
        }

        //find parent that can be used to reference this node
        PrimitiveModelEntity p = getMe().getContainer();
        while ((p != null) && !(p instanceof ModelEntityList)) {
            p = p.getContainer();
        }
        final String modelEntityUri = p != null ? 
                new ModelEntityRef(p, true).getUniqueId() : null;
        final String modelEntityUriNoLabel = p != null ? 
                new ModelEntityRef(p, false).getUniqueId() : null;

        Stream<String> actions = getMe().getModel().hist().getActions();

        /* collect commands in order*/
        final Map<StringPair, Integer> varMap = new HashMap<>();
        final List<String> actionList = new ArrayList<>();
        final List<IndexedName> varNames = new ArrayList<>();
        final Set<IndexedName> outputOfThisNode = new HashSet<>();
        final Set<String> removedArgs = new HashSet<>();
        final Map<IndexedName, String> varToCmdMap = new HashMap<>();
        final UriMatcher matcher = new UriMatcher();
        final Set<String> allowed = new HashSet<>(Arrays.asList(allowedUris));

        // Replays the model history in order. Each accepted call appends one entry to actionList
        // and one to varNames at the same index, so the second pass can pair them by position; a
        // null in varNames means the call is kept unconditionally.
        actions.forEachOrdered((String s) -> {
            MethodCall call = new MethodCall(s);
            String thisRef = call.getThis().getUniqueId();
            String methodName = call.getMethod();
            boolean isActionSet = "set".equals(methodName);
            boolean isActionSetIndex = "setIndex".equals(methodName);
            IndexedName varName;
            boolean matchingURI = matcher.matchesAny(thisRef, allowed);
            // A subclass-registered setting takes precedence over the generic set/setIndex
            // handling below, because toSettingEntry is tried first.
            if (matchingURI && (varName = toSettingEntry(methodName, call)) != null) {
                actionList.add(s);
                // Once a remove call has dropped an argument, later settings of that name are
                // still kept, but with no variable, so they are not deduplicated against settings
                // made before the removal.
                if (removedArgs.contains(varName.name)) {
                    varNames.add(null); //not allowed as we have removed earlier arg
                } else {
                    //accept this
                    varNames.add(varName);
                    outputOfThisNode.add(varName);
                    varToCmdMap.put(varName, s);
                }
            } else if (matchingURI && (isActionSet || isActionSetIndex)) {
                //set indices are one-based, setIndex indices zero-based
                String key = (String) call.getArg(0);
                CgKey path = new CgKey();
                int n = call.getNArgs();
                // The loop runs n-2 times, once per index. A set call with a single index has
                // three arguments and gives a one-element path; a plain set(key, value) has two
                // and gives an empty path.
                for (int i = 2; i < n; i++) {
                    int index = (Integer) call.getArg(isActionSet ? i - 1 : i);
                    path.add(isActionSet ? index - 1 : index);
                }
                IndexedName variable = new IndexedName(key, path.toArray());
                actionList.add(s);
                if (removedArgs.contains(key)) {
                    varNames.add(null); //not allowed as we have removed earlier arg
                    return;
                }
                varNames.add(variable);
                outputOfThisNode.add(variable);
                varToCmdMap.put(variable, s);
            } else if (matchingURI && "setEntry".equals(methodName) && (call.getNArgs() == 3)) {
                String tab = (String) call.getArg(0);
                String row = (String) call.getArg(1);
                StringPair key = new StringPair(tab, row);
                if (!varMap.containsKey(key)) {
                    // Each distinct (table, row) pair gets a stable ordinal in first-seen order.
                    // It is stored negated, so the second row seen becomes index -1; this keeps it
                    // apart from the non-negative paths that set produces.
                    varMap.put(key, varMap.size());
                }
                actionList.add(s);
                //accept this as input
                if (removedArgs.contains(tab)) {
                    varNames.add(null); //not allowed as we have removed earlier arg
                } else {
                    // The first row gets -0, which equals 0, so it can share a key with a set path
                    // [0] on the same name.
                    IndexedName variable = new IndexedName(tab, new int[]{-varMap.get(key)});
                    varNames.add(variable);
                    outputOfThisNode.add(variable);
                    varToCmdMap.put(variable, s);
                }
            } else if (matchingURI && "setColor".equals(methodName) && (call.getNArgs() == 4)) {
                String name = (String) call.getArg(0);
                IndexedName variable = new IndexedName(name, new int[]{});
                actionList.add(s);
                if (removedArgs.contains(name)) {
                    varNames.add(null); //not allowed as we have removed earlier arg
                } else {
                    //accept this as input
                    varNames.add(variable);
                    outputOfThisNode.add(variable);
                    varToCmdMap.put(variable, s);
                }
            } else if (matchingURI && "remove".equals(methodName) && (getMe() instanceof PropFeature)) {
                // Only PropFeature entities record removes, and only when the subclass keeps the
                // call. Recording the removed tag makes later settings of the same name lose their
                // dependency key.
                if (shouldKeepCall(call)) {
                    actionList.add(s);
                    varNames.add(null); //null means forget all dependencies on this var
                    removedArgs.add((String) call.getArg(0)); //cast to string tag
                }
            } else if (matcher.matchesAny(thisRef, createCode)) {
                //calls on the extra entities are always kept
                actionList.add(s);
                varNames.add(null);
            } else if ((matcher.matchesUri(thisRef, modelEntityUri) || 
                    matcher.matchesUri(thisRef, modelEntityUriNoLabel)) && 
                    ArrayUtil.contains(new String[]{"create", "remove"}, methodName)) {
                /*If this entity is created or removed again, all previous
                settings are discarded. */
                if ((call.getNArgs() >= 1) && getMe().getTag().equals(call.getArg(0))) {
                    actionList.clear();
                    varNames.clear();
                    outputOfThisNode.clear();
                    varToCmdMap.clear();
                    removedArgs.clear();
                }
            }
        });

        // filterSettings runs only after the whole history has been read, so a subclass sees every
        // variable the node set.
        Set<IndexedName> filteredSettings = filterSettings(outputOfThisNode);

        List<String> needsTranslation = new ArrayList<>();
        for (int i = 0; i < actionList.size(); i++) {
            String s = actionList.get(i);
            IndexedName b = varNames.get(i);
            /* Keep only the last command setting each accepted variable,
             * and commands that have no variable. */
            if (b != null && (!filteredSettings.contains(b) || !s.equals(varToCmdMap.get(b)) ||
                    needsTranslation.contains(s))) {
                continue;
            }
            needsTranslation.add(s);
        }

        return Export.exportToString(getModel(),
                needsTranslation, new Export.ExportContext(true, showDebug),
                ApplicationUtil.getShortcutMap(getModel()));
    }
    
    /**
     * 
     * @param s the node command we wish to look at
     * @return true if the call shall be kept by
     * {@link #getSetJavaCode(java.lang.String, boolean, java.lang.String[])},
     * by default always return true.
     */
    protected boolean shouldKeepCall(MethodCall s) {
        return true;
    }
    
    /**
     * Convert each setting entry to a unique entry in the dependency graph.
     * @param name the method name
     * @param methodCall the actual method call
     * @return the object representing the setting, null if
     * the call is not registered
     */
    protected IndexedName toSettingEntry(String name, MethodCall methodCall) {
        return null;
    }
    
    /**
     * Extra entities whose calls are included in the generation of set code.
     * @return the extra entities, none by default
     */
    protected List<ModelEntityRef> getExtraEntityRefs() {
        return Arrays.asList(new ModelEntityRef[0]);
    }
    
    /**
     * Postprocess settings and return only those that are accepted.
     * @param outputOfThisNode all variables created by the node
     * @return the accepted ones, here all
     */
    protected Set<IndexedName> filterSettings(Set<IndexedName> outputOfThisNode) {
        return outputOfThisNode;
    }
    
    /**
     * Hook for tag changes, does nothing by default.
     */
    public void changeTag(String chineseTag, String newTag) {
    }
    
    /**
     * Rewrites accessible attribute paths that start with the entity path with
     * its trailing oldTag replaced by newTag so that they start with the
     * current entity path.
     * @param newTag the tag put in place of oldTag in the searched prefix
     * @param oldTag the tag the current entity path ends with
     */
    public void tagChanged(String newTag, String oldTag) {
        if (newTag == null || oldTag == null) {
            return;
        }
        String u0 = ModelEntityUtil.getEntityPath(getMe());
        String u = u0;
        // Nothing changes unless the entity path ends with oldTag. The searched prefix u has the
        // same parent part as the current path, with newTag at the end.
        if (!u.endsWith(oldTag)) {
            return;
        }
        u = u.substring(0, u.length()-oldTag.length())+ newTag;
        int l = u.length();
        Model m = getModel();
        // Works on a copy so that the model's array changes only through setAccessibleAttributes.
        String[] attribNames = m.getAccessibleAttributes().clone();
            boolean changed = false;
            for (int a = 0; a < attribNames.length; a++) {
                // A match must end at the prefix or continue with '/' or ':', so the tag "a" does
                // not match "ab".
                if (attribNames[a].startsWith(u) && 
                        (attribNames[a].length() == l || 
                        attribNames[a].charAt(l) == '/' ||
                        attribNames[a].charAt(l) == ':')) {
                    attribNames[a] = u0 + attribNames[a].substring(l);
                }
                // Set for any non-empty attribute list, matched or not, so the attributes are
                // written back whenever there are any.
                changed = true;
            }
            if (changed) {
                m.setAccessibleAttributes(attribNames);
            }
    }

    public void setDerivedFromLabel() {
        String entityname = getMe().getDefaultName();
        if (entityname != null) {
            ModelEntityUtil.initializeDefaultName(getMe(), entityname, true);
        }
    }
    
    public boolean isDerivedEntity() {
        if (getMe().getDerivedFrom() != null) {
            return true;
        }
        return false;
    }
    
    /**
     * @return the API type name, null by default.
     */
    protected String getApiTypeName() {
        return null;
    }
    
    public void search(final IModelSearch search) {
        String[] tags = { 
            getEntityTag(),
            getMe().label(), 
            getMe().getIdentifierName(),
            FlLocale.getString(getMe().getDefaultName(), true)
        };
        IModelSearch.Type[] types = {
            IModelSearch.Type.NODE_TAG,
            IModelSearch.Type.NODE_LABEL,
            IModelSearch.Type.NODE_NAME,
            IModelSearch.Type.NODE_TYPE
        };
        IModelSearch.Candidate candidate = new IModelSearch.Candidate(getMe());
        Optional.ofNullable(getApiTypeName()).ifPresent(apiName -> candidate.apiCandidate(apiName));

        for (int i = 0; i < tags.length; i++) {
            String string = tags[i];
            // Null or empty strings are not searched; each string is tagged with the matching
            // search type at the same index.
            if ((string != null) && ( ! string.isEmpty())) {
                search.searchString(candidate.candidate(string).type(types[i]));
            }
        }
        
        /* 
         * Search the contents of the active properties, with the search mode
         * of table cells collected first.
         */
        if (!includePropertiesInSearch()) {
            return;
        }
        ModelEntityPropSet propSet = getMe().getPropSet();
        if (propSet == null) {
            return;
        }
        // Table search modes are all gathered before any property is searched, because a mode for
        // one property can come from another property's annotations. Unlisted properties are
        // searched in BOTH mode.
        Map<String, ModelSearchUtil.PropertySearchMode> auxStrategies = new HashMap<>();
        Property allProps[] = propSet.getAllActiveProperties();

        //Gather up aux/full properties searching modes for sectioned tables
        for (Property p : allProps) {
            ModelSearchUtil.populateMapForTableSearch(auxStrategies, p.getName(), 
                    p.getAnnotations(), search.includeApiNames());
        }
        //Search properties depending on type and previously gathered strategies
        for (Property p : allProps) {
            ModelSearchUtil.PropertySearchMode mode = auxStrategies.getOrDefault(p.getName(),
                    ModelSearchUtil.PropertySearchMode.BOTH);
            ModelSearchUtil.addPropertyResults(p, getMe(), search, mode);
        }
    }

    protected boolean includePropertiesInSearch() {
        return true;
    }
    
    /**
    * @return the user selected name of the feature.
    */
    public String label() {
        return getMe().getEntityName();
    }
    
    /**
     * An entity is auto generated if it is derived from another entity or
     * has the auto generated flag.
     * @return true if it is an auto generated entity
     */
    public boolean isAutoGenerated() {
        ModelEntity me = getMe();
        if (me.getDerivedFrom() != null || 
                me.hasFlag(ModelEntity.Flags.AUTOGENERATED)) {
            return true;
        }
        return false;
    }
    
    /**
     * Restore the stored parent from the copied objects, if it is a valid
     * reference.
     * @param info the object maintaining the link between persistent
     * data and new data
     * @param copyObj the setting prefix of the copied object
     */
    public void reinitializeForPaste(CopyPasteInfo info, String copyObj) {
        PrimitiveModelEntity copynode = info.getCopiedObjectFromSetting(copyObj + ":" + "storedParent");
        if (copynode instanceof ModelNode && ModelEntityUtil
                .checkReference(getMe(), "storedParent", copynode)) {
            getMe().setStoredParent((ModelNode) copynode);
        }
    }

    /**
     * Adds the node group of this entity to the copied objects when neither
     * the group nor this entity is already among them.
     * 
     * @param copyObjects     the objects to copy
     * @param info            the info object which maintain the link between
     *                        copied object and the current selected objects
     * */
    public void collectObjectsToCopy(Collection<PrimitiveModelEntity> copyObjects,
                                     CopyPasteInfo info) {
        NodeGroup g = getMe().getNodeGroup();
        if (g == null) {
            return;
        }
        // The group is added at most once, and not when this entity is already being copied.
        if (copyObjects.contains(g)) {
            return;
        }
        if (copyObjects.contains(getMe())) {
            return;
        }
        String path = ModelEntityUtil.getEntityPath(g);
        CopiedPrimitiveObject ref = info.addReference(path);
        info.addCopiedObject(copyObjects, g, ref, false);
    }

    /**
     * Handle references to objects that should be copied with the datum object
     * to keep references valid in the paste.
     *
     * @param datum the ModelEntity on the copy buffer
     * @param c list of copied object lists
     * @param info copy paste info
     */
    public void handleReferencesInPaste(ModelEntity datum, List<ModelEntity> c, 
            CopyPasteInfo info) {
        handleNodeGroupReference(datum, info);
    }
    
    /**
     * Handle the link to the node group in a paste.
     */
    protected void handleNodeGroupReference(ModelEntity datum, CopyPasteInfo info) {
        NodeGroupUtil.handleNodeGroupReferenceInPaste(
                getMe(), datum, info);
    }
    
    /**
     * Check class of our entity and another one.
     * @param datum the other entity
     * @return true if the interface type differs for the two
     */
    protected final boolean hasDifferentInterface(ModelEntity datum) {
        // The same runtime class never differs. Otherwise the interface names are compared.
        if (getMe().getClass() == datum.getClass()) {
            return false;
        }
        String wantedInterfaceName = ModelEntityUtil.getInterfaceClassName(datum);
        String interfaceName = ModelEntityUtil.getInterfaceClassName(getMe());
        return !interfaceName.equals(wantedInterfaceName);
    }
    
    /**
     * Replaces the value of an existing attribute in each given attribute set.
     */
    protected final void replaceAttribute(String property, String value, 
            AttributesImpl... impl) {
        Stream.of(impl).forEach(a -> {
            int i = a.getIndex(property);
            if (i >= 0) {
                // Only attributes already present are replaced; a missing property is never added.
                a.setAttribute(i, "", "", property, "CDATA", value);
            }
        });
    }
    
    /**
     * Compare string attribute; the delta gets the other value only if the
     * values differ.
     * 
     * @param common the common attributes
     * @param delta1 the update from e1 -> e2
     * @param delta2 the update from e2 -> e1
     * @return true if the values differ
     */
    protected final boolean compareStringAttribute(String label, String e1, String e2,
            AttributesImpl common, AttributesImpl delta1, AttributesImpl delta2) {
        // common and delta2 always get a value; delta1 gets e2 only on a difference, so callers
        // can drop the last added attribute when nothing changed.
        common.addAttribute("", "", label, "CDATA", e1);
        delta2.addAttribute("", "", label, "CDATA", e2);
        if (!FlStringUtil.equals(e1, e2)) {
            delta1.addAttribute("", "", label, "CDATA", e2);
            return true;
        }
        return false;
    }
    
    /**
     * Compare string array attribute; the delta gets the other value only if
     * the values differ.
     * 
     * @param common the common attributes
     * @param delta1 the update from e1 -> e2
     * @param delta2 the update from e2 -> e1
     * @return true if the values differ
     */
    protected final boolean compareStringArrayAttribute(String label, 
            String[] a1, String[] a2, AttributesImpl common, AttributesImpl delta1, 
            AttributesImpl delta2) {
        common.addAttribute("", "", label, "CDATA", Arrays.toString(a1));
        delta2.addAttribute("", "", label, "CDATA", Arrays.toString(a2));
        if (!Arrays.equals(a1, a2)) {
            delta1.addAttribute("", "", label, "CDATA", Arrays.toString(a2));
            return true;
        }
        return false;
    }
    
    /**
     * Compare double attribute; the delta gets the other value only if the
     * values differ.
     * 
     * @param common the common attributes
     * @param delta1 the update from e1 -> e2
     * @param delta2 the update from e2 -> e1
     * @return true if the values differ
     */
    protected final boolean compareDoubleAttribute(String label, double e1, double e2,
            AttributesImpl common, AttributesImpl delta1, AttributesImpl delta2) {
        common.addAttribute("", "", label, "CDATA", String.valueOf(e1));
        delta2.addAttribute("", "", label, "CDATA", String.valueOf(e2));
        // Compared with !=, so NaN always counts as different and 0.0 equals -0.0.
        if (e1 != e2) {
            delta1.addAttribute("", "", label, "CDATA", String.valueOf(e2));
            return true;
        }
        return false;
    }
    
    /**
     * Compare int attribute; the delta gets the other value only if the
     * values differ.
     * 
     * @param common the common attributes
     * @param delta1 the update from e1 -> e2
     * @param delta2 the update from e2 -> e1
     * @return true if the values differ
     */
    protected final boolean compareIntAttribute(String label, int e1, int e2,
            AttributesImpl common, AttributesImpl delta1, AttributesImpl delta2) {
        common.addAttribute("", "", label, "CDATA", String.valueOf(e1));
        delta2.addAttribute("", "", label, "CDATA", String.valueOf(e2));
        if (e1 != e2) {
            delta1.addAttribute("", "", label, "CDATA", String.valueOf(e2));
            return true;
        }
        return false;
    }
    
    /**
     * Compare boolean attribute; the delta gets the other value only if the
     * values differ.
     * 
     * @param common the common attributes
     * @param delta1 the update from e1 -> e2
     * @param delta2 the update from e2 -> e1
     * @return true if the values differ
     */
    protected final boolean compareBooleanAttribute(String label, boolean e1, boolean e2,
            AttributesImpl common, AttributesImpl delta1, AttributesImpl delta2) {
        common.addAttribute("", "", label, "CDATA", String.valueOf(e1));
        delta2.addAttribute("", "", label, "CDATA", String.valueOf(e2));
        if (e1 != e2) {
            delta1.addAttribute("", "", label, "CDATA", String.valueOf(e2));
            return true;
        }
        return false;
    }
    
    protected String getDisplayText() {
        return getMe().getDisplayString();
    }
    
    /**
     * Compare the current object's attributes to those of another object.
     * @param other the other node to compare with
     * @param a1 container of the values of this object
     * @param a2 container of differences
     * @param a3 container of the values of the other object
     * @return true if differences are found
     */
    protected boolean compareAttributes2(ModelEntity other, AttributesImpl a1, 
            AttributesImpl a2, AttributesImpl a3) {
        boolean found = false;
        ModelEntity me = getMe();
        found |= compareStringAttribute("tag", me.tag(), other.tag(), a1, a2, a3);
        found |= compareStringAttribute("label", me.label(), other.label(), a1, a2, a3);
        found |= compareBooleanAttribute("active", me.isActiveFlag(), other.isActiveFlag(), a1, a2, a3);
        // The display and date attributes are informational and never count as differences.
        a1.addAttribute("", "", "displayString", "CDATA", getDisplayText());
        a1.addAttribute("", "", "creationDate", "CDATA", me.dateCreated());
        a1.addAttribute("", "", "author", "CDATA", me.author());
        a1.addAttribute("", "", "modificationDate", "CDATA", me.dateModified());
        a1.addAttribute("", "", "modifiedBy", "CDATA", me.lastModifiedBy());
        a3.addAttribute("", "", "creationDate", "CDATA", other.dateCreated());
        a3.addAttribute("", "", "author", "CDATA", other.author());
        a3.addAttribute("", "", "modifiedBy", "CDATA", other.lastModifiedBy());
        a3.addAttribute("", "", "modificationDate", "CDATA", other.dateModified());
        if (hasDifferentInterface(other)) {
            a1.addAttribute("", "", "class", "CDATA",me.getClass().getCanonicalName());
            a2.addAttribute("", "", "class", "CDATA",other.getClass().getCanonicalName());
            found = true;
        } else {
            // An API type is compared only when the classes share an interface and this entity has
            // a type name.
            Optional.ofNullable(getApiTypeName())
            .ifPresent((tstr) -> compareStringAttribute("type", tstr, other.method().getApiTypeName(), a1, a2, a3));
        }
        if (compareStringAttribute("comments", me.comments(), other.comments(), a1, a2, a3)) {
            found = true;
        } else {
            // On equal comments, the entries just added to a1 and a3 are removed, so unchanged
            // comments are not reported. This relies on compareStringAttribute adding them last.
            a1.removeAttribute(a1.getLength()-1);//The last added property
            a3.removeAttribute(a3.getLength()-1);
        }
        if (compareStringAttribute("nodeGroup", 
                Optional.ofNullable(me.getNodeGroup()).map(g -> g.tag()).orElse(""), 
                Optional.ofNullable(other.getNodeGroup()).map(g -> g.tag()).orElse(""),
                a1, a2, a3)) {
            found = true;
        } else {
            a1.removeAttribute(a1.getLength() - 1);//The last added property
            a3.removeAttribute(a3.getLength() - 1);
        }
        return found;
    }
    
    /**
     * Compare this object to a feature of some other model and report any 
     * differences in a log. Also recurses down through the tree.
     * 
     * @param other the other model node
     * @param result the output from an operation
     * @return true if there are differences
     */
    public final boolean compareWith(ModelEntity other, ComparisonResult result) {
        ModelEntity me = getMe();
        // An ignored path on either side skips the whole subtree and reports no difference.
        if (result.hasIgnoredPaths() && (result.isIgnored(ModelEntityUtil.getShortEntityPath(me, false, result.pathContext)) || 
                result.isIgnored(ModelEntityUtil.getShortEntityPath(other, false, result.pathContext)))) {
            if (debugComparisons) {
                FlLogger.log(String.format("Ignored comparison between '%s' and '%s'",
                        ModelEntityUtil.getEntityPath(me), ModelEntityUtil.getEntityPath(other)));
            }
            return false; // Ignoring the parent also ignores the children
        }
        if (debugComparisons) {
            FlLogger.log(String.format("Comparing '%s' with '%s'",
                ModelEntityUtil.getEntityPath(me), ModelEntityUtil.getEntityPath(other)));
        }
        AttributesImpl a1 = new AttributesImpl();
        AttributesImpl a2 = new AttributesImpl();
        AttributesImpl a3 = new AttributesImpl();
        boolean found;
        found = compareAttributes2(other, a1, a2, a3);
        // Children write into a sub-result, which is flushed inside this section only if
        // differences were found.
        ComparisonResult subResult = result.createSubResult();
        found |= compareChildren(other, subResult);
        // Icons are chosen by which side was modified later. The placeholders in the child output
        // are replaced after the flush.
        boolean modifiedInRemote = me.getEntityModifyTime() > other.getEntityModifyTime();
        String replacedImage = modifiedInRemote ?  "builder_compare_replace_remote.png":"builder_compare_replace_local.png";
        String removedImage = modifiedInRemote ? "builder_compare_delete_remote.png" : "builder_compare_add_local.png";
        String insertedImage = modifiedInRemote ?  "builder_compare_add_remote.png" :"builder_compare_delete_local.png";
        if (found) {
            result.sectionHandler.addAttributes(me, a1);
            result.startSection(getSectionName(), a1);
            if (a3.getLength() > 0) {
                a3.addAttribute("", "", "Description", "CDATA", FlLocale.getString("Remote_attributes"));
                result.startSection("RemoteAttributes", a3, true, false);
            }
            if (a2.getLength() > 0) { //detailed delta
                a2.addAttribute("", "", "Description", "CDATA", FlLocale.getString("Attributes_differ"));
                a2.addAttribute("", "", "icon", "CDATA", replacedImage);
                result.startSection("Difference", a2, true, false);
            }
            subResult.flush();
            String p = subResult.getContent()
                    .replace("$icon_conflict$", replacedImage)
                    .replace("$icon_incoming$", removedImage)
                    .replace("$icon_outgoing$", insertedImage);
            if (p.trim().length() > 0) {//skip empty messages
                result.writeRawData(p);
            }
            result.endSection();
        } else if (result.writeIdentical) {
            result.sectionHandler.addAttributes(me, a1);
            //both items identical, just add this once
            result.startSection(getSectionName(), a1, true, false);
        }
        return found;
    }
    
     /**
      * Map the comparable children by tag.
      * @param objectToCollect collect for this object
      * @return the comparable children in order
      */
    protected Map<String, ModelEntity> collectComparableChildren(ModelEntity objectToCollect) {
        // Children are keyed by tag, in child order. On a duplicate tag the later child wins.
        Map<String, ModelEntity> others = objectToCollect.allChildren(true).stream()
                .filter(e -> e.includeInComparison()).map(e -> (ModelEntity) e)
                .collect(Collectors.toMap(e -> e.tag(), e -> e, (v1, v2) -> v2, 
                        LinkedHashMap::new));
        return others;
    }
    
    /**
     * Compare the children for both non-matching tags and matching ones.
     * @param other the other object for comparison
     * @return true if differences are found
     */
    protected boolean compareChildren(ModelEntity other, ComparisonResult result) {
        if (hasDifferentInterface(other)) {
            return false;
        }
        boolean differences = false;
        ModelEntity me = getMe();
        Map<String, ModelEntity> childMap1 = collectComparableChildren(me);
        Map<String, ModelEntity> childMap2 = collectComparableChildren(other);
        List<String> firstChildren = new ArrayList<>(childMap1.keySet());
        List<String> secondChildren = new ArrayList<>(childMap2.keySet());
        if (debugComparisons && (!firstChildren.isEmpty() || !secondChildren.isEmpty())) {
            FlLogger.log(String.format(" - this  : '%s'", firstChildren));
            FlLogger.log(String.format(" - other : '%s'", secondChildren));
        }
        // missingItemsInSecond starts with every tag of other, keyed to its position there.
        // Matching tags are removed, and what remains exists only remotely.
        Map<String, Integer> missingItemsInFirst = new LinkedHashMap<>(childMap1.size());
        Map<String, Integer> missingItemsInSecond = new LinkedHashMap<>(childMap2.size());
        childMap2.keySet().forEach(item -> {
            missingItemsInSecond.put(item, missingItemsInSecond.size());
        });
        Collection<String> inBothButDifferent = new HashSet<>(childMap2.size());
        Map<Integer, Integer> orderingDifferences = new LinkedHashMap<>();
        for (int i = 0; i < firstChildren.size(); i++) {
            String item = firstChildren.get(i);
            Integer savedIndex = missingItemsInSecond.remove(item);
            ModelEntity child1 = childMap1.get(item);
            boolean childIsList = child1 instanceof ModelEntityList;
            if (savedIndex != null) {
                ModelEntity child2 = childMap2.get(item);
                // This compares the API types of the parents, not of the children, so differing
                // parent types put every shared child in conflict.
                boolean differentApiTypes = !FlStringUtil.equals(getApiTypeName(), other.method().getApiTypeName());
                boolean differentTimeStamp = child1.getEntityCreationTime() != child2.getEntityCreationTime();
                // Same-tag children created at different times count as different entities, so
                // they go to the conflict section rather than a normal comparison. Lists and an
                // ignoreCreationTime request skip this rule.
                boolean allow = result.ignoreCreationTime || childIsList || !differentTimeStamp;
                if (!allow || differentApiTypes) {
                    ComparisonResult conflictResult = result.createSubResult();
                    conflictResult.sectionHandler = new ComparisonResult.SectionHandler() {
                        
                        @Override
                        public void addAttributes(Object o, AttributesImpl a4) {
                            // The conflict sub-result reports the written entity to the parent's handler.
                            result.sectionHandler.addAttributes(o, a4);
                        }
                    };
                    boolean childDiffs =  child1.compareWith(child2, conflictResult);
                    if (childDiffs) {
                        differences = true;
                        inBothButDifferent.add(item);
                    }
                } else {
                    differences |= child1.compareWith(child2, result);
                }
            } else if (!child1.method().isExcludedFromComparison()) {
                differences = true;
                missingItemsInFirst.put(item, i);
            }
        }
        for (String item : missingItemsInSecond.keySet()) {
            if (!childMap2.get(item).method().isExcludedFromComparison()) {
                differences = true;
                break;
            }
        }
        //Now look for order changes. Both lists skip past items that only
        //exist in one of them and match the remaining up 1-1
        if (me instanceof ModelEntityList) {
            int i = 0, j = 0;
            while (i < firstChildren.size() && j < secondChildren.size()) {
                String t1 = firstChildren.get(i);
                String t2 = secondChildren.get(j);
                if (missingItemsInFirst.containsKey(t1)) {
                    i++;
                    continue;
                } else if (missingItemsInSecond.containsKey(t2)) {
                    j++;
                    continue;
                } else if (!t1.equals(t2)) {
                    orderingDifferences.put(i, j);
                    differences = true;
                }
                i++;
                j++;
            }
            if (!orderingDifferences.isEmpty()) {
                result.startSection("Difference", new String[]{
                    "Description", FlLocale.getString("Order_differ"),
                    "icon", "builder_compare_conflict.png"
                });
                for (i = 0; i < firstChildren.size(); i++) {
                    AttributesImpl a1 = new AttributesImpl();
                    String t1 = firstChildren.get(i);
                    ModelEntity child1 = childMap1.get(t1);
                    result.startSection("Item",
                            new String[]{
                                "name", t1,
                                "value", child1.getDisplayString(),
                                "pos", String.valueOf(i)});
                    Integer savedIndex = orderingDifferences.get(i);
                    if (savedIndex != null) {
                        String s = secondChildren.get(savedIndex);
                        ModelEntity child2 = childMap2.get(s);
                        a1.addAttribute("", "", "name", "CDATA", s);
                        a1.addAttribute("", "", "value", "CDATA", child2.getDisplayString());
                        a1.addAttribute("", "", "pos", "CDATA", String.valueOf(savedIndex));
                    } else {
                        if (!missingItemsInFirst.containsKey(t1)) {
                            a1.addAttribute("", "", "name", "CDATA", t1);
                            a1.addAttribute("", "", "value", "CDATA", child1.getDisplayString());
                            a1.addAttribute("", "", "pos", "CDATA", String.valueOf(i));
                        } else { //only exists locally
                            a1.addAttribute("", "", "name", "CDATA", "");
                            a1.addAttribute("", "", "value", "CDATA", FlLocale.getString("Does_not_exist"));
                            a1.addAttribute("", "", "pos", "CDATA", "-1");
                        }
                    }
                    result.startSection("Difference", a1, true, false);
                    result.endSection();
                }
                result.endSection();
            }
        }
        if (!missingItemsInFirst.isEmpty()) {
            String index = missingItemsInFirst.values().stream().map(v -> Integer.toString(v)).collect(Collectors.joining(","));
            result.startSection("Difference", new String[]{
                "Description", FlLocale.getString("Items_that_only_exist_in_local_file"),
                "icon", "builder_compare_outgoing.png",
                "isLocal", "true",
                "pos", index
            });
            writeItemDifferences(childMap1, result, missingItemsInFirst.keySet());
            result.endSection();
        }
        if (!missingItemsInSecond.isEmpty()) {
            String index = missingItemsInSecond.values().stream().map(v -> Integer.toString(v)).collect(Collectors.joining(","));
            result.startSection("Difference", new String[]{
                "Description", FlLocale.getString("Items_that_only_exist_in_remote_file"),
                "icon", "builder_compare_incoming.png",
                "isLocal", "false",
                "pos", index
            });
            // The merge target is switched to REMOTE while remote-only items are written and
            // restored even if writing fails.
            ComparisonResult.MergeTarget target = result.sectionHandler.setMergeTarget(ComparisonResult.MergeTarget.REMOTE);
            try {
                writeItemDifferences(childMap2, result, missingItemsInSecond.keySet());
            } finally {
                result.sectionHandler.setMergeTarget(target);
            }
            result.endSection();
        }
        if (!inBothButDifferent.isEmpty()) {
            result.startSection("Difference", new String[]{
                "Description", FlLocale.getString("Items_that_exist_in_both_files_but_are_not_the_same"),
                "icon", "builder_compare_fatal_conflict.png"
            });
            result.startSection("Conflict", new String[]{
                "Description", FlLocale.getString("Local_file"),
                "icon", "builder_compare_outgoing.png",
                "isLocal", "true"});
            writeItemDifferences(childMap1, result, inBothButDifferent);
            result.endSection();
            result.startSection("Conflict", new String[]{
                "Description", FlLocale.getString("Remote_file"),
                "icon", "builder_compare_incoming.png",
                "isLocal", "false"
            });
            ComparisonResult.MergeTarget target = result.sectionHandler.setMergeTarget(ComparisonResult.MergeTarget.REMOTE);
            try {
                writeItemDifferences(childMap2, result, inBothButDifferent);
            } finally {
                result.sectionHandler.setMergeTarget(target);
            }
            result.endSection();
            result.endSection();
        }
        return differences;
    }
    
    /**
     * Whether an entity that only exists in one of the compared trees is
     * not counted as a difference.
     * @return false by default
     */
    protected boolean isExcludedFromComparison() {
        return false;
    }
    
    private void writeItemDifferences(
            Map<String, ModelEntity> theMap, ComparisonResult forCurrentFile, 
            Collection<String> items) {
        for (String item1 : items) {
            ModelEntity value = theMap.get(item1);
            // A negative serialization index means there is no insert position, so the attribute
            // is left out.
            int i = forCurrentFile.sectionHandler.getSerializationIndex(value);//index is insert position
            boolean empty = value.method().startComparisonSection(
                    forCurrentFile, false, 
                    (i < 0 ? new String[0] : new String[]{
                        "xmlSerialization", String.valueOf(i)
                    }));
            if (empty) {
                forCurrentFile.endSection();
            }
        }
    }

    /**
     * Write a section describing {@code this} entity and its comparable
     * children.
     * @param forceEmpty if we force this to be empty it is only shown as empty node
     * @param extras attribute name and value pairs to add
     * @return false
     */
    private boolean startComparisonSection(ComparisonResult forCurrentFile, boolean forceEmpty, String... extras) {
        AttributesImpl a1 = new AttributesImpl();
        ModelEntity me = getMe();
        compareAttributes2(me, a1, new AttributesImpl(), new AttributesImpl());
        // extras are taken as name/value pairs; an odd last element is ignored.
        for (int i = 0; i < extras.length-1; i+=2) {
            a1.addAttribute("", "", extras[i], "CDATA", extras[i + 1]);
        }
        Map<String, ModelEntity> thisTree = collectComparableChildren(me);
        boolean emptySection = forceEmpty || thisTree.size() == 0;
        if (!emptySection) {
            //empty if all children are empty lists
            long sizeLists = thisTree.values().stream().filter(n -> (n instanceof ModelEntityList))
                    .map(n -> (ModelEntityList) n).filter(n -> n.size() == 0).count();
            emptySection = thisTree.size() == sizeLists;
        }
        forCurrentFile.sectionHandler.addAttributes(me, a1);
        forCurrentFile.startSection(getSectionName(), a1, emptySection, false);
        if (!emptySection) {
            thisTree.forEach((name, me2) -> {
                me2.method().startComparisonSection(forCurrentFile, false);
            });
            forCurrentFile.endSection();
        }
        return false;
    }
    
    /**
     * The section name is the interface class name, or else the simple name of
     * the superclass.
     *
     * @return the interface name of this node
     */
    protected String getSectionName() {
        String interfaceName = ModelEntityUtil.getInterfaceClassName(getMe());
        if (!interfaceName.isEmpty()) {
            return interfaceName;
        }
        // The fallback uses this method class's superclass, not the entity's.
        Class claz = getClass().getSuperclass();
        if (claz != null) {
            return claz.getSimpleName();
        }
        return "ModelEntity";
    }

    /**
     * Forms a properties view on entity's properties
     */
    private static class EntityPropertiesAdapter implements IEntityProperties {

        private final ModelEntity entity;

        private EntityPropertiesAdapter(ModelEntity entity) {
            this.entity = entity;
        }

        @Override
        public void setLabel(String label) {
            // Each setter writes only when the value changes. A null argument is not accepted by
            // these setters.
            if (!label.equals(getLabel())) {
                entity.label(label);
            }
        }

        @Override
        public String getLabel() {
            return entity.label();
        }

        @Override
        public String getAuthor() {
            return entity.author();
        }

        @Override
        public void setAuthor(String author) {
            if (!author.equals(getAuthor())) {
                entity.author(author);
            }
        }

        @Override
        public String getComments() {
            return entity.comments();
        }

        @Override
        public void setComments(String comments) {
            if (!comments.equals(entity.comments())) {
                entity.comments(comments);
            }
        }

		@Override
		public String getTag2() {
			return entity.tag();
		}

		@Override
		public String getDateCreated() {
			return entity.dateCreated();
		}

		@Override
		public void setTag(String tag) {
			if (!tag.equals(entity.tag())) {
				entity.tag(tag);
			}
		}

		@Override
		public String getVersion() {
			return entity.version();
		}

		@Override
		public void setVersion(String version) {
			if (!version.equals(getVersion())) {
				entity.version(version);
			}
		}

        @Override
        public Object getEntity() {
            return entity;
        }

        @Override
        public void setAccessIdentifier(String accessIdentifier) {
			if (!accessIdentifier.equals(getAccessIdentifier())) {
				entity.accessSetIdentifier(accessIdentifier);
			}
        }

        @Override
        public String getAccessIdentifier() {
            return entity.accessGetIdentifier();
        }

        @Override
        public Property getIdentifierProperty() {
            return entity.accessIdentifierProperty();
        }
        
        @Override
        public String getScope() {
            return entity.scope();
        }

        @Override
        public String getScopeDot() {
            return entity.scopeDot();
        }

        @Override
        public String getShortScopeDot() {
            return entity.shortScopeDot();
        }

        @Override
        public int getDimension() {
            // Only selection entities that have a selection report a dimension; all others give
            // -1.
            if (entity instanceof SelectionEntity && ((SelectionEntity) entity).hasSelection()) {
                return ((SelectionEntity) entity).selection().getDim();
            }
            return -1;
        }

        /** The property table passes this to IUnitConverter.getUnitExpr as the entity dimension. */
        @Override
        public int getLog10Delta() {
            return getDimension();
        }

		@Override
        public String toString() {
            return entity.toString();
        }
    }

    /**
     * Matches URIs from the model history. URIs of different forms (with or
     * without '/' as second character) are compared after translating the
     * EMF URI.
     */
    private static class UriMatcher {
        
        //Pattern for a link down to a selection subnode
        private static Pattern selectionPattern = Pattern.compile(".*\\/selection\\[.*\\]$");

        private final Map<String, String> translations = new HashMap<>();

        /**
         * URIs whose second characters agree on being '/' are compared as plain strings. Only
         * mixed forms go through the EMF translation, which is cached per input.
         */
        public boolean matchesUri(final String input, final String uri) {
            // Strings shorter than two characters have no second character to test, so only exact
            // equality is used.
            if (input.length() < 2 || uri.length() < 2) {
                return input.equals(uri);
            } else if ((input.charAt(1) != '/') == (uri.charAt(1) != '/')) {
                return input.equals(uri);
            }
            String u = translations.get(input);
            if (u == null) {
                u = EMFUtil.translateEMFURI(input);
                if (u.startsWith("localselection:")) {
                    // Strips the 15-character "localselection:" prefix and addresses the selection
                    // subnode of the remaining path.
                    u = u.substring(15) + "/selection"; //asking for this local selection
                }
                translations.put(input, u);
            }

            // A target that ends in /selection[...] is compared without its bracketed index.
            if (selectionPattern.matcher(uri).matches()) {
                return u.equals(uri.substring(0, uri.lastIndexOf('[')));
            } else {
                return u.equals(uri);
            }
        }

        public boolean matchesAny(String input, Set<String> uris) {
            if (uris.size() == 0) {
                return false;
            }
            // Inputs without '/' as the second character can only match exactly, so a set lookup
            // is enough. The others need the pairwise translated match.
            boolean singledLayer = (input.length() > 1) && (input.charAt(1) == '/');
            if (!singledLayer) { 
                //plain URIs are looked up directly
                return uris.contains(input);
            }
            return uris.stream().filter(u -> matchesUri(input, u)).findAny().isPresent();
        }
    }
}
