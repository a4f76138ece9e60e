/*
 * Builds the intent extras for a type 1 rule; a null result cancels that jump.
 */
package com.ym.ecpark.router.local.filter;

import android.os.Bundle;

import com.ym.ecpark.router.local.data.NativeRule;

public interface INativeParser {
    Bundle parseNative(NativeRule nativeRule);
}
