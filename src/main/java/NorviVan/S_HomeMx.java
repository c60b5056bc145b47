/*
 * Builds the home panel: a scrolling list of tip buttons on the left, and licence and update
 * sections on the right. setHomeScreen clears the panel and resets the tip lists. It then calls
 * getTipsFromWebsite and getUpdateFromWebsite, which fill the tips_title/tips_link lists and the
 * _version fields from JSON arrays fetched over HTTP GET. It then builds every component from that
 * state and from the ValueSx static fields. paint draws the divider lines after the normal
 * painting, so the dividers sit between the absolutely positioned sections.
 */
package NorviVan;

import GalroNia.JFrameMx;

import ObjectMx.JButtonRounded;
import ObjectMx.OpenLinkActionMx;

import GalneNo.ColorSx;
import GalneNo.LinkSx;
import GalneNo.ValueSx;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Uses fixed pixel bounds for all children, sized to the 1100x475 area set in the constructor.
 */
public class S_HomeMx extends AbstractScreenMx {

    /**
     * Kept from the constructor; setHomeScreen itself only reads the fetched lists, the _version
     * fields and the ValueSx fields.
     */
    private JFrameMx jFrameMx;

    /**
     * Caps the tip list at 10 buttons; its length also sets the height of the scrolling list.
     */
    private JButton[] jButtons = new JButton[10];
    /**
     * Parallel to tips_link: index i of both lists describes the same published tip, because
     * getTipsFromWebsite adds to both together.
     */
    private ArrayList<String> tips_title = new ArrayList<>();
    private ArrayList<String> tips_link = new ArrayList<>();

    /**
     * _version, _version_release and _version_link are overwritten by getUpdateFromWebsite and
     * read by setHomeScreen to pick the update text and the button link.
     */
    private String _version = "";
    private String _version_release = "";
    private String _version_link = "";

    /**
     * Home panel background drawing
     * @param g : graphics components
     */
    @Override
    public void paint(Graphics g) {
        super.paint(g);
        //Draw just two lines
        g.setColor(Color.white);
        // The vertical line at x=550 separates the tips column from the right column, and stops at
        // 450 of the 475-pixel height.
        g.drawLine(550, 0, 550, 450);
        // The horizontal line at y=225 splits the right column between the licence block (labels
        // from y=0) and the update block (labels from y=240).
        g.drawLine(560, 225, 1090, 225);
    }

    /**
     * Places the panel at y=125 inside the frame, so it fills the 475 pixels below that offset.
     */
    public S_HomeMx(JFrameMx jFrameMx) {
        //Define main frame
        this.jFrameMx = jFrameMx;
        //Define bounds of this panel
        setBounds(0, 125, 1100, 475);
    }

