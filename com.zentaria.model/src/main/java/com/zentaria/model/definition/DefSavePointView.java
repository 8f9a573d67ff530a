package com.zentaria.model.definition;

/**
 * VIew definition for the savepoint node
 *
 */
public class DefSavePointView extends DefView {
}
