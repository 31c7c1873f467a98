// Stand-in for Minecraft's WalkAnimationState (stubs/: not the real code).
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld, speed, position;

    /** update: eases the speed toward the target and advances the position by it. */
    public void update(float target, float factor) {
        speedOld = speed;
        speed += (target - speed) * factor;
        position += speed;
    }

    /** position */
    public float m_267590_(float pt) { return position - speed * (1.0F - pt); }
    /** speed */
    public float m_267711_(float pt) { return speedOld + (speed - speedOld) * pt; }

    /** copies another state (host: client mirror) */
    public void copy(WalkAnimationState o) { speedOld = o.speedOld; speed = o.speed; position = o.position; }
}
