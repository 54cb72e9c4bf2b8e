package zenrilix.image;

/**
 * Abstract, so it cannot be instantiated; all methods are static.
 */
public abstract class Matching {
	
/*
 * Rssd / Rssd_2 / getPositionByRssd
 */
/**
* テンプレートマッチングを用いたパラメータ推定を行う.<br>
*  RSSDはRSSDの式の最小値を出すもの
 * @param n テンプレートの高さ
 * @param m テンプレートの幅
 * @param ny 画像の高さ
 * @param nx 画像の幅
 * @param image 画像を一次元にしたもの
 * @param template テンプレートを一次元にしたもの
* @return 結果の座標
*/
	
	public static int[] getPositionByRssd(int n,int m,int ny,int nx,double[] image,double[] template){
		int[] ans = new int[2];//x,y
		double min = Double.MAX_VALUE;
		// Here y and x are the top-left corner, and these bounds keep the whole template inside
		// the image. If the template is larger than the image, no position is tried and {0,0} is
		// returned.
		for(int y = 0;y <= ny - n;y++){//n,mすべてを含んで重なる
			for(int x = 0;x <= nx - m;x++){
				double rssd = Rssd(n,m,y,x,ny,nx,image,template);
				// Strict < keeps the first minimum in row-major order on ties. A NaN score never
				// passes this test.
				if(rssd < min){
					ans[0] = x;
					ans[1] = y;
					min = rssd;
				}
			}
		}
		return ans;
	}
	
	public static int[] getPositionByRssd_2(int n,int m,int ny,int nx,double[] image,double[] template){
		int[] ans = new int[2];//x,y
		double min = Double.MAX_VALUE;
		// Every pixel is tried as the template center, including centers where part of the
		// template lies outside the image.
		for(int y = 0;y < ny;y++){//画像がテンプレートの一部分でも重なる
			for(int x = 0;x < nx;x++){
				double rssd = Rssd_2(n,m,y,x,ny,nx,image,template);
				if(rssd < min){
					ans[0] = x;
					ans[1] = y;
					min = rssd;
				}
			}
		}
		return ans;
	}
	
/*
 * Rsad / Rsad_2 / getPositionByRsad
 */
/**
* テンプレートマッチングを用いたパラメータ推定を行う.<br>
*  RSADはRSADの式の最小値を出すもの
 * @param n テンプレートの高さ
 * @param m テンプレートの幅
 * @param ny 画像の高さ
 * @param nx 画像の幅
 * @param image 画像を一次元にしたもの
 * @param template テンプレートを一次元にしたもの
* @return 結果の座標
*/
	
	public static int[] getPositionByRsad(int n,int m,int ny,int nx,double[] image,double[] template){
		int[] ans = new int[2];//x,y
		double min = Double.MAX_VALUE;
		for(int y = 0;y <= ny - n;y++){//n,mすべてを含んで重なる
			for(int x = 0;x <= nx - m;x++){
				double rsad = Rsad(n,m,y,x,ny,nx,image,template);
				if(rsad < min){
					ans[0] = x;
					ans[1] = y;
					min = rsad;
				}
			}
		}
		return ans;
	}

	public static int[] getPositionByRsad_2(int n,int m,int ny,int nx,double[] image,double[] template){
		int[] ans = new int[2];//x,y
		double min = Double.MAX_VALUE;
		for(int y = 0;y < ny;y++){//画像がテンプレートの一部分でも重なる
			for(int x = 0;x < nx;x++){
				double rsad = Rsad_2(n,m,y,x,ny,nx,image,template);
				if(rsad < min){
					ans[0] = x;
					ans[1] = y;
					min = rsad;
				}
			}
		}
		return ans;
	}
	
/*
 * Rncc / Rncc_2 / getPositionByRncc 
 */
/**
* テンプレートマッチングを用いたパラメータ推定を行う.<br>
*  RNCCはRNCCが最大値を返すもの
 * @param n テンプレートの高さ
 * @param m テンプレートの幅
 * @param ny 画像の高さ
 * @param nx 画像の幅
 * @param image 画像を一次元にしたもの
 * @param template テンプレートを一次元にしたもの
* @return 結果の座標
*/
	
