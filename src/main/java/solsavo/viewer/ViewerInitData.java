package solsavo.viewer;

import java.awt.Point;

import javax.swing.JComponent;

import solsavo.viewer.jgrdi.Scope;

/**
 * Defines accessors for data used or provided by a Viewer object.
 */
public interface ViewerInitData
{
   //get methods

   /**
    * Returns the auto-update setting for the Viewer.
    */
   public boolean getAutoUpdate();
	
	
   /**
    * Gets the expression shown by the Viewer.
    */
   public String getExpression();
	
	
   /**
    * Gets the Viewer's main panel.
    */
   public JComponent getMainPanel();


   /**
    * Gets the name of the Viewer.
    */
   public String getName();
	
	
   /**
    * Returns true if the expression needs parentheses.
    */
   public boolean getNeedParen();
	
	
   /**
    * Gets the scope within which the expression is evaluated.
    */
   public Scope getScope();


   /**
    * Tests whether the value in the Viewer can be indexed into.
    *
    * @return true if an indexable Value; otherwise false.
    */
   public boolean isIndexable();
	
	
   // set methods

   /**
    * Sets the Viewer's Anchor.
    */
   public void setAnchor(Anchor anchor, boolean update);
	
	
   /**
    * Sets the Viewer's auto-update setting.
    */
   public void setAutoUpdate(boolean value);
   
   
   /**
    * Sets the controls JComponent for the Viewer.
    */
   public void setControls(JComponent controls);
	
	
   /**
    * Sets whether the value in the Viewer can be indexed into.
    */
   public void setIndexable(boolean value);
	
	
   /**
    * Sets the Viewer's panels.
    */
   public void setPanels(JComponent mainPanel, 
		                   JComponent mainPanelParent,
		                   JComponent labelPanel,
		                   int anchor);

   
   /**
    * Sets the positions of the Viewer's labels.
    */
   public void setLabelPos(Point mainPanelParent,
		                     LabelHorzPosition mainPanelHorzLoc,
		                     LabelVertPosition mainPanelVertLoc,
		                     Point labelPanelParent,
		                     LabelHorzPosition labelHorzLoc,
		                     LabelVertPosition labelVertLoc);

   
   /**
    * Sets the Viewer's main panel.
    */
   public void setMainPanel(JComponent mainPanel, int background);


   /**
    * Sets the panel that displays the Viewer's subviewers and its position.
    */
   public void setSubviewPanel(JComponent subviewerPanel, SubviewerPosition position);
   
   /**
    * Notifies that the Viewer's state has changed.
    */
   public void stateChanged();


   /**
    * Requests an update of the Viewer.
    */
   public void update();
}
