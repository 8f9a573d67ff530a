/*
 * Exposes an internal feature-information object to API callers: reading string tables and string
 * arrays by key, checking, adding and removing locks, and setting values. Every method checks API
 * access for the caller and then forwards inside AccessController.doPrivileged. The methods that
 * return a feature info compare the internal result with the wrapped object by identity. They
 * return this wrapper when the internal call returned itself and a wrapper from ExternalUtil
 * otherwise, so chained calls stay on the same public object. String and array results come back
 * unwrapped.
 */
package com.zentaria.model.physics.impl;

import com.zentaria.model.impl.ModelEntityImpl;
import com.zentaria.model.physics.FeatureInfo;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class FeatureInfoImpl extends ModelEntityImpl implements FeatureInfo 
{
	protected FeatureInfoImpl(com.zentaria.model.dbimodel.physics.FeatureInfo internal)
	{
		super(internal);
		this.internal = internal;
	}
	/**
	 * Typed to the internal feature info so each forwarding method can reach its calls; the parent
	 * ModelEntityImpl receives the same object in the constructor.
	 */
	private com.zentaria.model.dbimodel.physics.FeatureInfo internal = null;


	@Override
	public   FeatureInfo clearLocks() {
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		return AccessController.doPrivileged(new PrivilegedAction<FeatureInfo> () { 
			public FeatureInfo perform() {
				com.zentaria.model.dbimodel.physics.FeatureInfo temp = internal.clearLocks();
				// Example: if the internal clearLocks returns its own instance, temp == internal
				// holds and the caller gets FeatureInfoImpl.this back; any other instance goes to
				// ExternalUtil.returnObject and is cast to the public interface.
				if( temp == internal ) {
					return FeatureInfoImpl.this;
				} else {
					return (FeatureInfo) ExternalUtil.returnObject(temp, false);
				}
			}

			// doPrivileged calls run, which only delegates to perform, where the forwarded call
			// sits.
			@Override
            public FeatureInfo run() {
				return perform();
            } 
		});
	}


	@Override
	public   String[][] getInfoTable(final String key) {
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		final String finalKey = key;

		return AccessController.doPrivileged(new PrivilegedAction<String[][]> () { 
			public String[][] perform() {
				return internal.getInfoTable( finalKey);
			}

			@Override
            public String[][] run() {
				return perform();
            } 
		});
	}


	@Override
	public   String[][] getInfoTable(final String key, final String... keys) {
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		final String finalKey = key;
		// Called with only the key, keys is an empty array rather than null; the array reference
		// is handed on as the caller passed it.
		final String[] finalKeys = keys;

		return AccessController.doPrivileged(new PrivilegedAction<String[][]> () { 
			public String[][] perform() {
				return internal.getInfoTable( finalKey, finalKeys);
			}

			@Override
            public String[][] run() {
				return perform();
            } 
		});
	}


	@Override
	public   String[] getStringArray(final String key) {
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		final String finalKey = key;

		return AccessController.doPrivileged(new PrivilegedAction<String[]> () { 
			public String[] perform() {
				return internal.getStringArray( finalKey);
			}

			@Override
            public String[] run() {
				return perform();
            } 
		});
	}


	@Override
	public   String[] getStringArray(final String key, final int idx) {
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		final String finalKey = key;
		// This wrapper does not check idx against any range before forwarding it.
		final int finalIdx = idx;

		return AccessController.doPrivileged(new PrivilegedAction<String[]> () { 
			public String[] perform() {
				return internal.getStringArray( finalKey, finalIdx);
			}

			@Override
            public String[] run() {
				return perform();
            } 
		});
	}


	@Override
	public boolean isLocked(final String key) {
		CsPermission.checkPermission(CsPermission.API_ACCESS);

		final String finalKey = key;

		// PrivilegedAction needs an object type, so the result is carried as a Boolean and unboxed
		// to boolean when isLocked returns.
		return AccessController.doPrivileged(new PrivilegedAction<Boolean> () { 
			public Boolean perform() {
				return internal.isLocked( finalKey);
			}

			@Override
            public Boolean run() {
				return perform();
            } 
		});
	}


	@Deprecated
	@Override
	public   String[] lock(final String keys) {
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		final String finalKeys = keys;

		return AccessController.doPrivileged(new PrivilegedAction<String[]> () { 
			public String[] perform() {
				// The String array from the internal lock goes back unwrapped.
				return internal.lock( finalKeys);
			}

			@Override
            public String[] run() {
				return perform();
            } 
		});
	}


	@Deprecated
	@Override
	public   FeatureInfo lock(final String key, final String[] idx) {
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		final String finalKey = key;
		final String[] finalIdx = idx;

		return AccessController.doPrivileged(new PrivilegedAction<FeatureInfo> () { 
			public FeatureInfo perform() {
				// Unlike the lock overloads that return String[], this one returns a feature info,
				// so it gets the same identity check as clearLocks and set.
				com.zentaria.model.dbimodel.physics.FeatureInfo temp = internal.lock( finalKey, finalIdx);
				if( temp == internal ) {
					return FeatureInfoImpl.this;
				} else {
					return (FeatureInfo) ExternalUtil.returnObject(temp, false);
				}
			}

			@Override
            public FeatureInfo run() {
				return perform();
            } 
		});
	}


	@Deprecated
	@Override
	public   String[] lock(final String key, final int idx) {
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		final String finalKey = key;
		final int finalIdx = idx;

		return AccessController.doPrivileged(new PrivilegedAction<String[]> () { 
			public String[] perform() {
				return internal.lock( finalKey, finalIdx);
			}

			@Override
            public String[] run() {
				return perform();
            } 
		});
	}


	@Deprecated
	@Override
	public   FeatureInfo lock(final String key, final int id1, final String[] id2) {
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		final String finalKey = key;
		final int finalId1 = id1;
		final String[] finalId2 = id2;

		return AccessController.doPrivileged(new PrivilegedAction<FeatureInfo> () { 
			public FeatureInfo perform() {
				// Same identity rule, with both position arguments forwarded in order.
				com.zentaria.model.dbimodel.physics.FeatureInfo temp = internal.lock( finalKey, finalId1, finalId2);
				if( temp == internal ) {
					return FeatureInfoImpl.this;
				} else {
					return (FeatureInfo) ExternalUtil.returnObject(temp, false);
				}
			}

			@Override
            public FeatureInfo run() {
				return perform();
            } 
		});
	}


	@Override
	public   String removeLock(final String name) {
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		final String finalName = name;

		return AccessController.doPrivileged(new PrivilegedAction<String> () { 
			public String perform() {
				// The String from the internal removeLock is returned unchanged.
				return internal.removeLock( finalName);
			}

			@Override
            public String run() {
				return perform();
            } 
		});
	}


	@Override
	public   FeatureInfo set(final String key, final String[] values) {
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		final String finalKey = key;
		final String[] finalValues = values;

		return AccessController.doPrivileged(new PrivilegedAction<FeatureInfo> () { 
			public FeatureInfo perform() {
				// set returns a feature info so calls can be chained; when the internal set
				// returns itself, the chain stays on this wrapper.
				com.zentaria.model.dbimodel.physics.FeatureInfo temp = internal.set( finalKey, finalValues);
				if( temp == internal ) {
					return FeatureInfoImpl.this;
				} else {
					return (FeatureInfo) ExternalUtil.returnObject(temp, false);
				}
			}

			@Override
            public FeatureInfo run() {
				return perform();
            } 
		});
	}


	@Override
	public   FeatureInfo set(final String key, final int idx, final String[] values) {
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		final String finalKey = key;
		final int finalIdx = idx;
		final String[] finalValues = values;

		return AccessController.doPrivileged(new PrivilegedAction<FeatureInfo> () { 
			public FeatureInfo perform() {
				// Same as the two-argument set, with idx forwarded between key and values without
				// a check.
				com.zentaria.model.dbimodel.physics.FeatureInfo temp = internal.set( finalKey, finalIdx, finalValues);
				if( temp == internal ) {
					return FeatureInfoImpl.this;
				} else {
					return (FeatureInfo) ExternalUtil.returnObject(temp, false);
				}
			}

			@Override
            public FeatureInfo run() {
				return perform();
            } 
		});
	}


}
