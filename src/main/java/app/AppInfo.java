/*
 * Keeps the application's fixed name, version parts and build text in one shared instance returned
 * by getInstance; getVersion joins major and minor with a dot, and getAppInfo puts the name before
 * it.
 */
package app;

public class AppInfo {
	private final String appName = "Auriga";
	private final String versionMajor = "8";
	private final String versionMinor = "09";
	private final String build = "18.10.2022 12:33";
	private static final AppInfo singleton = new AppInfo();

	public static AppInfo getInstance() {
		return (singleton);
	}

	public String getAppName() {
		return appName;
	}

	public String getVersion() {
		return versionMajor + "." + versionMinor;
	}

	public String getAppInfo() {
		return appName + " " + getVersion();
	}

	public String getBuild() {
		return build;
	}

}
