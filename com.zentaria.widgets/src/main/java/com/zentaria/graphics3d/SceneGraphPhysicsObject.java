/*
 * Wraps a native scene-graph object that draws physics geometry, and forwards each public call to
 * a private native method together with the inherited pointer. A constructor either creates a new
 * native object or connects to the one behind an existing node, and each later call acts on that
 * native object through the same pointer. Callers mark and unmark subdomains, boundaries, edges
 * and points with a marking type, load geometry and meshes, and place markers, connectors and
 * images keyed by icon names. Selection and locking reach the marking methods through a selection
 * handler that is built on first request.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativejni.data.RenderDrawGeomJNI;
import com.zentaria.nativejni.data.RenderMeshCollectionJNI;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsIcon;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class SceneGraphPhysicsObject extends SceneGraphObject {

    /**
     * Stays null until getSelectionHandler first runs, then holds the factory's result for the
     * rest of this object's life.
     */
    private SceneGraphSelectionHandler selectionHandler;

    /**
     * The factory is consulted only while the field is still null, so every call after the first
     * returns the same handler.
     */
    public SceneGraphSelectionHandler getSelectionHandler(){
        if (selectionHandler == null){
            selectionHandler = SceneGraphSelectionHandlerFactory.createSelectionHandler(this);
        }

        return selectionHandler;
    }

    /**
     * Creates a new native object for the given id and binds it to the inherited pointer, which
     * every other method here passes to native code.
     */
    public SceneGraphPhysicsObject (int id) {
        createNative(pointer, id);
    }

    /**
     * Package-private; binds this wrapper to the native object behind an existing node's pointer
     * instead of creating a new one.
     */
    SceneGraphPhysicsObject(SceneGraphNode node, int id) {
        connectNative(pointer, node.getCPointer(), id);
    }

    public void resetObject() {
        resetObject(pointer);
    }
    
    /**
     * Clears one marking type from all entities of the chosen part in a single native call, rather
     * than id by id; both enums cross to native code as their int values.
     */
    public void unmarkAll(Part part, final MarkingType markingType) {
        unmarkAll(pointer, part.value(), markingType.value());
    }

    /**
     * The mark and unmark pairs for subdomains, boundaries, edges and points differ only in which
     * native method they reach; each passes the id unchanged and the marking type as its int
     * value.
     */
    public void markSubdomain(int id, final MarkingType markingType) {
        markSubdomain(pointer, id, markingType.value());
    }

    public void unmarkSubdomain(int id, final MarkingType markingType) {
        unmarkSubdomain(pointer, id, markingType.value());
    }

    public void markBoundary(int id, final MarkingType markingType) {
        markBoundary(pointer, id, markingType.value());
    }

    public void unmarkBoundary(int id, final MarkingType markingType) {
        unmarkBoundary(pointer, id, markingType.value());
    }

    public void markEdge(int id, final MarkingType markingType) {
        markEdge(pointer, id, markingType.value());

    }

    public void unmarkEdge(int id, final MarkingType markingType) {
        unmarkEdge(pointer, id, markingType.value());
        
    }

    public void markPoint(int id, final MarkingType markingType) {
        markPoint(pointer, id, markingType.value()); 
    }

    public void unmarkPoint(int id, final MarkingType markingType) {
        unmarkPoint(pointer, id, markingType.value());
    }

    /**
     * Returns false without opening the file, so this object cannot be loaded through this method.
     */
    @Override
    public boolean readFile(File file) {

        return false;

    }

    /**
     * Picks the native fill routine by the geometry's type; a type other than General3D, General2D
     * or General1D matches no branch and no native call is made.
     */
    public void fillObject(RenderDrawGeomJNI jniObject) {
        if (jniObject.getType() == RenderDrawGeomJNI.Type.General3D)
            fillObject(pointer, jniObject.getCPointer());
        else if (jniObject.getType() == RenderDrawGeomJNI.Type.General2D)
            fillObject2D(pointer, jniObject.getCPointer());
        else if (jniObject.getType() == RenderDrawGeomJNI.Type.General1D)
            fillObject1D(pointer, jniObject.getCPointer());
    }

    public void addMeshCollection(RenderMeshCollectionJNI jniObject) {
        addMeshCollection(pointer, jniObject.getCPointer());
    }

    public void deleteAllMeshes() {
        deleteAllMeshes(pointer);
    }

    /**
     * Material id, target id and type string go to native code unchecked.
     */
    public void setMaterial(int materialId, int id, String type) {
        setMaterial(pointer, materialId, id, type);
    }

    /**
     * Looks the image up by the icon's name, the same key setImage stores pixels under.
     */
    public boolean hasImage(final CsIcon icon) {
        return hasImage(pointer, icon.getName());
    }

    /**
     * Decodes the icon's image in Java and hands the raw pixels, their size and the index to
     * native code under the icon's name.
     */
    public void setImage(final CsIcon icon, final int index) {
        final String fileName = icon.getURL().toString();

        BufferedImage bufferedImage = null;
        try {
            bufferedImage = ImageIO.read(icon.getURL());
            // ImageIO.read returns null instead of throwing when no installed reader understands
            // the data, so that case is turned into an IOException to share the error path below.
            if (bufferedImage == null) {
                throw new IOException();
            }
        }
        catch (IOException e) {
            // Any read failure leaves as an FlException whose Filename parameter holds the icon's
            // URL text.
            FlException exception = new FlException("Error_reading_file");
            exception.addParameterPair("Filename", fileName);
            throw exception;
        }

        int imgWidth = bufferedImage.getWidth();
        int imgHeight = bufferedImage.getHeight();

        // Reads the whole image as packed ARGB ints in row-major order with a scan width equal to
        // the image width; a 4 by 3 image yields 12 ints, and pixel (x, y) sits at index y * 4 +
        // x.
        int[] pixels = bufferedImage.getRGB(0, 0, imgWidth, imgHeight, null, 0, imgWidth);

        // The int index is widened to the float that the native signature expects.
        setImage(pointer, icon.getName(), pixels, imgWidth, imgHeight, index);
    }

    /**
     * Marker calls identify their marker by the icon's name and pass id and vSet through
     * unchanged.
     */
    public void setPhysicsMarker(CsIcon icon, int id, int vSet) {
        setPhysicsMarker(pointer, icon.getName(), id, vSet);
    }

    public void setPhysicsMarkerNormal(CsIcon icon, int id, int vSet, boolean reverse) {
        setPhysicsMarkerNormal(pointer, icon.getName(), id, vSet, reverse);
    }

    public void setPhysicsMarkerSys(CsIcon icon, int id, int vSet, double[][] v) {
        setPhysicsMarkerSys(pointer, icon.getName(), id, vSet, v);
    }

    public void setPhysicsMarkerBoundSys(CsIcon icon, int id, int vSet, boolean point, boolean global, int sysId, int dim) {
        setPhysicsMarkerBoundSys(pointer, icon.getName(), id, vSet, point, global, sysId, dim);
    }

    public void clearPhysicsMarkers() {
        clearPhysicsMarkers(pointer);
    }

    public void setShowPhysicsMarkers(boolean s) {
        setShowPhysicsMarkers(pointer, s);
    }

    /**
     * Without positions the connector goes to the automatic native variant; the overload below
     * that takes x goes to the positioned one.
     */
    public void setPhysicsConnector(CsIcon icon, int id, int[] vSet) {
        setPhysicsConnectorAuto(pointer, icon.getName(), id, vSet);
    }

    public void setPhysicsConnector(CsIcon icon, int id, int[] vSet, double[] x) {
        setPhysicsConnectorPos(pointer, icon.getName(), id, vSet, x);
    }


    /**
     * Native counterparts follow; each takes this object's pointer first and may throw
     * FlNativeException.
     */
    private native void createNative(CPointer cPointer, int renderUniverse) throws FlNativeException;

    private native void connectNative(CPointer cPointer, CPointer toCPointer, int renderUniverse) throws FlNativeException;

    private native void resetObject(CPointer cPointer) throws FlNativeException;
    
    private native void unmarkAll(CPointer cPointer, int part, final int markingType) throws FlNativeException;

    private native void markSubdomain(CPointer cPointer, int domainId, final int markingType) throws FlNativeException;

    private native void unmarkSubdomain(CPointer cPointer, int domainId, final int markingType) throws FlNativeException;

    private native void markBoundary(CPointer cPointer, int domainId, final int markingType) throws FlNativeException;

    private native void unmarkBoundary(CPointer cPointer, int domainId, final int markingType) throws FlNativeException;

    private native void markEdge(CPointer cPointer, int domainId, final int markingType) throws FlNativeException;

    private native void unmarkEdge(CPointer cPointer, int domainId, final int markingType) throws FlNativeException;

    private native void markPoint(CPointer cPointer, int domainId, final int markingType) throws FlNativeException;

    private native void unmarkPoint(CPointer cPointer, int domainId, final int markingType) throws FlNativeException;

    private native void fillObject(CPointer cPointer, CPointer jniObject) throws FlNativeException;

    private native void fillObject2D(CPointer cPointer, CPointer jniObject) throws FlNativeException;

    private native void fillObject1D(CPointer cPointer, CPointer jniObject) throws FlNativeException;

    private native void addMeshCollection(CPointer cPointer, CPointer jniObject) throws FlNativeException;

    private native void deleteAllMeshes(CPointer cPointer) throws FlNativeException;

    private native void setMaterial(CPointer cPointer, int materialId, int id, String type) throws FlNativeException;

    private native void setPhysicsMarker(CPointer cPointer, String moduleName, int id, int vSet) throws FlNativeException;

    private native void setPhysicsMarkerNormal(CPointer cPointer, String moduleName, int id, int vSet, boolean reverse) throws FlNativeException;

    private native void setPhysicsMarkerSys(CPointer cPointer, String moduleName, int id, int vSet, double[][] v) throws FlNativeException;

    private native void setPhysicsMarkerBoundSys(CPointer cPointer, String moduleName, int id, int vSet, boolean point, boolean global, int sysId, int dim) throws FlNativeException;

    private native void clearPhysicsMarkers(CPointer cPointer) throws FlNativeException;

    private native void setShowPhysicsMarkers(CPointer cPointer, boolean s) throws FlNativeException;

    private native void setPhysicsConnectorAuto(CPointer cPointer, String connectorName, int id, int[] vSet) throws FlNativeException;

    private native void setPhysicsConnectorPos(CPointer cPointer, String connectorName, int id, int[] vSet, double[] x) throws FlNativeException;

    private native void setImage(CPointer cPointer, String imageName, int[] pixels, int imgWidth, int imgHeight, float i) throws FlNativeException;

    private native boolean hasImage(CPointer cPointer, String imageName) throws FlNativeException;
}
