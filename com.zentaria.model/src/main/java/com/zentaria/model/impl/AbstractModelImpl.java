/*
 * Exposes a model's contents (unit systems, common features, coordinate systems, functions,
 * geometry, materials, meshes, physics, multiphysics couplings, pairs, probes, selections,
 * variables and views) through the public AbstractModel interface by forwarding each call to a
 * wrapped dbimodel AbstractModel. Every public method follows one pattern: check MODEL_PERMISSION
 * against the caller, then run the forwarded call inside AccessController.doPrivileged. Most
 * results go through ExternalUtil.returnObject with false and are cast to the public interface
 * type. Most features come as a pair: a no-argument accessor that returns the whole list and a
 * String overload that looks up one entry by name. The only state is the wrapped target, fixed at
 * construction.
 */
package com.zentaria.model.impl;

import com.zentaria.model.AbstractModel;
import com.zentaria.model.CommonFeature;
import com.zentaria.model.CommonList;
import com.zentaria.model.Coordsys;
import com.zentaria.model.CoordsysList;
import com.zentaria.model.Cpl;
import com.zentaria.model.CplList;
import com.zentaria.model.Expr;
import com.zentaria.model.ExprList;
import com.zentaria.model.ExtraDimFeature;
import com.zentaria.model.ExtraDimList;
import com.zentaria.model.FunctionFeature;
import com.zentaria.model.FunctionFeatureList;
import com.zentaria.model.GeomList;
import com.zentaria.model.GeomSequence;
import com.zentaria.model.Material;
import com.zentaria.model.MaterialList;
import com.zentaria.model.MeshList;
import com.zentaria.model.MeshSequence;
import com.zentaria.model.Pair;
import com.zentaria.model.PairList;
import com.zentaria.model.PhysicsList;
import com.zentaria.model.ProbeFeature;
import com.zentaria.model.ProbeFeatureList;
import com.zentaria.model.SelectionFeature;
import com.zentaria.model.SelectionList;
import com.zentaria.model.UnitSystem;
import com.zentaria.model.View;
import com.zentaria.model.ViewList;
import com.zentaria.model.physics.MultiphysicsCoupling;
import com.zentaria.model.physics.MultiphysicsCouplingList;
import com.zentaria.model.physics.Physics;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * <p>
 * AbstractModelImpl - common abstract Model implementation.
 * </p>
 */
