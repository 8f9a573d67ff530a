package com.zentaria.guiappl.util;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.MultiDimApplFeature;
import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.guiappl.PhysicsGuiBase;
import com.zentaria.guiappl.view.ViewFeature;
import com.zentaria.model.appl.edit.GuiApplModeCreatorManager;
import com.zentaria.model.appl.edit.IGuiApplMode;
import com.zentaria.model.applapi.ApplModeCreatorManager;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.util.methods.ArrayUtil;

import org.eclipse.emf.ecore.EObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds the auto-GUI usage, the views, and the captions for a physics feature through the GUI
 * creators of its application modes.
 */
public class AutoGuiUtil
{
	public static IGuiApplMode.AutoGUIUsage getAutoGuiUsage(PhysicsFeature feat)
	{
		Physics root = feat.getApplmode();
		String[] applmodeIDs = root.getApplmodeIDs();

		// No auto gui for empty interface
		if(applmodeIDs.length <= 0)
			return IGuiApplMode.AutoGUIUsage.NONE;

		MultiphysicsMode mdl = (MultiphysicsMode) root.getApp();
		ApplModeID appl_id = feat.getApplfeature().getApplModeID();

		// Get corresponding appl modes
		ApplMode[] applModes = findApplModes(feat, mdl, appl_id);

		// A multi-dimensional feature spread over several modes must get the same answer from
		// each; if they differ, an exception is thrown.
		if(applModes.length > 1 && feat.getApplfeature() instanceof MultiDimApplFeature)
		{
			// Collect auto gui usages from all appl modes
			IGuiApplMode.AutoGUIUsage[] usage = new IGuiApplMode.AutoGUIUsage[applModes.length];
			for(int i = 0; i < applModes.length; ++i)
			{
				PhysicsGuiBase creator = (PhysicsGuiBase) GuiApplModeCreatorManager.create(applModes[i].getApplModeID());
				usage[i] = creator.isUsingAutoGui(feat);
			}

			// All appl modes must use the same usage
			IGuiApplMode.AutoGUIUsage agu = usage[0];
			for(IGuiApplMode.AutoGUIUsage u : usage)
				if(!u.equals(agu))
					throw new RuntimeException("Ambiguous auto-GUI usage.");

			return agu;
		}

		if(applModes.length > 0)
		{
			// For a multiphysics ID, the concrete mode is found: by its position among the
			// interface IDs, or else by looking up the first mode's ID.
			if(appl_id.equals(mdl.getApplModeID()))
			{
				int dim = ArrayUtil.indexOf(mdl.getApplModes(), applModes[0]);
				if(dim > -1)
				{
					// the physics is a dimensional interface among the domain interfaces
					appl_id = ApplModeCreatorManager.getApplID(applmodeIDs[dim]);
				}
				else
				{
					ApplMode app = mdl.getApplMode(applModes[0].getApplModeID().getID());
					if (app == null)
						throw new RuntimeException("Failed to determine auto-GUI usage.");
					appl_id = app.getApplModeID();
				}
			}

			// Usage of the resolved appl mode
			PhysicsGuiBase creator = (PhysicsGuiBase) GuiApplModeCreatorManager.create(appl_id);
			return creator.isUsingAutoGui(feat);
		}

		// With no matching modes, auto GUI is not used.
		return IGuiApplMode.AutoGUIUsage.NONE;
	}
	
	public static ViewFeature[] getViews(Physics root, PhysicsFeature feat) 
	{
		String[] applmodeIDs = root.getApplmodeIDs();

		// Do nothing for empty interface
		if(applmodeIDs.length <= 0)
			return null;

		MultiphysicsMode mdl = (MultiphysicsMode) root.getApp();
		ApplModeID appl_id = feat.getApplfeature().getApplModeID();

		// Get corresponding appl modes
		ApplMode[] applModes = findApplModes(feat, mdl, appl_id);

		if(applModes.length > 1 && feat.getApplfeature() instanceof MultiDimApplFeature)
		{
			// Get auto gui structure from all appl modes
			Map<String,ViewFeature> librarymap = new LinkedHashMap<String,ViewFeature>();
			for(ApplMode appl : applModes)
			{
				PhysicsGuiBase creator = (PhysicsGuiBase) GuiApplModeCreatorManager.create(appl.getApplModeID());
				ViewFeature[] libs = creator.getFeatureViews(root, feat);
				if(libs != null)
				{
					for(ViewFeature vf : libs)
					{
						// The first view with a given feature name wins, and insertion order is
						// kept.
						if(!librarymap.containsKey(vf.getFeatureName()))
							librarymap.put(vf.getFeatureName(), vf);
					}
				}
			}

			return librarymap.values().toArray(new ViewFeature[librarymap.size()]);
		}

		if(applModes.length > 0)
		{

			if(appl_id.equals(mdl.getApplModeID()))
			{
				int dim = ArrayUtil.indexOf(mdl.getApplModes(), applModes[0]);
				if(dim > -1)
				{
					// the physics is a dimensional interface among the domain interfaces
					appl_id = ApplModeCreatorManager.getApplID(applmodeIDs[dim]);
				}
				else
				{
					ApplMode app = mdl.getApplMode(applModes[0].getApplModeID().getID());
					if (app == null)
						return null;
					appl_id = app.getApplModeID();
				}
			}

			// Views of the resolved appl mode
			PhysicsGuiBase creator = (PhysicsGuiBase) GuiApplModeCreatorManager.create(appl_id);
			return creator.getFeatureViews(root, feat);
		}

		return null;
	}
	
