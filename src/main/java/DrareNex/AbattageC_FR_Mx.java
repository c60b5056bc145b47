/*
 * Collects a set of blasting-plan inputs in a two-column Swing form, computes a charge length,
 * cartridge count and charge weight for each of up to ten height rows plus a total volume, and
 * lays the results out as labelled sections. showDataScreen builds one label, editor and unit per
 * entry of the parallel String_TYPE, String_TEXT, String_UNIT and String_DEFAULT arrays. setValues
 * parses the visible editors into the fields through the setValues* switches, then calcul fills
 * the Result_VALUE_n arrays that showResultScreen reads through getOutgoingValues. The "h nombre"
 * combo box at HEIGHT_SELECTOR decides which height inputs are hidden and how many result sections
 * are drawn and sized. processDefault and processSelect copy the current values and combo indices
 * back into String_DEFAULT and itemSelected, so each rebuild of the form shows the last inputs. A
 * plan can also be serialized to a local file or posted as JSON in two chained HTTP requests.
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
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.json.simple.JSONObject;

/**
 * Serializable so that exportPlan can write the whole panel with writeObject. Fields marked
 * transient and the static ask flag are not part of that stream.
 */
public class AbattageC_FR_Mx extends AbstractScreenMx implements Serializable, AbstractDrareNex {

    /**
     * Fixed stream version id; changing it makes files written by exportPlan fail to deserialize
     * with an InvalidClassException.
     */
    private static final long serialVersionUID = -7688200498893010399L;


    /**
     * Returned by getName and sent as the "type" value in the second request of savePlan.
     */
    private final static String GNAME = "Abattage C";
    /**
     * Static, so one flag is shared by every instance and is not serialized. showDataScreen sets
     * it true and showResultScreen sets it false; paint and getHeightData-based layout use it to
     * choose between the column divider and the section separators.
     */
    private static boolean ask = true;
    /**
     * Frame that receives the focus traversal policy and serves as the parent of the validation
     * dialog in setValues.
     */
    private JFrameMx jFrameMx;

    /**
     * Rebuilt on every showDataScreen call, so it holds only the editors of the current form;
     * transient keeps it out of exported files.
     */
    private transient CustomFocusTraversalPolicy customFocusTraversalPolicy;


    /**
     * Y coordinates of horizontal separators, filled by showResultScreen (two per shown section)
     * and drawn by paint while ask is false.
     */
    private ArrayList<Integer> drawLine              = new ArrayList<>();
    /**
     * Input indices hidden for the current height count; recomputed from scratch on every
     * hideElementFromPanel call.
     */
    private ArrayList<Integer> lineToSkip            = new ArrayList<>();
    /**
     * Maps the input index of each SELECT entry (0, 7, 12 and 17) to its chosen combo index. The
     * constructor seeds every key with 0 so showDataScreen can unbox get(i) before any choice was
     * made, and processSelect only replaces existing keys.
     */
    private HashMap<Integer, Integer> itemSelected   = new HashMap<>();

    //Input
    private JLabel[]     jElementName;
    /**
     * Holds a JComboBox, JCheckBox or JTextField per input, chosen by String_TYPE; every reader
     * casts by checking the same type string, so the two must stay in step.
     */
    private Object[]     jElementValue;
    private JLabel[]     jElementUnit;

    //Variable
    private double W_Total;
    /**
     * The doubles below are written by setValuesDouble from input indices 1 to 4 and 18 to 37, by
     * importValue, and read by calcul and savePlan.
     */
    private double E_Total;
    private double W_avancement;
    private double E_ecartement;
    /**
     * Each hN_av / hN_arr pair belongs to height row N: hN_av sits at input index 16 + 2N and
     * hN_arr at 17 + 2N, so h1_av is index 18 and h10_arr is index 37.
     */
    private double h1_av;
    private double h1_arr;
    private double h2_av;
    private double h2_arr;
    private double h3_av;
    private double h3_arr;
    private double h4_av;
    private double h4_arr;
    private double h5_av;
    private double h5_arr;
    private double h6_av;
    private double h6_arr;
    private double h7_av;
    private double h7_arr;
    private double h8_av;
    private double h8_arr;
    private double h9_av;
    private double h9_arr;
    private double h10_av;
    private double h10_arr;

    /**
     * The ints below are written by setValuesInt from input indices 5, 6, 8 to 11 and 13 to 16; a
     * field left at 0 feeds zero into the divisions in calcul.
     */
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

    //Screen

    public AbattageC_FR_Mx(JFrameMx jFrameMx){
        // The frame is kept for later focus-policy and dialog calls; no components are built until
        // showDataScreen runs.
        this.jFrameMx = jFrameMx;

        // Non-opaque so the parent's background shows behind the white labels and lines.
        setOpaque(false);

        // Seeds itemSelected with index 0 for every SELECT input, so the first form opens with the
        // first option of each list and the height selector at "1".
        for (int i = 0; i < String_TYPE.length; i ++){
            if (String_TYPE[i].equals("SELECT")){
                itemSelected.put(i, 0);
            }
        }

    }

    @Override
    public String getName() {
        // Plan type name; also used as the "type" value when saving to the server.
        return GNAME;
    }

    @Override
    public boolean isAskDisplay() {
        // Reports the shared static flag, which is true while the input form is the last screen
        // shown.
        return ask;
    }

    @Override
    public int getHeightData() {
        // Matches the row count per column used in showDataScreen: with 38 inputs, (38 + 0.5) / 2
        // = 19.25 truncates to 19 rows, giving 40 * 19 + 15 = 775 pixels.
        return 40 * (int) (((GET_INDEX() * 1.0) + 0.5) / 2) + 15;
    }

    @Override
    public int getHeightResult() {

        // Starts from a 70-pixel header for each of the 21 sections (5 + 21 * 70 = 1475) and then
        // adjusts for the sections that showResultScreen leaves out.
        int sum  = 5;
        sum     += GET_OUTDEX_TAB().length * 70;

        for (int i = 0; i < GET_OUTDEX_TAB().length; i ++){
            // For a section beyond the first 2 * h_nombre (and not the volume section at 20) its
            // 45-pixel rows are subtracted here and added back below, so its net row contribution
            // is zero; shown sections keep their rows.
            if (i != 20 && i > Integer.parseInt(h_nombre) * 2 - 1) {
                sum -= GET_OUTDEX_TAB()[i] * 45;
            }
            sum     += GET_OUTDEX_TAB()[i] * 45;
        }
        // Removes the headers of hidden sections: with n = h_nombre this adds (2n - 20) * 70, a
        // negative amount except at n = 10. For n = 1 the total is 1475 - 1260 + 2 * 135 + 45 =
        // 530, which equals three headers of 70 plus seven rows of 45 plus the 5-pixel margin.
        sum -= ((Integer.parseInt(h_nombre) * 2) - 20) * -1 * 70;

        return sum;

    }


    ///////////////////////////////////
    ///             PAINT           ///
    ///////////////////////////////////

