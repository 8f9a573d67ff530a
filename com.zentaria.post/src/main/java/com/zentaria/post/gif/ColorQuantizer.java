package com.zentaria.post.gif;

import com.zentaria.util.exceptions.FlException;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * This class performs color quantization by fitting several neurons into
 * the data points forming the intensity distribution, trying to train them
 * to represent the typical cluster. The quantization process relies on a
 * learning algorithm that repeatedly trains the network through the data
 * points using the following correction equations:
 *
 *      W     <-  W   + alpha ( Q - W )
 *       i          i
 *
 *      W_j   <-  W_j + beta ( Q - W   ) ; for j in N
 *                            j      i
 *
 *           N            i
 *
 *
 * Where Q represents the data point (a pixel in the image), i represents
 * the neuron nearest to the data point Q, and N represents a net of
 * neighbors to the winner neuron i. Alpha is the learning factor alpha -> 0,
 * and beta is the factor that models the immediate neighborhood beta -> 0.
 *
 * The learning algorithm in this implementation trains a network of
 * 256 neurons, shrinking the learning factor and the neighborhood radius
 * as the training proceeds.
 */

class ColorQuantizer {

	/**
	 * ColorQuantizer constructor.
	 * Initialize the network in range (0,0,0) to (255,255,255) and set parameters.
     */
	private ColorQuantizer() {
		network = new int[256][];
		for (int i = 0; i < 256; i++) {
			network[i] = new int[4];
            int[] p = network[i];
            // Neuron i starts on the gray diagonal at i<<4 in the 12-bit training scale. For
            // example, neuron 100 gets 1600 in all three components.
            p[0] = p[1] = p[2] = (i << 12) / 256;
            // freq is kept in units of 1/65536 (intbias), so 256 gives every neuron an equal 1/256
            // share.
            freq[i] = 256; // 1/256
            bias[i] = 0;
        }
	}

	ColorQuantizer(byte[] data, int length, int samplefac) {
		this();
		// This order is required. Training works on 12-bit values. unbias shifts them to 0..255
		// and numbers the neurons. buildIndex then sorts on that 0..255 green value and uses it to
		// index netIndex.
		trainFromBytes(data, length, samplefac);
		unbias();
		buildIndex();
    }

    ColorQuantizer(String[] files, int samplefac) throws IOException {
        this();
        trainFromFiles(files, samplefac);
        unbias();
        buildIndex();
    }

	public byte[] getPalette() {
		byte[] rgbColors =  new byte[256*3];
		int[] ind = new int[256];
		// buildIndex has reordered the neurons by green, so component 3 (the number unbias gave
		// each neuron) puts every color back at that number. findNearest returns the same number,
		// so indices and palette entries match.
		for (int i = 0; i < 256; i++) ind[network[i][3]] = i;
		int k = 0;
		for (int i = 0; i < 256; i++) {
			int j = ind[i];
            rgbColors[k++] = (byte) (network[j][0]);
            rgbColors[k++] = (byte) (network[j][1]);
            rgbColors[k++] = (byte) (network[j][2]);
        }
		return rgbColors;
	}

	/**
	 * Create secondary partial index for searching in the network.
	 * The secondary index is sorted by least value of G color.
	 */
	private void buildIndex() {
		/* Index on g saving startpos. */
		int previousCol = 0;
		int startpos = 0;
		// This is a selection sort on green. After pass i, positions 0..i hold the smallest greens
		// in ascending order.
		for (int i = 0; i < 256; i++) {
			int[] p = network[i];
            int min = p[1];
			int minpos = i;
			for (int j = i + 1; j < 256; j++) {
				int[] q = network[j];
                if (q[1] < min) {
                    min = q[1];
                    minpos = j;
                }
			}
            int[] q = network[minpos];
            // Swap neurons nearest to top of table
			if (i != minpos){
                int temp;
                temp = q[0]; q[0] = p[0]; p[0] = temp;
                temp = q[1]; q[1] = p[1]; p[1] = temp;
                temp = q[2]; q[2] = p[2]; p[2] = temp;
                temp = q[3]; q[3] = p[3]; p[3] = temp;
            }
			// Smallest value
            if (min != previousCol) {
                // A green value that has neurons points at the middle of its run. Green values
                // with no neuron, between the previous and the current one, point at the first
                // neuron of the current run.
                netIndex[previousCol] = (startpos + i) >>> 1;
                for (int j = previousCol + 1; j < min; j++) netIndex[j] = i;
                previousCol = min;
                startpos = i;
            }
        }
        // Max value
        netIndex[previousCol] = (startpos + 255) >> 1;
        // The last run closes at 255, and green values above the largest neuron green start the
        // search at the end of the table.
        for (int j = previousCol + 1; j < 256; j++) netIndex[j] = 255;

    }

