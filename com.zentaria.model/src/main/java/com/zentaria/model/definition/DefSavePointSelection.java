package com.zentaria.model.definition;

/**
 * Selection definition
 *
 */
public class DefSavePointSelection extends DefSelectionFeature {
}