public class AbstractModelImpl
        extends ModelEntityImpl
        implements AbstractModel
    {
    /**
     * Target that every accessor forwards to; the same object is also handed to the superclass, so
     * both layers work on one model.
     */
    private com.zentaria.model.dbimodel.AbstractModel internal = null;

    /**
     * Protected, so instances come from subclasses; the target is stored before any accessor can
     * run.
     */
    protected AbstractModelImpl(com.zentaria.model.dbimodel.AbstractModel target)
        {
        super(target);
        internal = target;
        }

    /**
     * Returns the base unit system of the wrapped model, converted by ExternalUtil.returnObject
     * and cast to UnitSystem.
     */
    public UnitSystem baseSystem()
        {
        // The permission check runs outside doPrivileged, so it is evaluated against the real
        // caller's stack; a caller without MODEL_PERMISSION is stopped here before the model is
        // touched.
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        // Inside doPrivileged, permission checks made by the forwarded call stop their stack walk
        // at this frame, so they depend on this class's permissions rather than on the caller's.
        return AccessController.doPrivileged(new PrivilegedAction<UnitSystem>()
            {
            // The work lives in get() and run() only calls it; the same split is used by every
            // accessor here except setGroupByType.
            public UnitSystem get()
                {
                // The cast assumes returnObject yields a UnitSystem for this target; any other
                // type fails here with ClassCastException.
                return (UnitSystem)ExternalUtil.returnObject(internal.baseSystem(), false);
                }

            // The entry point that doPrivileged invokes; it adds nothing beyond calling get().
            @Override
            public UnitSystem run() { return get(); }
            });
        }

    /**
     * Forwards the named base system to the target and returns a model rather than a UnitSystem,
     * so calls can be chained on the result.
     */
    public AbstractModel baseSystem(final String name)
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<AbstractModel>()
            {
            public AbstractModel get()
                {
                com.zentaria.model.dbimodel.AbstractModel o = internal.baseSystem(name);
                // When the target hands back itself, this existing wrapper is returned rather than
                // a second one, so chained calls keep the same object identity seen by the caller.
                if (o == internal)
                    return AbstractModelImpl.this;
                // Any other returned model is converted by returnObject; a null from the target is
                // passed to returnObject unchanged.
                return (AbstractModel)ExternalUtil.returnObject(o, false);
                }

            @Override
            public AbstractModel run() { return get(); }
            });
        }

    /**
     * Lower-case variant that forwards to the target's own basesystem() method rather than to
     * baseSystem().
     */
    @Deprecated
    public UnitSystem basesystem()
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<UnitSystem>()
            {
            public UnitSystem get()
                {
                return (UnitSystem)ExternalUtil.returnObject(internal.basesystem(), false);
                }

            @Override
            public UnitSystem run() { return get(); }
            });
        }

    /**
     * Lower-case variant of baseSystem(String); it forwards to the target's basesystem(name) and
     * keeps the same self-return rule.
     */
    @Deprecated
    public AbstractModel basesystem(final String name)
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<AbstractModel>()
            {
            public AbstractModel get()
                {
                com.zentaria.model.dbimodel.AbstractModel o = internal.basesystem(name);
                // Identity comparison, not equals: only the very same target object maps back to
                // this wrapper.
                if (o == internal)
                    return AbstractModelImpl.this;
                return (AbstractModel)ExternalUtil.returnObject(o, false);
            }

            @Override
            public AbstractModel run() { return get(); }
            });
        }

    /**
     * Returns the whole list of common features.
     */
    public CommonList common()
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<CommonList>()
            {
            public CommonList get()
                {
                return (CommonList)ExternalUtil.returnObject(internal.common(), false);
                }

            @Override
            public CommonList run() { return get(); }
            });
        }

    /**
     * Looks up one common feature by name; the name goes to the target unchecked, so a missing
     * name is handled however the target handles it.
     */
    public CommonFeature common(final String name)
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<CommonFeature>()
            {
            public CommonFeature get()
                {
                return (CommonFeature)ExternalUtil.returnObject(internal.common(name), false);
                }

            @Override
            public CommonFeature run() { return get(); }
            });
        }

    /**
     * Returns the list of coordinate systems, cast to CoordsysList.
     */
    public CoordsysList coordSystem()
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<CoordsysList>()
            {
            public CoordsysList get()
                {
                return (CoordsysList)ExternalUtil.returnObject(internal.coordSystem(), false);
                }

            @Override
            public CoordsysList run() { return get(); }
            });
        }

    /**
     * Looks up one coordinate system by name and casts the converted result to Coordsys.
     */
    public Coordsys coordSystem(final String name)
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<Coordsys>()
            {
            public Coordsys get()
                {
                return (Coordsys)ExternalUtil.returnObject(internal.coordSystem(name), false);
                }

            @Override
            public Coordsys run() { return get(); }
            });
        }

    /**
     * Returns the list behind the target's cpl() accessor.
     */
    public CplList cpl()
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<CplList>()
            {
            public CplList get()
                {
                return (CplList)ExternalUtil.returnObject(internal.cpl(), false);
                }

            @Override
            public CplList run() { return get(); }
            });
        }

    /**
     * Looks up one entry of that list by name, cast to Cpl.
     */
    public Cpl cpl(final String name)
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<Cpl>()
            {
            public Cpl get()
                {
                return (Cpl)ExternalUtil.returnObject(internal.cpl(name), false);
                }

            @Override
            public Cpl run() { return get(); }
            });
        }

    /**
     * Returns the list of extra-dimension features.
     */
    public ExtraDimList extraDim()
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<ExtraDimList>()
            {
            public ExtraDimList get()
                {
                return (ExtraDimList)ExternalUtil.returnObject(internal.extraDim(), false);
                }

            @Override
            public ExtraDimList run() { return get(); }
            });
        }

    /**
     * Looks up one extra-dimension feature by name.
     */
    public ExtraDimFeature extraDim(final String name)
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<ExtraDimFeature>()
            {
            public ExtraDimFeature get()
                {
                return (ExtraDimFeature)ExternalUtil.returnObject(internal.extraDim(name), false);
                }

            @Override
            public ExtraDimFeature run() { return get(); }
            });
        }

    /**
     * Returns the list of function features.
     */
    public FunctionFeatureList func()
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<FunctionFeatureList>()
            {
            public FunctionFeatureList get()
                {
                return (FunctionFeatureList)ExternalUtil.returnObject(internal.func(), false);
                }

            @Override
            public FunctionFeatureList run() { return get(); }
            });
        }

    /**
     * Looks up one function feature by name, cast to FunctionFeature.
     */
    public FunctionFeature func(final String name)
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<FunctionFeature>()
            {
            public FunctionFeature get()
                {
                return (FunctionFeature)ExternalUtil.returnObject(internal.func(name), false);
                }

            @Override
            public FunctionFeature run() { return get(); }
            });
        }

    /**
     * Returns the list of geometry sequences.
     */
    public GeomList geom()
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<GeomList>()
            {
            public GeomList get()
                {
                return (GeomList)ExternalUtil.returnObject(internal.geom(), false);
                }

            @Override
            public GeomList run() { return get(); }
            });
        }

    /**
     * The named lookup returns a GeomSequence, not a list entry type, so callers get the sequence
     * itself.
     */
    public GeomSequence geom(final String name)
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<GeomSequence>()
            {
            public GeomSequence get()
                {
                return (GeomSequence)ExternalUtil.returnObject(internal.geom(name), false);
                }

            @Override
            public GeomSequence run() { return get(); }
            });
        }

    /**
     * Reads the group-by-type flag; unlike the object accessors it skips returnObject because a
     * plain boolean needs no conversion.
     */
    public boolean groupByType()
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<Boolean>()
            {
            // PrivilegedAction needs an object type, so the target's boolean is autoboxed to
            // Boolean here.
            public Boolean get()
                {
                return internal.groupByType();
                }

            // Unboxes the Boolean so the public method can return a primitive boolean.
            @Override
            public Boolean run() { return get(); }
            }).booleanValue();
        }

    /**
     * Returns the target's mass-property list; its type is ProbeFeatureList, the same type probe()
     * returns, though it comes from a separate call on the target.
     */
    public ProbeFeatureList massProp()
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<ProbeFeatureList>()
            {
            public ProbeFeatureList get()
                {
                return (ProbeFeatureList)ExternalUtil.returnObject(internal.massProp(), false);
                }

            @Override
            public ProbeFeatureList run() { return get(); }
            });
        }

    /**
     * Looks up one mass-property feature by name, cast to ProbeFeature.
     */
    public ProbeFeature massProp(final String name)
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<ProbeFeature>()
            {
            public ProbeFeature get()
                {
                return (ProbeFeature)ExternalUtil.returnObject(internal.massProp(name), false);
                }

            @Override
            public ProbeFeature run() { return get(); }
            });
        }

    /**
     * Returns the list of materials.
     */
    public MaterialList material()
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<MaterialList>()
            {
            public MaterialList get()
                {
                return (MaterialList)ExternalUtil.returnObject(internal.material(), false);
                }

            @Override
            public MaterialList run() { return get(); }
            });
        }

    /**
     * Looks up one material by name, cast to Material.
     */
    public Material material(final String name)
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<Material>()
            {
            public Material get()
                {
                return (Material)ExternalUtil.returnObject(internal.material(name), false);
                }

            @Override
            public Material run() { return get(); }
            });
        }

    /**
     * Returns the list of mesh sequences.
     */
    public MeshList mesh()
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<MeshList>()
            {
            public MeshList get()
                {
                return (MeshList)ExternalUtil.returnObject(internal.mesh(), false);
                }

            @Override
            public MeshList run() { return get(); }
            });
        }

    /**
     * Looks up one mesh sequence by name.
     */
    public MeshSequence mesh(final String name)
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<MeshSequence>()
            {
            public MeshSequence get()
                {
                return (MeshSequence)ExternalUtil.returnObject(internal.mesh(name), false);
                }

            @Override
            public MeshSequence run() { return get(); }
            });
        }

    /**
     * Returns the list of multiphysics couplings, a type from the physics subpackage.
     */
    public MultiphysicsCouplingList multiphysics()
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<MultiphysicsCouplingList>()
            {
            public MultiphysicsCouplingList get()
                {
                return (MultiphysicsCouplingList)ExternalUtil.returnObject(internal.multiphysics(), false);
                }

            @Override
            public MultiphysicsCouplingList run() { return get(); }
            });
        }

    /**
     * Looks up one multiphysics coupling by name.
     */
    public MultiphysicsCoupling multiphysics(final String name)
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<MultiphysicsCoupling>()
            {
            public MultiphysicsCoupling get()
                {
                return (MultiphysicsCoupling)ExternalUtil.returnObject(internal.multiphysics(name), false);
                }

            @Override
            public MultiphysicsCoupling run() { return get(); }
            });
        }

    /**
     * Returns the list of pairs.
     */
    public PairList pair()
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<PairList>()
            {
            public PairList get()
                {
                return (PairList)ExternalUtil.returnObject(internal.pair(), false);
                }

            @Override
            public PairList run() { return get(); }
            });
        }

    /**
     * Looks up one pair by name, cast to Pair.
     */
    public Pair pair(final String name)
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<Pair>()
            {
            public Pair get()
                {
                return (Pair)ExternalUtil.returnObject(internal.pair(name), false);
                }

            @Override
            public Pair run() { return get(); }
            });
        }

    /**
     * Returns the list of physics interfaces.
     */
    public PhysicsList physics()
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<PhysicsList>()
            {
            public PhysicsList get()
                {
                return (PhysicsList)ExternalUtil.returnObject(internal.physics(), false);
                }

            @Override
            public PhysicsList run() { return get(); }
            });
        }

    /**
     * Looks up one physics interface by name, cast to the physics-package Physics type.
     */
    public Physics physics(final String name)
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<Physics>()
            {
            public Physics get()
                {
                return (Physics)ExternalUtil.returnObject(internal.physics(name), false);
                }

            @Override
            public Physics run() { return get(); }
            });
        }

    /**
     * Returns the list of probe features.
     */
    public ProbeFeatureList probe()
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<ProbeFeatureList>()
            {
            public ProbeFeatureList get()
                {
                return (ProbeFeatureList)ExternalUtil.returnObject(internal.probe(), false);
                }

            @Override
            public ProbeFeatureList run() { return get(); }
            });
        }

    /**
     * Looks up one probe feature by name.
     */
    public ProbeFeature probe(final String name)
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<ProbeFeature>()
            {
            public ProbeFeature get()
                {
                return (ProbeFeature)ExternalUtil.returnObject(internal.probe(name), false);
                }

            @Override
            public ProbeFeature run() { return get(); }
            });
        }

    /**
     * Returns the list of selections.
     */
    public SelectionList selection()
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<SelectionList>()
            {
            public SelectionList get()
                {
                return (SelectionList)ExternalUtil.returnObject(internal.selection(), false);
                }

            @Override
            public SelectionList run() { return get(); }
            });
        }

    /**
     * The named lookup is cast to SelectionFeature, not to the list's element-type name.
     */
    public SelectionFeature selection(final String name)
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<SelectionFeature>()
            {
            public SelectionFeature get()
                {
                return (SelectionFeature)ExternalUtil.returnObject(internal.selection(name), false);
                }

            @Override
            public SelectionFeature run() { return get(); }
            });
        }

    /**
     * The only setter here; it follows the same check-then-privileged order but has nothing to
     * convert or return.
     */
    public void setGroupByType(final boolean groupbytype)
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        // Typed as PrivilegedAction<Object> with no get() helper, since the action yields no
        // value.
        AccessController.doPrivileged(new PrivilegedAction<Object>()
            {
            @Override
            public Object run()
                {
                internal.setGroupByType(groupbytype);
                // The null only completes run()'s signature; doPrivileged's result is discarded.
                return null;
                }
            });
        }

    /**
     * Returns the variables as an ExprList, converted by returnObject like the feature lists.
     */
    public ExprList variable()
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<ExprList>()
            {
            public ExprList get()
                {
                return (ExprList)ExternalUtil.returnObject(internal.variable(), false);
                }

            @Override
            public ExprList run() { return get(); }
            });
        }

    /**
     * Looks up one variable by name, cast to Expr.
     */
    public Expr variable(final String name)
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<Expr>()
            {
            public Expr get()
                {
                return (Expr)ExternalUtil.returnObject(internal.variable(name), false);
                }

            @Override
            public Expr run() { return get(); }
            });
        }

    /**
     * Returns the list of views.
     */
    public ViewList view()
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<ViewList>()
            {
            public ViewList get()
                {
                return (ViewList)ExternalUtil.returnObject(internal.view(), false);
                }

            @Override
            public ViewList run() { return get(); }
            });
        }

    /**
     * Looks up one view by name, cast to View; the permission check still runs first.
     */
    public View view(final String name)
        {
        CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
        return AccessController.doPrivileged(new PrivilegedAction<View>()
            {
            public View get()
                {
                return (View)ExternalUtil.returnObject(internal.view(name), false);
                }

            @Override
            public View run() { return get(); }
            });
        }

    }
