/*
 * Builds a Swing panel that collects twenty-two inputs on a two-column data screen, computes four
 * groups of results and lists them on a result screen. showDataScreen creates one label, field and
 * unit row per index of the parallel String_TYPE, String_TEXT, String_UNIT and String_DEFAULT
 * arrays. setValues reads the visible fields back into the numeric and String fields and then runs
 * calcul, which fills the Result_VALUE arrays that showResultScreen displays. The h nombre
 * selector decides which h rows can be edited and which result categories appear. showDataScreen
 * must run before setValues, processSelect, showResultScreen or exportPlan, because they all read
 * the components it stores in jElementValue.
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
 * Being Serializable lets exportPlan write the whole panel, with its non-transient fields such as
 * String_DEFAULT and itemSelected, through an ObjectOutputStream.
 */
public class FouilleB_FR_Mx extends AbstractScreenMx implements Serializable, AbstractDrareNex {
    private static final long serialVersionUID = -4682200598822019899L;
    private static final String GNAME = "Fouille B";
    /**
     * Static, so one flag is shared by every instance of this class. It is true while the data
     * screen is shown and false after showResultScreen, and paint uses it to choose between the
     * column divider and the result separators.
     */
    private static boolean ask = true;
    private JFrameMx jFrameMx;
    /**
     * Transient, so exportPlan does not write it. showDataScreen builds a new one on each call and
     * installs it on the frame, so tab order follows the order in which fields are added.
     */
    private transient CustomFocusTraversalPolicy customFocusTraversalPolicy;
    /**
     * Y positions of the horizontal separators. showResultScreen adds two per shown category, and
     * paint draws them when ask is false.
     */
    private ArrayList<Integer> drawLine = new ArrayList<>();
    /**
     * Input rows hidden for the current h nombre choice. hideElementFromPanel clears and refills
     * this list on each call.
     */
    private ArrayList<Integer> lineToSkip = new ArrayList<>();
    /**
     * Selected combo index for each SELECT input (indexes 4, 6, 7, 8, 9 and 13), so a rebuilt data
     * screen reopens on the last choices. processSelect copies the live selections in here.
     */
    private HashMap<Integer, Integer> itemSelected = new HashMap<>();
    private JLabel[] jElementName;
    /**
     * Holds a JComboBox, JCheckBox or JTextField at each index, matching the String_TYPE entry at
     * that index. Every cast in this class relies on that pairing.
     */
    private Object[] jElementValue;
    private JLabel[] jElementUnit;
    /**
     * Numeric inputs written by setValuesDouble or importValue, then read by calcul,
     * processDefault and savePlan.
     */
    private double largeur_fouille;
    private double hauteur_totale_fouille;
    private double hauteur;
    private double sf_surprofondeur;
    private double E_ecartement;

    public FouilleB_FR_Mx(JFrameMx jFrameMx) {
        this.jFrameMx = jFrameMx;
        this.setOpaque(false);

        // Seeds itemSelected with index 0 for every SELECT row. This lets showDataScreen unbox
        // itemSelected.get(i) on the first build and gives processSelect's replace an existing key
        // to overwrite. Field initializers run before this body, so String_TYPE is already set.
        for (int i = 0; i < String_TYPE.length; i++) {
            if (String_TYPE[i].equals("SELECT")) {
                itemSelected.put(i, 0);
            }
        }
    }

    //region Screen
    @Override
    public String getName() {
        return GNAME;
    }

    /**
     * Returns the static ask flag, so every instance gives the same answer.
     */
    @Override
    public boolean isAskDisplay() {
        return ask;
    }

    @Override
    public int getHeightData() {
        // Rows per column times 40 px, plus a 15 px margin. With 22 inputs, (22 + 0.5) / 2 = 11.25
        // truncates to 11, giving 40 * 11 + 15 = 455 px. This uses the same split as columnBreak
        // in showDataScreen.
        return ((40 * ((int)((GET_INDEX() * 1.000 + 0.5) / 2))) + 15);
    }

    @Override
    public int getHeightResult() {
        // Starts from a 5 px margin plus 70 px for each of the four categories, then corrects for
        // the categories showResultScreen hides. The net height is 5 + 70 per shown category + 45
        // per shown row.
        int sum = 5;
        sum += GET_OUTDEX_TAB().length * 70;

        for (int i = 0; i < GET_OUTDEX_TAB().length; i++) {
            if (i != 3) {
                // Categories 0 to 2 beyond h nombre are hidden. Their 45 px rows are subtracted
                // here and added back just below, so they contribute nothing in total.
                if (i > Integer.parseInt(h_nombre) - 1) {
                    sum -= GET_OUTDEX_TAB()[i] * 45;
                }
            }
            sum += GET_OUTDEX_TAB()[i] * 45;
        }

        // Adds (h - 3) * 70: for h = 1 this removes 140 px for hidden categories 1 and 2, for h =
        // 2 it removes 70, and for h = 3 it removes nothing. Example for h = 1: 285 + 270 + 360 -
        // 140 = 775, which equals 5 + 2 * 70 + 14 * 45.
        sum -= (Integer.parseInt(h_nombre) - 3) * -1 * 70;

        // For h = 4 the previous line added 70 px even though all four categories were already
        // counted. This takes the 70 back, leaving 1545 px, the same as for h = 3.
        if (Integer.parseInt(h_nombre) == 4) {
            sum -= 70;
        }

        return sum;
    }

