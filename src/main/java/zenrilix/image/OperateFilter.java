/*
 * Applies grey-level image filters to images stored as flat double or int arrays of ny rows by nx
 * columns, addressed through ImageOperator.p(row, column, nx). Every public method reads its input
 * and returns a newly allocated result; only the double flatHistogram also writes into an array
 * supplied by the caller. Window filters skip neighbours outside the image instead of padding.
 * commonFiltering, bilateralFiltering and discardFiltering share getFilteringStartPoint to place
 * windows of odd or even side. getHillImage chains four commonFiltering passes and combines their
 * results per pixel, and several methods print start and end messages to standard output.
 */
package zenrilix.image;

import zenrilix.utils.common.StatisticsData;
import zenrilix.utils.common.Utils;

/**
 * Holds only static methods, each allocating its own output array.
 */
public final class OperateFilter {
    // nine neighbourhoods around the center, as indices into offsets
    private static final int[][] neighborSets = {
        {0, 1, 5, 6, 7, 11, 12},
        {1, 2, 3, 6, 7, 8, 12},
        {3, 4, 7, 8, 9, 12, 13},
        {5, 6, 10, 11, 12, 15, 16},
        {6, 7, 8, 11, 12, 13, 16, 17, 18},
        {8, 9, 12, 13, 14, 18, 19},
        {11, 12, 15, 16, 17, 20, 21},
        {12, 16, 17, 18, 21, 22, 23},
        {12, 13, 17, 18, 19, 23, 24}
    };
    // offsets {x, y}
    private static final int[][] offsets = {
        {-2, -2},
        {-1, -2},
        {0,  -2},
        {1,  -2},
        {2,  -2},
        {-2, -1},
        {-1, -1},
        {0,  -1},
        {1,  -1},
        {2,  -1},
        {-2, 0},
        {-1, 0},
        {0,  0},
        {1,  0},
        {2,  0},
        {-2, 1},
        {-1, 1},
        {0,  1},
        {1,  1},
        {2,  1},
        {-2, 2},
        {-1, 2},
        {0,  2},
        {1,  2},
        {2,  2}
    };

    /**
     * Private constructor, so the class is never instantiated.
     */
    private OperateFilter() {
    }

    /*********************************
     *  Local filter Functions
     *********************************/
    public static double[] commonFiltering(final int ny, final int nx,
                                           final double[] image, final double[] filter) {
        double[] ans = new double[ny * nx];
        // The kernel is read as a square whose side is the truncated square root of its length, so
        // a 9-element filter gives side 3 and fp2 1.
        int filtersize = (int) Math.pow(filter.length, 0.5);
        int fp2 = filtersize / 2;

        // From start to fp2 the window always spans filtersize offsets: side 3 gives -1..1, and
        // side 4 gives -1..2.
        int start = getFilteringStartPoint(filtersize);
        System.out.println("Filter: Common Filtering Started.");
        for (int i = 0; i < ny; i++) {
            for (int j = 0; j < nx; j++) {
                // Kernel weight (k - start, l - start) multiplies the pixel at offset (k, l)
                // without flipping the kernel, so this is a correlation. Neighbours failing
                // inRange are skipped rather than padded, so border sums have fewer terms and are
                // not rescaled.
                for (int k = start; k <= fp2; k++) {
                    for (int l = start; l <= fp2; l++) {
                        if (ImageOperator.inRange(ny, nx, i + k, j + l)) {
                            ans[ImageOperator.p(i, j, nx)]
                                    += filter[ImageOperator.p(k - start, l - start, filtersize)]
                                    * image[ImageOperator.p(i + k, j + l, nx)];
                        }
                    }
                }
            }
        }
        System.out.println("Filter: Common Filtering Done.");
        return ans;
    }

    /**
     * Returns the first offset of a window of side fsize that ends at fsize / 2. Odd sizes get
     * -fsize/2 and a centred window, while even sizes start one step nearer, so the extra tap
     * falls on the positive side.
     */
    private static int getFilteringStartPoint(final int fsize) {
        if (fsize % 2 != 0) {
            return -fsize / 2;
        } else {
            return -(fsize / 2 - 1);
        }
    }

