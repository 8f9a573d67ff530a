/*
 * Empty abstract base that places application methods under ApplicationLanguageBase.
 */
package com.zentaria.api;

public abstract class ApplicationMethod extends ApplicationLanguageBase {
}
