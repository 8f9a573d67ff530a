package com.zentaria.guiappl;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureCondition;
import com.zentaria.applapi.variables.VariableDB.ApiRes;
import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.guiappl.actions.AnalysisCaseActionInfo;
import com.zentaria.guiappl.actions.ApplFeatureActionInfo;
import com.zentaria.guiappl.autogui.AutoGuiViewFactory;
import com.zentaria.guiappl.util.DescriptionParamGroup;
import com.zentaria.guiappl.util.ExtraParamGroup;
import com.zentaria.guiappl.util.FrequencyView;
import com.zentaria.guiappl.util.MaterialTypeView;
import com.zentaria.guiappl.util.ModelInputGroup;
import com.zentaria.guiappl.util.ResourceView;
import com.zentaria.guiappl.view.ApplFieldFeatureGroup;
import com.zentaria.guiappl.view.ViewFeature;
import com.zentaria.model.appl.edit.IGuiApplMode;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.IFeatureContainer;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.ShowExpandType;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsFeatureList;
import com.zentaria.model.internal.physics.PhysicsProp;
import com.zentaria.util.classes.PatternMatcher;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.IntArrayUtil;
import com.zentaria.util.methods.StringArrayUtil;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;

/**
 * Base class for the GUI of physics interfaces: context menus, settings views and view tags.
 */
@SuppressWarnings("deprecation")
public abstract class PhysicsGuiBase implements IGuiApplMode {

  /**
   * Feature IDs that match one of these names, with or without a "Pair" prefix, always get the
   * fully automatic GUI unless they also match getExtraAutoGuiNames().
   */
  public static String[] autoGuiExcludedNames = new String[] {
      ApiRes.D.name(),
      ApiRes.G.name(),
      ApiRes.K.name(),
      ApiRes.L.name(),
      ApiRes.J.name(),
      ApiRes.H.name(),
      ApiRes.at.name(),
      ApiRes.W.name(),
      ApiRes.ai.name(),
      ApiRes.as.name(),
      ApiRes.aN.name(),
      ApiRes.F.name(),
  };

  /**
   * Returns the default icon for the physics interface.
   *
   * @return a string containing the physics interface default icon file name.
   */
  public String getIcon() {
    return "physics.png";
  }

  /**
   * Returns an icon file name that is appropriate for a physics feature.
   *
   * @param fID          feature ID
   * @param sdim         geometry space dimension
   * @param edim         feature entity dimension
   * @param isHollowPair is hollow pair or not
   *
   * @return the icon file name
   */
  public String getIcon(String fID, int sdim, int edim, boolean isHollowPair) {

    if (edim < 0) {
      return getIcon();
    }

    // The icon depends on how many dimensions the entity is below the space. For example, sdim 3
    // and edim 1 give "edgelevel_3d.png", and sdim 2 and edim 0 give "pointlevel_2d.png". Any
    // difference outside 0..3 gives the default icon.
    return switch (sdim - edim) {
      case 0 -> "domainlevel_" + sdim + "d.png";
      case 1 -> (isHollowPair ? "boundarylevel_pair_" + sdim + "d.png"
          : "boundarylevel_" + sdim + "d.png");
      case 2 -> (sdim == 2 ? "pointlevel_" + sdim + "d.png" : "edgelevel_" + sdim + "d.png");
      case 3 -> "pointlevel_" + sdim + "d.png";
      default -> getIcon();
    };
  }

  /**
   * By default, the node don't have label added
   *
   * @param pf Physics feature
   *
   * @return label
   */
  public String getLabel(PhysicsFeature pf) {
    return null;
  }

  /**
   * True if the physics feature view should not be chached
   *
   * @param pf Physics feature
   *
   * @return
   */
  @Deprecated
  public boolean doNotCashView(PhysicsFeature pf) {
    return false;
  }

