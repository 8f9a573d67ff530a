package com.zentaria.model;

/**
 * condition, period and start each have a string getter and a setter returning Event.
 */
public interface Event extends ModelEntity
{
    /**
     * condition
     * */
    String condition();

    /**
     * set condition
     * */
    Event condition(String expr);

    /**
     * period
     * */
    String period();

    /**
     * set period
     * */
    Event period(String expr);

    /**
     * reinitialization
     * */
    InitList reinit();

    /**
     * Get init list
     * */
    Init reinit(String tag);

    /**
     * start
     * */
    String start();

    /**
     * set start
     * */
    Event start(String expr);

}