	/**
	 * Returns the modes behind a feature: its own mode if it is not the multiphysics one,
	 * otherwise modes taken from the enclosing physics feature or from the feature's own ID.
	 */
	private static ApplMode[] findApplModes(PhysicsFeature feat, MultiphysicsMode mdl, ApplModeID appl_id)
	{
		ApplMode[] applModes = new ApplMode[0]; 
		if(!appl_id.equals(mdl.getApplModeID()))
		{
			// a predefined non-multiphysics appl mode
			applModes = new ApplMode[] { mdl.getApplMode(appl_id.getID()) };
		}
		else
		{
			EObject parentFeature = feat.eContainer();
			// Assumes the feature's container is not null.
			if(parentFeature.eContainer() instanceof PhysicsFeature)
			{
				// dimensional ID, since inside dimensional
				PhysicsFeature phys_parent = (PhysicsFeature) parentFeature.eContainer();
				if(phys_parent.getApplfeature() instanceof MultiDimApplFeature)
				{                                    
					// use the parent applID to grab one dimension of the multi dimensional
					applModes = ((MultiDimApplFeature) phys_parent.getApplfeature()).getDimensionApplModes(feat.getApplfeatureID());
				} 
				else 
				{
					applModes = mdl.getFeatureApplModes(phys_parent.getApplfeatureID());
				}
			}
			else
			{
				applModes = mdl.getFeatureApplModes(feat.getApplfeatureID());
			}
		}	

		
		return applModes;
	}
	
	public static Map<String, ViewFeature> addViews(Physics root, Map<String, ViewFeature> librarymap) 
	{
		String[] applmodeIDs = root.getApplmodeIDs();

		for(String id : applmodeIDs)
		{
			ApplModeID appl_id = ApplModeCreatorManager.getApplID(id);

			// Get the appl modes
			PhysicsGuiBase creator = (PhysicsGuiBase) GuiApplModeCreatorManager.create(appl_id);
			creator.addExtraViews(root, librarymap);
		}

		return librarymap;
	}

	/**
	 * Only names that start with "Pairs" get resolved; any other non-empty list is returned as it
	 * is.
	 */
	public static String[] getDisplayNames(String[] names, Physics root, String prefix)
	{
		if (names.length>0 &&  !names[0].equals("Pairs"))
			return names;
		
		ApplMode[] applModes = ((MultiphysicsMode) root.getApp()).getApplModes();
		// Assumes that the modes and the interface IDs line up one to one by position.
		String[] instances = new String[applModes.length];

		// collect name of corresponding appl mode
		for(int i = 0; i<applModes.length; i++)
		{
			ApplModeID id = ApplModeCreatorManager.getApplID(root.getApplmodeIDs()[i]);
			if (id.getID().equals("HeatTransfer") )
				instances[i] = applModes[i].getDescr();
			else if (id.getID().equals("LaminarFlow"))
				instances[i] = applModes[i].getDescr();
			else
				instances[i] = id.getDescr();
		}

		// Resolve the study part of the name...
		return getDisplayNamesWith(names, root, prefix, instances);
	}

	public static String[] getDisplayNamesWith(String[] studyNames, Physics root, String prefix, String[] instances)
  {
    ApplMode[] applModes = ((MultiphysicsMode) root.getApp()).getApplModes();
    return resolveDisplayNames(studyNames, root, prefix, instances, applModes);
	}

	public static String[] resolveDisplayNames(String studyNames[], Physics root, String prefix, String instances[], ApplMode[] applModes)
	{
		String[] names = studyNames;

		// Names that are not "Pairs", and the D resource, are kept as they are
		if(names.length>0 && !names[0].equals("Pairs") || prefix.equals(VariableDB.ApiRes.D.name()))
		{
			return names;
		}

		// The id of the current mode
		ApplMode app = (ApplMode) root.getApp();
		ApplModeID id = app.getApplModeID();

		int at = 0;
		if(app.hasFeature(prefix))
		{
			ApplFeature f = app.getFeature(prefix);

			// Only a feature of another appl mode needs the name of its appl mode instance.
			boolean applicable = !id.equals(f.getApplModeID());

			for(int i=0; i<applModes.length && applicable; i++)
			{
				ApplModeID lid = applModes[i].getApplModeID();
				if(lid.equals(f.getApplModeID()))
				{
					// Append the name of the appl mode instance...
					names = ArrayUtil.concat(new String[][] {names, new String[] { instances[i] } });
					at++;
				}
			}
		}

		// Only one matching appl mode instance: the extended name is unique.
		if(at==1)
			return names;

		return studyNames;
	}

	public static String buildCaption(Physics root, PhysicsFeature feat) 
	{
		String[] applmodeIDs = root.getApplmodeIDs();

		String ret = "";
		// Captions from all modes are joined in interface order, and null captions are skipped.
		for(String id : applmodeIDs)
		{
			ApplModeID appl_id = ApplModeCreatorManager.getApplID(id);

			// Get corresponding appl mode
			PhysicsGuiBase creator = (PhysicsGuiBase) GuiApplModeCreatorManager.create(appl_id);
			String caption = creator.getCaption(root, feat);

			if(caption != null)
				ret += caption;
		}

		return ret;
	}

	public static String getPhysicsTitle( Physics feat )
	{
		String[] applmodeIDs = feat.getApplmodeIDs();

		String ret = "";
		for(String id : applmodeIDs)
		{
			ApplModeID appl_id = ApplModeCreatorManager.getApplID(id);

			// Get corresponding appl mode
			PhysicsGuiBase creator = (PhysicsGuiBase) GuiApplModeCreatorManager.create(appl_id);
			String title = creator.getPhysicsTitle(feat);
			if (title!=null)
			  ret += title;
		}
		return ret;
	}
}
