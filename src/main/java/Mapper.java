/*
 * Assigns each binary-encoded data point to its nearest centroid by squared Euclidean distance and
 * writes the labeled points as text into one file per reduce partition. main passes five arguments
 * to the constructor, which stores the paths and sizes and sets the static vectorSize that
 * getEuclidean2 reads. testDistanceCalc then loads the points and centroids, compares each point
 * with every centroid, and routes each output line by centroid index modulo the reduce count.
 */
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.List;

public class Mapper {
	
	String dataInputPath, centroidsInputPath;
	int numDataPoints, nbrReduces;
	/**
	 * Static, so it is shared by all instances and each constructor call overwrites it.
	 */
	static int vectorSize;

	public Mapper(String dataPath, int nbrReduces, String centroidsInputPath, int numDataPoints, int vectorSize) {
		this.dataInputPath = dataPath;
		this.centroidsInputPath = centroidsInputPath;
		this.numDataPoints = numDataPoints;
		Mapper.vectorSize = vectorSize;
		this.nbrReduces = nbrReduces;
	}

	public void testDistanceCalc() throws Exception {
		
		// Each row has one spare slot beyond vectorSize that stays 0.0; the distance ignores it
		// and the output loop stops before it.
		double dataPoints[][] = new double[this.numDataPoints][vectorSize + 1];
		
		// Read the data file from disk
		DataInputStream dataIn = new DataInputStream(new FileInputStream(this.dataInputPath));
		try {
			for (int i = 0; i < this.numDataPoints; i++) {
				for (int j = 0; j < vectorSize; j++) {
					// Points are read as consecutive big-endian doubles, vectorSize per point; a
					// file that is too short throws EOFException.
					dataPoints[i][j] = dataIn.readDouble();
				}
			}
		} finally {
			dataIn.close();
		}
		
		// read the center file and cache it
		List<String> lines = new LinkedList<String>();
		BufferedReader reader = new BufferedReader(new FileReader(centroidsInputPath));
		String line = reader.readLine();
		while (line != null) {
			line = line.trim();
			if (line.length() > 0)
				lines.add(line);
			line = reader.readLine();
		}
		reader.close();

		int k = lines.size();

		double[][] centroids = new double[k][vectorSize + 1];

		int index = 0;
		for (String c : lines) {
			// A centroid line with more than vectorSize+1 space-separated tokens throws
			// ArrayIndexOutOfBoundsException.
			String[] parts = c.split(" ");
			for (int i = 0; i < parts.length; i++)
				centroids[index][i] = Double.valueOf(parts[i]);
			index++;
		}

		// One output file per reduce
		PrintWriter localBuffer[] = new PrintWriter[this.nbrReduces];
		for (int i = 0; i < this.nbrReduces; i++) {
			// create reduce files
			localBuffer[i] = new PrintWriter(this.dataInputPath + "-sorted-map-part-" + i);	
		}

		System.out.println("start computation...");
		long startTime = System.currentTimeMillis();
		
		int distCount = 0;
		// Assign the nearest centroid to each data point
		for (int i = 0; i < this.numDataPoints; i++) {
			
			int bestCentroidIndex = 0;
			// Starting at MAX_VALUE lets the first centroid always win, and strict less-than keeps
			// the lowest index on ties; with no centroids, index 0 stays.
			double minCentroidDist = Double.MAX_VALUE;
			for (int j = 0; j < k; j++) {
				double distance = getEuclidean2(centroids[j], dataPoints[i]);
				distCount++;
				if (distance < minCentroidDist) {
					minCentroidDist = distance;
					bestCentroidIndex = j;
				}
			}
			StringBuilder sb = new StringBuilder();
			sb.append(Double.toString(dataPoints[i][0]));
			for (int j = 1; j < dataPoints[i].length-1; j++) {
				sb.append("," + dataPoints[i][j]);
			}
			// Prefix the point with its centroid index and route it to a reduce
			line = String.format("%s,%s",bestCentroidIndex, sb.toString());
			// With 4 reduces, a point nearest centroid 6 is written as "6,x,y,..." to part file 2.
			localBuffer[bestCentroidIndex % this.nbrReduces].println(line);
		}
		
		long endTime = System.currentTimeMillis();
		System.out.println("done! total time taken (ms): " + (endTime-startTime) + ", number of distances computed: " + distCount);
		
		for (int i = 0; i < this.nbrReduces; i++) {
			localBuffer[i].close();
		}

	}
	
	// IMP: make sure that the the last attrib is not part of the 'vectorSize'
	public static double getEuclidean2(double[] centroid, double[] curData) {
		double distance = 0;
		// The square root is skipped because it does not change which centroid is nearest.
		for (int i = 0; i < vectorSize; i++) {
			distance += ((curData[i] - centroid[i]) * (curData[i] - centroid[i]));
		}
		return distance;
	}
		
	public static void usage() {
		System.out.println("Usage: java Mapper <data input path> <nbr of reduces> <centroids path> <number of data points> <vetor size>");
	}
	
	public static void main(String[] args) {

		System.out.println("Total Args: " + args.length);
		for (int i = 0; i < args.length; i++) {
			System.out.println("Args-" + i + args[i]);
		}

		// Fewer than five arguments prints the usage and exits with -1 before any file is opened.
		if (args.length < 5) {
			usage();
			System.exit(-1);
		}
		
		try {
			Mapper m = new Mapper(args[0], Integer.parseInt(args[1]), args[2], Integer.parseInt(args[3]), Integer.parseInt(args[4]));		
			m.testDistanceCalc();
		} catch (Exception e) {
			e.printStackTrace();
			usage();
			System.exit(-1);
		}
	}
}
