/*
 * Offers two ways to put a plan into the frame. One is to pick one of six type buttons and press
 * "Créer", which hands the chosen label to jFrameMx.showPlanA. The other is to choose a ".mx" or
 * ".mxdril" file and press "Importer", which deserializes it into an AbstractDrareNex and hands it
 * to jFrameMx.importPlan. The listeners share the fields selected, fileToUpload, jButtons and
 * jTextFields. setPlanScreen must run first, because it fills jButtons and attaches every
 * listener.
 */
package NorviVan;

import GalroNia.JFrameMx;

import ObjectMx.ImageLabel;
import ObjectMx.JButtonRounded;
import ObjectMx.OpenLinkMouseMx;

import DrareNex.AbstractDrareNex;

import GalneNo.ColorSx;
import GalneNo.LinkSx;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.filechooser.FileSystemView;

/**
 * Class correspondant à l'onglet de la fenêtre permettant de créer un plan ou d'importer un fichier
 *
 * @see AbstractScreenMx
 */
public class S_NewDrareNex extends AbstractScreenMx {
    /**
     * Frame that receives the result of a creation or an import.
     */
    private JFrameMx jFrameMx;
    /**
     * Read-only field that shows the chosen file name. setPlanScreen replaces it on each call, so
     * only the current instance is on screen.
     */
    private JTextField jTextFields = new JTextField();
    /**
     * Holds exactly the six type buttons, in the same order as the labels in setPlanScreen;
     * buttonAction highlights them by that index.
     */
    private JButton[] jButtons = new JButton[6];
    /**
     * Stays null until the file chooser is approved; importAction does nothing while it is null.
     */
    private File fileToUpload;
    /**
     * The chosen type label, or the empty string while no type button has been pressed;
     * createAction treats the empty string as "nothing chosen".
     */
    private String selected = "";

    /**
     * Construction de la fenetre
     *
     * @param jFrameMx Variable de type "JFrameMx" pour instancier des éléments de la fenêtre modulaire
     */
    public S_NewDrareNex(JFrameMx jFrameMx) {
        this.jFrameMx = jFrameMx;
        // The width of 1100 is split at x = 550 by the line drawn in paint: the creation column
        // spans x 50 to 500 and the import column starts at x 600.
        setBounds(0, 125, 1100, 475);
    }

    @Override
    public void paint(Graphics g) {
        // The line is drawn after the children are painted, so it stays on top of them.
        super.paint(g);
        g.setColor(Color.white);
        g.drawLine(550, 0, 550, 450);
    }

    /**
     * Ajouter les button utiles à la page de la 1 etape (selection du plan)
     */
    public void setPlanScreen() {
        // Clears only the components: selected and fileToUpload keep whatever value they already
        // had.
        removeAll();

        JLabel jLabel = new JLabel("Créer à partir de rien...");
        jLabel.setFont(policeHeader);
        jLabel.setForeground(Color.white);
        jLabel.setBounds(50, 0, 300, 40);
        add(jLabel);

        //Construction des boutons des types de plan
        String[] strings = {"Abattage B", "Abattage C", "Edifice C", "Fouille B", "Grand Trou C", "Tunnel C"};
        // Buttons are 45 px tall on a 47 px step, leaving a 2 px gap. For i = 5 the top is 60 +
        // 235 = 295 and the bottom is 340, above the "Créer" button at 370.
        for (int i = 0; i < strings.length; i++) {
            jButtons[i] = new JButton(strings[i]);
            jButtons[i].setBackground(ColorSx.released_color);
            jButtons[i].setFont(police);
            jButtons[i].setForeground(Color.white);
            jButtons[i].setBounds(50, 60 + 47 * i, 450, 45);
            jButtons[i].addActionListener(new buttonAction());
            add(jButtons[i]);
        }

        JLabel jLabelImport = new JLabel("Importer un fichier \"*.mx\"");
        jLabelImport.setFont(policeHeader);
        jLabelImport.setForeground(Color.white);
        jLabelImport.setBounds(600, 0, 300, 40);
        add(jLabelImport);

        //Importation fichier*
        jTextFields = new JTextField();
        jTextFields.setBounds(600, 60, 400, 45);
        jTextFields.setFont(policeHeader);
        // Not editable, so only selectAction can set the shown name.
        jTextFields.setEditable(false);
        add(jTextFields);

        ImageLabel selectImg = new ImageLabel("select.png");
        // Sits just right of the text field, which spans x 600 to 1000.
        selectImg.setBounds(1000, 50, 60, 60);
        selectImg.addMouseListener(new selectAction());
        add(selectImg);

        //Bouton actions
        JButtonRounded jButtonRoundedImport = new JButtonRounded("Importer", policeHeader);
        jButtonRoundedImport.setBounds(600, 370, 450, 50);
        jButtonRoundedImport.setForeground(Color.GRAY);
        jButtonRoundedImport.addActionListener(new importAction());
        add(jButtonRoundedImport);

        JButtonRounded jButtonRoundedCreate = new JButtonRounded("Créer", policeHeader);
        jButtonRoundedCreate.setBounds(50, 370, 450, 50);
        jButtonRoundedCreate.setForeground(Color.GRAY);
        jButtonRoundedCreate.addActionListener(new createAction());
        add(jButtonRoundedCreate);

        //Adresse site Web
        JLabel hyperlink = new JLabel("Type non pris en charge ?");
        hyperlink.setHorizontalAlignment(SwingConstants.CENTER);
        hyperlink.setForeground(Color.BLUE.darker());
        hyperlink.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        hyperlink.addMouseListener(new OpenLinkMouseMx(LinkSx._dev));
        hyperlink.setFont(police);
        hyperlink.setBounds(50, 425, 450, 40);
        add(hyperlink);

        //Adresse site Web
        JLabel hyperlink2 = new JLabel("Comment importer ?");
        hyperlink2.setHorizontalAlignment(SwingConstants.CENTER);
        hyperlink2.setForeground(Color.BLUE.darker());
        hyperlink2.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        hyperlink2.addMouseListener(new OpenLinkMouseMx(LinkSx._open_plan));
        hyperlink2.setFont(police);
        hyperlink2.setBounds(600, 425, 450, 40);
        add(hyperlink2);
    }

