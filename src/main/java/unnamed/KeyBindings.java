package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;

/**
 * An action that passes its events on to a listener with a fixed action command,
 * and the helper that binds a key to such an action.
 */
public class KeyBindings extends AbstractAction {

   private final String command;
   private final ActionListener listener;

   public KeyBindings(String command, ActionListener listener) {
      super(command);
      this.command = command;
      this.listener = listener;
   }

   /** Binds the key to an action that calls the listener with the given name as its command. */
   public static void bind(InputMap inputMap, int keyCode, int modifiers, ActionMap actionMap, String name, ActionListener listener) {
      inputMap.put(KeyStroke.getKeyStroke(keyCode, modifiers), name);
      actionMap.put(name, new KeyBindings(name, listener));
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      listener.actionPerformed(new ActionEvent(event.getSource(), event.getID(), command, event.getWhen(), event.getModifiers()));
   }
}
