/*
 * Builds a material tree node whose name, children and property values come from one material of
 * the native JAHM library data, picked by materialId. The constructor reads the material's name
 * and registers the node with its library. loadChildren, run on first load, makes two passes over
 * the property groups. The first pass creates one child per property name and one grandchild per
 * named variant. The second pass fills those nodes with property sets, model inputs and piecewise
 * functions through addPropertyValues. meetsCondition matches search conditions against the
 * material's name, DIN and UNS text.
 */
package com.zentaria.model.matlib;

import com.zentaria.model.applapi.PhysicalQuantityManager;
import com.zentaria.nativemph.material.jahm.JahmLibraryData;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProperty;
import com.zentaria.util.classes.exprparser.ExprParser;
import com.zentaria.util.methods.FlStringUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

/**
 * Material node backed by a material of the native JAHM material library.
 */
public class JahmMaterialNode extends MaterialNode {

	/**
	 * Index into the native library's material arrays, passed to every native lookup in this
	 * class; it stays -1 only until the constructor assigns it.
	 */
	private int materialId = -1;

	/**
	 * Create material node with index into native library.
	 * 
	 * @param materialId id into the native library material array
	 * @param lib the JAHM material library
	 */
	public JahmMaterialNode(int materialId, JahmMaterialLibrary lib) {
		super();
		this.materialId = materialId;
		this.setLibrary(lib);
		String matName = getLibraryData().getMaterialName(materialId);
		this.setName(matName);
		this.setDescription(matName);
		((JahmMaterialLibrary)getLibrary()).registerMaterialNode(this);
	}
	
	public int getId() {
		return materialId;
	}
	
	@Override
	protected LoadState loadChildren() {
		// create child nodes for the property groups and their variants
		Map<String, MaterialNode> pgNodes = new HashMap<String, MaterialNode>();
		// store PropertyGroup-displayTitles
		Map<String, String> pgDisplayTitles = new HashMap<String, String>();
		JahmLibraryData matlib = getLibraryData();
		int nPropGroups = matlib.getPropertyGroupCount(materialId);
		for (int i=0; i<nPropGroups; ++i) {
			int nProps = matlib.getPropertyCount(materialId, i);
			for (int j=0; j<nProps; ++j) {
				MaterialNode pgNode;
				String displayTitle = null, propName = matlib.getPropertyName(materialId, i, j);
				// One property name can appear in several property groups. Its first occurrence
				// creates the node and caches its display title, and later occurrences reuse both.
				// Variant nodes share the same map under keys such as "density.solid".
				if (pgNodes.containsKey(propName)) {
					pgNode = pgNodes.get(propName);
					displayTitle = pgDisplayTitles.get(propName);
				} else {
					pgNode = new MaterialNode();
					pgNode.setLibrary(getLibrary());
					pgNode.setName(propName);
					StringBuilder descr = new StringBuilder(getDescription());
					descr.append(" [").append(propName).append(']');
					pgNode.setDescription(descr.toString());
					this.addChild(pgNode);
					pgNodes.put(propName, pgNode);
					// getting display title
					displayTitle = matlib.getDisplayTitle(materialId, propName);
					pgDisplayTitles.put(propName, displayTitle);
				}

				int nVariants = matlib.getVariantCount(materialId, i, j);
				// a single unnamed variant is stored directly on the property group node
				if ((nVariants != 1) || (matlib.getVariantName(materialId, i, j, 0) != null)) {
					// With zero variants no variant nodes are created and the group node receives
					// no values in the second pass.
					for (int k=0; k<nVariants; ++k) {
						String var = matlib.getVariantName(materialId, i, j, k);
						String pVarName = propName + "." + var;
						// A variant already created from another group is skipped, since addChild
						// throws IllegalArgumentException when the parent already has a child with
						// that name.
						if (!pgNodes.containsKey(pVarName)) {
							MaterialNode pNode = new MaterialNode();
							pNode.setLibrary(getLibrary());
							pNode.setName(var);
							StringBuilder descr = new StringBuilder(getDescription());
							descr.append(" [").append(propName).append(',').append(var).append(']');
							pNode.setDescription(descr.toString());
							pgNode.addChild(pNode);
							pgNodes.put(pVarName, pNode);
						}
					}
				}
				
				// The title comes from the first occurrence of the property, so repeated
				// occurrences set the same appearance.
				pgNode.setAppearance(displayTitle);
			}			
		}
		
		
		// The second pass runs only after every node exists, so the pgNodes lookups below find
		// their targets. It uses the same single-unnamed-variant test as the first pass to choose
		// between the group node and the variant node.
		for (int i=0; i<nPropGroups; ++i) {
			int nProps = matlib.getPropertyCount(materialId, i);
			for (int j=0; j<nProps; ++j) {
				String propName = matlib.getPropertyName(materialId, i, j);
				MaterialNode pgNode = pgNodes.get(propName);
				int nVariants = matlib.getVariantCount(materialId, i, j);
				if ((nVariants == 1) && (matlib.getVariantName(materialId, i, j, 0) == null)) {
					addPropertyValues(pgNode, matlib, materialId, i, j, 0);
				} else {
					for (int k=0; k<nVariants; ++k) {
						String var = matlib.getVariantName(materialId, i, j, k);
						String pVarName = propName + "." + var;
						addPropertyValues(pgNodes.get(pVarName), matlib, materialId, i, j, k);
					}
				}
			}			
		}
		
		// add friendly properties
		String s = null;
		// Values are trimmed, and blank values add no property to this node.
		if (!(s = matlib.getDin(materialId).trim()).isEmpty()) this.setProperty(MaterialUtil.MAT_INFO_TYPE.DIN.getDescr(), s);
		if (!(s = matlib.getUns(materialId).trim()).isEmpty()) this.setProperty(MaterialUtil.MAT_INFO_TYPE.UNS.getDescr(), s);
		if (!(s = matlib.getComposition(materialId).trim()).isEmpty()) this.setProperty("Composition", s);

		// The caller stores this result as the node's load state.
		return LoadState.LOADED;
	}
	
