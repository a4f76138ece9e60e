/*
 * Declares an empty public class with no fields or methods.
 */
package com.bririrex.app.sdk;

public class SdkStub {

}
