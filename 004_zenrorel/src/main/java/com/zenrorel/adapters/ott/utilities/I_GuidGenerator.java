/*
 * Declares GUID generation, plus an overload that takes a prefix string.
 */
package com.zenrorel.adapters.ott.utilities;

public interface I_GuidGenerator {
    String getGUID();

    String getGUID(String prefix);
}
