package com.zentaria.model.matlib;

import com.zentaria.model.applapi.ApplAPIUtil;
import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.applapi.LayeredShellData;
import com.zentaria.model.applapi.MaterialDB;
import com.zentaria.model.applapi.MaterialPropSychronizationRule;
import com.zentaria.model.applapi.PhysicalQuantityManager;
import com.zentaria.model.applapi.SimpleSelection;
import com.zentaria.model.applapi.UnitConverter;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Information;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialList;
import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.ParamValue;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.Unit;
import com.zentaria.model.method.MaterialListMethod;
import com.zentaria.model.operations.IFunctionOperation;
import com.zentaria.model.operations.operationID.MaterialOperationID;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.properties.AbstractModelEntityGetSetHandler;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.selections.SelectionFilterAdapter;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.MultiphysicsUtil;
import com.zentaria.model.util.SelectionModelUtil;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.UnitCheck;
import com.zentaria.nativeutil.properties.ConditionalChoiceProp;
import com.zentaria.nativeutil.properties.PropNode;
import com.zentaria.nativeutil.properties.PropArgs;
import com.zentaria.nativeutil.properties.PropertyGetSetHandler;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.RowUnitCheck;
import com.zentaria.util.classes.CsBitSet;
import com.zentaria.util.classes.exprparser.ExprParser;
import com.zentaria.util.classes.exprparser.ExprNode;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.interfaces.IPropertyGetter;
import com.zentaria.util.interfaces.IFunction;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.ExpressionUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class MaterialUtil {
    /**
     * Column indices of a material property table row as built by getTableRow; indices run from 0
     * to 8 and ncolumns is the row length.
     */
    public static final int icon = 0;
    public static final int descr = 1;
    public static final int varName = 2;
    public static final int value = 3;
    public static final int unit = 4;
    public static final int modelDescr = 5;
    public static final int modelName = 6;
    public static final int pName = 7;
    public static final int size = 8;
    public static final int ncolumns = 9;
    public static final String descr_prefix = "DESCR_PREFIX:";
    public static final String info_prefix = "INFO_PREFIX:";
    /**
     * Finds the first rows-by-columns part of a size string, such as the "3x3" in "SYMMETRIC3x3".
     */
    private static Pattern SIZE_PATTERN = Pattern.compile("\\d+x\\d+");

    /**
     * Adds to the unit conversion of the unit column a rewrite of each row's variable-name column,
     * built from the parameter name, the entry count of a braced value and the size column, and
     * shows a shell group's rotation in degrees.
     */
    public static class UnitAndVariablePrettyfier extends UnitPrettyfier {
        public UnitAndVariablePrettyfier(PropertyGetSetHandler g) {
            // The unit column of the material table is the one converted to Unicode by the base
            // class.
            super(MaterialUtil.unit, g);
        }

        @Override
        public String[][] getStringMatrix(PropArgs p) {
            String[][] tab = super.getStringMatrix(p);
            for (String[] row : tab) {
                // Physical-quantity identifiers are shown by their quantity's variable name, not
                // by the parameter name stored in the row.
                String propName = row[MaterialUtil.pName];
                if (PhysicalQuantityManager.isID(propName)) {
                    propName = PhysicalQuantityManager.getID(propName).varName();
                }
                // dim stays 1 unless a braced value parses to a tree whose first child is an
                // array; its element count is then used, so a value with three listed entries
                // gives dim 3.
                int dim = 1;
                try {
                    if (row[MaterialUtil.value].contains("{")) {
                        ExprNode exprNo = ExprParser.parse(row[MaterialUtil.value], true);
                        if (exprNo.child(0).isArray()) {
                            dim = exprNo.child(0).getCount();
                        }
                    }
                } catch (FlException e) {
                    // A value that does not parse leaves the whole row as the base class produced
                    // it, its variable name and unit included.
                    continue;
                }
                // Only rows whose size column contains an NxM part get a new variable name;
                // stringToSize gives null otherwise.
                int[] matrixSize = MaterialUtil.stringToSize(row[MaterialUtil.size]);
                if (matrixSize != null) {
                    row[MaterialUtil.varName] = MaterialUtil.paramToString(propName, dim, matrixSize);
                }
                // A layered-shell rotation row of the shell group always shows the unit deg,
                // whatever unit it carried.
                if ("shell".equals(row[MaterialUtil.modelName])
                        && LayeredShellPropID.ROTATION.varName().equals(propName)) {
                    row[MaterialUtil.unit] = "deg";
                }
            }
            return tab;
        }
    }

    /**
     * Presents the handler's table with the units in one column converted to their Unicode form,
     * degrees written as a symbol; rows map one to one onto the handler's rows.
     */
    public static class UnitPrettyfier implements PropAnnotationInfo.PropDescriptionInfo {
        private final PropertyGetSetHandler g;
        private final int col;

        public UnitPrettyfier(int col, PropertyGetSetHandler g) {
            this.g = g;
            this.col = col;
        }

        @Override
        public String[][] getStringMatrix(PropArgs p) {
            // The handler's matrix is copied first, so converting units here never rewrites the
            // handler's own rows.
            String[][] table = FlStringUtil.copy(this.g.getStringMatrix());
            for (String[] row : table) {
                row[this.col] = FlStringUtil.convertUnitToUnicode(row[this.col],
                        FlStringUtil.DegreeFormat.SYMBOL);
            }
            return table;
        }

        /**
         * Only the matrix form is offered; asking for a flat array always throws.
         */
        @Override
        public String[] getStringArray(PropArgs p) {
            throw new UnsupportedOperationException();
        }

        public int[] translateIndex(int row, int col) {
            return new int[]{row, col};
        }
    }

    /**
     * Used for group tables laid out by PgCol: after the unit conversion it replaces the size
     * column by a localized label and the info column by an icon name.
     */
    public static class UnitAndSizePrettyfier extends UnitPrettyfier {
        private int sizeCol;

        public UnitAndSizePrettyfier(int col, int sizeCol, PropertyGetSetHandler g) {
            super(col, g);
            this.sizeCol = sizeCol;
        }

        @Override
        public String[][] getStringMatrix(PropArgs p) {
            String[][] tab = super.getStringMatrix(p);
            for (String[] row : tab) {
                // sizeLabel needs at least one digit in the cell, as sizeString always writes.
                row[this.sizeCol] = MaterialUtil.sizeLabel(row[this.sizeCol]);
                // An empty info cell becomes null, meaning no icon; any text there becomes the
                // information icon name.
                row[PgCol.info.ordinal()] = row[PgCol.info.ordinal()].isEmpty() ? null
                        : "about_information.png";
            }
            return tab;
        }
    }

    // The size string may be prefixed by the matrix symmetry name, e.g. "ISOTROPIC3x3"
    private static String sizeLabel(String s) {
        // The first digit run marks where the size starts and everything before it is the symmetry
        // name; "DIAGONAL3x3" gives symmetry "DIAGONAL" and size "3x3", looked up as the localized
        // key "Diagonal[matrix]_X#3x3". A string with no digit makes m.start throw.
        Matcher m = Pattern.compile("\\d+").matcher(s);
        m.find();
        String size = s.substring(m.start(), s.length());
        String symmetry = s.substring(0, m.start());
        if (symmetry.length() > 0) {
            if (PropAnnotationInfo.EditFieldInfo.MatrixSymmetry.ISOTROPIC.name().equals(symmetry)) {
                size = FlLocale.getString(
                        new StringBuilder("Isotropic[matrix]_X#").append(size).toString());
            } else if (PropAnnotationInfo.EditFieldInfo.MatrixSymmetry.DIAGONAL.name()
                    .equals(symmetry)) {
                size = FlLocale.getString(
                        new StringBuilder("Diagonal[matrix]_X#").append(size).toString());
            } else if (PropAnnotationInfo.EditFieldInfo.MatrixSymmetry.SYMMETRIC.name()
                    .equals(symmetry)
                    || PropAnnotationInfo.EditFieldInfo.MatrixSymmetry.SYMMETRIC_VARIANT.name()
                    .equals(symmetry)) {
                size = FlLocale.getString(
                        new StringBuilder("Symmetric[matrix]_X#").append(size).toString());
            }
        }
        return size;
    }

    /**
     * A list view addressed by index whose entries can also be matched by their string form, used
     * to move and remove entries by position or tag.
     */
    public interface IMaterialSetGetList {
        void move(int i, int i2);

        void remove(int i);

        void remove(String str);

        int size();

        Object get(int i);

        String getString(int i);

        /**
         * Searches forward over start to end-1 when start < end, otherwise backward from start-1
         * down to end inclusive; start 5 and end 2 check indexes 4, 3 and 2. When start equals end
         * nothing is checked, and -1 is returned when no entry's string equals tag.
         */
        default int findListIndexFromTag(String tag, int start, int end) {
            int i;
            if (start < end) {
                for (i = start; i < end; i++) {
                    if (getString(i).equals(tag)) {
                        return i;
                    }
                }
            } else {
                for (i = start - 1; i >= end; i--) {
                    if (getString(i).equals(tag)) {
                        return i;
                    }
                }
            }
            return -1;
        }
    }

    /**
     * A paste is allowed only from a material onto a material, never when the target's operation
     * is a singleton already present among the source's features, and otherwise as the target's
     * operation decides given the sub-operations the source's operation allows.
     */
    public static boolean canPaste(Object selected, ModelEntity target) {
        if (!(target instanceof Material) || !(selected instanceof Material)) {
            return false;
        }
        if (isDuplicateSingleton((Material) selected, (Material) target)) {
            return false;
        }
        Material sourceMat = (Material) selected;
        Material targetMat = (Material) target;
        return targetMat.getOperation().canPaste(targetMat, sourceMat,
                sourceMat.getOperation().getAllowedSubOperations());
    }

    /**
     * True when the target's operation is a singleton and any feature of the selected material has
     * the same operation ID as the target.
     */
    private static boolean isDuplicateSingleton(Material selected, Material target) {
        if (target.getOperation().isSingleton() && selected.feature().stream()
                .anyMatch(mat -> target.getOperationID().equals(mat.getOperationID()))) {
            return true;
        }
        return false;
    }

    /**
     * Looks two containers up from the material; that owner is returned only when it is a material
     * of the Switch operation type, and null otherwise.
     */
    public static Material getMaterialSwitchParent(Material material) {
        PrimitiveModelEntity container = material.getContainer().getContainer();
        if ((container instanceof Material)
                && MaterialOperationID.SWITCH.isOfType((Material) container)) {
            return (Material) container;
        }
        return null;
    }

    /**
     * Creates a material in matNodes from a library node: an MphMaterialNode is copied whole from
     * its library, any other node is rebuilt from its info entries, property groups, functions and
     * inputs. Appearance is applied last in both cases.
     */
    public static Material addMaterialToModel(MaterialList<? extends Material> matNodes,
                                              MaterialNode node, String ID, String libID) {
        // A recent-material node is replaced by the node getActualMaterial returns, so everything
        // below reads that node.
        if (node instanceof RecentMaterialNode) {
            node = ((RecentMaterialNode) node).getActualMaterial();
        }
        Material newMat;
        if (!(node instanceof MphMaterialNode)) {
            Information info;
            newMat = matNodes.create(ID, "Common", libID);
            // The label is made unique among existing names, starting from the node's description.
            newMat.label(newMat.getUniqueName(node.getDescription()));
            for (Map.Entry<String, String> e : node.getMaterialInfo().entrySet()) {
                info = (Information) newMat.info()
                        .create(e.getKey());
                info.body(e.getValue());
            }
            for (MatLibMaterialModel m : node.getMaterialModels()) {
                MaterialModel newModel;
                Iterator it;
                // The default group is fetched by its name, as it already exists on the new
                // material; any other group is created with the node's name and description.
                if (m.getName().equals(MaterialDB.MatRes.def.name())) {
                    newModel = newMat.propertyGroup(m.getName());
                } else {
                    newModel = newMat.propertyGroup()
                            .create(m.getName(), m.getDescription());
                }
                for (it = m.getMaterialProperties().iterator(); it.hasNext(); ) {
                    PropertySet pset = (PropertySet) it.next();
                    String[] value = pset.getStringArray("expression");
                    // Several expression entries are set as an array, one as a plain string, and
                    // none as an empty string so that the parameter still exists on the group.
                    if (value.length > 1) {
                        newModel.set(pset.getName(), value);
                    } else if (value.length == 1) {
                        newModel.set(pset.getName(), value[0]);
                    } else {
                        newModel.set(pset.getName(), "");
                    }
                }
                // Each library function adds itself to the new group's function list.
                for (it = m.getModelFunctions().iterator(); it.hasNext(); ) {
                    ((MaterialFunction) it.next()).addToModel(newModel.func());
                }
                // Model inputs are added by name only.
                for (it = m.getModelInputs().iterator(); it.hasNext(); ) {
                    newModel.addInput(((PropertySet) it.next()).getName());
                }
            }
        } else {
            MphMaterialNode matFile = (MphMaterialNode) node;
            // The stored library material is copied as a whole under libID, then its groups
            // property is set to an empty array.
            newMat = matNodes.addCopy(matFile.getLibrary().getMaterial(matFile.getName()),
                    libID);
            newMat.set("groups", new String[0][]);
        }
        // Appearance comes from the node before any RecentMaterialNode replacement was undone,
        // i.e. from the actual node used above.
        newMat.getOperation().setAppearance(newMat, node.getAppearance());
        return newMat;
    }

    /**
     * Builds one row of the material property table with all ncolumns slots, unused ones left
     * empty. A parameter is local when the group holds it and it is not one of the group's
     * outputs; local rows are described as local properties, others by the application library
     * group's label, or the group's own label when there is no library group for its tag.
     */
    public static String[] getTableRow(MaterialModel materialModel, String paramName) {
        String[] row = new String[ncolumns];
        Arrays.fill(row, "");
        ParamSpec p = materialModel.getSpec(paramName);
        MaterialModel library = PhysicalQuantityManager.getApplMaterialModel(materialModel.tag());
        boolean isLocal = materialModel.hasParam(paramName) && !materialModel.isOutput(paramName);
        row[value] = valueString(materialModel, paramName, p);
        if (isLocal) {
            row[modelDescr] = FlLocale.getString("Local_properties");
        } else {
            row[modelDescr] = library != null ? library.label() : materialModel.label();
        }
        // dim counts the stored entries only when the group's operation reports the parameter; if
        // it reports it but the group does not hold it, or does not report it, dim stays 1.
        int dim = 1;
        if (materialModel.getOperation().hasParam(materialModel, paramName, false)) {
            dim = materialModel.hasParam(paramName) ? materialModel.getStringArray(paramName).length
                    : 1;
        }
        row[varName] = paramToString(getVariableName(paramName, p), dim, p.getDims(1));
        // A local parameter with an empty description is described as "Local property" followed by
        // the variable-name text computed just above.
        row[descr] = isLocal && "".equals(materialModel.descr(paramName))
                ? new StringBuilder(String.valueOf(FlLocale.getString("Local_property")))
                .append(" ").append(row[varName]).toString()
                : materialModel.descr(paramName);
        row[pName] = paramName;
        row[modelName] = materialModel.tag();
        // The unit is derived from the value text already placed in the row, so value must be
        // filled before unit.
        row[unit] = unitString((ModelEntity) materialModel, row[value], p);
        // Size uses the same dim as the variable name, so both columns agree on the entry count.
        row[size] = sizeString(dim, p);
        return row;
    }

    /**
     * Re-evaluates the validity of a material and of every material depending on it, but does
     * nothing while the model disables updates or while the selection's geometry sequence is
     * outside the model or in an associative update.
     */
    public static void checkAndSetValid(Material material) {
        Model model = material.getModel();
        if (model.isDisableUpdates()) {
            return;
        }
        if (material.hasSelection() && material.getSelectionGen() != null) {
            GeomSequence geomSequence = (GeomSequence) material.getSelectionGen().getGeomSequence();
            if (geomSequence != null && (!geomSequence.isInModel() || geomSequence.isDoingAssocUpdate())) {
                return;
            }
        }
        // All validity checks run inside one selection-cache scope, closed by try-with-resources
        // even when a check throws.
        try (MultiphysicsUtil.SelectionCacheCloseable cc = new MultiphysicsUtil.SelectionCacheCloseable(model)) {
            material.setValid(material.getOperation().isValid(material));
            // getDependentMaterials lists the material itself first, so it is skipped here to
            // avoid judging it twice.
            for (Material mat : getDependentMaterials(material)) {
                if (mat != material) {
                    mat.setValid(mat.getOperation().isValid(mat));
                }
            }
        }
    }

    /**
     * The same for a material of the EMF layer (which has no disabled updates or associative geometry
     * updates), on its db-layer view: its operation judges it and each material that depends on it.
     */
    public static void checkAndSetValid(com.zentaria.model.internal.Material material) {
        // The dependents list starts with the material itself, so every material, the first
        // included, is judged in this one loop.
        for (Material mat : getDependentMaterials(com.zentaria.model.internal.util.EmfView.view(material, Material.class))) {
            mat.setValid(mat.getOperation().isValid(mat));
        }
    }

    public static boolean getValid(MaterialList<? extends Material> mats, String physicsTag) {
        // Without a geometry in the physics node every list counts as valid.
        if (mats.getModel().modelNode(physicsTag).getGeom() == null) {
            return true;
        }
        boolean valid = true;
        // An active material with a selection in this physics that is not valid makes the list invalid
        for (Material mat : mats) {
            if (valid && !mat.isActive() || !mat.hasSelection() || !physicsTag.equals(mat.model())
                    || mat.isValid()) {
                continue;
            }
            valid = false;
        }
        return valid;
    }

    /**
     * Fills dataOut with one row per active material of the physics that has a selection, and one
     * row per unmet request; each row holds icon name, label text and selection text. Requests map
     * dimension info to the still uncovered selection, and materials subtract their selections
     * from the requests they intersect. selMap, when given, maps each row's selection text to that
     * selection.
     */
    public static boolean checkValid(MaterialList<? extends Material> matList, String physicsTag,
                                     List<String[]> dataOut, Map<String, Selection> selMap) {
        Model model = matList.getModel();
        ModelNode pm = model.modelNode(physicsTag);
        // Lists nested inside a material, and nodes with no geometry, are always valid.
        if (pm.getGeom() == null || (matList.getContainer() instanceof Material)) {
            return true;
        }
        try (MultiphysicsUtil.SelectionCacheCloseable cc = new MultiphysicsUtil.SelectionCacheCloseable(model)) {
            boolean valid = true;
            Map<EntityBaseDimensionInfo, Selection> domainReqs = new HashMap<>();
            // The requests are copied into a HashMap of its own, so entries can be removed and
            // their values replaced below.
            domainReqs.putAll(
                    model.physics().getVarData().getRequestedMaterialSelection(pm, model));
            for (int i = 0; i < matList.size(); i++) {
                Material mat = matList.get(i);
                if (mat.isActive()) {
                    // An active material answers any whole-material request for its tag;
                    // MaterialShiftInfo equality and hash use only that tag, so this new key
                    // removes the stored one.
                    domainReqs.remove(new MaterialShiftInfo(mat.tag()));
                    if (mat.hasSelection() && physicsTag.equals(mat.model())) {
                        SimpleSelection sel = new SimpleSelection(mat.selection());
                        String[] row = new String[3];
                        // The icon slot stays null for a valid material; only an invalid one gets
                        // the undefined-parameter icon and makes the list invalid.
                        if (!mat.isValid()) {
                            row[0] = "material_undefined_parameter.png";
                            valid = false;
                        }
                        row[1] = mat.getDisplayString();
                        row[2] = sel.toString();
                        dataOut.add(row);
                        if (selMap != null) {
                            selMap.put(row[2], sel);
                        }
                        // The material's selection dimension decides which requests it can cover;
                        // ebdi has a dimension, so a 3D selection only reduces requests whose
                        // dimension is also 3, each by set difference.
                        EntityBaseDimensionInfo ebdi = new EntityBaseDimensionInfo(sel);
                        for (Map.Entry<EntityBaseDimensionInfo, Selection> shift : domainReqs
                                .entrySet()) {
                            if (ebdi.isIntersected(shift.getKey())) {
                                shift.setValue(shift.getValue().difference(sel));
                            }
                        }
                    }
                }
            }
            for (Map.Entry<EntityBaseDimensionInfo, Selection> shift2 : domainReqs
                    .entrySet()) {
                Selection re = shift2.getValue();
                // A null remaining selection is read as a whole-material request nobody answered;
                // its key is cast to MaterialShiftInfo to name the required material.
                if (re == null) {
                    String[] row = new String[3];
                    row[0] = "material_undefined_parameter.png";
                    row[1] = matList
                            .get(((MaterialShiftInfo) shift2.getKey()).getMaterialRequest())
                            .getDisplayString();
                    row[2] = FlLocale.getString("Required_material_is_disabled");
                    dataOut.add(row);
                    valid = false;
                } else if (!re.isEmpty()) {
                    String[] row = new String[3];
                    row[0] = "material_undefined_parameter.png";
                    row[1] = FlLocale.getString("Entities_needing_a_material");
                    row[2] = re.toString();
                    dataOut.add(row);
                    valid = false;
                    if (selMap != null) {
                        selMap.put(row[2], re);
                    }
                }
            }
            return valid;
        }
    }

    /**
     * The same for the EMF layer's list, for the materials of a geometry: the check of the model
     * node the geometry belongs to, on the db-layer view of the list.
     */
    public static boolean checkValid(com.zentaria.model.internal.MaterialList matList, String geomTag, List<String[]> dataOut) {
        // The geometry's model tag serves as the physics tag, and no selection map is kept.
        return checkValid(com.zentaria.model.internal.util.EmfView.view(matList, MaterialList.class), matList.getModel().geom(geomTag).model(), dataOut, null);
    }

    public static Map<String, Selection> getStringToSelection(MaterialList materials) {
        // Delegates to the list's method object, which holds the map from selection text to
        // selection.
        return ((MaterialListMethod) materials.method()).getStringToSelection();
    }

    /**
     * Gives a single entry unchanged, joins several as "{a, b, c}", and gives an empty string when
     * reading the parameter fails.
     */
    private static String valueString(MaterialModel matProps, String pName, ParamSpec p) {
        try {
            String[] value = matProps.getStringArray(pName);
            return value.length == 1 ? value[0]
                    : new StringBuilder("{")
                    .append(FlStringUtil.delimitedString(value, ", ")).append("}")
                    .toString();
        } catch (FlException e) {
            return "";
        }
    }

    /**
     * Only with unit systems in use: first the spec's unit for the entity, else, for a group of a
     * material, the unit derived from the expression in the group's scope at the material's
     * selection dimension, or -1 without a selection. Any FlException or missing unit yields an
     * empty string.
     */
    private static String unitString(ModelEntity entity, String expr, ParamSpec p) {
        String unitStr = null;
        try {
            if (entity.getConverter().useUnitSystems()) {
                unitStr = p.getUnit(entity);
                if (unitStr == null && (entity instanceof MaterialModel)) {
                    Material mat = ((MaterialModel) entity).getMaterial();
                    if (mat != null) {
                        unitStr = entity.getConverter().getUnitExpr(expr, entity.scopeDot(),
                                mat.hasSelection() ? mat.selection().getDim() : -1);
                    }
                }
            }
        } catch (FlException e) {
        }
        if (unitStr == null) {
            unitStr = "";
        }
        return unitStr;
    }

    public static String getVariableName(String paramName, ParamSpec spec) {
        // A physical-quantity identifier is shown by its quantity's variable name; any other
        // parameter name is returned as it is.
        if (spec.getPhysicalIdentifier() != null) {
            IPhysicalQuantity physicalIdentifier = spec.getPhysicalIdentifier();
            if (PhysicalQuantityManager.isID(paramName)) {
                return physicalIdentifier.varName();
            }
        }
        return paramName;
    }

    /**
     * Builds the choice tree offered for adding properties: a quantities node holding every
     * material physical quantity, then each active application library group, nested under its
     * category path, with its outputs as children and its other parameters under a
     * local-properties node.
     */
    public static ConditionalChoiceProp createTreeView(final ModelEntity owner) {
        PropAnnotationInfo.TreeAnnotation treeAnnotation = new PropAnnotationInfo.TreeAnnotation(
                MaterialDB.MatRes.children.name(), MaterialDB.MatRes.menus.name(),
                MaterialDB.MatRes.leafMenus.name(), MaterialDB.MatRes.expanded.name());
        // Sorts the tree nodes by label, with the basic properties node first
        treeAnnotation.setComparator(new Comparator() {
            private final Collator c;
            private final String basic;

            {
                // The collator follows the current locale and the basic label is the localized
                // text the root node carries, so the comparator matches what is shown.
                this.c = Collator.getInstance(FlLocale.getLocale());
                this.basic = FlLocale.getString("Basic_properties", true);
            }

            private int compareLabels(PropNode arg0, PropNode arg1) {
                // A node labelled as the basic properties sorts before any other node; all others
                // follow in collator order of their labels.
                if (this.basic.equals(arg0.getLabel())) {
                    return -1;
                }
                if (this.basic.equals(arg1.getLabel())) {
                    return 1;
                }
                return this.c.compare(arg0.getLabel(), arg1.getLabel());
            }

            public int compare(Object arg0, Object arg1) {
                return compareLabels((PropNode) arg0, (PropNode) arg1);
            }
        });
        // mat_quant_node is one shared "Add to material" action, registered as menu and leaf menu
        // of many nodes.
        String mat_quant = "add_selection";
        // Tree keys and their tooltips are listed in the same order, so index i of each describes
        // the same key.
        String[] treeMenu = new String[]{MaterialDB.MatRes.children.name(),
                MaterialDB.MatRes.menus.name(), MaterialDB.MatRes.leafMenus.name(),
                MaterialDB.MatRes.expanded.name()};
        String[] treeToolTip = new String[]{MaterialDB.MatRes.children.descr(),
                MaterialDB.MatRes.menus.descr(), MaterialDB.MatRes.leafMenus.descr(),
                MaterialDB.MatRes.expanded.descr()};
        StringProp mat_quant_node = new StringProp(mat_quant, "Add_to_material",
                "add_row.png");
        ConditionalChoiceProp aProp = new ConditionalChoiceProp("quantitytree",
                "Basic_properties", MaterialDB.MatRes.children.name(), treeMenu,
                treeToolTip);
        aProp.annotate().setTreeAnnotation(treeAnnotation).treeView().setDescription("");
        ConditionalChoiceProp matQuantity = new ConditionalChoiceProp("quantitiesNode",
                "Basic_properties", MaterialDB.MatRes.children.name(), treeMenu,
                treeToolTip);
        // The quantities node is the first child of the root, before any library group is hung
        // below.
        aProp.registerProp(MaterialDB.MatRes.children.name(), matQuantity);
        matQuantity.registerProp(MaterialDB.MatRes.leafMenus.name(), mat_quant_node);
        // Only quantities flagged as material properties are offered under the quantities node,
        // each labelled by its description.
        for (String pqName : PhysicalQuantityManager.getPQFieldNames()) {
            IPhysicalQuantity pq = PhysicalQuantityManager.getID(pqName);
            if (pq.isMaterialProp()) {
                StringProp id_prop = new StringProp(pqName, pq.descr(), "");
                matQuantity.registerProp(MaterialDB.MatRes.children.name(), id_prop);
            }
        }
        String[] modelTags = PhysicalQuantityManager.getAllMaterialModelTags();
        int tagCount = modelTags.length;
        for (int t = 0; t < tagCount; t++) {
            MaterialModel library = PhysicalQuantityManager.getApplMaterialModel(modelTags[t]);
            if (library != null) {
                if (library.isActive()) {
                    ConditionalChoiceProp matProps = aProp;
                    ConditionalChoiceProp sub = aProp;
                    // A category such as "A/B" becomes nested nodes A then B, each reused when a
                    // child with that name already exists, and the group is registered under the
                    // last one; without a category it goes directly under the root.
                    if (FlStringUtil.contains(library.info().tags(), "category")) {
                        String[] cats = library.info("category").body().split("/");
                        String[] catArr = cats;
                        int catCount = cats.length;
                        for (int c = 0; c < catCount; c++) {
                            String cat = catArr[c];
                            if (FlStringUtil.contains(
                                    sub.getPropSet(MaterialDB.MatRes.children.name()).getNames(),
                                    cat)) {
                                matProps = (ConditionalChoiceProp) sub
                                        .getPropSet(MaterialDB.MatRes.children.name()).getProperty(cat);
                            } else {
                                matProps = new ConditionalChoiceProp(cat, cat,
                                        MaterialDB.MatRes.children.name(), treeMenu, treeToolTip);
                                sub.registerProp(MaterialDB.MatRes.children.name(), matProps);
                            }
                            sub = matProps;
                        }
                    }
                    // The group node is labelled by its capitalized label with a leading "#", the
                    // same prefix the parameter labels below use.
                    ConditionalChoiceProp matProp = new ConditionalChoiceProp(
                            library.tag(),
                            new StringBuilder("#").append(FlLocale.capitalize(library.label()))
                                    .toString(),
                            MaterialDB.MatRes.children.name(), treeMenu, treeToolTip);
                    matProps.registerProp(MaterialDB.MatRes.children.name(), matProp);
                    matProp.registerProp(MaterialDB.MatRes.menus.name(), mat_quant_node);
                    matProp.registerProp(MaterialDB.MatRes.leafMenus.name(), mat_quant_node);
                    ConditionalChoiceProp addProp = matProp;
                    List<String> localParam = new ArrayList();
                    // Outputs become direct children labelled "description (variable)", the
                    // variable being the quantity's name for quantity IDs and the parameter name
                    // otherwise; other parameters are kept for the local node.
                    for (String pName : library.param()) {
                        if (library.isOutput(pName)) {
                            ParamSpec p = library.getSpec(pName);
                            String mat_prop_desc = new StringBuilder("#")
                                    .append(FlLocale.getString(p.getDescr())).toString();
                            String displayLabel = PhysicalQuantityManager.isID(pName)
                                    ? new StringBuilder(String.valueOf(mat_prop_desc)).append(" (")
                                    .append(p.getPhysicalIdentifier().varName()).append(")")
                                    .toString()
                                    : new StringBuilder(String.valueOf(mat_prop_desc)).append(" (")
                                    .append(pName).append(")").toString();
                            StringProp id_prop2 = new StringProp(pName, displayLabel, "");
                            addProp.registerProp(MaterialDB.MatRes.children.name(), id_prop2);
                        } else {
                            localParam.add(pName);
                        }
                    }
                    ConditionalChoiceProp paramNode = new ConditionalChoiceProp("paramNode",
                            "Local_properties", MaterialDB.MatRes.children.name(), treeMenu,
                            treeToolTip);
                    paramNode.registerProp(MaterialDB.MatRes.menus.name(), mat_quant_node);
                    paramNode.registerProp(MaterialDB.MatRes.leafMenus.name(), mat_quant_node);
                    for (String pName2 : localParam) {
                        ParamSpec p2 = library.getSpec(pName2);
                        StringProp attrProp = new StringProp(pName2, p2.getDescr(), "");
                        paramNode.registerProp(MaterialDB.MatRes.children.name(), attrProp);
                    }
                    // The local-properties node is attached only when it got at least one
                    // parameter.
                    if (paramNode.getGroupProps().length > 0) {
                        matProp.registerProp(MaterialDB.MatRes.children.name(), paramNode);
                    }
                }
            }
        }
        return aProp;
    }

    /**
     * Formats the variable-name text of a parameter. A spec whose first dimension is 0 is sized by
     * the entry count as a column, so 3 entries give dims {3, 1} and name k becomes "{k1, k2,
     * k3}". Scalar dims give the bare name and more than one column gives a matrix form.
     */
    public static String paramToString(String name, int length, int[] dims) {
        if (dims[0] == 0) {
            dims = new int[]{length, 1};
        }
        if (Arrays.equals(dims, VariableDataBase.SCALAR)) {
            return name;
        }
        if (dims[1] > 1) {
            return matrixString(name, dims, length);
        }
        return vectorString(name, dims);
    }

    /**
     * Lists name1 to nameN for the first dimension, e.g. dims {2, 1} and name v give "{v1, v2}".
     */
    private static String vectorString(String name, int[] dims) {
        StringBuilder builder = new StringBuilder("{");
        for (int i = 0; i < dims[0]; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(name).append(String.valueOf(i + 1));
        }
        return builder.append("}").toString();
    }

    /**
     * The form follows how many entries are stored. One entry stands for an isotropic value, so
     * name k gives "k_iso ; kii = k_iso, kij = 0".
     */
    private static String matrixString(String name, int[] dims, int length) {
        StringBuilder builder = new StringBuilder();
        boolean square = dims[0] == dims[1];
        if (length == 1) {
            return builder.append(name).append(MaterialDB.MatRes._iso.name()).append(" ; ").append(name)
                    .append("ii = ").append(name).append(MaterialDB.MatRes._iso.name()).append(", ")
                    .append(name).append("ij = 0").toString();
        }
        // As many entries as rows of a square matrix gives the diagonal form: a 3x3 gives "{k11,
        // k22, k33} ; kij = 0".
        if (square && length == dims[0]) {
            builder.append("{");
            for (int j = 0; j < dims[1]; j++) {
                if (j > 0) {
                    builder.append(", ");
                }
                builder.append(name).append(String.valueOf(j + 1)).append(String.valueOf(j + 1));
            }
            return builder.append("} ; ").append(name).append("ij = 0").toString();
        }
        if (square && length == dims[0] * (dims[0] + 1) / 2) {
            // Upper triangle only
            builder.append("{");
            // n(n+1)/2 entries of an n-by-n matrix are the upper triangle taken column by column:
            // a 3x3 with 6 entries gives "{k11, k12, k22, k13, k23, k33} ; kij = kji".
            for (int j = 0; j < dims[1]; j++) {
                if (j > 0) {
                    builder.append(", ");
                }
                for (int i = 0; i < j + 1; i++) {
                    if (i > 0) {
                        builder.append(", ");
                    }
                    builder.append(name).append(String.valueOf(i + 1)).append(String.valueOf(j + 1));
                }
            }
            return builder.append("} ; ").append(name).append("ij = ").append(name).append("ji").toString();
        }
        // Any other count lists every entry column by column: a 2x2 gives "{k11, k21, k12, k22}".
        builder.append("{");
        for (int j = 0; j < dims[1]; j++) {
            if (j > 0) {
                builder.append(", ");
            }
            for (int i = 0; i < dims[0]; i++) {
                if (i > 0) {
                    builder.append(", ");
                }
                builder.append(name).append(String.valueOf(i + 1)).append(String.valueOf(j + 1));
            }
        }
        return builder.append("}").toString();
    }

    /**
     * Projects rows built by getRow onto the columns of the given list type. Outputs and local
     * parameters are filtered from the group's parameters in their order, and inputs are the
     * group's model inputs; QUANTITIES is not handled here.
     */
    public static String[][] getStringMatrix(ListType type, MaterialModel model) {
        int rowIndex = 0;
        String[] names;
        switch (type) {
            case OUTPUT: {
                List<String> list = new ArrayList<>();
                for (String name : model.param()) {
                    if (model.isOutput(name)) {
                        list.add(name);
                    }
                }
                names = list.toArray(new String[list.size()]);
                break;
            }
            case PARMETERS: {
                List<String> list = new ArrayList<>();
                for (String name : model.param()) {
                    if (model.isLocalParameter(name)) {
                        list.add(name);
                    }
                }
                names = list.toArray(new String[list.size()]);
                break;
            }
            case INPUTS:
                names = model.input();
                break;
            default:
                // QUANTITIES and any other type reach this and throw.
                throw new RuntimeException("Unknown list type");
        }
        // The type's indices are read as PgCol positions of a getRow row: PARMETERS' 0, 1, 2, 3
        // pick parameter name, value, unit and description, and INPUTS' 0, 3, 4 pick name,
        // description and variable name.
        int[] col = type.getCol();
        String[][] matrix = new String[names.length][col.length];
        for (String name : names) {
            String[] row = getRow(model, name, type);
            for (int j = 0; j < col.length; j++) {
                matrix[rowIndex][j] = row[col[j]];
            }
            rowIndex++;
        }
        return matrix;
    }

    /**
     * The same for a property group of the EMF layer, on its db-layer view, in the columns of its tables there: an
     * output's and a parameter's last column (its information, its description) is none of theirs.
     */
    public static String[][] getStringMatrix(ListType type, com.zentaria.model.internal.MaterialModel model) {
        String[][] rows = getStringMatrix(type, com.zentaria.model.internal.util.EmfView.view(model, MaterialModel.class));
        for (int i = 0; i < rows.length; i++) {
            // Inputs keep every column; other rows drop their last one, so a PARMETERS row of
            // name, value, unit, description keeps name, value and unit.
            rows[i] = Arrays.copyOf(rows[i], type == ListType.INPUTS ? rows[i].length : rows[i].length - 1);
        }
        return rows;
    }

    /**
     * Adds each parameter entry of every group to variables under its scoped variable name,
     * quantity IDs using their variable name. A matrix of several rows stores name plus row and
     * column, e.g. s11, s12, s21, s22 for a 2x2, or name plus row for a single column; a
     * single-row matrix stores only its first entry under the bare name.
     */
    public static void collectAllVariables(Material material, HashMap<String, String> variables) {
        for (MaterialModel group : material.propertyGroup()) {
            String scope = group.scope();
            String[] params = group.param();
            if (params != null && params.length > 0) {
                for (int i = 0; i < params.length; i++) {
                    ParamValue paramValue = group.getParamValue(params[i]);
                    ParamSpec spec = group.getSpec(params[i]);
                    String name = params[i];
                    if (PhysicalQuantityManager.isID(name)) {
                        name = spec.getPhysicalIdentifier().varName();
                    }
                    String scopedName = ParseUtil.addScope(name, scope);
                    int[] dims = spec.getDims(1);
                    // A spec with a zero in any dimension has no entries to collect and is
                    // skipped.
                    if (ArrayUtil.product(dims) != 0) {
                        String[][] matrix = paramValue.getMatrix(dims);
                        if (matrix.length > 1) {
                            for (int r = 0; r < matrix.length; r++) {
                                if (matrix[r].length > 1) {
                                    for (int c = 0; c < matrix[r].length; c++) {
                                        // Empty entries are never added, so an unset entry leaves
                                        // any earlier value under that key in place.
                                        if (matrix[r][c].length() > 0) {
                                            variables.put(new StringBuilder(String.valueOf(scopedName))
                                                    .append(String.valueOf(r + 1))
                                                    .append(String.valueOf(c + 1)).toString(), matrix[r][c]);
                                        }
                                    }
                                } else if (matrix[r][0].length() > 0) {
                                    variables.put(new StringBuilder(String.valueOf(scopedName))
                                            .append(String.valueOf(r + 1)).toString(), matrix[r][0]);
                                }
                            }
                        } else if (matrix[0][0].length() > 0) {
                            variables.put(scopedName, matrix[0][0]);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only function names are collected, each scoped by its group's scope and mapped to null, so
     * the map serves as a set of names alongside collectAllVariables.
     */
    public static void collectAllFunctions(Material material, HashMap<String, IFunction> functions) {
        for (MaterialModel group : material.propertyGroup()) {
            String scope = group.scope();
            for (PropFeature feature : group.func()) {
                String[] functionNames = ((IFunctionOperation) feature.getOperation()).getFunctionNames(feature);
                for (String functionName : functionNames) {
                    functions.put(ParseUtil.addScope(functionName, scope), null);
                }
            }
        }
    }

    /**
     * Builds a ten-slot row laid out by PgCol; only its seven positions can be filled and the rest
     * stay empty strings.
     */
    public static String[] getRow(MaterialModel model, String paramName, ListType type) {
        String[] row = new String[10];
        Arrays.fill(row, "");
        ParamSpec spec = model.getSpec(paramName);
        PgCol.pName.set(paramName, row);
        PgCol.value.set(valueString(model, paramName, spec), row);
        // row[1] is the value just set through PgCol.value, so the unit is derived from that
        // expression and must come after it.
        PgCol.unit.set(unitString((ModelEntity) model, row[1], spec), row);
        if (type == ListType.PARMETERS) {
            // A local parameter shows its own description only when the group's method reports
            // one; any other row shows the spec's localized description.
            String description = model.method().hasDescr(paramName) ? model.descr(paramName) : "";
            PgCol.descr.set(description, row);
        } else {
            PgCol.descr.set(FlLocale.getString(spec.getDescr()), row);
        }
        int length = 1;
        // Entry count and info come only from parameters the group holds, and info only for
        // outputs; otherwise length stays 1 and info stays empty.
        if (model.hasParam(paramName)) {
            length = model.getStringArray(paramName).length;
            if (type == ListType.OUTPUT) {
                PgCol.info.set(model.getPropertyInfo(paramName), row);
            }
        }
        PgCol.varName.set(paramToString(getVariableName(paramName, spec), length, spec.getDims(1)), row);
        PgCol.size.set(sizeString(length, spec), row);
        return row;
    }

    /**
     * Returns "rowsxcols", e.g. "4x1" for 4 entries when the spec's first dimension is 0. For a
     * square size the spec's edit annotation may add a symmetry prefix, as in "SYMMETRIC3x3",
     * which sizeLabel later splits for display.
     */
    private static String sizeString(int dim, ParamSpec p) {
        StringBuilder propertySize = new StringBuilder();
        int[] matSize = p.getDims(1);
        if (matSize[0] == 0) {
            matSize = new int[]{dim, 1};
        }
        if (matSize[0] == matSize[1]) {
            PropAnnotationInfo.EditFieldInfo editAnno = p.getAnnotations().getEditFieldInfo();
            if (editAnno != null) {
                PropAnnotationInfo.EditFieldInfo.MatrixSymmetry symmetry = editAnno.getMatrixSymmetry();
                if (symmetry != null) {
                    propertySize.append(symmetry.name());
                }
            }
        }
        return propertySize.append(matSize[0]).append('x').append(matSize[1])
                .toString();
    }

    public static int[] stringToSize(String size) {
        Matcher m = SIZE_PATTERN.matcher(size);
        // Returns null when the string has no NxM part; otherwise the parsed sizes of the first
        // one found.
        if (m.find()) {
            return ApplAPIUtil.parseSize(m.group());
        }
        return null;
    }

    /**
     * Matches pName against each quantity valid for model input as its variable name followed by
     * at most two digits, so a quantity named k matches "k", "k1" and "k23" but not "k123". Only a
     * single match is returned; none or several give null.
     */
    public static IPhysicalQuantity findPhysicalQuantity(final String pName) {
        IPhysicalQuantity[] physicalQuantities = PhysicalQuantityManager.getID(
                quantity -> quantity.isValidForModeInput() && Pattern
                        .compile(new StringBuilder("^").append(quantity.varName()).append("\\d{0,2}$")
                                .toString())
                        .matcher(pName).matches());
        if (physicalQuantities.length == 1) {
            return physicalQuantities[0];
        }
        return null;
    }

    public static void updateUsedPQ(Material material, int... eventType) {
        // Delegates to the material's method, passing the event types through unchanged.
        material.method().updateUsedPQ(eventType);
    }

    public static Material getPropertySource(Material mat) {
        // The material that actually supplies mat's properties, as its operation decides.
        return mat.getOperation().getPropertySource(mat, -2);
    }

    public static Collection<Material> getAllPropertySources(Material mat) {
        return mat.getOperation().getAllPropertySources(mat);
    }

    /**
     * Lists mat first. When mat sits inside a Switch material, the list continues with the switch
     * and whatever depends on it, recursively upward; otherwise with every other active material
     * of the model whose operation reports a link to mat's tag.
     */
    public static List<Material> getDependentMaterials(Material mat) {
        List<Material> ret = new ArrayList(1);
        ret.add(mat);
        PrimitiveModelEntity pmat = mat.getContainer().getContainer();
        if ((pmat instanceof Material) && ((Material) pmat).getOperationID()
                .equals("Switch")) {
            ret.addAll(getDependentMaterials((Material) pmat));
        } else {
            for (Material matTmp : mat.getModel().material()) {
                // The link test uses the tag LayeredShellData gives for mat, and never adds mat
                // itself a second time.
                if (matTmp.isActive() && matTmp != mat && matTmp.getOperation()
                        .hasLinkToMaterial(matTmp, LayeredShellData.getMatTag(mat), false)) {
                    ret.add(matTmp);
                }
            }
        }
        return ret;
    }

    public static String[][] createTable(Material material, boolean showDetails) {
        // The table layout is left entirely to the material's operation.
        return material.getOperation().createTable(material, showDetails);
    }

    /**
     * Builds the property table for a material and sets its validity as a side effect. usedQuantities
     * maps each requested property name to the group tags that request it, where an empty tag
     * means the default group. Keys are "group:param", or just "param" for groups that are not
     * application material models.
     */
    public static String[][] createTableForPropertyGroupParent(Material material,
                                                               Map<String, Collection<String>> usedQuantities, boolean finalTable,
                                                               boolean includeShell) {
        int i;
        // undefinedTable and definedAndUnused are keyed by full names, "g:p" for application
        // groups and "p" otherwise; definedAndUnused also takes the bare quantity ID for
        // application groups. localSymbolToGroupedNames maps a bare quantity ID to the full name
        // holding it in an application group.
        Map<String, String[]> undefinedTable = new LinkedHashMap();
        List<String[]> data = new ArrayList();
        Map<String, String> localSymbolToGroupedNames = new LinkedHashMap();
        Map<String, String[]> definedAndUnused = new HashMap();
        for (MaterialModel matProps : material.propertyGroup()) {
            if (matProps.isActiveFlag()) {
                String groupTag = matProps.tag();
                // Groups that are not application material models share the empty tag, so their
                // parameters are keyed by bare name.
                if (PhysicalQuantityManager.getApplMaterialModel(groupTag) == null) {
                    groupTag = "";
                }
                for (String s : matProps.param()) {
                    // Parameters ending in the symmetry suffix are companions of a matrix
                    // parameter and get no row.
                    if (!s.endsWith(MaterialDB.MatRes._symmetry.name())) {
                        // A group tag "g" and parameter "p" give "g:p"; an untagged group gives
                        // just "p".
                        String fullParamName = new StringBuilder(String.valueOf(
                                groupTag.length() > 0 ? new StringBuilder(String.valueOf(groupTag))
                                        .append(":").toString() : "")).append(s).toString();
                        String[] row = getTableRow(matProps, s);
                        data.add(row);
                        // An empty value counts as undefined only when the spec has a non-zero
                        // first dimension; such a row gets the warning icon.
                        if (row[3].length() <= 0
                                && matProps.getSpec(s).getDims(1)[0] != 0) {
                            row[0] = "warning_problem.png";
                            undefinedTable.put(fullParamName, row);
                            // An undefined quantity of an application group is remembered under
                            // its bare ID, unless a defined row already took that bare name, so a
                            // later bare request is redirected to it.
                            if (groupTag.length() > 0 && !definedAndUnused.containsKey(s)
                                    && PhysicalQuantityManager.isID(s)) {
                                localSymbolToGroupedNames.put(s, fullParamName);
                            }
                        } else {
                            // Defined rows start as defined but unused; the icon is raised below
                            // if something requests them.
                            row[0] = MaterialDB.definedAndUnused;
                            definedAndUnused.put(fullParamName, row);
                            if (PhysicalQuantityManager.isID(s)) {
                                // A quantity defined in an application group is also reachable by
                                // its bare ID; a definition in the untagged group has
                                // fullParamName equal to the bare name, so removing it drops any
                                // redirect and a bare request finds this row directly.
                                if (groupTag.length() > 0) {
                                    definedAndUnused.put(s, row);
                                    localSymbolToGroupedNames.put(s, fullParamName);
                                } else {
                                    localSymbolToGroupedNames.remove(fullParamName);
                                }
                            }
                        }
                    }
                }
            }
        }
        boolean valid = true;
        if (material.isActive()) {
            for (Map.Entry<String, Collection<String>> me : usedQuantities.entrySet()) {
                for (String mtag : me.getValue()) {
                    // Requests for the shell group are ignored unless includeShell is set.
                    if (includeShell || !"shell".equals(mtag)) {
                        if (PhysicalQuantityManager.getApplMaterialModel(mtag) == null) {
                            mtag = "";
                        }
                        String spName = me.getKey();
                        // A request for an application group is looked up as "g:p"; an untagged
                        // request uses the bare name, redirected to an application group's entry
                        // when one was recorded above.
                        if (mtag.length() > 0) {
                            spName = new StringBuilder(String.valueOf(mtag)).append(":")
                                    .append(spName).toString();
                        } else if (localSymbolToGroupedNames.containsKey(spName)) {
                            spName = localSymbolToGroupedNames.get(spName);
                        }
                        // A requested, defined row becomes active.
                        if (definedAndUnused.containsKey(spName)) {
                            definedAndUnused.get(spName)[0] = "activate.png";
                        } else if (!undefinedTable.containsKey(spName)) {
                            MaterialModel group;
                            String[] row2;
                            if (mtag.length() == 0 || mtag.equals(MaterialDB.MatRes.def.name())) {
                                group = material.propertyGroup(MaterialDB.MatRes.def.name());
                            } else {
                                group = PhysicalQuantityManager.getApplMaterialModel(mtag);
                                if (group == null) {
                                    group = material.propertyGroup(mtag);
                                }
                            }
                            row2 = getTableRow(group, me.getKey());
                            undefinedTable.put(spName, row2);
                            // Only a spec with a non-zero first dimension makes the material
                            // invalid; a zero-size spec is shown as defined but unused.
                            if (group.getSpec(me.getKey()).getDims(1)[0] > 0) {
                                row2[0] = "material_undefined_parameter.png";
                                valid = false;
                            } else {
                                row2[0] = MaterialDB.definedAndUnused;
                            }
                            data.add(row2);
                        } else {
                            // The request has a row, but it is undefined, so the material is
                            // invalid and the row is marked as an undefined parameter.
                            valid = false;
                            undefinedTable.get(spName)[0] = "material_undefined_parameter.png";
                        }
                    }
                }
            }
        }
        Map<String, String[]> renderedTab = new HashMap();
        // When something requested is undefined, validity is recomputed from scratch over the
        // undefined rows.
        if (material.isActive() && !valid) {
            valid = true;
            // Undefined properties may still be provided by identity or synchronization rules
            for (Map.Entry<String, String[]> e : undefinedTable.entrySet()) {
                // Column 6 holds the group tag the row was built from; non-application tags are
                // treated as the default group.
                String mtag = e.getValue()[6];
                if (PhysicalQuantityManager.getApplMaterialModel(mtag) == null) {
                    mtag = "";
                }
                String spName = e.getKey();
                String[] row = e.getValue();
                String groupTag;
                if (mtag.length() == 0) {
                    groupTag = MaterialDB.MatRes.def.name();
                } else {
                    groupTag = mtag;
                }
                // The bare parameter name follows the first colon; a key without a colon is taken
                // whole, since indexOf gives -1.
                String p_name = spName.substring(spName.indexOf(":") + 1);
                String cr;
                // A rule is looked up only for parameters that something requests.
                if (usedQuantities.containsKey(p_name)) {
                    cr = material.getUsedRule(groupTag, p_name);
                } else {
                    cr = null;
                }
                if (cr != null) {
                    MaterialModel p_node = null;
                    String[][] params = null;
                    // A recorded identity rule starts with the identity short name; the group it
                    // names is read after its first three characters, and must exist on the
                    // material.
                    if (cr.startsWith(MaterialDB.MatRes.id.shortName())
                            && material.propertyGroup().hasTag(cr.substring(3))) {
                        p_node = material.propertyGroup(cr.substring(3));
                        // An inactive rule group leaves the row undefined, and continue also skips
                        // the validity test at the end of this loop for the row.
                        if (!p_node.isActive()) {
                            continue;
                        }
                        String rule_id = p_node.getOperation().getIdentityRule(p_name, groupTag, p_node);
                        if (rule_id != null) {
                            // renderedTab records the row as served by "group:ruleName", the rule
                            // ID cut after its last dot; the row moves to the defined map and its
                            // value column shows the rule's values.
                            renderedTab.put(spName, new String[]{new StringBuilder(
                                    String.valueOf(p_node.tag())).append(":")
                                    .append(rule_id.substring(rule_id.lastIndexOf(".") + 1))
                                    .toString()});
                            definedAndUnused.put(spName, row);
                            String[][] paramMatrix = p_node.getOperation().getIdentityRuleMatrix(p_name, groupTag,
                                    p_node);
                            // A one-entry matrix is shown as that entry; larger ones as "{...}"
                            // with rows and entries all joined by ", ".
                            if (paramMatrix.length == 1) {
                                row[3] = paramMatrix[0][0];
                            } else {
                                row[3] = new StringBuilder("{")
                                        .append(FlStringUtil.delimitedString(
                                                FlStringUtil.delimitedStringArrayList(
                                                        Arrays.asList(paramMatrix), ", ").toArray(),
                                                ", "))
                                        .append("}").toString();
                            }
                        }
                    } else if (material.propertyGroup().hasTag(cr)) {
                        p_node = material.propertyGroup(cr);
                        if (!p_node.isActive()) {
                            continue;
                        }
                        params = p_node.getOperation().getSynchronizedRule(p_name, groupTag, p_node,
                                true);
                        String[] neededMatProps = p_node.getSynchronizationRule(groupTag, p_name)
                                .getNeededMatProps();
                        if (params != null) {
                            // renderedTab maps the served row to the properties the rule needs,
                            // each prefixed "group:", which propagateUsedState follows below.
                            renderedTab.put(spName,
                                    FlStringUtil.prepend(new StringBuilder(String.valueOf(p_node.tag())).append(":")
                                            .toString(), neededMatProps));
                            definedAndUnused.put(spName, row);
                            row[3] = params.length == 1 ? params[0][0]
                                    : new StringBuilder("{")
                                    .append(FlStringUtil
                                            .delimitedString(
                                                    FlStringUtil.delimitedStringArrayList(
                                                            Arrays.asList(params), ", ").toArray(),
                                                    ", "))
                                    .append("}").toString();
                        }
                    }
                }
                // A row still undefined makes the material invalid only if it was requested for
                // this group; for the default group, a request with an empty tag also counts.
                if (!definedAndUnused.containsKey(spName)
                        && isSynchronizedWith(p_name, groupTag, usedQuantities)) {
                    valid = false;
                }
            }
            // Each rule-served row takes the synchronized-and-used icon when its parameter is
            // requested, else the synchronized-and-unused one, and the same state is pushed to the
            // rows the rule draws on.
            for (String spName2 : renderedTab.keySet()) {
                String[] row2 = undefinedTable.get(spName2);
                String p_name2 = spName2.substring(spName2.indexOf(":") + 1);
                if (row2[0] == "material_undefined_parameter.png"
                        || row2[0] == "warning_problem.png"
                        || row2[0] == MaterialDB.synchronizedAndUnused) {
                    if (usedQuantities.containsKey(p_name2)) {
                        row2[0] = "synch_and_used.png";
                        propagateUsedState(spName2, true, renderedTab, definedAndUnused);
                    } else {
                        row2[0] = MaterialDB.synchronizedAndUnused;
                        propagateUsedState(spName2, false, renderedTab, definedAndUnused);
                    }
                }
            }
        }
        // Validity is always set on the material, even when it is inactive and valid was never
        // lowered.
        material.setValid(valid);
        // Lower priorities come first. In a final table the loop then trims from the end every row
        // above priority 3: plain defined-but-unused rows at 4 and unrequested undefined rows,
        // whose warning ranks 5 there.
        Collections.sort(data, new IconComparator(finalTable));
        if (finalTable) {
            for (i = data.size() - 1; i >= 0 && iconPriority(data.get(i)[0], finalTable) > 3; i--) {
                data.remove(i);
            }
        }
        return data.toArray(new String[data.size()][]);
    }

    /**
     * True when p_name was requested for mtag, or requested with an empty tag while mtag is "def".
     */
    private static boolean isSynchronizedWith(String p_name, String mtag,
                                              Map<String, Collection<String>> pMap) {
        return pMap.containsKey(p_name)
                && (pMap.get(p_name).contains(mtag) || (pMap
                .get(p_name).contains("") && mtag.equals("def")));
    }

    /**
     * Follows the names a rule needs. When used, needed rows that are themselves rule-served
     * become synchronized and used and are followed further, while plain defined ones become
     * active; when unused, only rule-served ones are marked unused and followed. Every key of tmap
     * was also put into definedTable, so lookups of rule-served names find a row.
     */
    private static void propagateUsedState(String spName, boolean used,
                                           Map<String, String[]> tmap, Map<String, String[]> definedTable) {
        String[] linked = tmap.get(spName);
        int count = linked.length;
        if (used) {
            for (int k = 0; k < count; k++) {
                String s_p = linked[k];
                if (tmap.containsKey(s_p)) {
                    definedTable.get(s_p)[0] = "synch_and_used.png";
                    propagateUsedState(s_p, true, tmap, definedTable);
                } else if (definedTable.containsKey(s_p)) {
                    definedTable.get(s_p)[0] = "activate.png";
                }
            }
            return;
        }
        for (int k = 0; k < count; k++) {
            String s_p = linked[k];
            if (tmap.containsKey(s_p)) {
                definedTable.get(s_p)[0] = MaterialDB.synchronizedAndUnused;
                propagateUsedState(s_p, false, tmap, definedTable);
            }
        }
    }

    /**
     * Rebuilds, for a material in the model, the record of which group's rule supplies each
     * property. Identity rules come from each active group's map keyed "group:param",
     * synchronization rules from its map keyed by the group they serve; later groups in the active
     * list can replace records made by earlier ones.
     */
    public static void updateUsedRule(Material material) {
        if (!material.isInModel()) {
            return;
        }
        material.clearUsedRule();
        for (MaterialModel materialModel : material.propertyGroup().getActiveList()) {
            Map<String, ?> rules = materialModel.getAllIdentityRules();
            if (rules != null) {
                for (String p_full_Name : rules.keySet()) {
                    MaterialModel tmp_node;
                    // The key is split at its first colon into the served group and the parameter.
                    String p_node = p_full_Name.substring(0, p_full_Name.indexOf(":"));
                    String p_name = p_full_Name.substring(p_full_Name.indexOf(":") + 1);
                    boolean self_used = true;
                    if (material.propertyGroup().hasTag(p_node)
                            && material.propertyGroup(p_node).isActive()) {
                        tmp_node = material.propertyGroup(p_node);
                        // A served group that defines the parameter itself needs no identity rule.
                        if (tmp_node.getOperation().hasParam(tmp_node, p_name, true)) {
                            continue;
                        }
                        // self_used stays true when the served group is absent, inactive, or
                        // defines no other non-symmetry parameter.
                        for (String param : tmp_node.param()) {
                            if (!param.endsWith(MaterialDB.MatRes._symmetry.name())
                                    && tmp_node.getOperation().hasParam(tmp_node, param, true)) {
                                self_used = false;
                            }
                        }
                    }
                    String cr = material.getUsedRule(p_node, p_name);
                    // With no rule yet recorded, this group's rule is taken. Otherwise it replaces
                    // the recorded one unless self_used holds and this group's operation finds a
                    // synchronized rule for the parameter from the recorded group.
                    if (cr == null) {
                        material.setUsedRule(p_node, p_name, materialModel.tag(), true);
                    } else {
                        MaterialModel cr_node = material
                                .propertyGroup(cr.substring(cr.indexOf(":") + 1));
                        boolean other_used = materialModel.getOperation()
                                .getSynchronizedRule(p_name, p_node, cr_node, false) != null;
                        if (self_used) {
                            if (!other_used) {
                                material.setUsedRule(p_node, p_name, materialModel.tag(), true);
                            }
                        } else {
                            material.setUsedRule(p_node, p_name, materialModel.tag(), true);
                        }
                    }
                }
            }
            Map<String, MaterialPropSychronizationRule> synchRules = materialModel
                    .getAllSynchronizationRules();
            if (synchRules != null) {
                nextRule:
                for (String n_full_Name : synchRules.keySet()) {
                    // mainUsed turns false when the served group defines any parameter this
                    // group's operation reports; a rule that would define one of those is skipped
                    // entirely.
                    boolean mainUsed = true;
                    if (material.propertyGroup().hasTag(n_full_Name)
                            && material.propertyGroup(n_full_Name).isActive()) {
                        MaterialModel tmp_node2 = material.propertyGroup(n_full_Name);
                        boolean definedUsed = false;
                        Set<String> defProps = synchRules.get(n_full_Name)
                                .getDefinedMaterialProperty();
                        for (String p_name2 : tmp_node2.param()) {
                            if (materialModel.getOperation().hasParam(tmp_node2, p_name2, true)) {
                                mainUsed = false;
                                if (defProps.contains(p_name2)) {
                                    definedUsed = true;
                                    break;
                                }
                            }
                        }
                        if (definedUsed) {
                            continue;
                        }
                    }
                    Iterator it = synchRules.get(n_full_Name)
                            .getDefinedMaterialProperty().iterator();
                    boolean other_used2;
                    // The rule is applied once a defined property is found that no other rule takes precedence for
                    do {
                        // Running out of properties means every one is held by another rule, so
                        // the rule is not recorded.
                        if (!it.hasNext()) {
                            continue nextRule;
                        }
                        String p_name3 = (String) it.next();
                        other_used2 = true;
                        String cr2 = material.getUsedRule(n_full_Name, p_name3);
                        // A defined property with no synchronized rule from this group abandons
                        // the whole rule.
                        if (materialModel.getOperation().getSynchronizedRule(p_name3, n_full_Name,
                                materialModel, true) == null) {
                            continue nextRule;
                        }
                        // With no rule recorded for the property it is free, other_used2 stays
                        // true and the loop ends so the rule applies.
                        if (cr2 != null) {
                            boolean other_used3 = materialModel.getOperation()
                                    .getSynchronizedRule(p_name3, n_full_Name, materialModel,
                                            false) != null;
                            // The recorded rule keeps precedence, sending the loop to the next
                            // property, when its group has a synchronized rule for it and this
                            // group's lookup with false finds none; a recorded identity rule keeps
                            // it too, except when the served group is main-used and that lookup
                            // finds a rule.
                            if (mainUsed) {
                                if (!other_used3) {
                                    if (cr2.startsWith(MaterialDB.MatRes.id.name())) {
                                        other_used2 = false;
                                    } else {
                                        MaterialModel cr_node2 = material.propertyGroup(cr2);
                                        if (materialModel.getOperation()
                                                .getSynchronizedRule(p_name3, n_full_Name, cr_node2, false) != null) {
                                            other_used2 = false;
                                        }
                                    }
                                }
                            } else if (cr2.startsWith(MaterialDB.MatRes.id.name())) {
                                other_used2 = false;
                            } else {
                                MaterialModel cr_node3 = material.propertyGroup(cr2);
                                boolean cr_used = materialModel.getOperation()
                                        .getSynchronizedRule(p_name3, n_full_Name, cr_node3, false) != null;
                                if (!other_used3 && cr_used) {
                                    other_used2 = false;
                                }
                            }
                        }
                    } while (!other_used2);
                    // Once applied, the rule is recorded for every property it defines, not only
                    // the one that ended the loop.
                    for (String p_name4 : synchRules.get(n_full_Name)
                            .getDefinedMaterialProperty()) {
                        material.setUsedRule(n_full_Name, p_name4, materialModel.tag(), false);
                    }
                }
            }
        }
    }

    /**
     * Lower sorts first: undefined requested 0, warnings 0 in working tables but 5 in final ones,
     * active 1, synchronized and used 3, and anything else, defined but unused and null included,
     * 4.
     */
    private static int iconPriority(String icon, boolean isFinnalTree) {
        if ("warning_problem.png".equals(icon)) {
            return isFinnalTree ? 5 : 0;
        } else if ("material_undefined_parameter.png".equals(icon)) {
            return 0;
        } else {
            if ("activate.png".equals(icon)) {
                return 1;
            }
            if ("synch_and_used.png".equals(icon)) {
                return 3;
            }
            return 4;
        }
    }

    /**
     * Counts only the active entries of the list.
     */
    public static int numberValidMaterials(MaterialList<? extends PropFeature> matList) {
        int validMatCount = 0;
        for (PropFeature pf : matList) {
            if (pf.isActive()) {
                validMatCount++;
            }
        }
        return validMatCount;
    }

    public static String getMaterialListViewTag(MaterialList<?> list, String operationID) {
        // The tag is operationID with a leading underscore; the list itself does not enter into
        // it, so "Common" gives "_Common".
        return new StringBuilder("_").append(operationID).toString();
    }

    /**
     * Unions the model inputs of every active group of every property source; a HashSet removes
     * duplicates and leaves the order unspecified.
     */
    public static String[] getAllModelInputs(Material mat) {
        Set<String> inputs = new HashSet();
        for (Material sMat : mat.getOperation().getAllPropertySources(mat)) {
            sMat.propertyGroup().activeStream().forEach(
                    model -> inputs.addAll(Arrays.asList(model.input())));
        }
        return inputs.toArray(new String[inputs.size()]);
    }

    /**
     * Same as above, for each material of the list that is in the model, active and assigned to
     * the given physics.
     */
    public static String[] getAllModelInputs(MaterialList<? extends Material> matList,
                                             String physicsTag) {
        Set<String> inputs = new HashSet();
        for (Material mat : matList) {
            if (mat.isInModel() && mat.isActive() && physicsTag.equals(mat.model())) {
                for (Material sMat : mat.getOperation().getAllPropertySources(mat)) {
                    sMat.propertyGroup().activeStream().forEach(
                            model -> inputs.addAll(Arrays.asList(model.input())));
                }
            }
        }
        return inputs.toArray(new String[inputs.size()]);
    }

    public static String getPhysicalQuantityDescr(String type) {
        // A type of "none" is described by the "Custom_unit" key.
        return getPhysicalQuantityDescr(type, "Custom_unit");
    }

    public static String getPhysicalQuantityDescr(String type, String custom) {
        return FlLocale.getString(getUntranslatePhysicalQuantityDescr(type, custom));
    }

    /**
     * Gives the untranslated key: "None" for an empty type, custom for "none", the quantity's
     * description for a quantity ID, and an empty string for anything else.
     */
    public static String getUntranslatePhysicalQuantityDescr(String type, String custom) {
        String ret = "";
        if (type == null || "".equals(type)) {
            ret = "None";
        }
        if ("none".equals(type)) {
            ret = custom;
        } else if (PhysicalQuantityManager.isID(type)) {
            ret = PhysicalQuantityManager.getID(type).descr();
        }
        return ret;
    }

    /**
     * When propName holds the tag of a model-level material that has no parent model, that
     * material is added to the copy as a reference by its path, along with the objects it collects
     * itself.
     */
    public static void collectMaterialLinkToCopy(Material material, Collection<PrimitiveModelEntity> objectCollection,
                                                 CopyPasteInfo info, String propName) {
        String linkedMatTag = material.getString(propName);
        if (material.getModel().material().hasTag(linkedMatTag)) {
            Material linkedMat = material.getModel().material(linkedMatTag);
            if (linkedMat.getParentModel() == null) {
                ModelEntityUtil.addCopiedReference(material, objectCollection, info, linkedMat,
                        ModelEntityUtil.getEntityPath(linkedMat));
                linkedMat.collectObjectsToCopy(objectCollection, info);
            }
        }
    }

    /**
     * Within one model, the reference stored for propName is turned back into a tag, its last path
     * segment, so "a/b/mat1" gives "mat1". The tag is set on the target only if allowed and
     * different, and the copied object the path names is then asked to remove itself so the target
     * points at the existing material.
     */
    public static void handleMaterialLinkReferenceInPaste(Material pasteMat, Material targetMat, CopyPasteInfo info,
                                                          String propName) {
        if (!info.isPastingFromAnotherModel()) {
            Optional<String> path = Optional
                    .ofNullable(info.getReferenceAsPath(pasteMat, propName));
            Optional<String> tag = path
                    .map(s -> s.substring(s.lastIndexOf('/') + 1))
                    .filter(s -> !s.isEmpty())
                    .filter(s -> ArrayUtil
                            .contains(targetMat.getAllowedPropertyValues(propName), s));
            tag.ifPresent(s -> {
                if (!s.equals(targetMat.getString(propName))) {
                    targetMat.set(propName, s);
                }
                path.map(pf_path -> info.getReferencedObject(pf_path))
                        .ifPresent(pf -> pf.requestRemoval());
            });
        }
    }

    /**
     * Orders table rows ascending by the icon priority of column 0; warnAsError is the final-table
     * flag, which sends warnings to the end.
     */
    public static class IconComparator implements Comparator<String[]> {
        private final boolean warnAsError;

        public IconComparator(boolean warnAsError) {
            this.warnAsError = warnAsError;
        }

        @Override
        public int compare(String[] o1, String[] o2) {
            return MaterialUtil.iconPriority(o1[0], this.warnAsError)
                    - MaterialUtil.iconPriority(o2[0], this.warnAsError);
        }
    }

    /**
     * Holds a table row and a count for a set of tags; updateRow stores a copy of the given row,
     * while the constructor keeps the given array itself.
     */
    public static class CouplingPair {
        private Set<String> tags = new HashSet<>();
        private String[] row;
        private int count;

        public CouplingPair(String tag, String[] row, Integer count) {
            tags.add(tag);
            this.row = row;
            this.count = count;
        }

        public void increaseCount(String tag) {
            count++;
        }

        public void updateRow(String[] row) {
            this.row = FlStringUtil.copy(row);
        }

        public String[] row() {
            return row;
        }

        public Integer count() {
            return count;
        }
    }

    /**
     * Backs the material's property table: reads come from the material's temporary table, rebuilt
     * by createTable when the event type reports a model change, and edits write into the property
     * source's group and update the shown cells and icons. The constructor seeds the temporary
     * table from the property's current matrix.
     */
    public static class GetSetHandler extends AbstractModelEntityGetSetHandler {
        private final Property property;
        private final Material material;
        private final boolean showDetails;

        public GetSetHandler(Property property, Material material, boolean showDetails) {
            super(material);
            this.property = property;
            this.material = material;
            this.showDetails = showDetails;
            material.setTmpProp(property.getStringMatrix());
        }

        @Override
        public void setIndex(String s, int row, int col) {
            // Edits go to the material that supplies the properties; the property check is bound
            // to that container for the edit and unbound in finally, even when setting fails.
            Material propertySource = MaterialUtil.getPropertySource(this.material);
            this.property.getCheck().setCurrentParameterContainer(propertySource);
            try {
                String[][] tmpProp = this.material.getTmpProp();
                // Columns 6 and 7 hold the row's group tag and parameter name.
                String groupTag = tmpProp[row][6];
                MaterialModel group;
                // A group shown from the library but not yet on the source is created from the
                // physics' group of that tag before the value is set.
                if (!propertySource.propertyGroup().hasTag(groupTag)) {
                    MaterialModel library = propertySource.getModel().physics().propertyGroup(groupTag);
                    group = propertySource.propertyGroup().create(library.tag(), library.label());
                } else {
                    group = propertySource.propertyGroup(groupTag);
                }
                String paramName = tmpProp[row][7];
                ParamSpec spec = group.getSpec(paramName);
                String[] values = ParseUtil.splitList(ExpressionUtil.normalize(s));
                propertySource.propertyGroup(groupTag).set(paramName, values);
                // The property takes the old table, then the edited cell, then the variable-name
                // column 2 and the size column 8 recomputed from the new entry count.
                this.property.set(tmpProp);
                this.property.setIndex(s, row, col);
                this.property.setIndex(MaterialUtil.paramToString(MaterialUtil.getVariableName(paramName, spec), values.length, spec.getDims(1)), row, 2);
                this.property.setIndex(MaterialUtil.sizeString(values.length, spec), row, 8);
                String oldIcon = tmpProp[row][0];
                // used means something requests the parameter, judged by the material whose table
                // this is.
                boolean used = this.material.getUsedPhysicalQuantityMap().containsKey(paramName);
                // A value typed into a requested undefined row makes it active; other requested
                // rows get their icons refreshed, and an unrequested row becomes defined but
                // unused.
                if (s.length() > 0) {
                    if (used) {
                        if ("material_undefined_parameter.png".equals(oldIcon)) {
                            this.property.setIndex("activate.png", row, 0);
                            updateValid(propertySource, this.property.getStringMatrix());
                        } else {
                            refreshIcons(row, propertySource, tmpProp);
                        }
                    } else {
                        this.property.setIndex(MaterialDB.definedAndUnused, row, 0);
                        updateValid(propertySource, this.property.getStringMatrix());
                    }
                    // tmpProp still holds the old cell, so an empty old value means a property
                    // newly defined, and every row is compared again with a rebuilt table.
                    if (tmpProp[row][col].isEmpty()) {
                        refreshRows(row, propertySource, tmpProp);
                    }
                } else {
                    // Clearing an active requested row refreshes the icons of its parameter's
                    // rows; any other cleared row gets the warning icon.
                    if (used && "activate.png".equals(oldIcon)) {
                        refreshIcons(row, propertySource, tmpProp);
                    } else {
                        this.property.setIndex("warning_problem.png", row, 0);
                        updateValid(propertySource, this.property.getStringMatrix());
                    }
                    if (tmpProp[row][col].length() > 0) {
                        refreshRows(row, propertySource, tmpProp);
                    }
                }
                // The material keeps what the property now shows, so the next read returns the
                // edited table.
                this.material.setTmpProp(this.property.getStringMatrix());
            } finally {
                this.property.getCheck().setCurrentParameterContainer(null);
            }
        }

        /**
         * The source is invalid when any row shows the undefined-parameter icon; validity is set
         * only when it changes.
         */
        private void updateValid(Material source, String[][] table) {
            boolean valid = true;
            for (String[] tableRow : table) {
                if (valid && "material_undefined_parameter.png".equals(tableRow[0])) {
                    valid = false;
                }
            }
            if (valid != source.isValid()) {
                source.setValid(valid);
            }
        }

        // Copies changed icons and values from a freshly created table into the shown rows
        private void refreshRows(int row, Material source, String[][] rows) {
            String[][] table = MaterialUtil.createTableForPropertyGroupParent(source,
                    source.getUsedPhysicalQuantityMap(), false, true);
            // Shown rows are keyed "group:param" so each row of the rebuilt table finds its shown
            // position; rebuilt rows with no shown row are ignored.
            Map<String, Integer> rowIndex = new HashMap<>();
            for (int r = 0; r < rows.length; r++) {
                rowIndex.put(new StringBuilder(String.valueOf(rows[r][6])).append(":").append(rows[r][7]).toString(), r);
            }
            for (int r = 0; r < table.length; r++) {
                Integer index = rowIndex.get(new StringBuilder(String.valueOf(table[r][6])).append(":")
                        .append(table[r][7]).toString());
                if (index != null && (rows[index.intValue()][0] == null ? table[r][0] != null
                        : !rows[index.intValue()][0].equals(table[r][0]))) {
                    this.property.setIndex(table[r][0], index.intValue(), 0);
                }
                if (index != null && (rows[index.intValue()][3] == null ? table[r][3] != null
                        : !rows[index.intValue()][3].equals(table[r][3]))) {
                    this.property.setIndex(table[r][3], index.intValue(), 3);
                }
            }
        }

        // Copies changed icons of the rows with the same parameter name as the edited row
        private void refreshIcons(int row, Material source, String[][] rows) {
            String[][] table = MaterialUtil.createTableForPropertyGroupParent(source,
                    source.getUsedPhysicalQuantityMap(), false, true);
            // Only rows with the edited row's parameter name are compared, and only their icons.
            Map<String, Integer> rowIndex = new HashMap<>();
            for (int r = 0; r < rows.length; r++) {
                if (rows[r][7].equals(rows[row][7])) {
                    rowIndex.put(new StringBuilder(String.valueOf(rows[r][6])).append(":").append(rows[r][7]).toString(), r);
                }
            }
            for (int r = 0; r < table.length; r++) {
                Integer index = rowIndex.get(new StringBuilder(String.valueOf(table[r][6])).append(":")
                        .append(table[r][7]).toString());
                if (index != null && (rows[index.intValue()][0] == null ? table[r][0] != null
                        : !rows[index.intValue()][0].equals(table[r][0]))) {
                    this.property.setIndex(table[r][0], index.intValue(), 0);
                }
            }
        }

        /**
         * A selection change first refreshes the used quantities; any event whose ordinal is at or
         * after MODELCHANGE rebuilds the table. The event type is reset to NOCHANGE in finally, so
         * one event causes at most one rebuild.
         */
        @Override
        public String[][] getStringMatrix() {
            int eventType = this.material.getEventType();
            try {
                if (eventType == MaterialDB.EventType.SELECTIONCHANGE.ordinal()) {
                    MaterialUtil.updateUsedPQ(this.material);
                }
                if (eventType >= MaterialDB.EventType.MODELCHANGE.ordinal()) {
                    String[][] table = MaterialUtil.createTable(this.material, this.showDetails);
                    this.material.setTmpProp(table);
                    // the property's rows follow, as an edit's do (its checks read them)
                    this.property.set(table);
                }
            } finally {
                this.material.setEventType(MaterialDB.EventType.NOCHANGE.ordinal());
            }
            return this.material.getTmpProp();
        }
    }

    /**
     * A request for a whole material rather than for entities: it has no dimension or geometry,
     * equals only a request for the same tag and intersects only such a request.
     */
    public static class MaterialShiftInfo
            extends MaterialUtil.EntityBaseDimensionInfo {
        private String materialRequest;

        public MaterialShiftInfo(String materialRequest) {
            super(null, null);
            this.materialRequest = materialRequest;
        }

        public String getMaterialRequest() {
            return this.materialRequest;
        }

        @Override
        public boolean isIntersected(EntityBaseDimensionInfo other) {
            return equals(other);
        }

        @Override
        public boolean equals(Object other) {
            return (other instanceof MaterialShiftInfo)
                    && this.materialRequest
                    .equals(((MaterialShiftInfo) other).materialRequest);
        }

        @Override
        public int hashCode() {
            // The hash uses the tag alone so that requests equal by tag share a hash, as
            // checkValid's map removal needs.
            return this.materialRequest == null ? super.hashCode()
                    : this.materialRequest.hashCode();
        }

        public String toString() {
            return new StringBuilder("All dimensions for ").append(this.materialRequest)
                    .toString();
        }
    }

    /**
     * Adds per-geometry limits for dimensions 0 and 1: the list index is a selection's dimension
     * and each map goes from geometry to a ValidSel, which starts as ALL for the geometry given.
     */
    public static class EntityExtraDimensionInfo
            extends MaterialUtil.EntityBaseDimensionInfo {
        private List<Map<String, MaterialUtil.ValidSel>> selections = new ArrayList(2);

        public EntityExtraDimensionInfo() {
            this("", Integer.valueOf(-1));
        }

        public EntityExtraDimensionInfo(String geom, Integer baseDim) {
            super(baseDim, null);
            this.selections.add(new HashMap());
            this.selections.add(new HashMap());
            ((Map) this.selections.get(0)).put(geom, new MaterialUtil.ValidSel());
            ((Map) this.selections.get(1)).put(geom, new MaterialUtil.ValidSel());
        }

        /**
         * A selection of dimension d limits that dimension to the selection, united with earlier
         * ones, and sets the other of 0 and 1 to NONE. d must be 0 or 1 and the selection's
         * geometry must be a key already present.
         */
        public EntityExtraDimensionInfo useXDSel(SimpleSelection sel) {
            if (sel != null) {
                int dim = sel.getDim();
                Map<String, MaterialUtil.ValidSel> map = (Map) this.selections.get(dim);
                String geom = sel.geom();
                map.put(geom, map.get(geom).addSelection(sel));
                Map<String, MaterialUtil.ValidSel> map2 = (Map) this.selections.get(1 - dim);
                map2.put(geom, map2.get(geom).setNone());
            }
            return this;
        }

        /**
         * True only when an entry exists for the selection's dimension and geometry and that entry
         * admits some of the selection.
         */
        @Override
        public boolean isXDIntersected(Selection sel) {
            if (sel != null && Optional
                    .ofNullable((MaterialUtil.ValidSel) ((Map) this.selections.get(sel.getDim())).get(sel.geom()))
                    .map(valSel -> Boolean.valueOf(valSel.intersectsSelection(sel))).orElse(Boolean.FALSE)
                    .booleanValue()) {
                return true;
            }
            return false;
        }

        /**
         * Against another info of this kind, some shared geometry must have overlapping
         * dimension-1 or dimension-0 limits before the base dimension test decides.
         */
        @Override
        public boolean isIntersected(EntityBaseDimensionInfo other) {
            if (!(other instanceof EntityExtraDimensionInfo)) {
                return super.isIntersected(other);
            }
            EntityExtraDimensionInfo comp = (EntityExtraDimensionInfo) other;
            if (anyEntryIntersects(this.selections.get(1), comp.selections.get(1))
                    || anyEntryIntersects(this.selections.get(0), comp.selections.get(0))) {
                return super.isIntersected(comp);
            }
            return false;
        }

        private boolean anyEntryIntersects(Map<String, MaterialUtil.ValidSel> map1,
                                           Map<String, MaterialUtil.ValidSel> map2) {
            for (Map.Entry<String, MaterialUtil.ValidSel> e : map1.entrySet()) {
                if (Optional
                        .ofNullable(map2.get(e.getKey()))
                        .map(valSel -> Boolean.valueOf(e.getValue()
                                .intersectsValid(valSel)))
                        .orElse(Boolean.FALSE).booleanValue()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * -1 is always allowed; 0 or 1 only when no geometry was set to NONE for it. Unlike the
         * base class, -2 is not allowed here.
         */
        @Override
        public boolean isAllowDim(int dim) {
            if (dim == -1 || (dim >= 0 && Optional
                    .ofNullable(this.selections.get(dim))
                    .map(map -> Boolean.valueOf(map.values().stream()
                            .allMatch(valSel -> valSel.status != MaterialUtil.ValidSel.Status.NONE)))
                    .orElse(Boolean.FALSE).booleanValue())) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Combines the base hash with the limits, matching equals, which needs both to agree.
            return super.hashCode() ^ this.selections.hashCode();
        }

        @Override
        public boolean equals(Object other) {
            if (other instanceof EntityExtraDimensionInfo) {
                if (this.selections.equals(
                        ((EntityExtraDimensionInfo) other).selections)) {
                    return super.equals(other);
                }
                return false;
            } else if (other instanceof EntityBaseDimensionInfo) {
                return super.equals(other);
            } else {
                return false;
            }
        }
    }

    /**
     * Identifies a set of requested entities by base dimension and geometry; a null dimension
     * means every dimension and a null geometry makes equals accept any geometry.
     */
    public static class EntityBaseDimensionInfo {
        private Integer dim = null;
        private String geom = null;

        public EntityBaseDimensionInfo(Integer baseDim, String testgeom) {
            this.dim = baseDim;
            this.geom = testgeom;
        }

        public EntityBaseDimensionInfo(EntityBaseDimensionInfo baseInfo) {
            this.dim = baseInfo.dim;
            this.geom = baseInfo.geom;
        }

        public EntityBaseDimensionInfo(Selection sel) {
            this(Integer.valueOf(sel.getDim()), sel.geom());
        }

        public EntityBaseDimensionInfo useBaseDim(Integer baseDim) {
            this.dim = baseDim;
            return this;
        }

        /**
         * True when this has no dimension or both have the same one; geometry is not compared.
         * Dimensions 2 and 2 intersect, a null dimension here intersects anything, and 2 against
         * null does not.
         */
        public boolean isIntersected(EntityBaseDimensionInfo other) {
            if (this.dim == null
                    || (other.dim != null && (this.dim.intValue() == other.dim.intValue()))) {
                return true;
            }
            return false;
        }

        /**
         * The base class has no extra-dimension limits, so only a missing selection counts as
         * intersected.
         */
        public boolean isXDIntersected(Selection sel) {
            if (sel == null) {
                return true;
            }
            return false;
        }

        public boolean isAllowDim(int dim) {
            // The base class allows only the dimensions -1 and -2.
            if (dim == -1 || dim == -2) {
                return true;
            }
            return false;
        }

        public int hashCode() {
            int i;
            int i2 = this.dim == null ? 0 : this.dim.intValue();
            if (this.geom == null) {
                i = 0;
            } else {
                i = this.geom.hashCode();
            }
            return i2 ^ i;
        }

        public boolean equals(Object other) {
            if (!(other instanceof EntityBaseDimensionInfo)) {
                return false;
            }
            EntityBaseDimensionInfo o = (EntityBaseDimensionInfo) other;
            if (this.dim == o.dim && (this.geom == null || this.geom.equals(o.geom))) {
                return true;
            }
            return false;
        }

        public String toString() {
            // A null dimension prints as "All" and Integer.MAX_VALUE as "Empty".
            StringBuilder s = new StringBuilder("\nBase dimensions: ");
            if (this.dim == null) {
                s.append("All");
            } else if (this.dim.intValue() == Integer.MAX_VALUE) {
                s.append("Empty");
            } else {
                s.append(this.dim);
            }
            s.append(" on geometry ").append(this.geom);
            return s.toString();
        }
    }

    /**
     * Per-geometry limit: ALL admits every entity, NONE no entity, SEL only the stored selection.
     */
    private static class ValidSel {
        Status status;
        SimpleSelection selection;

        private enum Status {
            ALL,
            NONE,
            SEL
        }

        private ValidSel() {
            this.status = Status.ALL;
            this.selection = null;
        }

        /**
         * A second selection is united with the first; the first one switches the state to SEL.
         */
        public ValidSel addSelection(SimpleSelection sel) {
            if (this.status == Status.SEL) {
                this.selection = this.selection.union(sel);
            } else {
                this.status = Status.SEL;
                this.selection = sel;
            }
            return this;
        }

        public ValidSel setNone() {
            this.status = Status.NONE;
            this.selection = null;
            return this;
        }

        /**
         * ALL overlaps anything not NONE, NONE overlaps nothing, and two SEL limits overlap when
         * their selections share an entity.
         */
        boolean intersectsValid(ValidSel other) {
            switch (this.status) {
                case ALL:
                    if (other.status != Status.NONE) {
                        return true;
                    }
                    return false;
                case NONE:
                    return false;
                case SEL:
                    switch (other.status) {
                        case ALL:
                            return true;
                        case NONE:
                            return false;
                        case SEL:
                            return !this.selection.intersection(other.selection).isEmpty();
                        default:
                            return false;
                    }
                default:
                    return false;
            }
        }

        /**
         * Tests against a plain selection: ALL always admits it, SEL only when the selections
         * share an entity.
         */
        boolean intersectsSelection(Selection other) {
            switch (this.status) {
                case ALL:
                    return true;
                case NONE:
                    return false;
                case SEL:
                    return !this.selection.intersection(other).isEmpty();
                default:
                    return false;
            }
        }

        public String toString() {
            switch (this.status) {
                case ALL:
                    return "Allows all entities";
                case NONE:
                    return "Allows nothing";
                case SEL:
                    return new StringBuilder("Allows ")
                            .append(this.selection.toString()).toString();
                default:
                    return "";
            }
        }
    }

    /**
     * Selection filter for a material's domains: offers its parent model's geometries and builds
     * per-entity status, where entities that a later active material on the same geometry selects
     * are shadowed. Results are cached in the containing list under the material's tag.
     */
    public static class MaterialSelectionFilter
            extends SelectionFilterAdapter {
        protected Material material;

        public MaterialSelectionFilter(Material mat) {
            this.material = mat;
        }

        private String[] parentGeoms() {
            ModelNode pm = this.material.getParentModel();
            return pm == null ? new String[0] : pm.getAllGeom();
        }

        @Override
        public String[] getAllowedGeometries() {
            return parentGeoms();
        }

        @Override
        public ISelectionFilter.DomainStatusInfo getDomainStatus(int dim, boolean addOverrides) {
            // Materials outside any list get no shadowing and no caching.
            MaterialList<?> container = (MaterialList) ModelEntityUtil.getContainingList(this.material);
            try {
                if (this.material.getParentModel() == null) {
                    return null;
                }
                if (container != null) {
                    // A cached status is reused unless override information is wanted and the
                    // cached one was built without it.
                    initializeSelectionFilterCache();
                    ISelectionFilter.DomainStatusInfo cached = container.getFilteredDomains(this.material.tag());
                    if (cached != null && (!addOverrides || cached.isOverrideInfoAdded())) {
                        return cached;
                    }
                }
                IGeomSequence geomSeq = this.material.selection().getGeomSequence();
                // The status covers nEnt entities starting at minIndex, all valid to begin with.
                int nEnt = geomSeq.getNEntities()[dim];
                int minIndex = SelectionModelUtil.getMinEntityIndex(geomSeq, dim);
                ISelectionFilter.DomainStatusInfo statusInfo = new ISelectionFilter.DomainStatusInfo(nEnt, minIndex,
                        ISelectionFilter.DomainStatus.VALID);
                if (!allowVoidDomains()) {
                    statusInfo.setStatusToIndex(0, ISelectionFilter.DomainStatus.NOTAPPLICABLE);
                }
                if (container != null) {
                    CsBitSet selectedEntities = null;
                    if (addOverrides) {
                        // A bit set of this material's own unfiltered entities, needed only to
                        // report overrides.
                        selectedEntities = new CsBitSet(minIndex, nEnt + 1);
                        for (int i : this.material.selection().unfilteredEntities(dim)) {
                            selectedEntities.set(i);
                        }
                    }
                    List<?> materialList = container.getListView();
                    int pos = container.index(this.material.tag());
                    // Materials later in the list shadow this one
                    for (int j = materialList.size() - 1; j > pos; j--) {
                        Material mat = (Material) materialList.get(j);
                        if (isSameGeomActive(mat)) {
                            // Each entity a later material selects is shadowed; when this material
                            // selects it too, that material is recorded through addOverriddenBy
                            // for each such entity.
                            for (int i2 : mat.selection().entities(dim)) {
                                statusInfo.setStatus(i2, ISelectionFilter.DomainStatus.SHADOWED);
                                if (addOverrides && selectedEntities.get(i2)) {
                                    statusInfo.addOverriddenBy(mat, null);
                                }
                            }
                        }
                    }
                    if (addOverrides) {
                        // Each earlier material sharing at least one entity is recorded once as
                        // overridden by this one; the break stops after the first shared entity.
                        for (int j2 = pos - 1; j2 >= 0; j2--) {
                            Material mat2 = (Material) materialList.get(j2);
                            if (isSameGeomActive(mat2)) {
                                for (int i22 : mat2.selection().unfilteredEntities(dim)) {
                                    if (selectedEntities.get(i22)) {
                                        statusInfo.addOverrides(mat2, null);
                                        break;
                                    }
                                }
                            }
                        }
                        statusInfo.setOverrideInfoAdded();
                    }
                    container.cacheFilteredDomains(this.material.tag(), statusInfo);
                }
                return statusInfo;
            } finally {
                // The list's filter cache is cleared on every exit, the cache hit and the early
                // return included.
                clearSelectionFilterCache();
            }
        }

        @Override
        public void initializeSelectionFilterCache() {
            MaterialList<?> matList = (MaterialList) ModelEntityUtil.getContainingList(this.material);
            if (matList != null) {
                matList.initializeSelectionFilterCache(this.material.tag());
            }
        }

        @Override
        public void clearSelectionFilterCache() {
            MaterialList<?> matList = (MaterialList) ModelEntityUtil.getContainingList(this.material);
            if (matList != null) {
                matList.clearSelectionFilterCache(this.material.tag());
            }
        }

        /**
         * True for an active material with a selection on this material's geometry; this material
         * must itself have a selection.
         */
        protected boolean isSameGeomActive(Material mat) {
            String geom = this.material.selection().geom();
            return !mat.isActive() || !mat.hasSelection() || !geom.equals(mat.selection().geom()) ? false
                    : true;
        }

        @Override
        public boolean domainFiltering() {
            // Domain filtering applies only to materials under a parent model.
            if (this.material.getParentModel() != null) {
                return true;
            }
            return false;
        }

        @Override
        public int[] getAllowedEDims() {
            ModelNode pm = this.material.getParentModel();
            // Without a parent model or its geometry no entity dimension is allowed.
            if (pm == null || pm.getGeom() == null) {
                return new int[0];
            }
            return this.material.getOperation().getAllowedEdims(this.material, pm.getGeom().getSDim());
        }

        @Override
        public boolean allowVoidDomains() {
            return true;
        }

        @Override
        public ISelectionFilter.SelectionType[] getAllowedTypes() {
            // Geometric-dimension selections are offered only for a material with a stored parent;
            // otherwise no type is.
            if (this.material.getStoredParent() != null) {
                return new ISelectionFilter.SelectionType[]{ISelectionFilter.SelectionType.GEOMDIM};
            }
            return new ISelectionFilter.SelectionType[0];
        }
    }

    /**
     * Handles a path chosen in the tree that createTreeView builds for a material, adding a
     * quantity or a library group to it.
     */
    public static class TreeGetSetHandler extends AbstractModelEntityGetSetHandler {
        private final Material material;

        public TreeGetSetHandler(Material mat) {
            super(mat);
            this.material = mat;
        }

        /** The tree adds what a path in it names and keeps no choice of its own: none is chosen. */
        @Override
        public String getString() {
            return "";
        }

        /**
         * o is a tree path. A path through the quantities node adds an empty default-group
         * parameter. Otherwise the deepest library group in the path is added. The event stays
         * MODELCHANGE until the contents table, told of the touch, is rebuilt by it.
         */
        @Override
        public void set(String[] o) {
            if (o.length > 2) {
                int i;
                // o[1] is the root's child on the path and o[2] the chosen quantity ID; a quantity
                // already present raises no event.
                if (o[1].equals("quantitiesNode")) {
                    MaterialModel materialModel = this.material.propertyGroup(MaterialDB.MatRes.def.name());
                    if (!materialModel.hasParam(o[2])) {
                        PhysicalQuantityManager.getID(o[2]);
                        materialModel.set(o[2], "");
                        this.material.setEventType(MaterialDB.EventType.MODELCHANGE.ordinal());
                        this.material.touch();
                    }
                } else {
                    // The path is searched from its end, so the deepest application group wins;
                    // index 0, the root, is never checked.
                    for (i = o.length - 1; i > 0; i--) {
                        if (PhysicalQuantityManager.getApplMaterialModel(o[i]) != null) {
                            MaterialModel group = this.material.getModel().physics()
                                    .propertyGroup(o[i]);
                            this.material.propertyGroup().create(group.tag(), group.label());
                            this.material.setEventType(MaterialDB.EventType.MODELCHANGE.ordinal());
                            this.material.touch();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * A list of a property group of the EMF layer (its outputs or model inputs) in its table: the rows of
     * getStringMatrix, which the table's property follows (its checks read them; a quantity added gives both a
     * row); a value typed in a row sets the parameter that the row names.
     */
    public static class StringListGetSetHandler extends AbstractModelEntityGetSetHandler {
        protected final com.zentaria.model.internal.MaterialModel group;
        private final ListType type;
        private final Property property;

        public StringListGetSetHandler(com.zentaria.model.internal.MaterialModel group, ListType type, Property property) {
            super(group);
            this.group = group;
            this.type = type;
            this.property = property;
        }

        @Override
        public String[][] getStringMatrix() {
            String[][] rows = MaterialUtil.getStringMatrix(this.type, this.group);
            // The property is replaced only when the rows differ in content, compared with
            // deepEquals.
            if (!Arrays.deepEquals(rows, this.property.getStringMatrix())) {
                this.property.set(rows);
            }
            return rows;
        }

        @Override
        public void setIndex(String value, int row, int col) {
            // Column 0 of every list type holds the parameter name, so an edit in any column sets
            // that parameter's value.
            this.group.set(getStringMatrix()[row][0], value);
        }
    }

    /**
     * The local parameters of a property group of the EMF layer in their table (Parameter, Expression, Unit), listed
     * as its outputs are: a value typed in the Expression column sets the row's parameter, a name typed in the
     * Parameter column renames it (as the db layer's table does, its parameter removed and the row's expression set
     * under the new name).
     */
    public static class ParamValueGetSetHandler extends StringListGetSetHandler {
        public ParamValueGetSetHandler(com.zentaria.model.internal.MaterialModel group, ListType type, Property property) {
            super(group, type, property);
        }

        @Override
        public void setIndex(String value, int row, int col) {
            if (col == 0) {
                String[] param = getStringMatrix()[row];
                this.group.removeParam(param[0]);
                this.group.set(value, param[1]);
            } else {
                super.setIndex(value, row, col);
            }
        }
    }

    /**
     * Delegates each check to the check of param in a shell group, taken as given or found on the
     * material or the closest enclosing material. Without a shell group the defaults apply: valid,
     * no unit, no errors and LayeredShellData.NONE as description.
     */
    public static class ShellWrappedCheck
            extends PropCheck {
        private final String param;
        private final MaterialModel shellModel;
        private final Material material;

        public ShellWrappedCheck(String param, MaterialModel model) {
            this.param = param;
            this.shellModel = model;
            this.material = null;
        }

        public ShellWrappedCheck(String param, Material model) {
            this.param = param;
            this.material = model;
            this.shellModel = null;
        }

        /**
         * The shell group is looked up again on every call, so a group added or removed later is
         * seen.
         */
        private <T> T applyToCheck(Function<PropCheck, T> function, T t) {
            MaterialModel curModel = resolveShell();
            if (curModel != null) {
                return function.apply(curModel.getSpec(this.param).getCheck(curModel));
            }
            return t;
        }

        // The shell group of the material itself or of the closest enclosing material
        private MaterialModel resolveShell() {
            if (this.shellModel != null) {
                return this.shellModel;
            }
            if (this.material == null) {
                return null;
            }
            if (this.material.propertyGroup().hasTag("shell")) {
                return this.material.propertyGroup("shell");
            }
            PrimitiveModelEntity tmp = this.material;
            // Climbs the containers until none is left; the material itself was tested above.
            while (tmp != null) {
                tmp = tmp.getContainer();
                if ((tmp instanceof Material) && ((Material) tmp).propertyGroup()
                        .hasTag("shell")) {
                    return ((Material) tmp).propertyGroup("shell");
                }
            }
            return null;
        }

        @Override
        public UnitCheck getUnit() {
            UnitCheck u = applyToCheck(check -> check.getUnit(), null);
            if (u != null) {
                // The unit check found is bound to the shell group, so its units are judged in
                // that group.
                u.setCurrentParameterContainer(resolveShell());
            }
            return u;
        }

        @Override
        public boolean isValid(String s) {
            return applyToCheck(
                    check -> check.isValid(s, resolveShell()),
                    Boolean.valueOf(true));
        }

        public String getCheckError(String s) {
            return applyToCheck(
                    check -> check.getCheckError(s, resolveShell()), null);
        }

        public String[][] getUnitError(String s, int dim) {
            return applyToCheck(
                    check -> check.getUnitError(s, dim, resolveShell()), null);
        }

        @Override
        public String[] describeValid() {
            return applyToCheck(
                    check -> check.describeValid(resolveShell()),
                    LayeredShellData.NONE);
        }
    }

    public static class PhysicalSymbolProvider extends PropAnnotationInfo.SymbolProvider {
        private final IPropertyGetter source;
        private final String propName;

        public PhysicalSymbolProvider(IPropertyGetter source, String propName) {
            super("");
            this.source = source;
            this.propName = propName;
        }

        /**
         * The symbol follows the quantity named in propName: a quantity with symbol s gives
         * "\[s\]", and any other value gives "1".
         */
        public String getSymbol() {
            String unit = this.source.getString(this.propName);
            if (PhysicalQuantityManager.isID(unit)) {
                IPhysicalQuantity quant = PhysicalQuantityManager.getID(unit);
                return new StringBuilder("\\[").append(quant.symbol()).append("\\]")
                        .toString();
            }
            return "1";
        }
    }

    /**
     * Unit check whose base unit follows the quantity chosen in propName: its first derived unit
     * for the quantity's dimension, or a unit created under the name "tmp" when there is none. No
     * quantity means no unit and no dimension.
     */
    public static class DynamicUnitCheck extends UnitCheck {
        private final IPropertyGetter source;
        private final String propName;

        public DynamicUnitCheck(IPropertyGetter source, IUnitConverter converter, String propName) {
            super(converter, (ModelEntity) source);
            this.source = source;
            this.propName = propName;
        }

        @Override
        public boolean hasUnit() {
            if (getBaseUnit().length() > 0) {
                return true;
            }
            return false;
        }

        @Override
        public int[] getDim() {
            if (hasUnit()) {
                // The dimension is read from the expression "1[unit]", e.g. "1[m]" for base unit
                // m.
                return getUnitConverter()
                        .getDimension(new StringBuilder("1[").append(getBaseUnit()).append("]")
                                .toString(), 3);
            }
            return null;
        }

        @Override
        public String getBaseUnit() {
            String unit = this.source.getString(this.propName);
            if (PhysicalQuantityManager.isID(unit)) {
                IPhysicalQuantity quant = PhysicalQuantityManager.getID(unit);
                Unit u = ((UnitConverter) getUnitConverter()).getFirstDerivedUnit(quant.dimension(),
                        unit);
                if (u == null) {
                    u = ((UnitConverter) getUnitConverter()).createUnit(quant.dimension(),
                            "tmp");
                }
                return u.symbol();
            }
            return "";
        }

        @Override
        protected String getUnitString(String field, int index) {
            return super.getUnitString(field, index);
        }
    }

    /**
     * Checks table rows by the spec check of the parameter each row names: group tag in propCol,
     * parameter in tagCol, value in valCol. Rows whose group or parameter the material lacks
     * always pass.
     */
    public static class MaterialTableValueCheck extends PropCheck {
        private final int propCol;
        private final int valCol;
        private final int tagCol;
        private final Material material;

        public MaterialTableValueCheck(int valCol, int propCol, int tagCol, Material matSource) {
            this.propCol = propCol;
            this.valCol = valCol;
            this.tagCol = tagCol;
            this.material = matSource;
        }

        @Override
        public boolean isValid(String[] s) {
            if (this.material.propertyGroup().hasTag(s[this.propCol])) {
                MaterialModel matmodel = this.material.propertyGroup(s[this.propCol]);
                if (matmodel.hasParam(s[this.tagCol])) {
                    PropCheck check = matmodel.getSpec(s[this.tagCol]).getCheck(matmodel);
                    if (check != null && !check.isValid(s[this.valCol], this.material)) {
                        return false;
                    }
                }
            }
            return true;
        }

        @Override
        public boolean isValid(String[][] s) {
            // All rows must pass; the first failing row ends the scan.
            for (String[] sn : s) {
                if (!isValid(sn)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * The result has the shape of the input and holds error text only in the value column of
         * rows that have a check.
         */
        public String[][] getCheckError(String[][] s) {
            String[][] newS = new String[s.length][];
            for (int i = 0; i < s.length; i++) {
                newS[i] = new String[s[i].length];
                if (this.material.propertyGroup().hasTag(s[i][this.propCol])) {
                    MaterialModel matmodel = this.material.propertyGroup(s[i][this.propCol]);
                    if (matmodel.hasParam(s[i][this.tagCol])) {
                        PropCheck check = matmodel.getSpec(s[i][this.tagCol]).getCheck(matmodel);
                        if (check != null) {
                            newS[i][this.valCol] = check.getCheckError(s[i][this.valCol],
                                    matmodel);
                        }
                    }
                }
            }
            return newS;
        }

        /**
         * Reads the material's temporary table and gathers the descriptions of every check whose
         * value currently has an error; with none it falls back to the generic invalid-value key.
         */
        @Override
        public String[] describeValid() {
            List<String> messageList = new ArrayList();
            String[][] tab = this.material.getTmpProp();
            for (int i = 0; i < tab.length; i++) {
                if (this.material.propertyGroup().hasTag(tab[i][this.propCol])) {
                    MaterialModel matmodel = this.material.propertyGroup(tab[i][this.propCol]);
                    if (matmodel.hasParam(tab[i][this.tagCol])) {
                        PropCheck check = matmodel.getSpec(tab[i][this.tagCol])
                                .getCheck(matmodel);
                        if (!(check == null || check.getCheckError(tab[i][this.valCol], matmodel) == null)) {
                            for (String message : check.describeValid()) {
                                messageList.add(message);
                            }
                        }
                    }
                }
            }
            return messageList.isEmpty() ? new String[]{"Invalid_parameter_value"}
                    : messageList.toArray(new String[messageList.size()]);
        }
    }

    /**
     * Row unit check for the material table: each row's unit is judged in the scope of the row's
     * group, and by the group's own parameter check when the material holds that group.
     */
    public static class MaterialTableRowUnitCheck extends RowUnitCheck {
        private final int propCol;
        private final int valCol;
        private final int tagCol;
        private PropertyGetSetHandler g;
        private String modelTag;

        public MaterialTableRowUnitCheck(int valCol, int exprCol, int propCol, int tagCol,
                                         IUnitConverter converter, Material matSource) {
            super(valCol, exprCol, converter, matSource);
            this.tagCol = propCol;
            this.valCol = valCol;
            this.propCol = tagCol;
        }

        public void setGetSetHandler(PropertyGetSetHandler g) {
            this.g = g;
        }

        @Override
        protected String getScopePrefix() {
            // modelTag is set by getRowUnitError, so the scope prefix follows the last row
            // examined; before that, or without a tag column, the base prefix is used.
            if (this.tagCol < 0 || this.modelTag == null) {
                return super.getScopePrefix();
            }
            return new StringBuilder(String.valueOf(this.entity.scopeDot())).append(this.modelTag)
                    .append(".").toString();
        }

        @Override
        public String[][] getUnitError(String[][] s, int dim) {
            // With a handler set, the handler's current table is checked instead of the rows
            // passed in.
            if (this.g != null) {
                s = this.g.getStringMatrix();
            }
            return super.getUnitError(s, dim);
        }

        @Override
        public String getUnitError(String[][] s, int row, int col, int dim) {
            if (this.g != null) {
                s = this.g.getStringMatrix();
            }
            return super.getUnitError(s, row, col, dim);
        }

        @Override
        protected String[] getRowUnitError(String[] s, int dim) {
            MaterialModel matmodel = null;
            if (((Material) this.entity).propertyGroup().hasTag(s[this.tagCol])) {
                matmodel = ((Material) this.entity).propertyGroup(s[this.tagCol]);
                this.modelTag = matmodel.getIdentifier();
            } else {
                MaterialModel library = PhysicalQuantityManager.getApplMaterialModel(s[this.tagCol]);
                this.modelTag = library != null ? library.getIdentifier() : null;
            }
            // Rows whose value column shows the Derived description carry no unit errors.
            if (s[3].equals(MaterialDB.MatRes.Derived.descr())) {
                return new String[s.length];
            }
            if (matmodel != null) {
                PropCheck check = matmodel.getSpec(s[this.propCol]).getCheck(matmodel);
                // The shared empty-expression check is skipped and the base row check applies
                // instead.
                if (check != ParamSpec.emptyExpressionCheck) {
                    String[][] unitError = check.getUnitError(s[this.valCol], dim, matmodel);
                    if (unitError != null) {
                        String[] error = new String[s.length];
                        // Only the first entry of the group check's error is reported, in the
                        // value column.
                        error[this.valCol] = unitError[0][0];
                        return error;
                    }
                }
            }
            return super.getRowUnitError(s, dim);
        }
    }

    /**
     * Columns of each list, read as PgCol positions of a getRow row; OUTPUT's 0, 3, 4, 1, 2, 5, 6
     * give name, description, variable, value, unit, size and info.
     */
    public enum ListType {
        OUTPUT(MaterialUtil.icon, MaterialUtil.value, MaterialUtil.unit, MaterialUtil.descr,
                MaterialUtil.varName, MaterialUtil.modelDescr, MaterialUtil.modelName),
        QUANTITIES(MaterialUtil.icon, MaterialUtil.value, MaterialUtil.unit, MaterialUtil.descr,
                MaterialUtil.varName, MaterialUtil.modelDescr),
        PARMETERS(MaterialUtil.icon, MaterialUtil.descr, MaterialUtil.varName,
                MaterialUtil.value),
        INPUTS(MaterialUtil.icon, MaterialUtil.value, MaterialUtil.unit);

        private final int[] cols;

        ListType(int... cols) {
            this.cols = cols;
        }

        public int[] getCol() {
            return this.cols;
        }
    }

    /**
     * Positions in a getRow row; set and get index by ordinal, so the order of the constants is
     * the row layout.
     */
    public enum PgCol {
        pName,
        value,
        unit,
        descr,
        varName,
        size,
        info;

        public void set(String v, String[] s) {
            s[ordinal()] = v;
        }

        public String get(String[] s) {
            return s[ordinal()];
        }
    }

    /**
     * Kinds of material information; getDescr prefixes the name with "#", and getType matches
     * names ignoring case, giving null when none matches.
     */
    public enum MAT_INFO_TYPE {
        DIN,
        UNS;

        public String getDescr() {
            return new StringBuilder("#").append(name()).toString();
        }

        public static String[] getTypes() {
            return Stream.of(values()).map(type -> type.name()).toArray(i -> new String[i]);
        }

        public static String[] getDescriptions() {
            return Stream.of(values()).map(type -> type.getDescr()).toArray(i -> new String[i]);
        }

        public static MAT_INFO_TYPE getType(String s) {
            for (MAT_INFO_TYPE type : values()) {
                if (type.name().equalsIgnoreCase(s)) {
                    return type;
                }
            }
            return null;
        }
    }
}
