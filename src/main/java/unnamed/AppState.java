package unnamed;

import java.awt.FontMetrics;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class AppState {
	
	private static File currentFile;
	private static JComponent measureLabel;
	private static int lineHeight;
	
	public static File getFile() {
		return currentFile;
	}
	
	public static int getLineHeight() {
		ensureMeasured();
		return lineHeight;
	}

	/**
	 * On the first call, creates {@code measureLabel}, computes {@code lineHeight} and
	 * registers a refresh that updates the label's UI and recomputes {@code lineHeight}.
	 */
	private static void ensureMeasured() {
		if (measureLabel != null) {  // already done
			return;
		}
		measureLabel = new JLabel("");
		measureLabel.revalidate();
		updateLineHeight();

		UiRefresher.addImmediate(() -> {
			measureLabel.updateUI();
			updateLineHeight();
		});
	}

	private static void updateLineHeight() {
		FontMetrics fontMetrics = measureLabel.getFontMetrics(measureLabel.getFont());
		lineHeight = fontMetrics.getHeight();
	}

	public static void setFile(File file) {
		currentFile = file;
	}
}
