/*
 * Subclasses FileProvider without adding or overriding anything, so it behaves exactly like it.
 */
package com.ym.ecpark.commons;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {

}
