/*
 * Presents a geometry sequence through the public GeomSequence interface by forwarding each method
 * declared here to one dbimodel GeomSequence object. Getters, void setters and calls that return
 * strings, numbers or arrays pass values straight through unchanged. Calls that return model
 * objects give the dbimodel result to ExternalUtil.returnObject with the flag true and cast what
 * comes back to the public type. Fluent setters and most run variants first compare the returned
 * object with the held one by reference and return this wrapper when they match, so a call chain
 * stays on one instance.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.GeomDefeature;
import com.zentaria.model.GeomExport;
import com.zentaria.model.GeomFeature;
import com.zentaria.model.GeomFeatureList;
import com.zentaria.model.GeomMeasure;
import com.zentaria.model.GeomMeasureFinal;
import com.zentaria.model.GeomObject;
import com.zentaria.model.GeomObjectSelectionFeature;
import com.zentaria.model.GeomObjectSelectionFeatureList;
import com.zentaria.model.GeomSequence;
import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.ModelParam;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.impl.UnavailableApiMembers;

public class GeomSequenceImplInternal extends GeomContainerImplInternal implements GeomSequence, UnavailableApiMembers.GeomSequenceUnavailable
{
	/**
	 * Typed as the dbimodel GeomSequence so that sequence-specific calls need no cast. It is the
	 * same object handed to the superclass constructor and is assigned only in this constructor.
	 */
	private com.zentaria.model.dbimodel.GeomSequence internal;
	
	protected GeomSequenceImplInternal(com.zentaria.model.dbimodel.GeomSequence impl)
	{
		// This class and GeomContainerImplInternal hold the same dbimodel object, so a change made
		// through either one is seen by the other.
		super(impl);
		this.internal=impl;
	}
	
	public double absRepairTol()
	{
		return this.internal.absRepairTol();
	}
	
	public void absRepairTol(double tol)
	{
		this.internal.absRepairTol(tol);
	}
	
	public String angularUnit()
	{
		return this.internal.angularUnit();
	}
	
	/**
	 * The check is ==, not equals. When the dbimodel setter returns its own receiver, the caller
	 * gets this wrapper back, so lengthUnit(u).angularUnit(a) stays on one wrapper. Any other
	 * result is passed to ExternalUtil.returnObject and cast to GeomSequence.
	 */
	public GeomSequence angularUnit(String unit)
	{
		com.zentaria.model.dbimodel.GeomSequence tmpret=this.internal.angularUnit(unit);
		if (tmpret==this.internal)
		{
			return this;
		}
		return (GeomSequence)ExternalUtil.returnObject(tmpret, true);
	}
	
	@Deprecated
	public ModelParam argument()
	{
		return (ModelParam)ExternalUtil.returnObject(this.internal.argument(), true);
	}
	
	public String autoRebuild()
	{
		return this.internal.autoRebuild();
	}
	
	public GeomSequence autoRebuild(String mode)
	{
		com.zentaria.model.dbimodel.GeomSequence tmpret=this.internal.autoRebuild(mode);
		if (tmpret==this.internal)
		{
			return this;
		}
		return (GeomSequence)ExternalUtil.returnObject(tmpret, true);
	}
	
	public GeomSequence axisymmetric(boolean axisymmetric)
	{
		com.zentaria.model.dbimodel.GeomSequence tmpret=this.internal.axisymmetric(axisymmetric);
		if (tmpret==this.internal)
		{
			return this;
		}
		return (GeomSequence)ExternalUtil.returnObject(tmpret, true);
	}
	
	public String commentsInFile()
	{
		return this.internal.commentsInFile();
	}
	
	public String constrDimBuild()
	{
		return this.internal.constrDimBuild();
	}
	
	public GeomSequence constrDimBuild(String value)
	{
		com.zentaria.model.dbimodel.GeomSequence tmpret=this.internal.constrDimBuild(value);
		if (tmpret==this.internal)
		{
			return this;
		}
		return (GeomSequence)ExternalUtil.returnObject(tmpret, true);
	}
	
	public String constrDimStatus()
	{
		return this.internal.constrDimStatus();
	}
	
	public GeomFeature create(String tag, String type)
	{
		return (GeomFeature)ExternalUtil.returnObject(this.internal.create(tag, type), true);
	}
	
	public String current()
	{
		return this.internal.current();
	}
	
	public String dateModifiedInFile()
	{
		return this.internal.dateModifiedInFile();
	}
	
	public GeomDefeature defeaturing(String tag)
	{
		return (GeomDefeature)ExternalUtil.returnObject(this.internal.defeaturing(tag), true);
	}
	
	/**
	 * The tags array is passed on as is, with no null check or copy in this method, so any
	 * validation belongs to the dbimodel sequence.
	 */
	public void delete(String[] tags)
	{
		this.internal.delete(tags);
	}
	
	/**
	 * Unlike the object-returning calls, the String[] result is returned directly without going
	 * through ExternalUtil.
	 */
	public String[] deleteEdges(String tag, int[] edges)
	{
		return this.internal.deleteEdges(tag,  edges);
	}
	
	/**
	 * The no-argument overload returns a GeomExport object converted through ExternalUtil. The
	 * filename overload below returns the dbimodel string as is.
	 */
	public GeomExport export()
	{
		return (GeomExport)ExternalUtil.returnObject(this.internal.export(), true);
	}
	
	public String export(String filename)
	{
		return this.internal.export(filename);
	}
	
	public String exportFinal(String filename)
	{
		return this.internal.exportFinal(filename);
	}
	
	/**
	 * Without a tag this returns the whole feature list. With a tag it returns a single
	 * GeomFeature, and both results are converted and cast.
	 */
	public GeomFeatureList feature()
	{
		return (GeomFeatureList)ExternalUtil.returnObject(this.internal.feature(), true);
	}
	
	public GeomFeature feature(String tag)
	{
		return (GeomFeature)ExternalUtil.returnObject(this.internal.feature(tag), true);
	}
	
	public String filename()
	{
		return this.internal.filename();
	}
	
	public void filename(String filename)
	{
		this.internal.filename(filename);
	}
	
	public String geomRep()
	{
		return this.internal.geomRep();
	}
	
	public GeomSequence geomRep(String rep)
	{
		com.zentaria.model.dbimodel.GeomSequence tmpret=this.internal.geomRep(rep);
		if (tmpret==this.internal)
		{
			return this;
		}
		return (GeomSequence)ExternalUtil.returnObject(tmpret, true);
	}
	
	public double geomScaleFactor()
	{
		return this.internal.geomScaleFactor();
	}
	
	public ModelParam inputParam()
	{
		return (ModelParam)ExternalUtil.returnObject(this.internal.inputParam(), true);
	}
	
	/**
	 * insertFile and insertSequence both return nothing. Their tag argument is forwarded unchanged
	 * with the filename or sequence name.
	 */
	public void insertFile(String filename, String tag)
	{
		this.internal.insertFile(filename, tag);
	}
	
	public void insertSequence(String sequence, String tag)
	{
		this.internal.insertSequence(sequence, tag);
	}
	
	public boolean isAxisymmetric()
	{
		return this.internal.isAxisymmetric();
	}
	
	public String labelInFile()
	{
		return this.internal.labelInFile();
	}
	
	public String lengthUnit()
	{
		return this.internal.lengthUnit();
	}
	
	public GeomSequence lengthUnit(String unit)
	{
		com.zentaria.model.dbimodel.GeomSequence tmpret=this.internal.lengthUnit(unit);
		if (tmpret==this.internal)
		{
			return this;
		}
		return (GeomSequence)ExternalUtil.returnObject(tmpret, true);
	}
	
	@Deprecated
	public boolean linked()
	{
		return this.internal.linked();
	}
	
	public boolean loaded()
	{
		return this.internal.loaded();
	}
	
	public ModelParam localParam()
	{
		return (ModelParam)ExternalUtil.returnObject(this.internal.localParam(), true);
	}
	
	public GeomMeasure measure()
	{
		return (GeomMeasure)ExternalUtil.returnObject(this.internal.measure(), true);
	}
	
	public GeomMeasureFinal measureFinal()
	{
		return (GeomMeasureFinal)ExternalUtil.returnObject(this.internal.measureFinal(), true);
	}
	
	/**
	 * The tags and displacement arrays go to the dbimodel move untouched. This method does not
	 * check their lengths against each other.
	 */
	public void move(String[] tags, double[] displacement)
	{
		this.internal.move(tags, displacement);
	}
	
	public GeomObject obj(String name)
	{
		return (GeomObject)ExternalUtil.returnObject(this.internal.obj(name), true);
	}
	
	@Deprecated
	public GeomObject object(String name)
	{
		return (GeomObject)ExternalUtil.returnObject(this.internal.object(name), true);
	}
	
	public String[] objectNames()
	{
		return this.internal.objectNames();
	}
	
	@Deprecated
	public ModelParam param()
	{
		return (ModelParam)ExternalUtil.returnObject(this.internal.param(), true);
	}
	
	public boolean partVariant()
	{
		return this.internal.partVariant();
	}
	
	public GeomSequence partVariant(boolean partVariant)
	{
		com.zentaria.model.dbimodel.GeomSequence tmpret=this.internal.partVariant(partVariant);
		if (tmpret==this.internal)
		{
			return this;
		}
		return (GeomSequence)ExternalUtil.returnObject(tmpret, true);
	}
	
	public String[] problems()
	{
		return this.internal.problems();
	}
	
	@Deprecated
	public void relink()
	{
		this.internal.relink();
	}
	
	public void reload()
	{
		this.internal.reload();
	}
	
	public double repairTol()
	{
		return this.internal.repairTol();
	}
	
	public void repairTol(double tol)
	{
		this.internal.repairTol(tol);
	}
	
	public String repairTolType()
	{
		return this.internal.repairTolType();
	}
	
	public void repairTolType(String type)
	{
		this.internal.repairTolType( type);
	}
	
	/**
	 * This no-argument run returns nothing. run(tag), runAll, runCurrent and runPre instead return
	 * a sequence through the reference check.
	 */
	public void run()
	{
		this.internal.run();
	}
	
	public GeomSequence run(String tag)
	{
		com.zentaria.model.dbimodel.GeomSequence tmpret=this.internal.run(tag);
		if (tmpret==this.internal)
		{
			return this;
		}
		return (GeomSequence)ExternalUtil.returnObject(tmpret, true);
	}
	
	@Deprecated
	public GeomSequence runAll()
	{
		com.zentaria.model.dbimodel.GeomSequence tmpret=this.internal.runAll();
		if (tmpret==this.internal)
		{
			return this;
		}
		return (GeomSequence)ExternalUtil.returnObject(tmpret, true);
	}
	
	public GeomSequence runCurrent()
	{
		com.zentaria.model.dbimodel.GeomSequence tmpret=this.internal.runCurrent();
		if (tmpret==this.internal)
		{
			return this;
		}
		return (GeomSequence)ExternalUtil.returnObject(tmpret, true);
	}
	
	public GeomSequence runPre(String tag)
	{
		com.zentaria.model.dbimodel.GeomSequence tmpret=this.internal.runPre(tag);
		if (tmpret==this.internal)
		{
			return this;
		}
		return (GeomSequence)ExternalUtil.returnObject(tmpret, true);
	}
	
	/**
	 * The two scale overloads differ only in taking one double factor or a double[] of factors.
	 * Both pass the center array unchanged.
	 */
	public void scale(String[] tags, double factor, double[] center)
	{
		this.internal.scale(tags, factor, center);
	}
	
	public void scale(String[] tags, double[] factors, double[] center)
	{
		this.internal.scale(tags, factors, center);
	}
	
	public boolean scaleUnitValue()
	{
		return this.internal.scaleUnitValue();
	}
	
	public GeomSequence scaleUnitValue(boolean scale)
	{
		com.zentaria.model.dbimodel.GeomSequence tmpret=this.internal.scaleUnitValue(scale);
		if (tmpret==this.internal)
		{
			return this;
		}
		return (GeomSequence)ExternalUtil.returnObject(tmpret, true);
	}
	
	/**
	 * With no argument this returns the selection feature list. The String overload returns one
	 * converted GeomObjectSelectionFeature.
	 */
	public GeomObjectSelectionFeatureList selection()
	{
		return (GeomObjectSelectionFeatureList)ExternalUtil.returnObject(this.internal.selection(), true);
	}
	
	public GeomObjectSelectionFeature selection(String tag)
	{
		return (GeomObjectSelectionFeature)ExternalUtil.returnObject(this.internal.selection(tag), true);
	}
	
	public void setGeom(String tag)
	{
		this.internal.setGeom(tag);
	}
	
	/**
	 * stepInto can return a sequence other than this one. In that case the caller receives the
	 * converted object, not this wrapper, so later chained calls act on that other sequence.
	 */
	public GeomSequence stepInto(String tag)
	{
		com.zentaria.model.dbimodel.GeomSequence tmpret=this.internal.stepInto(tag);
		if (tmpret==this.internal)
		{
			return this;
		}
		return (GeomSequence)ExternalUtil.returnObject(tmpret, true);
	}
	
	public String tagInFile()
	{
		return this.internal.tagInFile();
	}
	
	public GeomSequence tagInFile(String tag)
	{
		com.zentaria.model.dbimodel.GeomSequence tmpret=this.internal.tagInFile(tag);
		if (tmpret==this.internal)
		{
			return this;
		}
		return (GeomSequence)ExternalUtil.returnObject(tmpret, true);
	}
	
	public boolean useConstrDim()
	{
		return this.internal.useConstrDim();
	}
	
	public GeomSequence useConstrDim(boolean use)
	{
		com.zentaria.model.dbimodel.GeomSequence tmpret=this.internal.useConstrDim(use);
		if (tmpret==this.internal)
		{
			return this;
		}
		return (GeomSequence)ExternalUtil.returnObject(tmpret, true);
	}

	public String versionInFile()
	{
		return this.internal.versionInFile();
	}

	/**
	 * The image is obtained from the dbimodel object and cast to ModelEntityImage after
	 * conversion.
	 */
	public ModelEntityImage image()
	{
		return (ModelEntityImage)ExternalUtil.returnObject(this.internal.image(), true);
	}

	/**
	 * Uses the same internal field without the this qualifier and returns the dbimodel string
	 * directly.
	 */
	public String makeCADDesktopSequence(String sequenceLabel) {
		return internal.makeCADDesktopSequence(sequenceLabel);
	}

	/**
	 * Returns nothing and only forwards. Any effect on later runs lives in the dbimodel sequence.
	 */
	public void prepareParametricSweep() {
		internal.prepareParametricSweep();
	}
}