    @Override
    public void showDataScreen() {
        this.setBounds(0, 0, 970, getHeightData());
        // Clears the components of an earlier data or result screen before rebuilding.
        this.removeAll();

        customFocusTraversalPolicy = new CustomFocusTraversalPolicy();
        // Switches paint back to drawing the vertical divider.
        ask = true;

        int INDEX = GET_INDEX();

        jElementName = new JLabel[INDEX];
        jElementValue = new Object[INDEX];
        jElementUnit = new JLabel[INDEX];

        int width = 25;
        int height = 0;

        // Index where the second column starts: 11 for 22 inputs, so rows 0 to 10 go left and rows
        // 11 to 21 go right.
        int columnBreak = (int) ((INDEX * 1.000 + 0.5) / 2.0);

        for (int i = 0; i < INDEX; i++) {
            // The second column is shifted 490 px right, matching the divider drawn in paint.
            // Subtracting columnBreak rows restarts y at the top.
            if (i == columnBreak) {
                width += 490;
                height += columnBreak;
            }

            jElementName[i] = new JLabel(getIncomingValues(i)[1]);
            jElementName[i].setFont(police);
            jElementName[i].setForeground(Color.white);
            // Row y is 10 plus 40 px for each row counted from the start of its column. For i =
            // 11, height is 11, so y is 10 again.
            jElementName[i].setBounds(width, 10 + ((i * 40) - (height * 40)), 150, 35);
            this.add(jElementName[i]);

            switch (getIncomingValues(i)[0]) {
                case "SELECT":
                    // For SELECT rows the default slot holds the comma-separated option list. The
                    // combo items are therefore the same strings that setValues later looks up by
                    // index.
                    String[] select_options = getIncomingValues(i)[3].split(",");
                    jElementValue[i] = new JComboBox<>(select_options);
                    ((JComboBox) jElementValue[i]).setFont(police);
                    ((JComboBox) jElementValue[i]).setBounds(160 + width, 10 + ((i * 40) - (height * 40)), 210, 35);
                    ((JComboBox) jElementValue[i]).setSelectedIndex(itemSelected.get(i));

                    // Only the h nombre combo gets a listener, so changing it shows or hides the
                    // h2 to h4 rows immediately.
                    if (i == HEIGHT_SELECTOR) {
                        ((JComboBox) jElementValue[i]).addItemListener(new ItemChangeListener());
                    }

                    this.add((JComboBox) jElementValue[i]);
                    // Components are registered in creation order, which becomes the tab order.
                    customFocusTraversalPolicy.addComponent((JComboBox) jElementValue[i]);
                    break;
                case "CHECK":
                    jElementValue[i] = new JCheckBox();

                    // A CHECK row starts checked only when its default slot is exactly TRUE.
                    if (getIncomingValues(i)[3].equals("TRUE")) {
                        ((JCheckBox) jElementValue[i]).setSelected(true);
                    }
                    ((JCheckBox) jElementValue[i]).setFont(police);
                    ((JCheckBox) jElementValue[i]).setOpaque(false);
                    ((JCheckBox) jElementValue[i]).setBounds(160 + width, 10 + ((i * 40) - (height * 40)), 210, 35);
                    this.add((JCheckBox) jElementValue[i]);
                    customFocusTraversalPolicy.addComponent((JCheckBox) jElementValue[i]);
                    break;
                default:
                    // INT and DOUBLE rows both become text fields prefilled with the default slot.
                    // processDefault refills that slot with the last entered value.
                    jElementValue[i] = new JTextField(getIncomingValues(i)[3]);
                    ((JTextField) jElementValue[i]).setFont(police);
                    ((JTextField) jElementValue[i]).setBounds(160 + width, 10 + ((i * 40) - (height * 40)), 210, 35);
                    this.add((JTextField) jElementValue[i]);
                    customFocusTraversalPolicy.addComponent((JTextField) jElementValue[i]);
                    break;
            }

            jElementUnit[i] = new JLabel(getIncomingValues(i)[2]);
            jElementUnit[i].setFont(police);
            jElementUnit[i].setForeground(Color.white);
            jElementUnit[i].setBounds(380 + width, 10 + ((i * 40) - (height * 40)), 60, 35);
            this.add(jElementUnit[i]);
        }

        // Installs the new policy on the frame, replacing the one from any previous build.
        jFrameMx.setFocusTraversalPolicy(customFocusTraversalPolicy);

        // Applies the stored h nombre choice so rows that were hidden before a rebuild stay
        // hidden.
        hideElementFromPanel(itemSelected.get(HEIGHT_SELECTOR));
    }

    @Override
    public void showResultScreen() {
        // Sized by getHeightResult, which counts the same 70 px per category and 45 px per row as
        // the loop below.
        this.setBounds(0, 0, 970, getHeightResult());

        // Sélectionnne les valeur par défaut
        processDefault();

        // Sélectionne les éléments enregîtrés
        processSelect();
        // Drops the data-screen components from the panel and the separators from any previous
        // result screen.
        this.removeAll();
        drawLine.clear();
        // From here on, paint draws the horizontal separators instead of the divider.
        ask = false;

        int y = 0;
        for (int i = 0; i < GET_OUTDEX_TAB().length; i++) {
            // Abattage (index 3) is always listed. Categories 0 to 2 are listed only up to h
            // nombre, so h = 1 shows 0 and 3, h = 2 shows 0, 1 and 3, and h = 3 or 4 shows all
            // four.
            if (i == 3 || i <= Integer.parseInt(h_nombre) - 1) {
                y += 20;
                // Draws one separator above the header and one 10 px below the 40 px header. For
                // the first category, y = 20 gives lines at 20 and 60, and rows start at 70.
                drawLine.add(y);
                JLabel jLabel = new JLabel(GET_CATEGORIES()[i]);
                jLabel.setFont(policeHeader);
                jLabel.setForeground(Color.white);
                jLabel.setBounds(20, y, 970, 40);
                this.add(jLabel);
                y += 50;
                drawLine.add(y - 10);

                // Each result row advances y by 45 px. getOutgoingValues returns name, unit and
                // value in that order, so the labels at x 20, 330 and 440 use indexes 0, 2 and 1.
                for (int j = 0; j < GET_OUTDEX_TAB()[i]; j++) {
                    //region Text
                    JLabel TEXT = new JLabel(getOutgoingValues(i, j)[0]);
                    TEXT.setFont(police);
                    TEXT.setForeground(Color.white);
                    TEXT.setBounds(20, y, 300, 40);
                    this.add(TEXT);
                    //endregion

                    //region Value
                    JLabel VALUE = new JLabel(getOutgoingValues(i, j)[2]);
                    VALUE.setFont(police);
                    VALUE.setForeground(Color.white);
                    VALUE.setBounds(330, y, 100, 40);
                    this.add(VALUE);
                    //endregion

                    //region Unit
                    JLabel UNIT = new JLabel(getOutgoingValues(i, j)[1]);
                    UNIT.setFont(police);
                    UNIT.setForeground(Color.white);
                    UNIT.setBounds(440, y, 100, 40);
                    this.add(UNIT);
                    //endregion

                    y = y + 45;
                }
            }
        }

    }