    @Override
    public void showDataScreen() {

        // Sized from getHeightData before the components are placed so the two-column grid fits.
        setBounds(0, 0, 970, getHeightData());
        // Every call discards and recreates all editors; values survive only through
        // String_DEFAULT and itemSelected, so processDefault and processSelect must run before
        // leaving this screen.
        removeAll();
        customFocusTraversalPolicy = new CustomFocusTraversalPolicy();

        // Switches paint to drawing the vertical divider between the two input columns.
        ask = true;

        int INDEX = GET_INDEX();

        jElementName    = new JLabel[INDEX];
        jElementValue   = new Object[INDEX];
        jElementUnit    = new JLabel[INDEX];

        int height;
        int columnBreak;

        int width = 25;
        height    = 0;

        // Index at which the form moves to the second column; 19 for the current 38 inputs, so
        // indices 0 to 18 fill the left column and 19 to 37 the right.
        columnBreak = (int) (((INDEX * 1.0) + 0.5)/2);

        for (int i = 0; i < INDEX; i++) {

            // On reaching the break, x moves 490 pixels right and the row offset is reset so the
            // second column starts at the top again.
            if (i == columnBreak) {
                width += 490;
                height += columnBreak;
            }

            jElementName[i] = new JLabel(getIncomingValues(i)[1]);
            jElementName[i].setFont(police);
            jElementName[i].setForeground(Color.white);
            // Row y is 10 + (i - height) * 40; for i = 19 after the break, height is 19 and y is
            // 10, the same as index 0.
            jElementName[i].setBounds(width, 10 + (i*40 - (height*40)), 150, 35);
            add(jElementName[i]);

            // DOUBLE and INT entries both fall to the default branch and get a text field; only
            // the value parsing in setValues tells them apart.
            switch (getIncomingValues(i)[0]) {
                case "SELECT":
                    // For SELECT entries String_DEFAULT holds a comma-separated option list, and
                    // the stored index from itemSelected restores the previous choice.
                    String[] select_options = getIncomingValues(i)[3].split(",");
                    jElementValue[i] =  new JComboBox(select_options);
                    ((JComboBox) jElementValue[i]).setFont(police);
                    ((JComboBox) jElementValue[i]).setBounds(width + 160, 10 + (i*40 - (height*40)), 210, 35);
                    ((JComboBox) jElementValue[i]).setSelectedIndex(itemSelected.get(i));
                    // Only the height selector gets a listener, so changing the number of rows
                    // hides or shows the height inputs immediately.
                    if(i == HEIGHT_SELECTOR){
                        ((JComboBox) jElementValue[i]).addItemListener(new AbattageC_FR_Mx.ItemChangeListener());
                    }
                    add(((JComboBox) jElementValue[i]));

                    // Editors are registered with the focus policy in index order, left column
                    // first, then right column.
                    customFocusTraversalPolicy.addComponent(((JComboBox) jElementValue[i]));
                break;
                case "CHECK":
                    jElementValue[i] =  new JCheckBox();
                    // A CHECK entry starts ticked only when its default text is exactly "TRUE".
                    if (getIncomingValues(i)[3].equals("TRUE")) ((JCheckBox) jElementValue[i]).setSelected(true);
                    ((JCheckBox) jElementValue[i]).setFont(police);
                    ((JCheckBox) jElementValue[i]).setOpaque(false);
                    ((JCheckBox) jElementValue[i]).setBounds(width + 160, 10 + (i*40 - (height*40)), 210, 35);
                    add(((JCheckBox) jElementValue[i]));

                    customFocusTraversalPolicy.addComponent(((JCheckBox) jElementValue[i]));
                break;
                default:
                    // The field is pre-filled with String_DEFAULT, which is empty before the first
                    // processDefault and afterwards holds the last entered or imported value, for
                    // example "0.0" for an untouched double.
                    jElementValue[i] = new JTextField(getIncomingValues(i)[3]);
                    ((JTextField) jElementValue[i]).setFont(police);
                    ((JTextField) jElementValue[i]).setBounds(width + 160, 10 + (i*40 - (height*40)), 210, 35);
                    add(((JTextField) jElementValue[i]));

                    customFocusTraversalPolicy.addComponent(((JTextField) jElementValue[i]));

                break;
            }

            // Unit label placed 380 pixels right of the column start, after the 160-pixel offset
            // and 210-pixel width of the editor.
            jElementUnit[i] = new JLabel(getIncomingValues(i)[2]);
            jElementUnit[i].setFont(police);
            jElementUnit[i].setForeground(Color.white);
            jElementUnit[i].setBounds(width + 380, 10 + (i*40 - (height*40)), 60, 35);
            add(jElementUnit[i]);

        }

        // Installs the policy on the frame rather than on this panel, so tab order follows the
        // editors just created.
        jFrameMx.setFocusTraversalPolicy(customFocusTraversalPolicy);

        // Applies the stored height choice so a rebuilt form hides the same rows as before;
        // itemSelected index k means k + 1 rows.
        hideElementFromPanel(itemSelected.get(HEIGHT_SELECTOR));
    }

    @Override
    public void showResultScreen() {

        // Sized from getHeightResult, which depends on h_nombre as last parsed by setValues or
        // importValue.
        setBounds(0, 0, 970, getHeightResult());

        // Copies current values and combo indices into String_DEFAULT and itemSelected before the
        // editors are removed; processSelect reads jElementValue, so showDataScreen must have run
        // at least once.
        processDefault();
        processSelect();

        removeAll();
        // Cleared because each call recomputes every separator position; stale entries would draw
        // lines at old heights.
        drawLine.clear();

        // Switches paint from the column divider to the section separators.
        ask = false;

        int    y = 0;

        int     x = 20;

        for (int i = 0; i <  GET_OUTDEX_TAB().length; i++){

            // A section is shown when it belongs to one of the first h_nombre rows (two sections
            // per row) or is the total volume section; with h_nombre 3 that is sections 0 to 5 and
            // 20.
            if(i == 20 || i <= Integer.parseInt(h_nombre) * 2 - 1) {
                y+= 20;

                // Separator above the section header, 20 pixels below the end of the previous
                // section.
                drawLine.add(y);

                JLabel jLabel = new JLabel(GET_CATEGORIES()[i]);
                jLabel.setFont(policeHeader);
                jLabel.setForeground(Color.white);
                jLabel.setBounds(20, y, 970, 40);
                add(jLabel);

                y+= 50;

                // Separator under the header; after the 50-pixel step it lands 10 pixels above the
                // first value row.
                drawLine.add(y-10);

                for (int j = 0; j < GET_OUTDEX_TAB()[i]; j++) {


                    // getOutgoingValues returns text, unit, value in that order, so index 0 is the
                    // label, 2 the computed value and 1 the unit.
                    JLabel TEXT = new JLabel(getOutgoingValues(i, j)[0]);
                    TEXT.setFont(police);
                    TEXT.setForeground(Color.white);
                    TEXT.setBounds(x, y, 300, 40);
                    add(TEXT);

                    JLabel VALUE = new JLabel(getOutgoingValues(i, j)[2]);
                    VALUE.setFont(police);
                    VALUE.setForeground(Color.white);
                    VALUE.setBounds(x + 310, y, 100, 40);
                    add(VALUE);

                    JLabel UNIT = new JLabel(getOutgoingValues(i, j)[1]);
                    UNIT.setFont(police);
                    UNIT.setForeground(Color.white);
                    UNIT.setBounds(x + 420, y, 100, 40);
                    add(UNIT);

                    // Each value row takes 45 pixels, the same figure getHeightResult uses per
                    // row.
                    y += 45;

                }
            }

        }

    }

    @Override
    public void hideElementFromPanel(int element) {

        // Everything is made visible first so lowering the hidden set, for example from 2 rows to
        // 5, reveals rows hidden earlier.
        for (int i = 0; i < GET_INDEX(); i++) {

            jElementName[i].setVisible(true);
            switch (getIncomingValues(i)[0]) {
                case "SELECT":
                    ((JComboBox) jElementValue[i]).setVisible(true);
                    break;
                case "CHECK":
                    ((JCheckBox) jElementValue[i]).setVisible(true);
                    break;
                default:
                    ((JTextField) jElementValue[i]).setVisible(true);
                    break;
            }
            jElementUnit[i].setVisible(true);

        }

        // Cleared before refilling so the list reflects only the current height choice.
        lineToSkip.clear();

        // element is the zero-based height choice k, and case k hides indices 20 + 2k to 37, which
        // are the av and arr inputs of rows k + 2 to 10; choice 2 (three rows) hides 24 to 37.
        // Values outside 0 to 9 hide nothing.
        switch(element){
            case 0:
                ArrayList<Integer> list = new ArrayList<>(Arrays.asList(20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37));
                lineToSkip.addAll(list);
                break;
            case 1:
                list = new ArrayList<>(Arrays.asList(22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37));
                lineToSkip.addAll(list);
                break;
            case 2:
                list = new ArrayList<>(Arrays.asList(24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37));
                lineToSkip.addAll(list);
                break;
            case 3:
                list = new ArrayList<>(Arrays.asList(26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37));
                lineToSkip.addAll(list);
                break;
            case 4:
                list = new ArrayList<>(Arrays.asList(28, 29, 30, 31, 32, 33, 34, 35, 36, 37));
                lineToSkip.addAll(list);
                break;
            case 5:
                list = new ArrayList<>(Arrays.asList(30, 31, 32, 33, 34, 35, 36, 37));
                lineToSkip.addAll(list);
                break;
            case 6:
                list = new ArrayList<>(Arrays.asList(32, 33, 34, 35, 36, 37));
                lineToSkip.addAll(list);
                break;
            case 7:
                list = new ArrayList<>(Arrays.asList(34, 35, 36, 37));
                lineToSkip.addAll(list);
                break;
            case 8:
                list = new ArrayList<>(Arrays.asList(36, 37));
                lineToSkip.addAll(list);
                break;
            case 9:
                list = new ArrayList<>();
                lineToSkip.addAll(list);
                break;
        }

        // Hidden editors are skipped by setValues, so their fields keep whatever they held before.
        for (Integer i : lineToSkip){

            jElementName[i].setVisible(false);

            switch (getIncomingValues(i)[0]) {
                case "SELECT":
                    ((JComboBox) jElementValue[i]).setVisible(false);
                    break;
                case "CHECK":
                    ((JCheckBox) jElementValue[i]).setVisible(false);
                    break;
                default:
                    ((JTextField) jElementValue[i]).setVisible(false);
                    break;
            }
            jElementUnit[i].setVisible(false);

        }

        // Revalidate and repaint make the visibility changes take effect on screen at once.
        revalidate();
        repaint();

    }