    /**
     * Train the network by modifying quantization parameters.
     * @param files The paths of the pictures
     * @param samplefac The sample fraction that determines the efficiency
     *
     * The pixels are sampled with a fixed prime step through each picture.
     * The learning value and the radius carry over from one picture to the next.
     */
    private void trainFromFiles(String[] files, int samplefac) throws IOException {
        int samplepixels;           // Number of sample pixels
        int step;                   // Step factor
        int alphadec;               // Biased by 30 iterations
        int delta;                  // Refreshing frequency
        int alpha = initalpha;      // Current learning value
        int radius = initradius;    // Current neighborhood radius
        // initradius is 32 biased by 6 bits (2048), so rad starts at 32, the size of radPower. A
        // radius below 2 turns neighbour updates off. radPower[k] is alpha*256*(1 - k²/rad²), so
        // radPower[0] starts at 1024*256 = 262144.
        int rad = radius >> 6;
        if (rad <= 1) rad = 0;

        // Compute the radius power for this value
        for (int i = 0; i < rad; i++)
            radPower[i] = alpha * (((rad * rad - i * i) * 256) / (rad * rad));

        // Load all of the pictures as buffered images
        int w, h;
        BufferedImage bi;
        for (String filepath : files) {
            File file = new File(filepath);
            if (!file.canRead()) throw new FlException("File_could_not_be_opened");
            bi = ImageIO.read(file);
            if (bi == null) throw new FlException("File_could_not_be_opened");
            w = bi.getWidth();
            h = bi.getHeight();
            // Any other image type is redrawn into a packed 3-byte-per-pixel raster so the buffer
            // is a DataBufferByte. In that layout each pixel's bytes run blue, green, red, so
            // component 0 receives the first byte.
            if (bi.getType() != BufferedImage.TYPE_3BYTE_BGR) {
                BufferedImage bi2 = new BufferedImage(w, h, BufferedImage.TYPE_3BYTE_BGR);
                Graphics2D g2 = bi2.createGraphics();
                try {
                    g2.drawImage(bi, 0, 0, null);
                } finally {
                    g2.dispose();
                }
                bi = bi2;
            }

            byte[] b = ((DataBufferByte) bi.getRaster().getDataBuffer()).getData();
            int length = b.length;

            int fac = ((length < 1509) ? 1 : samplefac);
            // For example, samplefac 10 gives alphadec 33, so alpha shrinks by 1/33 at each of the
            // ncycles steps.
            alphadec = 30 + ((fac - 1) / 3);
            int p = 0; int lengthcount = length;
            samplepixels = length / (3 * fac);
            // For example, 640x480 gives length 921600. With samplefac 10, samplepixels is 30720
            // and delta is 307 samples per cycle.
            delta = samplepixels / ncycles;

            /*
                Choose a prime value for the step factor. It guarantees that
                all pixels will be sampled, as long the image size don't
                happen to be proportional to the step factor.
             */
            if (length < 1509) {
                // 1509 bytes is 503 pixels. Below that, every pixel is visited in order.
                step = 3;
            } else if ((length % 499) != 0) {
                // The step is 3 bytes times a prime, so p stays on a pixel start as long as length
                // is a multiple of 3.
                step = 3 *  499;
            } else if ((length % 491) != 0) {
                step = 3 *  491;
            } else if ((length % 487) != 0) {
                step = 3 *  487;
            } else {
                step = 3 *  503;
            }

            int i = 0;
            while (i < samplepixels) {
            	// Scale the 8-bit components up to the biased range of the network
                int r = (b[p + 0] & 0xff) << 4;
                int g = (b[p + 1] & 0xff) << 4;
                int bl = (b[p + 2] & 0xff) << 4;
                int j = selectWinner(r, g, bl);

                alterSingle(alpha, j, r, g, bl);
                if (rad != 0) alterNeighbours(rad, j, r, g, bl);  // Alter neighbours
                p += step;
                // The step is at most 1509 and length is at least 1509 here, so one subtraction
                // keeps p inside the buffer.
                if (p >= lengthcount) p -= length;

                // Next sample
                i++;
                // With fewer than ncycles samples, delta is 0. Forcing it to 1 avoids a division
                // by zero and decays alpha after every sample.
                if (delta == 0) delta = 1;
                if (i % delta == 0) {
                	// Reduce the alpha factor and the radius
                    alpha -= alpha / alphadec;
                    radius -= radius / radiusdec;
                    rad = radius >> 6;
                    if (rad <= 1) rad = 0;
                    for (int uv = 0; uv < rad; uv++)
                        radPower[uv] = alpha * (((rad * rad - uv * uv) * 256) / (rad * rad));
                }
            }
        }
    }

