/*
 * A serializable snapshot of a GLView's viewing state: two file paths plus phi, theta, distance
 * and field of view. It is filled either all at once from a view or from explicit values, or field
 * by field through the setters.
 */
package jp.co.dradania.exilimalbum.view;

import java.io.Serializable;

import jp.co.dradania.exilimalbum.view.glview.GLView;

public class ZentenViewState implements Serializable{
	private String northFilePath;
	private String southFilePath;
	private float theta;
	private float phi;
	private float distance;
	private float fov;
	
	/**
	 * Leaves both paths null and every angle and distance at zero.
	 */
	public  ZentenViewState(){
		super();
	}
	
	public ZentenViewState(GLView view){
		// The view's phi is passed before its theta, matching the parameter order of the
		// six-argument constructor rather than the getter order.
		this(view.getNorthPath(), view.getSouthPath(), view.getPhi(), view.getTheta(), 
				view.getDistance(), view.getFOV());
	}
	
	/**
	 * Values are stored as given, with no checks, so the paths may be null.
	 */
	public ZentenViewState(String north, String south, float phi, float theta, float distance, float fov){
		northFilePath = north;
		southFilePath = south;
		this.phi = phi;
		this.theta = theta;
		this.distance = distance;
		this.fov = fov;
	}
	
	public void setNorthFilePath(String path){
		northFilePath = path;
	}
	
	public void setSouthFilePath(String path){
		southFilePath = path;
	}
	
	public void setTheta(float theta){
		this.theta = theta;
	}
	
	public void setPhi(float phi){
		this.phi = phi;
	}
	
	public void setDistance(float distance){
		this.distance = distance;
	}
	
	public void setFov(float fov){
		this.fov = fov;
	}

	public String getNorthFilePath(){
		return northFilePath;
	}
	
	public String getSouthFilePath(){
		return southFilePath;
	}
	
	public float getPhi(){
		return phi;
	}
	
	public float getTheta(){
		return theta;
	}
	
	public float getDistance(){
		return distance;
	}
	
	public float getFov(){
		return fov;
	}

}
