/*
 * Reuses the top bar with four plan actions that go straight to JFrameMx. This showMenu never
 * calls setPressed, and the protected constructor does not highlight anything, so every button
 * stays in released_color.
 */
package NorviVan;

import GalroNia.JFrameMx;

import GalneNo.TextSxFrench;

/**
 * Full-window panel of a plan : its buttons compute, save, export or go back
 */
public class BS_ForDrareNex extends BS_ForAppMx {

    public BS_ForDrareNex(JFrameMx jFrameMx) {
        super(jFrameMx, new String[]{TextSxFrench.process, TextSxFrench.save, TextSxFrench.export, TextSxFrench.back});
    }

    @Override
    protected void showMenu(int index) {
        switch (index) {
            case 0:
                jFrameMx.showResultScreen();
                break;
            case 1:
                jFrameMx.savePlan();
                break;
            case 2:
                jFrameMx.exportPlan();
                break;
            case 3:
                jFrameMx.backToPlanScreen();
                break;
        }
    }
}
