/*
 * Marks candidate peak positions in a 1-D signal. Smoothed first and second derivatives come from
 * convolving the data with kernels from Utils.kernel. A sample is kept when its sub-pixel offset,
 * -first/second, lies within half a sample. The source array is stored by reference, not copied.
 */
package zenrilix.utils.common;

import java.util.ArrayList;

public class PeakPicker
{
    double scale;                            //潰す分散のサイズ
    double max_d;                            //データの最大値
    double[] data;
//INITIALISATION & CHECKING  

   public PeakPicker(double[] source,double s,double max)//コンストラクタ
        {
                scale=s;
                max_d=max;
                data=source;
                
        }
    /**
     * Works in place on ans. The input is copied into the middle of a buffer padded with gdlen
     * zeros on each side, so the kernel can run past both ends; the result is convolved into aout
     * and copied back. A length-1 array is left unchanged.
     */
    protected static void deriv(double[] ans,double s, int order){
        //微分or二次微分

        int len = ans.length;
        if(len !=1){
            double[] gaussderiv = Utils.kernel(0.5*s,order,len);//ガウシアンカーネルを作って微分
            
            int gdlen = gaussderiv.length - 1;
            double[] ain = new double[len+gdlen*2];
            double[] aout = new double[len];
            for(int i=0; i< len; i++)
                ain[gdlen + i] = ans[i];
            
            Utils.convolve (ain,aout, gaussderiv);
            
            for(int i=0; i<len; i++)
                ans[i] = aout[i];
        } 
        //len==1だったらansはオリジナル
        
    }
    public ArrayList<Object> pick(){
        int Nor=100;
        int len = data.length;
        ArrayList<Object> ans = new ArrayList<Object>();
        
        boolean[] peaks = new boolean[len];
        
        double[] first = new double[len];
        double[] second=new double[len];
        double[] subpix=new double[len];
        
        for(int i=0;i<len;i++){
            first[i]=second[i]=data[i];
        }
        deriv(first,scale, 1);//デリバティブ1&2を分散scaleで
        deriv(second,scale, 2);

        for(int i = 0; i < len; i++){
            // -f'/f'' is the Newton step toward the extremum. Example: first 0.2 and second -1
            // give 0.2, which is a candidate. If both are zero the result is NaN, both comparisons
            // are false, and the sample is marked.
            subpix[i] = - (first[i] / second[i]);
            if (subpix[i] < -0.5 || subpix[i] > 0.5) 
                peaks[i] = false;
            else peaks[i] = true;
            
        }
        //ここからCheck
        for(int i = 0; i < len; i++){
            if(peaks[i]){

                for(int j=0;j<Nor;j++){

                }
                                
            }
        }
        
        return ans;
    }
    
}
