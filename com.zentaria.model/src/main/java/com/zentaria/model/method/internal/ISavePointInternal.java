/*
 * Internal access to native mesh entries: add, set or get by int index, plus one directly held
 * entry.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.XMeshNative;

public interface ISavePointInternal {
	void internalAdd(XMeshNative xmesh);

	void internalSet(int i, XMeshNative xmesh);

	XMeshNative internalGet(int i);

	XMeshNative getXmeshnative();
}