    /**
     * Can be called again: removeAll and the fresh lists below stop components and tips from
     * piling up across calls.
     */
    public void setHomeScreen() {
        removeAll();

        // New lists rather than appending, otherwise a second call would list every tip twice.
        tips_title = new ArrayList<>();
        tips_link = new ArrayList<>();

        //Tips label
        JLabel jLabel = new JLabel("Tips");
        jLabel.setFont(policeHeader);
        jLabel.setForeground(Color.white);
        jLabel.setBounds(50, 0, 300, 40);
        add(jLabel);

        //Create tips list
        JPanel fileList = new JPanel();
        fileList.setLayout(null);

        //Customize list
        int nbTips = jButtons.length;
        // The height always fits 10 rows however many tips arrive: 10 * 48 + 5 = 485 pixels, which
        // is more than the 350-pixel viewport, so the list scrolls.
        fileList.setPreferredSize(new Dimension(475, nbTips * 48 + 5));

        // Both fetches share one try, so an IOException from the tips request skips the update
        // request and leaves the _version fields as they were.
        try {
            getTipsFromWebsite();
            getUpdateFromWebsite();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //Add item to list
        for(int i=0 ; i<tips_title.size() && i<jButtons.length ; i++) {
            // The loop stops at the smaller of the tip count and 10, so extra tips are dropped,
            // and slots past the tip count keep their previous value.
            jButtons[i] = new JButton(tips_title.get(i));
            jButtons[i].setBackground(ColorSx.released_color);
            jButtons[i].setFont(police);
            jButtons[i].setForeground(Color.white);
            // Rows are 48 pixels apart with 45-pixel buttons, leaving a 3-pixel gap: tip 2 sits at
            // y = 5 + 96 = 101.
            jButtons[i].setBounds(5, 5+48*i, 420, 45);
            // Uses the link at the same index as the title, relying on the two lists staying
            // aligned.
            jButtons[i].addActionListener(new OpenLinkActionMx(tips_link.get(i)));
            fileList.add(jButtons[i]);
        }

        fileList.setOpaque(false);

        fileList.repaint();

        //Scroll panel
        JScrollPane scrollPane = new JScrollPane();
        // Makes one wheel or arrow step move 16 pixels, a third of a 48-pixel row.
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);
        scrollPane.setViewportView(fileList);

        //Scroll bar
        JScrollBar jScrollBar = new JScrollBar();
        scrollPane.add(jScrollBar);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        //Customize limits
        scrollPane.setBounds(50,50,450,350);

        //Customize opacity
        scrollPane.setOpaque(false);
        // The viewport is made transparent as well as the scroll pane, so the panel's own
        // background shows behind the transparent tip list.
        scrollPane.getViewport().setOpaque(false);

        //Add panel
        add(scrollPane);
        scrollPane.repaint();
        scrollPane.revalidate();

        JButtonRounded jButtonRoundedFaq = new JButtonRounded("Consulter la FAQ...",policeHeader);
        jButtonRoundedFaq.setBounds(50,420,450,45);
        jButtonRoundedFaq.setForeground(Color.GRAY);
        jButtonRoundedFaq.addActionListener(new OpenLinkActionMx(LinkSx._faq));
        add(jButtonRoundedFaq);

        //License label
        JLabel jLabelLicence = new JLabel("Licence");
        jLabelLicence.setFont(policeHeader);
        jLabelLicence.setForeground(Color.white);
        jLabelLicence.setBounds(600, 0, 300, 40);
        add(jLabelLicence);

        // The licence text shows the item name and date that parseLoginList stored in ValueSx
        // during login.
        JTextArea licence_info = new JTextArea(ValueSx._order_item_name+"\nN'hésitez pas à visiter le site officiel \npour obtenir plus d'informations.\n\nDATE DE SOUSCRIPTION : "+ValueSx._date);
        licence_info.setFont(police);
        licence_info.setOpaque(false);
        licence_info.setForeground(Color.WHITE);
        licence_info.setBounds(600,45,450,120);
        add(licence_info);

        //License button
        JButtonRounded jButtonRoundedLicence = new JButtonRounded("Gestion de la licence...", policeHeader);
        jButtonRoundedLicence.setBounds(600, 170, 450, 45);
        jButtonRoundedLicence.setForeground(Color.GRAY);
        jButtonRoundedLicence.addActionListener(new OpenLinkActionMx(LinkSx._subscriptions));
        add(jButtonRoundedLicence);

        String version_text="";
        String version_button = "";
        Color color_version = Color.white;
        // A match with the fetched version means the installed build is current, so the text stays
        // white and the button only offers more information.
        if(ValueSx.version.equals(_version)) {
            version_text = "La version "+_version+" est déjà installée !\nN'hésitez pas à visiter le site officiel \npour obtenir plus d'informations.\n\nDATE DE SORTIE : "+_version_release;
            version_button = "Plus d'informations...";
        } else {
            version_text = "La version "+_version+" est maintenant disponible !\nN'hésitez pas à visiter le site officiel \npour la télécharger dès maintenant =>\n\nDATE DE SORTIE : "+_version_release;
            // The highlight colour is applied to both the update text and the "Mise à jour" label
            // below.
            color_version = ColorSx.pressed_color;
            version_button = "Mettre à jour maintenant !";
        }

        //Version text
        JTextArea version_info = new JTextArea(version_text);
        version_info.setFont(police);
        version_info.setOpaque(false);
        version_info.setForeground(color_version);
        version_info.setBounds(600,285,450,120);
        add(version_info);

        //Update label
        JLabel jLabelUpdate = new JLabel("Mise à jour");
        jLabelUpdate.setFont(policeHeader);
        jLabelUpdate.setForeground(color_version);
        jLabelUpdate.setBounds(600, 240, 300, 40);
        add(jLabelUpdate);

        //Upgrade
        JButtonRounded jButtonRoundedUpgrade = new JButtonRounded(version_button, policeHeader);
        jButtonRoundedUpgrade.setBounds(600, 420, 450, 45);
        jButtonRoundedUpgrade.setForeground(Color.GRAY);
        // Both branches open the same fetched link; only the button caption differs.
        jButtonRoundedUpgrade.addActionListener(new OpenLinkActionMx(_version_link));
        add(jButtonRoundedUpgrade);

        //Re-calculate and re-paint component
        revalidate();
        repaint();
    }

