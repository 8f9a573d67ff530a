/*
 * Exposes a mesh selection's statistics through the public MeshStatistics interface by forwarding
 * each call to a dbimodel MeshStatistics held in a field. Every public method follows one
 * sequence: it checks CsPermission.MODEL_ACCESS, then runs the delegate call inside
 * AccessController.doPrivileged and unboxes the result where the interface returns a primitive.
 * Overloads that take a tag hand it to the delegate unchanged. setQualityMeasure is the one method
 * that maps its result back to a public object, and it reuses this wrapper when the delegate
 * returns itself.
 */
package com.zentaria.model.impl;

import com.zentaria.model.MeshStatistics;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class MeshStatisticsImpl extends SelectionEntityImpl implements MeshStatistics {
	/**
	 * The same object the constructor passes to the superclass, kept under its specific dbimodel
	 * type so the statistics calls need no cast. It is set once in the constructor and never
	 * reassigned here.
	 */
	private com.zentaria.model.dbimodel.MeshStatistics internal;

	/**
	 * Protected, so only code in this package or a subclass can build the wrapper. pmodel becomes
	 * both the superclass's model and the delegate used by every method below.
	 */
	protected MeshStatisticsImpl(
			com.zentaria.model.dbimodel.MeshStatistics pmodel) {
		super(pmodel);
		this.internal = pmodel;
	}

	/**
	 * The permission check sits outside doPrivileged, so it is made in the caller's access-control
	 * context, and only the delegate call runs with this class's privileges. The explicit type
	 * argument fixes the boxed Integer result that intValue then unboxes.
	 */
	public  int getMaxDimension(final String tag) {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.<Integer>doPrivileged(new PrivilegedAction<Integer>() {
			public Integer run() {
				// If this ever produced null, the intValue unboxing on the outer expression would
				// throw a NullPointerException rather than fall back to a default.
				return internal.getMaxDimension(tag);
			}
		}).intValue();
	}

	/**
	 * Like every getter here, this is a pure pass-through with nothing cached. Each call repeats
	 * both the permission check and the delegate call.
	 */
	public  double getMaxGrowthRate() {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.<Double>doPrivileged(new PrivilegedAction<Double>() {
			public Double run() {
				return internal.getMaxGrowthRate();
			}
		}).doubleValue();
	}

	public  double getMaxVolume() {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.<Double>doPrivileged(new PrivilegedAction<Double>() {
			public Double run() {
				return internal.getMaxVolume();
			}
		}).doubleValue();
	}

	/**
	 * The tag is not checked for null or emptiness here. The delegate decides which part of the
	 * mesh it selects and what an unknown tag yields.
	 */
	public  double getMaxVolume(final String tag) {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.<Double>doPrivileged(new PrivilegedAction<Double>() {
			public Double run() {
				return internal.getMaxVolume(tag);
			}
		}).doubleValue();
	}

	public  double getMeanGrowthRate() {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.<Double>doPrivileged(new PrivilegedAction<Double>() {
			public Double run() {
				return internal.getMeanGrowthRate();
			}
		}).doubleValue();
	}

	public  double getMeanQuality() {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.<Double>doPrivileged(new PrivilegedAction<Double>() {
			public Double run() {
				return internal.getMeanQuality();
			}
		}).doubleValue();
	}

	public  double getMeanQuality(final String tag) {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.<Double>doPrivileged(new PrivilegedAction<Double>() {
			public Double run() {
				return internal.getMeanQuality(tag);
			}
		}).doubleValue();
	}

	public  double getMinQuality() {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.<Double>doPrivileged(new PrivilegedAction<Double>() {
			public Double run() {
				return internal.getMinQuality();
			}
		}).doubleValue();
	}

	public  double getMinQuality(final String tag) {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.<Double>doPrivileged(new PrivilegedAction<Double>() {
			public Double run() {
				return internal.getMinQuality(tag);
			}
		}).doubleValue();
	}

	public  double getMinVolume() {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.<Double>doPrivileged(new PrivilegedAction<Double>() {
			public Double run() {
				return internal.getMinVolume();
			}
		}).doubleValue();
	}

	public  double getMinVolume(final String tag) {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.<Double>doPrivileged(new PrivilegedAction<Double>() {
			public Double run() {
				return internal.getMinVolume(tag);
			}
		}).doubleValue();
	}

	public  int getNumElem() {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.<Integer>doPrivileged(new PrivilegedAction<Integer>() {
			public Integer run() {
				return internal.getNumElem();
			}
		}).intValue();
	}

	public  int getNumElem(final String tag) {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.<Integer>doPrivileged(new PrivilegedAction<Integer>() {
			public Integer run() {
				return internal.getNumElem(tag);
			}
		}).intValue();
	}

	public  int getNumVertex() {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.<Integer>doPrivileged(new PrivilegedAction<Integer>() {
			public Integer run() {
				return internal.getNumVertex();
			}
		}).intValue();
	}

	/**
	 * numBins is forwarded unchecked, so zero or negative counts reach the delegate as given. No
	 * unboxing step is needed because int[] is already a reference type.
	 */
	public  int[] getQualityDistr(final int numBins) {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.<int[]>doPrivileged(new PrivilegedAction<int[]>() {
			public int[] run() {
				return internal.getQualityDistr(numBins);
			}
		});
	}

	public  int[] getQualityDistr(final String selTag, final int numBins) {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.<int[]>doPrivileged(new PrivilegedAction<int[]>() {
			public int[] run() {
				return internal.getQualityDistr(selTag, numBins);
			}
		});
	}

	public  String getQualityMeasure() {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.<String>doPrivileged(new PrivilegedAction<String>() {
			public String run() {
				return internal.getQualityMeasure();
			}
		});
	}

	public  String[] getTypeDescriptions() {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.<String[]>doPrivileged(new PrivilegedAction<String[]>() {
			public String[] run() {
				return internal.getTypeDescriptions();
			}
		});
	}

	public  String[] getTypes() {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.<String[]>doPrivileged(new PrivilegedAction<String[]>() {
			public String[] run() {
				return internal.getTypes();
			}
		});
	}

	public  double getVolume() {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.<Double>doPrivileged(new PrivilegedAction<Double>() {
			public Double run() {
				return internal.getVolume();
			}
		}).doubleValue();
	}

	public  double getVolume(final String tag) {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.<Double>doPrivileged(new PrivilegedAction<Double>() {
			public Double run() {
				return internal.getVolume(tag);
			}
		}).doubleValue();
	}

	public  boolean isComplete() {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.<Boolean>doPrivileged(new PrivilegedAction<Boolean>() {
			public Boolean run() {
				return internal.isComplete();
			}
		}).booleanValue();
	}

	public  boolean isEmpty() {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.<Boolean>doPrivileged(new PrivilegedAction<Boolean>() {
			public Boolean run() {
				return internal.isEmpty();
			}
		}).booleanValue();
	}

	/**
	 * Returns a MeshStatistics so that calls can be chained. The measure string reaches the
	 * delegate without any check.
	 */
	public  MeshStatistics setQualityMeasure(final String measure) {
		CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
		return AccessController.<MeshStatistics>doPrivileged(new PrivilegedAction<MeshStatistics>() {
			public MeshStatistics run() {
				com.zentaria.model.dbimodel.MeshStatistics r = internal.setQualityMeasure(measure);
				// Identity comparison: when the delegate returns itself, this existing wrapper is
				// handed back instead of a new one, so a chained call keeps the caller's same
				// object.
				if (r == internal) {
					return MeshStatisticsImpl.this;
				}
				// Any other result goes through ExternalUtil.returnObject with false and is cast
				// to the public MeshStatistics interface. The cast throws ClassCastException if
				// the helper yields another type.
				return (MeshStatistics) ExternalUtil.returnObject(r, false);
			}
		});
	}
}
