// Stand-in for TACZ's BulletData (stubs/: not the real code).
package com.tacz.guns.resource.pojo.data.gun;

public class BulletData {
    private final float speed, gravity, friction, lifeSecond;
    private final int bulletAmount;

    /** speed in blocks a second (before the global modifier); gravity and friction per tick. */
    public BulletData(float speed, float gravity, float friction, float lifeSecond, int bulletAmount) {
        this.speed = speed; this.gravity = gravity; this.friction = friction;
        this.lifeSecond = lifeSecond; this.bulletAmount = bulletAmount;
    }

    public float getSpeed() { return speed; }
    public float getGravity() { return gravity; }
    public float getFriction() { return friction; }
    public float getLifeSecond() { return lifeSecond; }
    /** Pellets a shot. */
    public int getBulletAmount() { return bulletAmount; }
}
