/*
 * Checks that a child Settings level reads values it does not own from its parent, and returns its
 * own value where its inherited flag is off. It also checks that fireChange calls onStarted and
 * onFinished on its listeners, and that the inherited value can be read by the time onFinished
 * runs.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SettingsTest {

	@Test
	void aLevelInheritsWhatItDoesNotSetAndTellsItsListeners() {
		Settings parent = new Settings(0);
		parent.values[50] = "pre";
		parent.values[51] = "post";
		parent.fireChange(1);
		Settings project = new Settings(1);
		project.parentSettings = parent;
		project.values[51] = "own";
		project.inherited[51] = false;
		StringBuilder heard = new StringBuilder();
		project.addListener(new ProgressListener() {
			public void onStarted() { heard.append("start "); }
			public void onProgress(int step, String dir, String action) { }
			public void onFinished() { heard.append("end:" + project.getString(50)); }
		});
		project.fireChange(1);
		assertEquals("start end:pre", heard.toString());
		assertEquals("own", project.getString(51));
		// A slot set on neither level reads as an empty string.
		assertEquals("", project.getOption(52));
	}
}