	public static int[] getPositionByRncc(int n,int m,int ny,int nx,double[] image,double[] template){
		int[] ans = new int[2];//x,y
		double min = Double.MAX_VALUE;//1とのずれで最小のものを探す
		for(int y = 0;y <= ny - n;y++){//n,mすべてを含んで重なる
			for(int x = 0;x <= nx - m;x++){
				// The score cannot exceed 1 (Cauchy-Schwarz), so the smallest distance to 1 is the
				// largest score. An all-zero window or template gives 0/0 = NaN, which fails the
				// comparison below and is never chosen.
				double nearrncc = Math.abs(1 - Rncc(n,m,y,x,ny,nx,image,template));//一番近い値の絶対値を抽出
				if(nearrncc < min){
					ans[0] = x;
					ans[1] = y;
					min = nearrncc;
				}
			}
		}
		return ans;
	}
	
	public static int[] getPositionByRncc_2(int n,int m,int ny,int nx,double[] image,double[] template){
		int[] ans = new int[2];//x,y
		double min = Double.MAX_VALUE;//1とのずれで最小のものを探す
		for(int y = 0;y < ny;y++){//画像がテンプレートの一部分でも重なる
			for(int x = 0;x < nx;x++){
				double nearrncc = Math.abs(1 - Rncc_2(n,m,y,x,ny,nx,image,template));
				if(nearrncc < min){
					ans[0] = x;
					ans[1] = y;
					min = nearrncc;
				}
			}
		}
		return ans;
	}
/*
 * Rzncc / Rzncc_2 / getPositionbyRzncc 
 */
/**
* テンプレートマッチングを用いたパラメータ推定を行う.<br>
*  RZNCCはRZNCCが最大値を返すもの
 * @param n テンプレートの高さ
 * @param m テンプレートの幅
 * @param ny 画像の高さ
 * @param nx 画像の幅
 * @param image 画像を一次元にしたもの
 * @param template テンプレートを一次元にしたもの
* @return 結果の座標
*/
	
	public static int[] getPositionbyRzncc(int n,int m,int ny,int nx,double[] image,double[] template){
		int[] ans = new int[2];//x,y
		double min = Double.MAX_VALUE;
		for(int y = 0;y <= ny - n;y++){//n,mすべてを含んで重なる
			for(int x = 0;x <= nx - m;x++){
				double nearrzncc = Math.abs(1 - Rzncc(n,m,y,x,ny,nx,image,template));//一番近い値の絶対値を抽出
				if(nearrzncc < min){
					ans[0] = x;
					ans[1] = y;
					min = nearrzncc;
				}
			}
		}
		return ans;
	}

	public static int[] getPositionbyRzncc_2(int n,int m,int ny,int nx,double[] image,double[] template){
		int[] ans = new int[2];//x,y
		double min = Double.MAX_VALUE;
		for(int y = 0;y < ny;y++){//画像がテンプレートの一部分でも重なる
			for(int x = 0;x < nx;x++){
				double nearrzncc = Math.abs(1 - Rzncc_2(n,m,y,x,ny,nx,image,template));//一番近い値の絶対値を抽出
				if(nearrzncc < min){
					ans[0] = x;
					ans[1] = y;
					min = nearrzncc;
				}
			}
		}
		return ans;
	}
	
	
	public static double Rssd_2(int n,int m,int y,int x,int ny,int nx,double[] image,double[] template){//正規化しない
		double sum = 0;
		int ns = getFilteringStartPoint(n);
		int n2 = n/2;
		int ms = getFilteringStartPoint(m);
		int m2 = m/2;
		// Only cells where inRange holds are summed, and the sum is not divided by their count, so
		// a center near the border adds fewer terms than one in the interior.
		for(int i = ns;i <= n2;i++){
			for(int j = ms;j <= m2;j++){
				int yi = y+i;
				int xj = x+j;
				if(ImageOperator.inRange(ny,nx,yi,xj)){
					// Here (y,x) is the template center, not its top-left corner. Subtracting ns
					// maps offset ns to template index 0, e.g. size 4 maps -1..2 to 0..3.
					double a = image[ImageOperator.p(yi,xj,nx)] - template[ImageOperator.p(-ns+i,-ms+j,m)];
					sum += a*a; 
				}
			}
		}
		return sum;
	}
	
