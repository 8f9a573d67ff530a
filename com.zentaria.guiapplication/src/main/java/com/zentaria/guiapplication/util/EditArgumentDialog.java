/*
 * Edits one method argument in one of two modes, chosen by its ArgumentType. GRAPHICS_TARGET,
 * DATA_TARGET and RESULTS_TABLE use reference mode. There, preInit builds a reference tree
 * filtered to operation types and resolves the current argument string to a full entity path to
 * select. Then apply turns the chosen node back into a short name and writes it only when it
 * differs. Every other type gets a PropertySet holding a data-type choice filled by a
 * type-specific base-class init method; fillPanel lays it out and apply reads the value back by
 * property name. A non-null referenceTree selects the mode in fillPanel, readValues and apply.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.application.util.AppPropertyID;
import com.zentaria.gui.views.ApplyAction;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.prop.PropPanelBuilder;
import com.zentaria.guimph.views.AbstractArgumentDialog;
import com.zentaria.guimph.views.EditArgumentsReferenceNodesTree;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeatureList;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.PropertyGroup;
import com.zentaria.nativeutil.properties.PropertySideEffect;
import com.zentaria.nativeutil.properties.OptionList;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.propwidgets.PropGridPanel;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsButtonPanel;
import com.zentaria.widgets.CsGridPanel;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * A dialog for editing a method argument where one of the argument types must be selected.
 */
class EditArgumentDialog extends AbstractArgumentDialog implements ApplyAction {

  /**
   * Base tag that the constructor passes, with the column count, to ArgumentType.getDialogTag.
   */
  static final String dialogTag = "edit_argument_dialog";

  // Combo values.
  private static String[] dataTypeChoices = com.zentaria.util.methods.ArrayUtil.concat(new String[][] {
    com.zentaria.application.operations.ArgumentDataTypes.DATA_TYPE.getAllowedValues(),
    new String[] { "list" } });
  /**
   * Choice options used by the "dataType" combo box in the VALUE, ARRAY, MATRIX and CHOICE_LIST
   * cases of preInit.
   */
  private static ChoiceOptions dataTypeProp = new OptionList(dataTypeChoices,
    FlStringUtil.prepend("#", dataTypeChoices)); // Add '#' to indicate translation.

  private final ArgumentType argumentType;
  private final int columns;

  /**
   * Built once, on the first preInit in reference mode, and reused by later calls; while it is
   * null the dialog works in data-type mode.
   */
  private EditArgumentsReferenceNodesTree referenceTree = null;
  /**
   * Used by preInit to resolve a short reference relative to this feature or its container; apply
   * resets it to null.
   */
  private PropFeature contextFeature = null;

  /**
   * Constructs a new dialog for editing the given argument type.
   */
  public EditArgumentDialog(ArgumentType argumentType, int columns) {
    super(argumentType.getDialogTag(dialogTag, columns), "Edit_argument", CsButtonPanel.OkCancelType.OK_CANCEL);
    this.argumentType = argumentType;
    this.columns = columns;
  }

  public void setContextFeature(PropFeature feature) {
    this.contextFeature = feature;
  }

