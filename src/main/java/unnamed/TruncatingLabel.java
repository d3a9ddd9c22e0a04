package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JLabel;

public class TruncatingLabel extends JLabel {
    public TruncatingLabel(String text) {
        super(text);

        setToolTipText(""); //Prevents Swing from thinking tool tips are disabled
    }

    public String getToolTipText(MouseEvent mouseEvent) {
        if (getVisibleRect().width >= getPreferredSize().width) {
            return null; //Label is being fully displayed; disable the tool tip
        }

        return getText(); //Label is being truncated; enable the tool tip
    }
}
