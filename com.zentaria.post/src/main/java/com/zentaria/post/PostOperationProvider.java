/*
 * Builds the plot and plot-attribute operations for the POST operation type, and names the IDs
 * that a POST sequence may hold. getAllowedSequenceOperations returns the fixed PLOT_GROUPS list,
 * and create maps one ID string to a new operation object. Both methods return null for any other
 * operation type.
 */
package com.zentaria.post;

import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IOperationProvider;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.post.attributes.ColorExpressionOperation;
import com.zentaria.post.attributes.DeformationOperation;
import com.zentaria.post.attributes.FilterOperation;
import com.zentaria.post.attributes.HeightOperation;
import com.zentaria.post.attributes.ParentHeightOperation;
import com.zentaria.post.plot.ArrowPlot;
import com.zentaria.post.plot.CoordsysPlot;
import com.zentaria.post.plot.DimensionalPlot;
import com.zentaria.post.plot.GlobalPlot;
import com.zentaria.post.plot.HistogramPlot;
import com.zentaria.post.plot.IsoContourPlot;
import com.zentaria.post.plot.LineGraphPlot;
import com.zentaria.post.plot.MeshPlot;
import com.zentaria.post.plot.MinMaxPlot;
import com.zentaria.post.plot.MultisliceGroup;
import com.zentaria.post.plot.NyquistPlot;
import com.zentaria.post.plot.ParticleTracingPlot;
import com.zentaria.post.plot.ParticleTrajectoryPlot;
import com.zentaria.post.plot.PhasePortraitPlot;
import com.zentaria.post.plot.PlotGroup;
import com.zentaria.post.plot.PoincareMap;
import com.zentaria.post.plot.PointGraph;
import com.zentaria.post.plot.PrincipalPlot;
import com.zentaria.post.plot.ScatterPlot;
import com.zentaria.post.plot.SlicePlot;
import com.zentaria.post.plot.StreamlinePlot;
import com.zentaria.post.plot.TablePlot2;
import com.zentaria.post.plot.TableSurface;

import java.util.Locale;

public class PostOperationProvider implements IOperationProvider {

    /**
     * The same list is returned for every parent, because the parent argument is never read.
     */
    public String[] getAllowedSequenceOperations(OperationType type, com.zentaria.model.dbimodel.ModelEntityList<?> parent) {
        return type.equals(OperationType.POST) ?
            PostOperationID.PLOT_GROUPS :
            null;
    }
    
    public IOperation create(OperationType type, String id) {
        // The type is checked before the ID is parsed, so an ID belonging to another type never
        // reaches valueOf and cannot make it throw.
        if (!type.equals(OperationType.POST)) { return null; }
        
        // Upper-casing under a fixed English locale makes the match case-insensitive and
        // independent of the default locale, so "arrowLine" and "ARROWLINE" both become ARROWLINE.
        // A name with no matching constant makes valueOf throw IllegalArgumentException instead of
        // returning null, and a null id throws NullPointerException here.
        PostOperationID postid = PostOperationID.valueOf(id.toUpperCase(Locale.ENGLISH));
        // Each object receives the id exactly as passed, not the upper-cased form. Where one class
        // serves several IDs, the number picks the variant: 1 for the LINE forms, 2 for SURFACE, 3
        // for VOLUME and 0 for POINT.
        switch (postid) {
        case ARROWLINE:      return new ArrowPlot(id, 1);
        case ARROWSURFACE:   return new ArrowPlot(id, 2);
        case ARROWVOLUME:    return new ArrowPlot(id, 3);
        // CONTOUR and ISOSURFACE share IsoContourPlot and differ only by the number passed, 1
        // against 2.
        case CONTOUR:        return new IsoContourPlot(id, 1);
        case COORDSYSLINE:   return new CoordsysPlot(id, 1);
        case COORDSYSSURFACE: return new CoordsysPlot(id, 2);
        case COORDSYSVOLUME: return new CoordsysPlot(id, 3);
        case HISTOGRAM:      return new HistogramPlot(id);
        case LINE:           return new DimensionalPlot(id, 1);
        case GLOBAL:         return new GlobalPlot(id);
        case ISOSURFACE:     return new IsoContourPlot(id, 2);
        case LINEGRAPH:         return new LineGraphPlot(id);
        case MAXMINLINE:     return new MinMaxPlot(id, 1);
        case MAXMINSURFACE:  return new MinMaxPlot(id, 2);
        case MAXMINVOLUME:   return new MinMaxPlot(id, 3);
        case MESH:           return new MeshPlot(id);
        case MULTISLICE:     return new MultisliceGroup(id);
        case NYQUIST:        return new NyquistPlot(id);
        // PARTICLE and PARTICLEMASS build the same class with no number, so only the id string
        // handed in tells them apart.
        case PARTICLE:       return new ParticleTracingPlot(id);
        case PARTICLEMASS:   return new ParticleTracingPlot(id);
        case PARTICLETRAJECTORIES: return new ParticleTrajectoryPlot(id);
        case PHASEPORTRAIT:  return new PhasePortraitPlot(id);
        case POINCAREMAP:    return new PoincareMap(id);
        case POINT:          return new DimensionalPlot(id, 0);
        case POINTGRAPH:        return new PointGraph(id);
        case PRINCIPALSURFACE: return new PrincipalPlot(id, 2);
        case PRINCIPALVOLUME: return new PrincipalPlot(id, 3);
        case SCATTERSURFACE: return new ScatterPlot(id, 2);
        case SCATTERVOLUME:  return new ScatterPlot(id, 3);
        case SLICE:          return new SlicePlot(id);
        case STREAMLINE:     return new StreamlinePlot(id);
        case SURFACE:        return new DimensionalPlot(id, 2);
        case TABLE:          return new TablePlot2(id);
        case TABLESURFACE:   return new TableSurface(id);
        case VOLUME:         return new DimensionalPlot(id, 3);
        // POLARGROUP is built exactly like PLOTGROUP1D, with the number 1, so again only the id
        // distinguishes the two.
        case POLARGROUP:     return new PlotGroup(id, 1);
        case PLOTGROUP1D:    return new PlotGroup(id, 1);
        case PLOTGROUP2D:    return new PlotGroup(id, 2);
        case PLOTGROUP3D:    return new PlotGroup(id, 3);
        // The cases from here on build attribute operations from the attributes package rather
        // than plots.
        case COLOR:          return new ColorExpressionOperation(id);
        case FILTER:         return new FilterOperation(id);
        case DEFORM:         return new DeformationOperation(id);
        case HEIGHT:         return new HeightOperation(id);
        case TABLEHEIGHT:    return new ParentHeightOperation(id);
        }

        // Only a constant that has no case above reaches this line.
        return null;
    }
}
