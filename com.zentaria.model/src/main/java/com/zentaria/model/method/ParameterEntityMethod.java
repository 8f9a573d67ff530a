package com.zentaria.model.method;

import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.ParamValue;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.ParameterEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.SelectionEntity;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.dbimodel.physics.PhysicsFeatureList;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.properties.DynamicStringCheck;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.MultiphysicsUtil;
import com.zentaria.nativeutil.ComparisonResult;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.CombinedCheck;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.util.api.ApiMigrator;
import com.zentaria.util.api.ApiSetGet;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IParameterContainer;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.io.BufferedWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Method object for entities that carry parameter values and extra named selections. Every get and
 * set first gives the API migrator a chance to answer, using the primary feature type and then the
 * secondary one, and only then falls back to the stored ParamValue.
 */
public class ParameterEntityMethod extends SelectionEntityMethod {

  public ParameterEntityMethod(PrimitiveModelEntity paramModelEntity) {
    super(paramModelEntity);
  }

  public ParameterContainer getParameterContainer() {
    return (ParameterContainer)getEntity();
  }

  @Override
  public void createDuplicate(ModelEntity paramModelEntity) {
    super.createDuplicate(paramModelEntity);

    // The null reset pass marks this as a plain duplicate rather than one of the reset passes.
    copyParameters((ParameterContainer)paramModelEntity, null);
  }

  @Override
  public void collectObjectsToCopy(Collection<PrimitiveModelEntity> paramCollection, CopyPasteInfo paramCopyPasteInfo) {
    super.collectObjectsToCopy(paramCollection, paramCopyPasteInfo);

    // Extra named selections are collected before the parameter references, so both end up in the
    // same copy info.
    ParameterEntity parameterEntity = (ParameterEntity)getMe();
    String str1 = ModelEntityUtil.getEntityPath(parameterEntity) + ":";
    for (String str : parameterEntity.getExtraSelectionNames())
      ModelEntityUtil.collectNamedSelection(parameterEntity, str, parameterEntity.selection(str), paramCopyPasteInfo);
    for (ParamValue paramValue : parameterEntity.getParamValues()) {
      String str2 = paramValue.getTag();
      DynamicStringCheck dynamicStringCheck = getStringCheck(getSpec(str2));
      if (dynamicStringCheck != null)
        try (ParameterContainerSwap parameterContainerSwap = new ParameterContainerSwap(dynamicStringCheck, parameterEntity)) {
          // Non-scalar parameters hold a list of links, so they are collected as an array of
          // references.
          boolean bool = !parameterEntity.getSpec(str2).isScalar();
          ModelEntityUtil.collectDynamicStringCheckReferences(paramCopyPasteInfo, str2, str1 + str2, bool, parameterEntity, dynamicStringCheck);
        }
    }
  }

  @Override
  public void handleReferencesInPaste(ModelEntity paramModelEntity, List<ModelEntity> entities, CopyPasteInfo paramCopyPasteInfo) {
    super.handleReferencesInPaste(paramModelEntity, entities, paramCopyPasteInfo);
    ParameterEntity parameterEntity = (ParameterEntity)getMe();
    for (String str : parameterEntity.getExtraSelectionNames())
      ModelEntityUtil.fixPastedSelection(parameterEntity, str, paramCopyPasteInfo);
    Model model = getModel();
    // Multiphysics updates are muted while parameters are rewritten one by one. The finally block
    // runs a single normal update of the dirty providers afterwards, even when pasting fails.
    try (MultiphysicsUtil.MuteMultiphysicsCloseable muteMultiphysicsCloseable = new MultiphysicsUtil.MuteMultiphysicsCloseable(parameterEntity, true)) {
      for (ParamValue paramValue1 : parameterEntity.getParamValues()) {
        String str1 = paramValue1.getTag();
        ParamSpec paramSpec = getSpec(str1);
        DynamicStringCheck dynamicStringCheck = getStringCheck(paramSpec);
        if (dynamicStringCheck != null)
          try (ParameterContainerSwap parameterContainerSwap = new ParameterContainerSwap(dynamicStringCheck, parameterEntity)) {
            if (parameterEntity.getSpec(str1).isScalar()) {
              // A scalar link is overwritten only when a pasted counterpart is found; otherwise it
              // keeps its current value. An array link is always replaced with the list that was
              // resolved.
              ModelEntityUtil.findPastedObjectUsedInLink(str1, dynamicStringCheck, entities, parameterEntity, paramCopyPasteInfo).ifPresent(value -> parameterEntity.set(str1, value));
            } else {
              parameterEntity.set(str1, ModelEntityUtil.findPastedObjectsUsedInLinkArray(str1, dynamicStringCheck, entities, parameterEntity, paramCopyPasteInfo));
            }
          }
        // Only scoped variables whose tag ends in "_src" or "_mat" are remapped. The value is read
        // from the source entity, so the remap uses the string as it was before the paste.
        if (paramSpec.getAnnotations().isScopedVariable() && (str1.endsWith("_src") || str1.endsWith("_mat")) && ((ParameterEntity)paramModelEntity).hasParam(str1)) {
          String str2 = ((ParameterEntity)paramModelEntity).getString(str1);
          MultiphysicsUtil.findScopedVariableWhenPasting(model, str2, paramCopyPasteInfo)
            .filter(value -> !parameterEntity.getString(str1).equals(value))
            .ifPresent(value -> {
            try {
              parameterEntity.set(str1, value);
            } catch (FlException flException) {
              String str = paramSpec.getDefault()[0][0];
              if (!parameterEntity.getString(str1).equals(str))
                parameterEntity.set(str1, str);
              if (!str2.equals(str))
                paramCopyPasteInfo.addMessage("Cleared_setting_in_pasted_object_because_it_contains_an_invalid_value_XYZ#" + str2 + "#" + parameterEntity.tag() + "#" + ModelEntityUtil.getDescription(parameterEntity, str1, true), ModelEntityUtil.getSettingObject(parameterEntity, str1));
            }
          });
        }
      }
    } finally {
      model.physics().getVarData().updateDirtyProviders(model, MultiphysicsUtil.normalUpdate);
    }
  }

