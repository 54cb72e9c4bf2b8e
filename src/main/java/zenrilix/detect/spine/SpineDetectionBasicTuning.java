/*
 * Detects spine heads along a dendrite in a smoothed 2D image by scanning a fixed list of scales.
 * At each scale the Hessian gives a blob response and the direction of the most negative
 * curvature. A pixel that passes the threshold and the snake mask is kept when image gradients on
 * opposite sides of it point against each other. Kept pixels from every scale are merged into one
 * spine list, which is pruned against the snake, given radii and Z positions, and pruned again for
 * large and small overlaps. Progress goes through updateValue, and a shutdown request returns an
 * empty list.
 */
package zenrilix.detect.spine;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;

import zenrilix.detect.corrcectspine.SpineCorrectorOverlapLarge;
import zenrilix.detect.corrcectspine.SpineCorrectorOverlapSmall;
import zenrilix.image.OperateFilter;
import zenrilix.info.SpineHeadInfoList;
import zenrilix.utils.common.Utils;

/***
 * original basic considering spines
 *
 */

public class SpineDetectionBasicTuning extends SpineDetectionDiff{

    @Override
    protected SpineHeadInfoList spineDetection() {
        final SpineHeadInfoList splist = new SpineHeadInfoList();

        // The image is smoothed once and every scale reads the same proj; len sizes all per-pixel
        // buffers, which are reused across scales rather than reallocated.
        final double[] proj = OperateFilter.edgeSavedAverageingFilteringDouble(Height,Width,doc.getMaxXYImageArray());
         final int len = proj.length;
        double[] eigenX = new double[len];
        double[] eigenY = new double[len];
        double[] cand = new double[len];
        // radius is never cleared between scales, so each pixel ends with the index + 1 of the
        // last scale that set it, or 0 if none did.
        final double[] radius = new double[len];
        // faceness first receives Hxx and is then overwritten by integratedDetection with MAXF/0
        // flags for the same scale.
        double[] faceness = new double[len];
        final double[] hyy = new double[len];
        final double[] hxy = new double[len];
        final int[] ans = new int[len];
        final double[] gradX = new double[len];
        final double[] gradY = new double[len];
        double[] cacheX = new double[Width];
        double[] cacheY = new double[Height];
        // The mask depends only on the dendrite and distance, so it is built once before the scale
        // loop.
        final int[] mask = createSnakeMask(Height,Width);
        {
            // Heap usage is printed for diagnostics only; no result depends on it.
            MemoryMXBean mbean = ManagementFactory.getMemoryMXBean();
            MemoryUsage heapUsage = mbean.getHeapMemoryUsage();
            System.out.println("Java Heap Memory Used MAX: " + heapUsage.getUsed() / 1e6 + " MB");
        }
         // Order inside an iteration matters: getHillAndEigenImages must read faceness as Hxx
         // before integratedDetection overwrites it, and the gradients must exist before the
         // detection step.
         for(int i=0;i<SpineDetecttionUtil.scales.length;i++){
            if (isShutdownRequested()) return new SpineHeadInfoList();
            // The scale field set here is read by the filters and by the offset sizes in
            // integratedDetection.
            scale = SpineDetecttionUtil.scales[i];
            hxx(metrics,Height,Width,proj,scale,faceness,cacheX,cacheY);
            hyy(metrics,Height,Width,proj,scale,hyy,cacheX,cacheY);
            hxy(metrics,Height,Width,proj,scale,hxy,cacheX,cacheY);

            getHillAndEigenImages(cand,Height,Width,eigenX,eigenY,faceness,hyy,hxy);

            dx(metrics,Height,Width,proj,scale,gradX,cacheX,cacheY);
            dy(metrics,Height,Width,proj,scale,gradY,cacheX,cacheY);

            integratedDetection(faceness, proj, cand, eigenX, eigenY, i , radius, mask,gradX,gradY);

            // ans is rebuilt each scale, while addSpine appends, so splist accumulates spines from
            // all scales.
            distNear4(Height, Width, faceness, ans);
            SpineDetecttionUtil.addSpine(splist,Height, Width, ans, 0, 0);

            updateValue(STEP[0], (i+1)+"/"+SpineDetecttionUtil.scales.length+" completed.");
        }

        // With nothing found, the progress of both remaining stages is reported at once and the
        // empty list is returned.
        if (splist.size()<=0){
            updateValue(STEP[1]+STEP[2], "done.");
            return splist;
        }

        // These buffers are not needed after the loop; radius and ans are kept because the radius
        // steps below still use them.
        eigenX=eigenY=cand=faceness=cacheX=cacheY=null;

        if (isShutdownRequested()) return new SpineHeadInfoList();
        // The first pruning runs before any radius is set, against the dendrite snake.
        correctBySnake(splist);

         updateValue(STEP[1], "discard completed.");

        System.out.println("After Discard: " + splist.size());

        // The clone is taken before radii and Z are set, and copyRadiusAndPaxisLen later draws on
        // it.
        SpineHeadInfoList splistSave = (SpineHeadInfoList) splist.clone();

        // The per-pixel scale indices in radius are turned into a map in ans that
        // setSpineHeadInfoR reads to give each spine its radius.
        convertMAXFexceptZero(radius);
        distNear4(Height, Width, radius, ans);

        System.out.println("Set Radius Started");
        SpineDetecttionUtil.setSpineHeadInfoR(splist,Height,Width, ans);
        System.out.println("Set radius Finish");

        if (isShutdownRequested()) return new SpineHeadInfoList();

        setSpineZ(splist);

        SpineDetecttionUtil.copyRadiusAndPaxisLen(splistSave,splist);
        if (isShutdownRequested()) return new SpineHeadInfoList();
        System.out.println("Before Discard: "+splist.size());
        // Large-overlap pruning uses the same parameter threshold as the snake pruning.
        SpineCorrectorOverlapLarge.getInstance().correct(splist, parameter);
        System.out.println("After Discard: "+splist.size());

        //for setRadius
        SpineDetecttionUtil.setSpineHeadInfoR(splist,Height,Width, ans);
        // The large-overlap pass can shrink the list, so radii are reassigned from ans before the
        // small-overlap pass.
        System.out.println("Before Discard: "+splist.size());
        SpineCorrectorOverlapSmall.getInstance().correct(splist, parameter);
        System.out.println("After Discard: "+splist.size());
        updateValue(STEP[2], "done.");
        return splist;
    }

