/*
 * Turns style events into native arrow settings and offers public setters that each pass one value
 * to a matching native method through the inherited peer. Enum choices reach native code as their
 * fixed integer codes, not their ordinals, so reordering the constants does not change what is
 * sent. The native methods declare FlNativeException, but the public wrappers do not, so that
 * exception must be unchecked and can escape every setter.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativeutil.data.StyleData;

public abstract class SceneGraphPlotArrow extends SceneGraphPlot {
    @Override
    public void handleStyleEventInternal(StyleData data) {        
        // Each string-valued case picks its setting by exact, case-sensitive comparison, and the
        // literal comes first so a null string value falls into the else branch instead of
        // throwing.
        switch(data.getType()) {
            case LOG_RANGE:
                setLogRange(data.getFloatValue()); break;
            case ARROW_TYPE:
                String arrowTypeString = data.getStringValue();
                // "arrow" gives a head length of 0.3; any other string, including null, gives 1.0.
                if ("arrow".equals(arrowTypeString))
                    setHeadLength(0.3f);
                else
                    setHeadLength(1.0f);
                break;
            case ANCHOR:
                String anchorString = data.getStringValue();
                // Anything other than "head" anchors at the tail, so CENTER is never chosen from a
                // style event.
                if("head".equals(anchorString))
                    setAnchorPoint(Anchor.HEAD);
                else
                    setAnchorPoint(Anchor.TAIL);
                break;
            case ARROW_SCALE:
                setCommonArrowScale(data.getFloatValue());
                break;
            case ARROW_SCALING:
                String scalingString = data.getStringValue();
                // An unrecognised string leaves the current scaling unchanged, and LENGTH and
                // SHAFT are never chosen here.
                if("normalized".equals(scalingString))
                    setScalingType(Scaling.NONE);
                else if("proportional".equals(scalingString))
                    setScalingType(Scaling.UNIFORM);
                else if("logarithmic".equals(scalingString))
                    setScalingType(Scaling.LOG_UNIFORM);
                break;
            // Other style types are ignored here.
            default:
                break;
        }
    }
    
    public void setScalingType(Scaling inType) {
        // Sends the constant's code, so LOG_UNIFORM reaches native code as 5.
        setScalingType(peer,inType.value());
    }

    public void setAnchorPoint(Anchor inPoint) {
        setAnchorPoint(peer,inPoint.value());        
    }

    public void setCommonArrowScale(float scale) {
        setCommonArrowScale(peer,scale);        
    }
    
    public void setShaftRadius(float radius) {
        setShaftRadius(peer,radius);        
    }

    public void setHeadLength(float length) {
        setHeadLength(peer,length);                
    }
    
    public void setLogRange(float r) {
        setLogRange(peer,r);
    }

    /**
     * Unlike the other native methods here, this one is public, so callers can pass a raw integer
     * code that bypasses the Scaling enum.
     */
    public native void setScalingType(CPointer inPeer, int inType) throws FlNativeException;
    private native void setAnchorPoint(CPointer inPeer, int inPoint) throws FlNativeException;
    private native void setCommonArrowScale(CPointer inPeer, float scale) throws FlNativeException;
    private native void setShaftRadius(CPointer inPeer, float radius) throws FlNativeException;
    private native void setHeadLength(CPointer inPeer, float length) throws FlNativeException;
    public void setHeadRadius(float radius) {this.setHeadRadius(peer, radius);}
    private native void setHeadRadius(CPointer inPeer, float radius) throws FlNativeException;
    private native void setLogRange(CPointer inPeer, float r) throws FlNativeException;

    /**
     * Codes start at 1 and are fixed in each constructor call, not taken from declaration order.
     */
    public enum Scaling {
      UNIFORM(1),
      LENGTH(2),
      NONE(3),
      SHAFT(4),
      LOG_UNIFORM(5);

      private final int value;
      public int value() {
        return value;
   }

      private Scaling(int value) {
        this.value = value;
   }
  }

    public enum Anchor {
      TAIL(1),
      CENTER(2),
      HEAD(3);

      private final int value;
      public int value() {
        return value;
   }

      private Anchor(int value) {
        this.value = value;
   }
  }
}