    /**
     * Adds to tips_title and tips_link only the entries whose post_status is "publish", keeping ID
     * out of the lists. A non-200 response throws before any list is touched.
     */
    private void getTipsFromWebsite() throws IOException {
        URL url = new URL(LinkSx._php_tips);

        //L'ouverture d'une connexion vers l'URL spécifiée
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.connect();

        //Vérification du code
        int responsecode = conn.getResponseCode();
        if (responsecode != 200)
            throw new IOException("HttpResponseCode: " + responsecode);
        else {

            //On va chercher les informations
            String inline = "";
            // The body is read through a second stream opened on the URL, separate from the
            // connection used for the status check.
            Scanner sc = new Scanner(url.openStream());

            //On lit les informations
            while (sc.hasNext()) {
                // nextLine drops line breaks, so the lines are joined directly; JSON ignores the
                // lost whitespace between tokens.
                inline += sc.nextLine();
            }

            //On ferme la connexion
            sc.close();

            JSONParser jsonParser = new JSONParser();
            // The whole text is parsed before the loop, so a ParseException is printed and adds
            // nothing to the lists.
            try {
                //On récupère l'objet en json array
                JSONArray tipsList = (JSONArray) jsonParser.parse(inline);
                //On parcours
                for (int i = 0; i < tipsList.size(); i++) {
                    //On parse
                    String[] tab = parseTipsList((JSONObject) tipsList.get(i));
                    // Entries are kept only when post_status is "publish"; tab[1] becomes the
                    // title and tab[3] (guid) the link.
                    if(tab[2].equals("publish")) {
                        tips_title.add(tab[1]);
                        tips_link.add(tab[3]);
                    }

                }
            } catch (ParseException e) {
                //On montre erreur
                e.printStackTrace();
            }
        }
    }

    /**
     * Each array element overwrites the three _version fields, so the last element decides the
     * shown version; an empty array leaves them unchanged.
     */
    private void getUpdateFromWebsite() throws IOException {
        URL url = new URL(LinkSx._php_version);

        //L'ouverture d'une connexion vers l'URL spécifiée
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.connect();

        //Vérification du code
        int responsecode = conn.getResponseCode();
        if (responsecode != 200)
            throw new IOException("HttpResponseCode: " + responsecode);
        else {

            //On va chercher les informations
            String inline = "";
            Scanner sc = new Scanner(url.openStream());

            //On lit les informations
            while (sc.hasNext()) {
                inline += sc.nextLine();
            }

            //On ferme la connexion
            sc.close();

            JSONParser jsonParser = new JSONParser();
            try {
                //On récupère l'objet en json array
                JSONArray updateList = (JSONArray) jsonParser.parse(inline);
                //On parcours
                for (int i = 0; i < updateList.size(); i++) {
                    //On parse
                    String[] tab = parseUpdateList((JSONObject) updateList.get(i));

                    _version = tab[1];
                    _version_release = tab[2];
                    _version_link = tab[3];
                }
            } catch (ParseException e) {
                //On montre erreur
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a fixed layout of ID, post_title, post_status and guid at indexes 0 to 3; a missing
     * key gives null at its index.
     */
    private String[] parseTipsList(JSONObject jsonObject) {
        String[] tab = new String[4];

        tab[0] = (String) jsonObject.get("ID");
        tab[1] = (String) jsonObject.get("post_title");
        tab[2] = (String) jsonObject.get("post_status");
        tab[3] = (String) jsonObject.get("guid");

        return tab;
    }

    /**
     * Same layout as parseTipsList, but with ID, VERSION, RELEASE_DATE and LINK at indexes 0 to 3.
     */
    private String[] parseUpdateList(JSONObject jsonObject) {
        String[] tab = new String[4];

        tab[0] = (String) jsonObject.get("ID");
        tab[1] = (String) jsonObject.get("VERSION");
        tab[2] = (String) jsonObject.get("RELEASE_DATE");
        tab[3] = (String) jsonObject.get("LINK");

        return tab;
    }
}
