// Stand-in for the solver's native evaluator of expressions on an extended mesh. The solver is not
// part of this build: evaluations give no points.
package com.zentaria.nativemph.xmesh;

import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.util.interfaces.IUnitConverter;

public class XmeshEvaluator {

	private final double[][] points;

	public XmeshEvaluator(Xmesh xmesh, PostArgs args, double[][] points) {
		this.points = points;
	}

	public XmeshEvaluator(Xmesh xmesh, PostArgs args, double[][] points, int dim, int sdim) {
		this.points = points;
	}

	public void setData(String name, PostData data) {
	}

	public void setPoints(PostData points) {
	}

	/**
	 * Evaluates the expressions into out.
	 */
	public void evaluate(String[] expressions, PostArgs args, PostData out, IUnitConverter converter) {
		out.setData(new double[expressions.length][0]);
	}
}
