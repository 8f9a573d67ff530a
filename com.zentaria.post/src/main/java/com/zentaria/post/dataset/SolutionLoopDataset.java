/*
 * Evaluates a dataset whose requested solutions may lie on different meshes. MeshSplitter turns
 * the requested solution numbers or times into groups keyed by an index that getISol returns. Each
 * evaluation method walks those groups, evaluates one group on its solution and saved mesh, and
 * copies the rows back to the positions the entries had in the request. solutionIndex is the state
 * shared between these loops and getSolution and getXmesh2. The evaluation methods and
 * createDeformedConfig reset it to 0 in a finally block, and evaluateAll is refused.
 */
package com.zentaria.post.dataset;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.SolutionNative;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

public class SolutionLoopDataset extends DatasetEvaluator
{
    /**
     * Index into both the generated solution list and the save point's meshes. selectSolution and
     * createDeformedConfig change it only for the length of one call.
     */
    private int solutionIndex = 0;

    public SolutionLoopDataset(DatasetFeature dataset, SolverSequence sequence)
    {
        super(dataset, sequence);
    }

    @Override
    protected Solution getSolution(int compindex)
    {
        // Fails when there is no solver sequence or solutionIndex is past the last generated
        // solution.
        if ((solverSequence == null) || (solutionIndex >= solverSequence.getSolutionnative().getSolutionGen().size()))
        {
            throw new FlException("No_solution_exists");
        }
        return prepareSolution(compindex, solverSequence.getSolutionnative().getSolutionGen().get(solutionIndex));
    }

    @Override
    public Xmesh getXmesh2(int solveroffset)
    {
        if ((solverSequence == null) || (solutionIndex >= solverSequence.getSolutionnative().getSolutionGen().size()))
        {
            throw new FlException("No_solution_exists");
        }
        // Uses the same bounds check as getSolution, so the mesh and the solution are taken at the
        // same index.
        return solverSequence.getSavePoint().getXmesh(solutionIndex).getXmesh();
    }

    @Override
    public PostData evaluate(ExpressionList ctx, int compindex, PostArgs args, ArgStack consumer)
    {
        try {
        MeshSplitter splitter = new MeshSplitter();
        splitter.setSelection(args);

        PostArgs new_args = copyWithPhase(args);

        PostData result = new PostData(0, 0);
        // Rows of result are addressed as request position × ctx.size() + expression index.
        int sol_step = ctx.size();
        result.i(splitter.count() * sol_step);
        SolutionNative sn = solverSequence.getSolutionnative();
        // Each group key serves as the index into both the generated solutions and the save
        // point's meshes.
        for (int solindex : splitter.getMeshIds())
        {
            int[] pos = splitter.selectSolution(new_args, solindex);
            new_args.a("u", (Solution)sn.getSolutionGen().get(solindex));
            Xmesh xm = solverSequence.getSavePoint().getXmesh(solindex).getXmesh();
            PostData sol_data = getOperation().evaluate(xm, ctx, compindex, new_args, consumer);
            // idx places this group's rows in result. For example, ctx.size() = 2 and pos = {0, 3}
            // give idx = {0, 1, 6, 7}.
            int[] idx = new int[sol_step * pos.length];
            int l = 0;
            for (int k = 0; k < pos.length; k++) {
                for (int m = 0; m < ctx.size(); m++) {
                    idx[l] = (pos[k] * sol_step + m);
                    l++;
                }
            }
            result.copyDataRows(sol_data, ArrayUtil.range(0, 1, sol_data.getNumValues() - 1), idx);
            sol_data.b();
        }
        return result;
        } finally {
            solutionIndex = 0;
        }
    }