	public static double Rssd_2(int n,int m,int y,int x,int ny,int nx,int[] image,int[] template){//正規化しない
		double sum = 0;
		int ns = getFilteringStartPoint(n);
		int n2 = n/2;
		int ms = getFilteringStartPoint(m);
		int m2 = m/2;
		for(int i = ns;i <= n2;i++){
			for(int j = ms;j <= m2;j++){
				int yi = y+i;
				int xj = x+j;
				if(ImageOperator.inRange(ny,nx,yi,xj)){
					double a = image[ImageOperator.p(yi,xj,nx)] - template[ImageOperator.p(-ns+i,-ms+j,m)];
					sum += a*a; 
				}
			}
		}
		return sum;
	}
	
	
	
/**
* 差分二乗和である<br>
*RSSDをテンプレートマッチングに用いたときの関数<br>
 * @param n テンプレートの高さ
 * @param m テンプレートの幅
 * @param y テンプレートの座標
 * @param x テンプレートの座標
 * @param ny 画像の高さ
 * @param nx 画像の幅
 * @param image 画像を一次元にしたもの
 * @param template テンプレートを一次元にしたもの
 * @return エラー値
*/
	
	
	public static double Rssd(int n,int m,int y,int x,int ny,int nx,double[] image,double[] template){//正規化しない
		//テンプレートずらす
		double sum = 0;
		// (y,x) is the top-left corner and there is no bounds check, so the caller must keep y+n
		// <= ny and x+m <= nx. ny is not read.
		for(int i = 0;i < n;i++){
			for(int j = 0;j < m;j++){
				double a = image[ImageOperator.p(y+i,x+j,nx)] - template[ImageOperator.p(i,j,m)];
				sum += a*a; 
			}
		}				
		return sum;
	}
	
	public static double Rssd(int n,int m,int y,int x,int ny,int nx,int[] image,int[] template){//正規化しない
		//テンプレートずらす
		double sum = 0;
		for(int i = 0;i < n;i++){
			for(int j = 0;j < m;j++){
				double a = image[ImageOperator.p(y+i,x+j,nx)] - template[ImageOperator.p(i,j,m)];
				sum += a*a; 
			}
		}				
		return sum;
	}
	
	
	
/**
* 差分絶対値和である<br>
*残差逐次検出法(RSAD)をテンプレートマッチングに用いたときの関数<br>
 * @param n テンプレートの高さ
 * @param m テンプレートの幅
 * @param y テンプレートの座標
 * @param x テンプレートの座標
 * @param ny 画像の高さ
 * @param nx 画像の幅
 * @param image 画像を一次元にしたもの
 * @param template テンプレートを一次元にしたもの
 * @return エラー値
*/
	
	public static double Rsad(int n,int m,int y,int x,int ny,int nx,double[] image,double[] template){//正規化しない
		//テンプレートをずらす
		double sum = 0;
		// Same window rule as Rssd: top-left anchor, no bounds check.
		for(int i = 0;i < n;i++){
			for(int j = 0;j < m;j++){
				sum += Math.abs(image[ImageOperator.p(y+i,x+j,nx)] - template[ImageOperator.p(i,j,m)]);
			}
		}				
		return sum;
	}
	
	public static double Rsad(int n,int m,int y,int x,int ny,int nx,int[] image,int[] template){//正規化しない
		//テンプレートをずらす
		double sum = 0;
		for(int i = 0;i < n;i++){
			for(int j = 0;j < m;j++){
				sum += Math.abs(image[ImageOperator.p(y+i,x+j,nx)] - template[ImageOperator.p(i,j,m)]);
			}
		}				
		return sum;
	}
	

/**
* 差分絶対値和である<br>
*残差逐次検出法(RSAD)をテンプレートマッチングに用いたときの関数<br>
 * @param n テンプレートの高さ
 * @param m テンプレートの幅
 * @param y テンプレートの座標
 * @param x テンプレートの座標
 * @param ny 画像の高さ
 * @param nx 画像の幅
 * @param image 画像を一次元にしたもの
 * @param template テンプレートを一次元にしたもの
 * @return エラー値
*/
	
