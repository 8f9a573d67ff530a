/*
 * Answers a request for one stored solution of a model. eval passes the request Prop to
 * fetchSolution and turns anything thrown into an error Prop. fetchSolution walks the solution's
 * parameter levels from outermost to innermost and picks a 1-based index on each level. Each index
 * comes from a requested index, from a value matched within tolerance, or from a default.
 * SolutionIndexData folds levels beyond the solution info's maximum into one combined index. The
 * indices are then mapped to a solver sequence whose solution and mesh fill the result, or an
 * error key with detail pairs is set instead.
 */
package com.zentaria.model.util;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ReducedModel;
import com.zentaria.model.dbimodel.SOLSEQ_TYPES;
import com.zentaria.model.dbimodel.SOL_ANALYSIS_TYPES;
import com.zentaria.model.dbimodel.SolutionInfo;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.nativejni.util.IGetSolution;
import com.zentaria.nativejni.util.Prop;
import com.zentaria.nativemph.util.PropBuilder;
import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.util.classes.ComplexNumber;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.ArrayUtil;

@SuppressWarnings("static-method")
public class GetSolution implements IGetSolution {
  @Override
  public Prop eval(Prop parameters) {
    try {
      return fetchSolution(parameters);
    } catch (Throwable any) {
      PropBuilder b = new PropBuilder();
      b.setString("error", "callbackerr");
      b.setStringArray("errdet", new String[] { "errmsg", any.toString() });
      return b.toProp();
    }
  }

  /**
   * Lets callers treat every parameter level alike. When getLevels(false) exceeds getMaxLevels,
   * levels from maxLevels-1 upward are kept locally as names, sizes and value lists, and
   * expandIndices folds their indices into slot maxLevels-1. Otherwise the arrays stay null and
   * every query goes straight to SolutionInfo.
   */
  private static class SolutionIndexData {
    int maxLevels;
    int levels;
    String[][] levelParamNames;
    int[] levelSizes;
    double[][][] levelValues;

    SolutionIndexData(SolutionInfo solinfo) {
      this.solutionInfo = solinfo;
      maxLevels = solinfo.getMaxLevels();
      levels = solinfo.getLevels(false);
      if (this.levels <= this.maxLevels) {
        return;
      }
      String[] split = solinfo.getPNames();
      int[] looplevel = solinfo.getLooplevel();
      levelParamNames = new String[levels][];
      levelSizes = ArrayUtil.newIntArray(levels, 0);
      levelValues = new double[levels][][];
      // Only levels from maxLevels-1 upward get entries; lower slots stay null and are never read,
      // because the accessors send those levels to SolutionInfo.
      for (int level = maxLevels - 1; level < levels; level++) {
        int[] paramIndices = ArrayUtil.indicesOf(looplevel, level);
        levelParamNames[level] = new String[paramIndices.length];
        levelValues[level] = new double[paramIndices.length][];
        for (int p = 0; p < paramIndices.length; p++) {
          levelParamNames[level][p] = split[paramIndices[p]];
        }
      }
      int i = 0;
      int[] offset = ArrayUtil.newIntArray(levels, 0);
      // Lists are taken in the same order as getPNames and getLooplevel, so i indexes both; offset
      // puts each list at its name's position, and levelSizes keeps the length of the last list
      // seen on a level.
      for (double[] loopValues : solinfo.getPLists()) {
        int level = looplevel[i];
        if (level >= maxLevels - 1) {
          levelSizes[level] = loopValues.length;
          levelValues[level][offset[level]] = loopValues;
          offset[level]++;
        }
        i++;
      }
    }

