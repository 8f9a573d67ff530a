/*
 * Wraps an internal geometric-object selection behind the external GeomObjectSelection interface
 * and forwards its operations to the wrapped instance. Most methods follow one pattern: check a
 * CsPermission, then run the forwarded call inside AccessController.doPrivileged so that it runs
 * with this code's own permissions. Calls that return a selection map the result back. If the
 * internal object returned itself, the method returns this wrapper, so fluent chains keep one
 * external object; any other result is converted through ExternalUtil.returnObject. Calls that
 * return arrays or strings pass the internal value through unchanged, and all() and
 * entities(String) are built on other calls of the class.
 */
package com.zentaria.model.impl;

import com.zentaria.model.GeomObjectSelection;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class GeomObjectSelectionImpl extends AbstractSelectionImpl implements GeomObjectSelection
{
    /**
     * This is the same object that is handed to the superclass constructor. It is kept here with
     * its specific type so the forwarding calls reach the selection methods without casting. It is
     * also the reference each returned selection is compared against by identity.
     */
    private com.zentaria.model.dbimodel.GeomObjectSelection internal;

    /**
     * Protected, so only code in this package or in subclasses can construct it. Every call is
     * forwarded to the given object, so it must be the selection this wrapper stands for.
     */
    protected GeomObjectSelectionImpl(com.zentaria.model.dbimodel.GeomObjectSelection internal) {
        super(internal);
        this.internal = internal;
    }

    /**
     * Forwards the names array as it is. A call with no arguments passes an empty array; what an
     * empty or null array means is left to the internal add.
     */
    public GeomObjectSelection add(String... ss) {
        // The final copy lets the anonymous PrivilegedAction below capture the argument. Every
        // forwarding method in this class repeats the pattern.
        final String[] ssFinal = ss;
        // Called before entering doPrivileged, so any access-control check it makes is evaluated
        // with the caller's frames still on the stack. Inside the privileged block, checks stop at
        // this class's frame.
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        // The raw PrivilegedAction's run() returns Object, so the result is cast back here.
        // execute() gives the body a typed return.
        return (GeomObjectSelection)AccessController.doPrivileged(new PrivilegedAction()
        {
            public GeomObjectSelection execute() {
                com.zentaria.model.dbimodel.GeomObjectSelection __result = internal.add(ssFinal);
                // This is an identity check, not equals. If the internal add returns its own
                // receiver, the caller gets this same wrapper; for example sel.add("a").add("b")
                // keeps calling on one wrapper. Any other selection object is converted by
                // ExternalUtil.returnObject with false as its second argument.
                return __result == internal ? GeomObjectSelectionImpl.this : (GeomObjectSelection)ExternalUtil.returnObject(__result, false);
            }

            @Override
            public Object run() {
                return execute();
            }
        });
    }

    public GeomObjectSelection add(String s, int[] is) {
        final String sFinal = s;
        final int[] isFinal = is;
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return (GeomObjectSelection)AccessController.doPrivileged(new PrivilegedAction()
        {
            public GeomObjectSelection execute() {
                com.zentaria.model.dbimodel.GeomObjectSelection __result = internal.add(sFinal, isFinal);
                return __result == internal ? GeomObjectSelectionImpl.this : (GeomObjectSelection)ExternalUtil.returnObject(__result, false);
            }

            @Override
            public Object run() {
                return execute();
            }
        });
    }

    /**
     * No length check between ss and is is made here. Both arrays reach the internal add
     * unchanged.
     */
    public GeomObjectSelection add(String[] ss, int[][] is) {
        final String[] ssFinal = ss;
        final int[][] isFinal = is;
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return (GeomObjectSelection)AccessController.doPrivileged(new PrivilegedAction()
        {
            public GeomObjectSelection execute() {
                com.zentaria.model.dbimodel.GeomObjectSelection __result = internal.add(ssFinal, isFinal);
                return __result == internal ? GeomObjectSelectionImpl.this : (GeomObjectSelection)ExternalUtil.returnObject(__result, false);
            }

            @Override
            public Object run() {
                return execute();
            }
        });
    }

    /**
     * The separate int before the varargs means this overload needs at least one int. add("a", 3)
     * and add("a", 3, 4) both resolve here, while add("a", new int[]{3}) goes to add(String,
     * int[]). i and the possibly empty is are passed on separately.
     */
    public GeomObjectSelection add(String s, int i, int... is) {
        final String sFinal = s;
        final int iFinal = i;
        final int[] isFinal = is;
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return (GeomObjectSelection)AccessController.doPrivileged(new PrivilegedAction()
        {
            public GeomObjectSelection execute() {
                com.zentaria.model.dbimodel.GeomObjectSelection __result = internal.add(sFinal, iFinal, isFinal);
                return __result == internal ? GeomObjectSelectionImpl.this : (GeomObjectSelection)ExternalUtil.returnObject(__result, false);
            }

            @Override
            public Object run() {
                return execute();
            }
        });
    }

    /**
     * Forwards a single name. The no-argument all() further down reaches the array overload
     * instead.
     */
    public GeomObjectSelection all(String s) {
        final String sFinal = s;
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return (GeomObjectSelection)AccessController.doPrivileged(new PrivilegedAction()
        {
            public GeomObjectSelection execute() {
                com.zentaria.model.dbimodel.GeomObjectSelection __result = internal.all(sFinal);
                return __result == internal ? GeomObjectSelectionImpl.this : (GeomObjectSelection)ExternalUtil.returnObject(__result, false);
            }

            @Override
            public Object run() {
                return execute();
            }
        });
    }

    public GeomObjectSelection all(String[] ss) {
        final String[] ssFinal = ss;
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return (GeomObjectSelection)AccessController.doPrivileged(new PrivilegedAction()
        {
            public GeomObjectSelection execute() {
                com.zentaria.model.dbimodel.GeomObjectSelection __result = internal.all(ssFinal);
                return __result == internal ? GeomObjectSelectionImpl.this : (GeomObjectSelection)ExternalUtil.returnObject(__result, false);
            }

            @Override
            public Object run() {
                return execute();
            }
        });
    }

    /**
     * Clears by name through the MODEL_ACCESS path. The no-argument clear() at the end follows a
     * different pattern.
     */
    public GeomObjectSelection clear(String s) {
        final String sFinal = s;
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return (GeomObjectSelection)AccessController.doPrivileged(new PrivilegedAction()
        {
            public GeomObjectSelection execute() {
                com.zentaria.model.dbimodel.GeomObjectSelection __result = internal.clear(sFinal);
                return __result == internal ? GeomObjectSelectionImpl.this : (GeomObjectSelection)ExternalUtil.returnObject(__result, false);
            }

            @Override
            public Object run() {
                return execute();
            }
        });
    }

    public GeomObjectSelection clear(String[] ss) {
        final String[] ssFinal = ss;
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return (GeomObjectSelection)AccessController.doPrivileged(new PrivilegedAction()
        {
            public GeomObjectSelection execute() {
                com.zentaria.model.dbimodel.GeomObjectSelection __result = internal.clear(ssFinal);
                return __result == internal ? GeomObjectSelectionImpl.this : (GeomObjectSelection)ExternalUtil.returnObject(__result, false);
            }

            @Override
            public Object run() {
                return execute();
            }
        });
    }

    /**
     * The typed PrivilegedAction<int[]> needs no cast. The array is returned as the internal call
     * gives it, with no conversion, because it is not a model object.
     */
    @Override
    public int[] entities(String s, int i) {
        final String sFinal = s;
        final int iFinal = i;
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<int[]>() {
            public int[] execute() { return internal.entities(sFinal, iFinal); }

            @Override
            public int[] run() {
                return execute();
            }
        });
    }

    /**
     * As with the other selection-returning calls, the caller gets this wrapper back whenever the
     * internal init returns itself.
     */
    public GeomObjectSelection init() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return (GeomObjectSelection)AccessController.doPrivileged(new PrivilegedAction()
        {
            public GeomObjectSelection execute() {
                com.zentaria.model.dbimodel.GeomObjectSelection __result = internal.init();
                return __result == internal ? GeomObjectSelectionImpl.this : (GeomObjectSelection)ExternalUtil.returnObject(__result, false);
            }

            @Override
            public Object run() {
                return execute();
            }
        });
    }

    public GeomObjectSelection init(int i) {
        final int iFinal = i;
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return (GeomObjectSelection)AccessController.doPrivileged(new PrivilegedAction()
        {
            public GeomObjectSelection execute() {
                com.zentaria.model.dbimodel.GeomObjectSelection __result = internal.init(iFinal);
                return __result == internal ? GeomObjectSelectionImpl.this : (GeomObjectSelection)ExternalUtil.returnObject(__result, false);
            }

            @Override
            public Object run() {
                return execute();
            }
        });
    }

    /**
     * Getter form: returns the internal string unchanged. named(String) below is the form that
     * returns a selection for chaining.
     */
    public String named() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String execute() { return internal.named(); }

            @Override
            public String run() {
                return execute();
            }
        });
    }

    public GeomObjectSelection named(String s) {
        final String sFinal = s;
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return (GeomObjectSelection)AccessController.doPrivileged(new PrivilegedAction()
        {
            public GeomObjectSelection execute() {
                com.zentaria.model.dbimodel.GeomObjectSelection __result = internal.named(sFinal);
                return __result == internal ? GeomObjectSelectionImpl.this : (GeomObjectSelection)ExternalUtil.returnObject(__result, false);
            }

            @Override
            public Object run() {
                return execute();
            }
        });
    }

    /**
     * Deprecated, but it still forwards to the internal object(String) with the same permission
     * check and identity mapping as the other calls.
     */
    @Deprecated
    public GeomObjectSelection object(String s) {
        final String sFinal = s;
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return (GeomObjectSelection)AccessController.doPrivileged(new PrivilegedAction()
        {
            public GeomObjectSelection execute() {
                com.zentaria.model.dbimodel.GeomObjectSelection __result = internal.object(sFinal);
                return __result == internal ? GeomObjectSelectionImpl.this : (GeomObjectSelection)ExternalUtil.returnObject(__result, false);
            }

            @Override
            public Object run() {
                return execute();
            }
        });
    }

    @Deprecated
    public GeomObjectSelection object(String s, int i) {
        final String sFinal = s;
        final int iFinal = i;
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return (GeomObjectSelection)AccessController.doPrivileged(new PrivilegedAction()
        {
            public GeomObjectSelection execute() {
                com.zentaria.model.dbimodel.GeomObjectSelection __result = internal.object(sFinal, iFinal);
                return __result == internal ? GeomObjectSelectionImpl.this : (GeomObjectSelection)ExternalUtil.returnObject(__result, false);
            }

            @Override
            public Object run() {
                return execute();
            }
        });
    }

    /**
     * Returns the internal names array as it comes back. all() relies on it for the names it then
     * selects.
     */
    @Override
    public String[] objects() {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
            public String[] execute() { return internal.objects(); }

            @Override
            public String[] run() {
                return execute();
            }
        });
    }

    /**
     * remove takes the same four argument shapes as add, each forwarded to the matching internal
     * remove.
     */
    public GeomObjectSelection remove(String... ss) {
        final String[] ssFinal = ss;
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return (GeomObjectSelection)AccessController.doPrivileged(new PrivilegedAction()
        {
            public GeomObjectSelection execute() {
                com.zentaria.model.dbimodel.GeomObjectSelection __result = internal.remove(ssFinal);
                return __result == internal ? GeomObjectSelectionImpl.this : (GeomObjectSelection)ExternalUtil.returnObject(__result, false);
            }

            @Override
            public Object run() {
                return execute();
            }
        });
    }

    public GeomObjectSelection remove(String s, int[] is) {
        final String sFinal = s;
        final int[] isFinal = is;
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return (GeomObjectSelection)AccessController.doPrivileged(new PrivilegedAction()
        {
            public GeomObjectSelection execute() {
                com.zentaria.model.dbimodel.GeomObjectSelection __result = internal.remove(sFinal, isFinal);
                return __result == internal ? GeomObjectSelectionImpl.this : (GeomObjectSelection)ExternalUtil.returnObject(__result, false);
            }

            @Override
            public Object run() {
                return execute();
            }
        });
    }

    public GeomObjectSelection remove(String[] ss, int[][] is) {
        final String[] ssFinal = ss;
        final int[][] isFinal = is;
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return (GeomObjectSelection)AccessController.doPrivileged(new PrivilegedAction()
        {
            public GeomObjectSelection execute() {
                com.zentaria.model.dbimodel.GeomObjectSelection __result = internal.remove(ssFinal, isFinal);
                return __result == internal ? GeomObjectSelectionImpl.this : (GeomObjectSelection)ExternalUtil.returnObject(__result, false);
            }

            @Override
            public Object run() {
                return execute();
            }
        });
    }

    /**
     * Same at-least-one-int rule as add(String, int, int...): remove("a", 3) resolves here.
     */
    public GeomObjectSelection remove(String s, int i, int... is) {
        final String sFinal = s;
        final int iFinal = i;
        final int[] isFinal = is;
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return (GeomObjectSelection)AccessController.doPrivileged(new PrivilegedAction()
        {
            public GeomObjectSelection execute() {
                com.zentaria.model.dbimodel.GeomObjectSelection __result = internal.remove(sFinal, iFinal, isFinal);
                return __result == internal ? GeomObjectSelectionImpl.this : (GeomObjectSelection)ExternalUtil.returnObject(__result, false);
            }

            @Override
            public Object run() {
                return execute();
            }
        });
    }

    /**
     * set has the same overload shapes as add and remove, plus set(String, int).
     */
    public GeomObjectSelection set(String... ss) {
        final String[] ssFinal = ss;
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return (GeomObjectSelection)AccessController.doPrivileged(new PrivilegedAction()
        {
            public GeomObjectSelection execute() {
                com.zentaria.model.dbimodel.GeomObjectSelection __result = internal.set(ssFinal);
                return __result == internal ? GeomObjectSelectionImpl.this : (GeomObjectSelection)ExternalUtil.returnObject(__result, false);
            }

            @Override
            public Object run() {
                return execute();
            }
        });
    }

    /**
     * Overloads without varargs are chosen first, so set("a", 2) resolves here, while set("a", 2,
     * 5) goes to set(String, int, int...).
     */
    public GeomObjectSelection set(String s, int i) {
        final String sFinal = s;
        final int iFinal = i;
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return (GeomObjectSelection)AccessController.doPrivileged(new PrivilegedAction()
        {
            public GeomObjectSelection execute() {
                com.zentaria.model.dbimodel.GeomObjectSelection __result = internal.set(sFinal, iFinal);
                return __result == internal ? GeomObjectSelectionImpl.this : (GeomObjectSelection)ExternalUtil.returnObject(__result, false);
            }

            @Override
            public Object run() {
                return execute();
            }
        });
    }

    public GeomObjectSelection set(String s, int[] is) {
        final String sFinal = s;
        final int[] isFinal = is;
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return (GeomObjectSelection)AccessController.doPrivileged(new PrivilegedAction()
        {
            public GeomObjectSelection execute() {
                com.zentaria.model.dbimodel.GeomObjectSelection __result = internal.set(sFinal, isFinal);
                return __result == internal ? GeomObjectSelectionImpl.this : (GeomObjectSelection)ExternalUtil.returnObject(__result, false);
            }

            @Override
            public Object run() {
                return execute();
            }
        });
    }

    public GeomObjectSelection set(String[] ss, int[][] is) {
        final String[] ssFinal = ss;
        final int[][] isFinal = is;
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return (GeomObjectSelection)AccessController.doPrivileged(new PrivilegedAction()
        {
            public GeomObjectSelection execute() {
                com.zentaria.model.dbimodel.GeomObjectSelection __result = internal.set(ssFinal, isFinal);
                return __result == internal ? GeomObjectSelectionImpl.this : (GeomObjectSelection)ExternalUtil.returnObject(__result, false);
            }

            @Override
            public Object run() {
                return execute();
            }
        });
    }

    public GeomObjectSelection set(String s, int i, int... is) {
        final String sFinal = s;
        final int iFinal = i;
        final int[] isFinal = is;
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        return (GeomObjectSelection)AccessController.doPrivileged(new PrivilegedAction()
        {
            public GeomObjectSelection execute() {
                com.zentaria.model.dbimodel.GeomObjectSelection __result = internal.set(sFinal, iFinal, isFinal);
                return __result == internal ? GeomObjectSelectionImpl.this : (GeomObjectSelection)ExternalUtil.returnObject(__result, false);
            }

            @Override
            public Object run() {
                return execute();
            }
        });
    }

    /**
     * Unlike the other calls, this one checks API_PERMISSION through CsPermission.check, discards
     * whatever the internal clear returns, and always returns this wrapper.
     */
    public GeomObjectSelection clear() {
        CsPermission.check(CsPermission.API_PERMISSION);
        // The lambda returns null only because a PrivilegedAction has to yield a value.
        AccessController.doPrivileged((PrivilegedAction<Object>) () -> {
            internal.clear();
            return null;
        });
        return this;
    }

    /**
     * Selects all entities of every object in the selection.
     */
    public GeomObjectSelection all() {
        // The name list is read once through objects() and then passed to all(String[]). Each of
        // the two calls runs its own MODEL_ACCESS check and privileged block.
        return all(objects());
    }

    /**
     * The entities of the object in the selection's own entity dimension.
     */
    public int[] entities(final String object) {
        CsPermission.checkPermission(CsPermission.API_PERMISSION);
        // The dimension comes from internal.getDim(), read inside the privileged block on every
        // call, so the current value is used each time. The check here is API_PERMISSION, not
        // MODEL_ACCESS.
        return AccessController.doPrivileged((PrivilegedAction<int[]>) () -> internal.entities(object, internal.getDim()));
    }
}
