/*
 * An empty abstract class with no fields, methods or constructors.
 */
package com.ym.ecpark.commons.notification;

public abstract /* synthetic */ class YmNotification$Builder$$ExternalSyntheticApiModelOutline0 {
}
