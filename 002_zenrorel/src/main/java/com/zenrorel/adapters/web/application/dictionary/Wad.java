/*
 * Declares an empty public class with no members of its own.
 */
package com.zenrorel.adapters.web.application.dictionary;

/**
 * Instantiable only through the implicit public no-argument constructor.
 */
public class Wad {
}
