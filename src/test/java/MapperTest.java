/*
 * Runs Mapper on a binary file of five three-value points and three centroids, then checks each
 * point's cluster label and part file.
 */
import static org.junit.Assert.assertEquals;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MapperTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void assignsEachPointToItsNearestCentroidAndRoutesItByIndexModuloReduces() throws Exception {
		File data = dir.newFile("pts.bin");
		DataOutputStream out = new DataOutputStream(new FileOutputStream(data));
		// Fifteen doubles make five points; their nearest centroids are 0, 1, 2, 0 and 1.
		for (double v : new double[] { 1, 1, 1, 9, 9, 9, 19, 19, 19, 2, 2, 2, 11, 10, 10 })
			out.writeDouble(v);
		out.close();
		File centroids = dir.newFile("cent.txt");
		Files.write(centroids.toPath(), Arrays.asList("0 0 0 0.0", "10 10 10 0.0", "20 20 20 0.0"));

		Mapper.main(new String[] { data.getPath(), "2", centroids.getPath(), "5", "3" });

		// Cluster 2 shares part 0 with cluster 0 since 2 mod 2 is 0, and each part keeps the input
		// order of its points.
		assertEquals(Arrays.asList("0,1.0,1.0,1.0", "2,19.0,19.0,19.0", "0,2.0,2.0,2.0"),
				Files.readAllLines(new File(data.getPath() + "-sorted-map-part-0").toPath()));
		assertEquals(Arrays.asList("1,9.0,9.0,9.0", "1,11.0,10.0,10.0"),
				Files.readAllLines(new File(data.getPath() + "-sorted-map-part-1").toPath()));
	}
}