	public static double Rsad_2(int n,int m,int y,int x,int ny,int nx,double[] image,double[] template){//正規化しない
		double sum = 0;
		int ns = getFilteringStartPoint(n);
		int n2 = n/2;
		int ms = getFilteringStartPoint(m);
		int m2 = m/2;
		for(int i = ns;i <= n2;i++){
			for(int j = ms;j <= m2;j++){
				int yi = y+i;
				int xj = x+j;
				if(ImageOperator.inRange(ny,nx,yi,xj)){
					// Same center-anchored indexing as Rssd_2; cells outside the image add
					// nothing.
					sum += Math.abs(image[ImageOperator.p(yi,xj,nx)] - template[ImageOperator.p(-ns+i,-ms+j,m)]); 
				}
			}
		}
		return sum;
	}

	public static double Rsad_2(int n,int m,int y,int x,int ny,int nx,int[] image,int[] template){//正規化しない
		double sum = 0;
		int ns = getFilteringStartPoint(n);
		int n2 = n/2;
		int ms = getFilteringStartPoint(m);
		int m2 = m/2;
		for(int i = ns;i <= n2;i++){
			for(int j = ms;j <= m2;j++){
				int yi = y+i;
				int xj = x+j;
				if(ImageOperator.inRange(ny,nx,yi,xj)){
					sum += Math.abs(image[ImageOperator.p(yi,xj,nx)] - template[ImageOperator.p(-ns+i,-ms+j,m)]); 
				}
			}
		}
		return sum;
	}
	
/**
* 正規化相互相関<br>
*輝度値の相関をテンプレートマッチングに用いたときの関数<br>
 * @param n テンプレートの高さ
 * @param m テンプレートの幅
 * @param y テンプレートの座標
 * @param x テンプレートの座標
 * @param ny 画像の高さ
 * @param nx 画像の幅
 * @param image 画像を一次元にしたもの
 * @param template テンプレートを一次元にしたもの
 * @return 相関値<br>1に近いほどtemplateとimageが一致<br>
 * findpositionでの最良の値は!!最大値!!
*/
	
	public static double Rncc(int n,int m,int y,int x,int ny,int nx,double[] image,double[] template){
		double it = 0;
		double i2 = 0;
		double t2 = 0;
		for(int i = 0;i < n;i++){
			for(int j = 0;j < m;j++){
				it += image[ImageOperator.p(y+i,x+j,nx)]*template[ImageOperator.p(i,j,m)];
				i2 += image[ImageOperator.p(y+i,x+j,nx)]*image[ImageOperator.p(y+i,x+j,nx)];
				t2 += template[ImageOperator.p(i,j,m)]*template[ImageOperator.p(i,j,m)];
			}
		}				
		return createAnswer(it,i2,t2);//各画素の値の内積を、imageの二乗和とtemplateの二乗和の積のルートで割る
	}

	public static double Rncc(int n,int m,int y,int x,int ny,int nx,int[] image,int[] template){
		double it = 0;
		double i2 = 0;
		double t2 = 0;
		for(int i = 0;i < n;i++){
			for(int j = 0;j < m;j++){
				// These products are formed in int before being added to the double sums. They
				// stay exact only while each product fits in an int; e.g. 46340 squared still
				// fits.
				it += image[ImageOperator.p(y+i,x+j,nx)]*template[ImageOperator.p(i,j,m)];
				i2 += image[ImageOperator.p(y+i,x+j,nx)]*image[ImageOperator.p(y+i,x+j,nx)];
				t2 += template[ImageOperator.p(i,j,m)]*template[ImageOperator.p(i,j,m)];
			}
		}				
		return createAnswer(it,i2,t2);//各画素の値の内積を、imageの二乗和とtemplateの二乗和の積のルートで割る
	}
	
	
/**
* 正規化相互相関<br>
*輝度値の相関をテンプレートマッチングに用いたときの関数<br>
 * @param n テンプレートの高さ
 * @param m テンプレートの幅
 * @param y テンプレートの座標
 * @param x テンプレートの座標
 * @param ny 画像の高さ
 * @param nx 画像の幅
 * @param image 画像を一次元にしたもの
 * @param template テンプレートを一次元にしたもの
 * @return 相関値<br>1に近いほどtemplateとimageが一致<br>
 * findpositionでの最良の値は!!最大値!!
*/
	
