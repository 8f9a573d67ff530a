package com.zentaria.model.method;

import com.zentaria.model.dbimodel.DEPVAR_TYPE;
import com.zentaria.model.dbimodel.Field;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.Shape;

import java.util.ArrayList;
import java.util.List;

/**
 * Method-side helper for a dependent-variable field, covering its type and its list of shapes.
 */
public class FieldMethod
  extends ModelEntityMethod
{
  public FieldMethod(PrimitiveModelEntity paramPrimitiveModelEntity)
  {
    super(paramPrimitiveModelEntity);
  }
  
  @Override
  public Field getMe()
  {
    return (Field)getEntity();
  }
  
  @Override
  public String getReferenceTag()
  {
    return getMe().field();
  }
  
  /**
   * Rejects an unknown type name with the list of all valid names, so the field type is never left
   * null.
   */
  public void type(String type)
  {
    DEPVAR_TYPE localDEPVAR_TYPE = DEPVAR_TYPE.get(type);
    if (localDEPVAR_TYPE == null)
    {
      ArrayList names = new ArrayList();
      DEPVAR_TYPE[] arrayOfDEPVAR_TYPE;
      int j = (arrayOfDEPVAR_TYPE = DEPVAR_TYPE.values()).length;
      for (int i = 0; i < j; i++)
      {
        DEPVAR_TYPE localDEPVAR_TYPE1 = arrayOfDEPVAR_TYPE[i];
        names.add(localDEPVAR_TYPE1.getName());
      }
      throw new IllegalArgumentException("Argument_must_be_any_of_the_strings_X#" + names.toString());
    }
    getMe().setType(localDEPVAR_TYPE);
  }
  
  public void shape(String[] paramArrayOfString)
  {
    ArrayList requested = new ArrayList();
    Model localModel = getModel();
    String[] arrayOfString1 = paramArrayOfString;int j = paramArrayOfString.length;
    for (int i = 0; i < j; i++)
    {
      String str = arrayOfString1[i];
      // Null or empty tags are rejected before any shape list change, so a bad argument leaves the
      // field unchanged.
      if ((str == null) || (str.length() == 0)) {
        throw new IllegalArgumentException("Illegal_argument");
      }
      requested.add(localModel.shape(str));
    }
    // Keep shapes that are still requested, drop the others, then append the new ones
    List shapes = getMe().getShapes();
    // k is stepped back after a removal so the element shifted into slot k is not skipped. Kept
    // shapes keep their order and new ones go at the end, e.g. old [a,b,c] with request [c,d,a]
    // gives [a,c,d].
    for (int k = 0; k < shapes.size(); k++)
    {
      Shape localShape = (Shape)shapes.get(k);
      if (requested.contains(localShape)) {
        requested.remove(localShape);
      } else {
        shapes.remove(k--);
      }
    }
    shapes.addAll(requested);
  }
  
  public String[] shape()
  {
    List shapes = getMe().getShapes();
    String[] arrayOfString = new String[shapes.size()];
    int i = 0;
    for (Object localShape : shapes) {
      arrayOfString[(i++)] = ((Shape)localShape).tag();
    }
    return arrayOfString;
  }
  
  /**
   * Only the first shape's frame decides the geometry; a field with no shapes returns an empty
   * string.
   */
  public String geom()
  {
    List shapes = getMe().getShapes();
    if (shapes.size() == 0) {
      return "";
    }
    String str = ((Shape)shapes.get(0)).frame();
    return getModel().frame(str).geom();
  }
  
  public void createReset(Field paramField, boolean reset)
  {
    createResetCommon(paramField, reset);
    // Shape and type are copied only when the flag is false; type is set only when it differs.
    if (!reset)
    {
      paramField.shape(shape());
      String str = getMe().type();
      if (!str.equals(paramField.type())) {
        paramField.type(str);
      }
    }
  }
  
  /**
   * Returns the given names followed by the non-empty up and down flux names of each shape, in
   * shape order; a null argument counts as empty.
   */
  public String[] constructXMeshVars(String[] paramArrayOfString)
  {
    ArrayList vars = new ArrayList();
    if (paramArrayOfString != null)
    {
      String[] arrayOfString1 = paramArrayOfString;int j = paramArrayOfString.length;
      for (int i = 0; i < j; i++)
      {
        String str1 = arrayOfString1[i];
        vars.add(str1);
      }
    }
    for (Shape localShape : getMe().getShapes())
    {
      String str2 = localShape.upFlux();
      if (!"".equals(str2)) {
        vars.add(str2);
      }
      String str3 = localShape.downFlux();
      if (!"".equals(str3)) {
        vars.add(str3);
      }
    }
    return (String[])vars.toArray(new String[0]);
  }
}