  /**
   * Returns null for any parameter that is not a reference. For a CombinedCheck, the first
   * DynamicStringCheck found among its sub-checks is used.
   */
  private DynamicStringCheck getStringCheck(ParamSpec paramSpec) {
    if (paramSpec.isReference()) {
      PropCheck propCheck = paramSpec.getCheck(getParameterContainer());
      if (propCheck instanceof CombinedCheck) {
        CombinedCheck combinedCheck = (CombinedCheck)propCheck;
        for (PropCheck propCheck1 : combinedCheck.getChecks()) {
          if (propCheck1 instanceof DynamicStringCheck) {
            propCheck = propCheck1;
            break;
          }
        }
      }
      return (DynamicStringCheck)propCheck;
    }
    return null;
  }

  /**
   * The order of steps differs by pass. OnlyCreate copies the parameters before the selections are
   * created. DoReset creates the selections first and copies the parameters afterwards. PostReset
   * only copies the parameters.
   */
  public void createReset(ParameterEntity paramParameterEntity, ModelInternalUtil.ResetPass paramResetPass) {
    switch (paramResetPass) {
      case OnlyCreate:
      case DoReset:
        boolean bool = (paramResetPass == ModelInternalUtil.ResetPass.OnlyCreate) ? true : false;
        if (bool) {
          copyParameters(paramParameterEntity, paramResetPass);
        }
        ((ParameterEntity)getMe()).createResetSel(paramParameterEntity, bool);
        if (!bool) {
          copyParameters(paramParameterEntity, paramResetPass);
        }
        createResetCommon(paramParameterEntity, bool);
        break;
      case PostReset:
        copyParameters(paramParameterEntity, paramResetPass);
        break;
    }
  }

  protected void copyParameters(ParameterContainer paramParameterContainer, ModelInternalUtil.ResetPass paramResetPass) {
    ModelInternalUtil.copyParameters(getParameterContainer(), paramParameterContainer, paramResetPass);
  }

  /**
   * The result is derived from the dims of the spec. A double spec whose first dims start with 1
   * gives "DoubleArray", for example 1x3, and anything else gives "DoubleMatrix". For a string
   * spec, second dims of 1x1 together with first dims of 1x1 give "String". Second dims of 1x1
   * with other first dims, such as 1x4, give "StringArray". Any other second dims give
   * "StringMatrix".
   */
  public String getValueType(String propName) {
    ParamSpec paramSpec = getParameterContainer().getSpec(propName);
    if (paramSpec.isDoubleArray()) {
      int[] arrayOfInt = paramSpec.getDims(1);
      return (arrayOfInt[0] == 1) ? "DoubleArray" : "DoubleMatrix";
    }
    int[] arrayOfInt1 = paramSpec.getDims(1);
    int[] arrayOfInt2 = paramSpec.getDims(2);
    if (arrayOfInt2[0] == 1 && arrayOfInt2[1] == 1)
      return (arrayOfInt1[0] == 1 && arrayOfInt1[1] == 1) ? "String" : "StringArray";
    return "StringMatrix";
  }

  public String getString(String name) {
    String str;
    ApiMigrator b1 = ApiMigrator.getInstance(getMigrationContext());
    ApiSetGet c = getPlainApiSetGet();
    String str1 = getParentFeatureId();
    if ((str = b1.getString(c, getPrimaryFeatureType(), (str1 != null) ? new String[] { str1 }
          : null, getFeatureId(), name)) != null)
      return str;;
    if ((str = b1.getString(c, getSecondaryFeatureType(), getParentFeatureIds(), getFeatureId(), name)) != null)
      return str;
    ParamValue paramValue = findParamValue(name);
    // While the entity is initializing and has no stored value, the dynamic default is returned
    // instead.
    if (((ParameterEntity)getMe()).isInitializing() && paramValue.getValue() == null)
    {
      if (paramValue.isEvaluatingDefault()) {
        return getSpec(name).getDefault()[0][0];
      }
      try {
        paramValue.setEvaluatingDefault(true);
        return getSpec(name).getDynamicDefault((ParameterEntity)getMe())[0][0];
      } finally {
        paramValue.setEvaluatingDefault(false);
      }
    }
    return paramValue.getString();
  }