    @Override
    public PostData evaluateWithRefine(ExpressionList ctx, PostArgs args, int refineindex, int compindex, int mode, ArgStack consumer)
    {
        try
        {
            PostArgs new_args = new PostArgs(args);
            MeshSplitter splitter = new MeshSplitter();
            splitter.setSelection(new_args);
            int[] mesh_ids = splitter.getMeshIds();

            // Refined evaluation fails across more than one mesh; exactly one goes straight to the
            // base class.
            if ((mesh_ids.length > 1) && (refineindex > 0)) {
                throw new FlException("Evaluation_not_supported_across_different_meshes");
            }
            if (mesh_ids.length == 1) {
                splitter.selectSolution(new_args, mesh_ids[0]);
                return super.evaluateWithRefine(ctx, new_args, refineindex, compindex, mode, consumer);
            }

            // The refine default is applied only on this multi-group path.
            setRefineDefault(new_args, mode);
            // A negative space dimension from the operation is clamped to 0.
            PostData result = new PostData(Math.max(getOperation().getSDim(), 0), refineindex);
            int sol_step = ctx.size();
            result.i(splitter.count() * sol_step);
            SolutionNative sn = solverSequence.getSolutionnative();
            // With no solution numbers or times selected there are no groups, and the loop body
            // never runs.
            for (int solindex : splitter.getMeshIds()) {
                int[] pos = splitter.selectSolution(new_args, solindex);
                new_args.a("u", (Solution)sn.getSolutionGen().get(solindex));
                Xmesh xm = solverSequence.getSavePoint().getXmesh(solindex).getXmesh();
                PostData sol_data = getOperation().evaluateScaled(xm, ctx, new_args, refineindex, consumer);
                int[] idx = new int[sol_step * pos.length];
                int l = 0;
                for (int k = 0; k < pos.length; k++) {
                    for (int m = 0; m < ctx.size(); m++) {
                        idx[l] = (pos[k] * sol_step + m);
                        l++;
                    }
                }
                result.copyDataRows(sol_data, ArrayUtil.range(0, 1, sol_data.getNumValues() - 1), idx);
                sol_data.b();
            }
            return result;
        } finally {
            solutionIndex = 0;
        }
    }

    @Override
    protected void evaluateInto(ExpressionList ctx, PostData out, PostArgs args, int compindex, int qind, int sdim, int[] subInds, ArgStack consumer, AbstractDataSet.SliceEvaluator sliceEvaluator, int filterindex) {
        try {
            PostArgs new_args = new PostArgs(args);
            MeshSplitter splitter = new MeshSplitter();
            splitter.setSelection(new_args);
            int sol_step = ctx.size();
            out.i(splitter.count() * sol_step);
            // buffer is built from out once and reused for every group.
            PostData buffer = new PostData(out);
            SolutionNative sn = solverSequence.getSolutionnative();
            for (int solindex : splitter.getMeshIds()) {
                int[] pos = splitter.selectSolution(new_args, solindex);
                new_args.a("u", (Solution)sn.getSolutionGen().get(solindex));
                // solutionIndex already names this group, so any getSolution or getXmesh2 call
                // made during the base evaluation resolves to this group's solution and mesh.
                super.evaluateInto(ctx, buffer, new_args, compindex, qind, sdim, subInds, consumer, sliceEvaluator, filterindex);
                int[] idx = new int[sol_step * pos.length];
                int l = 0;
                for (int k = 0; k < pos.length; k++) {
                    for (int m = 0; m < ctx.size(); m++) {
                        idx[l] = (pos[k] * sol_step + m);
                        l++;
                    }
                }
                // Rows use the same layout as in evaluate: position × ctx.size() + expression
                // index.
                out.copyDataRows(buffer, ArrayUtil.range(0, 1, buffer.getNumValues() - 1), idx);
                buffer.i(0);
            }
            buffer.b();
        } finally {
            solutionIndex = 0;
        }
    }

    @Override
    public double[][][] evaluateExpressions(String[] expression, PostArgs args, int phase, boolean useReal)
    {
        try {
            PostArgs new_args = new PostArgs(args);
            MeshSplitter splitter = new MeshSplitter();
            splitter.setSelection(new_args);
            // result[k] stays null until a group returns data for expression k. Its row count then
            // comes from that group, and it has one column per requested entry.
            double[][][] result = new double[expression.length][][];
            for (int solindex : splitter.getMeshIds()) {
                int[] pos = splitter.selectSolution(new_args, solindex);
                Xmesh xm = solverSequence.getSavePoint().getXmesh(solindex).getXmesh();
                double[][][] sol_data = getOperation().evalArrayOnMesh(xm, expression, new_args, phase, useReal);
                for (int k = 0; k < expression.length; k++) {
                    for (int m = 0; m < sol_data[k].length; m++) {
                        if (result[k] == null) {
                            result[k] = new double[sol_data[k].length][splitter.count()];
                            for (int l = 0; l < result[k].length; l++) {
                                Arrays.fill(result[k][l], 0.0D);
                            }
                        }
                        // Column pos[l] receives this group's l-th value. With count 4 and pos =
                        // {1, 3}, this group writes only columns 1 and 3.
                        for (int l = 0; l < pos.length; l++) {
                            result[k][m][pos[l]] = sol_data[k][m][l];
                        }
                    }
                }
            }
            return result;
        } finally {
            solutionIndex = 0;
        }
    }