  @Override
  public void preInit() {
    // Reference mode: the argument names a model entity that is picked from a tree instead of
    // being typed in.
    if (argumentType==ArgumentType.GRAPHICS_TARGET || argumentType==ArgumentType.DATA_TARGET ||
        argumentType==ArgumentType.RESULTS_TABLE) {

      AppOperationID[] typeFilter = null;
      Property[] extraProps = null;
      String[] extraGroups = null;
      // Read before the tree is built, so the stored argument string, not the tree's state, drives
      // the initial selection below.
      String argValue = this.argument.getString();

      // The tree, its property set and the side effect are created only once; a repeated preInit
      // only re-resolves and selects the current value.
      if (referenceTree == null) {
        PropertySet extraGroup = new PropertySet(getTag(), "#");
        StringProp entityReference = new StringProp(AppPropertyID.ENTITY_REFERENCE.getPropertyName(), "Entity_reference", "");
        // Hidden, because it only carries the chosen reference string; for DATA_TARGET, its side
        // effect below keeps the extra group in sync with that string.
        entityReference.annotate().setHidden();

        switch (argumentType) {
          case GRAPHICS_TARGET:
            typeFilter = new AppOperationID[] {AppOperationID.GRAPHICS, AppOperationID.STRING_DATA_FIELD,
                                               AppOperationID.STRING_ARRAY_DATA_FIELD, AppOperationID.STRING_MATRIX_DATA_FIELD};
            break;
          case DATA_TARGET:
            typeFilter = new AppOperationID[] {AppOperationID.RESULTS_TABLE, AppOperationID.STRING_DATA_FIELD, 
              AppOperationID.STRING_ARRAY_DATA_FIELD, AppOperationID.STRING_MATRIX_DATA_FIELD, AppOperationID.DOUBLE_DATA_FIELD,
              AppOperationID.DOUBLE_ARRAY_DATA_FIELD, AppOperationID.DOUBLE_MATRIX_DATA_FIELD, 
              AppOperationID.INTEGER_DATA_FIELD, AppOperationID.INTEGER_ARRAY_DATA_FIELD, AppOperationID.INTEGER_MATRIX_DATA_FIELD};
            // Sub-properties are registered under each option, so the chosen option decides what
            // shows under the tree: "clear" for a results table, or a read-only tip for 1D or 2D
            // declarations.
            com.zentaria.nativeutil.properties.ChoiceProp group1 = new com.zentaria.nativeutil.properties.ChoiceProp("results_table_extra_group", "#extra_group",
                "none",
                new String[] {"none", "results_table", "declaration_1d", "declaration_2d"},
                new String[] {"#none", "#results_table", "#declaration_1D", "#declaration_2D"});
            group1.annotate().setWidgetType(IAnnotation.WidgetType.COMBOBOX);

            group1.registerProp("results_table", new BooleanProp("clear", "Replace_table_content", false, true));

            StringProp tip1D = new StringProp("explation_1d", "Tip",
                FlLocale.getString("Use_var_index__to_refer_to_individual_elements__e_g__var_2__to_refer_to_the_third_element"));
                tip1D.annotate().setWidgetType(IAnnotation.WidgetType.TEXT_AREA).setReadOnly(true).setBackground(new CsColor(239,244,250)).setStyle("EditArgumentTextAreaStyle");
            group1.registerProp("declaration_1d", tip1D);

            StringProp tip2D = new StringProp("explation_2d", "Tip",
                FlLocale.getString("Use_var_index__to_refer_to_individual_rows__e_g__var_2__to_refer_to_the_third_row__and_var_index1__index2__to_refer_to_individual_elements__e_g__var_1_3__to_refer_to_the_fourth_element_on_the_third_row"));
            tip2D.annotate().setWidgetType(IAnnotation.WidgetType.TEXT_AREA).setReadOnly(true).setBackground(new CsColor(239,244,250)).setStyle("EditArgumentTextAreaStyle");
            group1.registerProp("declaration_2d", tip2D);

            // Classifies each new reference. With "path:var", it looks up path: a string or double
            // array gives declaration_1d, and a string or double matrix gives declaration_2d.
            // Otherwise it looks up the whole value, and a results table gives results_table.
            // Anything else, including integer fields, leaves "none".
            entityReference.addSideEffect(new PropertySideEffect() {
              public void activate(Property p) {
                String val = p.getString();
                String option = "none";
                String[] entVars;
                ModelEntity listEntity;
                // Exactly one ':' separates the list entity path from the variable name; the split
                // result is kept in entVars for both branches.
                if ( (entVars = val.split(":")).length==2 ) {
                  // List entity.
                  listEntity = ModelEntityUtil.findEntity(null, ((MphDesktopWindow) EditArgumentDialog.this.getDesktop())
                    .getModel(), entVars[0].split("/"), 1);
                  if (listEntity instanceof PropFeature) {
                    PropFeature pf = (PropFeature) listEntity;
                    if (AppOperationID.isOfType(pf, 
                            new AppOperationID[] {AppOperationID.STRING_ARRAY_DATA_FIELD, AppOperationID.DOUBLE_ARRAY_DATA_FIELD})) {
                      option = "declaration_1d";
                    } else if (AppOperationID.isOfType(pf, 
                            new AppOperationID[] {AppOperationID.STRING_MATRIX_DATA_FIELD, AppOperationID.DOUBLE_MATRIX_DATA_FIELD})) {
                      option = "declaration_2d";
                    }
                  }
                } else {
                  // Results table entity.
                  ModelEntity findEntity = ModelEntityUtil.findEntity(null,
                    ((MphDesktopWindow) EditArgumentDialog.this.getDesktop()).getModel(),
                    entVars[0].split("/"), 1);
                  if (findEntity instanceof PropFeature) {
                    if (AppOperationID.isOfType((PropFeature) findEntity,
                            new AppOperationID[] { AppOperationID.RESULTS_TABLE })) {
                      option = "results_table";
                    }
                  }
                }
                // Change the group selection and read values.
                group1.set(option);
                // Population is blocked while values are re-read, so refreshing the properties
                // does not rebuild the tree under the selection that triggered this; finally
                // unblocks it even if readValues throws.
                referenceTree.blockTreePopulation(true);
                try {
                  EditArgumentDialog.this.readValues();
                } finally {
                  referenceTree.blockTreePopulation(false);
                }
              }
            });
           
            // Names the group PropPanelBuilder lays out in the extra panel below.
            extraProps = new Property[] {group1};
            extraGroups = new String[] {"results_table_extra_group"};
            break;
          case RESULTS_TABLE:
            typeFilter = new AppOperationID[] { AppOperationID.RESULTS_TABLE };
            break;
        }
        extraGroup.registerProp(entityReference);

        // Only DATA_TARGET sets extraProps, so the other two reference types register just the
        // hidden entity reference.
        if (extraProps != null) {
          for (Property p : extraProps) {
            extraGroup.registerProp(p);
          }
        }

        com.zentaria.guimph.prop.DesktopPropertyWidgetModel objProp = new com.zentaria.guimph.prop.DesktopPropertyWidgetModel(extraGroup);
        objProp.setDesktopWindow((MphDesktopWindow) this.getDesktop());
        
        PropGridPanel extraModelpanel = null;

        // Without extra properties, the tree gets a null panel and shows nothing beneath it.
        if (extraProps != null) {
          extraModelpanel = new PropGridPanel("extra_panel");
          extraModelpanel.setMargins2(0, 0, 0, 0);
          extraModelpanel.setSize(310, 110);
          extraModelpanel.setAutoSize(false);
          extraModelpanel.hideTitle();
          PropPanelBuilder.addProperties(this.getDesktop(), extraModelpanel, extraGroup, extraGroups, false, false);
        }
        referenceTree = new EditArgumentsReferenceNodesTree("Edit Arguments Tree", extraModelpanel, typeFilter);
        referenceTree.setDesktop(this.getDesktop());
        referenceTree.setProperties(objProp);
      }
    
      // DATA_TARGET values may carry ",flag". For example, "tbl,false" selects "tbl" and unchecks
      // clear when "false" is among FALSE_BOOLEAN_VALUES (any non-null match from
      // containsIgnoreCase). A value without a comma checks clear.
      String value = argValue;
      if (argumentType==ArgumentType.DATA_TARGET) {
        if (value.contains(",")) {
          String[] matrixVars = value.split(",");
          value = matrixVars[0];
          boolean doClear = FlStringUtil.containsIgnoreCase(ApplicationUtil.FALSE_BOOLEAN_VALUES, matrixVars[1].trim()) == null;
          referenceTree.getProperty("clear").set(doClear);
        } else {
          referenceTree.getProperty("clear").set(true);
        }
      }
      // A value without ':' is a bare entity or variable reference. It is resolved to a full path
      // by trying these in order: the full model path, a short path under the context, and a short
      // path under the app builder features.
      if (!value.contains(":")) {
        String[] strArray = value.split("/");
        AppBuilderFeatureList appBuilderFeatures = ((MphDesktopWindow) this.getDesktop()).getModel().appBuilderFeature();
        ModelEntity appBuilderEvent = null;
        // A single segment cannot be a full model path, so that lookup is skipped.
        if (strArray.length > 1) {
            appBuilderEvent =  ModelEntityUtil.findEntity(null, ((MphDesktopWindow) this.getDesktop()).getModel(), strArray, 1);
        }
          
        if (appBuilderEvent==null) {
          PrimitiveModelEntity localContext;
          // A list feature is searched directly; any other feature is searched from its container.
          // contextFeature must be set here, or this dereference fails.
          if (this.contextFeature instanceof ModelEntityList) {
            localContext = this.contextFeature;
          } else {
            localContext = this.contextFeature.getContainer();
          }
          ModelEntity shortEntity = ModelEntityUtil.findEntityShort((ModelEntity) localContext, strArray, 0);
          if (shortEntity==null) {
            shortEntity = ModelEntityUtil.findEntityShort(appBuilderFeatures, strArray, 0);
          }
          appBuilderEvent = shortEntity;
        }
        
        if (appBuilderEvent != null) {
          value = ModelEntityUtil.getEntityPath(appBuilderEvent);
        } else {
          // When no entity matches, a trailing index is dropped, so "var(2)" becomes "var"; a
          // value that starts with '(' is kept whole.
          if (value.contains("(") && !value.startsWith("(")) {
            value = value.split("\\(")[0];
          }
          PropFeature propEntity=null;
          // Scans features from last to first, so the last primitive-data feature whose "name"
          // array holds the value wins and yields "featurePath:var".
          for(int k=appBuilderFeatures.size(); k>0; --k) {
            propEntity = (PropFeature) appBuilderFeatures.get(k-1);
            if (AppOperationID.isOfType(propEntity, AppOperationID.PRIMITIVE_DATA)) {
              if (FlStringUtil.contains(propEntity.getStringArray("name"),value)) {
                value = ModelEntityUtil.getEntityPath(propEntity) + ":" + value;
                break;
              }
            }
          }
        }
      }
      this.referenceTree.setRefProperty(value);
      
      // In reference mode, the dialog's properties are exactly the tree's, which fillPanel and
      // apply rely on.
      setProperties(referenceTree.getProperties());
    } else {

      // Data type.
      PropertySet grp = new PropertySet(getTag(), "#");

      switch (argumentType) {
      case VALUE: {
        com.zentaria.nativeutil.properties.ChoiceProp propDataType = new com.zentaria.nativeutil.properties.ChoiceProp(
          "dataType", "#Date type", argument.getType().name(), dataTypeProp);
        propDataType.annotate().setWidgetType(IAnnotation.WidgetType.COMBOBOX);
        initValueProperties(propDataType);
        grp.registerProp(propDataType);
      } break;

      case ARRAY: {
        String propType =  argument.getType().name();
        // Boolean arrays select the "boolarray" option instead of the type name, which matches
        // valueName and the property apply reads.
        if (argument.isBoolean()) {
          propType = "boolarray";
        }
        com.zentaria.nativeutil.properties.ChoiceProp propDataType = new com.zentaria.nativeutil.properties.ChoiceProp(
        "dataType", "#Date type", propType, dataTypeProp);
        propDataType.annotate().setWidgetType(IAnnotation.WidgetType.COMBOBOX);
        initArrayProperties(propDataType);
        grp.registerProp(propDataType);
      } break;

      case MATRIX: {
        String propType =  argument.getType().name();
        if (argument.isBoolean()) {
          propType = "boolmatrix";
        }
        com.zentaria.nativeutil.properties.ChoiceProp propDataType = new com.zentaria.nativeutil.properties.ChoiceProp(
          "dataType", "#Date type", propType, dataTypeProp);
        propDataType.annotate().setWidgetType(IAnnotation.WidgetType.COMBOBOX);
        // Without a fixed column count, the matrix starts with one column and its last flag set to
        // true; otherwise it uses the given column count.
        if (columns <= 0) {
          initMatrixProperties(new MatrixSettings(propDataType, 1, false, true));
        } else {
          initMatrixProperties(new MatrixSettings(propDataType, columns, false));
        }
        grp.registerProp(propDataType);
      } break;

      case LIST:
        initListProperties(grp, argumentType);
        break;

      case FILE:
        initFileProperties(grp);
        break;

      case CHOICE_LIST: {
        // Choice lists are two-column matrices; any other count fails fast before properties are
        // built.
        if (columns != 2) {
          throw new IllegalStateException(
            "The number of columns must be 2 for choice lists.");
        }
        com.zentaria.nativeutil.properties.ChoiceProp propDataType = new com.zentaria.nativeutil.properties.ChoiceProp(
          "dataType", "#Date type", argument.getType().name(), dataTypeProp);
        propDataType.annotate().setWidgetType(IAnnotation.WidgetType.COMBOBOX);
        initChoiceListProperties(new MatrixSettings(propDataType, columns, true));
        grp.registerProp(propDataType);
      } break;
      }

      // The property container.
      com.zentaria.propwidgets.PropertyContext props = new com.zentaria.propwidgets.PropertyContext(PropertyGroup.of(grp));
      setProperties(props);
    }

    // Called last, so the base class initializes with the properties set in either branch above.
    super.preInit();
  }

