/*
 * Computes a neck measure for each spine head of a SnakeCapcel against the snake's snaxels and
 * stores it on that head through setNeck. For each head it picks the nearest snaxel that has a
 * parent and pairs it with its first child, or else its parent, to form a segment. It then
 * projects the head onto that segment. The capcel passed in is changed in place and returned.
 */
package zenrilix.info.utils;

import java.util.Iterator;

import javax.vecmath.Point3d;

import zenrilix.info.Snake;
import zenrilix.info.SnakeCapcel;
import zenrilix.info.Snaxel;
import zenrilix.info.SpineHeadInfo;
import zenrilix.info.SpineHeadInfoList;

/**
 * NeckLengthの計算をするためのクラス
 * 頸部長をsplist、首長をsnakeとする。
 */
public final class NeckLengthCalculater {	
	
	public NeckLengthCalculater(){
		
	}
	
	/**
	 * 引数として、蛇をもらう。
	 * 
	 * @return　SpineHeadInfoListの頸部長をセットする。
	 */
	public SnakeCapcel LengthCalc(SnakeCapcel capcel){

		// Heads at 1024 or more from every snaxel with a parent find no minsn and are skipped.
		double DEFAULT_MIN_LENGTH = 1024.0;	//距離の探索の初期値
		
		Snake snake = capcel.getSnake();
		SpineHeadInfoList splist = capcel.getSpineList();
		
		Iterator<SpineHeadInfo> spit = splist.iterator();
		while(spit.hasNext()){
			SpineHeadInfo sp = spit.next();	//スパインヘッドのクラス

			Snaxel minsn = null;				//距離計算の結果、一番短い物を保存する。
			Snaxel subminsn = null;			//頸部長算出のための、首長の終端２点を保存しておく
			Snaxel chbuff = null;		//最短距離のsnaxelの子ノードを保存しておく。
			Snaxel pabuff = null;		//最短距離のsnaxelの親ノードを保存しておく。
			Point3d intersect = null;		//頸部長算出のための、頸部長と首長との交点を保存しておく
			double minl  = 0.0;
			double subminl = 0.0;
			double alll = 0.0;
	
			double min		= DEFAULT_MIN_LENGTH;	//距離計算で、距離が一番短かった値を保存しておく
			double chlen	= Double.MAX_VALUE;	//蛇に当たった点の子ノードとの距離を保存しておく。
			double palen	= DEFAULT_MIN_LENGTH;	//親ノードとの距離を保存しておく。
		
		/*
		* 蛇との距離が一番近い線分を求める。
		* */
		
			Iterator<Snaxel> snit = snake.iterator();
			while(snit.hasNext()){	//スパインと一番近い距離の蛇を探す。
				Snaxel sn = snit.next();
				if(sn.parent != null){	//親がある時のみ計算する。
					double tmp = Math.sqrt(Math.pow((sp.x-sn.x),2f) //距離を計算
					+ Math.pow((sp.y-sn.y),2f)
					+ Math.pow((sp.z-sn.z),2f)
					);
					if(tmp < min){
						min = tmp;
						minsn = sn;	//今のところ一番近いsnaxel
					}
				}
			}
			// No candidate: this head gets no setNeck call.
			if(minsn == null){
				continue;
			}else{
				chbuff = getChild(minsn);
				if(chbuff != null){	//子がある時のみ計算する。
					chlen = Math.sqrt(Math.pow((sp.x-chbuff.x),2f) //距離を計算
					+ Math.pow((sp.y-chbuff.y),2f)
					+ Math.pow((sp.z-chbuff.z),2f)
					);
					subminsn = chbuff;	//次に計算する線分は一つのみなのでOK
				}else{
					// Reached only when minsn has no child; chlen still holds Double.MAX_VALUE
					// here, so any finite parent distance picks the parent.
					pabuff = getParent(minsn);
					if(pabuff != null){	//親の存在
						palen = Math.sqrt(Math.pow((sp.x-pabuff.x),2f) //距離を計算
						+ Math.pow((sp.y-pabuff.y),2f)
						+ Math.pow((sp.z-pabuff.z),2f)
						);
						if(palen < chlen){	//親の方が短い
							subminsn = pabuff;//次に計算する線分は一つのみなのでOK
						}
					}else{
						// With both ends at the same point, the denominator of k is zero and k is
						// NaN, so the range test fails and the nearest-point branch below is
						// taken.
						subminsn = minsn;//子も親も存在しないときは頸部長を計算できないので、この条件
					}
				}
				
				//スパインを線分(minsn-subminsn)へ射影したときの内分比
				double k = (
				(sp.x - minsn.x) * (subminsn.x - minsn.x)
				+ (sp.y - minsn.y) * (subminsn.y - minsn.y)
				+ (sp.z - minsn.z) * (subminsn.z - minsn.z)
				)/(
				(subminsn.x - minsn.x) * (subminsn.x - minsn.x)
				+ (subminsn.y - minsn.y) * (subminsn.y - minsn.y)
				+ (subminsn.z - minsn.z) * (subminsn.z - minsn.z)
				);
				// k is the position of the head's projection along minsn to subminsn, 0 at minsn
				// and 1 at subminsn. For example, with minsn (0,0,0), subminsn (2,0,0) and head
				// (0.5,1,0), k = 1/4 = 0.25, giving intersect (0.5,0,0), minl 0.5, subminl 1.5 and
				// alll 2.
				if(k <= 1 && k >= 0){	//交点の場合
					intersect = new Point3d(	//頸部長と首長の交点を求める
					k * subminsn.x + (1-k) * minsn.x,
					k * subminsn.y + (1-k) * minsn.y,
					k * subminsn.z + (1-k) * minsn.z );
					minl = Math.sqrt(Math.pow((minsn.x -intersect.x),2f) //首長の片方側を計算
					+ Math.pow((minsn.y -intersect.y),2f)
					+ Math.pow((minsn.z -intersect.z),2f));
					subminl = Math.sqrt(Math.pow((subminsn.x -intersect.x),2f) //首長の反対側を計算
					+ Math.pow((subminsn.y -intersect.y),2f)
					+ Math.pow((subminsn.z -intersect.z),2f));
					alll = Math.sqrt(Math.pow((subminsn.x -minsn.x),2f) //首長の全長を計算
					+ Math.pow((subminsn.y -minsn.y),2f)
					+ Math.pow((subminsn.z -minsn.z),2f));
					// The first argument subtracts the head radius and a radius blended by
					// minl/alll and subminl/alll. Continuing the example with head radius 0.3,
					// minsn radius 0.4 and subminsn radius 0.2, it is 1 - 0.3 - (0.1 + 0.15) =
					// 0.45, while the second argument is the centre distance 1.
					sp.setNeck(
					Math.sqrt(Math.pow((sp.x -intersect.x),2.0) //頸部長を計算
					+ Math.pow((sp.y -intersect.y),2.0)
					+ Math.pow((sp.z -intersect.z),2.0))	//頸部長
					- sp.radius
					- (
					((minl/alll) * minsn.radius)			//頸部長と首長との交点を中心とした首長の太さを算出する。
					+ ((subminl/alll) * subminsn.radius)
					)
					,
					Math.sqrt(Math.pow((sp.x -intersect.x),2.0) //頸部長を計算
					+ Math.pow((sp.y -intersect.y),2.0)
					+ Math.pow((sp.z -intersect.z),2.0))	//頸部長
					,
					intersect//交点
					);
				}else{	//外分の場合
					// The projection falls outside the segment, so the distance to minsn and both
					// radii are used, with a copy of minsn as the point.
					sp.setNeck(
					min - sp.radius - minsn.radius
					,min
					,
					new Point3d(minsn.x,minsn.y,minsn.z)//近い点
					);
				}
			}
		}	
		return capcel;
	}
	
	public Snaxel getParent(Snaxel data){
		// A parent whose radius is 0 is treated as absent.
		if(data.parent != null && data.parent.radius != 0){
			return data.parent;
		}else{
			return null;
		}
	}
	
	public Snaxel getChild(Snaxel data){
		// Takes whichever child the iterator yields first; any others are ignored.
		Iterator<Snaxel> itc  = data.children();
		if(itc.hasNext()){
			/* 最初に見つけた子供を返す */
			return itc.next();
		}else{
			return null;
		}
	}
}
