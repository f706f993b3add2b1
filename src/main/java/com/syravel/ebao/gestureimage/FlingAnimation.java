package com.syravel.ebao.gestureimage;

/**
 * A fling animation.
 */
public class FlingAnimation implements Animation {
    private float velocityX, velocityY;
    private float factor = 0.85f;
    private float threshold = 10f;
    
    private FlingAnimationListener listener;
    
    @Override
    public boolean update(GestureImageView view, long deltaTime) {
        // Distance equals velocity times elapsed seconds: 1000 px/s over a 16 ms frame moves 16
        // px.
        float x = velocityX * (deltaTime / 1000f);
        float y = velocityY * (deltaTime / 1000f);
        // Decay is applied per frame, whatever the frame length: at 0.85, 1000 becomes 850 and
        // then 722.5.
        velocityX *= factor;
        velocityY *= factor;
        // Continues while either axis exceeds the threshold, so a fling along one axis (the other
        // velocity being 0) glides too. onComplete follows the last onMove.
        boolean updating = Math.abs(velocityX) > threshold || Math.abs(velocityY) > threshold;
        if (listener != null) {
            listener.onMove(x, y);
            if (!updating)
                listener.onComplete();
        }
        return updating;
    }
    
    /**
     * @param velocityX the velocity along the x axis in pixels per second.
     */
    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }
    
    /**
     * @param velocityY the velocity along the y axis in pixels per second.
     */
    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }
    
    /**
     * @param factor the velocity factor to use.
     */
    public void setFactor(float factor) {
        this.factor = factor;
    }
    
    /**
     * Sets a listener for animation callbacks.
     * 
     * @param listener 
     */
    public void setListener(FlingAnimationListener listener) {
        this.listener = listener;
    }
}
