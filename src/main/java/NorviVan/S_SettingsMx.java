/*
 * Builds a settings panel in two columns divided by a white vertical line. The left column holds
 * the account, support and logout options and the home page link; the right column holds a
 * disclaimer and a general-conditions button. Link targets come from LinkSx and open through
 * OpenLinkActionMx for buttons or OpenLinkMouseMx for the label. JFrameMx calls setSettingsScreen
 * every time it shows this panel, so the content is rebuilt on each visit. Logging out clears the
 * ValueSx session fields, deletes the PasswordPolicy file and returns the frame to the login
 * screen.
 */
package NorviVan;

import GalroNia.JFrameMx;

import ObjectMx.JButtonRounded;
import ObjectMx.OpenLinkActionMx;
import ObjectMx.OpenLinkMouseMx;

import ObvaLio.PasswordPolicy;

import GalneNo.LinkSx;
import GalneNo.ValueSx;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class S_SettingsMx extends AbstractScreenMx {

    /**
     * Frame that the logout action uses to return to the login screen.
     */
    private JFrameMx jFrameMx;

    private JTextArea jLabel_cdd = null;

    public S_SettingsMx(JFrameMx jFrameMx){
        this.jFrameMx = jFrameMx;
        // The panel fills the frame below its top 125 pixels: 125 + 475 = 600, the frame height.
        this.setBounds(0, 125, 1100, 475);
    }

    public void setSettingsScreen(){
        // Removing everything first keeps repeated visits from stacking a second copy of every
        // label and button.
        this.removeAll();

        JLabel jLabelDisclaimer = new JLabel("Disclaimer");
        jLabelDisclaimer.setFont(policeHeader);
        jLabelDisclaimer.setForeground(Color.white);
        // x 500 keeps the right column clear of the divider drawn at x 450.
        jLabelDisclaimer.setBounds(500, 00, 300, 40);
        add(jLabelDisclaimer);

        JTextArea jLabel = new JTextArea("Ce produit MxProDril™ est fourni par MxDril™ \"tel quel\" et \"avec tous les " +
                "défauts\". MxDril™ ne fait aucune déclaration ou garantie d'aucune sorte concernant la sécurité, " +
                "l'adéquation, l'absence de virus, les inexactitudes, les erreurs typographiques ou autres éléments " +
                "nuisibles de ce logiciel. Il existe des dangers inhérents à l'utilisation de tout logiciel, " +
                "et vous êtes seul responsable de déterminer si ce produit MxProDril™ est compatible avec " +
                "votre équipement et les autres logiciels installés sur votre équipement. Vous êtes également seul responsable " +
                "de la protection de votre équipement et de la sauvegarde de vos données, et MxDril™ ne sera pas responsable " +
                "des dommages que vous pourriez subir en relation avec l'utilisation, la modification ou la distribution de ce " +
                "logiciel.");
        // Word wrapping inside the 550x280 area lets the long disclaimer fit without a scroll
        // pane.
        jLabel.setLineWrap(true);
        jLabel.setWrapStyleWord(true);
        jLabel.setFont(policeIT);
        // A non-opaque text area lets the panel background show through, so it reads like a label.
        jLabel.setOpaque(false);
        jLabel.setForeground(Color.white);
        jLabel.setBounds(500, 60, 550, 280);
        add(jLabel);

        JButtonRounded jButtonRounded_cgv = new JButtonRounded("Conditions Générales", police);
        jButtonRounded_cgv.setBounds(500, 340, 550, 50);
        jButtonRounded_cgv.addActionListener(new OpenLinkActionMx(LinkSx._cgv));
        this.add(jButtonRounded_cgv);

        JLabel label_url = new JLabel(LinkSx._homepage);
        label_url.setFont(policeHeader);
        label_url.setForeground(Color.white);
        // The label text is both the address shown and the link opened on click.
        label_url.addMouseListener(new OpenLinkMouseMx(label_url.getText()));
        label_url.setBounds(50, 400, 450, 50);
        add(label_url);

        JButtonRounded jButtonRoundedLogout = new JButtonRounded("Déconnexion", police);
        jButtonRoundedLogout.setBounds(50, 340, 350, 50);
        // logoutAction is an inner class, so it can reach this panel's jFrameMx.
        jButtonRoundedLogout.addActionListener(new S_SettingsMx.logoutAction());
        add(jButtonRoundedLogout);

        JButtonRounded jButtonRounded_myAccount = new JButtonRounded("Mon Compte", police);
        jButtonRounded_myAccount.setBounds(50, 60, 350, 50);
        jButtonRounded_myAccount.addActionListener(new OpenLinkActionMx(LinkSx._my_account));
        this.add(jButtonRounded_myAccount);

        JLabel jLabelOptions = new JLabel("Options");
        jLabelOptions.setFont(policeHeader);
        jLabelOptions.setForeground(Color.white);
        jLabelOptions.setBounds(50, 00, 300, 40);
        add(jLabelOptions);

        jLabel_cdd = new JTextArea("Permet le gestion de votre licence et \nla maintenance de votre compte");
        jLabel_cdd.setFont(police);
        jLabel_cdd.setOpaque(false);
        jLabel_cdd.setLineWrap(true);
        jLabel_cdd.setWrapStyleWord(true);
        jLabel_cdd.setForeground(Color.white);
        jLabel_cdd.setBounds(50, 120, 350, 75);
        add(jLabel_cdd);

        JButtonRounded jButtonRounded_support = new JButtonRounded("Support", police);
        jButtonRounded_support.setBounds(50, 190, 350, 50);
        jButtonRounded_support.addActionListener(new OpenLinkActionMx(LinkSx._contact));
        this.add(jButtonRounded_support);

        JTextArea jLabel_support = new JTextArea("Notre équipe est à votre service 24/7");
        jLabel_support.setFont(police);
        jLabel_support.setOpaque(false);
        jLabel_support.setForeground(Color.white);
        jLabel_support.setBounds(50, 250, 350, 30);
        add(jLabel_support);
    }

    @Override
    public void paint(Graphics g){
        // Children are painted first, so the divider drawn afterwards lies on top of them.
        super.paint(g);

        g.setColor(Color.white);
        // The line runs from y 0 to 450, inside the 475-pixel height, and separates the left
        // buttons (x 50 to 400) from the right column starting at x 500.
        g.drawLine(450, 0, 450, 450);
    }

    /**
     * Non-static so it can call the enclosing panel's jFrameMx; logout clears the values, then the
     * file, then switches the screen.
     */
    public class logoutAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Each stored session value, including the saved login and password, becomes an empty
            // string rather than null.
            ValueSx._post_status = "";
            ValueSx._order_item_name = "";
            ValueSx._date = "";
            ValueSx._display_name = "";
            ValueSx._user_login = "";
            ValueSx._user_pass = "";

            File file = PasswordPolicy.getPolicyFile();
            // delete returns false when the file was not removed, for example if it did not exist;
            // that result is only printed, and logout continues either way.
            System.out.println("Logout completed : " + file.delete());

            // Switching last means the login screen appears only after the session data has been
            // cleared.
            jFrameMx.backToLoginScreen();
        }
    }


}