    /**
     * Combines the 1-based indices of the folded levels in mixed radix, outermost first: s =
     * (s-1)*size + index. Example: maxLevels 2, levels 3, levelSizes[1] 4, indices {a, 2, 3} give
     * {a, (3-1)*4+2} = {a, 10}.
     */
    private int[] expandIndices(int[] indices) {
      if (levels <= maxLevels) {
        return indices;
      }
      int[] solinds = new int[maxLevels];
      for (int level = 0; level < maxLevels - 1; level++) {
        solinds[level] = indices[level];
      }
      solinds[maxLevels - 1] = indices[levels - 1];
      for (int level = levels - 2; level >= maxLevels - 1; level--) {
        solinds[maxLevels - 1]--;
        solinds[maxLevels - 1] *= levelSizes[level];
        solinds[maxLevels - 1] += indices[level];
      }
      return solinds;
    }
    
    final private SolutionInfo solutionInfo;
    
    String[] getParamNames() {
      return solutionInfo.getPNames();
    }

    int getLevels() {
      return levels;
    }

    /**
     * Folded levels have a fixed size; lower levels ask SolutionInfo, whose count may depend on
     * indices already chosen on outer levels.
     */
    int countIndices(int level, int[] indices) {
      if (levels <= maxLevels || level < maxLevels - 1) {
        return solutionInfo.getIndices(level, expandIndices(indices)).length;
      }
      return levelSizes[level];
    }

    String[] getSplitNames(int level) {
      if (levels <= maxLevels || level < maxLevels - 1) {
        return solutionInfo.getSplitName(level);
      }
      return levelParamNames[level];
    }

    double[][] getValues(int level, int[] indices) {
      if (levels <= maxLevels || level < maxLevels - 1) {
        return solutionInfo.getVals(level, expandIndices(indices));
      }
      return levelValues[level];
    }

    /**
     * Each expanded index is passed as its own one-element row; callers read row 0 for the inner
     * solution number and row 1 for the index of a named solver sequence.
     */
    int[][] mapToSolnums(int[] indices) {
      int[] solinds = expandIndices(indices);
      int[][] solnums = new int[solinds.length][1];
      for (int i = 0; i < solinds.length; i++) {
        solnums[i][0] = solinds[i];
      }
      return solutionInfo.mapToSolnum(solnums, false);
    }

    String getSolName(int solnum) {
      return solutionInfo.getSol(solnum);
    }

    boolean canInterpolate() {
      return solutionInfo.canInterp();
    }
  }