    @Override
    public PostData evaluateAll(PostArgs args)
    {
        // Rejected unconditionally for this dataset type.
        throw new FlException("Particle_tracing_not_supported_across_different_meshes");
    }

    @Override
    public void createDeformedConfig(String meshfeat_tag, String prefix)
    {
        try {
            // Points at the last generated solution, or at 0 when the list is empty, for the base
            // call only.
            solutionIndex = Math.max(0, solverSequence.getSolutionnative().getSolutionGen().size() - 1);
            super.createDeformedConfig(meshfeat_tag, prefix);
        } finally {
            solutionIndex = 0;
        }
    }

    // Groups the requested solutions by the mesh they were computed on
    private class MeshSplitter
    {
        /**
         * Maps each group key to the positions, in request order, of the entries that belong to
         * it.
         */
        private HashMap<Integer, IntList> meshToIndices = new HashMap();
        /**
         * Inner solution numbers by request position, taken from element 1 of getISol's result.
         * The field is null unless solution numbers were given.
         */
        private int[] solutionNumbers = null;
        /**
         * Requested times by position, which stay null unless times were given without solution
         * numbers.
         */
        private double[] times = null;

        public void setSelection(PostArgs args)
        {
            args.a("solnum", false);
            args.a("t", false);

            solutionNumbers = null;
            times = null;
            SolutionNative sn = solverSequence.getSolutionnative();
            // Solution numbers take precedence over times. If neither is present, the map stays
            // empty and count returns 0.
            if (args.b("solnum")) {
                int[] solnums = args.m("solnum");
                solutionNumbers = new int[solnums.length];
                for (int k = 0; k < solnums.length; k++) {
                    // Here getISol returns a pair: element 0 is the group key, and element 1
                    // replaces the requested number in solutionNumbers.
                    int[] sol_indices = sn.getISol(solnums[k]);
                    int mesh_no = sol_indices[0];
                    solutionNumbers[k] = sol_indices[1];
                    if (!meshToIndices.containsKey(mesh_no)) {
                        meshToIndices.put(mesh_no, new IntList());
                    }
                    meshToIndices.get(mesh_no).add(k);
                } 
            } else if (args.b("t")) {
                times = args.n("t");
                for (int k = 0; k < times.length; k++) {
                    // For times, getISol yields the group key directly, and the time itself is
                    // kept unchanged.
                    int mesh_no = sn.getISol(times[k]);
                    if (!meshToIndices.containsKey(mesh_no)) {
                        meshToIndices.put(mesh_no, new IntList());
                    }
                    meshToIndices.get(mesh_no).add(k);
                }
            }
        }

        public int count() {
            // The count covers requested entries across all groups, not a single group.
            if (solutionNumbers != null) {
                return solutionNumbers.length;
            }
            if (times != null) {
                return times.length;
            }
            return 0;
        }

        public int[] selectSolution(PostArgs args, int solution_index)
        {
            // solution_index must be a key returned by getMeshIds, since only those keys have an
            // entry in meshToIndices.
            solutionIndex = solution_index;
            int[] pos = meshToIndices.get(solution_index).toArray();

            if (solutionNumbers != null) {
                // solnums keeps only this group's entries. For example, solutionNumbers {5, 7, 9}
                // with pos {0, 2} gives {5, 9}.
                int[] solnums = new int[pos.length];
                for (int i = 0; i < pos.length; i++) {
                    solnums[i] = solutionNumbers[pos[i]];
                }
                args.a("solnum", solnums);
                return pos;
            }
            if (times != null) {
                double[] t = new double[pos.length];
                for (int i = 0; i < pos.length; i++) {
                    t[i] = times[pos[i]];
                }
                args.a("t", t);
                return pos;
            }
            return pos;
        }

        public int[] getMeshIds()
        {
            // HashMap key order is unspecified, which does no harm because callers place results
            // by position, not by group order.
            return ArrayUtil.toIntArray((Collection) meshToIndices.keySet());
        }
    }
}
