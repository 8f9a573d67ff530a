package com.zentaria.model.util;

import com.zentaria.dbmigration.framework.LoaderVariableMap;
import com.zentaria.dbmigration.framework.LoaderVariableMap.SDimType;
import com.zentaria.dbmigration.framework.LoaderVariableMap.Variable;
import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.physics.MultiphysicsCoupling;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.dbimodel.physics.PhysicsFeatureList;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Expression convertor used by LoadExpressionUpdater40. The conversion uses a
 * map of variables from older files to variables in newer file.
 * 
 * @see LoadExpressionUpdater40
 */
public class LoadExpressionConverter40 extends LoadExpressionConverter {

	// We don't have any external symbols in model mph.
	private Map<String, String> externalMap = new HashMap<String, String>();

	// Contains maps of all relevant nodes from model mph.
	private Map<String, Map<String, String>> scopeMaps;

	/**
	 * @param model contains expressions to be converter (from model.mph or
	 *            saved points).
	 * @param variables contains map of variables from older file and
	 *            corresponding variable in newer file.
	 */
	public LoadExpressionConverter40(Model model, LoaderVariableMap variables) {
		// The scope maps are built once here, so variables or physics added to the model
		// afterwards are not reflected in later conversions.
		buildScopeMaps(model, variables);
	}

