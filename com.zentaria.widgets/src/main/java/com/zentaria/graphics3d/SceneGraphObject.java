package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.CsColor;

import java.io.File;

/**
 * This class represents objects in the graphics database.
 * These are a terminal type of the list.
 *  
 * 
 */
public abstract class SceneGraphObject extends SceneGraphNode {

    /**
     * This enum type contains different object markings.
     */
    public enum MarkingType {
        /** Object is selected */
        Selected(1),
        /** Object is locked */
        Locked(2),
        /** Object is suppressed */
        Suppressed(3),
        /** Object is un-pickable */
        Unpickable(4);

        /**
         * The numbers of MarkingType are passed as native codes, so changing them breaks the
         * native mapping.
         */
        private final int value;

        /**
         * Returns the int value.
         * @return
         */
        public int value() {
            return value;
        }
        /**
         * Internal constructor of the enum literal. 
         * @param v
         */
        MarkingType(int v) {
            value = v;
        }
    }

    /**
     * This enum type contains different 
     * construction geometry entity parts
     * that may be selected or locked. An
     * object id refers to a specific part. 
     */
    public enum Part {
        /** Point*/
        Point(1),
        /** Edge*/
        Edge(2),
        /** Face*/
        Face(3),
        /** Sub-domain*/
        Subdomain(4),
        /** All */
        All(5);

        /**
         * The numbers of Part are native codes; All is 5.
         */
        private final int value;

        /**
         * Returns the int value.
         * @return
         */
        public int value() {
            return value;
        }
        /**
         * Internal constructor of the enum literal. 
         * @param v
         */
        Part(int v) {
            value = v;
        }
    }

    /**
     * This enum type contains different 
     * graphics object types.
     */
    public enum ObjectType {
        /** Solid draw object */
        DrawObjectSolid(1),
        /** Face draw object */
        DrawObjectFace(2),
        /** Curve draw object */
        DrawObjectCurve(3),
        /** Point draw object */
        DrawObjectPoint(4),
        /** Physics object */
        PhysicsObject(5);

        /**
         * The numbers of ObjectType must match the codes returned by native getChildObjectType.
         */
        private final int value;

        /**
         * Returns the int value.
         * @return
         */
        public int value() {
            return value;
        }
        /**
         * Internal constructor of the enum literal. 
         * @param v
         */
        ObjectType(int v) {
            value = v;
        }
        /**
         * A linear search over the five values; an unknown value throws FlException, even though
         * FlNativeException is declared.
         */
        static ObjectType fromValue(int value) throws FlNativeException {
            for (ObjectType t : values()) {
                if (t.value() == value) {
                    return t;
                }
            }
            // The unknown value is included in the message.
            throw new FlException("Illegal enum value from JNI: " + value);
        }
    }

    /**
     * Set the shininess of the the object
     * 
     * @param shine
     */
    public void setShininess(float shine) {
        setShininess(nativePointer,shine);
    }
    
    /**
     * Returns the shininess of the the object
     * 
     * @return the shininess
     */
    public float getShininess() {
        return getShininess(nativePointer);
    }

    /**
     * Sets using of Object Color. 
     * 
     * @param useColor
     */
    public void setUseObjectColor(boolean useColor) {
        setUseObjectColor(nativePointer,useColor); 
    }
    
    /**
     * Returns if the object overrides the plot-color with its own.
     * 
     * @return true if the object overrides, otherwise false
     */
    public boolean isObjectColorUsed(){
        return isObjectColorUsed(nativePointer); 
    }

    /**
     * Sets the object color. The object color overrides the
     * predefined color scheme.
     * 
     * @param color
     */
    public void setObjectColor(CsColor color) {
        // The color is passed as one packed int from getRGB and rebuilt from that int in
        // getObjectColor.
        setObjectColor(nativePointer,color.getRGB()); 
    }

    /**
     * Returns the object color.
     * @return the object color
     */
    public CsColor getObjectColor() {
        return new CsColor(getObjectColor(nativePointer));
    }

    /**
     * Read geometry file for corresponding geometry representation.
     * 
     * @param f the geometry file.
     * @return true if reading is successful, otherwise false .
     */
    public abstract boolean readFile(File f);
    

    /**
     * Native function used by {@link #setShininess(float)}
     * @param pointer
     * @param shine
     */
    private native void setShininess(CPointer pointer, float shine) throws FlNativeException;
    
    /**
     * Native function used by {@link #getShininess()}
     * @param pointer
     * @return
     */
    private native float getShininess(CPointer pointer) throws FlNativeException;

    /**
     * Native function used by {@link #setUseObjectColor(boolean)}
     * @param pointer
     * @param useColor
     */
    private native void setUseObjectColor(CPointer pointer, boolean useColor) throws FlNativeException;

    /**
     * Native function used by {@link #isObjectColorUsed()}
     * @param pointer
     * @return
     */
    private native boolean isObjectColorUsed(CPointer pointer) throws FlNativeException;

    /**
     * Native function used by {@link #setObjectColor(CsColor)}
     * @param pointer
     * @param color
     */
    private native void setObjectColor(CPointer pointer, int color) throws FlNativeException;

    /**
     * Native function used by {@link #getObjectColor()}.
     * @param pointer
     * @return
     */
    private native int getObjectColor(CPointer pointer) throws FlNativeException;

}
