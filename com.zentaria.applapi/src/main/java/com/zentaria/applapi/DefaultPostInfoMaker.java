package com.zentaria.applapi;

/**
 * The results defaults of an interface that names none: no default plot expressions and no
 * plots added after a study.
 */
public class DefaultPostInfoMaker extends PostInfoMaker {
}
