package lucy.morris.christmasphotoeditor.services;

/**
 * Shared values of the "other apps" promo: the package the list is asked for, the lists the
 * server returned, and the server's address.
 */
public class Lucy_Morris_OtherServicesConstData
{
	// The promo server runs on this machine (stubs/promo); the icon prefix addUrl1icon points at
	// the same server.
	public static String SERVER_URL = "http://localhost:8765/";
	/**
	 * This stays null until set. Lucy_Morris_OtherServicesURL encodes it into its query, so it
	 * must be set before a fetch.
	 */
	public static String PACKAGE_NAME = null;
	public static String[] apppackagenamelistbanner = null;
	public static String[] appnamelistbanner = null;
}
