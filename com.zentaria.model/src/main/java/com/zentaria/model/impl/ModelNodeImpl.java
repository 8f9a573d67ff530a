/*
 * Adapts a db-layer model node to the public ModelNode API. Every public member except the last
 * three follows one pattern. It calls CsPermission.checkPermission with the API permission. Inside
 * AccessController.doPrivileged it calls the method of the same name on the db node held in
 * internal and returns the result. Child lists and other model objects pass through
 * ExternalUtil.returnObject and are cast to the public interface, while strings, string arrays and
 * booleans come back exactly as the db node gives them. Most setters return this wrapper when the
 * db node returns itself, so fluent chains stay on one object; the last three members throw
 * FlException instead of delegating.
 */
package com.zentaria.model.impl;

import com.zentaria.model.GeomMeasureFinal;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.model.ComponentCoordsysList;
import com.zentaria.model.ComponentCplList;
import com.zentaria.model.ComponentExprList;
import com.zentaria.model.ComponentExtraDimList;
import com.zentaria.model.ComponentFunctionFeatureList;
import com.zentaria.model.ComponentGeomList;
import com.zentaria.model.ComponentMaterialList;
import com.zentaria.model.ComponentMeshList;
import com.zentaria.model.ComponentPairList;
import com.zentaria.model.ComponentPhysicsList;
import com.zentaria.model.ComponentProbeFeatureList;
import com.zentaria.model.ComponentSelectionList;
import com.zentaria.model.ComponentViewList;
import com.zentaria.model.ModelNode;
import com.zentaria.model.physics.ComponentMultiphysicsCouplingList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

public class ModelNodeImpl extends AbstractModelImpl implements ModelNode {
	
	/**
	 * The same db object that the constructor passes to super. It is kept under its narrower db
	 * ModelNode type so the node-specific calls below need no cast. It is assigned once in the
	 * constructor and then only read, by every delegating method.
	 */
	private com.zentaria.model.dbimodel.ModelNode internal = null;

	/**
	 * Protected, so only this package or a subclass can build the wrapper. The db node given here
	 * is handed to the super constructor and also stored in internal, so both refer to one object.
	 */
	protected ModelNodeImpl (com.zentaria.model.dbimodel.ModelNode obj) {
		super(obj);

		internal = obj;
	}