    @Override
    public void paint(Graphics g) {
        // Children are painted first so the white lines are drawn on top of them.
        super.paint(g);

        g.setColor(Color.white);
        if (ask){
            // Vertical divider at x 490, in the gap between the left editors and the second
            // column, which starts at x 515.
            g.drawLine(490, 20, 490, getHeightData()-20);
        }
        else {
            // One full-width line per y recorded in drawLine by showResultScreen.
            for (Integer integer : drawLine) {
                g.drawLine(20, integer, 950, integer);
            }
        }

    }

    ///////////////////////////////////
    ///            Varible          ///
    ///////////////////////////////////


    private String dia_forage = "35";
    /**
     * Option text chosen at index 7; getCUP_CP switches on it, so calcul needs it set by setValues
     * or importValue first.
     */
    private String Explosifs_CP;
    /**
     * Option text chosen at index 12; read by getCUP_CS in the same way.
     */
    private String Explosifs_CS;
    /**
     * Kept as the option text "1" to "10" and parsed to int wherever it is used; starting at "1"
     * lets getHeightResult and showResultScreen run before any input.
     */
    private String h_nombre = "1";

    /**
     * Number of inputs, taken from the label array; every parallel input array must have this
     * length.
     */
    @Override
    public int GET_INDEX(){
        return String_TEXT.length;
    }

    /**
     * Input index of the height-count combo box; also used by processAfterImport and the listener
     * wiring in showDataScreen.
     */
    private int HEIGHT_SELECTOR = 17;

    /**
     * Type of each input by position; the four String_* arrays are parallel, and the index numbers
     * hard-coded in the setValues* switches, hideElementFromPanel and processAfterImport depend on
     * this order.
     */
    private final String[] String_TYPE = {"SELECT", "DOUBLE", "DOUBLE", "DOUBLE", "DOUBLE", "INT", "INT", "SELECT", "INT", "INT", "INT", "INT", "SELECT", "INT", "INT", "INT", "INT", "SELECT",
            "DOUBLE", "DOUBLE", "DOUBLE", "DOUBLE", "DOUBLE", "DOUBLE", "DOUBLE", "DOUBLE", "DOUBLE", "DOUBLE",
            "DOUBLE", "DOUBLE", "DOUBLE", "DOUBLE", "DOUBLE", "DOUBLE", "DOUBLE", "DOUBLE", "DOUBLE", "DOUBLE"};
    /**
     * Label text per input index, shown in the form.
     */
    private final String[] String_TEXT = {"⌀ forage", "w Total", "e Total", "w avancement", "e ecartement", "α resist. traction", "β resist. cisail.", "Explosifs CP", "⌀ cart. Explo CP", "long.cart CP", "vitesse deton. CP", "poids cart CP", "Explosifs CS", "⌀ cart. Explo CS", "long.cart CS", "vitesse deton. CS", "poids cart CS", "h nombre", "h1 av", "h1 arr", "h2 av", "h2 arr", "h3 av", "h3 arr", "h4 av", "h4 arr", "h5 av", "h5 arr", "h6 av", "h6 arr", "h7 av", "h7 arr", "h8 av", "h8 arr", "h9 av", "h9 arr", "h10 av", "h10 arr"};
    /**
     * Unit text per input index; empty for the combo-box entries.
     */
    private final String[] String_UNIT = {"mm", "m", "m", "m", "m", "t/m2", "t/m2", "", "mm", "mm", "m/s", "kg", "", "mm", "mm", "m/s", "kg", "",
            "m", "m", "m", "m", "m", "m", "m", "m", "m", "m",
            "m", "m", "m", "m", "m", "m", "m", "m", "m", "m"};
    /**
     * Initial editor text, or for SELECT entries the comma-separated option list; processDefault
     * replaces the whole array but keeps the option lists at indices 0, 7, 12 and 17.
     */
    private String[] String_DEFAULT = {"35,43,51,64,76,89,109", "", "", "", "", "", "", "Tovex SE,RIODIN,SUPERGEL 30", "", "", "", "", "Tovex T,RIOHIT,Emulgit", "", "", "", "", "1,2,3,4,5,6,7,8,9,10",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""};

    /**
     * Number of rows in each result section: 20 sections of three rows and a final section of one
     * row. A new array is built on each call, which lets the field initialisers below call it
     * while the object is still being constructed.
     */
    @Override
    public int[] GET_OUTDEX_TAB(){
        // Indices 0 to 19 alternate primary and secondary charge for height rows 1 to 10, and
        // index 20 is the total volume; getHeightResult and showResultScreen treat index 20
        // specially.
        return new int[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 1};
    }

    @Override
    public String[] GET_CATEGORIES(){
        // Section headings, in the same order as GET_OUTDEX_TAB: row r owns indices 2r - 2 and 2r
        // - 1.
        return new String[]{"Charge primaire rangée 1", "Charge secondaire rangée 1", "Charge primaire rangée 2", "Charge secondaire rangée 2", "Charge primaire rangée 3", "Charge secondaire rangée 3", "Charge primaire rangée 4", "Charge secondaire rangée 4", "Charge primaire rangée 5", "Charge secondaire rangée 5", "Charge primaire rangée 6", "Charge secondaire rangée 6", "Charge primaire rangée 7", "Charge secondaire rangée 7", "Charge primaire rangée 8", "Charge secondaire rangée 8", "Charge primaire rangée 9", "Charge secondaire rangée 9", "Charge primaire rangée 10", "Charge secondaire rangée 10", "Volume abattage total"};
    }

    /**
     * Each numbered TEXT, UNIT and VALUE triple backs one result section, numbered from 1; odd
     * numbers hold primary-charge figures and even numbers secondary-charge figures. VALUE entries
     * stay null until calcul fills them, and sections above h_nombre keep their previous contents.
     */
    private final String[] Result_TEXT_1  = {"Longueur CP", "Nb cartouches CP", "Kg charge par trou" };
    private final String[] Result_UNIT_1  = {"m", "cart.", "kg" };
    private String[] Result_VALUE_1  =  new String[GET_OUTDEX_TAB()[0]];

    private final String[] Result_TEXT_2  = {"Longueur CS", "Nb cartouches CS", "Kg charge par trou" };
    private final String[] Result_UNIT_2  = {"m", "cart.", "kg" };
    private String[] Result_VALUE_2  =  new String[GET_OUTDEX_TAB()[1]];

    private final String[] Result_TEXT_3  = {"Longueur CP", "Nb cartouches CP", "Kg charge par trou" };
    private final String[] Result_UNIT_3  = {"m", "cart.", "kg" };
    private String[] Result_VALUE_3  =  new String[GET_OUTDEX_TAB()[2]];

    private final String[] Result_TEXT_4  = {"Longueur CS", "Nb cartouches CS", "Kg charge par trou" };
    private final String[] Result_UNIT_4  = {"m", "cart.", "kg" };
    private String[] Result_VALUE_4  =  new String[GET_OUTDEX_TAB()[3]];

    private final String[] Result_TEXT_5  = {"Longueur CP", "Nb cartouches CP", "Kg charge par trou" };
    private final String[] Result_UNIT_5  = {"m", "cart.", "kg" };
    private String[] Result_VALUE_5  =  new String[GET_OUTDEX_TAB()[4]];

    private final String[] Result_TEXT_6  = {"Longueur CS", "Nb cartouches CS", "Kg charge par trou" };
    private final String[] Result_UNIT_6  = {"m", "cart.", "kg" };
    private String[] Result_VALUE_6  =  new String[GET_OUTDEX_TAB()[5]];

    private final String[] Result_TEXT_7  = {"Longueur CP", "Nb cartouches CP", "Kg charge par trou" };
    private final String[] Result_UNIT_7  = {"m", "cart.", "kg" };
    private String[] Result_VALUE_7  =  new String[GET_OUTDEX_TAB()[6]];