    /**
     * Each output pixel is the median of the in-range values in a window reaching fsizey/2 rows
     * and fsizex/2 columns each way, so an even size acts like the next odd one (4 gives a 5-wide
     * window). Values are truncated to int and used as histogram bins, so they must lie in
     * 0..THSEC-1.
     */
    public static double[] medianFiltering(final int ny, final int nx, final double[] image,
                                           final int fsizey, final int fsizex) {
        int fxp2 = fsizex / 2;
        int fyp2 = fsizey / 2;
        double[] ans = new double[ny * nx];
        System.out.println("Filter: Median Filtering Started.");
        for (int y = 0; y < ny; y++) {
            for (int x = 0; x < nx; x++) {
                int count = 0;
                // A fresh histogram for each pixel keeps the counts of different windows apart.
                int[] hist = new int[ImageOperator.THSEC];
                for (int k = -fyp2; k <= fyp2; k++) {
                    for (int l = -fxp2; l <= fxp2; l++) {
                        if (ImageOperator.inRange(ny, nx, y + k, x + l)) {
                            count++;
                            hist[(int) image[ImageOperator.p(y + k, x + l, nx)]]++;
                        }
                    }
                }
                // The count of in-range samples, not the full window area, is passed to getMedian,
                // so border pixels take the median of only the neighbours that exist.
                ans[ImageOperator.p(y, x, nx)] = StatisticsData.getMedian(hist, count);
            }
        }
        System.out.println("Filter: Median Filtering Done.");
        return ans;
    }

    /**
     * Same as the double version, except that int values index the histogram directly without
     * truncation.
     */
    public static int[] medianFiltering(final int ny, final int nx, final int[] image,
                                        final int filtersizey, final int filtersizex) {
        int fxp2 = filtersizex / 2;
        int fyp2 = filtersizey / 2;
        int[] ans = new int[ny * nx];
        System.out.println("Filter: Median Filtering Started.");
        for (int i = 0; i < ny; i++) {
            for (int j = 0; j < nx; j++) {
                int count = 0;
                int[] hist = new int[ImageOperator.THSEC];
                for (int k = -fyp2; k <= fyp2; k++) {
                    for (int l = -fxp2; l <= fxp2; l++) {
                        if (ImageOperator.inRange(ny, nx, i + k, j + l)) {
                            count++;
                            hist[image[ImageOperator.p(i + k, j + l, nx)]]++;
                        }
                    }
                }
                ans[ImageOperator.p(i, j, nx)] = StatisticsData.getMedian(hist, count);
            }
        }
        System.out.println("Filter: Median Filtering Done.");
        return ans;
    }

    /**
     * Interior pixels get the median of five values: the pixel itself and, for each of the four
     * lines through it (two diagonals, vertical, horizontal), whichever of the two opposite
     * neighbours is closer in value. The one-pixel frame is copied unchanged because it lacks a
     * full 3x3 neighbourhood.
     */
    public static double[] edgeSavedMedianFiltering(final int ny, final int nx,
                                                    final double[] image) {
        double[] ans = new double[ny * nx];
        int num = 5;
        System.out.println("   Filter: EdgeSaved Median Filtering Started.");

        for (int x = 0; x < nx; x++) {
            ans[ImageOperator.p(0, x, nx)] = image[ImageOperator.p(0, x, nx)];
            ans[ImageOperator.p(ny - 1, x, nx)] = image[ImageOperator.p(ny - 1, x, nx)];
        }
        for (int y = 0; y < ny; y++) {
            ans[ImageOperator.p(y, 0, nx)] = image[ImageOperator.p(y, 0, nx)];
            ans[ImageOperator.p(y, nx - 1, nx)] = image[ImageOperator.p(y, nx - 1, nx)];
        }

        for (int y = 1; y < ny - 1; y++) {
            for (int x = 1; x < nx - 1; x++) {
                double[] tmp = new double[num];
                tmp[0] = image[ImageOperator.p(y, x, nx)];
                tmp[1] = returnNear(tmp[0], image[ImageOperator.p(y - 1, x - 1, nx)],
                        image[ImageOperator.p(y + 1, x + 1, nx)]);
                tmp[2] = returnNear(tmp[0], image[ImageOperator.p(y - 1, x, nx)],
                        image[ImageOperator.p(y + 1, x, nx)]);
                tmp[3] = returnNear(tmp[0], image[ImageOperator.p(y - 1, x + 1, nx)],
                        image[ImageOperator.p(y + 1, x - 1, nx)]);
                tmp[4] = returnNear(tmp[0], image[ImageOperator.p(y, x - 1, nx)],
                        image[ImageOperator.p(y, x + 1, nx)]);
                // The five values are binned into MAXF_INT bins and the median is taken over all
                // five entries.
                int[] hist = StatisticsData.makeHist(tmp, ImageOperator.MAXF_INT);
                ans[ImageOperator.p(y, x, nx)] = StatisticsData.getMedian(hist, num);
            }
        }
        System.out.println("   Filter: EdgeSaved Median Filtering Done.");
        return ans;
    }