  public String[] getStringArray(String name) {
    String[] arrayOfString;
    ApiMigrator b1 = ApiMigrator.getInstance(getMigrationContext());
    ApiSetGet c = getPlainApiSetGet();
    String str = getParentFeatureId();
    if ((arrayOfString = b1.getStringArray(c, getPrimaryFeatureType(), (str != null) ? new String[] { str }
          : null, getFeatureId(), name)) != null)
      return arrayOfString;;
    if ((arrayOfString = b1.getStringArray(c, getSecondaryFeatureType(), getParentFeatureIds(), getFeatureId(), name)) != null)
      return arrayOfString;
    ParamValue paramValue = findParamValue(name);
    // During initialization, the dynamic default matrix is reduced to its first column. For
    // example, {{"a","b"},{"c"}} becomes {"a","c"}. A row with no entries throws "Not_a_vector".
    if (((ParameterEntity)getMe()).isInitializing() && paramValue.getValue() == null && getSpec(name) != null) {
      String[][] arrayOfString1 = getSpec(name).getDynamicDefault((ParameterEntity)getMe());
      String[] arrayOfString2 = new String[arrayOfString1.length];
      for (int b = 0; b < arrayOfString2.length; b++) {
        if ((arrayOfString1[b]).length == 0)
          throw new FlException("Not_a_vector");
        arrayOfString2[b] = arrayOfString1[b][0];
      }
      return arrayOfString2;
    }
    return paramValue.getStringArray(getSpec(paramValue.getTag()));
  }

  protected IApiMigrator.ModelFeature getPrimaryFeatureType() {
    return IApiMigrator.ModelFeature.PRIMARY;
  }

  protected IApiMigrator.ModelFeature getSecondaryFeatureType() {
    return IApiMigrator.ModelFeature.SECONDARY;
  }

  public String[][] getDblStringArray(String name) {
    String[][] arrayOfString1;
    ApiMigrator b1 = ApiMigrator.getInstance(getMigrationContext());
    ApiSetGet c = getPlainApiSetGet();
    String str = getParentFeatureId();
    if ((arrayOfString1 = b1.getDblStringArray(c, getPrimaryFeatureType(), (str != null) ? new String[] { str }
          : null, getFeatureId(), name)) != null)
      return arrayOfString1;;
    if ((arrayOfString1 = b1.getDblStringArray(c, getSecondaryFeatureType(), getParentFeatureIds(), getFeatureId(), name)) != null)
      return arrayOfString1;
    ParamValue paramValue = findParamValue(name);
    if (((ParameterEntity)getMe()).isInitializing() && paramValue.getValue() == null && getSpec(name) != null) {
      return getSpec(name).getDynamicDefault((ParameterEntity)getMe());
    }
    return paramValue.getDblStringArray(getSpec(paramValue.getTag()));
  }

  /**
   * The stored value is written only when neither migrator pass handled the set.
   */
  public void set(String pname, String value) {
    ApiMigrator b1 = ApiMigrator.getInstance(getMigrationContext());
    ApiSetGet c = getPlainApiSetGet();
    String str = getParentFeatureId();
    boolean bool = b1.set(c, getPrimaryFeatureType(), (str != null) ? new String[] { str }
        : null, getFeatureId(), pname, value);
    if (!bool)
      bool = b1.set(c, getSecondaryFeatureType(), getParentFeatureIds(), getFeatureId(), pname, value);
    if (!bool) {
      ParamValue paramValue = findParamValue(pname);
      paramValue.set(value, getSpec(paramValue.getTag()));
    }
  }

  public void set(String pname, String[] paramArrayOfString) {
    // A null array is stored as an empty array.
    if (paramArrayOfString == null)
      paramArrayOfString = new String[0];
    ApiMigrator b1 = ApiMigrator.getInstance(getMigrationContext());
    ApiSetGet c = getPlainApiSetGet();
    String str = getParentFeatureId();
    boolean bool = b1.set(c, getPrimaryFeatureType(), (str != null) ? new String[] { str }
        : null, getFeatureId(), pname, paramArrayOfString);
    if (!bool)
      bool = b1.set(c, getSecondaryFeatureType(), getParentFeatureIds(), getFeatureId(), pname, paramArrayOfString);
    if (!bool) {
      ParamValue paramValue = findParamValue(pname);
      paramValue.set(paramArrayOfString, getSpec(paramValue.getTag()));
    }
  }

  public void set(String pname, String[][] paramArrayOfString) {
    ApiMigrator b1 = ApiMigrator.getInstance(getMigrationContext());
    ApiSetGet c = getPlainApiSetGet();
    String str = getParentFeatureId();
    boolean bool = b1.set(c, getPrimaryFeatureType(), (str != null) ? new String[] { str }
        : null, getFeatureId(), pname, paramArrayOfString);
    if (!bool)
      bool = b1.set(c, getSecondaryFeatureType(), getParentFeatureIds(), getFeatureId(), pname, paramArrayOfString);
    if (!bool) {
      ParamValue paramValue = findParamValue(pname);
      paramValue.set(paramArrayOfString, getSpec(paramValue.getTag()));
    }
  }

  public void set(String pname, int row, String value) {
    // A null value is stored as an empty string.
    if (value == null)
      value = "";
    ApiMigrator b1 = ApiMigrator.getInstance(getMigrationContext());
    ApiSetGet c = getApiSetGet(row);
    String str = getParentFeatureId();
    boolean bool = b1.set(c, getPrimaryFeatureType(), (str != null) ? new String[] { str }
        : null, getFeatureId(), pname, value);
    if (!bool)
      bool = b1.set(c, getSecondaryFeatureType(), getParentFeatureIds(), getFeatureId(), pname, value);
    if (!bool) {
      ParamValue paramValue = findParamValue(pname);
      // Indices come in from the API as 1-based and are stored 0-based. For example, index 1
      // addresses element 0.
      paramValue.set(row - 1, value, getSpec(paramValue.getTag()));
    }
  }

