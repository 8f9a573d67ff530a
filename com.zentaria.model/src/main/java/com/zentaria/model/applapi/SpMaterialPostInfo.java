/*
 * Holds post-processing information for a loaded model in which only layered shells carry data.
 * The constructor turns each layeredshell child of the attribute map into a LayeredShell,
 * getLayeredShell hands them out, and the static toXML writes them inside a postinfo section. The
 * remaining IApplPostInfo queries return null or false, or do nothing. savePointEquals serialises
 * two instances with their entities and compares the resulting text, so equality means identical
 * XML rather than identical fields.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.savepoint.interfaces.IModelEntity;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.AttributeMap;

import java.io.BufferedWriter;
import java.io.StringWriter;

/**
 * This implements the IApplPostInfo for loaded models.
 */

public class SpMaterialPostInfo implements IApplPostInfo
{
    /**
     * Stays null when the attributes have no layeredshell children, so callers of getLayeredShell
     * must handle null rather than an empty array.
     */
    private LayeredShell[] layeredShells = null;

    public SpMaterialPostInfo(AttributeMap attribs)
    {
    	AttributeMap[] shells = attribs.getChildren("layeredshell");
    	// Allocation is skipped when there are no children. With two children, the array gets two
    	// entries in the order getChildren returns them.
    	if (shells.length > 0) {
    		layeredShells = new LayeredShell[shells.length];
    		for(int i = 0; i < layeredShells.length; i++)
    			layeredShells[i] = new LayeredShell(shells[i]);
    	}
    }

    /**
     * Like every other query here except getLayeredShell and isFarFieldRadiusDependent, this
     * returns null, so callers get no defaults from this class.
     */
    @Override
    public String[][] getGlobalMatrixDescriptionTransformations(IModelEntity me)
    {
        return null;
    }

    @Override
    public String[] getScalarPlotDefaults(int type, IModelEntity me)
    {
        return null;
    }

    @Override
    public String[] getMatrixPlotDefaults(int type, IModelEntity me)
    {
        return null;
    }

    @Override
    public String[][] getMultiScalarPlotDefaults(int type, IModelEntity me)
    {
        return null;
    }
    
    @Override
    public String getVectorPlotDefault(int type, IModelEntity me)
    {
        return null;
    }
    
    @Override
    public String getVectorDeformDefault(int type, IModelEntity me)
    {
        return null;
    }
    
    @Override
    public String[][] getPlotParameters(int type, IModelEntity me)
    {
        return null;
    }
    
    @Override
    public String[][] getParticleMassPlotParameters(int tracer, IModelEntity me)
    {
    	return null;
    }

    @Override
    public LayeredShell[] getLayeredShell(IModelEntity me)
    {
        // The stored array itself is returned, not a copy, so element changes made by a caller are
        // seen by later calls and by toXML.
        return layeredShells;
    }

    @Override
    public ParticleForce[] getParticleData(String inlet, String[] forceFld, IModelEntity me)
    {
        return null;
    }

    @Override
    public String getDefaultParticleMass(IModelEntity me)
    {
        return null;
    }

    /**
     * No plots are created, whatever the mode, entity or dataset.
     */
    @Override
    public void createDefaultPlots(int mode, IModelEntity en, String dataset, StudyFeature st)
    {
    }

    @Override
    public Principal[] getPrincipal(boolean sv, int i, int j, IModelEntity me)
    {
        return null;
    }

    @Override
    public String[] getFarField(IModelEntity me)
    {
        return null;
    }

    @Override
    public String[] getFarFieldColor(IModelEntity me)
    {
        return null;
    }

    @Override
    public String[] getFarFieldDirectivity(IModelEntity me)
    {
        return null;
    }

    /**
     * Reports no radius dependence for any entity.
     */
    @Override
    public boolean isFarFieldRadiusDependent(IModelEntity me)
    {
        return false;
    }

    @Override
    public String[] getCometTail(int opt, IModelEntity me)
    {
        return null;
    }