    /**
     * Differences are truncated to int before comparing, so gaps below one count as equal and ties
     * go to val1. With center 10, val1 10.4 and val2 9.8, both diffs are 0 and 10.4 is returned.
     */
    private static double returnNear(final double center, final double val1, final double val2) {
        int diff1 = (int) Math.abs(val1 - center);
        int diff2 = (int) Math.abs(val2 - center);
        if (diff1 <= diff2) {
            return val1;
        } else {
            return val2;
        }
    }

    /**
     * sigma1 scales the spatial weight and sigma2 the intensity weight; both should be positive,
     * because a zero sigma makes its divisor zero.
     */
    public static double[] bilateralFiltering(final int ny, final int nx,
                                              final double[] image, final int sigma1,
                                              final int sigma2) {
        double[] ans = new double[ny * nx];
        // A window of 6 sigma + 1 covers three sigmas each way, and the larger of the two windows
        // is used: sigma1 1 and sigma2 2 give 7 and 13, so offsets run -6..6.
        int fsize1 = sigma1 * 6 + 1;
        int fsize2 = sigma2 * 6 + 1;

        int fsize = fsize1;
        if (fsize1 < fsize2) {
            fsize = fsize2;
        }
        int fp2 = fsize / 2;

        double dsigmat1 = 2 * sigma1 * sigma1;
        double dsigmat2 = 2 * sigma2 * sigma2;

        double cofficient;
        double denominator;
        double numerator;

        // fsize is always odd here, so start equals -fp2 and the window is centred.
        int start = getFilteringStartPoint(fsize);

        System.out.println("Filter: Bilateral Filteriong Started,");
        // The reversed traversal order leaves the result unchanged because only the input array is
        // read.
        for (int i = ny - 1; i >= 0; i--) {
            for (int j = nx - 1; j >= 0; j--) {
                denominator = 0;
                numerator = 0;
                for (int m = start; m <= fp2; m++) {
                    for (int n = start; n <= fp2; n++) {
                        if (i + m >= 0 && i + m < ny && j + n >= 0 && j + n < nx) {
                            // The neighbour value is passed as fij and the centre as fimjn; their
                            // difference is squared, so the order does not matter.
                            cofficient
                                = bilateralWeight(image[ImageOperator.p(i + m, j + n, nx)],
                                                  image[ImageOperator.p(i, j, nx)],
                                                  m * m + n * n,
                                                  dsigmat1,
                                                  dsigmat2);
                            denominator += cofficient;
                            numerator += image[ImageOperator.p(i + m, j + n, nx)] * cofficient;
                        }
                    }
                }
                // The centre always contributes weight 1, so the denominator is at least 1 when
                // both sigmas are positive.
                ans[ImageOperator.p(i, j, nx)] = numerator / denominator;
            }
        }
        System.out.println("Filter: Bilateral Filteriong Done.");
        return ans;
    }

