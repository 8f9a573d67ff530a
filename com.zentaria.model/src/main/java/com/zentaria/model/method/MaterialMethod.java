/*
 * Gives a material entity its scoping, identifier checks, component changes, resets, duplication,
 * copy and paste, multiphysics evaluation, script generation and comparison. Most steps call the
 * superclass first and then hand material-specific work to the operation object returned by
 * getMe().getOperation(). Each instance keeps two flags: muted, read and swapped by
 * muteMultiphysics, and addingReset, which makes hasSelection report false while
 * createResetWhenAdding runs the inherited reset. A component change narrows the selection to
 * global before the inherited change, then restores the usual filter.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.MATERIAL_TYPES;
import com.zentaria.model.dbimodel.MODEL_NODE_TYPES;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.matlib.MaterialUtil;
import com.zentaria.model.operations.IMaterialOperation;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.selections.SelectionFilterAdapter;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.MultiphysicsException;
import com.zentaria.model.util.MultiphysicsUtil;
import com.zentaria.model.util.PhysicsCompareUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.xml.sax.helpers.AttributesImpl;

public class MaterialMethod extends PropFeatureMethod {

  public MaterialMethod(final PrimitiveModelEntity v) {
    super(v);
  }

  public Material getMe() {
    return (Material) getEntity();
  }

  /**
   * When the container's container is a Material, that material's tag is inserted before this
   * identifier. For example, an inherited scope "x", parent tag "mat1" and identifier "m2" give
   * "x.mat1.m2".
   */
  public String scope() {
    String s = (super.scope());
    if (getMe().getContainer() != null && getMe().getContainer().getContainer() instanceof Material)
      s += "." + ((Material) getMe().getContainer().getContainer()).tag();
    s += "." + getMe().getIdentifier();
    return s;
  }

  public IModelNode deduceScope() {
    return null;
  }

  /**
   * The short scope prefix is removed only when the full scope starts with it. An empty component
   * name uses "root." as the prefix, so "root.mat1" becomes "mat1".
   */
  public String getIdentifierName() {
    Material mat = getMe();
    String scope = mat.scope();
    String shortScope = mat.model().isEmpty() ? "root." : mat.shortScopeDot();
    if (scope.startsWith(shortScope)) {
      int index = shortScope.length();
      scope = scope.substring(index);
    }
    return scope;

  }

  /**
   * The selection work runs only when the component really changes. The finally block restores the
   * filter and notifies the operation even if the inherited change throws, but
   * reInitializeSelection runs only on normal return. Subfeatures get the new component in every
   * case, even when it is unchanged.
   */
  public void model(final String s) {
    if (!model().equals(s)) {
      try {
        if (getMe().hasSelection()) {
          getMe().selection().setSelectionFilter(new SelectionFilterAdapter() {
            public ISelectionFilter.SelectionType[] getAllowedTypes() {
              return new ISelectionFilter.SelectionType[] { ISelectionFilter.SelectionType.GLOBAL };
            }
          });
          getMe().selection().global();
        }
        super.model(s);

      } finally {
        if (getMe().hasSelection())
          getMe().selection().setSelectionFilter(getMe().getSelectionFilter(getMe().selection()));
        getMe().getOperation().refreshOnChangedComponent(getMe(), s);
      }

      getMe().getOperation().reInitializeSelection(getMe());
    }
    getMe().feature().stream().forEach(fct -> fct.model(s));

  }

  /**
   * The operation is told about the tag change before the identifier is set and before the
   * inherited change runs.
   */
  public void changeTag(String newTag, String type) {
    getMe().getOperation().preTagChange(getMe(), newTag, type);
    getMe().setIdentifier(type);
    super.changeTag(newTag, type);

  }

  public void tagChanged(String newTag, String type) {
    super.tagChanged(newTag, type);
    getMe().getOperation().postTagChanged(getMe(), newTag, type);
  }

  /**
   * The uniqueness check throws before setIdentifier, so a rejected identifier leaves the old one
   * in place.
   */
  public void identifier(String identifier) {
    isSwitchedOff(identifier);
    getMe().setIdentifier(identifier);
  }

  private void isSwitchedOff(String identifier) {
    if (!MultiphysicsUtil.checkIdentifier(identifier, getMe(), "Material", "mat"))
      throw new FlException("Identifier_X_is_already_used_in_this_model#" + identifier);
  }

  /**
   * The type must match a literal exactly and is case-sensitive. No match, including null, throws
   * instead of returning.
   */
  public Material materialType(String type) {
    MATERIAL_TYPES mt = null;
    for (MATERIAL_TYPES matT : MATERIAL_TYPES.values()) {
      String matTypes = matT.getLiteral();
      if (matTypes.equals(type))
        mt = matT;
    }
    if (mt != null) {
      getMe().setMaterialType(mt);
      return getMe();
    } else
      throw new FlException("Material_type_must_be_either_solid_or_nonSolid");
  }

  public void createReset(final PropFeature v, final boolean allSettings, final boolean matLinkFeature,
      final boolean matStdLibs) {
    // The target is moved to this component first, so the inherited reset and the material reset
    // act on a target in the same component.
    if (!this.model().equals(v.model()))
      v.model(this.model());

    super.createReset(v, allSettings, matLinkFeature, matStdLibs);
    applyReset((Material) v, allSettings, false);
    if (hasSelection())
      getMe().createResetSel(v, allSettings);
  }

  /**
   * The finally block clears addingReset even on failure; otherwise hasSelection would keep
   * returning false. Passing parentChange as true stops the identifier from being copied.
   */
  public void createResetWhenAdding(Material mat, boolean allSettings) {
    try {
      addingReset = true;
      super.createReset(mat, allSettings, false, false);
    } finally {
      addingReset = false;
    }
    applyReset(mat, allSettings, true);
  }

  private void applyReset(final Material other, final boolean allSettings, final boolean parentChange) {

    getMe().info().createReset(other.info(), allSettings);

    getMe().propertyGroup().method().createReset(other.propertyGroup(), allSettings, parentChange);

    // The material type is copied only in a partial reset, only when it is set and only when it
    // differs. This avoids a needless materialType call on the target.
    if (!allSettings) {
      MATERIAL_TYPES material_type = getMe().getMaterialType();
      if (material_type != null && material_type != other.getMaterialType())
        other.materialType(material_type.getLiteral());
    }

    if (allSettings == false && parentChange == false) {
      String tag = getMe().identifier();
      if (!tag.equals(other.identifier()))
        other.identifier(tag);
    }

  }

  public void createDuplicate(final ModelEntity other) {
    Material tgt = (Material) other;
    getMe().getOperation().preDuplication(getMe(), tgt);
    super.createDuplicate(other);
    getMe().propertyGroup().method().createDuplicate(tgt.propertyGroup());

    if (getMe().getMaterialListGen() != null)
      getMe().getMaterialListGen().method().createDuplicate(tgt.feature());
    getMe().info().method().createDuplicate(tgt.info());

  }

  /**
   * Only table rows whose first cell is "activate.png" are kept. Each kept row is passed through
   * ArrayUtil.subArray starting at index 1.
   */
  public String[][] definedAndUsedParameters() {
    String[][] all = MaterialUtil.createTable(getMe(), false);
    List<String[]> list = new ArrayList<>();
    for (int i = 0; i < all.length; i++)
      if ("activate.png".equals(all[i][0]))
        list.add(ArrayUtil.subArray(all[i], 1, all[i].length));
    String[][] result = new String[list.size()][];
    for (int i = 0; i < result.length; i++)
      result[i] = list.get(i);
    return result;
  }

  private boolean muted = false;

  public boolean muteMultiphysics() {
    return muted;
  }

  /**
   * The previous value is returned so a caller can restore it after temporarily muting.
   */
  public boolean muteMultiphysics(boolean mute) {
    boolean old = muted;
    muted = mute;
    return old;
  }

  /**
   * Evaluation is skipped for inactive materials and for materials whose parent model is a mesh
   * part; the empty array is then returned. The closeable mute is released even on error. A
   * MultiphysicsException is stored with the variable data rather than thrown. updateUsedRule runs
   * on every path.
   */
  public LicenseRequirement[] multiphysics(StudyFeature std, EVAL reas) {
    LicenseRequirement[] lr = new LicenseRequirement[0];
    if (isActive()
        && (getMe().getParentModel() == null || getMe().getParentModel().getModelType() != MODEL_NODE_TYPES.MESH_PART))
      try {
        try (MultiphysicsUtil.MuteMultiphysicsCloseable i = new MultiphysicsUtil.MuteMultiphysicsCloseable(getMe(), true)) {
          IMaterialOperation op = getMe().getOperation();
          lr = op.multiphysics(std, getMe(), reas);
          op.addMaterialDomains(std, getMe(), reas);
        }
      } catch (MultiphysicsException ex) {
        this.getModel().physics().getVarData().addException(ex);
      }

    MaterialUtil.updateUsedRule(getMe());
    return lr;
  }

  public List<String> toElementSyntax() {
    return getMe().getOperation().getElementSyntax(getMe());
  }

  /**
   * The used-quantity map is cleared and refilled, so no entries from an earlier request remain.
   */
  public void updateUsedPQ(int... index) {
    Map pqmap = getMe().getUsedPhysicalQuantityMap();
    pqmap.clear();
    pqmap.putAll(getModel().physics().getVarData().getRequestedMaterialProperties(getMe(), getModel(), true, index));
  }

  private boolean addingReset = false;

  /**
   * For a clipboard copy whose copied path splits into exactly three parts on "/", as "a/b/c"
   * does, the result depends only on a non-empty storedParent setting. Any other clipboard copy
   * falls through to the final test with the direct container. A non-copy tests the container's
   * container instead.
   */
  public boolean hasSelection() {
    if (addingReset)
      return false;
    PrimitiveModelEntity parent = getMe().getContainer();
    if (getMe().isClipboardCopy()) {
      CopyPasteInfo ci = getMe().getPasteInfo();
      String s = ci.getCopiedPath(getMe());
      if (s != null && s.split("/").length == 3)
        return !FlStringUtil.isNullOrEmpty(ci.getReferenceFromSetting(s + ":storedParent"));
    } else if (parent != null)
      parent = parent.getContainer();
    return parent instanceof Model && getMe().getStoredParent() != null;
  }

  boolean isDisabled2() {
    return !hasSelection();
  }

  @Override
  protected String postProcessJavaCode(String parent, String code) {
    // A component create line, when one can be built, replaces the generated call, and the
    // incoming code argument is ignored. Otherwise parent "m.material()", tag "mat1", type
    // "Common" and component "comp1" give m.material().create("mat1", "Common", "comp1");. The
    // component argument is added only for materials not nested in another material and only when
    // the component name is non-empty.
    if ((code = buildComponentCreateLine(parent, "material")) != null)
      return code;
    PropFeature mat = getMe();
    String modelArg = "";
    if (!(mat.getContainer().getContainer() instanceof Material)) {

      modelArg = mat.model();
      modelArg = modelArg == null || modelArg.length() <= 0 ? "" : ", \"" + modelArg + "\"";
    }
    return (parent + ".create(\"" + mat.tag() + "\", \"" + mat.getType() + "\"" + modelArg + ");")
        .replace(".feature().create(", ".create(");
  }

  public void collectObjectsToCopy(Collection<PrimitiveModelEntity> collectedObjects, final CopyPasteInfo copyPasteInfo) {
    super.collectObjectsToCopy(collectedObjects, copyPasteInfo);
    getMe().getOperation().collectObjectsToCopy(getMe(), collectedObjects, copyPasteInfo);
  }

  public void handleReferencesInPaste(ModelEntity original, List<ModelEntity> topLevelEntitiesCopy,
      CopyPasteInfo copyPasteInfo) {
    super.handleReferencesInPaste(original, topLevelEntitiesCopy, copyPasteInfo);
    getMe().getOperation().handleReferencesInPaste((Material) original, getMe(), topLevelEntitiesCopy, copyPasteInfo);

  }

  public String docMarker() {
    return getMe().getOperation().docMarker();
  }

  protected void postDuplicate2(PropFeature original, Collection<String> allDuplicated) {
    getMe().getOperation().postDoCreateDuplicate(getMe(), (Material) original);
  }

  public IApplPostInfo getPostInfo() {
    return getMe().getOperation().getPostInfo(getMe());
  }

  public IGeomSequence getGeom() {
    return getMe().getOperation().getGeom(getMe());
  }

  public String getDescription() {
    return getMe().getOperation().getDescription();
  }

  protected boolean compareAttributes2(final ModelEntity other, final AttributesImpl common,
      final AttributesImpl mine, final AttributesImpl theirs) {
    boolean d = super.compareAttributes2(other, common, mine, theirs);

    Material m = this.getMe();
    // When the interfaces differ, the inherited result is returned without comparing material
    // types, since the cast below would not hold.
    if (hasDifferentInterface(other))
      return d;
    Material o = (Material) other;
    d |= compareStringAttribute("materialType", m.materialType(), o.materialType(), common, mine, theirs);
    // Maps the attribute name to its display label so the comparison result can name it.
    PhysicsCompareUtil.addOrAppendStringMap(common, Collections.singletonMap("materialType", "Material_type"));
    return d;
  }
}
