/*
 * Keeps shape features in an EMF map keyed by internal tag and creates them by shape-function type
 * name. create runs inside the client manager's transactional modify with history logging when the
 * list is not writable, and directly otherwise. The type is looked up case-insensitively, first in
 * the shape functions package, then in other registered EMF packages for a class that has
 * ShapeFeature among its supertypes. Each new feature must match the first feature of the list in
 * constraint and field counts. createReset walks the features that are not derived and pairs each
 * one with a feature of the same tag in another list.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.ShapeFeature;
import com.zentaria.model.internal.ShapeFeatureList;
import com.zentaria.model.internal.shapefunctions.ShapefunctionsPackage;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class ShapeFeatureListImpl
  extends ModelEntityListImpl<ShapeFeature>
  implements ShapeFeatureList
{
  protected ShapeFeatureListImpl() {}

  @Override
  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.SHAPE_FEATURE_LIST;
  }

  @Override
  public EMap<String, ShapeFeature> getList()
  {
    return getFeatures();
  }

  public EMap<String, ShapeFeature> getFeatures()
  {
    return (EMap)eGet(ModelPackage.Literals.SHAPE_FEATURE_LIST__FEATURES, true);
  }

  public ShapeFeature create(final String tag, final String type)
  {
    ShapeFeature shape;
    ClientManager cm = ClientServerUtil.getClientManager();
    if ((cm != null) && 
      (!cm.isWritable(this)))
    {
      shape = (ShapeFeature)cm.modify(this, new ClientManager.TransactionalOperation<ShapeFeatureListImpl>()
      {
        public Object execute(ShapeFeatureListImpl list) {
          History hist = list.getModel().hist();
          MethodCall call = null;
          if (hist.shouldLog()) {
            // The logged call names this list as its target, while the creation runs on the list
            // that modify passes in.
            call = new MethodCall(ShapeFeatureListImpl.this, "create", new Object[] { tag, type });
          }
          ShapeFeature ret = list.createShapeFeatureByName(tag, type);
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
      shape = createShapeFeatureByName(tag, type);
    }
    return shape;
  }

  public void createReset(ShapeFeatureList shN, boolean useNewTags)
  {
    createResetCommon(shN, useNewTags);

    for (ShapeFeature shape : this) {
      // Derived features are skipped; for every other one, the target list's feature with the same
      // tag is used or created with the same class name, and createReset is then called on this
      // feature with it.
      if (shape.getDerivedFrom() != null)
      {
        continue;
      }
      ShapeFeature shapeNew = shN.hasTag(shape.tag()) ? shN.get(shape.tag()) : null;
      if (shapeNew == null) {
        shapeNew = shN.create(shape.tag(), shape.eClass().getName());
      }
      shape.createReset(shapeNew, useNewTags);
    }
  }

  ShapeFeature createShapeFeatureByName(String tag, String type)
  {
    // Rejects a tag already in use before any class lookup.
    checkTagIsFree(tag);

    EList<EClassifier> cl = ShapefunctionsPackage.eINSTANCE.getEClassifiers();
    for (EClassifier c : cl) {
      // Only EClass classifiers count, so a data type with the same name is ignored.
      if ((!c.getName().equalsIgnoreCase(type)) || 
        (!(c instanceof EClass))) continue;
      return addShapeFeature((EClass)c, tag);
    }

    // Search other registered packages for a class of that name derived from ShapeFeature
    EPackage.Registry reg = EPackage.Registry.INSTANCE;
    ModelPackage mp = ModelPackage.eINSTANCE;
    String superClassName = mp.getShapeFeature().getName();
    // The model package, the shape functions package and Ecore are left out of the registry
    // search.
    List ids = new ArrayList();
    ids.add(mp.getNsURI());
    ids.add(ShapefunctionsPackage.eINSTANCE.getNsURI());
    ids.add(EcorePackage.eINSTANCE.getNsURI());
    Set<String> packages = reg.keySet();
    for (String pckgId : packages) {
      if (ids.contains(pckgId))
      {
        continue;
      }
      EList<EClassifier> classes = reg.getEPackage(pckgId).getEClassifiers();
      for (EClassifier object : classes) {
        if (!(object instanceof EClass)) continue;
        EClass eObj = (EClass)object;
        if (eObj.getName().equalsIgnoreCase(type)) {
          // Includes indirect supertypes, so a class derived from a ShapeFeature subclass also
          // qualifies. Names are compared exactly, and the first match found in the registry's key
          // order wins.
          List superTypes = eObj.getEAllSuperTypes();
          Iterator sti = superTypes.iterator();
          while (sti.hasNext()) {
            eObj = (EClass)sti.next();
            if (eObj.getName().equals(superClassName)) {
              return addShapeFeature((EClass)object, tag);
            }
          }
        }

      }

    }

    // Reached when no searched package offers a matching class.
    throw new IllegalArgumentException(
      "Could not find shape function '" + type + "'");
  }

  private ShapeFeature addShapeFeature(EClass sClass, String tag)
  {
    ShapeFeature shape = (ShapeFeature)EcoreUtil.create(sClass);

    shape.tag(tag);
    EMap emap = getList();
    // The first entry is the reference. For example, adding a 4-field function to a list whose
    // first feature has 3 fields puts it in, then removes it with remove(tag) and throws
    // FlException.
    if (emap.size() > 0) {
      ShapeFeature firstShape = (ShapeFeature)((Map.Entry)emap.get(0)).getValue();
      int nConstr = firstShape.getNConstr();
      int nFields = firstShape.getNFields();
      updateAllTags(tag);
      emap.put(makeInternalTag(tag), shape);
      if ((shape.getNConstr() != nConstr) || (shape.getNFields() != nFields)) {
        remove(tag);
        throw new FlException("Incompatible_shape_function.");
      }
    }
    else {
      updateAllTags(tag);
      emap.put(makeInternalTag(tag), shape);
    }
    return shape;
  }

  @Override
  protected String getOwnModel()
  {
    return "ShapeFeatureList";
  }
}