    private static double bilateralWeight(final double fij, final double fimjn, final double mpn2,
                                          final double dsigmat1, final double dsigmat2) {
        // The weight is the product of two Gaussians, one of squared distance over dsigmat1 and
        // one of squared value difference over dsigmat2. A squared distance of 2 with sigma1 1
        // gives exp(-1), about 0.37, before the value factor is applied.
        return Math.exp(-(mpn2) / dsigmat1) * Math.exp(-Math.pow(fij - fimjn, 2) / dsigmat2);
    }

    /*
     *  Filters for pre proicessing
     */
    public static double[] flatHistogram(final double[] image, int[] newhist) {
        // Histogram equalisation maps each value v to MAXF times the cumulative count at v,
        // divided by the pixel count, which spreads values by their rank. Each value must be a
        // valid histogram index.
        int len = image.length;
        double[] ans = new double[len];
        int[] hist = StatisticsData.makeHist(image, ImageOperator.MAXF_INT);
        int[] accumhist = StatisticsData.makeAccumHist(hist);

        // newhist belongs to the caller; it is cleared and then filled with the histogram of the
        // output, so it needs a bin for every truncated output value.
        Utils.initArrayZero(newhist);

        for (int i = 0; i < len; i++) {
            ans[i] = ImageOperator.MAXF * accumhist[(int) image[i]] / len;
            newhist[(int) ans[i]]++;
        }
        return ans;
    }

    /**
     * Applies the same mapping to int pixels and truncates the result; no output histogram is
     * produced.
     */
    public static int[] flatHistogram(final int[] image) {
        int len = image.length;
        int[] ans = new int[len];
        int[] hist = StatisticsData.makeHist(image, ImageOperator.MAXF_INT);
        int[] accumhist = StatisticsData.makeAccumHist(hist);

        for (int i = 0; i < len; i++) {
            ans[i] = (int) (ImageOperator.MAXF * accumhist[image[i]] / len);
        }
        return ans;
    }

    public static double[] dustPikkerFilter(final int ny, final int nx,
                                            final double[] image,
                                            final double upthreshold,
                                            final double underthreshold) {
        // A pixel becomes 0 when at least two of its four direct neighbours are at or below
        // underthreshold and the pixel itself is below upthreshold; otherwise it is copied. With
        // underthreshold 10 and upthreshold 50, a pixel of 30 with two neighbours at 5 and 8
        // becomes 0, while a pixel of 60 is kept.
        double[] ans = new double[ny * nx];
        for (int y = ny - 1; y >= 0; y--) {
            for (int x = nx - 1; x >= 0; x--) {
                int smallcount = 0;
                // Neighbours outside the image never count, so a corner pixel is cleared only if
                // both of its existing neighbours are dark.
                int xp = x + 1,  yp = y + 1, xm = x - 1,  ym = y - 1;
                // Check right point
                if (xp < nx && image[ImageOperator.p(y, xp, nx)] <= underthreshold) {
                    smallcount++;
                }
                // Check left point
                if (xm >= 0 && image[ImageOperator.p(y, xm, nx)] <= underthreshold) {
                    smallcount++;
                }
                // Check up point
                if (yp < ny && image[ImageOperator.p(yp, x, nx)] <= underthreshold) {
                    smallcount++;
                }
                // Check down point
                if (ym >= 0 && image[ImageOperator.p(ym, x, nx)] <= underthreshold) {
                    smallcount++;
                }

                int p = ImageOperator.p(y, x, nx);
                if (smallcount >= 2 && image[p] < upthreshold) ans[p] = 0;
                else ans[p] = image[p];
            }
        }
        return ans;
    }

    /**
     * Each value is normalised by MAXF, raised to 1 / gammapara and scaled back, so gammapara
     * above 1 brightens midtones: MAXF/4 with gammapara 2 becomes MAXF/2.
     */
    public static double[] gammaConvert(final double[] image, final double gammapara) {
        int len = image.length;
        double[] ans = new double[len];

        for (int i = 0; i < len; i++) {
            ans[i] = gamma(image[i], gammapara);
        }
        return ans;
    }