    /**
     * Class permettant de modifier leur etat pressé/relaché une fois cliqué
     */
    public class buttonAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Resets all six buttons before highlighting one, so at most one button appears
            // pressed at a time.
            for (JButton jButton : jButtons) {
                jButton.setBackground(ColorSx.released_color);
            }

            // Matches on the button text, so the cases must spell the labels of setPlanScreen
            // exactly. For example, "Edifice C" highlights jButtons[2] and sets selected to
            // "Edifice C". Text with no matching case leaves every button released and selected
            // unchanged.
            switch (((JButton) e.getSource()).getText()) {
                case "Abattage B":
                    jButtons[0].setBackground(ColorSx.pressed_color);
                    selected = "Abattage B";
                    break;
                case "Abattage C":
                    jButtons[1].setBackground(ColorSx.pressed_color);
                    selected = "Abattage C";
                    break;
                case "Edifice C":
                    jButtons[2].setBackground(ColorSx.pressed_color);
                    selected = "Edifice C";
                    break;
                case "Fouille B":
                    jButtons[3].setBackground(ColorSx.pressed_color);
                    selected = "Fouille B";
                    break;
                case "Grand Trou C":
                    jButtons[4].setBackground(ColorSx.pressed_color);
                    selected = "Grand Trou C";
                    break;
                case "Tunnel C":
                    jButtons[5].setBackground(ColorSx.pressed_color);
                    selected = "Tunnel C";
                    break;
            }
        }
    }

    /**
     * Class permettant de créer un plan
     */
    public class createAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            //Aucun type choisi
            if (selected.equals("")) return;
            // The label passed here is one of the same six strings that S_MyPlansMx switches on
            // when it downloads a plan.
            jFrameMx.showPlanA(selected);
        }
    }

    /**
     * Class permettant de recuperer le fichier a importer.
     */
    private class selectAction extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {
            // Opens in the home directory. FILES_AND_DIRECTORIES lets a directory be approved too;
            // opening one later fails in FileInputStream, and that failure ends in the error
            // dialog of importAction.
            JFileChooser jfc = new JFileChooser(FileSystemView.getFileSystemView().getHomeDirectory());
            jfc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            jfc.setDialogTitle("Sélectionner un fichier à télécharger");

            // The filter only narrows what the chooser lists; the extension is not checked again
            // afterwards.
            FileNameExtensionFilter filter = new FileNameExtensionFilter("Fichier Mx Pro Dril", "mx", "mxdril");
            jfc.setFileFilter(filter);

            int returnValue = jfc.showOpenDialog(null);

            // Cancelling or closing the dialog keeps the previous file and the text already shown.
            if (returnValue == JFileChooser.APPROVE_OPTION) {
                fileToUpload = jfc.getSelectedFile();

                jTextFields.setText(fileToUpload.getName());
                repaint();
            }
        }
    }

    /**
     * Class permettant l'ouverture du fichier selectionne dans selectAction()
     */
    public class importAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            //Aucun fichier sélectionné
            if (fileToUpload == null) return;

            // Stays null on any read failure; that null is the only signal the later check uses to
            // show the error.
            AbstractDrareNex abstractDrareNex = null;
            FileInputStream in = null;
            ObjectInputStream ois = null;

            try {
                in = new FileInputStream(fileToUpload);
                // Building the stream reads the serialization header, so a file that is not a Java
                // object stream fails here with an IOException.
                ois = new ObjectInputStream(in);
                //Seules les classes d'un plan sont lues : celles du logiciel, de Java et de Swing
                ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
                        "DrareNex.*;GalroNia.*;NorleNix.*;NorviVan.*;ObjectMx.*;java.lang.*;java.util.*;java.text.*;java.beans.*;java.io.File;java.awt.**;javax.swing.**;!*"));
                // Any class the filter rejects makes readObject throw an InvalidClassException,
                // which the IOException branch catches.
                abstractDrareNex = (AbstractDrareNex) ois.readObject();
            } catch (IOException | ClassNotFoundException readException) {
                readException.printStackTrace();
            } finally {
                try {
                    // Closing the object stream also closes the underlying file stream; closing in
                    // again afterwards has no further effect.
                    if (ois != null) ois.close();
                    if (in != null) in.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }

            //Le fichier n'est pas un plan lisible
            if (abstractDrareNex == null) { JOptionPane.showMessageDialog(jFrameMx, "Impossible d'importer ce fichier !"); return; }
            // Uses the same frame entry point as the server download in S_MyPlansMx, so both
            // sources open through one path.
            jFrameMx.importPlan(abstractDrareNex);
        }
    }
}
