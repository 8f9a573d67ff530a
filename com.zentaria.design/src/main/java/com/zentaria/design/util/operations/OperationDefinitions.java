/*
 * Holds four operation types, each an OperationBase subclass that passes two name strings to its
 * base and overrides addProps to register its properties in a PropertySet. The change-type and
 * rename operations each register an old and new string pair. The compatibility operation
 * registers two booleans that default to true. The link operation registers a radio choice between
 * link sources, and each option carries its own nested property.
 */
package com.zentaria.design.util.operations;

import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.link.DesignLinkUtil;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.ReferenceProperty;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.design.operations.MigrationLinkOperation;

import java.util.List;

public class OperationDefinitions
{
  public static class ChangeTypeOperation
    extends OperationProperties.OperationBase
  {
    public ChangeTypeOperation()
    {
      super("ChangeType", "Change_type");
    }
    
    @Override
    protected void addProps(PropertySet reg, PropFeature operation)
    {
      StringProp oldType = new StringProp(PropertyID.OLDTYPE.getName(), 
        PropertyID.OLDTYPE.getDescription(), "");
      // The old type is shown but cannot be edited; only the new type is user input.
      oldType.annotate().setWidgetType(IAnnotation.WidgetType.READ_ONLY);
      
      reg.registerProp(oldType);
      reg.registerProp(new StringProp(PropertyID.NEWTYPE.getName(), 
        PropertyID.NEWTYPE.getDescription(), ""));
    }
  }
  
  public static class CompatibilityOperation
    extends OperationProperties.OperationBase
  {
    public CompatibilityOperation()
    {
      super("Compatibility", "Compatibility");
    }
    
    @Override
    protected void addProps(PropertySet reg, PropFeature operation)
    {
      reg.registerProp(new BooleanProp(PropertyID.MPHSUPPORT.getName(), 
        PropertyID.MPHSUPPORT.getDescription(), true));
      
      reg.registerProp(new BooleanProp(PropertyID.APISUPPORT.getName(), 
        PropertyID.APISUPPORT.getDescription(), true));
    }
  }
  
  public static class LinkOperation
    extends OperationProperties.OperationBase
  {
    public LinkOperation()
    {
      super("Link", "Source_feature");
    }
    
    @Override
    protected void addProps(PropertySet reg, PropFeature operation)
    {
      List<String> labels = new java.util.ArrayList();
      List<String> descriptions = new java.util.ArrayList();
      // Labels and descriptions are filled in the same loop, so index i of each array describes
      // the same LINK_FROM value, in enum declaration order.
      for (DesignLinkUtil.LINK_FROM from : DesignLinkUtil.LINK_FROM.values())
      {
        labels.add(from.getValue());
        descriptions.add(from.getDescription());
      }
      // LOCAL is the default selection.
      ChoiceProperty linksFrom = new ChoiceProperty(PropertyID.LINKS_FROM.getName(), 
        PropertyID.LINKS_FROM.getDescription(), DesignLinkUtil.LINK_FROM.LOCAL.getValue(), 
        labels.toArray(new String[labels.size()]), descriptions
        .toArray(new String[descriptions.size()]));
      linksFrom.annotate().setWidgetType(IAnnotation.WidgetType.RADIO);
      
      // The reference property checks the chosen local link with a LocalLinkPropCheck built on
      // this operation.
      ReferenceProperty localLink = new ReferenceProperty(PropertyID.LOCAL_LINK.getName(), 
        PropertyID.LOCAL_LINK.getDescription(), new MigrationLinkOperation.LocalLinkPropCheck(operation));
      // The visible widget is a string property under the same LOCAL_LINK name that starts at
      // "none", with "none" as its only predefined option; setReference below ties it to the
      // reference property.
      com.zentaria.nativeutil.properties.CompositeProperty linkNameWidget = 
        new com.zentaria.nativeutil.properties.CompositeProperty(new StringProp(PropertyID.LOCAL_LINK.getName(), 
        PropertyID.LOCAL_LINK.getDescription(), "none", 
        new com.zentaria.nativeutil.properties.ChoiceOptions(
        new String[] { "none" }, new String[] { "None" })));
      linkNameWidget.setReference(localLink);
      // Each choice value gets its own nested property: LOCAL gets the link picker and IMPORTED
      // gets the USEIMPORTED flag, while any other LINK_FROM value gets none.
      linksFrom.registerProp(DesignLinkUtil.LINK_FROM.LOCAL.getValue(), linkNameWidget);
      
      linksFrom.registerProp(DesignLinkUtil.LINK_FROM.IMPORTED.getValue(), 
        new BooleanProp(PropertyID.USEIMPORTED.getName(), PropertyID.USEIMPORTED.getDescription(), 
        true));
      reg.registerProp(linksFrom);
    }
  }
  
  public static class RenameOperation
    extends OperationProperties.OperationBase
  {
    public RenameOperation()
    {
      super("Rename", "Name");
    }
    
    @Override
    protected void addProps(PropertySet reg, PropFeature operation)
    {
      // Both names default to empty strings.
      reg.registerProp(new StringProp(PropertyID.OLDNAME.getName(), 
        PropertyID.OLDNAME.getDescription(), ""));
      reg.registerProp(new StringProp(PropertyID.NEWNAME.getName(), 
        PropertyID.NEWNAME.getDescription(), ""));
    }
  }
}
