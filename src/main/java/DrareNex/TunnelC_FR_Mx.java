/*
 * Builds a Swing panel that collects tunnel blasting inputs in a two-column form and computes
 * charge lengths, cartridge counts, charges per hole and excavated volumes, then shows them as
 * four titled result blocks. The form comes from four parallel per-index arrays (type, label,
 * unit, default). setValues parses each widget and routes it by index through setValuesDouble,
 * setValuesInt or setValuesString, then runs calcul, which fills the Result_VALUE arrays read by
 * getOutgoingValues and showResultScreen. processDefault and processSelect copy the current values
 * and combo positions back into String_DEFAULT and itemSelected, so a rebuilt form shows the last
 * entries. A plan can be serialized to a local file, or saved by two chained HTTP POSTs in which
 * the second carries the id returned by the first.
 */
package DrareNex;

import NorviVan.AbstractScreenMx;

import GalroNia.JFrameMx;

import GalneNo.LinkSx;
import GalneNo.ValueSx;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.json.simple.JSONObject;

/**
 * Tunnel C_FR
 */
public class TunnelC_FR_Mx extends AbstractScreenMx implements Serializable, AbstractDrareNex {

    private static final long serialVersionUID = -7745250501482011639L;
    private static final String GNAME = "Tunnel C";
    /**
     * Static, so it is shared by every instance: showDataScreen sets it true and showResultScreen
     * sets it false, and paint uses it to choose which lines to draw.
     */
    private static boolean ask = true; // Display

    /**
     * Used as the parent of the validation dialog, and as the frame on which showDataScreen
     * installs the focus order.
     */
    private JFrameMx jFrameMx;

    /**
     * Transient, so exportPlan does not write it; showDataScreen creates a new one on each call.
     */
    private transient CustomFocusTraversalPolicy customFocusTraversalPolicy;

    /**
     * Y positions of the horizontal separators on the result screen, two per category, recorded by
     * showResultScreen and drawn by paint.
     */
    private ArrayList<Integer> drawLine = new ArrayList<>(); // Result
    private ArrayList<Integer> lineToSkip = new ArrayList<>(); // Data
    /**
     * Holds keys only for the SELECT indexes (0, 5, 10, 16), seeded with 0 in the constructor. The
     * seeding is required: processSelect uses replace, which never adds a key, and showDataScreen
     * unboxes get(i), which would fail on a missing key.
     */
    private HashMap<Integer, Integer> itemSelected = new HashMap<>(); // valeur
                                                                     // sélectionnée
                                                                     // du
                                                                     // jComboBox
                                                                     // à
                                                                     // l'index
                                                                     // i

    private JLabel[] jElementName;
    /**
     * Each slot holds a JTextField, JComboBox or JCheckBox, chosen by String_TYPE at the same
     * index. Every cast elsewhere in this class relies on that match.
     */
    private Object[] jElementValue;
    private JLabel[] jElementUnit;

    // Variables
    private double w_avancement;
    private double e_ecartement;
    private double longueur_forage;
    private double largeur_tunnel;
    private double hauteur_parement;
    private double hauteur_calotte;

    /**
     * 
     * cntr
     */
    public TunnelC_FR_Mx(JFrameMx jFrameMx) {
        this.jFrameMx = jFrameMx;
        setOpaque(false); // Transparent

        // String_TYPE is an instance field initialised before this constructor body runs, so it is
        // already filled here.
        for (int i = 0; i < String_TYPE.length; i++) {
            if (String_TYPE[i].equals("SELECT")) {
                itemSelected.put(i, 0); // 0 : par default
            }
        }
    }

    @Override
    public String getName() {
        // The same label is sent as the plan "type" in the second request of savePlan.
        return GNAME;
    }

    @Override
    public boolean isAskDisplay() {
        return ask;
    }

    @Override
    public int getHeightData() {
        // Rows per column are (INDEX + 0.5) / 2, truncated. With 20 fields that is 10.25, giving
        // 10 rows, and 40 * 10 + 15 = 415 pixels, matching the 40-pixel row pitch used in
        // showDataScreen.
        return 40 * (int) ((GET_INDEX() * 1.0 + 0.5) / 2) + 15;
    }