    /**
     * element is the zero-based h nombre choice. Choice 0 hides rows 16 to 21 (h2 to h4), 1 hides
     * 18 to 21, 2 hides 20 and 21, and 3 hides none; any other value leaves every row visible. All
     * rows are made visible first, so a shorter hide list undoes an earlier longer one. setValues
     * skips hidden rows, so their fields keep their previous values.
     */
    @Override
    public void hideElementFromPanel(int element) {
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

        lineToSkip.clear();

        switch (element) {
            case 0:
                ArrayList<Integer> list0 = new ArrayList<>(Arrays.asList(16, 17, 18, 19, 20, 21));
                lineToSkip.addAll(list0);
                break;
            case 1:
                ArrayList<Integer> list1 = new ArrayList<>(Arrays.asList(18, 19, 20, 21));
                lineToSkip.addAll(list1);
                break;
            case 2:
                ArrayList<Integer> list2 = new ArrayList<>(Arrays.asList(20, 21));
                lineToSkip.addAll(list2);
                break;
            case 3:
                ArrayList<Integer> list3 = new ArrayList<>();
                lineToSkip.addAll(list3);
                break;
        }

        // Each hidden row is cast according to its String_TYPE entry, as in showDataScreen.
        for (Integer i : lineToSkip) {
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

        // revalidate and repaint make the visibility changes appear at once.
        this.revalidate();
        this.repaint();
    }

    @Override
    public void paint(Graphics g) {
        // The lines are drawn after super.paint, so they appear over the child components.
        super.paint(g);

        g.setColor(Color.white);

        if (ask) {
            // The divider at x 490 sits between the two input columns; the second column starts at
            // x 515.
            g.drawLine(490, 20, 490, getHeightData() - 20);
        } else {
            // Each stored y becomes a line from x 20 to 950.
            for (Integer integer : drawLine) {
                g.drawLine(20, integer, 950, integer);
            }
        }
    }
    //endregion

    //region Values
    private double fact_charrue = 2, facteur_degagement = 1.7;
    /**
     * The h1 to h4 front and rear values fill input indexes 14 to 21. They are carried through
     * savePlan, importValue and processDefault.
     */
    private double h1_av, h1_arr;
    private double h2_av, h2_arr;
    private double h3_av, h3_arr;
    private double h4_av, h4_arr;
    /**
     * q_cs is the only INT input (index 10).
     */
    private int q_cs;
    /**
     * SELECT inputs are kept as the chosen option text. W_avancement, er, dia_forage and h_nombre
     * are parsed to numbers where needed. Those four start at the first option of their list,
     * matching itemSelected's initial 0. Explosifs_CP and Explosifs_CS stay null until setValues
     * or importValue fills them.
     */
    private String W_avancement = "0.6", er = "0.2", dia_forage = "35", Explosifs_CP, Explosifs_CS, h_nombre = "1";
    //endregion

    //region JavaMxScreen

    /**
     * Quantité d'éléments à remplir
     *
     * @return int index
     */
    @Override
    public int GET_INDEX() {
        // The input count comes from String_TEXT. String_TYPE, String_UNIT and String_DEFAULT must
        // keep the same length and order.
        return String_TEXT.length;
    }

    /**
     * Input index of the h nombre combo. Its options 1 to 4 drive hideElementFromPanel and decide
     * which result categories appear.
     */
    private int HEIGHT_SELECTOR = 13;

    /**
     * Dans l'ordre :
     *
     * -   CHECK : Checkbox
     * -   SELECT : sélecteur à élément
     * -   *INT : Chiffre ou nombre entier
     * -   *DOUBLE : Chiffre à virgule
     */
    private final String[] String_TYPE = {
            "DOUBLE",
            "DOUBLE",
            "DOUBLE",
            "DOUBLE",
            "SELECT",
            "DOUBLE",
            "SELECT",
            "SELECT",
            "SELECT",
            "SELECT",
            "INT",
            "DOUBLE",
            "DOUBLE",
            "SELECT",
            "DOUBLE",
            "DOUBLE",
            "DOUBLE",
            "DOUBLE",
            "DOUBLE",
            "DOUBLE",
            "DOUBLE",
            "DOUBLE",
    };

    /**
     * Dans l'ordre :
     *
     * -   Titre
     */
    private final String[] String_TEXT = {
            "Largeur fouille",
            "HT fouille",
            "Hauteur",
            "sf  surprofondeur",
            "W avancement (w)",
            "E ecartement",
            "er",
            "⌀ forage",
            "Explosifs CP",
            "Explosifs CS",
            "q cs",
            "fact. charrue (fc)",
            "fact. dégag. (fd)",
            "h nombre",
            "h1 av",
            "h1 arr",
            "h2 av",
            "h2 arr",
            "h3 av",
            "h3 arr",
            "h4 av",
            "h4 arr",
    };

    /**
     * Dans l'ordre :
     *
     * -   Unité
     */
    private final String[] String_UNIT = {
            "m",
            "m",
            "m",
            "m",
            "m",
            "m",
            "m",
            "mm",
            "",
            "",
            "g/m3",
            "",
            "",
            "",
            "m",
            "m",
            "m",
            "m",
            "m",
            "m",
            "m",
            "m",
    };

    /**
     * Dans l'ordre :
     *
     * -   Valeur par défaut pour les textbox
     * -   Choix pour les selectbox
     * -   false : unchecked
     * -   true : checked
     */
    private String[] String_DEFAULT = {
            "", // Largeur fouille
            "", // HT fouille
            "", // Hauteur
            "", // sf  surprofondeur
            "0.6,0.7,0.8", // W avancement (w)
            "", // E ecartement
            "0.2,0.3,0.4", // er
            "35,43,51", // ⌀ forage
            "Tovex SE,RIODIN,SUPERGEL 30", // Explosifs CP
            "Tovex T,RIOHIT,Emulgit", // Explosifs CS
            "", // q cs
            "2.0", // fact. charrue (fc)
            "1.7", // fact. dégag. (fd)
            "1,2,3,4", // h nombre
            "", // h1 av
            "", // h1 arr
            "", // h2 av
            "", // h2 arr
            "", // h3 av
            "", // h3 arr
            "", // h4 av
            "", // h4 arr
    };
    //endregion

    //region ResultScreen
    /**
     * -   Nombre de résultats par titre voulu
     *
     * @return int[] outdex
     */
    @Override
    public int[] GET_OUTDEX_TAB() {
        // Rows per result category, matching the lengths of the Result_TEXT, Result_UNIT and
        // Result_VALUE arrays for categories 1 to 4. A new array is built on every call.
        return new int[]{
                6,
                6,
                8,
                8,
        };
    }

    /**
     * Titre des éléments (selon l'index)
     *
     * @return String[] getCategories
     */
    @Override
    public String[] GET_CATEGORIES() {
        // Headers in the same order as GET_OUTDEX_TAB and the numbered Result arrays.
        return new String[]{
                "Première charrue V1",
                "Deuxième charrue V2",
                "Redressement  V3",
                "Abattage V4",
        };
    }

    //region 1
    private final String[] Result_TEXT_1 = {
            "W1",
            "E1 (largeur)",
            "V1",
            "Charge par trou CP",
            "Nb cart. CP",
            "Long. CP",
    };
    private final String[] Result_UNIT_1 = {
            "m",
            "m",
            "m3",
            "g par trou",
            "cart.",
            "m",
    };
    /**
     * calcul fills this with two-decimal strings; it is null until calcul has run.
     */
    private String[] Result_VALUE_1 = new String[GET_OUTDEX_TAB()[0]];
    //endregion

    //region 2
    private final String[] Result_TEXT_2 = {
            "W2",
            "E2 (largeur)",
            "V2",
            "Charge par trou CP",
            "Nb cart. CP",
            "Long. CP",
    };
    private final String[] Result_UNIT_2 = {
            "m",
            "m",
            "m3",
            "g par trou",
            "cart.",
            "m",
    };
    private String[] Result_VALUE_2 = new String[GET_OUTDEX_TAB()[1]];
    //endregion

    //region 3
    private final String[] Result_TEXT_3 = {
            "V3 (volume)",
            "Charge par trou",
            "CP",
            "Nb cart. CP",
            "Long. CP",
            "CS",
            "Nb cart. CS",
            "Long. CS",
    };
    private final String[] Result_UNIT_3 = {
            "m3",
            "g par trou",
            "g",
            "cart.",
            "m",
            "g",
            "cart.",
            "m",
    };
    /**
     * The third and fourth categories split the charge into CP and CS, which gives them eight rows
     * each.
     */
    private String[] Result_VALUE_3 = new String[GET_OUTDEX_TAB()[2]];
    //endregion

    //region 4
    private final String[] Result_TEXT_4 = {
            "V4 (volume)",
            "Charge par trou",
            "CP",
            "Nb cart. CP",
            "Long. CP",
            "CS",
            "Nb cart. CS",
            "Long. CS",
    };
    private final String[] Result_UNIT_4 = {
            "m3",
            "g par trou",
            "g",
            "cart.",
            "m",
            "g",
            "cart.",
            "m",
    };
    private String[] Result_VALUE_4 = new String[GET_OUTDEX_TAB()[3]];
    //endregion
    //endregion

    //region JavaMxMainFrame

    /**
     * Type
     * Nom de la donnée
     * Unité
     *
     * @param index index
     * @return String Type - Name - Unit
     */
    @Override
    public String[] getIncomingValues(int index) {
        // Returns type, label, unit and defaults or options for one input index, read from the
        // four parallel arrays. String_DEFAULT may have been replaced by processDefault since
        // construction.
        String[] tab = new String[4];

        tab[0] = String_TYPE[index];
        tab[1] = String_TEXT[index];
        tab[2] = String_UNIT[index];
        tab[3] = String_DEFAULT[index];

        return tab;
    }

    /**
     * Catégorie (selon l'index)
     *
     * @param outdex     index
     * @param outdex_tab index
     * @return String Name - Unit - Value
     */
    @Override
    public String[] getOutgoingValues(int outdex, int outdex_tab) {
        String[] tab = new String[3];

        // outdex is zero-based, hence the + 1. An outdex outside 0 to 3 leaves all three slots
        // null.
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
            case 4:
                tab[0] = Result_TEXT_4[outdex_tab];
                tab[1] = Result_UNIT_4[outdex_tab];
                tab[2] = Result_VALUE_4[outdex_tab];
                break;
        }

        return tab;
    }

