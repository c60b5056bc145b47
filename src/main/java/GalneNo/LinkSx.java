/*
 * Builds every web address the application uses from one base address. Each one is a static string
 * joined once when the class loads, so changing _server afterwards leaves the other fields as they
 * were. The fields are not final, so each can still be reassigned on its own.
 */
package GalneNo;

public class LinkSx {
	/**------------------------------------------------------
	 *         LINK CLASS WITH ALL SX
	 * -------------------------------------------------------
	 */
	//=========================================================
	//PROPERTIES
	//=========================================================
	// Every address is built on the server's base, which -Dmx.server=http://host:port changes
	private static String _server = System.getProperty("mx.server", "https://vendor.example");
	public static String _faq = _server + "/faq-questions-frequentes/";
	public static String _subscriptions = _server + "/mon-compte/subscriptions/";
	public static String _lost_password = _server + "/mon-compte/lost-password/";
	public static String _dev = _server + "/#anchor-dev";
	public static String _open_plan = _server + "/ouvrir-un-plan/";
	public static String _my_account = _server + "/mon-compte/";
	public static String _contact = _server + "/contact/";
	public static String _homepage = _server + "/";
	public static String _cgv = _server + "/conditions-generales-de-vente/";
	/**
	 * The script addresses below either end in a path and take no query, or end in a parameter
	 * name and '=' so the value is concatenated straight after it.
	 */
	public static String _php_tips = _server + "/db/db_tips.php";
	public static String _php_version = _server + "/db/db_update.php";
	/**
	 * The email parameter is left open, so this address is complete only once the email text is
	 * appended.
	 */
	public static String _php_login = _server + "/db/db_login.php?email=";
	public static String _php_get_plan = _server + "/db/db_myplans.php?user_id=";
	public static String _php_delete = _server + "/db/db_delete.php?plan_id=";
	public static String _save_plan = _server + "/db/db_save.php";
	/**
	 * Each plan type pairs a save script with a retrieve address whose wfk parameter is left open
	 * for its value.
	 */
	public static String _save_details_abattageB =_server + "/db/db_abattage_b.php";
	public static String _retrieve_details_abattageB =_server + "/db/db_myplan_abattage_b.php?wfk=";
	public static String _save_details_abattageC =_server + "/db/db_abattage_c.php";
	public static String _retrieve_details_abattageC =_server + "/db/db_myplan_abattage_c.php?wfk=";
	public static String _save_details_edificeC =_server + "/db/db_edifice_c.php";
	public static String _retrieve_details_edificeC =_server + "/db/db_myplan_edifice_c.php?wfk=";
	public static String _save_details_fouilleB =_server + "/db/db_fouille_b.php";
	public static String _retrieve_details_fouilleB =_server + "/db/db_myplan_fouille_b.php?wfk=";
	public static String _save_details_grandtrouC =_server + "/db/db_grandtrou_c.php";
	public static String _retrieve_details_grandtrouC =_server + "/db/db_myplan_grandtrou_c.php?wfk=";
	public static String _save_details_tunnelC =_server + "/db/db_tunnel_c.php";
	public static String _retrieve_details_tunnelC =_server + "/db/db_myplan_tunnel_c.php?wfk=";
}