	/**
	 * Build scope map, each scope map contains all zentaria variables with
	 * concrete prefix. Domain coordinates are already converted to right name.
	 */
	private void buildScopeMaps(Model model, LoaderVariableMap variables) {
		// Create model maps
		scopeMaps = new HashMap<String, Map<String, String>>();
		// The "root" entry serves empty scope paths; getVariableMap maps a zero-length scope to
		// this key.
		Map<String, String> rootMap = new HashMap<String, String>();
		scopeMaps.put("root", rootMap);
		for (ModelNode n : model.modelNode())
			scopeMaps.put(n.scope(), new HashMap<String, String>());
		// With no variable map only the empty per-scope maps exist, so every conversion leaves
		// expressions unchanged.
		if(variables == null)
			return;
		
		
		// Each spatial dimension has its own variable table; a physics or coupling only receives
		// entries from the table matching its own geometry dimension.
		for (SDimType sdim : SDimType.values()) {
			Map<Variable, boolean[]> mapSpecial = variables.getSpecialFlags();
			Map<String, Map<Variable, Variable>> map = variables.getVariables(sdim);
			for (Map.Entry<String, Map<Variable, Variable>> me : map.entrySet()) {
				String amod = me.getKey();
				Map<Variable, Variable> vars = me.getValue();
				// Check Physics nodes
				for (Physics p : model.physics()) {
					// A physics matches either through its main id or any of its additional ids;
					// mainApplmodeOnly variables are later limited to the main-id case.
					boolean mainApplmode = p.getApplmodeID().equals(amod);
					boolean otherApplmode = FlStringUtil.contains(p.getApplmodeIDs(), amod);
					if (!mainApplmode && !otherApplmode)
						continue;
					// Skip physics of another spatial dimension
					GeomSequence geom = p.getGeom();
					// A physics without geometry is treated as NONE, so it only matches the
					// dimensionless table and domainVars stays null.
					SDimType s = geom == null ? SDimType.NONE : SDimType.fromSDim(geom.getSDim(), geom.isAxisymmetric());
					if (!s.equals(sdim))
						continue;
					String[][] domainVars = null;
					// Placeholders take the form "#" plus a frame letter and an axis letter, e.g.
					// "#mx"; row i of domainVars is the frame and column j the axis.
					String[] base = { "h", "m", "s" };
					String[] axes = { "x", "y", "z" };
					if (geom != null) {
						domainVars = new String[3][];
						// Coordinate names of the geometry, material and
						// spatial frames
						boolean axi = geom.isAxisymmetric();
						domainVars[0] = getAxisCoords((geom).getGeometryFrame(), axi);
						domainVars[1] = getAxisCoords((geom).getMaterialFrame(), axi);
						domainVars[2] = getAxisCoords((geom).getSpatialFrame(), axi);
					}
					// scope() keys into scopeMaps, while scopeDot() is the prefix put in front of
					// names in the root map.
					String rootTag1 = p.getParentModel().scope();
					String rootTag2 = p.getParentModel().scopeDot();
					String scopeTag = p.identifierDot();
					Map<String, String> modelMap = scopeMaps.get(rootTag1);
					for (Map.Entry<Variable, Variable> e : vars.entrySet()) {
						Variable val = e.getValue();
						String newName = val.name;
						// Coupling variables are processed with the coupling
						// nodes, main applmode variables only with the main
						// applmode.
						if (val.coupling || (val.mainApplmodeOnly && !mainApplmode))
							continue;

						// Old and new names are patched separately because either side may contain
						// frame placeholders.
						String oldName = e.getKey().name;

						// Variables without special flags get both flags false, so both names are
						// prefixed with the scope tag.
						boolean[] flags = mapSpecial.get(e.getKey());
						if (flags == null)
							flags = new boolean[2];

						// fix name
						if (domainVars != null && oldName.indexOf("#") >= 0)
							for (int i = 0; i < base.length; i++)
								for (int j = 0; j < axes.length; j++)
									oldName = oldName.replace("#" + base[i] + axes[j], domainVars[i][j]);
						if (domainVars != null && newName.indexOf("#") >= 0)
							for (int i = 0; i < base.length; i++)
								for (int j = 0; j < axes.length; j++)
									newName = newName.replace("#" + base[i] + axes[j], domainVars[i][j]);

						// Fix nodes in feature tree
						if (val.featureId == null) {
							// Do mapping without children
							putMapping(rootMap, modelMap, rootTag2, scopeTag, flags, oldName, newName);
						} else {
							// Do mapping with children
							PhysicsFeatureList<? extends PhysicsFeature> feature = p.feature();
							// Feature-bound variables get one mapping per matching feature with
							// "#t" replaced by that feature's tag, not a single generic mapping.
							mapFeatureTree(val, feature, rootMap, modelMap, rootTag2, scopeTag, flags, oldName, newName);
						}
					}
				} // Physics

				// Check Coupling nodes
				for (MultiphysicsCoupling mp : model.multiphysics()) {
					// Couplings match only on their coupling id; only variables flagged as
					// coupling are taken here, the reverse of the physics loop.
					if (!mp.getCouplingID().equals(amod))
						continue;
					// Fix spatial dimension for current Coupling
					GeomSequence geom = mp.getGeom();
					SDimType s = geom == null ? SDimType.NONE : SDimType.fromSDim(geom.getSDim(), geom.isAxisymmetric());
					// If domain type SDimType of coupling nodes is different
					// then current dimension, don't add that coupling.
					if (!s.equals(sdim))
						continue;
					String[][] domainVars = null;
					String[] base = { "h", "m", "s" };
					String[] axes = { "x", "y", "z" };
					if (geom != null) {
						domainVars = new String[3][];
						// Coordinate names of the geometry, material and
						// spatial frames
						boolean axi = geom.isAxisymmetric();
						domainVars[0] = getAxisCoords(geom.getGeometryFrame(), axi);
						domainVars[1] = getAxisCoords(geom.getMaterialFrame(), axi);
						domainVars[2] = getAxisCoords(geom.getSpatialFrame(), axi);
					}
					String rootTag1 = mp.getParentModel().scope();
					String rootTag2 = mp.getParentModel().scopeDot();
					// Coupling names are qualified by the coupling tag plus a dot, analogous to
					// the identifierDot prefix used for physics.
					String scopeTag = mp.tag() + ".";
					Map<String, String> modelMap = scopeMaps.get(rootTag1);
					for (Map.Entry<Variable, Variable> e : vars.entrySet()) {
						Variable val = e.getValue();
						String newName = val.name;
						if (!val.coupling)
							continue;
						String oldName = e.getKey().name;
						// fix name
						if (domainVars != null && oldName.indexOf("#") >= 0)
							for (int i = 0; i < base.length; i++)
								for (int j = 0; j < axes.length; j++)
									oldName = oldName.replace("#" + base[i] + axes[j], domainVars[i][j]);
						if (domainVars != null && newName.indexOf("#") >= 0)
							for (int i = 0; i < base.length; i++)
								for (int j = 0; j < axes.length; j++)
									newName = newName.replace("#" + base[i] + axes[j], domainVars[i][j]);
						// Coupling mappings never use special flags, so both names always carry
						// the coupling tag prefix.
						putMapping(rootMap, modelMap, rootTag2, scopeTag, new boolean[2], oldName, newName);
					}
				} // Coupling
			}
		} // Sdim
	}

