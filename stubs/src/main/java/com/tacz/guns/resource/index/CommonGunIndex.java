// Stand-in for TACZ's CommonGunIndex (stubs/: not the real code).
package com.tacz.guns.resource.index;

import com.tacz.guns.resource.pojo.data.gun.BulletData;

public class CommonGunIndex {
    private final BulletData bulletData;

    public CommonGunIndex(BulletData bulletData) { this.bulletData = bulletData; }

    public BulletData getBulletData() { return bulletData; }
}
