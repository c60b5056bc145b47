/*
 * Shows the login screen and checks credentials against an account record fetched over HTTP. The
 * constructor pre-fills the fields from a serialized PasswordPolicy file if one exists, and
 * setLoginScreen lays out a logo panel and a form panel. On Login, loginAction checks the inputs.
 * It then calls getLoginFromWebsite, whose parseLoginList copies the JSON record into ValueSx
 * static fields. The status and the stored password hash are then read back from those fields.
 * Those same ValueSx fields stay set after login and are read by S_HomeMx for its licence text.
 */
package NorviVan;

import GalroNia.JFrameMx;

import ObjectMx.ImageLabel;
import ObjectMx.JButtonRounded;
import ObjectMx.OpenLinkMouseMx;

import ObvaLio.PHPass;
import ObvaLio.PasswordPolicy;

import GalneNo.ColorSx;
import GalneNo.LinkSx;
import GalneNo.ValueSx;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Positions everything absolutely (null layout) in an 1100x600 area split into two 550-pixel
 * panels.
 */
public class S_LoginMx extends AbstractScreenMx {

    private JFrameMx jFrameMx;

    /**
     * Created once per instance, so each call to setLoginScreen adds to the same two panel
     * objects.
     */
    private JPanel panel_left = new JPanel();
    private JPanel panel_right = new JPanel();

    /**
     * The text fields and checkbox are instance fields, so text pre-filled by the constructor
     * survives into setLoginScreen and is read again by loginAction.
     */
    private JTextField username = new JTextField();
    private JPasswordField password = new JPasswordField();
    private JCheckBox terms = new JCheckBox("J'accepte les conditions d'utilisation de Mx Pro Dril ");

    public S_LoginMx(JFrameMx jFrameMx) {
        this.jFrameMx = jFrameMx;
        setLayout(null);
        setBounds(0,0,1100,600);
        setVisible(true);

        // When the file exists, the saved PasswordPolicy is read back to pre-fill the e-mail and
        // password fields.
        File file = PasswordPolicy.getPolicyFile();
        if(file.exists()) {

            PasswordPolicy passwordPolicy = null;
            FileInputStream in = null; ObjectInputStream ois = null;
            try{
                //lecture de l'objet
                in = new FileInputStream(file);
                ois = new ObjectInputStream(in);
                // Deserializes the first object in the file; an IOException or unknown class
                // leaves passwordPolicy null.
                passwordPolicy=(PasswordPolicy)ois.readObject();

            }catch(IOException | ClassNotFoundException w){
                w.printStackTrace();
            }
            finally{
                // Closes the object stream before the file stream it wraps; each close is skipped
                // if that stream was never opened.
                try {  if (ois != null) ois.close();  if (in != null) in.close(); }
                catch (IOException r) { r.printStackTrace();}
            }
            // Only a successful read fills the fields; otherwise they stay empty.
            if (passwordPolicy != null) {
                username.setText(passwordPolicy.getSECURED_EMAIL());
                password.setText(passwordPolicy.getSECURED_PASSWORD());
            }
        } else { System.out.println("No policy !"); }
    }