  public void set(String pname, int row, String[] paramArrayOfString) {
    if (paramArrayOfString == null)
      paramArrayOfString = new String[0];
    ApiMigrator b1 = ApiMigrator.getInstance(getMigrationContext());
    ApiSetGet c = getApiSetGet(row);
    String str = getParentFeatureId();
    boolean bool = b1.set(c, getPrimaryFeatureType(), (str != null) ? new String[] { str }
        : null, getFeatureId(), pname, paramArrayOfString);
    if (!bool)
      bool = b1.set(c, getSecondaryFeatureType(), getParentFeatureIds(), getFeatureId(), pname, paramArrayOfString);
    if (!bool) {
      ParamValue paramValue = findParamValue(pname);
      paramValue.set(row - 1, paramArrayOfString, getSpec(paramValue.getTag()));
    }
  }

  public void set(String pname, int row, int col, String value) {
    if (value == null)
      value = "";
    ApiMigrator b1 = ApiMigrator.getInstance(getMigrationContext());
    ApiSetGet c = getApiSetGet(row, col);
    String str = getParentFeatureId();
    boolean bool = b1.set(c, getPrimaryFeatureType(), (str != null) ? new String[] { str }
        : null, getFeatureId(), pname, value);
    if (!bool)
      bool = b1.set(c, getSecondaryFeatureType(), getParentFeatureIds(), getFeatureId(), pname, value);
    if (!bool) {
      ParamValue paramValue = findParamValue(pname);
      // Both indices are shifted from 1-based to 0-based. For example, (2,3) addresses element
      // [1][2].
      paramValue.set(row - 1, col - 1, value, getSpec(paramValue.getTag()));
    }
  }

  public LocalSelection getMigrationSelection() {
    return (LocalSelection)ApiMigrator.getInstance(getMigrationContext()).getSelection(getPlainApiSetGet(), getSecondaryFeatureType(), getParentFeatureIds(), getFeatureId());
  }

  public double[] getDoubleArray(String name) {
    String str1;
    ApiMigrator b1 = ApiMigrator.getInstance(getMigrationContext());
    // Index -1 means no element index, so the accessor works on the whole value.
    ApiSetGet c = getApiSetGet(-1);
    String str2 = getParentFeatureId();
    if ((str1 = b1.getString(c, getPrimaryFeatureType(), (str2 != null) ? new String[] { str2 }
          : null, getFeatureId(), name)) == null)
      str1 = b1.getString(c, getSecondaryFeatureType(), getParentFeatureIds(), getFeatureId(), name);
    if (str1 != null) {
      // The migrated text is wrapped in braces so that it parses as an array. For example, "1,2"
      // is parsed as "{1,2}".
      return ParseUtil.parseDoubleArray("{" + str1 + "}", name, getConverter());
    }
    return ArrayUtil.toDoubleArray(findParamValue(name).getDoubleArray(getSpec(name)));
  }

  public double[][] getDoubleMatrix(String name) {
    String[] arrayOfString;
    ApiMigrator b1 = ApiMigrator.getInstance(getMigrationContext());
    ApiSetGet c = getApiSetGet(-1);
    String str = getParentFeatureId();
    if ((arrayOfString = b1.getStringArray(c, getPrimaryFeatureType(), (str != null) ? new String[] { str }
          : null, getFeatureId(), name)) == null)
      arrayOfString = b1.getStringArray(c, getSecondaryFeatureType(), getParentFeatureIds(), getFeatureId(), name);
    if (arrayOfString != null) {
      // Each migrated row string is parsed as its own braced array. Rows may therefore have
      // different lengths.
      double[][] arrayOfDouble = new double[arrayOfString.length][];
      for (int b = 0; b < arrayOfDouble.length; b++)
        arrayOfDouble[b] = ParseUtil.parseDoubleArray("{" + arrayOfString[b] + "}", name, getConverter());
      return arrayOfDouble;
    }
    return ArrayUtil.toDoubleMatrix(findParamValue(name).getDoubleMatrix(getSpec(name)));
  }

  /**
   * The secondary feature type is tried only when the primary pass returns the name unchanged.
   */
  public String migrateName(String name) {
    String str1 = getParentFeatureId();
    String str2 = ApiMigrator.getInstance(getMigrationContext()).migrateName(getPrimaryFeatureType(), (str1 != null) ? new String[] { str1 }
        : null, getFeatureId(), name, getMigrationIndex(), isMigrationFlagged());
    if (str2.equals(name))
      str2 = ApiMigrator.getInstance(getMigrationContext()).migrateName(getSecondaryFeatureType(), getParentFeatureIds(), getFeatureId(), name, getMigrationIndex(), isMigrationFlagged());
    return str2;
  }

  protected int getMigrationIndex() {
    return -1;
  }

  protected boolean isMigrationFlagged() {
    return false;
  }

  private ParamValue findParamValue(String pname) {
    return getParameterContainer().getParamValue(pname);
  }

  protected ParamSpec getSpec(String pname) {
    return getParameterContainer().getSpec(pname);
  }

  /**
   * Adapter through which the API migrator reads and writes this entity's parameters. An index of
   * -1 means the index is not used. The key is always null here.
   */
  protected class ParamSetGet implements ApiSetGet {
    protected final int firstIndex;

    protected final int secondIndex;

    protected final String key;

    protected final ParameterContainer container;

    public ParamSetGet(int param1Int1, int param1Int2) {
      this.firstIndex = param1Int1;
      this.secondIndex = param1Int2;
      this.key = null;
      this.container = ParameterEntityMethod.this.getParameterContainer();
    }

