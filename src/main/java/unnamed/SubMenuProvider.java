package unnamed;

import javax.swing.MenuElement;

/** A menu element that opens a sub menu of its own. */
public interface SubMenuProvider {

	MenuElement getSubMenu();
}