    public void setLoginScreen() {
        //Remove items
        removeAll();

        // panel_left is left without a background colour, and panel_right is black and starts at
        // x=550.
        panel_left.setLayout(null); panel_left.setSize(550, 600); panel_left.setBounds(0, 0, 550, 600);
        panel_right.setBackground(Color.BLACK); panel_right.setLayout(null); panel_right.setSize(550, 600); panel_right.setBounds(550, 0, 550, 600);

        //Password lost label
        JLabel jLabelLostPassword = new JLabel("Mot de passe perdu ?");
        jLabelLostPassword.setFont(policeItalic);
        jLabelLostPassword.addMouseListener(new OpenLinkMouseMx(LinkSx._lost_password));
        jLabelLostPassword.setForeground(Color.white);
        jLabelLostPassword.setBounds(175, 500, 200, 100);
        panel_left.add(jLabelLostPassword);

        //Sign In label
        JLabel jLabelSignIn = new JLabel("Sign In");
        jLabelSignIn.setFont(policeTitle);
        jLabelSignIn.setForeground(Color.white);
        jLabelSignIn.setBounds(50, 80, 450, 50);
        panel_right.add(jLabelSignIn);

        //ID label
        JLabel jLabelUsername = new JLabel("Adresse E-Mail :");
        jLabelUsername.setFont(policeHeader);
        jLabelUsername.setForeground(Color.white);
        jLabelUsername.setBounds(50, 170, 450, 50);
        panel_right.add(jLabelUsername);

        //ID field
        username.setBounds(50, 225, 450, 40);
        username.setFont(policeHeader);
        panel_right.add(username);

        //Password label
        JLabel jLabelPassword = new JLabel("Mot de passe :");
        jLabelPassword.setFont(policeHeader);
        jLabelPassword.setForeground(Color.white);
        jLabelPassword.setBounds(50, 310, 450, 50);
        panel_right.add(jLabelPassword);

        //Password field
        password.setBounds(50, 365, 450, 40);
        password.setFont(policeHeader);
        panel_right.add(password);

        //Checkbox
        terms.setBounds(50,440,450,50);
        terms.setOpaque(false);
        // Checked by default; loginAction refuses to continue while it is cleared.
        terms.setSelected(true);
        terms.setForeground(Color.white);
        terms.setFont(policeIT);
        panel_right.add(terms);

        //Login button
        JButtonRounded jButtonRoundedLogin = new JButtonRounded("Login",police);
        jButtonRoundedLogin.setBounds(175,510,200,50);
        // All validation and the remote check run in loginAction, on the Swing event thread.
        jButtonRoundedLogin.addActionListener(new loginAction());
        panel_right.add(jButtonRoundedLogin);

        /**
         * ANCHOR ALL JLABEL OF MENU
         */

        //Anchor minimize button
        ImageLabel minimizeImg = new ImageLabel("minimize.png");
        minimizeImg.setBounds(465,0,50,50);
        minimizeImg.addMouseListener(new minimizeAction());
        panel_right.add(minimizeImg);

        //Anchor fermer button
        ImageLabel closeImg = new ImageLabel("close.png");
        closeImg.setBounds(500,0,50,50);
        closeImg.addMouseListener(new closeAction());
        panel_right.add(closeImg);

        /**
         * SET ALL ANCHOR IN THE SAME FRAME
         */

        //Set logo
        ImageLabel titleImg = new ImageLabel("full_logo.png");
        titleImg.setBounds(23,23,500,500);
        panel_left.add(titleImg);

        //Set background
        ImageLabel wallpaper = new ImageLabel("background.jpg");
        wallpaper.setBounds(0,0,550,600);
        // Added after the logo, so Swing's z-order (earlier children on top) paints the wallpaper
        // beneath the logo.
        panel_left.add(wallpaper);

        //Add panel
        add(panel_left);
        // The two panels are placed side by side, filling the 1100-pixel width.
        add(panel_right);
    }