  /**
   * The title of the physics interface's node; none by default.
   *
   * @param ph Physics interface
   */
  public String getPhysicsTitle(Physics ph) {
    return null;
  }

  /**
   * The caption added to the label of the feature's node; the feature's label by default.
   */
  protected String buildCaption(Physics ph, PhysicsFeature pf) {
    return getLabel(pf);
  }

  public String getCaption(Physics ph, PhysicsFeature pf) {
    return buildCaption(ph, pf);
  }

  public String[] getLevelNames(String applfeatureID, int dim, int nsdim, Physics ph) {
    return buildLevelNames(applfeatureID, dim, nsdim, ph);
  }

  /**
   * Returns the submenu path for a feature, outermost first. An empty array puts the action
   * directly under "tree".
   */
  protected final String[] buildLevelNames(String applfeatureID, int dim, int nsdim, Physics ph) {
    final List<String> features = new ArrayList<>();
    // Only deal with boundary, edge and point conditions
    if (dim < nsdim - 1) { // add more node
      // Any dim other than 0 or 1 below the threshold, including -1, goes under "Global".
      features.add(dim == 0 ? "Points" : (dim == 1 ? "Edges" : "Global"));
    } else { // last node conditions
      if (applfeatureID.equals(ApiRes.K.name())
          || applfeatureID.equals(ApiRes.L.name())
          || applfeatureID.equals(ApiRes.ai.name())
          || applfeatureID.equals(ApiRes.as.name())) {
        features.add("More");
      } else { // features that have Pair node
        // The physics interface's application must be an ApplMode, or this cast fails.
        ApplMode appl = (ApplMode) ph.getApp();
        if (appl.hasFeature(applfeatureID)) {
          if (appl.getFeature(applfeatureID).isPairFeature()) {
            features.add("Pairs");
          }
        }
      }
    }
    return features.toArray(new String[0]);
  }

  private CsMenuManager buildFeatureMenu(String[] selectableFIDs,
                                         IApplFeature[] selectableFeatures, Physics ph, int edim) {
    CsMenuManager menu = new CsMenuManager();
    menu.addMenu("tree", "Tree", null);
    String applmodeID = ph.getApplmodeID();
    final IApplMode appl = ph.getApp();
    int smax = ((ApplMode) appl).getNSDims();
    int levelmin = -1;

    // Levels are visited from the highest space dimension down to -1, so menu groups appear in
    // descending dimension. Every level with at least one allowed feature ends with a separator.
    for (int sd = smax; sd >= levelmin; sd--) {
      // Collect which features are allowed
      List<Integer> allowed = new ArrayList<>(); // Indices to features allowed at this level.
      for (int i = 0; i < selectableFeatures.length; i++) {
        if (isAllowedForDims(selectableFeatures[i], appl, sd, edim)) {
          allowed.add(i);
        }
      }

      if (allowed.isEmpty()) {
        continue;
      }

      // Add required groupings
      Set<String> menusAdded = new HashSet<>();
      List<Integer> needSubMenus = new ArrayList<>();
      // Ungrouped features are added in this first pass so that, within a level, they sit above
      // all submenus.
      for (int i : allowed) {
        String[] nodes = getLevelNames(((ApplFeature) selectableFeatures[i]).getName(), sd, edim, ph);
        if (nodes.length == 0) {
          menu.addAction(new ApplFeatureActionInfo(applmodeID, selectableFIDs[i], sd, smax,
              (ApplFeature) selectableFeatures[i]), "tree");
        } else {
          needSubMenus.add(i);
        }
      }

      for (int i : needSubMenus) {
        // getLevelNames is called again here, so an override must return the same path for the
        // same arguments.
        String[] nodes = getLevelNames(((ApplFeature) selectableFeatures[i]).getName(), sd, edim, ph);
        String leaf = "tree";
        for (String node : nodes) {
          // The level is part of the key, so one node name at different levels gives separate
          // submenus. Within a level, menusAdded makes sure each submenu is created only once.
          String subMenuId = leaf + "." + node + sd; // need unique id for different Entity Dimension
          if (!menusAdded.contains(subMenuId)) {
            menu.addMenu(node + sd, node, leaf);
            menusAdded.add(subMenuId);
          }
          leaf = subMenuId;
        }

        // The separator goes into the feature's innermost submenu, right before its action.
        if (needsSeparator((ApplFeature) selectableFeatures[i], appl, sd)) {
          menu.addSeparator(leaf);
        }
        menu.addAction(new ApplFeatureActionInfo(applmodeID, selectableFIDs[i], sd, smax,
            (ApplFeature) selectableFeatures[i]), leaf);
      }

      menu.addSeparator("tree");
    }
    return menu;
  }

