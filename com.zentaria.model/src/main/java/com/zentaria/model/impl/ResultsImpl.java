/*
 * Exposes a dbimodel Results collection through the public Results API. Every public method of
 * ResultsImpl first calls CsPermission.checkPermission with IMPL_PERMISSION. It then makes the
 * matching call on the held internal object inside AccessController.doPrivileged. Model objects
 * coming back are passed through ExternalUtil.returnObject with false and cast to the public
 * interface. Strings, string arrays, booleans and ints are returned as the internal object gives
 * them. Iteration uses a nested iterator that converts each internal PropFeature in the same way
 * as it is read.
 */
package com.zentaria.model.impl;

import com.zentaria.model.DatasetFeature;
import com.zentaria.model.DatasetFeatureList;
import com.zentaria.model.EvaluationGroupFeature;
import com.zentaria.model.EvaluationGroupFeatureList;
import com.zentaria.model.ExportFeature;
import com.zentaria.model.ExportFeatureList;
import com.zentaria.model.NumericalFeature;
import com.zentaria.model.NumericalFeatureList;
import com.zentaria.model.PropFeature;
import com.zentaria.model.ReportFeature;
import com.zentaria.model.ReportFeatureList;
import com.zentaria.model.ResultFeature;
import com.zentaria.model.ResultParam;
import com.zentaria.model.Results;
import com.zentaria.model.TableFeature;
import com.zentaria.model.TableFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Iterator;

/**
 * Also implements Iterable<PropFeature>, so an instance can drive a for-each loop over converted
 * PropFeature objects.
 */
public class ResultsImpl extends ModelEntityImpl implements Results, Iterable<PropFeature>, UnavailableApiMembers.ResultsUnavailable  {

	/**
	 * This is the same object handed to the superclass constructor. It is kept here typed as the
	 * dbimodel Results so the delegating methods can reach its results-specific calls.
	 */
	private com.zentaria.model.dbimodel.Results internal;

	/**
	 * Adapter over an internal PropFeature iterator. The position and removal behaviour stay those
	 * of the internal cursor; only the type of what next returns changes.
	 */
	private class PropFeatureIterator implements Iterator<PropFeature> {

		private final Iterator<com.zentaria.model.dbimodel.PropFeature> iterator;

		public PropFeatureIterator( final Iterator<com.zentaria.model.dbimodel.PropFeature> iterator ) {
			this.iterator = iterator;
		}

		public boolean hasNext() {
			return iterator.hasNext();
		}

		/**
		 * Advances the internal iterator, passes the element through ExternalUtil.returnObject
		 * with false and casts the result to PropFeature. Calling past the end behaves as the
		 * internal iterator does.
		 */
		public PropFeature nextPropFeature() {
			return (PropFeature) ExternalUtil.returnObject( iterator.next(), false );
		}

		/**
		 * Delegates to the internal iterator, so whether removal is supported, and what it
		 * removes, is decided there.
		 */
		public void remove() {
			iterator.remove();
		}

		/**
		 * Routes to nextPropFeature so both entry points convert elements identically.
		 */
		public PropFeature next() {
			return nextPropFeature();
		}

	}

	/**
	 * Protected, so instances are created from this package or from subclasses. The same internal
	 * reference is stored both in the superclass and in the field.
	 */
	protected ResultsImpl( final com.zentaria.model.dbimodel.Results internal ) {
		super(internal);
		this.internal = internal;
	}

	/**
	 * Like the other accessors, iteration checks the caller's permission and obtains the internal
	 * iterator inside a privileged block.
	 */
	public Iterator<PropFeature> iterator() {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		return AccessController.doPrivileged( new PrivilegedAction<Iterator<PropFeature>>() {
			public Iterator<PropFeature> run() {
				// Only creating the iterator is privileged. Later hasNext, next and remove calls
				// on the returned object run with the caller's own privileges and make no further
				// permission check.
				return new PropFeatureIterator( internal.iterator() );
			}
		});
	}

	public void clear() {
		// The check is made ahead of the privileged block, so it applies to the caller before any
		// internal call runs. The same order holds in every method below.
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		// PrivilegedAction must return a value, so void operations are typed as Object, return
		// null, and the result is ignored.
		AccessController.doPrivileged( new PrivilegedAction<Object>() {
			public Object run() {
				internal.clear();
				return null;
			}
		});
	}

	/**
	 * Delegates to the internal clearStoredPlotData. The clear method above calls the internal
	 * clear instead, and this class adds only the permission check and privileged call to either.
	 */
	public void clearStoredPlotData() {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		AccessController.doPrivileged( new PrivilegedAction<Object>() {
			public Object run() {
				internal.clearStoredPlotData();
				return null;
			}
		});
	}