    public String[] getArray(String param1String) {
      return this.container.getStringArray(param1String);
    }

    public String[][] getMatrix(String param1String) {
      return this.container.getDblStringArray(param1String);
    }

    public String getString(String param1String) {
      return this.container.getString(param1String);
    }

    public ApiSetGet set(String param1String1, String param1String2) {
      // The second index takes precedence. When it is set, the two-index setter is used. Otherwise
      // a set first index selects the one-index setter. Otherwise the whole value is set.
      if (this.secondIndex != -1) {
        this.container.set(param1String1, this.firstIndex, this.secondIndex, param1String2);
      } else if (this.firstIndex != -1) {
        this.container.set(param1String1, this.firstIndex, param1String2);
      } else {
        if (this.key != null) {
          throw new UnsupportedOperationException();
        }
        this.container.set(param1String1, param1String2);
      }
      return this;
    }

    public ApiSetGet set(String param1String, String[] param1ArrayOfString) {
      if (this.firstIndex != -1) {
        this.container.set(param1String, this.firstIndex, param1ArrayOfString);
      } else {
        this.container.set(param1String, param1ArrayOfString);
      }
      return this;
    }

    public ApiSetGet set(String param1String, String[][] param1ArrayOfString) {
      this.container.set(param1String, param1ArrayOfString);
      return this;
    }

    public String getId() {
      return ParameterEntityMethod.this.getFeatureId();
    }

    public String getParentId() {
      return ParameterEntityMethod.this.getParentFeatureId();
    }

    public String[] getFieldId() {
      // Entities that are not physics features report no field IDs.
      return (this.container instanceof PhysicsFeature) ? ((PhysicsFeature)this.container).getApplmode().getApp().getFieldIDs() : new String[0];
    }

    public String getTag() {
      return ((PrimitiveModelEntity)this.container).getTag();
    }

    public int getFirstIndex() {
      return this.firstIndex;
    }

    public int getSecondIndex() {
      return this.secondIndex;
    }

    public String getKey() {
      return this.key;
    }

    public ApiSetGet set(String param1String1, int param1Int, String param1String2) {
      this.container.set(param1String1, param1Int, param1String2);
      return this;
    }

    public ApiSetGet set(String param1String1, String param1String2, String param1String3) {
      throw new UnsupportedOperationException();
    }

    public ApiSetGet set(String param1String, int param1Int1, int param1Int2, String param1String2) {
      this.container.set(param1String, param1Int1, param1Int2, param1String2);
      return this;
    }

    private GeomSequence getGeomSequence() {
      // When there is no parent model or geometry, the accessors below fall back to -1, false, or
      // the default coordinate names.
      return (ParameterEntityMethod.this.getParentModel() != null && ((ModelNode)ParameterEntityMethod.this.getParentModel()).getGeom() != null) ? ((ModelNode)ParameterEntityMethod.this.getParentModel()).getGeom() : null;
    }

    public int getSDim() {
      GeomSequence geomSequence = getGeomSequence();
      return (geomSequence != null) ? geomSequence.getSDim() : -1;
    }

    public boolean isAxisymmetric() {
      GeomSequence geomSequence = getGeomSequence();
      return (geomSequence != null) ? geomSequence.isAxisymmetric() : false;
    }

    public String[] getSpatialCoordinateNames() {
      GeomSequence geomSequence = getGeomSequence();
      return (geomSequence != null) ? (geomSequence.getSpatialFrame()).coord() : new String[] { "x", "y", "z" };
    }

    public String[] getMaterialCoordinateNames() {
      GeomSequence geomSequence = getGeomSequence();
      return (geomSequence != null) ? (geomSequence.getMaterialFrame()).coord() : new String[] { "X", "Y", "Z" };
    }

    public ApiSetGet getChild(String param1String) {
      if (this.container instanceof PhysicsFeature) {
        PhysicsFeature physicsFeature = (PhysicsFeature)this.container;
        // Returns null when no child with that tag exists, rather than throwing.
        if (physicsFeature.feature().index(param1String) >= 0) {
          // Children and parents share the indices of this adapter.
          return ((ParameterEntityMethod)((SelectionEntity)physicsFeature.feature(param1String)).method()).getApiSetGet(this.firstIndex, this.secondIndex);
        }
      }
      return null;
    }

    public ApiSetGet getParent() {
      if (ParameterEntityMethod.this.getContainer() != null) {
        PrimitiveModelEntityMethod primitiveModelEntityMethod = ParameterEntityMethod.this.getContainer().getContainer();
        if (primitiveModelEntityMethod instanceof ParameterEntityMethod)
          return ((ParameterEntityMethod)primitiveModelEntityMethod).getApiSetGet(this.firstIndex, this.secondIndex);
        if (primitiveModelEntityMethod instanceof PhysicsMethod) {
          return ((PhysicsMethod)primitiveModelEntityMethod).getApiSetGet(this.firstIndex, this.secondIndex);
        }
      }
      return null;
    }

