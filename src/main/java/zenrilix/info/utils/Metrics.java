/*
 * Converts coordinates and radii between two scales using one factor per axis: forward conversion
 * divides by the factor and the inverse multiplies by it. Reciprocals are computed once in the
 * constructor, and all fields are final, so an instance does not change after creation.
 */
package zenrilix.info.utils;

public final class Metrics implements Cloneable {

	private final double gx;
	private final double gy;
	private final double gz;
	
	private final double invGx;
	private final double invGy;
	private final double invGz;
	
	public Metrics(double gx,double gy,double gz){
		this.gx = gx;
		this.gy = gy;
		this.gz = gz;
		
		this.invGx = 1/this.gx;
		this.invGy = 1/this.gy;
		this.invGz = 1/this.gz;
	}
	
	public double getX(){
		return gx;
	}
	
	public double getY(){
		return gy;
	}

	public double getZ(){
		return gz;
	}
	
	public double convertX(double x){
		return x*this.invGx;	
	}

	public double convertY(double y){
		return y*this.invGy;	
	}

	public double convertZ(double z){
		return z*this.invGz;	
	}

	public double convertR(double r){
		// The radius uses the x factor; e.g. gx 0.5 turns r 3 into 6, and convertInvR brings it
		// back to 3.
		return r*this.invGx;	
	}
	
	public double convertInvR(double r) {
		return r*this.gx;
	}	
	
	public double convertInvX(double x){
		return x*this.gx;	
	}

	public double convertInvY(double y){
		return y*this.gy;	
	}

	public double convertInvZ(double z){
		return z*this.gz;	
	}
	
	/**
	 *  z/xの比を計算
	 * @return
	 */
	public double ZperX(){
		return gz/gx;
	}
	
	/**
	 * z/yの比を計算
	 * @return
	 */
	public double ZperY(){
		return gz/gy;
	}	
	
	public Object clone(){
		return new Metrics(this.gx,this.gy,this.gz);
	}

}