  /**
   * True if feature is allowed for the current sdim or edim.
   */
  protected boolean isAllowedForDims(IApplFeature f, IApplMode appl, int sd, int edim) {
    // The level sd must be one of the entity dimensions the feature allows for edim.
    return IntArrayUtil.contains(f.getAllowedEDims(appl, edim), sd);
  }

  public CsMenuManager createContextMenu(Physics ph) {
    final IApplMode appl = ph.getApp();
    List<IApplFeature> feas = getAvailableFeatures(ph, ph.feature(), appl);
    List<String> fNames = new ArrayList<>();
    for (IApplFeature fea : feas) {
      fNames.add(((ApplFeature) fea).getName());
    }

    // At interface level, the highest space dimension is used as the entity dimension.
    CsMenuManager cm = buildFeatureMenu(
        fNames.toArray(new String[fNames.size()]), feas.toArray(
            new IApplFeature[feas.size()]),
        ph, appl.getSDimMax());
    cm.addSeparator("tree");
    return cm;
  }

  /**
   * Gets a list with features available for a physics interface or a physics interface group.
   *
   * @param physics    the physics interface or group the context menu is shown for.
   * @param features   the existing physics features.
   * @param appl the feature container whose features are offered.
   *
   * @return a list with available features.
   */
  public final List<IApplFeature> getAvailableFeatures(Physics physics, PhysicsFeatureList features, IFeatureContainer appl) {

    String[] featureNames = appl.getFeatureNames();
    List<IApplFeature> availableFeatures = new ArrayList<>();
    String[] excludedFeatureIds = this.getExcludedFeatureNames(features);
    Set singletonFeaturesAdded = null;
    // Advanced features are hidden unless the show-advanced-physics setting is on.
    boolean showAdvancedFeatures = ShowExpandType.SHOW_ADVANCED_PHYSICS.getValue();

    for (int fInd = 0; fInd < featureNames.length; fInd++) {
      ApplFeature f = (ApplFeature) appl.getFeature(featureNames[fInd]);
      if (!LicenseCheck.hasLicenses(f.licenseRequirements())) {
        continue;
      }
      if (!showAdvancedFeatures && f.isAdvanced()) {
        continue;
      }

      FeatureCondition c = f.getCondition();

      // A singleton feature is offered only if no existing node in this list has its ID. The
      // exclusion list and the feature condition are not checked for singletons.
      if (f.isSingletonFeature()) {
        if (singletonFeaturesAdded == null) {
          // The set of existing IDs is built lazily, once, on the first singleton feature met.
          singletonFeaturesAdded = new HashSet();

          for (Object o : features) {
            PhysicsFeature node = (PhysicsFeature) o;
            singletonFeaturesAdded.add(node.getApplfeatureID());
          }
        }

        if (!singletonFeaturesAdded.contains(featureNames[fInd])) {
          availableFeatures.add(f);
        }
      } else {
        PhysicsFeature parent = null;
        // The parent is resolved only when a condition needs it. It stays null when the list does
        // not belong to a feature node, for example at interface level.
        if (c != null && features.eContainer() instanceof PhysicsFeature) {
          parent = (PhysicsFeature) features.eContainer();
        }
        if ((c == null || c.isSatisfied(physics, parent)) && (excludedFeatureIds == null || !StringArrayUtil.contains(
            excludedFeatureIds, featureNames[fInd]))) {
          availableFeatures.add(f);
        }
      }
    }
    return availableFeatures;
  }