    @Override
    public int getHeightResult() {
        // Mirrors the layout in showResultScreen: 70 pixels per category header and 45 per result
        // row. With {4, 4, 3, 3} that is 5 + 4 * 70 + 14 * 45 = 915.
        int sum = 5;
        sum += GET_OUTDEX_TAB().length * 70;
        for (int i = 0; i < GET_OUTDEX_TAB().length; i++) {
            sum += GET_OUTDEX_TAB()[i] * 45;
        }
        return sum;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void showDataScreen() {
        setBounds(0, 0, 970, getHeightData());

        // Clears the widgets from any earlier call so a rebuild does not stack a second form on
        // top of the first.
        removeAll();

        // A fresh policy each time, so the Tab order follows the creation order of the widgets
        // built below.
        customFocusTraversalPolicy = new CustomFocusTraversalPolicy();

        ask = true;

        final int INDEX = GET_INDEX();

        jElementName = new JLabel[INDEX];
        jElementValue = new Object[INDEX];
        jElementUnit = new JLabel[INDEX];

        int designWidth = 25;
        int lineBreak = 0;
        // With 20 fields the break is 10, so indexes 0 to 9 go in the left column at x = 25 and
        // indexes 10 to 19 in the right column at x = 515.
        int columnBreak = (int) ((INDEX * 1.0 + 0.5) / 2);
        // Starts at 1 and becomes 0 only if a CHECK field defaults to "TRUE". None of this
        // screen's types is CHECK, so it reaches hideElementFromPanel as 1.
        int BETON = 1;

        for (int i = 0; i < INDEX; i++) {

            // Reached only once, since columnBreak does not change inside the loop.
            if (i == columnBreak) {
                // After the shift, lineBreak = 10 makes y = 10 + (i - 10) * 40, so index 10 lands
                // back at y = 10 at the top of the right column.
                designWidth += 490;
                lineBreak += columnBreak;
            }

            jElementName[i] = new JLabel(getIncomingValues(i)[1]);
            jElementName[i].setFont(police);
            jElementName[i].setForeground(Color.white);
            jElementName[i].setBounds(designWidth, 10 + (i * 40 - lineBreak * 40), 150, 35);
            add(jElementName[i]);
            // The default label falls through to the text-field case, so any unknown type still
            // gets a JTextField.
            switch (getIncomingValues(i)[0]) {
            default:
            case "DOUBLE":
            case "INT":
                // After processDefault, String_DEFAULT holds the last values, for example "0.0"
                // for an unset double or "0" for an unset int, so a rebuilt form shows what was
                // entered before.
                jElementValue[i] = new JTextField(getIncomingValues(i)[3]);
                ((JTextField) jElementValue[i]).setFont(police);
                ((JTextField) jElementValue[i]).setBounds(160 + designWidth, 10 + (i * 40 - lineBreak * 40), 210, 35);
                add(((JTextField) jElementValue[i]));

                customFocusTraversalPolicy.addComponent(((JTextField) jElementValue[i]));
                break;

            case "SELECT":
                // For SELECT fields the default entry is a comma-separated option list; index 0,
                // for example, yields seven drill diameters. The stored position from itemSelected
                // is then restored.
                String[] select_options = getIncomingValues(i)[3].split(",");
                jElementValue[i] = new JComboBox<>(select_options);
                ((JComboBox) jElementValue[i]).setFont(police);
                ((JComboBox) jElementValue[i]).setBounds(160 + designWidth, 10 + (i * 40 - lineBreak * 40), 210, 35);
                ((JComboBox) jElementValue[i]).setSelectedIndex(itemSelected.get(i));
                add(((JComboBox) jElementValue[i]));

                customFocusTraversalPolicy.addComponent(((JComboBox) jElementValue[i]));
                break;

            case "CHECK":
                jElementValue[i] = new JCheckBox();

                if (getIncomingValues(i)[3].equals("TRUE")) {
                    ((JCheckBox) jElementValue[i]).setSelected(true);
                    BETON = 0;
                }

                // The listener is attached only when the checkbox is the first field.
                if (i == 0) {
                    ((JCheckBox) jElementValue[i]).addItemListener(new ItemChangeListener());
                }

                ((JCheckBox) jElementValue[i]).setFont(police);
                ((JCheckBox) jElementValue[i]).setOpaque(false);
                ((JCheckBox) jElementValue[i]).setBounds(160 + designWidth, 10 + (i * 40 - lineBreak * 40), 210, 35);
                add(((JCheckBox) jElementValue[i]));

                customFocusTraversalPolicy.addComponent(((JCheckBox) jElementValue[i]));
                break;
            }

            jElementUnit[i] = new JLabel(getIncomingValues(i)[2]);
            jElementUnit[i].setFont(police);
            jElementUnit[i].setForeground(Color.white);
            jElementUnit[i].setBounds(380 + designWidth, 10 + (i * 40 - lineBreak * 40), 60, 35);
            add(jElementUnit[i]);
        }
        // Installing the policy on the frame makes Tab move through the fields in creation order.
        jFrameMx.setFocusTraversalPolicy(customFocusTraversalPolicy);

        hideElementFromPanel(BETON);
    }

    @Override
    public void showResultScreen() {
        setBounds(0, 0, 970, getHeightResult());
        // Captures the current inputs and combo positions before the widgets are removed.
        // processSelect casts jElementValue, so showDataScreen must have run first.
        processDefault();
        processSelect();

        removeAll();
        // Cleared so separators from an earlier result screen do not build up.
        drawLine.clear();

        ask = false;

        // Trace for the first category: header and first line at y = 20, second line at 60, rows
        // at 70, 115, 160 and 205, and the next header at 250 + 20 = 270.
        int y = 0;
        for (int i = 0; i < GET_OUTDEX_TAB().length; i++) {
            y += 20;
            drawLine.add(y); // save lincBreak

            JLabel jLabel = new JLabel(GET_CATEGORIES()[i]);
            jLabel.setFont(policeHeader);
            jLabel.setForeground(Color.white);
            jLabel.setBounds(20, y, 970, 40);
            add(jLabel);

            y += 50;
            drawLine.add(y - 10); // save lincBreak

            for (int j = 0; j < GET_OUTDEX_TAB()[i]; j++) {

                // getOutgoingValues returns {text, unit, value}; the columns show text, then value
                // (slot 2), then unit (slot 1).
                JLabel TEXT = new JLabel(getOutgoingValues(i, j)[0]);
                TEXT.setFont(police);
                TEXT.setForeground(Color.white);
                TEXT.setBounds(20, y, 300, 40);
                add(TEXT);

                JLabel VALUE = new JLabel(getOutgoingValues(i, j)[2]);
                VALUE.setFont(police);
                VALUE.setForeground(Color.white);
                VALUE.setBounds(330, y, 100, 40);
                add(VALUE);

                JLabel UNIT = new JLabel(getOutgoingValues(i, j)[1]);
                UNIT.setFont(police);
                UNIT.setForeground(Color.white);
                UNIT.setBounds(440, y, 100, 40);
                add(UNIT);

                y += 45;
            }
        }
    }

    @Override
    public void hideElementFromPanel(int element) {

    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        g.setColor(Color.white);
        // The data screen gets a single vertical divider at x = 490 between the two input columns;
        // the result screen gets full-width horizontal lines at the stored positions.
        if (ask == true) {
            g.drawLine(490, 20, 490, getHeightData() - 20);
        } else {
            for (Integer integer : drawLine) {
                g.drawLine(20, integer, 950, integer);
            }
        }
    }

    // Getters & Setters
    @Override
    public int GET_INDEX() {
        // String_TYPE, String_TEXT, String_UNIT and String_DEFAULT each have 20 entries, and index
        // i refers to the same field in all four.
        return String_TEXT.length;
    }

    /**
     * The type at each index must match the routing switches: DOUBLE at 1, 2, 15, 17, 18, 19
     * (setValuesDouble), INT at 3, 4, 6 to 9 and 11 to 14 (setValuesInt), and SELECT at 0, 5, 10,
     * 16 (setValuesString).
     */
    private final String[] String_TYPE = new String[] { "SELECT", "DOUBLE", "DOUBLE", "INT", "INT", "SELECT", "INT",
            "INT", "INT", "INT", "SELECT", "INT", "INT", "INT", "INT", "DOUBLE", "SELECT", "DOUBLE", "DOUBLE",
            "DOUBLE" };

    private final String[] String_TEXT = new String[] { "⌀ forage", "w avancement", "e ecartement", "α resist. traction",
            "β resist. cisail.", "Explosifs CP", "⌀ cart. Explo CP", "Long.cart CP", "Vitesse deton. CP",
            "Poids cart CP", "Explosifs CS", "⌀ cart. Explo CS", "Long.cart CS", "Vitesse deton. CS", "Poids cart CS",
            "Long. forage", "Long. volée", "Larg. Tunnel", "H. Parement", "H. Calotte" };

    private final String[] String_UNIT = new String[] { "mm", "m", "m", "t/m2", "t/m2", "", "mm", "mm", "m/s", "kg", "",
            "mm", "mm", "m/s", "kg", "m", "m", "m", "m", "m" };

    /**
     * Not final because processDefault replaces the whole array. Non-select entries stay blank
     * until that method runs.
     */
    private String[] String_DEFAULT = new String[] { "35,43,51,64,76,89,109", "", "", "", "",
            "Tovex SE,RIODIN,SUPERGEL 30", "", "", "", "", "Tovex T,RIOHIT,Emulgit", "", "", "", "", "", "-0.2m,-0.3m",
            "", "", "" };

    // ## Result ##
    @Override
    public int[] GET_OUTDEX_TAB() {
        // Row counts per result category; they must equal the lengths of Result_TEXT_1 to
        // Result_TEXT_4 (4, 4, 3, 3).
        return new int[] { 4, 4, 3, 3 };
    }

    @Override
    public String[] GET_CATEGORIES() {
        return new String[] { "Charge primaire trou de dégraissage", "Charge secondaire trou de dégraissage",
                "Charge des Trous de bouchons", "Volume Abattu" };
    }

    private final String[] Result_TEXT_1 = new String[] { "Long. CP", "Long. Charge par trou", "Nb cart. CP",
            "Charge par trou" };
    private final String[] Result_UNIT_1 = new String[] { "m", "m", "cart.", "kg" };
    /**
     * Sized by calling GET_OUTDEX_TAB during field initialisation, which works because that method
     * returns a literal. Slots stay null until calcul fills them.
     */
    private String[] Result_VALUE_1 = new String[GET_OUTDEX_TAB()[0]];

    private final String[] Result_TEXT_2 = new String[] { "Long. CS", "Long. Charge par trou", "Nb cart. CS",
            "Charge par trou" };
    private final String[] Result_UNIT_2 = new String[] { "m", "m", "cart.", "kg" };
    private String[] Result_VALUE_2 = new String[GET_OUTDEX_TAB()[1]];

    private final String[] Result_TEXT_3 = new String[] { "Long. TB", "Nb cart. TB", "Charge par trou" };
    private final String[] Result_UNIT_3 = new String[] { "m", "cart.", "kg" };
    private String[] Result_VALUE_3 = new String[GET_OUTDEX_TAB()[2]];

    private final String[] Result_TEXT_4 = new String[] { "Volume Calotte", "Volume Parement", "Volume total" };
    private final String[] Result_UNIT_4 = new String[] { "m3", "m3", "m3" };
    private String[] Result_VALUE_4 = new String[GET_OUTDEX_TAB()[3]];

    @Override
    public String[] getIncomingValues(int index) {
        // Returns {type, label, unit, current default} for one input index.
        String[] tab = new String[4];
        tab[0] = String_TYPE[index];
        tab[1] = String_TEXT[index];
        tab[2] = String_UNIT[index];
        tab[3] = String_DEFAULT[index];
        return tab;
    }

    @Override
    public String[] getOutgoingValues(int outdex, int outdex_tab) { // outdex
                                                                    // : catégorie
                                                                    // ||
                                                                    // outdex_tab
                                                                    // : index
                                                                    // dans
                                                                    // tableau

        String[] tab = new String[3];
        // Category 0 to 3 maps to cases 1 to 4; any other category returns an array of three
        // nulls.
        switch (outdex + 1) { // switch depends on the outdex
        case 1:
            tab[0] = Result_TEXT_1[outdex_tab];
            tab[1] = Result_UNIT_1[outdex_tab];
            tab[2] = Result_VALUE_1[outdex_tab];
            break;
        case 2:
            tab[0] = Result_TEXT_2[outdex_tab];
            tab[1] = Result_UNIT_2[outdex_tab];
            tab[2] = Result_VALUE_2[outdex_tab];
            break;
        case 3:
            tab[0] = Result_TEXT_3[outdex_tab];
            tab[1] = Result_UNIT_3[outdex_tab];
            tab[2] = Result_VALUE_3[outdex_tab];
            break;
        case 4:
            tab[0] = Result_TEXT_4[outdex_tab];
            tab[1] = Result_UNIT_4[outdex_tab];
            tab[2] = Result_VALUE_4[outdex_tab];
            break;

        default:
            break;
        }
        return tab;
    }

    @Override
    public void exportPlan() {
        String fileName = JOptionPane.showInputDialog(JFrameMx.STATIC_JFRAME_MX, "Nom du fichier ?", null);
        // A cancelled dialog returns null, so nothing is written.
        if (fileName == null) {
            return;
        }

        // Refreshes defaults and combo positions so the serialized object carries the current form
        // state.
        processDefault();
        processSelect();

        ObjectOutputStream oos = null;
        try {
            String home = System.getProperty("user.home");
            // Writes to <home>/Downloads/<name>.mx.
            File file = new File(home + "/Downloads/" + fileName + ".mx");

            FileOutputStream out = new FileOutputStream(file);
            oos = new ObjectOutputStream(out);
            // Serializes the whole panel object graph except transient fields. Any IOException,
            // including NotSerializableException, is reported by the dialog below.
            oos.writeObject(this);
        }

        catch (IOException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(JFrameMx.STATIC_JFRAME_MX, "Impossible d'exporter le plan !");
        }

        finally {
            try {
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void savePlan() throws IOException {

        String name = JOptionPane.showInputDialog(JFrameMx.STATIC_JFRAME_MX, "Nom du fichier ?", null);
        if (name == null) {
            return;
        }

        // Holds the id returned by the first request; the second request sends it as "wfk".
        int wfk = 0;

        {
            // First request: posts every input as one JSON object.
            URL url = new URL(LinkSx._save_details_tunnelC);
            System.out.println(url);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/json; utf-8");
            con.setRequestProperty("Accept", "application/json");
            con.setDoOutput(true);

            // dia_forage goes out as a bare number after parseInt, while the two explosive names
            // and longueur_volee are quoted strings. Doubles use Java's default text form, for
            // example 3.0.
            String jsonInputString = "{" + "\"dia_forage\": " + Integer.parseInt(dia_forage) //
                    + ",\"w_avancement\": " + w_avancement //
                    + ",\"e_ecartement\": " + e_ecartement //
                    + ",\"resist_traction\": " + resist_traction //
                    + ",\"resist_cisaillement\": " + resist_cisaillement //
                    + ",\"explosifs_CP\": \"" + Explosifs_CP + "\"" //
                    + ",\"dia_CP\": " + dia_CP //
                    + ",\"long_CP\": " + long_CP //
                    + ",\"vitesse_det_CP\": " + vitesse_det_CP //
                    + ",\"poids_CP\": " + poids_CP //
                    + ",\"explosifs_CS\": \"" + Explosifs_CS + "\"" //
                    + ",\"dia_CS\": " + dia_CS //
                    + ",\"long_CS\": " + long_CS //
                    + ",\"vitesse_det_CS\": " + vitesse_det_CS //
                    + ",\"poids_CS\": " + poids_CS //
                    + ",\"longueur_forage\": " + longueur_forage //
                    + ",\"longueur_volee\": \"" + longueur_volee + "\"" //
                    + ",\"largeur_tunnel\": " + largeur_tunnel //
                    + ",\"hauteur_parement\": " + hauteur_parement //
                    + ",\"hauteur_calotte\": " + hauteur_calotte + //
                    "}";
            System.out.println(jsonInputString);

            // The body must be written before getInputStream is called. For an HTTP error status
            // that call throws IOException, which propagates out of savePlan.
            try (OutputStream os = con.getOutputStream()) {
                byte[] input = jsonInputString.getBytes("utf-8");
                os.write(input, 0, input.length);
            }

            try (BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"))) {
                StringBuilder response = new StringBuilder();
                String responseLine = null;
                while ((responseLine = br.readLine()) != null) {
                    response.append(responseLine.trim());
                }

                System.out.println(response);
                // The trimmed response lines are joined and must form a plain integer; otherwise
                // NumberFormatException escapes.
                wfk = Integer.parseInt(response.toString());
            }

            System.out.println("NEW ID : " + wfk);
        }

        {
            // Second request: links the chosen name, this screen's type, the returned id and the
            // logged-in user.
            URL url = new URL(LinkSx._save_plan);
            System.out.println("URL : " + url);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/json; utf-8");
            con.setRequestProperty("Accept", "application/json");
            con.setDoOutput(true);
            // le nom saisi est échappé pour rester une chaîne JSON valide
            String safeName = name.replace("\\", "\\\\").replace("\"", "\\\"");
            String jsonInputString = "{\"type\": \"" + getName() + "\"" + ",\"name\": \"" + safeName + "\""
                    + ",\"wfk\": " + wfk + ", \"user_id\": \"" + ValueSx._user_login + "\"}";
            System.out.println("JSON : " + jsonInputString);

            try (OutputStream os = con.getOutputStream()) {
                byte[] input = jsonInputString.getBytes("utf-8");
                os.write(input, 0, input.length);
            }

            // The reply is read fully and then discarded.
            try (BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"))) {
                StringBuilder response = new StringBuilder();
                String responseLine = null;
                while ((responseLine = br.readLine()) != null) {
                    response.append(responseLine.trim());
                }
            }
        }
    }

    @Override
    public void importValue(JSONObject jsonObject) {
        // Every value is expected as a JSON string. A missing key yields null, which makes
        // Double.parseDouble throw NullPointerException and Integer.parseInt throw
        // NumberFormatException.
        dia_forage = (String) jsonObject.get("dia_forage");
        w_avancement = Double.parseDouble((String) jsonObject.get("w_avancement"));
        e_ecartement = Double.parseDouble((String) jsonObject.get("e_ecartement"));
        resist_traction = Integer.parseInt((String) jsonObject.get("resist_traction"));
        resist_cisaillement = Integer.parseInt((String) jsonObject.get("resist_cisaillement"));
        Explosifs_CP = (String) jsonObject.get("explosifs_CP");
        dia_CP = Integer.parseInt((String) jsonObject.get("dia_CP"));
        long_CP = Integer.parseInt((String) jsonObject.get("long_CP"));
        vitesse_det_CP = Integer.parseInt((String) jsonObject.get("vitesse_det_CP"));
        poids_CP = Integer.parseInt((String) jsonObject.get("poids_CP"));
        Explosifs_CS = (String) jsonObject.get("explosifs_CS");
        dia_CS = Integer.parseInt((String) jsonObject.get("dia_CS"));
        long_CS = Integer.parseInt((String) jsonObject.get("long_CS"));
        vitesse_det_CS = Integer.parseInt((String) jsonObject.get("vitesse_det_CS"));
        poids_CS = Integer.parseInt((String) jsonObject.get("poids_CS"));
        longueur_forage = Double.parseDouble((String) jsonObject.get("longueur_forage"));
        longueur_volee = (String) jsonObject.get("longueur_volee");
        largeur_tunnel = Double.parseDouble((String) jsonObject.get("largeur_tunnel"));
        hauteur_parement = Double.parseDouble((String) jsonObject.get("hauteur_parement"));
        hauteur_calotte = Double.parseDouble((String) jsonObject.get("hauteur_calotte"));

        // Updates the text defaults for the next form build; combo selections are restored
        // separately by processAfterImport.
        processDefault();
    }

    @Override
    public boolean setValues() {
        try {
            // Hidden widgets are skipped, so their fields keep their previous values.
            for (int i = 0; i < GET_INDEX(); i++) {
                switch (getIncomingValues(i)[0]) {
                case "DOUBLE":
                    if (((JTextField) jElementValue[i]).isVisible()) {
                        setValuesDouble(i, Double.parseDouble(((JTextField) jElementValue[i]).getText()));
                    }
                    break;

                case "INT":
                    if (((JTextField) jElementValue[i]).isVisible()) {
                        setValuesInt(i, Integer.parseInt(((JTextField) jElementValue[i]).getText()));
                    }
                    break;

                case "SELECT":
                    if (((JComboBox<?>) jElementValue[i]).isVisible()) {
                        // The selected position is mapped back to the option text, for example
                        // position 1 of index 16 gives "-0.3m".
                        String[] tab = getIncomingValues(i)[3].split(",");
                        setValuesString(i, tab[((JComboBox<?>) jElementValue[i]).getSelectedIndex()]);
                    }
                    break;

                case "CHECK":
                    if (((JCheckBox) jElementValue[i]).isVisible()) {
                        setValuesBoolean(i, ((JCheckBox) jElementValue[i]).isSelected());
                    }
                    break;

                default:
                    break;
                }
            }
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(jFrameMx,
                    "Veuillez remplir tous les champs avec des données valables avant de continuer !");
            return false;
        }

        calcul();
        return true;
    }

    @Override
    public void setValuesDouble(int index, double value) {
        // Indexes that are not listed here are ignored.
        switch (index) {
        case 1:
            w_avancement = value;
            break;

        case 2:
            e_ecartement = value;
            break;

        case 15:
            longueur_forage = value;
            break;

        case 17:
            largeur_tunnel = value;
            break;
        case 18:
            hauteur_parement = value;
            break;

        case 19:
            hauteur_calotte = value;
            break;

        }
    }

    @Override
    public void setValuesInt(int index, int value) {
        switch (index) {
        case 3:
            resist_traction = value;
            break;

        case 4:
            resist_cisaillement = value;
            break;

        case 6:
            dia_CP = value;
            break;

        case 7:
            long_CP = value;
            break;

        case 8:
            vitesse_det_CP = value;
            break;

        case 9:
            poids_CP = value;
            break;

        case 11:
            dia_CS = value;
            break;

        case 12:
            long_CS = value;
            break;

        case 13:
            vitesse_det_CS = value;
            break;

        case 14:
            poids_CS = value;
            break;
        }
    }

    @Override
    public void setValuesString(int index, String value) {
        switch (index) {
        case 0:
            dia_forage = value;
            break;

        case 5:
            Explosifs_CP = value;
            break;

        case 10:
            Explosifs_CS = value;
            break;

        case 16:
            longueur_volee = value;
            break;
        }
    }

    @Override
    public void setValuesBoolean(int index, boolean value) {

    }

    /**
     * The initial values equal the first options of their lists, so savePlan's parseInt and
     * calcul's volley choice work before any combo has been read.
     */
    private String dia_forage = "35";
    private String Explosifs_CP;
    private String Explosifs_CS;
    private String longueur_volee = "-0.2m";

    private int resist_traction;
    private int resist_cisaillement;

    private int dia_CP;
    private int long_CP;
    private int vitesse_det_CP;
    private int poids_CP;

    private int dia_CS;
    private int long_CS;
    private int vitesse_det_CS;
    private int poids_CS;

    @Override
    public void processDefault() {
        // Entries must stay in String_TYPE index order. SELECT slots keep their fixed option
        // lists, while the others become String.valueOf of the current field values.
        String_DEFAULT = new String[] { String.valueOf("35,43,51,64,76,89,109"), // Diamètre
                                                                                 // de
                                                                                 // forage
                String.valueOf(w_avancement), // Avancement
                String.valueOf(e_ecartement), // Écartement
                String.valueOf(resist_traction), // αéro (alpha) Section sous
                                                 // terrain
                String.valueOf(resist_cisaillement), // βéro (beta) roche dure
                String.valueOf("Tovex SE,RIODIN,SUPERGEL 30"), // Type de cartouche
                                                               // pour charge de
                                                               // pied
                String.valueOf(dia_CP), // Diamètre charge de pied
                String.valueOf(long_CP), // Longueur (mm) de cartouche pour charge de
                                         // pied (standard)
                String.valueOf(vitesse_det_CP), // Vitesse de détonation
                String.valueOf(poids_CP), // Poids (Kg) d'une cartouche pour charge de
                                          // pied
                String.valueOf("Tovex T,RIOHIT,Emulgit"), // Type de cartouche pour
                                                          // charge secondaire
                String.valueOf(dia_CS), // Diamètre charge secondaire
                String.valueOf(long_CS), // Longueur (mm) de cartouche pour charge de
                                         // secondaire (standard)
                String.valueOf(vitesse_det_CS), // Vitesse de détonation
                String.valueOf(poids_CS), // Poids (Kg) d'une cartouche pour charge de
                                          // secondaire
                String.valueOf(longueur_forage), // Longueur de forage
                String.valueOf("-0.2m,-0.3m"), // Longueur de volée
                String.valueOf(largeur_tunnel), // Largeur du tunnel
                String.valueOf(hauteur_parement), // Hauteur du parement
                String.valueOf(hauteur_calotte), // Hauteur de la calotte
        };
    }

    @Override
    public void processSelect() {

        // replace updates only keys seeded in the constructor. The casts require jElementValue to
        // have been built by showDataScreen.
        for (int i = 0; i < String_TYPE.length; i++) {
            if (String_TYPE[i].equals("SELECT")) {
                itemSelected.replace(i, ((JComboBox<?>) jElementValue[i]).getSelectedIndex());
            }
        }
    }

    @Override
    public void processAfterImport() {
        ((JComboBox<?>) jElementValue[0]).setSelectedItem(dia_forage);
        ((JComboBox<?>) jElementValue[5]).setSelectedItem(Explosifs_CP);
        ((JComboBox<?>) jElementValue[10]).setSelectedItem(Explosifs_CS);
        ((JComboBox<?>) jElementValue[16]).setSelectedItem(longueur_volee);
    }

    /**
     * Registered by showDataScreen only for a checkbox at index 0; it takes no action on events.
     */
    private class ItemChangeListener implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent event) {
        }
    }

    // CUP TUNNEL
    private double getCUP_CP() {
        // Maps the primary explosive name to its energy coefficient. An unrecognised name returns
        // 0.0, which drives nrg_CP to 0 and makes LongCP Infinity or NaN through double division.
        final double[] T1 = new double[] { 1.25, 1.26, 1.26 };
        switch (Explosifs_CP) {
        case "Tovex SE":
            return T1[0];

        case "RIODIN":
            return T1[2];

        case "SUPERGEL 30":
            return T1[2];

        default:
            return 0.0;
        }
    }

    private double getCUP_CS() {
        // Same lookup for the secondary explosive; an unmatched name likewise gives 0.0 and a zero
        // nrg_CS.
        final double[] T2 = new double[] { 1.00, 1.15, 1.15 };

        switch (Explosifs_CS) {
        case "Tovex T":
            return T2[0];

        case "RIOHIT":
            return T2[2];

        case "Emulgit":
            return T2[2];

        default:
            return 0.0;
        }
    }

    @Override
    public void calcul() {
        // Keeps String_DEFAULT in step with the values just read.
        processDefault();

        // Processing
        // ## Result ##
        // +++++CHARGE PRIMAIRE DU TROU DE DEGRAISSAGE+++++
        DecimalFormat df = new DecimalFormat("0.00");

        // DensitéCP = PoidsCP * (π(ΦCP/100/2)²*LongCP/100);
        double delta_CP = poids_CP / (Math.pow((double) dia_CP / 100 / 2, 2) * Math.PI * long_CP / 100);

        // Worked example: w = 2.25 keeps 0.3 and gives 0.3 / 1.5 = 0.2, while w = 0.25 keeps 0.4
        // and gives 0.4 / 0.5 = 0.8. A w of 0 gives Infinity.
        double y = 0.4;
        if (!(w_avancement < 1))
            y = 0.3;
        y = y / Math.sqrt(w_avancement);

        // Speed factor relative to 4000 m/s: 4000 gives 1.0 and 16000 gives 2.0.
        double V_CP = Math.sqrt((double) vitesse_det_CP / 4000);
        // The diameter squared and the energy below are truncated to int, so a small energy can
        // become 0.
        int dia_sq_CP = (int) Math.pow(dia_CP, 2);
        // Energie de la charge primaire
        int nrg_CP = (int) (2.4 * getCUP_CP() * delta_CP * y * V_CP * dia_sq_CP);

        // Example: poids 1, diameter 40, length 500 gives 0.2² * π * 5 ≈ 0.628, so the density is
        // about 1.59.
        double delta_CS = poids_CS / (Math.pow((double) dia_CS / 100 / 2, 2) * Math.PI * long_CS / 100);
        double V_CS = Math.sqrt((double) vitesse_det_CS / 4000);
        int dia_sq_CS = (int) Math.pow(dia_CS, 2);
        // Energie de la charge secondaire
        int nrg_CS = (int) (2.4 * getCUP_CS() * delta_CS * y * V_CS * dia_sq_CS);

        // A tension term over 40% of the drill length plus a shear term divided by the primary
        // energy. With α = 1, e = 1 and length 3, the first term is 1 * 2 * 0.4 * 3 = 2.4.
        double LongCP = resist_traction * (2 * e_ecartement) * 0.4 * longueur_forage
                + (((resist_cisaillement * ((w_avancement * 2 * e_ecartement) + (2 * w_avancement * longueur_forage))))
                        / nrg_CP);

        Result_VALUE_1[0] = df.format(LongCP);

        // The per-hole charge length is one third of the total.
        double LongCPTCP = LongCP / 3;
        Result_VALUE_1[1] = df.format(LongCPTCP);
        // The cartridge count is the length divided by cartridge length, rounded to the nearest
        // quarter; the charge is that count times cartridge weight.
        double NbCartCP = round25(LongCP / long_CP);
        Result_VALUE_1[2] = df.format(NbCartCP);
        double ChargeParTrouCP = NbCartCP * poids_CP;
        Result_VALUE_1[3] = df.format(ChargeParTrouCP);

        // +++++CHARGE SECONDAIRE DU TROU DE DEGRAISSAGE+++++
        double LongCS = resist_traction * (2 * e_ecartement) * 0.6 * longueur_forage
                + ((resist_cisaillement * (2 * w_avancement * 0.6 * longueur_forage)) / nrg_CS);
        Result_VALUE_2[0] = df.format(LongCS);

        double LongCPTCS = LongCS / 3;
        Result_VALUE_2[1] = df.format(LongCPTCS);
        double NbCartCS = round25(LongCS / long_CS);
        Result_VALUE_2[2] = df.format(NbCartCS);
        double ChargeParTrouCS = NbCartCS * poids_CS;
        Result_VALUE_2[3] = df.format(ChargeParTrouCS);

        // +++++CHARGE DES TROU DE BOUCHONS+++++
        double LongTB = (LongCPTCP + LongCPTCS) * 1.3;
        Result_VALUE_3[0] = df.format(LongTB);
        double NbCartTB = round25(LongTB / long_CP);
        Result_VALUE_3[1] = df.format(NbCartTB);
        double ChargeParTrouTB = NbCartTB * poids_CP;
        Result_VALUE_3[2] = df.format(ChargeParTrouTB);

        // Only the two listed choices subtract 0.2 m or 0.3 m from the drill length; any other
        // value leaves 0, making all three volumes 0.
        double LONGUEUR_VOLEE = 0;
        if (longueur_volee.equals("-0.2m")) {
            LONGUEUR_VOLEE = longueur_forage - 0.2;
        } else if (longueur_volee.equals("-0.3m")) {
            LONGUEUR_VOLEE = longueur_forage - 0.3;
        }

        // +++++VOLUME ABATTU+++++
        double VCalotte = Math.PI * Math.pow(hauteur_calotte, 2) / 2 * LONGUEUR_VOLEE;
        Result_VALUE_4[0] = df.format(VCalotte);
        double VParement = largeur_tunnel * hauteur_parement * LONGUEUR_VOLEE;
        Result_VALUE_4[1] = df.format(VParement);
        double VTotal = VCalotte + VParement;
        Result_VALUE_4[2] = df.format(VTotal);
    }

    // arrondi au multiple de 0.25 le plus proche
    private double round25(double value) {
        double mod, res = 0;
        // Examples: 1.1 has remainder 0.1, giving 4 * 0.25 = 1.0; 1.2 has remainder 0.2, giving 5
        // * 0.25 = 1.25. For a negative value the remainder is negative and the int cast truncates
        // toward zero, so -1.2 gives -1.0.
        mod = value % 0.25;

        if (mod < 0.125)
        {
            res = (int) (value / 0.25) * 0.25;
        } else {
            res = ((int) (value / 0.25) + 1.0) * 0.25;
        }

        return res;
    }
}
