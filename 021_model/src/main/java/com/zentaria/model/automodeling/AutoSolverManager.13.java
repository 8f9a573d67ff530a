package com.zentaria.model.automodeling;

import com.zentaria.model.automodeling.IAutoSolverSuggestion.LinSetting;
import com.zentaria.model.automodeling.IAutoSolverSuggestion.LinType;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;
import java.util.HashMap;

public class AutoSolverManager {
	HashMap<String, AutoSolverProvider> providers;

	HashMap<String, String[]> groupVars = new HashMap<String, String[]>();

    private static class NamedValues {

        private final String name;
        private final String[] values;

        public NamedValues(String name, String[] values) {
            this.name = name;
            this.values = values;
        }

        public String getName() {
            return this.name;
        }

        public String[] getValues() {
            return this.values;
        }

    }

	// Merges the linear solver settings of the given type, tagged with the default linear solver.
	private void mergeLinSettingsOfType(VarGrpNLSettings n1, VarGrpNLSettings n2, SolverFeature feat,
			LinType type) {
		// If n1 has no default linear solver, a new "ls1" tag is added on n1 and passed on as the
		// tag for the merged settings.
		mergeLinSettingPair(n1, n2, n1.getLinSettings(type), n2.getLinSettings(type),
				n1.getDefaultLinearSolver() != null ? n1.getDefaultLinearSolver()
						: n1.addTag("ls1"),
				feat, type);
	}

	// Merges the previous linear solver settings of the given type, tagged with the previous linear solver.
	private void mergePrevLinSettingsOfType(VarGrpNLSettings n1, VarGrpNLSettings n2, SolverFeature feat,
			LinType type) {
		// Same as for the current settings, but using the previous linear solver, with "pspc1" as
		// the new tag.
		mergeLinSettingPair(n1, n2, n1.getPrevLinSettings(type), n2.getPrevLinSettings(type),
				n1.getPrevLinSolver() != null ? n1.getPrevLinSolver()
						: n1.addTag("pspc1"),
				feat, type);
	}