	public static double Rncc_2(int n,int m,int y,int x,int ny,int nx,double[] image,double[] template){
		double it = 0;
		double i2 = 0;
		double t2 = 0;
		int ns = getFilteringStartPoint(n);
		int n2 = n/2;
		int ms = getFilteringStartPoint(m);
		int m2 = m/2;
		for(int i = ns;i <= n2;i++){
			for(int j = ms;j <= m2;j++){
				int yi = y+i;
				int xj = x+j;
				if(ImageOperator.inRange(ny,nx,yi,xj)){
					it += image[ImageOperator.p(yi,xj,nx)]*template[ImageOperator.p(-ns+i,-ms+j,m)];
					i2 += image[ImageOperator.p(yi,xj,nx)]*image[ImageOperator.p(yi,xj,nx)];
					t2 += template[ImageOperator.p(-ns+i,-ms+j,m)]*template[ImageOperator.p(-ns+i,-ms+j,m)];
				}
			}
		}
		return createAnswer(it,i2,t2);//各画素の値の内積を、imageの二乗和とtemplateの二乗和の積のルートで割る
	}

	public static double Rncc_2(int n,int m,int y,int x,int ny,int nx,int[] image,int[] template){
		double it = 0;
		double i2 = 0;
		double t2 = 0;
		int ns = getFilteringStartPoint(n);
		int n2 = n/2;
		int ms = getFilteringStartPoint(m);
		int m2 = m/2;
		for(int i = ns;i <= n2;i++){
			for(int j = ms;j <= m2;j++){
				int yi = y+i;
				int xj = x+j;
				if(ImageOperator.inRange(ny,nx,yi,xj)){
					// Same rule as in Rncc: products are formed in int before widening.
					it += image[ImageOperator.p(yi,xj,nx)]*template[ImageOperator.p(-ns+i,-ms+j,m)];
					i2 += image[ImageOperator.p(yi,xj,nx)]*image[ImageOperator.p(yi,xj,nx)];
					t2 += template[ImageOperator.p(-ns+i,-ms+j,m)]*template[ImageOperator.p(-ns+i,-ms+j,m)];
				}
			}
		}
		return createAnswer(it,i2,t2);//各画素の値の内積を、imageの二乗和とtemplateの二乗和の積のルートで割る
	}
	
/**
* ゼロ平均正規化相互相関<br>
*相互相関係数の改良版<br>
 * @param n テンプレートの高さ
 * @param m テンプレートの幅
 * @param y テンプレートの座標
 * @param x テンプレートの座標
 * @param ny 画像の高さ
 * @param nx 画像の幅
 * @param image 画像を一次元にしたもの
 * @param template テンプレートを一次元にしたもの
 * @return 相関値<br>-1から1の値で、1に近いほどtemplateとimageが一致<br>
 * findpositionでの最良の値は!!最大値!!
*/
	
	public static double Rzncc(int n,int m,int y,int x,int ny,int nx,double[] image,double[] template){
		double it = 0;
		double i2 = 0;
		double t2 = 0;
		// Both means come from the same n-by-m window, so image and template are each centered
		// before correlating. A constant window or template makes i2 or t2 zero and the result
		// NaN.
		double[] ave = averageImageAndTemplate(n,m,y,x,ny,nx,image,template);
		for(int i = 0;i < n;i++){
			for(int j = 0;j < m;j++){
					// There is no bounds check here, so the caller must keep the n-by-m window
					// inside the image.
					double idec_ave = image[ImageOperator.p(y+i,x+j,nx)] - ave[0];
					double tdec_ave = template[ImageOperator.p(i,j,m)] - ave[1];				
					it += idec_ave * tdec_ave;
					i2 += idec_ave * idec_ave;
					t2 += tdec_ave * tdec_ave;
			}
		}				
		return createAnswer(it,i2,t2);//各画素の値の内積を、imageの二乗和とtemplateの二乗和の積のルートで割る
	}
	