	/**
	 * Puts name mappings for all features in the tree with the variable's
	 * feature id.
	 */
	protected void mapFeatureTree(Variable var, PhysicsFeatureList<? extends PhysicsFeature> children, Map<String, String> rootMap, Map<String, String> modelMap,
			String rootTag, String scopeTag, boolean[] flags, String oldName, String newName) {
		for (PhysicsFeature p : children) {
			// Matching features are mapped and the walk still descends into their children, so
			// nested features with the same id are mapped as well.
			if (var.featureId.equals(p.getApplfeatureID()))
				putMapping(rootMap, modelMap, rootTag, scopeTag, flags, oldName.replace("#t", p.tag()), newName.replace(
						"#t", p.tag()));
			mapFeatureTree(var, p.feature(), rootMap, modelMap, rootTag, scopeTag, flags, oldName, newName);
		}
	}

	/**
	 * Adds additional expression mapping rules.
	 * 
	 * @param flags [0] if the old name is used without the scope tag, [1] if
	 *            the new name is used without the scope tag
	 */
	private void putMapping(Map<String, String> rootMap, Map<String, String> modelMap, String rootTag, String scopeTag,
			boolean[] flags, String oldName, String newName) {
		// Each mapping is stored in fully qualified, xmesh-variable and (model map only)
		// scope-relative form, e.g. root "comp1." plus tag "ht." plus "T".
		String oln = rootTag + (flags[0] ? "" : scopeTag) + oldName;
		String lon = FlStringUtil.getXmeshVarName(oln);
		String oldOne = (flags[0] ? "" : scopeTag) + oldName;

		String nln = rootTag + (flags[1] ? "" : scopeTag) + newName;
		String nln1 = FlStringUtil.getXmeshVarName(nln);
		String newOne = (flags[1] ? "" : scopeTag) + newName;

		// The root map receives the qualified forms of every component, so later components
		// overwrite identical keys.
		rootMap.put(oln, nln);
		rootMap.put(lon, nln1);
		modelMap.put(oln, nln);
		modelMap.put(lon, nln1);
		modelMap.put(oldOne, newOne);
	}

	/**
	 * Returns ZENTARIA coordinate names for a frame. For axisymmetric geometries
	 * the second and third names are swapped.
	 */
	private String[] getAxisCoords(Frame f, boolean axi) {
		// For axisymmetric geometry the second and third coordinates swap, so "#my" resolves to
		// the frame's third coordinate name.
		if (!axi)
			return f.coord();

		String[] c = new String[3];
		String[] fc = f.coord();
		c[0] = fc[0];
		c[1] = fc[2];
		c[2] = fc[1];
		return c;
	}

	@Override
	protected String replaceShortNames(String scope, String expr) {
		// Short names are never rewritten by this converter; only convertExpression changes text.
		return expr;
	}

	public Map<String, String> getVariableMap(String[] scope) {
		StringBuilder scopes = new StringBuilder();
		for (int i = 0; i < scope.length; i++) {
			if (i > 0)
				scopes.append(".");
			scopes.append(scope[i]);
		}

		String scstr = scopes.toString();
		// An empty scope array joins to "", which is replaced by "root".
		if (scope.length == 0)
			scstr = "root";
		Map<String, String> m = scopeMaps.get(scstr);
		// Unknown scopes yield a fresh empty map, so their expressions pass through unchanged.
		return (m != null) ? m : new HashMap<String, String>();
	}

	@Override
	protected String convertExpression(String[] scope, String expr) {
		// Get table of model variables and variables from scopeMap components.
		Map<String, String> table = getVariableMap(scope);
		return ParseUtil.replaceVariables(expr, externalMap, table);
	}
}
