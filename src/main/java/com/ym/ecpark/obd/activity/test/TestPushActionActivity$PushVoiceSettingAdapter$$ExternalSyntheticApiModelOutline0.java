/*
 * Declares an empty abstract class that has no members.
 */
package com.ym.ecpark.obd.activity.test;

public abstract class /* synthetic */ TestPushActionActivity$PushVoiceSettingAdapter$$ExternalSyntheticApiModelOutline0 {
}
