/*
 * Runs one undecorated window that swaps absolutely positioned panels in and out to move between
 * login, four app screens and an AbstractDrareNex view. Every panel is built once as a field and
 * then reused. Each screen switch hides the sibling panels, makes the target visible, calls its
 * set...Screen method to rebuild it, adds it to its parent bar panel and repaints. BS_ForAppMx
 * hosts the home, new, my-plans and settings screens. BS_ForDrareNex hosts SP_GiveDrareNex, which
 * is registered again with the active AbstractDrareNex whenever that object changes screen. The
 * methods that read abstractDrareNex need showPlanA or importPlan to have set it first.
 */
package GalroNia;

import NorviVan.BS_ForAppMx;
import NorviVan.BS_ForDrareNex;
import NorviVan.S_HomeMx;
import NorviVan.S_LoginMx;
import NorviVan.S_MyPlansMx;
import NorviVan.S_NewDrareNex;
import NorviVan.S_SettingsMx;

import DrareNex.AbattageB_FR_Mx;
import DrareNex.AbattageC_FR_Mx;
import DrareNex.AbstractDrareNex;
import DrareNex.EdificeC_FR_Mx;
import DrareNex.FouilleB_FR_Mx;
import DrareNex.GrandTrouC_FR_Mx;
import DrareNex.TunnelC_FR_Mx;

import NorleNix.SP_GiveDrareNex;

