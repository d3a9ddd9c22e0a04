/*
 * Holds one enabled flag, true by default; the wizard's checkbox writes it through the static
 * setter and callers read isEnabled.
 */
package unnamed;

public class StatsReportSetting {

	static boolean getEnabled(StatsReportSetting setting) {
		return setting.enabled;
	}

	static boolean setEnabled(StatsReportSetting setting, boolean enabled) {
		return setting.enabled = enabled;
	}

	private boolean enabled = true;

	public StatsReportSetting() {
	}

	public boolean isEnabled() {
		return enabled;
	}
}
