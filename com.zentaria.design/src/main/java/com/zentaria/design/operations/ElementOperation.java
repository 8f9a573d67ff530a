/*
 * Defines the operation behind element nodes in a design tree. getAllowedSubOperations decides
 * which element kinds may be nested under a node. createBuildingBlocks picks the ordered property
 * blocks for a target from its operation id and its element ancestor. postCreateInit sets a
 * default size on ELEMENT_INV and ELEMENT_PRIC nodes. Each nested block class registers its
 * properties into a PropertySet through addProps. findElementParent is shared logic:
 * createBuildingBlocks uses it to decide whether a record-key block comes first.
 */
package com.zentaria.design.operations;

import com.zentaria.nativeutil.properties.StringMatrixProp;
import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.BuilderExpressionInfo;
import com.zentaria.design.util.operations.DesignParameterUtil;
import com.zentaria.design.util.operations.DesignPropertyFactory;
import com.zentaria.design.util.operations.DesignPropertyActions.TouchToggler;
import com.zentaria.design.util.operations.OperationProperties.CodeMap;
import com.zentaria.design.util.operations.OperationProperties.OperationBase;
import com.zentaria.design.util.operations.OperationProperties.Advanced;
import com.zentaria.design.util.operations.OperationProperties.SelectionDeclaration;
import com.zentaria.design.util.DesignVariableFactory.ComponentSizeUpdater;
import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyOptions;
import com.zentaria.nativeutil.properties.PropertySet;

import java.util.ArrayList;
import java.util.List;