import java.awt.HeadlessException;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class JFrameMx extends JFrame {

    /**
     * Assigned in the constructor so other code can reach the single window statically; it stays
     * null until then.
     */
    public static JFrameMx STATIC_JFRAME_MX = null;

    /**
     * Field initializers run before the constructor body, so every panel below receives this frame
     * before STATIC_JFRAME_MX is assigned.
     */
    private BS_ForAppMx BSForAppMx = new BS_ForAppMx(this);
    private BS_ForDrareNex BSForDrareNex = new BS_ForDrareNex(this);

    private S_LoginMx SLoginMx = new S_LoginMx(this);
    private S_HomeMx SHomeMx = new S_HomeMx(this);
    private S_NewDrareNex SNewDrareNex = new S_NewDrareNex(this);
    private S_MyPlansMx SMyPlansMx = new S_MyPlansMx(this);
    private S_SettingsMx SSettingsMx = new S_SettingsMx(this);

    /**
     * Active AbstractDrareNex, set by showPlanA or importPlan and null until one of them runs.
     */
    private AbstractDrareNex abstractDrareNex;

    private SP_GiveDrareNex SPGiveDrareNex = new SP_GiveDrareNex(this);


    public static void main(String[] args) {
        // The window is built on the Swing event thread because the constructor creates and shows
        // components.
        SwingUtilities.invokeLater(JFrameMx::new);
    }

    public JFrameMx() throws HeadlessException {
        STATIC_JFRAME_MX = this;

        // With a null layout each panel must carry its own bounds. For example, S_SettingsMx sits
        // at y 125 with height 475, which fills the rest of this 600-pixel frame.
        this.setLayout(null);
        this.setUndecorated(true);
        this.setBounds(0,0,1100,600);
        // Passing null centres the window on the screen, replacing the 0,0 origin set just before.
        this.setLocationRelativeTo(null);
        this.setVisible(true);
        this.setTitle("Mining Software");
        this.setResizable(false);

        // The icon must sit at the classpath root, since getResource returns null when the
        // resource is not found.
        final ImageIcon img = new ImageIcon(getClass().getResource("/iconMx.png"));
        this.setIconImage(img.getImage());

        showLoginScreen();
    }

    private void showLoginScreen(){
        SLoginMx.setVisible(true);
        SLoginMx.setLoginScreen();
        add(SLoginMx);
        repaint();
    }

    public void backToLoginScreen(){
        // Both bars are hidden so that either the app screens or an AbstractDrareNex view can lead
        // back to login.
        BSForDrareNex.setVisible(false);
        BSForAppMx.setVisible(false);

        SLoginMx.setVisible(true);
        SLoginMx.setLoginScreen();
        add(SLoginMx);
        repaint();
    }

    public void sendLogin(String login, String pwd){
        // The credentials are not checked here; go straight to the home screen
        initHomeScreen();
    }

    public void initHomeScreen(){
        SLoginMx.setVisible(false);

        BSForAppMx.setVisible(true);
        this.add(BSForAppMx);
        repaint();

        showHomeScreen();
    }

    public void showHomeScreen() {
        SNewDrareNex.setVisible(false);
        SMyPlansMx.setVisible(false);
        SSettingsMx.setVisible(false);

        SHomeMx.setVisible(true);
        SHomeMx.setHomeScreen();
        // Adding a panel that is already a child is allowed: Container.add first removes it from
        // its current parent, so repeated switches do not duplicate it.
        BSForAppMx.add(SHomeMx);
        repaint();
    }

    public void showPlanScreen(){
        SHomeMx.setVisible(false);
        SMyPlansMx.setVisible(false);
        SSettingsMx.setVisible(false);

        SNewDrareNex.setVisible(true);
        SNewDrareNex.setPlanScreen();
        BSForAppMx.add(SNewDrareNex);
        repaint();
    }

    public void showMyPlanScreen(){
        SHomeMx.setVisible(false);
        SNewDrareNex.setVisible(false);
        SSettingsMx.setVisible(false);

        SMyPlansMx.setVisible(true);
        SMyPlansMx.setMyPlanScreen();
        BSForAppMx.add(SMyPlansMx);
        repaint();
    }

    public void showSettingsScreen(){
        SHomeMx.setVisible(false);
        SNewDrareNex.setVisible(false);
        SMyPlansMx.setVisible(false);

        SSettingsMx.setVisible(true);
        SSettingsMx.setSettingsScreen();
        BSForAppMx.add(SSettingsMx);
        repaint();
    }

    public void showPlanA(String type){
        SNewDrareNex.setVisible(false);
        BSForAppMx.setVisible(false);

        // The type must match one of these labels exactly; an unlisted value leaves
        // abstractDrareNex holding whatever was set before.
        switch (type){
            case "Abattage B":
                abstractDrareNex = new AbattageB_FR_Mx(this);
                break;

            case "Abattage C":
                abstractDrareNex = new AbattageC_FR_Mx(this);
                break;

            case "Edifice C":
                abstractDrareNex = new EdificeC_FR_Mx(this);
                break;

            case "Fouille B":
                abstractDrareNex = new FouilleB_FR_Mx(this);
                break;

            case "Grand Trou C":
                abstractDrareNex = new GrandTrouC_FR_Mx(this);
                break;

            case "Tunnel C":
                abstractDrareNex = new TunnelC_FR_Mx(this);
                break;
        }
        BSForDrareNex.setVisible(true);
        this.add(BSForDrareNex);
        repaint();

        abstractDrareNex.showDataScreen();

        // Each AbstractDrareNex implementation must also be a JPanel, or the cast on the next line
        // throws ClassCastException.
        SPGiveDrareNex.registerDrareNex(abstractDrareNex);
        ((JPanel) abstractDrareNex).setVisible(true);

        SPGiveDrareNex.setVisible(true);
        SPGiveDrareNex.setPlanScreen();
        BSForDrareNex.add(SPGiveDrareNex);
        repaint();
    }

    /**
     * Unlike showPlanA, this receives an object that is already built, and it calls
     * processAfterImport after the data screen is shown.
     */
    public void importPlan(AbstractDrareNex abstractDrareNex){
        this.abstractDrareNex = abstractDrareNex;
        SPGiveDrareNex.registerDrareNex(this.abstractDrareNex);

        SNewDrareNex.setVisible(false);
        SMyPlansMx.setVisible(false);
        BSForAppMx.setVisible(false);

        BSForDrareNex.setVisible(true);
        this.add(BSForDrareNex);
        repaint();

        abstractDrareNex.showDataScreen();
        abstractDrareNex.processAfterImport();

        SPGiveDrareNex.registerDrareNex(abstractDrareNex);
        ((JPanel) abstractDrareNex).setVisible(true);

        SPGiveDrareNex.setVisible(true);
        SPGiveDrareNex.setPlanScreen();
        BSForDrareNex.add(SPGiveDrareNex);
        repaint();
    }

    public void showResultScreen(){
        // When setValues returns false the current screen is left untouched; only true moves on to
        // the result screen.
        if (abstractDrareNex.setValues()) {
            abstractDrareNex.showResultScreen();

            SPGiveDrareNex.registerDrareNex(abstractDrareNex);
            ((JPanel) abstractDrareNex).setVisible(true);

            SPGiveDrareNex.setVisible(true);
            SPGiveDrareNex.setPlanScreen();
            BSForDrareNex.add(SPGiveDrareNex);
            repaint();
        }
    }

    public void backToPlanScreen(){
        // When isAskDisplay is true, the view is closed and the app bar returns with the my-plans
        // button pressed and the my-plans list shown; otherwise the data screen is redrawn in
        // place.
        if(abstractDrareNex.isAskDisplay()){
            SPGiveDrareNex.setVisible(false);
            BSForDrareNex.setVisible(false);
            SNewDrareNex.setVisible(false);

            BSForAppMx.setMyPlanPressed();
            BSForAppMx.setVisible(true);
            this.add(BSForAppMx);

            SMyPlansMx.setVisible(true);
            SMyPlansMx.setMyPlanScreen();
            BSForAppMx.add(SMyPlansMx);
            repaint();
        }else{
            abstractDrareNex.showDataScreen();

            SPGiveDrareNex.registerDrareNex(abstractDrareNex);
            ((JPanel) abstractDrareNex).setVisible(true);

            SPGiveDrareNex.setVisible(true);
            SPGiveDrareNex.setPlanScreen();
            BSForDrareNex.add(SPGiveDrareNex);
            repaint();
        }
    }

    public void savePlan(){
        // A failed save is reported on the console and in a dialog, and the window stays on the
        // current view.
        try {
            abstractDrareNex.savePlan();
        } catch (IOException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Impossible d'enregistrer le plan !");
        }
    }

    public void exportPlan(){
        // Nothing is caught here, so any exception from exportPlan reaches the caller.
        abstractDrareNex.exportPlan();
    }

}
