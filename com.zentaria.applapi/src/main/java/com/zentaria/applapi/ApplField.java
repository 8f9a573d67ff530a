package com.zentaria.applapi;

import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.applapi.PhysicalQuantityManager;
import com.zentaria.model.applapi.UnitConverter;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.Unit;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsField;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.param.ParamActivator;
import com.zentaria.util.license.LicenseType;

import java.util.Set;

/**
 * A dependent variable of a physics interface: a field of one physical quantity, named by its
 * default name (like "u"), with one component unless the interface says otherwise. Its ID is the
 * quantity's name, as the model's field node is tagged.
 */
public class ApplField implements IApplField {

    private final com.zentaria.model.internal.physics.Physics physics;
    private final String name;
    private String descr;
    private final IPhysicalQuantity quantity;
    private final String id;
    private final FrameType frame;
    private final int count;
    private String countLabel;
    private String label;
    private String[] featureNames;
    private LicenseType[] licenses = new LicenseType[0];

    /**
     * The field of the quantity; a vector quantity's (a shell's displacement) is a vector along the
     * spatial frame's coordinates, as FramedApplField's.
     */
    public ApplField(com.zentaria.model.internal.physics.Physics physics, PhysicalQuantityID quantity) {
        this(physics, quantity.fieldName(), registered(quantity).varName(), registered(quantity).descr(), registered(quantity),
                registered(quantity).size()[0] > 1 ? FrameType.spatial : null, registered(quantity).size()[0]);
    }

    /** A field of the given number of components (0: as many as the user sets). */
    public ApplField(com.zentaria.model.internal.physics.Physics physics, PhysicalQuantityID quantity, int count) {
        this(physics, registered(quantity).varName(), registered(quantity).descr(), quantity, "", count);
    }

    public ApplField(com.zentaria.model.internal.physics.Physics physics, String name, PhysicalQuantityID quantity) {
        this(physics, name, registered(quantity).descr(), quantity);
    }

    public ApplField(com.zentaria.model.internal.physics.Physics physics, String name, String descr, PhysicalQuantityID quantity) {
        this(physics, name, descr, quantity, "", 1);
    }

    /**
     * A field whose ID is the quantity's name with the suffix (so that two fields of one quantity
     * differ), of the given number of components (0: as many as the user sets).
     */
    public ApplField(com.zentaria.model.internal.physics.Physics physics, String name, String descr, PhysicalQuantityID quantity,
            String idSuffix, int count) {
        this(physics, quantity.fieldName() + idSuffix, name, descr, registered(quantity), null, count);
    }

    /**
     * A field of the quantity (none when null: its label then stands for its unit) whose ID is the
     * field name, with one component.
     */
    public ApplField(com.zentaria.model.internal.physics.Physics physics, String name, String descr,
            com.zentaria.model.internal.physics.IPhysicalQuantity quantity, String fieldName) {
        this(physics, fieldName, name, descr, registered(quantity), null, 1);
    }

    /** As the field of the quantity with the field name, a vector along the coordinates of the frame. */
    public ApplField(com.zentaria.model.internal.physics.Physics physics, String name, String descr,
            com.zentaria.model.internal.physics.IPhysicalQuantity quantity, String fieldName, FrameType frame) {
        this(physics, fieldName, name, descr, registered(quantity), frame, 3);
    }