    private final String[] Result_TEXT_8  = {"Longueur CS", "Nb cartouches CS", "Kg charge par trou" };
    private final String[] Result_UNIT_8  = {"m", "cart.", "kg" };
    private String[] Result_VALUE_8  =  new String[GET_OUTDEX_TAB()[7]];

    private final String[] Result_TEXT_9  = {"Longueur CP", "Nb cartouches CP", "Kg charge par trou" };
    private final String[] Result_UNIT_9  = {"m", "cart.", "kg" };
    private String[] Result_VALUE_9  =  new String[GET_OUTDEX_TAB()[8]];

    private final String[] Result_TEXT_10  = {"Longueur CS", "Nb cartouches CS", "Kg charge par trou" };
    private final String[] Result_UNIT_10  = {"m", "cart.", "kg" };
    private String[] Result_VALUE_10  =  new String[GET_OUTDEX_TAB()[9]];

    private final String[] Result_TEXT_11  = {"Longueur CP", "Nb cartouches CP", "Kg charge par trou" };
    private final String[] Result_UNIT_11  = {"m", "cart.", "kg" };
    private String[] Result_VALUE_11  =  new String[GET_OUTDEX_TAB()[10]];

    private final String[] Result_TEXT_12  = {"Longueur CS", "Nb cartouches CS", "Kg charge par trou" };
    private final String[] Result_UNIT_12  = {"m", "cart.", "kg" };
    private String[] Result_VALUE_12  =  new String[GET_OUTDEX_TAB()[11]];

    private final String[] Result_TEXT_13  = {"Longueur CP", "Nb cartouches CP", "Kg charge par trou" };
    private final String[] Result_UNIT_13  = {"m", "cart.", "kg" };
    private String[] Result_VALUE_13  =  new String[GET_OUTDEX_TAB()[12]];

    private final String[] Result_TEXT_14  = {"Longueur CS", "Nb cartouches CS", "Kg charge par trou" };
    private final String[] Result_UNIT_14  = {"m", "cart.", "kg" };
    private String[] Result_VALUE_14  =  new String[GET_OUTDEX_TAB()[13]];

    private final String[] Result_TEXT_15  = {"Longueur CP", "Nb cartouches CP", "Kg charge par trou" };
    private final String[] Result_UNIT_15  = {"m", "cart.", "kg" };
    private String[] Result_VALUE_15  =  new String[GET_OUTDEX_TAB()[14]];

    private final String[] Result_TEXT_16  = {"Longueur CS", "Nb cartouches CS", "Kg charge par trou" };
    private final String[] Result_UNIT_16  = {"m", "cart.", "kg" };
    private String[] Result_VALUE_16  =  new String[GET_OUTDEX_TAB()[15]];

    private final String[] Result_TEXT_17  = {"Longueur CP", "Nb cartouches CP", "Kg charge par trou" };
    private final String[] Result_UNIT_17  = {"m", "cart.", "kg" };
    private String[] Result_VALUE_17  =  new String[GET_OUTDEX_TAB()[16]];

    private final String[] Result_TEXT_18  = {"Longueur CS", "Nb cartouches CS", "Kg charge par trou" };
    private final String[] Result_UNIT_18  = {"m", "cart.", "kg" };
    private String[] Result_VALUE_18  =  new String[GET_OUTDEX_TAB()[17]];

    private final String[] Result_TEXT_19  = {"Longueur CP", "Nb cartouches CP", "Kg charge par trou" };
    private final String[] Result_UNIT_19  = {"m", "cart.", "kg" };
    private String[] Result_VALUE_19  =  new String[GET_OUTDEX_TAB()[18]];

    private final String[] Result_TEXT_20  = {"Longueur CS", "Nb cartouches CS", "Kg charge par trou" };
    private final String[] Result_UNIT_20  = {"m", "cart.", "kg" };
    private String[] Result_VALUE_20  =  new String[GET_OUTDEX_TAB()[19]];

    /**
     * Single-row section for the total volume, filled at the end of calcul.
     */
    private final String[] Result_TEXT_21 = {"Volume abattage total"};
    private final String[] Result_UNIT_21 = {"m3"};
    private String[] Result_VALUE_21 =   new String[GET_OUTDEX_TAB()[20]];


    @Override
    public String[] getIncomingValues(int index){
        // Returns a new array of type, label, unit and default text for one input index; callers
        // rely on these positions.
        String[] tab = new String[4];

        tab[0] = String_TYPE[index];
        tab[1] = String_TEXT[index];
        tab[2] = String_UNIT[index];
        tab[3] = String_DEFAULT[index];

        return tab;
    }

    @Override
    public String[] getOutgoingValues(int outdex, int outdex_tab){
        // Returns label, unit and value for row outdex_tab of the zero-based section outdex; the
        // switch adds 1 to match the one-based field names. An outdex outside 0 to 20 returns
        // three nulls, and a row beyond the section's length throws
        // ArrayIndexOutOfBoundsException.
        String[] tab = new String[3];

        switch (outdex + 1){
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
            case 5:
                tab[0] = Result_TEXT_5[outdex_tab];
                tab[1] = Result_UNIT_5[outdex_tab];
                tab[2] = Result_VALUE_5[outdex_tab];
            break;
            case 6:
                tab[0] = Result_TEXT_6[outdex_tab];
                tab[1] = Result_UNIT_6[outdex_tab];
                tab[2] = Result_VALUE_6[outdex_tab];
            break;
            case 7:
                tab[0] = Result_TEXT_7[outdex_tab];
                tab[1] = Result_UNIT_7[outdex_tab];
                tab[2] = Result_VALUE_7[outdex_tab];
            break;
            case 8:
                tab[0] = Result_TEXT_8[outdex_tab];
                tab[1] = Result_UNIT_8[outdex_tab];
                tab[2] = Result_VALUE_8[outdex_tab];
            break;
            case 9:
                tab[0] = Result_TEXT_9[outdex_tab];
                tab[1] = Result_UNIT_9[outdex_tab];
                tab[2] = Result_VALUE_9[outdex_tab];
            break;
            case 10:
                tab[0] = Result_TEXT_10[outdex_tab];
                tab[1] = Result_UNIT_10[outdex_tab];
                tab[2] = Result_VALUE_10[outdex_tab];
            break;
            case 11:
                tab[0] = Result_TEXT_11[outdex_tab];
                tab[1] = Result_UNIT_11[outdex_tab];
                tab[2] = Result_VALUE_11[outdex_tab];
            break;
            case 12:
                tab[0] = Result_TEXT_12[outdex_tab];
                tab[1] = Result_UNIT_12[outdex_tab];
                tab[2] = Result_VALUE_12[outdex_tab];
            break;
            case 13:
                tab[0] = Result_TEXT_13[outdex_tab];
                tab[1] = Result_UNIT_13[outdex_tab];
                tab[2] = Result_VALUE_13[outdex_tab];
            break;
            case 14:
                tab[0] = Result_TEXT_14[outdex_tab];
                tab[1] = Result_UNIT_14[outdex_tab];
                tab[2] = Result_VALUE_14[outdex_tab];
            break;
            case 15:
                tab[0] = Result_TEXT_15[outdex_tab];
                tab[1] = Result_UNIT_15[outdex_tab];
                tab[2] = Result_VALUE_15[outdex_tab];
            break;
            case 16:
                tab[0] = Result_TEXT_16[outdex_tab];
                tab[1] = Result_UNIT_16[outdex_tab];
                tab[2] = Result_VALUE_16[outdex_tab];
            break;
            case 17:
                tab[0] = Result_TEXT_17[outdex_tab];
                tab[1] = Result_UNIT_17[outdex_tab];
                tab[2] = Result_VALUE_17[outdex_tab];
            break;
            case 18:
                tab[0] = Result_TEXT_18[outdex_tab];
                tab[1] = Result_UNIT_18[outdex_tab];
                tab[2] = Result_VALUE_18[outdex_tab];
            break;
            case 19:
                tab[0] = Result_TEXT_19[outdex_tab];
                tab[1] = Result_UNIT_19[outdex_tab];
                tab[2] = Result_VALUE_19[outdex_tab];
            break;
            case 20:
                tab[0] = Result_TEXT_20[outdex_tab];
                tab[1] = Result_UNIT_20[outdex_tab];
                tab[2] = Result_VALUE_20[outdex_tab];
            break;
            case 21:
                tab[0] = Result_TEXT_21[outdex_tab];
                tab[1] = Result_UNIT_21[outdex_tab];
                tab[2] = Result_VALUE_21[outdex_tab];
            break;
        }

        return tab;

    }