    @Override
    public String[] getParticleArrow(int opt, IModelEntity me)
    {
        return null;
    }

    @Override
    public String[] getTrajectoryRibbonDir(int opt, IModelEntity me)
    {
        return null;
    }

    @Override
    public String[] getParticleTracingDofNames(int i, IModelEntity me)
    {
        return null;
    }

    @Override
    public int[] getInletBoundaries()
    {
        return null;
    }

    @Override
    public LegendInfo getDefaultGlobalLegend()
    {
        return null;
    }

    @Override
    public String[] getCharacteristicYZParameters(IModelEntity me)
    {
        return null;
    }

    @Override
    public String[] getDefaultPointTrajectoryExpressionPoint(int dim, IModelEntity me)
    {
        return null;
    }

    @Override
    public String[] getDefaultPointTrajectoryExpressionGlobal(int dim, IModelEntity me)
    {
        return null;
    }

    @Override
    public String[][] getDefaultEllipseExpression(int expr, IModelEntity me)
    {
        return null;
    }

    @Override
    public Smith getDefaultSmith(IModelEntity me)
    {
        return null;
    }

    @Override
    public Octave getDefaultOctave(IModelEntity me)
    {
        return null;
    }

    @Override
    public ImpulseResponse getDefaultImpulseResponse(IModelEntity me)
    {
        return null;
    }

    @Override
    public ShellDataSet getDefaultShellDataSet(IModelEntity me)
    {
        return null;
    }

    @Override
    public LayeredShellSlice getDefaultLayeredShellSlice(IModelEntity me)
    {
        return null;
    }

    @Override
    public void resetDefaultPlotInfo()
    {
        
    }

    @Override
    public void setPostInitDefaultPlotInfo(IPostInfoAction postInfo)
    {
		// Nothing to do
    }
    
    /**
     * Decides if this post processing information and the other one write the same XML.
     * 
     * @param mOld Entity used when writing this post processing info
     * @param other Post processing info to compare with
     * @param mNew Entity used when writing the other post processing info
     * @return <code>true</code> if the XML strings written for the two are equal,
     *         <code>false</code> otherwise or if other is <code>null</code>.
     */
    public boolean savePointEquals(IModelEntity mOld, SpMaterialPostInfo other, IModelEntity mNew)
    {
    	// A null other is unequal, and nothing is written.
    	if(other == null) return false;
        // Instantiate writer.
        StringWriter sw = new StringWriter();
        BufferedWriter bw = new BufferedWriter(sw);
        CsXMLWriter xw = new CsXMLWriter(bw);
        // Write this post processing info.
        toXML(xw, mOld);
		// Flushed before the StringWriter is read, because the BufferedWriter between them holds
		// text until it is flushed; reading earlier could give a truncated string.
		xw.flush();
        String thisXml = sw.toString();
        // Instantiate writer for the other one.
        sw = new StringWriter();
        bw = new BufferedWriter(sw);
        xw = new CsXMLWriter(bw);
        // Write the other post processing info.
        other.toXML(xw, mNew);
		xw.flush();
        String otherXml = sw.toString();
        // Compare.
        return thisXml.equals(otherXml);
    }
    
    /**
     * Static so that any IApplPostInfo is written the same way. Only its layered shells appear,
     * each writing itself, and a null array yields an empty postinfo section with no attributes.
     */
    public static void toXML(IApplPostInfo pi, CsXMLWriter xw, IModelEntity me) {
		String[] attribs = new String[0];
		xw.startSection("postinfo", attribs);

		LayeredShell[] ls = pi.getLayeredShell(me);
		if(ls != null){
			for (LayeredShell lshell : ls) {
				lshell.toXML(xw);
			}
		}
		
		xw.endSection();
	}

    @Override
    public void toXML(CsXMLWriter xw, IModelEntity me) {
        // Delegates to the static form so that instance and static serialisation give the same
        // XML, which savePointEquals relies on.
        toXML(this, xw, me);
    }


}
