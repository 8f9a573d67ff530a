/*
 * Declares the contract for a node of the postprocessing tree that may be a plot group, a plot or
 * a plot attribute, with isPlotGroup telling which and getPlotGroup leading from any node to its
 * group. A caller builds output with run, then reads rendered geometry through getters addressed
 * by a render index and a group index, whose counts come from getRenderGroups and getGroups.
 * Computed data can also be kept per feature as PostData arrays tied to a long time value, then
 * read back, tested or cleared.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativeutil.data.RenderPostData;

@TypeDoc("Post features represent plots, plot groups and their attributes")
public interface ResultFeature extends IFeatureListCreate<ResultFeature>, ResultBaseFeature, ViewBase, ViewFeature {

    /**
     * Takes rendered data in the same two-level array shape that getGroupRenderPostData returns.
     */
    public void plot(RenderPostData[][] data);

    @MethodDoc(doc = "Generate and render data for plot group", type = MethodType.WRITE)
    public void run();

    /**
     * Returns the same PostData element type that setStoredPlotData keeps and getStoredPlotData
     * hands back.
     */
    public PostData[] getPostData();

    @MethodDoc(doc = "Gets the list of sub-features for this ResultFeature", ret = "List of result features", type = MethodType.ACCESS)
    @Override
    public ResultFeatureList<? extends PropFeature> feature();

    /**
     * Overload of the list accessor above that goes straight to one child by tag instead of
     * returning the whole list.
     */
    @MethodDoc(doc = "Get the sub-feature with the given name, or an exception otherwise", ret = "Result feature", type = MethodType.ACCESS)
    public ResultFeature feature(@ParamDoc(name = "tag", doc = "Result feature tag") String tag);

    /**
     * Several methods are defined in terms of the plot group this call resolves to, among them
     * getSDim, prepareView and getAxisUnits.
     */
    @MethodDoc(doc = "Resolves the plot group this result feature belongs to. If the feature is a plot group, returns itself.",
            ret = "The plot group", type = MethodType.ACCESS)
    public ResultFeature getPlotGroup();

    @MethodDoc(doc = "Returns <code>true</code> if this result feature is a plot group.", ret = "<code>true</code> if a plot group.", type = MethodType.READ)
    public boolean isPlotGroup();

    /**
     * Overrides an inherited selection accessor and narrows its result to LocalSelection.
     */
    @MethodDoc(doc = "Returns a selection property", ret = "Requested selection property", type = MethodType.ACCESS)
    @Override
    public LocalSelection selection(@ParamDoc(name = "name", doc = "Selection property name") String tag);

    public String getPlotGroupID();

    /**
     * Flat form of the render data; getGroupRenderPostData gives the same element type with a
     * second level of grouping.
     */
    public RenderPostData[] getRenderPostData();

    public RenderPostData[][] getGroupRenderPostData();

    /**
     * Returns one element index per vertex, so for a given renderIndex and groupIndex its length
     * matches the per-vertex data of getVertices and getData for the same pair.
     */
    @MethodDoc(doc = "Gets the element each vertex belongs to", ret = "Vector of element index for each vertex", type = MethodType.READ)
    public int[] getVertexElements(@ParamDoc(name = "renderIndex", doc = "Rendering index indicating rendering type within plot") int renderIndex, @ParamDoc(name = "groupIndex", doc = "Group index indicating groups or part within rendering group index") int groupIndex);

    /**
     * Each geometry getter addresses a rendered part through the same renderIndex and groupIndex
     * pair, so results fetched with one pair describe the same part and can be used together.
     */
    @MethodDoc(doc = "Gets the vertex coordinates", ret = "Matrix of vertex coordinates with each column corresponding to a single vertex", type = MethodType.READ)
    public float[][] getVertices(@ParamDoc(name = "renderIndex", doc = "Rendering index indicating rendering type within plot") int renderIndex, @ParamDoc(name = "groupIndex", doc = "Group index indicating groups or part within rendering group index") int groupIndex);

    @MethodDoc(doc = "Gets the vertex normals", ret = "Matrix of vertex normals with each column corresponding to a single vertex. Empty if no normals are available for the plot.", type = MethodType.READ)
    public float[][] getNormals(@ParamDoc(name = "renderIndex", doc = "Rendering index indicating rendering type within plot") int renderIndex, @ParamDoc(name = "groupIndex", doc = "Group index indicating groups or part within rendering group index") int groupIndex);

    @MethodDoc(doc = "Get the elements for the boundary of the current plot, if applicable", ret = "Matrix of boundary indices", type = MethodType.READ)
    public int[][] getBoundaryElements(@ParamDoc(name = "renderIndex", doc = "Rendering index indicating rendering type within plot") int renderIndex, @ParamDoc(name = "groupIndex", doc = "Group index indicating groups or part within rendering group index") int groupIndex);

    @MethodDoc(doc = "Gets the elements of the plot", ret = "Matrix of element indices", type = MethodType.READ)
    public int[][] getElements(@ParamDoc(name = "renderIndex", doc = "Rendering index indicating rendering type within plot") int renderIndex, @ParamDoc(name = "groupIndex", doc = "Group index indicating groups or part within rendering group index") int groupIndex);

    /**
     * Valid dataType strings depend only on renderIndex, since getDataTypes takes no group index;
     * every group of one render index shares the same list.
     */
    @MethodDoc(doc = "Get the data vector for a specific data type", ret = "Data associated with each vertex of the plot", type = MethodType.READ)
    public float[] getData(@ParamDoc(name = "renderIndex", doc = "Rendering index indicating rendering type within plot") int renderIndex, @ParamDoc(name = "groupIndex", doc = "Group index indicating groups or part within rendering group index") int groupIndex, @ParamDoc(name = "dataType", doc = "Plot data type; use getDataTypes to determine supported plot data types") String dataType);

    /**
     * Following its return contract, vertex values {2.0, 5.0, 3.0} give {2.0, 5.0}, with the
     * minimum first and the maximum second.
     */
    @MethodDoc(doc = "Get the maximum and minimum data for a specific data type", ret = "Two elements vector with minimum and maximum values", type = MethodType.READ)
    public float[] getDataMinMax(@ParamDoc(name = "renderIndex", doc = "Rendering index indicating rendering type within plot") int renderIndex, @ParamDoc(name = "groupIndex", doc = "Group index indicating groups or part within rendering group index") int groupIndex, @ParamDoc(name = "dataType", doc = "Plot data type; use getDataTypes to determine supported plot data types") String dataType);

    @MethodDoc(doc = "Gets the available data types within the plot", ret = "Available plot data types within the plot, for example, <code><i>Color</i></code>", type = MethodType.READ)
    public String[] getDataTypes(@ParamDoc(name = "renderIndex", doc = "Rendering index indicating rendering type within plot") int renderIndex);

    /**
     * Bounds renderIndex for every indexed getter, while getGroups bounds groupIndex for one
     * render index; two render groups with 3 and 1 groups give 4 addressable parts in all.
     */
    @MethodDoc(doc = "Returns the number of rendering types within the plot", ret = "Number of rendering types with a plot", type = MethodType.READ)
    public int getRenderGroups();

    @MethodDoc(doc = "Retrieves the number of groups for a rendering type", ret = "Number of groups", type = MethodType.READ)
    public int getGroups(@ParamDoc(name = "renderIndex", doc = "Rendering type index") int renderIndex);

    @MethodDoc(doc = "Get this feature's space dimension. This is the same as the plot group's dimension.", ret = "Space dimension", type = MethodType.READ)
    public int getSDim();

    public String getAutoTitle();

    public void roughPreview();

    public double[][][] getGroupBoundingBox();

    public boolean hasColorAttr();

    public boolean hasHeightAttr();

    public ResultFeature getHeightFeature();

    public boolean hasLegend();

    public ResultFeature getExportAttr();

    /**
     * Overrides the creation method of IFeatureListCreate, whose type argument here is
     * ResultFeature, so the created child is typed as a ResultFeature.
     */
    @MethodDoc(doc = "Create a result feature", ret = "Created result feature", type = MethodType.WRITE)
    @Override
    public ResultFeature create(@ParamDoc(name = "tag", doc = "Feature tag") String tag, @ParamDoc(name = "type", doc = "Type of feature") String type);

    public TableFeature getTable();

    public String getTargetAxisSourceForView();

    public void setTargetAxisSourceForView(String targetAxisSource);

    /**
     * Classed as WRITE because passing true may create the view; with false the result can be null
     * when no view exists.
     */
    @MethodDoc(doc = "Returns the view to use when plotting the plot group to which the feature belongs.", ret = "The view to use; null if none.", type = MethodType.WRITE)
    public ViewFeature prepareView(@ParamDoc(name = "create", doc = "If true, the view is created if needed.") boolean create);

    /**
     * Returns the units of the coordinate axes for the plot group to which the feature belong; null for 1D plot groups.
     * @return An array of length 2 or 3 containing LaTeX-formatted units, or null if no units are available.
     */
    @MethodDoc(doc = "Returns the units of the coordinate axes for the plot group to which the feature belong; null for 1D plot groups.",
              ret = "An array of length 2 or 3 containing LaTeX-formatted units, or null if no units are available.", type = MethodType.READ)
    @Override
    public String[] getAxisUnits();

    /**
     * Stores PostData arrays with a long time value; getStoredPlotData takes a time value to read
     * them back, hasStoredPlotData reports whether any are held and clearStoredPlotData drops
     * them, and Results offers list-wide has and clear calls.
     */
    public void setStoredPlotData(PostData[] postData, long time);

    public void clearStoredPlotData();

    public boolean hasStoredPlotData();

    public PostData[] getStoredPlotData(long time);
    
}