    ///////////////////////////////////
    ///            EXPORT           ///
    ///////////////////////////////////

    @Override
    public void exportPlan(){

        //START PROCESS
        String fileName = JOptionPane.showInputDialog(JFrameMx.STATIC_JFRAME_MX, "Nom du fichier ?", null);
        // A cancelled dialog returns null and ends the export without touching any state.
        if (fileName == null) return;

        // Refreshes String_DEFAULT and itemSelected so the serialized object carries the current
        // inputs and combo choices.
        processDefault();
        processSelect();


            ObjectOutputStream oos = null;

            try {
                // The file is written as home directory + "/Downloads/" + name + ".mx"; if that
                // folder does not exist the stream constructor throws and the error dialog is
                // shown.
                String home = System.getProperty("user.home");
                File file = new File(home + "/Downloads/" + fileName + ".mx");
                FileOutputStream out = new FileOutputStream(file);
                oos = new ObjectOutputStream(out);
                // Serializes this whole panel, including its non-transient fields; the static ask
                // flag and the transient focus policy are not written.
                oos.writeObject(this);
            } catch (
                    IOException e) {
                e.printStackTrace();
                // Any IOException during opening or writing ends with this dialog, after the stack
                // trace is printed.
                JOptionPane.showMessageDialog(JFrameMx.STATIC_JFRAME_MX, "Impossible d'exporter le plan !");
            } finally {
                try {
                    // Closing the object stream also closes the file stream beneath it.
                    if (oos != null) oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

    }

    @Override
    public void savePlan() throws IOException {

        // A cancelled dialog returns null and nothing is sent.
        String name = JOptionPane.showInputDialog(JFrameMx.STATIC_JFRAME_MX, "Nom du fichier ?", null);
        if (name == null) return;

        ////////////////////////////////////////////////////////////////////////
        //START PROCESS

        int wfk = 0;

        // First request: posts the current inputs as JSON and expects the new record id as the
        // reply body.
        URL url = new URL(LinkSx._save_details_abattageC);

        System.out.println(url);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "application/json; utf-8");
        con.setRequestProperty("Accept", "application/json");
        // setDoOutput must be true before getOutputStream is called, or the connection refuses to
        // give an output stream.
        con.setDoOutput(true);

        //STRING
        String jsonInputString = "{" +
                "\"dia_forage\": " + Integer.parseInt(dia_forage) + "," +
                "\"w_total\": " + W_Total + "," +
                "\"e_total\": " + E_Total + "," +
                "\"w_avancement\": " + W_avancement + "," +
                "\"e_ecartement\": " + E_ecartement + "," +
                "\"resist_traction\": " + resist_traction + "," +
                "\"resist_cisaillement\": " + resist_cisaillement + "," +
                "\"explosifs_cp\": \"" + Explosifs_CP + "\"," +
                "\"dia_CP\": \"" + dia_CP + "\"," +
                "\"long_CP\": \"" + long_CP + "\"," +
                "\"vitesse_det_CP\": \"" + vitesse_det_CP + "\"," +
                "\"poids_CP\": \"" + poids_CP + "\"," +
                "\"explosifs_cs\": \"" + Explosifs_CS + "\"," +
                "\"dia_CS\": \"" + dia_CS + "\"," +
                "\"long_CS\": \"" + long_CS + "\"," +
                "\"vitesse_det_CS\": \"" + vitesse_det_CS + "\"," +
                "\"poids_CS\": \"" + poids_CS + "\"," +
                "\"h_nombre\": " + Integer.parseInt(h_nombre) + "," +
                "\"h1_av\": " + h1_av + "," +
                "\"h1_arr\": " + h1_arr + "," +
                "\"h2_av\": " + h2_av + "," +
                "\"h2_arr\": " + h2_arr + "," +
                "\"h3_av\": " + h3_av + "," +
                "\"h3_arr\": " + h3_arr + "," +
                "\"h4_av\": " + h4_av + "," +
                "\"h4_arr\": " + h4_arr + "," +
                "\"h5_av\": " + h5_av + "," +
                "\"h5_arr\": " + h5_arr + "," +
                "\"h6_av\": " + h6_av + "," +
                "\"h6_arr\": " + h6_arr + "," +
                "\"h7_av\": " + h7_av + "," +
                "\"h7_arr\": " + h7_arr + "," +
                "\"h8_av\": " + h8_av + "," +
                "\"h8_arr\": " + h8_arr + "," +
                "\"h9_av\": " + h9_av + "," +
                "\"h9_arr\": " + h9_arr + "," +
                "\"h10_av\": " + h10_av + "," +
                "\"h10_arr\": " + h10_arr +
                "}";
        System.out.println(jsonInputString);
        // Writing the body before reading the reply; the stream is closed by the
        // try-with-resources block.
        try (OutputStream os = con.getOutputStream()) {
            byte[] input = jsonInputString.getBytes("utf-8");
            os.write(input, 0, input.length);
        }
        // getInputStream sends the request and waits; an error HTTP status makes it throw
        // IOException, which leaves savePlan.
        try(BufferedReader br = new BufferedReader(
                new InputStreamReader(con.getInputStream(), "utf-8"))) {
            StringBuilder response = new StringBuilder();
            String responseLine = null;
            while ((responseLine = br.readLine()) != null) {
                response.append(responseLine.trim());
            }
            System.out.println(response);
            // The trimmed reply lines are joined and parsed as the id; a reply that is not a plain
            // integer throws NumberFormatException.
            wfk = Integer.parseInt(response.toString());
        }

        System.out.println("NEW ID : " + wfk);

        // Second request: links the id from the first request to the plan name, its type and the
        // logged-in user.
        url = new URL(LinkSx._save_plan);

        System.out.println("URL : " + url);
        con = (HttpURLConnection) url.openConnection();
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "application/json; utf-8");
        con.setRequestProperty("Accept", "application/json");
        con.setDoOutput(true);

        //String
        jsonInputString = "{" +
                "\"type\": \"" + getName() + "\"," +
                "\"name\": \"" + JSONObject.escape(name) + "\"," +
                "\"wfk\": " + wfk + ", " +
                "\"user_id\": \"" + ValueSx._user_login + "\"" +
                "}";
        System.out.println("JSON : " + jsonInputString);
        try (OutputStream os = con.getOutputStream()) {
            byte[] input = jsonInputString.getBytes("utf-8");
            os.write(input, 0, input.length);
        }
        // The reply is read in full and then discarded; reading it completes the request.
        try(BufferedReader br = new BufferedReader(
                new InputStreamReader(con.getInputStream(), "utf-8"))) {
            StringBuilder response = new StringBuilder();
            String responseLine = null;
            while ((responseLine = br.readLine()) != null) {
                response.append(responseLine.trim());
            }
        }

    }


    ///////////////////////////////////
    ///            Import           ///
    ///////////////////////////////////