  /**
   * pnames, pvals and pinds are parallel arrays. A non-empty pvals row [real, imag] asks for a
   * match by value, and an empty row asks for the index in pinds. On success the result holds u,
   * an optional xmesh, and either t or solnum; on failure it holds error and errdet, which
   * alternates detail keys and values.
   */
  private Prop fetchSolution(Prop parameters) {
    String tag = parameters.getString("modeltag");
    String soltag = parameters.getString("soltag");
    String[] par1 = parameters.getVectorString("pnames");
    double[][] par2 = parameters.getVector2Dbl("pvals");
    int[] par3 = parameters.getVectorInt("pinds");
    PropBuilder b = new PropBuilder();
    Model model = ModelInternalUtil.model(tag);
    if (model.sol().hasTag(soltag)) {
      SolverSequence sol = model.sol(soltag);
      final SolutionIndexData solindex = new SolutionIndexData(sol.getSolutioninfo());
      final boolean fromReducedModel = sol.getDerivedFrom() == null ? false : sol.getDerivedFrom() instanceof ReducedModel;
      final boolean isRomSequence = sol.getSolType().equals(SOLSEQ_TYPES.ROMSEQUENCE);
      // Check that all requested parameters exist in the solution
      if (!FlStringUtil.containsAll(solindex.getParamNames(), par1)) {
        StringBuilder wrongpar = new StringBuilder();
        // Every unknown name is collected, comma separated, so the error lists all of them.
        for (String p : par1) {
          if (!FlStringUtil.contains(solindex.getParamNames(), p)) {
            if (wrongpar.length() != 0) {
              wrongpar.append(", ");
            }
            wrongpar.append(p);
          }
        }
        b.setString("error", "withsolinvalidpar");
        b.setStringArray("errdet", new String[] { "par", wrongpar.toString() });
        return b.toProp();
      }
      String errorname = null;
      String[] errordet = null;
      final int ndims = solindex.getLevels();
      // Indices are 1-based
      int[] solinds = ArrayUtil.newIntArray(ndims, 1);
      boolean isFrequencyTime = false;
      double frequencyTimeValue = 0;
      // Outer levels are resolved first because an inner level's count and values can depend on
      // indices fixed outside it; inner levels still hold their initial 1 at that point.
      params: for (int level = ndims - 1; level >= 0; level--) {
        // This is the same array as solinds, not a copy, so each index written here is what
        // mapToSolnums finally receives.
        int[] solindsnext = solinds;
        int nindices = solindex.countIndices(level, solindsnext);
        String[] indexpar = solindex.getSplitNames(level);
        int[] pindmap = new int[indexpar.length];
        boolean parfind = false;
        boolean parsolfind = false;
        // Matching by a frequency or time value is only considered on the innermost level, and
        // only when the solution info allows interpolation.
        boolean useindex = level == 0 ? solindex.canInterpolate() : false;
        // Map parameters - detect possible error situations
        for (int m = 0; m < indexpar.length; m++) {
          // A name found more than once in pnames is an error. A name not requested gets -1 and is
          // skipped by every later loop.
          int[] par = FlStringUtil.find(par1, indexpar[m]);
          if (par.length == 0) {
            pindmap[m] = -1;
          } else if (par.length != 1) {
            errorname = "withsolduplpar";
            errordet = new String[] { "par", indexpar[m] };
            break;
          } else {
            pindmap[m] = par[0];
            if (par2[par[0]].length != 0) {
              parfind = true;
            } else {
              parsolfind = true;
            }
          }
        }

        if (errorname != null) {
          break;
        }

        // Detect eigenvalue and eigenfrequency solutions
        SolverSequence soldb = null;
        // On the innermost level with one parameter, the sequence behind the current indices stays
        // in soldb only for eigenvalue or eigenfrequency analyses. This switches the default index
        // to the first and adds imaginary parts to value matching.
        if (level == 0 && indexpar.length == 1) {
          int[][] solnums = solindex.mapToSolnums(solindsnext);
          soldb = sol;
          if (solnums.length != 0 && solnums[1].length != 0) {
            soldb = model.sol(solindex.getSolName(solnums[1][0]));
          }
          SOL_ANALYSIS_TYPES sol_analysis_type = soldb.getSolutionnative().getAnalysisType();
          if (sol_analysis_type != SOL_ANALYSIS_TYPES.EIGENVALUE
              && sol_analysis_type != SOL_ANALYSIS_TYPES.EIGENFREQUENCY) {
            soldb = null;
          }
        }
        // No parameters given: use the last index, or the first one for eigen solutions
        if (!parfind && !parsolfind) {
          solindsnext[level] = soldb != null ? 1 : nindices;
        } else {
          // Parameters based on index
          if (parsolfind) {
            boolean frist = false;
            for (int m = 0; m < indexpar.length; m++) {
              int par = pindmap[m];
              if (par < 0 || par2[par].length != 0) {
                continue;
              }
              int ind = par3[par];
              // Negative indices count from the end: with 5 entries, -1 gives 1+5-1 = 5 and -2
              // gives 4.
              if (ind < 0) {
                ind = 1 + nindices + ind;
              }
              if (!frist) {
                frist = true;
                solindsnext[level] = ind;
              } else {
                // All index-based parameters on one level share one index, so they must name the
                // same position.
                if (solindsnext[level] != ind) {
                  errorname = "withsolinconsist";
                  errordet = new String[] { "par", FlStringUtil.delimitedString(indexpar, ", ") };
                  break;
                }
              }
              if (solindsnext[level] <= 0 || solindsnext[level] > nindices) {
                errorname = "withsolindrange";
                // The detail reports the index as requested, before any negative index is
                // converted.
                errordet = new String[] { "par", indexpar[m], "index", String.valueOf(par3[par]) };
                break;
              }
            }
          }
          if (errorname != null) {
            break;
          }
          // Get frequency or time parameter
          if (!parsolfind && parfind && useindex) {
            // Only the real part of the first value-based parameter is kept. The flag then skips
            // value matching, and the value later goes to getISol(double) and is reported as t.
            for (int m = 0; m < indexpar.length; m++) {
              int par = pindmap[m];
              if (par >= 0 && par2[par].length != 0) {
                isFrequencyTime = true;
                frequencyTimeValue = par2[par][0];
                break;
              }
            }
          }
          // Parameters based on value
          if (parfind && !isFrequencyTime) {
            double[][] solvalues = solindex.getValues(level, solindsnext);
            double[][] imagvalues = null;
            // A single imaginary row is enough, since soldb is non-null only when the level has
            // one parameter.
            if (soldb != null) {
              imagvalues = new double[1][];
              imagvalues[0] = soldb.getSolutionnative().getTListImag();
            }
            double[] presol = new double[indexpar.length];
            double[][] psolperdiff = new double[indexpar.length][nindices];
            ArrayUtil.fill(psolperdiff, 0.0);
            for (int m = 0; m < indexpar.length; m++) {
              final int par = pindmap[m];
              assert solvalues[m].length == nindices;
              // The tolerance is 0.001 of the spread of the stored values, or of their largest
              // magnitude when there is one value, widened by the imaginary parts if larger.
              // Example: {1, 2, 3} gives 0.002, and a single 5 gives 0.005. A zero becomes 1e-12
              // so the ratio stays finite.
              if (solvalues[m].length == 1) {
                presol[m] = ArrayUtil.maxAbs(solvalues[m]);
                if (imagvalues != null) {
                  presol[m] = Math.max(presol[m], ArrayUtil.maxAbs(imagvalues[m]));
                }
                presol[m] *= 0.001;
              } else {
                presol[m] = ArrayUtil.max(solvalues[m]) - ArrayUtil.min(solvalues[m]);
                if (imagvalues != null) {
                  presol[m] = Math.max(presol[m], ArrayUtil.max(imagvalues[m]) - ArrayUtil.min(imagvalues[m]));
                }
                presol[m] *= 0.001;
              }
              if (presol[m] == 0) {
                presol[m] = 1e-12;
              }
              // Parameters not matched by value keep the zero distance from the fill, so they
              // never affect the choice.
              if (par < 0 || par2[par].length == 0) {
                continue;
              }
              for (int i = 0; i < nindices; i++) {
                // The distance is the larger of the real and imaginary gaps. Without stored
                // imaginary parts, a requested imaginary part counts fully against every entry.
                psolperdiff[m][i] = Math.abs(par2[par][0] - solvalues[m][i]);
                if (imagvalues != null) {
                  psolperdiff[m][i] = Math.max(psolperdiff[m][i],
                      Math.abs(par2[par][1] - imagvalues[m][i]));
                } else {
                  psolperdiff[m][i] = Math.max(psolperdiff[m][i], Math.abs(par2[par][1]));
                }
              }
            }
            // Relative size of the solution error
            double tmpmax[] = ArrayUtil.newDoubleArray(nindices, 0.0);
            // Each entry scores its worst distance-to-tolerance ratio over the parameters; a score
            // of at most 1 means all lie within tolerance.
            for (int m = 0; m < indexpar.length; m++) {
              for (int i = 0; i < nindices; i++) {
                tmpmax[i] = Math.max(tmpmax[i], psolperdiff[m][i] / presol[m]);
              }
            }
            if (!parsolfind) {
              // Example: values {1, 2, 3}, request 2.001, tolerance 0.002 give scores {500.5, 0.5,
              // 499.5}. The minimum at position 1 is accepted, and 1-based index 2 is stored.
              int ii = ArrayUtil.indexOfMin(tmpmax);
              // Check for closeness
              if (tmpmax[ii] <= 1.0) {
                solindsnext[level] = ii + 1;
              } else {
                errorname = "withsolinvalidpval";
                StringBuilder p = new StringBuilder();
                StringBuilder v = new StringBuilder();
                for (int m = 0; m < indexpar.length; m++) {
                  if (pindmap[m] < 0 || par2[pindmap[m]].length == 0) {
                    continue;
                  }
                  if (p.length() != 0) {
                    p.append(", ");
                    v.append(", ");
                  }
                  ComplexNumber val = new ComplexNumber(par2[pindmap[m]][0], par2[pindmap[m]][1]);
                  p.append(indexpar[m]);
                  v.append(val.toString());
                }
                errordet = new String[] { "par", p.toString(), "value", v.toString() };
                break;
              }
            } else {
              // When an index was also given, the value must agree with the entry that index chose
              // rather than pick its own.
              if (tmpmax[solindsnext[level] - 1] > 1.0) {
                errorname = "withsolinconsist";
                errordet = new String[] { "par", FlStringUtil.delimitedString(indexpar, ", ") };
                break;
              }
            }
          }
        }
      }
      if (errorname == null) {
        int ind0 = 0;
        // ind0 becomes the 0-based inner solution number, and soldb becomes the named sequence
        // when one is mapped. Otherwise the requested sequence and 0 are used.
        int[][] solnums = solindex.mapToSolnums(solinds);
        SolverSequence soldb = sol;
        if (solnums.length != 0) {
          if (solnums[0].length != 0) {
            ind0 = solnums[0][0] - 1;
          }
          if (solnums[1].length != 0) {
            soldb = model.sol(solindex.getSolName(solnums[1][0]));
          }
        }
        Solution solu = null;
        Xmesh xmesh = null;
        if (soldb.isMulti()) {
          // With no native solution, solu stays null and the request ends as solnotavailable.
          if (soldb.getSolutionnative() == null) {
            // No native solution available
          } else if (isFrequencyTime) {
            int index = soldb.getSolutionnative().getISol(frequencyTimeValue);
            solu = soldb.getSolutionnative().getSolution(index);
            if (soldb.getSavePoint() != null
                && soldb.getSavePoint().getXmesh(index) != null) {
              xmesh = soldb.getSavePoint().getXmesh(index).getXmesh();
            }
            b.setDouble("t", frequencyTimeValue);
          } else {
            // The returned pair gives the stored solution and save-point mesh in element 0, and
            // the reported solnum in element 1.
            int index[] = soldb.getSolutionnative().getISol(ind0);
            solu = soldb.getSolutionnative().getSolution(index[0]);
            if (soldb.getSavePoint() != null
                && soldb.getSavePoint().getXmesh(index[0]) != null) {
              xmesh = soldb.getSavePoint().getXmesh(index[0]).getXmesh();
            }
            b.setInt("solnum", index[1]);
          }
        } else {
          solu = soldb.getSolution();
          if (soldb.getXmesh() != null) {
            xmesh = soldb.getXmesh().getXmesh();
          }
          if (isFrequencyTime) {
            b.setDouble("t", frequencyTimeValue);
          } else {
            b.setInt("solnum", ind0);
          }
        }
        // A mesh is required unless the sequence comes from a reduced model or is a ROM sequence.
        if (solu == null || (xmesh == null && !fromReducedModel && !isRomSequence)) {
          errorname = "solnotavailable";
          errordet = new String[] { "tag", soltag };
        } else {
          b.setSolution("u", solu);
          if (xmesh != null) {
            b.setXmesh("xmesh", xmesh);
          }
        }
      }
      if (errorname != null) {
        b.setString("error", errorname);
        if (errordet != null) {
          b.setStringArray("errdet", errordet);
        }
      }
    } else {
      b.setString("error", "invalidsoltag");
      b.setStringArray("errdet", new String[] { "tag", soltag });
    }
    return b.toProp();
  }
}
