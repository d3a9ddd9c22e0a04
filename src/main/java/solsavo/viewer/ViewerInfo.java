package solsavo.viewer;

/**
 * Holds the short and long descriptions of a viewer.
 */
public class ViewerInfo
{
   //the one-sentence description of the viewer
   private String shortDescription;
   
   //the detailed description of the viewer
   private String longDescription;
   
   /**
    * Returns the detailed description of the viewer or <code>null</code>
    * if no such value was set.
    */
   public String getLongDescription()
   {
      return longDescription;
   }
   
   /**
    * Returns the one-sentence description of the viewer.
    */
   public String getShortDescription()
   {
      return shortDescription;
   }
   
   /**
    * Sets the detailed description of the Viewer.
    */
   public void setLongDescription(String value)
   {
      longDescription = value;
   }
   
   /**
    * Sets the one-sentence description of the Viewer.
    */
   public void setShortDescription(String value)
   {
      shortDescription = value;
   }
}
