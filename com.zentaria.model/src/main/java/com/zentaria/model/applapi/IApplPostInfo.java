/*
 * Declares the defaults an application mode offers for results presentation, such as plot
 * expressions and particle, far-field, shell and legend settings. Most of them are looked up for a
 * model entity, and many also for a plot subtype. The nested value classes carry these defaults.
 * Each has a field constructor, an AttributeMap constructor and a toXML method, and the attribute
 * keys that toXML writes are the ones the AttributeMap constructor reads back, so the two key
 * lists must change together. DefaultPlotInfo records default plots under an id as entity paths
 * rather than as plot objects, and resolves those paths against a Model when asked.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.savepoint.interfaces.IModelEntity;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.methods.FlStringUtil;

import java.util.HashMap;
import java.util.Map;

public interface IApplPostInfo
{
    /**
     * The plot-default getters take a subtype int and the entity whose defaults are wanted. The
     * multi-scalar form returns a two-level array, where the scalar and matrix forms return one
     * level.
     */
    String [] getScalarPlotDefaults (int subtype, IModelEntity ent);
    
    String [] getMatrixPlotDefaults (int subtype, IModelEntity ent);
    
    public String [][] getMultiScalarPlotDefaults (int subtype, IModelEntity ent);
    
    String getVectorPlotDefault (int subtype, IModelEntity ent);
    
    String getVectorDeformDefault (int subtype, IModelEntity ent);
    
    String [][] getPlotParameters (int subtype, IModelEntity ent);
    
    String [][] getParticleMassPlotParameters (int subtype, IModelEntity ent);
    
    ParticleForce [] getParticleData (String distr, String [] vforce, IModelEntity ent);
    
    String getDefaultParticleMass (IModelEntity ent);
    
    void createDefaultPlots (int subtype, IModelEntity ent, String qualifier, StudyFeature derivedFrom);
    
    /**
     * Principal results come back as Principal records, and each one is written out by its own
     * toXML under a key that the caller supplies.
     */
    Principal [] getPrincipal (boolean useCompNames, int elemtype, int numsd, IModelEntity ent);
    
    String [] getFarField (IModelEntity ent);
    
    String [] getFarFieldColor (IModelEntity ent);
    
    String [] getFarFieldDirectivity (IModelEntity ent);
    
    boolean isFarFieldRadiusDependent(IModelEntity ent);
    
    String [] getCometTail (int subtype, IModelEntity ent);
    
    String [] getParticleArrow (int subtype, IModelEntity ent);
    
    String [] getTrajectoryRibbonDir (int subtype, IModelEntity ent);
    
    String [] getDefaultPointTrajectoryExpressionPoint (int subtype, IModelEntity ent);

    String [] getDefaultPointTrajectoryExpressionGlobal (int subtype, IModelEntity ent);

    String [][] getDefaultEllipseExpression(int subtype, IModelEntity ent);
    
    String [] getParticleTracingDofNames (int type, IModelEntity ent);
    
    LayeredShell [] getLayeredShell (IModelEntity ent);
    
    /**
     * Unlike most members, these two take no entity, so the entity cannot select their result.
     */
    int [] getInletBoundaries ();
    
    LegendInfo getDefaultGlobalLegend ();
  
    String[] getCharacteristicYZParameters(IModelEntity ent);
    
    /**
     * Writes this post info for ent through a CsXMLWriter, the same writer type that the nested
     * classes' toXML methods take.
     */
    void toXML(CsXMLWriter xw, IModelEntity ent);
    
    Smith getDefaultSmith(IModelEntity ent);
    
    ImpulseResponse getDefaultImpulseResponse(IModelEntity ent);
    
    Octave getDefaultOctave(IModelEntity ent);
    
    ShellDataSet getDefaultShellDataSet (IModelEntity ent);
    
    LayeredShellSlice getDefaultLayeredShellSlice (IModelEntity ent);
    
    String [][] getGlobalMatrixDescriptionTransformations (IModelEntity ent);
    
    void resetDefaultPlotInfo ();
        
    void setPostInitDefaultPlotInfo (IPostInfoAction pia);
    
    /**
     * Holds five strings, all written as attributes of one XML element and read back from those
     * attributes by name.
     */
    class Octave {
        public static final String XML_NAME = "octave";
        
        public final String expr;
        public final String descr;
        public final String amplRef;
        public final String powerRef;
        public final String levelRef;

        public Octave(String expr, String descr, String amplRef, String powerRef, String levelRef) {
            this.expr = expr;
            this.descr = descr;
            this.amplRef = amplRef;
            this.powerRef = powerRef;
            this.levelRef = levelRef;
        }
        
        /**
         * Each field is taken from the attribute with the matching lower-case key that toXML
         * writes, and the value getAttribute returns is stored as it is.
         */
        public Octave(AttributeMap r) {

            expr = r.getAttribute("expr");
            descr = r.getAttribute("descr");
            amplRef = r.getAttribute("amplref");
            powerRef = r.getAttribute("powerref");
            levelRef = r.getAttribute("levelref");
        }
        
        public void toXML(CsXMLWriter writer) {
            // The literal "octave" equals XML_NAME. levelref is written before powerref, unlike
            // the constructor order, which does not matter because the reader looks each key up by
            // name.
            writer.writeElement(
                "octave", new String[] {
                    "expr", expr,
                    "descr", descr,
                    "amplref", amplRef,
                    "levelref", levelRef,
                    "powerref", powerRef
                });
        }
    }
    
    /**
     * Stores four strings, written under XML_NAME as attributes named after the fields.
     */
    class ImpulseResponse {
        public static final String XML_NAME = "impulseresponse";
        
        public final String frequency;
        public final String power;
        public final String density;
        public final String soundSpeed;

        public ImpulseResponse (String frequency, String power, String density, String soundSpeed) {
            this.frequency = frequency;
            this.power = power;
            this.density = density;
            this.soundSpeed  = soundSpeed;
        }
        
        /**
         * The key "soundSpeed" is camel case while the other keys are lower case. It must match
         * the key toXML writes exactly, or soundSpeed is not restored.
         */
        public ImpulseResponse (AttributeMap r) {
            this.frequency = r.getAttribute("frequency");
            this.power = r.getAttribute("power");
            this.density = r.getAttribute("density");
            this.soundSpeed = r.getAttribute("soundSpeed");
        }
        
        public void toXML(CsXMLWriter xw) {
            xw.writeElement(
                XML_NAME, 
                new String[] {
                    "frequency", frequency,
                    "power", power,
                    "density", density,
                    "soundSpeed", soundSpeed
                });            
        }
    }
    
    /**
     * Keeps three pairs of expression and description arrays (adm, imp, refl) plus the strings y0
     * and z0.
     */
    class Smith {
        
        public static final String XML_NAME = "smith";
        
        public final String[] admExprs;
        public final String[] admDescrs;
        public final String[] impExprs;
        public final String[] impDescrs;
        public final String[] reflExprs;
        public final String[] reflDescrs;
        public final String y0;
        public final String z0;
        
        public Smith(String[] admExprs, String[] admDescrs, String[] impExprs, String[] impDescrs, 
                  String[] reflExprs, String[] reflDescrs, String y0 , String z0) {
            this.admExprs = admExprs;
            this.admDescrs = admDescrs; 
            this.impExprs = impExprs;
            this.impDescrs=impDescrs;
            this.reflExprs=reflExprs;
            this.reflDescrs=reflDescrs;
            this.y0=y0; this.z0=z0;
         }

        /**
         * Array fields are read through SpReadWrite.readStringArray under the same keys that toXML
         * writes with writeStringArray. y0 and z0 are plain attributes.
         */
        public Smith(AttributeMap r) {
            this.admExprs = SpReadWrite.readStringArray(r,"admexprs");
            this.admDescrs = SpReadWrite.readStringArray(r,"admdescrs");
            this.impExprs =  SpReadWrite.readStringArray(r,"impexprs");
            this.impDescrs = SpReadWrite.readStringArray(r,"impdescrs");
            this.reflExprs = SpReadWrite.readStringArray(r,"reflexprs");
            this.reflDescrs = SpReadWrite.readStringArray(r,"refldescrs");
            this.y0 = r.getAttribute("y0"); this.z0 = r.getAttribute("z0");
        }
        
        public void toXML(CsXMLWriter xw) {
            // Each array is turned into a single attribute string by SpReadWrite.writeStringArray,
            // and the trailing comma in the initializer is legal Java.
            xw.writeElement(
                    XML_NAME,
                   new String[] {
                       "admexprs", SpReadWrite.writeStringArray(admExprs),
                       "admdescrs", SpReadWrite.writeStringArray(admDescrs),
                       "impexprs", SpReadWrite.writeStringArray(impExprs),
                       "impdescrs", SpReadWrite.writeStringArray(impDescrs),
                       "reflexprs",  SpReadWrite.writeStringArray(reflExprs),
                       "refldescrs",  SpReadWrite.writeStringArray(reflDescrs),
                       "y0", y0, "z0", z0,                       
                   });
        }
    }    
    
    /**
     * Stores the local z expressions for the shell and its top and bottom, an orientation array
     * and a distance string.
     */
    class ShellDataSet {
        public static final String XML_NAME = "shelldataset";
        
        public final String localZ;
        public final String localZTop;
        public final String localZBottom;
        public final String[] orientation;
        public final String distance;

  
        public ShellDataSet (String localZ, String localZTop, String localZBottom, String[] orientation, String distance) {
            this.localZ = localZ; this.localZTop = localZTop; this.localZBottom = localZBottom;
            this.orientation = orientation; this.distance = distance;
         }
        
        /**
         * orientation is the only array and goes through SpReadWrite.readStringArray. The other
         * fields are single attributes under the lower-case keys that toXML uses.
         */
        public ShellDataSet (AttributeMap r) {            
            this.localZ = r.getAttribute("localz");
            this.localZTop = r.getAttribute("localztop"); this.localZBottom=r.getAttribute("localzbottom");
            this.orientation = SpReadWrite.readStringArray(r,"orientation");
            this.distance = r.getAttribute("distance"); 
        }
        public void toXML(CsXMLWriter writer) {            
            writer.writeElement(
                XML_NAME,                    
                new String[] {
                    "localz",  localZ,
                    "localztop", localZTop, "localzbottom", localZBottom,
                    "orientation", SpReadWrite.writeStringArray(orientation),
                    "distance", distance
                });
        }
    }
    
    /**
     * Carries the layer, interface and stack labels, orientation, scales, thickness variable and
     * midplane offset for a layered shell, plus the xdim geometry and mesh tags. stackIdx is the
     * only int array.
     */
    class LayeredShell {
        public static final String XML_NAME = "layeredshell";
      
        public final String xdimGeomTag;
        public final String xdimMeshTag;
        public final String[] layerLabels;
        public final String[] intLabels;
        public final String[] orientation;
        public final String thicknessVar;
        public final String midplaneOffset;
        public final String[] scales;
        public final int[] stackIdx;
        public final String[] stackLabels;
        
        /**
         * midplaneOffset arrives as a double and is stored as its String.valueOf text, so 0.5
         * becomes "0.5" and 0 becomes "0.0". Both constructors therefore leave a String in the
         * field. Note that the parameter order puts midplaneOffset before thicknessVar.
         */
        public LayeredShell(String xdimGeomTag, String xdimMeshTag, String[] layerLabels, String[] intLabels, 
                     String[] orientation, double midplaneOffset, String thicknessVar, String[] scales, int[] stackIdx, String[] stackLabels) {
            this.xdimGeomTag = xdimGeomTag;
            this.xdimMeshTag = xdimMeshTag;
            this.layerLabels = layerLabels;
            this.intLabels = intLabels;
            this.orientation = orientation;
            this.midplaneOffset = String.valueOf(midplaneOffset);
            this.thicknessVar = thicknessVar;
            this.scales = scales;
            this.stackIdx = stackIdx;
            this.stackLabels= stackLabels;
         }

        /**
         * The key for intLabels, "intlaybels", matches the one toXML writes, so changing either
         * side alone would leave intLabels unread. stackIdx uses readIntArray, matching
         * writeIntArray in toXML.
         */
        public LayeredShell(AttributeMap r) {
            this.xdimGeomTag = r.getAttribute("xdimgeomtag"); 
            this.xdimMeshTag = r.getAttribute("xdimmeshtag");
            this.layerLabels = SpReadWrite.readStringArray(r,"layerlabels");
            this.intLabels = SpReadWrite.readStringArray(r,"intlaybels");
            this.orientation = SpReadWrite.readStringArray(r,"orientation");
            this.midplaneOffset = r.getAttribute("midplaneoffset");
            this.thicknessVar = r.getAttribute("thicknessVar");
            this.stackIdx = SpReadWrite.readIntArray(r,"stackidx");
            this.scales = SpReadWrite.readStringArray(r,"scales");
            this.stackLabels =  SpReadWrite.readStringArray(r,"stacklabels");
        }
        /**
         * The attribute order here differs from the read order in the constructor, which is
         * harmless because every attribute is looked up by its key.
         */
        public void toXML(CsXMLWriter writer) {
            
            writer.writeElement(
                XML_NAME,
                   new String[] {
                       "xdimgeomtag",  xdimGeomTag,
                       "xdimmeshtag",  xdimMeshTag,
                       "layerlabels",  SpReadWrite.writeStringArray(layerLabels),
                       "intlaybels",  SpReadWrite.writeStringArray(intLabels),
                       "orientation",  SpReadWrite.writeStringArray(orientation),
                       "midplaneoffset", midplaneOffset,
                       "thicknessVar", thicknessVar,
                       "scales",  SpReadWrite.writeStringArray(scales),
                       "stackidx",  SpReadWrite.writeIntArray(stackIdx),
                       "stacklabels",  SpReadWrite.writeStringArray(stackLabels)                
                });
        }
    }
    
    /**
     * Holds a slice location with physical and relative z strings, written as the zphys and zrel
     * attributes.
     */
    class LayeredShellSlice {
        public static final String XML_NAME = "layeredshellslice";
        
        public final String location;
        public final String zPhys;
        public final String zRel;
        
        public LayeredShellSlice(String location, String zPhys, String zRel) {
            this.location = location;
            this.zPhys = zPhys;
            this.zRel = zRel;
         }
        
        public LayeredShellSlice(AttributeMap r) {
            this.location = r.getAttribute("location");
            this.zPhys = r.getAttribute("zphys");
            this.zRel = r.getAttribute("zrel");
        }
        public void toXML(CsXMLWriter writer) {
            writer.writeElement(
                    XML_NAME, 
                    new String[] {
                        "location", location,
                        "zphys",  zPhys,
                        "zrel",  zRel
                    });
        }
    }
    
    
    /**
     * The three fields are private, are set once by either constructor and are exposed only
     * through getters.
     */
    class ParticleForce {
        private final String[] forceExpressions; // x,y,z components 
        private final String typeID;        
        private final String description;
        
        public ParticleForce(String[] forceExpressions, String typeID , String description) {
            this.forceExpressions = forceExpressions;
            this.typeID = typeID ; this.description = description;
        }
        
        /**
         * All force components travel as one "expr" attribute packed by SpReadWrite, and the type
         * and description come from plain attributes.
         */
        public ParticleForce(AttributeMap r) {
            forceExpressions = SpReadWrite.readStringArray(r,"expr");
            typeID=r.getAttribute("type"); description=r.getAttribute("description");
        }
        
        /**
         * Returns the stored array itself, so a caller that changes its elements changes this
         * instance.
         */
        public String[] getForceExpressions() { return forceExpressions; }
        
        public String getDescription() { return description; }
        public String getTypeID() { return typeID; }

        public void toXML(CsXMLWriter writer) {            
            // The element name is the literal "particleforce", because this class has no XML_NAME
            // constant.
            writer.writeElement("particleforce",
                new String[] {
                    "expr" , SpReadWrite.writeStringArray(forceExpressions) ,
                    "type" , typeID,
                    "description", description
                });            
        }
    }
    
    /**
     * Unlike the other value classes, the fields are public and not final, so callers can replace
     * them after construction.
     */
    class Principal {
        public String[] values;
        public String[][] dirs;
        public String descr;
        
        public Principal(String [] values, String[][] dirs, String descr) {
            this.values = values; this.dirs = dirs; this.descr = descr;
        }
        
        public Principal(AttributeMap r) {
             values = SpReadWrite.readStringArray(r,"values");
             dirs = SpReadWrite.readStringDblArray(r,"dirs");
             // descr is read only when r lists a "descr" attribute name, and otherwise it becomes
             // the empty string, so the field is not left null by a missing attribute.
             if ( FlStringUtil.contains(r.getAttributeNames(), "descr") ) {
                 descr = r.getAttribute("descr");
             } else {
                 descr = "";
             }
        }
        
        /**
         * key is written alongside the data, but the AttributeMap constructor above does not read
         * it back. dirs, a two-level array, goes through the Dbl variants of SpReadWrite.
         */
        public void toXML(CsXMLWriter writer, String key) {                      
            writer.writeElement("principal",
                    new String[] {
                        "key", key,
                        "values" , SpReadWrite.writeStringArray(values) ,
                        "dirs" , SpReadWrite.writeStringDblArray(dirs),
                        "descr" , descr
                    });
       }        
    }

    
    /**
     * entityPaths belongs to each instance, so a new instance or a clear() affects only the map of
     * that instance.
     */
    class DefaultPlotInfo {
        /**
         * Maps a default-plot id to the entity path of the plot recorded under it.
         */
        Map<String,String> entityPaths; 
        
        public DefaultPlotInfo() {
            entityPaths = new HashMap<>();
        }
        
        public void clear() {
            entityPaths.clear();
        }
        
        /**
         * Returns null both when nothing is recorded for id and when the stored path no longer
         * finds an entity in model. The path is split on "/" and given to findEntity with start
         * index 1. A found entity that is not a PropFeature makes the cast throw
         * ClassCastException.
         */
        public PropFeature PlotGroup(String id, Model model) {
            String entPath =  entityPaths.get(id);
            if ( entPath == null ) {
                return null;
            } else {
                String[] path = entPath.split("/");            
                ModelEntity ent= ModelEntityUtil.findEntity(null,model,path,1);
                if ( ent != null) {
                    return (PropFeature)ent;                
                } else {
                    return null;
                }
            }
        }
        
        /**
         * A later add under the same id replaces the path stored earlier.
         */
        public void add(String id, PropFeature plot) {            
            entityPaths.put(id,  ModelEntityUtil.getEntityPath(plot));
        }
        
        /**
         * Keeps the first plot registered under id, so repeated calls with the same id leave the
         * original path in place.
         */
        public void addNoOverride(String id, PropFeature plot) {
            if( !entityPaths.containsKey(id) ) {
                entityPaths.put(id,  ModelEntityUtil.getEntityPath(plot));
            }                    
        }
    }

    /**
     * Two flags that say whether a legend shows the expression and the description. Both are false
     * unless a constructor or combine sets them.
     */
    class LegendInfo {
        
        private boolean includeExpression = false;
        private boolean includeDescription = false;
        
        public LegendInfo (boolean includeDescription, boolean includeExpression) {
            this.includeDescription = includeDescription;
            this.includeExpression = includeExpression;
        }
        
        public LegendInfo (LegendInfo src) {
            this.includeDescription = src.includeDescription;
            this.includeExpression = src.includeExpression;
        }
        
        /**
         * "true".equals makes a missing or null attribute read as false. Since toXML writes
         * String.valueOf, the values "true" and "false" round-trip.
         */
        public LegendInfo (AttributeMap r) {
            includeExpression = "true".equals(r.getAttribute("expr"));
            includeDescription = "true".equals(r.getAttribute("description"));            
        }
        
        public boolean isIncludeDescription() { return includeDescription; }
        public boolean isIncludeExpression() { return includeExpression ; }
        
        /**
         * ORs each flag into this instance, so a flag once true stays true. For example,
         * (description true, expression false) combined with (false, true) gives both true.
         */
        public void combine(LegendInfo other) {
            includeDescription = includeDescription || other.includeDescription;
            includeExpression = includeExpression || other.includeExpression;
        }
        /**
         * The keys "expr" and "description" are the ones the AttributeMap constructor reads.
         */
        public void toXML(CsXMLWriter writer) {            
            writer.writeElement("legend",
                    new String[] {
                        "expr",  String.valueOf(includeExpression),
                        "description", String.valueOf(includeDescription)});
        }
    }    

}
