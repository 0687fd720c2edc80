/*
 * Stand-in for the text entity mining library's GATE set-up (GateAnnie), which cannot be had
 * here. It initialises GATE 9 once per JVM and loads the ANNIE pipeline of the ANNIE Maven
 * plug-in (uk.ac.gate.plugins:annie), which GATE resolves from the local Maven repository; a
 * "maven.repo.local" system property adds that folder to the places GATE looks.
 */
package gr.calmeria.ics.textentitymining.gate;

import java.io.File;

import gate.CorpusController;
import gate.Gate;
import gate.creole.ANNIEConstants;
import gate.creole.Plugin;
import gate.creole.ResourceReference;
import gate.util.persistence.PersistenceManager;

public class GateAnnie {

	private static CorpusController annie;

	/** Initialises GATE and loads ANNIE, the first time only. */
	public static synchronized void InitializeGate() {
		if (annie != null)
			return;
		try {
			if (!Gate.isInitialised()) {
				String repo = System.getProperty("maven.repo.local");
				if (repo != null && !repo.isEmpty())
					gate.util.maven.Utils.addCacheDirectory(new File(repo));
				Gate.runInSandbox(true);
				Gate.init();
			}
			Plugin plugin = new Plugin.Maven("uk.ac.gate.plugins", "annie", "9.0");
			Gate.getCreoleRegister().registerPlugin(plugin);
			annie = (CorpusController) PersistenceManager.loadObjectFromUrl(
					new ResourceReference(plugin, "resources/" + ANNIEConstants.DEFAULT_FILE).toURL());
		} catch (Exception e) {
			throw new IllegalStateException("GATE ANNIE could not be initialised", e);
		}
	}

	/** The ANNIE pipeline; InitializeGate must have run. */
	static synchronized CorpusController getAnnie() {
		if (annie == null)
			throw new IllegalStateException("GateAnnie.InitializeGate() has not run");
		return annie;
	}
}
