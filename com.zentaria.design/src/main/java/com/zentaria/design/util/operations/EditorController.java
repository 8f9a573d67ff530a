/*
 * Adapts one named property of a feature to IEditorController, so an editor reads and writes that
 * property's text and shows the feature's tag as its title.
 */
package com.zentaria.design.util.operations;

import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.util.IEditorController;

public class EditorController
  implements IEditorController
{
  private PropFeature feature = null;
  private String property = null;
  
  public EditorController(PropFeature propFeature, String propName)
  {
    this.feature = propFeature;
    this.property = propName;
  }
  
  /**
   * Compiled class data is stored only when the feature is a DesignEntity; for any other feature
   * it is discarded without error.
   */
  public void setClassData(byte[] classData)
  {
    if ((this.feature instanceof DesignEntity)) {
      ((DesignEntity)this.feature).setByteCode(classData);
    }
  }
  
  public void setTextArea(String modifiedText)
  {
    this.feature.set(this.property, modifiedText);
  }
  
  public String getTextArea()
  {
    return this.feature.getString(this.property);
  }
  
  public String getTitle()
  {
    return this.feature.getTag();
  }
  
  /**
   * The editor compiles against the com.zentaria.model plugin and uses the "builder" package.
   */
  public String[] getPlugins()
  {
    return new String[] { "com.zentaria.model" };
  }
  
  public String getPackage()
  {
    return "builder";
  }
}
