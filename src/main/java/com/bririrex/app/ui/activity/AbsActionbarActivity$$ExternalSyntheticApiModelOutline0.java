/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.bririrex.app.ui.activity;

public abstract class AbsActionbarActivity$$ExternalSyntheticApiModelOutline0 {
}
