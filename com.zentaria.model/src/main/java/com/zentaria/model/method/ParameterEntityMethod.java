/*
 * Reads and writes the tagged parameters of a model entity and takes part in copy-paste, reset,
 * duplication and file comparison. Each typed getter and setter first offers the request to an API
 * migration layer, trying the primary feature type and then the secondary one, and uses the
 * entity's stored ParamValue only when neither handles it. The inner ParamSetGet adapts the entity
 * to the ApiSetGet interface, bound to optional row and column indices, and is the object the
 * migration layer reads from and writes back through. When copying, referenced objects and extra
 * named selections are collected; when pasting, they are remapped to the pasted copies, with a
 * dynamic string check temporarily pointed at the entity through ParameterContainerSwap.
 * Comparison builds attribute sets for parameters and extra selections and writes difference
 * sections into a ComparisonResult.
 */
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
 * Method object for a parameter-holding entity. The protected hooks for feature ids, feature
 * types, migration index, migration flag and migration context return fixed defaults here, and
 * they decide which migration rules the lookups below match.
 */
public class ParameterEntityMethod extends SelectionEntityMethod {

  public ParameterEntityMethod(PrimitiveModelEntity entity) {
    super(entity);
  }

  /**
   * Precondition: the entity given to the constructor is a ParameterContainer, or this cast throws
   * ClassCastException.
   */
  public ParameterContainer getParameterContainer() {
    return (ParameterContainer)getEntity();
  }

  @Override
  public void createDuplicate(ModelEntity dup) {
    super.createDuplicate(dup);

    // After the superclass has built the duplicate, the parameter values are copied into it with
    // no reset pass, unlike the pass-specific copies in createReset.
    copyParameters((ParameterContainer)dup, null);
  }

  @Override
  public void collectObjectsToCopy(Collection<PrimitiveModelEntity> toCopy, CopyPasteInfo copyPasteInfo) {
    super.collectObjectsToCopy(toCopy, copyPasteInfo);

    ParameterEntity parameterEntity = (ParameterEntity)getMe();
    // References are keyed as entity path, colon, tag, so a parameter t on an entity with path p
    // is recorded under "p:t".
    String pathPrefix = ModelEntityUtil.getEntityPath(parameterEntity) + ":";
    for (String selName : parameterEntity.getExtraSelectionNames())
      ModelEntityUtil.collectNamedSelection(parameterEntity, selName, parameterEntity.selection(selName), copyPasteInfo);
    for (ParamValue paramValue : parameterEntity.getParamValues()) {
      String tag = paramValue.getTag();
      // A null check means the parameter is not a reference and nothing is collected for it.
      DynamicStringCheck dynamicStringCheck = getStringCheck(getSpec(tag));
      if (dynamicStringCheck != null)
        try (ParameterContainerSwap parameterContainerSwap = new ParameterContainerSwap(dynamicStringCheck, parameterEntity)) {
          // Array-valued parameters hold several references and scalar ones a single reference,
          // which the collector needs to know.
          boolean isArray = !parameterEntity.getSpec(tag).isScalar();
          ModelEntityUtil.collectDynamicStringCheckReferences(copyPasteInfo, tag, pathPrefix + tag, isArray, parameterEntity, dynamicStringCheck);
        }
    }
  }

  @Override
  public void handleReferencesInPaste(ModelEntity source, List<ModelEntity> entities, CopyPasteInfo copyPasteInfo) {
    super.handleReferencesInPaste(source, entities, copyPasteInfo);
    ParameterEntity parameterEntity = (ParameterEntity)getMe();
    for (String selName : parameterEntity.getExtraSelectionNames())
      ModelEntityUtil.fixPastedSelection(parameterEntity, selName, copyPasteInfo);
    Model model = getModel();
    // Multiphysics updates are muted while parameters are rewritten one at a time; the mute is
    // closed before the finally block, which then refreshes dirty variable providers once, whether
    // or not an exception occurred.
    try (MultiphysicsUtil.MuteMultiphysicsCloseable muteMultiphysicsCloseable = new MultiphysicsUtil.MuteMultiphysicsCloseable(parameterEntity, true)) {
      for (ParamValue paramValue : parameterEntity.getParamValues()) {
        String tag = paramValue.getTag();
        ParamSpec paramSpec = getSpec(tag);
        DynamicStringCheck dynamicStringCheck = getStringCheck(paramSpec);
        if (dynamicStringCheck != null)
          try (ParameterContainerSwap parameterContainerSwap = new ParameterContainerSwap(dynamicStringCheck, parameterEntity)) {
            if (parameterEntity.getSpec(tag).isScalar()) {
              // A scalar reference is replaced only when a pasted object is found; otherwise the
              // current value is kept.
              ModelEntityUtil.findPastedObjectUsedInLink(tag, dynamicStringCheck, entities, parameterEntity, copyPasteInfo).ifPresent(value -> parameterEntity.set(tag, value));
            } else {
              // An array reference is always overwritten with the list the helper returns.
              parameterEntity.set(tag, ModelEntityUtil.findPastedObjectsUsedInLinkArray(tag, dynamicStringCheck, entities, parameterEntity, copyPasteInfo));
            }
          }
        // Only scoped-variable parameters whose tag ends in "_src" or "_mat" and that also exist
        // on the source are remapped, using the value the source held.
        if (paramSpec.getAnnotations().isScopedVariable() && (tag.endsWith("_src") || tag.endsWith("_mat")) && ((ParameterEntity)source).hasParam(tag)) {
          String sourceValue = ((ParameterEntity)source).getString(tag);
          // The filter skips the write when the mapped value equals the current one, so an
          // unchanged parameter is not set again.
          MultiphysicsUtil.findScopedVariableWhenPasting(model, sourceValue, copyPasteInfo)
            .filter(value -> !parameterEntity.getString(tag).equals(value))
            .ifPresent(value -> {
            try {
              parameterEntity.set(tag, value);
            } catch (FlException e) {
              // If the mapped value is rejected, the parameter falls back to the first entry of
              // its static default, and the write happens only when the current value differs from
              // that default.
              String defaultValue = paramSpec.getDefault()[0][0];
              if (!parameterEntity.getString(tag).equals(defaultValue))
                parameterEntity.set(tag, defaultValue);
              // The message is added only when the source did not already hold the default. Its
              // key carries source value, entity tag and setting description as "#"-separated
              // arguments.
              if (!sourceValue.equals(defaultValue))
                copyPasteInfo.addMessage("Cleared_setting_in_pasted_object_because_it_contains_an_invalid_value_XYZ#" + sourceValue + "#" + parameterEntity.tag() + "#" + ModelEntityUtil.getDescription(parameterEntity, tag, true), ModelEntityUtil.getSettingObject(parameterEntity, tag));
            }
          });
        }
      }
    } finally {
      // Runs after every parameter has been handled, including when the loop ended with an
      // exception.
      model.physics().getVarData().updateDirtyProviders(model, MultiphysicsUtil.normalUpdate);
    }
  }