	public static double Rzncc(int n,int m,int y,int x,int ny,int nx,int[] image,int[] template){
		double it = 0;
		double i2 = 0;
		double t2 = 0;
		double[] ave = averageImageAndTemplate(n,m,y,x,ny,nx,image,template);
		for(int i = 0;i < n;i++){
			for(int j = 0;j < m;j++){
				if(ImageOperator.inRange(ny,nx,y+i,x+j)){
					double idec_ave = image[ImageOperator.p(y+i,x+j,nx)] - ave[0];
					double tdec_ave = template[ImageOperator.p(i,j,m)] - ave[1];				
					it += idec_ave * tdec_ave;
					i2 += idec_ave * idec_ave;
					t2 += tdec_ave * tdec_ave;
				}
			}
		}				
		return createAnswer(it,i2,t2);//各画素の値の内積を、imageの二乗和とtemplateの二乗和の積のルートで割る
	}
	
/**
* ゼロ平均正規化相互相関<br>
*相互相関係数の改良版<br>
 * @param n テンプレートの高さ
 * @param m テンプレートの幅
 * @param y テンプレートの座標
 * @param x テンプレートの座標
 * @param ny 画像の高さ
 * @param nx 画像の幅
 * @param image 画像を一次元にしたもの
 * @param template テンプレートを一次元にしたもの
 * @return 相関値<br>-1から1の値で、1に近いほどtemplateとimageが一致<br>
 * findpositionでの最良の値は!!最大値!!
*/

	public static double Rzncc_2(int n,int m,int y,int x,int ny,int nx,double[] image,double[] template){
		double it = 0;
		double i2 = 0;
		double t2 = 0;
		// These means count only overlapping cells, so they match the cells summed below.
		double[] ave = averageImageAndTemplate_2(n,m,y,x,ny,nx,image,template);
		int ns = getFilteringStartPoint(n);
		int n2 = n/2;
		int ms = getFilteringStartPoint(m);
		int m2 = m/2;
		for(int i = ns;i <= n2;i++){
			for(int j = ms;j <= m2;j++){
				int yi = y+i;
				int xj = x+j;
				if(ImageOperator.inRange(ny,nx,yi,xj)){
					double idec_ave = image[ImageOperator.p(yi,xj,nx)] - ave[0];
					double tdec_ave = template[ImageOperator.p(-ns+i,-ms+j,m)] - ave[1];				
					it += idec_ave * tdec_ave;
					i2 += idec_ave * idec_ave;
					t2 += tdec_ave * tdec_ave;
				}
			}
		}				
		return createAnswer(it,i2,t2);//各画素の値の内積を、imageの二乗和とtemplateの二乗和の積のルートで割る
	}

	public static double Rzncc_2(int n,int m,int y,int x,int ny,int nx,int[] image,int[] template){
		double it = 0;
		double i2 = 0;
		double t2 = 0;
		double[] ave = averageImageAndTemplate_2(n,m,y,x,ny,nx,image,template);
		int ns = getFilteringStartPoint(n);
		int n2 = n/2;
		int ms = getFilteringStartPoint(m);
		int m2 = m/2;
		for(int i = ns;i <= n2;i++){
			for(int j = ms;j <= m2;j++){
				int yi = y+i;
				int xj = x+j;
				if(ImageOperator.inRange(ny,nx,yi,xj)){
					double idec_ave = image[ImageOperator.p(yi,xj,nx)] - ave[0];
					double tdec_ave = template[ImageOperator.p(-ns+i,-ms+j,m)] - ave[1];				
					it += idec_ave * tdec_ave;
					i2 += idec_ave * idec_ave;
					t2 += tdec_ave * tdec_ave;
				}
			}
		}				
		return createAnswer(it,i2,t2);//各画素の値の内積を、imageの二乗和とtemplateの二乗和の積のルートで割る
	}
	
	
	private static double createAnswer(double it,double i2,double t2){
		// When i2 or t2 is 0 the denominator is 0. For an all-zero window or template, it is also
		// 0, so the result is NaN rather than an exception.
		return it/(StrictMath.sqrt(i2*t2));//各画素の値の内積を、imageの二乗和とtemplateの二乗和の積のルートで割る
	}
	
