/*
 * Wraps an internal HideDrawList as the external HideDrawList, adding creation by one name and
 * moving by name and int on top of ModelEntityListImpl. Each call checks MODEL_ACCESS first and
 * then forwards inside AccessController.doPrivileged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.HideDraw;
import com.zentaria.model.HideDrawList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class HideDrawListImpl extends ModelEntityListImpl<HideDraw, com.zentaria.model.dbimodel.HideDraw> implements HideDrawList
{
    private com.zentaria.model.dbimodel.HideDrawList internal;

    protected HideDrawListImpl(com.zentaria.model.dbimodel.HideDrawList internal) {
        super(internal);
        this.internal = internal;
    }

    public HideDraw create(String s) {
        final String sFinal = s;
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        // The raw PrivilegedAction's run() returns Object, so the result is cast to HideDraw here.
        // The created object always goes through ExternalUtil.returnObject; no identity check is
        // made.
        return (HideDraw)AccessController.doPrivileged(new PrivilegedAction()
        {
            public HideDraw execute() {
                com.zentaria.model.dbimodel.HideDraw __result = internal.create(sFinal);
                return (HideDraw)ExternalUtil.returnObject(__result, false);
            }

            @Override
            public Object run() {
                return execute();
            }
        });
    }

    public void move(String s, int i) {
        final String sFinal = s;
        final int iFinal = i;
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        // Nothing is returned to the caller; null is yielded only because PrivilegedAction needs a
        // value.
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            @Override
            public Object run() { internal.move(sFinal, iFinal); return null; }
        });
    }
}
