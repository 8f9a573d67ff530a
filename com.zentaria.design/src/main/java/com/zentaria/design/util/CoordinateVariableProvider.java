package com.zentaria.design.util;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.VariableProvider;
import com.zentaria.model.internal.PropFeature;

import java.util.regex.Pattern;

/**
 * {@link VariableProvider} that offers temporary access to coordinate variables.
 */
public class CoordinateVariableProvider extends PrefixedVariableProvider {

  /**
   * @see PrefixedVariableProvider#PrefixedVariableProvider(Appl2Model, PropFeature, SpaceDim)
   */
  public CoordinateVariableProvider(
    final Appl2Model model, final PropFeature physicsOrMaterialFeature, final SpaceDim appl) {

    super(model, physicsOrMaterialFeature, appl);
  }

  @Override
  public String evaluate(final String variable) {
    final String prefix = prefixOf(variable);

    final CoordinateReplacer coordinateReplacerA =
        new CoordinateReplacer(getModelEntity().getCoordNames());
    String result = variable;

    // Replace coordinate indices for prefixed variables that are no known prefix
    int coompRemovedIndex = -1;
    // Only unknown prefixes get digit-to-coordinate replacement, because known prefixes are
    // resolved by the superclass.
    if ((prefix.length() > 0) && (VariableProvider.Prefix.fromPrefix(prefix) == null)) {
      result = applyReplacer(result, VariableProvider.ReplaceType.AL_COORDS, coordinateReplacerA);
      if (!result.equals(variable)) {
        // remember the position of the dot so it can be removed afterwards
        coompRemovedIndex = result.indexOf('.');
      }
    }

    result = super.evaluate(result);

    // Remove the remembered dot after validation
    result = applyReplacer(result, VariableProvider.ReplaceType.VALIDATE, coordinateReplacerA);
    if ((coompRemovedIndex >= 0) && (coompRemovedIndex + 1 < result.length())
      && (result.charAt(coompRemovedIndex) == '.')) {
      // The dot is removed only if it still sits at the remembered position and is not the last
      // character.
      result = result.substring(0, coompRemovedIndex) + result.substring(coompRemovedIndex + 1);
    }

    return result;
  }

  /**
   * {@link VariableProvider.Replacer} that replaces numeric indices by coordinate names.
   */
  public static class CoordinateReplacer
    implements
      VariableProvider.Replacer {

    /**
     * Coordinate names for 1,2,3.
     */
    private String[] coordNames;
    /**
     * Digits 1, 2 or 3
     */
    private static final Pattern DIGITS = Pattern.compile("[1-3]");

    /**
     * Create from list of coordinate names. (x,y,z), (x1, x2) or (r,phi)
     * 
     * @param coordNames
     *          the coordinate names
     */
    public CoordinateReplacer(final String... coordNames) {
      this.coordNames = coordNames;
    }

    @Override
    public boolean matchChar(final char digit) {
      // Any digit is accepted here, but mapIndex maps only the values 1 up to the number of
      // coordinate names.
      return (digit >= '0') && (digit <= '9');
    }

    @Override
    public String mapIndex(final String index, final int direction) {
      final int n = Integer.valueOf(index);
      if ((n > 0) && (n <= coordNames.length)) {
        // Indices are 1-based. For example, with names (r, phi), "2" becomes "phi", while "3"
        // stays "3".
        return coordNames[n - 1];
      }
      return index;
    }

    @Override
    public void reset() {
    }

  }

}
