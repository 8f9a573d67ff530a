package com.zentaria.model.operations.operationID;

import com.zentaria.model.dbimodel.EvaluationFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.license.LicenseCheck;

import java.util.stream.Stream;

/**
 * Links evaluation operation IDs to icons, internal tags,
 * and all other kinds of properties which should be linked to
 * operation IDs.
 * 
 *
 */
public enum EvaluationOperationID implements IOperationID
{
	/**
	 * {@code AvLine}, {@code av}, {@code Line_average}, {@code cpl_average.png}
	 */
	AVLINE("AvLine", "av", "Line_average", "cpl_average.png"),
	/**
	 * {@code AvSurface}, {@code av}, {@code Surface_average}, {@code cpl_average.png}
	 */
	AVSURFACE("AvSurface", "av", "Surface_average", "cpl_average.png"),
	/**
	 * {@code AvVolume}, {@code av}, {@code Volume_average[numerical]}, {@code cpl_average.png}
	 */
	AVVOLUME("AvVolume", "av", "Volume_average[numerical]", "cpl_average.png"),
	/**
	 * {@code EvalAberration}, {@code oae}, {@code Aberration_evaluation}, {@code numerical_aberration.png}
	 */
	EVALABERRATION("EvalAberration", "oae", "Aberration_evaluation",
			"numerical_aberration.png"),
	/**
	 * {@code EvalGlobal}, {@code gev}, {@code Global_evaluation}, {@code numerical_evalglobal.png}
	 */
	EVALGLOBAL("EvalGlobal", "gev", "Global_evaluation", "numerical_evalglobal.png"), 
	/**
	 * {@code EvalGlobalMatrix}, {@code gmev}, {@code Global_matrix_evaluation}, {@code numerical_evalglobalmatrix.png}
	 */
	EVALGLOBALMATRIX("EvalGlobalMatrix", "gmev", "Global_matrix_evaluation",
			"numerical_evalglobalmatrix.png"),
	/**
	 * {@code EvalGlobalSweep}, {@code gevs}, {@code Global_evaluation_sweep}, {@code numerical_evalglobalsweep.png}
	 */
	EVALGLOBALSWEEP("EvalGlobalSweep", "gevs", "Global_evaluation_sweep",
			"numerical_evalglobalsweep.png"),
	/**
	 * {@code EvalPoint}, {@code pev}, {@code Point_evaluation}, {@code numerical_results.png}
	 */
	EVALPOINT("EvalPoint", "pev", "Point_evaluation", "numerical_results.png"),
	/**
	 * {@code EvalPointMatrix}, {@code gpev}, {@code Point_matrix_evaluation}, {@code numerical_evalpointmatrix.png}
	 */
	EVALPOINTMATRIX("EvalPointMatrix", "gpev", "Point_matrix_evaluation",
			"numerical_evalpointmatrix.png"),
	/**
	 * {@code IntLine}, {@code int}, {@code Line_integration}, {@code post_line_integral.png}
	 */
	INTLINE("IntLine", "int", "Line_integration", "post_line_integral.png"),
	/**
	 * {@code IntSurface}, {@code int}, {@code Surface_integration}, {@code post_surface_integral.png}
	 */
	INTSURFACE("IntSurface", "int", "Surface_integration",
			"post_surface_integral.png"),
	/**
	 * {@code IntVolume}, {@code int}, {@code Volume_integration}, {@code post_volume_integral.png}
	 */
	INTVOLUME("IntVolume", "int", "Volume_integration", "post_volume_integral.png"),
	/**
	 * {@code MaxLine}, {@code max}, {@code Line_maximum}, {@code cpl_maximum.png}
	 */
	MAXLINE("MaxLine", "max", "Line_maximum", "cpl_maximum.png"),
	/**
	 * {@code MaxSurface}, {@code max}, {@code Surface_maximum}, {@code cpl_maximum.png}
	 */
	MAXSURFACE("MaxSurface", "max", "Surface_maximum", "cpl_maximum.png"),
	/**
	 * {@code MaxVolume}, {@code max}, {@code Volume_maximum}, {@code cpl_maximum.png}
	 */
	MAXVOLUME("MaxVolume", "max", "Volume_maximum", "cpl_maximum.png"),
	/**
	 * {@code MinLine}, {@code min}, {@code Line_minimum}, {@code cpl_minimum.png}
	 */
	MINLINE("MinLine", "min", "Line_minimum", "cpl_minimum.png"),
	/**
	 * {@code MinSurface}, {@code min}, {@code Surface_minimum}, {@code cpl_minimum.png}
	 */
	MINSURFACE("MinSurface", "min", "Surface_minimum", "cpl_minimum.png"),
	/**
	 * {@code MinVolume}, {@code min}, {@code Volume_minimum}, {@code cpl_minimum.png}
	 */
	MINVOLUME("MinVolume", "min", "Volume_minimum", "cpl_minimum.png"),
	/**
	 * {@code Particle}, {@code par}, {@code Particle_evaluation}, {@code numerical_particle.png}
	 */
	PARTICLE("Particle", "par", "Particle_evaluation", "numerical_particle.png"),
	/**
	 * {@code Ray}, {@code ray}, {@code Ray_evaluation}, {@code numerical_ray.png}
	 */
	RAY("Ray", "ray", "Ray_evaluation", "numerical_ray.png"),
    /**
     * {@code SystemMatrix}, {@code sys}, {@code System_matrix}, {@code system_matrix.png}
     */
	SYSTEMMATRIX("SystemMatrix", "sys", "System_matrix", "system_matrix.png");
	