	/**
	 * The quantity name comes from the property group (index i), not the property (j). Each
	 * [space, name] pair from the mapping gets its own property set, model inputs and piecewise
	 * function on pNode.
	 */
	private void addPropertyValues(MaterialNode pNode, JahmLibraryData matlib, int materialId, int i, int j, int k) {
		String propName = matlib.getPropertyGroupName(materialId, i);
		String propVar  = matlib.getFunctionName(materialId, i, j, k);
		String propFunc = matlib.getExpression(materialId, i, j, k);
		// Map the library property to the model property groups and names
		String[][] propertyName3X = PhysicalQuantityManager.getMMPropertyFor3XProperty(propName);
		for (String[] formPropertyName3X : propertyName3X) {
			String space = formPropertyName3X[0];
			String qName = formPropertyName3X[1];
			// A mapping entry with no quantity name falls back to the library's group name.
			if (qName == null) qName = propName;			
			PropertySet prop = pNode.createProperty(qName, space);
			prop.set("expression", new String[]{propFunc});
			
			String[] customValues = matlib.getCustomValues(materialId, i, j, k);
			// Custom values form a flat name/value list: even indexes hold names and odd indexes
			// hold values. Only ref, note and Tref are matched, ignoring case; other names are
			// dropped.
			for (int n=0; n<customValues.length; n+=2) {
				String cname = customValues[n], cvalue = customValues[n + 1];
				if ("ref".equalsIgnoreCase(cname)) {
					prop.registerProp(new StringProperty("ref", "Reference", ""));
					prop.set("ref", cvalue);
				} else if ("note".equalsIgnoreCase(cname)) {
					prop.registerProp(new StringProperty("note", "Note", ""));
					prop.set("note", cvalue);
				} else if ("Tref".equalsIgnoreCase(cname)) {
					prop.registerProp(new StringProperty("tref", "Reference_temperature", "")); 
					prop.set("tref", cvalue);
				}
			}						
			
			// a) strip units, b) parse and add dependent variables
			String parsedFunc = FlStringUtil.removeUnits(propFunc);
			HashSet<String> deps = new  HashSet<String>(); 
			ExprParser.parse(parsedFunc, true).collectVariables(deps, null);
			for (String var : deps) pNode.addModelInput(var, space);

			// piecewise function over the intervals of the library data
			MaterialFunction mfunc = MaterialFunction.createNewFunction(MaterialFunction.FunctionType.PIECEWISE, propVar);
			// The interval expressions are requested in terms of the function's own argument name.
			String arg = mfunc.getProperties().getString("arg");
			
			String[] intervalFunctions = matlib.getIntervalExpressions(materialId, i, j, k, arg);
			double[] table = matlib.getIntervalBounds(materialId, i, j, k);
			// n intervals need n+1 bounds. For example, bounds {293, 500, 800} with two
			// expressions give the rows [293.0, 500.0, expr0] and [500.0, 800.0, expr1].
			if (table.length != intervalFunctions.length + 1) {
				throw new IllegalArgumentException("Number of intervals must be the same as expressions.");
			}
			
			String[][] mf99_expr = new String[intervalFunctions.length][3];
			for (int n=0; n<intervalFunctions.length; n++) {
				mf99_expr[n][0] = Double.toString(table[n]);
				mf99_expr[n][1] = Double.toString(table[n+1]);
				mf99_expr[n][2] = intervalFunctions[n];
			}
			mfunc.getProperties().set("expressions", mf99_expr);
			
			pNode.addFunction(mfunc, space);
		}
	}
	
	
	@Override
	public String toString()
	{
		StringBuilder k = new StringBuilder();
		// For example, id 12 with description "Steel" gives "jahmmat12: Steel".
		k.append("jahmmat").append(materialId).append(": ").append(getDescription());
		return k.toString();
	}

	// conditions: always compared in lower case
	// find matching name or attribute-value
	@Override
	public boolean meetsCondition(Map<String, String> conditions) {
		JahmLibraryData lib = getLibraryData();
		// The checks are OR-ed: any matching key makes the result true, and a map with none of
		// name, din or uns gives false. Matching is a substring test in English lower case.
		boolean ok = false;
		String value;
		
		// compare name
		if((value = conditions.get("name")) != null)	{
			value = value.toLowerCase(Locale.ENGLISH);
			ok |= (lib.getMaterialName(materialId).toLowerCase(Locale.ENGLISH).contains(value));
		}
		// compare summary property values
		if((value = conditions.get("din")) != null)	{
			value = value.toLowerCase(Locale.ENGLISH);
			ok |= (lib.getDin(materialId).toLowerCase(Locale.ENGLISH).contains(value));
		}
		if((value = conditions.get("uns")) != null)	{
			value = value.toLowerCase(Locale.ENGLISH);
			ok |= (lib.getUns(materialId).toLowerCase(Locale.ENGLISH).contains(value));
		}
		
		return ok;
	}
	
	/**
	 * Relies on the library being the JahmMaterialLibrary passed to the constructor.
	 */
	private JahmLibraryData getLibraryData() {
		return ((JahmMaterialLibrary)getLibrary()).getNativeLibrary();
	}
}
