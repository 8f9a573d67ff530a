/*
 * Represents a model node that keeps an identifier, an optional base unit system tag, a cached
 * unit converter and a geometry shape order as modeled features, and exposes them through getter
 * and setter pairs. The setters identifier, baseSystem and sorder share one pattern. When a client
 * manager exists and this object is not writable, the work runs inside its modify callback and, if
 * the model's history asks for it, is logged as a MethodCall with its result; otherwise the helper
 * runs directly without logging. Geometry and license queries scan the owning model's collections
 * for items whose parent is this node. createEntityPropSet builds the node's settings, with a
 * handler that maps the base system to and from an option list.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.applapi.UnitConverter;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SORDERS_TYPES;
import com.zentaria.model.internal.UnitSystem;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.operations.ICoordsysOperation;
import com.zentaria.model.properties.AbstractModelEntityGetSetHandler;
import com.zentaria.model.properties.ModelEntityGetSetHandler;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.util.UnitUtil;
import com.zentaria.nativeutil.properties.OptionList;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.StringProperty;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.eclipse.emf.ecore.EClass;

public class ModelNodeImpl extends ModelEntityImpl implements ModelNode
{
  protected ModelNodeImpl()
  {
  }

  @Override
  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.MODEL_NODE;
  }

  public String getIdentifier()
  {
    return (String)eGet(ModelPackage.Literals.MODEL_NODE__IDENTIFIER, true);
  }

  public void setIdentifier(String newIdentifier)
  {
    eSet(ModelPackage.Literals.MODEL_NODE__IDENTIFIER, newIdentifier);
  }

  public String getBaseSystem()
  {
    return (String)eGet(ModelPackage.Literals.MODEL_NODE__BASE_SYSTEM, true);
  }

  public void setBaseSystem(String newBaseSystem)
  {
    eSet(ModelPackage.Literals.MODEL_NODE__BASE_SYSTEM, newBaseSystem);
  }

  /**
   * With no base system, or one whose tag equals the model's base system tag, the model's
   * converter is shared. Otherwise the node's stored converter is used; it is created on first
   * need from a view of the model and this node's tag, then stored, so later calls return that
   * same instance.
   */
  @Override
  public IUnitConverter getConverter()
  {
    if ((this.getBaseSystem() == null) || (this.getBaseSystem().equals((this.getModel()).baseSystem().tag())))
    {
      return this.getModel().getConverter();
    }
    IUnitConverter theNodeConverter = getConverterGen();
    if (null == theNodeConverter)
    {
      theNodeConverter = new UnitConverter(new ModelView(getModel()), this.tag());
      this.setConverter(theNodeConverter);
    }
    return theNodeConverter;
  }

  public IUnitConverter getConverterGen()
  {
    return (IUnitConverter)eGet(ModelPackage.Literals.MODEL_NODE__CONVERTER, true);
  }

  public void setConverter(IUnitConverter newConverter)
  {
    eSet(ModelPackage.Literals.MODEL_NODE__CONVERTER, newConverter);
  }

  public SORDERS_TYPES getSorder()
  {
    return (SORDERS_TYPES)eGet(ModelPackage.Literals.MODEL_NODE__SORDER, true);
  }

  public void setSorder(SORDERS_TYPES newSorder)
  {
    eSet(ModelPackage.Literals.MODEL_NODE__SORDER, newSorder);
  }

  public GeomSequence getGeom()
  {
    return getHelpText();
  }

  public String[] getAllGeom()
  {
    return getXmeshScopeDot();
  }

  public String identifier()
  {
    return currentTag();
  }

  private String currentTag()
  {
    return getIdentifier();
  }

  public ModelNode identifier(String value)
  {
    ModelNode newValue=null;
    ClientManager ts = ClientServerUtil.getClientManager();
    if (ts != null && !ts.isWritable(this))
    {
      newValue = (ModelNode) ts.modify(this, new ClientManager.TransactionalOperation<ModelNodeImpl>()
      {
        public Object execute(ModelNodeImpl model)
        {
          History h = model.getModel().hist();
          MethodCall mc = null;
          // The call is recorded before the change and logged with its result after it, so an
          // invalid identifier throws before anything is logged.
          if (h.shouldLog())
          {
            // The record names the outer node, while the change is applied to the instance passed
            // to the callback.
            mc = new MethodCall(ModelNodeImpl.this, "identifier", value);
          }
          ModelNode result = model.stripNumberSuffix(value);
          if (h.shouldLog())
          {
            mc.setReturn(result);
            ((HistoryImpl)h).log(mc);
          }
          return result;
        }
      });
    }
    else
    {
      newValue = stripNumberSuffix(value);
    }
    return newValue;
  }

  /**
   * After the shared reset step, a non-reset call copies the identifier, model, base system tag
   * and shape order from this node onto base, each only when it differs. The copies use base's
   * fluent setters rather than the raw features.
   */
  public void createReset(ModelNode base, boolean isReset)
  {
    createResetCommon(base, isReset);

    if( false==isReset )
    {
      if(!this.identifier().equals(base.identifier()))
      {
        base.identifier(this.identifier());
      }
      if(!this.model().equals(base.model()))
      {
        base.model(this.model());
      }
      if( false==StringUtil.isEqual(this.baseSystem().tag(), base.baseSystem().tag()) )
      {
        base.baseSystem(this.baseSystem().tag());
      }
      if( false==StringUtil.isEqual(this.sorder(), base.sorder()) )
      {
        base.sorder(this.sorder());
      }
    }
  }

  public UnitSystem baseSystem()
  {
    return getModifiedBy();
  }

  public ModelNode baseSystem( String value )
  {
    ModelNode newValue=null;
    ClientManager ts = ClientServerUtil.getClientManager();
    if (ts != null && !ts.isWritable(this))
    {
      newValue = (ModelNode) ts.modify(this, new ClientManager.TransactionalOperation<ModelNodeImpl>()
      {
        public Object execute(ModelNodeImpl model)
        {
          History h = model.getModel().hist();
          MethodCall mc = null;
          if (h.shouldLog())
          {
            mc = new MethodCall(ModelNodeImpl.this, "baseSystem", value);
          }
          ModelNode result = model.findAttribute(value);
          if (h.shouldLog())
          {
            mc.setReturn(result);
            ((HistoryImpl)h).log(mc);
          }
          return result;
        }
      });
    }
    else
    {
      newValue = findAttribute(value);
    }
    return newValue;
  }

  public String sorder()
  {
    return findContainingModel();
  }

  public ModelNode sorder(String value)
  {
    ModelNode newValue=null;
    ClientManager ts = ClientServerUtil.getClientManager();
    if (ts != null && !ts.isWritable(this))
    {
      newValue = (ModelNode) ts.modify(this, new ClientManager.TransactionalOperation<ModelNodeImpl>()
      {
        public Object execute(ModelNodeImpl model)
        {
          History h = model.getModel().hist();
          MethodCall mc = null;
          if (h.shouldLog())
          {
            mc = new MethodCall(ModelNodeImpl.this, "sorder", value);
          }
          ModelNode result = model.applyVersion(value);
          if (h.shouldLog())
          {
            mc.setReturn(result);
            ((HistoryImpl)h).log(mc);
          }
          return result;
        }
      });
    }
    else
    {
      newValue = applyVersion(value);
    }
    return newValue;
  }

  /**
   * Returns the literal of the stored shape order; the property set uses the same literals as
   * option keys.
   */
  String findContainingModel()
  {
    return getSorder().getLiteral();
  }

  ModelNode applyVersion(String value)
  {
    // An unrecognized string gives null from the lookup and is rejected with FlException, so the
    // stored order stays unchanged.
    SORDERS_TYPES version = SORDERS_TYPES.get(value);
    if(version == null)
      throw new FlException("Invalid_geometry_shape_order");
    else
    {
      setSorder(version);
    }
    return this;
  }

  /**
   * A null base system resolves to the model's own base system; otherwise the model is asked for
   * the unit system with the stored tag.
   */
  UnitSystem getModifiedBy()
  {
    return this.getBaseSystem() == null ? (this.getModel()).baseSystem() : this.getModel().unitSystem(this.getBaseSystem());
  }

  /**
   * setBaseSystem must come before getConverter, because getConverter chooses the converter from
   * the new tag. Setting null or the model's base system tag resets the model's shared converter.
   * Any other tag resets the node's own converter, which is created here if it does not exist yet.
   */
  ModelNode findAttribute( String value )
  {
    setBaseSystem(value);
    getConverter().resetConversionFactors();
    getConverter().resetUnitVars();
    return this;
  }

  /**
   * Throws FlException carrying the value after the # separator when StringUtil.isValidIdentifier
   * rejects it; a valid value is stored unchanged.
   */
  protected ModelNode stripNumberSuffix(String value)
  {
    if(!StringUtil.isValidIdentifier(value))
      throw new FlException((new StringBuilder()).append("X_is_not_a_valid_identifier#").append(value).toString());
    setIdentifier(value);
    return this;    
  }

  /**
   * Returns the first sequence, in the model's geometry iteration order, that is flagged as main
   * and whose stored parent is this object (compared with ==), or null when there is none.
   */
  private GeomSequence getHelpText()
  {
    GeomSequence seq;
    Iterator iter = getModel().geom().iterator();
    do
    {
      if(!iter.hasNext())
        break;
      seq = (GeomSequence)iter.next();
      if(seq.isMainGeometry() && ((GeomSequenceImpl)seq).getStoredParent() == this)
        return seq;
    } while(true);
    return null;
  }

  /**
   * Collects the tags of every sequence whose stored parent is this node, whether main or not, in
   * iteration order.
   */
  private String[] getXmeshScopeDot()
  {
    FlStringList ret = new FlStringList();
    Iterator iter = getModel().geom().iterator();
    do
    {
      if(!iter.hasNext())
        break;
      GeomSequence seq = (GeomSequence)iter.next();
      if(((GeomSequenceImpl)seq).getStoredParent() == this)
        ret.append(seq.getTag());
    } while(true);
    return ret.toStringArray();
  }

  @Override
  protected String doGetDefaultName()
  {
    return "Model";
  }

  @Override
  protected String getIdentifier2()
  {
    return getIdentifier();
  }

  /**
   * Builds a dotted path by recursing up the stored parents. A node without a parent gives
   * root.<identifier>, so a node m2 under m1 gives root.m1.m2. The parent must be a ModelNodeImpl
   * for the cast to succeed.
   */
  @Override
  protected String getScope()
  {
    ModelNodeImpl impl = (ModelNodeImpl)getStoredParent();
    if(impl == null)
      return (new StringBuilder()).append("root.").append(getIdentifier()).toString();
    else
      return (new StringBuilder()).append(impl.getScope()).append(".").append(getIdentifier()).toString();
  }

  /**
   * Goes through identifier(String), so raw writes get the same validation, writable check and
   * logging.
   */
  @Override
  protected void setRawIdentifier(String rawId)
  {
    identifier(rawId);
  }

  @Override
  protected String getRawIdentifier()
  {
    return identifier();
  }

  @Override
  public boolean canUndoRemove()
  {
    return false;
  }

  /**
   * Gathers requirement groups from physics interfaces, geometry sequences and coordinate system
   * features whose parent model is this node, in that order, and returns them as one array of
   * groups. Coordinate system features are read through their operation, which must implement
   * ICoordsysOperation.
   */
  @Override
  protected LicenseType[][] getLicenses(boolean forReqQuery)
  {  
    List toR = new ArrayList();
    for (Physics interf : getModel().physics())
    { if(this==interf.getParentModel())
      { for (LicenseType[] reqs : interf.getRequiredLicenses(forReqQuery))
        { toR.add(reqs);
        }
      }
    }
    for (GeomSequence geom : getModel().geom())
    { if(this==geom.getParentModel())
      { for (LicenseType[] reqs : geom.getRequiredLicenses(forReqQuery))
        { toR.add(reqs);
        }
      }
    }
    for (PropFeature ntry : getModel().coordSystem())
    { if(this==ntry.getParentModel())
      { ICoordsysOperation cs = (ICoordsysOperation)ntry.getOperation();
        for (LicenseType[] req : cs.getLicenseRequirements(forReqQuery))
        { toR.add(req);
        }
      }
    }
    return (LicenseType[][])ArrayUtil.toArray(toR, LicenseType.class);
  }

  @Override
  protected String getOwnModel()
  {
    return "ModelNode";
  }

  @Override
  protected ModelEntityPropSet createEntityPropSet()
  {
    ModelEntityPropSet modelPropSet = new ModelEntityPropSet(this, "settings", "Model_settings", true);

    // The LinkedHashMap keeps options in insertion order: useglobal first, then the global unit
    // systems, then the model's own. A model system that reuses a global tag replaces that label
    // but keeps the earlier position. Each label is # followed by the name, or by the tag when the
    // name is null.
    HashMap<String, String> options = new LinkedHashMap<String, String>();
    options.put("useglobal", "Same_as_global_system");

    for(com.zentaria.model.dbimodel.UnitSystem sys : UnitUtil.unitSystem())
      options.put(sys.tag(), new StringBuilder("#").append(sys.name() == null ? sys.tag() : sys.name()).toString());

    for(UnitSystem sys : getModel().unitSystem())
      options.put(sys.tag(), new StringBuilder("#").append(sys.name() == null ? sys.tag() : sys.name()).toString());

    OptionList listBaseSystem = new OptionList(options.keySet().toArray(new String[options.size()]), options.values().toArray(new String[options.size()]));
    // useglobal is both the default and the option key that the handler maps to a null base
    // system.
    StringProperty propBaseSystem = new StringProperty("basesystem", "Unit_system", "useglobal", listBaseSystem);
    modelPropSet.registerEntityProp(propBaseSystem, 18, new BaseSystemHandler(this, propBaseSystem));

    // The same map is cleared and reused for the shape orders, keyed by literal with the name as
    // label.
    options.clear();
    for(SORDERS_TYPES ord : SORDERS_TYPES.VALUES)
        options.put(ord.getLiteral(), ord.getName());

    OptionList listSorder = new OptionList(options.keySet().toArray(new String[options.size()]), options.values().toArray(new String[options.size()]));
    // The default is the node's shape order at the time the property set is built.
    StringProperty propSorder = new StringProperty("sorderprop", "Geometry_shape_order", sorder(), listSorder);
    modelPropSet.registerEntityProp(propSorder, 20, new ModelEntityGetSetHandler(this, propSorder, "sorder", "sorder"));
    return modelPropSet;
  }

  /**
   * Lower-case aliases that forward to baseSystem.
   */
  public UnitSystem basesystem()
  {
    return baseSystem();
  }

  public ModelNode basesystem(String tag)
  {
    return baseSystem(tag);
  }

  /**
   * Translates between option keys and the stored base system. useglobal stands for no tag of the
   * node's own, which getModifiedBy resolves to the model's base system.
   */
  static class BaseSystemHandler extends AbstractModelEntityGetSetHandler
  {
      Property property;
      ModelNodeImpl owner;

      public BaseSystemHandler(ModelNodeImpl impl, Property prop)
      {
          this.property = prop;
          owner = impl;
      }

      @Override
      public void set(String newSystem)
      {
          // Setting goes through baseSystem(String), so the converter is reset as well.
          if(newSystem.equals("useglobal"))
              owner.baseSystem(null);
          else
              owner.baseSystem(newSystem);
      }

      @Override
      public String getString()
      {
          String currentSystem = owner.getBaseSystem();
          if(currentSystem == null)
              currentSystem = "useglobal";
          // Writes the current value back into the property before returning it, so the property
          // holds the stored value after every read.
          property.set(currentSystem);
          return currentSystem;
      }
  }
}
