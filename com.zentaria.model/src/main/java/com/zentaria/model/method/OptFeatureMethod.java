/*
 * Turns an optimization feature into backend element syntax, and only an active LeastSquares
 * feature produces output, as one ElOptLsq string. The geometry comes from the feature's
 * selection, or else from the parent model of the entity it derives from. The data file is
 * resolved either through ImageTokenService or as an existing model file, and a file resource
 * under the 'modelres' tag is reused or created and pointed at that file. Column, parameter and
 * frame settings are read from the feature's string arrays and added to the element in matching
 * order.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.ISDim;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.dbimodel.FileResource;
import com.zentaria.model.dbimodel.FileResourceList;
import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.OptFeature;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.element.ElOptLsq;
import com.zentaria.model.opt.OptOperationID;
import com.zentaria.model.util.DomainInfo;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.classes.ImageTokenService;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.ExpressionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class OptFeatureMethod extends PropFeatureMethod{

	public OptFeatureMethod(PrimitiveModelEntity prim){	
		super(prim);
	}

	@Override
	public OptFeature getMe(){
		return (OptFeature)super.getEntity();
	}

	@Override
	public boolean isDerivedEntity() {
		if(!super.isDerivedEntity())
			return false;        
        if(getOperationId().equals(OptOperationID.GCONSTR.toString()) && OdeMethod.isSensOrOptFeature(getMe().getDerivedFrom()))
        	return false;
		return true;		
	}

	@Override
	public List<String> toElementSyntax() {

		if(!isActive())
			return new ArrayList<String>(0);

		if ("LeastSquares".equals(getOperationId()))
		{			
			final ArrayList<GeomSequence> geomlist = new ArrayList<GeomSequence>();
			
			final ModelEntity derivedfromme = getMe().getDerivedFrom();
			// The selection's geometry wins; only without one is the derived-from entity's
			// parent-model geometry used, and the list may stay empty.
			if(getMe().hasSelection() && getMe().getSelection().geom() != null){
				geomlist.add(getModel().geom(getMe().getSelection().geom()));
			} else if(derivedfromme != null && derivedfromme.getParentModel() != null && derivedfromme.getParentModel().getGeom() != null){
				geomlist.add(derivedfromme.getParentModel().getGeom());
			}
			
			// The first coordinate column sets this value, and it later chooses the frame.
			String frame = "";

			final DomainInfo[] doms =  getSelectionDomInfos(SelectionEntityMethod.OUTDOMS.BOTH);			
			ElOptLsq lsq = new ElOptLsq(geomlist, doms);
			
			lsq.setVar(getMigratedString("varname").replace("root.", ""));

			String filename = getMigratedString("filename");
			// A leading '#' or a StudyFeature source routes resolution through ImageTokenService,
			// and the '#' is stripped first, so '#data1' is resolved as 'data1'.
			boolean hasImageResIdentifier = false;
			if(filename.startsWith("#") || derivedfromme instanceof StudyFeature)
				hasImageResIdentifier = true;
			
			if(filename.startsWith("#"))
				filename = filename.substring(1);
			
			File fullFile = null;
			Model model = getMe().getModel().getCurrentModel();
			if (hasImageResIdentifier) {
				fullFile = ImageTokenService.getInstance().resolveFile(filename, model.tag(), true);
			} else {
				fullFile = ModelInternalUtil.getExistingFileOrThrow(filename, model);				
			}
			
			// Either lookup returning null ends here with an FlException that carries the file
			// name.
			if (fullFile == null) {
				FlException e = new FlException("File_not_found");
				e.addParameterPair("File", filename);
				throw e;
			}
			
			lsq.setFileName(fullFile.getAbsolutePath());								

			FileResourceList filelist = getModel().file();

			// create new resource if no resource tag is set OR if the modelresource tag does not point to a real file resource
			String modelressettag = getMigratedString("modelres");
			if( (modelressettag.length() == 0) || (filelist.hasTag(modelressettag) == false))
			{
				modelressettag = filelist.uniquetag("res");
				filelist.create(modelressettag);
				// Writing the new tag back lets later calls find this resource through 'modelres'
				// instead of creating another.
				getMe().set("modelres", modelressettag);
			}

			// use the resource-tag name as file-tag name
			lsq.setFileTag(modelressettag);
			
			FileResource fileres;
			fileres = (FileResource) filelist.get(modelressettag);
			fileres.resource(filename, !hasImageResIdentifier); // instance level resource if not image res
			fileres.setXmeshResource(fullFile.getAbsolutePath());

			// list of selected domains
			String[] doms_sel = getMe().getStringArray("useddomains");
			for(int i=0; i < doms_sel.length; i++)
			{
				lsq.addDomain(doms_sel[i]);
			}



			// table columns
			String[] coltypes = getMe().getStringArray("columntypes");
			String[] colexprs = getMe().getStringArray("columnexprs");
			String[] colnames = getMe().getStringArray("columnnames");
			String[] colunits = getMe().getStringArray("columnunits");
			String[] colunitfactors = getMe().getStringArray("columnunitfactor");


			String[] colexprweights = getMe().getStringArray("columnexprsweights");
			String[] colsources = getMe().getStringArray("columnsources");



			// Types and expressions must pair one to one, and names may be absent altogether but
			// otherwise must match the type count. Units, factors, sources and weights are
			// optional per column, defaulting to empty strings or to weight '1'.
			if(coltypes.length != colexprs.length)
				throw new FlException("The_number_of_columns_does_not_match_the_number_of_expressions");

			if((colnames.length > 0) && (coltypes.length != colnames.length))
				throw new FlException("The_number_of_columns_does_not_match_the_number_of_names");

			for(int colcnt=0; colcnt < coltypes.length; colcnt++)
			{
				lsq.addColumnType(coltypes[colcnt]);
				String expr = "";

				String name = "";
				if(colnames.length > colcnt) name = colnames[colcnt];

				String unit = "";
				if(colunits.length > colcnt) unit = colunits[colcnt];

				String unitfactor = "";
				if(colunitfactors.length > colcnt) unitfactor = colunitfactors[colcnt];

				String source = "";
				if(colsources.length > colcnt) source = colsources[colcnt];

				String exprweight = "1";
				if(colexprweights.length > colcnt) exprweight = colexprweights[colcnt];

				if(colexprs.length > colcnt)
				{
					// Value columns and their weights are expanded to complete scoped names,
					// stripped of root and unit-converted; other column types keep their
					// expression text.
					if(coltypes[colcnt].equals("value"))
					{
						final IVariableData data = getModel().physics().getVarData();
						String temp = data.checkRemoveRoot(data.replaceWithCompleteNames(colexprs[colcnt], scopeDot()));
						expr = ExpressionUtil.convertUnits(temp, getConverter(), new boolean[0]);
						
						temp = data.checkRemoveRoot(data.replaceWithCompleteNames(exprweight, scopeDot()));
						exprweight = ExpressionUtil.convertUnits(temp, getConverter(), new boolean[0]);
					}
					else
					{
						if(coltypes[colcnt].equals("coord"))
						{
							// Each coordinate column needs a frame expression, and all of them
							// must name the same frame: frames 'A' and 'A' pass, while 'A' then
							// 'B' throws.
							if((colexprs[colcnt].length() > 0) && ((frame.length() == 0) || (frame.equals(colexprs[colcnt]))))
							{
								// first coord type specifies the frame
								frame = colexprs[colcnt];
								if(derivedfromme != null)
								{
									
									// With a derived-from entity, it is cast to PhysicsFeature and
									// the column name is looked up among that frame's coordinate
									// names; position 0, 1 or 2 renames it to x, y or z.
									final PhysicsFeature physics = (PhysicsFeature)derivedfromme;
		                            final FrameType type = FrameType.valueOf(frame);
		                            final ISDim sdim = physics.getApplmode().getApp().getSDim(type);
		                            final String[] coordnames = sdim.getType().makeNSDimVector(sdim.getCoordNames());
		                            
		                            // internally we always use x,y & z
		                            // use index to map the frame coordinate names to the global x y z coordinate
									final List<String> coordnameslist = Arrays.asList(coordnames);
									final int index = coordnameslist.indexOf(name);
									if(index == -1)
										throw new FlException("Invalid_coordinate_name_for_coordinate_column_x#" + name);
									
									name = new String[]{"x", "y", "z"}[index]; // change name to fixed x, y, z for backend
								}
							}
							else
							{
								if(colexprs[colcnt].length() == 0)
									throw new FlException("No_frame_specified_for_coordinate_column_x#" + name);
								else
									throw new FlException("Different_frames_specified_for_coordinate_columns");
							}											
						}
						expr = colexprs[colcnt];
					}
				}

				// generate warning if column type is not supported by the solver
				if((coltypes[colcnt].equals("value") ||
						coltypes[colcnt].equals("time")  ||										
						coltypes[colcnt].equals("param") ||				
						coltypes[colcnt].equals("paramindex") ||
						coltypes[colcnt].equals("coord") ||					
						coltypes[colcnt].equals("coordindex") ||
						coltypes[colcnt].equals("node") ||
						coltypes[colcnt].equals("none")
						)){

					lsq.addColumnExpr(expr);
					lsq.addColumnName(name);
					lsq.addColumnUnit(unit);
					lsq.addColumnExprWeight(exprweight);
					lsq.addColumnSource(source);


					lsq.addColumnUnitFactor(unitfactor);


				} else {
					FlLogger.warning("Warning:_Only_columntypes_value,_time,_param,_coord_and_none_supported_by_the_solver");
				}
			}

			// parameters
			String[] paramnames = getMe().getStringArray("paramnames");
			String[] paramexprs = getMe().getStringArray("paramexprs");

			// Names and expressions must have equal lengths, so the loop's two bounds agree.
			if(paramnames.length != paramexprs.length)
				throw new FlException("The_number_of_parameters_is_different_from_the_number_of_values");

			for(int paramcnt=0; ((paramcnt < paramnames.length) && (paramcnt < paramexprs.length)); paramcnt++)
			{
				lsq.addParamName(paramnames[paramcnt]);
				lsq.addParamExpr(paramexprs[paramcnt]);
			}

			// frames
			String usedframe = frame; // use frame detected from coord types
			// A frame found in the coordinate columns takes precedence over the stored
			// 'usedframe'. The identifier comes from that frame on the first geometry, looked up
			// by tag in the current model, and is empty without a geometry or a frame name.
			if(usedframe.length() == 0) 
				usedframe = getMigratedString("usedframe");
						          	
			if(geomlist.size() > 0 && usedframe.length() > 0)
			{
				// always use frame of first/assumed geometry
				lsq.setFrame(model.geom(geomlist.get(0).tag()).getFrame(usedframe).identifier());				
			}
			else
			{
				lsq.setFrame("");
			}

			// Writing
			ElementWriter ew = new ElementWriter();
			lsq.toElemSyntax(ew);
			
			Vector<String> ret = new Vector<String>(1);
			ret.add(ew.toString());	    
			return ret;
		}		

		// Operations other than LeastSquares produce no element.
		return new ArrayList<String>(0);
	}

}