	public ModelNode baseSystem(java.lang.String basesys) {
        // Final copy of the argument, which is what the anonymous action below captures.
        final java.lang.String basesys_ = basesys;
        // The check is placed before doPrivileged, so it runs in the caller's own access context.
        // Inside the privileged block, stack-based access checks would stop at this class's frame
        // and no longer see the callers.
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        // The PrivilegedAction is raw, so run() returns Object and the result must be cast back to
        // ModelNode here. The extra invoke() method only gives the body a precise return type.
        return (com.zentaria.model.ModelNode)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public com.zentaria.model.ModelNode invoke() {
                // Unlike the fluent setters further down, this setter does not check whether the
                // db node returned itself. The result is always passed through returnObject.
                return (com.zentaria.model.ModelNode)ExternalUtil.returnObject(internal.baseSystem(basesys_), false);
            }
            // run() is the method doPrivileged actually calls; it only forwards to invoke(), and
            // every action in this class uses that same split.
            public Object run() {
                return invoke();
            }
        });
	}
	
	/**
	 * Deprecated twin of baseSystem. It forwards to the db node's own lowercase basesystem method
	 * rather than to baseSystem above, but wraps the result the same way.
	 */
	@Deprecated
	public ModelNode basesystem(String basesys) {
        final java.lang.String basesys_ = basesys;
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (com.zentaria.model.ModelNode)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public com.zentaria.model.ModelNode invoke() {
                return (com.zentaria.model.ModelNode)ExternalUtil.returnObject(internal.basesystem(basesys_), false);
            }
            public Object run() {
                return invoke();
            }
        });
	}

	/**
	 * Child-list getter. The db list is wrapped by returnObject and cast to the public list type,
	 * and the same shape repeats for the other list getters below.
	 */
	public ComponentCoordsysList coordSystem() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (com.zentaria.model.ComponentCoordsysList)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public com.zentaria.model.ComponentCoordsysList invoke() {
                // Every returnObject call in this class passes false as its second argument.
                return (com.zentaria.model.ComponentCoordsysList)ExternalUtil.returnObject(internal.coordSystem(), false);
            }
            public Object run() {
                return invoke();
            }
        });
	}

	/**
	 * Same list-getter pattern, reading the db node's cpl() collection.
	 */
	public ComponentCplList cpl() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (com.zentaria.model.ComponentCplList)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public com.zentaria.model.ComponentCplList invoke() {
                return (com.zentaria.model.ComponentCplList)ExternalUtil.returnObject(internal.cpl(), false);
            }
            public Object run() {
                return invoke();
            }
        });
	}

	/**
	 * Boolean getter: invoke() boxes the db node's boolean into a Boolean because run() must
	 * return an object. booleanValue() unboxes it once doPrivileged returns.
	 */
	public boolean curvedInterior() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return ((java.lang.Boolean)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public java.lang.Boolean invoke() {
                return internal.curvedInterior();
            }
            public Object run() {
                return invoke();
            }
        })).booleanValue();
	}

	/**
	 * Setter paired with the getter above. The flag goes to the db node's boolean overload
	 * unchanged.
	 */
	public ModelNode curvedInterior(boolean curved) {
        final boolean curved_ = curved;
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (com.zentaria.model.ModelNode)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public com.zentaria.model.ModelNode invoke() {
                // The db result is kept in res_ so it can be compared with internal before it is
                // wrapped.
                com.zentaria.model.dbimodel.ModelNode res_ = internal.curvedInterior(curved_);
                // Identity check for fluent calls. When the db node returns itself, the caller
                // gets this same wrapper rather than a new one. For example,
                // node.curvedInterior(true).sorder(s) then runs sorder on the same ModelNodeImpl,
                // and the returned value == node.
                if (res_ == internal) {
                    // ModelNodeImpl.this names the outer wrapper; a plain this here would be the
                    // anonymous action.
                    return ModelNodeImpl.this;
                } else {
                    // Any other db node returned is wrapped through returnObject, like a child
                    // list.
                    return (com.zentaria.model.ModelNode)ExternalUtil.returnObject(res_, false);
                }
            }
            public Object run() {
                return invoke();
            }
        });
	}    

	/**
	 * Same boxed-boolean getter shape as curvedInterior(), reading defineAllFrames from the db
	 * node.
	 */
	public boolean defineAllFrames() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return ((java.lang.Boolean)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public java.lang.Boolean invoke() {
                return internal.defineAllFrames();
            }
            public Object run() {
                return invoke();
            }
        })).booleanValue();
	}

	/**
	 * Forwards one_frame_for_all to the db node's overload and applies the same self-return check
	 * as curvedInterior(boolean).
	 */
	public ModelNode defineAllFrames(boolean one_frame_for_all) {
        final boolean one_frame_for_all_ = one_frame_for_all;
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (com.zentaria.model.ModelNode)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public com.zentaria.model.ModelNode invoke() {
                com.zentaria.model.dbimodel.ModelNode res_ = internal.defineAllFrames(one_frame_for_all_);
                if (res_ == internal) {
                    return ModelNodeImpl.this;
                } else {
                    return (com.zentaria.model.ModelNode)ExternalUtil.returnObject(res_, false);
                }
            }
            public Object run() {
                return invoke();
            }
        });
	}

	/**
	 * Boolean getter for the db node's defineLocalCoord flag, boxed and unboxed like the getters
	 * above.
	 */
	public boolean defineLocalCoord() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return ((java.lang.Boolean)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public java.lang.Boolean invoke() {
                return internal.defineLocalCoord();
            }
            public Object run() {
                return invoke();
            }
        })).booleanValue();
	}

	/**
	 * Fluent setter for the defineLocalCoord flag; it returns this wrapper whenever the db node
	 * returns itself.
	 */
	public ModelNode defineLocalCoord(boolean local) {
        final boolean local_ = local;
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (com.zentaria.model.ModelNode)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public com.zentaria.model.ModelNode invoke() {
                com.zentaria.model.dbimodel.ModelNode res_ = internal.defineLocalCoord(local_);
                if (res_ == internal) {
                    return ModelNodeImpl.this;
                } else {
                    return (com.zentaria.model.ModelNode)ExternalUtil.returnObject(res_, false);
                }
            }
            public Object run() {
                return invoke();
            }
        });
	}

	/**
	 * List getter for extra dimensions. It differs from its neighbours only in indentation.
	 */
	public ComponentExtraDimList extraDim() {
            CsPermission.checkPermission(CsPermission.API_PERMISSION);
            return (com.zentaria.model.ComponentExtraDimList)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
                public com.zentaria.model.ComponentExtraDimList invoke() {
                    return (com.zentaria.model.ComponentExtraDimList)ExternalUtil.returnObject(internal.extraDim(), false);
                }
                public Object run() {
                    return invoke();
                }
            });
	}

	/**
	 * Wraps the db node's func() collection as a ComponentFunctionFeatureList.
	 */
	public ComponentFunctionFeatureList func() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (com.zentaria.model.ComponentFunctionFeatureList)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public com.zentaria.model.ComponentFunctionFeatureList invoke() {
                return (com.zentaria.model.ComponentFunctionFeatureList)ExternalUtil.returnObject(internal.func(), false);
            }
            public Object run() {
                return invoke();
            }
        });
	}

	/**
	 * Wraps the db node's geometry list; the cast inside invoke() and the outer cast both name
	 * ComponentGeomList.
	 */
	public ComponentGeomList geom() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (com.zentaria.model.ComponentGeomList)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public com.zentaria.model.ComponentGeomList invoke() {
                return (com.zentaria.model.ComponentGeomList)ExternalUtil.returnObject(internal.geom(), false);
            }
            public Object run() {
                return invoke();
            }
        });
	}

	/**
	 * Array getter with no wrapping. No copy is made here, so the caller receives the same array
	 * reference the db node returned.
	 */
	public String[] geometryCoord() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (java.lang.String[])java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public java.lang.String[] invoke() {
                return internal.geometryCoord();
            }
            public Object run() {
                return invoke();
            }
        });
	}

	/**
	 * The caller's array is passed by reference and is neither copied nor checked here, so a null
	 * or empty array reaches the db node unchanged.
	 */
	public ModelNode geometryCoord(String[] coordNames) {
        final java.lang.String[] coordNames_ = coordNames;
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (com.zentaria.model.ModelNode)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public com.zentaria.model.ModelNode invoke() {
                com.zentaria.model.dbimodel.ModelNode res_ = internal.geometryCoord(coordNames_);
                // Same self-return rule: chained coordinate setters keep operating on this
                // wrapper.
                if (res_ == internal) {
                    return ModelNodeImpl.this;
                } else {
                    return (com.zentaria.model.ModelNode)ExternalUtil.returnObject(res_, false);
                }
            }
            public Object run() {
                return invoke();
            }
        });
	}
	
	/**
	 * Plain string getter; the db node's type string is returned without wrapping.
	 */
	public String getType() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (java.lang.String)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public java.lang.String invoke() {
                return internal.getType();
            }
            public Object run() {
                return invoke();
            }
        });
	}
	
	/**
	 * Deprecated name getter forwarding to the db node's identifier(). Its overload below is a
	 * fluent setter.
	 */
	@Deprecated
	public String identifier() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (java.lang.String)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public java.lang.String invoke() {
                return internal.identifier();
            }
            public Object run() {
                return invoke();
            }
        });
	}

	@Deprecated
	public ModelNode identifier(String name) {
        final java.lang.String name_ = name;
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (com.zentaria.model.ModelNode)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public com.zentaria.model.ModelNode invoke() {
                // The new name goes to the db node as given; whether it is accepted or changed is
                // decided there.
                com.zentaria.model.dbimodel.ModelNode res_ = internal.identifier(name_);
                if (res_ == internal) {
                    return ModelNodeImpl.this;
                } else {
                    return (com.zentaria.model.ModelNode)ExternalUtil.returnObject(res_, false);
                }
            }
            public Object run() {
                return invoke();
            }
        });
	}

	/**
	 * Declared with the same list type as probe(), but it forwards to the db node's massProp()
	 * rather than its probe().
	 */
	public ComponentProbeFeatureList massProp() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (com.zentaria.model.ComponentProbeFeatureList)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public com.zentaria.model.ComponentProbeFeatureList invoke() {
                return (com.zentaria.model.ComponentProbeFeatureList)ExternalUtil.returnObject(internal.massProp(), false);
            }
            public Object run() {
                return invoke();
            }
        });
	}

	/**
	 * Wraps the db node's material list as a ComponentMaterialList.
	 */
	public ComponentMaterialList material() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (com.zentaria.model.ComponentMaterialList)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public com.zentaria.model.ComponentMaterialList invoke() {
                return (com.zentaria.model.ComponentMaterialList)ExternalUtil.returnObject(internal.material(), false);
            }
            public Object run() {
                return invoke();
            }
        });
	}

	/**
	 * Returns the db node's material coordinate names as its own array, without a copy.
	 */
	public String[] materialCoord() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (java.lang.String[])java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public java.lang.String[] invoke() {
                return internal.materialCoord();
            }
            public Object run() {
                return invoke();
            }
        });
	}

	/**
	 * Fluent setter for material coordinate names; the array reference is passed through
	 * unchecked.
	 */
	public ModelNode materialCoord(String[] coordNames) {
        final java.lang.String[] coordNames_ = coordNames;
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (com.zentaria.model.ModelNode)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public com.zentaria.model.ModelNode invoke() {
                com.zentaria.model.dbimodel.ModelNode res_ = internal.materialCoord(coordNames_);
                if (res_ == internal) {
                    return ModelNodeImpl.this;
                } else {
                    return (com.zentaria.model.ModelNode)ExternalUtil.returnObject(res_, false);
                }
            }
            public Object run() {
                return invoke();
            }
        });
	}
	
	/**
	 * Wraps the db node's mesh list as a ComponentMeshList.
	 */
	public ComponentMeshList mesh() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (com.zentaria.model.ComponentMeshList)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public com.zentaria.model.ComponentMeshList invoke() {
                return (com.zentaria.model.ComponentMeshList)ExternalUtil.returnObject(internal.mesh(), false);
            }
            public Object run() {
                return invoke();
            }
        });
	}
	
	/**
	 * Returns the db node's mesh coordinate names as given.
	 */
	public String[] meshCoord() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (java.lang.String[])java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public java.lang.String[] invoke() {
                return internal.meshCoord();
            }
            public Object run() {
                return invoke();
            }
        });
	}

	/**
	 * Fluent setter for mesh coordinate names, with the same pass-by-reference and self-return
	 * behaviour as geometryCoord(String[]).
	 */
	public ModelNode meshCoord(String[] coordNames) {
        final java.lang.String[] coordNames_ = coordNames;
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (com.zentaria.model.ModelNode)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public com.zentaria.model.ModelNode invoke() {
                com.zentaria.model.dbimodel.ModelNode res_ = internal.meshCoord(coordNames_);
                if (res_ == internal) {
                    return ModelNodeImpl.this;
                } else {
                    return (com.zentaria.model.ModelNode)ExternalUtil.returnObject(res_, false);
                }
            }
            public Object run() {
                return invoke();
            }
        });
	}
	
	/**
	 * Its type comes from the physics subpackage, so both casts use the fully qualified physics
	 * list name.
	 */
	public ComponentMultiphysicsCouplingList multiphysics() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (com.zentaria.model.physics.ComponentMultiphysicsCouplingList)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public com.zentaria.model.physics.ComponentMultiphysicsCouplingList invoke() {
                return (com.zentaria.model.physics.ComponentMultiphysicsCouplingList)ExternalUtil.returnObject(internal.multiphysics(), false);
            }
            public Object run() {
                return invoke();
            }
        });
	}
	
	/**
	 * Wraps the db node's pair list as a ComponentPairList.
	 */
	public ComponentPairList pair() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (com.zentaria.model.ComponentPairList)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public com.zentaria.model.ComponentPairList invoke() {
                return (com.zentaria.model.ComponentPairList)ExternalUtil.returnObject(internal.pair(), false);
            }
            public Object run() {
                return invoke();
            }
        });
	}

	/**
	 * Wraps the db node's physics list as a ComponentPhysicsList.
	 */
	public ComponentPhysicsList physics() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (com.zentaria.model.ComponentPhysicsList)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public com.zentaria.model.ComponentPhysicsList invoke() {
                return (com.zentaria.model.ComponentPhysicsList)ExternalUtil.returnObject(internal.physics(), false);
            }
            public Object run() {
                return invoke();
            }
        });
	}

	/**
	 * Wraps the db node's probe list. It has the same public type as massProp() but is read from a
	 * different db call.
	 */
	public ComponentProbeFeatureList probe() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (com.zentaria.model.ComponentProbeFeatureList)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public com.zentaria.model.ComponentProbeFeatureList invoke() {
                return (com.zentaria.model.ComponentProbeFeatureList)ExternalUtil.returnObject(internal.probe(), false);
            }
            public Object run() {
                return invoke();
            }
        });
	}

	/**
	 * Wraps the db node's selection list as a ComponentSelectionList.
	 */
	public ComponentSelectionList selection() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (com.zentaria.model.ComponentSelectionList)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public com.zentaria.model.ComponentSelectionList invoke() {
                return (com.zentaria.model.ComponentSelectionList)ExternalUtil.returnObject(internal.selection(), false);
            }
            public Object run() {
                return invoke();
            }
        });
	}

	/**
	 * String getter paired with the fluent sorder(String) below.
	 */
	public String sorder() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (java.lang.String)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public java.lang.String invoke() {
                return internal.sorder();
            }
            public Object run() {
                return invoke();
            }
        });
	}

	public ModelNode sorder(String order) {
        final java.lang.String order_ = order;
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (com.zentaria.model.ModelNode)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public com.zentaria.model.ModelNode invoke() {
                // The order string reaches the db node unvalidated; any rejection happens there,
                // inside the privileged block.
                com.zentaria.model.dbimodel.ModelNode res_ = internal.sorder(order_);
                if (res_ == internal) {
                    return ModelNodeImpl.this;
                } else {
                    return (com.zentaria.model.ModelNode)ExternalUtil.returnObject(res_, false);
                }
            }
            public Object run() {
                return invoke();
            }
        });
	}

	/**
	 * Returns the db node's spatial coordinate names as its own array.
	 */
	public String[] spatialCoord() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (java.lang.String[])java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public java.lang.String[] invoke() {
                return internal.spatialCoord();
            }
            public Object run() {
                return invoke();
            }
        });
	}

	/**
	 * Fluent setter for spatial coordinate names. The array is forwarded by reference, and this
	 * wrapper is returned when the db node returns itself.
	 */
	public ModelNode spatialCoord(String[] coordName) {
        final java.lang.String[] coordName_ = coordName;
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (com.zentaria.model.ModelNode)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public com.zentaria.model.ModelNode invoke() {
                com.zentaria.model.dbimodel.ModelNode res_ = internal.spatialCoord(coordName_);
                if (res_ == internal) {
                    return ModelNodeImpl.this;
                } else {
                    return (com.zentaria.model.ModelNode)ExternalUtil.returnObject(res_, false);
                }
            }
            public Object run() {
                return invoke();
            }
        });
	}

	/**
	 * Wraps the db node's variable() collection, which is typed as a ComponentExprList.
	 */
	public ComponentExprList variable() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (com.zentaria.model.ComponentExprList)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public com.zentaria.model.ComponentExprList invoke() {
                return (com.zentaria.model.ComponentExprList)ExternalUtil.returnObject(internal.variable(), false);
            }
            public Object run() {
                return invoke();
            }
        });
	}

	/**
	 * Wraps the db node's view list as a ComponentViewList.
	 */
	public ComponentViewList view() {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (com.zentaria.model.ComponentViewList)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public com.zentaria.model.ComponentViewList invoke() {
                return (com.zentaria.model.ComponentViewList)ExternalUtil.returnObject(internal.view(), false);
            }
            public Object run() {
                return invoke();
            }
        });
	}

  /**
   * Members the db layer has no counterpart for: they fail with a message naming the member.
   */
  public String geometricModel() {
    // No permission check runs and nothing reaches the db node; the exception is thrown at once.
    throw new FlException("X_is_not_available#ModelNode.geometricModel");
  }

  /**
   * The name argument is never read, because the call throws before anything could change.
   */
  public void geometricModel(final String name) {
    throw new FlException("X_is_not_available#ModelNode.geometricModel");
  }

  /**
   * Same immediate failure, with the key naming measure rather than geometricModel.
   */
  public GeomMeasureFinal measure() {
    throw new FlException("X_is_not_available#ModelNode.measure");
  }
}