  /**
   * Gets id's of features to exclude from the context menu of the physics interface or group. This
   * will prevent the features from being added available through the context menu for the physics
   * interface or group.
   *
   * @param features the physics features for which the excluded features will be returned.
   *
   * @return A string array with the names of the features to exclude.
   */
  public String[] getExcludedFeatureNames(PhysicsFeatureList features) {
    // Null means nothing is excluded.
    return null;
  }

  public boolean needsSeparator(ApplFeature feature, IApplMode mode, int dim) {

    if (feature.getName().equals(ApiRes.K.name())) {
      return true;
    }

    return false;
  }

  public CsMenuManager createContextMenu(Physics physics, PhysicsFeature feature) {
    IApplFeature fGroup = feature.getApplfeature();

    List<IApplFeature> features = getAvailableFeatures(physics, feature.feature(), fGroup);
    List<String> fNames = new ArrayList<>();
    for (IApplFeature f : features) {
      fNames.add(((ApplFeature) f).getName());
    }

    CsMenuManager cm = buildFeatureMenu(
        fNames.toArray(new String[fNames.size()]), features.toArray(
            new IApplFeature[features.size()]),
        physics, feature.getEdim());
    // The harmonic perturbation toggle is shown only when the feature reports license types and
    // all of them are licensed. Its checked state is whether parameter bx equals "1".
    LicenseType[] licenseTypes = fGroup.allowHarmonicPerturbation(physics.getApp());
    if (licenseTypes != null && LicenseCheck.hasLicenses(licenseTypes)) {
      cm.addAction(
          new AnalysisCaseActionInfo("use_harmonic_perturbation",
              feature.getString(ApiRes.bx.name()).equals("1")),
          "tree");
    }
    return cm;
  }

  public final AutoGUIUsage isUsingAutoGui(PhysicsFeature feature) {

    // Pairs on the excluded list are fully automatic, unless a subclass also names them in
    // getExtraAutoGuiNames(). In that case they get no automatic GUI.
    if (this.matchesExcludedPair(feature)) {
      PatternMatcher p = new PatternMatcher("(Pair)?@", feature.getApplfeatureID());

      for (String excludedG : this.getExtraAutoGuiNames()) {
        if (p.matches(excludedG)) {
          return AutoGUIUsage.NONE;
        }
      }
      return AutoGUIUsage.FULLY;
    }

    // Without a customized GUI the feature is fully automatic. Otherwise the subclass decides, and
    // the default is NONE.
    if (!feature.getApplfeature().useCustomizedGui(feature.getApplmode().getApp())) {
      return AutoGUIUsage.FULLY;
    }

    return getCustomGuiUsage(feature);
  }

  protected AutoGUIUsage getCustomGuiUsage(PhysicsFeature feature) {
    return AutoGUIUsage.NONE;
  }

  protected String[] getExtraAutoGuiNames() {
    return new String[0];
  }

