package NorviVan;

import GalroNia.JFrameMx;

import ObjectMx.ImageFilesLabel;
import ObjectMx.ImageLabel;
import ObjectMx.JButtonRounded;

import DrareNex.AbattageB_FR_Mx;
import DrareNex.AbattageC_FR_Mx;
import DrareNex.AbstractDrareNex;
import DrareNex.EdificeC_FR_Mx;
import DrareNex.FouilleB_FR_Mx;
import DrareNex.GrandTrouC_FR_Mx;
import DrareNex.TunnelC_FR_Mx;

import GalneNo.LinkSx;
import GalneNo.ValueSx;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Classe correspondant à l'écran "Mes plans"
 * Lors de l'ouverture de l'onglet, celle-ci importe puis affiche tous les documents appartenant à l'utilisateur
 * La classe autorise la possibilité à sélectionner un fichier, le détailler sur le second "JPanel" puis soit de
 * l'importer ou le supprimer sans aucune confirmation. L'importation passe par une seconde connexion à un lien pour
 * obtenir tous les valeurs, être crée au sein de l'API et importer à une page précise
 *
 * @see AbstractScreenMx
 */
public class S_MyPlansMx extends AbstractScreenMx {

    /**
     * Variable de type "JFrameMx" permettant d'appeler fonctions liés à celle-ci afin de créer des pages
     */
    private JFrameMx jFrameMx;

    /**
     * Variable de type "JPanel" directement disponible par la fenêtre permettant d'afficher les informations sur
     * le fichier séléctionné puis de proposer à l'utilisateur d'importer ou non le plan
     */
    private JPanel imageJPanel = new JPanel();

    /**
     * Variable de type "String" permettant de conserver le type du document sélectionné
     */
    private String PLAN_TYPE = "";

    /**
     * Variable de type "String" servant à conserver le nom du document sélectionné
     */
    private String name;

    /**
     * Variable de type "int" contenant l'index du document sélectionné
     */
    private int selectedFile = -1;

    /**
     * Variables de type "ArrayList" contenant tous les données enregistrées dans l'API
     */
    private ArrayList<String> plan_id = new ArrayList<>();
    /**
     * These lists run in parallel: one index names the same plan in all five, and each tile in the
     * grid keeps that index.
     */
    private ArrayList<String> plan_type = new ArrayList<>();
    private ArrayList<String> plan_name = new ArrayList<>();
    private ArrayList<String> plan_date = new ArrayList<>();
    private ArrayList<Integer> plan_wfk = new ArrayList<>();

    /**
     * Contructeur de cette classe. Ajout de ce "JPanel" dans la fenêtre "JFrameMx"
     *
     * @param jFrameMx Variable de type "JFrameMx" pour créer des pages
     */
    public S_MyPlansMx(JFrameMx jFrameMx) {
        this.jFrameMx = jFrameMx;
        // Places the screen below the top part of the window. Every child below uses absolute
        // bounds inside this 1100 x 475 area.
        setBounds(0, 125, 1100, 475);
    }

