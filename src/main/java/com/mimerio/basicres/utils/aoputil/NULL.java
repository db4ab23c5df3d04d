/*
 * Declares an empty public class with no fields or methods.
 */
package com.mimerio.basicres.utils.aoputil;

public class NULL {}
