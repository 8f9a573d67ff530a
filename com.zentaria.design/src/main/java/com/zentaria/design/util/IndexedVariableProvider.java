package com.zentaria.design.util;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.VariableProvider;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.util.exceptions.PhysicsAPIException;

import java.util.ArrayList;

/**
 * A extension of {@link PrefixedVariableProvider} that supports ".i", ".j", ".m" and ".n" style indices.
 * <p>
 * Uses an extra array that maps .i, .j, .m and .n to actual index values.
 */
public class IndexedVariableProvider extends PrefixedVariableProvider {

  private int [] indexValues;

  /**
   * @see PrefixedVariableProvider#PrefixedVariableProvider(Appl2Model, PropFeature, SpaceDim)
   */
  public IndexedVariableProvider(final Appl2Model model, final PropFeature physicsOrMaterialFeature, final SpaceDim appl) {
    super(model, physicsOrMaterialFeature, appl);
    // There are four slots, for .i, .j, .m and .n in that order, and all start at index 0.
    indexValues = new int[4];
  }

  @Override
  protected VariableProvider.IndexedReplacer createReplacer() {
    return new IndexLetterReplacer();
  }

  /**
   * Set the indices used for resolving .i, .j, .m and .n for physics features and materials.
   * <p>
   * Uses at most the first four values if more values are provided.
   * 
   * @param indices
   *          the index values for .i, .j, .m and .n
   */
  public void setIndices(final int... indices) {
    // Extra values beyond four are ignored. Fewer values update only the leading slots, and the
    // later slots keep their earlier values.
    System.arraycopy(indices, 0, indexValues, 0, Math.min(indices.length, indexValues.length));
  }

  /**
   * Replacer that recognizes the ".i", ".j", ".m" and ".n" indices.
   * <p>
   * Allows these if they are the only thing after the dot, not even a digit is allowed directly after the index.
   */
  public class IndexLetterReplacer extends VariableProvider.IndexedReplacer {

    private int charPosition = 0;

    @Override
    public boolean matchChar(final char c) {
      // The counter is incremented on every call, so only the first character after the dot can
      // match. Any second character also drops the indices collected so far.
      if (charPosition++ == 0) {
        // only the first character after the dot may be an index letter
        return (c == 'i') || (c == 'j') || (c == 'm') || (c == 'n');
      }
      collectedIndices.clear();
      return false;
    }

    @Override
    public String mapIndex(final String index, final int direction) {
      if (index.length() == 1) {
        switch (index.charAt(0)) {
          case 'i':
            // Each index letter records its slot in indexValues: i is 0, j is 1, m is 2, n is 3.
            // An index longer than one character records nothing.
            collectedIndices.add(0);
            break;

          case 'j':
            collectedIndices.add(1);
            break;

          case 'm':
            collectedIndices.add(2);
            break;

          case 'n':
            collectedIndices.add(3);
            break;
        }
      }

      // The letter is dropped from the name, and the index is appended later by formatIndexed.
      return "";
    }

    @Override
    public int[] getIndices() {
      return indexValues;
    }

    @Override
    public String formatIndexed(final String variableName, final String[] indices) {
      final StringBuilder indexedVariableBuilder = new StringBuilder(variableName);
      for (final int collectedIndex : (ArrayList<Integer>)(ArrayList)collectedIndices) {

        final int index = indexValues[collectedIndex];
        // Example: with indexValues[0] = 2 and two component names, ".i" throws rather than
        // reading past the end.
        if (index >= indices.length) {
          final PhysicsAPIException pe = new PhysicsAPIException("Index_out_of_range_for_component_access");
          pe.addParameterPair("Variable", variableName);
          throw pe;
        }

        indexedVariableBuilder.append(indices[index]);
      }

      return indexedVariableBuilder.toString();
    }

    @Override
    public void reset() {
      // Only the character position is reset, so collected indices are left for formatIndexed to
      // consume.
      charPosition = 0;
    }
  }

}