    /**
     * Fonction "void" permettant de définir tous les éléments sur l'écran "Mes plans" en y ajoutant :
     * - Chaque document sous la forme d'une grille de 6 colonnes au sein d'un "JScrollPane" disposé à gauche
     * - Les informations générales (Nom + Type + Date) du fichier sélectionné à droite de ces documents
     * - L'option à utiliser pour importer ou supprimer le plan sélectionné
     */
    public void setMyPlanScreen() {
        //IMPORTATION DES PLANS

        removeAll();
        // Emptying the panel and replacing the lists first means a second call, such as after a
        // delete, shows only freshly fetched plans and never appends duplicates.
        imageJPanel.removeAll();
        plan_id = new ArrayList<>();
        plan_type = new ArrayList<>();
        plan_name = new ArrayList<>();
        plan_date = new ArrayList<>();
        plan_wfk = new ArrayList<>();

		try {
			// On failure the lists stay empty. The screen is still built, with an empty grid,
			// after the error dialog.
			retrievePlansFromWebsite();
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(jFrameMx, "Impossible de récupérer vos plans !");
		}

        imageJPanel.setLayout(null);
        imageJPanel.setOpaque(false);
        imageJPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.white));
        imageJPanel.setBounds(780, 0, 300, 450);
        add(imageJPanel);

        JPanel fileList = new JPanel();
        fileList.setLayout(null);
        int nbFiles = plan_name.size();
        int hauteur;

        // Height is 116 px per row of 6, with a partial row rounded up. For example, 7 files give
        // (7 + 6) / 6 = 2 rows, so 232 px; 12 files also give 232 px; 0 files give 0 px.
        if (nbFiles % 6 == 0) {
            hauteur = nbFiles / 6 * 116;
        } else {
            hauteur = (nbFiles + 6) / 6 * 116;
        }

        fileList.setPreferredSize(new Dimension(710, hauteur));

        // Tiles are 114 px wide with a 119 px step, so there is a 5 px gap. After every sixth tile
        // the next row starts 116 px lower, back at x = 5.
        int x = 5;
        int y = 2;

        ImageFilesLabel[] imageFilesLabel = new ImageFilesLabel[nbFiles];
        for (int i = 0; i < nbFiles; i++) {
            // The index i lets the click handler find this plan's entries in the parallel lists.
            imageFilesLabel[i] = new ImageFilesLabel(plan_name.get(i) + ".mx", i);
            imageFilesLabel[i].setBounds(x, y, 114, 114);
            imageFilesLabel[i].addMouseListener(new fileAction());
            fileList.add(imageFilesLabel[i]);

            x += 119;
            if ((i + 1) % 6 == 0) {
                y += 116;
                x = 5;
            }
        }

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewportView(fileList);

        //Barre verticale
        JScrollBar jScrollBar = new JScrollBar();
        scrollPane.add(jScrollBar);
        // The vertical bar stays visible even when all tiles fit in the 450 px view.
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        scrollPane.setBounds(20, 0, 740, 450);
        add(scrollPane);

        scrollPane.repaint();
        scrollPane.revalidate();

        imageJPanel.repaint();
        repaint();
    }

    /*
        GET FUNCTIONS
    */

    /**
     * Fonction "void" permettant de retouver simplement sur l'API tous les documents appartenant
     * à l'utilisateur connecté et les ajouter à leur variables précises pour les affichers directement que la
     * fonction soit reappelée
     */
    private void retrievePlansFromWebsite() throws IOException {
        //Connection avec le lien stocké dans la classe "LinkSx"
        URL url = new URL(LinkSx._php_get_plan + ValueSx._user_login);
        //Check si le lien est toujours fonctionnel
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // The caller must have set the user login in ValueSx, because it is appended directly to
        // the link.
        conn.setRequestMethod("GET");

        //Connection
        conn.connect();

        //Code de réponse
        int responsecode = conn.getResponseCode();
        //"responsecode" renvoie 200 Si tout est bon
        if (responsecode != 200) throw new IOException("HttpResponseCode: " + responsecode);

        //Récupération des données depuis le lien
        Scanner sc = new Scanner(url.openStream());

        //Ajout dans une chaîne de caractères différents éléments donnés
        String inline = "";
        // Line breaks are dropped. JSON only needs them as whitespace between tokens.
        while (sc.hasNext()) {
            inline += sc.nextLine();
        }

        //Fermeture de la connection
        sc.close();

        //Lecture des données récupérées par des tableaux
        JSONParser jsonParser = new JSONParser();
        try {
            // The response must be a JSON array of objects. A parse error leaves the lists empty
            // and shows no dialog.
            JSONArray planList = (JSONArray) jsonParser.parse(inline);

            for (int i = 0; i < planList.size(); i++) {
                String[] tab = parsePlanList((JSONObject) planList.get(i));

                // Only rows whose DISPLAY is "1" are listed. Hidden rows are skipped, so list
                // indexes follow the filtered order, not the server order.
                if (tab[6].equals("1")) {
                    plan_id.add(tab[0]);
                    plan_type.add(tab[2]);
                    plan_name.add(tab[3]);
                    plan_date.add(tab[4]);
                    // WFK_Plan must hold an integer written as a string.
                    plan_wfk.add(Integer.parseInt(tab[5]));
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fonction de type "String" renvoyant vu qu'éléments appartenant à des valeurs enregistrées dans la base
     * de données précises mais non encore à afficher les récupérées
     *
     * @param jsonObject Variable de type "JSONObject" obtenu directement au travers l'utilisation de la
     *                   bibliothèque du lecteur des lignes enregistrées
     * @return Contenu ("String []") des informations récupérées au travers de la liaison de l'API
     */
    private String[] parsePlanList(JSONObject jsonObject) {
        // Slot layout read by the caller: 0 ID, 2 TYPE, 3 NAME, 4 MAJ, 5 WFK_Plan, 6 DISPLAY. Each
        // value must be a JSON string, or the cast fails.
        String[] tab = new String[7];
        tab[0] = (String) jsonObject.get("ID");
        tab[1] = (String) jsonObject.get("UserId");
        tab[2] = (String) jsonObject.get("TYPE");
        tab[3] = (String) jsonObject.get("NAME");
        tab[4] = (String) jsonObject.get("MAJ");
        tab[5] = (String) jsonObject.get("WFK_Plan");
        tab[6] = (String) jsonObject.get("DISPLAY");

        return tab;
    }

    /*
        CLASS FILE ACTION
     */

    /**
     * Classe pour réagir au moment où l'utilisateur sélectionne un des documents affichés au travers la variable
     * "fileList" définie dans la fonction "setMyPlanScreen"
     */
    private class fileAction extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {
            //Chargement de l'index du document cliqué
            int index = ((ImageFilesLabel) e.getSource()).getIndex();

            //Si le fichier cliqué est déjà séléctionné
            if (index == selectedFile) {
                imageJPanel.removeAll();
                selectedFile = -1;
                imageJPanel.repaint();
                repaint();
            }
            //Lorsque l'utilisateur clique sur un autre document différents élément sont affichées à l'utilisateur
            else {
                imageJPanel.removeAll();
                selectedFile = index;

                //Ajout du bouton de sortie de cet autre "JPanel"
                ImageLabel closeImg = new ImageLabel("close.png");
                closeImg.setBounds(250, 0, 50, 50);
                closeImg.addMouseListener(new closeAction());
                imageJPanel.add(closeImg);

                //Intitulé de la rubrique
                JLabel jLabelTitle = new JLabel("Détails :");
                jLabelTitle.setFont(policeHeader);
                jLabelTitle.setForeground(Color.white);
                jLabelTitle.setBounds(10, 5, 280, 40);
                imageJPanel.add(jLabelTitle);

                //Affichage des informations correspondantes à l'index défini au travers celles récupérées
                String[] label = {"Nom :", "Type :", "Date :"};
                // name and PLAN_TYPE keep the last clicked plan. downloadAction chooses the plan
                // class from PLAN_TYPE.
                name = plan_name.get(index);
                String type = plan_type.get(index);
                PLAN_TYPE = type;
                String date = plan_date.get(index);
                String[] labelAns = {name, type, date};

                for (int labelIndex = 0; labelIndex < label.length; labelIndex++) {
                    //Les intitulés
                    JLabel jLabel = new JLabel(label[labelIndex]);
                    jLabel.setFont(policeIT);
                    jLabel.setForeground(Color.white);
                    // Each caption sits 65 px below the previous one, with its value 27 px under
                    // it. For example, the third row, Date, has its caption at y = 170 and its
                    // value at y = 197.
                    jLabel.setBounds(10, 40 + labelIndex * 65, 280, 40);
                    imageJPanel.add(jLabel);

                    //Les informations
                    JLabel jLabelAns = new JLabel(labelAns[labelIndex]);
                    jLabelAns.setFont(police);
                    jLabelAns.setForeground(Color.white);
                    jLabelAns.setBounds(10, 67 + labelIndex * 65, 280, 40);
                    imageJPanel.add(jLabelAns);
                }

                //Bouton "Ouvrir" (Celui permettant d'importer le fichier)
                JButtonRounded jButtonRoundedDownload = new JButtonRounded("Ouvrir", policeHeader);
                jButtonRoundedDownload.setBounds(10, 330, 280, 50);
                // wfk identifies the plan's detail record, not the row in the plan list.
                jButtonRoundedDownload.addActionListener(new downloadAction(plan_type.get(index), plan_wfk.get(index)));
                imageJPanel.add(jButtonRoundedDownload);

                //Bouton "Supprimer" (Elle existe pour supprimer ces informations directement au travers du serveur)
                JButtonRounded jButtonRoundedDelete = new JButtonRounded("Supprimer", policeHeader, true);
                jButtonRoundedDelete.setBounds(10, 390, 280, 50);
                // The plan ID is parsed when the tile is clicked, so it must be a numeric string.
                jButtonRoundedDelete.addActionListener(new deleteAction(Integer.parseInt(plan_id.get(index))));
                imageJPanel.add(jButtonRoundedDelete);

                imageJPanel.repaint();
                repaint();
            }
        }
    }

    /**
     * Classe permettant de disposer de la possibilité de sortie de ce "JPanel" et revenir en arrière
     */
    private class closeAction extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {
            imageJPanel.removeAll();
            // -1 means nothing is selected, so the next click on any tile, including the last one,
            // reopens the details.
            selectedFile = -1;
            imageJPanel.repaint();
            repaint();
        }
    }

    /*
        CLASS DOWNLAOD ACTION
     */

    /**
     * Classe pour réagir au moment où l'utilisateur décide d'importer le document
     * Pour cela, il faut se reconnecter au serveur et télécharger son contenu directement
     * au travers d'un nouveau lien tout en devant identifier le type de document !
     */
    public class downloadAction implements ActionListener {
        private String type;
        private int wfk;

        /**
         * Contructeur de cette classe
         *
         * @param type Variable de type "String" contenant le type de fichier à importer
         * @param wfk  Variable de type "int" contenant l'index du plan à ouvrir dans la base de données selectionnée
         */
        public downloadAction(String type, int wfk) {
            this.type = type;
            this.wfk = wfk;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            AbstractDrareNex abstractDrareNex = null;
            String url_string = null;

            System.out.println("TYPE DU PLAN : " + PLAN_TYPE);

            // The cases must match the type names stored on the server, which are also the button
            // labels on the creation screen. An unlisted type leaves url_string null; new URL then
            // throws MalformedURLException and the failure dialog appears.
            switch (PLAN_TYPE) {
                case "Abattage B":
                    abstractDrareNex = new AbattageB_FR_Mx(jFrameMx);
                    url_string = LinkSx._retrieve_details_abattageB + wfk;
                    break;
                case "Abattage C":
                    abstractDrareNex = new AbattageC_FR_Mx(jFrameMx);
                    url_string = LinkSx._retrieve_details_abattageC + wfk;
                    break;
                case "Edifice C":
                    abstractDrareNex = new EdificeC_FR_Mx(jFrameMx);
                    url_string = LinkSx._retrieve_details_edificeC + wfk;
                    break;
                case "Fouille B":
                    abstractDrareNex = new FouilleB_FR_Mx(jFrameMx);
                    url_string = LinkSx._retrieve_details_fouilleB + wfk;
                    break;
                case "Grand Trou C":
                    abstractDrareNex = new GrandTrouC_FR_Mx(jFrameMx);
                    url_string = LinkSx._retrieve_details_grandtrouC + wfk;
                    break;
                case "Tunnel C":
                    abstractDrareNex = new TunnelC_FR_Mx(jFrameMx);
                    url_string = LinkSx._retrieve_details_tunnelC + wfk;
                    break;
            }

            URL url = null;
            try {
                //Connexion au site via le lien
                url = new URL(url_string);

                //Check si le lien est toujours fonctionnel
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");

                //Connection
                conn.connect();

                //Code de réponse
                int responsecode = conn.getResponseCode();
                //"responsecode" renvoie 200 Si tout est bon
                if (responsecode != 200) throw new IOException("HttpResponseCode: " + responsecode);

                //Récupération des données depuis le lien
                Scanner sc = new Scanner(url.openStream());

                //Ajout dans une chaîne de caractères différents éléments donnés
                String inline = "";
                while (sc.hasNext()) {
                    inline += sc.nextLine();
                }

                //Fermeture de la connection
                sc.close();

                //Lecture des données récupérées par des tableaux
                JSONParser jsonParser = new JSONParser();
                try {
                    JSONArray detailsList = (JSONArray) jsonParser.parse(inline);

                    // Only the first element of the returned array is read; it carries the plan's
                    // values.
                    abstractDrareNex.importValue((JSONObject) detailsList.get(0));
                    jFrameMx.importPlan(abstractDrareNex);
                    // Returning here is what keeps the failure dialog below for the error paths
                    // only.
                    return;
                } catch (ParseException parseException) {
                    parseException.printStackTrace();
                }
            } catch (MalformedURLException malformedURLException) {
                malformedURLException.printStackTrace();
            } catch (ProtocolException protocolException) {
                protocolException.printStackTrace();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
            //Le plan n'a pas pu être téléchargé
            JOptionPane.showMessageDialog(jFrameMx, "Impossible d'ouvrir ce plan !");
        }
    }

    /**
     * Classe pour réagir au moment où l'utilisateur supprime ou non le fichier
     */
    public class deleteAction implements ActionListener {
        private int id;

        /**
         * Contructeur de cette classe
         *
         * @param id Variable de type "int" contenant l'identifiant du plan stocké dans l'API
         */
        public deleteAction(int id) {
            this.id = id;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            URL url = null;
            try {
                //Lien de suppression avec l'identifiant du plan
                url = new URL(LinkSx._php_delete + id);

                //Check si le lien est toujours fonctionnel
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");

                //Connection
                conn.connect();

                //Code de réponse
                int responsecode = conn.getResponseCode();
                //"responsecode" renvoie 200 Si tout est bon
                if (responsecode != 200) throw new IOException("HttpResponseCode: " + responsecode);
            } catch (MalformedURLException | ProtocolException malformedURLException) {
                malformedURLException.printStackTrace();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }

            //Mise à jour des données après suppression
            setMyPlanScreen();
        }
    }
}
