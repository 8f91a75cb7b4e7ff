package com.zalleto.models;

/**
 * Thrown upon attempts to change components of a tag value
 * which have invalid values for the given component.
 */
public class TagComponentRangeException extends Exception { }