  protected final boolean matchesExcludedPair(PhysicsFeature feature) {

    PatternMatcher p = new PatternMatcher("(Pair)?@", feature.getApplfeatureID());

    for (String autoGuiExcludedName : autoGuiExcludedNames) {
      if (p.matches(autoGuiExcludedName)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Gets the features beloging to a physics interface
   *
   * @param ph Physics
   *
   * @return a list of features.
   */
  public abstract ViewFeature[] getFeatureViews(Physics ph, PhysicsFeature f);

  public final ViewFeature[] getPhysicsViews(Physics ph) {
    List<ViewFeature> vs = new ArrayList<>();
    // The default view comes before the property view. Factories that return null are skipped.
    ViewFeature defaultV = createDefaultView(ph);
    if (defaultV != null) {
      vs.add(defaultV);
    }
    ViewFeature propV = createPropertyView(ph);
    if (propV != null) {
      vs.add(propV);
    }
    return vs.toArray(new ViewFeature[vs.size()]);
  }

  protected ViewFeature createDefaultView(Physics ph) {
    return new ExtraParamGroup();
  }

  protected ViewFeature createPropertyView(Physics ph) {
    if (StringArrayUtil.contains(ph.prop().tags(), ApiRes.aE.name())) {
      String tag = ApiRes.aE.name();
      Map<String, ViewFeature> views = AutoGuiViewFactory.createPropViews(ph, new String[]{tag});
      // Returns null if the factory created no view under this key.
      return views.get(ApiRes.G.descr());
    }
    return null;
  }

  /**
   * Get the settings view for a physics interface.
   *
   * @param ph the settings
   *
   * @return a ViewFeature
   */
  public ViewFeature createSettingsView(Physics ph) {
    return new FrequencyView();
  }

  /**
   * Get material property views
   *
   * @param ph Physics
   *
   * @return an array of ViewFeature
   */
  public final ViewFeature[] getPropViews(Physics ph) {
    // Insertion order keeps the views in property order. A later entry with an existing key
    // replaces the value but keeps its position.
    Map<String, ViewFeature> views = new LinkedHashMap<>();
    for (PhysicsProp prop : ph.prop()) {
      if (!prop.getProp().useCustomizedGui(ph.getApp())) {
        views.putAll(AutoGuiViewFactory.createPropViews(ph, new String[]{prop.tag()}));
      }
    }
    // Extra views are added last, so they can replace views created from properties.
    addExtraViews(ph, views);
    return views.values().toArray(new ViewFeature[views.size()]);
  }

  /**
   * Add extra views in the view map.
   *
   * @param ph Physics
   * @param views views
   */
  public void addExtraViews(Physics ph, Map<String, ViewFeature> views) {
  }

  /**
   * Gets the field feature group. Null means that the physics interface does not have fields.
   * Otherwise, always return field feature group.
   *
   * @param ph Physics
   *
   * @return an ApplFieldFeatureGroup.
   */
  public ApplFieldFeatureGroup getFieldGroup(Physics ph) {
    // A new group is created on every call.
    if (ph.getApp().getFieldIDs().length > 0) {
      return new ApplFieldFeatureGroup((ApplMode) ph.getApp(), false);
    }
    return null;
  }

  public final String getPropViewTag(final Physics physics, final ContextInfo contextInfo) {
    GeomSequence geom = physics.getGeom();
    // With geometry, gTag starts with "_". For physics "ht" in a 2D axisymmetric geometry with no
    // suffix, the result is "applprop_ht__axi2".
    String gTag = (geom != null ? "_" + (geom.isAxisymmetric() ? "axi" : "") + geom.getSDim() : "");
    String suffix = getPropTagSuffix(physics);
    return "applprop_" + physics.tag() + "_" + gTag + suffix;
  }

  public final String getFeatureViewTag(PhysicsFeature feature, ContextInfo contextInfo) {

    // Auto-GUI tags are built from feature IDs, while custom-GUI tags use node tags, which differ
    // for each node.
    if (!isUsingAutoGui(feature).equals(AutoGUIUsage.NONE)) {
      return buildFeatureTag(feature);
    }

    String gTag;
    GeomSequence geom = feature.getApplmode().getGeom();
    gTag = geom != null
        ? "_" + (geom.isAxisymmetric() ? "axi" : "") + geom.getSDim() : "";

    String suffix = getFeatureTagSuffix(feature.getApplmode(), feature);
    String featureName = feature.tag();
    // The node's container is a feature list, whose container is the owning node. The walk stops
    // at the first container that is not a feature node.
    EObject c = feature.eContainer().eContainer();
    while (c instanceof PhysicsFeature) {
      PhysicsFeature pf = (PhysicsFeature) c;
      featureName = pf.tag() + "_" + featureName;
      c = pf.eContainer().eContainer();
    }
    String t = feature.getApplfeatureID().startsWith(ApiRes.aY.name()) ? "_pair" : "";
    // Node "temp1" in group "pc1" of physics "ht", with 3D non-axisymmetric geometry, edim 2 and
    // an empty suffix, gives "applfeature_ht_pc1_temp1_3_2_". The trailing "_" stays even when the
    // suffix is empty.
    return "applfeature_" + feature.getApplmode().tag() + "_" + featureName + gTag + "_"
        + feature.getEdim() + t + "_" + suffix;
  }

  public String getFeatureTagSuffix(Physics ph, PhysicsFeature feature) {
    return "";
  }

  public String getPropTagSuffix(Physics ph) {
    return "";
  }

  private String buildFeatureTag(PhysicsFeature feature) {
    String gTag;
    GeomSequence geom = feature.getApplmode().getGeom();
    gTag = geom != null
        ? "_" + (geom.isAxisymmetric() ? "axi" : "") + geom.getSDim() : "";

    String suffix = getExtraTagSuffix(feature.getApplmode(), feature);
    String featureName = feature.getApplfeatureID();
    EObject c = feature.eContainer().eContainer();
    while (c instanceof PhysicsFeature) {
      PhysicsFeature pf = (PhysicsFeature) c;
      featureName = pf.getApplfeatureID() + "_" + featureName;
      c = pf.eContainer().eContainer();
    }
    // Feature "Fea" under "Grp" in interface ID "X", with 2D geometry, edim 1 and no suffix, gives
    // "applfeature_X_Grp_Fea_2_1".
    String tag = "applfeature_" + feature.getApplmode().getApplmodeID() + "_" + featureName
        + gTag + "_"
        + feature.getEdim();
    // The suffix is appended only when it is non-empty.
    if (suffix.length() > 0) {
      tag += "_" + suffix;
    }
    if (ApiRes.D.name().equals(feature.getApplfeatureID())) {
      tag += getParamSuffix(feature.getApplfeature());
    }
    return tag;
  }

  protected String getParamSuffix(IApplFeature feature) {
    StringBuilder suffix = new StringBuilder();
    // Parameters {a, bh, c} give ".a.c". bh is always left out.
    for (String paramName : feature.getParamNames()) {
      if (!paramName.equals(ApiRes.bh.name())) {
        suffix.append(".").append(paramName);
      }
    }
    return suffix.toString();
  }

  protected String getExtraTagSuffix(Physics ph, PhysicsFeature feature) {
    return "";
  }


  public CsToolBarManager getToolbar(FeatureViewInfo featureView) {
    CsToolBarManager toolbar = new CsToolBarManager();
    toolbar.addToolBar("settingstoolbar");
    return toolbar;
  }

  public ViewFeature createPairView(final Physics physics, final PhysicsFeature feature) {
    // Null means the feature gets no view of this kind. The same holds for the methods below.
    return (feature.getApplfeature().isPairFeature() ? new DescriptionParamGroup() : null);
  }

  public ViewFeature createCoordinateView(final Physics physics, final PhysicsFeature feature) {
    return (feature.getApplfeature().includeCoordinateSystemSetting() ? new ResourceView() : null);
  }

  public ViewFeature createSpecialView(final Physics physics, final PhysicsFeature feature) {
    ApplFeature appFeature = (ApplFeature) feature.getApplfeature();
    if (appFeature.usesMaterialType()) {
      return new MaterialTypeView();
    }
    return null;
  }

  public ViewFeature createModelInputView(final Physics physics, final PhysicsFeature physicsFeature) {
    return (physicsFeature.getApplfeature().useModelInputs()) ? new ModelInputGroup(physicsFeature)
        : null;
  }



}
