package unnamed;

public class StatsReportSetting {

	static boolean getEnabled(StatsReportSetting page) {
		return page.enabled;
	}

	static boolean setEnabled(StatsReportSetting page, boolean enabled) {
		return page.enabled = enabled;
	}

	private boolean enabled = true;

	public StatsReportSetting() {
	}

	public boolean isEnabled() {
		return enabled;
	}
}
