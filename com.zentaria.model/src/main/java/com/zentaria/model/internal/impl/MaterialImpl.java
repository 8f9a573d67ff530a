/*
 * Implements the material entity of the model, stored in EMF features: an identifier, a solid or
 * non-solid type, an information list and a list of property groups, the last two created on first
 * access. Parameter bookkeeping runs in two steps. updateUsedPQ walks the active physics features
 * and records which parameters they request, and in which group, in usedPQMap. createTable then
 * sorts every group parameter into undefined, used and unused rows against that map. The table
 * feeds the settings property set and definedAndUsedParameters. Public setters go through the
 * client manager when the object is not writable, and the nested selection filter works out which
 * domains later materials shadow.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.EVAL;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Information;
import com.zentaria.model.internal.InformationList;
import com.zentaria.model.internal.MATERIAL_TYPES;
import com.zentaria.model.internal.Material;
import com.zentaria.model.internal.MaterialModel;
import com.zentaria.model.internal.MaterialModelList;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityTag;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.physics.MaterialDB;
import com.zentaria.model.internal.physics.PhysicalQuantityManager;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsFeatureList;
import com.zentaria.model.matlib.IMaterialOperation;
import com.zentaria.model.matlib.MaterialUtil;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.selections.SelectionFilterAdapter;
import com.zentaria.model.util.MultiphysicsException;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.OptionList;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.StringProperty;
import com.zentaria.nativeutil.properties.TableProperty;
import com.zentaria.nativeutil.properties.TableUnitConverter;
import com.zentaria.nativeutil.properties.ConditionalChoiceProp;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.classes.SectionTitle;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class MaterialImpl extends PropFeatureImpl
  implements Material
{
  /**
   * Parameter name mapped to the name of the property group that physics requests it in; an empty
   * value means no group is named. Filled only by updateUsedPQ and read by createTable, isUsedPQ
   * and getUsedPhysicalQuantityMap, so these reflect the last refresh.
   */
  private HashMap<String, String> usedPQMap;
  /**
   * True only while collectMultiphysics runs; its finally block resets it, and muteMultiphysics
   * reports it.
   */
  private boolean muted;

  protected MaterialImpl()
  {
    this.muted = false;

    // Insertion order matters: the develop-mode check in updateUsedPQ compares key order, and
    // createTable adds rows for missing quantities in this order.
    this.usedPQMap = new LinkedHashMap();
  }

  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.MATERIAL;
  }

  /**
   * The filter depends only on this material; the selection argument is not consulted, and each
   * call builds a new filter.
   */
  public ISelectionFilter getSelectionFilter(AbstractSelection selection)
  {
    return new MaterialSelectionFilter(this);
  }
  public boolean isTouched() {
    // Each accessor from here on reads or writes one EMF structural feature reflectively; the
    // getters cast the stored value to the feature's type.
    return ((Boolean)eGet(ModelPackage.Literals.MATERIAL__TOUCHED, true)).booleanValue();
  }
  public void setTouched(boolean touched) {
    eSet(ModelPackage.Literals.MATERIAL__TOUCHED, Boolean.valueOf(touched));
  }
  public int getEventType() {
    return ((Integer)eGet(ModelPackage.Literals.MATERIAL__EVENT_TYPE, true)).intValue();
  }
  public void setEventType(int eventType) {
    eSet(ModelPackage.Literals.MATERIAL__EVENT_TYPE, Integer.valueOf(eventType));
  }
  public String getIdentifier() {
    return (String)eGet(ModelPackage.Literals.MATERIAL__IDENTIFIER, true);
  }
  public void setIdentifier(String identifier) {
    eSet(ModelPackage.Literals.MATERIAL__IDENTIFIER, identifier);
  }
  public String[][] getTmpProp() {
    return (String[][])eGet(ModelPackage.Literals.MATERIAL__TMP_PROP, true);
  }
  public void setTmpProp(String[][] tmpProp) {
    eSet(ModelPackage.Literals.MATERIAL__TMP_PROP, tmpProp);
  }
  public MATERIAL_TYPES getMaterialType() {
    return (MATERIAL_TYPES)eGet(ModelPackage.Literals.MATERIAL__MATERIAL_TYPE, true);
  }
  public void setMaterialType(MATERIAL_TYPES materialtype) {
    eSet(ModelPackage.Literals.MATERIAL__MATERIAL_TYPE, materialtype);
  }

  public InformationList getInfo() {
    // Creates the list on first access, binds it to this material's model and stores it, then
    // re-reads the stored instance, so repeated calls return the same list.
    if (getInfoGen() == null) {
      InformationList informationlist = ModelFactory.eINSTANCE.createInformationList();
      informationlist.setModel(getModel());
      setInfo(informationlist);
    }

    return getInfoGen();
  }
  public InformationList getInfoGen() {
    return (InformationList)eGet(ModelPackage.Literals.MATERIAL__INFO, true);
  }
  public void setInfo(InformationList newInfo) {
    eSet(ModelPackage.Literals.MATERIAL__INFO, newInfo);
  }

  public MaterialModelList getMaterialmodelGen() {
    return (MaterialModelList)eGet(ModelPackage.Literals.MATERIAL__MATERIALMODEL, true);
  }
  public void setMaterialmodel(MaterialModelList newMaterialmodel) {
    eSet(ModelPackage.Literals.MATERIAL__MATERIALMODEL, newMaterialmodel);
  }
  public MaterialModelList getMaterialmodel() {
    // Same creation on first access as getInfo, except that initialize runs once, on the first
    // call, after the new list has been stored in this material.
    if (getMaterialmodelGen() == null) {
      MaterialModelList stringopeneddouble1Cmaps = ModelFactory.eINSTANCE.createMaterialModelList();
      stringopeneddouble1Cmaps.setModel(getModel());
      setMaterialmodel(stringopeneddouble1Cmaps);
      ((MaterialModelListImpl)stringopeneddouble1Cmaps).initialize();
    }

    return getMaterialmodelGen();
  }
  /**
   * The short accessors below each pass through a package-private helper to getInfo,
   * getMaterialmodel or a tag lookup in those lists.
   */
  public InformationList info() {
    return getXmeshScopeDot();
  }

  public Information info(String tag) {
    return getReferenceList(tag);
  }

  public MaterialModelList propertyGroup() {
    return collectChoiceDependents();
  }

  public MaterialModel propertyGroup(String tag) {
    return getReferenceContainer(tag);
  }

  /**
   * Copies this material's state into item. An item from another model is first moved into this
   * model, then resetInto copies the content (sub is false), and createResetSel runs last with the
   * same reset flag.
   */
  public void createReset(Material item, boolean reset) {
    if (!model().equals(item.model())) {
      item.model(model());
    }
    resetInto(item, reset, false);

    createResetSel(item, reset);
  }

  /**
   * Copy order is common state, then the information list, then the property groups. The
   * identifier is copied only when neither reset nor sub is set, and only when it differs. For
   * example, with reset false and sub false, an item tagged "mat2" copied from "mat1" is renamed
   * "mat1".
   */
  void resetInto(Material item, boolean reset, boolean sub) {
    createResetCommon(item, reset);

    info().createReset(item.info(), reset);

    ((MaterialModelListImpl)propertyGroup()).resetModels(item.propertyGroup(), reset, sub);

    if ((!reset) && (!sub)) {
      String t = identifier();
      if (!t.equals(item.identifier()))
        item.identifier(t);
    }
  }

  public String identifier()
  {
    // Reads the stored identifier through currentTag, which getScope also uses to build this
    // material's scope.
    return currentTag();
  }
  String currentTag() {
    return getIdentifier();
  }
  /**
   * Sets the identifier directly when there is no client manager or this object is writable.
   * Otherwise the change runs as a transaction on the object the manager passes in. When history
   * logging is on, the call is recorded with its return value.
   */
  public Material identifier(final String tag) {
    Material result = null;
    ClientManager manager = ClientServerUtil.getClientManager();
    if ((manager == null) || (manager.isWritable(this)))
    {
      result = hasPropertyDefined(tag);
    }
    else {
      result = (Material)manager.modify(this, new ClientManager.TransactionalOperation<MaterialImpl>()
      {
        public Object execute(MaterialImpl obj)
        {
          History h = obj.getModel().hist();
          MethodCall call = null;
          if (h.shouldLog()) {
            call = new MethodCall(MaterialImpl.this, "identifier", tag);
          }

          MaterialImpl result = obj.hasPropertyDefined(tag);

          if (h.shouldLog()) {
            call.setReturn(result);
            ((HistoryImpl)h).log(call);
          }
          return result;
        }
      });
    }
    return result;
  }
  public String materialType() {
    return materialTypeLiteral();
  }
  private String materialTypeLiteral() {
    return getMaterialType().getLiteral();
  }
  /**
   * Same routing as identifier(String). An unknown literal makes setMaterialTypeByLiteral throw
   * before the transaction logs anything.
   */
  public Material materialType(final String val) {
    Material result = null;
    ClientManager manager = ClientServerUtil.getClientManager();
    if ((manager == null) || (manager.isWritable(this)))
    {
      result = setMaterialTypeByLiteral(val);
    }
    else {
      result = (Material)manager.modify(this, new ClientManager.TransactionalOperation<MaterialImpl>()
      {
        public Object execute(MaterialImpl obj)
        {
          History h = obj.getModel().hist();
          MethodCall call = null;
          if (h.shouldLog()) {
            call = new MethodCall(MaterialImpl.this, "materialType", val);
          }

          Material result = obj.setMaterialTypeByLiteral(val);

          if (h.shouldLog()) {
            call.setReturn(result);
            ((HistoryImpl)h).log(call);
          }
          return result;
        }
      });
    }
    return result;
  }

  public String[][] definedAndUsedParameters() {
    return collectDefinedAndUsed();
  }

  private String[][] collectDefinedAndUsed() {
    // Refreshes the requested parameters first, because createTable sorts rows against usedPQMap.
    updateUsedPQ();
    String[][] table = createTable();
    List usedRows = new ArrayList();
    // Keeps only rows that createTable marked as used, minus column 0. A row {"activate.png", "k",
    // ...} becomes {"k", ...}, one entry shorter.
    for (int i = 0; i < table.length; ++i) {
      // Rows marked as active, without the leading icon column
      if ("activate.png".equals(table[i][0])) {
        usedRows.add(ArrayUtil.subArray(table[i], 1, table[i].length));
      }
    }
    String[][] used = new String[usedRows.size()][];
    for (int j = 0; j < used.length; ++j)
      used[j] = ((String[])usedRows.get(j));
    return used;
  }

  private Material setMaterialTypeByLiteral(String literal) {
    // MATERIAL_TYPES.get gives null for a literal it does not know, which throws here. A known
    // literal is stored, and the material is returned for chaining.
    MATERIAL_TYPES type = MATERIAL_TYPES.get(literal);
    if (type != null) {
      setMaterialType(type);
      return this;
    }
    throw new FlException("Material_type_must_be_either_solid_or_nonSolid");
  }

  public LicenseType[][] multiphysics(StudyFeature studystep, EVAL[] multiphysdates) {
    return collectMultiphysics(studystep, multiphysdates);
  }

  public boolean muteMultiphysics()
  {
    return isMultiphysicsMuted();
  }

  private boolean isMultiphysicsMuted() {
    return this.muted;
  }

  /**
   * Concatenates every property group's rows in group order while muted is set. A
   * MultiphysicsException stops the loop and is recorded in the physics variable data, and the
   * rows gathered so far are still returned. The finally block clears muted on any exit.
   */
  LicenseType[][] collectMultiphysics(StudyFeature studystep, EVAL[] multiphysdates)
  {
    ArrayList licenseTypes = new ArrayList();
    try {
      this.muted = true;
      for (MaterialModel group : propertyGroup()) {
        LicenseType[][] types = group.multiphysics(studystep, multiphysdates);
        for (LicenseType[] type : types)
          licenseTypes.add(type);
      }
    }
    catch (MultiphysicsException e) {
      getModel().physics().getVarData().addException(e);
    } finally {
      this.muted = false;
    }
    return ((LicenseType[][])licenseTypes.toArray(new LicenseType[0][]));
  }

  MaterialImpl hasPropertyDefined(String t) {
    // Sets the identifier and returns this material; identifier(String) relies on this for its
    // return value.
    setIdentifier(t);
    return this;
  }

  public ModelEntityTag getStudy() {
    return getAnalysisTag();
  }
  InformationList getXmeshScopeDot() {
    return getInfo();
  }
  Information getReferenceList(String ititag) {
    // Tag lookups pass the list, the tag and a kind name ("information" or "property_group") to
    // the shared getEntityByTag.
    return (Information)getEntityByTag(getInfo(), ititag, "information");
  }
  MaterialModelList collectChoiceDependents() {
    return getMaterialmodel();
  }
  MaterialModel getReferenceContainer(String idtag) {
    return (MaterialModel)getEntityByTag(getMaterialmodel(), idtag, "property_group");
  }

  public ModelEntityPropSet createEntityPropSet()
  {
    // Builds the settings panel: a domain-type combo box, a tree of material properties read
    // through the db-layer view, and the contents table. Tree and domain type form one group, and
    // the table forms another.
    ModelEntityPropSet propSet = new ModelEntityPropSet(this, "settings", "Material_settings", true);
    propSet.setUnitConverter(getConverter());

    // Choice values are the enum literals, the same strings that materialType(String) accepts; the
    // display names are the enum names.
    OptionList contentlist = new OptionList(new String[] { MATERIAL_TYPES.SOLID.getLiteral(), MATERIAL_TYPES.NON_SOLID.getLiteral() }, new String[] { MATERIAL_TYPES.SOLID.getName(), MATERIAL_TYPES.NON_SOLID.getName() });

    // Defaults to the solid literal.
    Property stringproperty = new StringProperty("domainType", "Domain_type", MATERIAL_TYPES.SOLID.getLiteral(), contentlist);

    stringproperty.annotate().setWidgetType(IAnnotation.WidgetType.COMBOBOX);

    // Must run before createTable so the contents table reflects the current physics requests, not
    // an older map.
    updateUsedPQ();
    Property contentproperty5 = buildContentsProperty(createTable(), "qNotDefMatrix");

    contentproperty5.annotate().setSectionTitle(new SectionTitle().text("Material_contents"));

    com.zentaria.model.dbimodel.Material view = com.zentaria.model.internal.util.EmfView.view(this, com.zentaria.model.dbimodel.Material.class);
    ConditionalChoiceProp treespectreeproperty = MaterialUtil.createTreeView(view);

    treespectreeproperty.annotate().setSectionTitle(new SectionTitle().text("Material_properties"));

    propSet.registerEntityProp(treespectreeproperty, 10, new MaterialUtil.TreeGetSetHandler(view));

    propSet.registerEntityProp(stringproperty, 10, "materialType");

    propSet.registerPropertyGroup("mattreegroup", "Material_properties", new String[] { treespectreeproperty.getName(), stringproperty.getName() }, true, false);

    propSet.registerEntityProp(contentproperty5, 30, new MaterialUtil.GetSetHandler(contentproperty5, view, false));

    propSet.registerPropertyGroup("matcontentgroup", "Material_contents", new String[] { contentproperty5.getName() }, true);

    return propSet;
  }

  /**
   * Depth-first over the feature tree. An inactive feature is skipped together with all its
   * subfeatures, because the continue comes before the recursion. A name reported twice takes the
   * later group name but keeps its first position in the map.
   */
  private void collectPhysicsParams(PhysicsFeatureList features, IVariableData varData) {
    for (PhysicsFeature feature : features) {
      if (!feature.isActive())
        continue;
      Map materialParams = varData.getMaterialParams(feature, this);
      Iterator it = materialParams.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry entry = (Map.Entry)it.next();
        this.usedPQMap.put((String)entry.getKey(), (String)entry.getValue());
      }
      collectPhysicsParams(feature.feature(), varData);
    }
  }

  void checkSelectionPresent() {
    // Runs each property group's recursive post-load migration, in group order.
    for (MaterialModel group : propertyGroup()) {
      ((MaterialModelImpl)group).postLoadMigrateRecursive();
    }
  }

  /**
   * The parameters requested by active physics features, each with the property groups it is
   * requested in (none when no group is named), as the db layer's material gives them.
   */
  public Map<String, Collection<String>> getUsedPhysicalQuantityMap() {
    Map<String, Collection<String>> used = new LinkedHashMap<String, Collection<String>>();
    // Each group name becomes a fresh one-element list, and an empty name becomes an empty list.
    // For example, "k"->"def" gives "k"->["def"] and "rho"->"" gives "rho"->[].
    for (Map.Entry<String, String> entry : this.usedPQMap.entrySet())
      used.put(entry.getKey(), entry.getValue().isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(entry.getValue())));
    return used;
  }

  public void updateUsedPQ() {
    // Rebuilds from scratch, so parameters no longer requested disappear.
    this.usedPQMap.clear();
    IVariableData varData = getModel().physics().getVarData();
    try {
      // History logging is disabled while the physics are queried, and the finally block turns it
      // back on even if a query throws.
      getModel().hist().disable();
      for (Physics physics : getModel().physics())
        collectPhysicsParams(physics.feature(), varData);
    }
    finally {
      getModel().hist().enable();
    }

    // In develop mode only, compares key order with the variable data's requested material
    // properties and only logs a warning on mismatch; the map is left as built.
    if ((SystemUtil.isDevelop()) && 
      (!Arrays.equals(varData.getRequestedMaterialProperties(this).keySet().toArray(), this.usedPQMap.keySet().toArray())))
    {
      com.zentaria.util.debug.DevLog.warn("Order differ between old style and new style table generation");
    }
  }

  public boolean isUsedPQ(String property)
  {
    // Answers from the last updateUsedPQ; it does not refresh the map.
    return this.usedPQMap.containsKey(property);
  }

  public String[][] createTable() {
    // Column 3 holds the value and column 7 is the key for undefined rows. Column 6 is compared
    // with the requesting group's name.
    LinkedHashMap undefinedRows = new LinkedHashMap();
    Vector usedRows = new Vector();
    Vector unusedRows = new Vector();
    // Rows without a value that no physics requests
    HashMap unrequestedRows = new LinkedHashMap();
    // Keyed by parameter name across all groups, so a value in any group counts as defined for the
    // missing-quantity pass.
    HashMap definedRows = new HashMap();

    for (MaterialModel group : propertyGroup()) {
      for (String name : group.params()) {
        String[] tableRow = tableRow(group, name);
        if (tableRow[3].length() > 0) {
          definedRows.put(name, tableRow);
          // An output parameter counts as used only when it is requested with no group named or by
          // the group in column 6; a request from another group leaves it unused. A non-output
          // parameter is used whenever it is requested at all.
          if (group.isOutput(name)) {
            if ((!this.usedPQMap.containsKey(name)) || ((this.usedPQMap.get(name).length() != 0) && (!this.usedPQMap.get(name).equals(tableRow[6])))) {
              unusedRows.add(tableRow);
            }
            else
              usedRows.add(tableRow);
          }
          else if (this.usedPQMap.containsKey(name))
            usedRows.add(tableRow);
          else
            unusedRows.add(tableRow); 
        }
        else {
          // A later row with the same column-7 key replaces the earlier one in both maps.
          undefinedRows.put(tableRow[7], tableRow);
          unrequestedRows.put(tableRow[7], tableRow);
        }
      }
    }
    // Requested quantities that this material does not define
    for (Map.Entry entry : this.usedPQMap.entrySet())
    {
      if (!definedRows.containsKey(entry.getKey())) {
        MaterialModel requestedModel = null;
        // The group for a missing quantity is chosen in three ways: an empty name means the
        // default group of this material, a name known to PhysicalQuantityManager means the
        // physics-level property group, and any other name means this material's own group of that
        // name.
        if (((String)entry.getValue()).length() == 0)
          requestedModel = materialModel(MaterialDB.MatRes.def.name());
        else if (PhysicalQuantityManager.getApplMaterialModel((String)entry.getValue()) != null)
          requestedModel = getModel().physics().propertyGroup((String)entry.getValue());
        else {
          requestedModel = materialModel((String)entry.getValue());
        }
        String[] missingRow = tableRow(requestedModel, (String)entry.getKey());

        // A row already listed under the same key is kept, and any match is dropped from the
        // unrequested set so it is flagged as missing.
        if (!undefinedRows.containsKey(missingRow[7]))
          undefinedRows.put(missingRow[7], missingRow);
        unrequestedRows.remove(missingRow[7]);
      }
    }

    // Rows are placed as undefined first, then used, then unused. Icons are written into column 0
    // of each row array in place.
    String[][] table = new String[undefinedRows.size() + usedRows.size() + unusedRows.size()][];

    boolean valid = true;
    int row = 0;

    // Undefined but unrequested rows only get a warning icon. A requested but undefined row clears
    // valid. For example, with k defined and requested, rho empty and unrequested, and Cp
    // requested but defined nowhere, the table is rho (warning), Cp (undefined), k (used), and the
    // material becomes invalid.
    for (String[] undefinedRow : (Collection<String[]>)undefinedRows.values()) {
      if (unrequestedRows.containsKey(undefinedRow[7])) {
        undefinedRow[0] = "warning_problem.png";
      } else {
        undefinedRow[0] = "material_undefined_parameter.png";
        valid = false;
      }
      table[row++] = undefinedRow;
    }
    setValid(valid);

    for (String[] usedRow : (Vector<String[]>)usedRows)
    {
      usedRow[0] = "activate.png";
      table[row++] = usedRow;
    }
    for (String[] unusedRow : (Vector<String[]>)unusedRows)
    {
      unusedRow[0] = MaterialDB.definedAndUnused;
      table[row++] = unusedRow;
    }

    return table;
  }

  /**
   * The table's row of the group's parameter, as the property handlers make it for the group's db-layer
   * view, without the size column that this table does not show.
   */
  private static String[] tableRow(MaterialModel group, String name) {
    String[] row = MaterialUtil.getTableRow(com.zentaria.model.internal.util.EmfView.view(group, com.zentaria.model.dbimodel.MaterialModel.class), name);
    // Arrays.copyOf returns a new array of exactly MaterialUtil.size entries, padding with nulls
    // if the source is shorter, so createTable's icon writes touch only this copy.
    return Arrays.copyOf(row, MaterialUtil.size);
  }

  private Property buildContentsProperty(String[][] table, String name)
  {
    // The converter gets column indices 3, 4 and 6: Value, Unit and the unlabeled column that
    // createTable matches against group names. Value is the only column that can be edited.
    TableUnitConverter matcontentpropertysetinterface = new TableUnitConverter(3, 4, 6, getConverter(), this);
    Property property = new TableProperty(name, name, table, matcontentpropertysetinterface, new int[] { 3 });

    String[] columns = { "", "Property", "Name", "Value", "Unit", "Property_group", "", "" };
    boolean[] editable = new boolean[columns.length]; editable[3] = true;
    boolean[] searchable = new boolean[columns.length]; searchable[1] = true; searchable[2] = true; searchable[3] = true;
    boolean[] icons = new boolean[columns.length]; icons[0] = true;
    // Columns 6 and 7 are given zero width, so they carry data without taking display space;
    // column 0 is shown as icons.
    PropAnnotationInfo.TableInfo tableInfo = new PropAnnotationInfo.TableInfo(columns).columnWidths(new int[] { 25, 175, 50, 60, 50, 150, 0, 0 }).preferredHeight(250).editableColumns(editable).searchableColumns(searchable).iconColumns(icons).expressionColumns(new int[] { 3 }).unitColumns(new int[] { 3 });

    property.annotate().setTableInfo(tableInfo);
    return (property);
  }

  /** The groups' functions and the material's properties as constants, named by their group in its scope (root.comp1.mat1.def.k). */
  public List<String> toElementSyntax() {
    Vector syntax = new Vector(1);
    List<String> names = new ArrayList<String>(), values = new ArrayList<String>();

    // Each group's own syntax is added whatever its state, but only active groups with non-empty
    // values contribute constants. These are added once, after all groups, and only if there is at
    // least one.
    for (MaterialModel group : getMaterialmodel()) {
      syntax.addAll(((MaterialModelImpl)group).toElementSyntax());
      for (String name : group.params())
        if (group.isActive() && group.getString(name).length() > 0) {
          names.add(scopeDot() + group.identifier() + "." + name);
          values.add(group.getString(name));
        }
    }
    if (!names.isEmpty())
      com.zentaria.model.method.ModelExpressionUtil.addElconstSyntax(new String[0], names, values, syntax, false);

    return syntax;
  }

  protected String doGetDefaultName() {
    return "Material";
  }
  void selectGeometry() {
    // Does nothing without a parent model node or a geometry sequence.
    ModelNode modelNode = getParentModel();
    if (modelNode == null) {
      return;
    }

    GeomSequence sequence = modelNode.getGeom();
    if (sequence == null) {
      return;
    }
    String tag = sequence.getTag();
    Model localModel = getModel();
    int i = localModel.geom(tag).getSdim();
    int[] nEntities = localModel.geom(tag).getNEntities();

    // Highest dimension that has any entities
    for (int j = i; j >= 0; --j) {
      if (nEntities[j] > 0) {
        i = j;
        break;
      }
    }

    selection().geom(tag, i);
    // This material's selection was just set to the geometry, so it is counted. When it is the
    // only material on that geometry in the list, it takes every entity.
    if (getContainer() instanceof MaterialListImpl) {
      ArrayList materials = new ArrayList(((MaterialListImpl)getContainer()).getMaterials().values());

      Iterator it = materials.iterator();
      while (it.hasNext()) {
        Material material = (Material)it.next();
        if (!tag.equals(material.selection().geom())) {
          it.remove();
        }
      }
      if (materials.size() == 1) {
        selection().all();
      }
      return;
    }
  }

  public ModelNode deduceScope()
  {
    // The stored parent wins. Otherwise the parent comes from the selection's geometry sequence
    // and is stored, even when null, so a later call derives it again.
    ModelNode parent = getStoredParent();
    if (parent != null) {
      return parent;
    }

    GeomSequenceImpl sequence = (GeomSequenceImpl)((SelectionImpl)selection()).getGeomSequence();

    if (sequence != null) {
      parent = sequence.getStoredParent();
    }

    setStoredParent(parent);
    return parent;
  }

  @Override
  protected ModelEntity setModelNode2(String scopeTag)
  {
    // An empty tag is rejected before any state changes.
    if (scopeTag.length() == 0) {
      throw new FlException("Invalid_model_node");
    }

    boolean i = model().equals(scopeTag) ? false : true;

    // The parent must be stored before selectGeometry, which reads it; geometry is re-selected
    // only when scopeTag differs from model().
    setStoredParent(getModel().modelNode().get(scopeTag));
    if (i) {
      selectGeometry();
    }

    return this;
  }

  @Override
  protected String getScope() {
    // Appends "." plus the identifier to the inherited scope, so renaming the material changes the
    // scope of everything named under it.
    return super.getScope() + "." + currentTag();
  }

  @Override
  protected String getOwnModel() {
    return "materialitem";
  }

  @Override
  protected void setupOperation() {
    // The event tag registered here is the one doHandleEvent matches to revalidate the material.
    getModel().getModelEventManager().addEntityEventHandler(propertyGroup(), ENTITY_EVENT_TYPES.ATTRIBUTE, 18, this, "PropertyGroupOutputChanged", false);
  }

  protected PropFeatureList createFeatureList()
  {
    // Materials build no feature list of their own.
    return null;
  }

  protected IOperation createOperation() {
    // The operation is stored before initialize(this) runs, so initialization sees it already
    // attached.
    IOperation operation = OperationManager.create(OperationType.MATERIAL, "Common");
    setOperation(operation);
    ((IMaterialOperation)operation).initialize(this);

    return operation;
  }

  @Override
  protected void postInitialize()
  {
  }

  public void doHandleEvent(ModelEntityEvent event)
  {
    // Only the tag registered in setupOperation triggers revalidation; every other event goes to
    // the superclass.
    if ("PropertyGroupOutputChanged".equals(event.getTag()))
      MaterialUtil.checkAndSetValid(this);
    else
      super.doHandleEvent(event);
  }

  /**
   * Four aliases, all delegating to propertyGroup.
   */
  public MaterialModelList materialmodel() {
    return propertyGroup();
  }

  public MaterialModel materialmodel(String tag)
  {
    return propertyGroup(tag);
  }

  public MaterialModelList materialModel()
  {
    return propertyGroup();
  }

  public MaterialModel materialModel(String tag)
  {
    return propertyGroup(tag);
  }

  private static class MaterialSelectionFilter extends SelectionFilterAdapter
  {
    Material material;

    public MaterialSelectionFilter(Material material)
    {
      this.material = material;
    }

    private String[] getGeomNames() {
      // Returns an empty array when the material has no parent model node.
      ModelNode modelNode = this.material.getParentModel();
      if (modelNode == null) {
        return new String[0];
      }
      return modelNode.getAllGeom();
    }

    public String[] getAllowedGeometries()
    {
      return getGeomNames();
    }

    public boolean noDomainFiltering()
    {
      return false;
    }

    public ISelectionFilter.DomainStatusInfo getDomainStatus(int eDim, boolean findOverrides)
    {
      // A status already cached in the material list is returned as is. Otherwise every entity of
      // dimension eDim starts VALID, and active materials later in the list on the same geometry
      // mark their entities SHADOWED. The finally block calls clearSelectionFilterCache for this
      // tag on every exit.
      MaterialListImpl materialList = (MaterialListImpl)this.material.getContainer();
      try {
        if (materialList != null) {
          materialList.initializeSelectionFilterCache(this.material.tag());
          ISelectionFilter.DomainStatusInfo info = materialList.getFilteredDomains(this.material.tag());
          if (info != null) {
            return info;
          }
        }
        String geomTag = this.material.selection().geom();
        int i = this.material.getModel().geom(geomTag).getNEntities()[eDim];
        ISelectionFilter.DomainStatusInfo statusInfo = new ISelectionFilter.DomainStatusInfo(i, ISelectionFilter.DomainStatus.VALID);
        if (materialList != null) {
          BitSet unfiltered = null;

          // Only filled when overrides are wanted. It holds this material's unfiltered entities,
          // so only shadowing of what this material really selects records an overriding material.
          if (findOverrides) {
            unfiltered = new BitSet();
            for (int k : this.material.selection().unfilteredEntities(eDim)) {
              unfiltered.set(k);
            }
          }
          EMap materials = materialList.getMaterials();
          // Position of this material in the list. Later materials shadow it and earlier ones can
          // be overridden by it.
          int j = materialList.index(this.material.tag());
          // Active materials later in the list shadow this one on the same geometry
          for (int n = materials.size() - 1; n > j; --n) {
            Material laterMaterial = (Material)((Map.Entry)materials.get(n)).getValue();
            if ((!laterMaterial.isActive()) || (!geomTag.equals(laterMaterial.selection().geom()))) {
              continue;
            }
            for (int i2 : laterMaterial.selection().entities(eDim)) {
              statusInfo.setStatus(i2, ISelectionFilter.DomainStatus.SHADOWED);
              if ((findOverrides) && (unfiltered.get(i2))) {
                statusInfo.addOverriddenBy(laterMaterial);
              }
            }
          }
          if (findOverrides) {
            // For example, with list [A, B, C], this material B, and C selecting domain 2 while
            // B's unfiltered domains are {1,2}: domain 2 is shadowed and C is recorded as
            // overriding. Valid domains are then {1}, so if A selects {1,3}, A is recorded as
            // overridden.
            int[] unfilteredEntities = this.material.selection().unfilteredEntities(eDim);
            IntList validEntities = new IntList();
            for (int m : unfilteredEntities) {
              if (statusInfo.getStatus()[m].equals(ISelectionFilter.DomainStatus.VALID))
                validEntities.add(m);
            }
            int[] validArray = validEntities.toArray();
            // Earlier active materials overridden by this one
            for (int i1 = j - 1; i1 >= 0; --i1) {
              Material material1 = (Material)((Map.Entry)materials.get(i1)).getValue();
              if ((!material1.isActive()) || (!geomTag.equals(material1.selection().geom())))
                continue;
              int[] otherEntities = material1.selection().unfilteredEntities(eDim);
              int[] commonEntities = ArrayUtil.intersection(validArray, otherEntities);
              if (commonEntities.length > 0) {
                statusInfo.addOverrides(material1);
              }
            }
          }
          materialList.cacheFilteredDomains(this.material.tag(), statusInfo);
        }
        return (statusInfo);
      } finally {
        if (materialList != null)
          materialList.clearSelectionFilterCache(this.material.tag());
      }
    }

    public int[] getAllowedEDims()
    {
      if (getGeomNames() != null) {
        return ArrayUtil.intArray(0, 1, 3);
      }
      return new int[0];
    }

    public ISelectionFilter.SelectionType[] getAllowedTypes() {
      // Only geometry-dimension selections are allowed.
      return new ISelectionFilter.SelectionType[] { ISelectionFilter.SelectionType.GEOMDIM };
    }
  }
}
