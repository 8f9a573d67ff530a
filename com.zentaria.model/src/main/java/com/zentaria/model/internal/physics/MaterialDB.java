/*
 * Material entries of a DataBase: image file names for parameter status, MatRes resource keys, an
 * empty MatVar set and a three-valued EventType. defineVariables and defineResources do nothing,
 * so entries arrive only through the MatRes constructors.
 */
package com.zentaria.model.internal.physics;

import com.zentaria.model.applapi.DataBase;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.param.ParamSpec;

public class MaterialDB extends DataBase
{
  /**
   * Image file names chosen by parameter status. definedAndUnused is null, so that status has no
   * image name.
   */
  public static final String notDefined = "material_undefined_parameter.png";
  public static final String definedAndUsed = "activate.png";
  public static final String undefinedAndUnused = "warning_problem.png";
  public static final String definedAndUnused = null;

  @Override
  protected void defineVariables() {}

  @Override
  protected void defineResources() {}

  public static enum MatRes
    implements ResourceDataBase
  {
    def("Basic", "def"), 
    materialName("Material_description"), 
    propertyGroup("User_defined_property_group"), 
    AllModelInputs("All_model_inputs"), 
    children("Children"), 
    menus("Menus"), 
    expanded("Expanded"), 
    materialType("Material_type"), 
    solid("Solid"), 
    nonSolid("Non_solid");

    /**
     * Each constant registers its arguments with its database while the enum class initializes, so
     * descr and shortName read back what was registered. def passes two strings; every other
     * constant passes one.
     */
    MatRes(String... args) {
      MaterialDB.getDataBase(this).add(this, args);
    }

    public String descr() {
      return MaterialDB.getDescr(this);
    }

    public String shortName() {
      return MaterialDB.getShortName(this);
    }
  }

  public static enum MatVar
    implements VariableDataBase
  {
    /**
     * With no constants there are no instances, so these accessors are never called.
     */
    ;

    public String descr()
    {
      return MaterialDB.getDescr(this);
    }

    public String symbol()
    {
      return MaterialDB.getSymbol(this);
    }

    public int[] size()
    {
      return MaterialDB.getSize(this);
    }

    public com.zentaria.model.applapi.IPhysicalQuantity id()
    {
      return MaterialDB.getID(this);
    }

    public ParamSpec spec()
    {
      return MaterialDB.getSpec(this);
    }

    public String matName()
    {
      return MaterialDB.getMatName(this);
    }

    public int[] dimension()
    {
      return MaterialDB.getDimension(this);
    }

    public String unit()
    {
      return MaterialDB.getUnit(this);
    }
  }

  public static enum EventType
  {
    NOCHANGE, 

    MODELCHANGE, 

    SELECTIONCHANGE;
  }
}
