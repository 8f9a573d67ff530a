/*
 * A holder of contributions, identified by a single string key.
 */
package com.zentaria.model.applapi;

public interface IContributionContainer {

    String getKey();

}
