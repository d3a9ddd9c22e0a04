package unnamed;

/**
 * The name of the running application, for window titles, messages and
 * thread names.
 */
public final class AppInfo
{
    private AppInfo() {
    }

    /**
     * The application name as the jar manifest gives it (Implementation-Title),
     * or {@code defaultName} when it is run without one.
     */
    public static String getAppName(String defaultName) {
        Package p = AppInfo.class.getPackage();
        String title = p == null ? null : p.getImplementationTitle();
        return title == null || title.isEmpty() ? defaultName : title;
    }
}