  /**
   * Returns the DynamicStringCheck used to resolve references, or null for a non-reference
   * parameter. For a CombinedCheck it takes the first DynamicStringCheck among the combined
   * checks.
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
   * The pass decides the order. OnlyCreate copies parameters before the selection reset and
   * DoReset copies them after it, and both then run the common reset with the onlyCreate flag.
   * PostReset only copies parameters, and any other pass does nothing.
   */
  public void createReset(ParameterEntity other, ModelInternalUtil.ResetPass pass) {
    switch (pass) {
      case OnlyCreate:
      case DoReset:
        boolean onlyCreate = (pass == ModelInternalUtil.ResetPass.OnlyCreate) ? true : false;
        if (onlyCreate) {
          copyParameters(other, pass);
        }
        ((ParameterEntity)getMe()).createResetSel(other, onlyCreate);
        if (!onlyCreate) {
          copyParameters(other, pass);
        }
        createResetCommon(other, onlyCreate);
        break;
      case PostReset:
        copyParameters(other, pass);
        break;
    }
  }

  /**
   * Copies from this entity's container into target; the pass is forwarded unchanged and is null
   * for duplication.
   */
  protected void copyParameters(ParameterContainer target, ModelInternalUtil.ResetPass pass) {
    ModelInternalUtil.copyParameters(getParameterContainer(), target, pass);
  }

  /**
   * Maps the spec's dimensions to a type name. For doubles, a first dimension with one row, such
   * as 1x4, gives "DoubleArray" and any other gives "DoubleMatrix". For strings, dims2 of 1x1 with
   * dims1 of 1x1 gives "String", dims2 of 1x1 with dims1 of 3x1 gives "StringArray", and any other
   * dims2 gives "StringMatrix".
   */
  public String getValueType(String propName) {
    ParamSpec paramSpec = getParameterContainer().getSpec(propName);
    if (paramSpec.isDoubleArray()) {
      int[] dims = paramSpec.getDims(1);
      return (dims[0] == 1) ? "DoubleArray" : "DoubleMatrix";
    }
    int[] dims1 = paramSpec.getDims(1);
    int[] dims2 = paramSpec.getDims(2);
    if (dims2[0] == 1 && dims2[1] == 1)
      return (dims1[0] == 1 && dims1[1] == 1) ? "String" : "StringArray";
    return "StringMatrix";
  }

