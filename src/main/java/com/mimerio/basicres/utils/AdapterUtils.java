/*
 * Empty generic class with one type parameter, E, and no members.
 */
package com.mimerio.basicres.utils;

public class AdapterUtils <E> {

}
