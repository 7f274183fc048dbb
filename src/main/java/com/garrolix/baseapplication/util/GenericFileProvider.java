/*
 * Extends the AndroidX FileProvider without overriding or adding anything, so it behaves exactly
 * as its parent.
 */
package com.garrolix.baseapplication.util;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
