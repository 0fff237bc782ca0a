import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Reducer {
	
	String[] partitionFiles;
	String reduce, reduceFile;
	static int dimension;
	PrintWriter reduceHandle;
	static final String CENTER_FILE_PREFIX = System.getProperty("centers.prefix", "/Users/jdoe/papers/2013-hpc-bigdata/test/Centers-");
	final String REDUCE_FILE_PREFIX = "reduce-";
	
	public Reducer(String partitionFiles, int dimension) throws FileNotFoundException {
		this.partitionFiles = partitionFiles.split(":");
		Reducer.dimension = dimension;
		// The reduce id is the last '-' token of the first path only, e.g.
		// "data-sorted-map-part-2" gives "2".
		String[] tokens = this.partitionFiles[0].split("-"); 
		this.reduce = tokens[tokens.length - 1];
		this.reduceFile = REDUCE_FILE_PREFIX + reduce;
		this.reduceHandle = new PrintWriter(this.reduceFile);
	}
	
	public static Double[] average(List<Double[]> values) {

        // Each point must hold at least dimension values or this throws; lists here are never
        // empty because one is created only when a point is added.
        Double[] mean = new Double[dimension];
        int length = values.size();

        for(int i =0; i < dimension; i++) {
            mean[i] = 0.0;
        }

        for (Double[] element : values){
            for(int i =0; i < dimension; i++) {
                mean[i] += element[i];
            }
        }

        for(int i =0; i < dimension; i++) {
            mean[i] /= length;
        }

        return mean;
    }
	
	/*
	 * Required inputs: 1. colon-separated data partition file paths, which were created by the mapper
	 * 2. dimension of the data
	 */
	public static void main(String[] args) throws IOException {

		
		Reducer r = new Reducer(args[0], Integer.parseInt(args[1]));
		
		HashMap<String, List<Double[]>> map = new HashMap<String, List<Double[]>>();
		// Prefix comes from the centers.prefix system property; one center file per reduce id.
		PrintWriter centerHandle = new PrintWriter(CENTER_FILE_PREFIX + r.reduce);
		
		// start processing partitions
		for (String partition : r.partitionFiles) {
			// load map with points which are grouped by cluster id (aka center id)
			BufferedReader reader = new BufferedReader(new FileReader(partition));
			String line;
			while ((line = reader.readLine()) != null) {
				// Field 0 is the cluster id and the rest are coordinates, in the mapper's output
				// format.
				String[] temp = line.trim().split(",");
				String clusterId = temp[0];
				
				if (!map.containsKey(clusterId)) { // create the list if it doesn't exist
					map.put(clusterId, new ArrayList<Double[]>());
				}
				
				// cache the data point 
				Double[] element = new Double[temp.length - 1];	
				for (int i = 1; i < temp.length; i++) {
					element[i-1] = Double.parseDouble(temp[i]);
				}
				map.get(clusterId).add(element);
			}
			reader.close();
		}
		
		// compute the centers by averaging the cached points of each cluster
		for(Map.Entry<String, List<Double[]> > entry : map.entrySet() ) {			
			List<Double[]> points = entry.getValue();
			Double[] avg = average(points);
			for (Double coordinate : avg)
				centerHandle.print(coordinate + " ");
			// The trailing 0.0 fills the extra slot of the mapper's centroid rows.
			centerHandle.println("0.0");
		}
		
		r.reduceHandle.close();
		centerHandle.close();
		
	}
}