    /** The field of the ID: its default name, description, quantity, frame (or null) and number of components. */
    protected ApplField(com.zentaria.model.internal.physics.Physics physics, String id, String name, String descr,
            IPhysicalQuantity quantity, FrameType frame, int count) {
        this.physics = physics;
        this.id = id;
        this.name = name;
        this.descr = descr;
        this.quantity = quantity;
        this.frame = frame;
        this.count = count;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    /** The label that stands for the unit of a field of no known quantity. */
    public void setLabel(String label) {
        this.label = label;
    }

    /** The names of the field's components, which its default names then are. */
    public void setFeatureNames(String[] names) {
        this.featureNames = names;
    }

    /** The frame the field's components are taken along, or null for a field in no frame. */
    public FrameType getFrame() {
        return this.frame;
    }

    /** The description of the number of components. */
    public void setCountLabel(String label) {
        this.countLabel = label;
    }

    /** The licences that a field with another number of components than the default needs. */
    public void setLicenses(LicenseType[] licenses) {
        this.licenses = licenses;
    }

    @Override
    public String getApplFieldID() {
        return this.id;
    }

    @Override
    public String getFieldDescr() {
        return this.descr;
    }

    @Override
    public String getNumberOfDescr() {
        return this.countLabel;
    }

    @Override
    public String getCompDescr() {
        return this.descr;
    }

    /** The numbers of components the field may have. */
    @Override
    public int[] getAllowedDim() {
        return new int[] { Math.max(this.count, 1) };
    }

    @Override
    public String[] getAllowedDimDescrs() {
        return new String[] { this.descr };
    }

    @Override
    public IPhysicalQuantity getPhysicalQuantity() {
        return this.quantity;
    }

    /** The model's physical quantity of the id, which names and describes it. */
    static IPhysicalQuantity registered(PhysicalQuantityID quantity) {
        return PhysicalQuantityManager.getID(quantity.fieldName());
    }

    /** The model's physical quantity of the EMF layer's one, or null. */
    static IPhysicalQuantity registered(com.zentaria.model.internal.physics.IPhysicalQuantity quantity) {
        return quantity != null ? PhysicalQuantityManager.getID(quantity.fieldName()) : null;
    }

    @Override
    public boolean isVarDim() {
        return this.count == 0;
    }

    /** A vector along a frame's coordinates is named by its field name, as FramedApplField's. */
    @Override
    public boolean showFieldName() {
        return this.frame != null;
    }

    @Override
    public boolean sensitiveToCoordinateTransform() {
        return this.frame != null;
    }

    /**
     * Names for dim components of the field, none of them taken: the field's name, numbered, or
     * followed by the frame's coordinates.
     */
    @Override
    public String[] makeNewCompNames(String fieldName, String[] compNames, int dim, Set<String> varNames) {
        String[] names = new String[dim];
        if (this.frame != null) {
            String[] coords = { "x", "y", "z" };
            for (int i = 0; i < dim; i++)
                names[i] = unique(fieldName + coords[i % coords.length], varNames);
            return names;
        }
        if (dim == 1) {
            names[0] = unique(fieldName, varNames);
            return names;
        }
        for (int i = 0; i < dim; i++)
            names[i] = unique(fieldName + (i + 1), varNames);
        return names;
    }

    @Override
    public String checkCompNames(String[] compNames, String fieldName, IApplMode applMode) {
        return null;
    }

    @Override
    public String makeDefaultFieldName(Set<String> varNames) {
        return unique(getDefaultFieldName(), varNames);
    }

    @Override
    public String[] makeDefaultCompNames(String fieldName, Set<String> varNames) {
        if (this.featureNames != null)
            return this.featureNames.clone();
        return makeNewCompNames(fieldName, null, getAllowedDim()[0], varNames);
    }

    /** The name, or the name with the lowest number from 2 on that is not taken. */
    static String unique(String name, Set<String> taken) {
        if (taken == null || !taken.contains(name))
            return name;
        int n = 2;
        while (taken.contains(name + n))
            n++;
        return name + n;
    }

    /** The unit of the field's quantity in the entity's unit system. */
    @Override
    public String[] getUnitString(ModelEntity entity) {
        if (this.label != null || this.quantity == null)
            return new String[] { this.label != null ? this.label : "" };
        Unit unit = entity != null ? ((UnitConverter)entity.getConverter()).getFirstDerivedUnit(getPhysicalQuantity().dimension(), null) : null;
        return new String[] { unit != null ? unit.symbol() : "" };
    }

    @Override
    public String[] getUnitString() {
        return getUnitString(null);
    }

    @Override
    public String checkFieldName(String name, String currentSpaceDim, IApplMode applMode) {
        return null;
    }

    @Override
    public boolean isOdeCollection() {
        return false;
    }

    @Override
    public LicenseType[] getVarDimLicenseRequirements() {
        return this.licenses;
    }

    @Override
    public String getDefaultFieldName() {
        return this.name;
    }

    @Override
    public String getDefaultValueType() {
        return "real";
    }

    @Override
    public boolean ignoreImaginaryPart(StudyFeature study, PhysicsField field) {
        return false;
    }

    @Override
    public boolean hideInModelWizard(Physics physics) {
        return false;
    }

    @Override
    public boolean hideInDependentVariablesSection(Physics physics) {
        return false;
    }

    @Override
    public ParamActivator getParamActivator() {
        return null;
    }

    /** The EMF interface the field belongs to. */
    protected com.zentaria.model.internal.physics.Physics getPhysics() {
        return this.physics;
    }
}