	private final String idString;
	private final String shortName;
	private final String descr;
	private final String icon;
	
	private EvaluationOperationID(String idString, String shortName,
	    String descr, String icon)
    {
		this.idString = idString;
		this.shortName = shortName;
		this.descr = descr;
		this.icon = icon;
    }
	
	/**
	 * Operation ID which is used in models. 
	 */
	public String toString()
	{
		return this.idString;
	}

	/**
	 * Description that can be used for labels.
	 */
	public String descr()
	{
		return this.descr;
	}
	
	/**
	 * Operation ID which is used in models. 
	 */
	public String id()
	{
		return this.idString;
	}
	
	/**
	 * ShortName which is used in entity ids in models, e.g. 'name = "m1"'.
	 */
	public String shortName()
	{
		return this.shortName;
	}

	public String getIcon()
	{
		return this.icon;
	}

	/**
	 * Checks if feature is of given type: ID's match and implements the feature 
	 * type interface.
	 * @param feature Feature to check
	 * @return Can be <code>false</code>
	 */
	public boolean isOfType(PropFeature feature) 
	{
	    if (feature instanceof EvaluationFeature)
		    if (this.id().equals(feature.getOperationID()))
		    	return true;
		
		return false;
	}
	
	/**
	 * Checks if the feature is of any of the given types.
	 * @param feature Feature to check
	 * @param ids
	 * @return Can be <code>false</code>
	 */
	public static boolean isOfType(PropFeature feature,
			EvaluationOperationID... ids)
	{
		// True as soon as one ID matches; an empty ids array gives false.
		for (int i = 0; i < ids.length; ++i)
			if (ids[i].isOfType(feature))
				return true;
		
		return false;
	}

	public boolean isOfType(String operationName) 
	{
		return this.id().equals(operationName);
	}
	
	/**
	 * Returns the operation ID that matches the given one.
	 * Returns null if the ID does not match.
	 * 
	 * @return Can be <code>null</code>
	 */
	public static final EvaluationOperationID fromID(String operationID)
	{
		// operationID must not be null: the filter calls equals on it and would throw a
		// NullPointerException. Short names repeat across constants, so only the ID string is a
		// unique key.
		return Stream.of(values())
				.filter(id -> operationID.equals(id.toString()))
				.findFirst().orElse(null);
	}
	
	/**
	 * Returns array containing all operation names.
	 * @return Never returns <code>null</code>
	 */
	public static final String[] ALL()
	{
		// A fresh array in declaration order on every call.
		return Stream.of(values())
				.map(id -> id.toString())
				.toArray(String[]::new);
	}
	
	/**
	 * Returns the evaluation operation IDs as a single row.
	 * If <code>grouped</code> is true, the row holds the point, global,
	 * point matrix, global matrix and system matrix evaluations; otherwise
	 * it holds the licensed particle, ray and aberration evaluations
	 * followed by the global evaluation sweep.
	 * @param grouped
	 * @return Never returns <code>null</code>
	 */
	public static String[][] getGrouped(boolean grouped)
	{
		FlStringList list = new FlStringList();

		// The grouped row never depends on licences; only the ungrouped row does.
		if (grouped)
		{
			list.add(EvaluationOperationID.EVALPOINT.toString());
			list.add(EvaluationOperationID.EVALGLOBAL.toString());
			list.add(EvaluationOperationID.EVALPOINTMATRIX.toString());
			list.add(EvaluationOperationID.EVALGLOBALMATRIX.toString());
            list.add(EvaluationOperationID.SYSTEMMATRIX.toString());
		}
		else
		{
            // Each hasLicense call gets a list of licence types for one entry; PARTICLE is added
            // when that check passes for particle tracing or plasma.
            if (LicenseCheck.hasLicense(new LicenseType[]{LicenseType.PARTICLETRACING, LicenseType.PLASMA}))
                list.add(EvaluationOperationID.PARTICLE.toString());
			if (LicenseCheck.hasLicense(new LicenseType[]{LicenseType.RAYOPTICS, LicenseType.ACOUSTICS}))
			    list.add(EvaluationOperationID.RAY.toString());
			// Aberration evaluation is checked against the ray optics licence alone, unlike RAY,
			// which also lists acoustics.
			if (LicenseCheck.hasLicense(new LicenseType[]{LicenseType.RAYOPTICS})) list.add(EvaluationOperationID.EVALABERRATION.toString());
			
			// The global sweep is always added, so the ungrouped row is never empty.
			list.add(EvaluationOperationID.EVALGLOBALSWEEP.toString());
		}
		// Always exactly one row, unlike the two rows of ExportOperationID.getGrouped.
		return new String[][] { list.toArray() };
	}
}