    private static double gamma(final double in, final double gammapara) {
        return Math.pow(in / ImageOperator.MAXF, 1.0 / gammapara) * ImageOperator.MAXF;
    }

    /*
     *  Discard Filteringt test Function
     */
    public static double[] discardFilteringTest(final int ny, final int nx,
                                            final double[] image, final int size,
                                            final double param) {
        // A pixel is kept only if some in-range value in its centred window, reaching size/2 each
        // way and including the pixel, exceeds param; otherwise it becomes 0.
        double[] ans = new double[ny * nx];
        int fp2 = size / 2;
        System.out.println("Filtering Started.");
        for (int i = 0; i < ny; i++) {
            for (int j = 0; j < nx; j++) {
                boolean check = false;
                for (int k = -fp2; k <= fp2; k++) {
                    for (int l = -fp2; l <= fp2; l++) {
                        if (i + k >= 0 && i + k < ny && j + l >= 0 && j + l < nx
                            && param < image[ImageOperator.p(i + k, j + l, nx)]) {
                            // A single match decides the pixel, so both loops stop early.
                            check = true;
                            break;
                        }
                    }
                    if (check) {
                        break;
                    }
                }

                if (!check) {
                    ans[ImageOperator.p(i, j, nx)] = 0.0;
                } else {
                    ans[ImageOperator.p(i, j, nx)] = image[ImageOperator.p(i, j, nx)];
                }
            }
        }
        return ans;
    }

    /*
     *  Discard Filteringt Function
     */
    public static double[] discardFiltering(final int ny, final int nx,
                                            final double[] image, final int size,
                                            final double param) {
        // A pixel is zeroed when its value is below param times the largest value in its window.
        // With param 0.5 and a local max of 200, a pixel of 90 becomes 0 and one of 120 is kept.
        double[] ans = new double[ny * nx];
        int fp2 = size / 2;

        // The window uses getFilteringStartPoint, so an even size such as 4 spans offsets -1..2,
        // unlike discardFilteringTest.
        int start = getFilteringStartPoint(size);

        System.out.println("Filtering Started.");

        for (int i = 0; i < ny; i++) {
            for (int j = 0; j < nx; j++) {
                // max starts at 0, so in an all-negative window it stays 0 and the test becomes
                // imageP < 0.
                double max = 0;
                for (int k = start; k <= fp2; k++) {
                    for (int l = start; l <= fp2; l++) {
                        if (i + k >= 0 && i + k < ny && j + l >= 0 && j + l < nx) {
                            int p = ImageOperator.p(i + k, j + l, nx);
                            if (max < image[p]) {
                                max = image[p];
                            }
                        }
                    }
                }
                int p = ImageOperator.p(i, j, nx);
                double imageP = image[p];
                if (imageP < max * param) {
                    ans[p] = 0.0;
                } else {
                    ans[p] = imageP;
                }
            }
        }
        return ans;
    }