    /**
     * Train the network by modifying quantization parameters.
     * @param b The picture as byte array
     * @param lengthcount The size of the picture
     * @param samplefac The sample fraction that determines the efficiency
     *
     * The pixels are sampled with a fixed prime step through the picture.
     */
    private void trainFromBytes(byte[] b, int lengthcount, int samplefac) {
		int i, j, rad, r, g, bl, step, delta, alphadec, a0, p, alpha;
        int radius = initradius;		// Current neighborhood radius
        rad = radius >> 6;
        if (rad <= 1) rad = 0;

        // This uses the same schedule as trainFromFiles, but alpha and radius start fresh. b must
        // hold at least lengthcount bytes, packed three per pixel, and lengthcount must be a
        // multiple of 3, or p+2 can run past the end.
        samplefac = ((lengthcount < 1509) ? 1 : samplefac);
        a0 = 30 + ((samplefac - 1) / 3);
        alpha = initalpha;

        p = 0;							// Position in the image
        int length = lengthcount;
        int samplepixels = lengthcount / (3 * samplefac);
        delta = samplepixels / ncycles;
        alphadec = a0;

      	for (int k = 0; k < rad; k++)
            radPower[k] = alpha * (((rad * rad - k * k) * 256) / (rad * rad));

        /*
            Choose a prime value for the step factor. It guarantees that
            all pixels will be sampled, as long the image size don't
            happen to be proportional to the step factor.
         */
        if (lengthcount < 1509) {
            step = 3;
        } else if ((lengthcount % 499) != 0) {
            step = 3 *  499;
        } else if ((lengthcount % 491) != 0) {
            step = 3 *  491;
        } else if ((lengthcount % 487) != 0) {
            step = 3 *  487;
        } else {
            step = 3 *  503;
        }

        i = 0;
        while (i < samplepixels) {
        	// Scale the 8-bit components up to the biased range of the network
            r = (b[p + 0] & 0xff) << 4;
            g = (b[p + 1] & 0xff) << 4;
            bl = (b[p + 2] & 0xff) << 4;
            j = selectWinner(r, g, bl);
            
            alterSingle(alpha, j, r, g, bl);
            if (rad != 0) alterNeighbours(rad, j, r, g, bl);  // Alter neighbours
            p += step;
            // The same single wrap as in trainFromFiles applies. The step never exceeds
            // lengthcount once lengthcount reaches 1509.
            if (p >= lengthcount) p -= length;

            // Next sample
            i++;
            if (delta == 0) delta = 1;
            if (i % delta == 0) {
            	// Reduce the alpha factor and the radius
                alpha -= alpha / alphadec;
                radius -= radius / radiusdec;
                rad = radius >> 6;
                if (rad <= 1) rad = 0;
                for (int uv = 0; uv < rad; uv++)
                    radPower[uv] = alpha * (((rad * rad - uv * uv) * 256) / (rad * rad));
            }
        }
	}

