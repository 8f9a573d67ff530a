package com.zentaria.material;

import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialList;
import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.events.MultiphysicsEvent;
import com.zentaria.model.internal.impl.MaterialImpl;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.matlib.MaterialUtil;
import com.zentaria.model.method.ModelExpressionUtil;
import com.zentaria.model.operations.AbstractOperation;
import com.zentaria.model.operations.IMaterialOperation;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.operations.operationID.MaterialOperationID;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IModelEntity;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.nativeutil.properties.PropertySet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * A material (MaterialOperationID.COMMON): its properties are kept in its property groups, the
 * default group "def" first; the material itself holds no settings of its own beyond its
 * selection. What concerns links, switches, libraries and layered materials does nothing here.
 */
public class MaterialOperation extends AbstractOperation implements IMaterialOperation<IPropBlock>,
        com.zentaria.model.matlib.IMaterialOperation<IPropBlock> {

    private final MaterialOperationID materialId;
    private final PropertySet propSet;

    public MaterialOperation(MaterialOperationID id) {
        super(id.id(), id.descr());
        this.materialId = id;
        this.propSet = new PropertySet(id.id(), id.descr());
        // the groups of a material library the material is listed under (MphMaterialLibrary), none in a model
        propSet.registerProp(new com.zentaria.nativeutil.properties.StringMatrixProp("groups", "Groups", new String[0][]));
    }

    public void initialize(PropFeature parentFeature) {
    }

    /** The EMF layer's material: the same. */
    public void initialize(com.zentaria.model.internal.PropFeature parentFeature) {
    }

    public PropertySet getPropSet() {
        return propSet;
    }

    public IPropBlock[] getBuildingBlocks() {
        return new IPropBlock[0];
    }

    public boolean hasSelection() {
        return true;
    }

    public void initializeEntityPropSet(Material material, boolean fromDuplicate) {
        
    }

    public ModelEntityPropSet getEntityPropSet(Material owner) {
        return null;
    }

    public void addEventHandlers(EventManagerWrapper eventManager, PropFeature f) {
        
    }

    public void handleEvent(EventWrapper eventWrapper, PropFeature owner) {
        
    }

    public void handleEvent(MultiphysicsEvent multiphysicsEvent, Material owner) {
        
    }

    /**
     * The rows of the material's contents table: its groups' properties, with those the physics request of it; an
     * EMF material's as its settings lay them out.
     */
    public String[][] createTable(Material owner, boolean sortData) {
        Object emf = EmfView.entity(owner);
        return emf instanceof MaterialImpl ? ((MaterialImpl) emf).createTable()
            : MaterialUtil.createTableForPropertyGroupParent(owner, owner.getUsedPhysicalQuantityMap(), sortData, true);
    }

    public String getShortName() {
        return materialId.shortName();
    }

    public void setAppearance(Material owner, String appearanceTag) {
        
    }

    public String getAppearance(Material owner) {
        return null;
    }

    public void setAppearance(com.zentaria.model.internal.Material owner, String appearanceTag) {
        
    }

    public String getAppearance(com.zentaria.model.internal.Material owner) {
        return null;
    }

    /** A material holds its own properties. */
    public Material getPropertySource(Material owner, int dim) {
        return owner;
    }

    public Collection<Material> getAllPropertySources(Material owner) {
        return Collections.singletonList(owner);
    }

    /** The material's properties are announced by its property groups for the features that request them. */
    public LicenseRequirement[] multiphysics(StudyFeature study, Material owner, EVAL eval) {
        return new LicenseRequirement[0];
    }

    public void addMaterialDomains(StudyFeature study, Material owner, EVAL eval) {
        
    }

    /**
     * The material's properties as constants of the compiled model, each named in the material's scope by its
     * group (root.comp1.mat1.def.thermalconductivity) with its value, and its groups' functions.
     */
    public List<String> getElementSyntax(Material owner) {
        List<String> syntax = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<String> values = new ArrayList<>();
        for (MaterialModel group : owner.propertyGroup()) {
            if (!group.isActive())
                continue;
            syntax.addAll(group.toElementSyntax(owner));
            for (String name : group.params())
                if (!group.getString(name).isEmpty()) {
                    names.add(owner.scopeDot() + group.getIdentifier() + "." + name);
                    values.add(group.getString(name));
                }
        }
        if (!names.isEmpty())
            ModelExpressionUtil.addElconstSyntax(new String[0], names, values, syntax, false);
        return syntax;
    }

    public boolean isValid(Material owner) {
        return true;
    }

    public String[] getAllowedLocalOperationIDs() {
        return new String[] { MaterialOperationID.COMMON.id() };
    }

    public String[] getAllowedGlobalOperationIDs() {
        return new String[] { MaterialOperationID.COMMON.id() };
    }

    public boolean allowsPropertyGroups(Material owner) {
        return true;
    }

    public boolean isParameterDependent(Material owner, String[] paramNames) {
        return false;
    }

    public String docMarker() {
        return "material";
    }

    public Collection<String> getUsedFileTags(Material owner) {
        return new ArrayList<>();
    }

    /** A material applies to the domains of its component. */
    public int[] getAllowedEdims(Material owner, int feat_edim) {
        return new int[] { feat_edim };
    }

    public int getPreferredEdim(Material owner, int feat_edim) {
        return feat_edim;
    }

    public ISelectionFilter getSelectionFilter(Material owner, AbstractSelection selection) {
        return null;
    }

    public void postCreateInit(Material owner) {
        
    }

    public void postLoadInitializeThis(Material owner) {
        
    }

    public void handleRemove(Material owner) {
        
    }

    public void postDoCreateDuplicate(Material closure, Material material) {
        
    }

    public void preTagChange(Material owner, String oldTag, String newTag) {
        
    }

    public void postTagChanged(Material owner, String oldTag, String newTag) {
        
    }

    public IApplPostInfo getPostInfo(Material owner) {
        return null;
    }

    public IGeomSequence getGeom(Material owner) {
        return null;
    }

    public boolean hasLinkToMaterial(Material owner, String matTag, boolean recursive) {
        return false;
    }

    public void postLoadMigrate(Material owner, int flags, int oldVersion) {
        
    }

    public void preDuplication(Material fromMaterial, Material createdMaterial) {
        
    }

    /**
     * A material of the same operation in the owner list's component, under copyTag (a new "mat" tag where it is
     * empty), which copyEntryInitSetup gives the material's settings, property groups and values.
     */
    public Material createCopy(MaterialList<? extends Material> owner, Material mat, String copyTag, BiConsumer<Material, Material> copyEntryInitSetup) {
        Material copy = owner.create(copyTag.isEmpty() ? owner.uniquetag("mat") : copyTag, mat.getOperationID());
        copyEntryInitSetup.accept(mat, copy);
        return copy;
    }

    public boolean canAddToLib(Material owner) {
        return materialId.canAddToMatLib();
    }

    public void importData(Material owner, String path) {
        
    }

    public boolean isIntersected(Material owner, Material other, String tag, Function<MaterialUtil.EntityBaseDimensionInfo, Boolean> included) {
        return false;
    }

    public boolean canPaste(Material owner, IModelEntity modelEntity, String[] uniqueIds) {
        return false;
    }

    public boolean isDeactivatable(Material owner) {
        return true;
    }

    /**
     * The selection of a material given its component (MaterialMethod.model) takes the component's
     * geometry at the domain level, where it chooses its domains (all of them, or those named).
     */
    public void reInitializeSelection(Material owner) {
        com.zentaria.model.dbimodel.GeomSequence geometry = owner.getParentModel() == null ? null : owner.getParentModel().getGeom();
        if (geometry != null && owner.hasSelection())
            owner.selection().geom(geometry.getTag(), geometry.getSDim());
    }
}