    /**
     * A type prefixed with "../" creates a sibling in the container list and moves it to just
     * after this feature. Otherwise a child is created in this feature's own list. An existing tag
     * is replaced with a unique tag. The selection is copied only when the feature's entity
     * dimension is 0 or more. A named selection is shared by name, and any other selection is
     * copied as unfiltered entities.
     */
    public ApiSetGet createOtherFeature(String param1String1, String param1String2) {
      if (this.container instanceof PhysicsFeature) {
        PhysicsFeature physicsFeature1 = (PhysicsFeature)this.container;
        // Integer.MAX_VALUE means no move is needed, because the position check below can never
        // pass.
        int j = Integer.MAX_VALUE;
        PhysicsFeatureList physicsFeatureList1;
        if (param1String1.startsWith("../")) {
          param1String1 = param1String1.substring(3);
          physicsFeatureList1 = (PhysicsFeatureList)physicsFeature1.getContainer();

          j = physicsFeatureList1.index(physicsFeature1.tag()) + 1;
        } else {
          physicsFeatureList1 = physicsFeature1.feature();
        }
        if (physicsFeatureList1.index(param1String2) >= 0) {
          param1String2 = physicsFeatureList1.uniquetag(param1String2);
        }
        int i = physicsFeature1.getEdim();
        PhysicsFeature physicsFeature2 = physicsFeatureList1.create(param1String2, param1String1, i);
        if (i >= 0) {
          if (physicsFeature1.selection().getNamedSelection() != null) {
            physicsFeature2.selection().named(physicsFeature1.selection().named());
          } else {
            physicsFeature2.selection().set(physicsFeature1.selection().unfilteredEntities(i));
          }
        }
        // No move is made when the sibling would already be last in the list.
        if (j < physicsFeatureList1.size())
          physicsFeatureList1.move(param1String2, j);
        return ((PhysicsFeatureMethod)((SelectionEntity)physicsFeature2).method()).getApiSetGet(this.firstIndex, this.secondIndex);
      }
      return null;
    }

    public ApiSetGet getOtherFeature(String param1String) {
      return getOtherFeature(param1String, null);
    }

    /**
     * With "../", the search covers only the siblings after this feature. Otherwise it covers all
     * children. The first feature that matches the type, and whose tag begins with the optional
     * tag prefix, is returned.
     */
    public ApiSetGet getOtherFeature(String param1String1, String param1String2) {
      if (this.container instanceof PhysicsFeature) {
        PhysicsFeature physicsFeature1 = (PhysicsFeature)this.container;
        int j = 0;
        PhysicsFeatureList physicsFeatureList1;
        if (param1String1.startsWith("../")) {
          param1String1 = param1String1.substring(3);
          physicsFeatureList1 = (PhysicsFeatureList)physicsFeature1.getContainer();

          j = physicsFeatureList1.index(physicsFeature1.tag()) + 1;
        } else {
          physicsFeatureList1 = physicsFeature1.feature();
        }
        for (int i = j; i < physicsFeatureList1.size(); i++) {
          PhysicsFeature physicsFeature2 = (PhysicsFeature)physicsFeatureList1.get(i);
          if (physicsFeature2
            .getApplfeatureID().equals(param1String1) && (param1String2 == null || physicsFeature2
            .tag().startsWith(param1String2)))
            return ((PhysicsFeatureMethod)((SelectionEntity)physicsFeature2).method()).getApiSetGet(this.firstIndex, this.secondIndex);
        }
      }
      return null;
    }

    public void remove() {
      // Removal happens only when the container is a list. Otherwise it does nothing.
      PrimitiveModelEntity primitiveModelEntity = ParameterEntityMethod.this.getMe().getContainer();
      if (primitiveModelEntity instanceof ModelEntityList)
        ((ModelEntityList)primitiveModelEntity).remove(ParameterEntityMethod.this.getMe().tag());
    }

    public ApiSetGet getSpecial(String param1String) {
      throw new RuntimeException("Not implemented");
    }

    public int[] getEntities(int param1Int) {
      return ((SelectionEntity)this.container).selection().entities(param1Int);
    }

    public void setEntities(int param1Int, int[] param1ArrayOfint) {
      ((SelectionEntity)this.container).selection().geom(param1Int).set(param1ArrayOfint);
    }

    public Object getSelection() {
      return ((SelectionEntity)this.container).selection();
    }

    public void enable(boolean param1Boolean) {
      ParameterEntityMethod.this.active(param1Boolean);
    }
  }

  public ApiSetGet getApiSetGet(int firstIndex, int secondIndex) {
    return new ParamSetGet(firstIndex, secondIndex);
  }

  protected final ApiSetGet getApiSetGet(int index) {
    return getApiSetGet(index, -1);
  }

  protected final ApiSetGet getPlainApiSetGet() {
    return getApiSetGet(-1, -1);
  }

  public String getFeatureId() {
    return "None";
  }

  protected String[] getParentFeatureIds() {
    return new String[] { "None" };
  }

  protected String getParentFeatureId() {
    return "None";
  }

  public String[] getAllowedPropertyValues(String name) {
    if (((ParameterEntity)getMe()).hasProperty(name))
      return getSpec(name).getValidValues((ParameterEntity)getMe());
    return null;
  }

  /**
   * The parameters and selections are compared only when both entities share the same interface.
   * The result is true if any difference is found.
   */
  @Override
  protected boolean compareChildren(ModelEntity paramModelEntity, ComparisonResult paramComparisonResult) {
    boolean bool = false;
    bool = super.compareChildren(paramModelEntity, paramComparisonResult);
    if (hasDifferentInterface(paramModelEntity)) {
      return bool;
    }
    ParameterEntity parameterEntity = (ParameterEntity)paramModelEntity;
    bool |= compareParameters(parameterEntity, paramComparisonResult);
    bool |= compareSelections(parameterEntity, paramComparisonResult);
    return bool;
  }

