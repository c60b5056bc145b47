/*
 * Holds the application title and version as constants, plus account and subscription details as
 * mutable static strings that start empty and are shared by every class that reads them.
 */
package GalneNo;

public class ValueSx {
	/**------------------------------------------------------
	 *         VALUES CLASS TO RETRIEVE DATA FROM SX
	 * -------------------------------------------------------
	 */
	//=========================================================
	//PROPERTIES
	//=========================================================
	
	public final static String title = "Mining Software";
	public final static String version = "1.0.4";
	public static String _post_status="";
	public static String _order_item_name="";
	public static String _date="";
	public static String _display_name="";
	public static String _user_login="";
	public static String _user_pass="";
}