    public class loginAction implements ActionListener {
        /**
         * When either field is empty it does nothing and shows no message. When the terms box is
         * cleared, it recolours the box text with the pressed colour and stops there.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            //Check that both fields are filled
            if(!username.getText().equals("") && !String.valueOf(password.getPassword()).equals("")) {
                //On vérifie qu'il a coché les CGU
                if(terms.isSelected()) {
                    //Set color
                    terms.setForeground(Color.WHITE);
                    //On vérifie si l'adresse e-mail est correcte
                    //Verify if e-mail is correct
                    String regex_mail = "^[A-Za-z0-9+_.-]+@(.+)$";
                    // The pattern needs one or more letters, digits, '+', '_', '.' or '-' before
                    // an '@', then at least one character: "a.b@c" passes and "@c" or "a b@c"
                    // fails.
                    Pattern pattern_mail = Pattern.compile(regex_mail);
                    // On a mismatch the text turns red and the method returns before any network
                    // call.
                    if(!pattern_mail.matcher(username.getText()).matches()) { JOptionPane.showMessageDialog(jFrameMx, "Adresse e-mail incorrecte !"); username.setForeground(Color.RED); return; }
                    // Next the record is fetched. Only a null or "wc-active" post_status in
                    // ValueSx lets the password check run; any other status gives the no-licence
                    // message.
                    username.setForeground(Color.black);

                    //On requête le site
                    try { getLoginFromWebsite(username.getText()); } catch (IOException ioException) { ioException.printStackTrace(); }
                    //Si le status est actif, on continue sinon on affiche un message
                    if(ValueSx._post_status==null || ValueSx._post_status.equals("wc-active")) {

                        //On vérifie si le mot de passe est le bon
                        PHPass phpass = new PHPass(8);
                        // Compares the typed password with the hash held in ValueSx._user_pass,
                        // which was filled from the fetched record.
                        if(phpass.CheckPassword(String.valueOf(password.getPassword()), ValueSx._user_pass)) {
                            //On connecte l'utilisateur
                            File file = PasswordPolicy.getPolicyFile();
                            // A policy is created only when no policy file exists yet; later
                            // logins with other credentials leave it as it is.
                            if(!file.exists()) {
                                PasswordPolicy passwordPolicy = new PasswordPolicy();
                                passwordPolicy.setPolicy(username.getText(), String.valueOf(password.getPassword()));
                                System.out.println("Policy installed !");
                            } else { System.out.println("Policy already installed!"); }
                            //On envoie au JFrame
                            jFrameMx.sendLogin(username.getText(), String.valueOf(password.getPassword()));
                            JOptionPane.showMessageDialog(jFrameMx, "Bienvenue "+ValueSx._display_name+" !");
                        } else { JOptionPane.showMessageDialog(jFrameMx, "Mot de passe incorrect !"); }
                    } else { JOptionPane.showMessageDialog(jFrameMx, "Aucune licence valable pour ce compte !"); }
                } else {
                    //Set color
                    terms.setForeground(ColorSx.pressed_color);
                }
            }
        }
    }

    /**
     * Queries the login endpoint for one e-mail and passes every returned object to
     * parseLoginList. Unlike the home screen fetchers, it throws a RuntimeException on a non-200
     * code, which the IOException catch in loginAction does not handle.
     */
    private void getLoginFromWebsite(String email) throws IOException {
        URL url = new URL(LinkSx._php_login+URLEncoder.encode(email, "UTF-8"));

        //L'ouverture d'une connexion vers l'URL spécifiée
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.connect();

        //Vérification du code
        int responsecode = conn.getResponseCode();
        if (responsecode != 200)
            throw new RuntimeException("HttpResponseCode: " + responsecode);
        else {

            //On va chercher les informations
            String inline = "";
            // The body is read through a new stream on the URL, not through the connection checked
            // above.
            Scanner sc = new Scanner(url.openStream());

            //On lit les informations
            while (sc.hasNext()) {
                // Lines are joined with no separator, which the JSON parser tolerates.
                inline += sc.nextLine();
            }

            //On ferme la connexion
            sc.close();

            JSONParser jsonParser = new JSONParser();
            // An empty array or a ParseException leaves every ValueSx field as an earlier call set
            // it.
            try {
                //On récupère l'objet en json array
                JSONArray loginList = (JSONArray) jsonParser.parse(inline);
                //On parcours
                for (int i = 0; i < loginList.size(); i++) {
                    //On parse
                    parseLoginList((JSONObject) loginList.get(i));
                }
            } catch (ParseException e) {
                //On montre erreur
                e.printStackTrace();
            }
        }
    }

    /**
     * Overwrites all six ValueSx fields for each object, so the last object in the array wins.
     */
    private void parseLoginList(JSONObject jsonObject) {
        // A missing key stores null here, and loginAction treats a null post_status as active.
        ValueSx._post_status = (String) jsonObject.get("post_status");
        ValueSx._order_item_name = (String) jsonObject.get("order_item_name");
        ValueSx._date = (String) jsonObject.get("date");
        ValueSx._display_name = (String) jsonObject.get("display_name");
        ValueSx._user_login = (String) jsonObject.get("user_login");
        ValueSx._user_pass = (String) jsonObject.get("user_pass");
    }
}
