/*
 * Gives Swing a focus order taken from an explicit list instead of from the layout, with forward
 * and backward traversal wrapping round at either end.
 */
package DrareNex;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.ArrayList;
import java.util.List;

public class CustomFocusTraversalPolicy extends FocusTraversalPolicy {
	/**------------------------------------------------------
	 *         CUSTOM FOCUS TRAVERSAL POLICY CLASS
	 * -------------------------------------------------------
	 */

    //=========================================================
	//PROPERTIES
	//=========================================================
	private final List<Component> componentOrder = new ArrayList<Component>();

    //=========================================================
	//CONSTRUCTORS
	//=========================================================
    public CustomFocusTraversalPolicy() {}

	public CustomFocusTraversalPolicy(List<Component> componentOrder) {
		// Copies the elements into this policy's own list, so later changes to the caller's list
		// leave the order alone.
		this.componentOrder.addAll(componentOrder);
	}

    //=========================================================
	//METHODS
	//=========================================================
	@Override
	public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
		// Wraps by modulo: with three components the last (index 2) gives (2+1)%3 = 0, the first.
		// An unknown component has index -1, which also yields the first. An empty list makes the
		// modulo divide by zero.
		return componentOrder.get((componentOrder.indexOf(aComponent)+1)%componentOrder.size());
	}

	@Override
	public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
		int currentIndex = componentOrder.indexOf(aComponent);
		// The first component (index 0) and any unknown one (index -1) both map to the last; with
		// an empty list get(-1) throws.
		return componentOrder.get(currentIndex > 0 ? currentIndex - 1 : componentOrder.size() - 1);
	}

	@Override
	public Component getFirstComponent(Container focusCycleRoot) {
		return componentOrder.get(0);
	}

	@Override
	public Component getLastComponent(Container focusCycleRoot) {
		return componentOrder.get(componentOrder.size() - 1);
	}

	@Override
	public Component getDefaultComponent(Container focusCycleRoot) {
		return getFirstComponent(focusCycleRoot);
	}
	
	/**
	 * Duplicates are kept, but indexOf finds only the first copy, so traversal from either copy
	 * moves on from the first.
	 */
	public void addComponent(Component aComponent) {
		componentOrder.add(aComponent);
	}

	public void clear() {
		componentOrder.clear();
	}
}
