package GalneNo;

public class LinkSx {
	/**------------------------------------------------------
	 *         LINK CLASS WITH ALL SX
	 * -------------------------------------------------------
	 */
	//=========================================================
	//PROPERTIES
	//=========================================================
	public static String _faq = "https://vendor.example/faq-questions-frequentes/";
	public static String _subscriptions = "https://vendor.example/mon-compte/subscriptions/";
	public static String _lost_password = "https://vendor.example/mon-compte/lost-password/";
	public static String _dev = "https://vendor.example/#anchor-dev";
	public static String _open_plan = "https://vendor.example/ouvrir-un-plan/";
	public static String _my_account = "https://vendor.example/mon-compte/";
	public static String _contact = "https://vendor.example/contact/";
	public static String _homepage = "https://vendor.example/";
	public static String _cgv = "https://vendor.example/conditions-generales-de-vente/";
	public static String _php_tips = "https://vendor.example/db/db_tips.php";
	public static String _php_version = "https://vendor.example/db/db_update.php";
	public static String _php_login = "https://vendor.example/db/db_login.php?email=";
	public static String _php_get_plan = "https://vendor.example/db/db_myplans.php?user_id=";
	public static String _php_delete = "https://vendor.example/db/db_delete.php?plan_id=";
	public static String _save_plan = "https://vendor.example/db/db_save.php";
	public static String _save_details_abattageB ="https://vendor.example/db/db_abattage_b.php";
	public static String _retrieve_details_abattageB ="https://vendor.example/db/db_myplan_abattage_b.php?wfk=";
	public static String _save_details_abattageC ="https://vendor.example/db/db_abattage_c.php";
	public static String _retrieve_details_abattageC ="https://vendor.example/db/db_myplan_abattage_c.php?wfk=";
	public static String _save_details_edificeC ="https://vendor.example/db/db_edifice_c.php";
	public static String _retrieve_details_edificeC ="https://vendor.example/db/db_myplan_edifice_c.php?wfk=";
	public static String _save_details_fouilleB ="https://vendor.example/db/db_fouille_b.php";
	public static String _retrieve_details_fouilleB ="https://vendor.example/db/db_myplan_fouille_b.php?wfk=";
	public static String _save_details_grandtrouC ="https://vendor.example/db/db_grandtrou_c.php";
	public static String _retrieve_details_grandtrouC ="https://vendor.example/db/db_myplan_grandtrou_c.php?wfk=";
	public static String _save_details_tunnelC ="https://vendor.example/db/db_tunnel_c.php";
	public static String _retrieve_details_tunnelC ="https://vendor.example/db/db_myplan_tunnel_c.php?wfk=";
}