    /**
     * For each pixel, picks the one of nine subregions of its 5x5 neighbourhood that has the
     * smallest variance and outputs that region's mean, so the averaging does not cross edges.
     */
    public static double[] edgeSavedAverageingFilteringDouble(final int ny, final int nx,
                                                              final double[] image) {
        long start = System.currentTimeMillis();
        double[] ans = new double[image.length];

        System.out.println("Filter: Edge Saved Average Filtering Started.");

        for (int i = 0; i < ny; i++) {
            for (int j = 0; j < nx; j++) {
                double min = Double.MAX_VALUE;
                double minave = 0f;
                // Each neighborSets row lists indices into offsets, where index (dy+2)*5 + (dx+2)
                // holds {dx, dy}. Every row contains 12, the centre, so num is at least 1 and the
                // mean never divides by zero.
                for (int k = 0; k <= 8; k++) {
                    double sum = 0f, sum2 = 0f, sigma2 = 0f, ave = 0f;
                    double val, num = 0f;
                    for (int l = 0; l < neighborSets[k].length; l++) {

                        int[] csetKL = offsets[neighborSets[k][l]];
                        int y = i + csetKL[1];
                        int x = j + csetKL[0];

                        if (ImageOperator.inRange(ny, nx, y, x)) {
                            num++;
                            val = image[ImageOperator.p(y, x, nx)];
                            sum += val;
                            sum2 += val * val;
                        }
                    }
                    ave = sum / num;
                    // Variance is the mean of squares minus the square of the mean, taken over
                    // in-range members only.
                    sigma2 = sum2 / num - ave * ave;

                    // The strict comparison keeps the earliest region when variances tie.
                    if (sigma2 < min) {
                        min = sigma2;
                        minave = ave;
                    }
                }
                ans[ImageOperator.p(i, j, nx)] = minave;
            }
        }

        // Elapsed milliseconds are divided by 1000 in long arithmetic, so the time is reported in
        // whole seconds.
        System.out.println("Filter: Edge Saved Average Filtering Done.:"
                           + ((System.currentTimeMillis() - start) / 1000) + " sec." );
        return ans;
    }

    public static double[] reverseVal(final double[] image) {
        int len = image.length;
        double[] ans = new double[len];

        System.out.println("Filter:Reverse Operation Started.");
        for (int i = 0; i < len; i++) {
            // Maps v to |MAXF - v|, so 0 becomes MAXF and a value above MAXF, such as MAXF + 5,
            // becomes 5 rather than a negative number.
            ans[i] = Math.abs(ImageOperator.MAXF - image[i]);
        }
        System.out.println("Filter:Reverse Operation Done.");
        return ans;
    }

    /**
     * Marks with MAXF each pixel whose value has strictly opposite sign to its left or upper
     * neighbour, meaning their product is below 0, so a zero on either side never counts.
     */
    public static double[] detectZeroCross(final int ny, final int nx, final double[] image) {
        double[] ans = new double[ny * nx];

        for (int y = ny - 1; y >= 0; y--) {
            for (int x = nx - 1; x >= 0; x--) {
                int p = ImageOperator.p(y, x, nx);
                // The first row and column are set to 0 because each lacks one of the two
                // neighbours being compared.
                if (y == 0 || x == 0) {
                    ans[p] = 0;
                } else if (image[p] * image[ImageOperator.p(y, x - 1, nx)] < 0
                           || image[p] * image[ImageOperator.p(y - 1, x, nx)] < 0) {
                    ans[p] = ImageOperator.MAXF;
                } else {
                    ans[p] = 0;
                }
            }
        }
        return ans;
    }

    public static double[] getHillImage(final int ny, final int nx,
                                        final double[] image,
                                        final int sigma) {
        int len = ny * nx;
        double[] ans = new double[len];
        // The first three results are treated per pixel as a symmetric 2x2 matrix with determinant
        // d2fdx2*d2fdy2 - d2fdydx squared, and the fourth serves as the trace value.
        double[] d2fdx2 = commonFiltering(ny, nx, image, Filter.gauusianFilterx2(sigma));
        double[] d2fdy2 = commonFiltering(ny, nx, image, Filter.gauusianFiltery2(sigma));
        double[] d2fdydx = commonFiltering(ny, nx, image, Filter.gauusianFilterxy(sigma));
        double[] trace = commonFiltering(ny, nx, image, Filter.logFilter(sigma));

        for (int i = 0; i < len; i++) {
            double det = d2fdx2[i] * d2fdy2[i] - d2fdydx[i] * d2fdydx[i];
            // The output is |trace| only where det is positive and trace is negative: det 3 with
            // trace -4 gives 4. A negative, zero or NaN det, or a positive trace, gives 0.
            if (det < 0) {
                ans[i] = 0;
            } else if (det > 0) {
                if (trace[i] > 0) {
                    ans[i] = 0;
                } else if (trace[i] < 0) {
                    ans[i] = Math.abs(trace[i]);
                }
            } else {
                ans[i] = 0;
            }
        }
        return ans;
    }
}