    @Override
    public void importValue(JSONObject jsonObject) {

        // Here is the recovery of information
        // Every numeric field is expected as a JSON string and then parsed. A missing key makes
        // the parse throw; a value of another type makes the cast throw.
        dia_forage = (String) jsonObject.get("dia_forage");
        W_Total = Double.parseDouble((String) jsonObject.get("w_total"));
        E_Total = Double.parseDouble((String) jsonObject.get("e_total"));
        W_avancement = Double.parseDouble((String) jsonObject.get("w_avancement"));
        E_ecartement = Double.parseDouble((String) jsonObject.get("e_ecartement"));
        resist_traction = Integer.parseInt((String) jsonObject.get("resist_traction"));
        resist_cisaillement = Integer.parseInt((String) jsonObject.get("resist_cisaillement"));
        Explosifs_CP = (String) jsonObject.get("explosifs_cp");
        dia_CP = Integer.parseInt((String) jsonObject.get("dia_CP"));
        long_CP = Integer.parseInt((String) jsonObject.get("long_CP"));
        vitesse_det_CP = Integer.parseInt((String) jsonObject.get("vitesse_det_CP"));
        poids_CP = Integer.parseInt((String) jsonObject.get("poids_CP"));
        Explosifs_CS = (String) jsonObject.get("explosifs_cs");
        dia_CS = Integer.parseInt((String) jsonObject.get("dia_CS"));
        long_CS = Integer.parseInt((String) jsonObject.get("long_CS"));
        vitesse_det_CS = Integer.parseInt((String) jsonObject.get("vitesse_det_CS"));
        poids_CS = Integer.parseInt((String) jsonObject.get("poids_CS"));
        // Kept as text such as "3"; it is parsed only where used, and must match an option of the
        // height combo for processAfterImport to select it.
        h_nombre = (String) jsonObject.get("h_nombre");
        h1_av = Double.parseDouble((String) jsonObject.get("h1_av"));
        h1_arr = Double.parseDouble((String) jsonObject.get("h1_arr"));
        h2_av = Double.parseDouble((String) jsonObject.get("h2_av"));
        h2_arr = Double.parseDouble((String) jsonObject.get("h2_arr"));
        h3_av = Double.parseDouble((String) jsonObject.get("h3_av"));
        h3_arr = Double.parseDouble((String) jsonObject.get("h3_arr"));
        h4_av = Double.parseDouble((String) jsonObject.get("h4_av"));
        h4_arr = Double.parseDouble((String) jsonObject.get("h4_arr"));
        h5_av = Double.parseDouble((String) jsonObject.get("h5_av"));
        h5_arr = Double.parseDouble((String) jsonObject.get("h5_arr"));
        h6_av = Double.parseDouble((String) jsonObject.get("h6_av"));
        h6_arr = Double.parseDouble((String) jsonObject.get("h6_arr"));
        h7_av = Double.parseDouble((String) jsonObject.get("h7_av"));
        h7_arr = Double.parseDouble((String) jsonObject.get("h7_arr"));
        h8_av = Double.parseDouble((String) jsonObject.get("h8_av"));
        h8_arr = Double.parseDouble((String) jsonObject.get("h8_arr"));
        h9_av = Double.parseDouble((String) jsonObject.get("h9_av"));
        h9_arr = Double.parseDouble((String) jsonObject.get("h9_arr"));
        h10_av = Double.parseDouble((String) jsonObject.get("h10_av"));
        h10_arr = Double.parseDouble((String) jsonObject.get("h10_arr"));

        // Rewrites String_DEFAULT from the imported fields so the next form shows them; the combo
        // boxes are set separately by processAfterImport.
        processDefault();

    }

    @Override
    public boolean setValues(){
        try {

            // Walks every input, but each branch parses only visible editors, so inputs hidden by
            // the height choice keep their old field values.
            for (int i = 0; i < GET_INDEX(); i++) {
                switch(getIncomingValues(i)[0]) {
                    case "DOUBLE":
                        // An empty or non-numeric field throws NumberFormatException, caught
                        // below; fields parsed before it keep their new values.
                        if (((JTextField) jElementValue[i]).isVisible()) setValuesDouble(i, Double.parseDouble(((JTextField) jElementValue[i]).getText()));
                        break;
                    case "INT":
                        if (((JTextField) jElementValue[i]).isVisible()) setValuesInt(i, Integer.parseInt(((JTextField) jElementValue[i]).getText()));
                        break;
                    case "SELECT":
                        if (((JComboBox) jElementValue[i]).isVisible()) {
                            // Maps the selected combo index back to the option text through the
                            // same comma list the combo was built from, so String_DEFAULT must
                            // still hold that list here.
                            String[] tab = getIncomingValues(i)[3].split(",");
                            setValuesString(i, tab[((JComboBox) jElementValue[i]).getSelectedIndex()]);
                        }
                        break;
                    case "CHECK":
                        // String_TYPE has no CHECK entries, so this branch does not run for the
                        // current inputs.
                        if (((JCheckBox) jElementValue[i]).isVisible()) setValuesBoolean(i, ((JCheckBox) jElementValue[i]).isSelected());
                        break;
                }
            }

        }
        catch (NumberFormatException e){
            // Shown once for the first bad field; returning false skips calcul, so the results
            // keep their previous values.
            JOptionPane.showMessageDialog(jFrameMx, "Veuillez remplir tous les champs avec des données valables avant de continuer !");
            return false;

        }

        // Runs only after every visible field parsed, so the calculation always sees a complete
        // set of inputs.
        calcul();

        return true;
    }

    @Override
    public void setValuesDouble(int index, double value){
        // Maps an input index to its double field; indices not listed are ignored.
        switch (index){
            case 1:
                W_Total = value;
                break;
            case 2:
                E_Total = value;
                break;
            case 3:
                W_avancement = value;
                break;
            case 4:
                E_ecartement = value;
                break;
            case 18:
                h1_av = value;
                break;
            case 19:
                h1_arr = value;
                break;
            case 20:
                h2_av = value;
                break;
            case 21:
                h2_arr = value;
                break;
            case 22:
                h3_av = value;
                break;
            case 23:
                h3_arr = value;
                break;
            case 24:
                h4_av = value;
                break;
            case 25:
                h4_arr = value;
                break;
            case 26:
                h5_av = value;
                break;
            case 27:
                h5_arr = value;
                break;
            case 28:
                h6_av = value;
                break;
            case 29:
                h6_arr = value;
                break;
            case 30:
                h7_av = value;
                break;
            case 31:
                h7_arr = value;
                break;
            case 32:
                h8_av = value;
                break;
            case 33:
                h8_arr = value;
                break;
            case 34:
                h9_av = value;
                break;
            case 35:
                h9_arr = value;
                break;
            case 36:
                h10_av = value;
                break;
            case 37:
                h10_arr = value;
                break;
        }
    }

    @Override
    public void setValuesInt(int index, int value){
        // Maps an input index to its int field; indices not listed are ignored.
        switch (index){
            case 5:
                resist_traction = value;
                break;
            case 6:
                resist_cisaillement = value;
                break;
            case 8:
                dia_CP = value;
                break;
            case 9:
                long_CP = value;
                break;
            case 10:
                vitesse_det_CP = value;
                break;
            case 11:
                poids_CP = value;
                break;
            case 13:
                dia_CS = value;
                break;
            case 14:
                long_CS = value;
                break;
            case 15:
                vitesse_det_CS = value;
                break;
            case 16:
                poids_CS = value;
                break;
        }
    }

    @Override
    public void setValuesString(int index, String value){
        // Stores the chosen option text of the four SELECT inputs; other indices are ignored.
        switch (index){
            case 0:
                dia_forage = value;
                break;
            case 7:
                Explosifs_CP = value;
                break;
            case 12:
                Explosifs_CS = value;
                break;
            case 17:
                h_nombre = value;
                break;
        }
    }

    /**
     * Left empty; no input in String_TYPE is of type CHECK, so there is no boolean to store.
     */
    @Override
    public void setValuesBoolean(int index, boolean value){
    }


    ///////////////////////////////////
    ///          PROCESS            ///
    ///////////////////////////////////

    @Override
    public void processDefault(){

        // Replaces the whole defaults array: the SELECT option lists are kept literally and every
        // other entry becomes the text of its current field, so a never-set double shows as "0.0"
        // and an int as "0". The order must match String_TYPE.
        String_DEFAULT = new String[]{
                String.valueOf("35,43,51,64,76,89,109"),
                String.valueOf(W_Total),
                String.valueOf(E_Total),
                String.valueOf(W_avancement),
                String.valueOf(E_ecartement),
                String.valueOf(resist_traction),
                String.valueOf(resist_cisaillement),
                String.valueOf("Tovex SE,RIODIN,SUPERGEL 30"),
                String.valueOf(dia_CP),
                String.valueOf(long_CP),
                String.valueOf(vitesse_det_CP),
                String.valueOf(poids_CP),
                String.valueOf("Tovex T,RIOHIT,Emulgit"),
                String.valueOf(dia_CS),
                String.valueOf(long_CS),
                String.valueOf(vitesse_det_CS),
                String.valueOf(poids_CS),
                String.valueOf("1,2,3,4,5,6,7,8,9,10"),
                String.valueOf(h1_av),
                String.valueOf(h1_arr),
                String.valueOf(h2_av),
                String.valueOf(h2_arr),
                String.valueOf(h3_av),
                String.valueOf(h3_arr),
                String.valueOf(h4_av),
                String.valueOf(h4_arr),
                String.valueOf(h5_av),
                String.valueOf(h5_arr),
                String.valueOf(h6_av),
                String.valueOf(h6_arr),
                String.valueOf(h7_av),
                String.valueOf(h7_arr),
                String.valueOf(h8_av),
                String.valueOf(h8_arr),
                String.valueOf(h9_av),
                String.valueOf(h9_arr),
                String.valueOf(h10_av),
                String.valueOf(h10_arr)
        };
    }