	/**
	 * Parameters are final so the anonymous action can capture them. This overload passes a String
	 * type, the next one an int; both convert the created feature to a public ResultFeature.
	 */
	public ResultFeature create( final String method, final String type ) {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		return AccessController.doPrivileged( new PrivilegedAction<ResultFeature>() {
			public ResultFeature run() {
				return (ResultFeature) ExternalUtil.returnObject( internal.create( method, type ), false );
			}
		});
	}

	public ResultFeature create(final String method, final int tag) {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		return AccessController.doPrivileged( new PrivilegedAction<ResultFeature>() {
			public ResultFeature run() {
				return (ResultFeature) ExternalUtil.returnObject( internal.create( method, tag ), false );
			}
		});
	}

	/**
	 * Each feature kind has a paired accessor: the no-argument form returns its list and the tag
	 * overload returns one feature. Both convert through ExternalUtil.returnObject and a cast to
	 * the public type.
	 */
	public DatasetFeatureList dataset() {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		return AccessController.doPrivileged( new PrivilegedAction<DatasetFeatureList>() {
			public DatasetFeatureList run() {
				return (DatasetFeatureList) ExternalUtil.returnObject( internal.dataset(), false );
			}
		});
	}

	/**
	 * The tag goes to the internal lookup unchanged, so the result for an unknown tag depends on
	 * the internal model and on ExternalUtil.returnObject.
	 */
	public DatasetFeature dataset( final String tag ) {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		return AccessController.doPrivileged( new PrivilegedAction<DatasetFeature>() {
			public DatasetFeature run() {
				return (DatasetFeature) ExternalUtil.returnObject( internal.dataset( tag ), false );
			}
		});
	}

	/**
	 * The source and newName strings reach the internal duplicate unchanged. The new feature comes
	 * back converted to a public ResultFeature.
	 */
	public ResultFeature duplicate( final String source, final String newName ) {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		return AccessController.doPrivileged( new PrivilegedAction<ResultFeature>() {
			public ResultFeature run() {
				return (ResultFeature) ExternalUtil.returnObject( internal.duplicate( source, newName ), false );
			}
		});
	}

	public EvaluationGroupFeatureList evaluationGroup() {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		return AccessController.doPrivileged( new PrivilegedAction<EvaluationGroupFeatureList>() {
			public EvaluationGroupFeatureList run() {
				return (EvaluationGroupFeatureList) ExternalUtil.returnObject( internal.evaluationGroup(), false );
			}
		});
	}

	public EvaluationGroupFeature evaluationGroup( final String tag ) {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		return AccessController.doPrivileged( new PrivilegedAction<EvaluationGroupFeature>() {
			public EvaluationGroupFeature run() {
				return (EvaluationGroupFeature) ExternalUtil.returnObject( internal.evaluationGroup( tag ), false );
			}
		});
	}

	public ExportFeatureList export() {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		return AccessController.doPrivileged( new PrivilegedAction<ExportFeatureList>() {
			public ExportFeatureList run() {
				return (ExportFeatureList) ExternalUtil.returnObject( internal.export(), false );
			}
		});
	}

	public ExportFeature export( final String tag ) {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		return AccessController.doPrivileged( new PrivilegedAction<ExportFeature>() {
			public ExportFeature run() {
				return (ExportFeature) ExternalUtil.returnObject( internal.export( tag ), false );
			}
		});
	}

	/**
	 * A generic lookup by tag that returns a ResultFeature, unlike typed overloads such as
	 * dataset(tag).
	 */
	public ResultFeature get( final String tag ) {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		return AccessController.doPrivileged( new PrivilegedAction<ResultFeature>() {
			public ResultFeature run() {
				return (ResultFeature) ExternalUtil.returnObject( internal.get( tag ), false );
			}
		});
	}

	/**
	 * Because values is varargs, a call with no trailing values passes an empty array rather than
	 * null. The String[][] result is returned as the internal model produced it, without passing
	 * through ExternalUtil.returnObject.
	 */
	public String[][] insert( final String source, final String[] tags, final String... values ) {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		return AccessController.doPrivileged( new PrivilegedAction<String[][]>() {
			public String[][] run() {
				return internal.insert( source, tags, values );
			}
		});
	}