  public String getString(String name) {
    // Lookup order is migration with the primary feature type, then migration with the secondary
    // type, then the stored value. A null from the migration layer means it does not handle the
    // name.
    String value;
    ApiMigrator b1 = ApiMigrator.getInstance(getMigrationContext());
    ApiSetGet c = getPlainApiSetGet();
    String parentId = getParentFeatureId();
    // The primary lookup receives the single parent id wrapped in an array, or null when there is
    // none; the secondary lookup receives all parent ids.
    if ((value = b1.getString(c, getPrimaryFeatureType(), (parentId != null) ? new String[] { parentId }
          : null, getFeatureId(), name)) != null)
      return value;;
    if ((value = b1.getString(c, getSecondaryFeatureType(), getParentFeatureIds(), getFeatureId(), name)) != null)
      return value;
    ParamValue paramValue = findParamValue(name);
    // During initialization an unset value is answered from the dynamic default rather than the
    // stored value.
    if (((ParameterEntity)getMe()).isInitializing() && paramValue.getValue() == null)
    {
      // Reentrancy guard: if evaluating the dynamic default reads this same parameter again, the
      // nested call gets the first entry of the static default instead of recursing.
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

  /**
   * Same lookup order as getString. During initialization with no stored value, the result is the
   * first entry of each row of the dynamic default: {{"a","b"},{"c"}} gives {"a","c"}.
   */
  public String[] getStringArray(String name) {
    String[] value;
    ApiMigrator b1 = ApiMigrator.getInstance(getMigrationContext());
    ApiSetGet c = getPlainApiSetGet();
    String parentId = getParentFeatureId();
    if ((value = b1.getStringArray(c, getPrimaryFeatureType(), (parentId != null) ? new String[] { parentId }
          : null, getFeatureId(), name)) != null)
      return value;;
    if ((value = b1.getStringArray(c, getSecondaryFeatureType(), getParentFeatureIds(), getFeatureId(), name)) != null)
      return value;
    ParamValue paramValue = findParamValue(name);
    if (((ParameterEntity)getMe()).isInitializing() && paramValue.getValue() == null && getSpec(name) != null) {
      String[][] defaults = getSpec(name).getDynamicDefault((ParameterEntity)getMe());
      String[] firstColumn = new String[defaults.length];
      for (int b = 0; b < firstColumn.length; b++) {
        // A default row with no entries cannot supply a first element, so the read fails with
        // "Not_a_vector".
        if ((defaults[b]).length == 0)
          throw new FlException("Not_a_vector");
        firstColumn[b] = defaults[b][0];
      }
      return firstColumn;
    }
    // The stored value is interpreted through the spec of its own tag.
    return paramValue.getStringArray(getSpec(paramValue.getTag()));
  }

  /**
   * Hook for the feature type tried first by every migration lookup.
   */
  protected IApiMigrator.ModelFeature getPrimaryFeatureType() {
    return IApiMigrator.ModelFeature.PRIMARY;
  }

  /**
   * Hook for the feature type tried when the primary lookup does not handle a request.
   */
  protected IApiMigrator.ModelFeature getSecondaryFeatureType() {
    return IApiMigrator.ModelFeature.SECONDARY;
  }

  /**
   * Same lookup order as getString. During initialization with no stored value, the whole dynamic
   * default matrix is returned.
   */
  public String[][] getDblStringArray(String name) {
    String[][] value;
    ApiMigrator b1 = ApiMigrator.getInstance(getMigrationContext());
    ApiSetGet c = getPlainApiSetGet();
    String parentId = getParentFeatureId();
    if ((value = b1.getDblStringArray(c, getPrimaryFeatureType(), (parentId != null) ? new String[] { parentId }
          : null, getFeatureId(), name)) != null)
      return value;;
    if ((value = b1.getDblStringArray(c, getSecondaryFeatureType(), getParentFeatureIds(), getFeatureId(), name)) != null)
      return value;
    ParamValue paramValue = findParamValue(name);
    if (((ParameterEntity)getMe()).isInitializing() && paramValue.getValue() == null && getSpec(name) != null) {
      return getSpec(name).getDynamicDefault((ParameterEntity)getMe());
    }
    return paramValue.getDblStringArray(getSpec(paramValue.getTag()));
  }

  /**
   * Either migration lookup may take the write and report it handled; only when neither does is
   * the stored ParamValue changed.
   */
  public void set(String pname, String value) {
    ApiMigrator b1 = ApiMigrator.getInstance(getMigrationContext());
    ApiSetGet c = getPlainApiSetGet();
    String parentId = getParentFeatureId();
    boolean handled = b1.set(c, getPrimaryFeatureType(), (parentId != null) ? new String[] { parentId }
        : null, getFeatureId(), pname, value);
    if (!handled)
      handled = b1.set(c, getSecondaryFeatureType(), getParentFeatureIds(), getFeatureId(), pname, value);
    if (!handled) {
      ParamValue paramValue = findParamValue(pname);
      paramValue.set(value, getSpec(paramValue.getTag()));
    }
  }

  public void set(String pname, String[] value) {
    // A null array is replaced by an empty one before either the migration layer or the stored
    // value sees it.
    if (value == null)
      value = new String[0];
    ApiMigrator b1 = ApiMigrator.getInstance(getMigrationContext());
    ApiSetGet c = getPlainApiSetGet();
    String parentId = getParentFeatureId();
    boolean handled = b1.set(c, getPrimaryFeatureType(), (parentId != null) ? new String[] { parentId }
        : null, getFeatureId(), pname, value);
    if (!handled)
      handled = b1.set(c, getSecondaryFeatureType(), getParentFeatureIds(), getFeatureId(), pname, value);
    if (!handled) {
      ParamValue paramValue = findParamValue(pname);
      paramValue.set(value, getSpec(paramValue.getTag()));
    }
  }

  public void set(String pname, String[][] value) {
    ApiMigrator b1 = ApiMigrator.getInstance(getMigrationContext());
    ApiSetGet c = getPlainApiSetGet();
    String parentId = getParentFeatureId();
    boolean handled = b1.set(c, getPrimaryFeatureType(), (parentId != null) ? new String[] { parentId }
        : null, getFeatureId(), pname, value);
    if (!handled)
      handled = b1.set(c, getSecondaryFeatureType(), getParentFeatureIds(), getFeatureId(), pname, value);
    if (!handled) {
      ParamValue paramValue = findParamValue(pname);
      paramValue.set(value, getSpec(paramValue.getTag()));
    }
  }

  /**
   * The ApiSetGet passed to migration is bound to row, so handlers see the index. The row is
   * 1-based here and the stored value is written at row - 1. A null value becomes an empty string.
   */
  public void set(String pname, int row, String value) {
    if (value == null)
      value = "";
    ApiMigrator b1 = ApiMigrator.getInstance(getMigrationContext());
    ApiSetGet c = getApiSetGet(row);
    String parentId = getParentFeatureId();
    boolean handled = b1.set(c, getPrimaryFeatureType(), (parentId != null) ? new String[] { parentId }
        : null, getFeatureId(), pname, value);
    if (!handled)
      handled = b1.set(c, getSecondaryFeatureType(), getParentFeatureIds(), getFeatureId(), pname, value);
    if (!handled) {
      ParamValue paramValue = findParamValue(pname);
      paramValue.set(row - 1, value, getSpec(paramValue.getTag()));
    }
  }

  public void set(String pname, int row, String[] value) {
    // A null array becomes an empty array, and, as in the single-string row setter, row 1
    // addresses stored row 0.
    if (value == null)
      value = new String[0];
    ApiMigrator b1 = ApiMigrator.getInstance(getMigrationContext());
    ApiSetGet c = getApiSetGet(row);
    String parentId = getParentFeatureId();
    boolean handled = b1.set(c, getPrimaryFeatureType(), (parentId != null) ? new String[] { parentId }
        : null, getFeatureId(), pname, value);
    if (!handled)
      handled = b1.set(c, getSecondaryFeatureType(), getParentFeatureIds(), getFeatureId(), pname, value);
    if (!handled) {
      ParamValue paramValue = findParamValue(pname);
      paramValue.set(row - 1, value, getSpec(paramValue.getTag()));
    }
  }

  /**
   * Both indices are 1-based: row 2, col 3 writes stored cell (1, 2). The migration layer gets an
   * ApiSetGet bound to both indices.
   */
  public void set(String pname, int row, int col, String value) {
    if (value == null)
      value = "";
    ApiMigrator b1 = ApiMigrator.getInstance(getMigrationContext());
    ApiSetGet c = getApiSetGet(row, col);
    String parentId = getParentFeatureId();
    boolean handled = b1.set(c, getPrimaryFeatureType(), (parentId != null) ? new String[] { parentId }
        : null, getFeatureId(), pname, value);
    if (!handled)
      handled = b1.set(c, getSecondaryFeatureType(), getParentFeatureIds(), getFeatureId(), pname, value);
    if (!handled) {
      ParamValue paramValue = findParamValue(pname);
      paramValue.set(row - 1, col - 1, value, getSpec(paramValue.getTag()));
    }
  }

  public LocalSelection getMigrationSelection() {
    // Only the secondary feature type is consulted. The result is cast to LocalSelection, so a
    // handler must return one.
    return (LocalSelection)ApiMigrator.getInstance(getMigrationContext()).getSelection(getPlainApiSetGet(), getSecondaryFeatureType(), getParentFeatureIds(), getFeatureId());
  }

  /**
   * Migration supplies a single string, which is wrapped in braces before parsing: "1,2,3" is
   * parsed as "{1,2,3}". Without a migrated value the stored value is converted instead.
   */
  public double[] getDoubleArray(String name) {
    String migrated;
    ApiMigrator b1 = ApiMigrator.getInstance(getMigrationContext());
    // An index of -1 binds the ApiSetGet to no row.
    ApiSetGet c = getApiSetGet(-1);
    String parentId = getParentFeatureId();
    if ((migrated = b1.getString(c, getPrimaryFeatureType(), (parentId != null) ? new String[] { parentId }
          : null, getFeatureId(), name)) == null)
      migrated = b1.getString(c, getSecondaryFeatureType(), getParentFeatureIds(), getFeatureId(), name);
    if (migrated != null) {
      return ParseUtil.parseDoubleArray("{" + migrated + "}", name, getConverter());
    }
    return ArrayUtil.toDoubleArray(findParamValue(name).getDoubleArray(getSpec(name)));
  }

  /**
   * Each migrated row is wrapped in braces and parsed on its own, so rows may have different
   * lengths. Without migrated rows the stored value is converted.
   */
  public double[][] getDoubleMatrix(String name) {
    String[] rows;
    ApiMigrator b1 = ApiMigrator.getInstance(getMigrationContext());
    ApiSetGet c = getApiSetGet(-1);
    String parentId = getParentFeatureId();
    if ((rows = b1.getStringArray(c, getPrimaryFeatureType(), (parentId != null) ? new String[] { parentId }
          : null, getFeatureId(), name)) == null)
      rows = b1.getStringArray(c, getSecondaryFeatureType(), getParentFeatureIds(), getFeatureId(), name);
    if (rows != null) {
      double[][] matrix = new double[rows.length][];
      for (int b = 0; b < matrix.length; b++)
        matrix[b] = ParseUtil.parseDoubleArray("{" + rows[b] + "}", name, getConverter());
      return matrix;
    }
    return ArrayUtil.toDoubleMatrix(findParamValue(name).getDoubleMatrix(getSpec(name)));
  }

  /**
   * The secondary rules are tried only when the primary rules returned the name unchanged, so a
   * primary rename takes precedence. The primary call must return non-null for the equals test.
   */
  public String migrateName(String name) {
    String parentId = getParentFeatureId();
    String migrated = ApiMigrator.getInstance(getMigrationContext()).migrateName(getPrimaryFeatureType(), (parentId != null) ? new String[] { parentId }
        : null, getFeatureId(), name, getMigrationIndex(), isMigrationFlagged());
    if (migrated.equals(name))
      migrated = ApiMigrator.getInstance(getMigrationContext()).migrateName(getSecondaryFeatureType(), getParentFeatureIds(), getFeatureId(), name, getMigrationIndex(), isMigrationFlagged());
    return migrated;
  }

  /**
   * -1 is the default index passed to name migration.
   */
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
   * ApiSetGet view of this entity. firstIndex and secondIndex are the bound row and column, with
   * -1 meaning unbound; the container is fixed at construction.
   */
  protected class ParamSetGet implements ApiSetGet {
    protected final int firstIndex;

    protected final int secondIndex;

    protected final String key;

    protected final ParameterContainer container;

    /**
     * The key is set to null here, which is the only constructor.
     */
    public ParamSetGet(int firstIndex, int secondIndex) {
      this.firstIndex = firstIndex;
      this.secondIndex = secondIndex;
      this.key = null;
      this.container = ParameterEntityMethod.this.getParameterContainer();
    }

    public String[] getArray(String name) {
      return this.container.getStringArray(name);
    }

    public String[][] getMatrix(String name) {
      return this.container.getDblStringArray(name);
    }

    public String getString(String name) {
      return this.container.getString(name);
    }

    /**
     * Chooses the write by the bound indices: a column index writes one cell, a row index alone
     * writes one row, and no index writes the whole value.
     */
    public ApiSetGet set(String name, String value) {
      if (this.secondIndex != -1) {
        this.container.set(name, this.firstIndex, this.secondIndex, value);
      } else if (this.firstIndex != -1) {
        this.container.set(name, this.firstIndex, value);
      } else {
        if (this.key != null) {
          throw new UnsupportedOperationException();
        }
        this.container.set(name, value);
      }
      return this;
    }

    /**
     * Only the row index matters for arrays; any column index is ignored.
     */
    public ApiSetGet set(String name, String[] value) {
      if (this.firstIndex != -1) {
        this.container.set(name, this.firstIndex, value);
      } else {
        this.container.set(name, value);
      }
      return this;
    }

    /**
     * A matrix always replaces the whole value regardless of bound indices.
     */
    public ApiSetGet set(String name, String[][] value) {
      this.container.set(name, value);
      return this;
    }

    public String getId() {
      return ParameterEntityMethod.this.getFeatureId();
    }

    public String getParentId() {
      return ParameterEntityMethod.this.getParentFeatureId();
    }

    public String[] getFieldId() {
      // Field ids come from the owning application only for physics features; any other container
      // reports none.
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

    public ApiSetGet set(String name, int index, String value) {
      this.container.set(name, index, value);
      return this;
    }

    public ApiSetGet set(String name, String index, String value) {
      throw new UnsupportedOperationException();
    }

    public ApiSetGet set(String name, int row, int col, String value) {
      this.container.set(name, row, col, value);
      return this;
    }

    private GeomSequence getGeomSequence() {
      // Geometry comes from the parent model node and is null when there is no parent model or it
      // has no geometry.
      return (ParameterEntityMethod.this.getParentModel() != null && ((ModelNode)ParameterEntityMethod.this.getParentModel()).getGeom() != null) ? ((ModelNode)ParameterEntityMethod.this.getParentModel()).getGeom() : null;
    }

    public int getSDim() {
      GeomSequence geomSequence = getGeomSequence();
      // -1 signals that no geometry is available.
      return (geomSequence != null) ? geomSequence.getSDim() : -1;
    }

    public boolean isAxisymmetric() {
      GeomSequence geomSequence = getGeomSequence();
      return (geomSequence != null) ? geomSequence.isAxisymmetric() : false;
    }

    public String[] getSpatialCoordinateNames() {
      GeomSequence geomSequence = getGeomSequence();
      // Without geometry the spatial coordinate names default to x, y and z.
      return (geomSequence != null) ? (geomSequence.getSpatialFrame()).coord() : new String[] { "x", "y", "z" };
    }

    public String[] getMaterialCoordinateNames() {
      GeomSequence geomSequence = getGeomSequence();
      // Without geometry the material coordinate names default to X, Y and Z.
      return (geomSequence != null) ? (geomSequence.getMaterialFrame()).coord() : new String[] { "X", "Y", "Z" };
    }

    public ApiSetGet getChild(String tag) {
      // Returns a view of the named subfeature with the same bound indices, or null when the
      // container is not a physics feature or has no such subfeature.
      if (this.container instanceof PhysicsFeature) {
        PhysicsFeature physicsFeature = (PhysicsFeature)this.container;
        if (physicsFeature.feature().index(tag) >= 0) {
          return ((ParameterEntityMethod)((SelectionEntity)physicsFeature.feature(tag)).method()).getApiSetGet(this.firstIndex, this.secondIndex);
        }
      }
      return null;
    }

    public ApiSetGet getParent() {
      // Looks two container levels up and returns that method's view with the same indices when it
      // is a ParameterEntityMethod or PhysicsMethod, else null.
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

    public ApiSetGet createOtherFeature(String type, String tag) {
      // A type starting with "../" creates a sibling in the containing list and the rest creates a
      // subfeature. An existing tag is replaced by a unique one, and a non-negative dimension
      // copies this feature's selection, named if it has one, else the unfiltered entities.
      if (this.container instanceof PhysicsFeature) {
        PhysicsFeature physicsFeature1 = (PhysicsFeature)this.container;
        int j = Integer.MAX_VALUE;
        PhysicsFeatureList physicsFeatureList1;
        if (type.startsWith("../")) {
          type = type.substring(3);
          physicsFeatureList1 = (PhysicsFeatureList)physicsFeature1.getContainer();

          // The sibling goes right after this feature: at index 2 in a five-item list, the new
          // feature is moved to position 3. For subfeatures j stays Integer.MAX_VALUE, so no move
          // happens.
          j = physicsFeatureList1.index(physicsFeature1.tag()) + 1;
        } else {
          physicsFeatureList1 = physicsFeature1.feature();
        }
        if (physicsFeatureList1.index(tag) >= 0) {
          tag = physicsFeatureList1.uniquetag(tag);
        }
        int i = physicsFeature1.getEdim();
        PhysicsFeature physicsFeature2 = physicsFeatureList1.create(tag, type, i);
        if (i >= 0) {
          if (physicsFeature1.selection().getNamedSelection() != null) {
            physicsFeature2.selection().named(physicsFeature1.selection().named());
          } else {
            physicsFeature2.selection().set(physicsFeature1.selection().unfilteredEntities(i));
          }
        }
        if (j < physicsFeatureList1.size())
          physicsFeatureList1.move(tag, j);
        return ((PhysicsFeatureMethod)((SelectionEntity)physicsFeature2).method()).getApiSetGet(this.firstIndex, this.secondIndex);
      }
      return null;
    }

    public ApiSetGet getOtherFeature(String type) {
      return getOtherFeature(type, null);
    }

    public ApiSetGet getOtherFeature(String type, String tagPrefix) {
      // Returns the first feature with the given feature type, and tag prefix if given. Siblings
      // are searched after this feature's position ("../" prefix), subfeatures from the start;
      // null if none matches.
      if (this.container instanceof PhysicsFeature) {
        PhysicsFeature physicsFeature1 = (PhysicsFeature)this.container;
        int j = 0;
        PhysicsFeatureList physicsFeatureList1;
        if (type.startsWith("../")) {
          type = type.substring(3);
          physicsFeatureList1 = (PhysicsFeatureList)physicsFeature1.getContainer();

          j = physicsFeatureList1.index(physicsFeature1.tag()) + 1;
        } else {
          physicsFeatureList1 = physicsFeature1.feature();
        }
        for (int i = j; i < physicsFeatureList1.size(); i++) {
          PhysicsFeature physicsFeature2 = (PhysicsFeature)physicsFeatureList1.get(i);
          if (physicsFeature2
            .getApplfeatureID().equals(type) && (tagPrefix == null || physicsFeature2
            .tag().startsWith(tagPrefix)))
            return ((PhysicsFeatureMethod)((SelectionEntity)physicsFeature2).method()).getApiSetGet(this.firstIndex, this.secondIndex);
        }
      }
      return null;
    }

    public void remove() {
      // Removal happens only when the entity sits in a ModelEntityList; otherwise the call does
      // nothing.
      PrimitiveModelEntity primitiveModelEntity = ParameterEntityMethod.this.getMe().getContainer();
      if (primitiveModelEntity instanceof ModelEntityList)
        ((ModelEntityList)primitiveModelEntity).remove(ParameterEntityMethod.this.getMe().tag());
    }

    public ApiSetGet getSpecial(String name) {
      throw new RuntimeException("Not implemented");
    }

    public int[] getEntities(int geomDim) {
      // The container is cast to SelectionEntity for every selection access, so these methods
      // require a selection-bearing entity.
      return ((SelectionEntity)this.container).selection().entities(geomDim);
    }

    public void setEntities(int geomDim, int[] entities) {
      ((SelectionEntity)this.container).selection().geom(geomDim).set(entities);
    }

    public Object getSelection() {
      return ((SelectionEntity)this.container).selection();
    }

    public void enable(boolean active) {
      ParameterEntityMethod.this.active(active);
    }
  }

  /**
   * Each call creates a new view; indices of -1 mean unbound.
   */
  public ApiSetGet getApiSetGet(int firstIndex, int secondIndex) {
    return new ParamSetGet(firstIndex, secondIndex);
  }

  protected final ApiSetGet getApiSetGet(int index) {
    return getApiSetGet(index, -1);
  }

  protected final ApiSetGet getPlainApiSetGet() {
    return getApiSetGet(-1, -1);
  }

  /**
   * Default ids are "None"; subclasses that override them pick feature-specific migration rules.
   */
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
    // Returns null for names that are not properties of the entity instead of looking up a spec.
    if (((ParameterEntity)getMe()).hasProperty(name))
      return getSpec(name).getValidValues((ParameterEntity)getMe());
    return null;
  }

  @Override
  protected boolean compareChildren(ModelEntity other, ComparisonResult result) {
    boolean different = false;
    different = super.compareChildren(other, result);
    if (hasDifferentInterface(other)) {
      return different;
    }
    ParameterEntity parameterEntity = (ParameterEntity)other;
    different |= compareParameters(parameterEntity, result);
    different |= compareSelections(parameterEntity, result);
    return different;
  }

  /**
   * Splits parameter names into common, local-only and remote-only: local {a,b} with remote {b,c}
   * gives common {b}, local-only {a}, remote-only {c}. A common name conflicts when the value or
   * type strings differ.
   */
  protected boolean compareParameters(ParameterEntity other, ComparisonResult result) {
    boolean different = false;
    ParameterEntity parameterEntity = (ParameterEntity)getMe();
    String[] localNames = parameterEntity.param();

    String[] remoteNames = other.param();

    String[] common = ArrayUtil.intersection(remoteNames, localNames);

    String[] localOnly = ArrayUtil.difference(localNames, common);

    String[] remoteOnly = ArrayUtil.difference(remoteNames, common);

    // Conflicts go to a separate buffer first, so the enclosing "Properties differ" section is
    // opened only once at least one conflict exists.
    StringWriter stringWriter = new StringWriter();
    CsXMLWriter csXMLWriter = new CsXMLWriter(new BufferedWriter(stringWriter), 2);
    for (String pname : common) {
      AttributesImpl attributesImpl1 = buildParameterAttributes(pname, parameterEntity, true);
      AttributesImpl attributesImpl2 = buildParameterAttributes(pname, other, false);
      if (!attributesImpl1.getValue("value").equals(attributesImpl2.getValue("value")) || !attributesImpl1.getValue("type").equals(attributesImpl2.getValue("type"))) {
        csXMLWriter.startSection("Property", attributesImpl1);
        // Description and conflict icon are added only to the remote attributes, which form the
        // Difference entry nested under the local Property.
        attributesImpl2.addAttribute("", "", "Description", "CDATA", FlLocale.getString("Attributes_differ"));

        attributesImpl2.addAttribute("", "", "icon", "CDATA", "$icon_conflict$");

        csXMLWriter.startSection("Difference", attributesImpl2, true, false);
        csXMLWriter.endSection();
        different = true;
      }
    }
    if (different) {
      result.startSection("Difference", new String[] { "Description", FlLocale.getString("Properties_differ"), "icon", "$icon_conflict$" });

      // The BufferedWriter may still hold text, so it is flushed before the buffer is read.
      csXMLWriter.flush();
      String conflicts = stringWriter.toString();
      if (conflicts.trim().length() > 0)
        result.writeRawData(conflicts);
      result.endSection();
    }
    if (localOnly.length > 0) {
      result.startSection("Difference", new String[] { "Description", FlLocale.getString("Properties_that_only_exist_in_local_file"), "icon", "$icon_outgoing$" });
      for (String pname : localOnly)
        writeParameterProperty(result, parameterEntity, pname);
      result.endSection();
      different = true;
    }
    if (remoteOnly.length > 0) {
      result.startSection("Difference", new String[] { "Description", FlLocale.getString("Properties_that_only_exist_in_remote_file"), "icon", "$icon_incoming$" });
      for (String pname : remoteOnly)
        writeParameterProperty(result, other, pname);
      result.endSection();
      different = true;
    }
    return different;
  }

  private void writeParameterProperty(CsXMLWriter writer, ParameterEntity entity, String pname) {
    AttributesImpl attributesImpl = buildParameterAttributes(pname, entity, true);

    writer.startSection("Property", attributesImpl, true, true);
  }

  /**
   * Builds "type" and "value" attributes from the raw stored value, bypassing migration. Type is
   * an optional "Boolean " plus the dims1 size, with dims2 appended when it is not 1x1: dims1 3x1
   * with dims2 2x2 gives "3x1x2x2".
   */
  private AttributesImpl buildParameterAttributes(String pname, ParameterEntity entity, boolean withNameAndDescription) {
    AttributesImpl attributesImpl = new AttributesImpl();
    ParamSpec paramSpec = entity.getSpec(pname);
    if (withNameAndDescription) {
      attributesImpl.addAttribute("", "", "name", "CDATA", pname);
    }
    ParamValue paramValue = entity.getParamValueInternal(pname);
    int[] dims1 = paramSpec.getDims(1);
    int[] dims2 = paramSpec.getDims(2);
    boolean isBoolean = paramSpec.isBoolean();
    StringBuilder stringBuilder = new StringBuilder();
    if (isBoolean)
      stringBuilder.append("Boolean ");
    stringBuilder.append(dims1[0]).append("x").append(dims1[1]);
    Object object = null;
    // Scalar elements give a plain string or an Arrays.toString list; anything else uses
    // Arrays.deepToString of the whole raw value, so the comparison above is on these strings.
    if (dims2[0] == 1 && dims2[1] == 1) {
      if (dims1[0] == 1 && dims1[1] == 1) {
        object = paramValue.getString();
      } else {
        object = Arrays.toString(paramValue.getStringArray(paramSpec));
      }
    }
    else {
      stringBuilder.append("x").append(dims2[0]).append("x").append(dims2[1]);
      object = Arrays.deepToString(paramValue.getValue());
    }
    attributesImpl.addAttribute("", "", "type", "CDATA", stringBuilder.toString());
    attributesImpl.addAttribute("", "", "value", "CDATA", object.toString());
    String descr = null;
    // A description is added only for the named form and only when the spec supplies a non-empty
    // one.
    if (withNameAndDescription && !FlStringUtil.isNullOrEmpty(descr = paramSpec.getDescr(entity, 0)))
      attributesImpl.addAttribute("", "", "Description", "CDATA", descr);
    return attributesImpl;
  }

  /**
   * Hook that may supply a description for an extra selection; null keeps none.
   */
  protected String getExtraDescription(String selTag) {
    return null;
  }

  /**
   * Same structure as compareParameters, applied to extra selection names, with compareSelection
   * deciding whether a common selection differs.
   */
  protected boolean compareSelections(ParameterEntity other, ComparisonResult result) {
    boolean different = false;
    ParameterEntity parameterEntity = (ParameterEntity)getMe();
    String[] localNames = parameterEntity.getExtraSelectionNames();

    String[] remoteNames = other.getExtraSelectionNames();

    String[] common = ArrayUtil.intersection(remoteNames, localNames);

    String[] localOnly = ArrayUtil.difference(localNames, common);

    String[] remoteOnly = ArrayUtil.difference(remoteNames, common);

    StringWriter stringWriter = new StringWriter();
    CsXMLWriter csXMLWriter = new CsXMLWriter(new BufferedWriter(stringWriter), 2);
    for (String selTag : common) {
      AttributesImpl attributesImpl1 = new AttributesImpl();
      AttributesImpl attributesImpl2 = new AttributesImpl();
      if (compareSelection(null, parameterEntity.selection(selTag), other.selection(selTag), selTag, attributesImpl1, attributesImpl2)) {
        csXMLWriter.startSection("Selection", attributesImpl1);
        attributesImpl2.addAttribute("", "", "Description", "CDATA", FlLocale.getString("Attributes_differ"));

        attributesImpl2.addAttribute("", "", "icon", "CDATA", "$icon_conflict$");

        csXMLWriter.startSection("Difference", attributesImpl2, true, false);
        csXMLWriter.endSection();
        different = true;
      }
    }
    if (different) {
      result.startSection("Difference", new String[] { "Description", FlLocale.getString("Selections_differ"), "icon", "$icon_conflict$" });

      csXMLWriter.flush();
      String conflicts = stringWriter.toString();
      if (conflicts.trim().length() > 0)
        result.writeRawData(conflicts);
      result.endSection();
    }
    if (localOnly.length > 0) {
      result.startSection("Difference", new String[] { "Description", FlLocale.getString("Selections_that_only_exist_in_local_file"), "icon", "$icon_outgoing$" });
      for (String selTag : localOnly) {
        LocalSelection localSelection = parameterEntity.selection(selTag);
        // A one-sided selection is compared with itself only to fill its attributes and write it
        // to result.
        compareSelection(result, localSelection, localSelection, selTag, new AttributesImpl(), new AttributesImpl());
      }
      result.endSection();
      different = true;
    }
    if (remoteOnly.length > 0) {
      result.startSection("Difference", new String[] { "Description", FlLocale.getString("Selections_that_only_exist_in_remote_file"), "icon", "$icon_incoming$" });
      for (String selTag : remoteOnly) {
        LocalSelection localSelection = other.selection(selTag);
        compareSelection(result, localSelection, localSelection, selTag, new AttributesImpl(), new AttributesImpl());
      }
      result.endSection();
      different = true;
    }
    return different;
  }

  /**
   * Fills both attribute sets via the selection's own comparison. Then the Description on this
   * side only is replaced by the extra description, or removed when there is none. A Selection
   * section is written only when a writer is given.
   */
  private boolean compareSelection(CsXMLWriter writer, Selection selection, Selection other, String selTag, AttributesImpl thisAttrs, AttributesImpl otherAttrs) {
    thisAttrs.addAttribute("", "", "name", "CDATA", selTag);
    otherAttrs.addAttribute("", "", "name", "CDATA", selTag);
    boolean different = selection.selectionMethod().compareAttributes(other, thisAttrs, otherAttrs);

    String extraDescr = getExtraDescription(selTag);
    int i = thisAttrs.getIndex("Description");
    if (FlStringUtil.isNullOrEmpty(extraDescr)) {
      if (i >= 0) {
        thisAttrs.removeAttribute(i);
      }
    } else if (i >= 0) {
      thisAttrs.setValue(i, extraDescr);
    } else {
      thisAttrs.addAttribute("", "", "Description", "CDATA", extraDescr);
    }
    if (writer != null)
      writer.startSection("Selection", thisAttrs, true, true);
    return different;
  }

  // Points the check at the given entity while open and restores the previous container on close.
  private static class ParameterContainerSwap implements AutoCloseable {
    final DynamicStringCheck check;
    final IParameterContainer previousContainer;

    public ParameterContainerSwap(DynamicStringCheck check, ParameterEntity entity) {
      this.check = check;
      // The previous container is captured before it is overwritten, so nested swaps restore in
      // reverse order.
      this.previousContainer = check.getCurrentParameterContainer();
      check.setCurrentParameterContainer(entity);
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
