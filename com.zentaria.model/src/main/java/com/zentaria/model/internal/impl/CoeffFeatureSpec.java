package com.zentaria.model.internal.impl;

import com.zentaria.model.param.MatrixMatrixSpec;
import com.zentaria.model.param.MatrixSpec;
import com.zentaria.model.param.MatrixVectorSpec;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.param.VectorSpec;
import com.zentaria.model.param.VectorVectorSpec;
import com.zentaria.util.methods.ArrayUtil;

import java.util.HashMap;
import java.util.Iterator;

public class CoeffFeatureSpec implements Iterable<String>
{
    private HashMap<String, ParamSpec> specs = new HashMap<String, ParamSpec>();

    /**
     * Create a new CoeffFeatureSpec.
     * 
     * @param numEq
     *            The number of equations in the PDE.
     * @param geomDim
     *            The dimension of the geometry where the PDE is solved.
     */
    public CoeffFeatureSpec(int numEq, int geomDim)
    {
        // c is a numEq x numEq block of geomDim x geomDim matrices, which read4DArray reads as two
        // nested column-major levels.
        MatrixMatrixSpec c = new MatrixMatrixSpec(numEq, numEq, geomDim, geomDim, "");
        specs.put("c", c);

        MatrixSpec a = new MatrixSpec(numEq, numEq, "");
        specs.put("a", a);
        // q, ea and da share the single MatrixSpec object of a, so all four have numEq x numEq
        // shape.
        specs.put("q", a);
        specs.put("ea", a);
        specs.put("da", a);

        VectorSpec f = new VectorSpec(numEq, "");
        specs.put("f", f);
        specs.put("g", f);

        VectorSpec tau = new VectorSpec(numEq, "");
        // tau and rw default to "NaN" for every equation, unlike the other coefficients.
        tau.setDefault(ArrayUtil.repeat(numEq, "NaN"));
        specs.put("tau", tau);

        VectorSpec rw = new VectorSpec(numEq, "");
        rw.setDefault(ArrayUtil.repeat(numEq, "NaN"));
        specs.put("rw", rw);

        MatrixVectorSpec be = new MatrixVectorSpec(numEq, numEq, geomDim, "");
        specs.put("be", be);
        // al uses the same spec object as be, a numEq x numEq matrix of geomDim vectors.
        specs.put("al", be);

        VectorVectorSpec ga = new VectorVectorSpec(numEq, geomDim, "");
        specs.put("ga", ga);
    }

    /**
     * Get the ParamSpec associated with a parameter.
     * 
     * @param param
     *            Parameter name.
     * @return The associated parameter specification object.
     */
    public ParamSpec getSpec(String param)
    {
        return specs.get(param);
    }

    public Iterator<String> iterator()
    {
        // The iteration order follows HashMap and is not fixed, so callers must not rely on the
        // order of parameters.
        return specs.keySet().iterator();
    }
}
