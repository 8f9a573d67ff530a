/*
 * Maps parameter names to display labels and case names. A constructor fills these once, either
 * from the switch operations of a model's active material and function features or from parallel
 * name and description arrays. Each entry is an array whose element 0 is the parameter label and
 * whose later elements are the case names, and a second map marks each name as a switch or an
 * adapt parameter. The getters replace raw indices, names and descriptions with these labels and
 * fall back to their input when a name is unknown. They set a flag whenever a switch parameter was
 * rewritten, which hasPrettified reports.
 */
package com.zentaria.model.util;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SolutionInfo;
import com.zentaria.model.operations.ISwitchOperation;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParameterPrettifier
{
	private enum ParamType
	{
		SWITCH,
		ADAPT
	}
	
	/**
	 * Keyed by parameter name, with each value laid out as {label, case 1, case 2, ...}; a name
	 * registered twice keeps only the last array.
	 */
	private HashMap<String, String[]> caseNames = new HashMap<String, String[]>();
	private HashMap<String, ParamType> paramTypes = new HashMap<String, ParamType>();
	/**
	 * Set by the getters only when a switch parameter or case was actually replaced; nothing
	 * clears it again.
	 */
	private boolean prettified = false;

	
	/**
	 * Looks up the localized text under the key "X_index#" followed by the label; only switch
	 * descriptions use it.
	 */
	private String getIndexDesc(String desc)
	{
		String idxDesc = FlLocale.getString("X_index#" + desc);
		return idxDesc;
	}
	

	/**
	 *  Collects the switch parameters of the given features together with their label and case names.
	 */
	private static void collectSwitches(List<? extends PropFeature> all, HashMap<String,String[]> caseNames, HashMap<String, ParamType> paramTypes)
	{
		// Features whose operation is not a switch are skipped. The model constructor runs
		// material features first and function features second, so a function switch with the same
		// id overwrites a material one.
		for (PropFeature f : all)
		{
			if (!(f.getOperation() instanceof ISwitchOperation)) continue;
			
			ISwitchOperation switchOp = (ISwitchOperation) f.getOperation();
			String id = switchOp.getSwitchParameter(f);
			String[] names = switchOp.getCaseNames(f);
			// Builds {label, case names...}, so a switch labeled "Mode" with cases A and B becomes
			// {"Mode", "A", "B"}.
			String[] addDesc = new String[1 + names.length];
			addDesc[0] = f.label();
			System.arraycopy(names, 0, addDesc, 1, names.length);
			caseNames.put(id, addDesc);
			paramTypes.put(id, ParamType.SWITCH);
		}
	}
	
	private void registerCases(String[] pNames, String[][] pDescs)
	{
		// Both arrays must be present, non-empty and of equal length; otherwise nothing is
		// registered and every lookup returns its input.
		if (pNames == null || pNames.length == 0) return;
		if (pDescs == null || pDescs.length == 0) return;
		if (pDescs.length != pNames.length) return;
		
		for (int i=0; i<pNames.length; i++)
		{
			// A name with a null or empty description array is left out.
			if (pDescs[i] == null || pDescs[i].length <= 0) continue;
			
			this.caseNames.put(pNames[i], pDescs[i]);
			
			// check if is switch or adapt
			if (!pNames[i].startsWith("adaptlevel"))
				this.paramTypes.put(pNames[i], ParamType.SWITCH);
			else 
				this.paramTypes.put(pNames[i], ParamType.ADAPT);
		}
	}
	
	
	public ParameterPrettifier(String[] pNames, String[][] pDescs)
	{
		registerCases(pNames, pDescs);	
	}
	
	
	/**
	 * Sammelt die Namen der schaltbaren Parameter.
	 * 
	 * @param phd das Modell
	 */
	public ParameterPrettifier(Model phd)
	{
		// A null model leaves both maps empty.
		if (phd == null) return;
		
		collectSwitches(phd.material().getActiveList(), this.caseNames, this.paramTypes);
		
		collectSwitches(phd.func().getActiveList(), this.caseNames, this.paramTypes);
	}
	
	/**
	 *  Sammelt die Namen der schaltbaren Parameter.
	 */
	public ParameterPrettifier(SolutionInfo solInfo)
	{
		if (solInfo == null) return;
		registerCases(solInfo.getPNamesOuter(), solInfo.getPDescsOuter());		
	}
	
	/**
	 *  IDX austauschen, sofern für den Parameter ein Name angelegt wurde.
	 */
	public String getPrettyName(String idx, String pName, double caseNo, boolean addNo)
	{
		String[] caseDesc = this.caseNames.get(pName);
		ParamType type = this.paramTypes.get(pName);
		if (caseDesc == null || type == ParamType.ADAPT) return idx;
		
		// caseDesc[0] enthält den Namen des Parameters, die Fälle beginnen bei Index 1.
		int i = (int) (caseNo - 0.5); // cases: range 1..x 
		if (i + 1 >= caseDesc.length) return idx;
		this.prettified = true;
		
		// With addNo, case 2 of a parameter labeled "Mode" with cases {On, Off} yields "Mode=Off".
		if (addNo) return caseDesc[0] + "=" + caseDesc[i+1];
		else return caseDesc[i+1];
	}
	
	public String getPrettyName(String idx, String pName)
	{
		String[] caseDesc = this.caseNames.get(pName);
		ParamType type = this.paramTypes.get(pName);
		
		if (caseDesc == null) return idx;
		
		// Adapt parameters also get their label returned, but they do not set the flag.
		if (type == ParamType.SWITCH)
			this.prettified = true;
		
		return caseDesc[0];
	}
	
	public static String[] getPrettyNames(SolutionInfo solInfo, String[] pnHeader)
	{
		ParameterPrettifier prettifier = new ParameterPrettifier(solInfo);
		
		return prettifier.getPrettyNames(pnHeader);
	}
	
	public String[] getPrettyNames(String[] pnHeader)
	{
		// Each header entry serves both as the fallback and as the lookup key.
		String[] pretty = FlStringUtil.copy(pnHeader);
		
		for (int i=0; i<pnHeader.length; i++)
			pretty[i] = this.getPrettyName(pnHeader[i], pnHeader[i]);
		
		return pretty;
	}
	
	public String[] getDescs(String pName)
	{
		return this.caseNames.get(pName);
	}
	
	/**
	 * return a pretty description of the parameter with name pName,
	 * or desc if none is registered
	 */
	public String getPrettyDesc(String desc, String pName)
	{
		String[] caseDesc = this.caseNames.get(pName);
		ParamType type = this.paramTypes.get(pName);
		
		if (caseDesc == null) return desc;
		
		if (type == ParamType.SWITCH)
			this.prettified = true;
		
		// Switch parameters return the localized index text for their label, while adapt
		// parameters return the stored label as is.
		desc = (type == ParamType.SWITCH)
			? this.getIndexDesc(caseDesc[0])
			: caseDesc[0];
		return desc;
	}
	
	public String[] getPrettyDescs(String[] descH)
	{
		String[] pretty = FlStringUtil.copy(descH);
		
		for (int i=0; i<descH.length; i++)
			pretty[i] = this.getPrettyDesc(descH[i], descH[i]);
		
		return pretty;
	}
	
	public String[][] getDescriptions()
	{
		// Holds one {name, description} pair per registered parameter, in the map's iteration
		// order, which is unspecified.
		ArrayList<String[]> descList = new ArrayList<String[]>(this.caseNames.size());
		
		for (Map.Entry<String, String[]> e : this.caseNames.entrySet())
			descList.add(new String[] { e.getKey(), 
					this.paramTypes.get(e.getKey()) == ParamType.SWITCH
						? this.getIndexDesc(e.getValue()[0])
						// case for "adaptlevel"
						: e.getValue()[0] });
		
		return descList.toArray(new String[descList.size()][]);
	}
	
	public boolean hasPrettified()
	{
		return this.prettified;
	}
	
	/**
	 * Names registered as adapt, or not registered at all, give false.
	 */
	public boolean isSwitchParam(String pName)
	{
		if (this.caseNames.containsKey(pName) 
			&& this.paramTypes.get(pName) == ParamType.SWITCH)
			return true;
		else 
			return false;
	}
}