	// "Merge" two solver features by merging the node settings underneath them. We have to check for
	// compatibility, and combine them if necessary.
	private void mergeLinSettingPair(VarGrpNLSettings n1, VarGrpNLSettings n2, LinSetting ls1, LinSetting ls2,
			String tag, SolverFeature feat, LinType type) {

		// Nothing to merge when neither side has a setting of this type.
		if (ls2 == null && ls1 == null) {
			return;
		}

		// set default settings if they are not defined already
		if (type == LinType.prefun || type == LinType.prefunpre || type == LinType.presmoothpre
				|| type == LinType.postsmoothpre || type == LinType.coarsepre || type == LinType.domainpre) {
			if (ls2 == null) {
				ls2 = new LinSetting("IncompleteLU", null);
			}
			if (ls1 == null) {
				ls1 = new LinSetting("IncompleteLU", null);
				n1.setLinSettings(type, ls1, tag);
			}
		} else if (type == LinType.presmooth || type == LinType.postsmooth) {
			if (ls2 == null) {
				ls2 = new LinSetting("SOR", null);
			}
			if (ls1 == null) {
				ls1 = new LinSetting("SOR", null);
				n1.setLinSettings(type, ls1, tag);
			}
		} else if (type == LinType.schur || type == LinType.schurpre) {
			if (ls2 == null) {
				ls2 = new LinSetting("KrylovSchurPreconditioner", null);
			}
			if (ls1 == null) {
				ls1 = new LinSetting("KrylovSchurPreconditioner", null);
				n1.setLinSettings(type, ls1, tag);
			}
		} else {
			if (ls2 == null) {
				ls2 = new LinSetting("Direct", null);
			}
			if (ls1 == null) {
				ls1 = new LinSetting("Direct", null);
				n1.setLinSettings(type, ls1, tag);
			}

		}

		// Hybrid merge only if both use "multi" hybridization
		boolean bothMulti = (ls2.feature.length >= 1 && ls1.feature.length >= 1
				&& ls2.props != null && ls2.props[0].getFromAllProperty("hybridization") != null
				&& "multi".equals(ls2.props[0].getString("hybridization"))
				&& ls1.props != null && ls1.props[0].getFromAllProperty("hybridization") != null
				&& "multi".equals(ls1.props[0].getString("hybridization")));

		// Without multi hybridization on both sides, only single solvers are merged. A multi-entry
		// ls1 is cut down to its first feature, label and property set, so every later step looks
		// only at index 0.
		if (bothMulti == false) {
			// use first preconditioner
			if (ls1.feature.length > 1) {
				LinSetting first = new LinSetting(ls1.feature[0], ls1.label[0], ls1.props[0]);
				ls1.feature = first.feature;
				ls1.label = first.label;
				ls1.props = first.props;
			}

			// determine common solver and properties
			if (!ls2.feature[0].equals(ls1.feature[0])) {
				// different preconditioners
				if (ls2.feature[0].equals("IncompleteLU") || ls1.feature[0].equals("IncompleteLU")) {
					ls1.feature[0] = "IncompleteLU";
					if (ls2.feature[0].equals("IncompleteLU")) {
						ls1.props = ls2.props;
					}

					// ls2's properties are cleared once they have been merged into ls1. Every
					// branch ends this way, so ls2 is consumed by the merge.
					ls2.props = null;
				} else if (ls2.feature[0].equals("KrylovPreconditioner")
						|| ls1.feature[0].equals("KrylovPreconditioner")) {
					ls1.feature[0] = "KrylovPreconditioner";
					if (ls2.feature[0].equals("KrylovPreconditioner")) {
						// Taking ls2's Krylov settings also copies n2's nested preconditioner for
						// this level. Without that, n1 would pair n2's outer settings with its own
						// inner ones.
						ls1.props = ls2.props;
						if (type == LinType.prefun) {
							n1.setLinSettings(LinType.prefunpre, n2.getLinSettings(LinType.prefunpre), tag);
						}
						if (type == LinType.presmooth) {
							n1.setLinSettings(LinType.presmoothpre, n2.getLinSettings(LinType.presmoothpre), tag);
						}
						if (type == LinType.postsmooth) {
							n1.setLinSettings(LinType.postsmoothpre, n2.getLinSettings(LinType.postsmoothpre), tag);
						}
						if (type == LinType.coarse) {
							n1.setLinSettings(LinType.coarsepre, n2.getLinSettings(LinType.coarsepre), tag);
						}
						if (type == LinType.domain) {
							n1.setLinSettings(LinType.domainpre, n2.getLinSettings(LinType.domainpre), tag);
						}
						if (type == LinType.schur) {
							n1.setLinSettings(LinType.schurpre, n2.getLinSettings(LinType.schurpre), tag);
						}
					}

					ls2.props = null;
				} else if (ls2.feature[0].equals("DirectPreconditioner") || ls1.feature[0].equals("DirectPreconditioner")) {
					ls1.feature[0] = "DirectPreconditioner";
					if (ls2.feature[0].equals("DirectPreconditioner")) {
						ls1.props = ls2.props;
					}
					ls2.props = null;
				} else if (ls2.feature[0].equals("Vanka") || ls1.feature[0].equals("Vanka")) {
					ls1.feature[0] = "Vanka";
					if (ls2.feature[0].equals("Vanka")) {
						ls1.props = ls2.props;
					}
					ls2.props = null;
				} else if (ls2.feature[0].equals("SCGS") || ls1.feature[0].equals("SCGS")) {
					ls1.feature[0] = "SCGS";
					if (ls2.feature[0].equals("SCGS")) {
						ls1.props = ls2.props;
					}
					ls2.props = null;
				} else if (ls2.feature[0].equals("SORLine") || ls1.feature[0].equals("SORLine")) {
					ls1.feature[0] = "SORLine";
					if (ls2.feature[0].equals("SORLine")) {
						ls1.props = ls2.props;
					}
					ls2.props = null;
				} else if ((ls2.feature[0].equals("SORGauge") && ls1.feature[0].equals("SORVector"))
						|| (ls2.feature[0].equals("SORVector") && ls1.feature[0].equals("SORGauge"))) {
					// not directly compatible so fall back to something reasonable
					ls1.feature[0] = "IncompleteLU";
					ls1.props = null;
					ls2.props = null;
				} else if (ls2.feature[0].equals("SORGauge") || ls1.feature[0].equals("SORGauge")) {
					ls1.feature[0] = "SORGauge";
					if (ls2.feature[0].equals("SORGauge")) {
						ls1.props = ls2.props;
					}
					ls2.props = null;
				} else if (ls2.feature[0].equals("SORVector") || ls1.feature[0].equals("SORVector")) {
					ls1.feature[0] = "SORVector";
					if (ls2.feature[0].equals("SORVector")) {
						ls1.props = ls2.props;
					}
					ls2.props = null;
				} else if (ls2.feature[0].equals("Multigrid") || ls1.feature[0].equals("Multigrid")) {
					ls1.feature[0] = "Multigrid";
					if (ls2.feature[0].equals("Multigrid")) {
						// Adopting n2's multigrid at the top level (prefun) also adopts n2's
						// smoothers and coarse solver, with their nested preconditioners. At other
						// levels only the multigrid properties are copied.
						ls1.props = ls2.props;

						if (type.equals(LinType.prefun)) {
							n1.setLinSettings(LinType.presmooth, n2.getLinSettings(LinType.presmooth), tag);
							n1.setLinSettings(LinType.presmoothpre, n2.getLinSettings(LinType.presmoothpre), tag);
							n1.setLinSettings(LinType.postsmooth, n2.getLinSettings(LinType.postsmooth), tag);
							n1.setLinSettings(LinType.postsmoothpre, n2.getLinSettings(LinType.postsmoothpre), tag);
							n1.setLinSettings(LinType.coarse, n2.getLinSettings(LinType.coarse), tag);
							n1.setLinSettings(LinType.coarsepre, n2.getLinSettings(LinType.coarsepre), tag);
						}
					}

					ls2.props = null;
				} else if (ls2.feature[0].equals("DomainDecomposition")
						|| ls1.feature[0].equals("DomainDecomposition")) {
					ls1.feature[0] = "DomainDecomposition";
					if (ls2.feature[0].equals("DomainDecomposition")) {
						// As with multigrid, a top-level adoption brings along n2's domain and
						// coarse solvers with their preconditioners.
						ls1.props = ls2.props;

						if (type.equals(LinType.prefun)) {
							n1.setLinSettings(LinType.domain, n2.getLinSettings(LinType.domain), tag);
							n1.setLinSettings(LinType.domainpre, n2.getLinSettings(LinType.domainpre), tag);
							n1.setLinSettings(LinType.coarse, n2.getLinSettings(LinType.coarse), tag);
							n1.setLinSettings(LinType.coarsepre, n2.getLinSettings(LinType.coarsepre), tag);
						}
					}

					ls2.props = null;
				} else if (ls2.feature[0].equals("DomainDecompositionSchur")
						|| ls1.feature[0].equals("DomainDecompositionSchur")) {
					ls1.feature[0] = "DomainDecompositionSchur";
					if (ls2.feature[0].equals("DomainDecompositionSchur")) {
						// The Schur variant brings along the domain and Schur solvers instead of
						// the coarse solver.
						ls1.props = ls2.props;

						if (type.equals(LinType.prefun)) {
							n1.setLinSettings(LinType.domain, n2.getLinSettings(LinType.domain), tag);
							n1.setLinSettings(LinType.domainpre, n2.getLinSettings(LinType.domainpre), tag);
							n1.setLinSettings(LinType.schur, n2.getLinSettings(LinType.schur), tag);
							n1.setLinSettings(LinType.schurpre, n2.getLinSettings(LinType.schurpre), tag);
						}
					}

					ls2.props = null;
				} else if (ls2.feature[0].equals("SOR") || ls1.feature[0].equals("SOR")) {
					ls1.feature[0] = "SOR";
					if (ls2.feature[0].equals("SOR")) {
						ls1.props = ls2.props;
					}
					ls2.props = null;
				} else if (ls2.feature[0].equals("Jacobi") || ls1.feature[0].equals("Jacobi")) {
					ls1.feature[0] = "Jacobi";
					if (ls2.feature[0].equals("Jacobi")) {
						ls1.props = ls2.props;
					}
					ls2.props = null;
				}
			} else if (ls2.feature[0].equals("KrylovPreconditioner")
					&& ls1.feature[0].equals("KrylovPreconditioner")) {
				// same preconditioner: recurse into the nested settings
				if (type == LinType.prefun) {
					mergeLinSettingsOfType(n1, n2, feat, LinType.prefunpre);
				} else if (type == LinType.presmooth) {
					mergeLinSettingsOfType(n1, n2, feat, LinType.presmoothpre);
				} else if (type == LinType.postsmooth) {
					mergeLinSettingsOfType(n1, n2, feat, LinType.postsmoothpre);
				} else if (type == LinType.coarse) {
					mergeLinSettingsOfType(n1, n2, feat, LinType.coarsepre);
				}
			} else if (ls2.feature[0].equals("Multigrid") && ls1.feature[0].equals("Multigrid")) {
				mergeLinSettingsOfType(n1, n2, feat, LinType.presmooth);
				mergeLinSettingsOfType(n1, n2, feat, LinType.postsmooth);
				mergeLinSettingsOfType(n1, n2, feat, LinType.coarse);
			} else if (ls2.feature[0].equals("DomainDecomposition")
					&& ls1.feature[0].equals("DomainDecomposition")) {
				mergeLinSettingsOfType(n1, n2, feat, LinType.domain);
				mergeLinSettingsOfType(n1, n2, feat, LinType.coarse);
			} else if (ls2.feature[0].equals("DomainDecompositionSchur")
					&& ls1.feature[0].equals("DomainDecompositionSchur")) {
				mergeLinSettingsOfType(n1, n2, feat, LinType.domain);
				mergeLinSettingsOfType(n1, n2, feat, LinType.schur);
			}

			// reset hybridization to single
			if (ls1.props != null && ls1.props[0].getFromAllProperty("hybridization") != null
					&& "multi".equals(ls1.props[0].getString("hybridization"))) {
				// The merged setting is always a single solver, so a leftover multi hybridization
				// flag is switched back to single.
				ls1.props[0].getFromAllProperty("hybridization").set("single");
			}
		} else {
			// in the hybrid case, merge the hybrid variables
			if (FlStringUtil.equals(ls1.feature, ls2.feature)) {
				for (int i = 0; i < ls1.feature.length; i++) {
					Property ls1hybridvar = ls1.props[i].getFromAllProperty("hybridvar");
					Property ls2hybridvar = ls2.props[i].getFromAllProperty("hybridvar");
					ls1hybridvar.set(FlStringUtil.unique(
							FlStringUtil.merge(ls1hybridvar.getStringArray(), ls2hybridvar.getStringArray())));
				}
			} else {
				// First check whether ls1 already covers ls2: every feature of ls2 appears in ls1
				// with an equal hybridvar. If so, ls1 stays unchanged. Otherwise, if ls2 covers
				// ls1, ls1 takes over ls2's lists.
				boolean usable = containsAllHybridVars(ls1, ls2);
				if (!usable) {
					usable = containsAllHybridVars(ls2, ls1);
					if (usable) {
						LinSetting newLS = LinSetting.MultiPropFactory(ls2.feature, ls2.label, ls2.props);
						ls1.feature = newLS.feature;
						ls1.label = newLS.label;
						ls1.props = newLS.props;
					}
				}

				// otherwise combine both solver lists
				if (!usable) {
					// If neither side covers the other, both solver lists are concatenated, ls1
					// first. Labels are kept only when both sides have them; otherwise they become
					// null.
					LinSetting newLS = LinSetting.MultiPropFactory(
							FlStringUtil.concatArrays(ls1.feature, ls2.feature),
							(ls1.label != null && ls2.label != null)
									? FlStringUtil.concatArrays(ls1.label, ls2.label) : null,
							(PropertySet[]) ArrayUtil.flatten(new PropertySet[][] { ls1.props, ls2.props }));
					ls1.feature = newLS.feature;
					ls1.label = newLS.label;
					ls1.props = newLS.props;
				}
			}

			ls2.props = null;
		}
	}

