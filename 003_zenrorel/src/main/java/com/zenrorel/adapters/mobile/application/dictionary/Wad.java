/*
 * An empty type with no fields or methods; Application stores instances of it.
 */
package com.zenrorel.adapters.mobile.application.dictionary;

public class Wad  {

}
