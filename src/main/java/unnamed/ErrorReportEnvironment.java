package unnamed;

import java.awt.Component;

/** What the error reporter needs to know about the application it reports for. */
interface ErrorReportEnvironment {
	String describeEnvironment();

	String getVersionLabel();

	String getRevision();

	String getBuildId();

	String getAppName();

	String getSupportUrl();

	String getContactAddress();

	String getJavaVersionInfo();

	Component getParentComponent();

	String getDialogTitle();

	String getExtraInfo();

	ErrorAction chooseAction(Throwable t);

	boolean allowsSend();
}