	/**
	 * Returns true when every feature of the second argument appears in the first with an
	 * identical hybridvar array. Any missing feature or differing hybridvar makes it false.
	 */
	private boolean containsAllHybridVars(LinSetting ls2, LinSetting ls1) {
		boolean usable = FlStringUtil.containsAll(ls1.feature, ls2.feature);
		// verify each of the properties
		// The hybridvar property must be the same
		if (usable) {
			for (int i = 0; i < ls1.feature.length; i++) {
				boolean found = false;
				for (int j = 0; j < ls2.feature.length; j++) {
					if (ls2.feature[j].equals(ls1.feature[i])) {

						Property ls2hybridvar = ls2.props[j].getFromAllProperty("hybridvar");
						Property ls1hybridvar = ls1.props[i].getFromAllProperty("hybridvar");

						if (FlStringUtil.equals(ls2hybridvar.getStringArray(), ls1hybridvar.getStringArray())) {
							found = true;
							break;
						}
					}
				}
				// missing variable or different hybridvar
				if (!found) {
					usable = false;
					break;
				}
			}
		}
		return usable;
	}

	/**
	 * Merges the linear solver properties of ps2 into ps1; ps2 itself is not updated. When one
	 * side lacks a property, the feature's own value stands in for it. When a property exists only
	 * in ps2, that ps2 Property is set and registered on ps1.
	 */
	private void mergeSolverProperties(PropertySet ps1, PropertySet ps2, SolverFeature feat) {
		Property linsolver1 = ps1.getProperty("linsolver"), linsolver2 = ps2.getProperty("linsolver");
		if (linsolver2 != null || linsolver1 != null) {
			String featprop = feat.getString("linsolver");
			String l1 = linsolver1 == null ? featprop : linsolver1.getString();
			String l2 = linsolver2 == null ? featprop : linsolver2.getString();
			// default if we can't find better values
			String linearLinSolver = featprop;
			// fgmres is preferred over gmres, then bicgstab, then cg. precond is kept only when
			// both sides use it. Any other combination falls back to the feature value.
			if (l1.equals("fgmres") || l2.equals("fgmres")) {
				linearLinSolver = "fgmres";
			} else if (l1.equals("gmres") || l2.equals("gmres")) {
				linearLinSolver = "gmres";
			} else if (l1.equals("bicgstab") || l2.equals("bicgstab")) {
				linearLinSolver = "bicgstab";
			} else if (l1.equals("cg") || l2.equals("cg")) {
				linearLinSolver = "cg";
			} else if (l1.equals("precond") && l2.equals("precond")) {
				linearLinSolver = "precond";
			}
			if (linsolver1 != null)
				linsolver1.set(linearLinSolver);
			else {
				linsolver2.set(linearLinSolver);
				ps1.registerProp(linsolver2);
			}
		}

		// The smaller value of each side is taken for this parameter.
		mergeMinDouble(ps1, ps1.getProperty("rhob"), ps2.getProperty("rhob"), feat.getDouble("rhob"));

		// For iteration limits the larger value is taken, so neither side gets fewer iterations
		// than it asked for.
		mergeMaxInt(ps1, ps1.getProperty("maxlinit"), ps2.getProperty("maxlinit"), feat.getInt("maxlinit"));
		mergeMaxInt(ps1, ps1.getProperty("itreststart"), ps2.getProperty("itreststart"), feat.getInt("itrestart"));

		Property prefuntype1 = ps1.getProperty("prefuntype"), prefuntype2 = ps2.getProperty("prefuntype");
		if (prefuntype2 != null || prefuntype1 != null) {
			// right preconditioning wins if either side uses it
			String featprop = feat.getString("prefuntype");
			String l1 = prefuntype2 == null ? featprop : prefuntype2.getString();
			String l2 = prefuntype1 == null ? featprop : prefuntype1.getString();
			// default if we can't find better values
			String linearfun = featprop;
			// If either side uses right preconditioning the result is "right"; otherwise it falls
			// back to the feature value.
			if (l1.equals("right") || l2.equals("right")) {
				linearfun = "right";
			}
			if (prefuntype1 == null) {
				prefuntype2.set(linearfun);
				ps1.registerProp(prefuntype2);
			} else
				prefuntype1.set(linearfun);
		}

		mergeMinDouble(ps1, ps1.getProperty("irestol"), ps2.getProperty("irestol"), feat.getDouble("irestol"));
		// These properties exist only on some solver features, so they are merged only when the
		// feature defines them.
		if (feat.hasProperty("maxilinit"))
			mergeMaxInt(ps1, ps1.getProperty("maxilinit"), ps2.getProperty("maxilinit"),
					feat.getInt("maxilinit"));
		if (feat.hasProperty("usenlweights")) {
			Property usenlweights1 = ps1.getProperty("usenlweights"),
					usenlweights2 = ps2.getProperty("usenlweights");
			if (usenlweights2 != null || usenlweights1 != null) {
				boolean featprop = feat.getBoolean("usenlweights");
				boolean l2 = usenlweights2 == null ? featprop : usenlweights2.getBoolean();
				boolean l1 = usenlweights1 == null ? featprop : usenlweights1.getBoolean();
				// default if we can't find better values
				boolean usenlweights = featprop;
				// The result is false only when both sides are false. In every other case it falls
				// back to the feature value rather than true.
				if (!l2 && !l1) {
					usenlweights = false;
				}
				if (usenlweights1 == null) {
					usenlweights2.set(usenlweights);
					ps1.registerProp(usenlweights2);
				} else
					usenlweights1.set(usenlweights);
			}
		}

	}

}
