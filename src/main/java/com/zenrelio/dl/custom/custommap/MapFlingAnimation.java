/*
 * Fling step for the map that moves by velocity times elapsed seconds and reports each move to a
 * listener. Velocity decays by factor on every update call. The listener also gets onComplete once
 * both axes fall to threshold or below.
 */
package com.zenrelio.dl.custom.custommap;

/**
 * 地图缓动动画类
 *
 */

public class MapFlingAnimation implements MapAnimation {

    private float factor = 0.9f;
    private float threshold = 10;
    private float velocityX;
    private float velocityY;
    private MapFlingAnimationListener listener;

    @Override
    public boolean update(MapImageView view, long elapsedMsec) {
        // Example: velocityX 1000 over 16 ms gives dx 16, and velocityX then becomes 900.
        float elapsedTicks = (float) elapsedMsec / 1000;
        float dx = velocityX * elapsedTicks;
        float dy = velocityY * elapsedTicks;
        // The decay is applied per call, not per unit of time, so longer frames still lose only
        // one factor.
        velocityX *= factor;
        velocityY *= factor;
        boolean goOn;
        // The fling goes on while either axis stays above threshold.
        if (Math.abs(velocityX) > threshold || Math.abs(velocityY) > threshold) {
            goOn = true;
        } else {
            goOn = false;
        }
        if (listener != null) {
            listener.onMove(dx, dy);
            if (!goOn) {
                // onComplete receives the same dx and dy as the final onMove.
                listener.onComplete(dx, dy);
            }
        }
        return goOn;
    }

    /**
     * 设置X轴滑动速度
     * @param velocityX
     */
    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    /**
     * 设置Y轴滑动速度
     * @param velocityY
     */
    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    /**
     * 设置缓动速度
     * @param factor
     */
    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void setListener(MapFlingAnimationListener listener) {
        this.listener = listener;
    }
}
