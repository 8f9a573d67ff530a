/*
 * Connects CAPE-OPEN feature entities to the native property-package backend reached through the
 * model. For the four property-package operation kinds, postLoadInitializeThis loads stored
 * persistence data into the backend, disposeThis removes the package, and getPersistenceData reads
 * the package state back. When manager 0 has no matching package, getPersistenceData first builds
 * one from the entity's compound list, phases and property settings. isSwitchedOff resolves the
 * package identifier that all three methods use. Compound-constant features register a hidden
 * scalar variable during variable evaluation, and other kinds defer to the function-feature base.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.SimpleSelection;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.dbimodel.CapeOpenFeature;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.operations.operationID.CapeOpenOperationID;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativemph.capeopen.CapeOpenBackend;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class CapeOpenFeatureMethod extends FunctionFeatureMethod {
	
	/**
	 * Creates a method object associated with the specified <code>PrimitiveModelEntity</code>.
	 * 
	 * @param me  Associated entity
	 */
	 
    public CapeOpenFeatureMethod(final PrimitiveModelEntity me) {
        super(me);
    }
    
    @Override
    public CapeOpenFeature getMe() {
		return (CapeOpenFeature) super.getEntity();
    }
    
	/**
	 * Runs only for the four property-package kinds, and only when persistence data was stored; a
	 * negative manager index (manager not found) means nothing is loaded.
	 */
	public void postLoadInitializeThis() {
		if (getOperationId().equals(CapeOpenOperationID.BUILTINPROPERTYPACKAGE.id())
				||getOperationId().equals(CapeOpenOperationID.BUILTINSOLIDPROPERTYPACKAGE.id())
				||getOperationId().equals(CapeOpenOperationID.EXTERNALPROPERTYPACKAGE.id())
				||getOperationId().equals(CapeOpenOperationID.PROPERTYPACKAGE.id())) 		
		{
			final String pers_data = getMigratedString("persistence_data");
			if(pers_data.length()!=0){
				final Model md = getModel();		    
				final CapeOpenBackend be = md.capeopen().getBackend();			
				// The manager is looked up by the stored id and version, the same way disposeThis
				// and getPersistenceData look it up, so the package loaded here is the one they
				// later remove or read.
				final int manager_index = be.getManagerIndex(getMigratedString("manager_id"), getMigratedString("manager_version"));
				final String packageid = isSwitchedOff(getOperationId());
				if(manager_index>=0)
					be.loadPersistenceData(manager_index, packageid, pers_data);
			}
		}
	}	
	
    /**
     * Removes the package that postLoadInitializeThis loaded, found by the same manager lookup and
     * package identifier; it is skipped when the manager index is negative.
     */
    public void disposeThis() {
		if (getOperationId().equals(CapeOpenOperationID.BUILTINPROPERTYPACKAGE.id())
				||getOperationId().equals(CapeOpenOperationID.BUILTINSOLIDPROPERTYPACKAGE.id())
				||getOperationId().equals(CapeOpenOperationID.EXTERNALPROPERTYPACKAGE.id())
				||getOperationId().equals(CapeOpenOperationID.PROPERTYPACKAGE.id())) 		
		{
			final CapeOpenBackend be = getModel().capeopen().getBackend();			
			final int manager_index = be.getManagerIndex(getMigratedString("manager_id"), getMigratedString("manager_version"));
			final String packageid = isSwitchedOff(getOperationId());
			if(manager_index>=0)
				be.removePackage(manager_index, packageid);
		}
	}	
	
	/**
	 * Throws FlException for any kind other than the four property-package kinds. It returns ""
	 * when the manager id or package id is null or empty, or when the manager is not found.
	 * Otherwise it returns the data of an existing package, or of one newly built in manager 0.
	 */
	public String getPersistenceData() {
		if(!getOperationId().equals(CapeOpenOperationID.BUILTINPROPERTYPACKAGE.id())
				&&!getOperationId().equals(CapeOpenOperationID.BUILTINSOLIDPROPERTYPACKAGE.id())
				&&!getOperationId().equals(CapeOpenOperationID.EXTERNALPROPERTYPACKAGE.id())
				&&!getOperationId().equals(CapeOpenOperationID.PROPERTYPACKAGE.id()))
			throw new FlException("Unsupported_capeopen_operation");
		final String manager_id = getMigratedString("manager_id");
		final String manager_version = getMigratedString("manager_version");
		final String packageid = isSwitchedOff(getOperationId());
		if(manager_id==null||packageid==null||manager_id.length()==0||packageid.length()==0)
			return "";		
		final Model md = getModel();		    
		final CapeOpenBackend be = md.capeopen().getBackend();			
		final int manager_index = be.getManagerIndex(manager_id, manager_version);
		if(manager_index<0)
			return "";
		
		//validate cache data
		final int h = be.getPackageCount(manager_index);
		// A package matches on either its id or its name, and the first match wins, so an existing
		// package is never rebuilt.
		for (int i = 0; i < h; i++) {
			if(packageid.equals(be.getPackageInfo(manager_index, i, "id"))||
				packageid.equals(be.getPackageInfo(manager_index, i, "name")))
			{	
				return be.getPersistenceData(manager_index, i);
			}	
		}							
		
		// Only manager 0 gets a missing package created here; any other manager without the
		// package yields "" from the else branch.
		if(manager_index == 0){
			be.createPackage(manager_index, packageid, packageid);
			final int comp_no = be.getPackageIndex(manager_index, packageid);		
			final CapeOpenFeature compound = getMe();	
	     	 be.setThermodynamicModel(manager_index, comp_no, compound.getString("ThermodynamicModel"));
			
	      	// Each row holds the compound id in column 0 and its source in column 3, which is
	      	// tested by prefix; every row needs at least four columns.
	      	final String[][] compoundList = compound.getStringMatrix("compoundlist");
	      	boolean is_uset = false;
	      	final int h2 = compoundList.length;
	      	for(int i=0;i<h2;i++){
				if(compoundList[i][3].startsWith("UserDefined")){
					is_uset = true;
					break;
				}
			}	
	        		
			final String[][] phase_list = compound.getStringMatrix("phase_list");
			String []phases = FlStringUtil.getColumn(phase_list, 0);
			phases = FlStringUtil.copy(phases);
			String []phase_labels = FlStringUtil.getColumn(phase_list, 1);    
			phase_labels = FlStringUtil.copy(phase_labels);
			// When the first label is AqueousSolution or Solid, every label is replaced by a
			// single "Liquid". For example, labels {"Solid","Vapor"} become {"Liquid"}, while
			// phases keeps both of its entries.
			if(phase_labels.length>=1&&
					(phase_labels[0].equals("AqueousSolution")||phase_labels[0].equals("Solid") ))
				phase_labels = new String[]{"Liquid"};					
			
			
			
			be.setPhases(manager_index, comp_no, phases, phase_labels);			
			
			final String path_to_user_defined = is_uset?compound.getString("path"):"";
			final String slash = File.separator;
			// Base folder for the built-in databank files: the root returned by getCsRoot followed
			// by data and a trailing separator.
			String dir=SystemUtil.getCsRoot()+slash+"data"+slash;			
			
			//check the user defined compounds against the compound ids in the user defined file
			boolean is_ok = true;
			if(is_uset){
				final FlStringList fetched_valid_ids=new FlStringList();
				final File f=ModelInternalUtil.getExistingFileOrThrow( path_to_user_defined,md);
				try(final BufferedReader in=new BufferedReader(new FileReader(f))){
					String line;
					// reading stops after an I/O error
					while((line=in.readLine())!=null)
						{
							line=line.trim();
							// The first quoted value of a trimmed Compound line is taken as the
							// id. For example, <Compound CompID="ABC"> splits into "<Compound
							// CompID=", "ABC" and ">", so "ABC" is added.
							if(line.startsWith("<Compound") && line.contains("CompID")) 
							{
								final String[] compidpair = line.split("\"");
								if(compidpair.length >= 3 && line.charAt(0)  == '<') 
								{
									fetched_valid_ids.add(compidpair[1].trim());
								}
							}
						}
				}catch(IOException e){
					// On a read error the ids gathered so far are kept and checking goes on with
					// them.
					e.printStackTrace();
				}				 
												
				// One user-defined compound missing from the file's ids is enough to reject the
				// file.
				for(int j=0;j<h2;j++){
					if(compoundList[j][3].startsWith("UserDefined")) {
						if(!fetched_valid_ids.contains(compoundList[j][0])){
					    	is_ok = false;						
							break;
						}
					}
				}// checking if data in user defined file complies with chemical species defined in model
				
				// Fallback: the rows are accepted when every user-defined compound id equals the
				// Species string of some feature whose type ends with "Species"; in that case
				// UpdateSpecies is rewritten.
				if(!is_ok){
					//fall back to the species defined in the model
					boolean species_ok = true; 
					final FlStringList species_names = new FlStringList();
					for (PropFeature cs : md.capeopen().feature()) {										
								if(cs.getType().endsWith("Species"))
									species_names.add(cs.getString("Species"));
					}	
					for(int j=0;j<h2;j++){
						if(compoundList[j][3].startsWith("UserDefined")) {
							if(!species_names.contains(compoundList[j][0])){
								species_ok = false;					
								break;
							}
						}
					}	
					if(species_ok){
						//substitute UpdateSpecies
						final String [] update_sp = compound.getStringArray("UpdateSpecies");
						final int update_sp_l = update_sp.length;
						final String[] update_sp_new;
						// An empty UpdateSpecies array, or one whose last entry is empty, is
						// replaced by all compound ids from column 0. Otherwise the array goes
						// through addString with an empty string at index update_sp_l.
						if(0==update_sp_l || update_sp[update_sp_l-1].length() == 0) {
							update_sp_new = FlStringUtil.getColumn(compoundList, 0);
							
						}
						else {
							update_sp_new = FlStringUtil.addString(update_sp, "", update_sp_l);
						}
						
						compound.set("UpdateSpecies", update_sp_new);

						is_ok = true;
					}					
					
				}
			}
			// Compounds are added one per call, each from its own source: the user file,
			// DIPPR.split, or ZENTARIAThermoDB.split by default. When the check fails, no
			// compounds are added, but the package's data is still returned.
			if(is_ok){			
				for(int j=0;j<h2;j++){
					String path_to_cl = dir+"ZENTARIAThermoDB.split";
					if(compoundList[j][3].startsWith("UserDefined")) {
						path_to_cl = path_to_user_defined;
					}else if(compoundList[j][3].startsWith("DIPPR")) {
						path_to_cl = dir+"DIPPR.split";
					}
					
					be.addCompounds(manager_index, comp_no, path_to_cl, new String[]{compoundList[j][0]});
				}
			}
			//apply driven by cape-open properties related data model update 
			if(compound.getType().equals("BuiltinPropertyPackage")){
				final String[] pp_names = be.getPropertyNames(manager_index, comp_no);			
				updateBackendProperty(manager_index, comp_no, be, compound, "LiqVolume", pp_names);
				updateBackendProperty(manager_index, comp_no, be, compound, "VLSurfaceTension", pp_names);
				updateBackendProperty(manager_index, comp_no, be, compound, "LLSurfaceTension", pp_names);
				updateBackendProperty(manager_index, comp_no, be, compound, "VapThermalConductivity", pp_names);
				updateBackendProperty(manager_index, comp_no, be, compound, "LiqThermalConductivity", pp_names);
				updateBackendProperty(manager_index, comp_no, be, compound, "VapViscosity", pp_names);
				updateBackendProperty(manager_index, comp_no, be, compound, "LiqViscosity", pp_names);
				updateBackendProperty(manager_index, comp_no, be, compound, "EOS", pp_names);	
				updateBackendProperty(manager_index, comp_no, be, compound, "PoyntingFactor", pp_names);	
				updateBackendProperty(manager_index, comp_no, be, compound, "UseSaturatedVaporFugacity", pp_names);					
			}
			return be.getPersistenceData(manager_index, comp_no);
		}else
			return "";
	}	
	
	/**
	 * Writes a setting only when the backend lists its name and the backend value differs from the
	 * entity's value.
	 */
	private void updateBackendProperty(int manager_index, int comp_no, CapeOpenBackend be, CapeOpenFeature compound, String name, String [] pp_names){
		if(FlStringUtil.contains(pp_names, name)){
			final String new_val = compound.getString(name);
			final String old_val = be.getProperty(manager_index, comp_no, name);
			if(!old_val.equals(new_val)){
				be.setProperty(manager_index, comp_no, name, new_val);
			}
		}
	}	
	
	@Override
	public ModelEntity.IdentifierType getIdentifierType() {	
		// These ten operation kinds get no identifier; all other kinds are identified as
		// functions.
		if(ArrayUtil.contains(new String[] {CapeOpenOperationID.PROPERTYPACKAGE.id(),
				CapeOpenOperationID.BUILTINPROPERTYPACKAGE.id(),		 
				CapeOpenOperationID.BUILTINSOLIDPROPERTYPACKAGE.id(),
				CapeOpenOperationID.EXTERNALPROPERTYPACKAGE.id(),
				CapeOpenOperationID.COMPOUNDCONSTANT.id(),
				CapeOpenOperationID.WARNINGMESSAGE.id(),	
				CapeOpenOperationID.FLASHCALCULATIONPROPERTY.id(),
				CapeOpenOperationID.USERDEFINEDSPECIES.id() ,			
				CapeOpenOperationID.ELECTROLYTEUSERDEFINEDSPECIES.id() ,
				CapeOpenOperationID.SOLIDUSERDEFINEDSPECIES.id() 
				}, getOperationId()))
			return ModelEntity.IdentifierType.NONE;
		else return ModelEntity.IdentifierType.FUNCTION;		
	}

	/**
	 * Starts from packageid; for external packages it drops everything up to the first '/', e.g.
	 * "lib/Pkg" gives "Pkg"; plain property packages read package_id instead.
	 */
	private String isSwitchedOff(String op) {
		String pack_id = getMigratedString("packageid");
		if(op.equals(CapeOpenOperationID.EXTERNALPROPERTYPACKAGE.id())){
				final int slash_idx = pack_id.indexOf('/');
				if(slash_idx>=0)// drop the prefix up to the first '/'
					pack_id = pack_id.substring(slash_idx+1);
		}else if(op.equals(CapeOpenOperationID.PROPERTYPACKAGE.id())){
			pack_id = getMigratedString("package_id");
		}
		// A blank or "-1" value falls back to packagename, then to package_id; a null value is
		// returned as it is.
		if(pack_id!=null&&(pack_id.trim().length()==0||pack_id.trim().equals("-1")))
		{
			pack_id = getMigratedString("packagename");
			if(pack_id!=null&&(pack_id.trim().length()==0||pack_id.trim().equals("-1")))
			{
				pack_id = getMigratedString("package_id");
			}
		}
		return pack_id;
	}		
	
	@Override
	public LicenseRequirement[] multiphysics(StudyFeature study, EVAL div) {
		if (CapeOpenOperationID.COMPOUNDCONSTANT.id().equals(getOperationId())) {
			// Adds a hidden, unplotted scalar variable named scope plus identifier over an empty
			// selection, only for active, non-derived features during variable evaluation; the
			// finally clause clears inMultiphysics even when adding fails.
			if(isActive() && getMe().getDerivedFrom()==null && div==EVAL.VARIABLES) {											
				try{
					inMultiphysics = true;
					final CapeOpenFeature feature     = getMe();
					final Model model = feature.getModel();

					final IVariableData varData = model.physics().getVarData();
					
					final SimpleSelection emptySel = new SimpleSelection(model);
					final VariableInfo vinfo = VariableInfo.xmesh(feature);
					varData.addScalarVariable(feature.scopeDot()+feature.getIdentifierName(), null, emptySel, vinfo.copy().setHide(true).doPlot(false));				
				}finally{
					inMultiphysics = false;		
				}
			
			}
		} else {
			super.multiphysics(study, div);
		}

		// Licenses are returned on every path, including when nothing was added.
		return getRequiredLicenses(false);
	}	
	
	@Override
	public String getIdentifierName() {
		String name = super.getIdentifierName();
		final CapeOpenFeature f = getMe();
		// Flash-calculation-property features are named by their tag instead of the base
		// identifier name.
		if(f.getType().equals(CapeOpenOperationID.FLASHCALCULATIONPROPERTY.id())){
			name = f.getTag();
		}
		return name;
	}	
}
