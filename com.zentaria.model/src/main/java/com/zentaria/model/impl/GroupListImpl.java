/*
 * Wraps an internal GroupList as the external GroupList, adding creation and moving of groups on
 * top of ModelEntityListImpl. Both calls check MODEL_ACCESS before running the internal call under
 * AccessController.doPrivileged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Group;
import com.zentaria.model.GroupList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class GroupListImpl extends ModelEntityListImpl<Group, com.zentaria.model.dbimodel.Group> implements GroupList
{
    private com.zentaria.model.dbimodel.GroupList internal;

    protected GroupListImpl(com.zentaria.model.dbimodel.GroupList internal) {
        super(internal);
        this.internal = internal;
    }

    public Group create(String s, String s1) {
        final String sFinal = s;
        final String s1Final = s1;
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<Group>() {
            // There is no identity check here, unlike the chaining calls. The created internal
            // group always goes through ExternalUtil.returnObject with false.
            public Group execute() { return (Group)ExternalUtil.returnObject(internal.create(sFinal, s1Final), false); }

            @Override
            public Group run() {
                return execute();
            }
        });
    }

    public void move(String s, int i) {
        final String sFinal = s;
        final int iFinal = i;
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        // move returns nothing, so the action yields null only to satisfy PrivilegedAction.
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            @Override
            public Object run() { internal.move(sFinal, iFinal); return null; }
        });
    }
}
