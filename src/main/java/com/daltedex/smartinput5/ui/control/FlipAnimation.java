/*
 * Flips a view in 3D about a vertical edge, fading it and pushing it back in depth as it turns.
 * The constructor picks the turn direction and which edge is the pivot. initialize fixes the pivot
 * and a 700 ms timing curve, and applyTransformation builds each frame with the shared Camera.
 * Entering runs the leaving motion backwards, so it ends unrotated and fully opaque.
 */
package com.daltedex.smartinput5.ui.control;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
  Camera camera = new Camera();
  int rotationSign;
  boolean entering;
  int rotationDirection;
  float edgeFactor;
  float depth;
  int pivotX;
  int pivotY;

  /**
   * Creates a new flip animation
   * 
   * @param entering whether to do a flip in or flip out
   * @param depth how much to translate the flipping entity
   */
  public FlipAnimation(boolean entering, boolean todirection, int depth) {
    super();
    this.entering = entering;
    this.rotationSign = entering ? 1 : -1;
    this.rotationDirection = todirection ? 1 : -1;
    // The pivot sits at 95% of the width when entering and todirection agree, otherwise at 5%; for
    // a 200 px wide view that is x = 190 or x = 10.
    this.edgeFactor = entering ? 0.95f : 0.05f;
    
    if(entering == todirection){
      edgeFactor = 0.95f;
    }else{
      edgeFactor = 0.05f;
    }
    this.depth = depth;
  }

  @Override
  public void initialize(int width, int height, int parentWidth, int parentHeight) {
    super.initialize(width, height, parentWidth, parentHeight);
    pivotX = (int) (width * edgeFactor);
    pivotY = height / 2;
    setDuration(700);
    if(entering){
      setInterpolator(new DecelerateInterpolator());
    }else{
      setInterpolator(new AccelerateInterpolator());
    }
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    final Matrix matrix = t.getMatrix();
    camera.save();
    if(entering){
      // Entering plays the leave in reverse, so progress p runs from 1 down to 0.
      interpolatedTime = 1-interpolatedTime;
    }
    
    t.setAlpha(1-interpolatedTime);
    
    camera.translate(0, 0, depth * interpolatedTime);
    // Rotation reaches 93 degrees at progress 1, so at p = 0.5 the view is turned 46.5 degrees and
    // half transparent. The sign is negative when entering and todirection differ.
    camera.rotateY(93 * interpolatedTime * rotationSign * rotationDirection);
    
    
    camera.getMatrix(matrix);
    // The camera rotates about the origin, so shifting by minus the pivot before and plus the
    // pivot after turns the view about its pivot.
    matrix.preTranslate(-pivotX, -pivotY);
    matrix.postTranslate(pivotX, pivotY);
    camera.restore();
  }
  
  public void setDepth(int depth){
    this.depth = depth;
  }
}
