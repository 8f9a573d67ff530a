/*
 * Holds a solution's sweep parameters as three parallel collections: names, a loop level per name,
 * and a list of value arrays. A subset of the names is also recorded as outer parameters. Each
 * public mutator runs its private Direct variant in one of two ways: straight away when there is
 * no ClientManager or this object is writable, or otherwise inside the manager's transactional
 * modify, which also records a MethodCall in the model history. The level queries group parameters
 * that share a loop level, and the last level allowed by maxLevels takes in all remaining
 * parameters. Analysis type, interpolation and save point are read from a containing
 * SolverSequence.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.internal.SavePoint;
import com.zentaria.model.internal.SolutionInfo;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.NumberFormatUtil;
import com.zentaria.util.methods.StringArrayUtil;

import java.util.ArrayList;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class SolutionInfoImpl extends ModelEntityImpl implements SolutionInfo {
    protected SolutionInfoImpl() {
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.SOLUTION_INFO;
    }

    public String[] getPNames() {
        return (String[])this.eGet(ModelPackage.Literals.SOLUTION_INFO__PNAMES, true);
    }

    public void setPNames(String[] newPNames) {
        this.eSet(ModelPackage.Literals.SOLUTION_INFO__PNAMES, newPNames);
    }

    public int[] getLooplevel() {
        return (int[])this.eGet(ModelPackage.Literals.SOLUTION_INFO__LOOPLEVEL, true);
    }

    public void setLooplevel(int[] newLooplevel) {
        this.eSet(ModelPackage.Literals.SOLUTION_INFO__LOOPLEVEL, newLooplevel);
    }

    public EList<double[]> getPLists() {
        return (EList)this.eGet(ModelPackage.Literals.SOLUTION_INFO__PLISTS, true);
    }

    public int getMaxLevels() {
        return (Integer)this.eGet(ModelPackage.Literals.SOLUTION_INFO__MAX_LEVELS, true);
    }

    public void setMaxLevels(int newMaxLevels) {
        this.eSet(ModelPackage.Literals.SOLUTION_INFO__MAX_LEVELS, newMaxLevels);
    }

    public boolean isNativeFull() {
        return (Boolean)this.eGet(ModelPackage.Literals.SOLUTION_INFO__NATIVE_FULL, true);
    }

    public void setNativeFull(boolean newNativeFull) {
        this.eSet(ModelPackage.Literals.SOLUTION_INFO__NATIVE_FULL, newNativeFull);
    }

    public String[] getPNamesOuter() {
        return (String[])this.eGet(ModelPackage.Literals.SOLUTION_INFO__PNAMES_OUTER, true);
    }

    public void setPNamesOuter(String[] newPNamesOuter) {
        this.eSet(ModelPackage.Literals.SOLUTION_INFO__PNAMES_OUTER, newPNamesOuter);
    }

    public void updateInfo() {
        final ClientManager cm = ClientServerUtil.getClientManager();
        // The direct path does no history logging; only the transactional branch below records the
        // call.
        if (cm == null || cm.isWritable(this)) {
            this.updateInfoDirect();
        } else {
            // The operation works on the target the manager passes in, while the MethodCall
            // records this outer instance. The MethodCall is built only when the history wants
            // logging, and it is logged after updateInfoDirect returns, so a call that throws is
            // never logged.
            cm.modify(this, new ClientManager.TransactionalOperation<SolutionInfoImpl>() {
                public Object execute(SolutionInfoImpl target) {
                    History h = target.getModel().hist();
                    MethodCall mc = null;
                    if (h.shouldLog()) {
                        mc = new MethodCall(SolutionInfoImpl.this, "updateInfo");
                    }

                    target.updateInfoDirect();
                    if (h.shouldLog()) {
                        ((HistoryImpl)h).log(mc);
                    }

                    return null;
                }
            });
        }

    }

    public void add(final String name, final double[] vals) {
        final ClientManager cm = ClientServerUtil.getClientManager();
        if (cm == null || cm.isWritable(this)) {
            this.addDirect(name, vals);
        } else {
            // Same transactional pattern as updateInfo; the name and values are captured in the
            // MethodCall so the call can be recorded with its arguments.
            cm.modify(this, new ClientManager.TransactionalOperation<SolutionInfoImpl>() {
                public Object execute(SolutionInfoImpl target) {
                    History h = target.getModel().hist();
                    MethodCall mc = null;
                    if (h.shouldLog()) {
                        mc = new MethodCall(SolutionInfoImpl.this, "add", name, vals);
                    }

                    target.addDirect(name, vals);
                    if (h.shouldLog()) {
                        ((HistoryImpl)h).log(mc);
                    }

                    return null;
                }
            });
        }

    }

    /**
     * Appends the parameter to the current last loop level instead of opening a new one. This
     * needs at least one level to exist already, so the first parameter must come through add or
     * addOuter.
     */
    public void addToLoop(final String name, final double[] vals) {
        final ClientManager cm = ClientServerUtil.getClientManager();
        if (cm == null || cm.isWritable(this)) {
            this.addToLoopDirect(name, vals);
        } else {
            cm.modify(this, new ClientManager.TransactionalOperation<SolutionInfoImpl>() {
                public Object execute(SolutionInfoImpl target) {
                    History h = target.getModel().hist();
                    MethodCall mc = null;
                    if (h.shouldLog()) {
                        mc = new MethodCall(SolutionInfoImpl.this, "addToLoop", name, vals);
                    }

                    target.addToLoopDirect(name, vals);
                    if (h.shouldLog()) {
                        ((HistoryImpl)h).log(mc);
                    }

                    return null;
                }
            });
        }

    }

    public void addOuter(final String name, final double[] vals) {
        final ClientManager cm = ClientServerUtil.getClientManager();
        if (cm == null || cm.isWritable(this)) {
            this.addOuterDirect(name, vals);
        } else {
            cm.modify(this, new ClientManager.TransactionalOperation<SolutionInfoImpl>() {
                public Object execute(SolutionInfoImpl target) {
                    History h = target.getModel().hist();
                    MethodCall mc = null;
                    if (h.shouldLog()) {
                        mc = new MethodCall(SolutionInfoImpl.this, "addOuter", name, vals);
                    }

                    target.addOuterDirect(name, vals);
                    if (h.shouldLog()) {
                        ((HistoryImpl)h).log(mc);
                    }

                    return null;
                }
            });
        }

    }

    /**
     * Adds the parameter as a new loop level, then appends its name to the outer names. A null
     * outer list is started fresh rather than concatenated.
     */
    private void addOuterDirect(String name, double[] vals) {
        this.addDirect(name, vals);
        if (this.getPNamesOuter() != null) {
            this.setPNamesOuter(StringArrayUtil.concat(this.getPNamesOuter(), new String[]{name}));
        } else {
            this.setPNamesOuter(new String[]{name});
        }

    }

    public void addOuterToLoop(final String name, final double[] vals) {
        final ClientManager cm = ClientServerUtil.getClientManager();
        if (cm == null || cm.isWritable(this)) {
            this.addOuterToLoopDirect(name, vals);
        } else {
            cm.modify(this, new ClientManager.TransactionalOperation<SolutionInfoImpl>() {
                public Object execute(SolutionInfoImpl target) {
                    History h = target.getModel().hist();
                    MethodCall mc = null;
                    if (h.shouldLog()) {
                        mc = new MethodCall(SolutionInfoImpl.this, "addOuterToLoop", name, vals);
                    }

                    target.addOuterToLoopDirect(name, vals);
                    if (h.shouldLog()) {
                        ((HistoryImpl)h).log(mc);
                    }

                    return null;
                }
            });
        }

    }

    public boolean isOuterFilled() {
        // Reads the current arrays directly, with no ClientManager involvement, since it changes
        // nothing.
        return this.isOuterFilledDirect();
    }

    // Every outer parameter must be known and be the only parameter on its loop level.
    private boolean isOuterFilledDirect() {
        String[] pnOuter = this.getPNamesOuter();
        String[] pnInner = this.getPNames();
        int[] ll = this.getLooplevel();
        // A null outer list counts as filled. An empty one, as left by clear, also passes, because
        // the loop below never runs.
        if (pnOuter == null) {
            return true;
        }

        for(String s : pnOuter) {
            int ix = ArrayUtil.indexOf(pnInner, s);
            if (ix < 0) {
                return false;
            }

            // The level of the outer parameter is looked up among all levels; with levels [0,1,1],
            // an outer parameter at index 1 shares level 1 and fails.
            if (ArrayUtil.findIndices(ll, ll[ix]).length != 1) {
                return false;
            }
        }

        return true;
    }

    /**
     * Like addOuterDirect, except the parameter joins the current last level, and it throws if no
     * level exists yet.
     */
    private void addOuterToLoopDirect(String name, double[] vals) {
        this.addToLoopDirect(name, vals);
        if (this.getPNamesOuter() != null) {
            this.setPNamesOuter(StringArrayUtil.concat(this.getPNamesOuter(), new String[]{name}));
        } else {
            this.setPNamesOuter(new String[]{name});
        }

    }

    private void updateInfoDirect() {
    }

    private void addDirect(String name, double[] vals) {
        // Once levels exist, a new parameter opens the next loop level. With no levels, including
        // after clear, the three parallel collections are started with this single parameter at
        // level 0.
        if (this.getLooplevel() != null && this.getLooplevel().length != 0) {
            this.addAtLevel(name, vals, true);
        } else {
            this.setPNames(new String[]{name});
            // A new int[1] holds a single 0, so the first parameter is always on level 0.
            this.setLooplevel(new int[1]);
            this.getPLists().add(vals);
        }

    }

    private void addToLoopDirect(String name, double[] vals) {
        if (this.getLooplevel() != null && this.getLooplevel().length != 0) {
            // Without any level there is no loop to join, so this fails instead of creating level
            // 0.
            this.addAtLevel(name, vals, false);
        } else {
            throw new RuntimeException("Internal error in doAddToLoop; no loop level");
        }
    }

    /**
     * Keeps levels non-decreasing and without gaps: a new name gets the last level, or the last
     * level + 1 when newLoop is set. For example, names [a] with levels [0]: add b gives [0,1],
     * then addToLoop c gives [0,1,1]. An existing name only has its values replaced and keeps its
     * level.
     */
    private void addAtLevel(String name, double[] vals, boolean newLoop) {
        int[] ll = this.getLooplevel();
        int ix = StringArrayUtil.indexOf(this.getPNames(), name);
        if (ix == -1) {
            int l = ll[ll.length - 1];
            if (newLoop) {
                ++l;
            }

            this.setPNames(StringArrayUtil.concat(this.getPNames(), new String[]{name}));
            int[][] tmp = new int[][]{ll, {l}};
            this.setLooplevel(ArrayUtil.concat(tmp));
            this.getPLists().add(vals);
        } else {
            // ix comes from the names array and is used in the value list, which relies on both
            // staying the same length and order.
            this.getPLists().set(ix, vals);
        }

    }

    @Override
    protected String getOwnModel() {
        return "SolutionInfo";
    }

    @Override
    protected String doGetDefaultName() {
        return null;
    }

    /**
     * Leaves empty arrays rather than nulls, so a later add starts over at level 0. It writes
     * straight through the setters, without going through the ClientManager or the history.
     */
    public void clear() {
        this.setPNames(new String[0]);
        this.setPNamesOuter(new String[0]);
        this.setLooplevel(new int[0]);
        this.getPLists().clear();
        this.setNativeFull(true);
    }

    /**
     * Copies each parameter through the public add and addToLoop, so every copy goes through the
     * transactional and logging path. The source's actual level numbers are not kept, only whether
     * each one starts a new loop.
     */
    public void add(SolutionInfo si) {
        String[] pnames = si.getPNames();
        int[] ll = si.getLooplevel();
        if (pnames != null) {
            // nativeFull is taken from the source only when this info has no parameters yet.
            if (this.getPNames() == null || this.getPNames().length == 0) {
                this.setNativeFull(si.isNativeFull());
            }

            for(int k = 0; k < pnames.length; ++k) {
                // A level that does not rise above the previous one means the parameter shared the
                // previous loop. For example, source levels [0,2,2] are rebuilt as a new loop,
                // then a new loop, then a join of that loop.
                if (k != 0 && ll[k] <= ll[k - 1]) {
                    this.addToLoop(pnames[k], si.getPLists().get(k));
                } else {
                    this.add(pnames[k], si.getPLists().get(k));
                }
            }
        }

    }

    /**
     * Counts levels as last level + 1, which holds because addAtLevel leaves levels gap-free from
     * 0, and caps the count at maxLevels. For example, levels [0,1,1,2] with maxLevels 2 give
     * min(3, 2) = 2.
     */
    public int getLevels() {
        int[] ll = this.getLooplevel();
        if (ll != null && ll.length > 0) {
            int nLoop = ll[ll.length - 1] + 1;
            int maxLoop = this.getMaxLevels();
            return Math.min(nLoop, maxLoop);
        } else {
            return 0;
        }
    }

    /**
     * Walks the names in order. A name joins the current entry while it shares the previous name's
     * level, or while the entry is the last one allowed by maxLevels. For example, names
     * [a,b,c,d], levels [0,1,1,2] and maxLevels 2 give ["a", "b, c, d"].
     */
    public String[] getLevelNames() {
        int nLoop = this.getLevels();
        int[] ll = this.getLooplevel();
        String[] pn = this.getPNames();
        int k = 0;
        String[] ret = new String[nLoop];

        for(int i = 0; i < nLoop; ++i) {
            ret[i] = pn[k++];

            // k >= 1 here because a name was consumed just above, so ll[k - 1] is always in range.
            while(k < ll.length && (ll[k] == ll[k - 1] || i == this.getMaxLevels() - 1)) {
                ret[i] = ret[i] + ", " + pn[k++];
            }
        }

        return ret;
    }

    public String[] getSplitLevelNames() {
        return this.getPNames();
    }

    public String[] getSplitLevelDescriptions() {
        return null;
    }

    /**
     * Returns nothing when there is only one level. Otherwise it gathers the names of every level
     * except one that contains segName. With the example above and segName "a", the result is [b,
     * c, d].
     */
    public String[] getFullSplitLevelNames(String segName) {
        String[] levels = this.getLevelNames();
        ArrayList<String> tmp = new ArrayList();
        if (levels.length > 1) {
            for(int k = 0; k < levels.length; ++k) {
                String[] si = this.getSplitName(k);
                if (segName == null || !StringArrayUtil.contains(si, segName)) {
                    for(String s : si) {
                        tmp.add(s);
                    }
                }
            }
        }

        return tmp.toArray(new String[tmp.size()]);
    }

    public String[] getFullSplitLevelDescriptions(String segmentName) {
        return null;
    }

    /**
     * Out-of-range levels give null instead of throwing.
     */
    public String getName(int level) {
        String[] names = this.getLevelNames();
        return level >= 0 && level < names.length ? names[level] : null;
    }

    /**
     * Repeats the grouping walk of getLevelNames, clearing the list at each level so that only the
     * requested level's names are left. With the example above, level 1 gives [b, c, d]. A level
     * outside 0..getLevels()-1 gives an empty array.
     */
    public String[] getSplitName(int level) {
        int nLoop = this.getLevels();
        if (level >= 0 && level < nLoop) {
            int[] ll = this.getLooplevel();
            String[] pn = this.getPNames();
            ArrayList<String> tmp = new ArrayList();
            int k = 0;

            for(int l = 0; l <= level; ++l) {
                tmp.clear();
                tmp.add(pn[k++]);

                while(k < ll.length && (ll[k] == ll[k - 1] || l == this.getMaxLevels() - 1)) {
                    tmp.add(pn[k++]);
                }
            }

            return tmp.toArray(new String[tmp.size()]);
        } else {
            return new String[0];
        }
    }

    public String getLevelDescription(int level, boolean segments) {
        return null;
    }

    /**
     * A description per solution of level k, as the db layer's info gives it: name=value of each
     * parameter of the level (the name shown with inner or with more than one parameter).
     */
    public String[] getSolDescriptions(int k, boolean inner) {
        String[] names = this.getSplitName(k);
        String[] ret = new String[0];
        for (String name : names) {
            double[] vals = this.getPLists().get(StringArrayUtil.indexOf(this.getPNames(), name));
            // The first parameter's value count fixes the number of descriptions. Every later
            // parameter on the level must have at least that many values.
            ret = ret.length == 0 ? new String[vals.length] : ret;
            for (int i = 0; i < ret.length; i++) {
                // The name prefix is left off only for a single parameter on an outer query. For
                // example, names [b, c] with values [1, 2] and [3, 4] give "b=1, c=3" and "b=2,
                // c=4", each value as formatted by NumberFormatUtil.
                String d = (inner || names.length > 1 ? name + "=" : "") + NumberFormatUtil.format(vals[i]);
                ret[i] = ret[i] == null ? d : ret[i] + ", " + d;
            }
        }
        return ret;
    }

    public int[] getIndicies(int k) {
        return null;
    }

    public int[] getSolnum(int k) {
        return null;
    }

    /**
     * The outer solutions' numbers, 1 to the product of the numbers of values of the outer
     * parameters on successive levels from the first one (as the db layer's info counts them).
     */
    public int[] getOuterSolnum() {
        String[] pnOuter = this.getPNamesOuter();
        int[] ll = this.getLooplevel();
        int count = 0;
        int next = 0;
        // Walks the names in level order and multiplies the value counts of outer parameters. The
        // first outer parameter starts the product; later ones count only when their level is
        // exactly one above the last counted one. For example, outer a and b on levels 0 and 1
        // with 3 and 2 values give a count of 6, so the numbers run from 1 to 6.
        for (int i = 0; ll != null && pnOuter != null && i < ll.length; i++) {
            if (StringArrayUtil.contains(pnOuter, this.getPNames()[i]) && (count == 0 || ll[i] == next)) {
                count = (count == 0 ? 1 : count) * this.getPLists().get(i).length;
                next = ll[i] + 1;
            }
        }
        return ArrayUtil.range(1, 1, count);
    }

    public SOL_ANALYSIS_TYPES getAnalysisType() {
        // The analysis type comes from the native solution of a containing SolverSequence. Without
        // such a container or native solution the result is NONE.
        if (this.getContainer() instanceof SolverSequence) {
            SolverSequence ss = (SolverSequence)this.getContainer();
            if (ss.getSolutionnative() != null) {
                return ss.getSolutionnative().getAnalysisType();
            }
        }

        return SOL_ANALYSIS_TYPES.NONE;
    }

    public boolean canInterp() {
        if (this.getContainer() instanceof SolverSequence) {
            SolverSequence ss = (SolverSequence)this.getContainer();
            if (ss.getSolutionnative() != null) {
                // Interpolation is allowed only for a TIME analysis whose native solution has
                // exactly one parameter name.
                return ss.getSolutionnative().getAnalysisType().equals(SOL_ANALYSIS_TYPES.TIME) && ss.getSolutionnative().getPName().length == 1;
            }
        }

        return false;
    }

    public double[][] getValsReal(int k) {
        return null;
    }

    public double[][] getValsImag(int k) {
        return null;
    }

    public int[][] mapToSolnum(int[][] varargin) {
        return null;
    }

    public int[][] mapToLevel(int[] varargin, int[] varargin2) {
        return null;
    }

    public int[] getISol(int k, int level) {
        return null;
    }

    public int[] getISol(int k, double val) {
        return null;
    }

    public int getMaxInner(int[] solnum) {
        return 0;
    }

    public SavePoint getSavePoint(int k) {
        return null;
    }

    public SavePoint getSavePoint() {
        // The save point belongs to the containing SolverSequence; outside one there is none, and
        // the method returns null.
        if (this.getContainer() instanceof SolverSequence) {
            SolverSequence ss = (SolverSequence)this.getContainer();
            return ss.getSavePoint();
        } else {
            return null;
        }
    }

    public int[][] mapOldSolnum(int[] varargin, int[] varargin2) {
        return null;
    }

    public int[][] getDefaultSolnum() {
        return null;
    }
}
