/*
 * Method object for a field entity. It checks a type name before setting the dependent-variable
 * type and brings the field's shape list in line with a tag array. It also reports shape tags and
 * the geometry of the first shape's frame, copies shapes and type on a non-reset, and gathers
 * variable names from the shapes' flux settings.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.DEPVAR_TYPE;
import com.zentaria.model.dbimodel.Field;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.Shape;

import java.util.ArrayList;
import java.util.List;

public class FieldMethod
  extends ModelEntityMethod
{
  public FieldMethod(PrimitiveModelEntity entity)
  {
    super(entity);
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
  
  public void type(String type)
  {
    DEPVAR_TYPE depvarType = DEPVAR_TYPE.get(type);
    // An unknown name is rejected with a message that lists the names of all enum values.
    if (depvarType == null)
    {
      ArrayList names = new ArrayList();
      DEPVAR_TYPE[] types;
      int j = (types = DEPVAR_TYPE.values()).length;
      for (int i = 0; i < j; i++)
      {
        DEPVAR_TYPE validType = types[i];
        names.add(validType.getName());
      }
      throw new IllegalArgumentException("Argument_must_be_any_of_the_strings_X#" + names.toString());
    }
    getMe().setType(depvarType);
  }
  
  public void shape(String[] shapeTags)
  {
    ArrayList requested = new ArrayList();
    Model localModel = getModel();
    String[] tagArray = shapeTags;int j = shapeTags.length;
    for (int i = 0; i < j; i++)
    {
      String tag = tagArray[i];
      if ((tag == null) || (tag.length() == 0)) {
        throw new IllegalArgumentException("Illegal_argument");
      }
      // All tags are resolved through the model before the shape list is touched, so a null or
      // empty tag throws and leaves the shapes unchanged.
      requested.add(localModel.shape(tag));
    }
    // Keep shapes that are still requested, drop the others, then append the new ones
    List shapes = getMe().getShapes();
    // Example: current [A, B], requested [B, C]: A is removed and k-- keeps the index on the next
    // element, B is kept and taken out of requested, then C is appended, giving [B, C] in place.
    for (int k = 0; k < shapes.size(); k++)
    {
      Shape shape = (Shape)shapes.get(k);
      if (requested.contains(shape)) {
        requested.remove(shape);
      } else {
        shapes.remove(k--);
      }
    }
    shapes.addAll(requested);
  }
  
  public String[] shape()
  {
    List shapes = getMe().getShapes();
    String[] tags = new String[shapes.size()];
    int i = 0;
    for (Object shape : shapes) {
      tags[(i++)] = ((Shape)shape).tag();
    }
    return tags;
  }
  
  public String geom()
  {
    List shapes = getMe().getShapes();
    // With no shapes there is no frame to ask, so an empty string is returned; otherwise only the
    // first shape's frame decides the geometry.
    if (shapes.size() == 0) {
      return "";
    }
    String frame = ((Shape)shapes.get(0)).frame();
    return getModel().frame(frame).geom();
  }
  
  public void createReset(Field other, boolean reset)
  {
    createResetCommon(other, reset);
    // Shapes and type are copied only when not resetting, and the type is written only when it
    // differs.
    if (!reset)
    {
      other.shape(shape());
      String type = getMe().type();
      if (!type.equals(other.type())) {
        other.type(type);
      }
    }
  }
  
  public String[] constructXMeshVars(String[] names)
  {
    ArrayList vars = new ArrayList();
    if (names != null)
    {
      String[] nameArray = names;int j = names.length;
      for (int i = 0; i < j; i++)
      {
        String name = nameArray[i];
        vars.add(name);
      }
    }
    // Output order is the given names first, then each shape's up flux and down flux, skipping
    // empty strings; null names just means no leading entries.
    for (Shape shape : getMe().getShapes())
    {
      String upFlux = shape.upFlux();
      if (!"".equals(upFlux)) {
        vars.add(upFlux);
      }
      String downFlux = shape.downFlux();
      if (!"".equals(downFlux)) {
        vars.add(downFlux);
      }
    }
    return (String[])vars.toArray(new String[0]);
  }
}
