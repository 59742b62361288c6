package us.selmelio.smart_tools;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