    /**
     * Search for this color within the network and return the color index.
     * @param r The RED color
     * @param g The GREEN color
     * @param b The BLUE color
     */
    int findNearest(int r, int g, int b) {
        // 1000 exceeds the largest possible distance 3*255, so the first neuron examined always
        // becomes the best. Arguments must be in 0..255 because g indexes netIndex, and the search
        // is only valid after construction has finished.
        int dist, a, best = 1000; // Biggest possible distance is 256*3
        int bestpos = -1;

        // Search for this color
        int i = netIndex[g];   // Index on g
        int j = i - 1;         // Start at netIndex[g] and work outwards

        // The table is sorted by green. Once the green difference alone reaches best in one
        // direction, no further neuron that way can win, so that side stops. On a tie, the neuron
        // found first is kept.
        while ((i < 256) || (j >= 0)) {
            if (i < 256) {
                int[] p = network[i];
                dist = p[1] - g;        // Inx key
                if (dist >= best) i = 256; // Stop iterations
                else {
                    i++;
                    if (dist < 0) dist = -dist;
                    a = p[0] - r;
                    if (a < 0) a = -a;
                    dist += a;
                    if (dist < best) {
                        a = p[2] - b;
                        if (a < 0) a = -a;
                        dist += a;
                        if (dist < best) {
                            best = dist;
                            // This returns the neuron's number from unbias, which is its position
                            // in getPalette.
                            bestpos = p[3];
                        }
                    }
                }
            }
            if (j >= 0) {
                int[] p = network[j];
                dist = g - p[1]; // Inx key - reverse difference
                if (dist >= best) {
                	// Stop iterations
                    j = -1;
                } else {
                    j--;
                    if (dist < 0) dist = -dist;
                    a = p[0] - r;
                    if (a < 0) a = -a;
                    dist += a;
                    if (dist < best) {
                        a = p[2] - b;
                        if (a < 0) a = -a;
                        dist += a;
                        if (dist < best) {
                            best = dist;
                            bestpos = p[3];
                        }
                    }
                }
            }
        }
        return bestpos;
    }

    private int network[][];

    // Used to find NN quickly
    private int netIndex[] = new int[256];

    // Bias array for learning
    private int bias[] = new int[256];

    // Frequency array for learning
    private int freq[] = new int[256];

    private int radPower[] = new int[32];

    private static final int netbiasshift = 4;	// BIAS for colour values
    private static final int ncycles = 100; 		// No. of learning cycles
    private static final int intbiasshift = 16;	// bias for fractions
    private static final int intbias = 1 << intbiasshift;
    private static final int gammashift = 10;
    private static final int betashift = 10;
    private static final int beta = intbias >> betashift;		// beta = 1/1024
    private static final int betagamma = intbias << (gammashift - betashift);
    private static final int initrad = 256 >> 3;			// For 256 colors, radius starts
    private static final int radiusbiasshift = 6;		// at 32.0 biased by 6 bits
    private static final int radiusbias = 1 << radiusbiasshift;
    private static final int initradius = initrad * radiusbias;	// And decreases by a
    private static final int radiusdec = 30;			// factor of 1/30 each cycle

    private static final int alphabiasshift = 10;		// Alpha starts at 1.0
    private static final int initalpha = 1 << alphabiasshift;

