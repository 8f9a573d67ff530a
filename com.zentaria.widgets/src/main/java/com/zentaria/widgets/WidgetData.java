package com.zentaria.widgets;

/**
 * One widget as reported back to the server by a widget query.
 */
public class WidgetData {
}