  /**
   * Tags present on both sides are checked for differences in value or type. Tags present on only
   * one side are listed as local-only or remote-only.
   */
  protected boolean compareParameters(ParameterEntity paramParameterEntity, ComparisonResult paramComparisonResult) {
    boolean bool = false;
    ParameterEntity parameterEntity = (ParameterEntity)getMe();
    String[] arrayOfString1 = parameterEntity.param();

    String[] arrayOfString2 = paramParameterEntity.param();

    String[] arrayOfString3 = ArrayUtil.intersection(arrayOfString2, arrayOfString1);

    String[] arrayOfString4 = ArrayUtil.difference(arrayOfString1, arrayOfString3);

    String[] arrayOfString5 = ArrayUtil.difference(arrayOfString2, arrayOfString3);

    // Conflicts are buffered first, so the "Properties_differ" section is opened only when at
    // least one conflict exists.
    StringWriter stringWriter = new StringWriter();
    CsXMLWriter csXMLWriter = new CsXMLWriter(new BufferedWriter(stringWriter), 2);
    for (String str : arrayOfString3) {
      AttributesImpl attributesImpl1 = buildParameterAttributes(str, parameterEntity, true);
      AttributesImpl attributesImpl2 = buildParameterAttributes(str, paramParameterEntity, false);
      if (!attributesImpl1.getValue("value").equals(attributesImpl2.getValue("value")) || !attributesImpl1.getValue("type").equals(attributesImpl2.getValue("type"))) {
        csXMLWriter.startSection("Property", attributesImpl1);
        attributesImpl2.addAttribute("", "", "Description", "CDATA", FlLocale.getString("Attributes_differ"));

        attributesImpl2.addAttribute("", "", "icon", "CDATA", "$icon_conflict$");

        csXMLWriter.startSection("Difference", attributesImpl2, true, false);
        csXMLWriter.endSection();
        bool = true;
      }
    }
    if (bool) {
      paramComparisonResult.startSection("Difference", new String[] { "Description", FlLocale.getString("Properties_differ"), "icon", "$icon_conflict$" });

      csXMLWriter.flush();
      String str1 = stringWriter.toString();
      if (str1.trim().length() > 0)
        paramComparisonResult.writeRawData(str1);
      paramComparisonResult.endSection();
    }
    if (arrayOfString4.length > 0) {
      paramComparisonResult.startSection("Difference", new String[] { "Description", FlLocale.getString("Properties_that_only_exist_in_local_file"), "icon", "$icon_outgoing$" });
      for (String str : arrayOfString4)
        writeParameterProperty(paramComparisonResult, parameterEntity, str);
      paramComparisonResult.endSection();
      bool = true;
    }
    if (arrayOfString5.length > 0) {
      paramComparisonResult.startSection("Difference", new String[] { "Description", FlLocale.getString("Properties_that_only_exist_in_remote_file"), "icon", "$icon_incoming$" });
      for (String str : arrayOfString5)
        writeParameterProperty(paramComparisonResult, paramParameterEntity, str);
      paramComparisonResult.endSection();
      bool = true;
    }
    return bool;
  }

  private void writeParameterProperty(CsXMLWriter paramCsXMLWriter, ParameterEntity paramParameterEntity, String pname) {
    AttributesImpl attributesImpl = buildParameterAttributes(pname, paramParameterEntity, true);

    paramCsXMLWriter.startSection("Property", attributesImpl, true, true);
  }

  /**
   * The name and description are added only when the flag is set. The remote side of a conflict
   * omits them, because they already appear on the local side. The type string has the form, for
   * example, "Boolean 1x3", or "2x2x1x3" when the second dims are not 1x1.
   */
  private AttributesImpl buildParameterAttributes(String pname, ParameterEntity paramParameterEntity, boolean withNameAndDescription) {
    AttributesImpl attributesImpl = new AttributesImpl();
    ParamSpec paramSpec = paramParameterEntity.getSpec(pname);
    if (withNameAndDescription) {
      attributesImpl.addAttribute("", "", "name", "CDATA", pname);
    }
    ParamValue paramValue = paramParameterEntity.getParamValueInternal(pname);
    int[] arrayOfInt1 = paramSpec.getDims(1);
    int[] arrayOfInt2 = paramSpec.getDims(2);
    boolean bool = paramSpec.isBoolean();
    StringBuilder stringBuilder = new StringBuilder();
    if (bool)
      stringBuilder.append("Boolean ");
    stringBuilder.append(arrayOfInt1[0]).append("x").append(arrayOfInt1[1]);
    Object object = null;
    if (arrayOfInt2[0] == 1 && arrayOfInt2[1] == 1) {
      if (arrayOfInt1[0] == 1 && arrayOfInt1[1] == 1) {
        object = paramValue.getString();
      } else {
        object = Arrays.toString(paramValue.getStringArray(paramSpec));
      }
    }
    else {
      stringBuilder.append("x").append(arrayOfInt2[0]).append("x").append(arrayOfInt2[1]);
      object = Arrays.deepToString(paramValue.getValue());
    }
    attributesImpl.addAttribute("", "", "type", "CDATA", stringBuilder.toString());
    attributesImpl.addAttribute("", "", "value", "CDATA", object.toString());
    String str = null;
    if (withNameAndDescription && !FlStringUtil.isNullOrEmpty(str = paramSpec.getDescr(paramParameterEntity, 0)))
      attributesImpl.addAttribute("", "", "Description", "CDATA", str);
    return attributesImpl;
  }

