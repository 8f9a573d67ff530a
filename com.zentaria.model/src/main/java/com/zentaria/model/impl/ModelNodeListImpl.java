/*
 * Adapts a db-layer list of model nodes to the public ModelNodeList API. Each method first calls
 * CsPermission.checkPermission, then inside AccessController.doPrivileged forwards its arguments
 * unchanged to the wrapped db list. Created nodes are wrapped with ExternalUtil.returnObject and
 * cast to ModelNode. The string table from insert is returned as is, and move returns nothing.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ModelNode;
import com.zentaria.model.ModelNodeList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

public class ModelNodeListImpl extends ModelEntityListImpl<ModelNode, com.zentaria.model.dbimodel.ModelNode> implements ModelNodeList {
	
	/**
	 * The same db list given to the generic ModelEntityListImpl base. It is kept under its
	 * specific type so create, insert and move can be called without casts.
	 */
	private com.zentaria.model.dbimodel.ModelNodeList internal = null;

	protected ModelNodeListImpl (com.zentaria.model.dbimodel.ModelNodeList obj) {
		super(obj);

		internal = obj;
	}

	/**
	 * Creates through the db list from a type alone. The overloads below add an explicit tag or an
	 * at_end flag, and every argument is forwarded as given.
	 */
	public ModelNode create(String type) {
        final java.lang.String _type = type;
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (com.zentaria.model.ModelNode)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public com.zentaria.model.ModelNode invoke() {
                return (com.zentaria.model.ModelNode)ExternalUtil.returnObject(internal.create(_type), false);
            }
            public Object run() {
                return invoke();
            }
        });
	}

	public ModelNode create(String tag, String type) {
        final java.lang.String tag_ = tag;
        final java.lang.String type_ = type;
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (com.zentaria.model.ModelNode)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public com.zentaria.model.ModelNode invoke() {
                return (com.zentaria.model.ModelNode)ExternalUtil.returnObject(internal.create(tag_, type_), false);
            }
            public Object run() {
                return invoke();
            }
        });
	}

	public ModelNode create(String type, boolean at_end) {
        final java.lang.String type_ = type;
        final boolean at_end_ = at_end;
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (com.zentaria.model.ModelNode)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public com.zentaria.model.ModelNode invoke() {
                return (com.zentaria.model.ModelNode)ExternalUtil.returnObject(internal.create(type_, at_end_), false);
            }
            public Object run() {
                return invoke();
            }
        });
	}
	
	/**
	 * Deprecated; forwards to the db list's createExtraDim and wraps the new node like create.
	 */
	@Deprecated
	public ModelNode createExtraDim(String type) {
        final java.lang.String type_ = type;
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (com.zentaria.model.ModelNode)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public com.zentaria.model.ModelNode invoke() {
                return (com.zentaria.model.ModelNode)ExternalUtil.returnObject(internal.createExtraDim(type_), false);
            }
            public Object run() {
                return invoke();
            }
        });
	}

	/**
	 * The varargs xml_rel arrive as an array and are passed on as that same array, as is states.
	 * The two-dimensional result comes back from the db list without copying or wrapping.
	 */
	public String[][] insert(String rel_feature, String[] states, String... xml_rel) {
        final java.lang.String rel_feature_ = rel_feature;
        final java.lang.String[] states_ = states;
        final java.lang.String[] xml_rel_ = xml_rel;
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        return (java.lang.String[][])java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public java.lang.String[][] invoke() {
                return internal.insert(rel_feature_, states_, xml_rel_);
            }
            public Object run() {
                return invoke();
            }
        });
	}

	/**
	 * dx is passed through unchecked, so zero, negative or large offsets are left for the db list
	 * to handle.
	 */
	public void move(String feature, int dx) {
        final java.lang.String feature_ = feature;
        final int dx_ = dx;
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        // A void call needs no invoke() helper. run() returns null only because PrivilegedAction
        // requires a value, and the result of doPrivileged is discarded.
        java.security.AccessController.doPrivileged(new java.security.PrivilegedAction(){
            public java.lang.Object run() {
                            internal.move(feature_, dx_);
                        return null;
            }
        });
	}

}