	public static double[] averageImageAndTemplate(int n,int m,int y,int x,int ny,int nx,double[] image,double[] template){
		double[] ave = new double[2];//画像の平均、テンプレートの平均の順に格納
		int num = n * m;
		for(int i = 0;i < n;i++){
			for(int j = 0;j < m;j++){
				ave[0] += image[ImageOperator.p(y+i,x+j,nx)];
				ave[1] += template[ImageOperator.p(i,j,m)]; 
			}
		}
		// If n*m is 0 this yields NaN rather than an exception, since ave is double.
		ave[0] /= num;
		ave[1] /= num;
		return ave;
	}
	
	private static double[] averageImageAndTemplate(int n,int m,int y,int x,int ny,int nx,int[] image,int[] template){
		double[] ave = new double[2];//画像の平均、テンプレートの平均の順に格納
		double num = n * m;
		for(int i = 0;i < n;i++){
			for(int j = 0;j < m;j++){
				if(ImageOperator.inRange(ny,nx,y+i,x+j)){
					ave[0] += image[ImageOperator.p(y+i,x+j,nx)];
					ave[1] += template[ImageOperator.p(i,j,m)]; 
				}
			}
		}
		ave[0] /= num;
		ave[1] /= num;
		return ave;
	}
	
	public static double[] averageImageAndTemplate_2(int n,int m,int y,int x,int ny,int nx,double[] image,double[] template){
		double[] ave = new double[2];//画像の平均、テンプレートの平均の順に格納
		int ns = getFilteringStartPoint(n);
		int n2 = n/2;
		int ms = getFilteringStartPoint(m);
		int m2 = m/2;
		int num = 0;
		for(int i = ns;i <= n2;i++){
			for(int j = ms;j <= m2;j++){
				int yi = y+i;
				int xj = x+j;
				if(ImageOperator.inRange(ny,nx,yi,xj)){
					ave[0] += image[ImageOperator.p(yi,xj,nx)];
					ave[1] += template[ImageOperator.p(-ns+i,-ms+j,m)]; 
					num++;
				}
			}
		}
		// num is at least 1 whenever (y,x) is in range, because every window includes offset 0. If
		// num is 0 the division yields NaN, not an exception, since ave is double.
		ave[0] /= num;
		ave[1] /= num;
		return ave;
	}

	public static double[] averageImageAndTemplate_2(int n,int m,int y,int x,int ny,int nx,int[] image,int[] template){
		double[] ave = new double[2];//画像の平均、テンプレートの平均の順に格納
		int ns = getFilteringStartPoint(n);
		int n2 = n/2;
		int ms = getFilteringStartPoint(m);
		int m2 = m/2;
		int num = 0;
		for(int i = ns;i <= n2;i++){
			for(int j = ms;j <= m2;j++){
				int yi = y+i;
				int xj = x+j;
				if(ImageOperator.inRange(ny,nx,y+i,x+j)){
					ave[0] += image[ImageOperator.p(yi,xj,nx)];
					ave[1] += template[ImageOperator.p(-ns+i,-ms+j,m)]; 
					num++;
				}
			}
		}
		// Same rule: num is at least 1 while (y,x) is in range, otherwise the result is NaN.
		ave[0] /= num;
		ave[1] /= num;
		return ave;
	}

	/**
	 * 中心から見たテンプレートの開始位置(オフセット)を返す
	 */
	private static int getFilteringStartPoint(int fsize){
		
		// For an odd size such as 5 this returns -2, so offsets run -2..2; for an even size such
		// as 4 it returns -1, so offsets run -1..2 with the extra cell after the center. Either
		// way ns..size/2 holds exactly size cells and always includes offset 0.
		if(fsize % 2 != 0){//奇数
			return -fsize/2;
		}else{//偶数
			return -(fsize/2-1);
		}
	}

}
