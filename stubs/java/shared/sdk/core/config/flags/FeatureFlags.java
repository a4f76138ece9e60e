// Stand-in for an in-house feature-flag holder (not served): no flag is set, so crash collection stays on.
package shared.sdk.core.config.flags;

public class FeatureFlags {
	public static boolean isCrashCollectionDisabled() {
		return false;
	}
}
