/*
 * Shows one registered plan component in a scrolling area under a title bearing its name.
 * registerDrareNex must run before setPlanScreen, because setPlanScreen calls the component at
 * once. The component must be a JPanel, since it is cast to one. Each call rebuilds the screen and
 * takes the view height from getHeightData when isAskDisplay is true, else from getHeightResult.
 */
package NorleNix;

import NorviVan.AbstractScreenMx;

import GalroNia.JFrameMx;

import DrareNex.AbstractDrareNex;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class SP_GiveDrareNex extends AbstractScreenMx{
	
	//=====================================================================================
	//PROPERTIES
	//=====================================================================================
	private JFrameMx jFrameMx;
	private AbstractDrareNex abstractDrareNex;

	//=====================================================================================
	//CONSTRUCTOR
	//=====================================================================================
	public SP_GiveDrareNex(JFrameMx jFrameMx) {
		this.jFrameMx=jFrameMx;
		
		setBounds(0,120,1100,490);
	}
	
	//=====================================================================================
	//METHODS
	//=====================================================================================
	public void setPlanScreen() {
		
		// Clears the previous title and scroll pane so that a repeated call replaces them instead
		// of stacking them.
		removeAll();
		
		//TITLE
		JLabel jLabel = new JLabel(abstractDrareNex.getName());
		jLabel.setFont(policeHeader);
		jLabel.setForeground(Color.white);
		jLabel.setBounds(50,0,300,40);
		
		add(jLabel);
		
		//SPANEL
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getVerticalScrollBar().setUnitIncrement(16);
		
		int height;
		
		if(abstractDrareNex.isAskDisplay()) {
			height=abstractDrareNex.getHeightData();
		}else {
			height=abstractDrareNex.getHeightResult();
		}	
			
		((JPanel) abstractDrareNex).setPreferredSize(new Dimension(970,height));
		
		scrollPane.setViewportView((JPanel) abstractDrareNex);
		
		JScrollBar jScrollBar = new JScrollBar();
		scrollPane.add(jScrollBar);
		
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBounds(50,50,1000,415);
		// The pane and its viewport are both made transparent so the screen's background shows
		// behind the component.
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		
		add(scrollPane);

		// Has Swing lay out and redraw the rebuilt pane.
		scrollPane.repaint();
		scrollPane.revalidate();
	}

	
	//=====================================================================================
	//SETTERS
	//=====================================================================================
	public void registerDrareNex(AbstractDrareNex abstractDrareNex) {
		this.abstractDrareNex=abstractDrareNex;
	}
	
	
}
