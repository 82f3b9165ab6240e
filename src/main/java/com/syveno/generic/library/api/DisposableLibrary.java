/*
 * Gives a library one call, dispose, that frees its native resources.
 */
package com.syveno.generic.library.api;

// A library that holds native resources until dispose() releases them.
public interface DisposableLibrary {

    void dispose();
}