  /**
   * Returning null or an empty string removes any description from the local selection attributes.
   */
  protected String getExtraDescription(String selTag) {
    return null;
  }

  protected boolean compareSelections(ParameterEntity paramParameterEntity, ComparisonResult paramComparisonResult) {
    boolean bool = false;
    ParameterEntity parameterEntity = (ParameterEntity)getMe();
    String[] arrayOfString1 = parameterEntity.getExtraSelectionNames();

    String[] arrayOfString2 = paramParameterEntity.getExtraSelectionNames();

    String[] arrayOfString3 = ArrayUtil.intersection(arrayOfString2, arrayOfString1);

    String[] arrayOfString4 = ArrayUtil.difference(arrayOfString1, arrayOfString3);

    String[] arrayOfString5 = ArrayUtil.difference(arrayOfString2, arrayOfString3);

    StringWriter stringWriter = new StringWriter();
    CsXMLWriter csXMLWriter = new CsXMLWriter(new BufferedWriter(stringWriter), 2);
    for (String str : arrayOfString3) {
      AttributesImpl attributesImpl1 = new AttributesImpl();
      AttributesImpl attributesImpl2 = new AttributesImpl();
      // A null writer makes the comparison only fill in the attributes, without writing anything.
      if (compareSelection(null, parameterEntity.selection(str), paramParameterEntity.selection(str), str, attributesImpl1, attributesImpl2)) {
        csXMLWriter.startSection("Selection", attributesImpl1);
        attributesImpl2.addAttribute("", "", "Description", "CDATA", FlLocale.getString("Attributes_differ"));

        attributesImpl2.addAttribute("", "", "icon", "CDATA", "$icon_conflict$");

        csXMLWriter.startSection("Difference", attributesImpl2, true, false);
        csXMLWriter.endSection();
        bool = true;
      }
    }
    if (bool) {
      paramComparisonResult.startSection("Difference", new String[] { "Description", FlLocale.getString("Selections_differ"), "icon", "$icon_conflict$" });

      csXMLWriter.flush();
      String str1 = stringWriter.toString();
      if (str1.trim().length() > 0)
        paramComparisonResult.writeRawData(str1);
      paramComparisonResult.endSection();
    }
    if (arrayOfString4.length > 0) {
      paramComparisonResult.startSection("Difference", new String[] { "Description", FlLocale.getString("Selections_that_only_exist_in_local_file"), "icon", "$icon_outgoing$" });
      for (String str : arrayOfString4) {
        LocalSelection localSelection = parameterEntity.selection(str);
        // A one-sided selection is compared against itself. This writes it out, and the result is
        // ignored.
        compareSelection(paramComparisonResult, localSelection, localSelection, str, new AttributesImpl(), new AttributesImpl());
      }
      paramComparisonResult.endSection();
      bool = true;
    }
    if (arrayOfString5.length > 0) {
      paramComparisonResult.startSection("Difference", new String[] { "Description", FlLocale.getString("Selections_that_only_exist_in_remote_file"), "icon", "$icon_incoming$" });
      for (String str : arrayOfString5) {
        LocalSelection localSelection = paramParameterEntity.selection(str);
        compareSelection(paramComparisonResult, localSelection, localSelection, str, new AttributesImpl(), new AttributesImpl());
      }
      paramComparisonResult.endSection();
      bool = true;
    }
    return bool;
  }

  private boolean compareSelection(CsXMLWriter paramCsXMLWriter, Selection paramSelection1, Selection paramSelection2, String selTag, AttributesImpl paramAttributesImpl1, AttributesImpl paramAttributesImpl2) {
    paramAttributesImpl1.addAttribute("", "", "name", "CDATA", selTag);
    paramAttributesImpl2.addAttribute("", "", "name", "CDATA", selTag);
    boolean bool = paramSelection1.selectionMethod().compareAttributes(paramSelection2, paramAttributesImpl1, paramAttributesImpl2);

    // The extra description replaces any description set by compareAttributes. An empty extra
    // description removes it.
    String str = getExtraDescription(selTag);
    int i = paramAttributesImpl1.getIndex("Description");
    if (FlStringUtil.isNullOrEmpty(str)) {
      if (i >= 0) {
        paramAttributesImpl1.removeAttribute(i);
      }
    } else if (i >= 0) {
      paramAttributesImpl1.setValue(i, str);
    } else {
      paramAttributesImpl1.addAttribute("", "", "Description", "CDATA", str);
    }
    if (paramCsXMLWriter != null)
      paramCsXMLWriter.startSection("Selection", paramAttributesImpl1, true, true);
    return bool;
  }

  // Points the check at the given entity while open and restores the previous container on close.
  private static class ParameterContainerSwap implements AutoCloseable {
    final DynamicStringCheck check;
    final IParameterContainer previousContainer;

    public ParameterContainerSwap(DynamicStringCheck param1DynamicStringCheck, ParameterEntity param1ParameterEntity) {
      this.check = param1DynamicStringCheck;
      this.previousContainer = param1DynamicStringCheck.getCurrentParameterContainer();
      param1DynamicStringCheck.setCurrentParameterContainer(param1ParameterEntity);
    }

    @Override
    public void close() {
      this.check.setCurrentParameterContainer(this.previousContainer);
    }
  }

  /**
   * Flags of the API migration that property access goes through.
   */
  protected int getMigrationContext() {
    return defaultFlags();
  }
}
