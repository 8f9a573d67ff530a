/*
 * Keeps a mute flag for a property side effect and offers static helpers that look up the mutable
 * side effects of a named property on a feature, mute them and later restore them. Each mute
 * records the flag's prior state in a MuteInfo, so calls can nest. A caller must pass that
 * MuteInfo, or the array of them, back to unmute, and only the caller that first muted an effect
 * clears the flag. bypassMutingIfPossible lets the holder of such a MuteInfo still fire the effect
 * once.
 */
package com.zentaria.model.properties;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.nativeutil.properties.Property;

import java.util.Iterator;
import java.util.List;

public abstract class AbstractMutablePropSideEffect implements IMutablePropSideEffect {
   private boolean muted = false;

   public final boolean isMute() {
      return this.muted;
   }

   /**
    * Returns the previous state so the caller can hand it to unmute. In a nested case the outer
    * mute returns false and the inner one returns true; the inner unmute(true) keeps the effect
    * muted, and only the outer unmute(false) clears it.
    */
   public final boolean mute() {
      boolean wasMuted = this.muted;
      this.muted = true;
      return wasMuted;
   }

   public final void unmute(boolean wasMuted) {
      if(!wasMuted) {
         this.muted = false;
      }

   }

   /**
    * Clears the flag only around activate and then puts back whatever state it held, so an effect
    * muted elsewhere stays muted afterwards.
    */
   public final void bypassMuting(Property p) {
      boolean wasMuted = this.muted;
      this.muted = false;
      this.activate(p);
      this.muted = wasMuted;
   }

   /**
    * Snapshot of one mute call: the feature, the effect that was muted and whether that effect was
    * already muted beforehand.
    */
   public static class MuteInfo {
      private final PropFeature feature;
      private final AbstractMutablePropSideEffect effect;
      private final boolean muted;

      private MuteInfo(PropFeature f, AbstractMutablePropSideEffect e, boolean wasMuted) {
         this.feature = f;
         this.effect = e;
         this.muted = wasMuted;
      }
   }

   /**
    * Looks up the side effect at effectIdx in the property's side-effect list. Throws a
    * RuntimeException when the list is null or too short, or when the entry is not a mutable side
    * effect.
    */
   public static AbstractMutablePropSideEffect.MuteInfo mute(PropFeature f, String propName, int effectIdx) {
      List sideEffects = f.getOperation().getPropSet().getFromAllProperty(propName).getSideEffects();
      if(sideEffects != null && sideEffects.size() > effectIdx && sideEffects.get(effectIdx) instanceof AbstractMutablePropSideEffect) {
         AbstractMutablePropSideEffect e = (AbstractMutablePropSideEffect)sideEffects.get(effectIdx);
         boolean wasMuted = e.mute();
         return new AbstractMutablePropSideEffect.MuteInfo(f, e, wasMuted);
      } else {
         throw new RuntimeException("Could not mute side effect " + effectIdx + " for property " + propName + " in feature " + f.getTag());
      }
   }

   /**
    * Mutes every mutable side effect whose name equals effectType and returns the info of the last
    * one muted. Returns null when effectType is null or nothing matches; unmute and
    * bypassMutingIfPossible both accept that null.
    */
   public static AbstractMutablePropSideEffect.MuteInfo mute(PropFeature f, String propName, String effectType) {
      AbstractMutablePropSideEffect.MuteInfo retInfo = null;
      if(effectType != null) {
         Iterator iterator = f.getOperation().getPropSet().getFromAllProperty(propName).getSideEffects().iterator();

         while(iterator.hasNext()) {
            Object e = iterator.next();
            if(e instanceof AbstractMutablePropSideEffect) {
               AbstractMutablePropSideEffect e1 = (AbstractMutablePropSideEffect)e;
               if(effectType.equals(e1.getName())) {
                  boolean wasMuted = e1.mute();
                  retInfo = new AbstractMutablePropSideEffect.MuteInfo(f, e1, wasMuted);
               }
            }
         }
      }

      return retInfo;
   }

   public static void unmute(AbstractMutablePropSideEffect.MuteInfo info) {
      if(info != null) {
         info.effect.unmute(info.muted);
      }

   }

   /**
    * Returns null for a null or empty index array. Indices are muted in order, so a failing index
    * throws after the earlier ones were already muted.
    */
   public static AbstractMutablePropSideEffect.MuteInfo[] mute(PropFeature f, String propName, int[] effectIdx) {
      AbstractMutablePropSideEffect.MuteInfo[] infoArray = null;
      if(effectIdx != null && effectIdx.length > 0) {
         infoArray = new AbstractMutablePropSideEffect.MuteInfo[effectIdx.length];

         for(int i = 0; i < infoArray.length; ++i) {
            infoArray[i] = mute(f, propName, effectIdx[i]);
         }
      }

      return infoArray;
   }

   /**
    * An entry is null where no effect of that name was found; a null or empty input yields null.
    */
   public static AbstractMutablePropSideEffect.MuteInfo[] mute(PropFeature f, String propName, String[] effectType) {
      AbstractMutablePropSideEffect.MuteInfo[] infoArray = null;
      if(effectType != null && effectType.length > 0) {
         infoArray = new AbstractMutablePropSideEffect.MuteInfo[effectType.length];

         for(int i = 0; i < infoArray.length; ++i) {
            infoArray[i] = mute(f, propName, effectType[i]);
         }
      }

      return infoArray;
   }

   /**
    * Skips a null array and null entries.
    */
   public static void unmute(AbstractMutablePropSideEffect.MuteInfo[] infoArray) {
      if(infoArray != null) {
         for(int i = 0; i < infoArray.length; ++i) {
            unmute(infoArray[i]);
         }
      }

   }

   /**
    * Fires the effect for the named property only when the effect was not muted before this
    * MuteInfo was taken, that is, when this caller did the muting; otherwise it does nothing.
    */
   public static void bypassMutingIfPossible(AbstractMutablePropSideEffect.MuteInfo info, String propName) {
      if(info != null && !info.muted) {
         Property p = info.feature.getOperation().getPropSet().getFromAllProperty(propName);
         info.effect.bypassMuting(p);
      }

   }
}