    /**
     * Move a neighbour color toward the current color.
     * @param rad The radius
     * @param i The position of the neuron
     * @param b The BLUE color
     * @param r The RED color
     * @param g The GREEN color
     */
    private void alterNeighbours(int rad, int i, int r, int g, int b) {
        // lo and hi are exclusive bounds clamped to -1 and 256, so only neurons 0..255 closer than
        // rad are moved. m reaches at most rad-1, which stays inside radPower.
        int lo = i - rad;   // Min index
        if (lo < -1) lo = -1;
        int hi = i + rad;   // Max index
        if (hi > 256) hi = 256;

        int j = i + 1;
        int k = i - 1;
        int m = 1;
        while ((j < hi) || (k > lo)) {
       	
            int a = radPower[m++];
            if (j < hi) {
                // 262144 is 1024*256, the scale of radPower at full alpha. The product stays
                // within int because a is at most 262144 and differences stay under 4096 (about
                // 1.07e9).
                int[] p = network[j++];
                // Alter this neuron
                p[0] -= (a * (p[0] - r)) / 262144;
                p[1] -= (a * (p[1] - g)) / 262144;
                p[2] -= (a * (p[2] - b)) / 262144;
            }
            if (k > lo) {
                int[] p = network[k--];
                // Alter this neuron
                p[0] -= (a * (p[0] - r)) / 262144;
                p[1] -= (a * (p[1] - g)) / 262144;
                p[2] -= (a * (p[2] - b)) / 262144;
            }
        }
	}

    /**
	 * Move current color toward the winning color.
	 * @param alpha The learning rate
	 * @param i The position of the neuron
	 * @param b The BLUE color
	 * @param r The RED color
	 * @param g The GREEN color
	 */
	private void alterSingle(int alpha, int i, int r, int g, int b) {
        // Alter the winning color
		int[] p = network[i];
        // alpha is in 1/1024 units. While alpha still equals initalpha, the winner jumps onto the
        // sample; later it moves alpha/1024 of the gap.
        p[0] -= ((alpha * (p[0] - r)) / initalpha);
        p[1] -= ((alpha * (p[1] - g)) / initalpha);
        p[2] -= ((alpha * (p[2] - b)) / initalpha);
	}

	/**
	 * Search for the biased minimum distance to this color
     * and return the index of the color found.
	 * @param r The value of the RED component of the sample
	 * @param g The value of the GREEN component of the sample
	 * @param b The value of the BLUE component of the sample
	 */
    private int selectWinner(int r, int g, int b) {
        int dist, a;
		int biasedDistance;
        int bestpos = -1;
		int bestbiaspos = bestpos;
		// Any real distance is below MAX_VALUE, so neuron 0 always sets both winners and bestpos
		// is never -1 at the update below.
		int bestd = Integer.MAX_VALUE;
		int bestbiasd = bestd;

		// Find the biased minimum distance, and the best color
        // distance by finding a value that is smaller than one
        // from these values and return that index
        for (int i = 0; i < 256; i++) {
            int[] p = network[i];

        	// Retrieving the distance
            dist = p[0] - r;
            if (dist < 0) dist = -dist;
            a = p[1] - g;
            if (a < 0) a = -a;
            dist += a;
            a = p[2] - b;
            if (a < 0) a = -a;
            dist += a;

            if (dist < bestd) {
                bestd = dist;
                bestpos = i;
            }
            // bias is kept in 16-bit fractions. Shifting by 12 brings it to the 12-bit color scale
            // before it is subtracted.
            biasedDistance = dist - (bias[i] >> (intbiasshift - netbiasshift));

            if (biasedDistance < bestbiasd) {
                bestbiasd = biasedDistance;
                bestbiaspos = i;
            }
            // Update parameters aka neuron properties
            a = freq[i] >> betashift;
            freq[i] -= a;
            bias[i] += a << gammashift;
        }

        // Frequently chosen neurons are less bias
        freq[bestpos] += beta;
        // The unbiased nearest neuron gets beta (64, that is 1/1024) back in freq and loses
        // betagamma (65536) of bias. The returned neuron is the biased winner, which may be a
        // different one.
        bias[bestpos] -= betagamma;
        return bestbiaspos;
	}

    /**
     * Unbias the network by converting from 12-bit values
     * to 8-bit values. The neurons are also stored with their
     * positions in a 4th element of the inner arrays.
     */
	private void unbias() {
        for (int i = 0; i < 256; i++) {
            // Shifting by 4 turns the 0..4080 training range back into 0..255.
            network[i][0] >>= netbiasshift;
            network[i][1] >>= netbiasshift;
            network[i][2] >>= netbiasshift;
            // Component 3 keeps this number through the sort in buildIndex.
            network[i][3] = i; // Record color no
        }
    }
}