  /**
   * Fills the dialog with the tree's own panel in reference mode, or with a one-column property
   * grid built per argument type.
   */
  protected void fillPanel(PropGridPanel panel) {
    // The grid panel contents.
    CsGridPanel grid = null;

    if (referenceTree!=null) {
      grid = referenceTree.getContentPanel();
    } else {
      PropertyGroup grp = this.getProperties().getPropertyGroup();

      PropGridPanel argumentpanel = new PropGridPanel("argumentpanel", null);
      argumentpanel.setMargins2(1, 1, 1, 1);

      // Add to grid layout for control.
      switch (argumentType) {
      case VALUE:
      case ARRAY:
        // the data type and below it the value's property, registered under the type's value (which the panel
        // builder does not lay out with the choice)
        PropPanelBuilder.addProperties(getDesktop(), argumentpanel, grp, new String[] {"dataType", valueName()}, false, false);
        break;

      case MATRIX:
        if (columns <= 0) {
          // An unfixed column count makes the matrix editor wider: the dialog becomes 500 wide and
          // the grid 480, while -1 keeps the height.
          this.setDialogSize(500, -1);
          argumentpanel.setSize(480, -1);
        }
        PropPanelBuilder.addProperties(this.getDesktop(), argumentpanel, grp, new String[] { "dataType", valueName() }, false, false);
        break;

      case LIST:
      case RESULTS_TABLE:
        PropPanelBuilder.addProperties(this.getDesktop(), argumentpanel, grp, new String[] { "list" }, false, false);
        break;

      case CHOICE_LIST:
        PropPanelBuilder.addProperties(this.getDesktop(), argumentpanel, grp, new String[] {"dataType", valueName()}, false, false);
        break;

      case FILE:
        PropPanelBuilder.addProperties(this.getDesktop(), argumentpanel, grp, new String[] { "scheme" }, false, false);
        break;

      // Any type without a layout here stops the dialog instead of showing an empty panel.
      default:
        throw new IllegalStateException("The argument type '"
          + argumentType.name() + "' isn't supported.");
      }

      grid = argumentpanel;
    }

    // Add grid panel to panel.
    panel.setColumnCount(1);
    panel.add(grid, 0, 0);
  }