    @Override
    public void processSelect(){
        // replace only updates keys already present, which the constructor seeded for every SELECT
        // index; jElementValue must already hold the combo boxes.
        for (int i = 0; i < String_TYPE.length; i ++){
            if (String_TYPE[i].equals("SELECT")){
                itemSelected.replace(i, ((JComboBox) jElementValue[i]).getSelectedIndex());
            }
        }
    }

    /**
     * Selects each combo by its option text after importValue; a non-editable JComboBox leaves its
     * selection unchanged when the text is not in its list. Selecting a new height value fires
     * ItemChangeListener, which hides the surplus height rows.
     */
    @Override
    public void processAfterImport(){
        ((JComboBox) jElementValue[0]).setSelectedItem(dia_forage);
        ((JComboBox) jElementValue[7]).setSelectedItem(Explosifs_CP);
        ((JComboBox) jElementValue[12]).setSelectedItem(Explosifs_CS);
        ((JComboBox) jElementValue[HEIGHT_SELECTOR]).setSelectedItem(h_nombre);
    }

    ///////////////////////////////////
    ///           CALCUL            ///
    ///////////////////////////////////

    @Override
    public void calcul(){

        // Refreshes String_DEFAULT first so the form shows the values that produced these results.
        processDefault();

        // Two decimals; DecimalFormat uses the default locale's symbols, so the decimal separator
        // may be a comma.
        DecimalFormat df = new DecimalFormat("0.00");

        // Cartridge weight divided by its volume, with diameter and length divided by 100: for
        // poids 1, dia 25, long 20 the volume is π * 0.125² * 0.2 ≈ 0.00982, giving about 101.9. A
        // zero diameter or length makes this infinite or NaN.
        double delta_CP =  poids_CP  / ((Math.pow(((double) dia_CP / 100) / 2, 2)) * Math.PI * long_CP / 100.0);
        // The factor is 0.4 / √W below 1 and 0.3 / √W from 1 up: W 0.81 gives 0.4 / 0.9 ≈ 0.444
        // and W 2.25 gives 0.3 / 1.5 = 0.2.
        double y = (W_avancement<1 ? 0.4 : 0.3) / Math.sqrt(W_avancement);
        // Square root of the detonation velocity over 4000, so 4000 gives 1 and 6250 gives 1.25.
        double V_CP = Math.sqrt((double) vitesse_det_CP/4000);
        int dia_sq_CP = (int) Math.pow(dia_CP, 2);
        // The product is truncated to int; a product below 1, for example from an unmatched
        // explosive name where getCUP_CP returns 0, becomes 0 and the later division by nrg_CP
        // gives infinity or NaN.
        int nrg_CP = (int) (2.4 * getCUP_CP() * delta_CP * y * V_CP * dia_sq_CP);

        double delta_CS =  poids_CS  / ((Math.pow(((double) dia_CS / 100) / 2, 2)) * Math.PI * long_CS / 100.0);
        double V_CS = Math.sqrt((double) vitesse_det_CS/4000);
        int dia_sq_CS = (int) Math.pow(dia_CS, 2);
        // Same chain for the secondary charge, reusing y from the primary side since both depend
        // only on W_avancement.
        int nrg_CS = (int) (2.4 * getCUP_CS() * delta_CS * y * V_CS * dia_sq_CS);

        double LastHeight = 0;

        // Primary length for row 1: α * E * (0.4 * h_av + h_arr / 2) plus β * E * W / nrg_CP. With
        // α 2, E 1.5, h1_av 3, h1_arr 2, β 1, W 2 and nrg 100 this is 6.6 + 0.03 = 6.63.
        double LongCp = resist_traction * E_ecartement * ((0.4 * h1_av) + (h1_arr/2)) + ((resist_cisaillement * E_ecartement * W_avancement)/nrg_CP);
        Result_VALUE_1[0] = df.format(LongCp);
        // Cartridge count rounded to a quarter: 6.63 / 50 = 0.1326 rounds up to 0.25, and the
        // charge per hole is that count times poids_CP.
        double NbCartCp = round25(LongCp/long_CP);
        Result_VALUE_1[1] = df.format(NbCartCp);
        double ChargeParTrou = NbCartCp * poids_CP;
        Result_VALUE_1[2] = df.format(ChargeParTrou);

        // Secondary length divides the whole α term by nrg_CS and uses 0.6 of h_av instead of 0.4.
        double LongCs = resist_traction * E_ecartement * ((0.6 * h1_av) + (h1_arr/2)) / nrg_CS;
        Result_VALUE_2[0] = df.format(LongCs);
        double NbCartCs = round25(LongCs/long_CS);
        Result_VALUE_2[1] = df.format(NbCartCs);
        ChargeParTrou = NbCartCs * poids_CS;
        Result_VALUE_2[2] = df.format(ChargeParTrou);

        // Rows 2 to 10 repeat the row-1 formulas with their own av and arr heights, each only when
        // h_nombre reaches that row; sections of unused rows keep earlier values, which
        // showResultScreen does not display.
        if(Integer.parseInt(h_nombre) >= 2) {
            LongCp = resist_traction * E_ecartement * ((0.4 * h2_av) + (h2_arr / 2)) + ((resist_cisaillement * E_ecartement * W_avancement) / nrg_CP);
            Result_VALUE_3[0] = df.format(LongCp);
            NbCartCp = round25(LongCp / long_CP);
            Result_VALUE_3[1] = df.format(NbCartCp);
            ChargeParTrou = NbCartCp * poids_CP;
            Result_VALUE_3[2] = df.format(ChargeParTrou);

            LongCs = resist_traction * E_ecartement * ((0.6 * h2_av) + (h2_arr / 2)) / nrg_CS;
            Result_VALUE_4[0] = df.format(LongCs);
            NbCartCs = round25(LongCs / long_CS);
            Result_VALUE_4[1] = df.format(NbCartCs);
            ChargeParTrou = NbCartCs * poids_CS;
            Result_VALUE_4[2] = df.format(ChargeParTrou);
        }

        if(Integer.parseInt(h_nombre) >= 3) {
            LongCp = resist_traction * E_ecartement * ((0.4 * h3_av) + (h3_arr / 2)) + ((resist_cisaillement * E_ecartement * W_avancement) / nrg_CP);
            Result_VALUE_5[0] = df.format(LongCp);
            NbCartCp = round25(LongCp / long_CP);
            Result_VALUE_5[1] = df.format(NbCartCp);
            ChargeParTrou = NbCartCp * poids_CP;
            Result_VALUE_5[2] = df.format(ChargeParTrou);

            LongCs = resist_traction * E_ecartement * ((0.6 * h3_av) + (h3_arr / 2)) / nrg_CS;
            Result_VALUE_6[0] = df.format(LongCs);
            NbCartCs = round25(LongCs / long_CS);
            Result_VALUE_6[1] = df.format(NbCartCs);
            ChargeParTrou = NbCartCs * poids_CS;
            Result_VALUE_6[2] = df.format(ChargeParTrou);
        }

        if(Integer.parseInt(h_nombre) >= 4) {
            LongCp = resist_traction * E_ecartement * ((0.4 * h4_av) + (h4_arr / 2)) + ((resist_cisaillement * E_ecartement * W_avancement) / nrg_CP);
            Result_VALUE_7[0] = df.format(LongCp);
            NbCartCp = round25(LongCp / long_CP);
            Result_VALUE_7[1] = df.format(NbCartCp);
            ChargeParTrou = NbCartCp * poids_CP;
            Result_VALUE_7[2] = df.format(ChargeParTrou);

            LongCs = resist_traction * E_ecartement * ((0.6 * h4_av) + (h4_arr / 2)) / nrg_CS;
            Result_VALUE_8[0] = df.format(LongCs);
            NbCartCs = round25(LongCs / long_CS);
            Result_VALUE_8[1] = df.format(NbCartCs);
            ChargeParTrou = NbCartCs * poids_CS;
            Result_VALUE_8[2] = df.format(ChargeParTrou);
        }

        if(Integer.parseInt(h_nombre) >= 5) {
            LongCp = resist_traction * E_ecartement * ((0.4 * h5_av) + (h5_arr / 2)) + ((resist_cisaillement * E_ecartement * W_avancement) / nrg_CP);
            Result_VALUE_9[0] = df.format(LongCp);
            NbCartCp = round25(LongCp / long_CP);
            Result_VALUE_9[1] = df.format(NbCartCp);
            ChargeParTrou = NbCartCp * poids_CP;
            Result_VALUE_9[2] = df.format(ChargeParTrou);

            LongCs = resist_traction * E_ecartement * ((0.6 * h5_av) + (h5_arr / 2)) / nrg_CS;
            Result_VALUE_10[0] = df.format(LongCs);
            NbCartCs = round25(LongCs / long_CS);
            Result_VALUE_10[1] = df.format(NbCartCs);
            ChargeParTrou = NbCartCs * poids_CS;
            Result_VALUE_10[2] = df.format(ChargeParTrou);
        }

        if(Integer.parseInt(h_nombre) >= 6) {
            LongCp = resist_traction * E_ecartement * ((0.4 * h6_av) + (h6_arr / 2)) + ((resist_cisaillement * E_ecartement * W_avancement) / nrg_CP);
            Result_VALUE_11[0] = df.format(LongCp);
            NbCartCp = round25(LongCp / long_CP);
            Result_VALUE_11[1] = df.format(NbCartCp);
            ChargeParTrou = NbCartCp * poids_CP;
            Result_VALUE_11[2] = df.format(ChargeParTrou);

            LongCs = resist_traction * E_ecartement * ((0.6 * h6_av) + (h6_arr / 2)) / nrg_CS;
            Result_VALUE_12[0] = df.format(LongCs);
            NbCartCs = round25(LongCs / long_CS);
            Result_VALUE_12[1] = df.format(NbCartCs);
            ChargeParTrou = NbCartCs * poids_CS;
            Result_VALUE_12[2] = df.format(ChargeParTrou);
        }

        if(Integer.parseInt(h_nombre) >= 7) {
            LongCp = resist_traction * E_ecartement * ((0.4 * h7_av) + (h7_arr / 2)) + ((resist_cisaillement * E_ecartement * W_avancement) / nrg_CP);
            Result_VALUE_13[0] = df.format(LongCp);
            NbCartCp = round25(LongCp / long_CP);
            Result_VALUE_13[1] = df.format(NbCartCp);
            ChargeParTrou = NbCartCp * poids_CP;
            Result_VALUE_13[2] = df.format(ChargeParTrou);

            LongCs = resist_traction * E_ecartement * ((0.6 * h7_av) + (h7_arr / 2)) / nrg_CS;
            Result_VALUE_14[0] = df.format(LongCs);
            NbCartCs = round25(LongCs / long_CS);
            Result_VALUE_14[1] = df.format(NbCartCs);
            ChargeParTrou = NbCartCs * poids_CS;
            Result_VALUE_14[2] = df.format(ChargeParTrou);
        }

        if(Integer.parseInt(h_nombre) >= 8) {
            LongCp = resist_traction * E_ecartement * ((0.4 * h8_av) + (h8_arr / 2)) + ((resist_cisaillement * E_ecartement * W_avancement) / nrg_CP);
            Result_VALUE_15[0] = df.format(LongCp);
            NbCartCp = round25(LongCp / long_CP);
            Result_VALUE_15[1] = df.format(NbCartCp);
            ChargeParTrou = NbCartCp * poids_CP;
            Result_VALUE_15[2] = df.format(ChargeParTrou);

            LongCs = resist_traction * E_ecartement * ((0.6 * h8_av) + (h8_arr / 2)) / nrg_CS;
            Result_VALUE_16[0] = df.format(LongCs);
            NbCartCs = round25(LongCs / long_CS);
            Result_VALUE_16[1] = df.format(NbCartCs);
            ChargeParTrou = NbCartCs * poids_CS;
            Result_VALUE_16[2] = df.format(ChargeParTrou);
        }

        if(Integer.parseInt(h_nombre) >= 9) {
            LongCp = resist_traction * E_ecartement * ((0.4 * h9_av) + (h9_arr / 2)) + ((resist_cisaillement * E_ecartement * W_avancement) / nrg_CP);
            Result_VALUE_17[0] = df.format(LongCp);
            NbCartCp = round25(LongCp / long_CP);
            Result_VALUE_17[1] = df.format(NbCartCp);
            ChargeParTrou = NbCartCp * poids_CP;
            Result_VALUE_17[2] = df.format(ChargeParTrou);

            LongCs = resist_traction * E_ecartement * ((0.6 * h9_av) + (h9_arr / 2)) / nrg_CS;
            Result_VALUE_18[0] = df.format(LongCs);
            NbCartCs = round25(LongCs / long_CS);
            Result_VALUE_18[1] = df.format(NbCartCs);
            ChargeParTrou = NbCartCs * poids_CS;
            Result_VALUE_18[2] = df.format(ChargeParTrou);
        }

        if(Integer.parseInt(h_nombre) >= 10) {
            LongCp = resist_traction * E_ecartement * ((0.4 * h10_av) + (h10_arr / 2)) + ((resist_cisaillement * E_ecartement * W_avancement) / nrg_CP);
            Result_VALUE_19[0] = df.format(LongCp);
            NbCartCp = round25(LongCp / long_CP);
            Result_VALUE_19[1] = df.format(NbCartCp);
            ChargeParTrou = NbCartCp * poids_CP;
            Result_VALUE_19[2] = df.format(ChargeParTrou);

            LongCs = resist_traction * E_ecartement * ((0.6 * h10_av) + (h10_arr / 2)) / nrg_CS;
            Result_VALUE_20[0] = df.format(LongCs);
            NbCartCs = round25(LongCs / long_CS);
            Result_VALUE_20[1] = df.format(NbCartCs);
            ChargeParTrou = NbCartCs * poids_CS;
            Result_VALUE_20[2] = df.format(ChargeParTrou);
        }

        // Picks the arr height of the last used row; an h_nombre outside 1 to 10 leaves LastHeight
        // at 0.
        switch(Integer.parseInt(h_nombre)){
            case 1:
                LastHeight = h1_arr;
                break;
            case 2:
                LastHeight = h2_arr;
                break;
            case 3:
                LastHeight = h3_arr;
                break;
            case 4:
                LastHeight = h4_arr;
                break;
            case 5:
                LastHeight = h5_arr;
                break;
            case 6:
                LastHeight = h6_arr;
                break;
            case 7:
                LastHeight = h7_arr;
                break;
            case 8:
                LastHeight = h8_arr;
                break;
            case 9:
                LastHeight = h9_arr;
                break;
            case 10:
                LastHeight = h10_arr;
                break;
        }

        // Width times spacing times the mean of the first row's av height and the last row's arr
        // height: W 10, E 5, h1_av 3 and last 2 give 50 * 2.5 = 125.
        double Vol_Total = W_Total * E_Total * ((h1_av + LastHeight)/2);
        Result_VALUE_21[0] = df.format(Vol_Total);

    }