    /**
     * Asks for a name, then serializes this whole panel to a .mx file in the user's Downloads
     * folder. A cancelled dialog returns null and nothing is written.
     */
    @Override
    public void exportPlan() {
        String fileName = JOptionPane.showInputDialog(JFrameMx.STATIC_JFRAME_MX, "Nom du fichier ?", null);
        if (fileName == null) return;

        // Refreshes String_DEFAULT and itemSelected first, so the written object carries the
        // current inputs and combo choices.
        processDefault();
        processSelect();

        ObjectOutputStream oos = null;
        try {
            String home = System.getProperty("user.home");
            // The typed name is used unchanged with .mx appended. FileOutputStream overwrites any
            // existing file with that name.
            File file = new File((home + "/Downloads/" + fileName + ".mx"));
            FileOutputStream out = new FileOutputStream(file);
            oos = new ObjectOutputStream(out);
            // Writes the object graph rooted at this panel; customFocusTraversalPolicy is
            // transient and is skipped.
            oos.writeObject(this);
        } catch (IOException e) {
            e.printStackTrace();
            // Failures print a stack trace and show a message, so no IOException leaves the
            // method.
            JOptionPane.showMessageDialog(JFrameMx.STATIC_JFRAME_MX, "Impossible d'exporter le plan !");
        } finally {
            // Closing oos also closes the FileOutputStream beneath it.
            try {
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the plan with two POST requests. The first sends every input value and expects the
     * new record's id back as a plain integer body. The second links that id to the plan type, the
     * chosen name and the logged-in user. A cancelled name dialog returns before any request is
     * sent, and network errors propagate as IOException.
     */
    @Override
    public void savePlan() throws IOException {
        String name = JOptionPane.showInputDialog(JFrameMx.STATIC_JFRAME_MX, "Nom du fichier ?", null);
        if (name == null) return;

        // Receives the id from the first response. The second request is only sent once that
        // response has parsed as an integer.
        int wfk = 0;

        //region Save details fouille B
        URL url = new URL(LinkSx._save_details_fouilleB);
        System.out.println(url);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "application/json; utf-8");
        con.setRequestProperty("Accept", "application/json");
        con.setDoOutput(true);

        // The body is built by concatenation. Doubles use Java's default text (3.0, for example),
        // the numeric SELECT strings are parsed back to numbers, and the two explosive names are
        // written between quotes.
        String jsonInputString = "{" +
                "\"largeur_fouille\": " + largeur_fouille +
                ",\"hauteur_totale_fouille\": " + hauteur_totale_fouille +
                ",\"hauteur\": " + hauteur +
                ",\"sf_surprofondeur\": " + sf_surprofondeur +
                ",\"w_avancement\": " + Double.parseDouble(W_avancement) +
                ",\"e_ecartement\": " + E_ecartement +
                ",\"er\": " + Double.parseDouble(er) +
                ",\"dia_forage\": " + Integer.parseInt(dia_forage) +
                ",\"explosifs_cp\": \"" + Explosifs_CP + "\"" +
                ",\"explosifs_cs\": \"" + Explosifs_CS + "\"" +
                ",\"q_cs\": " + q_cs +
                ",\"fact_charrue\": " + fact_charrue +
                ",\"facteur_degagement\": " + facteur_degagement +
                ",\"h_nombre\": " + Integer.parseInt(h_nombre) +
                ",\"h1_av\": " + h1_av +
                ",\"h1_arr\": " + h1_arr +
                ",\"h2_av\": " + h2_av +
                ",\"h2_arr\": " + h2_arr +
                ",\"h3_av\": " + h3_av +
                ",\"h3_arr\": " + h3_arr +
                ",\"h4_av\": " + h4_av +
                ",\"h4_arr\": " + h4_arr +
                "}";

        System.out.println(jsonInputString);

        // Writing to the output stream sends the request body. getInputStream then reads the reply
        // and throws IOException on an HTTP error status.
        try (OutputStream os = con.getOutputStream()) {
            byte[] input = jsonInputString.getBytes("utf-8");
            os.write(input, 0, input.length);
        }

        try (BufferedReader br = new BufferedReader(
                new InputStreamReader(con.getInputStream(), "utf-8"))) {
            StringBuilder response = new StringBuilder();
            String responseLine = null;
            // Lines are trimmed and joined, so a body of 42 followed by a newline parses to 42.
            while ((responseLine = br.readLine()) != null) {
                response.append(responseLine.trim());
            }
            System.out.println(response);
            // A non-numeric body throws NumberFormatException, and the second request is never
            // sent.
            wfk = Integer.parseInt(response.toString());
        }

        System.out.println("NEW ID : " + wfk);
        //endregion

        //region Save plan

        url = new URL(LinkSx._save_plan);
        System.out.println("URL : " + url);
        con = (HttpURLConnection) url.openConnection();
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "application/json; utf-8");
        con.setRequestProperty("Accept", "application/json");
        con.setDoOutput(true);

        // Only the user-typed name goes through JSONObject.escape; getName() supplies the fixed
        // Fouille B type.
        jsonInputString = "{" +
                "\"type\": \"" + getName() + "\"" +
                ",\"name\": \"" + JSONObject.escape(name) + "\"" +
                ",\"wfk\": " + wfk +
                ", \"user_id\": \"" + ValueSx._user_login + "\"" +
                "}";

        System.out.println("JSON : " + jsonInputString);
        try (OutputStream os = con.getOutputStream()) {
            byte[] input = jsonInputString.getBytes("utf-8");
            os.write(input, 0, input.length);
        }

        // The reply is read to complete the exchange, but its content is not kept.
        try (BufferedReader br = new BufferedReader(
                new InputStreamReader(con.getInputStream(), "utf-8"))) {
            StringBuilder response = new StringBuilder();
            String responseLine = null;
            while ((responseLine = br.readLine()) != null) {
                response.append(responseLine.trim());
            }
        }
        //endregion
    }

    @Override
    public void importValue(JSONObject jsonObject) {
        // Each value is cast to String, so the JSON object must carry every field as a string. A
        // missing numeric key makes its parse call throw.
        largeur_fouille = Double.parseDouble((String) jsonObject.get("largeur_fouille"));
        hauteur_totale_fouille = Double.parseDouble((String) jsonObject.get("hauteur_totale_fouille"));
        hauteur = Double.parseDouble((String) jsonObject.get("hauteur"));
        sf_surprofondeur = Double.parseDouble((String) jsonObject.get("sf_surprofondeur"));
        // SELECT values stay as option text, so processAfterImport can select the matching combo
        // item.
        W_avancement = (String) jsonObject.get("w_avancement");
        E_ecartement = Double.parseDouble((String) jsonObject.get("e_ecartement"));
        er = (String) jsonObject.get("er");
        dia_forage = (String) jsonObject.get("dia_forage");
        Explosifs_CP = (String) jsonObject.get("explosifs_cp");
        Explosifs_CS = (String) jsonObject.get("explosifs_cs");
        // q_cs goes through Integer.parseInt, so text such as 500.0 throws NumberFormatException.
        q_cs = Integer.parseInt((String) jsonObject.get("q_cs"));
        fact_charrue = Double.parseDouble((String) jsonObject.get("fact_charrue"));
        facteur_degagement = Double.parseDouble((String) jsonObject.get("facteur_degagement"));
        h_nombre = (String) jsonObject.get("h_nombre");
        h1_av = Double.parseDouble((String) jsonObject.get("h1_av"));
        h1_arr = Double.parseDouble((String) jsonObject.get("h1_arr"));
        h2_av = Double.parseDouble((String) jsonObject.get("h2_av"));
        h2_arr = Double.parseDouble((String) jsonObject.get("h2_arr"));
        h3_av = Double.parseDouble((String) jsonObject.get("h3_av"));
        h3_arr = Double.parseDouble((String) jsonObject.get("h3_arr"));
        h4_av = Double.parseDouble((String) jsonObject.get("h4_av"));
        h4_arr = Double.parseDouble((String) jsonObject.get("h4_arr"));

        // Refreshes String_DEFAULT so the next showDataScreen prefills the imported numbers. Combo
        // choices are applied separately by processAfterImport.
        processDefault();
    }
    //endregion

    //region Save things

    @Override
    public boolean setValues() {
        // Reads each visible input according to its String_TYPE; rows hidden by
        // hideElementFromPanel are skipped and keep their earlier values. An empty or malformed
        // number shows a message and returns false without running calcul. Fields read before the
        // bad one have already been updated at that point.
        try {
            for (int i = 0; i < GET_INDEX(); i++) {
                switch (getIncomingValues(i)[0]) {
                    case "DOUBLE":
                        if (((JTextField) jElementValue[i]).isVisible())
                            setValuesDouble(i, Double.parseDouble(((JTextField) jElementValue[i]).getText()));
                        break;
                    case "INT":
                        if (((JTextField) jElementValue[i]).isVisible())
                            setValuesInt(i, Integer.parseInt(((JTextField) jElementValue[i]).getText()));
                        break;
                    case "SELECT":
                        if (((JComboBox) jElementValue[i]).isVisible()) {
                            // The option list comes from String_DEFAULT, whose SELECT slots
                            // processDefault always resets to the fixed lists. The combo index
                            // therefore maps to the same string the user saw.
                            String[] tab = getIncomingValues(i)[3].split(",");
                            setValuesString(i, tab[((JComboBox) jElementValue[i]).getSelectedIndex()]);
                        }
                        break;
                    case "CHECK":
                        if (((JCheckBox) jElementValue[i]).isVisible())
                            setValuesBoolean(i, ((JCheckBox) jElementValue[i]).isSelected());
                        break;
                }
            }
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(jFrameMx, "Veuillez remplir tous les champs avec des données valables avant de continuer !");
            return false;
        }

        // calcul runs only after every visible field has parsed.
        calcul();

        return true;
    }

    @Override
    public void setValuesDouble(int index, double value) {
        // The cases mirror the String_TEXT order. Indexes without a case, such as 4 or 10, are
        // ignored.
        switch (index) {
            case 0:
                largeur_fouille = value;
                break;
            case 1:
                hauteur_totale_fouille = value;
                break;
            case 2:
                hauteur = value;
                break;
            case 3:
                sf_surprofondeur = value;
                break;
            case 5:
                E_ecartement = value;
                break;
            case 11:
                fact_charrue = value;
                break;
            case 12:
                facteur_degagement = value;
                break;
            case 14:
                h1_av = value;
                break;
            case 15:
                h1_arr = value;
                break;
            case 16:
                h2_av = value;
                break;
            case 17:
                h2_arr = value;
                break;
            case 18:
                h3_av = value;
                break;
            case 19:
                h3_arr = value;
                break;
            case 20:
                h4_av = value;
                break;
            case 21:
                h4_arr = value;
                break;
        }
    }

    @Override
    public void setValuesInt(int index, int value) {
        // Index 10 (q cs) is the only INT input.
        switch (index) {
            case 10:
                q_cs = value;
                break;
        }
    }

    @Override
    public void setValuesString(int index, String value) {
        // Stores the option text for the SELECT inputs at indexes 4, 6, 7, 8, 9 and 13.
        switch (index) {
            case 4:
                W_avancement = value;
                break;
            case 6:
                er = value;
                break;
            case 7:
                dia_forage = value;
                break;
            case 8:
                Explosifs_CP = value;
                break;
            case 9:
                Explosifs_CS = value;
                break;
            case 13:
                h_nombre = value;
                break;
        }
    }

    @Override
    public void setValuesBoolean(int index, boolean value) {
    }
    //endregion

    @Override
    public void processDefault() {
        // Rebuilds the defaults from the current values so the data screen reopens prefilled.
        // Numbers become their String.valueOf text, which is 0.0 before any entry. SELECT slots go
        // back to the fixed option lists, and their choices are restored through itemSelected
        // instead.
        String_DEFAULT = new String[]{
                String.valueOf(largeur_fouille), // Largeur fouille
                String.valueOf(hauteur_totale_fouille), // HT fouille
                String.valueOf(hauteur), // Hauteur
                String.valueOf(sf_surprofondeur), // sf  surprofondeur
                String.valueOf("0.6,0.7,0.8"), // W avancement (w)
                String.valueOf(E_ecartement), // E ecartement
                String.valueOf("0.2,0.3,0.4"), // er
                String.valueOf("35,43,51"), // ⌀ forage
                String.valueOf("Tovex SE,RIODIN,SUPERGEL 30"), // Explosifs CP
                String.valueOf("Tovex T,RIOHIT,Emulgit"), // Explosifs CS
                String.valueOf(q_cs), // q cs
                String.valueOf(fact_charrue), // fact. charrue (fc)
                String.valueOf(facteur_degagement), // fact. dégag. (fd)
                String.valueOf("1,2,3,4"), // h nombre
                String.valueOf(h1_av), // h1 av
                String.valueOf(h1_arr), // h1 arr
                String.valueOf(h2_av), // h2 av
                String.valueOf(h2_arr), // h2 arr
                String.valueOf(h3_av), // h3 av
                String.valueOf(h3_arr), // h3 arr
                String.valueOf(h4_av), // h4 av
                String.valueOf(h4_arr), // h4 arr
        };
    }

    @Override
    public void processSelect() {
        // Copies each SELECT combo's selected index into itemSelected; replace keeps the key set
        // the constructor created. This needs the components built by showDataScreen.
        for (int i = 0; i < String_TYPE.length; i++) {
            if (String_TYPE[i].equals("SELECT")) {
                itemSelected.replace(i, ((JComboBox) jElementValue[i]).getSelectedIndex());
            }
        }
    }

    //region Calculus 

    @Override
    public void processAfterImport() {
        ((JComboBox) jElementValue[4]).setSelectedItem(W_avancement);
        ((JComboBox) jElementValue[6]).setSelectedItem(er);
        ((JComboBox) jElementValue[7]).setSelectedItem(dia_forage);
        ((JComboBox) jElementValue[8]).setSelectedItem(Explosifs_CP);
        ((JComboBox) jElementValue[9]).setSelectedItem(Explosifs_CS);
        ((JComboBox) jElementValue[HEIGHT_SELECTOR]).setSelectedItem(h_nombre);
    }

    /**
     * Fills the four Result_VALUE arrays with two-decimal strings. For each group, the charge per
     * hole becomes cartridge counts through round25 and the getT lookups. Example with HT fouille
     * 2, largeur fouille 3, q cs 500, fc 2, 35 mm and Tovex SE: w = 1, width 1.2, V1 = 1 * 1.2 / 2
     * * 3 = 1.8, charge = 1.8 * 500 * 2 / 6 = 300, and CP cartridges = round25(200 / 200) = 1.00.
     */
    @Override
    public void calcul() {
        // Refreshes String_DEFAULT with the values setValues has just stored.
        processDefault();

        // DecimalFormat follows the default locale, so the decimal separator may be a comma.
        DecimalFormat df = new DecimalFormat("0.00");

        // Calculus 1st throw
        double w;
        double largeur;
        double volume;
        double ChargeParTrou;
        double NbCartCP;
        double LongCP;

        w = hauteur_totale_fouille / 2;
        Result_VALUE_1[0] = df.format(w);

        // The first throw's width is 1.2 times w.
        largeur = (w * 0.6) * 2;
        Result_VALUE_1[1] = df.format(largeur);

        volume = ((w * largeur) / 2) * largeur_fouille;

        Result_VALUE_1[2] = df.format(volume);

        ChargeParTrou = (volume * q_cs * fact_charrue) / 6;
        Result_VALUE_1[3] = df.format(ChargeParTrou);

        // Two thirds of the charge per hole goes to CP cartridges, rounded to the nearest 0.25.
        NbCartCP = round25((ChargeParTrou * 2 / 3) / getT1());
        Result_VALUE_1[4] = df.format(NbCartCP);

        // The cartridge count is divided by the getT3 value and by 100. With 1 cartridge and 32
        // this gives 0.0003125, shown as 0.00.
        LongCP = (NbCartCP / getT3()) / 100.00;
        Result_VALUE_1[5] = df.format(LongCP);

        // ---------------------------------------------------- //
        // Calculus 2nd throw
        w = hauteur_totale_fouille;
        Result_VALUE_2[0] = df.format(w);

        // (w * 0.5) * 2 equals w, so E2 always equals W2.
        largeur = (w * 0.5) * 2;
        Result_VALUE_2[1] = df.format(largeur);

        volume = ((w * largeur) / 2) * largeur_fouille;

        Result_VALUE_2[2] = df.format(volume);

        ChargeParTrou = (volume * q_cs * fact_charrue) / 6;
        Result_VALUE_2[3] = df.format(ChargeParTrou);

        NbCartCP = round25((ChargeParTrou * 2 / 3) / getT1());
        Result_VALUE_2[4] = df.format(NbCartCP);

        LongCP = (NbCartCP / getT3()) / 100.00;
        Result_VALUE_2[5] = df.format(LongCP);

        // ---------------------------------------------------- //
        // Calculus 3rd throw
        double CP;
        double NbCartCS;
        double CS;
        double LongCS;

        // largeur still holds the second throw's width here, so moving or changing the second
        // block changes V3. er and W_avancement are parsed from their option text.
        volume = ((largeur + (2 * Double.parseDouble(er)) + (2 * Double.parseDouble(W_avancement))) / 2) * hauteur * largeur_fouille;

        Result_VALUE_3[0] = df.format(volume);

        ChargeParTrou = (volume * q_cs * fact_charrue) / 6;
        Result_VALUE_3[1] = df.format(ChargeParTrou);

        // The third throw splits the charge into two thirds CP and one third CS, each rounded
        // against its own table.
        CP = (ChargeParTrou * 2 / 3);
        Result_VALUE_3[2] = df.format(CP);

        NbCartCP = round25(CP / getT1());
        Result_VALUE_3[3] = df.format(NbCartCP);

        LongCP = (NbCartCP / getT3()) / 100.00;
        Result_VALUE_3[4] = df.format(LongCP);

        CS = (ChargeParTrou * 1 / 3);
        Result_VALUE_3[5] = df.format(CS);

        // CS counts use getT2 and getT4, which are keyed on Explosifs_CS instead of Explosifs_CP.
        NbCartCS = round25(CS / getT2());
        Result_VALUE_3[6] = df.format(NbCartCS);

        LongCS = (NbCartCS / getT4()) / 100.00;
        Result_VALUE_3[7] = df.format(LongCS);

        // ---------------------------------------------------- //
        // Calculus 4th throw

        volume = Double.parseDouble(W_avancement) * hauteur * largeur_fouille;

        Result_VALUE_4[0] = df.format(volume);

        // Unlike the first three throws, V4 is W times hauteur times largeur fouille, and its
        // charge per hole is volume * q cs / 3, without fact_charrue.
        ChargeParTrou = (volume * q_cs) / 3;
        Result_VALUE_4[1] = df.format(ChargeParTrou);

        CP = (ChargeParTrou * 2 / 3);
        Result_VALUE_4[2] = df.format(CP);

        NbCartCP = round25(CP / getT1());
        Result_VALUE_4[3] = df.format(NbCartCP);

        LongCP = (NbCartCP / getT3()) / 100.00;
        Result_VALUE_4[4] = df.format(LongCP);

        CS = (ChargeParTrou * 1 / 3);
        Result_VALUE_4[5] = df.format(CS);

        NbCartCS = round25(CS / getT2());
        Result_VALUE_4[6] = df.format(NbCartCS);

        LongCS = (NbCartCS / getT4()) / 100.00;
        Result_VALUE_4[7] = df.format(LongCS);
    }

    //endregion

    /**
     * hideElementFromPanel : Permet de cacher un élément selon la valeur du select
     */
    private class ItemChangeListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent event) {
            // Only SELECTED events are handled, since a combo change also fires DESELECTED for the
            // old item. The option text 1 to 4, minus 1, is the zero-based choice
            // hideElementFromPanel expects.
            if (event.getStateChange() == ItemEvent.SELECTED) {
                Object item = event.getItem();
                hideElementFromPanel(Integer.parseInt(item.toString()) - 1);
            }
        }
    }

    /**
     * getT1 : table de correspondance
     */
    private int getT1() {
        // Each row starts with a drill diameter. The parsed dia_forage picks the row, falling back
        // to row 0 when none matches. Explosifs_CP picks column 1 for Tovex SE, or column 2 for
        // RIODIN and SUPERGEL 30; any other name returns 0.
        int[][] T1 = {
                {35, 200, 334},
                {43, 1000, 500},
                {51, 1200, 600},
        };

        int index_y = 0;

        for (int i = 0; i < T1.length; i++) {
            // dia_forage is parsed on every pass, so non-numeric text throws
            // NumberFormatException.
            if (T1[i][0] == Integer.parseInt(dia_forage)) index_y = i;
        }

        switch (Explosifs_CP) {
            case "Tovex SE":
                return T1[index_y][1];
            case "RIODIN":
                return T1[index_y][2];
            case "SUPERGEL 30":
                return T1[index_y][2];
            default:
                return 0;
        }
    }

    /**
     * getT2 : table de correspondance
     */
    private int getT2() {
        // Same row choice as getT1, but keyed on Explosifs_CS: Tovex T reads column 1, and RIOHIT
        // and Emulgit read column 2.
        int[][] T2 = {
                {35, 175, 485},
                {43, 800, 625},
                {51, 1100, 910},
        };

        int index_y = 0;

        for (int i = 0; i < T2.length; i++) {
            if (T2[i][0] == Integer.parseInt(dia_forage)) index_y = i;
        }

        switch (Explosifs_CS) {
            case "Tovex T":
                return T2[index_y][1];
            case "RIOHIT":
                return T2[index_y][2];
            case "Emulgit":
                return T2[index_y][2];
            default:
                return 0;
        }
    }

    /**
     * getT3 : table de correspondance
     */
    private int getT3() {
        // Same row and column choice as getT1. calcul divides CP cartridge counts by this value to
        // get lengths.
        int[][] T3 = {
                {35, 32, 36},
                {43, 32, 31},
                {51, 80, 31},
        };

        int index_y = 0;

        for (int i = 0; i < T3.length; i++) {
            if (T3[i][0] == Integer.parseInt(dia_forage)) index_y = i;
        }

        switch (Explosifs_CP) {
            case "Tovex SE":
                return T3[index_y][1];
            case "RIODIN":
                return T3[index_y][2];
            case "SUPERGEL 30":
                return T3[index_y][2];
            default:
                return 0;
        }
    }

    /**
     * getT4 : table de correspondance
     */
    private int getT4() {
        // Keyed on Explosifs_CS like getT2. calcul divides CS cartridge counts by this value to
        // get lengths.
        int[][] T4 = {
                {35, 32, 60},
                {43, 80, 60},
                {51, 80, 60},
        };

        int index_y = 0;

        for (int i = 0; i < T4.length; i++) {
            if (T4[i][0] == Integer.parseInt(dia_forage)) index_y = i;
        }

        switch (Explosifs_CS) {
            case "Tovex T":
                return T4[index_y][1];
            case "RIOHIT":
                return T4[index_y][2];
            case "Emulgit":
                return T4[index_y][2];
            default:
                return 0;
        }
    }

    /**
     * round25 : Arrondi à 0,25 près
     */
    private double round25(double value) {
        // Rounds to the nearest quarter, with halves going up. For 1.13 there are 4 whole quarters
        // and a remainder of 0.13, which is at least 0.125, so the result is 1.25. For 1.10 the
        // remainder is 0.10, so the result is 1.00. For input at or below zero, the remainder is
        // never positive, so the truncated quarter toward zero is returned.
        double mod = value % 0.25;
        double integer = (int) (value / 0.25);

        if (mod >= 0.125) {
            return (integer + 1) * 0.25;
        } else {
            return integer * 0.25;
        }
    }
}
