package com.zentaria.applapi;

/**
 * A feature that gives its nodes their selections itself (a physics builder's feature whose
 * selection a selection support handles).
 */
public interface SelectionProvider {
}
