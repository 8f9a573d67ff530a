/*
 * Exposes an internal selection through the public Selection interface by passing each operation
 * to the wrapped object. Most methods call CsPermission.checkPermission first and then make the
 * internal call inside AccessController.doPrivileged, through a PrivilegedAction whose run
 * forwards to execute. Most chainable methods compare the internal result by identity. If the
 * internal object returned itself, callers get this same wrapper back, so fluent chains keep one
 * wrapper; any other result is wrapped through ExternalUtil.returnObject. Query methods hand
 * arrays back as they are and unbox Integer and Boolean results.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Selection;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class SelectionImpl extends AbstractSelectionImpl implements Selection, UnavailableApiMembers.SelectionUnavailable
{
	/**
	 * Same object that was passed to the superclass constructor, kept with its Selection-specific
	 * type so these methods can call it without casting.
	 */
	private com.zentaria.model.dbimodel.Selection internal;

	protected SelectionImpl(com.zentaria.model.dbimodel.Selection internal)
	{
		super(internal);
		this.internal = internal;
	}

	/**
	 * The varargs array is captured by the action and passed to internal.add as it is. A call with
	 * no arguments passes an empty array, not null.
	 */
	public Selection add(final int... input)
	{
		// The check runs before doPrivileged, so the privileged frame has no part in it; if the
		// check throws, the internal selection is never touched.
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<Selection>()
		{
			// run only forwards here, so all the work of the action sits in one method that run
			// can reach.
			public Selection execute()
			{
				// Identity, not equals, decides the case: for example, sel.add(1, 2) on an
				// internal selection that changes in place and returns itself yields sel itself.
				com.zentaria.model.dbimodel.Selection result = internal.add(input);
                
                return result == internal ? SelectionImpl.this : (Selection) ExternalUtil.returnObject(result, false);
			}

			@Override
			public Selection run()
			{
				return execute();
			}
        });
	}

	public Selection all()
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<Selection>()
		{
			public Selection execute()
			{
				com.zentaria.model.dbimodel.Selection result = internal.all();
                
                return result == internal ? SelectionImpl.this : (Selection) ExternalUtil.returnObject(result, false);
			}

			@Override
			public Selection run()
			{
				return execute();
			}
        });
	}

	public Selection allGeom()
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<Selection>()
		{
			public Selection execute()
			{
				com.zentaria.model.dbimodel.Selection result = internal.allGeom();
                
                return result == internal ? SelectionImpl.this : (Selection) ExternalUtil.returnObject(result, false);
			}

			@Override
			public Selection run()
			{
				return execute();
			}
        });
	}

	public Selection allVoids()
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<Selection>()
		{
			public Selection execute()
			{
				com.zentaria.model.dbimodel.Selection result = internal.allVoids();
                
                return result == internal ? SelectionImpl.this : (Selection) ExternalUtil.returnObject(result, false);
			}

			@Override
			public Selection run()
			{
				return execute();
			}
        });
	}

    /**
     * Kept separate from allGeom and calls the internal allgeom, so the two spellings stay
     * distinct paths to the internal object.
     */
    @Deprecated
	public Selection allgeom()
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<Selection>()
		{
			public Selection execute()
			{
				com.zentaria.model.dbimodel.Selection result = internal.allgeom();
                
                return result == internal ? SelectionImpl.this : (Selection) ExternalUtil.returnObject(result, false);
			}

			@Override
			public Selection run()
			{
				return execute();
			}
        });
	}

	@Override
	public int[] entities(final int index)
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<int[]>()
		{
			public int[] execute()
			{
				// The returned array goes back to the caller without wrapping; the index is passed
				// through unchecked.
				return internal.entities(index);
			}

			@Override
			public int[] run()
			{
				return execute();
			}
        });
	}

	/**
	 * The four geom overloads differ only in which internal geom overload they reach; all four
	 * return results the same way.
	 */
	public Selection geom(final String feature)
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<Selection>()
		{
			public Selection execute()
			{
				com.zentaria.model.dbimodel.Selection result = internal.geom(feature);
                
                return result == internal ? SelectionImpl.this : (Selection) ExternalUtil.returnObject(result, false);
			}

			@Override
			public Selection run()
			{
				return execute();
			}
        });
	}

	public Selection geom(final int dim)
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<Selection>()
		{
			public Selection execute()
			{
				com.zentaria.model.dbimodel.Selection result = internal.geom(dim);
                
                return result == internal ? SelectionImpl.this : (Selection) ExternalUtil.returnObject(result, false);
			}

			@Override
			public Selection run()
			{
				return execute();
			}
        });
	}

	public Selection geom(final String feature, final int dim)
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<Selection>()
		{
			public Selection execute()
			{
				com.zentaria.model.dbimodel.Selection result = internal.geom(feature, dim);
                
                return result == internal ? SelectionImpl.this : (Selection) ExternalUtil.returnObject(result, false);
			}

			@Override
			public Selection run()
			{
				return execute();
			}
        });
	}

	/**
	 * The cases array is passed by reference to the internal geom.
	 */
	public Selection geom(final String feature, final int dim,
		final int levels, final String[] cases)
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<Selection>()
		{
			public Selection execute()
			{
				com.zentaria.model.dbimodel.Selection result = internal.geom(feature, dim, levels, cases);
                
                return result == internal ? SelectionImpl.this : (Selection) ExternalUtil.returnObject(result, false);
			}

			@Override
			public Selection run()
			{
				return execute();
			}
        });
	}

	public Selection global()
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<Selection>()
		{
			public Selection execute()
			{
				com.zentaria.model.dbimodel.Selection result = internal.global();
                
                return result == internal ? SelectionImpl.this : (Selection) ExternalUtil.returnObject(result, false);
			}

			@Override
			public Selection run()
			{
				return execute();
			}
        });
	}

	public Selection inherit(final boolean flag)
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<Selection>()
		{
			public Selection execute()
			{
				com.zentaria.model.dbimodel.Selection result = internal.inherit(flag);
                
                return result == internal ? SelectionImpl.this : (Selection) ExternalUtil.returnObject(result, false);
			}

			@Override
			public Selection run()
			{
				return execute();
			}
        });
	}

	public int inputDimension()
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		// doPrivileged yields a boxed Integer, which intValue then turns back into the int this
		// method returns.
		return AccessController.doPrivileged(new PrivilegedAction<Integer>()
		{
			public Integer execute()
			{
				return internal.inputDimension();
			}

			@Override
			public Integer run()
			{
				return execute();
			}
        }).intValue();
	}

	public int[] inputEntities()
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<int[]>()
		{
			public int[] execute()
			{
				return internal.inputEntities();
			}

			@Override
			public int[] run()
			{
				return execute();
			}
        });
	}

	@Override
	public int[] interiorEntities(final int dim)
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<int[]>()
		{
			public int[] execute()
			{
				return internal.interiorEntities(dim);
			}

			@Override
			public int[] run()
			{
				return execute();
			}
        });
	}

	@Override
	public boolean isGeom()
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		// The Boolean from the action is unboxed by booleanValue, so a null from the internal call
		// would throw NullPointerException here.
		return AccessController.doPrivileged(new PrivilegedAction<Boolean>()
		{
			public Boolean execute()
			{
				return internal.isGeom();
			}

			@Override
			public Boolean run()
			{
				return execute();
			}
        }).booleanValue();
	}

	@Override
	public boolean isGlobal()
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<Boolean>()
		{
			public Boolean execute()
			{
				return internal.isGlobal();
			}

			@Override
			public Boolean run()
			{
				return execute();
			}
        }).booleanValue();
	}

	@Override
	public boolean isInheriting()
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<Boolean>()
		{
			public Boolean execute()
			{
				return internal.isInheriting();
			}

			@Override
			public Boolean run()
			{
				return execute();
			}
        }).booleanValue();
	}

	/**
	 * Like add and set, the input array reaches the internal call as given. The result goes
	 * through the same identity test.
	 */
	public Selection remove(final int... input)
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);
        
		return AccessController.doPrivileged(new PrivilegedAction<Selection>()
		{
			public Selection execute()
			{
                com.zentaria.model.dbimodel.Selection result = internal.remove(input);
                
                return result == internal ? SelectionImpl.this : (Selection) ExternalUtil.returnObject(result, false);
			}

			@Override
			public Selection run()
			{
				return execute();
			}
        });
	}

	public Selection set(final int... input)
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);
        
		return AccessController.doPrivileged(new PrivilegedAction<Selection>()
		{
			public Selection execute()
			{
                com.zentaria.model.dbimodel.Selection result = internal.set(input);
                
                return result == internal ? SelectionImpl.this : (Selection) ExternalUtil.returnObject(result, false);
			}

			@Override
			public Selection run()
			{
				return execute();
			}
        });
	}

	public Selection clear() {
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		// The cast picks the PrivilegedAction overload of doPrivileged; without it, the lambda
		// would also match PrivilegedExceptionAction. The action returns null because clear has no
		// result.
		AccessController.doPrivileged((PrivilegedAction<Object>) () -> {
			internal.clear();
			return null;
		});
		// Returns this whatever the internal clear did, so clear never goes through ExternalUtil.
		return this;
	}

	/**
	 * The internal selection returns itself, so the inherited wrapper call hands back this
	 * selection.
	 */
	@Override
	public Selection model(final String model) {
		// No permission check is made in this method itself. The cast throws ClassCastException if
		// the inherited call returns an object that is not a Selection.
		return (Selection) super.model(model);
	}

	/**
	 * Both getDim and entities are read inside the same privileged action. With a dimension of 2,
	 * the result equals that of entities(2).
	 */
	public int[] entities() {
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		// The entities of the dimension that the selection is on.
		return AccessController.doPrivileged((PrivilegedAction<int[]>) () -> internal.entities(internal.getDim()));
	}
}
