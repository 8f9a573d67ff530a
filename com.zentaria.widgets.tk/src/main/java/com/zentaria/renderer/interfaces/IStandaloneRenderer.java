package com.zentaria.renderer.interfaces;

/**
 * A renderer that runs inside the client's own process.
 */
public interface IStandaloneRenderer {
}
