/*
 * Holds the data of one working document in a Hashtable under fixed string keys, with typed
 * getters that cast whatever was stored. A getter returns null when its key is absent and fails
 * with ClassCastException if a different type sits under the key. Cloning walks the keys and
 * copies each known entry by its own rule into a fresh Document.
 */
package zenrilix.info.utils;

import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Hashtable;

import zenrilix.image.ImageStack;
import zenrilix.info.SnakeCapcel;

public class Document extends Hashtable<String,Object> implements Cloneable{
	
	public final static String IMAGE = "fsdf@0as9djfasjdf@asjdfiasd@ofija@sodif";
	public final static String SNAKE = "dsflskdjfaosidjfoisdjfoaijs;difhbfw;ejkf";
	public final static String METRICS = "fsad;foiasd@90sdhfiahwejf90wefhflasjdfl";
	public final static String MASK = "jfsodif@aoidfusdbfpiunpw;eoig@apowedfds";
	public final static String MIP = "v@ha0s9fh@awoeif@paowejf@a9osef@-0a9";
	public final static String NAME = "ap9o8gyah98dhfapoisdfpoaisdfp@oaisdhpfo";
	public final static String IMAGE_ARRAY = "fsjdoi;fiwree;o;qqqqqqqqqqq";
	public final static String MAX_XY_IMAGE = "ajdfp2@@0kidjkskfjdkfdkfdf";
	
	public Document(){
		super();
	}
	
	public Document(ImageStack im){
		super();
		// Hashtable rejects null values, so passing null to these constructors throws
		// NullPointerException.
		this.put(IMAGE,im);
	}
	
	public Document(BufferedImage mip){
		super();
		this.put(MIP,mip);
	}

	public Document(SnakeCapcel snake){
		super();
		this.put(SNAKE,snake);
	}
	
	
	public ImageStack getImage(){
		return (ImageStack)this.get(IMAGE);
	}
	
	public SnakeCapcel getSnakeCapcel(){
		return (SnakeCapcel)this.get(SNAKE);
	}

	public Metrics getMetrics(){
		return (Metrics)this.get(METRICS);
	}
	
	public boolean[] getMask(){
		return (boolean[])this.get(MASK);
	}

	public BufferedImage getMIP(){
		return (BufferedImage)this.get(MIP);
	}
	
	public String getName(){
		return (String)this.get(NAME);
	}	
	
	public double[] getMaxXYImageArray() {
		return (double[])this.get(MAX_XY_IMAGE);
	}

	public double[][] getImageArray() {
		return (double[][])this.get(IMAGE_ARRAY);
	}

	@Override
	public Object clone() {
		System.out.println("Document Clone.");
		Document ans = new Document();
		// Only the eight key constants have branches; any other key is not carried over to the
		// copy.
		Enumeration<String> keylist =  this.keys();
		while(keylist.hasMoreElements()){
			String key = keylist.nextElement();
			Object value = this.get(key);
			if(key.equals(IMAGE)){
				ans.put(key,((ImageStack)value).clone());
			}else if(key.equals(METRICS)){
				// Metrics is shared rather than copied; its fields are final, so neither document
				// can change it through this reference.
				ans.put(key,value);
			}else if(key.equals(SNAKE)){
				ans.put(key,((SnakeCapcel)value).clone());
			}else if(key.equals(MASK)){
				ans.put(key,((boolean[])value).clone());
			}else if(key.equals(NAME)){
				ans.put(key,value);
			}else if(key.equals(IMAGE_ARRAY)){
				// Array clone copies only the outer array, so the rows stay shared with the
				// original.
				ans.put(key,((double[][])value).clone());
			}else if(key.equals(MAX_XY_IMAGE)){
				ans.put(key,((double[])value).clone());
			}else if(key.equals(MIP)){
				ans.put(key,ImageStack.copy((BufferedImage)value));
			}
		}
		return ans;
	}
}