	/**
	 * run boxes the internal value as a Boolean, and booleanValue unboxes it for the primitive
	 * return type.
	 */
	public boolean isOnlyPlotWhenRequested() {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		return AccessController.doPrivileged( new PrivilegedAction<Boolean>() {
			public Boolean run() {
				return internal.isOnlyPlotWhenRequested();
			}
		}).booleanValue();
	}

	public NumericalFeatureList numerical() {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		return AccessController.doPrivileged( new PrivilegedAction<NumericalFeatureList>() {
			public NumericalFeatureList run() {
				return (NumericalFeatureList) ExternalUtil.returnObject( internal.numerical(), false );
			}
		});
	}

	public NumericalFeature numerical( final String tag ) {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		return AccessController.doPrivileged( new PrivilegedAction<NumericalFeature>() {
			public NumericalFeature run() {
				return (NumericalFeature) ExternalUtil.returnObject( internal.numerical( tag ), false );
			}
		});
	}

	/**
	 * The internal parameter object is converted and cast in the same way as the feature
	 * accessors.
	 */
	public ResultParam param() {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		return AccessController.doPrivileged( new PrivilegedAction<ResultParam>() {
			public ResultParam run() {
				return (ResultParam) ExternalUtil.returnObject( internal.param(), false );
			}
		});
	}

	/**
	 * Removes by tag through the internal model, whereas the iterator's remove acts on the element
	 * just returned.
	 */
	public void remove( final String tag ) {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		AccessController.doPrivileged( new PrivilegedAction<Object>() {
			public Object run() {
				internal.remove( tag );
				return null;
			}
		});
	}

	public ReportFeatureList report() {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		return AccessController.doPrivileged( new PrivilegedAction<ReportFeatureList>() {
			public ReportFeatureList run() {
				return (ReportFeatureList) ExternalUtil.returnObject( internal.report(), false );
			}
		});
	}

	public ReportFeature report( final String tag ) {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		return AccessController.doPrivileged( new PrivilegedAction<ReportFeature>() {
			public ReportFeature run() {
				return (ReportFeature) ExternalUtil.returnObject( internal.report( tag ), false );
			}
		});
	}

	/**
	 * The parameter is final because the anonymous action captures it.
	 */
	public void setOnlyPlotWhenRequested( final boolean onlyPlotWhenRequested ) {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		AccessController.doPrivileged( new PrivilegedAction<Object>() {
			public Object run() {
				internal.setOnlyPlotWhenRequested( onlyPlotWhenRequested );
				return null;
			}
		});
	}

	/**
	 * The internal size is boxed to an Integer by run and unboxed by intValue.
	 */
	public int size() {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		return AccessController.doPrivileged( new PrivilegedAction<Integer>() {
			public Integer run() {
				return internal.size();
			}
		}).intValue();
	}

	public TableFeatureList table() {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		return AccessController.doPrivileged( new PrivilegedAction<TableFeatureList>() {
			public TableFeatureList run() {
				return (TableFeatureList) ExternalUtil.returnObject( internal.table(), false );
			}
		});
	}

	public TableFeature table( final String tag ) {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		return AccessController.doPrivileged( new PrivilegedAction<TableFeature>() {
			public TableFeature run() {
				return (TableFeature) ExternalUtil.returnObject( internal.table( tag ), false );
			}
		});
	}

	/**
	 * The array is handed back exactly as the internal model returned it, with no
	 * ExternalUtil.returnObject conversion.
	 */
	public String[] tags() {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		return AccessController.doPrivileged( new PrivilegedAction<String[]>() {
			public String[] run() {
				return internal.tags();
			}
		});
	}

	/**
	 * baseName is passed to the internal model, which chooses the returned tag.
	 */
	public String uniquetag( final String baseName ) {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		return AccessController.doPrivileged( new PrivilegedAction<String>() {
			public String run() {
				return internal.uniquetag( baseName );
			}
		});
	}

	/**
	 * position is passed as given, so any range handling belongs to the internal move.
	 */
	public void move(final String tag, final int position) {
		CsPermission.checkPermission( CsPermission.IMPL_PERMISSION );
		AccessController.doPrivileged( new PrivilegedAction<Object>() {
			public Object run() {
				internal.move( tag, position );
				return null;
			}
		});
	}

  /**
   * Unlike the other accessors, the action is typed as Object and its result cast to Boolean
   * before unboxing. A non-Boolean result would throw ClassCastException, and a null one
   * NullPointerException.
   */
  public boolean hasTag(final String tag) {
    CsPermission.checkPermission(CsPermission.IMPL_PERMISSION);
    return (Boolean) AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        return ResultsImpl.this.internal.hasTag(tag);
      }
    });
  }
}
