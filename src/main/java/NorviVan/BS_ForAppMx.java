/*
 * Top bar of the main window: a logo, one menu button per label, and minimize and close images at
 * the top right. A click on button i reaches showMenu(i), which highlights that button through
 * setPressed and asks the JFrameMx to show the matching screen. Subclasses pass other labels to
 * the protected constructor and override showMenu. setPressed leaves at most one button in
 * pressed_color.
 */
package NorviVan;

import GalroNia.JFrameMx;

import ObjectMx.ImageLabel;

import GalneNo.ColorSx;
import GalneNo.TextSxFrench;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class BS_ForAppMx extends AbstractScreenMx {

    protected JFrameMx jFrameMx;

    private JButton[] jButtons;

    public BS_ForAppMx(JFrameMx jFrameMx) {
        // The four labels map to indexes 0 to 3, the same order showMenu switches on, so Home
        // starts highlighted.
        this(jFrameMx, new String[]{TextSxFrench.home, TextSxFrench.makePlan, TextSxFrench.myPlan, TextSxFrench.settings});
        setPressed(0);
    }

    /**
     * Full-window panel : the logo and a menu button for each label on the top bar, the screens below it
     */
    protected BS_ForAppMx(JFrameMx jFrameMx, String[] menu) {
        this.jFrameMx = jFrameMx;
        setBounds(0, 0, 1100, 600);
        // Turns opacity back on after the base constructor cleared it, so background_color is
        // actually painted.
        setOpaque(true);
        setBackground(ColorSx.background_color);

        //Set logo
        ImageLabel titleImg = new ImageLabel("full_logo.png");
        titleImg.setBounds(20, 10, 200, 100);
        add(titleImg);

        //Menu buttons
        jButtons = new JButton[menu.length];
        for (int i = 0; i < menu.length; i++) {
            jButtons[i] = new JButton(menu[i]);
            jButtons[i].setBackground(ColorSx.released_color);
            jButtons[i].setFont(policeHeader);
            jButtons[i].setForeground(Color.white);
            // x = 280 + 180 * i puts the buttons at 280, 460, 640 and 820, each 170 wide with 10
            // px gaps; the fourth ends at 990, before the minimize image at 1015.
            jButtons[i].setBounds(280 + 180 * i, 45, 170, 50);
            // Each listener keeps its own index, so the button's position in the array decides
            // which screen opens.
            jButtons[i].addActionListener(new menuAction(i));
            add(jButtons[i]);
        }

        //Anchor minimize button
        ImageLabel minimizeImg = new ImageLabel("minimize.png");
        minimizeImg.setBounds(1015, 0, 50, 50);
        minimizeImg.addMouseListener(new minimizeAction());
        add(minimizeImg);

        //Anchor close button
        ImageLabel closeImg = new ImageLabel("close.png");
        // The close image ends at x = 1100, the right edge of the panel's 1100 px width.
        closeImg.setBounds(1050, 0, 50, 50);
        closeImg.addMouseListener(new closeAction());
        add(closeImg);
    }

    /**
     * Shows the screen of the menu button clicked
     */
    protected void showMenu(int index) {
        setPressed(index);
        // An index outside 0 to 3 shows no screen, and setPressed then leaves every button
        // released.
        switch (index) {
            case 0:
                jFrameMx.showHomeScreen();
                break;
            case 1:
                jFrameMx.showPlanScreen();
                break;
            case 2:
                jFrameMx.showMyPlanScreen();
                break;
            case 3:
                jFrameMx.showSettingsScreen();
                break;
        }
    }

    /**
     * Highlights My plans (index 2) without switching screens.
     */
    public void setMyPlanPressed() {
        setPressed(2);
    }

    private void setPressed(int index) {
        for (int i = 0; i < jButtons.length; i++) {
            jButtons[i].setBackground(i == index ? ColorSx.pressed_color : ColorSx.released_color);
        }
    }

    private class menuAction implements ActionListener {
        private int index;

        public menuAction(int index) {
            this.index = index;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            showMenu(index);
        }
    }
}