  /**
   * The name of the property of the edited value, registered under the data type's value: the argument's type, or
   * "boolarray" and "boolmatrix" for an array and a matrix of booleans (as apply reads it).
   */
  private String valueName() {
    if (argument.isBoolean() && argumentType == ArgumentType.ARRAY) {
      return "boolarray";
    }
    if (argument.isBoolean() && (argumentType == ArgumentType.MATRIX || argumentType == ArgumentType.CHOICE_LIST)) {
      return "boolmatrix";
    }
    return argument.getType().name();
  }

  @Override
  public void readValues() {
    // Base values are read first; in reference mode, the tree's properties are then refreshed as
    // well.
    super.readValues();

    if (referenceTree!=null) {
      referenceTree.readValues();
    }
  }

  @Override
  public void apply() {
    // Reference mode: the hidden reference property wins; the first tree selection is used only
    // when that property is missing or empty.
    if (this.referenceTree != null) {
      String[] refPropertyValue = null;
      String currentValue = "";
      String nodeValue = null;

      if (this.referenceTree.hasRefProperty()) {
        refPropertyValue = this.referenceTree.getRefProperty();
        nodeValue = refPropertyValue[0];
      }
      if (nodeValue == null || nodeValue.length() == 0) {
        String[] treeSelection = this.referenceTree.getTreeSelection();
        if (treeSelection.length > 0) {
          nodeValue = treeSelection[0];
        }
      }

      if (nodeValue != null) {
        // "a/b/c" is looked up and shortened with getShortEntityPath (kept as typed when not
        // found), while "feature:var" keeps only "var". More than one ':' throws.
        String[] fragments = nodeValue.split(":");
        String name = "";
        if (fragments.length == 1) {
          name = fragments[0];
          ModelEntity entity = ModelEntityUtil.findEntity(null, ((MphDesktopWindow) this.getDesktop()).getModel(),
              name.split("/"), 1);
          if (entity != null) {
            name = ModelEntityUtil.getShortEntityPath(entity, false);
          }
        } else if (fragments.length == 2) {
          name = fragments[1];
        } else {
          // Should not occur.
          throw new RuntimeException("Should occur. The value must be illegal.");
        }

        switch (argumentType) {
        case DATA_TARGET:
          // The inverse of preInit's parsing: an unchecked clear is stored as ",false", and a
          // checked one adds nothing.
          if (!referenceTree.getProperty("clear").getBoolean()) {
            name = name + ",false";
          }
          break;
        default:
          break;
        }
        
        currentValue = name;
      }

      // Set the value if it doesn't match the current value, ignoring any trailing argument list in parentheses.
      String argumentValue = this.argument.getString();
      int signatureIndx = argumentValue.indexOf('(');
      if ((signatureIndx==-1 && !argumentValue.equals(currentValue)) ||
        (signatureIndx != -1 && !argumentValue.substring(0, signatureIndx).equals(currentValue))) {
        this.argument.set(currentValue);
      }
    } else {
      switch (argumentType) {
      case VALUE: {
        // The value property is registered under the type name, the same key valueName gives for
        // non-boolean types.
        com.zentaria.propwidgets.IPropertyWrapper dataTypeProp = this.getProperties().getProperty(argument.getType().name());
        argument.set(dataTypeProp.getString());
      } break;

      case CHOICE_LIST: {
        com.zentaria.propwidgets.IPropertyWrapper dataTypeProp;
        // Boolean matrices are read from "boolmatrix", as laid out by fillPanel.
        if (argument.isBoolean()) {
          dataTypeProp = this.getProperties().getProperty("boolmatrix");
        } else {
          dataTypeProp = this.getProperties().getProperty(argument.getType().name());
        }
        argument.set(dataTypeProp.getStringMatrix());
      } break;

      case ARRAY: {
        com.zentaria.propwidgets.IPropertyWrapper dataTypeProp;
        if (argument.isBoolean()) {
          dataTypeProp = this.getProperties().getProperty("boolarray");
        } else {
          dataTypeProp = this.getProperties().getProperty(argument.getType().name());
        }
        argument.set(dataTypeProp.getStringArray());
      } break;

      case MATRIX: {
        com.zentaria.propwidgets.IPropertyWrapper dataTypeProp;
        if (argument.isBoolean()) {
          dataTypeProp = this.getProperties().getProperty("boolmatrix");
        } else {
          dataTypeProp = this.getProperties().getProperty(argument.getType().name());
        }
        argument.set(dataTypeProp.getStringMatrix());
      } break;

      case LIST:
      case RESULTS_TABLE: {
        // LIST stores the "list" property's text as is.
        com.zentaria.propwidgets.IPropertyWrapper listProp = this.getProperties().getProperty("list");
        argument.set(listProp.getString());
      } break;

      case FILE: {
        String scheme = this.getProperties().getProperty("scheme").getString();
        String value;
        // The scheme decides which property holds the file value: an embedded list, an upload
        // list, or a free file name.
        if ("embedded:///".equals(scheme)) {
          value = this.getProperties().getProperty("embeddedlist").getString().trim();
        } else if ("upload:///".equals(scheme)) {
          value = this.getProperties().getProperty("uploadlist").getString().trim();
        } else {
          value = this.getProperties().getProperty("filename").getString().trim();
        }
        int indx = value.indexOf(":///");
        if ("none".equals(scheme) || value.length() <= 0 || indx >= 0) {
          argument.set(value);
        } else {
          try {
            if (!value.startsWith("/")) {
              value = "/" + value;
            }
            URI uri = new URI(scheme.substring(0, scheme.length()
              - ":///".length()), "", value, null);
            argument.set(uri.toString());
          } catch (URISyntaxException e) {
            argument.set(value);
          }
        }
      } break;

      default:
        break;
      }
    }
    // Cleared on every apply, so setContextFeature must be called again before the next preInit
    // that resolves a short reference.
    this.contextFeature = null;
  }
}
