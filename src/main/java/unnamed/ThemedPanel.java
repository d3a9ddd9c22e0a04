package unnamed;

class ThemedPanel extends HistoryPanel {
   final PanelOwner owner;

   ThemedPanel(PanelOwner panelOwner, boolean dropFlag, String name) {
      this.owner = panelOwner;
      super(dropFlag, name);
   }

   @Override
   public void updateUI() {
      super.updateUI();
      PanelOwner.access$2400(this.owner, this);
   }
}
