// Stand-in for TACZ's ModernKineticGunItem (stubs/: not the real code).
package com.tacz.guns.item;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.event.common.GunFireEvent;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.BulletData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.LogicalSide;

/** A gun item; the stand-in has one item per gun id, and making it loads the gun's index. */
public class ModernKineticGunItem extends Item implements IGun {
    private final ResourceLocation gunId;

    public ModernKineticGunItem(ResourceLocation gunId, BulletData bullet) {
        super(gunId);
        this.gunId = gunId;
        TimelessAPI.register(gunId, new CommonGunIndex(bullet));
    }

    @Override
    public ResourceLocation getGunId(ItemStack gun) { return gunId; }

    /**
     * Host: the player fires the gun in the main hand. The client that plays this player posts the fire event
     * first, then the server posts its own and spawns one bullet a pellet. False when the hand holds no gun.
     */
    public static boolean fire(ServerPlayer shooter) {
        ItemStack stack = shooter.m_21205_();
        IGun gun = IGun.getIGunOrNull(stack);
        BulletData data = gun == null ? null : TimelessAPI.getCommonGunIndex(gun.getGunId(stack))
                .map(CommonGunIndex::getBulletData).orElse(null);
        if (data == null) return false;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer local = mc == null ? null : mc.f_91074_;
        if (local != null && local.m_19879_() == shooter.m_19879_()) {
            MinecraftForge.EVENT_BUS.post(new GunFireEvent(local, local.m_21205_(), LogicalSide.CLIENT));
        }
        MinecraftForge.EVENT_BUS.post(new GunFireEvent(shooter, stack, LogicalSide.SERVER));
        for (int i = 0; i < Math.max(1, data.getBulletAmount()); i++) {
            shooter.m_9236_().m_7967_(new EntityKineticBullet(shooter.m_9236_(), shooter, data));
        }
        return true;
    }
}
