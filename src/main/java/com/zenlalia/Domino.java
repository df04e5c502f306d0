package com.zenlalia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * A single domino tile whose id holds its two pip values as decimal digits, so id 36 has ends 3
 * and 6. Sorting with compareTo orders tiles left to right by their current X.
 */
public class Domino implements Comparable<Domino> {
	private int coordX;
	private int coordY;
	private int id;
	private boolean isVisible;
	private boolean drawOnTop;
	private Bitmap img;
	private int origX;
	private int origY;
	private boolean xUnset;
	private boolean yUnset;
	private boolean angleUnset;
	private boolean playable;
	private boolean playableOn;
	private boolean isDouble;
	private boolean isSpinner;
	private float origScaleW;
	private float origScaleH;
	private int origAngle;
	private int endW;
	private int endE;
	private int endN;
	private int endS;
	private int orientation;
	private boolean legalPlay;
	
	public Domino(int newID) {
		coordX = 0;
		coordY = 0;
		id = 0;
		isVisible = true;
		xUnset = true;
		yUnset = true;
		angleUnset = true;
		playable = true;
		playableOn = false;
		isDouble = false;
		isSpinner = false;
		endW = -1;
		endE = -1;
		endN = -1;
		endS = -1;
		orientation = 0;
		legalPlay = false;
		// The id is assigned after all the defaults, and both the double check and setEndValues
		// read it.
		id = newID;
		// A double is an id whose two digits match, from 00 up to 66.
		if(id == 0 || id == 11 || id == 22 || id == 33 || id == 44 || id == 55 || id == 66) {
			isDouble = true;
		}
		// This derives only the west and east ends from the id, so endN and endS stay -1.
		setEndValues();
	}
	
	@Override
	public int compareTo(Domino anotherDomino) {
	    if(!(anotherDomino instanceof Domino)) 
	    	throw new ClassCastException("A Domino object expected.");
	    int anotherDominoX = anotherDomino.getX();
	    // The sign of the difference gives the order, which holds while two X values stay within
	    // about half the int range of each other.
	    return this.coordX - anotherDominoX;
	}

	//sets the X, Y and Angle unset values
	public void setUnsetValues(boolean newXUnset, boolean newYUnset, boolean newAngleUnset) {
		xUnset = newXUnset;
		yUnset = newYUnset;
		angleUnset = newAngleUnset;
	}
	
	//transforms the Bitmap of a domino
	public void transformBitmap(float newScaleWidth, float newScaleHeight, int newAngle) {
        //Create a Matrix
        Matrix matrix = new Matrix();
        //resize the Bitmap
        matrix.postScale(newScaleWidth, newScaleHeight);
        //rotate the Bitmap
        matrix.postRotate(newAngle);
        // "Re-size" the Bitmap
        int imageW = img.getWidth();
        int imageH = img.getHeight();
        // The scale is applied before the rotation, with filtering. Because img is replaced, a
        // second call transforms the already transformed image. setBitmap must have run first, or
        // img is null.
        Bitmap transformedBitmap = Bitmap.createBitmap(img, 0, 0, imageW, imageH, matrix, true);
        //set the new Bitmap
        img = transformedBitmap;
        //if the original angle is unset, set it to the angle passed in
        if(angleUnset) {
        	origAngle = newAngle;
        	angleUnset = false;
        }
	}
	
	//mutator for the id
	public void setID(int newID) {
		id = newID;
	}	
	
	//mutator for the X coordinate
	void setX(int newValue) {
		coordX = newValue;
		//set original X
		if(xUnset) {
			origX = newValue;
			xUnset = false; //don't set it again
		}
	}
	
	//accessor for the X coordinate
	public int getX() {
		return (coordX);	
	}
	
	//mutator for the Y coordinate
	void setY(int newValue) {
		coordY = newValue;
		// Same rule as setX: only the first Y since the flag was last set is kept as the home Y.
		if(yUnset) {
			origY = newValue;
			yUnset = false;
		}
	}

	//accessor for the Y coordinate
	public int getY() {
		return (coordY);	
	}
	
	public int getID() {
		return id;
	}
	
	public Bitmap getBitmap() {
		return img;
	}
	
	public void setBitmap(Context context, int drawable) {
		img = BitmapFactory.decodeResource(context.getResources(), drawable);
	}

	public void setVisible(boolean visibleSetting) {
		isVisible = visibleSetting;
	}
	
	//method that returns whether a domino is currently visible or not
	public boolean getVisible() {
		return isVisible;
	}
	
	public void setDrawOnTop(boolean newDrawOnTop) {
		drawOnTop = newDrawOnTop;
	}
	
	public boolean getDrawOnTop() {
		return drawOnTop;
	}

	public void setToOrigPosition() {
		coordX = origX;
		coordY = origY;
	}
	
	public void setToOrigLayoutPosition() {
		coordX = origX;
		coordY = origY;
	}
	
	//accessor for the playable variable
	public boolean getPlayable() {
		return playable;
	}
	
	//mutator for the playable variable
	public void setPlayable(boolean newPlayable) {
		playable = newPlayable;
	}

	//accessor for the playable on variable
	public boolean getPlayableOn() {
		return playableOn;
	}
	
	//mutator for the playable on variable
	public void setPlayableOn(boolean newPlayableOn) {
		playableOn = newPlayableOn;
	}
	
	public boolean getIsDouble() {
		return isDouble;
	}
	
	public void setIsDouble(boolean newIsDouble) {
		isDouble = newIsDouble;
	}
	
	public boolean getIsSpinner() {
		return isSpinner;
	}
	
	public void setIsSpinner(boolean newIsSpinner) {
		isSpinner = newIsSpinner;
	}

	//set what the ends are for each domino
	private void setEndValues() {
		// An id below 10 is one digit, so its west end is blank. For example, id 5 gives ends 0
		// and 5.
		if(id<10) {
			endW = 0;
			endE = id;
		} 
		else {
			// Example: id 46 gives endE 6, then 46/10 = 4 and 4%10 = 4 for endW.
			int tempId = id;
			endE = tempId % 10;
			tempId = tempId/10;
			tempId = tempId % 10;
			endW = tempId;
		}
	}
	
	public int getEndW() {
		return endW;
	}
	
	public int getEndE() {
		return endE;
	}
	
	public int getEndN() {
		return endN;
	}
	
	public int getEndS() {
		return endS;
	}
	
	public void setEndW(int newEndW) {
		endW = newEndW;
	}
	
	public void setEndE(int newEndE) {
		endE = newEndE;
	}
	
	public void setEndN(int newEndN) {
		endN = newEndN;
	}
	
	public void setEndS(int newEndS) {
		endS = newEndS;
	}
	
	public boolean getLegalPlay() {
		return legalPlay;
	}
	
	public void setLegalPlay(boolean newLegalPlay) {
		legalPlay = newLegalPlay;
	}

	public boolean checkIfEndsBlocked() {
		boolean endsBlocked = false;
		// A tile counts as blocked only when all four ends are -1. A spinner never counts as
		// blocked.
		if(endE == -1 && endW == -1 && endS == -1 && endN == -1 && !isSpinner) {
			endsBlocked = true;
		}
		return endsBlocked;
	}
	
	//accessor for the orientation
	public int getOrientation() {
		return orientation;
	}
	
	//mutator for the orientation
	public void setOrientation(int newOrientation) {
		orientation = newOrientation;
	}

}
