/*
 * Maps each coupling operation name to a fixed record of short name, description, category,
 * minimum spatial dimension and, where a class is given, a public constructor taking an ID. The
 * operation factory uses these records to list names for a sequence and to instantiate an
 * operation from a stored name. Lookup by name is available both through a linear scan (get) and
 * through a prebuilt hash map (fromOperationID). Both return null for unknown names.
 */
package com.zentaria.model.operations.cpl;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class CplOperationID 
{
	public enum CPL_TYPE 
	{
		EXTRUSION,
		PROJECTION,
		SCALAR,
		SUBOPERATION
	};

	/**
	 * Each constant is one operation. Its name is the key used by every lookup. Its class, if not
	 * null, must expose a public constructor taking an ID, or enum initialization fails.
	 */
	public enum ID 
	{
		// Extrusion coupling operators
		GENERAL_EXTRUSION(		"GeneralExtrusion",	"genext",	"General_extrusion",		com.zentaria.model.operations.cpl.GeneralExtrusion.class,		CPL_TYPE.EXTRUSION),
		LINEAR_EXTRUSION(		"LinearExtrusion",	"linext",	"Linear_extrusion",			com.zentaria.model.operations.cpl.LinearExtrusion.class,		CPL_TYPE.EXTRUSION),
		/**
		 * No class is given here, so create returns null for this name even though getAllowedNames
		 * lists it. It is the only entry whose minimum spatial dimension is 2 instead of the
		 * default 1.
		 */
		SIMILARITY_EXTRUSION(	"BoundarySimilarity","bndsim",	"Boundary_similarity",		null,														CPL_TYPE.EXTRUSION, 2),
		IDENTITY_EXTRUSION(		"IdentityMapping",	"idmap",	"Identity_mapping",			com.zentaria.model.operations.cpl.IdentityExtrusion.class,	CPL_TYPE.EXTRUSION),

		// Projection coupling operators
		GENERAL_PROJECTION(	"GeneralProjection",	"genproj",	"General_projection",		com.zentaria.model.operations.cpl.GeneralProjection.class,	CPL_TYPE.PROJECTION),
		LINEAR_PROJECTION(	"LinearProjection",		"linproj",	"Linear_projection",		com.zentaria.model.operations.cpl.LinearProjection.class,		CPL_TYPE.PROJECTION),

		// Scalar coupling operators
		INTEGRATION("Integration",	"intop",	"Integration",	com.zentaria.model.operations.cpl.ScalarOperation.class,	CPL_TYPE.SCALAR),
		AVERAGE(	"Average",		"aveop",	"Average",		com.zentaria.model.operations.cpl.ScalarOperation.class,	CPL_TYPE.SCALAR),
		MAXIMUM(	"Maximum",		"maxop",	"Maximum",		com.zentaria.model.operations.cpl.ScalarOperation.class,	CPL_TYPE.SCALAR),
		MINIMUM(	"Minimum",		"minop",	"Minimum",		com.zentaria.model.operations.cpl.ScalarOperation.class,	CPL_TYPE.SCALAR),

		// Suboperations
		POINTMAP1(	"OnePointMap","pm",		"One-point_map",	null, CPL_TYPE.SUBOPERATION),
		POINTMAP2(	"TwoPointMap","pm",		"Two-point_map",	null, CPL_TYPE.SUBOPERATION),
		EDGEMAP(	"EdgeMap",	  "em",		"Edge_map",			null, CPL_TYPE.SUBOPERATION);

		private String name;
		private String shortName;
		private String description;
		private Constructor<?> constructor;
		private CPL_TYPE type;
		private int minSdim;

		private ID(String name,String shortName,String description,Class<?> clazz,CPL_TYPE type) 
		{
			this(name,shortName,description,clazz,type,1);
		}

		private ID(String name,String shortName,String description,Class<?> clazz,CPL_TYPE type,int minSdim) 
		{
			this.name			= name;
			this.shortName		= shortName;
			this.description	= description;
			this.type			= type;
			this.minSdim		= minSdim;

			// The constructor is resolved once, when the enum is initialized. A missing or
			// inaccessible ID constructor becomes a RuntimeException during class initialization.
			if(clazz == null) 
			{
				constructor = null;
			} else 
			{
				try 
				{
					constructor = clazz.getConstructor(new Class<?>[] {ID.class});
				} catch(Throwable e) 
				{
					throw new RuntimeException("Internal error in CplOperator: " + e.getMessage());
				}
			}
		}

		/**
		 * Returns null both for unknown names and for entries without a class. Otherwise it passes
		 * the constant itself to the constructor, so the operation knows its own ID.
		 */
		public static ICplOperation create(String id) 
		{
			ID id_ = get(id);
			if (id_ == null)
				return null;

			if(id_.constructor == null)
				return null;

			try 
			{
				return (ICplOperation)id_.constructor.newInstance(new Object[] {id_});
			} catch(Throwable e) 
			{
				throw new RuntimeException("Internal error in CplOperation: " +e.getMessage());
			}
		}

		public static ID get(String id) 
		{
			// An empty or null name never matches, even though no entry has such a name.
			if (id==null || id.length()==0)
				return null;

			for (CplOperationID.ID id2 : ID.values()) 
				if (id2.name.equals(id))
					return id2;

			return null;
		}

		public static String getShortName(String id) 
		{
			ID id2 = CplOperationID.ID.get(id);

			if (id2 == null)
				return null;

			return id2.getShortName();
		}

		public static String getDescription(String id) 
		{
			CplOperationID.ID id2 = CplOperationID.ID.get(id);

			if(id2 == null)
				return null;

			return id2.getDescription();
		}

		/**
		 * Return the allowed operation names
		 * @param subOperations If true get the suboperations, if false only get the top level operations
		 * @return the operation names
		 */
		public static String[] getAllowedNames(boolean subOperations) 
		{
			if (subOperations)
				return ID.getSubOperations();

			// Lists top-level names in declaration order. With the current constants, that gives
			// ten names, from GeneralExtrusion to Minimum.
			Vector<String> v = new Vector<String>(20);
			for (CplOperationID.ID id2 : ID.values())
				if (!id2.getType().equals(CPL_TYPE.SUBOPERATION))
					v.add(id2.name);

			return v.toArray(new String[v.size()]);
		}

		public String getDescription() 
		{
			return description;
		}

		public String getName() 
		{
			return name;
		}

		public String getShortName() 
		{
			return shortName;
		}

		public CPL_TYPE getType() 
		{
			return type;
		}

		public int getMinSdim() 
		{
			return minSdim;
		}
		
		public boolean isSubOperation()
		{
			return type.equals(CPL_TYPE.SUBOPERATION);
		}
		
		public static String[] getSubOperations() 
		{
			Vector<String> v = new Vector<String>(5);

			for (CplOperationID.ID id2 : ID.values())
				if (id2.isSubOperation())
					v.add(id2.getName());

			String[] res = new String[v.size()];
			return v.toArray(res);
		}

		/**
		 * In an enum, static fields are initialized after all constants exist, so values() is
		 * complete here. Names are unique, so no put overwrites another.
		 */
		private static Map<String, CplOperationID.ID> byName = new HashMap<String, CplOperationID.ID>();
		static {
			for (CplOperationID.ID id : CplOperationID.ID.values()) {
				byName.put(id.getName(), id);
			}
		}

		/**
		 * Find operation based on name.
		 */
		public static CplOperationID.ID fromOperationID(String name) {
			return byName.get(name);
		}
	}
}