    /**
     * The dendrite is moved into metric space only while the mask is built and then moved back, so
     * other users such as the snake corrector see it unchanged.
     */
    protected final int[] createSnakeMask(int h, int w){
        dendrite.applyMetrics(metrics);
        final int[] mask = SpineDetecttionUtil.createSnakeMask(dendrite,h,w,metrics.convertR(distance));
        dendrite.applyMetricsInv(metrics);
        return mask;
    }

    /**
     * apply Hill's Filter and get the result
     *
     */
    protected static final void getHillAndEigenImages(double[] ans, int ny, int nx, double[] eigenX,
                                               double[] eigenY, double[] hxx, double[] hyy, double[] hxy) {

        // For each pixel, the 2x2 Hessian [[a,c],[c,b]] has eigenvalues (a+b±d)/2; the unit
        // eigenvector of the smaller one goes to eigenX/eigenY, and ans gets their product only
        // when both are ≤ 0.
        for (int i = 0; i < ans.length; i++) {
            double r;
            double xp; // x component of 1st eigenvector
            double yp; // y component of 1st eigenvector

            double a = hxx[i];
            double b = hyy[i];
            double c = hxy[i];
            double amb = a - b;
            double apb = a + b;
            double d = StrictMath.sqrt(amb*amb + 4.0*c*c);

            // Each branch solves (H−λ1·I)v=0 for λ1=(a+b−d)/2 in a form that avoids dividing by
            // zero; e.g. a=2, b=0, c=1 gives d≈2.828, xp≈−0.414, yp=1, and λ1≈−0.414 satisfies
            // 2.414·(−0.414)+1=0.
            if (a == b) {
                yp = 1.0;
                if (c == 0.0)
                    xp = 1.0;
                else
                    xp = -c/StrictMath.abs(c);
            } else if (a > b) {
                yp = 1.0;
                if (c == 0.0)
                    xp = 0.0;
                else
                    xp = 0.5 * (amb - d) / c;
            } else {
                xp = 1.0;
                if (c == 0.0)
                    yp = 0.0;
                else
                    yp = -0.5 * (amb + d) / c;
            }
            // The vector is normalised so that eigenX and eigenY can scale pixel offsets directly.
            r = 1.0 / Utils.hypot(xp, yp);
            eigenX[i] = xp * r;
            eigenY[i] = yp * r;

            double lambda0i = 0.5*(apb + d);
            double lambda1i = 0.5*(apb - d);

            ans[i] = 0.0;

            // Only blobs curving downward in both directions score; e.g. a=−3, b=−1, c=0 gives
            // d=2, eigenvalues −1 and −3, and ans=3, while any positive eigenvalue leaves 0.
            if (lambda0i>0 || lambda1i>0){
                continue;
            }
            ans[i] = lambda0i * lambda1i;
        }
    }

