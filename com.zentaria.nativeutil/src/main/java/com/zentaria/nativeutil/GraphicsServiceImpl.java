package com.zentaria.nativeutil;

/**
 * The graphics service of this process.
 */
public class GraphicsServiceImpl implements GraphicsService {
}
