/*
 * Declares what a plan component offers its host screens: a name, data and result views, typed
 * setters by index, calculation and processing hooks, and JSON import, export and save.
 * SP_GiveDrareNex reads getName, isAskDisplay and both heights, and casts the implementation to
 * JPanel.
 */
package DrareNex;

import java.io.IOException;

import org.json.simple.JSONObject;

public interface AbstractDrareNex {
	
	//Basic
	String getName();
	void showDataScreen();
	void showResultScreen();
	void hideElementFromPanel(int index);
	
	//Data
	boolean setValues();
	boolean isAskDisplay();
	void calcul();
	void processDefault();
	void processSelect();
	void processAfterImport();
	
	//Save
	void exportPlan();
	void savePlan()throws IOException;
	void importValue(JSONObject importJSON);
	
	//Get set
	int GET_INDEX();
	int[] GET_OUTDEX_TAB();
	String[] GET_CATEGORIES();
	String[] getIncomingValues(int index);
	String[] getOutgoingValues(int outdex, int outdex_tab);
	int getHeightResult();
	int getHeightData();
	void setValuesDouble(int index, double value);
	void setValuesInt(int index, int value);
	void setValuesString(int index, String value);
	public void setValuesBoolean(int index, boolean selected);
	
}