public class ElementOperation
  extends AbstractDesignOperation
{
  protected ElementOperation(String inName)
  {
    super(inName);
  }
  
  /**
   * Builds the list from the node's own id. ELEMENT adds ELEMENT_GEOMDIM and ELEMENT_SRC, then
   * falls through to the four shared kinds, giving six ids. ELEMENT_ARRAY, ELEMENT_RECORD,
   * ELEMENT_GEOMDIM and ELEMENT_SRC give only those four. An id matched by no case gives an empty
   * array.
   */
  public String[] getAllowedSubOperations()
  {
    List<String> allowedSubs = new ArrayList<String>();
    switch (OperationID.findById(getID()))
    {
      case ELEMENT: 
        allowedSubs.add(OperationID.ELEMENT_GEOMDIM.getId());
        allowedSubs.add(OperationID.ELEMENT_SRC.getId());
        // falls through: a top-level element also allows the nested element kinds
      case ELEMENT_ARRAY: 
      case ELEMENT_GEOMDIM: 
      case ELEMENT_RECORD: 
      case ELEMENT_SRC: 
        allowedSubs.add(OperationID.ELEMENT_ARRAY.getId());
        allowedSubs.add(OperationID.ELEMENT_RECORD.getId());
        allowedSubs.add(OperationID.ELEMENT_STRING.getId());
        allowedSubs.add(OperationID.ELEMENT_CONDITION.getId());
        break;
    }
    return allowedSubs.toArray(new String[allowedSubs.size()]);
  }
  
  /**
   * Block order is the display order, so insertion position matters here.
   */
  @Override
  protected List<? extends BlockBase> createBuildingBlocks(PropFeature target)
  {
    List<BlockBase> input = new ArrayList();
    switch (OperationID.idOf(target))
    {
      // ELEMENT_STRING adds its value block and then falls into default. Default may insert the
      // key block at index 0, which puts the key first. A string under a record yields
      // [MapKeyBlock, StringBlock]. Under an array, or with no element ancestor, it yields only
      // [StringBlock].
      case ELEMENT_STRING: 
        input.add(new StringBlock());
        // falls through: string elements also get the record key block
      default: 
        PropFeature parent = findElementParent(target);
        // Children of an array need no key, so the key block is added only under other element
        // kinds. A null parent means no element ancestor, and then no key block is added.
        if ((parent != null) && 
          (!OperationID.matchesAny(parent, OperationID.ELEMENT_ARRAY))) {
          input.add(0, new MapKeyBlock());
        }
        break;
      case ELEMENT: 
        input.add(new ElementBlock());
        break;
      case ELEMENT_GEOMDIM: 
      case ELEMENT_SRC: 
        input.add(new SelectionDeclaration());
        break;
      // ELEMENT_INV and ELEMENT_PRIC get the same trailing blocks. Only their declaration block
      // differs.
      case ELEMENT_INV: 
        input.add(new InvDeclarationBlock());
        input.add(new ExprMatInputBlock());
        input.add(new SelectionDeclaration());
        input.add(new CodeMap("Preferences"));
        input.add(new Advanced(true));
        break;
      case ELEMENT_PRIC: 
        input.add(new PricDeclarationBlock());
        input.add(new ExprMatInputBlock());
        input.add(new SelectionDeclaration());
        input.add(new CodeMap("Preferences"));
        input.add(new Advanced(true));
    }
    return input;
  }
  
  /**
   * The two checks are independent. A target matching neither kind is left unchanged. INV starts
   * as a matrix and PRIC as a vector, which gives the size property of each kind a starting value.
   */
  @Override
  public void postCreateInit(PropFeature inTarget)
  {
    if (OperationID.ELEMENT_INV.matches(inTarget)) {
      inTarget.set(PropertyID.SIZE.getName(), PropValues.VariableSize.MATRIX.getValue());
    }
    if (OperationID.ELEMENT_PRIC.matches(inTarget)) {
      inTarget.set(PropertyID.SIZE.getName(), PropValues.VariableSize.VECTOR.getValue());
    }
  }
  
  /**
   * Returns an ancestor whose operation is one of these six kinds. ELEMENT_CONDITION, ELEMENT_INV
   * and ELEMENT_PRIC are not in the list, so they never count as element parents. Callers must
   * handle a null result.
   */
  public static PropFeature findElementParent(PropFeature inTarget)
  {
    return OperationID.findAncestor(inTarget, new OperationID[] { OperationID.ELEMENT, OperationID.ELEMENT_ARRAY, OperationID.ELEMENT_GEOMDIM, OperationID.ELEMENT_RECORD, OperationID.ELEMENT_SRC, OperationID.ELEMENT_STRING });
  }
  
  /**
   * Registers one expression property with an empty default. Its BuilderExpressionInfo is bound to
   * the target feature passed to addProps.
   */
  private static final class ExprMatInputBlock
    extends OperationBase
  {
    private ExprMatInputBlock()
    {
      super("ElExprMatInputBlock", "Input_matrix_definition");
    }
    
    @Override
    protected void addProps(PropertySet registry, PropFeature target)
    {
      StringProp valueProp = new StringProp(PropertyID.VARIABLE_EXPRESSION.getName(), PropertyID.VARIABLE_EXPRESSION.getDescription(), "");
      BuilderExpressionInfo info = new BuilderExpressionInfo();
      info.setFeature(target);
      valueProp.annotate().setInfo(info);
      registry.registerProp(valueProp);
    }
  }
  
  private static final class PricDeclarationBlock
    extends OperationBase
  {
    private PricDeclarationBlock()
    {
      super("ElPricDeclarationBlock", "Declaration");
    }
    
    @Override
    protected void addProps(PropertySet registry, PropFeature target)
    {
      // The name defaults to "name". The cast means the target must be a DesignEntity here, or a
      // ClassCastException is thrown before any property is registered.
      StringProp nameProp = new StringProp(PropertyID.NAME.getName(), PropertyID.NAME.getDescription(), "name", PropertyOptions.getDefault());
      nameProp.addSideEffect(new TouchToggler((DesignEntity) target));
      registry.registerProp(nameProp);
      // The suffix switch defaults to Off. The suffix text is registered under the On value, so it
      // belongs to that choice rather than to the top-level set.
      ChoiceProperty autoSuffixProp = new ChoiceProperty(PropertyID.VAR_USE_SUFFIX.getName(), PropertyID.VAR_USE_SUFFIX.getDescription(), PropValues.OnOff.Off.getValue(), PropValues.OnOff.getLookup().getChoices());
      StringProp autoSuffixValue = new StringProp(PropertyID.VAR_SUFFIX.getName(), PropertyID.VAR_SUFFIX.getDescription(), "");
      autoSuffixProp.registerProp(PropValues.OnOff.On.getValue(), autoSuffixValue);
      registry.registerProp(autoSuffixProp);
      // Fixed three-row by two-column default descriptions. The table labels below name the two
      // columns.
      Property decriptionProp = new StringMatrixProp(PropertyID.DESCRIPTION.getName(), PropertyID.DESCRIPTION.getDescription(), new String[][] { { "First eigenvalue", "First eigenvector" }, { "Second eigenvalue", "Second eigenvector" }, { "Third eigenvalue", "Third eigenvector" } });
      PropAnnotationInfo.TableInfo labels = new PropAnnotationInfo.TableInfo(new String[] { "Eigenvalues", "Eigenvectors" });
      decriptionProp.annotate().setTableInfo(labels);
      decriptionProp.annotate().setGroup("Descriptions");
      registry.registerProp(decriptionProp);
      // The size property is hidden from the user. ComponentSizeUpdater is attached as a side
      // effect on size changes.
      ChoiceProperty sizeProp = DesignPropertyFactory.createSizeProperty(target, false, false, 3, 3, 1, 1);
      sizeProp.annotate().setHidden();
      sizeProp.addSideEffect(new ComponentSizeUpdater(target));
      registry.registerProp(sizeProp);
      registry.registerProp(DesignPropertyFactory.createUnitProperty(target, false));
    }
  }
  
  private static final class InvDeclarationBlock
    extends OperationBase
  {
    private InvDeclarationBlock()
    {
      super("ElInvDeclarationBlock", "Declaration");
    }
    
    @Override
    protected void addProps(PropertySet registry, PropFeature target)
    {
      // The suffix choice is registered right after the NAME property. This keeps it next to the
      // name in registration order. If the base props contain no NAME property, no suffix choice
      // is registered.
      List<Property> baseProps = DesignParameterUtil.createBaseProps(true, "Variable", "Description", target);
      for (Property p : baseProps)
      {
        registry.registerProp(p);
        if (PropertyID.NAME.getName().equals(p.getName()))
        {
          ChoiceProperty autoSuffixProp = new ChoiceProperty(PropertyID.VAR_USE_SUFFIX.getName(), PropertyID.VAR_USE_SUFFIX.getDescription(), PropValues.OnOff.Off.getValue(), PropValues.OnOff.getLookup().getChoices());
          StringProp autoSuffixValue = new StringProp(PropertyID.VAR_SUFFIX.getName(), PropertyID.VAR_SUFFIX.getDescription(), "");
          autoSuffixProp.registerProp(PropValues.OnOff.On.getValue(), autoSuffixValue);
          registry.registerProp(autoSuffixProp);
        }
      }
      // Unlike the PRIC declaration, this size property stays visible. It gets the same
      // ComponentSizeUpdater side effect.
      ChoiceProperty sizeProp = DesignPropertyFactory.createSizeProperty(target, false, true, 1, 2147483646, 2, 2);
      sizeProp.addSideEffect(new ComponentSizeUpdater(target));
      registry.registerProp(sizeProp);
      registry.registerProp(DesignPropertyFactory.createUnitProperty(target, true));
    }
  }
  
  /**
   * Only added by createBuildingBlocks when the target has a non-array element parent. It
   * registers the record key with an empty default.
   */
  private final class MapKeyBlock
    extends OperationBase
  {
    private MapKeyBlock()
    {
      super("MapKeyBlock", "Record_name");
    }
    
    @Override
    protected void addProps(PropertySet registry, PropFeature target)
    {
      registry.registerProp(new StringProp(PropertyID.ELEM_MAP_KEY.getName(), PropertyID.ELEM_MAP_KEY.getDescription(), ""));
    }
  }
  
  private final class StringBlock
    extends OperationBase
  {
    private StringBlock()
    {
      super("StringBlock", "String_value");
    }
    
    @Override
    protected void addProps(PropertySet registry, PropFeature target)
    {
      // The first array holds the stored values and the second holds the labels, paired by
      // position. "custom" is also the default passed below.
      ChoiceOptions valueTypeList = new ChoiceOptions(new String[] { "custom", "variableName", "expression" }, new String[] { "Custom_string", "Variable_name", "Expression" });
      registry.registerProp(new StringProp(PropertyID.ELEM_STRING_TYPE.getName(), PropertyID.ELEM_STRING_TYPE.getDescription(), "custom", valueTypeList));
      StringProp stringProp = new StringProp(PropertyID.ELEM_STRING.getName(), PropertyID.ELEM_STRING.getDescription(), "");
      BuilderExpressionInfo info = new BuilderExpressionInfo();
      info.setFeature(target);
      stringProp.annotate().setInfo(info);
      registry.registerProp(stringProp);
    }
  }
  
  /**
   * Used only for top-level ELEMENT targets. It registers an empty type string and an aux flag
   * that starts false.
   */
  private final class ElementBlock
    extends OperationBase
  {
    private ElementBlock()
    {
      super("ElementBlock", "Element");
    }
    
    @Override
    protected void addProps(PropertySet registry, PropFeature target)
    {
      StringProp elemTypeProp = new StringProp(PropertyID.ELEM_TYPE.getName(), PropertyID.ELEM_TYPE.getDescription(), "");
      BooleanProp auxProp = new BooleanProp(PropertyID.ELEM_AUX.getName(), PropertyID.ELEM_AUX.getDescription(), false);
      
      registry.registerProp(elemTypeProp);
      registry.registerProp(auxProp);
    }
  }
}
