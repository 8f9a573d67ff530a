/*
 * Declares the shape and default of each coefficient-form parameter for neq equations in ndim
 * coordinates, keyed by parameter name, and exposes the names and specs for lookup and iteration.
 */
package com.zentaria.model.method;

import com.zentaria.model.param.MatrixMatrixSpec;
import com.zentaria.model.param.MatrixSpec;
import com.zentaria.model.param.MatrixVectorSpec;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.param.ScalarSpec;
import com.zentaria.model.param.VectorSpec;
import com.zentaria.model.param.VectorVectorSpec;
import com.zentaria.util.methods.FlStringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class CoeffFeatureSpec
  implements Iterable<String>
{
  /**
   * The LinkedHashMap keeps insertion order, so iteration and getNames list the names in the order
   * they are put below.
   */
  private final HashMap<String, ParamSpec> specs = new LinkedHashMap();

  public CoeffFeatureSpec(int neq, int ndim)
  {
    // c is an neq×neq grid of ndim×ndim matrices.
    MatrixMatrixSpec c = new MatrixMatrixSpec(neq, neq, ndim, ndim, "");
    specs.put("c", c);
    // a, q, ea and da share this one object, so a change to it made through one name shows under
    // the other three.
    MatrixSpec x = new MatrixSpec(neq, neq, "");
    specs.put("a", x);
    specs.put("q", x);
    specs.put("ea", x);
    specs.put("da", x);
    VectorSpec v = new VectorSpec(neq, "");
    specs.put("f", v);
    specs.put("g", v);
    specs.put("gu", v);
    specs.put("gd", v);
    VectorSpec dl = new VectorSpec(neq, "");
    dl.setDefault(FlStringUtil.array(neq, "NaN"));
    specs.put("tau", dl);
    ScalarSpec scs = new ScalarSpec("Flux_method");
    scs.setDefault("fluxlf");
    specs.put("fluxmethod", scs);
    // filter always has three entries, whatever neq is.
    VectorSpec vs = new VectorSpec(3, "");
    vs.setDefault(FlStringUtil.array(3, "NaN"));
    specs.put("filter", vs);
    VectorSpec vrw = new VectorSpec(neq, "");
    vrw.setDefault(FlStringUtil.array(neq, "NaN"));
    specs.put("rw", vrw);
    // be and al are neq×neq grids of ndim-component vectors and share one object.
    MatrixVectorSpec mvs = new MatrixVectorSpec(neq, neq, ndim, "");
    specs.put("be", mvs);
    specs.put("al", mvs);
    // ga holds neq vectors of ndim components.
    VectorVectorSpec vvs = new VectorVectorSpec(neq, ndim, "");
    specs.put("ga", vvs);
    ScalarSpec sbg = new ScalarSpec("Limiter");
    sbg.setDefault("off");
    specs.put("limiter", sbg);
    ScalarSpec sbp = new ScalarSpec("Troubled_cell_indicator");
    sbp.setDefault("off");
    specs.put("trbcellind", sbp);
    ScalarSpec stc = new ScalarSpec("TVD_constant");
    stc.setDefault("10");
    specs.put("tvbm", stc);
    ScalarSpec sbv = new ScalarSpec("Bounded_variable");
    sbv.setDefault("NaN");
    specs.put("bvar", sbv);
    ScalarSpec slb = new ScalarSpec("Lower_bound");
    slb.setDefault("NaN");
    specs.put("lbval", slb);
    ScalarSpec sub = new ScalarSpec("Upper_bound");
    sub.setDefault("NaN");
    specs.put("ubval", sub);
    ScalarSpec spe = new ScalarSpec("Positivity-preserving_limiter_compressible_Euler_equations");
    spe.setDefault("off");
    specs.put("eulerpp", spe);
    ScalarSpec sgs = new ScalarSpec("Ratio_of_specific_heats_ideal_gas");
    sgs.setDefault("-1.0");
    specs.put("gammagas", sgs);
  }

  /**
   * An unknown name gives null.
   */
  public ParamSpec getSpec(String name)
  {
    return specs.get(name);
  }

  @Override
  public Iterator<String> iterator()
  {
    return specs.keySet().iterator();
  }

  public String[] getNames() {
    return specs.keySet().toArray(new String[specs.size()]);
  }
}
