/*
 * Forms the abstract base for shape functions, whose named properties are EMF attributes of the
 * concrete subclass, read and written by name. Writes go through the set overloads: when a client
 * manager exists and reports this object as not writable, the write runs inside its transactional
 * modify and is logged to the model history; otherwise it is applied directly. Reads check the
 * stored type and throw FlException on a mismatch. getPropStruct turns the set attributes into a
 * record, and getShapeParams adds frame, value type, shape type and case data from the Shape two
 * containers up.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.element.ElMcase;
import com.zentaria.model.element.ElShape;
import com.zentaria.model.element.ElemArrayField;
import com.zentaria.model.element.ElemRecordField;
import com.zentaria.model.element.ElemStringField;
import com.zentaria.model.element.ShapeParams;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelEntityTag;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.Shape;
import com.zentaria.model.internal.ShapeFeature;
import com.zentaria.model.internal.shapefunctions.ShEulB3D;
import com.zentaria.model.internal.shapefunctions.ShEulBPS;
import com.zentaria.model.util.DomainInfo;
import com.zentaria.util.exceptions.FlException;

import java.util.Locale;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;

public abstract class ShapeFeatureImpl
  extends ModelEntityImpl
  implements ShapeFeature
{
  protected ShapeFeatureImpl() {}

  @Override
  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.SHAPE_FEATURE;
  }

  public abstract int getNConstr();

  public int getNFields()
  {
    return attributeCount();
  }

  int attributeCount() {
    // Counts only the attributes declared directly on the concrete EClass, not inherited ones;
    // ShapeFeatureListImpl compares this count between the features of one list.
    return eClass().getEAttributes().size();
  }

  public abstract boolean isWellDefined();

  public abstract String[] getFieldVars();

  public String shape()
  {
    // The shape type is the EClass name lowercased with the English locale, so a class named Foo
    // gives foo.
    return getModifiedBy();
  }

  public void createReset(ShapeFeature shapeFi, boolean useNewTags)
  {
    createResetCommon(shapeFi, useNewTags);
  }

  public ShapeFeature set(final String name, final String value)
  {
    ShapeFeature tag;
    ClientManager cm = ClientServerUtil.getClientManager();
    if ((cm != null) && 
      (!cm.isWritable(this)))
    {
      // The write is done on the object that modify passes to execute, while the logged MethodCall
      // names this object as its target.
      tag = (ShapeFeature)cm.modify(this, new ClientManager.TransactionalOperation<ShapeFeatureImpl>()
      {
        public Object execute(ShapeFeatureImpl tag) {
          History hist = tag.getModel().hist();
          MethodCall call = null;
          // shouldLog is checked before and after the write; when logging, the call records name
          // and value, then the returned feature.
          if (hist.shouldLog()) {
            call = new MethodCall(ShapeFeatureImpl.this, "set", new Object[] { name, value });
          }
          ShapeFeature ret = tag.setStringProperty(name, value);
          if (hist.shouldLog()) {
            call.setReturn(ret);
            ((HistoryImpl)hist).log(call);
          }
          return ret;
        }
      });
    }
    else
    {
      tag = setStringProperty(name, value);
    }
    return tag;
  }

  public ShapeFeature set(final String name, final String[] value)
  {
    ShapeFeature tag;
    ClientManager cm = ClientServerUtil.getClientManager();
    if ((cm != null) && 
      (!cm.isWritable(this)))
    {
      tag = (ShapeFeature)cm.modify(this, new ClientManager.TransactionalOperation<ShapeFeatureImpl>()
      {
        public Object execute(ShapeFeatureImpl tag) {
          History hist = tag.getModel().hist();
          MethodCall call = null;
          if (hist.shouldLog()) {
            call = new MethodCall(ShapeFeatureImpl.this, "set", new Object[] { name, value });
          }
          // Same flow as the String overload, writing a String array.
          ShapeFeature ret = tag.setStringArrayProperty(name, value);
          if (hist.shouldLog()) {
            call.setReturn(ret);
            ((HistoryImpl)hist).log(call);
          }
          return ret;
        }
      });
    }
    else
    {
      tag = setStringArrayProperty(name, value);
    }
    return tag;
  }

  public ShapeFeature set(final String name, final int value)
  {
    ShapeFeature tag;
    ClientManager cm = ClientServerUtil.getClientManager();
    if ((cm != null) && 
      (!cm.isWritable(this)))
    {
      tag = (ShapeFeature)cm.modify(this, new ClientManager.TransactionalOperation<ShapeFeatureImpl>()
      {
        public Object execute(ShapeFeatureImpl tag) {
          History hist = tag.getModel().hist();
          MethodCall call = null;
          if (hist.shouldLog()) {
            // The int is boxed so that the logged arguments are all objects.
            call = new MethodCall(ShapeFeatureImpl.this, "set", new Object[] { name, Integer.valueOf(value) });
          }
          ShapeFeature ret = tag.setIntProperty(name, value);
          if (hist.shouldLog()) {
            call.setReturn(ret);
            ((HistoryImpl)hist).log(call);
          }
          return ret;
        }
      });
    }
    else
    {
      tag = setIntProperty(name, value);
    }
    return tag;
  }

  public String getString(String name)
  {
    return applyVersion(name);
  }

  public String[] getStringArray(String name)
  {
    return getStringArrayProperty(name);
  }

  public int getInt(String name)
  {
    return stripNumberSuffix(name);
  }

  ShapeFeature setStringProperty(String name, String value)
  {
    // Returns whatever setAttribute returns, cast to ShapeFeature.
    return (ShapeFeature)setAttribute(name, value);
  }

  ShapeFeature setStringArrayProperty(String name, String[] value)
  {
    return (ShapeFeature)setAttribute(name, value);
  }

  ShapeFeature setIntProperty(String name, int value)
  {
    return (ShapeFeature)setAttribute(name, Integer.valueOf(value));
  }

  String applyVersion(String name)
  {
    Object prop = get(name);
    // A null property fails instanceof too, so a missing or non-String value throws; the message
    // is the key, then '#', then the name, e.g. ...#width.
    if (!(prop instanceof String)) {
      throw new FlException(
        "Property_X_cannot_be_converted_to_string" + 
        '#' + name);
    }
    return (String)prop;
  }

  String[] getStringArrayProperty(String name)
  {
    Object prop = get(name);
    // Same check as for strings, but the value must be a String array.
    if (!(prop instanceof String[])) {
      throw new FlException(
        "Property_X_cannot_be_converted_to_string_array" + 
        '#' + name);
    }
    return (String[])prop;
  }

  int stripNumberSuffix(String name)
  {
    Object prop = get(name);
    // Checking instanceof before unboxing means a null property throws FlException rather than a
    // NullPointerException.
    if (!(prop instanceof Integer)) {
      throw new FlException(
        "Property_X_cannot_be_converted_to_integer" + 
        '#' + name);
    }
    return ((Integer)prop).intValue();
  }

  public ModelEntityTag getStudy()
  {
    return getAnalysisTag();
  }

  String getModifiedBy()
  {
    return eClass().getName().toLowerCase(Locale.ENGLISH);
  }

  public ShapeParams getShapeParams(DomainInfo domainInfo, ElMcase mcases)
  {
    ShapeParams pm = new ShapeParams();
    ShapeImpl tag = currentTag();

    // getPropStruct here builds a new record, so the frame and valuetype entries added below do
    // not change the stored attributes.
    pm.shapeProps = getPropStruct();
    // Instances of ShEulB3D and ShEulBPS get no frame entry; all other shape functions record the
    // owning shape's frame identifier.
    if (((!(this instanceof ShEulB3D))) && (!(this instanceof ShEulBPS))) {
      pm.shapeProps.set("frame", new ElemStringField(tag.getFrame().identifier()));
    }

    pm.bmTypes = ShapeImpl.getBMTypes(domainInfo);
    pm.shapeType = shape();

    // Without cases, the case list and element case keep the defaults of a new ShapeParams.
    if (mcases != null) {
      pm.mcaselist = mcases.mcases;
      pm.elmcase = mcases.elmcase;
    }

    pm.shapeProps.set("valuetype", new ElemStringField(tag.getValuetype()));

    return pm;
  }

  public ElemRecordField getPropStruct()
  {
    // A feature whose subclass reports it as not well defined cannot be exported.
    if (!isWellDefined()) {
      throw new FlException("Shape_function_is_not_well_defined.");
    }

    ElemRecordField r = new ElemRecordField();

    EList<EAttribute> attributes = eClass().getEAttributes();
    for (EAttribute att : attributes) {
      String name = att.getName();
      // Unset attributes are skipped, so the record holds only values set explicitly.
      if (eIsSet(att)) {
        EClassifier classifier = att.getEType();
        // String arrays become array fields and ints become their decimal text (2 becomes "2");
        // any other attribute is cast to String.
        if (classifier.equals(ModelPackage.eINSTANCE.getStringArray())) {
          r.set(name, new ElemArrayField((String[])eGet(att)));
        }
        else if (classifier.equals(ModelPackage.eINSTANCE.getInt())) {
          Integer intValue = (Integer)eGet(att);
          r.set(name, new ElemStringField(intValue.toString()));
        }
        else {
          r.set(name, new ElemStringField((String)eGet(att)));
        }
      }

    }

    return r;
  }

  public void addElInfo(ElShape elshape, DomainInfo domainInfo, ElMcase mcases)
  {
    String el = ((Shape)getContainer().getContainer()).elementSet();
    // A non-empty element set is expanded to complete variable names within this feature's short
    // scope, then has its root removed; null or empty is passed on unchanged.
    if ((el != null) && (el.length() > 0)) {
      IVariableData var = getModel().physics().getVarData();
      el = var.checkRemoveRoot(var.replaceWithCompleteNames(el, getShortScope()));
    }
    elshape.addShape(getShapeParams(domainInfo, mcases), domainInfo, el);
  }

  protected ShapeImpl currentTag()
  {
    // A feature sits in a list whose container is the Shape, hence the two getContainer steps.
    return (ShapeImpl)getContainer().getContainer();
  }

  @Override
  protected String doGetDefaultName()
  {
    return "Shape";
  }

  @Override
  protected String getScope() {
    // Features use the scope of their owning Shape.
    return currentTag().getScope();
  }

  @Override
  protected String getOwnModel()
  {
    return "ShapeFeature";
  }
}
