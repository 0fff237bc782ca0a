/*
 * Feeds Reducer two part files ending in 4 and checks that each cluster is averaged across both
 * files.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReducerTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void averagesEachClusterOverAllPartFilesOfOneReduce() throws Exception {
		File a = dir.newFile("a-sorted-map-part-4");
		Files.write(a.toPath(), Arrays.asList("0,1.0,1.0", "2,5.0,7.0"));
		File b = dir.newFile("b-sorted-map-part-4");
		Files.write(b.toPath(), Arrays.asList("0,3.0,3.0"));

		// Both part paths go in one argument, joined by a colon.
		Reducer.main(new String[] { a.getPath() + ":" + b.getPath(), "2" });

		File centers = new File(System.getProperty("centers.prefix") + "4");
		// Cluster 0 averages (1,1) and (3,3) to (2,2); comparing sets leaves line order free.
		assertEquals(new HashSet<String>(Arrays.asList("2.0 2.0 0.0", "5.0 7.0 0.0")),
				new HashSet<String>(Files.readAllLines(centers.toPath())));
	}
}