    /**
     * Attached only to the height combo box; it turns the chosen option text into the zero-based
     * index that hideElementFromPanel expects.
     */
    private class ItemChangeListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent event) {
            // A selection change fires DESELECTED for the old item and SELECTED for the new one,
            // so filtering avoids running the hide logic twice.
            if (event.getStateChange() == ItemEvent.SELECTED) {
                Object item = event.getItem();

                // Option "3" becomes element 2, which hides rows 4 to 10; itemSelected is not
                // updated here but later by processSelect.
                hideElementFromPanel(Integer.parseInt(item.toString())-1);

            }
        }
    }

    /**
     * Returns the factor for the primary explosive name; a name matching no case returns 0.0,
     * which makes nrg_CP zero in calcul.
     */
    private double getCUP_CP(){

        double[] T1 = {1.25, 1.26, 1.26};

        switch (Explosifs_CP){
            case "Tovex SE":
                return T1[0];
            case "RIODIN":
                return T1[2];
            case "SUPERGEL 30":
                return T1[2];
        }
        return 0.0;
    }

    /**
     * Returns the factor for the secondary explosive name, with 0.0 for an unmatched name,
     * mirroring getCUP_CP.
     */
    private double getCUP_CS(){

        double[] T2 = {1, 1.15, 1.15};

        switch (Explosifs_CS){

            case "Tovex T":
                return T2[0];
            case "RIOHIT":
                return T2[2];
            case "Emulgit":
                return T2[2];
        }
        return 0.0;
    }

    /**
     * Rounds to the nearest multiple of 0.25 with remainders of 0.125 or more going up: 1.37 gives
     * 1.25 and 1.38 gives 1.5. Both the remainder and the int cast go toward zero, so negative
     * input truncates (−0.3 gives −0.25, −0.2 gives 0), and NaN gives 0.
     */
    private double round25(double value){
        double mod     = value % 0.25;
        double integer = (int)(value / 0.25);
        if(mod >= 0.125)
            return  (integer + 1) * 0.25;

        return (integer) * 0.25;
    }

}