    /**
     * integrated process to detect spines
     */
    protected void integratedDetection(double[] cnessAns, double[] image, double[] cand, double[] eigenX,
                                    double[] eigenY, int scalei, double[] radius, final int[] mask,
                                    double[] gradX, double[] gradY) {

        int x, y;
        final int width = Width;
        final int height = Height;
        // The cut-off comes from getThreshold on this scale's hill response and is scaled by
        // sensitivity, so a larger sensitivity keeps fewer pixels.
        final double th = getThreshold(cand);
        final double thc = th * sensitivity;
        // Offsets of scale·√½ along the eigenvector are passed through metrics for the diagonal
        // pairs, while bosx and bosy use the plain scale for the axis pairs; the int casts
        // truncate toward zero.
        final double scaleCache = ROOT2_PER_2*scale;
        int tmp1, tmp2;

        for (int i = 0; i < image.length; i++) {

            /**
             * In region where masked, First judge
             * Threshold. If sensitivity higher Remain the points.
             */
            if ( cand[i]<=thc || mask[i]==0){
                cnessAns[i] = 0;
                continue;
            }

            x=i%width;
            y=i/width;
            final double posx = metrics.convertX(scaleCache*eigenX[i]);
            final double posy = metrics.convertY(scaleCache*eigenY[i]);

            final int bosx = (int)(scale*eigenX[i]);
            final int bosy = (int)(scale*eigenY[i]);

            //get index
            final int yPpos = y + (int)posy;
            final int yMpos = y - (int)posy;
            final int xMpos = x - (int)posx;
            final int xPpos = x + (int)posx;
            final int yPbos = y + bosy;
            final int yMbos = y - bosy;
            final int xMbos = x - bosx;
            final int xPbos = x + bosx;

            double val1 = 0;
            double val2 = 0;
            double val3 = 0;
            double val4 = 0;
            double gradx0 = 0,grady0 = 0;
            double gradx1 = 0,grady1 = 0;
            double gradx2 = 0,grady2 = 0;
            double gradx3 = 0,grady3 = 0;

            //opposing gradients at the diagonal offsets
            if (yPpos<height && yPpos>=0 && xPpos<width && xPpos>=0 &&
                    yMpos<height && yMpos>=0 && xMpos<width && xMpos>=0){

                // val1 compares gradients at the two points mirrored through (x,y) along the
                // offset, and val2 compares the other diagonal pair; a negative dot product means
                // the gradients point against each other and counts as its magnitude.
                tmp1 = yMpos*width;
                tmp2 = yPpos*width;

                int p;
                double valtmp;
                p = tmp2+xPpos;
                gradx0 = gradX[p];
                grady0 = gradY[p];
                p = tmp1+xMpos;
                gradx1 = gradX[p];
                grady1 = gradY[p];
                valtmp = gradx0*gradx1+grady0*grady1;
                if (valtmp<0) val1 = -valtmp;

                p = tmp1+xPpos;
                gradx2 = gradX[p];
                grady2 = gradY[p];
                p = tmp2+xMpos;
                gradx3 = gradX[p];
                grady3 = gradY[p];
                valtmp = gradx2*gradx3+grady2*grady3;
                if (valtmp<0) val2 = -valtmp;
            }

            // val3 and val4 test the horizontal and vertical pairs separately, so either can still
            // count when the diagonal pair falls outside the image.
            if (xMbos<width && xMbos>=0 && xPbos<width && xPbos>=0) {
                int p = y*width+xMbos;
                int p2 = y*width+xPbos;
                double val3tmp = gradX[p]*gradX[p2] + gradY[p]*gradY[p2];
                if(val3tmp<0) val3 = -val3tmp;
            }
            if (yPbos<height && yPbos>=0 && yMbos<height && yMbos>=0) {
                int p = yPbos*width+x;
                int p2 = yMbos*width+x;
                double val4tmp = gradX[p]*gradX[p2] + gradY[p]*gradY[p2];
                if(val4tmp<0) val4 = -val4tmp;
            }

            //value emphasize incline
            if (Utils.maxIn4(val1, val2, val3, val4)>0){
                // Any one opposing pair is enough to flag the pixel as MAXF; the strength itself
                // is not kept.
                cnessAns[i] = MAXF;
            }else{
                cnessAns[i] = 0.0;
            }

            // The diagonal gradients stay 0 when their pair was out of bounds, so those terms are
            // built from zero gradients.
            double radiusPart = Utils.maxIn4(
                    Utils.innerProduct(posx, gradx0, posy, grady0),
                    Utils.innerProduct(posx, gradx1, posy, grady1),
                    Utils.innerProduct(posx, gradx2, posy, grady2),
                    Utils.innerProduct(posx, gradx3, posy, grady3));

            // sqrt of a negative is NaN, which fails the comparison, so only a positive radiusPart
            // records this scale; this happens whether or not the pixel was flagged above.
            if(StrictMath.sqrt(radiusPart)>0){
                radius[i] = scalei + 1; // 0は検出なし
            }
        }
    }


    @Override
    protected double getMaxValue() {
        // The total matches the updateValue calls: 10 per scale plus 25 and 25, so n scales give
        // 10n+50.
        return STEP[0]*SpineDetecttionUtil.scales.length+STEP[1]+STEP[2];
    }

    @Override
    public String toString(){
        return "BasicTuning"; //$NON-NLS-1$
    }

}
