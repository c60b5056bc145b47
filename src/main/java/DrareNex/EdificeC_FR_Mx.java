/*
 * Swing panel that collects the inputs for a two-charge blasting calculation on a building
 * element, computes cartridge lengths, cartridge counts, charge per hole and felled volume, and
 * lays them out on a results panel. showDataScreen builds a label, an input widget and a unit
 * label for each entry of the parallel String_ arrays. setValues parses the visible widgets into
 * the model fields by index and runs calcul, which fills the Result_VALUE arrays that
 * showResultScreen displays. The model fields, String_DEFAULT and itemSelected carry values across
 * widget rebuilds, and the static ask flag tells paint which screen is showing. The panel can also
 * be exported as a serialized file or posted as JSON to two URLs, and the methods that read
 * jElementValue need showDataScreen to have run first.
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

public class EdificeC_FR_Mx extends AbstractScreenMx implements Serializable, AbstractDrareNex {
    /**
     * Fixing the stream version means .mx files written by exportPlan are matched against this
     * number rather than a hash computed from the class.
     */
    private static final long serialVersionUID = -2950187734410518257L;

    private static final String GNAME = "Edifice C";

    /**
     * Static, so every instance shares it and exportPlan does not write it. It is true after
     * showDataScreen and false after showResultScreen, and paint reads it to choose between the
     * column divider and the row rules.
     */
    private static boolean ask = true;
    private JFrameMx jFrameMx;

    /**
     * Rebuilt on each showDataScreen call; transient, so it is left out of exported files.
     */
    private transient CustomFocusTraversalPolicy customFocusTraversalPolicy;

    /**
     * Y positions of the horizontal rules recorded by showResultScreen, two per category; cleared
     * before each rebuild.
     */
    private ArrayList<Integer> drawLine = new ArrayList<>();
    /**
     * Maps each SELECT field index (1, 6 and 11) to its chosen option index, so a choice survives
     * the widgets being discarded and rebuilt. The constructor seeds every key with 0 because
     * processSelect only replaces keys that already exist.
     */
    private HashMap<Integer, Integer> itemSelected = new HashMap<>();
    private JLabel[] jElementName;
    /**
     * Holds a JComboBox, JCheckBox or JTextField, depending on String_TYPE at the same index; the
     * code below casts by that type or by a fixed index.
     */
    private Object[] jElementValue;
    private JLabel[] jElementUnit;

    public EdificeC_FR_Mx(JFrameMx jFrameMx) {
        this.jFrameMx = jFrameMx;
        setOpaque(false);

        // The field initializers have already run at this point, so String_TYPE is filled.
        for (int i = 0; i < String_TYPE.length; i++) {
            if (String_TYPE[i].equals("SELECT")) {
                itemSelected.put(i, 0);
            }
        }
    }

    @Override
    public String getName() {
        return GNAME;
    }

    @Override
    public boolean isAskDisplay() {
        return ask;
    }

    @Override
    public int getHeightData() {
        // There are two columns, with rows of 40 px. For 18 fields, (18 + 0.5) / 2 truncates to 9
        // rows, so the height is 40·9 + 15 = 375.
        return 40 * (int) ((GET_INDEX() * 1.0 + 0.5) / 2) + 15;
    }

    @Override
    public int getHeightResult() {
        // Each category takes 70 px (header plus spacing) and each result row 45 px. With
        // {3,3,1} this gives 5 + 3·70 + 7·45 = 530.
        int sum = 5;
        sum += GET_OUTDEX_TAB().length * 70;
        for (int i = 0; i < GET_OUTDEX_TAB().length; i++) {
            sum += GET_OUTDEX_TAB()[i] * 45;
        }
        return sum;
    }

    @Override
    public void showDataScreen() {
        setBounds(0, 0, 970, getHeightData());

        // The widgets are recreated on every call, so earlier entries come back only through
        // String_DEFAULT and itemSelected.
        this.removeAll();
        this.customFocusTraversalPolicy = new CustomFocusTraversalPolicy();

        ask = true;

        int INDEX = GET_INDEX();
        jElementName = new JLabel[INDEX];
        jElementValue = new Object[INDEX];
        jElementUnit = new JLabel[INDEX];

        int width = 25;
        int height = 0;
        // Fields from index columnBreak onward go to the right column. Subtracting columnBreak rows
        // restarts their y at the top, so with 18 fields, i=9 is placed at y=10 and x=515.
        int columnBreak = (int) ((INDEX * 1.0 + 0.5) / 2);

        // Only the "Béton" box, when its default is TRUE, clears this, so the β row stays shown.
        int BETON = 1;

        for (int i = 0; i < INDEX; i++) {

            if (i == columnBreak) {
                width += 490;
                height += columnBreak;
            }

            /* LABEL NAME */
            jElementName[i] = new JLabel(getIncomingValues(i)[1]);
            jElementName[i].setFont(police);
            jElementName[i].setForeground(Color.white);
            // Rows are 40 px apart starting at y = 10; for example, i = 3 in the left column lands
            // at y = 130.
            jElementName[i].setBounds(width, 10 + (i * 40 - height * 40), 150, 35);
            add(jElementName[i]);

            /* SELECT VALUE */
            switch (getIncomingValues(i)[0]) {
                case "SELECT":
                    String[] select_options = (getIncomingValues(i)[3]).split(",");
                    jElementValue[i] = new JComboBox<>(select_options);
                    ((JComboBox<?>) jElementValue[i]).setFont(police);
                    ((JComboBox<?>) jElementValue[i]).setBounds(160 + width, 10 + (i * 40 - height * 40), 210, 35);
                    ((JComboBox<?>) jElementValue[i]).setSelectedIndex(itemSelected.get(i));
                    add((JComboBox) jElementValue[i]);
                    // Components join the focus policy in index order, so Tab walks the left
                    // column top to bottom and then the right column.
                    customFocusTraversalPolicy.addComponent((JComboBox) jElementValue[i]);
                    break;
                case "CHECK":
                    jElementValue[i] = new JCheckBox();
                    if ((getIncomingValues(i)[3]).equals("TRUE")) {
                        ((JCheckBox) jElementValue[i]).setSelected(true);
                        BETON = 0;
                    }
                    // Only the index 0 box gets the listener, so toggling it shows or hides the β
                    // row immediately.
                    if (i == 0) {
                        ((JCheckBox) jElementValue[i]).addItemListener(new ItemChangeListener());
                    }
                    ((JCheckBox) jElementValue[i]).setFont(police);
                    ((JCheckBox) jElementValue[i]).setOpaque(false);
                    ((JCheckBox) jElementValue[i]).setBounds(160 + width, 10 + (i * 40 - height * 40), 210, 35);
                    add((JCheckBox) jElementValue[i]);
                    customFocusTraversalPolicy.addComponent((JCheckBox) jElementValue[i]);
                    break;
                default:
                    jElementValue[i] = new JTextField(getIncomingValues(i)[3]);
                    ((JTextField) jElementValue[i]).setFont(police);
                    ((JTextField) jElementValue[i]).setBounds(160 + width, 10 + (i * 40 - height * 40), 210, 35);
                    add((JTextField) jElementValue[i]);
                    customFocusTraversalPolicy.addComponent((JTextField) jElementValue[i]);
                    break;
            }

            /* LABEL UNIT */
            jElementUnit[i] = new JLabel(getIncomingValues(i)[2]);
            jElementUnit[i].setFont(police);
            jElementUnit[i].setForeground(Color.white);
            // Unit labels sit at x = 405 in the left column and x = 895 in the right.
            jElementUnit[i].setBounds(380 + width, 10 + (i * 40 - height * 40), 60, 35);
            add(jElementUnit[i]);
        }

        jFrameMx.setFocusTraversalPolicy(customFocusTraversalPolicy);
        // Runs after the loop because it reads index 5, which exists only once every row has been
        // built.
        hideElementFromPanel(BETON);
    }

    @Override
    public void showResultScreen() {
        setBounds(0, 0, 970, getHeightResult());
        // Called here so that the next showDataScreen shows the values and selections entered
        // last.
        processDefault();
        processSelect();

        this.removeAll();
        drawLine.clear();
        ask = false;

        int y = 0;
        for (int i = 0; i < GET_OUTDEX_TAB().length; i++) {

            y += 20;
            // For the first category the rules fall at y = 20 and 60 and the rows at 70, 115 and
            // 160; the second category then starts at 225.
            drawLine.add(y);

            /* CATEGORIE TEXT */
            JLabel jLabel = new JLabel(GET_CATEGORIES()[i]);
            jLabel.setFont(policeHeader);
            jLabel.setForeground(Color.white);
            jLabel.setBounds(20, y, 970, 40);
            add(jLabel);
            y += 50;
            drawLine.add(y - 10);

            for (int j = 0; j < GET_OUTDEX_TAB()[i]; j++) {
                /* TEXT */
                JLabel TEXT = new JLabel(getOutgoingValues(i, j)[0]);
                TEXT.setFont(police);
                TEXT.setForeground(Color.white);
                TEXT.setBounds(20, y, 300, 40);
                add(TEXT);
                /* VALUE */
                JLabel VALUE = new JLabel(getOutgoingValues(i, j)[2]);
                VALUE.setFont(police);
                VALUE.setForeground(Color.white);
                VALUE.setBounds(330, y, 100, 40);
                add(VALUE);
                /* UNIT */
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
        // 1 hides the "β resist. cisail." row, which only concrete uses; 0 shows it again.
        jElementName[5].setVisible(element == 0);
        ((JTextField) jElementValue[5]).setVisible(element == 0);
        jElementUnit[5].setVisible(element == 0);

        revalidate();
        repaint();
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        g.setColor(Color.white);
        if (ask) {
            // Divider at x = 490, between the columns whose rows start at x = 25 and x = 515.
            g.drawLine(490, 20, 490, getHeightData() - 20);
        } else {
            for (Integer integer : drawLine) {
                // Each rule spans x = 20 to 950 of the 970 px panel width.
                g.drawLine(20, integer, 950, integer);
            }
        }
    }

    @Override
    public int GET_INDEX() {
        // The four String_ arrays are index-aligned, and indices are hard-coded in
        // setValuesDouble, setValuesInt, setValuesString, setValuesBoolean, processDefault,
        // hideElementFromPanel and processAfterImport. Inserting or reordering an entry means
        // updating all of them together.
        return String_TEXT.length;
    }

    private final String[] String_TYPE = {"CHECK", "SELECT", "DOUBLE", "DOUBLE", "INT", "INT", "SELECT", "INT", "INT", "INT", "INT", "SELECT", "INT", "INT", "INT", "INT", "DOUBLE", "DOUBLE"};
    private final String[] String_TEXT = {"Béton", "⌀ forage", "Epaisseur", "e ecartement", "α resist. traction", "β resist. cisail.", "Explosifs CP", "⌀ cart. Explo CP", "Long.cart CP", "Vitesse deton. CP", "Poids cart CP", "Explosifs CS", "⌀ cart. Explo CS", "Long.cart CS", "Vitesse deton. CS", "Poids cart CS", "Hauteur", "Longueur"};
    private final String[] String_UNIT = {"", "mm", "m", "m", "t/m2", "t/m2", "", "mm", "mm", "m/s", "kg", "", "mm", "mm", "m/s", "kg", "m", "m"};
    /**
     * Not final because processDefault replaces it. SELECT entries hold comma-separated option
     * lists, the CHECK entry holds TRUE or FALSE, and the others hold the initial text.
     */
    private String[] String_DEFAULT = {"FALSE", "35,43,51,64,76,89,109", "", "", "", "", "Tovex SE,RIODIN,SUPERGEL 30", "", "", "", "", "Tovex T,RIOHIT,Emulgit", "", "", "", "", "", ""};

    @Override
    public int[] GET_OUTDEX_TAB() {
        // Row counts per category; their number must match GET_CATEGORIES, and each count must
        // match the length of the matching Result_TEXT, Result_UNIT and Result_VALUE arrays.
        return new int[]{3, 3, 1};
    }

    @Override
    public String[] GET_CATEGORIES() {
        return new String[]{"Charge primaire CP", "Charge secondaire CS", "Volume abattu"};
    }

    private final String[] Result_TEXT_1 = {"Long. CP", "Nb cart. CP", "Charge par trou"};
    private final String[] Result_UNIT_1 = {"m", "cart.", "kg"};
    /**
     * Sized from GET_OUTDEX_TAB; entries stay null until calcul fills them.
     */
    private String[] Result_VALUE_1 = new String[GET_OUTDEX_TAB()[0]];

    private final String[] Result_TEXT_2 = {"Long. CS", "Nb cart. CS", "Charge par trou"};
    private final String[] Result_UNIT_2 = {"m", "cart.", "kg"};
    private String[] Result_VALUE_2 = new String[GET_OUTDEX_TAB()[1]];

    private final String[] Result_TEXT_3 = {"Volume"};
    private final String[] Result_UNIT_3 = {"m3"};
    private String[] Result_VALUE_3 = new String[GET_OUTDEX_TAB()[2]];

    @Override
    public String[] getIncomingValues(int index) {
        // A fresh array each call, ordered type, label, unit, default.
        String[] tab = new String[4];
        tab[0] = String_TYPE[index];
        tab[1] = String_TEXT[index];
        tab[2] = String_UNIT[index];
        tab[3] = String_DEFAULT[index];

        return tab;
    }

    public String[] getOutgoingValues(int outdex, int outdex_tab) {
        // Ordered text, unit, value. An outdex_tab beyond the category's row count throws
        // ArrayIndexOutOfBoundsException.
        String[] tab = new String[3];
        // An outdex outside 0..2 returns an array of nulls.
        switch (outdex + 1) {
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
        }

        return tab;
    }

    public void exportPlan() {
        // Null when the dialog is cancelled, in which case nothing is written.
        String fileName = JOptionPane.showInputDialog(JFrameMx.STATIC_JFRAME_MX, "Nom du fichier ?", null);

        if (fileName == null) {
            return;
        }

        // Refreshes the defaults and selections so that the serialized object carries what is
        // currently on screen.
        processDefault();
        processSelect();

        ObjectOutputStream oos = null;
        try {
            String home = System.getProperty("user.home");
            // For example, the name plan1 gives <user.home>/Downloads/plan1.mx.
            File file = new File(home + "/Downloads/" + fileName + ".mx");
            FileOutputStream out = new FileOutputStream(file);

            oos = new ObjectOutputStream(out);
            // Writes the whole object graph of the panel; the transient focus policy and the
            // static ask flag are skipped.
            oos.writeObject(this);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            JOptionPane.showMessageDialog(JFrameMx.STATIC_JFRAME_MX, "Impossible d'exporter le plan !");
        } finally {
            try {
                if (oos != null) {
                    // Closing the object stream also closes the file stream beneath it.
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only dia_forage has an initializer in this declaration; the two explosive names stay null
     * until setValues or importValue sets them. dia_forage starts at "35", the first diameter
     * option, which savePlan parses as an integer.
     */
    private String Explosifs_CP, Explosifs_CS, dia_forage = "35";
    private boolean beton;
    private double epaisseur, e_ecartement, hauteur, longueur;
    private int resist_traction, resist_cisaillement, dia_CP, long_CP, vitesse_det_CP, poids_CP, dia_CS, long_CS, vitesse_det_CS, poids_CS;

    /**
     * Makes two POSTs in order. The first stores the inputs and answers with the new record id,
     * which the second sends as wfk together with the plan name, screen type and user login.
     * Network failures propagate as IOException, and a non-numeric first answer throws
     * NumberFormatException.
     */
    public void savePlan() throws IOException {
        String name = JOptionPane.showInputDialog(JFrameMx.STATIC_JFRAME_MX, "Nom du fichier ?", null);
        if (name == null) {
            return;
        }

        URL url;
        HttpURLConnection con;
        String jsonInputString;
        int wfk = 0;

        url = new URL(LinkSx._save_details_edificeC);
        System.out.println(url);
        con = (HttpURLConnection) url.openConnection();
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "application/json; utf-8");
        con.setRequestProperty("Accept", "application/json");
        con.setDoOutput(true);
        // Built by concatenation: numbers and booleans go in unquoted through Java's string
        // conversion, and the explosive names are wrapped in quotes.
        jsonInputString = "{"
                + "\"beton\": " + beton + ","
                + "\"dia_forage\": " + Integer.parseInt(dia_forage) + ","
                + "\"epaisseur\": " + epaisseur + ","
                + "\"e_ecartement\": " + e_ecartement + ","
                + "\"resist_traction\": "+ resist_traction + ","
                + "\"resist_cisaillement\": " + resist_cisaillement + ","
                + "\"explosifs_CP\": \"" + Explosifs_CP + "\","
                + "\"dia_CP\": " + dia_CP + ","
                + "\"long_CP\": " + long_CP + ","
                + "\"vitesse_det_CP\": " + vitesse_det_CP + ","
                + "\"poids_CP\": " + poids_CP + ","
                + "\"explosifs_CS\": \"" + Explosifs_CS + "\","
                + "\"dia_CS\": " + dia_CS + ","
                + "\"long_CS\": " + long_CS + ","
                + "\"vitesse_det_CS\": " + vitesse_det_CS + ","
                + "\"poids_CS\": " + poids_CS + ","
                + "\"hauteur\": " + hauteur + ","
                + "\"longueur\": " + longueur
                + "}";
        System.out.println(jsonInputString);

        try (OutputStream os2 = con.getOutputStream()) {
            byte[] input = jsonInputString.getBytes("utf-8");
            os2.write(input, 0, input.length);
        }

        // Response lines are trimmed and joined before being parsed as the id; for example, a body
        // of " 42" followed by a newline gives 42.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"))) {
            StringBuilder response = new StringBuilder();
            String responseLine = null;
            while ((responseLine = br.readLine()) != null) {
                response.append(responseLine.trim());
            }
            System.out.println(response);
            wfk = Integer.parseInt(response.toString());
        }

        System.out.println("NEW ID : " + wfk);

        url = new URL(LinkSx._save_plan);
        System.out.println("URL : " + url);
        con = (HttpURLConnection) url.openConnection();
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "application/json; utf-8");
        con.setRequestProperty("Accept", "application/json");
        con.setDoOutput(true);

        // Only the plan name passes through JSONObject.escape.
        jsonInputString = "{"
                + "\"type\": \"" + getName() + "\","
                + "\"name\": \"" + JSONObject.escape(name) + "\","
                + "\"wfk\": " + wfk + ", "
                + "\"user_id\": \"" + ValueSx._user_login + "\""
                + "}";
        System.out.println("JSON : " + jsonInputString);

        try (OutputStream os2 = con.getOutputStream()) {
            byte[] input = jsonInputString.getBytes("utf-8");
            os2.write(input, 0, input.length);
        }

        // The second response is read to complete the exchange, but its content is discarded.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"))) {
            StringBuilder response = new StringBuilder();
            String responseLine = null;
            while ((responseLine = br.readLine()) != null) {
                response.append(responseLine.trim());
            }
        }
    }

    /**
     * Every value is expected as a String in the JSON, numbers included; a value of another type
     * makes the cast throw ClassCastException. A missing numeric key makes the parse throw, and a
     * missing beton key reads as false.
     */
    public void importValue(JSONObject jsonObject) {
        beton = Boolean.parseBoolean((String) jsonObject.get("beton"));
        dia_forage = (String) jsonObject.get("dia_forage");
        epaisseur = Double.parseDouble((String) jsonObject.get("epaisseur"));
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
        hauteur = Double.parseDouble((String) jsonObject.get("hauteur"));
        longueur = Double.parseDouble((String) jsonObject.get("longueur"));

        // Only the defaults are refreshed here; combo selections are applied by processAfterImport
        // once the widgets exist.
        processDefault();
    }

    @Override
    public boolean setValues() {
        // Hidden rows are skipped, so their fields keep earlier values; β keeps its last value (0
        // at first) while Béton is unticked. On a parse failure, fields already assigned keep
        // their new values, calcul does not run, and false is returned.
        try {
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
                        if (((JComboBox) jElementValue[i]).isVisible()) {
                            // The selected text is recovered by indexing the split default list,
                            // which matches the combo items because showDataScreen built the combo
                            // from that same list; for example, index 2 of field 1 gives "51".
                            String[] tab = getIncomingValues(i)[3].split(",");
                            setValuesString(i, tab[((JComboBox<?>) jElementValue[i]).getSelectedIndex()]);
                        }
                        break;
                    case "CHECK":
                        if (((JCheckBox) jElementValue[i]).isVisible()) {
                            setValuesBoolean(i, ((JCheckBox) jElementValue[i]).isSelected());
                        }
                        break;
                }
            }
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(jFrameMx, "Veuillez remplir tous les champs avec des données valables avant de continuer !");
            return false;
        }
        calcul();
        return true;
    }

    @Override
    public void setValuesDouble(int i, double value) {
        // Indices without a case are ignored; the mapping must follow String_TYPE.
        switch (i) {
            case 2:
                epaisseur = value;
                break;
            case 3:
                e_ecartement = value;
                break;
            case 16:
                hauteur = value;
                break;
            case 17:
                longueur = value;
                break;
        }
    }

    @Override
    public void setValuesInt(int i, int value) {
        switch (i) {
            case 4:
                resist_traction = value;
                break;
            case 5:
                resist_cisaillement = value;
                break;
            case 7:
                dia_CP = value;
                break;
            case 8:
                long_CP = value;
                break;
            case 9:
                vitesse_det_CP = value;
                break;
            case 10:
                poids_CP = value;
                break;
            case 12:
                dia_CS = value;
                break;
            case 13:
                long_CS = value;
                break;
            case 14:
                vitesse_det_CS = value;
                break;
            case 15:
                poids_CS = value;
                break;
        }
    }

    @Override
    public void setValuesString(int i, String value) {
        switch (i) {
            case 1:
                dia_forage = value;
                break;
            case 6:
                Explosifs_CP = value;
                break;
            case 11:
                Explosifs_CS = value;
                break;
        }
    }

    @Override
    public void setValuesBoolean(int i, boolean selected) {
        switch (i) {
            case 0:
                beton = selected;
                break;
        }
    }

    @Override
    public void processDefault() {
        // Current model values become the text shown on the next data screen. The SELECT entries
        // are always reset to their fixed option lists, because the chosen item is kept in
        // itemSelected instead, and the CHECK entry becomes "TRUE" or "FALSE".
        String_DEFAULT = new String[]{
                beton ? "TRUE" : "FALSE", String.valueOf("35,43,51,64,76,89,109"), String.valueOf(epaisseur), String.valueOf(e_ecartement), String.valueOf(resist_traction), String.valueOf(resist_cisaillement), String.valueOf("Tovex SE,RIODIN,SUPERGEL 30"), String.valueOf(dia_CP), String.valueOf(long_CP), String.valueOf(vitesse_det_CP), String.valueOf(poids_CP), String.valueOf("Tovex T,RIOHIT,Emulgit"), String.valueOf(dia_CS), String.valueOf(long_CS), String.valueOf(vitesse_det_CS), String.valueOf(poids_CS), String.valueOf(hauteur), String.valueOf(longueur)
        };
    }

    @Override
    public void processSelect() {
        // Needs the widgets built by showDataScreen.
        for (int i = 0; i < String_TYPE.length; i++) {
            if (String_TYPE[i].equals("SELECT")) {
                itemSelected.replace(i, ((JComboBox<?>) jElementValue[i]).getSelectedIndex());
            }
        }
    }

    /**
     * For an uneditable JComboBox, setSelectedItem leaves the current choice unchanged when the
     * value is not in its list, so imported names must match the options exactly.
     */
    @Override
    public void processAfterImport() {
        ((JComboBox<?>) jElementValue[1]).setSelectedItem(dia_forage);
        ((JComboBox<?>) jElementValue[6]).setSelectedItem(Explosifs_CP);
        ((JComboBox<?>) jElementValue[11]).setSelectedItem(Explosifs_CS);
    }

    /* ------------ CALCUL ------------ */
    @Override
    public void calcul() {
        processDefault();
        // Two decimals with the default locale's separator and half-even rounding; for example,
        // 2.5 gives "2.50", or "2,50" under a French locale.
        DecimalFormat df = new DecimalFormat("0.00");

        double W_avancement, delta_CP, y, V_CP, dia_sq_CP, delta_CS, V_CS, dia_sq_CS, LongCP, NbCartCP, ChargeParTrouCP, LongCS, NbCartCS, ChargeParTrouCS, Volume;
        double nrg_CP, nrg_CS;
        // The element is charged from both sides, so the burden is half its thickness.
        W_avancement = epaisseur / 2;
        // Dividing the diameter and length by 100 before the cylinder volume π·(d/2)²·L makes
        // delta a weight per volume.
        delta_CP = poids_CP / (Math.pow(((double) dia_CP / 100) / 2, 2) * Math.PI * ((double) long_CP / 100));
        // The coefficient switches at W_avancement = 1: 0.4 / √W below, 0.3 / √W from 1 m up.
        y = W_avancement < 1 ? 0.4 / Math.sqrt(W_avancement) : 0.3 / Math.sqrt(W_avancement);
        // Scales with detonation speed relative to 4000 m/s: 4000 gives 1 and 6250 gives 1.25.
        V_CP = Math.sqrt((double) vitesse_det_CP / 4000);
        // The squared diameter in mm; for example, 30 gives 900.
        dia_sq_CP = (int) Math.pow(dia_CP, 2);
        // An explosive name not listed in getCUP_CP or getCUP_CS gives a factor of 0, so nrg
        // becomes 0 and the divisions that use it below yield Infinity or NaN.
        nrg_CP = (int) (2.4 * getCUP_CP() * delta_CP * y * V_CP * dia_sq_CP);
        // Same form as delta_CP; for example, poids 1, dia 30 and long 500 give π·0.15²·5 ≈ 0.353,
        // so delta ≈ 2.83.
        delta_CS = poids_CS / (Math.pow(((double) dia_CS / 100) / 2, 2) * Math.PI * ((double) long_CS / 100));
        V_CS = Math.sqrt((double) vitesse_det_CS / 4000);
        dia_sq_CS = (int) Math.pow(dia_CS, 2);
        // As with nrg_CP, the cast truncates toward zero, so any product below 1 also becomes 0
        // and leads to the same Infinity or NaN results.
        nrg_CS = (int) (2.4 * getCUP_CS() * delta_CS * y * V_CS * dia_sq_CS);

        //CHARGE PRIMAIRE
        // Masonry is computed without the shear term, concrete with it.
        LongCP = resist_traction * e_ecartement * 0.4 * hauteur + (beton ? resist_cisaillement * e_ecartement * W_avancement / nrg_CP : 0);

        Result_VALUE_1[0] = df.format(LongCP);
        // The cartridge count is the length divided by cartridge length, rounded to a quarter
        // cartridge; a NaN quotient gives 0.
        NbCartCP = round25(LongCP / long_CP);
        Result_VALUE_1[1] = df.format(NbCartCP);
        // The rounded count times the cartridge weight; for example, 2.25 cartridges of 2 kg give
        // 4.5.
        ChargeParTrouCP = NbCartCP * poids_CP;
        Result_VALUE_1[2] = df.format(ChargeParTrouCP); //CHARGE PAR TROU
        //CHARGE PRIMAIRE

        //CHARGE SECONDAIRE
        LongCS = resist_traction * e_ecartement * 0.6 * hauteur / nrg_CS;

        // The secondary charge takes the remaining 0.6 share of the tensile term, always divided
        // by nrg_CS and with no concrete-only term.
        Result_VALUE_2[0] = df.format(LongCS);
        NbCartCS = round25(LongCS / long_CS);
        Result_VALUE_2[1] = df.format(NbCartCS);
        ChargeParTrouCS = NbCartCS * poids_CS;
        Result_VALUE_2[2] = df.format(ChargeParTrouCS); //CHARGE PAR TROU
        //CHARGE SECONDAIRE

        Volume = epaisseur * longueur * hauteur;
        // Thickness times length times height; for example, 0.5 · 4 · 3 gives 6.
        Result_VALUE_3[0] = df.format(Volume); //VOLUME ABATTU
    }

    /**
     * An inner class, so it calls hideElementFromPanel on the enclosing panel. Each showDataScreen
     * call attaches a new listener to the new index 0 box.
     */
    private class ItemChangeListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent event) {
            // Ticked, the box shows the β row again; unticked, it hides it.
            hideElementFromPanel(event.getStateChange() == ItemEvent.SELECTED ? 0 : 1);
        }
    }

    private double getCUP_CP() {
        double[] T1 = {1.25, 1.26, 1.26};
        // A switch on a null String throws NullPointerException, so Explosifs_CP must have been
        // set by setValues or importValue before calcul runs.
        switch (Explosifs_CP) {
            case "Tovex SE":
                return T1[0];
            case "RIODIN":
                return T1[2];
            case "SUPERGEL 30":
                return T1[2];
            default:
                return 0;
        }
    }

    private double getCUP_CS() {
        double[] T2 = {1, 1.15, 1.15};
        // Same rule as getCUP_CP: Explosifs_CS must be non-null, and an unknown name gives 0.
        switch (Explosifs_CS) {
            case "Tovex T":
                return T2[0];
            case "RIOHIT":
                return T2[2];
            case "Emulgit":
                return T2[2];
            default:
                return 0;
        }
    }
    
    // Rounds to the nearest multiple of 0.25
    private double round25(double value) {
        // % keeps the sign and the int cast truncates toward zero. For example, 2.3 gives mod 0.05
        // and 9 steps, so 2.25; 2.4 gives mod 0.15, so 2.5. Negative values round toward zero
        // (−0.2 gives 0), and NaN gives 0.
        double mod = value % 0.25;
        double integer = (int) (value / 0.25);

        if (mod >= 0.125) {
            return (integer + 1) * 0.25;
        } else {
            return (integer) * 0.25;
        }
    }
}
