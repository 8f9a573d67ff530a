/*
 * Turns a coefficient-form PDE entity into element-syntax strings and keeps its lists of field and
 * integration-rule references in step with the model. toElementSyntax inspects every shape of
 * every referenced field. When all shape features are "shhwdisc" and some feature sets a tau entry
 * other than "NaN", it hands off to toWaveFormSyntax. That method builds one ElHwDg holding
 * boundary and domain coefficients and serializes it through an ElementWriter into a single
 * string. Otherwise each feature's own method contributes its strings, in feature order.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.dbimodel.Coeff;
import com.zentaria.model.dbimodel.CoeffFeature;
import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.element.ElHwDg;
import com.zentaria.model.util.DomainInfo;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.model.util.MultiphysicsException;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ExpressionUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class CoeffMethod extends com.zentaria.model.method.ModelEntityMethod {

	
	/**
	 * Kind of boundary flux given to ElHwDg.addBCCoeffs: normal gets g with the -q*u and +f terms
	 * appended, split replaces g by gd followed by gu, and source passes g unchanged.
	 */
	public enum dgFluxType {normal, split, source};
	
	public CoeffMethod(com.zentaria.model.dbimodel.PrimitiveModelEntity p) {
		super(p);
	}
	public com.zentaria.model.dbimodel.Coeff getMe() {
		return (com.zentaria.model.dbimodel.Coeff)getEntity();
	}
		
	public List<String> toElementSyntax() {
		// An inactive coefficient contributes nothing, not even its features.
		if (!isActive()) {
			return new ArrayList<String>(0);
		}
		List<String> l = new ArrayList<String>();
		
		// Starts true, so a coefficient with no fields or no shape features counts as all-disc;
		// any single shape feature whose shape is not "shhwdisc" clears it.
		boolean isdiscwave=true;
		com.zentaria.model.dbimodel.Model m = this.getModel();		
		for (String dep : getMe().field()) {		
			for (String depShape : m.field(dep).shape()) {
				com.zentaria.model.dbimodel.Shape shape = m.shape(depShape);
				String[] keys = shape.feature().tags();
				for (String k : keys) {
					com.zentaria.model.dbimodel.ShapeFeature srcf = (com.zentaria.model.dbimodel.ShapeFeature)shape.feature().get(k);
					if (!"shhwdisc".equals(srcf.shape())) isdiscwave = false;
				}
			}
		}
		boolean usediffplanewave = false;
		
		// tau is only consulted in the all-disc case, so a non-NaN tau on an ordinary shape never
		// selects the waveform path.
		if (isdiscwave) {
			Iterator<? extends CoeffFeature> iter = getMe().feature().iterator();
			while (iter.hasNext()) {
				com.zentaria.model.dbimodel.CoeffFeature cf = iter.next();
				String[] tau = cf.getStringArray("tau");
				// One non-"NaN" tau entry in any feature is enough to switch the whole coefficient
				// to toWaveFormSyntax.
				for (String t : tau)
				if (!"NaN".equals(t)) usediffplanewave = true;
			}			
		}
		
		if (usediffplanewave) {
			List<String> subl = toWaveFormSyntax();
			l.addAll(subl);
		}
		else {
			Iterator<? extends CoeffFeature> iter = getMe().feature().iterator();
			while (iter.hasNext()) {
				com.zentaria.model.dbimodel.CoeffFeature cf = iter.next();
				List<String> subl = ((CoeffFeatureMethod)(cf.method())).toElementSyntax();	
				l.addAll(subl);
			}
		}
		return l;
	}
	
	

	/*
	 * Elementwriter syntax for PDE with Waveform Shape
	 */
	public java.util.List<String> toWaveFormSyntax() {
		com.zentaria.model.dbimodel.Model m = this.getModel();
		FlStringList depvars = new FlStringList();
		boolean isAbsorbLayer = false;
		String absorbTag = "";
		FrameType ft = FrameType.spatial;
		
		// depvars collects the field variables of all shapes in field order; ft ends up as the
		// frame type of the last shape visited, or spatial if none.
		for (String dep : getMe().field()) {
			for (String depShape : m.field(dep).shape()) {
				com.zentaria.model.dbimodel.Shape shape = m.shape(depShape);
				String fr = shape.frame();
				ft = FrameType.getFrameType(m.frame(fr));				
				depvars.add(shape.fieldVariable());
			}
		}
		
		IUnitConverter ucnv = getConverter();
		IVariableData vd = m.physics().getVarData();
		Selection pdeSel = null;
		// pdeSel becomes the union of the selections of features whose selection dimension equals
		// the geometry's space dimension, i.e. the domain-level features.
		for (CoeffFeature cf : getMe().feature()) {
			Selection temp = cf.selection();
			if (temp.getDim()==temp.getGeomSequence().getSDim()) {
				if (pdeSel == null) pdeSel = cf.selection();
				else pdeSel = pdeSel.union(cf.selection());			
			}
		}
		
		// Among active AbsorbingLayer features whose selection overlaps pdeSel, at most one may
		// apply; a second throws MultiphysicsException.
		for (PropFeature pf : m.coordSystem()) {
			if (pf.getOperationID().equals("AbsorbingLayer")) {
				if (pf.isActive()) {
					Selection alSel = null;
					if (!pf.selection().isEmpty()) {
						alSel = pdeSel.intersection(pf.selection());
					}
					if (alSel!=null && !alSel.isEmpty()) {
						
						if (isAbsorbLayer==false) {
							isAbsorbLayer = true;						
							absorbTag = pf.tag();
						}
						else {
							throw new MultiphysicsException("Multiple_absorbing_layers_are_not_supported_for_wave_interfaces");
						}
					}
				}
			}			
		}
		
		// The DG object is named "absorb_" plus the layer tag when a layer applies, otherwise
		// after the frame type, e.g. "spatial".
		String dgName = isAbsorbLayer ? ("absorb_" + absorbTag) : ft.name();
		
		
		ElHwDg dg = new ElHwDg(dgName);
		
		
		// First pass, boundary coefficients: edim is the length of the first row of ga, and only
		// domain infos one dimension lower than that receive g terms.
		for (CoeffFeature cf : getMe().feature()) {			
			DomainInfo[] dis;
			int nvar = cf.getStringArray("f").length;
			int edim = nvar==0 ? 0 : cf.getDblStringArray("ga")[0].length;
			dis = cf.method().getSelectionDomInfos(SelectionEntityMethod.OUTDOMS.BOTH);
			if (dis.length==0) continue;
			for (DomainInfo di : dis) {												
				if (di.edim==edim-1) {					
					String[] gf = cf.getStringArray("g");
					String[] qf = cf.getStringArray("f");
					String[][] ga = cf.getParamValue("q").getValue();
					String[] dv = depvars.toArray();
					dgFluxType type = dgFluxType.normal;
					if (nvar>0) {
						// A marker string in the first entry of parameter q chooses the flux type
						// instead of a coefficient value.
						if  ("$source$".equals(ga[0][0])) {
							type = dgFluxType.source;
						}
						else if ("$split$".equals(ga[0][0])) {
							type = dgFluxType.split;
							gf = FlStringUtil.concatArrays(cf.getStringArray("gd"), cf.getStringArray("gu"));
						}	
						else {
							// Appends -q*u and +f to each g not equal to "NaN". Example with
							// nvar=2 and dv={u1,u2}: gf[0]="g0" becomes
							// "g0-(q[0])*u1-(q[2])*u2+(f0)", since the row index is m1*nvar+k.
							for (int k=0;k<nvar;k++) {
								if (!(gf[k].equals("NaN"))) {
									for (int m1 = 0;  m1 < nvar; m1++) {
										gf[k] += ("-(" +ga[m1*nvar + k][0] + ")*" + dv[m1]);
									}
									gf[k] += ("+(" + qf[k]+")");
								}
							}
						}
					}
					// Every boundary expression gets complete variable names for this scope, has
					// its root removed and has its units converted before it is handed to the DG
					// object.
					for (int k=0;k<gf.length;k++) {
						gf[k] = vd.replaceWithCompleteNames(gf[k], shortScopeDot());
						gf[k] = vd.checkRemoveRoot(gf[k]);
						gf[k] = ExpressionUtil.convertUnits(gf[k], ucnv, new boolean[]{false});
					}
					
					dg.addBCCoeffs(di, gf, type);
				}
			}
			
		}
		
		// Second pass, domain coefficients: only domain infos whose dimension equals edim receive
		// da, ga, f, tau, filter and the limiter settings.
		for (CoeffFeature cf : getMe().feature()) {						
			DomainInfo[] dis;
			int nvar = cf.getStringArray("f").length;
			int edim = nvar==0 ? 0 : cf.getDblStringArray("ga")[0].length;
			dis = cf.method().getSelectionDomInfos(SelectionEntityMethod.OUTDOMS.BOTH);
			if (dis.length==0) continue;
			for (DomainInfo di : dis) {
				if (di.edim==edim) {
					String meth = cf.getString("fluxmethod");
					
					// Lax-Friedrichs flux is chosen by a case-insensitive match on "fluxlf"; any
					// other method string gives false.
					boolean isLF = meth.toLowerCase().equals("fluxlf");
					
					String[] da = cf.getStringArray("da");
					for (int k=0;k<da.length;k++) {
						da[k] = vd.replaceWithCompleteNames(da[k], shortScopeDot());
						da[k] = vd.checkRemoveRoot(da[k]);
						da[k] = ExpressionUtil.convertUnits(da[k], ucnv, new boolean[]{false});
					}
					
					String[][] ga = cf.getDblStringArray("ga");
					for (int k=0;k<ga.length;k++) {
						for (int k1=0;k1<ga[k].length;k1++) {
							ga[k][k1] = vd.replaceWithCompleteNames(ga[k][k1], shortScopeDot());
							ga[k][k1] = vd.checkRemoveRoot(ga[k][k1]);
							ga[k][k1] = ExpressionUtil.convertUnits(ga[k][k1], ucnv, new boolean[]{false});
						}
						
					}
					
					String[] f = cf.getStringArray("f");
					for (int k=0;k<f.length;k++) {
						f[k] = vd.replaceWithCompleteNames(f[k], shortScopeDot());
						f[k] = vd.checkRemoveRoot(f[k]);
						f[k] = ExpressionUtil.convertUnits(f[k], ucnv, new boolean[]{false});
					}
					
					String[] tau = cf.getStringArray("tau");
					for (int k=0;k<tau.length;k++) {
						tau[k] = vd.replaceWithCompleteNames(tau[k], shortScopeDot());
						tau[k] = vd.checkRemoveRoot(tau[k]);
						tau[k] = ExpressionUtil.convertUnits(tau[k], ucnv, new boolean[]{false});
					}
					
					String[] filter = cf.getStringArray("filter");
					for (int k=0;k<filter.length;k++) {
						filter[k] = vd.replaceWithCompleteNames(filter[k], shortScopeDot());
						filter[k] = vd.checkRemoveRoot(filter[k]);
						filter[k] = ExpressionUtil.convertUnits(filter[k], ucnv, new boolean[]{false});
					}
					
					
					String limiter = cf.getString("limiter");
					String trbcellind = cf.getString("trbcellind");
					String tvbm = cf.getString("tvbm");
					
					String bvar1 = cf.getString("bvar");
					
					
					
					// bvar is split on spaces (character 32), each name is resolved, and the names
					// are rejoined with single spaces; unlike lbval and ubval, no unit conversion
					// is applied.
					String[] bvar = FlStringUtil.strSplit(bvar1, 32);
					String bvarstr = "";
					for (int k = 0; k<bvar.length; k++) {
						bvar[k] = vd.replaceWithCompleteNames(bvar[k], shortScopeDot());
						bvar[k] = vd.checkRemoveRoot(bvar[k]);
						bvarstr += bvar[k] + " ";
					}
					bvar1 = bvarstr.trim();
					
					String[] lbval = FlStringUtil.strSplit(cf.getString("lbval"), 32);
					String lbvalstr = "";
					for (int k = 0; k<lbval.length; k++) {
						lbval[k] = vd.replaceWithCompleteNames(lbval[k], shortScopeDot());
						lbval[k] = vd.checkRemoveRoot(lbval[k]);
						lbval[k] = ExpressionUtil.convertUnits(lbval[k], ucnv, new boolean[]{false});
						lbvalstr += lbval[k] + " ";
					}
					String lbval1 = lbvalstr.trim();
					
					String[] ubval = FlStringUtil.strSplit(cf.getString("ubval"), 32);
					String ubvalstr = "";
					for (int k = 0; k<ubval.length; k++) {
						ubval[k] = vd.replaceWithCompleteNames(ubval[k], shortScopeDot());
						ubval[k] = vd.checkRemoveRoot(ubval[k]);
						ubval[k] = ExpressionUtil.convertUnits(ubval[k], ucnv, new boolean[]{false});
						ubvalstr += ubval[k] + " ";
					}
					String ubval1 = ubvalstr.trim();
					
					String eulerpp = cf.getString("eulerpp");
					
					String gammagas = cf.getString("gammagas");
					gammagas = vd.replaceWithCompleteNames(gammagas, shortScopeDot());
					gammagas = vd.checkRemoveRoot(gammagas);
					gammagas = ExpressionUtil.convertUnits(gammagas, ucnv, new boolean[]{false});
					
					
					// Depvars go in with the same order used for the q terms in the boundary pass.
					dg.addPDECoeffs(di, depvars.toArray(), da, ga, f, tau, filter, isLF, limiter, trbcellind, tvbm, bvar1, lbval1, ubval1, eulerpp, gammagas);
				}
			}			
		}
		
		// The whole DG description is serialized into one string, so the returned list always
		// holds exactly one entry.
		ElementWriter w = new ElementWriter();
		dg.toElemSyntax(w);	
		
		Vector<String> v= new Vector<String>(1);
		v.add(w.toString());
		return v;
		
	}
	
	/**
	 * The space dimension comes from the geometry of the first field only and is 0 when there are
	 * no fields.
	 */
	public CoeffFeatureSpec getSpec() {
		List l = getMe().getFields();
		int spaceDim = 0;
		if (l.size() > 0) {
			spaceDim = getModel().geom(((com.zentaria.model.dbimodel.Field)l.get(0)).geom()).getSDim();
		}
		return new CoeffFeatureSpec(countFieldVariables(), spaceDim);
	}
	/**
	 * Sums the field-variable counts of all shapes of all fields; throws FlException if any field
	 * has a null or empty shape list.
	 */
	private int countFieldVariables() {
		int count = 0;
		com.zentaria.model.dbimodel.Model m = this.getModel();
				
		for (String dep : getMe().field()) {
			String[] shapes = m.field(dep).shape();
			if ((null == shapes) || (shapes.length == 0)) {
				throw new FlException("No_defined_shape_function_found");
			}
			
			for (String depShape : shapes) {
				com.zentaria.model.dbimodel.Shape shape = m.shape(depShape);
				count += shape.fieldVariable().length;					
			}			
		}
		return count;
	}
	/**
	 * When not resetting, field and intRule tags are pushed to o only if they differ, so an
	 * unchanged target is not written.
	 */
	public void createReset(Coeff o, boolean reset) {
		createResetCommon(o, reset);		
		getMe().feature().createReset(o.feature(), reset);		
		if (!reset) {
			String[] fieldTags = getMe().field();
			if (!java.util.Arrays.equals(fieldTags, o.field()))
				o.field(fieldTags);
			String[] intRuleTags = getMe().intRule();
			if (!java.util.Arrays.equals(intRuleTags, o.intRule()))
				o.intRule(intRuleTags);
		}
	}

	/**
	 * All tags are resolved first, so a null or empty tag throws before the list changes. Existing
	 * rules that are still wanted keep their place, the others are dropped and new ones are
	 * appended; e.g. current [a,b] with ss [b,c] gives [b,c].
	 */
	public void intRule(String[] ss) {
		List l = new ArrayList();
		com.zentaria.model.dbimodel.Model m = this.getModel();
		for(String ir : ss) {
			if (ir == null || ir.length() == 0) {					
				throw new IllegalArgumentException("Illegal_argument");
			}
			
			l.add(m.intRule(ir));			
		}
		List intRules = getMe().getIntrules();
		for (int i = 0; i < intRules.size(); i++) {
			com.zentaria.model.dbimodel.IntRule intRule = (com.zentaria.model.dbimodel.IntRule)intRules.get(i);
			if (l.contains(intRule)) {
				l.remove(intRule);
			}
			else {
				intRules.remove(i);
				// Steps back so the element shifted into slot i after the removal is not skipped.
				--i;
			}
		}		
		intRules.addAll(l);
	}
	
	/**
	 * The index is 1-based and may be one past the end to append; with two rules, i=3 appends and
	 * i=2 replaces the second.
	 */
	public void intRule(int i, String s) {
		if (s == null || s.length() == 0) {					
			throw new IllegalArgumentException("Illegal_input_string");
		}
		List intRules = getMe().getIntrules();
		if (i > intRules.size() + 1 || i < 1) {					
			throw new IllegalArgumentException("Index_out_of_bounds");
		}		
		com.zentaria.model.dbimodel.IntRule intRule = ((com.zentaria.model.dbimodel.Model)getModel()).intRule(s);
		if (i == intRules.size() + 1) {
			intRules.add(intRule);
		}
		else {
			intRules.set(i-1 , intRule);
		}
	}
	
	/**
	 * Returns the rule tags in list order.
	 */
	public String[] intRule() {
		List l = getMe().getIntrules();
		String[] ss = new String[l.size()];
		int i = 0;
		
		for (Iterator iter = l.iterator(); iter.hasNext();) {
			com.zentaria.model.dbimodel.IntRule elem = (com.zentaria.model.dbimodel.IntRule)iter.next();			
			ss[i++] = elem.tag();
		}
		return ss;
	}	
	/**
	 * Returns the field tags in list order.
	 */
	public String[] field() {
		List l = getMe().getFields();
		String[] ss = new String[l.size()];
		int i = 0;
		
		for (Iterator iter = l.iterator(); iter.hasNext();) {
			com.zentaria.model.dbimodel.Field elem = (com.zentaria.model.dbimodel.Field)iter.next();			
			ss[i++] = elem.tag();
		}
		return ss;
	}	
	/**
	 * The same 1-based replace-or-append rule as intRule(int, String), applied to fields.
	 */
	public void field(int i, String s) {
		if (s == null || s.length() == 0) {					
			throw new IllegalArgumentException("Illegal_input_string");
		}
		List fields = getMe().getFields();
		if (i > fields.size() + 1 || i < 1) {					
			throw new IllegalArgumentException("Index_out_of_bounds");
		}						
		com.zentaria.model.dbimodel.Field field = ((com.zentaria.model.dbimodel.Model)getModel()).field(s);
		if (i == fields.size() + 1) {
			fields.add(field);
		}
		else {
			fields.set(i-1 , field);
		}
	}
	
	/**
	 * The same merge as intRule(String[]): every tag is validated before the list changes, kept
	 * fields keep their order and new ones are appended.
	 */
	public void field(String[] unknFields) {
		List l = new ArrayList();
		com.zentaria.model.dbimodel.Model m = this.getModel();
		for(String f : unknFields) {
			if (f == null || f.length() == 0) {					
				throw new IllegalArgumentException("Illegal_argument");
			}
			
			l.add(m.field(f));			
		}
		List f = getMe().getFields();
		for (int i = 0; i < f.size(); i++) {
			com.zentaria.model.dbimodel.Field field = (com.zentaria.model.dbimodel.Field)f.get(i);
			if (l.contains(field)) {
				l.remove(field);
			}
			else {
				f.remove(i);
				--i;
			}
		}		
		f.addAll(l);
	}
}
