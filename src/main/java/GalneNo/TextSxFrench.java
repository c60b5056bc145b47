/*
 * Holds the French text of the interface as static final constants, grouped by the part of the
 * screen that shows them. Each is a constant expression, so the compiler copies its value into
 * every class that reads it. An edited text therefore reaches those classes only after they are
 * compiled again. Several entries are fragments that end in a space or in a label followed by ':
 * ', leaving room for a value to be joined after them.
 */
package GalneNo;

public class TextSxFrench {
	/**------------------------------------------------------
	 *         TEXT CLASS WITH ALL SX IN FRENCH
	 * -------------------------------------------------------
	 */
	//=========================================================
	//PROPERTIES
	//=========================================================
	//---------------------
	//FOR GLOBAL JFRAME
	//---------------------
	public final static String home = "Accueil";
	public final static String makePlan = "Créer";
	public final static String myPlan = "Mes plans";
	public final static String settings = "Paramètres";
	

	//---------------------
	//FOR PROCESS/EXPORT MENU
	//---------------------
	public final static String process = "Calculer";
	/**
	 * Labels for the calculation and export menu.
	 */
	public final static String save = "Enregister";
	public final static String export = "Exporter";
	public final static String back = "Retour";
	
	//---------------------
	//FOR TIPS
	//---------------------
	public final static String tips = "Tips";
	public final static String faq = "Consulter la FAQ...";


	//---------------------
	//FOR LICENCE
	//---------------------
	public final static String licence = "Licence";
	/**
	 * The \n sequences break the dialog text into lines. The string ends with the subscription
	 * date label so that a date can be appended.
	 */
	public final static String licence_info = "\nN'hésitez pas à visiter le site officiel \npour obtenir plus d'informations."
			+ "\n\nDATE DE SOUSCRIPTION : ";
	public final static String licence_button = "Gestion de la licence...";
	
	//---------------------
	//FOR VERSION
	//---------------------
	public final static String update = "Mise à jour";
	/**
	 * verA ends with a space and verB1 and verB2 start with one, so a version number placed
	 * between them reads as one sentence. verB1 covers an installed version and verB2 a newer one,
	 * and each ends with a release date label.
	 */
	public final static String verA = "La version ";
	public final static String verB1 = " est déjà installée !"
			+ "\nN'hésitez pas à visiter le site officiel \npour obtenir plus d'informations."
			+ "\n\nDATE DE SORTIE : ";
	public final static String verB2 = " est maintenant disponible !"
			+ "\nN'hésitez pas à visiter le site officiel \npour la télécharger dès maintenant =>"
			+ "\n\nDATE DE SORTIE : ";
	public final static String ver_button1 = "Plus d'informations...";
	public final static String ver_button2 = "Mettre à jour maintenant !";
	
	//---------------------
	//FOR SIGN IN FORM
	//---------------------
	public final static String signIn = "Sign In";
	public final static String terms = "J'accepte les conditions d'utilisation de GeoBore ";
	public final static String forgotPassword = "Mot de passe perdu ?";
	/**
	 * Form labels keep the space before the colon that French typography uses.
	 */
	public final static String username = "Adresse E-Mail :";
	public final static String password = "Mot de passe :";
	public final static String login = "Login";
	/**
	 * Messages for a rejected email, password or licence.
	 */
	public final static String mail_invalid = "Adresse e-mail incorrecte !";
	public final static String password_invalid = "Mot de passe incorrect !";
	public final static String licence_invalid = "Aucune licence valable pour ce compte !";
	/**
	 * Ends with a space so a name can be joined directly after it.
	 */
	public final static String welcome = "Bienvenue ";
	public final static String details = "Détails :";
	public final static String name = "Nom :";
	public final static String type = "Type :";
	public final static String date = "Date :";
	public final static String open = "Ouvrir";
	public final static String delete = "Supprimer";
	public final static String start_from_scratch = "Créer à partir de rien...";
	/**
	 * Display names for six plan types.
	 */
	public final static String plan_AbattageB = "Abattage B";
	public final static String plan_AbattageC = "Abattage C";
	public final static String plan_EdificeC = "Edifice C";
	public final static String plan_FouilleB = "Fouille B";
	public final static String plan_GrandTrou = "Grand Trou C";
	public final static String plan_TunnelC = "Tunnel C";
	/**
	 * The escaped quotes put the file pattern in quotation marks inside the title.
	 */
	public final static String import_title = "Importer un fichier \"*.mx\"";
	public final static String import_button = "Importer";
	public final static String create_button = "Créer";
	public final static String type_not_supported = "Type non pris en charge ?";
	public final static String how_to_import = "Comment importer ?";
	public final static String select_files = "Sélectionner un fichier à télécharger";
	public final static String files_ext = "Fichier GeoBore";
	public final static String disclaimer_title = "Disclaimer";
	public final static String cgv_button = "Conditions Générales";
	public final static String logout = "Déconnexion";
	public final static String my_account = "Mon Compte";
	public final static String options = "Options";
	/**
	 * The \n splits the description over two lines.
	 */
	public final static String my_account_desc = "Permet le gestion de votre licence et \nla maintenance de votre compte";
	public final static String support = "Support";
	public final static String support_desc = "Notre équipe est à votre service 24/7";
	/**
	 * One long string of several sentences with no line breaks, so any wrapping is left to the
	 * component that shows it.
	 */
	public final static String disclaimer = "Ce produit GeoBore™ est fourni par BoreWorks™ \"tel quel\" et \"avec tous les défauts\". BoreWorks™ ne fait aucune déclaration ou garantie d'aucune sorte concernant la sécurité, l'adéquation, l'absence de virus, les inexactitudes, les erreurs typographiques ou autres éléments nuisibles de ce logiciel. Il existe des dangers inhérents à l'utilisation de tout logiciel, et vous êtes seul responsable de déterminer si ce produit GeoBore™ est compatible avec votre équipement et les autres logiciels installés sur votre équipement. Vous êtes également seul responsable de la protection de votre équipement et de la sauvegarde de vos données, et BoreWorks™ ne sera pas responsable des dommages que vous pourriez subir en relation avec l'utilisation, la modification ou la distribution de ce logiciel.";

	//---------------------
	//FOR ERROR
	//---------------------
	public final static String incomplete_fields = "Veuillez remplir tous les champs avec des données valables avant de continuer !";

	//---------------------
	//FOR FILENAME
	//---------------------
	public final static String ask_for_filename = "Nom du fichier ?";
}
