/*
 * Describes a point in 3D with a radius that is rescaled in place through Metrics and written out
 * as comma-separated text; subclasses decide validity through isValid().
 */
package zenrilix.info;

import javax.vecmath.Point3d;

import zenrilix.info.utils.Metrics;
import zenrilix.info.utils.MetricsPassiver;
import zenrilix.utils.common.CSVExpression;
import zenrilix.utils.common.Utils;

public abstract class TemplateNode extends Point3d implements CSVExpression ,MetricsPassiver,Cloneable{
	public double radius = 0.0;
	
	public TemplateNode(){
		super();
	}
	
	public TemplateNode(double x,double y,double z,double r){
		// The three-argument constructor leaves z at 0, so z is assigned afterwards.
		this(x, y, r);
		this.z = z;
	}
	
	public TemplateNode(double x,double y,double r){
		this.x = x;
		this.y = y;
		this.radius = r;
	}
	
	public void set(double x,double y){
		this.x= x;
		this.y = y;
	}

	/**
	 * 座標と半径の変換
	 * 値が変化する
	 * @param metrics
	 */
	public void applyMetrics(Metrics metrics) {
		this.x = metrics.convertX(this.x);
		this.y = metrics.convertY(this.y);
		this.z = metrics.convertZ(this.z);
		// The radius is scaled with the x factor of Metrics, the same factor as x.
		this.radius = metrics.convertR(this.radius);
	}

	public void applyMetricsInv(Metrics metrics) {
		this.x = metrics.convertInvX(this.x);
		this.y = metrics.convertInvY(this.y);
		this.z = metrics.convertInvZ(this.z);
		this.radius = metrics.convertInvR(this.radius);		
	}

	public abstract boolean isValid();
	
	public String toCSV() {
		// Emits x,y,z,radius in that order, each formatted by Utils.decimalFormat; toString
		// returns the same text.
		return (new StringBuilder())
		.append(Utils.decimalFormat(this.x)).append(",")
		.append(Utils.decimalFormat(this.y)).append(",")
		.append(Utils.decimalFormat(this.z)).append(",")
		.append(Utils.decimalFormat(this.radius))
		.toString();
	}
	
	public String toCSV_exceptRadius(){
		return (new StringBuilder())
		.append(Utils.decimalFormat(this.x)).append(",")
		.append(Utils.decimalFormat(this.y)).append(",")
		.append(Utils.decimalFormat(this.z))
		.toString();
	}

	@Override
	public String toString() {
		return toCSV();
	}
}
